/*
 * Lists one course's lessons from the local download cache with their status, and on a tap plays a
 * lesson after checking whether the purchase or VIP period still allows it. initView reads the
 * course id from the intent and the user id from preferences. initData starts a course-info
 * request with code 1 and at once fills the list from the cache. When that reply arrives, the
 * course details are written back into the cached rows and the list is rebuilt. A row tap runs
 * isPlayEnable, which either opens PlayVideoActivity or shows a dialog leading to VIP or pay
 * screens, whose return triggers another refresh.
 */
package com.quadevan.artpainting.activit.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.TimeFormatUtil;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.vip.PayActivity;
import com.quadevan.artpainting.activit.vip.PlayVideoActivity;
import com.quadevan.artpainting.activit.vip.entity.DownLoadEntity;
import com.quadevan.artpainting.dialog.InfoDialog;
import com.quadevan.artpainting.entity.ClassInfoEntity;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.model.ClassModel;
import com.quadevan.artpainting.util.DownloadCacheUtil;
import com.vector.update_app.view.NumberProgressBar;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyCacheSuccessActivity extends BaseActivity implements ViewDataLisener {
//    "缓存成功"数据界面

    @BindView(R.id.title_bar)
    AppTitleBar title_bar;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    private BaseRecyclerViewAdapter<DownLoadEntity> adapter;
    /**
     * userId and id together select the cached rows and are the keys that updateCourseInfo writes
     * to.
     */
    private String userId;
    private String id;
    private ClassModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cache_success;
    }

    /**
     * 控件事件处理
     */
    @OnClick({R.id.ll_left_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        model = new ClassModel(this);
        // A missing extra leaves id null, and that null is then passed to both the cache query and
        // the info request.
        id = getIntent().getStringExtra("id");
        userId = (String) SharedPreferencesUtils.getParam("id", "");
        setStatusBarStyle(title_bar, true);
        // The adapter must exist at this point because addLisener attaches the row binder to it.
        adapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_down_recycler);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Request code 1 is what onViewResponse checks for. The cached list shows right away and
        // is refreshed after the reply updates the rows.
        model.getClassInfo(1, id);
        getCacheData();
    }

    /**
     * 列表展示数据赋值
     */
    private void getCacheData() {
        // Copies each cached row into a DownLoadEntity that the row binder reads. A null result
        // leaves the adapter's current data untouched, while an empty result is still passed to
        // the adapter.
        List<DownloadCacheEntity> dbCachelist = DownloadCacheUtil.getInstence(this).getCacheByIdList(userId, id);
        List<DownLoadEntity> list = new ArrayList<>();
        if (dbCachelist != null) {
            for (int i = 0; i < dbCachelist.size(); i++) {
                DownLoadEntity downloadTask = new DownLoadEntity();
                downloadTask.setTotal(dbCachelist.get(i).getTotal());
                downloadTask.setCourseId(dbCachelist.get(i).getCourseId());
                downloadTask.setItemName(dbCachelist.get(i).getSectionName());
                downloadTask.setProgress(dbCachelist.get(i).getSchedule());
                downloadTask.setStatus(dbCachelist.get(i).getCourseStatus());
                downloadTask.setDownloadSpeed(dbCachelist.get(i).getSpeed());
                downloadTask.setIndentId(dbCachelist.get(i).getIndentId());

                downloadTask.setDownloadId(dbCachelist.get(i).getDownloadId());
                downloadTask.setTargetFilePath(dbCachelist.get(i).getCachePath());
                downloadTask.setVideoUrl(dbCachelist.get(i).getVideoUrl());
                downloadTask.setSectionId(dbCachelist.get(i).getSectionId());
                downloadTask.setUserId(dbCachelist.get(i).getUserId());
                downloadTask.setCourseImage(dbCachelist.get(i).getCourseImage());
                downloadTask.setVipEndTime(dbCachelist.get(i).getVipEndTime());
                downloadTask.setPayTime(dbCachelist.get(i).getPayTime());
                downloadTask.setPriceCommon(dbCachelist.get(i).getPriceCommon());
                downloadTask.setPriceVip(dbCachelist.get(i).getPriceVip());
                downloadTask.setCourseName(dbCachelist.get(i).getCourseName());

                // Every row is marked checked, and the binder copies this flag to ct_status.
                downloadTask.setCheck(true);
                list.add(downloadTask);
            }
            adapter.setData(list);
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Registering this activity lets onViewResponse receive the course-info reply.
        model.setViewDataLisener(this);
        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<DownLoadEntity>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final DownLoadEntity bean, int position) {
                CheckedTextView ct_status = holder.getView(R.id.ct_status);
                View line_tag = holder.getView(R.id.line_tag);
                ct_status.setChecked(bean.isCheck());

                // This GONE is provisional: after the switch, ct_status becomes INVISIBLE for
                // finished rows and VISIBLE for all others.
                ct_status.setVisibility(View.GONE);

                int total = bean.getTotal();
                int progress = bean.getProgress();
                int downloadSpeed = bean.getDownloadSpeed();
                NumberProgressBar progressBar = holder.getView(R.id.progress);
                // total is shown divided by 1024 twice with two decimals, e.g. 5242880 gives
                // 5.00MB.
                holder.setText(R.id.tv_size, String.format("%.2f", total * 1.0f / 1024 / 1024) + "MB");
                holder.setText(R.id.tv_name, bean.getItemName());

                // Handled statuses are -2 and 0 (paused), -1 (error), -3 (done) and 3
                // (downloading). Any other value leaves the time, speed and progress views as they
                // were.
                switch (bean.getStatus()) {
                    case -2:
                    case 0://暂停
                        holder.setText(R.id.tv_time, "暂停");
                        if (total > 0) {
                            // The percentage is truncated, e.g. progress 512 of total 2048 gives
                            // 25. The total > 0 guard avoids dividing by zero and shows 0%
                            // instead; the other cases use the same rule.
                            int p = (int) (progress * 1.0f / total * 100);
                            progressBar.setProgress(p);
                            holder.setText(R.id.tv_progress, p + "%" + "");
                        } else {
                            progressBar.setProgress(0);
                            holder.setText(R.id.tv_progress, "0%");
                        }

                        ct_status.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_shudu, "0" + "KB/S");

                        break;
                    case -1://下载出错
                        holder.setText(R.id.tv_time, "下载出错");
                        holder.setText(R.id.tv_shudu, "0KB/s");
                        progressBar.setProgress(0);
                        if (total > 0) {
                            int p = (int) (progress * 1.0f / total * 100);
                            progressBar.setProgress(p);
                            holder.setText(R.id.tv_progress, p + "%");
                        } else {
                            progressBar.setProgress(0);
                            holder.setText(R.id.tv_progress, "0%");
                        }
                        break;
                    case -3: //完成
                        holder.setText(R.id.tv_time, "完成");
                        holder.setText(R.id.tv_shudu, "0KB/S");
                        // Finished rows show 100% whatever progress is stored.
                        progressBar.setProgress(100);
                        holder.setText(R.id.tv_progress, "100%");
                        break;
                    // Speeds above 1024 are shown divided by 1024 with integer division, so 2560
                    // shows 2MB/S, while 1024 itself shows 1024KB/S.
                    case 3: //下载中

                        //下载速度
                        if (downloadSpeed > 1024) {
                            holder.setText(R.id.tv_shudu, downloadSpeed / 1024 + "" + "MB/S");
                        } else {
                            holder.setText(R.id.tv_shudu, downloadSpeed + "" + "KB/S");
                        }
                        //剩余时间
                        long timeDifference;
                        if (downloadSpeed > 0) {
                            // Remaining size is divided by speed, e.g. total 2048, progress 1024
                            // and speed 512 give 2, which is handed to TimeFormatUtil for display.
                            // A zero or negative speed skips the division and shows the
                            // more-than-one-day text.
                            timeDifference = (long) ((total - progress) * 1.0f / (downloadSpeed) * 1);
                            holder.setText(R.id.tv_time, TimeFormatUtil.getTimeDifference(timeDifference, true));
                        } else {
                            holder.setText(R.id.tv_time, "大于1天");
                        }
                        //进度
                        if (total > 0) {
                            int p = (int) (progress * 1.0f / total * 100);
                            progressBar.setProgress(p);
                            holder.setText(R.id.tv_progress, p + "%");
                        } else {
                            progressBar.setProgress(0);
                            holder.setText(R.id.tv_progress, "0%");
                        }
                        break;

                }
                if (bean.getStatus() == -3) {
                    ct_status.setVisibility(View.INVISIBLE);
                } else {
                    ct_status.setVisibility(View.VISIBLE);
                }

                // The divider line is hidden only under the last row.
                if (position < adapter.getItemCount() - 1) {
                    line_tag.setVisibility(View.VISIBLE);
                } else {
                    line_tag.setVisibility(View.GONE);
                }


                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // days is the purchase validity length: 365 unless a value is stored in
                        // preferences.
                        int days = (int) SharedPreferencesUtils.getParam("days", 365);
                        // Empty prices become "0" so the Double.parseDouble calls in the dialog
                        // callbacks receive a number.
                        if (isPlayEnable(bean.getPayTime(),
                                bean.getVipEndTime(),
                                days,
                                bean.getCourseName(),
                                bean.getCourseImage(),
                                TextUtils.isEmpty(bean.getPriceVip()) ? "0" : bean.getPriceVip(),
                                !TextUtils.isEmpty(bean.getPriceCommon()) ? bean.getPriceCommon() : "0"
                        )) {
                            Bundle bd = new Bundle();
                            bd.putString("firstFrame", bean.getCourseImage());
                            // The player receives the local cached file path, not the remote video
                            // URL.
                            bd.putString("short_video", bean.getTargetFilePath());
                            bd.putString("indentId", bean.getIndentId());
                            mystartActivity(PlayVideoActivity.class, bd);
                        }
                    }
                }, new int[]{R.id.root_view});

            }
        });
    }


    @Override
    public void onViewResponse(int requestCode, String jsonData, File file) {
        // Only the course-info request made with code 1 is handled.
        if (requestCode == 1) {
            Log.v("map", "跟新课程信息=" + jsonData);
            ClassInfoEntity entity = GsonUtil.BeanFormToJson(jsonData, ClassInfoEntity.class);
            // A result state other than "1", or a missing course, leaves the cache and the list
            // unchanged.
            if (entity.getResultState().equals("1") && entity.getData().getCourse() != null) {
                ClassInfoEntity.DataBean.CourseBean course = entity.getData().getCourse();
                // The stored image path is prefixed with Contents.SERVICE_IP before being saved.
                String imgUrl = Contents.SERVICE_IP + course.getImg();
                // Updates the cached rows for this user and course. Prices are saved as strings,
                // which the click check later parses.
                DownloadCacheUtil.getInstence(this).updateCourseInfo(
                        userId,
                        id,
                        imgUrl,
                        course.getCourseName(),
                        course.getDescription(),
                        course.getTeacherName(),
                        course.getItemNum(),
                        course.getIndentNum(),
                        course.getIndentId(),
                        entity.getData().getVipEndTime(),
                        course.getPayTime(),
                        course.getPriceVip() + "",
                        course.getPriceCommon() + ""
                );
                // Rebuilding after the update lets rows pick up the new pay time, VIP end time and
                // prices used by isPlayEnable.
                getCacheData();
            }
        }
    }

    @Override
    public void onViewFailure(int requestCode, int code, IOException e) {

    }

    @Override
    public void onViewNetWorkError(int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code used for both the VIP and pay screens, and also the result code
        // expected back. The course's purchase and VIP times are fetched again after either returns.
        if (requestCode == 102 && resultCode == 102) {
            model.getClassInfo(1, id);
        }
    }

    /**
     * 播放跳转
     */
    private boolean isPlayEnable(
            String courcStartTime,
            final String vipEndTime, int downTime,
            final String courcName,
            final String image,
            final String pricevip,
            final String pricecome
    ) {
        // Without a login token a tap does nothing: no dialog and no playback.
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        if (TextUtils.isEmpty(token)) {
            return false;
        }

        // currentTime is captured once and reused inside the dialog callbacks, so the VIP price
        // choice compares against the moment of the tap, not the moment of the dialog choice.
        final long currentTime = System.currentTimeMillis();
        // With no pay time recorded, the course counts as expired. In each dialog here, type 1
        // opens DredgeVipActivity and type 2 opens PayActivity, both with request code 102.
        if (TextUtils.isEmpty(courcStartTime)) {//课程过期
            InfoDialog.Show(this, new InfoDialog.OnEventLisener() {
                @Override
                public void OnEvent(int type) {
                    if (type == 1) {
                        mystartActivityForResult(DredgeVipActivity.class, 102);
                    } else {
                        if (type == 2) {
                            Bundle bd = new Bundle();
                            // The VIP price is used only when a VIP end time exists and has not
                            // yet passed; otherwise the common price is used.
                            if (TextUtils.isEmpty(vipEndTime)) {
                                bd.putDouble("pice", Double.parseDouble(pricecome));
                            } else {
                                long vipEndTimeLong = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
                                if (vipEndTimeLong >= currentTime) {//vip有效期内
                                    bd.putDouble("pice", Double.parseDouble(pricevip));
                                } else {
                                    bd.putDouble("pice", Double.parseDouble(pricecome));
                                }
                            }
                            bd.putString("id", id);
                            bd.putString("image", image);
                            bd.putString("name", courcName);
                            mystartActivityForResult(PayActivity.class, bd, 102);
                        }
                    }
                }
            }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
            return false;
        }

        long coureStartTimeLong = TimeFormatUtil.string2date(courcStartTime, "yyyy-MM-dd HH:mm:ss").getTime();
        // Expiry is pay time plus downTime days. The 24L keeps the product in long, since 365 days
        // is 31,536,000,000 ms, which is beyond int range.
        long coureUpTime = coureStartTimeLong + (downTime * 24L * 60 * 60 * 1000);//课程过期时间
        if (!TextUtils.isEmpty(vipEndTime)) {
            long vipEndTimeLong = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
            // An unexpired VIP allows playback whatever the course window.
            if (vipEndTimeLong >= currentTime) {
                return true;
            } else {
                // If the VIP ended after the course was bought, the VIP-expired dialog is shown,
                // and its pay option uses the common price.
                if (coureStartTimeLong < vipEndTimeLong) {
                    InfoDialog.Show(this, new InfoDialog.OnEventLisener() {
                        @Override
                        public void OnEvent(int type) {
                            if (type == 1) {
                                mystartActivityForResult(DredgeVipActivity.class, 102);
                            } else {
                                if (type == 2) {
                                    Bundle bd = new Bundle();
                                    bd.putString("id", id);
                                    bd.putDouble("pice", Double.parseDouble(pricecome));
                                    bd.putString("image", image);
                                    bd.putString("name", courcName);
                                    mystartActivityForResult(PayActivity.class, bd, 102);
                                }
                            }
                        }
                    }, "你的vip已经过期了，要想继续观看或者缓存需要购买vip");
                    return false;
                } else {
                    // If the course was bought after the VIP ended, playback depends only on the
                    // course window.
                    if (coureUpTime >= currentTime) {
                        return true;
                    }
                    InfoDialog.Show(this, new InfoDialog.OnEventLisener() {
                        @Override
                        public void OnEvent(int type) {
                            if (type == 1) {
                                mystartActivityForResult(DredgeVipActivity.class, 102);
                            } else {
                                if (type == 2) {
                                    Bundle bd = new Bundle();
                                    bd.putString("id", id);
                                    bd.putDouble("pice", Double.parseDouble(pricecome));
                                    bd.putString("image", image);
                                    bd.putString("name", courcName);
                                    mystartActivityForResult(PayActivity.class, bd, 102);
                                }
                            }
                        }
                    }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
                    return false;
                }

            }
        } else {
            // With no VIP end time, only the course window decides.
            if (coureUpTime >= currentTime) {
                return true;
            }

            InfoDialog.Show(this, new InfoDialog.OnEventLisener() {
                @Override
                public void OnEvent(int type) {
                    if (type == 1) {
                        mystartActivityForResult(DredgeVipActivity.class, 102);
                    } else {
                        if (type == 2) {
                            Bundle bd = new Bundle();
                            bd.putString("id", id);
                            bd.putDouble("pice", Double.parseDouble(pricecome));
                            bd.putString("image", image);
                            bd.putString("name", courcName);
                            mystartActivityForResult(PayActivity.class, bd, 102);
                        }
                    }
                }
            }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
            return false;
        }
    }

}
