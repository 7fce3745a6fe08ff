/*
 * Draws one of three shapes centred in a square of the view's shorter side; changeShape advances
 * the current shape in a fixed cycle and setShapeChangeColor replaces the colours, each calling
 * invalidate so onDraw repaints.
 */
package com.lorleria.qyuilib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle, a square or a triangle, each in its own colour; changeShape moves to the next.
 */
public class ShapeChangeView extends View {

    public enum Shape {
        CIRCLE, RECTANGLE, TRIANGLE
    }

    private Shape curShape = Shape.CIRCLE;
    private int circleColor = Color.parseColor("#ff0000");
    private int rectColor = Color.parseColor("#00ff00");
    private int triangleColor = Color.parseColor("#0000ff");
    /**
     * One Paint and one Path are reused by every draw, with the colour set per shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ShapeChangeView(Context context) {
        this(context, null);
    }

    public ShapeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeChangeColor(int circleColor, int rectColor, int triangleColor) {
        this.circleColor = circleColor;
        this.rectColor = rectColor;
        this.triangleColor = triangleColor;
        invalidate();
    }

    public void changeShape() {
        // The cycle is circle, rectangle, triangle, then back to circle; the default branch
        // handles TRIANGLE.
        switch (curShape) {
            case CIRCLE:
                curShape = Shape.RECTANGLE;
                break;
            case RECTANGLE:
                curShape = Shape.TRIANGLE;
                break;
            default:
                curShape = Shape.CIRCLE;
                break;
        }
        invalidate();
    }

    public Shape getCurShape() {
        return curShape;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each shape fits a size x size square centred in the view, the shorter side keeping it
        // whole.
        int size = Math.min(getWidth(), getHeight());
        switch (curShape) {
            case CIRCLE:
                paint.setColor(circleColor);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
                break;
            case RECTANGLE:
                paint.setColor(rectColor);
                // A 300 x 200 view gives size 200 and the square (50, 0) to (250, 200).
                canvas.drawRect((getWidth() - size) / 2f, (getHeight() - size) / 2f,
                        (getWidth() + size) / 2f, (getHeight() + size) / 2f, paint);
                break;
            case TRIANGLE:
                paint.setColor(triangleColor);
                path.reset();
                // The apex is at the middle of the square's top edge and the base runs along its
                // bottom: for 300 x 200, (150, 0), (250, 200) and (50, 200).
                path.moveTo(getWidth() / 2f, (getHeight() - size) / 2f);
                path.lineTo((getWidth() + size) / 2f, (getHeight() + size) / 2f);
                path.lineTo((getWidth() - size) / 2f, (getHeight() + size) / 2f);
                path.close();
                canvas.drawPath(path, paint);
                break;
        }
    }
}
