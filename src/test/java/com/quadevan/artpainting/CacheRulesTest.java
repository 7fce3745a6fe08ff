/*
 * Checks the offline cache screens end to end. Each test first caches lessons from a course page
 * with the CacheScreens helpers, then opens and taps through the offline list, a course's section
 * screens and the cached-courses list. These screens read the cache rows and video files that the
 * downloads leave behind. Playing is checked against the course order and the stored expiry
 * window, progress against the byte counts of the rows, and deleting against both the rows and the
 * files on disk.
 */
package com.quadevan.artpainting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.activit.my.DredgeVipActivity;
import com.quadevan.artpainting.activit.my.MyAliyunCacheActivity;
import com.quadevan.artpainting.activit.my.MyCacheActivity;
import com.quadevan.artpainting.activit.my.MyCacheIngActivity;
import com.quadevan.artpainting.activit.my.MyCacheSuccessActivity;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.activit.vip.PayActivity;
import com.quadevan.artpainting.activit.vip.PlayVideoActivity;
import com.quadevan.artpainting.aliyun.view.download.DownloadDataProvider;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.info.Contents;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the offline cache screens rest on: the play checks, the totals and progress, the deletes. */
public class CacheRulesTest extends CacheScreens {

    /**
     * Dialog text shown whenever a cache screen refuses to play a lesson; both refusal paths, from
     * the offline list and from a course's section screen, are checked against this one string.
     */
    private static final String EXPIRED = "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip";

    @Test
    public void aRunningVipPlaysOfflineButTheCourseScreensSellTheCourseFirst() throws Exception {
        // One lesson of c01 is cached from a page that pageAs opened; cached waits until its row
        // holds a final status, so the offline list below already shows it.
        cached(pageAs("c01", 1, 0), "c01", "线条与排线");
        MyAliyunCacheActivity offline = start(MyAliyunCacheActivity.class, null);
        idle();
        // Tapping the lesson's title on the offline list plays it at once, and the empty indentId
        // shows that no course order was needed for that.
        click(offline.findViewById(R.id.download_view), "线条与排线 LD");
        Intent play = shadowOf(offline).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("", play.getStringExtra("indentId"));

        Bundle course = new Bundle();
        course.putString("id", "c01");
        // The section screen for the same course asks the server first, so waitForReplies must run
        // before its rows are clicked.
        MyCacheSuccessActivity done = start(MyCacheSuccessActivity.class, course);
        waitForReplies();
        View sections = done.findViewById(R.id.recycler);
        click(sections, "线条与排线");
        // Unlike the offline list, this screen refuses the same lesson without a course order and
        // offers VIP or the course.
        assertEquals(EXPIRED, dialogText(R.id.tv_content));
        click(dialogView(), "开通VIP");
        assertEquals(DredgeVipActivity.class.getName(), started(done));
        click(sections, "线条与排线");
        click(dialogView(), "购买课程");
        Intent toPay = shadowOf(done).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("c01", toPay.getStringExtra("id"));
        // For this account the pay screen is handed a price of 0.0 under the extra key pice; the
        // next test's account gets 99.0.
        assertEquals(0.0, toPay.getDoubleExtra("pice", -1), 0);
        assertEquals("素描基础入门", toPay.getStringExtra("name"));
        // The pay screen is started from the captured intent and submitted, and the test waits
        // until it closes itself.
        Activity pay = AppStart.start(toPay);
        tap(pay.findViewById(R.id.tv_submit));
        waitFor(pay::isFinishing);
        // Robolectric does not carry a finished activity's result back to its caller, so result
        // code 102 is delivered by hand; the waitForReplies that follows lets the screen's
        // requests on that result be answered.
        shadowOf(done).receiveResult(toPay, 102, null);
        waitForReplies();
        click(sections, "线条与排线");
        play = shadowOf(done).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // Now the lesson plays, carrying the id of the order this account just placed.
        assertEquals(server.lastOrderId(ACCOUNT), play.getStringExtra("indentId"));
    }

    @Test
    public void aPurchaseOutsideTheWindowTheMyTabStoresIsRefused() throws Exception {
        // This time the lesson is cached from a page that pageAs builds with other arguments, for
        // an account that the screens below refuse.
        cached(pageAs("c01", 0, 20), "c01", "线条与排线");
        // The server's expiry code becomes 10; opening the 我的 tab is what stores it as the days
        // preference, and until then the call's default of 365 stands, so the test waits for the
        // stored value before opening the offline list.
        server.setCodes("课程过期时间", "10");
        FragmentActivity main = (FragmentActivity) AppStart.launch();
        click(main.findViewById(R.id.menu_bottom), "我的");
        waitFor(() -> (Integer) SharedPreferencesUtils.getParam("days", 365) == 10);

        MyAliyunCacheActivity offline = start(MyAliyunCacheActivity.class, null);
        idle();
        click(offline.findViewById(R.id.download_view), "线条与排线 LD");
        // The offline list now refuses the same kind of tap that played in the first test, and
        // shows the expiry dialog.
        assertEquals(EXPIRED, dialogText(R.id.tv_content));
        click(dialogView(), "购买课程");
        Intent toPay = shadowOf(offline).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        // Here the pay screen is handed 99.0 rather than the 0.0 of the first test.
        assertEquals(99.0, toPay.getDoubleExtra("pice", -1), 0);
        assertEquals("素描基础入门", toPay.getStringExtra("name"));

        Bundle course = new Bundle();
        course.putString("id", "c01");
        MyCacheSuccessActivity done = start(MyCacheSuccessActivity.class, course);
        waitForReplies();
        click(done.findViewById(R.id.recycler), "线条与排线");
        assertEquals(EXPIRED, dialogText(R.id.tv_content));
        // Tapping the section only raises the dialog; this screen has started no activity.
        assertNull(shadowOf(done).getNextStartedActivity());
    }

    @Test
    public void progressAndTotalsCountBytesOverTheCourseSections() throws Exception {
        ClassInfoActivity page = pageAs("c01", 0, 1);
        // Lesson one finishes first; the other two are asked for in one go and left running,
        // because cache does not wait for them.
        cached(page, "c01", "线条与排线");
        cache(page, "几何体结构", "明暗五大调子");
        MyAliyunCacheActivity[] offline = new MyAliyunCacheActivity[1];
        // whileServerWaits holds the server's lock while the steps run, so the two new downloads
        // get no bytes until the pause has been clicked; the one-element array carries the screen
        // out of the lambda.
        whileServerWaits(() -> {
            idle();
            offline[0] = start(MyAliyunCacheActivity.class, null);
            idle();
            // One lesson is paused before any of its bytes arrive.
            click((View) find(offline[0].findViewById(R.id.download_view), "明暗五大调子 LD").getParent().getParent(), "暂停");
        });
        // The first progress report is handled, and the download is stopped there.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs the main looper one task at a time instead of idling it, so the loop stops right
        // after the first progress report for 几何体结构 is handled and that lesson stays part-done;
        // while idle it sleeps 5 ms so the download threads can post, and it gives up after 10
        // seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (row("c01", "几何体结构").getSchedule() == 0 && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        // Pausing here stops the one download still running, so the counts read below stay fixed.
        click(offline[0].findViewById(R.id.download_view), "暂停");
        DownloadCacheEntity whole = row("c01", "线条与排线");
        DownloadCacheEntity part = row("c01", "几何体结构");
        // A finished row's total equals the size of its file on disk, and its schedule equals its
        // total.
        assertEquals(new File(whole.getCachePath()).length(), whole.getTotal());
        assertEquals(whole.getTotal(), whole.getSchedule());
        assertTrue(part.getSchedule() < part.getTotal());
        // The paused lesson has no bytes yet, but its total is already set to the length of the
        // media the server serves for vid-c01-3.
        DownloadCacheEntity unstarted = row("c01", "明暗五大调子");
        assertEquals(0, unstarted.getSchedule());
        try (Response media = new OkHttpClient().newCall(new Request.Builder().url(Contents.SERVICE_IP + "media/vid-c01-3").build()).execute()) {
            assertEquals(media.body().bytes().length, unstarted.getTotal());
        }

        // The cached-courses list is opened only now, after all three rows have settled.
        MyCacheActivity courses = start(MyCacheActivity.class, null);
        waitForReplies();
        View course = rowView(courses, R.id.huancun_recycler, 0);
        // The course row sums bytes, not lessons: total schedule over the total size of all three
        // rows, cut to a whole percent; schedules 1000 and 250 over totals of 1000 each give 1250
        // / 3000 * 100 = 41.67, shown as 41%.
        int progress = whole.getSchedule() + part.getSchedule();
        int total = whole.getTotal() + part.getTotal() + unstarted.getTotal();
        assertEquals((int) (progress * 1.0 / total * 100) + "%", text(course, R.id.tv_progress));
        // All three lessons count, the unstarted one included.
        assertEquals("3", text(course, R.id.tv_count));
        assertEquals("暂停", text(course, R.id.tv_status));

        // The course row opens the in-progress screen, which binds DownloadService, so withService
        // binds it by hand before that screen starts.
        tap(course.findViewById(R.id.root_view));
        MyCacheIngActivity ing = (MyCacheIngActivity) withService(courses);
        waitForReplies();
        View sections = ing.findViewById(R.id.recycler);
        View partRow = section(sections, "几何体结构");
        // Section percentages use a float ratio cut the same way; the size is the total in MiB to
        // two places, so 3,145,728 bytes shows as 3.00MB.
        assertEquals((int) ((part.getSchedule() * 1.0f / part.getTotal()) * 100) + "%", text(partRow, R.id.tv_progress));
        assertEquals(String.format("%.2f", part.getTotal() * 1.0f / 1024 / 1024) + "MB", text(partRow, R.id.tv_size));
        assertEquals("暂停", text(partRow, R.id.tv_time));
        // The finished lesson reads 100% and 完成 on the same screen.
        assertEquals("100%", text(section(sections, "线条与排线"), R.id.tv_progress));
        assertEquals("完成", text(section(sections, "线条与排线"), R.id.tv_time));
    }

    @Test
    public void theOfflineScreenDeletesTheCheckedDownloadsAfterItsConfirm() throws Exception {
        // Two lessons are cached and finished, so the list holds two rows.
        cached(pageAs("c01", 1, 0), "c01", "线条与排线", "几何体结构");
        MyAliyunCacheActivity offline = start(MyAliyunCacheActivity.class, null);
        View list = offline.findViewById(R.id.download_view);
        idle();
        // Deleting with nothing checked only toasts after the confirm, and no row goes.
        click(list, "删除");
        click(dialogView(), "确定");
        assertEquals("没有删除的视频选项...", ShadowToast.getTextOfLatestToast());

        String path = row("c01", "线条与排线").getCachePath();
        // The first child of the title's row, two levels up, is the control that checks it;
        // tapping it marks this one download for deleting.
        View title = all(list, "线条与排线 LD").get(0);
        tap(((ViewGroup) title.getParent().getParent()).getChildAt(0));
        // Cancelling the confirm keeps the checked row.
        click(list, "删除");
        click(dialogView(), "取消");
        assertEquals(1, all(list, "线条与排线 LD").size());
        click(list, "删除");
        // Confirming removes only the checked row, deletes its video file, and leaves one entry in
        // the download provider.
        click(dialogView(), "确定");
        assertEquals(0, all(list, "线条与排线 LD").size());
        assertEquals(1, all(list, "几何体结构 LD").size());
        assertFalse(new File(path).exists());
        assertEquals(1, DownloadDataProvider.getSingleton(offline).getAllDownloadMediaInfo().size());
    }

    @Test
    public void aCachedCourseIsDeletedWithItsFilesAfterTheConfirm() throws Exception {
        // A folder in place of lesson two's video file makes that download fail, so c01 ends with
        // one finished and one failed lesson and stays in progress.
        File blocked = blocked("vid-c01-2");
        cached(pageAs("c01", 1, 0), "c01", "线条与排线", "几何体结构");
        // The folder goes once cached has seen both lessons end, so it blocks nothing later.
        blocked.delete();
        cached(open("c02"), "c02", "色彩基础");
        // c09's only lesson is blocked the same way and left blocked, so that course fails and
        // also sits in the in-progress list, while c02 finishes.
        blocked = blocked("vid-c09-1");
        cached(open("c09"), "c09", "角色草图");
        String c02 = row("c02", "色彩基础").getCachePath();
        String c01 = row("c01", "线条与排线").getCachePath();
        MyCacheActivity screen = start(MyCacheActivity.class, null);
        waitForReplies();
        View root = screen.getWindow().getDecorView();

        // Only c02 finished fully, so it is the single row of the finished list.
        View finished = rowView(screen, R.id.huancun_end_recycler, 0);
        // The swipe bares the row's delete button, and its confirm dialog comes before any row
        // goes.
        swipe(finished.findViewById(R.id.swipe_menu));
        tap(finished.findViewById(R.id.tv_del));
        assertEquals("是否删除该内容?", dialogText(R.id.tv_content));
        click(dialogView(), "取消");
        // Cancel keeps the course listed.
        assertEquals(asList("色彩静物写生"), courses(screen, R.id.huancun_end_recycler));
        tap(finished.findViewById(R.id.tv_del));
        click(dialogView(), "确定");
        // Confirm removes the course from the list, all of its cache rows, and its video file.
        assertEquals(asList(), courses(screen, R.id.huancun_end_recycler));
        assertTrue(rows("c02").isEmpty());
        assertFalse(new File(c02).exists());

        // With 原画 chosen, row 0 of the in-progress list is c09's course, the one deleted below.
        click(root, "原画");
        View inProgress = rowView(screen, R.id.huancun_recycler, 0);
        swipe(inProgress.findViewById(R.id.swipe_menu));
        tap(inProgress.findViewById(R.id.tv_del));
        click(dialogView(), "确定");
        assertTrue(rows("c09").isEmpty());
        // No course is left under this filter, so the in-progress list is hidden rather than shown
        // empty.
        assertFalse(screen.findViewById(R.id.huancun_recycler).isShown());
        // Back under 全部 only c01's course remains, and deleting the other two courses left its
        // finished file in place.
        click(root, "全部");
        assertEquals(asList("素描基础入门"), courses(screen, R.id.huancun_recycler));
        assertTrue(new File(c01).exists());
    }

    @Test
    public void aCourseLeftInProgressAfterADeleteStillFollowsItsDownload() throws Exception {
        // c01's only lesson is blocked so it fails and stays in progress; the folder is kept so it
        // can be removed after the delete below.
        File blocked = blocked("vid-c01-1");
        cached(pageAs("c01", 1, 0), "c01", "线条与排线");
        blocked("vid-c09-1");
        cached(open("c09"), "c09", "角色草图");
        MyCacheActivity screen = start(MyCacheActivity.class, null);
        waitForReplies();
        // Both failed courses are listed, and the first row is the one deleted below.
        assertEquals(asList("角色设计入门", "素描基础入门"), courses(screen, R.id.huancun_recycler));
        View first = rowView(screen, R.id.huancun_recycler, 0);
        swipe(first.findViewById(R.id.swipe_menu));
        tap(first.findViewById(R.id.tv_del));
        click(dialogView(), "确定");

        // With the block gone, the remaining course is opened with DownloadService bound and
        // tv_kaish is tapped; the same cached-courses screen, not a new one, must then move the
        // course to its finished list, so the delete left it still following that download.
        blocked.delete();
        tap(rowView(screen, R.id.huancun_recycler, 0).findViewById(R.id.root_view));
        tap(withService(screen).findViewById(R.id.tv_kaish));
        waitFor(() -> courses(screen, R.id.huancun_end_recycler).equals(asList("素描基础入门")));
    }
}
