/*
 * Keeps one shared Aliyun VOD player view and drives it through static methods. initVideo stores
 * the view and context, configures the view, registers listener objects and creates the ClassModel
 * whose replies feed back into playback. A source is set either from a local URL or from a vid
 * with a play-auth string. The last vid, auth, title and cover stay in static fields so later
 * callbacks can rebuild that source: on completion it is set again, and on auth expiry a new auth
 * is requested under code 1002 and applied when the reply comes. Pressing play on a prepared video
 * saves a study log under code 1001 when VipCheckUtil allows it for the course given to
 * setParment.
 */
package com.quadevan.artpainting.util.classinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.AppUtil;
import com.lorleria.qyuilib.util.GsonUtil;
import com.quadevan.artpainting.aliyun.utils.VidStsUtil;
import com.quadevan.artpainting.aliyun.view.control.ControlView;
import com.quadevan.artpainting.aliyun.widget.AliyunScreenMode;
import com.quadevan.artpainting.aliyun.widget.AliyunVodPlayerView;
import com.quadevan.artpainting.entity.ClassInfoEntity;
import com.quadevan.artpainting.entity.PlayAuthEntity;
import com.quadevan.artpainting.model.ClassModel;

import java.io.File;
import java.io.IOException;

public class AliyunPlayerVideoUtil {
    /**
     * Set by initVideo and null until then; every source switch dereferences it, so initVideo must
     * run first.
     */
    public static AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * Starts as Small and is replaced by each orientation callback, so it holds the latest mode
     * the player reported.
     */
    public static AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;
    /**
     * Created in initVideo; its listener receives the replies to request codes 1001 and 1002
     * issued from this class.
     */
    private static ClassModel model;
    /**
     * The last source passed in: the completion and auth-expiry paths rebuild the player source
     * from these, so they hold empty strings until a source is set.
     */
    private static String DEFAULT_AUTH_INFO = "";
    private static String DEFAULT_TITLE = "";
    private static String DEFAULT_URL = "";
    private static String DEFAULT_COVER_URL = "";
    private static String DEFAULT_VID = "";
    private static Context mContext;
    /**
     * Set only by setParment and read only by saveStatyLog to decide whether a study log is saved.
     */
    private static ClassInfoEntity.DataBean.CourseBean courseBean;
    private static String vipEndTime;
    private static int days;

    /**
     * Call once per player view before any source is set; a later call replaces the stored view
     * and context, so every static method and listener then acts on the new view.
     */
    public static void initVideo(Context mActivity, AliyunVodPlayerView mAliyunVodPlayerView) {
        mContext = mActivity;
        AliyunPlayerVideoUtil.mAliyunVodPlayerView = mAliyunVodPlayerView;
        mAliyunVodPlayerView.enableNativeLog();
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setPlayingCache(false, AppUtil.getVideoPath(), 60 * 60, 300);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        // The listener classes have no fields of their own and act only through the static fields,
        // so they always work on whichever view was stored last.
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener());
        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener());
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener());
        mAliyunVodPlayerView.setOnChangeQualityListener(new MyChangeQualityListener());
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener());
        mAliyunVodPlayerView.setmOnPlayerViewClickListener(new MyPlayViewClickListener());
        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener());
        mAliyunVodPlayerView.setOnUrlTimeExpiredListener(new MyOnUrlTimeExpiredListener());
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener());
        mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickLisener());
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener());
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener());
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekStartListener());
        //打印日志
        mAliyunVodPlayerView.enableNativeLog();
        // The listener set here is where replies for 1001 (save study record) and 1002 (fetch play
        // auth) arrive; these codes must match those passed in saveStatyLog and
        // MyOnTimeExpiredErrorListener.
        model = new ClassModel(mContext);
        model.setViewDataLisener(new ViewDataLisener() {
            @Override
            public void onViewResponse(int requestCode, String result, File file) {
                switch (requestCode) {
                    // The save reply is only logged; playback does not depend on it.
                    case 1001://保存学习记录
                        Log.v("map", "学习记录=" + result);
                        break;
                    case 1002://获取视频播放凭证
                        PlayAuthEntity playAuthEntity = GsonUtil.BeanFormToJson(result, PlayAuthEntity.class);
                        // Only result state "1" applies the new auth; it goes through the
                        // two-argument changePlayVidSource, which keeps the stored vid, so the
                        // fresh auth is paired with the video that expired.
                        if (playAuthEntity.getResultState().equals("1")) {
                            changePlayVidSource(playAuthEntity.getData().getPlayAuth().getPlayAuth(), playAuthEntity.getData().getPlayAuth().getTitle());
                        }
                        break;
                }

            }

            @Override
            public void onViewFailure(int requestCode, int errorCode, IOException ex) {

            }

            @Override
            public void onViewNetWorkError(int requestCode) {

            }
        });
    }

    /**
     * Stores the course and VIP data that saveStatyLog checks; call it before the user can press
     * play, or the check uses whatever was stored earlier.
     */
    public static void setParment(ClassInfoEntity.DataBean.CourseBean courseBean, String vipEndTime, int days) {
        AliyunPlayerVideoUtil.courseBean = courseBean;
        AliyunPlayerVideoUtil.vipEndTime = vipEndTime;
        AliyunPlayerVideoUtil.days = days;
    }

    /**
     * Records url, title and cover but leaves DEFAULT_VID and DEFAULT_AUTH_INFO as they were, so
     * the completion listener rebuilds the last vid source, not this local one.
     */
    public static void changePlayLocalSource(String imgUrl, String url, String title) {
        DEFAULT_URL = url;
        DEFAULT_TITLE = title;
        DEFAULT_COVER_URL = imgUrl;
        //本地播放资源
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(url);
        alsb.setTitle(title);
        AliyunLocalSource localSource = alsb.build();
        mAliyunVodPlayerView.setCoverUri(imgUrl);
        mAliyunVodPlayerView.setLocalSource(localSource);
    }

    /**
     * Stores all four values so completion and auth refresh can rebuild this exact source, then
     * hands the player a vid plus play-auth source at quality "LD".
     */
    public static void changePlayVidSource(String imgUrl, String vid, String authInfo, String title) {
        DEFAULT_VID = vid;
        DEFAULT_TITLE = title;
        DEFAULT_COVER_URL = imgUrl;
        DEFAULT_AUTH_INFO = authInfo;
        AliyunPlayAuth.AliyunPlayAuthBuilder alsb = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        alsb.setVid(vid);
        alsb.setPlayAuth(authInfo);
        alsb.setQuality("LD");
        AliyunPlayAuth aliyunPlayAuth = alsb.build();
        mAliyunVodPlayerView.setAuthInfo(aliyunPlayAuth);
    }

    /**
     * Auth-refresh variant: it swaps in the new auth and title but reuses DEFAULT_VID and leaves
     * the cover as stored, so it only makes sense after the four-argument call has set a vid.
     */
    public static void changePlayVidSource(String authInfo, String title) {
        DEFAULT_AUTH_INFO = authInfo;
        DEFAULT_TITLE = title;
        AliyunPlayAuth.AliyunPlayAuthBuilder alsb = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        alsb.setVid(DEFAULT_VID);
        alsb.setPlayAuth(authInfo);
        alsb.setQuality("LD");
        AliyunPlayAuth aliyunPlayAuth = alsb.build();
        mAliyunVodPlayerView.setAuthInfo(aliyunPlayAuth);
    }

    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {

        @Override
        public void onPrepared() {

        }
    }

    private static class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        @Override
        public void onNetUnConnected() {

        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
        }
    }

    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {

        @Override
        public void onCompletion() {

            // Sets the same vid, auth, title and cover again, so after finishing, the player holds
            // the video just watched, ready to start over.
            changePlayVidSource(DEFAULT_COVER_URL, DEFAULT_VID, DEFAULT_AUTH_INFO, DEFAULT_TITLE);
        }
    }


    private static class MyChangeQualityListener implements IAliyunVodPlayer.OnChangeQualityListener {
        @Override
        public void onChangeQualitySuccess(String finalQuality) {

        }

        @Override
        public void onChangeQualityFail(int code, String msg) {

        }
    }

    private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {
        @Override
        public void onStopped() {

        }
    }

    private static class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {

        @Override
        public void onClick(AliyunScreenMode screenMode, AliyunVodPlayerView.PlayViewType viewType) {
        }
    }

    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {
        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            // The first argument is ignored; only the new mode is kept.
            currentScreenMode = currentMode;
        }
    }

    private static class MyOnUrlTimeExpiredListener implements IAliyunVodPlayer.OnUrlTimeExpiredListener {
        @Override
        public void onUrlTimeExpired(String vid, String quality) {
            // Only logs; getting a new auth is handled by the time-expired error listener below.
            Log.v("map", "MyOnUrlTimeExpiredListener-----");
        }
    }

    public static class MyOnTimeExpiredErrorListener implements IAliyunVodPlayer.OnTimeExpiredErrorListener {

        @Override
        public void onTimeExpiredError() {
            Log.v("map", "MyOnTimeExpiredErrorListener-----");
            // Requests a new play auth for the stored vid; the reply under 1002 in initVideo's
            // listener applies it to the player.
            model.getPalyAuth(1002, DEFAULT_VID);
        }

    }

    private static class RetryExpiredSts implements VidStsUtil.OnStsResultListener {
        @Override
        public void onSuccess(String vid, String akid, String akSecret, String token) {

        }

        @Override
        public void onFail() {
        }
    }

    private static class MyShowMoreClickLisener implements ControlView.OnShowMoreClickListener {
        @Override
        public void showMore() {

        }
    }

    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {

        @Override
        public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState) {
            // Only a press while the player is Prepared saves a log, so presses in any other
            // state, such as resuming from pause, save none.
            if (playerState == IAliyunVodPlayer.PlayerState.Prepared) {
                saveStatyLog();
            }
        }
    }

    private static class MySeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener {

        @Override
        public void onSeekComplete() {

        }
    }

    private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {

        @Override
        public void onSeekStart() {

        }
    }

    /**
     * Saves a study log for the stored course, with its reply arriving under 1001.
     */
    private static void saveStatyLog() {
        // VipCheckUtil.isSave decides from the course, VIP end time and days stored by setParment.
        if (VipCheckUtil.isSave(courseBean, vipEndTime, days)) {
            // A course without an id is skipped, since the save request is keyed by that id.
            if (!TextUtils.isEmpty(courseBean.getId())) {
                model.savePlayLog(1001, courseBean.getId());
            }
        }
    }

}
