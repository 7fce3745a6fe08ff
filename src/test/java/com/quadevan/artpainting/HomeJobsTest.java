/*
 * Walks the home screen's main journeys end to end for a user-less start and for USER. Each test
 * opens MainActivity through main, follows the screens it starts through next, and waits on loads
 * and replies before reading views. Counts, titles and names come from the test server's data.
 * Some tests change that data midway, by reading notices, adding a course or raising the app
 * version, to check that a refresh, a new search or going back picks the change up. HomeScreens
 * supplies main, home, next, text, tap, pull and the other helpers used here.
 */
package com.quadevan.artpainting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.activit.home.ClassListActivity;
import com.quadevan.artpainting.activit.home.MessageTypeActivity;
import com.quadevan.artpainting.activit.home.PlatformMessgeListActivity;
import com.quadevan.artpainting.activit.home.SearcherActivity;
import com.quadevan.artpainting.activit.home.SystemMessageListActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.activit.my.WebViewActivity;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends HomeScreens {

    @Test
    public void tabsShowTheirPagesMyAsksAGuestToLogInAndBackLeavesTheApp() throws Exception {
        // Opened with a null user; the 我的 tab is then expected to start LoginActivity.
        MainActivity main = main(null);
        FragmentManager fm = main.getSupportFragmentManager();
        View menu = main.findViewById(R.id.menu_bottom);
        // Parallel arrays: tapping titles[i] must leave only the fragment tagged tags[i] visible.
        // 首页 comes last, so the loop also checks the return to home after the other tabs.
        String[] titles = {"VIP课程", "开通会员", "首页"};
        String[] tags = {"vip", "member", "home"};
        for (int i = 0; i < titles.length; i++) {
            ((View) text(menu, titles[i]).getParent()).performClick();
            idle();
            for (String tag : new String[]{"home", "vip", "member", "my"}) {
                // All four fragments are checked after every tap, including my, which stays hidden
                // because 我的 is never tapped in this loop.
                assertEquals(tag, !tag.equals(tags[i]), fm.findFragmentByTag(tag).isHidden());
            }
        }
        ((View) text(menu, "我的").getParent()).performClick();
        assertTrue(next(main) instanceof LoginActivity);

        // Back on the main screen must move the task to the back, not finish the activity; the two
        // asserts tell those apart.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homePageShowsItsPartsAndPullToRefreshReloadsIt() throws Exception {
        View home = home(main(USER));
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_view)).getChildAt(0);
        // The banner view's first child is the ViewPager, with one page per banner.
        assertEquals(4, banners.getAdapter().getCount());
        assertEquals("游戏角色原画", text(home, R.id.tv_name_1));
        assertEquals("老师：王老师", text(home, R.id.tv_teacher_name2));
        assertEquals(Arrays.asList("VIP精品", "原画", "三维"), Arrays.asList(text(home, R.id.tv_recommend1),
                text(home, R.id.tv_recommend2), text(home, R.id.tv_recommend3)));
        text(home, "插画");
        text(home, "次世代道具制作");
        // 25 before anything is read. The message centre test splits it into 12 notices and 13
        // messages, so once the notices are read the refreshed badge shows 13.
        assertEquals("25", text(home, R.id.tv_unread));

        // readNotices is given the saved token. The pull below is what must make the new count
        // appear on the badge.
        readNotices((String) SharedPreferencesUtils.getParam("token", ""));
        pull(home.findViewById(R.id.smart_refresh), true);
        waitFor(() -> "13".equals(text(home, R.id.tv_unread)));
    }

    @Test
    public void aBannerOfHtmlTextOpensItInTheWebPage() throws Exception {
        MainActivity main = main(USER);
        // Banner index 2 carries HTML text, so the web page shows it through loadDataWithBaseURL
        // rather than a URL.
        tapBanner(home(main).findViewById(R.id.banner_view), 2);
        Activity page = next(main);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("图文详情", text(page, R.id.tv_title_text_main));
        WebView web = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("暑期特训营"));
    }

    @Test
    public void aCategoryShortcutOpensItsCoursesWhichFilterAndOpenTheCoursePage() throws Exception {
        MainActivity main = main(USER);
        tap(home(main), R.id.ct_yuanhua);
        Activity list = next(main);
        assertTrue(list instanceof ClassListActivity);
        loaded(list);
        assertEquals("课程列表", text(list, R.id.tv_title_text_main));
        // The category chosen on home arrives already checked in the parent filter, with six
        // courses listed.
        assertTrue(((CheckedTextView) text(list.findViewById(R.id.parent_recycler), "原画")).isChecked());
        assertEquals(6, courses(list).size());

        // Picking 场景原画 narrows the list to three; the row is tapped through its item_ct view.
        tap(list.findViewById(R.id.child_recycler), "场景原画", R.id.item_ct);
        loaded(list);
        assertEquals(Arrays.asList("场景概念设计", "场景原画实战", "建筑场景绘制"), courses(list));

        tap(list.findViewById(R.id.recycler), "场景原画实战", R.id.root_view);
        Activity course = next(list);
        assertTrue(course instanceof ClassInfoActivity);
        // The course page gets the course id in the "id" extra, the same key build uses in the
        // course tests.
        assertEquals("c15", course.getIntent().getStringExtra("id"));
    }

    @Test
    public void searchFindsTheCoursesWhoseNameHoldsTheKeyword() throws Exception {
        MainActivity main = main(USER);
        View home = home(main);
        // The search starts only after home has shown its unread count.
        waitFor(() -> "25".equals(text(home, R.id.tv_unread)));
        touch(home.findViewById(R.id.tv_seacher));
        Activity search = next(main);
        assertTrue(search instanceof SearcherActivity);
        EditText box = search.findViewById(R.id.tv_seacher);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("三维");
        // The search runs on the keyboard's search action, not on typing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded(search);
        assertEquals(Arrays.asList("三维建模基础", "三维角色建模", "三维动画入门"), courses(search));

        // Added after the first search. The name holds a "+", so the second search checks that a
        // keyword with that character still finds it.
        server.addCourse("p1", "Procreate+板绘入门", "c03");
        box.setText("Procreate+板绘");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> courses(search).equals(Arrays.asList("Procreate+板绘入门")));
    }

    @Test
    public void messagesShowBadgesListsNoticesAndMessagesAndBackReloadsHome() throws Exception {
        MainActivity main = main(USER);
        View home = home(main);
        touch(home.findViewById(R.id.tv_message_label));
        Activity types = next(main);
        assertTrue(types instanceof MessageTypeActivity);
        assertEquals("消息中心", text(types, R.id.tv_title_text_main));
        // 12 plus 13 gives the 25 shown on the home badge.
        assertEquals("12", text(types, R.id.tv_gonggao));
        assertEquals("13", text(types, R.id.tv_xiaoxi));

        tap(types, R.id.re_gonggao);
        Activity notices = next(types);
        assertTrue(notices instanceof PlatformMessgeListActivity);
        loaded(notices);
        assertEquals("平台公告", text(notices, R.id.tv_title_text_main));
        tap(notices.getWindow().getDecorView(), "年度优秀学员公布", R.id.root_view);
        Activity detail = next(notices);
        assertEquals("公告详情", text(detail, R.id.tv_title_text_main));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data
                .contains("公告内容：年度优秀学员公布"));
        back(notices, types);
        // After the notice list has been opened and left, the notice count is expected to be
        // absent.
        assertNull(text(types, R.id.tv_gonggao));

        tap(types, R.id.re_message);
        Activity messages = next(types);
        assertTrue(messages instanceof SystemMessageListActivity);
        loaded(messages);
        assertEquals("系统消息", text(messages, R.id.tv_title_text_main));
        ((View) text(messages.getWindow().getDecorView(), "专属消息").getParent().getParent())
                .findViewById(R.id.tv_del).performClick();
        idle();
        // Confirms the deletion in the dialog the 删除 tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertNull(find(messages.getWindow().getDecorView(), "专属消息"));
        back(messages, types);
        // Leaving the system messages likewise clears their count.
        assertNull(text(types, R.id.tv_xiaoxi));

        back(types, main);
        // Back on home, the badge is expected to drop from 25 to 5 once the notices and messages
        // were opened.
        waitFor(() -> "5".equals(text(home, R.id.tv_unread)));
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloads() throws Exception {
        // Set before main opens, so the version check on start sees 1.1 and must offer it.
        server.setAppVersion("1.1");
        main(USER);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否升级到1.1版本？", shadowOf(dialog).getTitle());
        // Accepting starts the download. String.valueOf turns a missing toast into "null", so the
        // wait keeps polling instead of throwing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成"));
    }
}
