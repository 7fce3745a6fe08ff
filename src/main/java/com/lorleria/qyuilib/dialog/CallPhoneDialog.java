package com.lorleria.qyuilib.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Confirm dialog that opens the dialler with the number on confirm.
 */
public class CallPhoneDialog {

    /**
     * An empty message shows the number itself.
     */
    public static void showIos(final Context context, String title, String message, final String phone) {
        ConfirmDialog.showIos(context, title, TextUtils.isEmpty(message) ? phone : message, "呼叫", "取消",
                new ConfirmDialog.OnEvenetLisener() {
                    @Override
                    public void OnEvent(int key) {
                        if (key == ConfirmDialog.CONFIRM_KEY) {
                            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                        }
                    }
                });
    }
}
