/*
 * Wraps an activity's content view in a frame that watches touches starting near the left edge.
 * The frame slides the content with the finger, then either completes the swipe through the
 * callback or springs back. register does the wrapping once per activity and records it in a map
 * with weak activity keys.
 */
package com.lorleria.qyuilib.slideback.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorleria.qyuilib.util.DisplayUtil;

import java.util.WeakHashMap;

/**
 * Swipe from the left edge to go back: the screen's content follows the finger, and a swipe past a
 * third of the width calls SlideBackCallBack.onSlideBack().
 */
public class SlideBackUtil {

    /**
     * Read by register: a screen that sets it false in initView gets no swipe-back.
     */
    public static boolean isNeedSlideBack = true;

    private static final WeakHashMap<Activity, SlideBackLayout> layouts = new WeakHashMap<>();

    public static void register(Activity activity, boolean enable, SlideBackCallBack callBack) {
        // A second register for the same activity is ignored, as is one made while the static
        // switch is off.
        if (!enable || !isNeedSlideBack || layouts.containsKey(activity)) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView.getChildCount() == 0) {
            return;
        }
        // The decor's first child is moved into the new frame, which takes its place at index 0
        // and fills the window; called before the content exists, register does nothing.
        View content = decorView.getChildAt(0);
        decorView.removeView(content);
        SlideBackLayout layout = new SlideBackLayout(activity, content, callBack);
        decorView.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layouts.put(activity, layout);
    }

    public static void unregister(Activity activity) {
        layouts.remove(activity);
    }

    private static class SlideBackLayout extends FrameLayout {
        private final View content;
        private final SlideBackCallBack callBack;
        private final int edgeSize;
        private final int touchSlop;
        private boolean isTracking;
        private boolean isDragging;
        private float downX;
        private float downY;

        SlideBackLayout(Activity context, View content, SlideBackCallBack callBack) {
            super(context);
            this.content = content;
            this.callBack = callBack;
            // The edge strip is 20dp wide; at density 3 that is 60px.
            edgeSize = DisplayUtil.dip2px(20);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            addView(content);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    isTracking = downX <= edgeSize;
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    // Intercepts once the finger has moved right further than the slop and more
                    // sideways than vertically. For example, down at x=10, now at x=40, y moved 5,
                    // slop 24: dx 30 passes both tests, so children get a cancel and the layout
                    // takes over.
                    if (isTracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        isDragging = true;
                        return true;
                    }
                    break;
                default:
                    // Up, cancel and extra pointers all end tracking.
                    isTracking = false;
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!isDragging) {
                // Before a drag starts, only claims a down that landed inside the edge strip.
                return isTracking && ev.getActionMasked() == MotionEvent.ACTION_DOWN;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Clamped at 0 so the content never moves left of its resting place.
                    content.setTranslationX(Math.max(0, ev.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDragging = false;
                    isTracking = false;
                    // The swipe completes past a third of the width. On a 1080px screen the
                    // threshold is 360px, so a release at 400px slides out and one at 300px
                    // springs back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationX() > getWidth() / 3f) {
                        content.animate().translationX(getWidth()).setDuration(200).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Dropping the listener keeps later animations on the view from
                                // rerunning the callback. If the callback left the activity open,
                                // the content returns to its place.
                                content.animate().setListener(null);
                                callBack.onSlideBack();
                                if (!((Activity) getContext()).isFinishing()) {
                                    content.setTranslationX(0);
                                }
                            }
                        });
                    } else {
                        // Clearing the listener stops a leftover completion listener from firing
                        // after the spring-back.
                        content.animate().translationX(0).setDuration(200).setListener(null);
                    }
                    break;
            }
            return true;
        }
    }
}
