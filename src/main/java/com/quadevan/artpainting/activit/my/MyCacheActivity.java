/*
 * Shows the signed-in user's cached courses in two lists, one still downloading and one finished,
 * filtered by a two-level category picked from chip lists that are loaded over the network.
 * initView builds four adapters and registers a receiver for "download_broadcast". initData
 * requests category list 1, and onViewResponse prepends "全部" entries, restores the current
 * selection and calls Seacher. Seacher rebuilds both lists from DownloadCacheUtil and refills
 * downladHash, which maps a course id to its row so DownloadNotif can patch one in-progress row
 * per broadcast. Deleting a row removes its cached files and shifts that map, and coming back from
 * the in-progress detail screen with code 121 reloads the lists.
 */
package com.quadevan.artpainting.activit.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.dialog.ConfirmDialog;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.TimeFormatUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.vip.entity.DownLoadEntity;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.entity.DownloadIndexEntity;
import com.quadevan.artpainting.fragment.main.entity.VipClassifyEntity;
import com.quadevan.artpainting.model.ClassListModel;
import com.quadevan.artpainting.util.DownloadCacheUtil;
import com.vector.update_app.view.NumberProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCacheActivity extends BaseActivity implements ViewDataLisener {

    @BindView(R.id.title_bar)
    AppTitleBar title_bar;
    @BindView(R.id.parent_recycler)
    QyRecyclerView parent_recycler;
    @BindView(R.id.child_recycler)
    QyRecyclerView child_recycler;
    @BindView(R.id.huancun_recycler)
    QyRecyclerView huancun_recycler;
    @BindView(R.id.huancun_end_recycler)
    QyRecyclerView huancun_end_recycler;
    @BindView(R.id.ll_huancun)
    LinearLayout ll_huancun;
    @BindView(R.id.ll_huancun_end)
    LinearLayout ll_huancun_end;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;
    @BindView(R.id.ll_content_parent)
    LinearLayout ll_content_parent;
    private ClassListModel model;           //课程分类列表
    /**
     * Holds the first-level categories; index 0 is always the synthetic "全部" entry that
     * onViewResponse prepends, and the real server categories follow it.
     */
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean> parentAdapter;
    /**
     * Holds the second-level categories of whichever parent is checked; its list is the parent
     * bean's own son list, so check flags set here live on those beans.
     */
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> childAdapter;
    /**
     * A null value for either id means "all" at that level, because the synthetic "全部" beans carry
     * null ids and Seacher passes both ids straight to DownloadCacheUtil.
     */
    private String typeOneId;               //记录选中的一级分类ID
    private String typeTwoId;               //记录选中的二级分类ID
    /**
     * Rows still downloading; their order must match the indexes stored in downladHash.
     */
    private BaseRecyclerViewAdapter<DownLoadEntity> huancunAdapter;
    /**
     * Rows whose download has finished; no position map is kept for these.
     */
    private BaseRecyclerViewAdapter<DownLoadEntity> huncunEndAdapter;
    /**
     * Read once in initView and used by deletes and by the receiver, whereas Seacher re-reads the
     * id from preferences on every call.
     */
    private String userId;
    private DownloadNotif notif;            //广播接收器
    /**
     * Maps course id to row index in huancunAdapter's list; Seacher rebuilds it, the in-progress
     * delete shifts it, and DownloadNotif reads it.
     */
    private HashMap<String, Integer> downladHash = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cache;
    }

    @Override
    protected void initView() {
        super.initView();
        model = new ClassListModel(this);
        // Falls back to "" when no id is stored, so later queries run with an empty user id rather
        // than null.
        userId = (String) SharedPreferencesUtils.getParam("id", "");
        setStatusBarStyle(title_bar, true);
        parentAdapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_check_recycler_layout);
        parent_recycler.setAdapter(parentAdapter);

        childAdapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_check_recycler_layout);
        child_recycler.setAdapter(childAdapter);

        huancunAdapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_kecheng_del_cache_recycler_layout);
        huancun_recycler.setAdapter(huancunAdapter);

        huncunEndAdapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_kecheng_del_recycler_layout);
        huancun_end_recycler.setAdapter(huncunEndAdapter);

        // Empty views are turned off because an empty section is hidden instead, through the
        // visibility of ll_huancun and ll_huancun_end.
        parentAdapter.setShowEmptyView(false);
        childAdapter.setShowEmptyView(false);
        huancunAdapter.setShowEmptyView(false);
        huncunEndAdapter.setShowEmptyView(false);

        // The receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired, or unregistering fails or the receiver outlives the activity.
        notif = new DownloadNotif();
        registerReceiver(notif, new IntentFilter("download_broadcast"));
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays up until onViewResponse shows the content or a failure callback
        // shows the error view.
        content_layout.showLoadingView();
        // The 1 is the request tag that comes back as `which` in onViewResponse, which only
        // handles that value.
        model.getTypeList(1);
    }

    /**
     * Rebuilds both lists for the current typeOneId/typeTwoId filter. Each in-progress cache entry
     * becomes a DownLoadEntity carrying per-course totals, speed and section count, with status 3
     * if DownloadCacheUtil reports the course as downloading and 0 otherwise. Finished entries get
     * descriptive fields and a section count only.
     */
    private void Seacher() {
        String uid = (String) SharedPreferencesUtils.getParam("id", "");
        // 列表重新加载，旧的位置索引不再有效
        downladHash.clear();
        List<DownLoadEntity> list = new ArrayList<>();
        List<DownloadCacheEntity> arrayList = DownloadCacheUtil.getInstence(this).getCacheIngList(uid, typeOneId, typeTwoId);
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                DownLoadEntity downLoadEntity = new DownLoadEntity();
                downLoadEntity.setCourseIntroduce(arrayList.get(i).getCourseIntroduce());
                downLoadEntity.setCourseName(arrayList.get(i).getCourseName());
                downLoadEntity.setStudyCount(arrayList.get(i).getStudyCount());
                downLoadEntity.setCourseCount(arrayList.get(i).getCourseCount());
                downLoadEntity.setCourseImage(arrayList.get(i).getCourseImage());
                downLoadEntity.setCourseId(arrayList.get(i).getCourseId());
                downLoadEntity.setIndentId(arrayList.get(i).getIndentId());
                downLoadEntity.setTargetFilePath(arrayList.get(i).getCachePath());
                boolean courseDownLoding = DownloadCacheUtil.getInstence(this).getCourseDownLoding(uid, arrayList.get(i).getCourseId());
                // Status 3 is the value the in-progress row binder checks to show speed and
                // remaining time; 0 shows the paused label.
                if (courseDownLoding) {
                    downLoadEntity.setStatus(3);
                } else {
                    downLoadEntity.setStatus(0);
                }
                downLoadEntity.setTotal(DownloadCacheUtil.getInstence(this).getCourseSize(uid, arrayList.get(i).getCourseId()));
                downLoadEntity.setProgress(DownloadCacheUtil.getInstence(this).getScheduleTotal(uid, arrayList.get(i).getCourseId()));
                downLoadEntity.setDownloadSpeed(DownloadCacheUtil.getInstence(this).getToalSpeed(uid, arrayList.get(i).getCourseId()));
                downLoadEntity.setCacheCount(DownloadCacheUtil.getInstence(this).getSectionCount(uid, arrayList.get(i).getCourseId()));
                list.add(downLoadEntity);
                // Exactly one entity is added per index, so i is also the row's position in
                // huancunAdapter, which is what DownloadNotif relies on.
                downladHash.put(arrayList.get(i).getCourseId(), i);
            }
            huancunAdapter.setData(list);
            // Only reached when the cache list is non-null; a null result leaves the previous
            // adapter data and visibility as they were.
            ll_huancun.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        }
        //已经下载完成
        List<DownLoadEntity> listEnd = new ArrayList<>();
        // Unlike the in-progress list, these entries get a teacher name and no progress, speed or
        // status, since the finished row binder shows none of those.
        List<DownloadCacheEntity> arrayListEnd = DownloadCacheUtil.getInstence(this).getCacheEndList(uid, typeOneId, typeTwoId);
        if (arrayListEnd != null) {
            for (int i = 0; i < arrayListEnd.size(); i++) {
                DownLoadEntity downLoadEntity = new DownLoadEntity();
                downLoadEntity.setCourseIntroduce(arrayListEnd.get(i).getCourseIntroduce());
                downLoadEntity.setCourseName(arrayListEnd.get(i).getCourseName());
                downLoadEntity.setStudyCount(arrayListEnd.get(i).getStudyCount());
                downLoadEntity.setCourseCount(arrayListEnd.get(i).getCourseCount());
                downLoadEntity.setCourseImage(arrayListEnd.get(i).getCourseImage());
                downLoadEntity.setCourseId(arrayListEnd.get(i).getCourseId());
                downLoadEntity.setIndentId(arrayListEnd.get(i).getIndentId());
                downLoadEntity.setTargetFilePath(arrayListEnd.get(i).getCachePath());
                downLoadEntity.setTeacherName(arrayListEnd.get(i).getTeacherName());
                downLoadEntity.setCacheCount(DownloadCacheUtil.getInstence(this).getSectionCount(uid, arrayListEnd.get(i).getCourseId()));
                listEnd.add(downLoadEntity);
            }
            huncunEndAdapter.setData(listEnd);
            ll_huancun_end.setVisibility(listEnd.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Routes the model's network callbacks to this activity's onView* methods.
        model.setViewDataLisener(this);
        parentAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, VipClassifyEntity.DataBean.ListBean bean, int position) {
                CheckedTextView textView = holder.getView(R.id.item_ct);
                textView.setChecked(bean.isCheck());
                textView.setText(bean.getTypeOneName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeps exactly one parent chip checked, the one at the clicked position.
                        int size = parentAdapter.getData().size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                parentAdapter.getData().get(i).setCheck(true);
                            } else {
                                parentAdapter.getData().get(i).setCheck(false);
                            }
                        }
                        typeOneId = bean.getTypeOneId();
                        // Clearing typeTwoId matches checking child 0 below, which is the "全部"
                        // bean with a null id, so the second-level filter resets to all.
                        typeTwoId = null;
                        parentAdapter.notifyDataSetChanged();
                        // Relies on every parent having a son list; onViewResponse gives one to
                        // the synthetic entry and prepends "全部" to each server list.
                        for (int i = 0; i < bean.getSonTypeList().size(); i++) {
                            if (i == 0) {
                                bean.getSonTypeList().get(i).setCheck(true);
                            } else {
                                bean.getSonTypeList().get(i).setCheck(false);
                            }
                        }
                        childAdapter.setData(bean.getSonTypeList());
                        Seacher();
                    }
                }, R.id.item_ct);
            }
        });
        childAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean.SonTypeListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, VipClassifyEntity.DataBean.ListBean.SonTypeListBean bean, int position) {
                CheckedTextView textView = holder.getView(R.id.item_ct);
                textView.setChecked(bean.isCheck());
                textView.setText(bean.getTypeTwoName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the second-level selection changes here; typeOneId keeps the parent
                        // chosen earlier.
                        int size = childAdapter.getData().size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                childAdapter.getData().get(i).setCheck(true);
                            } else {
                                childAdapter.getData().get(i).setCheck(false);
                            }
                        }
                        typeTwoId = bean.getTypeTwoId();
                        childAdapter.notifyDataSetChanged();
                        Seacher();
                    }
                }, R.id.item_ct);
            }
        });
        //已经下载完成
        huncunEndAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<DownLoadEntity>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, DownLoadEntity bean, int position) {
                // Shows how many sections of the course are cached, from DownloadCacheUtil's
                // section count captured when Seacher ran.
                holder.setText(R.id.tv_cover_count, bean.getCacheCount() + "");
                holder.setText(R.id.item_cover, bean.getCourseImage());
                holder.setText(R.id.tv_item_name, bean.getCourseName());
                holder.setText(R.id.tv_detils, "讲解：" + bean.getCourseIntroduce());
                holder.setText(R.id.tv_techcer, "老师：" + bean.getTeacherName());
                holder.setText(R.id.tv_count, "共：" + bean.getCourseCount() + "节");
                holder.setText(R.id.tv_xuexi, "学习人数：" + bean.getStudyCount());
                holder.setImageView(R.id.item_cover, bean.getCourseImage());
                SwipeMenuLayout swipe_menu = holder.getView(R.id.swipe_menu);
                // Opens MyCacheSuccessActivity with the course id under the "id" key.
                holder.setOnClickLisener(R.id.root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getCourseId());
                        mystartActivity(MyCacheSuccessActivity.class, bundle);
                    }
                });
                holder.setOnClickLisener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe_menu.smoothClose();
                    }
                });
                holder.setOnClickLisener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe_menu.smoothClose();
                        ConfirmDialog.showIos(MyCacheActivity.this, "系统提示", "是否删除该内容?", new ConfirmDialog.OnEvenetLisener() {
                            @Override
                            public void OnEvent(int type) {
                                // Type 1 is treated as the confirm choice; any other value leaves
                                // the row and files untouched.
                                if (type == 1) {
                                    List<DownloadCacheEntity> cachPathList = DownloadCacheUtil.getInstence(MyCacheActivity.this).getCachPathList(userId, bean.getCourseId());
                                    // The row is removed only when DownloadCacheUtil returns
                                    // cached paths for the course, and the removal uses the
                                    // position captured when this row was bound.
                                    if (cachPathList.size() > 0) {
                                        DownloadCacheUtil.getInstence(MyCacheActivity.this).deleteCache(userId, bean.getCourseId(), cachPathList);
                                        huncunEndAdapter.deleteData(position);
                                        //重新计算布局
                                        ll_content_parent.requestLayout();
                                    }
                                    // The finished section is hidden once its list is empty,
                                    // checked whether or not a deletion happened.
                                    if (huncunEndAdapter.getData().size() == 0) {
                                        ll_huancun_end.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

        huancunAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<DownLoadEntity>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, DownLoadEntity bean, int position) {
                // Binds one in-progress row from the snapshot fields that Seacher or DownloadNotif
                // last wrote into the bean.
                SwipeMenuLayout swipe_menu = holder.getView(R.id.swipe_menu);
                NumberProgressBar progressBar = holder.getView(R.id.progress);
                int progress = bean.getProgress();
                int total = bean.getTotal();
                int downloadSpeed = bean.getDownloadSpeed();
                int status = bean.getStatus();
                holder.setText(R.id.tv_item_name, bean.getCourseName());
                holder.setText(R.id.tv_det, "讲解：" + bean.getCourseIntroduce());
                holder.setText(R.id.tv_count, bean.getCacheCount() + "");
                holder.setImageView(R.id.im_head, bean.getCourseImage());

                if (total > 0) {
                    // Multiplying by 1.0 first keeps the division in floating point; e.g. progress
                    // 512 and total 2048 give 0.25 * 100, so 25 and "25%". The total > 0 guard
                    // avoids dividing by zero before sizes are known.
                    int schedule = (int) (progress * 1.0 / total * 100);
                    progressBar.setProgress(schedule);
                    holder.setText(R.id.tv_progress, schedule + "%");
                } else {
                    progressBar.setProgress(0);
                    holder.setText(R.id.tv_progress, 0 + "%");
                }
                if (status == 3) {
                    // Values above 1024 are divided by 1024 and shown with two decimals as MB/S,
                    // e.g. 1536 becomes "1.50MB/S"; 1024 itself still shows "1024KB/S".
                    if (downloadSpeed > 1024) {
                        holder.setText(R.id.tv_shudu, String.format("%.2f", downloadSpeed * 1.0 / 1024) + "MB/S");
                    } else {
                        holder.setText(R.id.tv_shudu, downloadSpeed + "KB/S");
                    }
                    if (downloadSpeed > 0) {
                        // Remaining amount divided by speed, truncated to a long; e.g. total 2048,
                        // progress 512 and speed 256 give 1536 / 256 = 6, which TimeFormatUtil
                        // then formats.
                        long timeDifference = (long) ((total - progress) * 1.0f / downloadSpeed);
                        holder.setText(R.id.tv_status, TimeFormatUtil.getTimeDifference(timeDifference, true));
                    } else {
                        // A zero or negative speed cannot give a finite estimate, so a fixed label
                        // is shown instead.
                        holder.setText(R.id.tv_status, "大于1天");
                    }
                } else if (status == 0) {
                    // Statuses other than 3 and 0 set neither the status text nor the speed text.
                    holder.setText(R.id.tv_status, "暂停");
                    holder.setText(R.id.tv_shudu, "0KB/S");
                }
                holder.setOnClickLisener(R.id.root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getCourseId());
                        // Request code 121 pairs with onActivityResult, which reloads the lists
                        // when that screen finishes with result 121.
                        mystartActivityForResult(MyCacheIngActivity.class, bundle, 121);
                    }
                });
                holder.setOnClickLisener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe_menu.smoothClose();
                    }
                });
                holder.setOnClickLisener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe_menu.smoothClose();
                        ConfirmDialog.showIos(MyCacheActivity.this, "系统提示", "是否删除该内容?", new ConfirmDialog.OnEvenetLisener() {
                            @Override
                            public void OnEvent(int type) {
                                if (type == 1) {
                                    // The course is removed from the position map before the files
                                    // are deleted, so a progress broadcast that arrives mid-delete
                                    // no longer updates this row.
                                    downladHash.remove(bean.getCourseId());
                                    // Paths are looked up by the user id stored at startup and the
                                    // row's course id; the adapter row and its map entry only
                                    // change when at least one path exists.
                                    List<DownloadCacheEntity> cachPathList = DownloadCacheUtil.getInstence(MyCacheActivity.this).getCachPathList(userId, bean.getCourseId());
                                    if (cachPathList.size() > 0) {
                                        DownloadCacheUtil.getInstence(MyCacheActivity.this).deleteCache(userId, bean.getCourseId(), cachPathList);
                                        huancunAdapter.deleteData(position);
                                        // The rows after it move up one.
                                        for (Map.Entry<String, Integer> entry : downladHash.entrySet()) {
                                            // E.g. with {A:0, B:1, C:2}, deleting B at position 1
                                            // removes B first and then leaves A at 0 and moves C
                                            // to 1, matching the adapter after deleteData.
                                            if (entry.getValue() > position) {
                                                entry.setValue(entry.getValue() - 1);
                                            }
                                        }
                                        //重新计算布局
                                        ll_content_parent.requestLayout();
                                    }
                                    // The in-progress section is hidden once its list is empty.
                                    if (huancunAdapter.getData().size() == 0) {
                                        ll_huancun.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @OnClick(R.id.ll_left_btn)
    public void OnClick(View view) {
        // Closes the screen when the title bar's back button is pressed.
        if (view.getId() == R.id.ll_left_btn) {
            finish();
        }
    }

    //默认添加一个全部分区视图
    private VipClassifyEntity.DataBean.ListBean createListBean(boolean isCheck) {
        // Builds the synthetic "全部" parent with a null typeOneId and a single checked "全部" child
        // with a null typeTwoId, so choosing it makes Seacher query with no category filter.
        VipClassifyEntity.DataBean.ListBean listBean = new VipClassifyEntity.DataBean.ListBean();
        listBean.setCheck(isCheck);
        listBean.setTypeOneId(null);
        listBean.setTypeOneName("全部");

        List<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> list = new ArrayList<>();
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean sonTypeListBean = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        sonTypeListBean.setCheck(true);
        sonTypeListBean.setTypeTwoId(null);
        sonTypeListBean.setTypeTwoName("全部");
        list.add(sonTypeListBean);
        listBean.setSonTypeList(list);
        return listBean;
    }

    /**
     * Builds the checked "全部" child that onViewResponse prepends to each real parent's son list;
     * its null id clears the second-level filter when clicked.
     */
    private VipClassifyEntity.DataBean.ListBean.SonTypeListBean createSonTypeBean() {
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean sonTypeListBean = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        sonTypeListBean.setCheck(true);
        sonTypeListBean.setTypeTwoId(null);
        sonTypeListBean.setTypeTwoName("全部");
        return sonTypeListBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notif);
    }

    @Override
    public void onViewResponse(int which, String data, File file) {
        // Only the category request tagged 1 is handled; other tags are ignored.
        if (which == 1) {
            VipClassifyEntity parseJSON = GsonUtil.BeanFormToJson(data, VipClassifyEntity.class);
            // A result state of "1" counts as success; anything else shows the error view and the
            // server's message.
            if (parseJSON.getResultState().equals("1")) {
                List<VipClassifyEntity.DataBean.ListBean> list = new ArrayList<>();
                list.addAll(parseJSON.getData().getList());
                // An empty typeOneId checks the "全部" parent and shows its single child. Otherwise
                // the matching server parent is re-checked below and its children are shown,
                // keeping the earlier selection.
                if (TextUtils.isEmpty(typeOneId)) {
                    list.add(0, createListBean(true));
                    childAdapter.setData(list.get(0).getSonTypeList());
                } else {
                    list.add(0, createListBean(false));
                }
                for (int i = 0; i < list.size(); i++) {
                    // Index 0 is skipped because the synthetic parent already carries its own "全部"
                    // child.
                    if (i > 0) {
                        list.get(i).getSonTypeList().add(0, createSonTypeBean());
                        if (!TextUtils.isEmpty(typeOneId)) {
                            if (!TextUtils.isEmpty(list.get(i).getTypeOneId()) && list.get(i).getTypeOneId().equals(typeOneId)) {
                                list.get(i).setCheck(true);
                                childAdapter.setData(list.get(i).getSonTypeList());
                            }
                        }
                    }
                }
                parentAdapter.setData(list);
                // Runs only after the parent list is set, so both cache lists reflect the current
                // filters before the content view replaces the loading view.
                Seacher();
                content_layout.showAnimatorCotnentView();
            } else {
                content_layout.showErrorView();
                ToastUtils.showToast(parseJSON.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onViewFailure(int which, int code, IOException e) {
        // Any failure, whatever its `which` or code, replaces the content with the error view.
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        content_layout.showErrorView();
    }

    @Override
    public void onViewNetWorkError(int which) {
        // Same handling as onViewFailure: a toast and the error view.
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        content_layout.showErrorView();
    }

    /**
     * Inner receiver so it can reach the adapters and downladHash directly; it patches one
     * in-progress row per broadcast instead of reloading everything.
     */
    public class DownloadNotif extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Object tagExtra;
            try {
                // Reading a serializable extra can throw a RuntimeException when the extras cannot
                // be unpacked, and such a broadcast is simply dropped.
                tagExtra = intent.getSerializableExtra("tagId");
            } catch (RuntimeException e) {
                return;
            }
            // A null or unexpected tag fails the instanceof check, so only DownloadIndexEntity
            // tags are processed.
            if (!(tagExtra instanceof DownloadIndexEntity)) {
                return;
            }
            DownloadIndexEntity downloadIndexEntity = (DownloadIndexEntity) tagExtra;
            int soFarBytes = intent.getIntExtra("soFarBytes", 0);
            int totalBytes = intent.getIntExtra("totalBytes", 0);
            int status = intent.getIntExtra("status", 0);
            int speed = intent.getIntExtra("speed", 0);
            String id = downloadIndexEntity.getCourseId();
            // The cached row index from downladHash is used only if it still falls inside the
            // adapter's current list; a broadcast can arrive for a course that is not shown under
            // the current filter or has just been deleted, and then the update is skipped.
            if (huancunAdapter != null && downladHash.get(id) != null && downladHash.size() > 0
                    && huancunAdapter.getData() != null
                    && downladHash.get(id) >= 0 && downladHash.get(id) < huancunAdapter.getData().size()) {
                // The row is refreshed from DownloadCacheUtil's per-course totals for userId and
                // the course id, not from a single section's byte counts, so it shows the whole
                // course's progress.
                huancunAdapter.getData().get(downladHash.get(id)).setDownloadSpeed(DownloadCacheUtil.getInstence(context).getToalSpeed(userId, id));
                huancunAdapter.getData().get(downladHash.get(id)).setProgress(DownloadCacheUtil.getInstence(context).getScheduleTotal(userId, id));
                huancunAdapter.getData().get(downladHash.get(id)).setTotal(DownloadCacheUtil.getInstence(context).getCourseSize(userId, id));
                huancunAdapter.getData().get(downladHash.get(id)).setCacheCount(DownloadCacheUtil.getInstence(context).getSectionCount(userId, id));
                // Any broadcast that reaches a row marks it as downloading, so the binder shows
                // speed and remaining time instead of the paused label.
                huancunAdapter.getData().get(downladHash.get(id)).setStatus(3);
                huancunAdapter.notifyDataSetChanged();
                //下载完成后 重新加载列表
                if (status == -3) {
                    // A full reload rebuilds both lists and downladHash from DownloadCacheUtil, so
                    // the course is placed in whichever list its cache state now puts it.
                    Seacher();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 121: the request code set when opening MyCacheIngActivity, and a
        // result code that screen returns when the cache may have changed.
        if (requestCode == 121 && resultCode == 121) {
            Seacher();
        }
    }
}
