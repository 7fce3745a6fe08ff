/*
 * Downloads a batch of files in parallel with FileDownloader and forwards every task event to one
 * caller-supplied listener. The caller describes each file with a FileDownloaderEntity: a URL, a
 * target path and a tag object. Each entity becomes a task, and the whole batch is started as one
 * queue set that retries each failed task once.
 */
package com.quadevan.artpainting.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.quadevan.artpainting.entity.DownloadIndexEntity;

import java.util.ArrayList;
import java.util.List;

public class DownloadFileUtil {


    /**
     * 开始下载队列文件
     *
     * @param list     要下载的列表
     * @param listener 下载监听
     */
    public static void startDownload(List<FileDownloaderEntity> list, final DownLoadFileStatusLisener listener) {
        // Every queue callback is passed straight to the caller's listener, so a null listener
        // fails at the first event.
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                listener.pending(task, soFarBytes, totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                listener.progress(task, soFarBytes, totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                listener.completed(task);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                listener.paused(task, soFarBytes, totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                listener.error(task, e);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                listener.warn(task);
            }
        });
        List<BaseDownloadTask> tasks = new ArrayList<>();
        // Each entity becomes one task. The true flag treats the file path as a directory, and the
        // tag lets listener code recover which DownloadIndexEntity a task belongs to.
        for (int i = 0; i < list.size(); i++) {
            BaseDownloadTask task = FileDownloader.getImpl().create(list.get(i).getUrl());
            task.setPath(list.get(i).getFilePath(), true);
            task.setTag(list.get(i).getTag());
            tasks.add(task);
        }
        // Each failing task gets one automatic retry before error is reported.
        queueSet.setAutoRetryTimes(1);
        //同时下载所有任务
        queueSet.downloadTogether(tasks);
        // downloadTogether only registers the tasks; nothing runs until start is called.
        queueSet.start();
    }

    /**
     * Describes one download: the source URL, the target path, and the index entity carried as the
     * task tag.
     */
    public static class FileDownloaderEntity {
        private String filePath;
        private String url;
        private DownloadIndexEntity tag;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public DownloadIndexEntity getTag() {
            return tag;
        }

        public void setTag(DownloadIndexEntity tag) {
            this.tag = tag;
        }
    }

    /**
     * Mirrors the FileDownloadListener callbacks one-to-one, so callers can react to pending,
     * progress, completion, pause, error and warning for each task.
     */
    public interface DownLoadFileStatusLisener {
        void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void completed(BaseDownloadTask task);

        void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void error(BaseDownloadTask task, Throwable e);

        void warn(BaseDownloadTask task);
    }
}
