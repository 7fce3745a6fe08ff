/*
 * Shows the user's study log as a pageable list that can be filtered by a two-level category
 * picker, and lets rows be deleted or opened. Start-up loads the categories (request 1). Their
 * reply builds the parent and child picker lists, each headed by an "All" entry, and then loads
 * the first log page (request 2). Picker taps and pull-to-refresh reload page one (request 3),
 * load-more appends the next page (request 4), and a confirmed swipe delete sends request 5. Every
 * reply arrives in onViewResponse keyed by these codes, and the filter ids, page counters and
 * delete position are fields shared between the listeners and that callback.
 */
package com.quadevan.artpainting.activit.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.dialog.ConfirmDialog;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.entity.StudyDeleteEntity;
import com.quadevan.artpainting.entity.StudyLogEntity;
import com.quadevan.artpainting.fragment.main.entity.VipClassifyEntity;
import com.quadevan.artpainting.model.ClassListModel;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudyLogActivity extends BaseActivity implements ViewDataLisener {

    @BindView(R.id.title_bar)
    AppTitleBar appBar;
    @BindView(R.id.parent_recycler)
    QyRecyclerView parent_recycler;
    @BindView(R.id.child_recycler)
    QyRecyclerView child_recycler;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;

    /**
     * Sends every network request; replies come back through this activity's ViewDataLisener
     * methods once addLisener has registered it.
     */
    private ClassListModel model;
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean> parentAdapter;
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> childAdapter;
    private BaseRecyclerViewAdapter<StudyLogEntity.DataBean.ListBean> adapter;
    /**
     * Total page count reported by the last successful log reply; load-more stops requesting once
     * pageIndex passes it.
     */
    private int pageCount;
    /**
     * 1-based page number sent with the next log request; every reload resets it to 1 and
     * load-more raises it by one.
     */
    private int pageIndex = 1;
    /**
     * Active category filters; null or empty means "All", and Seacher then leaves the matching
     * parameter out of the query.
     */
    private String typeOneId, typeTwoId;
    /**
     * Adapter position of the row whose delete was last started, read back when the delete reply
     * (code 5) succeeds.
     */
    private int currentPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_log;
    }

    @Override
    protected void initView() {
        super.initView();
        model = new ClassListModel(this);
        setStatusBarStyle(appBar, true);
        adapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_kecheng_del_recycler_layout);
        recycler.setAdapter(adapter);

        // Both picker adapters use a checkable item layout and hide their empty view, so an empty
        // sub-category list shows nothing.
        parentAdapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_check_recycler_layout);
        parent_recycler.setAdapter(parentAdapter);
        childAdapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_check_recycler_layout);
        child_recycler.setAdapter(childAdapter);
        parentAdapter.setShowEmptyView(false);
        childAdapter.setShowEmptyView(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays until the category reply, and then the first log page, replaces
        // it.
        content_layout.showLoadingView();
        model.getTypeList(1);
    }


    /**
     * Builds the log query from the current filters and page and sends it under the given request
     * code, which decides in onViewResponse whether the page replaces (2, 3) or extends (4) the
     * list. For example, typeOneId "7", no typeTwoId and pageIndex 2 give typeOne=7, pageIndex=2,
     * pageSize=10.
     */
    private void Seacher(int requestCode) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(typeOneId)) {
            map.put("typeOne", typeOneId);
        }
        if (!TextUtils.isEmpty(typeTwoId)) {
            map.put("typeTwo", typeTwoId);
        }
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(10));
        model.getLearnLog(requestCode, map);
        content_layout.showLoadingView();
    }


    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
        parentAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final VipClassifyEntity.DataBean.ListBean bean, final int position) {
                final CheckedTextView view = holder.getView(R.id.item_ct);
                view.setChecked(bean.isCheck());
                view.setText(bean.getTypeOneName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves exactly one parent checked: the tapped one.
                        for (int i = 0; i < parentAdapter.getData().size(); i++) {
                            if (i == position) {
                                parentAdapter.getData().get(i).setCheck(true);
                            } else {
                                parentAdapter.getData().get(i).setCheck(false);
                            }
                        }
                        // Choosing a parent drops any sub-category choice; for the "All" parent
                        // the id is null, so no typeOne filter is sent.
                        typeOneId = bean.getTypeOneId();
                        typeTwoId = null;
                        parentAdapter.notifyDataSetChanged();
                        // Index 0 of every child list is the "All" entry inserted in
                        // onViewResponse, so checking it matches the cleared typeTwoId.
                        for (int i = 0; i < bean.getSonTypeList().size(); i++) {
                            if (i == 0) {
                                bean.getSonTypeList().get(i).setCheck(true);
                            } else {
                                bean.getSonTypeList().get(i).setCheck(false);
                            }
                        }

                        // Shows the tapped parent's children and reloads from page one as a
                        // replace (code 3).
                        childAdapter.setData(bean.getSonTypeList());
                        pageIndex=1;
                        Seacher(3);

                    }
                }, R.id.item_ct);
            }
        });

        childAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean.SonTypeListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final VipClassifyEntity.DataBean.ListBean.SonTypeListBean bean, final int position) {
                CheckedTextView view = holder.getView(R.id.item_ct);
                view.setChecked(bean.isCheck());
                view.setText(bean.getTypeTwoName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same single-check rule for the child row; the "All" child carries a null
                        // id, which removes the typeTwo filter.
                        for (int i = 0; i < childAdapter.getData().size(); i++) {
                            if (i == position) {
                                childAdapter.getData().get(i).setCheck(true);
                            } else {
                                childAdapter.getData().get(i).setCheck(false);
                            }
                        }
                        typeTwoId = bean.getTypeTwoId();
                        childAdapter.notifyDataSetChanged();
                        pageIndex = 1;
                        Seacher(3);


                    }
                }, R.id.item_ct);
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the first page with the current filters.
                pageIndex = 1;
                Seacher(3);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the check, so with pageCount 3 the first two
                // load-mores ask for pages 2 and 3, and the third reaches 4, stops the spinner and
                // sends nothing.
                pageIndex++;
                if (pageIndex > pageCount) {
                    refresh.finishLoadMore(true);
                    return;
                }
                Seacher(4);
            }
        });

        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<StudyLogEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final StudyLogEntity.DataBean.ListBean bean, final int position) {
                final SwipeMenuLayout swipe_menu = holder.getView(R.id.swipe_menu);
                TextView tv_cover_count = holder.getView(R.id.tv_cover_count);
                TextView tv_xuexi = holder.getView(R.id.tv_xuexi);
                // The play count and study label are hidden on every row of this list.
                tv_xuexi.setVisibility(View.GONE);
                tv_cover_count.setVisibility(View.GONE);//播放 次数
                // The cover URL is the server address followed by the image path the entry
                // carries.
                holder.setImageView(R.id.item_cover, Contents.SERVICE_IP + bean.getImg());
                holder.setText(R.id.tv_item_name, bean.getCourseName());
                holder.setText(R.id.tv_detils, "讲解：" + bean.getDescription());
                holder.setText(R.id.tv_techcer, "老师：" + bean.getTeacherName());
                holder.setText(R.id.tv_count, "共：" + bean.getItemNum() + "节");
                holder.setOnClickLisener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe_menu.smoothClose();
                    }
                });
                holder.setOnClickLisener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the dialog because the reply that removes the row arrives
                        // later and carries only the request code.
                        currentPosition = position;
                        swipe_menu.smoothClose();
                        ConfirmDialog.showIos(StudyLogActivity.this, "系统提示", "是否删除该内容?", new ConfirmDialog.OnEvenetLisener() {
                            @Override
                            public void OnEvent(int code) {
                                // Only code 1 from the dialog counts as confirmation; the submit
                                // view then stays until case 5 reports the outcome.
                                if (code == 1) {
                                    model.delLearnLog(5, bean.getLearnLogId());
                                    content_layout.showSubmitView();
                                }
                            }
                        });


                    }
                });

                holder.setOnClickLisener(R.id.root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the course details, passing the course id under the key "id".
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getCourseId());
                        mystartActivity(ClassInfoActivity.class, bundle);
                    }
                });

            }
        });

    }


    @OnClick(R.id.ll_left_btn)
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onViewResponse(int requestCode, String json, File file) {
        // Dispatches each reply by the request code it was sent with: 1 categories, 2 first log
        // page, 3 reloaded page, 4 next page, 5 delete result. A resultState other than "1" shows
        // the server's message and the error or failed-submit view.
        switch (requestCode) {
            case 1:
                Log.v("map", "记录分类=" + json);
                VipClassifyEntity vipClassifyEntity = GsonUtil.BeanFormToJson(json, VipClassifyEntity.class);
                if (vipClassifyEntity.getResultState().equals("1")) {
                    // Builds a new list so the "All" parent can be put at index 0 without changing
                    // the parsed list.
                    List<VipClassifyEntity.DataBean.ListBean> list = new ArrayList<>();
                    list.addAll(vipClassifyEntity.getData().getList());
                    // With no parent chosen, the "All" parent starts checked and its single "All"
                    // child fills the child row; otherwise it starts unchecked and the loop below
                    // checks the parent whose id equals typeOneId and shows its children.
                    if (TextUtils.isEmpty(typeOneId)) {
                        list.add(0, createListBean(true));
                        childAdapter.setData(list.get(0).getSonTypeList());
                    } else {
                        list.add(0, createListBean(false));
                    }

                    // Skips index 0, which already has its "All" child, and puts an "All" child in
                    // front of each server parent's children. For example, a server list [A, B]
                    // becomes [All, A, B], and A's children [a1, a2] become [All, a1, a2].
                    for (int i = 0; i < list.size(); i++) {
                        if (i > 0) {
                            list.get(i).getSonTypeList().add(0, createSonTypeBean());
                            if (!TextUtils.isEmpty(typeOneId) && !TextUtils.isEmpty(list.get(i).getTypeOneId())) {
                                if (list.get(i).getTypeOneId().equals(typeOneId)) {
                                    list.get(i).setCheck(true);
                                    childAdapter.setData(list.get(i).getSonTypeList());
                                }
                            }

                        }
                    }
                    parentAdapter.setData(list);
                    // Category setup ends by loading the first log page as code 2.
                    pageIndex = 1;
                    Seacher(2);
                } else {
                    content_layout.showErrorView();
                    ToastUtils.showToast(vipClassifyEntity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                Log.v("map", "学习记录=" + json);
                StudyLogEntity studyLogEntity = GsonUtil.BeanFormToJson(json, StudyLogEntity.class);
                if (studyLogEntity.getResultState().equals("1")) {
                    // A successful reply without a data list is still shown as an error.
                    if (studyLogEntity.getData() == null || studyLogEntity.getData().getList() == null) {
                        content_layout.showErrorView();
                        return;
                    }
                    adapter.setData(studyLogEntity.getData().getList());
                    pageCount = studyLogEntity.getData().getPages();
                    content_layout.showAnimatorCotnentView();
                } else {
                    ToastUtils.showToast(studyLogEntity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
                break;

            case 3:
                // Ends the refresh spinner before parsing, so it stops whatever the result.
                refresh.finishRefresh(true);
                StudyLogEntity studyLogEntity3 = GsonUtil.BeanFormToJson(json, StudyLogEntity.class);
                if (studyLogEntity3.getResultState().equals("1")) {
                    if (studyLogEntity3.getData() == null || studyLogEntity3.getData().getList() == null) {
                        content_layout.showErrorView();
                        return;
                    }
                    pageCount = studyLogEntity3.getData().getPages();
                    // Replaces the list, since a refresh or filter change starts again from page
                    // one.
                    adapter.setData(studyLogEntity3.getData().getList());
                    content_layout.showContentView();
                } else {
                    ToastUtils.showToast(studyLogEntity3.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }

                break;
            case 4:
                // Likewise ends the load-more spinner first.
                refresh.finishLoadMore(true);
                StudyLogEntity studyLogEntity4 = GsonUtil.BeanFormToJson(json, StudyLogEntity.class);
                if (studyLogEntity4.getResultState().equals("1")) {
                    if (studyLogEntity4.getData() == null || studyLogEntity4.getData().getList() == null) {
                        content_layout.showErrorView();
                        return;
                    }
                    pageCount = studyLogEntity4.getData().getPages();
                    // Appends the next page below the rows already shown.
                    adapter.addData(studyLogEntity4.getData().getList());
                    content_layout.showContentView();
                } else {
                    ToastUtils.showToast(studyLogEntity4.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
                break;

            case 5:

                Log.v("map", "删除学习记录=" + json);
                StudyDeleteEntity studyDeleteEntity = GsonUtil.BeanFormToJson(json, StudyDeleteEntity.class);
                if (studyDeleteEntity.getResultState().equals("1")) {
                    content_layout.showSubmitCallBack(true);
                    // Removes the row saved in currentPosition when the delete was started.
                    adapter.removeData(currentPosition);
                } else {
                    ToastUtils.showToast(studyDeleteEntity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showSubmitCallBack(false);
                }
                break;


        }
    }

    /**
     * Shows the error view and ends both spinners, whichever request failed.
     */
    @Override
    public void onViewFailure(int requestCode, int errorCode, IOException e) {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (requestCode == 4) {
            pageIndex--;
        }
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        content_layout.showErrorView();
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
    }

    /**
     * Handles a network error exactly as onViewFailure does, including handing back a failed
     * load-more page.
     */
    @Override
    public void onViewNetWorkError(int requestCode) {
        if (requestCode == 4) {
            pageIndex--;
        }
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        content_layout.showErrorView();
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
    }

    /**
     * Builds the "All" parent: a null typeOneId, so Seacher sends no typeOne, and a single checked
     * "All" child with a null typeTwoId. The flag decides whether the parent starts checked.
     */
    private VipClassifyEntity.DataBean.ListBean createListBean(boolean isCheck) {
        VipClassifyEntity.DataBean.ListBean listBean = new VipClassifyEntity.DataBean.ListBean();
        listBean.setCheck(isCheck);
        listBean.setTypeOneId(null);
        listBean.setTypeOneName("全部");
        List<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> sonTypeListBeans = new ArrayList<>();
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean sonTypeListBean = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        sonTypeListBean.setCheck(true);
        sonTypeListBean.setTypeTwoId(null);
        sonTypeListBean.setTypeTwoName("全部");
        sonTypeListBeans.add(sonTypeListBean);
        listBean.setSonTypeList(sonTypeListBeans);
        return listBean;
    }

    /**
     * Builds the checked "All" child put in front of each server parent's children; tapping it
     * clears the typeTwo filter through its null id.
     */
    private VipClassifyEntity.DataBean.ListBean.SonTypeListBean createSonTypeBean() {
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean sonTypeListBean = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        sonTypeListBean.setCheck(true);
        sonTypeListBean.setTypeTwoId(null);
        sonTypeListBean.setTypeTwoName("全部");
        return sonTypeListBean;
    }

}
