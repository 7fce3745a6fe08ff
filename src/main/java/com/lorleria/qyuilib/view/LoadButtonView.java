/*
 * Runs a loading sequence on a self-drawn button by having three animators write shared drawing
 * fields: the side offsets, the corner radii, the text size, the arc start angle and the circle
 * radius. onDraw reads those fields back and picks what to paint from the isDrawCircle and
 * isDrawProgress flags. Calls go startAnimator, then loadEnd. The two listener classes chain the
 * stages by type number, and the end of the growth notifies the finish listener and can reset the
 * view through initAnimation. Hiding the view at any point drops the load and restores the button.
 */
package com.lorleria.qyuilib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.interfaces.AnimatonFinishLisener;

/**
 * Button that shrinks into a circle, spins a 270-degree arc while loading, then on loadEnd grows
 * the circle outward.
 */
public class LoadButtonView extends View implements View.OnTouchListener {

    //控件宽高
    private int mWidth;
    /**
     * Measured size copied while isInitSelfSize holds; the rectangle and the shrink offsets are
     * computed from these, not from the current measured size.
     */
    private int mHeight;
    /**
     * Only startAnimator clears this and nothing sets it back, so after the first load mWidth and
     * mHeight stay fixed even while the end growth enlarges the layout, and initAnimation restores
     * the layout to them.
     */
    private boolean isInitSelfSize = true;

    //画笔
    private Paint mPaint;
    //文字画笔
    private Paint textPaint;
    //文字边框
    private Rect textRect;

    //背景画圆的半径
    private int circleRadius;
    //左右的偏移量
    private int leftOffset;
    /**
     * Set together with leftOffset to the same value, so the shrinking shape stays centered.
     */
    private int rightOffset;
    //文字
    private String contentText;
    //上下文
    private Context context;
    //圆角大小
    private int radiusX;
    private int radiusY;
    //原始圆角大小
    private int initRadiusX;
    private int initRadiusY;
    //文字大小
    private int textSize;
    //文字颜色
    private int textColor;
    private boolean isBoldText;
    //原始文字大小
    private int initTextSize;
    //背景色
    private int backgroundColor;
    //阴影
    private boolean isShadow;
    /**
     * Used by drawBaseShape both for the shadow layer and to inset the rectangle so the blur and
     * shift fit inside the view.
     */
    private int shadowRadius;
    private int shadowX;
    private int shadowY;
    private int shadowColor;

    //进度条开始弧度
    private int startAngle;
    //进度条颜色
    private int progressBarColor;
    //进度条宽度
    private int progressBarWidth;

    //进度条收缩动画
    private ValueAnimator progressZoomAnimator;
    //进度条加载动画
    private ValueAnimator progressAnimator;
    //收缩和加载动画
    private AnimatorSet animatorSet;
    //画进度条
    private boolean isDrawProgress;
    //画原点
    private boolean isDrawCircle;
    //正在加载
    private boolean isEnableClick;
    //原始位置 时候自初始化
    private boolean isInitialize;
    //加载结束
    private boolean isLoadEnd;

    //动画结束回调
    private AnimatonFinishLisener finishLisener;

    //渐变动画监听
    private class QyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * 1 drives the shrink, 2 the spinning arc and 3 the end growth, as passed by
         * createAnimator and startEndAnimation.
         */
        private int animatorType;

        public QyAnimatorUpdateListener(int animatorType) {
            this.animatorType = animatorType;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Hiding the view mid-animation cancels it and resets the shape.
            if (getVisibility() != VISIBLE) {
                // Listeners go before the cancel so no cancel callback runs, which keeps the type
                // 2 branch from starting the growth.
                animation.removeAllListeners();
                animation.cancel();
                clearAnimation();
                initAnimation();
                return;
            }
            switch (animatorType) {
                case 1:
                    // Example for a 600x120 view: shrink runs 600 to 120; at 360 each offset is
                    // (600-360)/2 = 120, and at the end 240, leaving a 120-wide shape whose radii
                    // have reached 60, a circle.
                    int shrinkSize = (int) animation.getAnimatedValue("shrink");
                    int tempRadiusX = (int) animation.getAnimatedValue("radiusx");
                    int tempRadiusY = (int) animation.getAnimatedValue("radiusy");
                    int tempTextSize = (int) animation.getAnimatedValue("textSize");
                    leftOffset = (mWidth - shrinkSize) / 2;
                    rightOffset = leftOffset;
                    radiusX = tempRadiusX;
                    radiusY = tempRadiusY;
                    textSize = tempTextSize;
                    invalidate();
                    break;
                case 2:
                    int animatedValue = (int) animation.getAnimatedValue();
                    // startAngle runs 0 to 360 in each 800 ms repetition, so the fixed-length arc
                    // turns once per cycle.
                    startAngle = animatedValue;
                    invalidate();
                    break;
                case 3:
                    int zoomSize = (int) animation.getAnimatedValue();
                    // The layout is asked for a zoomSize square, so the view itself grows;
                    // drawCircle centers on the measured size, and the radius tracks half the
                    // side, e.g. 60 to 500 for mHeight 120.
                    circleRadius = zoomSize / 2;
                    getLayoutParams().width = zoomSize;
                    getLayoutParams().height = zoomSize;
                    requestLayout();
                    invalidate();
                    break;
            }
        }
    }

    //渐变动画监听
    private class QyAnimatorListenerAdapter extends AnimatorListenerAdapter {
        private int animatorType;

        public QyAnimatorListenerAdapter(int animatorType) {
            this.animatorType = animatorType;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // A loadEnd that came during the shrink ends the load as soon as the spinner starts.
            if (animatorType == 2 && isLoadEnd) {
                animation.cancel();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            switch (animatorType) {
                case 1:
                    // From here onDraw paints the arc instead of the text, over the circle the
                    // shrink left.
                    isDrawProgress = true;
                    animation.removeAllListeners();
                    break;
                case 2:
                    // The spinner repeats without end, so it only stops through cancel, handled in
                    // onAnimationCancel.
                    break;
                case 3:
                    // Touches pass through again before the listener is told the load finished.
                    isEnableClick = false;
                    if (finishLisener != null) {
                        finishLisener.OnFinish(true);
                    }
                    /*******************初始化*************************/
                    if (isInitialize) {
                        initAnimation();
                    }
                    /*******************初始化*************************/
                    animation.removeAllListeners();
                    break;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            switch (animatorType) {
                case 1:
                    break;
                case 2:
                    // A loadEnd while spinning lands here: drawing switches to the filled circle
                    // and the growth starts from mHeight.
                    isDrawCircle = true;
                    startEndAnimation();
                    animation.removeAllListeners();
                    // The set would start its cancelled spinner again.
                    animatorSet.cancel();
                    break;
                case 3:
                    break;
            }
        }
    }

    public LoadButtonView(Context context) {
        super(context);
        initView(context, null);
    }

    public LoadButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LoadButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    //设置动画结束回调
    public void setAnimatonFinishLisener(AnimatonFinishLisener lisener) {
        this.finishLisener = lisener;
    }

    private void initView(final Context context, AttributeSet attrs) {
        this.context = context;
        // setShadowLayer on shapes other than text is not drawn by hardware acceleration on older
        // Android versions, so the view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The array is recycled only after the last attribute read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadButtonView);
        //繪製文字
        contentText = array.getString(R.styleable.LoadButtonView_qy_load_text);
        //文字大小
        if (!TextUtils.isEmpty(contentText)) {
            textPaint = new Paint();
            // The dimension is read in pixels; the default is 10 sp.
            textSize = (int) array.getDimension(R.styleable.LoadButtonView_qy_load_text_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics()));
            isBoldText = array.getBoolean(R.styleable.LoadButtonView_qy_load_bold_text, false);
            //文字顏色
            textColor = array.getColor(R.styleable.LoadButtonView_qy_load_text_color, Color.parseColor("#000000"));
            textPaint.setTextSize(textSize);
            textPaint.setFakeBoldText(isBoldText);
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            textRect = new Rect();
            // These bounds give the wrap-content size in measureWidth and measureHeight.
            textPaint.getTextBounds(contentText, 0, contentText.length(), textRect);
            // Kept so the shrink can animate from it to 0 and initAnimation can restore it.
            initTextSize = textSize;
        }
        //背景色
        backgroundColor = array.getColor(R.styleable.LoadButtonView_qy_load_bg_color, Color.parseColor("#ffffff"));
        //圆角回弹
        radiusX = (int) array.getDimension(R.styleable.LoadButtonView_qy_load_radiusx, 8);
        radiusY = (int) array.getDimension(R.styleable.LoadButtonView_qy_load_radiusy, 8);
        initRadiusX = radiusX;//初始化radius
        initRadiusY = radiusY;
        //是否显示阴影
        isShadow = array.getBoolean(R.styleable.LoadButtonView_qy_load_isshadow, false);
        //阴影半径
        shadowRadius = (int) array.getDimension(R.styleable.LoadButtonView_qy_load_shadow_radius, 5) > 8 ? 8 : (int) array.getDimension(R.styleable.LoadButtonView_qy_load_shadow_radius, 5);
        //阴影偏移量
        shadowX = (int) array.getDimension(R.styleable.LoadButtonView_qy_load_shadow_offset_x, 1) > 8 ? 8 : (int) array.getDimension(R.styleable.LoadButtonView_qy_load_shadow_offset_x, 1);
        shadowY = (int) array.getDimension(R.styleable.LoadButtonView_qy_load_shadow_offset_y, 1) > 8 ? 8 : (int) array.getDimension(R.styleable.LoadButtonView_qy_load_shadow_offset_y, 1);
        //阴影颜色
        shadowColor = array.getColor(R.styleable.LoadButtonView_qy_load_shadow_color, backgroundColor);
        //进度条颜色
        progressBarColor = array.getColor(R.styleable.LoadButtonView_qy_load_progress_color, Color.parseColor("#ffffff"));
        //进度条宽度
        progressBarWidth = (int) array.getDimension(R.styleable.LoadButtonView_qy_load_progress_width, 8);
        //是否自初始化
        isInitialize = array.getBoolean(R.styleable.LoadButtonView_qy_load_isinitialize_animotor, true);
        array.recycle();
        mPaint = new Paint();
        // The view listens to its own touches, so onTouch decides whether they are consumed.
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureWidth and measureHeight return EXACTLY specs carrying the chosen size, so
        // super.onMeasure gets fixed sizes.
        super.onMeasure(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        /***************初始化*************************/
        if (isInitSelfSize) {
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
        }
        /***************初始化*************************/
    }

    /**
     * Wrap-content and unspecified widths are padding plus the text bounds width, or padding plus
     * 30 px without text; an exact width is used as given. E.g. 16 px padding each side and 100 px
     * of text give 132, returned as an EXACTLY spec.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                if (textRect != null) {
                    result = getPaddingLeft() + textRect.width() + getPaddingRight();
                } else {
                    result = getPaddingLeft() + 30 + getPaddingRight();
                }
                break;
            case MeasureSpec.AT_MOST:
                if (textRect != null) {
                    result = getPaddingLeft() + textRect.width() + getPaddingRight();
                } else {
                    result = getPaddingLeft() + 30 + getPaddingRight();
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return MeasureSpec.makeMeasureSpec(result, MeasureSpec.EXACTLY);
    }

    /**
     * Same rule as measureWidth, using the text bounds height and the top and bottom padding.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                if (textRect != null) {
                    result = getPaddingTop() + textRect.height() + getPaddingBottom();
                } else {
                    result = getPaddingTop() + 30 + getPaddingBottom();
                }
                break;
            case MeasureSpec.AT_MOST:
                if (textRect != null) {
                    result = getPaddingTop() + textRect.height() + getPaddingBottom();
                } else {
                    result = getPaddingTop() + 30 + getPaddingBottom();
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return MeasureSpec.makeMeasureSpec(result, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
       initDraw(canvas);
    }

    /**
     * Once loadEnd starts the growth, only the circle is painted; before that the rounded shape is
     * always painted, with the arc on top while loading or the text otherwise.
     */
    private void initDraw(Canvas canvas){
        if (isDrawCircle) {
            drawCircle(canvas);
        } else {
            drawBaseShape(canvas);
            if (isDrawProgress) {
                drawProgressBar(canvas);
            } else {
                drawText(canvas);
            }
        }
    }

    private void drawText(Canvas canvas) {
        if (textRect != null) {
            // The paint is refreshed and the bounds re-measured on each draw because the shrink
            // keeps changing textSize.
            textPaint.setTextSize(textSize);
            textPaint.setFakeBoldText(isBoldText);
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            textPaint.getTextBounds(contentText, 0, contentText.length(), textRect);
            // Subtracting the bounds' left and top turns the box origin into a baseline point: for
            // height 120 and bounds top -30, bottom 8, y = 60 - 19 + 30 = 71, so the glyphs span
            // 41 to 79 around the center.
            int x = getMeasuredWidth() / 2 - textRect.width() / 2 - textRect.left;
            int y = getMeasuredHeight() / 2 - textRect.height() / 2 - textRect.top;
            canvas.drawText(contentText, x, y, textPaint);
        }
    }


    private void drawBaseShape(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(backgroundColor);
        // Alpha is set after the color, so the shape paints at 200 of 255 whatever the color's own
        // alpha.
        mPaint.setAlpha(200);
        mPaint.setStyle(Paint.Style.FILL);
        //绘制阴影boolean
        if (isShadow) {
            mPaint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            // Inset by the shadow radius on the left and top and by radius plus offset on the
            // right and bottom, so the shifted blur stays inside the view; the shrink offsets
            // narrow it from both sides.
            canvas.drawRoundRect(new RectF(shadowRadius + leftOffset, shadowRadius, mWidth - shadowRadius - shadowX - rightOffset, mHeight - shadowRadius - shadowY), radiusX, radiusY, mPaint);
        } else {
            canvas.drawRoundRect(new RectF(leftOffset, 0, mWidth - rightOffset, mHeight), radiusX, radiusY, mPaint);
        }
    }

    private void drawProgressBar(Canvas canvas) {
        mPaint.reset();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAlpha(200);
        mPaint.setColor(progressBarColor);
        mPaint.setStrokeWidth(progressBarWidth);
        // The arc sits in a centered square of 0.7 times the height: for 600x120 the side is 84,
        // giving left 258, top 18, right 342 and bottom 102.
        int offsetLeft = (int) ((getMeasuredWidth() - getMeasuredHeight() * 0.7) / 2);
        int offsetTop = (int) ((getMeasuredHeight() - getMeasuredHeight() * 0.7) / 2);
        int offsetRight = (int) (getMeasuredWidth() - (getMeasuredWidth() - getMeasuredHeight() * 0.7) / 2);
        int offsetBottom = (int) (getMeasuredHeight() - (getMeasuredHeight() - getMeasuredHeight() * 0.7) / 2);
        // 270 of 360 degrees are drawn from startAngle, leaving a gap that shows the rotation.
        canvas.drawArc(new RectF(offsetLeft, offsetTop, offsetRight, offsetBottom), startAngle, 270, false, mPaint);
    }

    private void drawCircle(Canvas canvas) {
        mPaint.reset();
        mPaint.setAlpha(200);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(backgroundColor);
        // Centered on the current measured size, which the end growth enlarges.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, circleRadius, mPaint);
    }

    public void startAnimator() {
        // Touches are consumed from here until the growth finishes or the view is hidden.
        isEnableClick = true;
        isLoadEnd = false;
        // Freezes mWidth and mHeight so layout changes from the growth do not move the shape.
        isInitSelfSize = false;
        // Matches the diameter of the circle the shrink leaves, which is where the growth starts.
        circleRadius = mHeight / 2;
        // createAnimator reads the measured size, so the view must have been measured before this
        // call.
        createAnimator();
    }

    //停止动画
    public void loadEnd() {
        // If the spinner is running, its cancel callback starts the growth; if the shrink is still
        // running, this flag makes the spinner cancel itself as it starts.
        isLoadEnd = true;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    /**
     * New animators are built on each call; the set runs the 300 ms shrink, then the endless 800
     * ms spinner.
     */
    private void createAnimator() {
        QyAnimatorUpdateListener zoomUpdateListener = new QyAnimatorUpdateListener(1);
        QyAnimatorListenerAdapter zoomListenerAdapter = new QyAnimatorListenerAdapter(1);
        ValueAnimator zoomAnimator = new ValueAnimator();
        // The four values are animated together under names that the type 1 update listener reads
        // back by the same names.
        zoomAnimator.setValues(PropertyValuesHolder.ofInt("shrink", getMeasuredWidth(), getMeasuredHeight()), PropertyValuesHolder.ofInt("radiusx", radiusX, getMeasuredHeight() / 2),
                PropertyValuesHolder.ofInt("radiusy", radiusY, getMeasuredHeight() / 2), PropertyValuesHolder.ofInt("textSize", initTextSize, 0));
        zoomAnimator.setDuration(300);
        zoomAnimator.addUpdateListener(zoomUpdateListener);
        zoomAnimator.addListener(zoomListenerAdapter);
        //progress bar
        QyAnimatorUpdateListener progressUpdateListener = new QyAnimatorUpdateListener(2);
        QyAnimatorListenerAdapter progressListenerAdapter = new QyAnimatorListenerAdapter(2);
        progressAnimator = ValueAnimator.ofInt(0, 360);
        progressAnimator.setDuration(800);
        // Linear timing with endless repeats gives a steady spin that only a cancel stops.
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(progressUpdateListener);
        progressAnimator.addListener(progressListenerAdapter);
        //set combine
        animatorSet = new AnimatorSet();
        animatorSet.play(zoomAnimator).before(progressAnimator);
        animatorSet.start();
    }

    private void startEndAnimation() {
        QyAnimatorUpdateListener zoomUpdateListener = new QyAnimatorUpdateListener(3);
        QyAnimatorListenerAdapter zoomListenerAdapter = new QyAnimatorListenerAdapter(3);
        // Grows from the circle's diameter mHeight to a fixed 1000 px side in 300 ms.
        progressZoomAnimator = ValueAnimator.ofInt(mHeight, 1000);
        progressZoomAnimator.setDuration(300);
        progressZoomAnimator.addUpdateListener(zoomUpdateListener);
        progressZoomAnimator.addListener(zoomListenerAdapter);
        progressZoomAnimator.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so while loading the view's own touch handling and
        // any click listener never see it.
        return isEnableClick;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            // progressAnimator and animatorSet are created together in createAnimator, so a
            // non-null spinner means the set exists; the spinner's listeners go first so its
            // cancel does not start the growth.
            if (progressAnimator != null) {
                progressAnimator.removeAllListeners();
                progressAnimator.cancel();
                animatorSet.cancel();
            }
            // The load is dropped, so touches pass through again.
            isEnableClick = false;
            clearAnimation();
            initAnimation();
        }
    }

    /**
     * 初始化view
     */
    public void initAnimation() {
        // Restores the button drawing state: no circle, no arc, no offsets, the original radii and
        // text size.
        isDrawCircle = false;
        isDrawProgress = false;
        circleRadius = mHeight / 2;
        rightOffset = 0;
        leftOffset = 0;
        radiusX = initRadiusX;
        radiusY = initRadiusY;
        textSize = initTextSize;
        // The size is put back only once startAnimator has frozen it; before that it is unchanged.
        if (!isInitSelfSize) {
            getLayoutParams().width = mWidth;
            getLayoutParams().height = mHeight;
        }
        // The relayout picks up the restored size, and the redraw shows the text button again.
        requestLayout();
        invalidate();
    }


}
