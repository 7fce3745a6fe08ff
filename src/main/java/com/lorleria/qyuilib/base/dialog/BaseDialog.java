package com.lorleria.qyuilib.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog built from one layout. Subclasses bind their views in OnBindViewHolder; gravity, full
 * screen and window animation are set before show() and applied when the dialog is created.
 */
public abstract class BaseDialog extends Dialog {

    private int layoutId;
    private int gravity = Gravity.CENTER;
    private boolean isFullScreen;
    private int animationId;

    public BaseDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        OnBindViewHolder(ViewHolder.create(content.getChildAt(0)));
        setLayoutParams(getWindow());
    }

    /**
     * Full screen fills the window; otherwise a bottom sheet spans the width and other dialogs take
     * their layout's size.
     */
    protected void setLayoutParams(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        if (isFullScreen) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = gravity == Gravity.BOTTOM ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
        if (animationId != 0) {
            window.setWindowAnimations(animationId);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setAnimationId(int animationId) {
        this.animationId = animationId;
    }

    public abstract void OnBindViewHolder(ViewHolder holder);
}
