/*
 * Lists the downloaded and downloading course videos and runs their downloads through the Aliyun
 * VOD download manager. After the "encrypt" assets are copied to external storage, the success
 * callback builds the download config, fills the shared download manager and data provider, and
 * attaches the list listeners. Download events come back through a static listener that holds the
 * activity weakly and updates the main list, plus the dialog list when one exists. A tap on a
 * finished item looks up its cached course record, and isPlayEnable decides from pay time, VIP end
 * time and prices whether to open the player or a purchase prompt. Leaving the screen stops all
 * downloads.
 */
package com.quadevan.artpainting.activit.my;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.OnClick;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.AppUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.TimeFormatUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.vip.PayActivity;
import com.quadevan.artpainting.activit.vip.PlayVideoActivity;
import com.quadevan.artpainting.aliyun.constants.PlayParameter;
import com.quadevan.artpainting.aliyun.utils.Common;
import com.quadevan.artpainting.aliyun.utils.FixedToastUtils;
import com.quadevan.artpainting.aliyun.utils.VidStsUtil;
import com.quadevan.artpainting.aliyun.view.download.AddDownloadView;
import com.quadevan.artpainting.aliyun.view.download.AlivcDialog;
import com.quadevan.artpainting.aliyun.view.download.AlivcDownloadMediaInfo;
import com.quadevan.artpainting.aliyun.view.download.DownloadChoiceDialog;
import com.quadevan.artpainting.aliyun.view.download.DownloadDataProvider;
import com.quadevan.artpainting.aliyun.view.download.DownloadView;
import com.quadevan.artpainting.aliyun.widget.AliyunScreenMode;
import com.quadevan.artpainting.dialog.InfoDialog;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.model.ClassModel;
import com.quadevan.artpainting.util.DownloadCacheUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyAliyunCacheActivity extends BaseActivity implements ViewDataLisener {

    /**
     * Title bar, assigned in initDownloadView and passed to setStatusBarStyle.
     */
    private AppTitleBar title_bar;
    /**
     * Main download list; downloadViewSetting fills it and it receives every progress, stop,
     * completion and error update from MyDownloadInfoListener.
     */
    private DownloadView downloadView;
    /**
     * Provider of the locally recorded download entries, taken in the asset-copy success callback;
     * it stays null until then, so onStop checks it.
     */
    private DownloadDataProvider downloadDataProvider;
    /**
     * Shared download manager instance, also set only in the asset-copy success callback, which is
     * why onStop tests it for null.
     */
    private AliyunDownloadManager downloadManager;
    /**
     * Helper returned by copyAssetsToSD; kept so onDestroy can call its onDestroy and drop the
     * reference.
     */
    private Common commenUtils;
    /**
     * Download configuration built in the copy callback: secret image path, download directory and
     * a limit of 4 passed to setMaxNums.
     */
    private AliyunDownloadConfig config;
    /**
     * Message code that onError posts to PlayerHandler and that onDestroy removes from the queue.
     */
    private static final int DOWNLOAD_ERROR = 0x001;
    /**
     * Bundle key under which onError stores the error text for PlayerHandler.
     */
    private static final String DOWNLOAD_ERROR_KEY = "error_key";
    /**
     * Second download list shown inside the quality dialog; null until showAddDownloadView
     * inflates it, so every update checks it first.
     */
    private DownloadView dialogDownloadView;
    /**
     * Quality the user picked in the dialog, kept here so it is still available when
     * onRequestPermissionsResult runs after the storage permission prompt.
     */
    private AliyunDownloadMediaInfo aliyunDownloadMediaInfo;

    /**
     * Quality options from the latest onPrepared, already sorted by ascending size; replaced as a
     * new list on each prepare.
     */
    List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfoList;
    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Vid of the first entry in the latest onPrepared result; static so the static listener can
     * set it, and showAddDownloadView compares against it.
     */
    private static String preparedVid;
    /**
     * Order matters: grantResults in onRequestPermissionsResult follow this array, so
     * grantResults[0] is the read permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 弹出层对话框
     */
    private Dialog downloadDialog = null;
    /**
     * Created anew in onError each time an error is posted; onDestroy clears its pending messages.
     */
    private PlayerHandler playerHandler;
    /**
     * 正在下载的视频index
     */
    private long currentDownloadIndex = 0;
    private ContentLayout content_layout;
    private int currentVideoPosition;//当前播放视频位置
    /**
     * Checked in setPlaySource so that a "vidsts" source is not prepared while this flag is true.
     */
    private boolean inRequest;
    private ClassModel model;
      /**
       * Current user id from preferences key "id", default empty; getDownloadBean uses it to scope
       * cache lookups.
       */
      private  String userId;


    @Override
    protected void initView() {
        super.initView();
        model=new ClassModel(this);

        // Download setup happens in the copy success callback, so the manager and provider exist
        // only after the assets are in place.
        copyAssets();
        initDownloadView();
        // Read once here; a later change of account is not picked up until the activity is
        // recreated.
        userId  = (String) SharedPreferencesUtils.getParam("id", "");

    }

    @Override
    protected void addLisener() {
        super.addLisener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_aliyun_cache;
    }

    @Override
    public void onViewResponse(int taskRequestType, String response, File file) {
    }

    @Override
    public void onViewFailure(int taskRequestType, int code, IOException e) {
    }

    @Override
    public void onViewNetWorkError(int taskRequestType) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after any result, including return from the VIP and pay screens started with
        // request code 102; it acts on the static PlayParameter type set before playback.
        setPlaySource();
    }

    private void copyAssets() {
        // Copies the "encrypt" asset folder to an "aliyun" folder on external storage; the secret
        // image path set below points into that same folder.
        commenUtils = Common.getInstance(getApplicationContext()).copyAssetsToSD("encrypt", "aliyun");

        commenUtils.setFileOperateCallback(new Common.FileOperateCallback() {
            @Override
            public void onSuccess() {
                // Everything that needs the manager is configured here, after the copy succeeds;
                // on failure nothing is set up and the list stays empty.
                config = new AliyunDownloadConfig();
                // 设置加密的图片的路径
                config.setSecretImagePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aliyun/encryptedApp.dat");
                // 这里可以控制缓存的路径
                File externalFilesDir = new File(AppUtil.getVideoPath());
                // mkdir creates only the last directory level, so the parent of the video path
                // must already exist for this to succeed.
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdir();
                }
                config.setDownloadDir(externalFilesDir.getAbsolutePath());
                // At most 4 downloads per the manager's max-number setting.
                config.setMaxNums(4);
                downloadManager = AliyunDownloadManager.getInstance(getApplicationContext());
                downloadManager.setDownloadConfig(config);
                downloadDataProvider = DownloadDataProvider.getSingleton(getApplicationContext());
                // 这里设置了全局的sts过期刷新的回调
                downloadManager.setRefreshStsCallback(new MyRefreshStsCallback() );
                downloadManager.setDownloadInfoListener(new MyDownloadInfoListener( MyAliyunCacheActivity.this));
                // 开启底层log, debug使用
                AliyunDownloadManager.enableNativeLog();
                // Fills the main list from the provider and attaches the stop, start, delete and
                // item-click handlers.
                downloadViewSetting(downloadView);
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * Static and holding the activity through a WeakReference, so the long-lived manager does not
     * keep a finished activity alive; each callback does nothing once the activity is gone.
     */
    private static class MyDownloadInfoListener implements AliyunDownloadInfoListener {

        private WeakReference<MyAliyunCacheActivity>weakReference;

        public MyDownloadInfoListener(MyAliyunCacheActivity activity) {
              this.weakReference=new WeakReference<MyAliyunCacheActivity>(activity);
        }

        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
            // Reads the first entry, so the manager is expected to deliver at least one quality
            // here.
            Log.e("radish : ", "downLoad onPrepared: " + infos.get(0).getTitle());
            // Taken before sorting, so it is the vid of the manager's first entry.
            preparedVid = infos.get(0).getVid();
            /**
             *对清晰度进行升序排序 在弹出框进行展示
             */
            Collections.sort(infos, new Comparator<AliyunDownloadMediaInfo>() {
                @Override
                public int compare(AliyunDownloadMediaInfo lhs, AliyunDownloadMediaInfo rhs) {
                    // Ascending by size, e.g. sizes 300, 120, 800 become 120, 300, 800; equal
                    // sizes compare as 0 and keep their order, since Collections.sort is stable.
                    if (lhs.getSize() > rhs.getSize()) {
                        return 1;
                    } else if (lhs.getSize() < rhs.getSize()) {
                        return -1;
                    } else if (lhs.getSize() == rhs.getSize()) {
                        return 0;
                    }
                    return 0;
                }
            });
            MyAliyunCacheActivity activity = weakReference.get();
            if (activity != null) {
                activity.onDownloadPrepared(infos);
            }

        }

        @Override
        public void onStart(AliyunDownloadMediaInfo infos) {
            MyAliyunCacheActivity activity = weakReference.get();
            if (activity != null) {
                FixedToastUtils.show(activity, "开始下载");
                /**
                 * 将开始下载的视频添加到本地数据库管理起来
                 */
                if (!activity.downloadDataProvider.hasAdded(infos)) {
                    activity.downloadDataProvider.addDownloadMediaInfo(infos);
                }
            }
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo infos, int progress) {
            MyAliyunCacheActivity activity = weakReference.get();
            if (activity != null) {
                // Progress goes to both lists so the dialog list stays in step with the main one.
                activity.downloadView.updateInfo(infos);
                if (activity.dialogDownloadView != null) {
                    activity.dialogDownloadView.updateInfo(infos);
                }
            }
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo infos) {
            Log.d("yds100", "onStop");
            MyAliyunCacheActivity activity = weakReference.get();
            if (activity != null) {
                activity.downloadView.updateInfo(infos);
                if (activity.dialogDownloadView != null) {
                    activity.dialogDownloadView.updateInfo(infos);
                }
            }
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo infos) {
            Log.d("yds100", "onCompletion");
            MyAliyunCacheActivity activity = weakReference.get();
            if (activity != null) {
                activity.downloadView.updateInfoByComplete(infos);
                if (activity.dialogDownloadView != null) {
                    activity.dialogDownloadView.updateInfoByComplete(infos);
                }
                /**
                 *
                 * 将下载完成的视频更新到本地数据库
                 */
                activity.downloadDataProvider.addDownloadMediaInfo(infos);
            }
        }

        @Override
        public void onError(AliyunDownloadMediaInfo infos, int code, String msg, String requestId) {
            Log.d("yds100", "onError" + msg);
            MyAliyunCacheActivity activity = weakReference.get();
            if (activity != null) {
                activity.downloadView.updateInfoByError(infos);
                if (activity.dialogDownloadView != null) {
                    activity.dialogDownloadView.updateInfoByError(infos);
                }
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString(DOWNLOAD_ERROR_KEY, msg);
                message.setData(bundle);
                message.what = DOWNLOAD_ERROR;
                // A no-argument Handler binds to the looper of the thread that runs this callback;
                // the error text travels in the message bundle under DOWNLOAD_ERROR_KEY.
                activity.playerHandler = new PlayerHandler(activity);
                activity.playerHandler.sendMessage(message);
            }
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo info) {
            Log.d("yds100", "onWait");
        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {
            Log.d("yds100", "onM3u8IndexUpdate");
        }
    }

    /**
     * Static with a weak activity reference for the same reason as the download listener; messages
     * arriving after the activity is gone are ignored.
     */
    private static class PlayerHandler extends Handler {
        private final WeakReference<MyAliyunCacheActivity> mActivty;

        public PlayerHandler(MyAliyunCacheActivity activity) {
            this.mActivty = new WeakReference<MyAliyunCacheActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyAliyunCacheActivity activity = mActivty.get();
            // The activity is read before the super call, and the switch runs only if it still
            // exists.
            super.handleMessage(msg);
            if (activity != null) {
                switch (msg.what) {
                    case DOWNLOAD_ERROR: {
                        String errorMsg = msg.getData().getString(DOWNLOAD_ERROR_KEY);
                        // DOWNLOAD_ERROR only logs the text under the "donwload" tag; other codes
                        // are ignored.
                        Log.d("donwload", errorMsg);
                    }
                    break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * 发起点播系统准备工作
     */
    private void callDownloadPrepare(String vid, String title) {
        // Builds an STS source from the vid, the PlayParameter credentials and the title; the
        // manager replies asynchronously through MyDownloadInfoListener.onPrepared.
        AliyunVidSts aliyunVidSts = new AliyunVidSts();
        aliyunVidSts.setVid(vid);
        aliyunVidSts.setAcId(PlayParameter.PLAY_PARAM_AK_ID);
        aliyunVidSts.setAkSceret(PlayParameter.PLAY_PARAM_AK_SECRE);
        aliyunVidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);
        aliyunVidSts.setTitle(title);
        downloadManager.prepareDownloadMedia(aliyunVidSts);
    }

    /**
     * 初始化标题栏和下载列表
     */
    private void initDownloadView() {
        // Only binds views; the list content arrives later from downloadViewSetting once the copy
        // callback has run.
        title_bar = findViewById(R.id.title_bar);
        setStatusBarStyle(title_bar, true);
        downloadView = findViewById(R.id.download_view);
        content_layout = findViewById(R.id.content_layout);
        content_layout.showAnimatorCotnentView();

    }

    private void downloadViewSetting(final DownloadView view) {
        // Called for the main list and again for the dialog list, so each view gets its own
        // listener bound to the view passed in.
        view.addAllDownloadMediaInfo(downloadDataProvider.getAllDownloadMediaInfo());
        view.setOnDownloadViewListener(new DownloadView.OnDownloadViewListener() {
            @Override
            public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
                // Stop and start go straight to the manager; the lists change only when the
                // manager reports back through MyDownloadInfoListener.
                downloadManager.stopDownloadMedia(aliyunDownloadMediaInfo);
            }

            @Override
            public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
                downloadManager.startDownloadMedia(aliyunDownloadMediaInfo);
            }

            @Override
            public void onDeleteDownloadInfo(final ArrayList<AlivcDownloadMediaInfo> downloadMediaInfos) {
                /**
                 * 删除当前选择的视频
                 */
                final AlivcDialog alivcDialog = new AlivcDialog(MyAliyunCacheActivity.this);
                alivcDialog.setDialogIcon(R.drawable.icon_delete_tips);
                alivcDialog.setMessage(getResources().getString(R.string.alivc_delete_confirm));
                alivcDialog.setOnConfirmclickListener(getResources().getString(R.string.alivc_dialog_sure), new AlivcDialog.onConfirmClickListener() {
                    @Override
                    public void onConfirm() {
                        alivcDialog.dismiss();

                        // A null or empty selection deletes nothing and shows a toast instead.
                        if (downloadMediaInfos != null && downloadMediaInfos.size() > 0) {
                            // Order: both views drop their selected items first, then the provider
                            // removes the same entries from the manager and local store.
                            view.deleteDownloadInfo();
                            if (dialogDownloadView != null) {
                                dialogDownloadView.deleteDownloadInfo();
                            }
                            /**
                             * 将要删除的视频从管理工具及本地数据库移除
                             */
                            downloadDataProvider.deleteAllDownloadInfo(downloadMediaInfos);
                        } else {
                            FixedToastUtils.show(MyAliyunCacheActivity.this, "没有删除的视频选项...");
                        }
                    }
                });
                alivcDialog.setOnCancelOnclickListener(getResources().getString(R.string.alivc_dialog_cancle), new AlivcDialog.onCancelOnclickListener() {
                    @Override
                    public void onCancel() {
                        alivcDialog.dismiss();
                    }
                });
                alivcDialog.show();
            }
        });
        /**
         * 设置查看下载过的视频下载item的点击事件
         */
        view.setOnDownloadedItemClickListener(new DownloadView.OnDownloadItemClickListener() {
            @Override
            public void onDownloadedItemClick(int position) {
                /**
                 * 已下载完成的视频倒序排在前面，其后是最后一项和其余视频
                 */
                List<AliyunDownloadMediaInfo> infos = downloadDataProvider.getAllDownloadMediaInfo();
                List<AliyunDownloadMediaInfo> alreadyDownload = new ArrayList<AliyunDownloadMediaInfo>();
                int size = infos.size();
                for (int i = 0; i < size; i++) {
                    // Progress 100 marks a finished download.
                    if (infos.get(i).getProgress() == 100) {
                        alreadyDownload.add(infos.get(i));
                    }
                }
                Collections.reverse(alreadyDownload);
                // Example: infos A(100), B(50), C(100), D(30) gives completed C, A after the
                // reverse, then D as the last item, then B, so the order is C, A, D, B and
                // position indexes into that order.
                alreadyDownload.add(infos.get(infos.size() - 1));
                for (int i = 0; i < size; i++) {
                    AliyunDownloadMediaInfo Info = infos.get(i);
                    // contains keeps entries already placed, including the appended last item,
                    // from being added twice.
                    if(!alreadyDownload.contains(Info)){
                        alreadyDownload.add(Info);
                    }
                }
                // The negative check comes after the list is built, so an empty provider list
                // still reaches infos.get(-1) above first.
                if (position < 0) {
                    FixedToastUtils.show(MyAliyunCacheActivity.this, "视频资源不存在");
                    return;
                }
                final AliyunDownloadMediaInfo aliyunDownloadMediaInfo = alreadyDownload.get(position);
                // Set before launching the player so that setPlaySource, run when the player
                // returns, takes the local-source branch.
                PlayParameter.PLAY_PARAM_TYPE = "localSource";
                if (aliyunDownloadMediaInfo != null) {
                    // The vid is the key into the course cache; without a record the item cannot
                    // be checked and only a toast is shown.
                    DownloadCacheEntity downloadCache = getDownloadBean(aliyunDownloadMediaInfo.getVid());
                    if (downloadCache != null) {


                        // isPlayEnable may open a purchase dialog itself, so the false branch just
                        // returns.
                        if (isPlayEnable( downloadCache.getCourseId(),downloadCache.getPayTime(), downloadCache.getVipEndTime(), downloadCache.getCourseName(), downloadCache.getCourseImage(), downloadCache.getPriceVip(), downloadCache.getPriceCommon())) {
                            // The saved file path serves both as the static play URL and as the
                            // "short_video" extra.
                            PlayParameter.PLAY_PARAM_URL = aliyunDownloadMediaInfo.getSavePath();
                            Bundle bundle = new Bundle();
                            bundle.putString("firstFrame", aliyunDownloadMediaInfo.getCoverUrl());
                            bundle.putString("short_video", aliyunDownloadMediaInfo.getSavePath());
                            bundle.putString("title", aliyunDownloadMediaInfo.getTitle());
                            bundle.putString("indentId", downloadCache.getIndentId());
                            mystartActivity(PlayVideoActivity.class, bundle);

                        } else {
                            return;
                        }


                    } else {
                        ToastUtils.showToast("信息异常", 0);
                    }
                }
            }

            /**
             * 出错或等待中的下载项点击后重新开始下载
             */
            @Override
            public void onDownloadingItemClick(ArrayList<AlivcDownloadMediaInfo> downloadingMediaInfos, int position) {
                // position indexes the list the view passes in, not the provider list.
                AliyunDownloadMediaInfo outputMediaInfo = downloadingMediaInfos.get(position).getAliyunDownloadMediaInfo();
                AliyunDownloadMediaInfo.Status status = outputMediaInfo.getStatus();
                // Only failed or waiting items restart; a tap on a running or finished item does
                // nothing.
                if (status == AliyunDownloadMediaInfo.Status.Error || status == AliyunDownloadMediaInfo.Status.Wait) {
                    downloadManager.startDownloadMedia(outputMediaInfo);
                }
            }
        });
    }

    /**
     * 待下载的视频清晰度选择弹出界面
     */
    private void showAddDownloadView(AliyunScreenMode screenMode) {
        //获取准备的最新vid，用于显示准备按钮的正确性
        if (aliyunDownloadMediaInfoList.get(0).getVid().equals(preparedVid)) {
            // Runs only when the first stored option belongs to the vid most recently prepared, so
            // options from an older prepare are not offered.
            downloadDialog = new DownloadChoiceDialog(MyAliyunCacheActivity.this, screenMode);
            AddDownloadView addDownloadView = new AddDownloadView(MyAliyunCacheActivity.this, screenMode);
            addDownloadView.onPrepared(aliyunDownloadMediaInfoList);
            addDownloadView.setOnViewClickListener(viewClickListener);
            // The inflated layout is kept so the full-screen button can swap the dialog content to
            // the local download list.
            final View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alivc_dialog_download_video, null, false);
            dialogDownloadView = inflate.findViewById(R.id.download_view);
            // The dialog first shows the quality choices; dialogDownloadView lives in the separate
            // inflated layout.
            downloadDialog.setContentView(addDownloadView);
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            downloadDialog.show();
            downloadDialog.setCanceledOnTouchOutside(true);
            // Only full-screen mode can switch the dialog to the download list, which then gets
            // the same listeners as the main list.
            if (screenMode == AliyunScreenMode.Full) {
                addDownloadView.setOnShowVideoListLisener(new AddDownloadView.OnShowNativeVideoBtnClickListener() {
                    @Override
                    public void onShowVideo() {
                        downloadViewSetting(dialogDownloadView);
                        downloadDialog.setContentView(inflate);
                    }
                });
            }
        }
    }

    /**
     * 选择清晰度
     */
    private AddDownloadView.OnViewClickListener viewClickListener = new AddDownloadView.OnViewClickListener() {
        // Cancelling only dismisses the dialog; the prepared options are kept.
        @Override
        public void onCancel() {
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }

        @Override
        public void onDownload(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

            // The dialog is closed before the permission check, so a permission prompt does not
            // appear on top of it.
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            // Stored first because, when a permission prompt is needed, addNewInfo runs later from
            // onRequestPermissionsResult and reads this field.
            MyAliyunCacheActivity.this.aliyunDownloadMediaInfo = aliyunDownloadMediaInfo;
            // API 22 and up goes through the runtime check.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (ContextCompat.checkSelfPermission(MyAliyunCacheActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MyAliyunCacheActivity.this,
                            PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {
                    addNewInfo(aliyunDownloadMediaInfo);
                }
            } else {
                addNewInfo(aliyunDownloadMediaInfo);
            }
        }
    };

    /**
     * 找到了同一vid下的不同清晰度的视频后，进行添加到manager及等待下载的列表管理
     *
     * @param aliyunDownloadMediaInfo 同一vid下的不同清晰度的视频对象
     */
    private void addNewInfo(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        // A null manager (copy not finished) or null info skips the manager calls, yet the view
        // step below is still tried on its own.
        if (downloadManager != null && aliyunDownloadMediaInfo != null) {
            // Order: add to the manager, prepare the vid again through callDownloadPrepare, then
            // start; MyDownloadInfoListener.onStart records the entry in the provider.
            downloadManager.addDownloadMedia(aliyunDownloadMediaInfo);
            /**
             * 进行视频的准备操作
             */
            callDownloadPrepare(aliyunDownloadMediaInfo.getVid(), aliyunDownloadMediaInfo.getTitle());
            downloadManager.startDownloadMedia(aliyunDownloadMediaInfo);
        }
        if (downloadView != null && aliyunDownloadMediaInfo != null) {
            // Puts the new entry in the list at once, before any progress event arrives.
            downloadView.addDownloadMediaInfo(aliyunDownloadMediaInfo);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code goes to the base class.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only the first result is read; it matches READ_EXTERNAL_STORAGE because of the order
            // in PERMISSIONS_STORAGE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                addNewInfo(aliyunDownloadMediaInfo);
            } else {
                FixedToastUtils.show(this, "没有sd卡读写权限, 无法下载");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onDownloadPrepared(List<AliyunDownloadMediaInfo> infos) {
        // A fresh list each time, so the caller's list and any earlier options are not shared.
        aliyunDownloadMediaInfoList = new ArrayList<>();
        aliyunDownloadMediaInfoList.addAll(infos);
    }

    /**
     * Registered on the shared manager and called when a download's STS credentials expire.
     */
    private static class MyRefreshStsCallback implements AliyunRefreshStsCallback {

        @Override
        public AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encript) {
            VcPlayerLog.d("refreshSts ", "refreshSts , vid = " + vid);
            // Returns null when no new credentials are obtained, which hands the failure back to
            // the manager; otherwise vid, quality and title are copied from the request.
            AliyunVidSts vidSts = VidStsUtil.getVidSts(vid);
            if (vidSts == null) {
                return null;
            }
            vidSts.setVid(vid);
            vidSts.setQuality(quality);
            vidSts.setTitle(title);
            return vidSts;
        }
    }

    private void setPlaySource() {
        // "localSource" is set when a finished item is opened; the source is built from the same
        // static URL given to the player.
        if ("localSource".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            AliyunLocalSource.AliyunLocalSourceBuilder lb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            lb.setSource(PlayParameter.PLAY_PARAM_URL);
            Uri uri = Uri.parse(PlayParameter.PLAY_PARAM_URL);
            // An rtmp URL gets an empty title; other schemes keep the builder's default.
            if ("rtmp".equals(uri.getScheme())) {
                lb.setTitle("");
            }
            lb.build();
        } else if ("vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
            // "vidsts" prepares the static vid through the manager, whose answer comes back in
            // onPrepared.
            if (!inRequest) {
                AliyunVidSts vidSts = new AliyunVidSts();
                vidSts.setVid(PlayParameter.PLAY_PARAM_VID);
                vidSts.setAcId(PlayParameter.PLAY_PARAM_AK_ID);
                vidSts.setAkSceret(PlayParameter.PLAY_PARAM_AK_SECRE);
                vidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);
                downloadManager.prepareDownloadMedia(vidSts);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both are null when the asset copy never succeeded, in which case there is nothing to
        // stop.
        if (downloadManager != null && downloadDataProvider != null) {
            // 离开界面时暂停所有下载
            downloadManager.stopDownloadMedias(downloadDataProvider.getAllDownloadMediaInfo());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Clears queued error messages so none are handled after destruction.
        if (playerHandler != null) {
            playerHandler.removeMessages(DOWNLOAD_ERROR);
            playerHandler = null;
        }
        // Releases the copy helper; its callback was the only place the download setup ran.
        if (commenUtils != null) {
            commenUtils.onDestroy();
            commenUtils = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_left_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_btn:
                // The left title-bar button closes the screen, which triggers onStop and pauses
                // all downloads.
                finish();
                break;
        }
    }
    /**
     * 获取缓存对象
     */
    private DownloadCacheEntity getDownloadBean(String downloadId) {
        DownloadCacheEntity bean = null;
        // The lookup is scoped to the current user and the vid; the first match wins and a null or
        // empty result gives null.
        List<DownloadCacheEntity> dataList = DownloadCacheUtil.getInstence(this).getCacheByDownloadIdList(userId, downloadId);
        if (dataList != null && dataList.size() > 0) {
            bean = dataList.get(0);
        }
        return bean;
    }
    /**
     * 判断课程是否可以播放，不可播放时弹出购买提示
     */
    private boolean isPlayEnable(String courseId,String payTime, String vipEndTime, String courseName, String image, String priceVip, String priceCommen) {
        // Course access length in days from preferences, 365 by default; it sets how long a
        // purchase counts from the pay time.
        int days = (Integer) SharedPreferencesUtils.getParam("days", 365);
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        // Without a login token the answer is false and no dialog is shown.
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        long currer = System.currentTimeMillis();
        if (!TextUtils.isEmpty(payTime)) {
            long pay = TimeFormatUtil.string2date(payTime, "yyyy-MM-dd HH:mm:ss").getTime();
            // Purchase end in ms, e.g. 365 days adds 365 * 86,400,000 = 31,536,000,000 ms to the
            // pay time; the long literal keeps the product from overflowing int.
            long buy = pay + days * (24 * 60 * 60 * 1000L);
            if (!TextUtils.isEmpty(vipEndTime)) {
                long vip = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
                // A VIP end time at or after now allows playback whatever the purchase state.
                if (vip >= currer) {
                    return true;
                }
                // VIP expired and the purchase predates the VIP end: the VIP-expired dialog
                // appears even if the purchase window is still open.
                if (pay < vip) {
                    // Event 1 opens the VIP screen and event 2 the pay screen with the common
                    // price, both with request code 102 so onActivityResult runs on return.
                    InfoDialog.Show(this, new InfoDialog.OnEventLisener() {
                        @Override
                        public void OnEvent(int event) {
                            switch (event) {
                                case 1:
                                    mystartActivityForResult(DredgeVipActivity.class, 102);
                                    break;
                                case 2:
                                    Bundle b = new Bundle();
                                    b.putString("id", courseId);
                                    b.putDouble("pice", Double.parseDouble(priceCommen));
                                    b.putString("image", image);
                                    b.putString("name", courseName);
                                    mystartActivityForResult(PayActivity.class, b, 102);
                                    break;
                            }
                        }
                    }, "你的vip已经过期了，要想继续观看或者缓存需要购买vip");
                    return false;
                }
                // Purchase at or after the VIP end: the purchase window alone decides.
                if (buy >= currer) {
                    return true;
                }
                InfoDialog.Show(this, new InfoDialog.OnEventLisener() {
                    @Override
                    public void OnEvent(int event) {
                        switch (event) {
                            case 1:
                                mystartActivityForResult(DredgeVipActivity.class, 102);
                                break;
                            case 2:
                                Bundle b = new Bundle();
                                b.putString("id", courseId);
                                b.putDouble("pice", Double.parseDouble(priceCommen));
                                b.putString("image", image);
                                b.putString("name", courseName);
                                mystartActivityForResult(PayActivity.class, b, 102);
                                break;
                        }
                    }
                }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
                return false;

            } else {
                // Purchase with no VIP date: playable only until pay time plus days.
                if (buy < currer) {
                    InfoDialog.Show(this, new InfoDialog.OnEventLisener() {
                        @Override
                        public void OnEvent(int event) {
                            switch (event) {
                                case 1:
                                    mystartActivityForResult(DredgeVipActivity.class, 102);
                                    break;
                                case 2:
                                    Bundle b = new Bundle();
                                    b.putString("id", courseId);
                                    b.putDouble("pice", Double.parseDouble(priceCommen));
                                    b.putString("image", image);
                                    b.putString("name", courseName);
                                    mystartActivityForResult(PayActivity.class, b, 102);
                                    break;
                            }
                        }
                    }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
                    return false;
                }
                return true;
            }
        } else {
            // No purchase: only an unexpired VIP end time can allow playback.
            if (!TextUtils.isEmpty(vipEndTime)) {
                long vip = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
                if (vip < currer) {
                    InfoDialog.Show(this, new InfoDialog.OnEventLisener() {
                        @Override
                        public void OnEvent(int event) {
                            switch (event) {
                                case 1:
                                    mystartActivityForResult(DredgeVipActivity.class, 102);
                                    break;
                                case 2:
                                    Bundle b = new Bundle();
                                    // This dialog opens only when the VIP end is already past now,
                                    // and the same captured now is used, so the common price is
                                    // always chosen here.
                                    if (TextUtils.isEmpty(vipEndTime)) {
                                        b.putDouble("pice", Double.parseDouble(priceCommen));
                                    } else {
                                        long vip = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
                                        if (vip < currer) {
                                            b.putDouble("pice", Double.parseDouble(priceCommen));

                                        } else {
                                            b.putDouble("pice", Double.parseDouble(priceVip));
                                        }
                                    }

                                    b.putString("id", courseId);
                                    b.putString("image", image);
                                    b.putString("name", courseName);
                                    mystartActivityForResult(PayActivity.class, b, 102);
                                    break;
                            }
                        }
                    }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
                    return false;
                } else {
                    // Valid VIP with no purchase: a missing or zero VIP price counts as free; any
                    // other VIP price opens the purchase dialog.
                    if (TextUtils.isEmpty(priceVip) || Double.parseDouble(priceVip) == 0) {
                        return true;
                    } else {
                        InfoDialog.Show(this, new InfoDialog.OnEventLisener() {
                            @Override
                            public void OnEvent(int event) {
                                switch (event) {
                                    case 1:
                                        mystartActivityForResult(DredgeVipActivity.class, 102);
                                        break;
                                    case 2:
                                        Bundle b = new Bundle();
                                        // This dialog follows an unexpired VIP check with the same
                                        // captured now, so the VIP price is chosen here.
                                        if (TextUtils.isEmpty(vipEndTime)) {
                                            b.putDouble("pice", Double.parseDouble(priceCommen));
                                        } else {
                                            long vip = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
                                            if (vip < currer) {
                                                b.putDouble("pice", Double.parseDouble(priceCommen));

                                            } else {
                                                b.putDouble("pice", Double.parseDouble(priceVip));
                                            }
                                        }
                                        b.putString("id", courseId);

                                        b.putString("image", image);
                                        b.putString("name", courseName);
                                        mystartActivityForResult(PayActivity.class, b, 102);
                                        break;
                                }
                            }
                        }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
                        return false;
                    }
                }
            }
        }
        // Reached only when both pay time and VIP end time are empty (with a token present);
        // playback is refused and the common price is offered since vipEndTime is empty.
        InfoDialog.Show(this, new InfoDialog.OnEventLisener() {
            @Override
            public void OnEvent(int event) {
                switch (event) {
                    case 1:
                        mystartActivityForResult(DredgeVipActivity.class, 102);
                        break;
                    case 2:
                        Bundle b = new Bundle();
                        if (TextUtils.isEmpty(vipEndTime)) {
                            b.putDouble("pice", Double.parseDouble(priceCommen));
                        } else {
                            long vip = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
                            if (vip < currer) {
                                b.putDouble("pice", Double.parseDouble(priceCommen));

                            } else {
                                b.putDouble("pice", Double.parseDouble(priceVip));
                            }
                        }
                        b.putString("id", courseId);
                        b.putString("image", image);
                        b.putString("name", courseName);
                        mystartActivityForResult(PayActivity.class, b, 102);
                        break;
                }
            }
        }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
        return false;
    }
}
