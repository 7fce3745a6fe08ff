package com.quadevan.artpainting.dialog;

import android.content.Context;

import com.lorleria.qyuilib.dialog.ConfirmDialog;

/**
 * Tells why a lesson can't be played or cached and offers the two ways on: OnEvent(1) to open VIP,
 * OnEvent(2) to buy the course. A tap outside closes it without an event.
 */
public class InfoDialog {

    public static void Show(Context context, final OnEventLisener lisener, String message) {
        ConfirmDialog.showIos(context, "提示", message, "开通VIP", "购买课程", true, new ConfirmDialog.OnEvenetLisener() {
            @Override
            public void OnEvent(int key) {
                if (lisener != null) {
                    lisener.OnEvent(key == ConfirmDialog.CONFIRM_KEY ? 1 : 2);
                }
            }
        });
    }

    public interface OnEventLisener {
        void OnEvent(int type);
    }
}
