/*
 * Inflates a layout holding a shape view, a shadow view and a hint text, then loops a bounce on
 * them. A fall narrows the shadow; on landing the shape changes and an upward throw widens the
 * shadow while the shape spins; then the shape falls again. Each stage's end starts the next, and
 * the current stage's set is kept so it can be cancelled. isStopAnimation is the shared stop
 * switch: each stage checks it before building, and each animator's update listener cancels itself
 * once it is set. startAnimator posts the first fall, and stopAnimator or hiding the view takes
 * back that post and cancels the running stage.
 */
package com.lorleria.qyuilib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.util.DisplayUtil;

public class LoadingView extends LinearLayout {

    /**
     * Duration in ms of each fall, throw and spin.
     */
    private long animateTime = 800;

    private View contentView;

    private Context context;

    private ShapeChangeView mShapeChangeView;

    private View mShadowView;

    /**
     * Height of the bounce: 88 dp in pixels; the shape falls from -translateDistance to 0 and is
     * thrown back up.
     */
    private int translateDistance;

    private boolean isStopAnimation = false;

    /**
     * Set while the loop runs, so a second startAnimator does nothing until a stop clears it.
     */
    private boolean isRuning;

    //当前的下落或上抛动画
    private AnimatorSet animatorSet;

    //已投递、尚未开始的下落动画
    private Runnable startRunnable;

    private TextView tv_loading_text;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        translateDistance = DisplayUtil.dip2px(88);

        initLayout();
    }


    private void initLayout() {
        //获取加载布局文件
        contentView = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, this, false);
        mShapeChangeView = (ShapeChangeView) contentView.findViewById(R.id.shapeChangeView);
        mShadowView = contentView.findViewById(R.id.shadowView);
        tv_loading_text = (TextView) contentView.findViewById(R.id.tv_loading_text);
        addView(contentView);
    }

    /**
     * 开始播放加载动画
     */
    public void startAnimator() {
        if (isRuning) {
            return;
        }
        isRuning = true;
        isStopAnimation = false;
        // The first fall runs later from the view's message queue; the runnable is kept so
        // cancelStage can remove it if a stop comes first.
        post(startRunnable = new Runnable() {
            @Override
            public void run() {
                startFallAnimation();
            }
        });
    }

    public void setLoadingHint(String hint) {
        tv_loading_text.setText(hint);
    }

    public void setShapeChangeColor(int circleColor, int rectColor, int triangleColor) {
        mShapeChangeView.setShapeChangeColor(circleColor, rectColor, triangleColor);
    }

    private void startFallAnimation() {
        // Each stage checks the stop flag, so a stop before the posted start takes effect here.
        if (isStopAnimation) {
            return;
        }
        // translationY runs from -88 dp to 0, from above the resting place down onto it.
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(mShapeChangeView, "translationY", -translateDistance, 0); //下落动画
        translateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once a stop is requested the animator cancels itself on its next frame, with its
                // listeners removed first so no end callback follows.
                if (isStopAnimation) {
                    animation.removeAllListeners();
                    animation.cancel();
                }
            }
        });
        translateAnimation.setInterpolator(new AccelerateInterpolator());

        // The shadow narrows to 40% of its width during the fall.
        ObjectAnimator scaleAnimation = ObjectAnimator.ofFloat(mShadowView, "scaleX", 1, 0.4f);  //缩小阴影
        scaleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isStopAnimation) {
                    animation.removeAllListeners();
                    animation.cancel();
                }
            }
        });

        AnimatorSet fallAnimatorSet = new AnimatorSet();
        // Stored so cancelStage cancels whichever stage is current.
        animatorSet = fallAnimatorSet;
        fallAnimatorSet.playTogether(translateAnimation, scaleAnimation);
        fallAnimatorSet.setDuration(animateTime);
        // The set's interpolator is applied to both children, so the whole fall accelerates.
        fallAnimatorSet.setInterpolator(new AccelerateInterpolator());  //设置加速器
        fallAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The shape changes before the throw starts, so the spin chosen in
                // startRotateAnimation matches the new shape.
                mShapeChangeView.changeShape();  //换状态
                startUpAnimation(); //点落地，上抛
            }
        });
        fallAnimatorSet.start();
    }

    private void startUpAnimation() {
        if (isStopAnimation) {
            return;
        }
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(mShapeChangeView, "translationY", 0, -translateDistance); //上抛动画
        translateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isStopAnimation) {
                    animation.removeAllListeners();
                    animation.cancel();
                }
            }
        });
        ObjectAnimator scaleAnimation = ObjectAnimator.ofFloat(mShadowView, "scaleX", 0.4f, 1); //放大阴影
        scaleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isStopAnimation) {
                    animation.removeAllListeners();
                    animation.cancel();
                }
            }
        });

        AnimatorSet upAnimatorSet = new AnimatorSet();
        animatorSet = upAnimatorSet;
        upAnimatorSet.playTogether(translateAnimation, scaleAnimation);
        upAnimatorSet.setDuration(animateTime);
        upAnimatorSet.setInterpolator(new DecelerateInterpolator());  //减速器
        upAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The spin runs as its own animator outside the set, for the same duration;
                // cancelStage does not reach it, and its update listener stops it once
                // isStopAnimation is set.
                startRotateAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Landing loops back to the fall, which checks the stop flag first.
                startFallAnimation();
            }
        });
        upAnimatorSet.start();
    }

    private void startRotateAnimation() {
        if (isStopAnimation) {
            return;
        }
        ObjectAnimator rotateAnimator = null;
        // Circle and square turn 180 degrees and the triangle -120, so each shape ends in a pose
        // that looks like its start.
        switch (mShapeChangeView.getCurShape()) {
            case CIRCLE:    //原点----原点
            case RECTANGLE: //正方形----正方形
                rotateAnimator = ObjectAnimator.ofFloat(mShapeChangeView, "rotation", 0, 180);
                break;
            case TRIANGLE:  //三角形---三角形
                rotateAnimator = ObjectAnimator.ofFloat(mShapeChangeView, "rotation", 0, -120);
                break;
        }
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isStopAnimation) {
                    animation.removeAllListeners();
                    animation.cancel();
                }
            }
        });
        rotateAnimator.setDuration(animateTime);
        rotateAnimator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            // Hiding stops the loop the same way stopAnimator does.
            isStopAnimation = true;
            isRuning = false;
            cancelStage();
            clearAnimation();
        }
    }

    /**
     * 停止播加载画
     */
    public void stopAnimator() {
        // Clearing isRuning lets a later startAnimator begin a fresh loop.
        isStopAnimation = true;
        isRuning = false;
        cancelStage();
        clearAnimation();
    }

    // Cancelling the set, not its animators, ends the stage at once; its listeners go first so
    // no next stage starts. A start still waiting to run is taken back too.
    private void cancelStage() {
        removeCallbacks(startRunnable);
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }
}
