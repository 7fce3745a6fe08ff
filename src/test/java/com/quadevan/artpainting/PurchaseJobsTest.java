/*
 * Drives buying VIP plans and courses, and the order screens, end to end. Tests sign in, go
 * through the member tab, the promotion page, a course page or the pay screen, and check both the
 * toast and the state the server records for the order. Payment outcomes come from the static
 * payer hooks on PayTask and WXAPIFactory; the @After method sets both back to null, so a payer
 * one test sets does not carry into the next. A screen started for a result is opened with
 * forResult, which stores the request in asked, and answer later hands the finished screen's
 * result back with that same intent, so answer must follow a forResult.
 */
package com.quadevan.artpainting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.activit.my.BayVipActivity;
import com.quadevan.artpainting.activit.my.DredgeVipActivity;
import com.quadevan.artpainting.activit.my.MyOrderActivity;
import com.quadevan.artpainting.activit.my.OrderInfoActivity;
import com.quadevan.artpainting.activit.my.WebViewActivity;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.activit.vip.PayActivity;
import com.quadevan.artpainting.aliyun.widget.AliyunVodPlayerView;
import com.quadevan.artpainting.entity.OrderListEntity;
import com.quadevan.artpainting.model.PayModel;
import com.quadevan.artpainting.model.VipModel;
import com.quadevan.artpainting.view.DetailsVideo;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;
import java.util.concurrent.Semaphore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: buying VIP and courses, and the orders, against the server stand-in; payment answers cancelled. */
public class PurchaseJobsTest extends AppTest {
    /**
     * The number every test signs in with and looks the last order up by.
     */
    private static final String USER = "13800000001";

    /**
     * Written by forResult and read by answer, so it holds the most recent start-for-result
     * request only.
     */
    private ShadowActivity.IntentForResult asked;

    @After
    public void payersCancelAgain() {
        // Both hooks are static, so they must be cleared after every test, even one that failed.
        PayTask.payer = null;
        WXAPIFactory.payer = null;
    }

    // ---- jobs ----

    @Test
    public void memberTabListsThePlansAndClosesTheOrderOfACancelledAlipayPayment() throws Exception {
        signIn(USER, "123456");
        // Position 2 of the bottom menu shows the fragment tagged member.
        View member = tab(start(MainActivity.class, null), 2, "member");
        RecyclerView plans = member.findViewById(R.id.recycler);
        // The plan rows are tapped by position, so all four must be loaded first.
        waitFor(() -> plans.getAdapter().getItemCount() == 4);

        // The plan at position 1 opens a pay dialog showing ¥80.0.
        click(plans, 1, R.id.item_iamge);
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertEquals("¥80.0", text(payDialog.findViewById(R.id.tv_pay_price)));
        tap(payDialog.findViewById(R.id.tv_alipay));

        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The tap created a new order; it must end closed once the payment answers cancelled, and
        // the close happens asynchronously, so the state is polled.
        String order = server.lastOrderId(USER);
        waitFor(() -> "closed".equals(server.orderState(order)));
        // The cancel must not leave the tab showing its error tip.
        waitFor(() -> !member.findViewById(R.id.tv_error_tip).isShown());
    }

    @Test
    public void promotionPageOpensBayVipWhereACancelledWeChatOrderIsClosed() throws Exception {
        signIn(USER, "123456");
        DredgeVipActivity promo = start(DredgeVipActivity.class, null);
        // The promotion page counts as loaded once its web view has been given HTML with this
        // text.
        waitFor(() -> html(promo.findViewById(R.id.web_view)).contains("全部VIP课程免费学"));
        tap(promo.findViewById(R.id.tv_bay));
        BayVipActivity bay = (BayVipActivity) next(promo);
        RecyclerView plans = bay.findViewById(R.id.recycler);
        waitFor(() -> plans.getAdapter().getItemCount() == 4);

        // The last of the four plans, paid by WeChat this time.
        click(plans, 3, R.id.item_iamge);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat));
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        String order = server.lastOrderId(USER);
        waitFor(() -> "closed".equals(server.orderState(order)));
        // the plans come back in view: the user is logged in
        waitFor(() -> !bay.findViewById(R.id.tv_error_tip).isShown());

        tap(promo.findViewById(R.id.ll_left_btn));
        // Leaving the promotion page sets result 102 on it.
        assertEquals(102, shadowOf(promo).getResultCode());
    }

    @Test
    public void vipPaidFromThePromotionPageComesBackToTheCoursePageWith102() throws Exception {
        signIn(USER, "123456");
        // The payer pulls the digits after out_trade_no= from the order string and marks that
        // order paid, then returns "9000"; for "…&out_trade_no=123&…" it marks order 123. The test
        // then expects the success toast.
        PayTask.payer = orderInfo -> {
            server.markPaid(orderInfo.replaceAll(".*out_trade_no=(\\d+).*", "$1"));
            return "9000";
        };
        ClassInfoActivity course = openCourse("c01");
        assertEquals(View.VISIBLE, course.findViewById(R.id.re_goumai).getVisibility());
        // Lesson 1 opens a dialog whose confirm starts the promotion page for a result.
        click(course.findViewById(R.id.recycler), 1, R.id.root_view);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));   // 开通VIP
        Activity promo = forResult(course);
        assertTrue(promo instanceof DredgeVipActivity);

        tap(promo.findViewById(R.id.tv_bay));
        BayVipActivity bay = (BayVipActivity) next(promo);
        RecyclerView plans = bay.findViewById(R.id.recycler);
        waitFor(() -> plans.getAdapter().getItemCount() == 4);
        click(plans, 0, R.id.item_iamge);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alipay));
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("paid", server.orderState(server.lastOrderId(USER)));

        // Both screens are backed out, and answering the course with the promotion page's result
        // is what tells the course page about the VIP.
        tap(bay.findViewById(R.id.ll_left_btn));
        tap(promo.findViewById(R.id.ll_left_btn));
        answer(course, promo);
        // the page learns of the VIP: no buy button, the VIP button buys at the VIP price
        waitFor(() -> course.findViewById(R.id.re_goumai).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, course.findViewById(R.id.re_huiyuan).getVisibility());
    }

    @Test
    public void coursePaymentCancelledClosesTheOrderAndTheAgreementOpens() throws Exception {
        signIn(USER, "123456");
        // c13 is priced ¥399.0 on the pay screen.
        ClassInfoActivity course = openCourse("c13");
        tap(course.findViewById(R.id.re_goumai));
        PayActivity pay = (PayActivity) forResult(course);
        assertEquals("游戏角色原画", text(pay.findViewById(R.id.tv_name)));
        assertEquals("¥399.0", text(pay.findViewById(R.id.tv_fukuan)));

        // The agreement link starts a web screen whose loaded HTML holds the purchase terms.
        tap(pay.findViewById(R.id.tv_xieyi));
        WebViewActivity terms = (WebViewActivity) next(pay);
        waitFor(() -> html(terms.findViewById(R.id.web_view)).contains("课程购买后在有效期内可反复观看"));

        tap(pay.findViewById(R.id.tv_submit));
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        String order = server.lastOrderId(USER);
        waitFor(() -> "closed".equals(server.orderState(order)));
        waitFor(() -> !pay.findViewById(R.id.tv_error_tip).isShown());
        // After a cancel the pay screen stays open for another try.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void freeCourseIsBoughtAtOnceAndItsLessonsPlay() throws Exception {
        signIn(USER, "123456");
        // c24 costs ¥0.0, so submitting finishes the screen and the order is paid without any
        // payer being set.
        ClassInfoActivity course = openCourse("c24");
        tap(course.findViewById(R.id.re_goumai));
        PayActivity pay = (PayActivity) forResult(course);
        assertEquals("¥0.0", text(pay.findViewById(R.id.tv_fukuan)));
        tap(pay.findViewById(R.id.tv_submit));
        waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("paid", server.orderState(server.lastOrderId(USER)));

        // The course page learns of the purchase only through this result, then hides its buy
        // button.
        answer(course, pay);
        waitFor(() -> course.findViewById(R.id.re_goumai).getVisibility() == View.GONE);
        assertPlays(course, 1);
    }

    @Test
    public void myOrdersRefreshPageFilterOpenAndDelete() throws Exception {
        signIn(USER, "123456");
        // Eleven paid orders, c01 at minute 1 through c11 at minute 11; a later minute means a
        // newer paid time, and the first page holds ten.
        for (int i = 1; i <= 11; i++) {
            buyPaid(String.format("c%02d", i), i);
        }
        MyOrderActivity orders = start(MyOrderActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.recycler);
        waitFor(() -> count(list) == 10);
        // c12 is paid last, so after the pull down its course heads the list.
        buyPaid("c12", 12);
        pull(orders.findViewById(R.id.refresh), 400);
        waitFor(() -> "场景概念设计".equals(first(list).getCourseName()));
        // Row 9 is scrolled into view so that the pull up loads the remaining two.
        list.scrollToPosition(9);
        idle();
        pull(orders.findViewById(R.id.refresh), -400);
        waitFor(() -> count(list) == 12);

        // Parent position 2 and then child position 2 narrow the twelve to two and then one order,
        // c12.
        click(orders.findViewById(R.id.parent_recycler), 2, R.id.item_ct);   // 原画
        waitFor(() -> count(list) == 2);
        click(orders.findViewById(R.id.child_recycler), 2, R.id.item_ct);    // 场景原画
        waitFor(() -> count(list) == 1);
        // Tapping the order starts a screen with extras id c12 and type indent.
        click(list, 0, R.id.root_view);
        Bundle opened = shadowOf(orders).getNextStartedActivity().getExtras();
        assertEquals("c12", opened.getString("id"));
        assertEquals("indent", opened.getString("type"));

        click(orders.findViewById(R.id.child_recycler), 0, R.id.item_ct);    // 全部
        waitFor(() -> count(list) == 2);
        // The two filtered rows are deleted through their confirm dialogs, leaving 1 and then 0;
        // rows copies left because the lambda needs an effectively final value.
        for (int left = 1; left >= 0; left--) {
            click(list, 0, R.id.tv_del);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
            int rows = left;
            waitFor(() -> count(list) == rows);
        }
        // Twelve orders less the two deleted leave ten, one full page.
        click(orders.findViewById(R.id.parent_recycler), 0, R.id.item_ct);   // 全部
        waitFor(() -> count(list) == 10);
        assertEquals("商业插画流程", first(list).getCourseName());
    }

    @Test
    public void orderDetailsShowTheCourseLessonsAndCoachTextAndPlayAChapter() throws Exception {
        // No sign-in here: order details load for the id alone.
        Bundle extras = new Bundle();
        extras.putString("id", "c01");
        OrderInfoActivity info = start(OrderInfoActivity.class, extras);
        RecyclerView lessons = info.findViewById(R.id.recycler);
        // Four lessons and the course title mark a finished load.
        waitFor(() -> count(lessons) == 4 && "素描基础入门".equals(text(info.findViewById(R.id.tv_title_text_main))));
        assertEquals("选集 共4课时", text(info.findViewById(R.id.tv_jishu)));

        click(lessons, 2, R.id.root_view);
        // Tapping lesson 2 checks its row.
        assertTrue(((CheckedTextView) row(lessons, 2).findViewById(R.id.ct_name)).isChecked());
        DetailsVideo player = info.findViewById(R.id.video_view);
        // The play control is found by its text inside the player's view tree.
        tap(withText(player, "播放"));
        waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);

        // The coach tab adds a fragment tagged coach whose web view gets the coaching HTML.
        tap(info.findViewById(R.id.ll_fudao));
        idle();
        View coach = info.getSupportFragmentManager().findFragmentByTag("coach").getView();
        waitFor(() -> html(coach.findViewById(R.id.web_view)).contains("老师一对一点评"));
    }

    @Test
    public void orderDetailsRecreatedOnTheCoachTabShowTheIntroductionAlone() throws Exception {
        // The screen is recreated while the coach tab is chosen; afterwards only the introduce
        // fragment may be shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("id", "c01");
        ActivityController<OrderInfoActivity> controller = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup();
        tap(controller.get().findViewById(R.id.ll_fudao));
        waitForReplies();
        FragmentManager fragments = controller.recreate().get().getSupportFragmentManager();
        waitForReplies();
        assertTrue(fragments.findFragmentByTag("introduce").getView().isShown());
        assertFalse(fragments.findFragmentByTag("coach").getView().isShown());
    }

    // ---- the rules they rest on ----

    @Test
    public void buyingAsksForALoginFirst() throws Exception {
        // Not signed in, so each buy entry must start LoginActivity instead of paying.
        MainActivity main = start(MainActivity.class, null);
        RecyclerView plans = tab(main, 2, "member").findViewById(R.id.recycler);
        waitFor(() -> plans.getAdapter().getItemCount() == 4);
        click(plans, 0, R.id.item_iamge);
        assertTrue(next(main) instanceof LoginActivity);

        BayVipActivity bay = start(BayVipActivity.class, null);
        RecyclerView bayPlans = bay.findViewById(R.id.recycler);
        waitFor(() -> bayPlans.getAdapter().getItemCount() == 4);
        click(bayPlans, 0, R.id.item_iamge);
        assertTrue(next(bay) instanceof LoginActivity);

        ClassInfoActivity course = openCourse("c13");
        tap(course.findViewById(R.id.re_goumai));
        assertTrue(next(course) instanceof LoginActivity);
        // The course page goes to login without showing any dialog first.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedPaymentsCloseTheirUnpaidOrders() throws Exception {
        signIn(USER, "123456");
        // The Alipay payer returns "4000"; the test expects the failure toast and the order
        // closed.
        PayTask.payer = orderInfo -> "4000";
        View member = tab(start(MainActivity.class, null), 2, "member");
        RecyclerView plans = member.findViewById(R.id.recycler);
        waitFor(() -> plans.getAdapter().getItemCount() == 4);
        click(plans, 2, R.id.item_iamge);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alipay));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String vipOrder = server.lastOrderId(USER);
        waitFor(() -> "closed".equals(server.orderState(vipOrder)));

        // The WeChat payer returns -1, again expecting the failure toast.
        WXAPIFactory.payer = req -> -1;
        ClassInfoActivity course = openCourse("c14");
        tap(course.findViewById(R.id.re_goumai));
        PayActivity pay = (PayActivity) forResult(course);
        // The second child of the pay-type group picks WeChat.
        tap(((ViewGroup) pay.findViewById(R.id.rg_pay_type)).getChildAt(1));   // 微信支付
        // Cleared so that the earlier failure toast cannot satisfy the wait below.
        ShadowToast.reset();
        tap(pay.findViewById(R.id.tv_submit));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String courseOrder = server.lastOrderId(USER);
        // A new order was made for the course; it must not be the closed VIP order.
        assertFalse(courseOrder.equals(vipOrder));
        waitFor(() -> "closed".equals(server.orderState(courseOrder)));
    }

    @Test
    public void aSignedInUserWhoCancelsIsNotAskedToLogIn() throws Exception {
        signIn(USER, "123456");
        // Each cancel below happens while the server is held, so the screen answers before the
        // order can be closed.
        BayVipActivity bay = start(BayVipActivity.class, null);
        RecyclerView plans = bay.findViewById(R.id.recycler);
        waitFor(() -> plans.getAdapter().getItemCount() == 4);
        click(plans, 0, R.id.item_iamge);
        cancelWhileTheCloseWaits(bay.getWindow().getDecorView(), ShadowDialog.getLatestDialog().findViewById(R.id.tv_alipay));
        click(plans, 1, R.id.item_iamge);
        cancelWhileTheCloseWaits(bay.getWindow().getDecorView(), ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat));

        View member = tab(start(MainActivity.class, null), 2, "member");
        RecyclerView memberPlans = member.findViewById(R.id.recycler);
        waitFor(() -> memberPlans.getAdapter().getItemCount() == 4);
        click(memberPlans, 0, R.id.item_iamge);
        cancelWhileTheCloseWaits(member, ShadowDialog.getLatestDialog().findViewById(R.id.tv_alipay));

        ClassInfoActivity course = openCourse("c13");
        tap(course.findViewById(R.id.re_goumai));
        Activity pay = forResult(course);
        cancelWhileTheCloseWaits(pay.getWindow().getDecorView(), pay.findViewById(R.id.tv_submit));
    }

    @Test
    public void aVipGetsACourseFreeAtTheVipPriceAtOnce() throws Exception {
        signIn(USER, "123456");
        new VipModel(RuntimeEnvironment.getApplication()).bayVip(4, "v1", "alipay");
        waitFor(() -> server.lastOrderId(USER) != null);
        server.markPaid(server.lastOrderId(USER));
        ClassInfoActivity course = openCourse("c01");   // ¥99.0, ¥0.0 to a VIP
        assertEquals(View.GONE, course.findViewById(R.id.re_goumai).getVisibility());

        tap(course.findViewById(R.id.re_huiyuan));
        PayActivity vipPay = (PayActivity) forResult(course);
        assertEquals("¥0.0", text(vipPay.findViewById(R.id.tv_fukuan)));
        tap(vipPay.findViewById(R.id.tv_submit));
        waitFor(vipPay::isFinishing);
        assertEquals(102, shadowOf(vipPay).getResultCode());
        answer(course, vipPay);
        waitFor(() -> course.findViewById(R.id.ll_button_parent).getVisibility() == View.GONE);
        assertPlays(course, 2);
    }

    // ---- helpers ----

    /** Pays with the button; the payer cancels while the server answers nothing, and the screen answers. */
    private void cancelWhileTheCloseWaits(View screen, View payButton) {
        // held tells the caller the server's monitor is taken; release lets the holding thread
        // give it back.
        Semaphore held = new Semaphore(0);
        Semaphore release = new Semaphore(0);
        // Starts a thread that synchronizes on server, signals held and then waits on release; the
        // caller waits for held, so when the payer returns, any code that synchronizes on server
        // blocks until release.
        Runnable holdServer = () -> {
            new Thread(() -> {
                synchronized (server) {
                    held.release();
                    release.acquireUninterruptibly();
                }
            }).start();
            held.acquireUninterruptibly();
        };
        // Alipay returns "6001" and WeChat -2, each after holding the server; the test expects the
        // cancel toast for both.
        PayTask.payer = orderInfo -> {
            holdServer.run();
            return "6001";
        };
        WXAPIFactory.payer = req -> {
            holdServer.run();
            return -2;
        };
        // Reset so that only this tap's toast can satisfy the wait.
        ShadowToast.reset();
        tap(payButton);
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // While the close still waits on the server, the screen must not show its error tip; only
        // then is the server released and the close awaited.
        assertFalse(screen.findViewById(R.id.tv_error_tip).isShown());
        release.release();
        String order = server.lastOrderId(USER);
        waitFor(() -> "closed".equals(server.orderState(order)));
    }

    private ClassInfoActivity openCourse(String id) {
        Bundle extras = new Bundle();
        extras.putString("id", id);
        ClassInfoActivity course = start(ClassInfoActivity.class, extras);
        ContentLayout content = course.findViewById(R.id.content_layout);
        AliyunVodPlayerView player = course.findViewById(R.id.video_view);
        // The page is ready once lessons are loaded, the content is shown and the player is
        // Prepared.
        waitFor(() -> count(course.findViewById(R.id.recycler)) > 0 && content.isShowContent()
                && player.getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared);
        return course;
    }

    /** Picks a lesson on the course page and presses play: it must start. */
    private static void assertPlays(ClassInfoActivity course, int lesson) {
        ContentLayout content = course.findViewById(R.id.content_layout);
        AliyunVodPlayerView player = course.findViewById(R.id.video_view);
        // A lesson is picked, then play is pressed once it is Prepared again; the Started state is
        // asserted right after the tap, with no wait.
        click(course.findViewById(R.id.recycler), lesson, R.id.root_view);
        waitFor(() -> content.isShowContent() && player.getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared);
        tap(player.getControlView().getPlayStateBtn());
        assertEquals(IAliyunVodPlayer.PlayerState.Started, player.getPlayerState());
    }

    /** The app makes the course order, as PayActivity does, and test code marks it paid. */
    private void buyPaid(String courseId, int minute) {
        // Objects.equals also handles a null last order, when the user has none yet, so the wait
        // ends once any new order exists.
        String before = server.lastOrderId(USER);
        new PayModel(RuntimeEnvironment.getApplication()).buyCourse(1, courseId, "alipay");
        waitFor(() -> !Objects.equals(before, server.lastOrderId(USER)));
        // Paid time is an hour ago plus minute minutes; minute 12 gives 48 minutes ago, so a
        // higher minute is a newer order.
        server.markPaid(server.lastOrderId(USER), System.currentTimeMillis() - 3600_000L + minute * 60_000L);
    }

    private Activity forResult(Activity from) throws Exception {
        // Takes the next start-for-result request of from and starts that screen from its intent.
        asked = shadowOf(from).getNextStartedActivityForResult();
        return AppStart.start(asked.intent);
    }

    /** Hands the result of the screen started last for a result back to the one that asked. */
    private void answer(Activity from, Activity finished) {
        // Uses asked.intent, so it answers the last forResult call, whatever finished is.
        shadowOf(from).receiveResult(asked.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * The menu's third child holds the tab buttons; after the click, idling runs the fragment
     * transaction so the tag lookup finds it.
     */
    private static View tab(MainActivity main, int position, String tag) {
        ViewGroup menu = main.findViewById(R.id.menu_bottom);
        ((ViewGroup) menu.getChildAt(2)).getChildAt(position).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static int count(RecyclerView list) {
        // Counts the adapter's data, not the laid-out child views, so rows out of view count too.
        return ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getData().size();
    }

    private static OrderListEntity.DataBean.ListBean first(RecyclerView list) {
        return (OrderListEntity.DataBean.ListBean) ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getData().get(0);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first makes sure a view holder exists for the position before it is looked up.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(RecyclerView list, int position, int viewId) {
        tap(row(list, position).findViewById(viewId));
    }

    /** A drag on the refresh layout: down (dy > 0) refreshes, up loads more. */
    private static void pull(View refresh, int dy) {
        // Every event carries time t; the move goes a tenth of dy, then all of it. There is no
        // idle here, so callers poll for the result.
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy / 10f, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; null if none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The data last passed to loadDataWithBaseURL, or "" if none, so contains checks just keep
     * failing until the page is loaded.
     */
    private static String html(View webView) {
        String data = shadowOf((WebView) webView).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
        return data == null ? "" : data;
    }
}
