/*
 * Shows a two-button confirmation dialog and reports which button was pressed. The static showIos
 * and showAndroid methods differ only in the layout they inflate. Each one builds a dialog with
 * the normal_dialog style, centers it, turns off full screen and shows it; the overloads add
 * custom button texts and the outside-touch setting. The constructor only stores the texts and the
 * listener. OnBindViewHolder copies these into the layout's views and wires both buttons, which
 * dismiss the dialog before calling the listener with CONFIRM_KEY or CANCEL_KEY.
 */
package com.lorleria.qyuilib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.base.dialog.BaseDialog;
import com.lorleria.qyuilib.base.dialog.ViewHolder;

public class ConfirmDialog extends BaseDialog {
    private String message;
    private String title;
    private String cancelText;
    private String confirmText;

    /**
     * May be null; both click handlers check for null before calling it.
     */
    private OnEvenetLisener onEvenetLisener;

    /**
     * The value passed to OnEvent is 1 for the confirm button and 2 for the cancel button.
     */
    public static final int CONFIRM_KEY = 1;
    public static final int CANCEL_KEY = 2;

    /**
     * 确认框
     *
     * @param context
     * @param themeResId
     */
    public ConfirmDialog(Context context, int themeResId, int layoutId, String title, String message, String confirmText, String cancelText, OnEvenetLisener lisener) {
        // BaseDialog receives the style and the layout id; the texts are put into views only in
        // OnBindViewHolder.
        super(context, themeResId, layoutId);

        this.onEvenetLisener = lisener;

        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    /**
     * 弹出IOS的确认框
     *
     * @param context
     * @param title
     * @param message
     * @param lisener
     */
    public static void showIos(Context context, String title, String message, OnEvenetLisener lisener) {
        // Passing null for both button texts makes OnBindViewHolder skip them, so the layout's own
        // button labels stay.
        ConfirmDialog commonDialog = new ConfirmDialog(context, R.style.normal_dialog, R.layout.ios_confirm_dialog_layout, title, message, null, null, lisener);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setFullScreen(false);
        commonDialog.show();
    }

    /**
     * 弹出Android的确认框
     *
     * @param context
     * @param title
     * @param message
     * @param lisener
     */
    public static void showAndroid(Context context, String title, String message, OnEvenetLisener lisener) {
        // Same as showIos except for the Android layout, which must carry the same view ids.
        ConfirmDialog commonDialog = new ConfirmDialog(context, R.style.normal_dialog, R.layout.android_confirm_dialog_layout, title, message, null, null, lisener);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setFullScreen(false);
        commonDialog.show();
    }

    /**
     * 弹出IOS的确认框
     *
     * @param context
     * @param title
     * @param message
     * @param lisener
     */
    public static void showIos(Context context, String title, String message, boolean canceledOnTouchOutside, OnEvenetLisener lisener) {
        // canceledOnTouchOutside controls whether touching outside the dialog dismisses it; a dismissal
        // that way fires no OnEvent callback.
        ConfirmDialog commonDialog = new ConfirmDialog(context, R.style.normal_dialog, R.layout.ios_confirm_dialog_layout, title, message, null, null, lisener);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setFullScreen(false);
        // The shorter overloads skip this call, so their dialogs keep the default outside-touch
        // behavior.
        commonDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        commonDialog.show();
    }

    /**
     * 弹出Android的确认框
     *
     * @param context
     * @param title
     * @param message
     * @param lisener
     */
    public static void showAndroid(Context context, String title, String message, boolean canceledOnTouchOutside, OnEvenetLisener lisener) {
        ConfirmDialog commonDialog = new ConfirmDialog(context, R.style.normal_dialog, R.layout.android_confirm_dialog_layout, title, message, null, null, lisener);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setFullScreen(false);
        commonDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        commonDialog.show();
    }

    /**
     * 弹出IOS的确认框
     *
     * @param context
     * @param title
     * @param message
     * @param lisener
     */
    public static void showIos(Context context, String title, String message, String confirm, String cancel, boolean canceledOnTouchOutside, OnEvenetLisener lisener) {
        // A null or empty confirm or cancel string leaves that button's text from the layout; only
        // non-empty strings replace it.
        ConfirmDialog commonDialog = new ConfirmDialog(context, R.style.normal_dialog, R.layout.ios_confirm_dialog_layout,
                title, message, confirm, cancel, lisener);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setFullScreen(false);
        commonDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        commonDialog.show();
    }

    /**
     * 弹出Android的确认框
     *
     * @param context
     * @param title
     * @param message
     * @param lisener
     */
    public static void showAndroid(Context context, String title, String message, String confirm, String cancel, boolean canceledOnTouchOutside, OnEvenetLisener lisener) {
        ConfirmDialog commonDialog = new ConfirmDialog(context, R.style.normal_dialog, R.layout.android_confirm_dialog_layout,
                title, message, confirm, cancel, lisener);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setFullScreen(false);
        commonDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        commonDialog.show();
    }

    /**
     * 弹出IOS的确认框
     *
     * @param context
     * @param title
     * @param message
     * @param lisener
     */
    public static void showIos(Context context, String title, String message, String confirm, String cancel, OnEvenetLisener lisener) {
        // Same as the seven-argument showIos, but without the outside-touch setting.
        ConfirmDialog commonDialog = new ConfirmDialog(context, R.style.normal_dialog, R.layout.ios_confirm_dialog_layout, title, message, confirm, cancel, lisener);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setFullScreen(false);
        commonDialog.show();
    }

    /**
     * 弹出Android的确认框
     *
     * @param context
     * @param title
     * @param message
     * @param lisener
     */
    public static void showAndroid(Context context, String title, String message, String confirm, String cancel, OnEvenetLisener lisener) {
        ConfirmDialog commonDialog = new ConfirmDialog(context, R.style.normal_dialog, R.layout.android_confirm_dialog_layout, title, message, confirm, cancel, lisener);
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.setFullScreen(false);
        commonDialog.show();
    }

    /**
     * Both layouts need views with the ids tv_dialog_title, tv_content, tv_cancel and tv_confirm,
     * since each is looked up here.
     */
    @Override
    public void OnBindViewHolder(ViewHolder viewHolder) {
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the layout's default
        // text. Example: showIos(ctx, null, "Delete?", l) sets only tv_content.
        if (!TextUtils.isEmpty(this.title)) {
            viewHolder.setText(R.id.tv_dialog_title, this.title);
        }
        if (!TextUtils.isEmpty(this.message)) {
            viewHolder.setText(R.id.tv_content, this.message);
        }
        // The button texts follow the same rule, which is why the overloads without confirm and
        // cancel can pass null.
        if (!TextUtils.isEmpty(this.cancelText)) {
            viewHolder.setText(R.id.tv_cancel, this.cancelText);
        }

        if (!TextUtils.isEmpty(this.confirmText)) {
            viewHolder.setText(R.id.tv_confirm, this.confirmText);
        }
        // The listeners are attached whatever the texts are, so both buttons always respond.
        viewHolder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the listener runs, so a listener that throws
                // still leaves the dialog dismissed.
                ConfirmDialog.this.dismiss();
                if (onEvenetLisener != null)
                    onEvenetLisener.OnEvent(CANCEL_KEY);
            }
        });
        viewHolder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the cancel button, reporting CONFIRM_KEY instead.
                ConfirmDialog.this.dismiss();
                if (onEvenetLisener != null)
                    onEvenetLisener.OnEvent(CONFIRM_KEY);
            }
        });
    }

    /**
     * key is CONFIRM_KEY or CANCEL_KEY, depending on the button tapped.
     */
    public interface OnEvenetLisener {
        void OnEvent(int key);
    }
}
