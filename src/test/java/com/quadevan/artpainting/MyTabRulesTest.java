/*
 * Exercises the my tab through the app's own screens: the VIP period line, the login prompt after
 * a session ends, paging and two-level filters of the collections and study-log lists, and the
 * confirm dialog before a delete. Each test signs in first and seeds data through the server's
 * endpoints with post, collect or study. It then drives the screens and polls with waitFor until
 * the adapter data or the shown views match. Lists load ten rows a page, so twelve seeded courses
 * need one pull up at the end to show them all.
 */
package com.quadevan.artpainting;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.activit.my.MyCollectListActivity;
import com.quadevan.artpainting.activit.my.StudyLogActivity;
import com.quadevan.artpainting.fragment.main.MyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the my-tab jobs rest on: the VIP line, the login state, filters and paging, the checks before a delete. */
public class MyTabRulesTest extends MyTabTest {

    /**
     * One day in milliseconds; 30 * DAY is the span the VIP line is expected to cover.
     */
    private static final long DAY = 86400000L;

    /**
     * Orders a VIP plan through the order endpoint, then marks the user's last order paid at
     * paidAt, so the test decides when the period starts.
     */
    private void buyMonthOfVip(long paidAt) {
        post("app/vipLogApi/auth/changeEntitApp.app", "vipId", "v1", "payWay", "alipay", "payType", "app");
        server.markPaid(server.lastOrderId(USER), paidAt);
    }

    @Test
    public void vipLineShowsThePeriodWhileItRunsAndExpiredAfter() throws Exception {
        signIn(USER, "123456");
        // Paid 40 days ago, so a 30-day period has already ended and the line must read as
        // expired.
        buyMonthOfVip(System.currentTimeMillis() - 40 * DAY);
        MyFragment my = myTab();
        assertEquals("VIP：已过期", text(my.getView(), R.id.tv_vip_time));

        long now = System.currentTimeMillis();
        // A second purchase paid now; switching to the first tab and back makes the my tab load
        // the user again.
        buyMonthOfVip(now);
        View main = my.getActivity().findViewById(R.id.menu_bottom);
        click(main, "首页");
        click(main, "我的");
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        // Built with the same yyyy.MM.dd pattern: from the paid day to 30 days later.
        String period = "VIP：" + day.format(new Date(now)) + " - " + day.format(new Date(now + 30 * DAY));
        waitFor(() -> period.equals(text(my.getView(), R.id.tv_vip_time)));
    }

    @Test
    public void anEndedSessionShowsTheLoginStateWhoseTapOpensLogin() throws Exception {
        signIn(USER, "123456");
        // Resetting the server ends the session the app still holds, so the tab's next load comes
        // back as not logged in.
        server.reset();
        Activity main = AppStart.launch();
        click(main.findViewById(R.id.menu_bottom), "我的");
        waitFor(() -> find(main.getWindow().getDecorView(), "请登陆") != null);
        // Replies are drained and earlier started screens dropped, so next() returns only the
        // screen the prompt's tap starts.
        waitForReplies();
        forgetStarted(main);
        click(main.getWindow().getDecorView(), "请登陆");
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void collectionsFilterByBothLevelsPageByTenAndRefresh() throws Exception {
        signIn(USER, "123456");
        // Twelve collections are more than one page, so the first load shows ten.
        collect("c01", "c02", "c03", "c04", "c05", "c06", "c07", "c08", "c09", "c10", "c11", "c12");
        Activity list = start(MyCollectListActivity.class, null);
        View root = list.getWindow().getDecorView();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        waitFor(() -> contentShown(root) && names(recycler).size() == 10);
        assertEquals("场景概念设计", names(recycler).get(0));

        // The pull up loads more only at the end of the list, so the last loaded row is scrolled
        // into view first.
        recycler.scrollToPosition(9);
        idle();
        pull(list.findViewById(R.id.refresh), false);
        waitFor(() -> contentShown(root) && names(recycler).size() == 12);

        // A top-level filter narrows to its two courses, a second-level one to one, and the
        // top-level 全部 entry brings back the first page of ten.
        click(root, "原画");
        waitFor(() -> contentShown(root) && names(recycler).equals(Arrays.asList("场景概念设计", "角色设计入门")));
        click(list.findViewById(R.id.child_recycler), "角色原画");
        waitFor(() -> contentShown(root) && names(recycler).equals(Arrays.asList("角色设计入门")));
        click(list.findViewById(R.id.parent_recycler), "全部");
        waitFor(() -> contentShown(root) && names(recycler).size() == 10);

        // A course collected after the list loaded shows up only after a pull down, at the top.
        collect("c13");
        pull(list.findViewById(R.id.refresh), true);
        waitFor(() -> contentShown(root) && names(recycler).get(0).equals("游戏角色原画"));
    }

    @Test
    public void anUncollectRefusedForAnEndedSessionEndsItsDialogAndKeepsTheRow() throws Exception {
        signIn(USER, "123456");
        collect("c09");
        Activity list = start(MyCollectListActivity.class, null);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        waitFor(() -> contentShown(list.getWindow().getDecorView()) && names(recycler).size() == 1);
        // Reset after the list has loaded, so the uncollect request meets an ended session.
        server.reset();
        tap(row(recycler, "角色设计入门").findViewById(R.id.tv_del));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // After the confirm tap the latest dialog is the one shown while the request runs; the
        // test waits until it closes.
        Dialog submit = ShadowDialog.getLatestDialog();
        waitFor(() -> !submit.isShowing());
        // The refused request leaves the row in the adapter data.
        assertEquals(Arrays.asList("角色设计入门"), names(recycler));
    }

    @Test
    public void studyLogFiltersByBothLevelsAndPagesByTen() throws Exception {
        signIn(USER, "123456");
        study("c01", "c02", "c03", "c04", "c05", "c06", "c07", "c08", "c09", "c10", "c11", "c12");
        Activity list = start(StudyLogActivity.class, null);
        View root = list.getWindow().getDecorView();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        waitFor(() -> contentShown(root) && names(recycler).size() == 10);

        recycler.scrollToPosition(9);
        idle();
        pull(list.findViewById(R.id.refresh), false);
        waitFor(() -> contentShown(root) && names(recycler).size() == 12);

        click(root, "VIP精品");
        // Eight of the twelve studied courses fall under this top-level filter, and four of them
        // under the second-level one.
        waitFor(() -> contentShown(root) && names(recycler).size() == 8);
        click(list.findViewById(R.id.child_recycler), "进阶");
        waitFor(() -> contentShown(root) && names(recycler).equals(Arrays.asList("构图与画面节奏", "透视原理精讲", "油画肖像进阶", "水彩风景进阶")));
    }

    @Test
    public void aDeleteAsksFirstAndRemovesTheRowItDeleted() throws Exception {
        signIn(USER, "123456");
        study("c01", "c02", "c03");
        Activity list = start(StudyLogActivity.class, null);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        waitFor(() -> contentShown(list.getWindow().getDecorView()) && names(recycler).size() == 3);

        tap(row(recycler, "速写人物动态").findViewById(R.id.tv_del));
        // The dialog's text is checked before it is answered, so a delete cannot happen without
        // this question.
        assertEquals("是否删除该内容?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        // Cancelling leaves the list and the server's log as they were: c03 is still returned.
        assertEquals(3, names(recycler).size());
        assertTrue(post("app/learnLogApi/auth/findEntityListApp.app").contains("c03"));

        // Each confirmed delete must remove exactly the row it was asked for; the wait polls the
        // adapter data for that name to go.
        for (String name : new String[]{"速写人物动态", "色彩静物写生"}) {
            tap(row(recycler, name).findViewById(R.id.tv_del));
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            waitFor(() -> !names(recycler).contains(name));
        }
        assertEquals(Arrays.asList("素描基础入门"), names(recycler));
        String logs = post("app/learnLogApi/auth/findEntityListApp.app");
        // Only c01 is left on the server, so the deletes reached the server and not just the list;
        // logs is the failure message.
        assertTrue(logs, logs.contains("c01") && !logs.contains("c02") && !logs.contains("c03"));
    }
}
