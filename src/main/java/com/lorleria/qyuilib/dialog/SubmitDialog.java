/*
 * Keeps at most one submitting dialog reachable at a time. Show builds it, remembers it in a
 * static slot and shows it. SubmitStatus finds it there and hands the result to the status view.
 * OnFinish, registered as that view's finish listener, clears the slot, dismisses the dialog and
 * reports the outcome.
 */
package com.lorleria.qyuilib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.base.dialog.BaseDialog;
import com.lorleria.qyuilib.base.dialog.ViewHolder;
import com.lorleria.qyuilib.interfaces.AnimatonFinishLisener;
import com.lorleria.qyuilib.view.SubmitStatusView;

/**
 * Modal "submitting" dialog. Show opens it with a running progress mark; SubmitStatus ends the
 * dialog on screen with a success or failure mark, then closes it and calls
 * Onfinish(isSuccess, 1). A dialog cancelled by the user reports Onfinish(false, -1).
 */
public class SubmitDialog extends BaseDialog implements AnimatonFinishLisener {

    /**
     * Holds the latest shown dialog; a second Show replaces it, so SubmitStatus then acts only on
     * the newer one.
     */
    private static SubmitDialog currentDialog;

    private OnEventLisener onEventLisener;
    private SubmitStatusView statusView;
    private TextView tv_hint;
    /**
     * Set by the first SubmitStatus so that repeated results are ignored.
     */
    private boolean hasResult;

    public SubmitDialog(Context context, int themeResId, int layoutId, OnEventLisener onEventLisener) {
        super(context, themeResId, layoutId);
        this.onEventLisener = onEventLisener;
    }

    /**
     * cancelable lets back and an outside tap close the dialog.
     */
    public static void Show(Context context, boolean cancelable, OnEventLisener onEventLisener) {
        final SubmitDialog dialog = new SubmitDialog(context, R.style.normal_dialog, R.layout.qy_submit_dialog_layout, onEventLisener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setGravity(Gravity.CENTER);
        dialog.setFullScreen(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Cleared only if the slot still points at this dialog, so cancelling an older
                // dialog doesn't lose a newer one.
                if (currentDialog == dialog) {
                    currentDialog = null;
                }
                if (dialog.onEventLisener != null) {
                    dialog.onEventLisener.Onfinish(false, -1);
                }
            }
        });
        currentDialog = dialog;
        dialog.show();
    }

    /**
     * Ends the dialog on screen; does nothing when none is showing.
     */
    public static void SubmitStatus(boolean isSuccess) {
        SubmitDialog dialog = currentDialog;
        // statusView stays null until OnBindViewHolder runs, which happens when the dialog is
        // first created.
        if (dialog == null || dialog.hasResult || dialog.statusView == null) {
            return;
        }
        dialog.hasResult = true;
        // Blocks back and outside taps while the result mark plays, so a cancel can't report a
        // second outcome.
        dialog.setCancelable(false);
        dialog.tv_hint.setText(isSuccess ? "成功" : "失败");
        dialog.statusView.callBack(isSuccess);
    }

    @Override
    public void OnBindViewHolder(ViewHolder holder) {
        statusView = holder.getView(R.id.qy_submit_status);
        tv_hint = holder.getView(R.id.qy_tv_submit_hint);
        statusView.setAnimatonFinishLisener(this);
        statusView.startAnimator();
    }

    @Override
    public void OnFinish(boolean isFinish) {
        // Same guard as the cancel listener: a newer dialog stays in the slot.
        if (currentDialog == this) {
            currentDialog = null;
        }
        if (isShowing()) {
            dismiss();
        }
        if (onEventLisener != null) {
            onEventLisener.Onfinish(isFinish, 1);
        }
    }

    public interface OnEventLisener {
        void Onfinish(boolean isSuccess, int id);
    }
}
