/*
 * Shows a bottom dialog with one row per lesson, toggled by tapping unless the lesson is already
 * caching or cached, and on confirm turns each checked lesson into an asynchronous play-auth
 * request. Each request's code is the lesson's index in picked, and each answer maps back through
 * that code. On success the lesson's cache row is created and its download is started in the
 * hosting ClassInfoActivity; on failure a toast shows. Answers are handled one at a time, so some
 * lessons may start while others fail.
 */
package com.quadevan.artpainting.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleria.qyuilib.base.dialog.BaseDialog;
import com.lorleria.qyuilib.base.dialog.ViewHolder;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.activit.vip.entity.DownLoadEntity;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.entity.PlayAuthEntity;
import com.quadevan.artpainting.model.ClassModel;
import com.quadevan.artpainting.util.DownloadCacheUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom sheet listing a course's lessons with their cache state. Lessons that are cached or
 * caching can't be toggled; the checked rest are started: each gets its play auth, its cache row
 * (downloadId = the lesson's vid, as DownloadUtil's updates expect) and goes to
 * ClassInfoActivity.startDownLoad.
 */
public class DownLoadDialog extends BaseDialog implements ViewDataLisener {
    private Context context;
    /**
     * Shared with the caller; tapping a row flips the entity's own check flag.
     */
    private List<DownLoadEntity> datas;
    /**
     * Filled by startCache; the request codes index into it, so it must not change while answers
     * are pending.
     */
    private List<DownLoadEntity> picked = new ArrayList<>();

    public DownLoadDialog(Context context, int themeResId, int layoutId, List<DownLoadEntity> datas) {
        super(context, themeResId, layoutId);
        this.context = context;
        this.datas = datas;
    }

    /**
     * Uses the bottom_dialog style and pins the window to the bottom; the caller only supplies the
     * lessons.
     */
    public static void Show(Context context, List<DownLoadEntity> datas) {
        DownLoadDialog downLoadDialog = new DownLoadDialog(context, R.style.bottom_dialog, R.layout.dialog_down_load, datas);
        downLoadDialog.setGravity(Gravity.BOTTOM);
        downLoadDialog.show();
    }

    @Override
    public void OnBindViewHolder(ViewHolder holder) {
        LinearLayout ll_list = holder.getView(R.id.ll_list);
        for (final DownLoadEntity entity : datas) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_down_load_dialog, ll_list, false);
            final CheckedTextView ct_check = row.findViewById(R.id.ct_check);
            // A started lesson still shows its stored check flag but gets no tap handler, so it
            // can't be toggled.
            ct_check.setChecked(entity.isCheck());
            ((TextView) row.findViewById(R.id.tv_name)).setText(entity.getItemName());
            ((TextView) row.findViewById(R.id.tv_status)).setText(getStatusText(entity));
            if (!isStarted(entity)) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entity.setCheck(!entity.isCheck());
                        ct_check.setChecked(entity.isCheck());
                    }
                });
            }
            ll_list.addView(row);
        }
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCache();
            }
        });
    }

    /**
     * Status codes as ClassInfoActivity sets them: 100 not cached, 3 caching, -2 paused, -1 failed,
     * -3 cached.
     */
    private boolean isStarted(DownLoadEntity entity) {
        return entity.getStatus() == 3 || entity.getStatus() == -3;
    }

    /**
     * Status 100 and any unknown code show no status text.
     */
    private String getStatusText(DownLoadEntity entity) {
        switch (entity.getStatus()) {
            case 3:
                return "缓存中 " + getPercent(entity) + "%";
            case -2:
                return "已暂停 " + getPercent(entity) + "%";
            case -1:
                return "缓存失败";
            case -3:
                return "已缓存";
            default:
                return "";
        }
    }

    /**
     * The cache rows count progress and total in bytes.
     */
    private int getPercent(DownLoadEntity entity) {
        // Computed in long via 100L so that large byte counts don't overflow; for example,
        // 52428800 of 104857600 gives 50. A zero total gives 0 instead of dividing by zero.
        return entity.getTotal() > 0 ? (int) (entity.getProgress() * 100L / entity.getTotal()) : 0;
    }

    private void startCache() {
        for (DownLoadEntity entity : datas) {
            // Started lessons are skipped even if their flag is set.
            if (entity.isCheck() && !isStarted(entity)) {
                picked.add(entity);
            }
        }
        // With nothing picked, the dialog stays open.
        if (picked.size() <= 0) {
            ToastUtils.showToast("请选择要缓存的章节", Toast.LENGTH_SHORT);
            return;
        }
        // Dismissed before the requests go out; the answers still reach this object as its
        // listener.
        dismiss();
        ClassModel model = new ClassModel(context);
        model.setViewDataLisener(this);
        // The request code is the lesson's place in picked.
        for (int i = 0; i < picked.size(); i++) {
            model.getPalyAuth(i, picked.get(i).getVideoUrl());
        }
        // Shown at once, before any auth answer arrives, so it doesn't mean every lesson started.
        ToastUtils.showToast("已加入缓存列表", Toast.LENGTH_SHORT);
    }

    @Override
    public void onViewResponse(int code, String result, File file) {
        PlayAuthEntity playAuthEntity = GsonUtil.BeanFormToJson(result, PlayAuthEntity.class);
        // Only result state 1 counts as success; any other value shows the server's message, and
        // that lesson isn't started.
        if (playAuthEntity.getResultState().equals("1")) {
            DownLoadEntity entity = picked.get(code);
            // Requires the context to be a ClassInfoActivity; from any other context the cast
            // after this line throws ClassCastException. Only this one lesson is handed over per
            // answer.
            DownloadCacheUtil.getInstence(context).createCach(getCacheEntity(entity));
            ((ClassInfoActivity) context).startDownLoad(Collections.singletonList(entity), playAuthEntity.getData().getPlayAuth().getPlayAuth());
        } else {
            ToastUtils.showToast(playAuthEntity.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onViewFailure(int code, int errorCode, IOException e) {
        // Failures only show a toast: the lesson isn't retried and no cache row is made.
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
    }

    @Override
    public void onViewNetWorkError(int code) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
    }

    private DownloadCacheEntity getCacheEntity(DownLoadEntity entity) {
        // Copies the lesson and course fields into a new cache row. downloadId and videoUrl both
        // take the value of getVideoUrl, which is also what getPalyAuth was given.
        DownloadCacheEntity cache = new DownloadCacheEntity();
        cache.setUserId(entity.getUserId());
        cache.setCourseId(entity.getCourseId());
        cache.setSectionId(entity.getSectionId());
        cache.setSectionName(entity.getItemName());
        cache.setDownloadId(entity.getVideoUrl());
        cache.setVideoUrl(entity.getVideoUrl());
        cache.setTypeOneId(entity.getTypeOneId());
        cache.setTypeTwoId(entity.getTypeTwoId());
        cache.setTypeOneName(entity.getTypeOneName());
        cache.setTypeTwoName(entity.getTypeTwoName());
        cache.setCourseImage(entity.getCourseImage());
        cache.setCourseName(entity.getCourseName());
        cache.setCourseIntroduce(entity.getCourseIntroduce());
        cache.setTeacherName(entity.getTeacherName());
        cache.setCourseCount(entity.getCourseCount());
        cache.setStudyCount(entity.getStudyCount());
        cache.setIndentId(entity.getIndentId());
        cache.setVipEndTime(entity.getVipEndTime());
        cache.setPayTime(entity.getPayTime());
        cache.setPriceCommon(entity.getPriceCommon());
        cache.setPriceVip(entity.getPriceVip());
        return cache;
    }
}
