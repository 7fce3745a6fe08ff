/*
 * Turns a list of lessons into Aliyun VOD downloads and mirrors each download's state into the
 * local cache table and an app-wide broadcast. startDownLoad re-reads the user id and passes each
 * entry to callDownloadPrepare, which restarts an unfinished download with the same vid or else
 * asks the manager to prepare a new one with the stored play auth. The manager's onPrepared
 * callback then adds each prepared media to the data provider and the manager and starts it. Each
 * later state callback except the index update writes size, bytes so far and save path through
 * DownloadCacheUtil and sends a "download_broadcast" intent with the lesson tag, byte counts and a
 * status code. setAuthInfo must be called before downloads are prepared, since the prepare path
 * and the auth-refresh callback both read authInfo.
 */
package com.quadevan.artpainting.util.classinfo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshPlayAuthCallback;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.activit.vip.entity.DownLoadEntity;
import com.quadevan.artpainting.aliyun.view.download.DownloadDataProvider;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.entity.DownloadIndexEntity;
import com.quadevan.artpainting.util.DownloadCacheUtil;

import java.util.List;

public class DownloadUtil {
    private DownloadCacheUtil downloadCacheUtil;
    private AliyunDownloadManager downloadManager;
    /**
     * Play-auth string for new downloads and for refreshing ones whose auth has run out; null
     * until setAuthInfo is called.
     */
    private String authInfo;
    /**
     * Read from preferences here and again in startDownLoad; it keys the cache rows and the
     * broadcast tags.
     */
    private String userId;
    private DownloadDataProvider downloadDataProvider;

    /**
     * Gathers the shared helpers and registers the refresh and info callbacks on the manager; the
     * callbacks capture context to send their broadcasts.
     */
    public DownloadUtil(Context context) {
        userId = (String) SharedPreferencesUtils.getParam("id", "");
        downloadCacheUtil = DownloadCacheUtil.getInstence(context);
        downloadManager = AliyunDownloadManager.getInstance(context);
        downloadDataProvider = DownloadDataProvider.getSingleton(context);
        //监听器
        downloadManager.setRefreshAuthCallBack(new AliyunRefreshPlayAuthCallback() {
            @Override
            public AliyunPlayAuth refreshPlayAuth(String vid, String quality, String format, String title, boolean encripted) {
                // The manager gets an auth built from the current authInfo plus the vid, title,
                // quality, format and encryption flag it asked about; with no authInfo it gets
                // null.
                if (authInfo != null) {
                    AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                    builder.setPlayAuth(authInfo);
                    builder.setVid(vid);
                    builder.setTitle(title);
                    builder.setQuality(quality);
                    builder.setFormat(format);
                    // The builder takes the encryption flag as 1 or 0 rather than a boolean.
                    builder.setIsEncripted(encripted ? 1 : 0);
                    return builder.build();
                }

                return null;
            }
        });
        downloadManager.addDownloadInfoListener(new AliyunDownloadInfoListener() {

            // Each prepared media is recorded by the provider and added to the manager before it
            // is started; an empty list starts nothing.
            @Override
            public void onPrepared(List<AliyunDownloadMediaInfo> allAliyunMediaInfo) {
                //加入到downlaodmanager数据库中
                //正常开始下载
                for (int d = 0; d < allAliyunMediaInfo.size(); d++) {
                    downloadDataProvider.addDownloadMediaInfo(allAliyunMediaInfo.get(d));
                    downloadManager.addDownloadMedia(allAliyunMediaInfo.get(d));
                    downloadManager.startDownloadMedia(allAliyunMediaInfo.get(d));
                }
            }


            // Start and progress both report status 3 with speed 0; the byte count comes from
            // soFarBytes, so it moves in steps of one percent of the size.
            @Override
            public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
                Log.v("map", "开始下载=" + aliyunDownloadMediaInfo.getSize());
                downloadCacheUtil.updateCachSchedule(userId, aliyunDownloadMediaInfo.getVid(), aliyunDownloadMediaInfo.getSize(), soFarBytes(aliyunDownloadMediaInfo), 0, aliyunDownloadMediaInfo.getSavePath());
                Intent intent = new Intent();
                intent.putExtra("tagId", getTag(aliyunDownloadMediaInfo.getVid()));
                intent.putExtra("soFarBytes", soFarBytes(aliyunDownloadMediaInfo));
                intent.putExtra("totalBytes", (int) aliyunDownloadMediaInfo.getSize());
                intent.putExtra("status", 3);
                intent.putExtra("speed", 0);
                intent.setAction("download_broadcast");
                context.sendBroadcast(intent);
            }


            // The percent argument is unused; soFarBytes reads the progress from the info itself,
            // and the cache row and broadcast match onStart's.
            @Override
            public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int percent) {
                downloadCacheUtil.updateCachSchedule(userId, aliyunDownloadMediaInfo.getVid(), aliyunDownloadMediaInfo.getSize(), soFarBytes(aliyunDownloadMediaInfo), 0, aliyunDownloadMediaInfo.getSavePath());
                Intent intent = new Intent();
                intent.putExtra("tagId", getTag(aliyunDownloadMediaInfo.getVid()));
                intent.putExtra("soFarBytes", soFarBytes(aliyunDownloadMediaInfo));
                intent.putExtra("totalBytes", (int) aliyunDownloadMediaInfo.getSize());
                intent.putExtra("status", 3);
                intent.putExtra("speed", 0);
                intent.setAction("download_broadcast");
                context.sendBroadcast(intent);
            }

            // Stop reports status -2, the same code as onWait, so receivers cannot tell the two
            // apart by status alone.
            @Override
            public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
                Log.v("map", "onStop");
                downloadCacheUtil.updateCachSchedule(userId, aliyunDownloadMediaInfo.getVid(), aliyunDownloadMediaInfo.getSize(), soFarBytes(aliyunDownloadMediaInfo), 0, aliyunDownloadMediaInfo.getSavePath());
                Intent intent = new Intent();
                intent.putExtra("tagId", getTag(aliyunDownloadMediaInfo.getVid()));
                intent.putExtra("soFarBytes", soFarBytes(aliyunDownloadMediaInfo));
                intent.putExtra("totalBytes", (int) aliyunDownloadMediaInfo.getSize());
                intent.putExtra("status", -2);
                intent.putExtra("speed", 0);
                intent.setAction("download_broadcast");
                context.sendBroadcast(intent);
            }

            // Completion reports status -3; at progress 100 soFarBytes gives the full size, so the
            // cache row records the whole file.
            @Override
            public void onCompletion(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
                Log.v("map", "onCompletion");
                downloadCacheUtil.updateCachSchedule(userId, aliyunDownloadMediaInfo.getVid(), aliyunDownloadMediaInfo.getSize(), soFarBytes(aliyunDownloadMediaInfo), 0, aliyunDownloadMediaInfo.getSavePath());
                Intent intent = new Intent();
                intent.putExtra("tagId", getTag(aliyunDownloadMediaInfo.getVid()));
                intent.putExtra("soFarBytes", soFarBytes(aliyunDownloadMediaInfo));
                intent.putExtra("totalBytes", (int) aliyunDownloadMediaInfo.getSize());
                intent.putExtra("status", -3);
                intent.putExtra("speed", 0);
                intent.setAction("download_broadcast");
                context.sendBroadcast(intent);
            }

            // Errors report status -1 after logging code, message and request id; the cache row
            // still gets the latest byte count.
            @Override
            public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int code, String msg, String requestId) {
                Log.v("map", "onError新的这是在-activity--msg=" + msg + "requestId=" + requestId + "code=" + code);
                downloadCacheUtil.updateCachSchedule(userId, aliyunDownloadMediaInfo.getVid(), aliyunDownloadMediaInfo.getSize(), soFarBytes(aliyunDownloadMediaInfo), 0, aliyunDownloadMediaInfo.getSavePath());
                Intent intent = new Intent();
                intent.putExtra("tagId", getTag(aliyunDownloadMediaInfo.getVid()));
                intent.putExtra("soFarBytes", soFarBytes(aliyunDownloadMediaInfo));
                intent.putExtra("totalBytes", (int) aliyunDownloadMediaInfo.getSize());
                intent.putExtra("status", -1);
                intent.putExtra("speed", 0);
                intent.setAction("download_broadcast");
                context.sendBroadcast(intent);
            }

            @Override
            public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
                // Waiting reports status -2 with the current byte count, so a queued download
                // keeps whatever progress it had.
                Log.v("map", "onWait");
                downloadCacheUtil.updateCachSchedule(userId, aliyunDownloadMediaInfo.getVid(), aliyunDownloadMediaInfo.getSize(), soFarBytes(aliyunDownloadMediaInfo), 0, aliyunDownloadMediaInfo.getSavePath());
                Intent intent = new Intent();
                intent.putExtra("tagId", getTag(aliyunDownloadMediaInfo.getVid()));
                intent.putExtra("soFarBytes", soFarBytes(aliyunDownloadMediaInfo));
                intent.putExtra("totalBytes", (int) aliyunDownloadMediaInfo.getSize());
                intent.putExtra("status", -2);
                intent.putExtra("speed", 0);
                intent.setAction("download_broadcast");
                context.sendBroadcast(intent);
            }

            @Override
            public void onM3u8IndexUpdate(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int index) {
                // Index updates are only logged; neither the cache nor the receivers hear of them.
                Log.v("map", "onM3u8IndexUpdate");
            }
        });
    }

    /**
     * The receivers (MyCacheActivity, MyCacheIngActivity) find the lesson by the cache row's
     * DownloadIndexEntity.
     */
    private DownloadIndexEntity getTag(String vid) {
        // The tag holds the user id plus course and section from the cache rows for this vid; with
        // several rows the last one wins, and with none the course and section stay unset.
        DownloadIndexEntity tag = new DownloadIndexEntity();
        tag.setUserId(userId);
        for (DownloadCacheEntity row : downloadCacheUtil.getCacheByDownloadIdList(userId, vid)) {
            tag.setCourseId(row.getCourseId());
            tag.setSectionId(row.getSectionId());
        }
        return tag;
    }

    /**
     * The downloader counts progress in percent; the cache rows and the broadcast count bytes.
     */
    private static int soFarBytes(AliyunDownloadMediaInfo info) {
        // Multiplies before dividing: a size of 5,000,000 at progress 37 gives 185,000,000 / 100 =
        // 1,850,000 bytes.
        return (int) (info.getSize() * info.getProgress() / 100);
    }

    /**
     * Call before startDownLoad; new prepares and auth refreshes both read this value.
     */
    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    //准备下载的方法
    private void callDownloadPrepare(String videoUrl, String title) {
        // videoUrl holds a vid here: it is matched against the vids of the manager's unfinished
        // downloads and passed to setVid below.
        List<AliyunDownloadMediaInfo> allAliyunMediaInfo = downloadManager.getUnfinishedDownload();
        int loc = -1;
        if (allAliyunMediaInfo != null && allAliyunMediaInfo.size() > 0) {
            for (int i = 0; i < allAliyunMediaInfo.size(); i++) {
                if (allAliyunMediaInfo.get(i).getVid().equals(videoUrl)) {
                    loc = i;
                    break;
                }
            }
            // A match is restarted as is, with no new auth; the manager keeps whatever auth it
            // stored for it.
            if (loc > -1) {
                //存在
                Log.v("map", "存------在-----");
                downloadManager.startDownloadMedia(allAliyunMediaInfo.get(loc));
            } else {
                Log.v("map", "不存---------在-----");
                //不存在
                AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                // A new media is prepared with the current authInfo; the manager answers through
                // onPrepared, which adds and starts it.
                builder.setPlayAuth(authInfo);
                builder.setVid(videoUrl);
                builder.setTitle(title);
                downloadManager.prepareDownloadMedia(builder.build());
            }
        } else {
            // A null or empty unfinished list takes the same prepare path as a miss.
            AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
            builder.setPlayAuth(authInfo);
            builder.setVid(videoUrl);
            builder.setTitle(title);
            downloadManager.prepareDownloadMedia(builder.build());
        }

    }

    /**
     * Entries are handled in list order; a new download starts later from onPrepared, while a
     * matching unfinished one is restarted at once.
     */
    public void startDownLoad(List<DownLoadEntity> downLoadEntityList) {
        // The user may have logged in since this page opened.
        userId = (String) SharedPreferencesUtils.getParam("id", "");
        for (int i = 0; i < downLoadEntityList.size(); i++) {
            addNewInfo(downLoadEntityList.get(i));
        }
    }

    private void addNewInfo(DownLoadEntity downLoadEntity) {
        // A null manager or entry skips that entry with no error or log.
        if (downloadManager != null) {

            if (downLoadEntity != null) {
                callDownloadPrepare(downLoadEntity.getVideoUrl(), downLoadEntity.getItemName());
            }

        }
    }
}
