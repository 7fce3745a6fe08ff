/*
 * Shows the cached downloads of one course for the stored user, lets the user check unfinished
 * rows and start them through a bound DownloadService, and plays finished rows once access checks
 * pass. initView builds the adapter, starts and binds the service, and registers a receiver for
 * "download_broadcast". initData then asks ClassModel for course info as request type 1 and fills
 * rows from DownloadCacheUtil. When that reply arrives, onViewResponse updates the cached course
 * fields and reloads the rows. The static adapter and downloadHash are shared with the static
 * DownloadNotif receiver, which writes each progress broadcast into the matching row.
 */
package com.quadevan.artpainting.activit.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.AppUtil;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.TimeFormatUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.vip.PayActivity;
import com.quadevan.artpainting.activit.vip.PlayVideoActivity;
import com.quadevan.artpainting.activit.vip.entity.DownLoadEntity;
import com.quadevan.artpainting.aliyun.constants.PlayParameter;
import com.quadevan.artpainting.dialog.InfoDialog;
import com.quadevan.artpainting.entity.ClassInfoEntity;
import com.quadevan.artpainting.entity.DownloadCacheEntity;
import com.quadevan.artpainting.entity.DownloadIndexEntity;
import com.quadevan.artpainting.model.ClassModel;
import com.quadevan.artpainting.service.DownloadService;
import com.quadevan.artpainting.util.DownloadCacheUtil;
import com.quadevan.artpainting.util.DownloadFileUtil;
import com.vector.update_app.view.NumberProgressBar;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCacheIngActivity extends BaseActivity implements ViewDataLisener {
    @BindView(R.id.title_bar)
    AppTitleBar title_bar;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    /**
     * Static so that the static DownloadNotif can reach the rows. It is replaced each time
     * initView runs.
     */
    private static BaseRecyclerViewAdapter<DownLoadEntity> adapter;
    private ClassModel model;
    private String id;
    private DownloadNotif notif;
    /**
     * Null until onServiceConnected runs, and the tv_kaish click uses it.
     */
    private DownloadService.MyBinder binder;
    private Connection connection;
    /**
     * Maps a section id to that row's index in the adapter data. getCacheData rebuilds it, and a
     * row's entry is removed once the row is bound as finished. The receiver ignores broadcasts
     * whose section id has no entry.
     */
    private static HashMap<String, Integer> downloadHash = new HashMap<>();
    /**
     * The checked rows that tv_kaish hands to the service. They are the same objects as the
     * adapter's items, so a toggle changes both.
     */
    private List<DownLoadEntity> selectList = new ArrayList<>();
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cache_ing;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        super.initView();
        model = new ClassModel(this);
        id = getIntent().getStringExtra("id");
        // The user id saved in preferences, with "" when none is stored. The cache lookup is keyed
        // by this value and the course id.
        userId = (String) SharedPreferencesUtils.getParam("id", "");
        setStatusBarStyle(title_bar, true);
        adapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_down_recycler);
        recycler.setAdapter(adapter);
        // The service is started before it is bound, so it keeps running after onDestroy unbinds
        // it.
        Intent intent = new Intent(MyCacheIngActivity.this, DownloadService.class);
        startService(intent);
        connection = new Connection();
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        notif = new DownloadNotif();
        // Paired with unregisterReceiver in onDestroy. Both are needed, or the receiver outlives
        // the activity.
        this.registerReceiver(notif, new IntentFilter("download_broadcast"));
    }

    @Override
    protected void initData() {
        super.initData();
        // Request type 1 is the value onViewResponse checks before it handles the course-info
        // reply.
        model.getClassInfo(1, id);
        getCacheData();
    }

    /**
     * Rebuilds the rows from the download cache for userId and id. It resets the selection and the
     * index map first. If the cache returns null, both stay empty while the adapter keeps its old
     * rows.
     */
    private void getCacheData() {
        selectList.clear();
        downloadHash.clear();
        List<DownloadCacheEntity> cacheByIdList = DownloadCacheUtil.getInstence(MyCacheIngActivity.this).getCacheByIdList(userId, id);
        List<DownLoadEntity> list = new ArrayList<>();
        if (cacheByIdList != null) {
            for (int i = 0; i < cacheByIdList.size(); i++) {
                DownLoadEntity downLoadEntity = new DownLoadEntity();
                downLoadEntity.setTotal(cacheByIdList.get(i).getTotal());
                downLoadEntity.setCourseId(cacheByIdList.get(i).getCourseId());
                downLoadEntity.setItemName(cacheByIdList.get(i).getSectionName());
                downLoadEntity.setProgress(cacheByIdList.get(i).getSchedule());
                downLoadEntity.setStatus(cacheByIdList.get(i).getCourseStatus());
                downLoadEntity.setDownloadSpeed(cacheByIdList.get(i).getSpeed());
                downLoadEntity.setIndentId(cacheByIdList.get(i).getIndentId());
                downLoadEntity.setDownloadId(cacheByIdList.get(i).getDownloadId());
                downLoadEntity.setTargetFilePath(cacheByIdList.get(i).getCachePath());
                downLoadEntity.setVideoUrl(cacheByIdList.get(i).getVideoUrl());
                downLoadEntity.setSectionId(cacheByIdList.get(i).getSectionId());
                downLoadEntity.setUserId(cacheByIdList.get(i).getUserId());
                downLoadEntity.setCourseImage(cacheByIdList.get(i).getCourseImage());
                downLoadEntity.setVipEndTime(cacheByIdList.get(i).getVipEndTime());
                downLoadEntity.setPayTime(cacheByIdList.get(i).getPayTime());
                downLoadEntity.setPriceCommon(cacheByIdList.get(i).getPriceCommon());
                downLoadEntity.setPriceVip(cacheByIdList.get(i).getPriceVip());
                downLoadEntity.setCourseName(cacheByIdList.get(i).getCourseName());
                // Every row starts checked, finished ones too. Binding a finished row later
                // removes it from selectList.
                downLoadEntity.setCheck(true);
                list.add(downLoadEntity);
                selectList.add(downLoadEntity);
                // The index i matches the row's position, because the list is filled in the same
                // order. If a section id repeats, the later index wins.
                downloadHash.put(cacheByIdList.get(i).getSectionId(), i);
            }
            adapter.setData(list);
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Routes ClassModel results to onViewResponse, onViewFailure and onViewNetWorkError here.
        model.setViewDataLisener(this);

        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<DownLoadEntity>() {
            @Override
            public void setItemBindViewHolder(final BaseRecyclerViewAdapter.BaseViewHolder holder, final DownLoadEntity bean, final int position) {
                final CheckedTextView ct = holder.getView(R.id.ct_status);
                View lineTag = holder.getView(R.id.line_tag);
                ct.setChecked(bean.isCheck());
                int total = bean.getTotal();
                int progress = bean.getProgress();
                int status = bean.getStatus();
                int downloadSpeed = bean.getDownloadSpeed();
                NumberProgressBar progressBar = holder.getView(R.id.progress);
                // Converts bytes to megabytes with two decimals. For example, total 5242880 gives
                // 5242880 / 1024 / 1024 = "5.00MB".
                holder.setText(R.id.tv_size, String.format("%.2f", total * 1.0f / 1024 / 1024) + "MB");
                holder.setText(R.id.tv_name, bean.getItemName());
                // status: 0/-2 paused, -1 error, 3 downloading, -3 finished
                switch (status) {
                    case 0:
                    case -2:
                        holder.setText(R.id.tv_time, "暂停");
                        // A zero total would divide by zero, so it shows 0%. Otherwise, for
                        // example, progress 512 of total 2048 gives (int)(0.25 * 100) = 25%.
                        if (total > 0) {
                            int percent = (int) ((progress * 1.0f / total) * 100);
                            progressBar.setProgress(percent);
                            holder.setText(R.id.tv_progress, percent + "%");
                        } else {
                            progressBar.setProgress(0);
                            holder.setText(R.id.tv_progress, 0 + "%");
                        }
                        ct.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_shudu, "0KB/S");
                        break;
                    case -1:
                        holder.setText(R.id.tv_time, "下载出错");
                        holder.setText(R.id.tv_shudu, "0KB/s");
                        progressBar.setProgress(0);
                        if (total > 0) {
                            int percent = (int) ((progress * 1.0f / total) * 100);
                            progressBar.setProgress(percent);
                            holder.setText(R.id.tv_progress, percent + "%");
                        } else {
                            progressBar.setProgress(0);
                            holder.setText(R.id.tv_progress, 0 + "%");
                        }
                        break;
                    case 3:
                        // Uses integer division for values above 1024. For example, 2560 shows
                        // "2MB/S", while 1024 stays "1024KB/S".
                        if (downloadSpeed > 1024) {
                            holder.setText(R.id.tv_shudu, downloadSpeed / 1024 + "MB/S");
                        } else {
                            holder.setText(R.id.tv_shudu, downloadSpeed + "KB/S");
                        }
                        if (downloadSpeed > 0) {
                            // Remaining bytes divided by speed. For example, (2048 - 1024) / 512 =
                            // 2.0, which is truncated to 2 before formatting. A zero speed skips
                            // the division and shows a fixed label.
                            float timeReal = (total - progress) * 1.0f / downloadSpeed;
                            holder.setText(R.id.tv_time, TimeFormatUtil.getTimeDifference((long) timeReal, true));
                        } else {
                            holder.setText(R.id.tv_time, "大于1天");
                        }

                        if (total > 0) {
                            int percent = (int) ((progress * 1.0f / total) * 100);
                            progressBar.setProgress(percent);
                            holder.setText(R.id.tv_progress, percent + "%");
                        } else {
                            progressBar.setProgress(0);
                            holder.setText(R.id.tv_progress, 0 + "%");
                        }
                        break;
                    case -3:
                        holder.setText(R.id.tv_time, "完成");
                        holder.setText(R.id.tv_shudu, "0KB/S");
                        progressBar.setProgress(100);
                        holder.setText(R.id.tv_progress, 100 + "%");
                        break;
                }
                // A finished row hides its checkbox and leaves both selectList and downloadHash.
                // It can no longer be started, and later broadcasts for its section no longer
                // touch it.
                if(status==-3){
                    ct.setVisibility(View.INVISIBLE);
                    selectList.remove(adapter.getData().get(position));
                    downloadHash.remove(bean.getSectionId());
                }else{
                    ct.setVisibility(View.VISIBLE);
                }
                // Every row except the last shows a divider.
                if (position < adapter.getItemCount() - 1) {
                    lineTag.setVisibility(View.VISIBLE);
                }else{
                    lineTag.setVisibility(View.GONE);
                }
                // A click on an unfinished row toggles its check and its selectList membership. A
                // click on a finished row opens playback, but only when isPlayEnable allows it.
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // status is the value read when this row was bound, not the row's current
                        // status.
                        if (status != -3) {
                            if(ct.isChecked()){
                                adapter.getData().get(position).setCheck(false);
                                selectList.remove(adapter.getData().get(position));
                            }else{
                                adapter.getData().get(position).setCheck(true);
                                selectList.add(adapter.getData().get(position));
                            }
                            // Redraws the list so the checkbox shows the row's new check state.
                            adapter.notifyDataSetChanged();
                        } else {
                            // The length of a course purchase in days, 365 when none is stored,
                            // passed to isPlayEnable as its validity period.
                            int day = (int) SharedPreferencesUtils.getParam("days", 365);
                            // Empty prices become "0", so Double.parseDouble in the dialog
                            // callbacks gets a number.
                            if (isPlayEnable(bean.getPayTime(), bean.getVipEndTime(), day, bean.getCourseName(), bean.getCourseImage(),
                                    TextUtils.isEmpty(bean.getPriceVip()) ? "0" : bean.getPriceVip(),
                                    !TextUtils.isEmpty(bean.getPriceCommon()) ? bean.getPriceCommon() : "0")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("firstFrame", bean.getCourseImage());
                                // The row's local cached file path is passed to PlayVideoActivity
                                // under "short_video".
                                bundle.putString("short_video", bean.getTargetFilePath());
                                bundle.putString("indentId", bean.getIndentId());
                                mystartActivity(PlayVideoActivity.class, bundle);
                            }
                        }
                    }
                }, R.id.root_view);
            }
        });
    }

    @OnClick({R.id.ll_left_btn, R.id.tv_all_confrim, R.id.tv_kaish})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_btn:
                onBackPressed();
                break;
            case R.id.tv_kaish:
                // Starting needs at least one checked row. Otherwise a toast is shown and nothing
                // starts.
                if (selectList.size() > 0) {
                    List<DownloadFileUtil.FileDownloaderEntity> downloadEntities = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        DownloadFileUtil.FileDownloaderEntity fileDownloaderEntity = new DownloadFileUtil.FileDownloaderEntity();
                        DownloadIndexEntity downloadIndexEntity = new DownloadIndexEntity();
                        downloadIndexEntity.setCourseId(selectList.get(i).getCourseId());
                        downloadIndexEntity.setSectionId(selectList.get(i).getSectionId());
                        downloadIndexEntity.setUserId(selectList.get(i).getUserId());
                        fileDownloaderEntity.setTag(downloadIndexEntity);
                        fileDownloaderEntity.setUrl(selectList.get(i).getVideoUrl());
                        fileDownloaderEntity.setFilePath(AppUtil.getVideoPath() + "/" + selectList.get(i).getCourseId());
                        downloadEntities.add(fileDownloaderEntity);
                    }
                    // Hands the checked rows and the PlayParameter values to the service binder
                    // from onServiceConnected.
                    binder.startDownLoad(selectList, PlayParameter.PLAY_PARAM_AK_ID, PlayParameter.PLAY_PARAM_SCU_TOKEN, PlayParameter.PLAY_PARAM_AK_SECRE);
                } else {
                    ToastUtils.showToast("至少选中一个", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.tv_all_confrim:
                // Acts only when something is already selected. It then checks every unfinished
                // row that is not yet in selectList, and contains compares with equals, so a row
                // is not added twice.
                if (selectList.size() > 0) {
                    for (DownLoadEntity bean : adapter.getData()) {
                        if (bean.getStatus() != -3 && !selectList.contains(bean)) {
                            bean.setCheck(true);
                            selectList.add(bean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast("至少选中一个", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
        unregisterReceiver(notif);
    }

    @Override
    public void onBackPressed() {
        // Result code 121 reaches the caller for both the system back key and the ll_left_btn
        // click.
        setResult(121);
        finish();
    }

    @Override
    public void onViewResponse(int requestType, String result, File file) {
        if (requestType == 1) {
            Log.v("map", "跟新课程信息=" + result);
            ClassInfoEntity entity = GsonUtil.BeanFormToJson(result, ClassInfoEntity.class);
            // Acts only on resultState "1" with a course present. The cached course fields are
            // then overwritten, with the image built as Contents.SERVICE_IP plus the course's
            // image path.
            if (entity.getResultState().equals("1") && entity.getData().getCourse() != null) {
                ClassInfoEntity.DataBean.CourseBean course = entity.getData().getCourse();
                String img = Contents.SERVICE_IP + course.getImg();
                DownloadCacheUtil.getInstence(this).updateCourseInfo(userId, id, img, course.getCourseName(), course.getDescription(), course.getTeacherName(), course.getItemNum(), course.getIndentNum(), course.getIndentId(), entity.getData().getVipEndTime(), course.getPayTime(), course.getPriceVip() + "", course.getPriceCommon() + "");
                // Reloading resets selectList and downloadHash, and re-checks every row.
                getCacheData();
            }
        }
    }

    @Override
    public void onViewFailure(int requestType, int state, IOException e) {

    }

    @Override
    public void onViewNetWorkError(int requestType) {

    }

    /**
     * Keeps the service's binder for the start-download click. Nothing is done on disconnect.
     */
    public class Connection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Decides whether a finished video may play, and shows a buy dialog whenever it returns false.
     * A missing token returns false with no dialog. With a pay time, an active VIP end returns
     * true. A purchase made before an expired VIP end returns false. Otherwise the purchase period
     * decides. Without a pay time, the dialog always shows.
     */
    private boolean isPlayEnable(String payTime, String vipEndTime, int days, String courcName, String image, String pricevip, String pricecome) {
        if (TextUtils.isEmpty((String) SharedPreferencesUtils.getParam("token", ""))) {
            return false;
        } else {
            long currentTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(payTime)) {
                long payTimes = TimeFormatUtil.string2date(payTime, "yyyy-MM-dd HH:mm:ss").getTime();
                // 1000L forces long arithmetic, since int milliseconds would overflow after about
                // 24 days. For example, 365 days adds 365 * 86,400,000 = 31,536,000,000 ms to the
                // pay time.
                long buyEndtime = payTimes + days * 1000L * 60 * 60 * 24;
                if (!TextUtils.isEmpty(vipEndTime)) {
                    long vipEndTimes = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
                    if (vipEndTimes >= currentTime) {
                        return true;
                    } else {
                        // A purchase made before an expired VIP end is treated as covered by that
                        // VIP, so the purchase period is not checked.
                        if (payTimes < vipEndTimes) {
                            // Choice 1 opens DredgeVipActivity. Choice 2 opens PayActivity with
                            // the common price. Both use request code 102, which onActivityResult
                            // checks.
                            InfoDialog.Show(MyCacheIngActivity.this, new InfoDialog.OnEventLisener() {
                                @Override
                                public void OnEvent(int type) {
                                    if (type == 1) {
                                        mystartActivityForResult(DredgeVipActivity.class, 102);
                                    } else if (type == 2) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", id);
                                        bundle.putDouble("pice", Double.parseDouble(pricecome));
                                        bundle.putString("image", image);
                                        bundle.putString("name", courcName);
                                        mystartActivityForResult(PayActivity.class, bundle, 102);
                                    }
                                }
                            }, "你的vip已经过期了，要想继续观看或者缓存需要购买vip");
                            return false;
                        } else {
                            if (buyEndtime >= currentTime) {
                                return true;
                            } else {
                                InfoDialog.Show(MyCacheIngActivity.this, new InfoDialog.OnEventLisener() {
                                    @Override
                                    public void OnEvent(int type) {
                                        if (type == 1) {
                                            mystartActivityForResult(DredgeVipActivity.class, 102);
                                        } else if (type == 2) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("id", id);
                                            bundle.putDouble("pice", Double.parseDouble(pricecome));
                                            bundle.putString("image", image);
                                            bundle.putString("name", courcName);
                                            mystartActivityForResult(PayActivity.class, bundle, 102);
                                        }
                                    }
                                }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
                                return false;
                            }
                        }
                    }
                } else {
                    // With no VIP end, the purchase period alone decides.
                    if (buyEndtime >= currentTime) {
                        return true;
                    } else {
                        InfoDialog.Show(MyCacheIngActivity.this, new InfoDialog.OnEventLisener() {
                            @Override
                            public void OnEvent(int type) {
                                if (type == 1) {
                                    mystartActivityForResult(DredgeVipActivity.class, 102);
                                } else if (type == 2) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", id);
                                    bundle.putDouble("pice", Double.parseDouble(pricecome));
                                    bundle.putString("image", image);
                                    bundle.putString("name", courcName);
                                    mystartActivityForResult(PayActivity.class, bundle, 102);
                                }
                            }
                        }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
                        return false;
                    }
                }
            } else {
                InfoDialog.Show(MyCacheIngActivity.this, new InfoDialog.OnEventLisener() {
                    @Override
                    public void OnEvent(int type) {
                        if (type == 1) {
                            mystartActivityForResult(DredgeVipActivity.class, 102);
                        } else if (type == 2) {
                            Bundle bundle = new Bundle();
                            // The price offered is the VIP price only while a VIP end later than
                            // the time of the check exists. Otherwise it is the common price.
                            // currentTime is taken when isPlayEnable runs, not when the dialog is
                            // answered.
                            if (TextUtils.isEmpty(vipEndTime)) {
                                bundle.putDouble("pice", Double.parseDouble(pricecome));
                            } else {
                                long vipEndTimes = TimeFormatUtil.string2date(vipEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
                                if (vipEndTimes >= currentTime) {
                                    bundle.putDouble("pice", Double.parseDouble(pricevip));
                                } else {
                                    bundle.putDouble("pice", Double.parseDouble(pricecome));
                                }
                            }

                            bundle.putString("id", id);
                            bundle.putString("image", image);
                            bundle.putString("name", courcName);
                            mystartActivityForResult(PayActivity.class, bundle, 102);
                        }
                    }
                }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip");
                return false;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request and result code both 102 refresh the course info. The refresh comes back
        // through onViewResponse and reloads the rows.
        if (requestCode == 102 && resultCode==102) {
            model.getClassInfo(1, id);
        }

    }

    /**
     * Static, so it reaches the rows only through the static adapter and downloadHash.
     */
    public static class DownloadNotif extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadIndexEntity tagEntity = (DownloadIndexEntity) intent.getSerializableExtra("tagId");
            // Missing int extras read as 0, which shows as 0% and "0KB/S" for a paused row.
            int soFarBytes = intent.getIntExtra("soFarBytes", 0);
            int totalBytes = intent.getIntExtra("totalBytes", 0);
            int status = intent.getIntExtra("status", 0);
            int speed = intent.getIntExtra("speed", 0);
            String id = tagEntity.getSectionId();
            // Skips broadcasts that arrive before the adapter exists or whose section has no index
            // entry. Otherwise it writes progress, total, status and speed into the row at the
            // stored index and redraws the whole list.
            if (adapter != null && downloadHash.get(id) != null) {
                adapter.getData().get(downloadHash.get(id)).setProgress(soFarBytes);
                adapter.getData().get(downloadHash.get(id)).setTotal(totalBytes);
                adapter.getData().get(downloadHash.get(id)).setStatus(status);
                adapter.getData().get(downloadHash.get(id)).setDownloadSpeed(speed);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
