/*
 * Clips the normal ImageView drawing to a circle or a rounded rectangle; the shape comes from XML
 * attributes or the setters, and onDraw rebuilds the clip path from the current size on each
 * frame.
 */
package com.lorleria.qyuilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.util.DisplayUtil;

/**
 * ImageView that clips whatever it shows to a circle or to rounded corners.
 */
public class QyImamgeView extends ImageView {

    private boolean isCircle;
    private float radius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public QyImamgeView(Context context) {
        this(context, null);
    }

    public QyImamgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QyImamgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QyImamgeView);
        isCircle = ta.getBoolean(R.styleable.QyImamgeView_qy_image_is_circle, false);
        // getDimension returns pixels, so radius is held in px here while setRadius takes dp.
        radius = ta.getDimension(R.styleable.QyImamgeView_qy_image_radius, 0);
        ta.recycle();
    }

    public void setCircle(boolean circle) {
        isCircle = circle;
        invalidate();
    }

    /**
     * Corner radius in dp, used when the view is not a circle.
     */
    public void setRadius(int radius) {
        this.radius = DisplayUtil.dip2px(radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With neither a circle nor a positive radius, drawing is left unclipped.
        if (isCircle || radius > 0) {
            clipPath.reset();
            rect.set(0, 0, getWidth(), getHeight());
            if (isCircle) {
                // The circle is centred with half the shorter side as radius: a 200 x 100 view
                // clips to a circle at (100, 50) with radius 50.
                clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            }
            // save and restore limit the clip to the image drawn by super.onDraw.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
