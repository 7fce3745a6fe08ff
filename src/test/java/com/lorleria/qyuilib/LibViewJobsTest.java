/*
 * Drives the library's views inside a Robolectric AppCompatActivity with native graphics, so
 * drawing and pixel reads give real results. Views are built from attribute sets made by attrs and
 * placed on screen by show. They are then driven by tap, and by frames, which pauses the
 * Choreographer and idles in 20 ms steps so animations can be checked at set times. Tests read
 * visibility, text, colours, layout params or drawn pixels. The file also covers the tag cloud
 * adapter, the tab line bound to a ViewPager, fragments paged by PageFragmentAdapter with a
 * hand-written binding, and the crash handler that opens CrashActivity.
 */
package com.lorleria.qyuilib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.qyuilib.adapter.LineCommonNavigatorAdapter;
import com.lorleria.qyuilib.adapter.PageFragmentAdapter;
import com.lorleria.qyuilib.adapter.ShowTagAdapter;
import com.lorleria.qyuilib.base.app.BaseFragment;
import com.lorleria.qyuilib.base.app.CrashActivity;
import com.lorleria.qyuilib.util.CrashHandler;
import com.lorleria.qyuilib.util.ScreenUtil;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.BubbleLayout;
import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.LoadButtonView;
import com.lorleria.qyuilib.view.LoadingView;
import com.lorleria.qyuilib.view.ShapeChangeView;
import com.zhy.view.flowlayout.TagFlowLayout;

import butterknife.Unbinder;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static com.lorleria.qyuilib.LibDialogJobsTest.find;
import static com.lorleria.qyuilib.LibDialogJobsTest.idle;
import static com.lorleria.qyuilib.LibDialogJobsTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's views, tag cloud, tab line and crash screen, as a caller's screen uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RecyclerListScreenTest.TestApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibViewJobsTest {

    /**
     * Rebuilt in setUp for each test; show replaces its content view.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Takes pairs of attribute name and value, so the count must be even; an odd count throws
     * ArrayIndexOutOfBoundsException at pairs[i + 1].
     */
    private static AttributeSet attrs(String... pairs) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute(attr(pairs[i]), pairs[i + 1]);
        }
        return builder.build();
    }

    /**
     * Looks up the attribute id by name on the library's R.attr, so a misspelt name fails the test
     * with an AssertionError instead of being ignored.
     */
    private static int attr(String name) {
        try {
            return R.attr.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets an endless animation run for the given time, one frame every 20 ms. */
    private static void frames(long millis) {
        // With the Choreographer paused, each idleFor(20) call passes one 20 ms step, so
        // frames(600) runs 30 steps.
        ShadowChoreographer.setPaused(true);
        for (long t = 0; t < millis; t += 20) {
            idleFor(20);
        }
    }

    /**
     * Setting the content view and then idling lets the view be measured and laid out before the
     * test reads it.
     */
    private <T extends View> T show(T view) {
        activity.setContentView(view);
        idle();
        return view;
    }

    /** A tap where a finger would touch the view, dispatched from the root as the window does. */
    private static void tap(View root, View target) {
        // The window positions of both views give the target's centre in root coordinates. For
        // example, a 100 px wide target at window x 50 under a root at x 0 gives x = 50 + 50 =
        // 100.
        int[] at = new int[2];
        int[] rootAt = new int[2];
        target.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        float x = at[0] - rootAt[0] + target.getWidth() / 2f;
        float y = at[1] - rootAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart form a click; idle then runs any click
        // handling that was posted.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Records each click as a word: "empty" for the empty view, "error" or "login" for the error
     * view depending on its flag, and "submit" plus the status when the submit layer is dismissed.
     */
    static class Clicks extends ContentLayout.OnContentStautClickLisener {
        final List<String> seen = new ArrayList<>();

        @Override
        public void OnNotDataClick() {
            seen.add("empty");
        }

        @Override
        public void OnLoadErrorClick(boolean isLogin) {
            seen.add(isLogin ? "login" : "error");
        }

        @Override
        public void OnSubmitDismiss(boolean isStatus) {
            seen.add("submit " + isStatus);
        }
    }

    @Test
    public void contentLayoutShowsEachStateAndReportsItsClicks() {
        // simple_list_item_1 serves as the content layout, and the submit attribute adds the
        // submit status layer.
        ContentLayout layout = show(new ContentLayout(activity, attrs("qy_content_content_view_id", "@android:layout/simple_list_item_1",
                "qy_content_is_need_submit_view", "true")));
        Clicks clicks = new Clicks();
        layout.setOnContentStatuLisener(clicks);
        // The content view is the first child and the loading layer is the last.
        View content = layout.getChildAt(0);
        View loading = layout.getChildAt(layout.getChildCount() - 1);

        layout.showLoadingView();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(layout.isShowContent());
        layout.showContentView();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // Idles after showing each layer so that its text is in place before it is read.
        layout.showEmptyView();
        idle();
        assertEquals("暂时没有数据", ((TextView) layout.findViewById(R.id.tv_empty_tip)).getText().toString());
        tap(layout, layout.findViewById(R.id.ll_not_data_btn));
        layout.showErrorView();
        idle();
        assertEquals("网络异常", ((TextView) layout.findViewById(R.id.tv_error_tip)).getText().toString());
        tap(layout, layout.findViewById(R.id.ll_error_data));
        // showLogin reuses the error layer with a sign-in hint; a tap on it reports isLogin true,
        // which is recorded as "login".
        layout.showLogin();
        assertEquals("请登陆", ((TextView) layout.findViewById(R.id.tv_error_tip)).getText().toString());
        tap(layout, layout.findViewById(R.id.ll_error_data));

        layout.showSubmitView();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.submit_status).getVisibility());
        // showSubmitCallBack(true) shows the success hint, and 1500 ms later the submit layer is
        // gone and OnSubmitDismiss(true) has been reported.
        layout.showSubmitCallBack(true);
        assertEquals("成功", ((TextView) layout.findViewById(R.id.tv_submit_hint)).getText().toString());
        idleFor(1500);
        assertEquals(View.GONE, layout.findViewById(R.id.submit_status).getVisibility());
        // One entry for each tap and one for the dismissed submit, in that order.
        assertEquals(Arrays.asList("empty", "error", "login", "submit true"), clicks.seen);
    }

    @Test
    public void titleBarShowsItsAttributesAndHandsItsButtonsToTheHost() {
        // Setting app_right_iamge_visible to false hides the right image while the right text
        // shows; the second title stays hidden because no value is given for it.
        AppTitleBar bar = show(new AppTitleBar(activity, attrs("app_main_title", "课程列表", "app_right_text", "筛选",
                "app_right_iamge_visible", "false")));
        assertEquals("课程列表", ((TextView) bar.findViewById(R.id.tv_title_text_main)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.tv_title_text_again).getVisibility());
        assertEquals("筛选", ((TextView) bar.findViewById(R.id.tv_right_text)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.im_right_image).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.im_left_image).getVisibility());

        bar.setTitleMainText("我的订单");
        assertEquals("我的订单", ((TextView) bar.findViewById(R.id.tv_title_text_main)).getText().toString());
        // A bar built in code with no attributes still has its title view, so setTitleMainText
        // works on it too.
        AppTitleBar built = new AppTitleBar(activity);
        built.setTitleMainText("课程详情");
        assertEquals("课程详情", ((TextView) built.findViewById(R.id.tv_title_text_main)).getText().toString());
        List<String> pressed = new ArrayList<>();
        // The listeners are set on the containers while the taps land on the image and the text
        // inside them, so each click has to reach its container.
        bar.findViewById(R.id.ll_left_btn).setOnClickListener(v -> pressed.add("back"));
        bar.findViewById(R.id.ll_right_btn).setOnClickListener(v -> pressed.add("menu"));
        tap(bar, bar.findViewById(R.id.im_left_image));
        tap(bar, bar.findViewById(R.id.tv_right_text));
        assertEquals(Arrays.asList("back", "menu"), pressed);
    }

    @Test
    public void loadButtonShrinksSpinsAndGrowsOutWhenLoadingEnds() {
        LoadButtonView button = new LoadButtonView(activity, attrs("qy_load_text", "登录", "qy_load_bg_color", "#3F51B5"));
        LinearLayout root = show(new LinearLayout(activity));
        // A fixed 300 x 90 size, which the button must give back once its animation ends.
        root.addView(button, new LinearLayout.LayoutParams(300, 90));
        idle();
        List<Boolean> finished = new ArrayList<>();
        button.setAnimatonFinishLisener(finished::add);

        // After 600 ms of loading the button consumes a touch, so dispatchTouchEvent returns true.
        button.startAnimator();
        frames(600);
        long now = SystemClock.uptimeMillis();
        assertTrue(button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // loadEnd grows the button back out: the listener gets true once, and the width and height
        // return to 300 and 90.
        button.loadEnd();
        frames(1000);

        assertEquals(Collections.singletonList(true), finished);
        assertEquals(300, button.getLayoutParams().width);
        assertEquals(90, button.getLayoutParams().height);

        // A fast reply: loading ends during the shrink.
        button.startAnimator();
        // loadEnd only 100 ms after the start still completes, and the listener gets a second
        // true.
        frames(100);
        button.loadEnd();
        frames(1000);
        assertEquals(Arrays.asList(true, true), finished);
        now = SystemClock.uptimeMillis();
        // Once the animation has finished, the button no longer consumes touches.
        assertFalse(button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void loadButtonBuiltInCodeComesBackWholeAndTappableAfterBeingHiddenWhileLoading() {
        // Built in code without attributes and hidden before it is attached.
        LoadButtonView button = new LoadButtonView(activity);
        button.setVisibility(View.GONE);
        LinearLayout root = show(new LinearLayout(activity));
        root.addView(button, new LinearLayout.LayoutParams(300, 90));
        button.setVisibility(View.VISIBLE);
        idle();
        Bitmap bitmap = Bitmap.createBitmap(300, 90, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        // At (5, 45), inside the 300 x 90 bounds, the drawn background has alpha 200, so the
        // button draws whole after it is made visible.
        assertEquals(200, Color.alpha(bitmap.getPixel(5, 45)));

        button.startAnimator();
        frames(600);
        // Hiding and showing the button while it spins must leave it not consuming touches.
        button.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        long now = SystemClock.uptimeMillis();
        assertFalse(button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        // Hidden 100 ms into the shrink and shown again 100 ms later, the button comes back fully
        // drawn with the same alpha 200 at the same point.
        button.startAnimator();
        frames(100);
        button.setVisibility(View.GONE);
        frames(100);
        button.setVisibility(View.VISIBLE);
        frames(1000);
        bitmap.eraseColor(0);
        button.draw(new Canvas(bitmap));
        assertEquals(200, Color.alpha(bitmap.getPixel(5, 45)));

        // Hidden just after loadEnd starts the grow-out, the button already has its width of 300
        // back when it is shown.
        button.startAnimator();
        frames(600);
        button.loadEnd();
        frames(100);
        button.setVisibility(View.GONE);
        frames(100);
        button.setVisibility(View.VISIBLE);
        assertEquals(300, button.getLayoutParams().width);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void loadButtonTextGivenInSpIsScaledOnce() {
        // At xhdpi the density is 2, so 20sp becomes 40 px. The measured width must equal the text
        // bounds at 40 px; scaling a second time would double the size.
        LoadButtonView text = new LoadButtonView(activity, attrs("qy_load_text", "登录", "qy_load_text_size", "20sp"));
        // measure(0, 0) passes UNSPECIFIED in both directions, so the width is the size the view
        // asks for itself.
        text.measure(0, 0);
        Paint paint = new Paint();
        paint.setTextSize(40);
        Rect bounds = new Rect();
        paint.getTextBounds("登录", 0, 2, bounds);
        assertEquals(bounds.width(), text.getMeasuredWidth());
    }

    @Test
    public void loadingViewChangesShapeWhileRunningAndStopsWhenAsked() {
        LoadingView loading = show(new LoadingView(activity));
        loading.setLoadingHint("加载中，请稍后...");
        ShapeChangeView shape = loading.findViewById(R.id.shapeChangeView);

        // The shape changes with time: RECTANGLE after 1200 ms, then TRIANGLE after a further 1800
        // ms.
        loading.startAnimator();
        frames(1200);
        assertEquals(ShapeChangeView.Shape.RECTANGLE, shape.getCurShape());
        frames(1800);
        assertEquals(ShapeChangeView.Shape.TRIANGLE, shape.getCurShape());
        // After stopAnimator the shape stays the same however long frames run.
        loading.stopAnimator();
        frames(5000);
        assertEquals(ShapeChangeView.Shape.TRIANGLE, shape.getCurShape());
        assertEquals("加载中，请稍后...", ((TextView) loading.findViewById(R.id.tv_loading_text)).getText().toString());

        // Repeated starts and a stop then start must not stack animations. The shape moves on from
        // TRIANGLE to CIRCLE, and after another stop and start to RECTANGLE, each 1200 ms after a
        // start. So the cycle carries on from the current shape instead of starting over.
        loading.startAnimator();
        loading.startAnimator();
        loading.stopAnimator();
        loading.startAnimator();
        frames(1200);
        assertEquals(ShapeChangeView.Shape.CIRCLE, shape.getCurShape());
        loading.stopAnimator();
        loading.startAnimator();
        frames(1200);
        assertEquals(ShapeChangeView.Shape.RECTANGLE, shape.getCurShape());
    }

    /**
     * Measures and lays out at exactly width x height and draws into a new transparent bitmap, so
     * pixels left untouched read 0.
     */
    private static Bitmap draw(BubbleLayout bubble, int width, int height) {
        bubble.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        bubble.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void bubbleDrawsItsBodyAndPointerAndKeepsItsChildClearOfThePointer() {
        BubbleLayout bubble = new BubbleLayout(activity, attrs("qy_bubble_direction", "bottom", "qy_bubble_bg_color", "#ff0000",
                "qy_bubble_height", "20px", "qy_bubble_width", "40px"));
        TextView child = new TextView(activity);
        bubble.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a bottom pointer 20 px high and 40 px wide, the body fills the top 80 of the 100
        // px: the child ends at 80 and the centre (100, 50) is red. The pixel (100, 90) lies
        // inside the pointer, while (10, 90) beside it stays clear.
        Bitmap bitmap = draw(bubble, 200, 100);

        assertEquals(80, child.getBottom());
        assertEquals(Color.RED, bitmap.getPixel(100, 50));
        assertEquals(Color.RED, bitmap.getPixel(100, 90));
        assertEquals(0, bitmap.getPixel(10, 90));

        BubbleLayout built = new BubbleLayout(activity);
        TextView inner = new TextView(activity);
        built.addView(inner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Setters called after construction take effect on the next draw: a 10 px bottom pointer
        // leaves the child from 0 to 90.
        built.setBubbleDirection(BubbleLayout.BOTTOM);
        built.setBubbleHeight(10);
        draw(built, 200, 100);
        assertEquals(0, inner.getTop());
        assertEquals(90, inner.getBottom());
    }

    @Test
    public void tagCloudShowsTheAdaptersTagsWithTheSelectedOnesChecked() {
        TagFlowLayout cloud = show(new TagFlowLayout(activity));
        List<ShowTagAdapter.TagBean> tags = new ArrayList<>();
        // simple_list_item_checked gives each tag a CheckedTextView, so its checked state can be
        // read.
        ShowTagAdapter adapter = new ShowTagAdapter(activity, tags, android.R.layout.simple_list_item_checked);
        cloud.setAdapter(adapter);
        for (String name : Arrays.asList("素描", "水彩", "国画")) {
            // TagBean is an inner class, so each one is created through the adapter instance.
            ShowTagAdapter.TagBean tag = adapter.new TagBean();
            tag.setTagName(name);
            adapter.addItem(tag);
        }
        // Selects index 1, which is the second tag added.
        adapter.setSelectItem(new HashSet<>(Collections.singletonList(1)));
        idle();

        assertEquals(3, cloud.getChildCount());
        assertEquals("水彩", ((CheckedTextView) cloud.getChildAt(1)).getText().toString());
        assertTrue(((CheckedTextView) cloud.getChildAt(1)).isChecked());
        assertFalse(((CheckedTextView) cloud.getChildAt(0)).isChecked());
        // Removing through the adapter refreshes the cloud at once and moves the remaining tags
        // forward.
        adapter.removeItem(0);
        assertEquals(2, cloud.getChildCount());
        assertEquals("水彩", ((CheckedTextView) cloud.getChildAt(0)).getText().toString());
        // The asserts hold only if removeItem removed from this same list: it then holds "水彩" and
        // "国画", and removing index 1 leaves "水彩".
        tags.remove(1);
        adapter.setData(tags);
        assertEquals(1, cloud.getChildCount());
        assertEquals("水彩", ((CheckedTextView) cloud.getChildAt(0)).getText().toString());
    }

    @Test
    public void tabLineFollowsThePagerAndTurnsItOnATap() {
        LinearLayout root = show(new LinearLayout(activity));
        root.setOrientation(LinearLayout.VERTICAL);
        MagicIndicator indicator = new MagicIndicator(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(activity);
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        // Titles use GRAY when unselected and RED when selected, as the asserts below show.
        LineCommonNavigatorAdapter.init(activity, 0, Color.GRAY, Color.RED, indicator, pager)
                .setData(Arrays.asList("素描", "色彩", "速写"));
        idle();

        List<ColorTransitionPagerTitleView> titles = find(indicator, ColorTransitionPagerTitleView.class);
        assertEquals(3, titles.size());
        // Three titles share the screen width equally, so each one is a third of it, for example
        // 1080 / 3 = 360 px.
        assertEquals(ScreenUtil.getScreenSize(activity)[0] / 3, titles.get(0).getWidth());
        assertEquals(Color.RED, titles.get(0).getCurrentTextColor());
        // Tapping the third title moves the pager to page 2 and recolours the titles; setting the
        // pager directly recolours them as well.
        tap(root, titles.get(2));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.RED, titles.get(2).getCurrentTextColor());
        assertEquals(Color.GRAY, titles.get(0).getCurrentTextColor());
        pager.setCurrentItem(1);
        idle();
        assertEquals(Color.RED, titles.get(1).getCurrentTextColor());
        assertEquals(Color.GRAY, titles.get(2).getCurrentTextColor());
    }

    /**
     * The click listener writes through title, which only the binding below fills in; if title
     * were null the tap would throw.
     */
    public static class Page extends BaseFragment {
        TextView title;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void addLisener() {
            getContentView().setOnClickListener(v -> title.setText("已读"));
        }
    }

    /**
     * Returns layout id 0; it serves as the third page the pager moves to and back from.
     */
    public static class Blank extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return 0;
        }
    }

    /** The binding ButterKnife makes for Page's one bound view. */
    public static class Page_ViewBinding implements Unbinder {
        private Page target;

        /**
         * Takes text1 from the given view and stores it in Page.title.
         */
        public Page_ViewBinding(Page target, View source) {
            this.target = target;
            target.title = source.findViewById(android.R.id.text1);
        }

        @Override
        public void unbind() {
            // A second call to unbind throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.title = null;
            target = null;
        }
    }

    @Test
    public void pagedFragmentsKeepTheirViewsBoundWhenPagedAwayAndBack() {
        ViewPager pager = show(new ViewPager(activity));
        pager.setId(View.generateViewId());
        PageFragmentAdapter adapter = new PageFragmentAdapter(activity.getSupportFragmentManager());
        pager.setAdapter(adapter);
        Page first = new Page();
        adapter.setData(Arrays.asList(first, new Page(), new Blank()));
        idle();
        // Two rounds of paging to the last page and back. Each round ends with a tap that writes
        // through title, so the binding must be in place after every return.
        for (int round = 0; round < 2; round++) {
            pager.setCurrentItem(2, false);
            idle();
            pager.setCurrentItem(0, false);
            idle();
            tap(pager, first.getView());
        }
        assertEquals("已读", ((TextView) first.getView()).getText().toString());
    }

    @Test
    public void uncaughtExceptionOpensTheCrashScreenWithTheError() throws Exception {
        // The previous default handler is restored in finally so that the crash handler does not
        // stay installed after this test.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CrashHandler.getInstance().init(activity.getApplication());
            // The exception is thrown on its own thread, which is joined, so it reaches the
            // default handler before the checks run.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("画板加载失败");
            });
            worker.start();
            worker.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        Intent crash = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: 画板加载失败"));
        // The handler also kills the process; ShadowProcess records this instead of ending the
        // test run.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // ---- rules ----

    @Test
    public void shapeLoaderLetsTapsReachTheStateLayersAndTheErrorHintIsKept() {
        // Loading style 2 together with a custom error hint, which must replace the default error
        // text.
        ContentLayout layout = show(new ContentLayout(activity, attrs("qy_content_loading_style", "2",
                "qy_content_error_hint", "课程加载失败，点击重试")));
        Clicks clicks = new Clicks();
        layout.setOnContentStatuLisener(clicks);

        // Loading and then empty: the tap must still reach the empty layer.
        layout.showLoadingView();
        layout.showEmptyView();
        idle();
        tap(layout, layout.findViewById(R.id.ll_not_data_btn));
        assertEquals(Collections.singletonList("empty"), clicks.seen);
        // showLogin followed by showErrorView brings back the custom hint, and the tap reports
        // "error", not "login".
        layout.showLogin();
        layout.showErrorView();
        idle();
        assertEquals("课程加载失败，点击重试", ((TextView) layout.findViewById(R.id.tv_error_tip)).getText().toString());
        tap(layout, layout.findViewById(R.id.ll_error_data));
        assertEquals(Arrays.asList("empty", "error"), clicks.seen);
    }

    @Test
    public void bubblePointersSitWhereTheirAlignmentAndOffsetPutThem() {
        // A right-hand pointer, not centred, with alignment tag 1: at x 190 it covers y 20 but not
        // y 3.
        Bitmap right = draw(new BubbleLayout(activity, attrs("qy_bubble_direction", "right", "qy_bubble_bubble_center", "false",
                "qy_bubble_align_tag", "1", "qy_bubble_bg_color", "#ff0000", "qy_bubble_height", "20px", "qy_bubble_width", "40px")), 200, 100);
        assertEquals(Color.RED, right.getPixel(190, 20));
        assertEquals(0, right.getPixel(190, 3));

        // A left-hand pointer with a 20 px offset: at x 10 it covers y 70 but not y 52.
        Bitmap left = draw(new BubbleLayout(activity, attrs("qy_bubble_direction", "left", "qy_bubble_offset", "20px",
                "qy_bubble_bg_color", "#ff0000", "qy_bubble_height", "20px", "qy_bubble_width", "40px")), 200, 100);
        assertEquals(Color.RED, left.getPixel(10, 70));
        assertEquals(0, left.getPixel(10, 52));
    }
}
