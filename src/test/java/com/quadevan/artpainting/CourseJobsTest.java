/*
 * Drives the VIP course tab of the main screen and the course page by taps, against the server the
 * base class runs, and checks what each screen shows and starts. The tab tests cover category
 * filters, paging by drag, and a retry after a lost network. The course-page tests cover lesson
 * access by login, purchase or VIP, the player's screen modes, collecting, sharing, and caching
 * lessons to disk. Paid paths go through the real pay screens: a free purchase through payFree,
 * and a VIP plan through a static payer hook on PayTask whose answer the test sets. Screens
 * started by another are read back from the shadow's started intents, then launched or handed
 * results by hand.
 */
package com.quadevan.artpainting;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.alipay.sdk.app.PayTask;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lorleria.qyuilib.util.AppUtil;
import com.lorleria.qyuilib.util.DisplayUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.activit.my.BayVipActivity;
import com.quadevan.artpainting.activit.my.DredgeVipActivity;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.activit.vip.PayActivity;
import com.quadevan.artpainting.aliyun.widget.AliyunVodPlayerView;
import com.quadevan.artpainting.entity.ClassListEntity;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.entity.DownloadIndexEntity;
import com.quadevan.artpainting.fragment.main.VipFragment;
import com.quadevan.artpainting.fragment.vip.CoachFragment;
import com.quadevan.artpainting.fragment.vip.IntroduceFragment;
import com.quadevan.artpainting.util.DownloadCacheUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP course tab and the course page: lessons, playing, collect, share and caching lessons. */
public class CourseJobsTest extends CourseScreens {

    @Test
    public void vipTabFiltersPagesAndOpensACourse() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main.getWindow().getDecorView(), "VIP课程");
        VipFragment vip = (VipFragment) main.getSupportFragmentManager().findFragmentByTag("vip");
        View root = vip.getView();
        RecyclerView courses = root.findViewById(R.id.recycler);
        // The first page holds ten courses; waitFor spins until the list has loaded them.
        waitFor(() -> names(courses).size() == 10);
        assertEquals("素描基础入门", names(courses).get(0));

        // Picking the 原画 category narrows the list to two courses and fills the sub-category list;
        // a sub-category narrows it further to one.
        click(root.findViewById(R.id.parent_recycler), "原画");
        waitFor(() -> names(courses).size() == 2);
        assertEquals("[全部, 角色原画, 场景原画]", texts(root.findViewById(R.id.child_recycler)).toString());
        click(root.findViewById(R.id.child_recycler), "场景原画");
        waitFor(() -> names(courses).equals(java.util.Collections.singletonList("场景概念设计")));

        click(root.findViewById(R.id.parent_recycler), "全部");
        waitFor(() -> names(courses).size() == 10);
        // From the last row, dragging the refresh view up loads the next page, which adds two
        // courses for twelve; a second drag adds nothing, so twelve is the whole list.
        courses.scrollToPosition(9);
        idle();
        drag(root.findViewById(R.id.refresh), -400);
        waitFor(() -> names(courses).size() == 12);
        drag(root.findViewById(R.id.refresh), -400);
        idle();
        assertEquals(12, names(courses).size());
        // Dragging down from the top refreshes and cuts the list back to the first page of ten.
        courses.scrollToPosition(0);
        idle();
        drag(root.findViewById(R.id.refresh), 400);
        waitFor(() -> names(courses).size() == 10);

        // Tapping a course opens its page with the course id as the id extra.
        tap(courses.findViewHolderForAdapterPosition(0).itemView);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c01", open.getStringExtra("id"));

        // The tab's requests need no login, so the stand-in never answers them 401; the model hands
        // a 401 to the fragment this way.
        vip.onViewFailure(2, 401, null);
        // The failure view offers a login, and tapping it starts the login screen.
        click(root, "请登陆");
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void aRetriedVipTabKeepsTheChosenSubtypeChecked() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main.getWindow().getDecorView(), "VIP课程");
        View root = main.getSupportFragmentManager().findFragmentByTag("vip").getView();
        RecyclerView courses = root.findViewById(R.id.recycler);
        waitFor(() -> names(courses).size() == 10);
        click(root.findViewById(R.id.parent_recycler), "原画");
        waitFor(() -> names(courses).size() == 2);
        click(root.findViewById(R.id.child_recycler), "场景原画");
        waitFor(() -> names(courses).size() == 1);
        // The active network is set to none only for the pull-down refresh, so that refresh fails
        // into the 网络异常 view; it is restored before the retry so the retry's request can go out.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(root.findViewById(R.id.refresh), 400);
        shadowOf(cm).setActiveNetworkInfo(online);
        // The retry reloads with the sub-category still chosen: the single scene course comes
        // back, 场景原画 stays checked and 全部 does not.
        click(root, "网络异常");
        waitForReplies();
        assertEquals("[场景概念设计]", names(courses).toString());
        assertTrue(((CheckedTextView) find(root.findViewById(R.id.child_recycler), "场景原画")).isChecked());
        assertFalse(((CheckedTextView) find(root.findViewById(R.id.child_recycler), "全部")).isChecked());
    }

    @Test
    public void coursePageShowsTheCourseItsLessonsAndTwoTabs() throws Exception {
        // The expiry code set here reaches the page and is read back through intro.getDays()
        // below.
        server.setCodes("课程过期时间", "30");
        signIn(ACCOUNT, "123456");
        ClassInfoActivity page = open("c13");
        IntroduceFragment intro = intro(page);
        View v = intro.getView();
        assertEquals("游戏角色原画", text(v, R.id.tv_kecheng_name));
        // The header counts the three lessons that the lesson list below names, the first marked
        // as a free trial.
        assertEquals("选集 共3课时", text(v, R.id.tv_jishu));
        assertEquals("单价：¥399.0", text(v, R.id.tv_jiage));
        assertEquals("会员：¥299.0", text(v, R.id.tv_huiyuan_jiage));
        assertTrue(html(v).contains("游戏角色原画") && html(v).contains("老师"));
        assertEquals("[第1节（免费试学）, 第2节, 第3节]", texts(v.findViewById(R.id.recycler)).toString());
        assertEquals(30, intro.getDays());
        // Both the buy row and the VIP row show for this signed-in account on c13.
        assertTrue(shown(v, R.id.re_goumai) && shown(v, R.id.re_huiyuan));

        // The tab buttons swap the two fragments by hiding one and showing the other, and the
        // checked tab label follows.
        tap(page.findViewById(R.id.ll_fudao));
        idle();
        CoachFragment coach = (CoachFragment) page.getSupportFragmentManager().findFragmentByTag("coach");
        waitFor(() -> html(coach.getView()).contains("课后辅导"));
        assertTrue(intro.isHidden() && !coach.isHidden());
        assertTrue(((CheckedTextView) page.findViewById(R.id.ct_fudao)).isChecked());
        tap(page.findViewById(R.id.ll_jieshao));
        idle();
        assertTrue(!intro.isHidden() && coach.isHidden());
        assertTrue(((CheckedTextView) page.findViewById(R.id.ct_jieshao)).isChecked());
    }

    @Test
    public void lessonOneNeedsALoginAndTheOthersOfferVipOrTheCourse() throws Exception {
        // Without a login, even the first lesson's play button leads to the login screen.
        ClassInfoActivity page = open("c13");
        tap(playButton(page));
        assertEquals(LoginActivity.class.getName(), started(page));

        signIn(ACCOUNT, "123456");
        tap(playButton(page));
        // Signed in, the first lesson plays without a purchase.
        assertEquals(IAliyunVodPlayer.PlayerState.Started, player(page).getPlayerState());

        // Another lesson is refused with an offer of the course or of VIP.
        tapLesson(page, 1);
        assertEquals("想要缓存或观看视频需要购买该课程或者购买VIP", dialogText(R.id.tv_content));
        click(dialogView(), "购买课程");
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("c13", pay.getStringExtra("id"));
        // The pay screen gets the course's single price of 399.0, not the member price.
        assertEquals(399.0, pay.getDoubleExtra("pice", 0), 0);
        tapLesson(page, 2);
        click(dialogView(), "开通VIP");
        assertEquals(DredgeVipActivity.class.getName(), started(page));
        // Playing the first lesson left no study log; in the next test, playing as a running VIP
        // records one.
        assertEquals(0, studyLogs().size());
    }

    @Test
    public void aRunningVipPlaysAndPressingPlayRecordsAStudyLog() throws Exception {
        signIn(ACCOUNT, "123456");
        ClassInfoActivity page = open("c01");
        tapLesson(page, 1);
        click(dialogView(), "开通VIP");
        Intent toVip = shadowOf(page).getNextStartedActivity();
        // The VIP screen is launched by hand from the captured intent, and its buy button leads on
        // to the plan list.
        Activity dredge = AppStart.start(toVip);
        tap(dredge.findViewById(R.id.tv_bay));
        BayVipActivity bay = (BayVipActivity) next(dredge);
        RecyclerView plans = bay.findViewById(R.id.recycler);
        // The empty list's row stands at position 0 until the plans come.
        waitFor(() -> plans.findViewHolderForAdapterPosition(0) != null
                && plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_iamge) != null);
        tap(plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_iamge));
        // PayTask's static payer answers the payment with 9000, which the plan screen toasts as
        // paid; the finally clears it even if the wait fails, so later tests are not affected.
        PayTask.payer = orderInfo -> "9000";
        try {
            click(dialogView(), "支付宝支付");
            waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.payer = null;
        }
        // The order is marked paid on the server, because the payer hook answers only on the app's
        // side.
        server.markPaid(server.lastOrderId(ACCOUNT));
        dredge.onBackPressed();
        // Once result 102 is handed back by hand, the course page reloads and hides its buy row,
        // because the VIP is now running.
        shadowOf(page).receiveResult(toVip, 102, null);
        waitFor(() -> !shown(intro(page).getView(), R.id.re_goumai));

        // Pressing play now starts the player, and a study log for c01 shows up once its request
        // has been handled.
        tap(playButton(page));
        assertEquals(IAliyunVodPlayer.PlayerState.Started, player(page).getPlayerState());
        waitFor(() -> studyLogs().contains("c01"));
    }

    @Test
    public void backAndRotationSwitchThePlayerBetweenSmallAndFullScreen() throws Exception {
        ClassInfoActivity page = open("c01");
        AliyunVodPlayerView player = player(page);
        // The screen-mode button only requests landscape; rotate applies the change, after which
        // the title bar is gone and the player fills the height.
        tap(player.getControlView().getScreenModeBtn());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        rotate("land");
        assertEquals(View.GONE, page.findViewById(R.id.title_bar).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);

        // In full screen, back does not close the page but requests portrait again.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        rotate("port");
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_bar).getVisibility());
        // Back in portrait, the player returns to 250 dp, converted to pixels by DisplayUtil.
        assertEquals((int) DisplayUtil.dip2px(250), player.getLayoutParams().height);
        // A second back, now in portrait, finishes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void collectNeedsALoginAndToggles() throws Exception {
        ClassInfoActivity page = open("c01");
        CheckedTextView collect = intro(page).getView().findViewById(R.id.ct_shouchang);
        // Without a login, the collect box leads only to the login screen.
        tap(collect);
        assertEquals(LoginActivity.class.getName(), started(page));

        signIn(ACCOUNT, "123456");
        // Each tap toggles the collect state on the server: 已收藏 with c01 in the user's collect
        // list, then 收藏 with it gone after the next tap.
        tap(collect);
        waitFor(collect::isChecked);
        assertEquals("已收藏", collect.getText().toString());
        assertTrue(courseIds("app/userCollectApi/auth/findEntityListApp.app").contains("c01"));
        tap(collect);
        waitFor(() -> !collect.isChecked());
        assertEquals("收藏", collect.getText().toString());
        assertFalse(courseIds("app/userCollectApi/auth/findEntityListApp.app").contains("c01"));
    }

    @Test
    public void shareOffersThePlatformsOnceTheCourseHasLoaded() throws Exception {
        ClassInfoActivity page;
        // The server holds its answers while this runs: the course has not loaded yet.
        synchronized (server) {
            page = build("c01");
            // The share tap comes before any course answer, so the page has no share address: it
            // toasts and opens no dialog.
            tap(intro(page).getView().findViewById(R.id.tv_fenxiang));
            assertEquals("未获取到分享地址", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        // A prepared player is the sign that the course answer has been handled, so the share
        // address is there now.
        waitFor(() -> player(page).getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared);
        tap(intro(page).getView().findViewById(R.id.tv_fenxiang));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Choosing a platform dismisses the share sheet.
        tap(share.findViewById(R.id.ll_qq));
        idle();
        assertFalse(share.isShowing());
    }

    @Test
    public void aBoughtCoursePlaysItsOtherLessons() throws Exception {
        signIn(ACCOUNT, "123456");
        ClassInfoActivity page = open("c24");
        // c24 is bought through the buy row with payFree before any other lesson is tried.
        tap(intro(page).getView().findViewById(R.id.re_goumai));
        payFree(page);
        tapLesson(page, 1);
        // The tapped lesson is marked as checked in the lesson adapter's data.
        assertTrue(((ClassListEntity.DataBean.ListBean) intro(page).getAdater().getData().get(1)).isCheck());
        // The page reloads for that lesson, so play waits until the content shows and the player
        // is prepared again.
        waitFor(() -> page.getContentView().isShowContent()
                && player(page).getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared);
        tap(playButton(page));
        assertEquals(IAliyunVodPlayer.PlayerState.Started, player(page).getPlayerState());
        waitFor(() -> studyLogs().contains("c24"));
    }

    @Test
    public void cachingLessonsDownloadsRecordsAndReportsThem() throws Exception {
        // Every download_broadcast sent during the test is collected, so the last report can be
        // checked once the downloads end.
        List<Intent> reports = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.add(intent);
            }
        }, new IntentFilter("download_broadcast"));
        ClassInfoActivity page = open("c24");
        // The cache button asks for a login first.
        tap(page.findViewById(R.id.ll_right_btn));
        assertEquals(LoginActivity.class.getName(), started(page));
        signIn(ACCOUNT, "123456");
        tap(page.findViewById(R.id.ll_right_btn));
        // Signed in but without the course, caching is refused with the course-or-VIP offer.
        assertEquals("想要缓存或观看视频需要购买该课程或购买VIP", dialogText(R.id.tv_content));
        click(dialogView(), "购买课程");
        payFree(page);

        tap(page.findViewById(R.id.ll_right_btn));
        View sheet = dialogView();
        // Two lessons are picked in the sheet and cached together.
        click(sheet, "认识画材");
        click(sheet, "第一幅画");
        click(sheet, "开始缓存");
        String userId = (String) SharedPreferencesUtils.getParam("id", "");
        // Both rows must have a known size and a schedule equal to it before the files are read.
        waitFor(() -> {
            List<DownloadCacheEntity> rows = DownloadCacheUtil.getInstence(page).getCacheByIdList(userId, "c24");
            return rows.size() == 2 && rows.get(0).getTotal() > 0 && rows.get(0).getSchedule() == rows.get(0).getTotal()
                    && rows.get(1).getTotal() > 0 && rows.get(1).getSchedule() == rows.get(1).getTotal();
        });
        for (DownloadCacheEntity row : DownloadCacheUtil.getInstence(page).getCacheByIdList(userId, "c24")) {
            // Each file lands in the app's video folder and holds exactly the row's total bytes.
            File file = new File(row.getCachePath());
            assertEquals(AppUtil.getVideoPath(), file.getParent());
            assertEquals(row.getTotal(), file.length());
        }
        // The last report names the course through its tagId, carries status -3, and has
        // soFarBytes equal to a non-zero totalBytes.
        Intent last = reports.get(reports.size() - 1);
        DownloadIndexEntity tag = (DownloadIndexEntity) last.getSerializableExtra("tagId");
        assertEquals("c24", tag.getCourseId());
        assertEquals(-3, last.getIntExtra("status", 0));
        assertTrue(last.getIntExtra("totalBytes", 0) > 0);
        assertEquals(last.getIntExtra("totalBytes", 0), last.getIntExtra("soFarBytes", 0));

        // Reopening the sheet marks both cached lessons as 已缓存.
        tap(page.findViewById(R.id.ll_right_btn));
        assertEquals(2, all(dialogView(), "已缓存").size());
    }
}
