/*
 * Download callbacks tagged with the position they concern: success with file, no network, or
 * coded failure.
 */
package com.lorleria.qyuilib.interfaces;

import java.io.File;
import java.io.IOException;

/**
 * view的下载接口
 */
public interface ViewDataLisener {
    void onViewResponse(int currentPositon, String url, File file);

    void onViewNetWorkError(int currentPositon);

    void onViewFailure(int currentPositon, int code, IOException e);
}
