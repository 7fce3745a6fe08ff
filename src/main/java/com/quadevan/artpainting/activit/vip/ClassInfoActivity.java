/*
 * Shows a course's detail screen: an Aliyun video player above two tabs, an introduction tab and a
 * coaching tab, each a fragment that is added on first use and then only hidden or shown. The
 * introduction fragment holds the course data: the play-button handler, the download button and
 * getDownloadData all read its course bean, catalog and VIP dates. initView therefore shows tab 1
 * before any of them can run. Playback and download are both gated by a login or VIP check, and
 * then by a stored Wi-Fi-only preference compared with the current network. Download rows come
 * from the catalog and are merged with cached records and the downloader's live status.
 */
package com.quadevan.artpainting.activit.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.network.NetWorkStatusUtil;
import com.lorleria.qyuilib.permission.PermissionListener;
import com.lorleria.qyuilib.permission.PermissionUtil;
import com.lorleria.qyuilib.slideback.util.SlideBackUtil;
import com.lorleria.qyuilib.util.AppUtil;
import com.lorleria.qyuilib.util.DisplayUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.activit.vip.entity.DownLoadEntity;
import com.quadevan.artpainting.aliyun.view.download.DownloadDataProvider;
import com.quadevan.artpainting.aliyun.widget.AliyunScreenMode;
import com.quadevan.artpainting.aliyun.widget.AliyunVodPlayerView;
import com.quadevan.artpainting.dialog.DownLoadDialog;
import com.quadevan.artpainting.entity.ClassListEntity;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.fragment.vip.CoachFragment;
import com.quadevan.artpainting.fragment.vip.IntroduceFragment;
import com.quadevan.artpainting.util.DownloadCacheUtil;
import com.quadevan.artpainting.util.classinfo.AliyunPlayerVideoUtil;
import com.quadevan.artpainting.util.classinfo.DownloadUtil;
import com.quadevan.artpainting.util.classinfo.VipCheckUtil;
import com.quadevan.artpainting.info.Contents;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    AppTitleBar title_bar;

    /**
     * Label and underline of the introduction tab; OnClick always switches them together with
     * ct_fudao and fudao_line, so the clicked tab is checked and underlined and the other is not.
     */
    @BindView(R.id.ct_jieshao)
    CheckedTextView ct_jieshao;
    @BindView(R.id.jieshao_line)
    View jieshao_line;
    @BindView(R.id.ct_fudao)
    CheckedTextView ct_fudao;
    @BindView(R.id.fudao_line)
    View fudao_line;

    @BindView(R.id.video_view)
    AliyunVodPlayerView mAliyunVodPlayerView;

    @BindView(R.id.content_layout)
    ContentLayout content_layout;


    /**
     * Refreshed from the FragmentManager by tag inside showFragment; coachFragment stays null
     * until tab 2 is first opened.
     */
    private IntroduceFragment introduceFragment;
    private CoachFragment coachFragment;
    private FragmentManager fragmentManager;
    /**
     * Taken from the launching Intent's "id" and "type" extras; id is passed on as the "id"
     * argument of both fragments.
     */
    private String id,type;
    private DownloadUtil downloadUtil;
    /**
     * Chooses the play-button gate: while true only a stored login token is needed; after
     * setFisrt(false), VipCheckUtil decides instead.
     */
    private boolean isFisrt =true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_info;
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        super.initView();
        // Created first, so changePlayVidSource and startDownLoad always find a DownloadUtil to
        // pass auth info to.
        downloadUtil=new DownloadUtil(this);
        id = getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");
        setStatusBarStyle(title_bar, true);
        // Assigned through the class rather than an instance, so the value is shared beyond this
        // activity.
        SlideBackUtil.isNeedSlideBack = false;
        fragmentManager = getSupportFragmentManager();
        AliyunPlayerVideoUtil.initVideo(this, mAliyunVodPlayerView);
        // Adds the introduction fragment at once, so introduceFragment is non-null before the play
        // and download handlers dereference it.
        showFragment(1);


        // The app's file directories are created now if the storage permissions are already held,
        // or else in the grant callback; on denial nothing is created.
        if (PermissionUtil.hasPermissions(this, PermissionUtil.file_permissions)) {
            AppUtil.CreateFilePath();
        } else {
            PermissionUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    AppUtil.CreateFilePath();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, PermissionUtil.file_permissions);
        }


    }


    /**
     * Returns the raw "type" extra, which is null when the launcher did not pass one.
     */
    public String getType(){
        return type;
    }


    /**
     * Passing false moves the play button from the login-only gate to the VIP gate.
     */
    public void setFisrt(boolean fisrt) {
        isFisrt = fisrt;
    }

    /**
     * Switches the player to another video and also hands watchCount to downloadUtil through the
     * same auth-info setter that startDownLoad uses.
     */
    public void changePlayVidSource(String vid,String name,String watchCount,String time){
        AliyunPlayerVideoUtil.changePlayVidSource(vid,name,watchCount,time);
        downloadUtil.setAuthInfo(watchCount);
    }


    /**
     * Exposes the ContentLayout whose load-error click addLisener wires to the login screen.
     */
    public ContentLayout getContentView(){
        return content_layout;
    }



    /**
     * Auth info is set first, so this download uses the value given here rather than one left
     * behind by changePlayVidSource.
     */
    public void startDownLoad(List<DownLoadEntity> downLoadEntityList,String auth_info){
        downloadUtil.setAuthInfo(auth_info);
        downloadUtil.startDownLoad(downLoadEntityList);
    }

    @Override
    protected void initData() {
        super.initData();

        // Only warns when the id extra is missing or empty; setup carries on, and the fragments
        // receive that id unchanged.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast("该课程信息异常", 0);
        }

    }

    @Override
    protected void addLisener() {
        super.addLisener();

        // Runs the base error handling first, then opens LoginActivity only when the error says
        // login is needed.
        content_layout.setOnContentStatuLisener(new ContentLayout.OnContentStautClickLisener() {
            @Override
            public void OnLoadErrorClick(boolean needLogin) {
                super.OnLoadErrorClick(needLogin);
                if (needLogin) {
                    mystartActivity(LoginActivity.class);
                }
            }
        });

        // Replaces the player's own play/pause click, so switchPlayerState is reached only after
        // the checks below pass.
        mAliyunVodPlayerView.getControlView().getPlayStateBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both values are read fresh on each click, so a network change or a new
                // preference applies to the next tap.
                int status =NetWorkStatusUtil.getNetWorkStates(ClassInfoActivity.this);
                // isWifi is the Wi-Fi-only preference, which defaults to false. For example, with
                // the preference true, status 2 toggles playback and any other status shows the
                // settings toast instead.
                boolean isWifi= (boolean) SharedPreferencesUtils.getParam("isWifi",false);
                if (isFisrt){
                    // An empty token means the user is logged out, so they are sent to login
                    // instead of playing.
                    if (!TextUtils.isEmpty((String) SharedPreferencesUtils.getParam("token",""))){
                        if (isWifi){
                            // 2 = Wi-Fi connection
                            if (status == 2) {
                                mAliyunVodPlayerView.switchPlayerState();
                            }else {
                                ToastUtils.showToast("请到个人中心设置",0);
                                return;
                            }
                        }else {
                            mAliyunVodPlayerView.switchPlayerState();
                        }
                    }else {
                        mystartActivity(LoginActivity.class);
                    }
                }else {
                    // VIP path; it dereferences introduceFragment. When VipCheckUtil rejects the
                    // user, this handler does nothing more.
                    if (VipCheckUtil.isEnable(ClassInfoActivity.this,introduceFragment.getCourseBean(),introduceFragment.getVipEndTime(),introduceFragment.getDays())){
                        if (isWifi){
                            if (status == 2) {
                                mAliyunVodPlayerView.switchPlayerState();
                            }else {
                                ToastUtils.showToast("请到个人中心设置",0);
                                return;
                            }
                        }else {
                            mAliyunVodPlayerView.switchPlayerState();
                        }
                    }
                }





            }
        });


    }


    /**
     * A single handler serves all four views bound in ClassInfoActivity_ViewBinding.
     */
    @OnClick({R.id.ll_jieshao, R.id.ll_fudao, R.id.ll_left_btn, R.id.ll_right_btn})
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.ll_left_btn:
                onBackPressed();
                break;
            case R.id.ll_right_btn:

                // A null result means no user id is stored and is treated as logged out. An empty
                // list means the course has no catalog; getDownloadData has already shown a toast,
                // so the click just ends.
                List<DownLoadEntity> downloadList = getDownloadData();
                if (downloadList==null){
                    mystartActivity(LoginActivity.class);
                    return;
                }

                if (downloadList.size() <= 0) {
                    return;
                }

                // The VIP check runs before the network check, so users who fail it never see the
                // Wi-Fi toast.
                if (!VipCheckUtil.isEnable(this,introduceFragment.getCourseBean(),introduceFragment.getVipEndTime(),introduceFragment.getDays())){
                    return;
                }



                int status =NetWorkStatusUtil.getNetWorkStates(this);
                boolean isWifi= (boolean) SharedPreferencesUtils.getParam("isWifi",false);
                // The same Wi-Fi-only rule as the play button: the dialog opens on Wi-Fi, or at
                // any time when the preference is off.
                if (isWifi){
                    if (status== 2){
                        DownLoadDialog.Show(this,downloadList);
                    }else {
                        ToastUtils.showToast("请到个人中心设置",0);
                        return;
                    }
                }else {
                    DownLoadDialog.Show(this,downloadList);
                }
                break;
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
        }
    }


    @Override
    public void onBackPressed() {
        // In full screen, back only shrinks the player; in small mode it closes the screen. Any
        // other value of currentScreenMode makes back do nothing.
        if (AliyunPlayerVideoUtil.currentScreenMode == AliyunScreenMode.Full) {
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
        } else if (AliyunPlayerVideoUtil.currentScreenMode == AliyunScreenMode.Small) {
            ClassInfoActivity.this.finish();
        }
    }

    /**
     * VipCheckUtil starts the VIP and pay screens from this activity; the introduce tab refreshes on
     * their result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 is forwarded, and only to introduceFragment; every other result
        // stops at the base class.
        if (requestCode == 102) {
            introduceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The field is nulled after destroying the player, so the null-guarded calls in onResume,
        // onStop and updatePlayerViewMode skip it afterwards.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }


    }


    /**
     * Hides whichever fragments exist, so the one shown next is the only one visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (introduceFragment != null)
            transaction.hide(introduceFragment);
        if (coachFragment != null)
            transaction.hide(coachFragment);

    }

    /**
     * Finding by tag first reuses a fragment the FragmentManager already holds instead of adding a
     * duplicate under the same tag. A type other than 1 or 2 hides nothing, because the
     * transaction is never committed.
     */
    private void showFragment(int type) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (type) {
            case 1:
                introduceFragment = (IntroduceFragment) fragmentManager.findFragmentByTag("introduce");
                if (introduceFragment == null) {
                    Bundle bundel = new Bundle();
                    bundel.putString("id", id);
                    introduceFragment = new IntroduceFragment();
                    introduceFragment.setArguments(bundel);
                    transaction.add(R.id.content_view, introduceFragment, "introduce");

                } else {
                    transaction.show(introduceFragment);
                }

                transaction.commit();

                break;
            case 2:
                coachFragment = (CoachFragment) fragmentManager.findFragmentByTag("coach");
                if (coachFragment == null) {

                    Bundle bundel = new Bundle();
                    bundel.putString("id", id);
                    coachFragment = new CoachFragment();
                    coachFragment.setArguments(bundel);
                    transaction.add(R.id.content_view, coachFragment, "coach");
                } else {
                    transaction.show(coachFragment);
                }
                transaction.commit();
                break;
        }

    }

    /**
     * Returns null when no user id is stored. Returns an empty list, after a toast, when the
     * course bean or catalog is missing or empty. Otherwise it returns one row per catalog
     * section, in catalog order.
     */
    private List<DownLoadEntity> getDownloadData() {


        String userId = (String) SharedPreferencesUtils.getParam("id", "");

        if (TextUtils.isEmpty(userId)){
            return null;
        }

        List<DownLoadEntity> downLoadEntityList = new ArrayList<>();
        if (introduceFragment.getCourseBean() == null || introduceFragment.getCatalog() == null || introduceFragment.getCatalog().size() <= 0) {

            ToastUtils.showToast("该课程暂无章节目录", 0);

        } else {
            int length = introduceFragment.getCatalog().size();

            // The cached download records for this user and course, used below to restore each
            // section's progress.
            List<DownloadCacheEntity> downloadCacheEntityList= DownloadCacheUtil.getInstence(this).getCacheByIdList(userId,introduceFragment.getCourseBean().getId());

            for (int i = 0; i < length; i++) {
                DownLoadEntity downLoadEntity=new DownLoadEntity();
                downLoadEntity.setTag(introduceFragment.getCatalog().get(i).getId());
                downLoadEntity.setItemName(introduceFragment.getCatalog().get(i).getName());
                downLoadEntity.setCourseId(introduceFragment.getCatalog().get(i).getCourseId());
                downLoadEntity.setUserId(userId);
                downLoadEntity.setVideoUrl(introduceFragment.getCatalog().get(i).getVideo());
                downLoadEntity.setTypeOneId(introduceFragment.getCourseBean().getTypeOneId());
                downLoadEntity.setTypeTwoId(introduceFragment.getCourseBean().getTypeTwoId());
                downLoadEntity.setTypeOneName(introduceFragment.getCourseBean().getTypeOneName());
                downLoadEntity.setTypeTwoName(introduceFragment.getCourseBean().getTypeTwoName());
                downLoadEntity.setSectionId(introduceFragment.getCatalog().get(i).getId());
                downLoadEntity.setCourseCount(introduceFragment.getCourseBean().getItemNum());
                // The course image path is relative, so SERVICE_IP is prefixed to form the full
                // address.
                downLoadEntity.setCourseImage(Contents.SERVICE_IP+introduceFragment.getCourseBean().getImg());
                downLoadEntity.setStudyCount(introduceFragment.getCourseBean().getIndentNum());
                downLoadEntity.setCourseName(introduceFragment.getCourseBean().getCourseName());
                downLoadEntity.setCourseIntroduce(introduceFragment.getCourseBean().getDescription());
                downLoadEntity.setTeacherName(introduceFragment.getCourseBean().getTeacherName());
                downLoadEntity.setIndentId(introduceFragment.getCourseBean().getIndentId());
                downLoadEntity.setVipEndTime(introduceFragment.getVipEndTime());
                downLoadEntity.setPayTime(introduceFragment.getCourseBean().getPayTime());
                // The prices become strings by concatenation with an empty string.
                downLoadEntity.setPriceVip(introduceFragment.getCourseBean().getPriceVip()+"");
                downLoadEntity.setPriceCommon(introduceFragment.getCourseBean().getPriceCommon()+"");
                // These are the defaults for a section with no cache record: unchecked, status 100
                // and progress 0. The status is the same value getDownLoadStatus returns when
                // nothing matches.
                downLoadEntity.setCheck(false);
                downLoadEntity.setStatus(100);
                downLoadEntity.setProgress(0);

                // Cache records are matched to the section by section id; a matching record
                // overrides status, total, file path, progress and download id. If several match,
                // the last one wins.
                if (downloadCacheEntityList!=null && downloadCacheEntityList.size()>0){
                    for (int j=0;j<downloadCacheEntityList.size();j++){
                        if (introduceFragment.getCatalog().get(i).getId().equals(downloadCacheEntityList.get(j).getSectionId())){
                            // The record's video URL is passed as the vid to look up. Check is set
                            // for any status except -3, which getDownLoadStatus gives for a
                            // completed download.
                            int tmpStatus=getDownLoadStatus(downloadCacheEntityList.get(j).getVideoUrl());
                            if (tmpStatus==-3){
                                downLoadEntity.setCheck(false);
                            }else {
                                downLoadEntity.setCheck(true);
                            }
                            downLoadEntity.setStatus(tmpStatus);
                            downLoadEntity.setTotal(downloadCacheEntityList.get(j).getTotal());
                            downLoadEntity.setTargetFilePath(downloadCacheEntityList.get(j).getCachePath());
                            downLoadEntity.setProgress(downloadCacheEntityList.get(j).getSchedule());
                            downLoadEntity.setDownloadId(downloadCacheEntityList.get(j).getDownloadId());
                        }
                    }
                }

                downLoadEntityList.add(downLoadEntity);
            }
            return  downLoadEntityList;
        }

        return  downLoadEntityList;


    }


    /**
     * Maps the downloader's status for the first entry whose vid equals id: Complete gives -3,
     * Error gives -1, Start or Prepare gives 3, and Stop, Wait, Idle or anything else gives -2. It
     * returns 100 when the list is empty or no vid matches.
     */
    private int getDownLoadStatus(String id) {
        int tmpStatus = 100;
        List<AliyunDownloadMediaInfo> allDownloadMediaInfo = DownloadDataProvider.getSingleton(this).getAllDownloadMediaInfo();
        if (null != allDownloadMediaInfo && allDownloadMediaInfo.size() > 0) {

            AliyunDownloadMediaInfo.Status status = null;
            for (int i=0;i<allDownloadMediaInfo.size();i++){
                if (allDownloadMediaInfo.get(i).getVid().equals(id)){
                    status= allDownloadMediaInfo.get(i).getStatus();
                    break;
                }
            }


            if (status != null) {
                if (status == AliyunDownloadMediaInfo.Status.Complete) {
                    tmpStatus = -3;
                } else if (status == AliyunDownloadMediaInfo.Status.Stop) {
                    tmpStatus = -2;
                } else if (status == AliyunDownloadMediaInfo.Status.Wait) {
                    tmpStatus = -2;
                } else if (status == AliyunDownloadMediaInfo.Status.Error) {
                    tmpStatus = -1;
                } else if (status == AliyunDownloadMediaInfo.Status.Start) {
                    tmpStatus = 3;
                } else if (status == AliyunDownloadMediaInfo.Status.Prepare) {
                    tmpStatus = 3;
                } else if (status == AliyunDownloadMediaInfo.Status.Idle) {
                    tmpStatus = -2;
                }else {
                    tmpStatus = -2;
                }
            }
        }

        return tmpStatus;

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the orientation layout on every resume, so the player size and title bar
        // match the current orientation even if it changed while the screen was away.
        updatePlayerViewMode();

        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updatePlayerViewMode();

    }

    /**
     * 播放器视图模式更新
     */
    private void updatePlayerViewMode() {
        // The cast requires the player's parent to be a LinearLayout. Portrait gives a 250dp-high,
        // full-width player with the title bar shown; landscape fills the screen and hides the
        // title bar. Other orientations are left unchanged.
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //应用运行时，确保状态栏的显示
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                //竖屏
                //设置view的布局，宽高
                LinearLayout.LayoutParams aliyunVodPlayerViewParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliyunVodPlayerViewParams.height = DisplayUtil.dip2px(250);
                aliyunVodPlayerViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                title_bar.setVisibility(View.VISIBLE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //设置view的布局，宽高
                LinearLayout.LayoutParams aliyunVodPlayerViewParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliyunVodPlayerViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                aliyunVodPlayerViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                title_bar.setVisibility(View.GONE);
            }
        }
    }





}
