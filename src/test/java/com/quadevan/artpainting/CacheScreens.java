package com.quadevan.artpainting;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lorleria.qyuilib.network.QyOkhttp;
import com.lorleria.qyuilib.util.AppUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.service.DownloadService;
import com.quadevan.artpainting.util.DownloadCacheUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/** The offline cache screens as a user drives them, over lessons cached on the course page. */
public abstract class CacheScreens extends CourseScreens {

    /** Picks the lessons in the course page's cache sheet and starts caching them; no answer is handled yet. */
    protected static void cache(ClassInfoActivity page, String... lessons) {
        tap(page.findViewById(R.id.ll_right_btn));
        View sheet = dialogView();
        for (String lesson : lessons) {
            click(sheet, lesson);
        }
        View start = all(sheet, "开始缓存").get(0);
        while (!start.isClickable()) {
            start = (View) start.getParent();
        }
        start.performClick();
    }

    /** Caches the lessons and waits until each has finished or failed. */
    protected static void cached(ClassInfoActivity page, String courseId, String... lessons) {
        cache(page, lessons);
        waitFor(() -> {
            List<DownloadCacheEntity> rows = rows(courseId);
            for (DownloadCacheEntity row : rows) {
                if (row.getCourseStatus() != -3 && row.getCourseStatus() != -1) {
                    return false;
                }
            }
            return rows.size() == lessons.length;
        });
    }

    /** The signed-in user's cache row of the lesson. */
    protected static DownloadCacheEntity row(String courseId, String lesson) {
        for (DownloadCacheEntity row : rows(courseId)) {
            if (lesson.equals(row.getSectionName())) {
                return row;
            }
        }
        return null;
    }

    /** Whether a shown text of the view starts with the prefix. */
    protected static boolean showsText(View root, String prefix) {
        for (View v : allTexts(root)) {
            if (((TextView) v).getText().toString().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** A folder where the lesson's video file goes, so that its download fails until the folder is removed. */
    protected static File blocked(String vid) {
        File folder = new File(AppUtil.getVideoPath(), vid + "_LD.mp4");
        folder.mkdirs();
        return folder;
    }

    /** The signed-in user's cache rows of the course. */
    protected static List<DownloadCacheEntity> rows(String courseId) {
        return DownloadCacheUtil.getInstence(RuntimeEnvironment.getApplication())
                .getCacheByIdList((String) SharedPreferencesUtils.getParam("id", ""), courseId);
    }

    /**
     * Lets the app's requests be answered and handled, and the downloader's prepares that they start be answered,
     * then runs the steps while the server stand-in answers nothing more: downloads started in them stay running
     * until the steps end.
     */
    protected void whileServerWaits(Runnable steps) throws Exception {
        Field field = QyOkhttp.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        while (client.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        synchronized (server) {
            idle();
        }
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("prepare "))) {
            Thread.sleep(10);
        }
        synchronized (server) {
            steps.run();
        }
    }

    /** Opens the screen the given one has asked for, with DownloadService bound as the system would. */
    protected static Activity withService(Activity from) throws Exception {
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
        Activity next = next(from);
        idle();
        return next;
    }

    /** The names of the courses a list of the cached courses screen shows. */
    protected static List<String> courses(Activity screen, int listId) {
        idle();
        RecyclerView list = screen.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_item_name));
        }
        return names;
    }

    /** The row at the position of a cache screen's list. */
    protected static View rowView(Activity screen, int listId, int position) {
        idle();
        return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The section row that shows the name. */
    protected static View section(View sections, String name) {
        View row = all(sections, name).get(0);
        while (row.findViewById(R.id.ct_status) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Whether the section row that shows the name is checked. */
    protected static boolean checked(View sections, String name) {
        return ((CheckedTextView) section(sections, name).findViewById(R.id.ct_status)).isChecked();
    }

    /** Swipes the row left to show its menu. */
    protected static void swipe(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() - 10f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - row.getWidth() * i / 20f, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - row.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
