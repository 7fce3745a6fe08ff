// Stand-in for the Aliyun VOD downloader's AliyunDownloadConfig: where downloads land and how many run at once.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {
    String downloadDir;
    int maxNums = 1;

    // The stand-in fetches plain bytes, so the decryption key file is accepted and not read.
    public void setSecretImagePath(String secretImagePath) {
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setMaxNums(int maxNums) {
        this.maxNums = maxNums;
    }
}
