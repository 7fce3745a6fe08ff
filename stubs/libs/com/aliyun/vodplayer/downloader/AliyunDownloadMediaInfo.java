// Stand-in for the Aliyun VOD downloader's AliyunDownloadMediaInfo: one quality of one vid, with its
// download state. Plain fields, so a store can keep it as JSON.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {

    public enum Status {
        Idle, Prepare, Wait, Start, Stop, Complete, Error
    }

    String vid;
    String title;
    String quality;
    String format;
    String coverUrl;
    String savePath;
    long size;
    int progress;
    Status status = Status.Idle;
    // The running download this item belongs to; cleared when it stops, fails or completes.
    transient volatile Object task;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getQuality() {
        return quality;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getSize() {
        return size;
    }

    public int getProgress() {
        return progress;
    }

    public Status getStatus() {
        return status;
    }
}
