/*
 * A reusable title bar view that inflates a fixed layout with left and right text and image
 * buttons around a main title and a second title. Each constructor routes into initView, which
 * looks up the child views once, reads the AppTitleBar XML attributes and applies them through the
 * public setters. Those setters then serve both initial setup and later changes from callers. The
 * order of the setup calls matters because several setters force a container visible as a side
 * effect.
 */
package com.lorleria.qyuilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleria.qyuilib.R;

/**
 * Description： App 统一的leader
 */

public class AppTitleBar extends RelativeLayout {
    private Context context;
    /**
     * Child view handles are filled once by initView. Every setter assumes they are non-null, so
     * none may run before construction finishes.
     */
    private RelativeLayout re_left_text_btn;
    private TextView tv_left_text;
    private LinearLayout ll_left_btn;
    private LinearLayout ll_right_btn;
    private RelativeLayout re_left_image_btn;
    private ImageView im_left_image;
    private TextView tv_title_text_main;
    private TextView tv_title_text_again;
    private RelativeLayout re_right_text_btn;
    private TextView tv_right_text;
    private RelativeLayout re_right_image_btn;
    private ImageView im_right_image;


    /**
     * When the view is created in code, attrs is null and every styled lookup returns its default.
     * Both titles and both text buttons then start hidden, while the default back and menu icons
     * show.
     */
    public AppTitleBar(Context context) {
        super(context);
        initView(context, null);
    }

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AppTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Passing this as the parent with attachToRoot false lets the inflater build
        // RelativeLayout params from the layout root's layout_ attributes. The later addView
        // attaches the view; without the parent those attributes would be dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.app_title_bar_layout, this, false);

        re_left_text_btn = (RelativeLayout) view.findViewById(R.id.re_left_text_btn);
        tv_left_text = (TextView) view.findViewById(R.id.tv_left_text);
        ll_left_btn = (LinearLayout) view.findViewById(R.id.ll_left_btn);
        ll_right_btn = (LinearLayout) view.findViewById(R.id.ll_right_btn);
        re_left_image_btn = (RelativeLayout) view.findViewById(R.id.re_left_image_btn);
        im_left_image = (ImageView) view.findViewById(R.id.im_left_image);
        tv_title_text_main = (TextView) view.findViewById(R.id.tv_title_text_main);
        tv_title_text_again = (TextView) view.findViewById(R.id.tv_title_text_again);
        re_right_text_btn = (RelativeLayout) view.findViewById(R.id.re_right_text_btn);
        tv_right_text = (TextView) view.findViewById(R.id.tv_right_text);
        re_right_image_btn = (RelativeLayout) view.findViewById(R.id.re_right_image_btn);
        im_right_image = (ImageView) view.findViewById(R.id.im_right_image);

        addView(view);

        // All reads from ta must finish before the recycle at the end of this method.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AppTitleBar);
        String appMainTitle = ta.getString(R.styleable.AppTitleBar_app_main_title);
        // A missing or empty attribute hides the title. Otherwise the title is shown and filled.
        if (TextUtils.isEmpty(appMainTitle)) {
            setMainTitleVisible(GONE);
        } else {
            setMainTitleVisible(VISIBLE);
            setTitleMainText(appMainTitle);
        }

        String appMainTitleAgain = ta.getString(R.styleable.AppTitleBar_app_again_title);
        if (TextUtils.isEmpty(appMainTitleAgain)) {
            setAgainTitleVisible(GONE);
        } else {
            setAgainTitleVisible(VISIBLE);
            setTitleAgainText(appMainTitleAgain);
        }

        // The background falls back to the titleBarBgColor resource, while the four text colours
        // below default to white.
        int bgColor = ta.getColor(R.styleable.AppTitleBar_app_title_bar_bg_color, context.getResources().getColor(R.color.titleBarBgColor));
        setBackgroundColor(bgColor);

        int mainColor = ta.getColor(R.styleable.AppTitleBar_app_main_title_color, Color.parseColor("#ffffff"));
        setMainTitleTextColor(mainColor);

        int againColor = ta.getColor(R.styleable.AppTitleBar_app_again_title_color, Color.parseColor("#ffffff"));
        setAgainTitleTextColor(againColor);
        // setLeftTextColor forces the left text button visible. It therefore runs before the
        // empty-text check, which hides the button again when no app_left_text is given. Swapping
        // the two would leave an empty button visible.
        int app_left_text_color = ta.getColor(R.styleable.AppTitleBar_app_left_text_color, Color.parseColor("#ffffff"));
        setLeftTextColor(app_left_text_color);

        String app_left_text = ta.getString(R.styleable.AppTitleBar_app_left_text);
        if(TextUtils.isEmpty(app_left_text)){
            setLeftTextBtnVisible(GONE);
        }else{
            setLeftTextBtnVisible(VISIBLE);
            setLeftText(app_left_text);
        }
        // This follows the same order as the left side: the colour setter reveals the right text
        // button, then an empty app_right_text hides it.
        int app_right_text_color = ta.getColor(R.styleable.AppTitleBar_app_right_text_color, Color.parseColor("#ffffff"));
        setRightTextColor(app_right_text_color);
        String app_right_text = ta.getString(R.styleable.AppTitleBar_app_right_text);
        if(TextUtils.isEmpty(app_right_text)){
            setRightTextVisible(GONE);
        }else{
            setRightTextVisible(VISIBLE);
            setRightText(app_right_text);
        }

        // Even without the attribute, the left image gets the default back icon, and setLeftImage
        // makes re_left_image_btn visible.
        int app_leader_left_image = ta.getResourceId(R.styleable.AppTitleBar_app_left_iamge, R.drawable.left_back_white_icon);
        setLeftImage(app_leader_left_image);
        int app_leader_right_image = ta.getResourceId(R.styleable.AppTitleBar_app_right_iamge, R.drawable.right_menu_white_icon);
        setRightImage(app_leader_right_image);

        // This flag toggles only the ImageView, not its container. With false, re_left_image_btn
        // stays visible and keeps its place but shows no icon.
        boolean leftVisible = ta.getBoolean(R.styleable.AppTitleBar_app_left_iamge_visible, true);
        if(leftVisible){
            im_left_image.setVisibility(VISIBLE);
        }else{
            im_left_image.setVisibility(GONE);
        }

        // This mirrors the left flag and affects only im_right_image, not re_right_image_btn.
        boolean app_right_iamge_visible = ta.getBoolean(R.styleable.AppTitleBar_app_right_iamge_visible, true);
        if(app_right_iamge_visible){
            im_right_image.setVisibility(VISIBLE);
        }else{
            im_right_image.setVisibility(GONE);
        }
        ta.recycle();
    }

    /**
     * Unlike the String overload, this one leaves visibility alone, so a title hidden at
     * construction stays hidden.
     */
    public void setTitleMainText(int id) {
        tv_title_text_main.setText(id);
    }

    /**
     * Null or empty input yields a visible but blank title rather than hiding it.
     */
    public void setTitleMainText(String mainText) {
        tv_title_text_main.setVisibility(VISIBLE);
        tv_title_text_main.setText(TextUtils.isEmpty(mainText) ? "" : mainText);
    }
    /**
     * Unlike the String overload, this one leaves visibility alone.
     */
    public void setTitleAgainText(int id) {
        tv_title_text_again.setText(id);
    }

    public void setTitleAgainText(String againText) {
        tv_title_text_again.setVisibility(VISIBLE);
        tv_title_text_again.setText(TextUtils.isEmpty(againText) ? "" : againText);
    }

    /**
     * 设置主标题文本颜色
     */
    public void setMainTitleTextColor(int color) {
        tv_title_text_main.setTextColor(color);
    }
    /**
     * 设置副标题文本颜色
     */
    public void setAgainTitleTextColor(int color) {
        tv_title_text_again.setTextColor(color);
    }


    /**
     * Each argument takes View.VISIBLE, INVISIBLE or GONE, applied to the main and second title
     * respectively.
     */
    public void setTitleTextVisible(int mainVisible, int againVisible) {
        tv_title_text_main.setVisibility(mainVisible);
        tv_title_text_again.setVisibility(againVisible);
    }

    public void setMainTitleVisible(int visible) {
        tv_title_text_main.setVisibility(visible);
    }

    public void setAgainTitleVisible(int visible) {
        tv_title_text_again.setVisibility(visible);
    }


    /**
     * 返回主titile
     */
    public TextView getTitleMainTextView() {
        return tv_title_text_main;
    }

    /**
     * 返回副titile
     */
    public TextView getTitleAgainTextView(){
        return tv_title_text_again;
    }

    public void setLeftTextBtnVisible(int visibility) {
        re_left_text_btn.setVisibility(visibility);
    }

    public void setLeftImageBtnVisible(int visibility) {
        re_left_image_btn.setVisibility(visibility);
    }

    /**
     * Every left text setter shows re_left_text_btn first. That includes setLeftTextColor, so
     * calling it alone reveals a button with whatever text it already holds.
     */
    public void setLeftText(int resId) {
        setLeftTextBtnVisible(VISIBLE);
        tv_left_text.setText(resId);
    }

    public void setLeftText(String leaderLefttext) {
        setLeftTextBtnVisible(VISIBLE);
        tv_left_text.setText(leaderLefttext);
    }

    public void setLeftTextColor(int color) {
        setLeftTextBtnVisible(VISIBLE);
        tv_left_text.setTextColor(color);
    }

    /**
     * This shows the container but not im_left_image itself. If the visibility attribute set the
     * image to GONE, it stays hidden after this call.
     */
    public void setLeftImage(int resId) {
        setLeftImageBtnVisible(VISIBLE);
        im_left_image.setImageResource(resId);
    }

    public void setRightTextVisible(int visibility) {
        re_right_text_btn.setVisibility(visibility);
    }

    public void setRightImageVisible(int visibility) {
        re_right_image_btn.setVisibility(visibility);
    }

    /**
     * Every right text setter reveals re_right_text_btn first, the colour setter included.
     */
    public void setRightText(int resId) {
        setRightTextVisible(VISIBLE);
        tv_right_text.setText(resId);
    }

    public void setRightText(String leaderRightText) {
        setRightTextVisible(VISIBLE);
        tv_right_text.setText(leaderRightText);
    }

    public void setRightTextColor(int color) {
        setRightTextVisible(VISIBLE);
        tv_right_text.setTextColor(color);
    }

    /**
     * This reveals re_right_image_btn only. An im_right_image hidden by its attribute remains
     * GONE.
     */
    public void setRightImage(int resId) {
        setRightImageVisible(VISIBLE);
        im_right_image.setImageResource(resId);
    }
}
