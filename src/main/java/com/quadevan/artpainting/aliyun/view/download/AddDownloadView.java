/*
 * Builds its content in code: a radio group of qualities filled by onPrepared, then cancel and
 * download buttons. Each radio button's id is its list position plus one, and the download click
 * uses that to map the checked id back to an entry in infos. Clicks go to listeners that may be
 * null, and the show-list button exists only when the view is built for full screen.
 */
package com.quadevan.artpainting.aliyun.view.download;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.quadevan.artpainting.aliyun.widget.AliyunScreenMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one quality of a prepared vid to download. In full screen mode it also offers to
 * show the list of downloads.
 */
public class AddDownloadView extends LinearLayout {
    private final RadioGroup qualityGroup;
    /**
     * Holds its own copy of the list from onPrepared, in the same order as the radio ids.
     */
    private final List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
    private OnViewClickListener onViewClickListener;
    private OnShowNativeVideoBtnClickListener onShowNativeVideoBtnClickListener;

    public AddDownloadView(Context context, AliyunScreenMode screenMode) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        qualityGroup = new RadioGroup(context);
        addView(qualityGroup);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, "取消");
        TextView download = button(context, "下载");
        buttons.addView(cancel);
        buttons.addView(download);
        if (screenMode == AliyunScreenMode.Full) {
            TextView showList = button(context, "查看缓存");
            showList.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShowNativeVideoBtnClickListener != null) {
                        onShowNativeVideoBtnClickListener.onShowVideo();
                    }
                }
            });
            buttons.addView(showList);
        }
        addView(buttons);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onCancel();
                }
            }
        });
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = qualityGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is checked, so the range test
                // skips the call; with three qualities, checking id 2 sends infos.get(1).
                if (onViewClickListener != null && checked > 0 && checked <= infos.size()) {
                    onViewClickListener.onDownload(infos.get(checked - 1));
                }
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    public void onPrepared(List<AliyunDownloadMediaInfo> list) {
        infos.clear();
        infos.addAll(list);
        // Old buttons are removed so a second onPrepared call replaces the choices instead of
        // adding to them.
        qualityGroup.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1, so none equals -1, the group's value for no selection.
            button.setId(i + 1);
            button.setText(infos.get(i).getQuality());
            qualityGroup.addView(button);
        }
        if (!infos.isEmpty()) {
            // The first quality is preselected, so a download click works without a choice; an
            // empty list leaves nothing checked and the click does nothing.
            qualityGroup.check(1);
        }
    }

    public void setOnViewClickListener(OnViewClickListener l) {
        onViewClickListener = l;
    }

    public void setOnShowVideoListLisener(OnShowNativeVideoBtnClickListener l) {
        onShowNativeVideoBtnClickListener = l;
    }

    public interface OnViewClickListener {
        void onCancel();

        void onDownload(AliyunDownloadMediaInfo info);
    }

    public interface OnShowNativeVideoBtnClickListener {
        void onShowVideo();
    }
}
