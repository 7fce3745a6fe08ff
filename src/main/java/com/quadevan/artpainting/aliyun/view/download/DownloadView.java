/*
 * Holds an ordered list of wrapped downloads and rebuilds every row from it on each change. Each
 * add or update method goes through put, which merges by vid plus quality, then through refresh,
 * which splits the list into finished and unfinished rows. Row controls never change a download
 * themselves: the check box writes into the wrapper, and the start or stop button and the delete
 * button only report to OnDownloadViewListener. Rows stay listed until deleteDownloadInfo is
 * called.
 */
package com.quadevan.artpainting.aliyun.view.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The list of downloads: finished ones first (newest first), then the unfinished ones in the order they
 * were added, each with a check box for deleting, its state and progress, and a start or stop button
 * while unfinished. The delete button at the bottom hands the checked items to the listener.
 */
public class DownloadView extends LinearLayout {
    private final LinearLayout listLayout;
    /**
     * Kept in the order items were first added; put never reorders it, and only deleteDownloadInfo
     * shrinks it.
     */
    private final ArrayList<AlivcDownloadMediaInfo> downloadInfos = new ArrayList<>();
    private OnDownloadViewListener onDownloadViewListener;
    private OnDownloadItemClickListener onDownloadItemClickListener;

    public DownloadView(Context context) {
        this(context, null);
    }

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(VERTICAL);
        scrollView.addView(listLayout);
        // Zero height with weight 1 lets the scrolling list take all the space the delete button
        // leaves.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        TextView deleteBtn = new TextView(context);
        deleteBtn.setText("删除");
        deleteBtn.setGravity(Gravity.CENTER);
        deleteBtn.setPadding(24, 24, 24, 24);
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownloadViewListener != null) {
                    // Checked items in list order; an empty list is still passed when nothing is
                    // checked.
                    ArrayList<AlivcDownloadMediaInfo> checked = new ArrayList<>();
                    for (AlivcDownloadMediaInfo info : downloadInfos) {
                        if (info.isCheckedState()) {
                            checked.add(info);
                        }
                    }
                    // Nothing is removed here; the rows stay until deleteDownloadInfo runs.
                    onDownloadViewListener.onDeleteDownloadInfo(checked);
                }
            }
        });
        addView(deleteBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Merges every item before a single rebuild, rather than rebuilding once per item.
     */
    public void addAllDownloadMediaInfo(List<AliyunDownloadMediaInfo> infos) {
        for (AliyunDownloadMediaInfo info : infos) {
            put(info);
        }
        refresh();
    }

    public void addDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        put(info);
        refresh();
    }

    /**
     * updateInfo, updateInfoByComplete and updateInfoByError all merge the item and rebuild the
     * same way; the status inside the item decides where its row appears and how it looks.
     */
    public void updateInfo(AliyunDownloadMediaInfo info) {
        put(info);
        refresh();
    }

    public void updateInfoByComplete(AliyunDownloadMediaInfo info) {
        put(info);
        refresh();
    }

    public void updateInfoByError(AliyunDownloadMediaInfo info) {
        put(info);
        refresh();
    }

    /**
     * Drops the checked items from the list.
     */
    public void deleteDownloadInfo() {
        // Walks backwards so that removing an index doesn't shift items not yet checked.
        for (int i = downloadInfos.size() - 1; i >= 0; i--) {
            if (downloadInfos.get(i).isCheckedState()) {
                downloadInfos.remove(i);
            }
        }
        refresh();
    }

    public void setOnDownloadViewListener(OnDownloadViewListener l) {
        onDownloadViewListener = l;
    }

    public void setOnDownloadedItemClickListener(OnDownloadItemClickListener l) {
        onDownloadItemClickListener = l;
    }

    /**
     * When the vid and quality already exist, the wrapper is kept, so the row keeps its check
     * state and place. A new pair is appended unchecked.
     */
    private void put(AliyunDownloadMediaInfo info) {
        for (AlivcDownloadMediaInfo item : downloadInfos) {
            AliyunDownloadMediaInfo old = item.getAliyunDownloadMediaInfo();
            if (TextUtils.equals(old.getVid(), info.getVid()) && TextUtils.equals(old.getQuality(), info.getQuality())) {
                item.setAliyunDownloadMediaInfo(info);
                return;
            }
        }
        downloadInfos.add(new AlivcDownloadMediaInfo(info));
    }

    private void refresh() {
        // Every call drops and recreates all rows, so a row's labels and button only change when
        // refresh runs again.
        listLayout.removeAllViews();
        List<AlivcDownloadMediaInfo> finished = new ArrayList<>();
        final ArrayList<AlivcDownloadMediaInfo> downloading = new ArrayList<>();
        for (AlivcDownloadMediaInfo item : downloadInfos) {
            if (item.getAliyunDownloadMediaInfo().getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                // Inserting at 0 reverses the finished items. For example, the list [A done, B
                // running, C done] gives finished [C, A] and unfinished [B], shown as C, A, B.
                finished.add(0, item);
            } else {
                downloading.add(item);
            }
        }
        for (int i = 0; i < finished.size(); i++) {
            // The position is the index within the finished rows, not within the whole list: in
            // the example above, C gets 0 and A gets 1.
            final int position = i;
            listLayout.addView(row(finished.get(i), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDownloadItemClickListener != null) {
                        onDownloadItemClickListener.onDownloadedItemClick(position);
                    }
                }
            }));
        }
        for (int i = 0; i < downloading.size(); i++) {
            // Here the position indexes the unfinished list, which is passed along with it.
            final int position = i;
            listLayout.addView(row(downloading.get(i), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDownloadItemClickListener != null) {
                        onDownloadItemClickListener.onDownloadingItemClick(downloading, position);
                    }
                }
            }));
        }
    }

    private View row(final AlivcDownloadMediaInfo item, OnClickListener onClick) {
        Context context = getContext();
        final AliyunDownloadMediaInfo info = item.getAliyunDownloadMediaInfo();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 16, 24, 16);
        row.setOnClickListener(onClick);

        CheckBox check = new CheckBox(context);
        check.setChecked(item.isCheckedState());
        // Writing into the wrapper keeps the tick across rebuilds, since each new row reads it
        // back from the wrapper.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheckedState(isChecked);
            }
        });
        row.addView(check);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(info.getTitle() + " " + info.getQuality());
        TextView state = new TextView(context);
        state.setText(stateText(info));
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is taken as a percent, from 0 to 100.
        progress.setMax(100);
        progress.setProgress(info.getProgress());
        texts.addView(title);
        texts.addView(state);
        texts.addView(progress);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // Finished downloads get no button.
        if (info.getStatus() != AliyunDownloadMediaInfo.Status.Complete) {
            // Fixed when the row is built: Start or Wait show pause and call onStop, and any other
            // unfinished status shows start and calls onStart.
            final boolean running = info.getStatus() == AliyunDownloadMediaInfo.Status.Start
                    || info.getStatus() == AliyunDownloadMediaInfo.Status.Wait;
            TextView action = new TextView(context);
            action.setText(running ? "暂停" : "开始");
            action.setPadding(24, 16, 24, 16);
            action.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDownloadViewListener == null) {
                        return;
                    }
                    if (running) {
                        onDownloadViewListener.onStop(info);
                    } else {
                        onDownloadViewListener.onStart(info);
                    }
                }
            });
            row.addView(action);
        }
        return row;
    }

    private static String stateText(AliyunDownloadMediaInfo info) {
        switch (info.getStatus()) {
            case Complete:
                // Size in bytes, shown as MB with two decimals: 5242880 bytes gives 5.00MB.
                return String.format(Locale.CHINA, "已完成 %.2fMB", info.getSize() / 1024f / 1024f);
            case Start:
                return "下载中 " + info.getProgress() + "%";
            case Wait:
                return "等待中";
            case Stop:
                return "已暂停 " + info.getProgress() + "%";
            case Error:
                return "下载失败";
            // Any other status shows the not-started text.
            default:
                return "未开始";
        }
    }

    /**
     * Implemented by the owner: onStop and onStart come from a row's button, and
     * onDeleteDownloadInfo comes from the delete button.
     */
    public interface OnDownloadViewListener {
        void onStop(AliyunDownloadMediaInfo info);

        void onStart(AliyunDownloadMediaInfo info);

        void onDeleteDownloadInfo(ArrayList<AlivcDownloadMediaInfo> infos);
    }

    /**
     * Called on a row tap; see refresh for what the position indexes in each case.
     */
    public interface OnDownloadItemClickListener {
        void onDownloadedItemClick(int position);

        void onDownloadingItemClick(ArrayList<AlivcDownloadMediaInfo> infos, int position);
    }
}
