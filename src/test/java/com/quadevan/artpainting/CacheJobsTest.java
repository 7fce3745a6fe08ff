/*
 * Exercises the offline cache screens against the in-process server. Tests queue section downloads
 * from a course page, then pause and resume them on the download list. They filter cached courses
 * by category, restart failed sections and play finished ones. Each test asserts on the labels the
 * screens show. Each also checks the extras sent to the player: the section's cache path and the
 * account's last order id. Where playback happens, it waits until studyLogs() contains the course
 * id.
 */
package com.quadevan.artpainting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quadevan.artpainting.activit.my.MyAliyunCacheActivity;
import com.quadevan.artpainting.activit.my.MyCacheActivity;
import com.quadevan.artpainting.activit.my.MyCacheIngActivity;
import com.quadevan.artpainting.activit.my.MyCacheSuccessActivity;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.activit.vip.PlayVideoActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline cache jobs: the downloads screen, the cached courses, a course's sections in progress and finished. */
public class CacheJobsTest extends CacheScreens {

    @Test
    public void offlineScreenListsStopsStartsAndPlaysDownloads() throws Exception {
        ClassInfoActivity page = pageAs("c01", 0, 1);
        cache(page, "线条与排线", "几何体结构");
        MyAliyunCacheActivity[] screen = new MyAliyunCacheActivity[1];
        // The 0% and paused states are checked inside the whileServerWaits block; the one-element
        // array carries the screen out of the lambda for the steps after it.
        whileServerWaits(() -> {
            idle();
            screen[0] = start(MyAliyunCacheActivity.class, null);
            View list = screen[0].findViewById(R.id.download_view);
            idle();
            assertEquals(2, all(list, "下载中 0%").size());
            click(list, "暂停");
            assertEquals(1, all(list, "已暂停 0%").size());
        });
        View list = screen[0].findViewById(R.id.download_view);
        // After the block, the unpaused download is expected to reach 已完成 while the paused one
        // keeps its single 开始 button.
        waitFor(() -> all(list, "开始").size() == 1 && showsText(list, "已完成"));
        click(list, "开始");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // Once resumed, no row shows 开始 or 暂停, so both downloads have ended.
        waitFor(() -> all(list, "开始").isEmpty() && all(list, "暂停").isEmpty());

        // No study log exists before the tap, so the log awaited at the end comes from this play,
        // after the player reaches CURRENT_STATE_PLAYING.
        assertTrue(studyLogs().isEmpty());
        click(list, "线条与排线 LD");
        Intent play = shadowOf(screen[0]).peekNextStartedActivity();
        assertEquals(row("c01", "线条与排线").getCachePath(), play.getStringExtra("short_video"));
        assertEquals(server.lastOrderId(ACCOUNT), play.getStringExtra("indentId"));
        Activity player = next(screen[0]);
        assertEquals(PlayVideoActivity.class, player.getClass());
        waitFor(() -> ((GSYBaseVideoPlayer) player.findViewById(R.id.video_view)).getCurrentState()
                == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        waitFor(() -> studyLogs().contains("c01"));
    }

    @Test
    public void cachedCoursesFilterByCategoryAndFollowTheDownloads() throws Exception {
        cached(pageAs("c01", 1, 0), "c01", "线条与排线");
        // The file from blocked is kept until the 全部 step, so c09's section stays in
        // huancun_recycler while c01's lands in huancun_end_recycler.
        File blocked = blocked("vid-c09-1");
        cached(open("c09"), "c09", "角色草图");
        MyCacheActivity screen = start(MyCacheActivity.class, null);
        waitForReplies();
        View root = screen.getWindow().getDecorView();
        assertEquals(asList("角色设计入门"), courses(screen, R.id.huancun_recycler));
        assertEquals(asList("素描基础入门"), courses(screen, R.id.huancun_end_recycler));
        // Each category chip narrows both lists; the expected lists show which course each chip
        // keeps.
        click(root, "原画");
        assertEquals(asList("角色设计入门"), courses(screen, R.id.huancun_recycler));
        assertEquals(asList(), courses(screen, R.id.huancun_end_recycler));
        click(root, "场景原画");
        assertEquals(asList(), courses(screen, R.id.huancun_recycler));
        click(root, "VIP精品");
        assertEquals(asList(), courses(screen, R.id.huancun_recycler));
        assertEquals(asList("素描基础入门"), courses(screen, R.id.huancun_end_recycler));

        click(root, "全部");
        // Deleting the file before 开始 is tapped on MyCacheIngActivity lets the retried section
        // finish, so both courses end up in the finished list.
        blocked.delete();
        tap(rowView(screen, R.id.huancun_recycler, 0).findViewById(R.id.root_view));
        MyCacheIngActivity ing = (MyCacheIngActivity) withService(screen);
        tap(ing.findViewById(R.id.tv_kaish));
        waitFor(() -> courses(screen, R.id.huancun_end_recycler).size() == 2);
        assertEquals(asList(), courses(screen, R.id.huancun_recycler));
    }

    @Test
    public void sectionsInProgressAreChosenStartedAndPlayed() throws Exception {
        ClassInfoActivity page = pageAs("c01", 0, 1);
        // Two sections are blocked while caching and unblocked before the screen opens, so they
        // show 下载出错 and come up checked, while 线条与排线 does not.
        File second = blocked("vid-c01-2");
        File third = blocked("vid-c01-3");
        cached(page, "c01", "线条与排线", "几何体结构", "明暗五大调子");
        second.delete();
        third.delete();
        MyCacheActivity courses = start(MyCacheActivity.class, null);
        waitForReplies();
        tap(rowView(courses, R.id.huancun_recycler, 0).findViewById(R.id.root_view));
        MyCacheIngActivity ing = (MyCacheIngActivity) withService(courses);
        waitForReplies();
        View sections = ing.findViewById(R.id.recycler);
        assertEquals(2, all(sections, "下载出错").size());
        assertTrue(checked(sections, "几何体结构") && checked(sections, "明暗五大调子"));
        // Clicking a row toggles its check and tv_all_confrim checks every row again; the second
        // click leaves only 几何体结构 to be restarted by tv_kaish.
        click(sections, "明暗五大调子");
        assertFalse(checked(sections, "明暗五大调子"));
        tap(ing.findViewById(R.id.tv_all_confrim));
        assertTrue(checked(sections, "明暗五大调子"));
        click(sections, "明暗五大调子");
        tap(ing.findViewById(R.id.tv_kaish));
        waitFor(() -> all(sections, "完成").size() == 2);
        // The restarted section's status is -3 and the unchecked failed one's is -1.
        assertEquals(-3, row("c01", "几何体结构").getCourseStatus());
        assertEquals(-1, row("c01", "明暗五大调子").getCourseStatus());

        // A finished section in the in-progress screen also opens the player with its cache path
        // and the last order id.
        click(sections, "线条与排线");
        Intent play = shadowOf(ing).peekNextStartedActivity();
        assertEquals(row("c01", "线条与排线").getCachePath(), play.getStringExtra("short_video"));
        assertEquals(server.lastOrderId(ACCOUNT), play.getStringExtra("indentId"));
        assertEquals(PlayVideoActivity.class, next(ing).getClass());
    }

    @Test
    public void finishedSectionsOfACoursePlay() throws Exception {
        cached(pageAs("c01", 0, 1), "c01", "线条与排线");
        MyCacheActivity courses = start(MyCacheActivity.class, null);
        waitForReplies();
        // A finished course's row opens MyCacheSuccessActivity, whose sections play; the study log
        // is awaited after the player has started.
        tap(rowView(courses, R.id.huancun_end_recycler, 0).findViewById(R.id.root_view));
        Activity done = next(courses);
        waitForReplies();
        assertEquals(MyCacheSuccessActivity.class, done.getClass());
        click(done.findViewById(R.id.recycler), "线条与排线");
        Intent play = shadowOf(done).peekNextStartedActivity();
        assertEquals(row("c01", "线条与排线").getCachePath(), play.getStringExtra("short_video"));
        assertEquals(server.lastOrderId(ACCOUNT), play.getStringExtra("indentId"));
        next(done);
        waitFor(() -> studyLogs().contains("c01"));
    }
}
