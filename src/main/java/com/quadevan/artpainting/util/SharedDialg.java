/*
 * Bottom-anchored dialog offering four share targets, each wired to the matching ShareUtil method.
 * ShowShared builds the dialog with its style and layout and shows it. The constructor stores the
 * share fields, and OnBindViewHolder hands those fields unchanged to whichever target the user
 * taps.
 */
package com.quadevan.artpainting.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.lorleria.qyuilib.base.dialog.BaseDialog;
import com.lorleria.qyuilib.base.dialog.ViewHolder;
import com.quadevan.artpainting.R;

/**
 * description: 分享 dialog
 */
public class SharedDialg extends BaseDialog {

    /**
     * Kept from construction and passed as-is to each share call; no empty or length checks happen
     * here.
     */
    private String title;
    private String url;
    private String content;
    private String imageUrl;

    /**
     * 创建分享 dialog
     *
     * @param context
     * @param themeResId
     * @param layoutResId
     */
    public SharedDialg(Context context, int themeResId, int layoutResId, String title, String url, String content, String imageUrl) {
        super(context, themeResId, layoutResId);
        this.title = title;
        this.url = url;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    /**
     * Logs the link, then creates the dialog with the bottom style and shared_dialog layout and
     * pins it to the bottom of the screen.
     */
    public static void ShowShared(Context context, String title, String url, String content, String imageUrl) {
        Log.v("map","url="+url);
        SharedDialg sharedDialg = new SharedDialg(context, R.style.bottom_dialog, R.layout.shared_dialog, title, url, content, imageUrl);
        sharedDialg.setGravity(Gravity.BOTTOM);
        sharedDialg.show();
    }

    /**
     * Each of the four clicks closes the dialog before calling the share method, so the dialog is
     * gone by the time the platform's share screen opens.
     */
    @Override
    public void OnBindViewHolder(ViewHolder viewHolder) {
        viewHolder.setOnClickListener(R.id.ll_qq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ShareUtil.ShareQQ(title, url, content, imageUrl);

            }
        });
        viewHolder.setOnClickListener(R.id.ll_kongjian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ShareUtil.ShareQZone(title, url, content, imageUrl);
            }
        });
        viewHolder.setOnClickListener(R.id.ll_weixin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ShareUtil.ShareWechat(title, url, content, imageUrl);
            }
        });
        viewHolder.setOnClickListener(R.id.ll_pengyou, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ShareUtil.ShareWechatMoments(title, url, content, imageUrl);
            }
        });
    }
}
