/*
 * Thin layer over QyOkhttpUtil that tags each request with an integer code. The code is stored in
 * a per-request adapter callback, and that adapter passes every result to one shared
 * ViewDataLisener. For example, starting exectGet(1, ...) and exectPost(2, ...) leads to
 * onViewResponse(1, ...) and onViewResponse(2, ...), so a single listener can tell the results
 * apart. Progress events go to the optional ProgressLisener, and any event whose listener is null
 * is dropped.
 */
package com.lorleria.qyuilib.base.app;

import android.content.Context;

import com.lorleria.qyuilib.interfaces.FileCallBackLisener;
import com.lorleria.qyuilib.interfaces.NetWorkCallBackLisener;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.network.QyOkhttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class BaseModel {

    /**
     * Only file transfers report progress; plain GET and POST never reach this listener.
     */
    private ProgressLisener progressLisener;
    /**
     * The adapters read this field when a callback fires, not when the request starts, so
     * replacing it redirects responses that are still pending.
     */
    private ViewDataLisener viewDataLisener;

    private Context context;


    /**
     * The tag argument is the dateCode given when the request was started.
     */
    public interface ProgressLisener {
        void OnProgress(int tag, int progress);
    }

    public void setViewDataLisener(ViewDataLisener viewDataLisener) {
        this.viewDataLisener = viewDataLisener;
    }

    public void setProgressLisener(ProgressLisener progressLisener) {
        this.progressLisener = progressLisener;
    }

    public BaseModel(Context context) {
        this.context = context;
    }


    /**
     * Returns the Call produced by QyOkhttpUtil; the result itself arrives later through the
     * adapter.
     */
    public Call exectGet(final int dateCode, String url, HashMap<String, String> paramMap,
                         HashMap<String, String> headerMap) {
        return QyOkhttpUtil.exectGet(context, url, paramMap, headerMap, new MyNetWorkCallBackLisener(dateCode));
    }


    public Call exectPost(final int dateCode, String url, HashMap<String, String> paramMap,
                          HashMap<String, String> headerMap) {
        return QyOkhttpUtil.exectPost(context, url, paramMap, headerMap, new MyNetWorkCallBackLisener(dateCode));
    }


    public Call exectDownFileGet(final int dateCode, String url, HashMap<String, String> paramMap,
                                 HashMap<String, String> headerMap, String savedDir, String fileName) {
        return QyOkhttpUtil.exectDownFileGet(context, url, paramMap, headerMap, savedDir, fileName, new MyFileCallBackLisener(dateCode));
    }

    public Call exectDownFilePost(final int dateCode, String url, HashMap<String, String> paramMap,
                                  HashMap<String, String> headerMap, String savedDir, String fileName) {
        return QyOkhttpUtil.exectDownFilePost(context, url, paramMap, headerMap, savedDir, fileName, new MyFileCallBackLisener(dateCode));
    }

    public Call exectUpFile(final int dateCode, String url, HashMap<String, String> paramMap,
                            HashMap<String, String> headerMap, HashMap<String, File> fileMap) {
        return QyOkhttpUtil.exectUpFile(context, url, paramMap, headerMap, fileMap, new MyFileCallBackLisener(dateCode));
    }

    public Call exectUpFiles(final int dateCode, String url, HashMap<String, String> paramMap,
                             HashMap<String, String> headerMap, HashMap<String, List<File>> fileMap) {
        return QyOkhttpUtil.exectUpFiles(context, url, paramMap, headerMap, fileMap, new MyFileCallBackLisener(dateCode));
    }

    /**
     * A non-static inner class, so each adapter reads the outer listener field at the moment of
     * the callback.
     */
    private class MyNetWorkCallBackLisener implements NetWorkCallBackLisener {

        private int dateCode;

        public MyNetWorkCallBackLisener(int dateCode) {
            this.dateCode = dateCode;
        }

        @Override
        public void onResponse(String result) {
            if (viewDataLisener != null) {
                // The file argument is null here, which marks a plain text response rather than a
                // file result.
                viewDataLisener.onViewResponse(dateCode, result, null);
            }
        }

        @Override
        public void onFailure(int errorCode, IOException e) {
            if (viewDataLisener != null) {
                viewDataLisener.onViewFailure(dateCode, errorCode, e);
            }
        }

        @Override
        public void onNetWorkError() {
            if (viewDataLisener != null) {
                viewDataLisener.onViewNetWorkError(dateCode);
            }
        }

    }

    /**
     * Shared by the download and upload methods, so upload results also arrive through these
     * download-named callbacks.
     */
    private class MyFileCallBackLisener implements FileCallBackLisener {
        private int dateCode;

        public MyFileCallBackLisener(int dateCode) {
            this.dateCode = dateCode;
        }

        @Override
        public void onDownloadSuccess(String msg, File dir) {
            if (viewDataLisener != null) {
                // Passes on both the message and the File that QyOkhttpUtil supplied.
                viewDataLisener.onViewResponse(dateCode, msg, dir);
            }
        }

        @Override
        public void onDownloading(int progress) {
            if (BaseModel.this.progressLisener != null) {
                // Progress is passed on unchanged, tagged with the request's code.
                BaseModel.this.progressLisener.OnProgress(dateCode, progress);
            }
        }

        @Override
        public void onDownloadFailed(int errorCode, IOException e) {
            if (viewDataLisener != null) {
                viewDataLisener.onViewFailure(dateCode, errorCode, e);
            }
        }

        @Override
        public void onNotNetWork() {
            if (viewDataLisener != null) {
                // Reported the same way as a network error on a plain request, via
                // onViewNetWorkError.
                viewDataLisener.onViewNetWorkError(dateCode);
            }
        }

    }

}
