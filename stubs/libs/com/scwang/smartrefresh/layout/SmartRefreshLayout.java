// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): its content (the child
// from the layout) is pulled down at the top to refresh and pulled up at its end to load more; a header and a
// footer tip built in code show the state until the code calls finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private final int tipHeight;
    private final TextView header;
    private final TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private int state = IDLE;
    private boolean dragging;
    private boolean pullDown;
    private float startY;
    private int offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tipHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = addTip(Gravity.TOP);
        footer = addTip(Gravity.BOTTOM);
        moveTo(0);
    }

    /**
     * The header and footer are plain text tips in this stub, unlike the library, where they are
     * views the app can replace with setRefreshHeader and setRefreshFooter.
     */
    private TextView addTip(int gravity) {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.DKGRAY);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, tipHeight, gravity));
        return tip;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) return getChildAt(i);
        }
        return null;
    }

    /**
     * This setter returns nothing in this stub, unlike the library, where it and
     * setOnLoadMoreListener return the RefreshLayout for chaining.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) finish();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) finish();
        return this;
    }

    private void finish() {
        state = IDLE;
        animateTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return content() != null && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content() == null) return false;
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (!dragging && state == IDLE) {
                    if (dy > touchSlop && refreshListener != null && !canScroll(content(), -1)) {
                        dragging = pullDown = true;
                    } else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && !canScroll(content(), 1)) {
                        dragging = true;
                        pullDown = false;
                    }
                    if (dragging) {
                        startY = ev.getY();
                        if (animator != null) animator.cancel();
                    }
                } else if (dragging) {
                    int y = (int) (dy / 2);
                    moveTo(pullDown ? Math.max(0, Math.min(y, tipHeight * 2)) : Math.min(0, Math.max(y, -tipHeight * 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release();
                dragging = false;
                break;
        }
        return dragging;
    }

    private void release() {
        if (offset >= tipHeight) {
            state = REFRESHING;
            header.setText("正在刷新...");
            animateTo(tipHeight);
            refreshListener.onRefresh(this);
        } else if (offset <= -tipHeight) {
            state = LOADING;
            footer.setText("正在加载...");
            animateTo(-tipHeight);
            loadMoreListener.onLoadMore(this);
        } else {
            animateTo(0);
        }
    }

    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) return true;
            }
        }
        return false;
    }

    private void animateTo(int y) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, y).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(int y) {
        offset = y;
        View content = content();
        if (content != null) content.setTranslationY(y);
        header.setTranslationY(y - tipHeight);
        footer.setTranslationY(y + tipHeight);
        if (state == IDLE) {
            header.setText(y >= tipHeight ? "释放立即刷新" : "下拉刷新");
            footer.setText(y <= -tipHeight ? "释放立即加载" : "上拉加载更多");
        }
    }
}
