/*
 * Checks the home screen's rules one at a time. It covers which screen and extra each banner,
 * centre ad, shortcut and row opens, and how the course list filters on two levels and pages by
 * ten. It also covers that search needs a keyword, who is sent to log in, and how notices and
 * system messages page, retry and delete. The local started helper turns what a tap started into
 * one short string, and delete answers the confirm dialog, so each case is a single assert. Tests
 * either open MainActivity through main or start one screen directly with its extras, sometimes
 * after adding data on the server.
 */
package com.quadevan.artpainting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.activit.home.ClassListActivity;
import com.quadevan.artpainting.activit.home.PlatformMessgeListActivity;
import com.quadevan.artpainting.activit.home.SearcherActivity;
import com.quadevan.artpainting.activit.home.SystemMessageListActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeRulesTest extends HomeScreens {

    /** The screen the activity asked for last: its class and its extra "id", "typeOneId" or "content". */
    private static String started(Activity from) {
        // Consumes the next started intent, so a second read after one tap gives null; null also
        // stands for a tap that started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        String name = intent.getComponent().getShortClassName();
        // Prefers "id", then "typeOneId", and otherwise "content"; a course page started with id
        // c13 gives "ClassInfoActivity c13".
        String key = extras.containsKey("id") ? "id" : extras.containsKey("typeOneId") ? "typeOneId" : "content";
        // Keeps the text after the last dot, so ".activit.vip.ClassInfoActivity" becomes
        // "ClassInfoActivity".
        return name.substring(name.lastIndexOf('.') + 1) + " " + extras.getString(key);
    }

    @Test
    public void bannersAndCentreAdsOpenWhatTheirSkipWayNames() throws Exception {
        MainActivity main = main(USER);
        View home = home(main);
        View banner = home.findViewById(R.id.banner_view);
        // One entry per banner in order: course page, web page by URL, web page with HTML text,
        // and nothing for the fourth, which must toast instead.
        String[] expected = {"ClassInfoActivity c13", "WebViewActivity http://www.example.com/art",
                "WebViewActivity <h3>暑期特训营</h3><p>八周系统提升造型能力。</p>", null};
        for (int i = 0; i < expected.length; i++) {
            // Reset each round, so the null toast expected for banners 0 to 2 can't be a toast
            // left over from an earlier tap.
            ShadowToast.reset();
            tapBanner(banner, i);
            assertEquals(expected[i], started(main));
            assertEquals(expected[i] == null ? "该广告未关联内容" : null, ShadowToast.getTextOfLatestToast());
        }
        RecyclerView groups = home.findViewById(R.id.bottom_recycler);
        // The centre banner sits in the second group of the bottom list, adapter position 1.
        View centre = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.center_banner);
        tapBanner(centre, 0);
        assertEquals("ClassInfoActivity c17", started(main));
        tapBanner(centre, 1);
        // The second centre ad starts nothing and shows the same no-content toast.
        assertNull(started(main));
        assertEquals("该广告未关联内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortcutsMoreRowsTopsAndCourseRowsOpenTheirListOrCourse() throws Exception {
        MainActivity main = main(USER);
        View home = home(main);
        // Each tap is read with started right away, so each assert sees only the intent that tap
        // produced.
        tap(home, R.id.ct_vip);
        assertEquals("ClassListActivity t1", started(main));
        tap(home, R.id.ct_sanwei);
        assertEquals("ClassListActivity t3", started(main));
        // The 插画 group's more row, found by its title text and tapped through ll_mor_parent, opens
        // category t4.
        tap(home, "插画", R.id.ll_mor_parent);
        assertEquals("ClassListActivity t4", started(main));
        tap(home, R.id.ll_kecheng1);
        assertEquals("ClassInfoActivity c13", started(main));
        tap(home, R.id.ll_kecheng2);
        assertEquals("ClassInfoActivity c17", started(main));
        tap(home, "商业插画流程", R.id.ll_item_root);
        assertEquals("ClassInfoActivity c11", started(main));
    }

    @Test
    public void courseListFiltersByTwoLevelsAndPagesByTen() throws Exception {
        // Starts the list as the 三维 shortcut does, with the category name in "type" and its id in
        // "typeOneId".
        Bundle extras = new Bundle();
        extras.putString("type", "三维");
        extras.putString("typeOneId", "t3");
        Activity list = start(ClassListActivity.class, extras);
        loaded(list);
        View parents = list.findViewById(R.id.parent_recycler);
        View children = list.findViewById(R.id.child_recycler);
        assertEquals(5, courses(list).size());
        assertTrue(((CheckedTextView) text(children, "全部")).isChecked());

        tap(children, "动画", R.id.item_ct);
        loaded(list);
        assertEquals(Arrays.asList("三维动画入门", "角色绑定与蒙皮"), courses(list));

        // "全部" above drops the sub-category too: all 24 courses, ten a page.
        tap(parents, "全部", R.id.item_ct);
        loaded(list);
        // Choosing the top 全部 clears the 三维 check and removes its sub-categories, so 动画 is no
        // longer found.
        assertFalse(((CheckedTextView) text(parents, "三维")).isChecked());
        assertNull(find(children, "动画"));
        assertEquals(10, courses(list).size());
        View refresh = list.findViewById(R.id.refresh);
        // Each pull up adds the next ten: 10 → 20 → 24. A third pull finds nothing more and the
        // list stays at 24.
        int[] sizes = {20, 24, 24};
        for (int size : sizes) {
            pull(refresh, false);
            loaded(list);
            assertEquals(size, courses(list).size());
        }
        // Index 23 is the last of the 24 courses.
        assertEquals("零基础体验课", courses(list).get(23));
        // Pulling down starts again from the first page, back to ten.
        pull(refresh, true);
        loaded(list);
        assertEquals(10, courses(list).size());
    }

    @Test
    public void searchWantsAKeywordAndPagesItsResults() throws Exception {
        // Twelve courses named 速写专题1 to 速写专题12 join one existing 速写 course, so the keyword matches
        // 1 + 12 = 13.
        for (int i = 1; i <= 12; i++) {
            server.addCourse("s" + i, "速写专题" + i, "c03");
        }
        Activity search = start(SearcherActivity.class, null);
        EditText box = search.findViewById(R.id.tv_seacher);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        // With an empty box, the search action only toasts 请输入关键词.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        // The keyword is padded with spaces and is still expected to find the 速写 courses.
        box.setText(" 速写 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded(search);
        List<String> found = courses(search);
        // The first page holds 10 of the 13, led by the existing course. The pull up brings the
        // other 3, ending with 速写专题12 at index 12.
        assertEquals(10, found.size());
        assertEquals("速写人物动态", found.get(0));
        pull(search.findViewById(R.id.refresh), false);
        waitFor(() -> courses(search).size() == 13);
        assertEquals("速写专题12", courses(search).get(12));
    }

    @Test
    public void messagesAndTheMyTabAskAGuestToLogInButNotAUser() throws Exception {
        MainActivity guest = main(null);
        View home = home(guest);
        // The guest's home has no unread count, and the message button leads to login.
        assertNull(text(home, R.id.tv_unread));
        home.findViewById(R.id.re_message_btn).performClick();
        assertTrue(next(guest) instanceof LoginActivity);

        MainActivity user = main(USER);
        // Drains screens started while the signed-in main loads, so the assert below sees only
        // what the 我的 tap starts.
        while (shadowOf(user).getNextStartedActivity() != null) {
            idle();
        }
        ((View) text(user.findViewById(R.id.menu_bottom), "我的").getParent()).performClick();
        // A signed-in user gets no login screen from 我的.
        assertNull(shadowOf(user).getNextStartedActivity());
    }

    @Test
    public void noticesPageAndSystemMessagesDeleteTheConfirmedRowOnly() throws Exception {
        signIn(USER, "123456");
        Activity notices = start(PlatformMessgeListActivity.class, null);
        loaded(notices);
        RecyclerView noticeList = notices.findViewById(R.id.recycler);
        // The first page holds 10 of the 12 notices; the pull up brings the last 2.
        assertEquals(10, noticeList.getAdapter().getItemCount());
        pull(notices.findViewById(R.id.refresh), false);
        waitFor(() -> noticeList.getAdapter().getItemCount() == 12);

        Activity messages = start(SystemMessageListActivity.class, null);
        loaded(messages);
        View root = messages.getWindow().getDecorView();
        // Cancelling keeps the row, which the next line finds again. Confirming removes it, and
        // the untouched 缓存清理提醒 row must remain.
        delete(root, "专属消息", false);
        text(root, "专属消息");
        delete(root, "专属消息", true);
        delete(root, "问卷邀请", true);
        assertNull(find(root, "专属消息"));
        assertNull(find(root, "问卷邀请"));
        text(root, "缓存清理提醒");
    }

    @Test
    public void aSystemMessagesPageThatFailedToLoadIsAskedForAgain() throws Exception {
        signIn(USER, "123456");
        Activity messages = start(SystemMessageListActivity.class, null);
        loaded(messages);
        RecyclerView list = messages.findViewById(R.id.recycler);
        assertEquals(10, list.getAdapter().getItemCount());
        // Going offline is faked by clearing the shadow's active network; the saved NetworkInfo is
        // put back to go online again.
        ConnectivityManager cm = (ConnectivityManager) messages.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(messages.findViewById(R.id.refresh), false);
        // Offline, the pull only toasts 网络异常. Back online, the same page must be asked for again,
        // taking the list from 10 rows to 13.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        pull(messages.findViewById(R.id.refresh), false);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    /** Taps the row's 删除 and answers the confirm dialog. */
    private static void delete(View root, String title, boolean confirm) {
        // Climbs from the title's TextView through its parents to the swipe_menu row and clicks
        // that row's tv_del. A title outside such a row would make the climb end in a failed cast.
        View swipe = text(root, title);
        while (swipe.getId() != R.id.swipe_menu) {
            swipe = (View) swipe.getParent();
        }
        swipe.findViewById(R.id.tv_del).performClick();
        idle();
        // Checks the dialog's question before answering it, so a different dialog fails here.
        assertEquals("是否删除该内容?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText());
        ShadowDialog.getLatestDialog().findViewById(confirm ? R.id.tv_confirm : R.id.tv_cancel).performClick();
        // Moves the main looper one second forward, so work delayed after the answer has run
        // before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theCurrentVersionIsNotOffered() throws Exception {
        View home = home(main(USER));
        // Polls for 1.5 seconds, idling every 20 ms, to give a version check time to reply. By
        // then no alert may have appeared and home must still be shown.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(home.isShown());
    }
}
