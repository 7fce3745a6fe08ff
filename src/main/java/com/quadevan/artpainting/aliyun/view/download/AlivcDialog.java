/*
 * Builds a dialog without a title in code: icon, message and a row of two equal-width buttons. A
 * button has no text or action until setOnConfirmclickListener or setOnCancelOnclickListener sets
 * both at once. Neither button dismisses the dialog itself, so the listener decides whether to
 * close it.
 */
package com.quadevan.artpainting.aliyun.view.download;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with an icon, a message and a cancel and a confirm button.
 */
public class AlivcDialog extends Dialog {
    private final ImageView iconView;
    private final TextView messageView;
    private final TextView cancelBtn;
    private final TextView confirmBtn;

    public AlivcDialog(Context context) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 48, 48, 24);
        iconView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setPadding(0, 24, 0, 24);
        LinearLayout buttons = new LinearLayout(context);
        cancelBtn = button(context);
        confirmBtn = button(context);
        // Width 0 with weight 1 on each splits the row evenly between cancel and confirm.
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(iconView);
        root.addView(messageView);
        // The row spans the full width so the weights have the whole dialog width to divide.
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static TextView button(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    public void setDialogIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnConfirmclickListener(String text, final onConfirmClickListener listener) {
        confirmBtn.setText(text);
        // Each call replaces the previous click action, so only the latest listener runs.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }

    public void setOnCancelOnclickListener(String text, final onCancelOnclickListener listener) {
        cancelBtn.setText(text);
        // As with confirm, a later call replaces both the text and the action.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    public interface onConfirmClickListener {
        void onConfirm();
    }

    public interface onCancelOnclickListener {
        void onCancel();
    }
}
