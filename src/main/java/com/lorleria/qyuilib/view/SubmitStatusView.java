/*
 * Runs a small state machine driven by two ValueAnimators: startAnimator loops a rotation for the
 * loading arc, and callBack replaces it with a 0-to-1 progress that draws the result mark. onDraw
 * reads state, rotation and markProgress and sizes everything from the view's shorter side. Hiding
 * or detaching the view cancels the animators; hiding also returns it to idle, where nothing is
 * drawn.
 */
package com.lorleria.qyuilib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lorleria.qyuilib.interfaces.AnimatonFinishLisener;

/**
 * Progress mark for a submit: a spinning arc while it runs, then a tick (success) or a cross
 * (failure) drawn out, after which the listener's OnFinish gets the result.
 */
public class SubmitStatusView extends View {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path markPath = new Path();
    private final Path drawPath = new Path();
    private int state = STATE_IDLE;
    /**
     * Start angle of the loading arc in degrees, from 0 to 360.
     */
    private float rotation;
    /**
     * Fraction of the tick or cross drawn, from 0 to 1.
     */
    private float markProgress;
    private ValueAnimator loadingAnimator;
    private ValueAnimator resultAnimator;
    private AnimatonFinishLisener animatonFinishLisener;

    public SubmitStatusView(Context context) {
        this(context, null);
    }

    public SubmitStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setAnimatonFinishLisener(AnimatonFinishLisener animatonFinishLisener) {
        this.animatonFinishLisener = animatonFinishLisener;
    }

    public void startAnimator() {
        // Stopping any running animator first means repeated calls never leave two animators
        // updating the same fields.
        cancelAnimators();
        state = STATE_LOADING;
        loadingAnimator = ValueAnimator.ofFloat(0f, 360f);
        loadingAnimator.setDuration(1000);
        // The loop turns once a second at even speed until callBack, setVisibility or detachment
        // cancels it.
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        loadingAnimator.start();
    }

    /**
     * Ends the loop and draws the result mark; OnFinish(isStatus) follows when it is drawn.
     */
    public void callBack(final boolean isStatus) {
        cancelAnimators();
        state = isStatus ? STATE_SUCCESS : STATE_FAIL;
        // Reset so the first frame of a result shows the ring with no mark.
        markProgress = 0f;
        resultAnimator = ValueAnimator.ofFloat(0f, 1f);
        resultAnimator.setDuration(500);
        resultAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                markProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Cancelling an animator also ends it, so cancelAnimators removes this listener first;
        // OnFinish therefore comes only when the mark is fully drawn.
        resultAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatonFinishLisener != null) {
                    animatonFinishLisener.OnFinish(isStatus);
                }
            }
        });
        resultAnimator.start();
    }

    private void cancelAnimators() {
        if (loadingAnimator != null) {
            // Listeners are removed before cancel so the final callbacks a cancel triggers neither
            // redraw nor report.
            loadingAnimator.removeAllUpdateListeners();
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        if (resultAnimator != null) {
            resultAnimator.removeAllListeners();
            resultAnimator.removeAllUpdateListeners();
            resultAnimator.cancel();
            resultAnimator = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            cancelAnimators();
            // Back in idle, a view shown again draws nothing until startAnimator or callBack.
            state = STATE_IDLE;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the infinite loop from outliving the view.
        cancelAnimators();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // A 120 px view gives a 10 px stroke and r = 50, so the stroke's outer edge at 55 stays
        // inside the 60 px half size.
        float stroke = size / 12f;
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        switch (state) {
            case STATE_LOADING:
                paint.setColor(Color.parseColor("#1E88E5"));
                // The 270 degree arc starts at rotation, so its 90 degree gap turns with the
                // animator.
                canvas.drawArc(oval, rotation, 270f, false, paint);
                break;
            case STATE_SUCCESS:
            case STATE_FAIL:
                boolean success = state == STATE_SUCCESS;
                paint.setColor(success ? Color.parseColor("#43A047") : Color.parseColor("#E53935"));
                canvas.drawArc(oval, 0f, 360f, false, paint);
                markPath.reset();
                if (success) {
                    markPath.moveTo(cx - r * 0.5f, cy);
                    markPath.lineTo(cx - r * 0.1f, cy + r * 0.4f);
                    markPath.lineTo(cx + r * 0.5f, cy - r * 0.35f);
                } else {
                    // The cross is two separate strokes, the second moveTo starting a second
                    // contour.
                    markPath.moveTo(cx - r * 0.4f, cy - r * 0.4f);
                    markPath.lineTo(cx + r * 0.4f, cy + r * 0.4f);
                    markPath.moveTo(cx + r * 0.4f, cy - r * 0.4f);
                    markPath.lineTo(cx - r * 0.4f, cy + r * 0.4f);
                }
                drawPath.reset();
                PathMeasure measure = new PathMeasure(markPath, false);
                float total = 0;
                // The first pass adds the lengths of every contour to get the whole mark's length.
                do {
                    total += measure.getLength();
                } while (measure.nextContour());
                float left = total * markProgress;
                // setPath rewinds the measure to the first contour for the second pass.
                measure.setPath(markPath, false);
                do {
                    float length = measure.getLength();
                    // Each contour gives up to the length still left, each as its own segment: for
                    // a cross of two strokes of length L at progress 0.75, left is 1.5L, so the
                    // first stroke is drawn whole and half of the second.
                    measure.getSegment(0, Math.min(length, left), drawPath, true);
                    left -= length;
                } while (left > 0 && measure.nextContour());
                canvas.drawPath(drawPath, paint);
                break;
            default:
                break;
        }
    }
}
