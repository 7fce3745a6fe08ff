// Stand-in for the Aliyun VOD downloader's AliyunDownloadManager. It prepares one "LD" (or the asked-for
// quality) item per vid, with the size the server stand-in gives for GET <artpainting.service.ip>media/<vid>,
// and a started item fetches those media bytes into the configured download directory. It runs at most
// maxNums downloads at once (the rest wait) and calls its listeners on the main thread.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVidSts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliyunDownloadManager {
    private static AliyunDownloadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadMediaInfo> medias = new ArrayList<>();
    private final List<AliyunDownloadInfoListener> listeners = new ArrayList<>();
    private AliyunDownloadInfoListener downloadInfoListener;
    private AliyunDownloadConfig config = new AliyunDownloadConfig();

    private AliyunDownloadManager() {
    }

    /**
     * context is ignored here, while the SDK's manager is built from it; the one instance is made
     * on the first call and every later call gets it back whatever context it passes.
     */
    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager();
        }
        return instance;
    }

    public static void enableNativeLog() {
    }

    public void setDownloadConfig(AliyunDownloadConfig config) {
        this.config = config;
    }

    public String getSaveDir() {
        return config.downloadDir;
    }

    // The stand-in's credentials never expire, so neither refresh callback is ever needed.
    public void setRefreshStsCallback(AliyunRefreshStsCallback callback) {
    }

    public void setRefreshAuthCallBack(AliyunRefreshPlayAuthCallback callback) {
    }

    public void setDownloadInfoListener(AliyunDownloadInfoListener listener) {
        downloadInfoListener = listener;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.add(listener);
    }

    public void prepareDownloadMedia(AliyunPlayAuth auth) {
        prepare(auth.getVid(), auth.getTitle(), auth.getQuality(), auth.getFormat());
    }

    public void prepareDownloadMedia(AliyunVidSts vidSts) {
        prepare(vidSts.getVid(), vidSts.getTitle(), vidSts.getQuality(), null);
    }

    private void prepare(String vid, String title, String quality, String format) {
        final AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.vid = vid;
        info.title = title;
        info.quality = TextUtils.isEmpty(quality) ? "LD" : quality;
        info.format = TextUtils.isEmpty(format) ? "mp4" : format;
        info.status = AliyunDownloadMediaInfo.Status.Prepare;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(info.vid)) {
                    info.size = size(url(info.vid));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(info.vid)) {
                            info.status = AliyunDownloadMediaInfo.Status.Error;
                            for (AliyunDownloadInfoListener l : listeners()) {
                                l.onError(info, -1, "vid is empty", null);
                            }
                            return;
                        }
                        for (AliyunDownloadInfoListener l : listeners()) {
                            l.onPrepared(new ArrayList<>(Collections.singletonList(info)));
                        }
                    }
                });
            }
        }, "prepare " + vid).start();
    }

    private static String url(String vid) {
        return System.getProperty("artpainting.service.ip", "http://203.0.113.10:8080/learnArt/") + "media/" + vid;
    }

    // The media's size from the answer's Content-Length, read before any bytes; 0 when it can't be had.
    private static long size(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? Math.max(0, connection.getContentLengthLong()) : 0;
        } catch (IOException e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (!medias.contains(info)) {
            medias.add(info);
        }
    }

    public void removeDownloadMedia(AliyunDownloadMediaInfo info) {
        boolean wasRunning = info.status == AliyunDownloadMediaInfo.Status.Start;
        info.task = null;
        medias.remove(info);
        if (wasRunning) {
            startWaiting();
        }
    }

    public List<AliyunDownloadMediaInfo> getUnfinishedDownload() {
        List<AliyunDownloadMediaInfo> list = new ArrayList<>();
        for (AliyunDownloadMediaInfo info : medias) {
            if (info.status != AliyunDownloadMediaInfo.Status.Complete) {
                list.add(info);
            }
        }
        return list;
    }

    public void startDownloadMedia(AliyunDownloadMediaInfo info) {
        // An item this manager has not run yet (say, one read back from a store) starts whatever state it says.
        boolean known = medias.contains(info);
        addDownloadMedia(info);
        if (info.status == AliyunDownloadMediaInfo.Status.Complete || known
                && (info.status == AliyunDownloadMediaInfo.Status.Start || info.status == AliyunDownloadMediaInfo.Status.Wait)) {
            return;
        }
        if (running() >= config.maxNums) {
            info.status = AliyunDownloadMediaInfo.Status.Wait;
            for (AliyunDownloadInfoListener l : listeners()) {
                l.onWait(info);
            }
            return;
        }
        download(info);
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
        if (info.status != AliyunDownloadMediaInfo.Status.Start && info.status != AliyunDownloadMediaInfo.Status.Wait) {
            return;
        }
        info.task = null;
        info.status = AliyunDownloadMediaInfo.Status.Stop;
        for (AliyunDownloadInfoListener l : listeners()) {
            l.onStop(info);
        }
        startWaiting();
    }

    public void stopDownloadMedias(List<AliyunDownloadMediaInfo> infos) {
        for (AliyunDownloadMediaInfo info : new ArrayList<>(infos)) {
            stopDownloadMedia(info);
        }
    }

    private int running() {
        int n = 0;
        for (AliyunDownloadMediaInfo info : medias) {
            if (info.status == AliyunDownloadMediaInfo.Status.Start) {
                n++;
            }
        }
        return n;
    }

    private void startWaiting() {
        for (AliyunDownloadMediaInfo info : new ArrayList<>(medias)) {
            if (running() >= config.maxNums) {
                return;
            }
            if (info.status == AliyunDownloadMediaInfo.Status.Wait) {
                download(info);
            }
        }
    }

    private List<AliyunDownloadInfoListener> listeners() {
        List<AliyunDownloadInfoListener> all = new ArrayList<>();
        if (downloadInfoListener != null) {
            all.add(downloadInfoListener);
        }
        all.addAll(listeners);
        return all;
    }

    private void download(final AliyunDownloadMediaInfo info) {
        final Object task = new Object();
        info.task = task;
        info.status = AliyunDownloadMediaInfo.Status.Start;
        // Each start fetches from byte zero, and FileOutputStream truncates any part already
        // written, so a stopped item starts over rather than resuming where it stopped as the
        // SDK's downloader does.
        info.progress = 0;
        if (config.downloadDir == null) {
            finish(info, -1, "download dir is not set");
            return;
        }
        final File file = new File(config.downloadDir, info.vid + "_" + info.quality + "." + info.format);
        info.savePath = file.getAbsolutePath();
        for (AliyunDownloadInfoListener l : listeners()) {
            l.onStart(info);
        }
        final String url = url(info.vid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        post(info, task, code, "HTTP " + code, 0, 0);
                        return;
                    }
                    long total = connection.getContentLengthLong();
                    file.getParentFile().mkdirs();
                    long done = 0;
                    int percent = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (info.task != task) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0 && done * 100 / total != percent && done < total) {
                                percent = (int) (done * 100 / total);
                                post(info, task, 0, null, total, percent);
                            }
                        }
                    }
                    if (total > 0 && done != total) {
                        post(info, task, -1, "incomplete: " + done + " of " + total + " bytes", 0, 0);
                    } else {
                        post(info, task, 0, null, done, 100);
                    }
                } catch (IOException e) {
                    post(info, task, -1, String.valueOf(e.getMessage()), 0, 0);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    // Hands a result of the download thread to the main thread: an error (msg set), progress or completion (100).
    private void post(final AliyunDownloadMediaInfo info, final Object task, final int code, final String msg,
                      final long size, final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (info.task != task) {
                    return;
                }
                if (msg != null) {
                    finish(info, code, msg);
                    return;
                }
                info.size = size;
                info.progress = percent;
                if (percent < 100) {
                    for (AliyunDownloadInfoListener l : listeners()) {
                        l.onProgress(info, percent);
                    }
                    return;
                }
                finish(info, 0, null);
            }
        });
    }

    private void finish(AliyunDownloadMediaInfo info, int code, String msg) {
        info.task = null;
        info.status = msg == null ? AliyunDownloadMediaInfo.Status.Complete : AliyunDownloadMediaInfo.Status.Error;
        for (AliyunDownloadInfoListener l : listeners()) {
            if (msg == null) {
                l.onCompletion(info);
            } else {
                // requestId is always null here, where the SDK reports the id of the failed
                // service request.
                l.onError(info, code, msg, null);
            }
        }
        startWaiting();
    }
}
