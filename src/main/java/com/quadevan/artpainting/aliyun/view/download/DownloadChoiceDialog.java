package com.quadevan.artpainting.aliyun.view.download;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.quadevan.artpainting.aliyun.widget.AliyunScreenMode;

/**
 * The dialog that holds the quality choice: along the bottom in small screen mode, at the right side in
 * full screen mode.
 */
public class DownloadChoiceDialog extends Dialog {

    public DownloadChoiceDialog(Context context, AliyunScreenMode screenMode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (screenMode == AliyunScreenMode.Full) {
            window.setGravity(Gravity.END);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
