/*
 * Reports download progress, success with url and file, missing network, or failure with a code.
 */
package com.lorleria.qyuilib.interfaces;

import java.io.File;
import java.io.IOException;

/**
 * 下载接口
 */
public interface FileCallBackLisener {
    void onDownloadSuccess(String url, File file);

    void onNotNetWork();

    void onDownloading(int progress);

    void onDownloadFailed(int code, IOException e);
}
