/*
 * Stacks up to five child views in one FrameLayout (content, empty, error, an optional submit
 * overlay and loading) and switches which of them is visible. The constructor reads styled
 * attributes, then inflates each child from a custom layout id or a built-in layout, adding them
 * in that order so later ones draw above earlier ones. initContentView then hides them all.
 * Callers move between states with the public show methods, which hide the competing overlays and
 * set isShowContent. Taps on the retry areas, and the delayed end of a submit animation, are
 * reported through OnContentStautClickLisener.
 */
package com.lorleria.qyuilib.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.interfaces.AnimatonFinishLisener;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Description : 自定义内容view，用于统一的加载中、无数据、请求错误、正常情况显示的统一view，方便在内容view里直接调用各种方法，但注意，要保证里面只有一个正常情况的view
 **/
public class ContentLayout extends FrameLayout implements AnimatonFinishLisener, View.OnClickListener {

    /**
     * Each of these ids is 0 when its attribute is missing. For empty, error and loading, 0
     * selects the built-in layout; for contentViewId, 0 means no content view is inflated at all.
     */
    private int emptyViewLayoutId;                  //无数据布局文件id
    private int loadingLayoutId;                    //加载布局文件id
    private int errorLayoutId;                      //错误布局文件id
    private int contentViewId;                      //正常状态布局文件id

    /**
     * This is read with a default of 1. Only the built-in loading layout is configured from it.
     * With a custom loading layout, loading_avi and qy_loading_view stay null, so the show and
     * hide methods only toggle visibility.
     */
    private int loadingStyle;                       //加载样式，1 为AVLoadingIndicatorView加载动画，其他为LoadingView加载动画

    /**
     * This image is applied only when greater than 0, and only to the built-in empty layout.
     */
    private int emptyIamgeId;                       //无数据图
    private int errorImageId;                       //错误图
    private int loadingBgColor;                     //加载布局文件背景颜色
    private int errorBgColor;                       //错误布局文件背景颜色
    private int emptyBgColor;                       //无数据布局文件背景颜色
    private int circle_color;                       //圆型颜色
    private int rect_color;                         //长条颜色
    private int triangle_color;                     //三角形颜色
    private String emptyHint;                       //无数据的提示
    private String loadingHint;                     //加载提示
    private String errorHint;                       //错误提示
    private String submitHint;                      //提交提示
    private int submitbgColor;                      //提交背景颜色

    /**
     * showLogin sets this and showErrorView clears it. It is passed to OnLoadErrorClick, so the
     * one shared error view can report which state it was showing.
     */
    private boolean isLogin;                        //当前状态是否未登陆，如若返回状态为未登陆显示对应的界面，true 显示未登陆状态UI

    /**
     * This starts false and initContentView leaves it alone. It becomes true after showing
     * content, empty, error or login, and false after showing loading or submit.
     */
    private boolean isShowContent;                  //当前是否显示正常界面

    private boolean isNeedSubmitView;               //当前是否需要提交动画

    private View emptyView;                         //无数据view
    private View loadingView;                       //加载view
    private View errorView;                         //错误view
    private View contentView;                       //正常view
    private View submitView;                        //提交状态view


    private RelativeLayout re_loading_view;         //loading界面
    private LoadingView qy_loading_view;            //loading动画
    private AVLoadingIndicatorView loading_avi;     //loadingavi样式

    private TextView tv_loading_tip;                //loading提示信息
    private TextView tv_submit_hint;                //提交提示信息


    /**
     * These stay null when a custom empty or error layout id is given. The null checks in
     * showErrorView and showLogin rely on that.
     */
    private ImageView im_empty_icon;                //空数据icon
    private TextView tv_empty_tip;                  //空数据提示
    private ImageView im_error_icon ;               //错误icon
    private TextView tv_error_tip;                  //错误提示

    /**
     * This is non-null only when isNeedSubmitView is true. This layout registers itself as its
     * finish listener, which leads to OnFinish.
     */
    private SubmitStatusView submit_status;

    /**
     * This caches this layout's own measured height, not the content view's. It stays 0 until the
     * layout listener in showAnimatorCotnentView sees a pass with a non-zero height.
     */
    private int contentHeight;                      //内容布局高度
    /**
     * This is created only alongside the submit view, so OnFinish does nothing when there is no
     * submit overlay.
     */
    private Handler handler;                        //动画结束后延迟回调
    private LayoutInflater inflater;                //加载xml文件
    private OnContentStautClickLisener stautClickLisener;   //布局文件对应的回调函数

    public ContentLayout(Context context) {
        this(context, null);
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and addView calls run here, after super has set up the FrameLayout.
        this.initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.inflater = LayoutInflater.from(context);
        // When built through the one-argument constructor, attrs is null and every read below
        // falls back to its default.
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.ContentLayout);
        emptyViewLayoutId = mTypeArray.getResourceId(R.styleable.ContentLayout_qy_content_empty_view_id, 0);
        loadingLayoutId = mTypeArray.getResourceId(R.styleable.ContentLayout_qy_content_loading_view_id, 0);
        errorLayoutId = mTypeArray.getResourceId(R.styleable.ContentLayout_qy_content_error_view_id, 0);
        contentViewId = mTypeArray.getResourceId(R.styleable.ContentLayout_qy_content_content_view_id, 0);

        emptyBgColor = mTypeArray.getColor(R.styleable.ContentLayout_qy_content_empty_bg_color, Color.parseColor("#e2e2e2"));
        loadingBgColor = mTypeArray.getColor(R.styleable.ContentLayout_qy_content_loading_bg_color, Color.parseColor("#00ffffff"));
        errorBgColor = mTypeArray.getColor(R.styleable.ContentLayout_qy_content_error_bg_color, Color.parseColor("#e2e2e2"));

        loadingStyle = mTypeArray.getInt(R.styleable.ContentLayout_qy_content_loading_style, 1);

        loadingHint = mTypeArray.getString(R.styleable.ContentLayout_qy_content_loading_hint);
        circle_color = mTypeArray.getColor(R.styleable.ContentLayout_qy_content_loading_circle_color, Color.parseColor("#ff0000"));
        rect_color = mTypeArray.getColor(R.styleable.ContentLayout_qy_content_loading_rect_color, Color.parseColor("#00ff00"));
        triangle_color = mTypeArray.getColor(R.styleable.ContentLayout_qy_content_loading_triangle_color, Color.parseColor("#0000ff"));

        emptyHint = mTypeArray.getString(R.styleable.ContentLayout_qy_content_empty_hint);
        emptyIamgeId = mTypeArray.getResourceId(R.styleable.ContentLayout_qy_content_empty_image, 0);

        errorImageId = mTypeArray.getResourceId(R.styleable.ContentLayout_qy_content_error_image, 0);
        errorHint = mTypeArray.getString(R.styleable.ContentLayout_qy_content_error_hint);
        isNeedSubmitView = mTypeArray.getBoolean(R.styleable.ContentLayout_qy_content_is_need_submit_view, false);
        submitHint = mTypeArray.getString(R.styleable.ContentLayout_qy_content_sumbit_text_hint);
        submitbgColor = mTypeArray.getColor(R.styleable.ContentLayout_qy_content_submit_bg_color, Color.parseColor("#00ffffff"));
        // All values are copied into fields before the TypedArray is released.
        mTypeArray.recycle();
        this.initView(context);
    }

    public void setOnContentStatuLisener(OnContentStautClickLisener stautClickLisener) {
        this.stautClickLisener = stautClickLisener;
    }

    private void initView(Context context) {
        // The white background shows wherever no visible child covers the layout.
        setBackgroundColor(Color.parseColor("#ffffff"));
        //实例化内容view
        if (contentViewId != 0) {
            // attachToRoot is false so the root's layout params are applied, then the view is
            // added explicitly. Content goes in first, so it sits at the bottom and every overlay
            // draws above it.
            contentView = inflater.inflate(contentViewId, this, false);
            addView(contentView);
        }

        //实例化空数据view
        if (emptyViewLayoutId == 0) {
            emptyView = inflater.inflate(R.layout.content_empty_layout, this, false);
            emptyView.setBackgroundColor(emptyBgColor);
            // The root listener consumes taps so they do not reach the content underneath. onClick
            // ignores it, because only the ll_not_data_btn id triggers a callback.
            emptyView.setOnClickListener(this);
            emptyView.findViewById(R.id.ll_not_data_btn).setOnClickListener(this);
            addView(emptyView);
            im_empty_icon = (ImageView) emptyView.findViewById(R.id.im_empty_icon);
            tv_empty_tip = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
            if (emptyIamgeId > 0) {
                im_empty_icon.setImageResource(emptyIamgeId);
            }
            tv_empty_tip.setText(TextUtils.isEmpty(emptyHint) ? "暂时没有数据" : emptyHint);
        } else {
            // With a custom empty layout, only the root gets the listener. No background, image or
            // hint is applied, and the callback fires only if that root carries the
            // ll_not_data_btn id.
            emptyView = inflater.inflate(emptyViewLayoutId, this, false);
            emptyView.setOnClickListener(this);
            addView(emptyView);
        }

        //实例化无网络view
        if (errorLayoutId == 0) {
            errorView = inflater.inflate(R.layout.content_error_layout, this, false);
            errorView.setBackgroundColor(errorBgColor);
            // The error overlay reuses this same pattern: the root swallows taps and the
            // ll_error_data child triggers the retry callback.
            errorView.setOnClickListener(this); // 拦截点击事件
            errorView.findViewById(R.id.ll_error_data).setOnClickListener(this); // 注册点击重试回调事件
            addView(errorView);
            im_error_icon = (ImageView) errorView.findViewById(R.id.im_error_icon);
            tv_error_tip = (TextView) errorView.findViewById(R.id.tv_error_tip);
            if (errorImageId > 0) {
                im_error_icon.setImageResource(errorImageId);
            }
            tv_error_tip.setText(TextUtils.isEmpty(errorHint) ? "没有网络，请检查网络设置" : errorHint);
        } else {
            // A custom error layout gets no image or hint views, so showLogin and showErrorView
            // can only toggle its visibility.
            errorView = inflater.inflate(errorLayoutId, this, false);
            errorView.setOnClickListener(this);
            addView(errorView);
        }

        //实例化提交布局
        if (isNeedSubmitView) {
            submitView = inflater.inflate(R.layout.content_submit_layout, this, false);
            submitView.setBackgroundColor(submitbgColor);
            submitView.setOnClickListener(this);
            submit_status = (SubmitStatusView) submitView.findViewById(R.id.submit_status);
            submit_status.setAnimatonFinishLisener(this);
            tv_submit_hint = (TextView) submitView.findViewById(R.id.tv_submit_hint);
            tv_submit_hint.setText(TextUtils.isEmpty(submitHint) ? "处理中，请稍后..." : submitHint);
            // The handler is bound to the main looper, so the delayed Runnable in OnFinish touches
            // views on the UI thread.
            handler = new Handler(context.getMainLooper());
            addView(submitView);
        }

        // 实例化加载界面
        if (loadingLayoutId == 0) {
            // Loading is added last, so when shown it draws over content, empty, error and submit.
            loadingView = inflater.inflate(R.layout.content_loading_layout, this, false);
            re_loading_view = (RelativeLayout) loadingView.findViewById(R.id.re_loading_view);
            tv_loading_tip = (TextView) loadingView.findViewById(R.id.tv_loading_tip);
            qy_loading_view = (LoadingView) loadingView.findViewById(R.id.qy_loading_view);
            loading_avi = (AVLoadingIndicatorView) loadingView.findViewById(R.id.loading_avi);
            //根据加载类型初始化布局
            if (loadingStyle == 1) {
                loadingView.setBackgroundColor(loadingBgColor);
                qy_loading_view.setVisibility(View.GONE);
                re_loading_view.setVisibility(View.VISIBLE);
                tv_loading_tip.setText(TextUtils.isEmpty(loadingHint) ? "加载中，请稍后..." : loadingHint);
            } else {
                loadingView.setBackgroundColor(loadingBgColor);
                re_loading_view.setVisibility(View.GONE);
                loading_avi.hide();
                qy_loading_view.setVisibility(View.VISIBLE);
                qy_loading_view.setLoadingHint(TextUtils.isEmpty(loadingHint) ? "加载中，请稍后..." : loadingHint);
                qy_loading_view.setShapeChangeColor(circle_color, rect_color, triangle_color);
            }
            loadingView.setOnClickListener(this);
            addView(loadingView);
        } else {
            loadingView = inflater.inflate(loadingLayoutId, this, false);
            loadingView.setOnClickListener(this);
            addView(loadingView);
        }
        //先将缺省界面隐藏和内容界面
        this.initContentView();
    }

    /**
     * 返回各个状态
     *
     * @return true 表示当前显示主界面，false表示当前显示动画界面
     */
    public boolean isShowContent() {
        return isShowContent;
    }

    /**
     * 配置缺省页和内容隐藏
     */
    public void initContentView() {
        this.hideErrorView();
        this.hideEmptyView();
        this.hideLoadingView();
        this.hideSubmitView();
        // Content ends INVISIBLE rather than GONE, so it keeps its measured size for the circular
        // reveal.
        this.hideContentView();
    }

    /**
     * 显示主界面内容
     */
    public void showContentView() {
        isShowContent = true;
        this.hideErrorView();
        this.hideEmptyView();
        this.hideLoadingView();
        this.hideSubmitView();
        // The check skips the visibility change when the content view is already visible.
        if (null != contentView && contentView.getVisibility() != VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 动画显示类型
     */
    public void showAnimatorCotnentView() {
        isShowContent = true;
        this.hideErrorView();
        this.hideEmptyView();
        this.hideLoadingView();
        this.hideSubmitView();
        if (null != contentView) {
            // A positive contentHeight means a layout pass has already measured this view, so the
            // reveal can start now. The circle grows from the top-left corner (0,0) with radius 0
            // up to the diagonal; for example, a 300×400 content view gives a final radius of 500.
            if (contentHeight > 0) {
                Animator animator = ViewAnimationUtils.createCircularReveal(contentView, 0, 0, 0, (float) Math.hypot(contentView.getWidth(), contentView.getHeight()));
                animator.setDuration(500);
                animator.start();
                if (contentView.getVisibility() != VISIBLE) {
                    contentView.setVisibility(View.VISIBLE);
                }
            } else {
                // Before any measurement, the reveal waits for a global layout. The listener stays
                // registered through passes that measure 0 and removes itself after the first pass
                // with a positive height.
                this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        contentHeight = getMeasuredHeight();
                        if (contentHeight > 0) {
                            Animator animator = ViewAnimationUtils.createCircularReveal(contentView, 0, 0, 0, (float) Math.hypot(contentView.getWidth(), contentView.getHeight()));
                            animator.setDuration(500);
                            animator.start();
                            if (contentView.getVisibility() != VISIBLE) {
                                contentView.setVisibility(View.VISIBLE);
                            }
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示空界面
     */
    public void showEmptyView() {
        // The content view's visibility is not touched here. The empty view, added above it,
        // covers it and swallows its taps.
        isShowContent = true;
        this.hideErrorView();
        this.hideLoadingView();
        this.hideSubmitView();
        if (null != emptyView) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示错误界面
     */
    public void showErrorView() {
        isShowContent = true;
        // Clearing the login flag makes a retry tap report a network error rather than a login
        // prompt.
        isLogin = false;
        this.hideEmptyView();
        this.hideLoadingView();
        this.hideSubmitView();
        if (null != errorView) {
            errorView.setVisibility(View.VISIBLE);
            if (null != im_error_icon) {
                // The image and tip are rewritten every time because showLogin replaces them in
                // the same views. The fallbacks here differ from the defaults set at inflation:
                // the default_not_network_icon drawable and a shorter hint.
                im_error_icon.setImageResource(errorImageId > 0 ? errorImageId : R.drawable.default_not_network_icon);
            }
            if (null != tv_error_tip) {
                tv_error_tip.setText(TextUtils.isEmpty(errorHint) ? "网络异常" : errorHint);
            }
        }
    }

    /**
     * 显示登陆状态
     */
    public void showLogin() {
        isShowContent = true;
        isLogin = true;
        this.hideEmptyView();
        this.hideLoadingView();
        this.hideSubmitView();
        if (null != errorView) {
            // The login state reuses the error view. Only the built-in error layout gets the login
            // image and text.
            errorView.setVisibility(View.VISIBLE);
            if (null != im_error_icon) {
                im_error_icon.setImageResource(R.drawable.default_login_icon);
            }
            if (null != tv_error_tip) {
                tv_error_tip.setText("请登陆");
            }
        }
    }

    /**
     * 显示加载界面
     */
    public void showLoadingView() {
        // Content, empty and error are not hidden here. The loading view, drawn on top, covers
        // them.
        isShowContent = false;
        this.hideSubmitView();
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
            if (loadingStyle == 1) {
                if (null != loading_avi) {
                    // smoothToShow is the AVLoadingIndicatorView call that reveals the indicator.
                    // LoadingView instead needs an explicit startAnimator.
                    loading_avi.smoothToShow();
                }
            } else if (null != qy_loading_view) {
                qy_loading_view.setVisibility(View.VISIBLE);
                qy_loading_view.startAnimator();
            }
        }
    }

    /**
     * 显示正在提交界面
     */
    public void showSubmitView() {
        // Both guards are needed: the submit view exists only when the attribute enabled it, and
        // the later lines dereference submit_status and tv_submit_hint.
        if (!isNeedSubmitView) {
            return;
        }
        if (submitView == null) {
            return;
        }
        isShowContent = false;
        this.hideEmptyView();
        this.hideErrorView();
        this.hideLoadingView();
        submitView.setVisibility(VISIBLE);
        submit_status.setVisibility(VISIBLE);
        // The hint is reset on each show because showSubmitCallBack overwrites the same TextView
        // with a result word.
        tv_submit_hint.setText(TextUtils.isEmpty(submitHint) ? "处理中，请稍后..." : submitHint);
        submit_status.startAnimator();
    }

    /**
     * 提交动画回调
     *
     * @param isStatus true 表示成功，false 表示失败
     */
    public void showSubmitCallBack(boolean isStatus) {
        if (!isNeedSubmitView) {
            return;
        }
        if (submitView == null) {
            return;
        }
        // A result that arrives after the overlay was hidden, for example after detaching, is
        // ignored.
        if (submitView.getVisibility() != VISIBLE) {
            return;
        }
        if (isStatus) {
            tv_submit_hint.setText("成功");
        } else {
            tv_submit_hint.setText("失败");
        }
        // This hands the result to SubmitStatusView. OnFinish, the finish listener registered on
        // it, later receives a status.
        submit_status.callBack(isStatus);
    }

    /**
     * 隐藏空数据界面
     */
    private void hideEmptyView() {
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏错误界面
     */
    private void hideErrorView() {
        if (null != errorView) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏加载界面
     */
    private void hideLoadingView() {
        if (null != loadingView) {
            // With style 1, the indicator is hidden smoothly before its container goes GONE.
            // Otherwise LoadingView's animator is stopped so it does not keep running while
            // hidden.
            if (loadingStyle == 1) {
                if (null != loading_avi) {
                    loading_avi.smoothToHide();
                }
            } else if (null != qy_loading_view) {
                qy_loading_view.setVisibility(GONE);
                qy_loading_view.stopAnimator();
            }
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * 隐藏提交时的布局
     */
    private void hideSubmitView() {
        // The null check comes first, so a layout built without a submit view returns before
        // touching submit_status.
        if (null == submitView) {
            return;
        }
        if (!isNeedSubmitView) {
            return;
        }
        submit_status.setVisibility(GONE);
        submitView.setVisibility(GONE);
    }

    /**
     * 隐藏内容界面
     */
    public void hideContentView() {
        if (null != contentView && contentView.getVisibility() == VISIBLE) {
            // INVISIBLE keeps the content in layout, so its width and height stay non-zero for the
            // reveal in showAnimatorCotnentView.
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Loading and submit animations are stopped when the layout leaves the window.
        // isShowContent is left unchanged.
        this.hideLoadingView();
        this.hideSubmitView();
    }

    @Override
    public void OnFinish(final boolean isStatus) {
        // Without a submit view there is no handler, so the dismiss callback is never delivered.
        if (handler != null) {
            // After 500 ms the Runnable hides the empty, error and submit overlays and forwards
            // the same status to OnSubmitDismiss.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideEmptyView();
                    hideErrorView();
                    hideSubmitView();
                    hideSubmitView();
                    if (stautClickLisener != null) {
                        stautClickLisener.OnSubmitDismiss(isStatus);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id only. Taps on the overlay roots, which carry listeners just to
        // swallow clicks, match neither id and are dropped.
        if (v.getId() == R.id.ll_not_data_btn) {
            if (null != stautClickLisener) {
                stautClickLisener.OnNotDataClick();
            }
        } else if (v.getId() == R.id.ll_error_data) {
            if (null != stautClickLisener) {
                // isLogin tells the listener whether the error view was showing the login prompt
                // or the network error.
                stautClickLisener.OnLoadErrorClick(isLogin);
            }
        }
    }

    /**
     * 点击回调函数，适用于空数据和错误数据点击某个区域重新加载
     */
    public static class OnContentStautClickLisener {

        /**
         * 空数据点击回调
         */
        public void OnNotDataClick() {

        }

        /**
         * 加载失败、点击重新加载
         *
         * @param isLogin true 表示当前显示的是未登陆状态，否则表示错误现象
         */
        public void OnLoadErrorClick(boolean isLogin) {

        }

        /**
         * 提交消失回调
         *
         * @param isStatus true 表示提交成功，false 表示提交失败，可根据不同的消息，做UI显示
         */
        public void OnSubmitDismiss(boolean isStatus) {

        }
    }
}
