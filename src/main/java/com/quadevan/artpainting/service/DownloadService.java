/*
 * Queues video downloads through a download manager instance and starts each one once the manager
 * reports it prepared. The service builds a single binder in onCreate and hands that same binder
 * to every client that binds. The binder's constructor registers the binder as the manager's info
 * listener, so the manager's callbacks come back to it. A call to startDownLoad turns each entity
 * into a vid-and-credentials request for the manager. The prepared media list then arrives in
 * onPrepared, which adds and starts each item. The other callbacks only write to the log.
 */
package com.quadevan.artpainting.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.quadevan.artpainting.activit.vip.entity.DownLoadEntity;
import com.quadevan.artpainting.aliyun.utils.VidStsUtil;
import com.quadevan.artpainting.util.classinfo.DownloadUtil;

import java.util.List;

/**
 * Bound service that queues video downloads through the download manager held by its binder; it
 * reports each stage to the log, and its DownloadUtil keeps the cache rows and the download
 * broadcast in step.
 */
public class DownloadService extends Service {

    /**
     * Created once per service lifetime in onCreate, so every bound client shares one binder and
     * one listener registration.
     */
    private MyBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder's constructor registers the listener, so building it here rather than in
        // onBind keeps that registration to one per service instance.
        binder = new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returns the instance made in onCreate, so repeated binds never register a second
        // listener.
        return binder;
    }

    /**
     * Client-facing handle that submits downloads and also receives the manager's progress,
     * completion and error callbacks for those downloads.
     */
    public class MyBinder extends Binder implements AliyunDownloadInfoListener {

        private AliyunDownloadManager downloadManager;

        public MyBinder() {
            AliyunDownloadManager.enableNativeLog();
            // The service is passed as the context, and the manager is fetched through getInstance
            // rather than constructed.
            downloadManager = AliyunDownloadManager.getInstance(DownloadService.this);
            // Without this registration, onPrepared would never run and prepared media would never
            // be added or started.
            downloadManager.addDownloadInfoListener(this);
            new DownloadUtil(DownloadService.this);
        }

        /**
         * 开始下载
         *
         * @param list            需要下载的视频列表
         * @param aliyun_AccessID
         * @param aliyun_token
         * @param aliyun_KeySecret
         */
        public void startDownLoad(List<DownLoadEntity> list, String aliyun_AccessID, String aliyun_token, String aliyun_KeySecret) {
            // A null list throws here. Every entity is submitted in list order with the same set
            // of credentials.
            for (int i = 0; i < list.size(); i++) {
                addNewInfo(list.get(i), aliyun_AccessID, aliyun_token, aliyun_KeySecret);
            }
        }

        /**
         * 添加vid到下载管理中
         */
        private void addNewInfo(DownLoadEntity entity, String aliyun_AccessID, String aliyun_token, String aliyun_KeySecret) {
            // A null entity is skipped without any report, so the list may contain gaps.
            if (downloadManager != null && entity != null) {
                callDownloadPrepare(entity.getVideoUrl(), entity.getItemName(), aliyun_AccessID, aliyun_token, aliyun_KeySecret);
            }
        }

        private void callDownloadPrepare(String videoUrl, String title, String aliyun_AccessID, String aliyun_token, String aliyun_KeySecret) {
                AliyunVidSts vidSts = new AliyunVidSts();
                // The entity's video URL is passed to the manager as the vid.
                vidSts.setVid(videoUrl);
                vidSts.setAcId(aliyun_AccessID);
                vidSts.setSecurityToken(aliyun_token);
                vidSts.setAkSceret(aliyun_KeySecret);
                vidSts.setTitle(title);
                // Only asks the manager to prepare; the download itself starts later, when the
                // prepared infos reach onPrepared.
                downloadManager.prepareDownloadMedia(vidSts);


        }

        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> list) {

            // Each info is added before it is started, and both calls happen for every prepared
            // item.
            for (int i = 0; i < list.size(); i++) {
                downloadManager.addDownloadMedia(list.get(i));
                downloadManager.startDownloadMedia(list.get(i));
                // Logs the manager's save directory together with each item's vid and save path.
                Log.v("map","下载准备---路径="+downloadManager.getSaveDir()+"vid="+list.get(i).getVid()+"path="+list.get(i).getSavePath());
            }
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            // Logs the title and status of the item that has just started.
            Log.v("map","开始下载="+aliyunDownloadMediaInfo.getTitle()+"----"+aliyunDownloadMediaInfo.getStatus());
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {
            Log.v("map","onProgress");
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.v("map","onStop");
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.v("map","onCompletion");
        }

        @Override
        public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i, String s, String s1) {
            // Logs the numeric code and both message strings; the failed item is not retried here.
            Log.v("map","onError---s="+s+"s1="+s1+"i="+i);
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.v("map","onWait");
        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {
            Log.v("map","onM3u8IndexUpdate");
        }

        /**
         * Builds fresh credentials for a vid when the manager asks for them.
         */
        private class MyRefreshStsCallback implements AliyunRefreshStsCallback {
            @Override
            public AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encript) {
                // If VidStsUtil returns null, null is passed back. Otherwise the vid, quality and
                // title are copied onto the result, and the format and encript arguments are not
                // used.
                AliyunVidSts aliyunVidSts = VidStsUtil.getVidSts(vid);
                Log.v("map","刷新------="+""+vid+"quality="+quality+"title="+title);
                if (aliyunVidSts == null) {
                    return null;
                }
                aliyunVidSts.setVid(vid);
                aliyunVidSts.setQuality(quality);
                aliyunVidSts.setTitle(title);
                return aliyunVidSts;
            }
        }


    }
}
