/*
 * Plays one video from the intent extras in a DetailsVideo player that can go fullscreen, turning
 * the screen to landscape as soon as the view is set up. The cover is either the given first-frame
 * image or a thumbnail taken from the video. OrientationUtils handles rotation for the fullscreen
 * button, the back button and the system back key. When an indentId is supplied, ClassModel
 * records a play log; the reply is only logged.
 */
package com.quadevan.artpainting.activit.vip;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.slideback.util.SlideBackUtil;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.model.ClassModel;
import com.quadevan.artpainting.view.DetailsVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.io.IOException;

public class PlayVideoActivity extends BaseActivity implements ViewDataLisener{
    @BindView(R.id.video_view)
    DetailsVideo mVideoView;
    private  String videoPath;
    private  String cavePath;
    private  OrientationUtils orientationUtils;
    private ClassModel model;
    private  String indentId;
    private  String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }


    @Override
    protected void initView() {
        super.initView();
        model =new ClassModel(this);
        // A static flag, so turning off swipe-back is not limited to this instance.
        SlideBackUtil.isNeedSlideBack = false;//关闭滑动返回
        setStatusBarStyle(false);
        cavePath =getIntent().getStringExtra("firstFrame");
        videoPath =getIntent().getStringExtra("short_video");
        indentId =getIntent().getStringExtra("indentId");
        title =getIntent().getStringExtra("title");
        mVideoView.getBackButton().setVisibility(View.VISIBLE);
        mVideoView.setBackgroundColor(Color.BLACK);
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // The title falls back to an empty string when the extra is missing.
        mVideoView.setUp(videoPath, true,TextUtils.isEmpty(title)? "" : title);
        if(TextUtils.isEmpty(cavePath)){
            // Without a first-frame image the video's own frame is the cover.
            ImageView cover = new ImageView(this);
            // The thumbnail is read from the video path on this thread; createVideoThumbnail
            // returns null if the file cannot be decoded, which leaves the cover blank.
            cover.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
            mVideoView.setThumbImageView(cover);
        }else {
            mVideoView.loadCoverImage( cavePath, R.drawable.ic_stub);
        }
        orientationUtils = new OrientationUtils(this, mVideoView);//外部辅助的旋转，帮助全屏
        //设置全屏
        mVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        // The first toggle at startup switches to landscape; later taps on the fullscreen button
        // switch back and forth.
        orientationUtils.resolveByClick();//直接横屏
        mVideoView.setIsTouchWiget(true);//是否可以滑动界面改变进度，声音等
        //设置返回按键功能
        mVideoView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mVideoView.startPlayLogic();
    }

    @Override
    protected void initData() {
        super.initData();
        if(!TextUtils.isEmpty(indentId)){
            // Request code 1. onViewResponse only logs the reply, and failures are ignored.
            model.savePlayLog(1,indentId);
        }

    }


    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放掉所有
        GSYVideoManager.releaseAllVideos();
        // Releasing the orientation listener here keeps it from acting after the activity is gone.
        orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            orientationUtils.resolveByClick();
        }else {
            super.onBackPressed();
        }

    }



    @Override
    public void onViewResponse(int requestCode, String response, File file) {
        Log.v("map","response="+response);
    }

    @Override
    public void onViewFailure(int requestCode, int errorCode, IOException e) {

    }

    @Override
    public void onViewNetWorkError(int requestCode) {

    }
}
