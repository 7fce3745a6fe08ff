/*
 * Draws a speech-bubble background behind the layout's children: a filled rounded rectangle
 * covering the view except for a strip of bubbleHeight on one side, plus a filled triangular
 * pointer drawn inside that strip. The constructors read XML attributes, or fall back to fixed
 * defaults, through initView. initView also pads the pointer's side so that children sit inside
 * the rectangle. onMeasure caches the measured size, and onDraw uses it to paint the rectangle and
 * then the pointer, both sharing one Paint. The direction and height setters remove and re-add
 * that padding, while the other setters only store a value that is used on the next draw.
 */
package com.lorleria.qyuilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.util.DisplayUtil;

/**
 * Description:聊天气泡控件，可配置气泡指向、大小、在父布局中的位置、气泡颜色等属性
 */
public class BubbleLayout extends FrameLayout {
    /**
     * Direction codes compared against bubbleDirection; a value other than 1–4 matches no case, so
     * no padding is added, the RectF stays empty and the path stays empty.
     */
    public static final int RIGHT = 2;
    public static final int LEFT = 3;
    public static final int TOP = 1;
    public static final int BOTTOM = 4;
    public int bubbleBgColor;
    private int bubbleDirection;
    private boolean isBubbleCenter;
    /**
     * Corner radius in pixels; when the pointer is not centered, it also pushes the pointer inward
     * so it clears the rounded corner.
     */
    private int radius;
    /**
     * Filled in by onMeasure and read by both drawing passes.
     */
    private int mHeight;
    private int mWidht;
    /**
     * bubbleHeight is the pointer's depth and the padding on its side; bubbleWidth is the length
     * of the pointer's base along the edge.
     */
    private int bubbleHeight;
    private int bubbleWidth;
    private Paint mPaint;
    /**
     * 1 places a non-centered pointer near the left or top end; any other value places it near the
     * right or bottom end.
     */
    private int alignTag;
    /**
     * Shift of the pointer along its edge, in pixels; it can be negative.
     */
    private int offsetXY;

    public BubbleLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // A ViewGroup skips onDraw unless it has a background, so setting a fully transparent
        // colour makes onDraw run without painting anything visible.
        setBackgroundColor(Color.parseColor("#00ffffff"));
        mPaint = new Paint();
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
            bubbleDirection = typedArray.getInt(R.styleable.BubbleLayout_qy_bubble_direction, TOP);
            // getDimension returns pixels, so the defaults of 15 below are 15 px, unlike the else
            // branch, which converts 20 dp and 35 dp.
            offsetXY = (int) typedArray.getDimension(R.styleable.BubbleLayout_qy_bubble_offset, 0);
            alignTag = typedArray.getInt(R.styleable.BubbleLayout_qy_bubble_align_tag, 1);
            isBubbleCenter = typedArray.getBoolean(R.styleable.BubbleLayout_qy_bubble_bubble_center, true);
            radius = (int) typedArray.getDimension(R.styleable.BubbleLayout_qy_bubble_radius, 0);
            bubbleHeight = (int) typedArray.getDimension(R.styleable.BubbleLayout_qy_bubble_height, 15);
            bubbleWidth = (int) typedArray.getDimension(R.styleable.BubbleLayout_qy_bubble_width, 15);
            bubbleBgColor = typedArray.getColor(R.styleable.BubbleLayout_qy_bubble_bg_color, Color.parseColor("#ffffff"));
            typedArray.recycle();
        } else {
            bubbleDirection = TOP;
            offsetXY = 0;
            alignTag = 1;
            isBubbleCenter = true;
            radius = 0;
            bubbleHeight = DisplayUtil.dip2px(20);
            bubbleWidth = DisplayUtil.dip2px(35);
            bubbleBgColor = Color.parseColor("#ffffff");
        }
        // Padding is added here on top of the existing padding; the direction and height setters
        // move it with setBubblePadding.
        switch (bubbleDirection) {
            case TOP:
                // For example, a top padding of 10 with a bubbleHeight of 15 becomes 25, which
                // keeps children out of the pointer strip.
                setPadding(getPaddingLeft(), getPaddingTop() + bubbleHeight, getPaddingRight(), getPaddingBottom());
                break;
            case RIGHT:
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + bubbleHeight, getPaddingBottom());
                break;
            case LEFT:
                setPadding(getPaddingLeft() + bubbleHeight, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                break;
            case BOTTOM:
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + bubbleHeight);
                break;
        }
    }

    /**
     * 气泡指向
     *
     * @param bubbleDirection
     */
    public void setBubbleDirection(int bubbleDirection) {
        // The old side's padding must be removed while bubbleDirection still holds the old value;
        // for example, TOP to LEFT with a height of 20 subtracts 20 from top and then adds 20 to
        // left.
        setBubblePadding(-bubbleHeight);
        this.bubbleDirection = bubbleDirection;
        setBubblePadding(bubbleHeight);
    }

    // Adds size to the padding on the pointer's side.
    private void setBubblePadding(int size) {
        // A negative size removes padding that was added earlier; only the side matching
        // bubbleDirection changes.
        setPadding(getPaddingLeft() + (bubbleDirection == LEFT ? size : 0), getPaddingTop() + (bubbleDirection == TOP ? size : 0),
                getPaddingRight() + (bubbleDirection == RIGHT ? size : 0), getPaddingBottom() + (bubbleDirection == BOTTOM ? size : 0));
    }

    /**
     * 气泡高度
     *
     * @param bubbleHeight
     */
    public void setBubbleHeight(int bubbleHeight) {
        // The old pixel height is subtracted before it is overwritten; at density 2, a call with
        // 10 replacing 30 px lowers that side by 30 and then raises it by 20.
        setBubblePadding(-this.bubbleHeight);
        this.bubbleHeight = DisplayUtil.dip2px(bubbleHeight);
        setBubblePadding(this.bubbleHeight);
    }

    /**
     * 气泡宽度
     *
     * @param bubbleWidth
     */
    public void setBubbleWidth(int bubbleWidth) {
        // The width runs along the edge, so unlike the height it needs no padding change.
        this.bubbleWidth = DisplayUtil.dip2px(bubbleWidth);
    }

    /**
     * 气泡是否居中
     *
     * @param bubbleCenter
     */
    public void setBubbleCenter(boolean bubbleCenter) {
        isBubbleCenter = bubbleCenter;
    }

    /**
     * 气泡背景色
     *
     * @param bubbleBgColor
     */
    public void setBubbleBgColor(int bubbleBgColor) {
        this.bubbleBgColor = bubbleBgColor;
    }

    /**
     * 气泡左对齐还是右对齐，1表示左对齐，2表示右对齐
     *
     * @param alignTag
     */
    public void setAlignTag(int alignTag) {
        this.alignTag = alignTag;
    }

    /**
     * 气泡指向的微调
     *
     * @param offsetXY
     */
    public void setOffsetXY(int offsetXY) {
        this.offsetXY = DisplayUtil.dip2px(offsetXY);
    }

    /**
     * 圆角大小
     *
     * @param radius
     */
    public void setRadius(int radius) {
        this.radius = DisplayUtil.dip2px(radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The values are read after super.onMeasure has set them; drawing uses them instead of
        // getWidth and getHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight();
        mWidht = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle and pointer are painted before super.onDraw, and children are dispatched
        // after onDraw, so the children appear on top of the bubble.
        BaseShpae(canvas);
        drawBubble(canvas);
        super.onDraw(canvas);
    }

    private void BaseShpae(Canvas canvas) {
        // The Paint is shared, so reset clears the CornerPathEffect left by the previous
        // drawBubble call.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(bubbleBgColor);
        mPaint.setStyle(Paint.Style.FILL);
        RectF r = new RectF();
        // For example, TOP on a 200x100 view with a height of 20 gives r = (0, 20, 200, 100).
        switch (bubbleDirection) {
            case TOP:
                r.left = 0;
                r.top = bubbleHeight;
                r.right = mWidht;
                r.bottom = mHeight;
                break;
            case RIGHT:
                r.left = 0;
                r.top = 0;
                r.right = mWidht - bubbleHeight;
                r.bottom = mHeight;
                break;
            case LEFT:
                r.left = bubbleHeight;
                r.top = 0;
                r.right = mWidht;
                r.bottom = mHeight;
                break;
            case BOTTOM:
                r.left = 0;
                r.top = 0;
                r.right = mWidht;
                r.bottom = mHeight - bubbleHeight;
                break;
        }
        canvas.drawRoundRect(r, radius, radius, mPaint);
    }

    private void drawBubble(Canvas canvas) {
        mPaint.reset();
        // Rounds the triangle's corners by 5 px so the tip is not a sharp point.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(5f);
        mPaint.setPathEffect(cornerPathEffect);
        mPaint.setAntiAlias(true);
        mPaint.setColor(bubbleBgColor);
        mPaint.setStyle(Paint.Style.FILL);
        Path mPath = new Path();
        switch (bubbleDirection) {
            case TOP:
                if (isBubbleCenter) {
                    // The base reaches 5 px past bubbleHeight into the rectangle so that no gap
                    // shows between the two shapes; width 200, bubbleWidth 30, height 20 and
                    // offset 0 give a tip at (100,0) and a base from (85,25) to (115,25).
                    mPath.moveTo(mWidht / 2 + offsetXY, 0);
                    mPath.lineTo((mWidht - bubbleWidth) / 2 + offsetXY, bubbleHeight + 5);
                    mPath.lineTo(mWidht / 2 + bubbleWidth / 2 + offsetXY, bubbleHeight + 5);
                    mPath.close();
                } else {
                    if (alignTag == 1) {
                        // The base starts at radius + offsetXY; with a radius of 10 and a width of
                        // 30, it spans x = 10 to 40 with the tip at 25.
                        mPath.moveTo(bubbleWidth / 2 + offsetXY + radius, 0);
                        mPath.lineTo(offsetXY + radius, bubbleHeight + 5);
                        mPath.lineTo(bubbleWidth + offsetXY + radius, bubbleHeight + 5);
                        mPath.close();
                    } else {
                        // This mirrors the left case from the right end: the base spans from
                        // mWidht - radius - bubbleWidth to mWidht - radius.
                        mPath.moveTo(mWidht - radius - bubbleWidth / 2 + offsetXY, 0);
                        mPath.lineTo(mWidht - radius + offsetXY, bubbleHeight + 5);
                        mPath.lineTo(mWidht - radius - bubbleWidth + offsetXY, bubbleHeight + 5);
                        mPath.close();
                    }
                }
                break;
            case RIGHT:
                if (isBubbleCenter) {
                    // The tip sits on the right edge and the base lies bubbleHeight + 5 px inward,
                    // centered on mHeight / 2 by integer division.
                    mPath.moveTo(mWidht, mHeight / 2 + offsetXY);
                    mPath.lineTo(mWidht - bubbleHeight - 5, mHeight / 2 + bubbleWidth / 2 + offsetXY);
                    mPath.lineTo(mWidht - bubbleHeight - 5, mHeight / 2 - bubbleWidth / 2 + offsetXY);
                    mPath.close();
                } else {
                    if (alignTag == 1) {
                        // On a vertical edge, alignTag 1 puts the pointer near the top, starting
                        // radius pixels down.
                        mPath.moveTo(mWidht, radius + bubbleWidth / 2 + offsetXY);
                        mPath.lineTo(mWidht - bubbleHeight - 5, radius + offsetXY);
                        mPath.lineTo(mWidht - bubbleHeight - 5, bubbleWidth + radius + offsetXY);
                        mPath.close();
                    } else {
                        // The pointer sits near the bottom, with its base ending radius pixels
                        // above mHeight.
                        mPath.moveTo(mWidht, mHeight - radius + offsetXY - bubbleWidth / 2);
                        mPath.lineTo(mWidht - bubbleHeight - 5, mHeight - radius + offsetXY);
                        mPath.lineTo(mWidht - bubbleHeight - 5, mHeight - bubbleWidth - radius + offsetXY);
                        mPath.close();
                    }
                }
                break;
            case LEFT:
                if (isBubbleCenter) {
                    // This mirrors the RIGHT case, with the tip at x = 0 and the base at x =
                    // bubbleHeight + 5.
                    mPath.moveTo(0, mHeight / 2 + offsetXY);
                    mPath.lineTo(bubbleHeight + 5, mHeight / 2+bubbleWidth/2 + offsetXY);
                    mPath.lineTo(bubbleHeight + 5, mHeight / 2-bubbleWidth/2 +offsetXY);
                    mPath.close();
                } else {
                    if (alignTag == 1) {
                        // The pointer sits near the top, with its base starting at y = radius +
                        // offsetXY.
                        mPath.moveTo(0, radius+ bubbleWidth/2 +offsetXY);
                        mPath.lineTo(bubbleHeight + 5,radius+offsetXY);
                        mPath.lineTo(bubbleHeight + 5,bubbleWidth+radius+offsetXY);
                        mPath.close();
                    } else {
                        // The pointer sits near the bottom, with its base ending at mHeight -
                        // radius + offsetXY.
                        mPath.moveTo(0, mHeight-radius-bubbleWidth/2 +offsetXY);
                        mPath.lineTo(bubbleHeight + 5,mHeight-radius+offsetXY);
                        mPath.lineTo(bubbleHeight + 5, mHeight-radius-bubbleWidth+offsetXY);
                        mPath.close();
                    }
                }
                break;
            case BOTTOM:
                if (isBubbleCenter) {
                    // The tip sits on the bottom edge and the base lies bubbleHeight + 5 px above
                    // it.
                    mPath.moveTo(mWidht/2 +offsetXY ,mHeight);
                    mPath.lineTo(mWidht/2+bubbleWidth/2+ offsetXY,mHeight-bubbleHeight-5);
                    mPath.lineTo(mWidht/2-bubbleWidth/2 + offsetXY, mHeight-bubbleHeight-5);
                    mPath.close();
                } else {
                    if (alignTag == 1) {
                       // The pointer sits near the left end, with its base starting at x = radius
                       // + offsetXY.
                       mPath.moveTo(radius+offsetXY+bubbleWidth/2 ,mHeight);
                       mPath.lineTo(radius+offsetXY,mHeight-bubbleHeight-5);
                       mPath.lineTo(radius+offsetXY+bubbleWidth, mHeight-bubbleHeight-5);
                       mPath.close();
                    } else {
                        // The pointer sits near the right end, with its base ending at mWidht -
                        // radius + offsetXY.
                        mPath.moveTo(mWidht-radius-bubbleWidth/2 +offsetXY ,mHeight);
                        mPath.lineTo(mWidht-radius+offsetXY,mHeight-bubbleHeight-5);
                        mPath.lineTo(mWidht-bubbleWidth-radius+offsetXY, mHeight-bubbleHeight-5);
                        mPath.close();
                    }
                }
                break;
        }
        // If no direction case matched, the path is empty and nothing is drawn.
        canvas.drawPath(mPath, mPaint);
    }
}
