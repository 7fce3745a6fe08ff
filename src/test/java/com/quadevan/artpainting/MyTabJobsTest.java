/*
 * Drives the "my" tab of MainActivity and the screens its rows open, after signing in USER. It
 * covers the header and unread count, where each row leads, editing the nickname and head image,
 * choosing a customer phone number to dial, deleting collected courses and study records, and the
 * software information page. Tests set up server data through setCodes, collect or study, then tap
 * views and wait on what the screens show. Some then post to the server's API paths and search the
 * reply text to see what the server now holds.
 */
package com.quadevan.artpainting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.activit.home.MessageTypeActivity;
import com.quadevan.artpainting.activit.my.DredgeVipActivity;
import com.quadevan.artpainting.activit.my.MyAliyunCacheActivity;
import com.quadevan.artpainting.activit.my.MyCollectListActivity;
import com.quadevan.artpainting.activit.my.MyOrderActivity;
import com.quadevan.artpainting.activit.my.StudyLogActivity;
import com.quadevan.artpainting.activit.my.UserInfoActivity;
import com.quadevan.artpainting.activit.my.WebViewActivity;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.fragment.main.MyFragment;
import com.quadevan.artpainting.info.Contents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the "my" tab and its screens, run as a user runs them against the server stand-in. */
public class MyTabJobsTest extends MyTabTest {

    @Test
    public void myTabShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        // 30 is given as the value of the course-expiry code. It is read back below with 365 as
        // the fallback, so seeing 30 shows that the tab stored the server's value.
        server.setCodes("课程过期时间", "30");
        signIn(USER, "123456");
        MyFragment my = myTab();
        View root = my.getView();
        assertEquals("学员一", text(root, R.id.tv_user_name));
        assertEquals("VIP：未开通", text(root, R.id.tv_vip_time));
        assertEquals("25", text(root, R.id.tv_unread));
        assertEquals(30, SharedPreferencesUtils.getParam("days", 365));

        // Each row pairs the name of a view id with the screen it should open. The names are
        // resolved through getIdentifier, and both re_info and ll_user_info lead to
        // UserInfoActivity.
        Object[][] rows = {{"re_goumai", MessageTypeActivity.class}, {"re_vip", DredgeVipActivity.class},
                {"re_indent", MyOrderActivity.class}, {"re_shoucang", MyCollectListActivity.class},
                {"re_xuexi", StudyLogActivity.class}, {"re_huanchun", MyAliyunCacheActivity.class},
                {"re_info", UserInfoActivity.class}, {"ll_user_info", UserInfoActivity.class},
                {"re_ruanjian", WebViewActivity.class}};
        Activity main = my.getActivity();
        forgetStarted(main);
        for (Object[] row : rows) {
            int id = main.getResources().getIdentifier((String) row[0], "id", main.getPackageName());
            tap(root.findViewById(id));
            // Each tap must add a new start request for exactly the screen class in its row.
            assertEquals(((Class<?>) row[1]).getName(), started(main).getComponent().getClassName());
        }
    }

    @Test
    public void profileSavesANewNicknameAndHeadImageAndTheTabShowsThem() throws Exception {
        signIn(USER, "123456");
        MyFragment my = myTab();
        Activity main = my.getActivity();
        forgetStarted(main);
        click(my.getView(), "学员一");
        Activity info = next(main);
        assertEquals("学员一", text(info.getWindow().getDecorView(), R.id.tv_nickname));
        assertEquals("10001", text(info.getWindow().getDecorView(), R.id.tv_qq));

        tap(info.findViewById(R.id.ll_nickname));
        Activity edit = next(info);
        EditText input = edit.findViewById(R.id.et_input);
        assertEquals("学员一", input.getText().toString());
        // The padded input checks trimming, since " 新昵称 " must come back as 新昵称 on the profile
        // screen.
        input.setText(" 新昵称 ");
        tap(edit.findViewById(R.id.ll_right_btn));
        waitFor(edit::isFinishing);
        returnResult(edit, info);
        assertEquals("新昵称", text(info.getWindow().getDecorView(), R.id.tv_nickname));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(info.findViewById(R.id.ll_head));
        Activity picker = next(info);
        // The picker asks the system for an image with a result, and the test answers that request
        // with a file URI.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The picked photo is a 40 by 40 PNG written into the app's cache directory.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The wait ends only when the profile screen has set result 101 and the user record on the
        // server holds a path under upload/.
        waitFor(() -> shadowOf(info).getResultCode() == 101 && post("app/userApi/auth/findUserInfo.app").contains("upload/"));
        tap(info.findViewById(R.id.ll_left_btn));
        // The profile screen's result is handed back to MainActivity before the tab is expected to
        // show the new name and head.
        returnResult(info, main);

        ImageView head = my.getView().findViewById(R.id.user_head);
        waitFor(() -> "新昵称".equals(text(my.getView(), R.id.tv_user_name))
                && head.getDrawable() instanceof BitmapDrawable);
        // The head view is tagged with the URL its image was loaded from, so the tag shows that
        // the picture now comes from the server's upload folder.
        String headUrl = (String) head.getTag(R.id.qy_image_load_url);
        assertTrue(headUrl, headUrl.startsWith(Contents.SERVICE_IP + "upload/"));
        assertTrue(post("app/userApi/auth/findUserInfo.app").contains("\"nickname\":\"新昵称\""));
    }

    @Test
    public void customerPhoneDialsTheChosenNumberOrSaysThereIsNone() throws Exception {
        signIn(USER, "123456");
        MyFragment my = myTab();
        Activity main = my.getActivity();
        forgetStarted(main);
        tap(my.getView().findViewById(R.id.re_dianhua));
        // The list of numbers shows in a dialog only after the server replies, so the test waits
        // for it to be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "010-6288-0000");
        Dialog call = ShadowDialog.getLatestDialog();
        // Choosing a number opens a second dialog, whose call button starts the dialer with a tel:
        // URI.
        click(call.getWindow().getDecorView(), "呼叫");
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-6288-0000", dial.getData().toString());

        // With the customer phone code cleared, the tap must end in the no-customer-phone toast
        // with no dialog left showing.
        server.setCodes("客户电话");
        tap(my.getView().findViewById(R.id.re_dianhua));
        waitFor(() -> "未获取到客服电话".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void collectionsListTheCollectedCoursesUncollectOneAndOpenAnother() throws Exception {
        signIn(USER, "123456");
        // Two courses are collected before the tab loads, so the list opens with both of them.
        collect("c09", "c13");
        MyFragment my = myTab();
        forgetStarted(my.getActivity());
        tap(my.getView().findViewById(R.id.re_shoucang));
        Activity list = next(my.getActivity());
        RecyclerView recycler = list.findViewById(R.id.recycler);
        waitFor(() -> contentShown(list.getWindow().getDecorView()) && recycler.getChildCount() == 2);
        assertEquals("[游戏角色原画, 角色设计入门]", rows(recycler, R.id.tv_item_name).toString());

        // The first row is c13's course: after it is deleted, the server keeps c09 and drops c13,
        // and the remaining row opens course c09.
        tap(recycler.getChildAt(0).findViewById(R.id.tv_del));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> rows(recycler, R.id.tv_item_name).size() == 1);
        assertEquals("[角色设计入门]", rows(recycler, R.id.tv_item_name).toString());
        String collected = post("app/userCollectApi/auth/findEntityListApp.app");
        assertTrue(collected.contains("c09"));
        assertFalse(collected.contains("c13"));

        tap(recycler.getChildAt(0).findViewById(R.id.root_view));
        Intent course = started(list);
        assertEquals(ClassInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c09", course.getStringExtra("id"));
    }

    @Test
    public void studyLogDeletesARecordAndOpensTheCourseOfAnother() throws Exception {
        signIn(USER, "123456");
        // Two study records are created before the tab loads, so the study log opens with both of
        // them.
        study("c10", "c11");
        MyFragment my = myTab();
        forgetStarted(my.getActivity());
        tap(my.getView().findViewById(R.id.re_xuexi));
        Activity list = next(my.getActivity());
        RecyclerView recycler = list.findViewById(R.id.recycler);
        waitFor(() -> contentShown(list.getWindow().getDecorView()) && recycler.getChildCount() == 2);
        assertEquals("[商业插画流程, 三维建模基础]", rows(recycler, R.id.tv_item_name).toString());

        // The first row is c11's record: after it is deleted, the server keeps c10 and drops c11,
        // and the remaining row opens course c10.
        tap(recycler.getChildAt(0).findViewById(R.id.tv_del));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> rows(recycler, R.id.tv_item_name).size() == 1);
        assertEquals("[三维建模基础]", rows(recycler, R.id.tv_item_name).toString());
        String logs = post("app/learnLogApi/auth/findEntityListApp.app");
        assertTrue(logs.contains("c10"));
        assertFalse(logs.contains("c11"));

        tap(recycler.getChildAt(0).findViewById(R.id.root_view));
        Intent course = started(list);
        assertEquals(ClassInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c10", course.getStringExtra("id"));
    }

    @Test
    public void softwareInformationShowsTheServersText() throws Exception {
        signIn(USER, "123456");
        MyFragment my = myTab();
        forgetStarted(my.getActivity());
        tap(my.getView().findViewById(R.id.re_ruanjian));
        Activity page = next(my.getActivity());
        // The title and the HTML given to the web view are checked only once the page has left its
        // loading state.
        waitFor(() -> contentShown(page.getWindow().getDecorView()));
        assertEquals("软件信息", text(page.getWindow().getDecorView(), R.id.tv_title_text_main));
        String html = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>软件介绍</h3>"));
    }
}
