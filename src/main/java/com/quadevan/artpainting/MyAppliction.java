/*
 * Sets up process-wide services once when the app starts, through the base class's InitCurrentApp
 * hook: a crash handler, the HTTP utility with an "api-version" value of "1", the Mob SDK,
 * FileDownloader with 15-second connect and read timeouts and five network threads, a receiver for
 * the exit broadcast, the Aliyun media player, and the Aliyun download directory. The exit
 * receiver is registered in InitCurrentApp and unregistered in onTerminate, so both steps use the
 * same exitCast instance.
 */
package com.quadevan.artpainting;

import android.content.IntentFilter;

import com.alivc.player.AliVcMediaPlayer;
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.mob.MobSDK;
import com.lorleria.qyuilib.base.app.BaseAppliction;
import com.lorleria.qyuilib.network.QyOkhttpUtil;
import com.lorleria.qyuilib.util.AppUtil;
import com.lorleria.qyuilib.util.CrashHandler;
import com.quadevan.artpainting.brodercast.ExitCast;

import java.util.HashMap;

public class MyAppliction extends BaseAppliction {
    /**
     * Created and registered in InitCurrentApp; onTerminate unregisters this same instance.
     */
    private ExitCast exitCast;

    @Override
    protected void InitCurrentApp() {

        CrashHandler.getInstance().init(getApplicationContext());
        HashMap<String,String> map=new HashMap<>();
        map.put("api-version","1");
        QyOkhttpUtil.QyOkinit(map);
        MobSDK.init(this);
        exitCast = new ExitCast();
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000)
                        .readTimeout(15_000))).commit();
        FileDownloader.getImpl().setMaxNetworkThreadCount(5);
        // The broadcast action comes from the QyOkhttpUtil config, which QyOkinit sets up a few
        // lines above.
        registerReceiver(exitCast,new IntentFilter(QyOkhttpUtil.getConfig().getEXIT_INTENT_ACTION()));

        AliVcMediaPlayer.init(getApplicationContext());
        setDownLoadPath();
    }

    @Override
    protected void InitMultiApp() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Undoes the registerReceiver call made in InitCurrentApp.
        unregisterReceiver(exitCast);
    }

    /**
     * Sends Aliyun video downloads to AppUtil.getVideoPath() with a limit of 5, and installs this
     * config on the shared download manager instance.
     */
    private void setDownLoadPath(){
        AliyunDownloadConfig config = new AliyunDownloadConfig();
        config.setDownloadDir(AppUtil.getVideoPath());
        config.setMaxNums(5);
        AliyunDownloadManager.getInstance(this).setDownloadConfig(config);
    }
}
