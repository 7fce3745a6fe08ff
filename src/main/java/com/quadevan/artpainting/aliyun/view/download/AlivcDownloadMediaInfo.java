/*
 * Pairs one download with a check flag. DownloadView keeps this wrapper and swaps the wrapped item
 * on each update, so the flag and the row's place survive new download states, and the delete
 * button reads the flag.
 */
package com.quadevan.artpainting.aliyun.view.download;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

/**
 * A download as DownloadView lists it: the item and whether it is checked for deletion.
 */
public class AlivcDownloadMediaInfo {
    private AliyunDownloadMediaInfo aliyunDownloadMediaInfo;
    /**
     * False until the row's check box sets it, so every newly listed download starts unchecked.
     */
    private boolean checkedState;

    public AlivcDownloadMediaInfo(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        this.aliyunDownloadMediaInfo = aliyunDownloadMediaInfo;
    }

    public AliyunDownloadMediaInfo getAliyunDownloadMediaInfo() {
        return aliyunDownloadMediaInfo;
    }

    public void setAliyunDownloadMediaInfo(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        this.aliyunDownloadMediaInfo = aliyunDownloadMediaInfo;
    }

    public boolean isCheckedState() {
        return checkedState;
    }

    public void setCheckedState(boolean checkedState) {
        this.checkedState = checkedState;
    }
}
