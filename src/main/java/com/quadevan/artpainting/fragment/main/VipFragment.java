/*
 * Shows a two-level category filter above a paged, refreshable course list for VIP courses. On
 * first display, initData asks the model for the category tree (request 1). onViewResponse then
 * adds synthetic catch-all entries, fills the parent and child filter lists, and starts the first
 * course search (request 2). Clicking a category, pulling to refresh or reaching the end of the
 * list sends later searches. These use request 3, which replaces the list, or request 4, which
 * appends to it. The selected filter ids and the page cursor are fields shared by the click
 * handlers, the search builder and the response handler.
 */
package com.quadevan.artpainting.fragment.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseFragment;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.entity.SeacrchEntity;
import com.quadevan.artpainting.fragment.main.entity.VipClassifyEntity;
import com.quadevan.artpainting.model.ClassListModel;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Vip页面
 */
public class VipFragment extends BaseFragment implements ViewDataLisener {
    @BindView(R.id.title_bar)
    AppTitleBar appBar;
    @BindView(R.id.parent_recycler)
    QyRecyclerView parent_recycler;
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean> parentAdapter;
    @BindView(R.id.child_recycler)
    QyRecyclerView child_recycler;
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> childAdapter;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    private BaseRecyclerViewAdapter<SeacrchEntity.DataBean.ListBean> adapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @BindView(R.id.content_layout)
    ContentLayout content_layout;
    /**
     * Created in initView, so addLisener and initData must run after initView or they will hit a
     * null model.
     */
    private ClassListModel model;
    /**
     * One-based page cursor sent with every search; reset to 1 whenever the filter changes or the
     * list is refreshed.
     */
    private int pageIndex = 1;
    /**
     * Total page count from the last successful search response; stays 0 until one arrives.
     */
    private int pageCount;
    /**
     * Currently selected first- and second-level category ids; null or empty means no filter at
     * that level, which is how the catch-all entries clear a filter.
     */
    private String typeOneId, typeTwoId;


    @Override
    protected void initView() {
        // Three separate adapters are used: courses in recycler, top-level categories in
        // parent_recycler and subcategories in child_recycler, the last two sharing one checkable
        // item layout.
        super.initView();
        model = new ClassListModel(getActivity());
        setStatusBarStyle(appBar, true);
        adapter = new BaseRecyclerViewAdapter<>(getActivity(), R.layout.item_kecheng_recycler_layout);

        recycler.setAdapter(adapter);

        parentAdapter = new BaseRecyclerViewAdapter<>(getActivity(), R.layout.item_check_recycler_layout);
        parent_recycler.setAdapter(parentAdapter);
        childAdapter = new BaseRecyclerViewAdapter<>(getActivity(), R.layout.item_check_recycler_layout);
        child_recycler.setAdapter(childAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays up until the category response, and then the chained search
        // response, replaces it.
        content_layout.showLoadingView();
        model.getTypeList(1);
    }

    /**
     * 搜索
     */
    private void Seacher(int requestType) {
        HashMap<String, String> map = new HashMap<>();
        // Empty ids are left out of the map rather than sent blank, so choosing a catch-all entry
        // (null id) searches across that whole level.
        if (!TextUtils.isEmpty(typeOneId)) {
            map.put("typeOneId", typeOneId);
        }
        if (!TextUtils.isEmpty(typeTwoId)) {
            map.put("typeTwoId", typeTwoId);
        }
        map.put("isVip", "1");
        map.put("pageIndex", String.valueOf(pageIndex));
        // The fixed page size of 10 must match the paging the server reports through getPages,
        // which loadMore compares against.
        map.put("pageSize", String.valueOf(10));
        model.serachClassList(requestType, map);
        content_layout.showLoadingView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_layout;
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Routes every model callback for this fragment into onViewResponse, onViewFailure and
        // onViewNetWorkError below.
        model.setViewDataLisener(this);
        parentAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final VipClassifyEntity.DataBean.ListBean bean,final int position) {

                CheckedTextView checkedTextView = holder.getView(R.id.item_ct);

                checkedTextView.setChecked(bean.isCheck());
                checkedTextView.setText(bean.getTypeOneName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single selection: the clicked position becomes the only checked parent,
                        // and every other entry is unchecked.
                        int size = parentAdapter.getData().size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                parentAdapter.getData().get(i).setCheck(true);
                            } else {
                                parentAdapter.getData().get(i).setCheck(false);
                            }
                        }
                        typeOneId = bean.getTypeOneId();
                        // A new parent always starts with no subcategory filter, so a stale child
                        // id from the previous parent is never sent.
                        typeTwoId = null;
                        parentAdapter.notifyDataSetChanged();
                        // Checks only the first child, which is the catch-all entry that
                        // onViewResponse prepends to each list, so the UI matches the cleared
                        // typeTwoId.
                        for (int i=0;i<bean.getSonTypeList().size();i++){
                            if(i==0){
                                bean.getSonTypeList().get(i).setCheck(true);
                            }else{
                                bean.getSonTypeList().get(i).setCheck(false);
                            }
                        }
                        // Replaces the child list with the clicked parent's own list object, so
                        // later check changes in the child adapter are kept on that parent's bean.
                        childAdapter.setData(bean.getSonTypeList());

                        pageIndex=1;
                        Seacher(3);
                    }
                }, R.id.item_ct);
            }
        });
        childAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean.SonTypeListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final VipClassifyEntity.DataBean.ListBean.SonTypeListBean bean,final int position) {

                CheckedTextView checkedTextView = holder.getView(R.id.item_ct);

                checkedTextView.setChecked(bean.isCheck());
                checkedTextView.setText(bean.getTypeTwoName());

                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same single-selection pass as the parent list, but typeOneId is left
                        // untouched so the search narrows within the current parent.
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
                        pageIndex=1;
                        Seacher(3);
                    }
                }, R.id.item_ct);


            }
        });
        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<SeacrchEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final SeacrchEntity.DataBean.ListBean bean, int position) {

                ImageView item_cover = holder.getView(R.id.item_cover);

                // Cover paths from the server are relative and are prefixed with the service base
                // address.
                ImageLoadUtil.showImage(getActivity(), Contents.SERVICE_IP + bean.getImg(), item_cover);

                holder.setText(R.id.tv_item_name, bean.getCourseName());
                holder.setText(R.id.tv_detils, "讲解：" + bean.getDescription());
                holder.setText(R.id.tv_techcer, "老师：" + bean.getTeacherName());
                holder.setText(R.id.tv_count, "共：" + bean.getItemNum() + "节");
                holder.setText(R.id.tv_xuexi, "学习人数：" + bean.getIndentNum() + "人");

                holder.setOnClickLisener(R.id.root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        // Only the course id is passed; the detail screen is expected to load
                        // everything else itself.
                        bundle.putString("id", bean.getId());
                        mystartActivity(ClassInfoActivity.class, bundle);
                    }
                });


            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A pull-to-refresh reloads page 1 with the current filters; the category tree is
                // not reloaded.
                pageIndex = 1;
                Seacher(3);

            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The cursor is advanced before the check. For example, with pageCount 3 and
                // pageIndex 3 it becomes 4, no request is sent and the footer is closed; pageIndex
                // stays 4, so each further pull takes the same early exit.
                pageIndex++;
                if (pageIndex > pageCount) {
                    refresh.finishLoadMore(true);
                    return;
                }
                Seacher(4);
            }
        });

        content_layout.setOnContentStatuLisener(new ContentLayout.OnContentStautClickLisener() {
            @Override
            public void OnNotDataClick() {
                super.OnNotDataClick();
                content_layout.showLoadingView();
                // An empty-state tap restarts the whole chain from the category list, not only the
                // course search.
                model.getTypeList(1);

            }

            @Override
            public void OnLoadErrorClick(boolean isLogin) {
                super.OnLoadErrorClick(isLogin);
                // The flag selects between sending the user to log in (set for the 401 state shown
                // by onViewFailure) and simply retrying the category load.
                if (isLogin) {
                    mystartActivity(LoginActivity.class);
                } else {
                    content_layout.showLoadingView();
                    model.getTypeList(1);
                }
            }

            @Override
            public void OnSubmitDismiss(boolean dismiss) {
                super.OnSubmitDismiss(dismiss);
                content_layout.showLoadingView();
                model.getTypeList(1);
            }
        });
    }

    @Override
    public void onViewResponse(int requestType, String json, File file) {
        // Request 1 builds the filter tree and chains into request 2; requests 2 to 4 handle
        // course pages.
        switch (requestType) {
            case 1:
                VipClassifyEntity entity = GsonUtil.BeanFormToJson(json, VipClassifyEntity.class);
                if (entity.getResultState().equals("1")) {
                    // A new list is built so the synthetic catch-all parent can be put at index 0
                    // ahead of the server's entries.
                    List<VipClassifyEntity.DataBean.ListBean> data = new ArrayList<>();
                    data.addAll(entity.getData().getList());
                    // With no prior selection the catch-all parent is checked and its single
                    // catch-all child is shown. On a reload with a prior selection, it is added
                    // unchecked and the loop below restores the earlier choice.
                    if (TextUtils.isEmpty(typeOneId)) {
                        data.add(0, createListBean(true));
                        childAdapter.setData(data.get(0).getSonTypeList());
                    } else {
                        data.add(0, createListBean(false));
                    }


                    for (int i = 0; i < data.size(); i++) {
                        // Index 0 is skipped because the catch-all parent already holds its own
                        // catch-all child; each real parent gets a fresh catch-all child at
                        // position 0, which the parent click handler relies on.
                        if (i > 0) {
                            data.get(i).getSonTypeList().add(0, createSonTypeBean());
                            if (!TextUtils.isEmpty(typeOneId)) {
                                if (!TextUtils.isEmpty(data.get(i).getTypeOneId())) {
                                    // Restores the previous top-level selection after a reload,
                                    // also showing that type's children with the one matching
                                    // typeTwoId checked.
                                    if (data.get(i).getTypeOneId().equals(typeOneId)) {
                                        data.get(i).setCheck(true);
                                        for (VipClassifyEntity.DataBean.ListBean.SonTypeListBean son : data.get(i).getSonTypeList()) {
                                            // TextUtils.equals treats two nulls as equal, so a
                                            // null typeTwoId re-checks the prepended catch-all
                                            // child.
                                            son.setCheck(TextUtils.equals(son.getTypeTwoId(), typeTwoId));
                                        }
                                        childAdapter.setData(data.get(i).getSonTypeList());
                                    }
                                }
                            }
                        }
                    }

                    // Entries that the loop does not restore keep whatever check state the server
                    // response gave them.
                    parentAdapter.setData(data);
                    pageIndex = 1;
                    // The course list restarts from page 1 whenever the category tree is reloaded.
                    Seacher(2);
                } else {
                    content_layout.showErrorView();
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                SeacrchEntity entity1 = GsonUtil.BeanFormToJson(json, SeacrchEntity.class);
                if (entity1.getResultState().equals("1")) {

                    if (entity1.getData() != null && entity1.getData().getList() != null) {
                        adapter.setData(entity1.getData().getList());
                        pageCount = entity1.getData().getPages();
                        // Only this first load uses the animated reveal; later searches switch to
                        // content directly.
                        content_layout.showAnimatorCotnentView();
                    } else {
                        content_layout.showErrorView();
                    }

                } else {
                    ToastUtils.showToast(entity1.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }


                break;

            case 3:
                // The refresh header is closed before parsing, so it stops whether or not the
                // result is accepted.
                refresh.finishRefresh(true);
                SeacrchEntity entity2 = GsonUtil.BeanFormToJson(json, SeacrchEntity.class);
                if (entity2.getResultState().equals("1")) {

                    if (entity2.getData() != null && entity2.getData().getList() != null) {
                        pageCount = entity2.getData().getPages();
                        adapter.setData(entity2.getData().getList());
                        content_layout.showContentView();
                    } else {
                        content_layout.showErrorView();
                    }

                } else {
                    ToastUtils.showToast(entity2.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
                break;
            case 4:
                refresh.finishLoadMore(true);
                SeacrchEntity entity3 = GsonUtil.BeanFormToJson(json, SeacrchEntity.class);
                if (entity3.getResultState().equals("1")) {

                    if (entity3.getData() != null && entity3.getData().getList() != null) {
                        pageCount = entity3.getData().getPages();
                        // Appends to the current list; pageCount is updated from each response in
                        // case the total has changed.
                        adapter.addData(entity3.getData().getList());
                        content_layout.showContentView();
                    } else {
                        content_layout.showErrorView();
                    }

                } else {
                    ToastUtils.showToast(entity3.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }

                break;
        }
    }

    @Override
    public void onViewFailure(int requestType, int code, IOException e) {
        // A 401 shows the login state, whose retry click opens LoginActivity; any other failure
        // shows the generic error view.
        if (code == 401) {
            content_layout.showLogin();
        } else {
            ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
            content_layout.showErrorView();
        }
        // Both indicators are closed because the failed request may have been a refresh or a
        // load-more, and which one is not checked here.
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
    }

    @Override
    public void onViewNetWorkError(int requestType) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        content_layout.showErrorView();
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
    }


    /**
     * Builds the catch-all parent with a null id and one checked catch-all child, so selecting it
     * sends no category filter at either level.
     */
    private VipClassifyEntity.DataBean.ListBean createListBean(boolean check) {
        VipClassifyEntity.DataBean.ListBean listBean = new VipClassifyEntity.DataBean.ListBean();
        listBean.setCheck(check);
        listBean.setTypeOneId(null);
        listBean.setTypeOneName("全部");

        List<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> sonList = new ArrayList<>();
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean sonTypeListBean = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        sonTypeListBean.setCheck(true);
        sonTypeListBean.setTypeTwoId(null);
        sonTypeListBean.setTypeTwoName("全部");
        sonList.add(sonTypeListBean);

        listBean.setSonTypeList(sonList);

        return listBean;
    }

    /**
     * Returns a new checked child with a null id each time, because one is prepended to each real
     * parent's subcategory list.
     */
    private VipClassifyEntity.DataBean.ListBean.SonTypeListBean createSonTypeBean() {

        VipClassifyEntity.DataBean.ListBean.SonTypeListBean sonTypeListBean = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        sonTypeListBean.setCheck(true);
        sonTypeListBean.setTypeTwoId(null);
        sonTypeListBean.setTypeTwoName("全部");
        return sonTypeListBean;
    }
}
