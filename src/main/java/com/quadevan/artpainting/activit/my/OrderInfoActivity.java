/*
 * Shows an order's detail screen: a video player header above two tabs, an introduction fragment
 * and a coaching fragment, which are switched by hiding and showing them inside one container.
 * initView reads the intent's "id", sets up the player and opens the first tab, and that id is
 * handed to each fragment as its "id" argument when the fragment is first created. The fullscreen
 * button and onBackPressed share the player's OrientationUtils state. Entering landscape stretches
 * the header and hides the title bar, and leaving it restores the 250dp header. Public methods let
 * other code set the title, load a video and reach the content layout, and onDestroy releases the
 * player.
 */
package com.quadevan.artpainting.activit.my;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.slideback.util.SlideBackUtil;
import com.lorleria.qyuilib.util.DisplayUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.vip.entity.DownLoadEntity;
import com.quadevan.artpainting.fragment.my.OederCoachFragment;
import com.quadevan.artpainting.fragment.my.OederIntroduceFragment;
import com.quadevan.artpainting.view.DetailsVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 配套订单详情
 */
public class OrderInfoActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    AppTitleBar title_bar;
    @BindView(R.id.ct_jieshao)
    CheckedTextView ct_jieshao;
    @BindView(R.id.jieshao_line)
    View jieshao_line;
    @BindView(R.id.ct_fudao)
    CheckedTextView ct_fudao;
    @BindView(R.id.fudao_line)
    View fudao_line;
    @BindView(R.id.video_view)
    DetailsVideo mVideoView;
    @BindView(R.id.re_head_parent)
    RelativeLayout re_head_parent;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;
    /**
     * Taken from the intent extra "id" and copied into each new tab fragment's arguments; initData
     * checks it for null or empty.
     */
    private String id;
    private FragmentManager fragmentManager;
    /**
     * Cached tab fragments, re-read by tag on every showFragment call; each stays null until its
     * tab has been added.
     */
    private OederIntroduceFragment introduceFragment;
    private OederCoachFragment coachFragment;
    /**
     * Holds the player's portrait or landscape state. It is only created in InitVideo, so
     * onBackPressed and onDestroy depend on InitVideo having run.
     */
    private OrientationUtils orientationUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_info;
    }

    private List<DownLoadEntity> test = new ArrayList<>();
    private List<String> test2 = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        id = getIntent().getStringExtra("id");
        setStatusBarStyle(title_bar, true);
        // This is a static field, so the value stays set after this activity finishes.
        SlideBackUtil.isNeedSlideBack = false;

        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager holds both tabs again, so showFragment hides them.
        introduceFragment = (OederIntroduceFragment) fragmentManager.findFragmentByTag("introduce");
        coachFragment = (OederCoachFragment) fragmentManager.findFragmentByTag("coach");

        InitVideo();

        // Always opens the introduction tab first, including after recreation.
        showFragment(1);
    }

    public void setTitle(String title) {
        title_bar.setTitleMainText(title);
    }

    private void InitVideo() {
        // A static setting in the player library, so it is not limited to this player.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // The back button is only needed in landscape. It starts hidden, and the fullscreen
        // handler and onBackPressed toggle it.
        mVideoView.getBackButton().setVisibility(View.GONE);
        mVideoView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //设置背景色
        mVideoView.setBackgroundColor(Color.BLACK);
        mVideoView.getTitleTextView().setVisibility(View.GONE);

        orientationUtils = new OrientationUtils(this, mVideoView);
        //设置全屏按键功能
        mVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    re_head_parent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    title_bar.setVisibility(View.GONE);
                    mVideoView.getBackButton().setVisibility(View.VISIBLE);
                } else {
                    re_head_parent.getLayoutParams().height = DisplayUtil.dip2px(250);
                    title_bar.setVisibility(View.VISIBLE);
                    mVideoView.getBackButton().setVisibility(View.GONE);
                }
                orientationUtils.resolveByClick();
            }
        });
        mVideoView.setIsTouchWiget(true);
    }

    /**
     * Loads the stream URL with caching while playing and an empty title, and shows img as the
     * cover with ic_stub as its placeholder.
     */
    public void VidoePlay(String img, String url) {
        mVideoView.setUp(url, true, "");
        //增加封面
        mVideoView.loadCoverImage(img, R.drawable.ic_stub);
    }

    public ContentLayout getContentView() {
        return content_layout;
    }

    @Override
    protected void initData() {
        super.initData();
        // Returns after the toast and leaves the screen open; nothing below runs without an id.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast("该课程信息异常", Toast.LENGTH_SHORT);
            return;
        }



        List<String>test = new ArrayList<>();
        for (int i=0;i<3;i++){
            test.add(i+"");
            test2.add("http://www.people.com.cn/mediafile/pic/20150702/38/11198549743134125162.jpg");
        }

        this.test.add(new DownLoadEntity(true,30));
        for (int i=0;i<3;i++){
            this.test.add(new DownLoadEntity(false,30));
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
    }

    @OnClick({R.id.ll_jieshao, R.id.ll_fudao, R.id.ll_left_btn, R.id.ll_right_btn})
    public void OnClick(View view) {
        // Tab clicks keep the underline and checked state of both tabs in step, so one tab looks
        // selected, and then swap the fragment.
        switch (view.getId()) {
            case R.id.ll_jieshao:
                jieshao_line.setVisibility(View.VISIBLE);
                ct_jieshao.setChecked(true);
                ct_fudao.setChecked(false);
                fudao_line.setVisibility(View.GONE);
                showFragment(1);
                break;
            case R.id.ll_fudao:
                jieshao_line.setVisibility(View.GONE);
                ct_jieshao.setChecked(false);
                ct_fudao.setChecked(true);
                fudao_line.setVisibility(View.VISIBLE);
                showFragment(2);
                break;
            // Reuses onBackPressed, so this button also leaves landscape before closing the
            // screen.
            case R.id.ll_left_btn:
                onBackPressed();
                break;
            case R.id.ll_right_btn:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            re_head_parent.getLayoutParams().height = DisplayUtil.dip2px(250);
            title_bar.setVisibility(View.VISIBLE);
            orientationUtils.resolveByClick();
            mVideoView.getBackButton().setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared player before the orientation listener is removed.
        GSYVideoManager.releaseAllVideos();
        orientationUtils.releaseListener();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (introduceFragment != null) {
            transaction.hide(introduceFragment);
        }
        if (coachFragment != null) {
            transaction.hide(coachFragment);
        }
    }

    /**
     * 显示所选的Fragment
     *
     * @param index
     */
    private void showFragment(int index) {
        // Every call hides both tabs, then looks up the chosen one by tag so that a fragment
        // restored by the system is reused; a new one is added only when the tag is missing. For
        // example, indexes 1, 2, 1 in turn add introduce, then hide it and add coach, then hide
        // coach and show the found introduce. Any index other than 1 or 2 leaves the transaction
        // uncommitted, so nothing changes.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);

        switch (index) {
            case 1:
                final String tag1 = "introduce";
                introduceFragment = (OederIntroduceFragment) fragmentManager.findFragmentByTag(tag1);
                if (introduceFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    introduceFragment = new OederIntroduceFragment();
                    introduceFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.content_view, introduceFragment, tag1);
                } else {
                    fragmentTransaction.show(introduceFragment);
                }
                fragmentTransaction.commit();
                break;
            case 2:
                final String tag2 = "coach";
                coachFragment = (OederCoachFragment) fragmentManager.findFragmentByTag(tag2);
                if (coachFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    coachFragment = new OederCoachFragment();
                    coachFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.content_view, coachFragment, tag2);
                } else {
                    fragmentTransaction.show(coachFragment);
                }
                fragmentTransaction.commit();
                break;
        }
    }
}
