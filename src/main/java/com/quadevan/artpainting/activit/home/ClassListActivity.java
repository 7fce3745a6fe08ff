/*
 * Lists courses filtered by a two-level category choice, with paging. On start it loads the
 * category tree (callback 1), puts a "全部" (all) entry in front at both levels, and marks the
 * category passed in the intent as selected. It then requests page 1 of courses (callback 2).
 * Choosing a category or subcategory, or pulling to refresh, reloads page 1 (callback 3), and
 * scrolling to the end appends the next page (callback 4). Every request goes through
 * ClassListModel, which reports back to onViewResponse, onViewFailure or onViewNetWorkError with
 * the number given. typeOneId, typeTwoId, pageIndex and pageCount are the state shared between the
 * click handlers and these callbacks.
 */
package com.quadevan.artpainting.activit.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseActivity;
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

public class ClassListActivity extends BaseActivity implements ViewDataLisener {
    @BindView(R.id.title_bar)
    AppTitleBar title_bar;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.parent_recycler)
    QyRecyclerView parent_recycler;
    @BindView(R.id.child_recycler)
    QyRecyclerView child_recycler;
    /**
     * Sends its results to this activity's ViewDataLisener methods once addLisener has registered
     * them.
     */
    private ClassListModel model;
    private BaseRecyclerViewAdapter<SeacrchEntity.DataBean.ListBean> adapter;
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean> parentAdapter;
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> childAdapter;
    private String type;
    /**
     * Active category and subcategory filters. Null or empty means no filter, and Seacher then
     * leaves the key out of the request. They start from the intent extras.
     */
    private String typeOneId, typeTwoId;
    /**
     * Page that the next search asks for, counted from 1. It is set back to 1 on every refresh or
     * filter change.
     */
    private int pageIndex = 1;
    /**
     * Total number of pages from the latest successful search. Until one arrives it is 0, so the
     * first load-more (pageIndex 2 > 0) sends no request.
     */
    private int pageCount;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;

    @Override
    protected void initView() {
        super.initView();
        model = new ClassListModel(this);
        setStatusBarStyle(title_bar, true);
        type = getIntent().getStringExtra("type");
        typeTwoId = getIntent().getStringExtra("typeTwoId");
        typeOneId = getIntent().getStringExtra("typeOneId");
        title_bar.setTitleMainText("课程列表");
        adapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_kecheng_recycler_layout);
        recycler.setAdapter(adapter);

        parentAdapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_check_recycler_layout);
        parent_recycler.setAdapter(parentAdapter);
        childAdapter = new BaseRecyclerViewAdapter(this, R.layout.item_check_recycler_layout);
        child_recycler.setAdapter(childAdapter);
        // The category lists show no empty placeholder while they have no items.
        parentAdapter.setShowEmptyView(false);
        childAdapter.setShowEmptyView(false);
    }

    @Override
    protected void initData() {
        super.initData();
        content_layout.showLoadingView();
        // Only the category list is requested here; the first course search starts from case 1
        // after it succeeds.
        model.getTypeList(1);
    }

    /**
     * Builds the search query and sends it. The callback number chooses which case in
     * onViewResponse handles the reply. Example: with typeOneId "5", typeTwoId null and pageIndex
     * 2, the map is {typeOneId=5, pageIndex=2, pageSize=10}.
     */
    private void Seacher(int CallBackNumber) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(typeOneId)) {
            map.put("typeOneId", typeOneId);
        }
        if (!TextUtils.isEmpty(typeTwoId)) {
            map.put("typeTwoId", typeTwoId);
        }
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", 10 + "");
        model.serachClassList(CallBackNumber, map);
        // The loading view is shown on every search, including refresh and load-more.
        content_layout.showLoadingView();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<SeacrchEntity.DataBean.ListBean>() {

            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, SeacrchEntity.DataBean.ListBean bean, int position) {
                ImageView item_cover = holder.getView(R.id.item_cover);
                // The cover URL is Contents.SERVICE_IP followed by the course's image path.
                ImageLoadUtil.showImage(ClassListActivity.this, Contents.SERVICE_IP+bean.getImg(), item_cover);
                holder.setText(R.id.tv_item_name, bean.getCourseName());
                holder.setText(R.id.tv_detils, "讲解：" + bean.getDescription());
                holder.setText(R.id.tv_techcer, "老师：" + bean.getTeacherName());
                holder.setText(R.id.tv_count, "共：" + bean.getItemNum() + "节");
                holder.setText(R.id.tv_xuexi, "学习人数：" + bean.getIndentNum() + "人");
                holder.setOnClickLisener(R.id.root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The course id is the only thing passed to the detail screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        mystartActivity(ClassInfoActivity.class, bundle);
                    }
                });
            }
        });

        parentAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean>() {

            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, VipClassifyEntity.DataBean.ListBean bean, int position) {
                final CheckedTextView item_ct = holder.getView(R.id.item_ct);
                item_ct.setChecked(bean.isCheck());
                item_ct.setText(bean.getTypeOneName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks only the clicked category. Because typeOneId comes from the bean,
                        // the synthetic "全部" category sets it to null and the search then has no
                        // category filter.
                        int count = parentAdapter.getData().size();
                        for (int i = 0; i < count; i++) {
                            if (i == position) {
                                parentAdapter.getData().get(i).setCheck(true);
                            } else {
                                parentAdapter.getData().get(i).setCheck(false);
                            }
                        }
                        typeOneId = bean.getTypeOneId();
                        typeTwoId = null;
                        parentAdapter.notifyDataSetChanged();
                        // Index 0 is always the "全部" subcategory, put there by case 1 or
                        // createListBean. Checking it matches typeTwoId being cleared above.
                        for (int i = 0; i < bean.getSonTypeList().size(); i++) {
                            if (i == 0) {
                                bean.getSonTypeList().get(i).setCheck(true);
                            } else {
                                bean.getSonTypeList().get(i).setCheck(false);
                            }
                        }
                        childAdapter.setData(bean.getSonTypeList());
                        // A new filter restarts paging, and callback 3 replaces the list instead
                        // of appending.
                        pageIndex = 1;
                        Seacher(3);
                    }
                }, R.id.item_ct);
            }
        });
        childAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean.SonTypeListBean>() {

            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, VipClassifyEntity.DataBean.ListBean.SonTypeListBean bean, int position) {
                final CheckedTextView item_ct = holder.getView(R.id.item_ct);
                item_ct.setChecked(bean.isCheck());
                item_ct.setText(bean.getTypeTwoName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks only the clicked subcategory. The "全部" entry has a null id, so
                        // choosing it searches by category alone.
                        int count = childAdapter.getData().size();
                        for (int i = 0; i < count; i++) {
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
        content_layout.setOnContentStatuLisener(new ContentLayout.OnContentStautClickLisener() {
            @Override
            public void OnNotDataClick() {
                super.OnNotDataClick();
                content_layout.showLoadingView();
                model.getTypeList(1);
            }

            @Override
            public void OnLoadErrorClick(boolean isNetWorkError) {
                super.OnLoadErrorClick(isNetWorkError);
                content_layout.showLoadingView();
                model.getTypeList(1);
            }

            @Override
            public void OnSubmitDismiss(boolean isDismiss) {
                super.OnSubmitDismiss(isDismiss);
                content_layout.showLoadingView();
                model.getTypeList(1);
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always replaces the list with page 1.
                pageIndex = 1;
                Seacher(3);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before the check. Example: with pageCount 3 and pageIndex 3, it
                // becomes 4 > 3, so the load ends with no request and pageIndex stays 4 until the
                // next refresh or filter change sets it back to 1.
                pageIndex++;
                if (pageIndex > pageCount) {
                    refresh.finishLoadMore(true);
                } else {
                    Seacher(4);
                }
            }
        });
    }

    @OnClick(R.id.ll_left_btn)
    public void OnClick(View view) {
        // The handler is bound only to ll_left_btn, so it just closes the screen.
        if (view.getId() == R.id.ll_left_btn) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_list;
    }

    @Override
    public void onViewResponse(int CallBackNumber, String Data, File file) {
        // CallBackNumber tells the replies apart: 1 category tree, 2 first page, 3 refreshed or
        // re-filtered page 1, 4 next page to append.
        switch (CallBackNumber) {
            case 1:
                VipClassifyEntity typeEntity = GsonUtil.BeanFormToJson(Data, VipClassifyEntity.class);
                // A resultState of "1" means success; for any other value the server's msg is
                // shown and the error view is displayed.
                if (typeEntity.getResultState().equals("1")) {
                    // The server's categories are copied into a new list, and the synthetic "全部"
                    // category is put in front of them at index 0.
                    List<VipClassifyEntity.DataBean.ListBean> data=new ArrayList<>();
                    data.addAll(typeEntity.getData().getList());
                    // With no preset category, "全部" is checked and its one "全部" subcategory is
                    // shown. Otherwise it stays unchecked, and the matching category is checked in
                    // the loop below.
                    if(TextUtils.isEmpty(typeOneId)){
                        data.add(0,createListBean(true));
                        childAdapter.setData(data.get(0).getSonTypeList());
                    }else {
                        data.add(0,createListBean(false));
                    }
                    for(int i=0;i<data.size();i++){
                        // Index 0 is skipped because the synthetic entry already has its own "全部"
                        // subcategory. Each server category gets a checked "全部" entry with a null
                        // id in front of its subcategories.
                        if(i>0){
                            data.get(i).getSonTypeList().add(0,createSonTypeBean());
                            // A category id passed in through the intent selects the matching
                            // category and shows its subcategories, the preset one checked.
                            if(!TextUtils.isEmpty(typeOneId)&&!TextUtils.isEmpty(data.get(i).getTypeOneId())&&data.get(i).getTypeOneId().equals(typeOneId)){
                                data.get(i).setCheck(true);
                                for (VipClassifyEntity.DataBean.ListBean.SonTypeListBean son : data.get(i).getSonTypeList()) {
                                    // TextUtils.equals treats two nulls as equal, so with no
                                    // typeTwoId extra only the "全部" entry (null id) stays checked.
                                    // With typeTwoId "7", only the subcategory with id "7" is
                                    // checked.
                                    son.setCheck(TextUtils.equals(son.getTypeTwoId(), typeTwoId));
                                }
                                childAdapter.setData(data.get(i).getSonTypeList());
                            }
                        }
                    }
                    parentAdapter.setData(data);
                    pageIndex=1;
                    // The category lists are filled before the first course search is sent.
                    Seacher(2);
                } else {
                    content_layout.showErrorView();
                    ToastUtils.showToast(typeEntity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                SeacrchEntity searchEntity = GsonUtil.BeanFormToJson(Data, SeacrchEntity.class);
                if (searchEntity.getResultState().equals("1")) {
                    if (searchEntity.getData() != null && searchEntity.getData().getList() != null) {
                        adapter.setData(searchEntity.getData().getList());
                        // pageCount limits how far load-more can go.
                        pageCount=searchEntity.getData().getPages();
                        content_layout.showAnimatorCotnentView();
                    } else {
                        // A successful reply with no data or list shows the empty view here, while
                        // case 3 shows the error view for the same reply.
                        content_layout.showEmptyView();
                    }
                } else {
                    ToastUtils.showToast(searchEntity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
                break;
            case 3:
                // The refresh spinner stops before parsing, whatever the reply holds.
                refresh.finishRefresh(true);
                SeacrchEntity refreshEntity = GsonUtil.BeanFormToJson(Data, SeacrchEntity.class);
                if (refreshEntity.getResultState().equals("1")) {
                    if (refreshEntity.getData() != null && refreshEntity.getData().getList() != null) {
                        pageCount=refreshEntity.getData().getPages();
                        adapter.setData(refreshEntity.getData().getList());
                        content_layout.showContentView();
                    } else {
                        content_layout.showErrorView();
                    }
                } else {
                    ToastUtils.showToast(refreshEntity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
                break;
            case 4:
                // The load-more spinner stops before parsing, whatever the reply holds.
                refresh.finishLoadMore(true);
                SeacrchEntity moreEntity = GsonUtil.BeanFormToJson(Data, SeacrchEntity.class);
                if (moreEntity.getResultState().equals("1")) {
                    if (moreEntity.getData() != null && moreEntity.getData().getList() != null) {
                        pageCount=moreEntity.getData().getPages();
                        // Appends to the rows already shown instead of replacing them.
                        adapter.addData(moreEntity.getData().getList());
                        content_layout.showContentView();
                    } else {
                        content_layout.showErrorView();
                    }
                } else {
                    ToastUtils.showToast(moreEntity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                    // Steps back so the next load-more asks for the same page again. Example: a
                    // rejected page 3 sets pageIndex back to 2, and the next scroll asks for 3.
                    pageIndex--;
                }
                break;

        }

    }

    @Override
    public void onViewFailure(int CallBackNumber, int errorCode, IOException e) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        content_layout.showErrorView();
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
        if (CallBackNumber == 4) {
            pageIndex--;
        }
    }

    @Override
    public void onViewNetWorkError(int CallBackNumber) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        content_layout.showErrorView();
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
        if (CallBackNumber == 4) {
            pageIndex--;
        }

    }

    /**
     * Builds the synthetic "全部" category. Its typeOneId is null and it has a single checked "全部"
     * subcategory with a null typeTwoId, so choosing it clears both filters.
     */
    private VipClassifyEntity.DataBean.ListBean createListBean(boolean isCheck) {
        VipClassifyEntity.DataBean.ListBean allType = new VipClassifyEntity.DataBean.ListBean();
        allType.setCheck(isCheck);
        allType.setTypeOneId(null);
        allType.setTypeOneName("全部");
        List<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> sonlists=new ArrayList<>();
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean son=new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        son.setCheck(true);
        son.setTypeTwoId(null);
        son.setTypeTwoName("全部");
        sonlists.add(son);
        allType.setSonTypeList(sonlists);
        return allType;
    }
    /**
     * Builds a checked "全部" subcategory with a null id, which case 1 puts at index 0 of each
     * server category.
     */
    private VipClassifyEntity.DataBean.ListBean.SonTypeListBean createSonTypeBean(){
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean son=new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        son.setCheck(true);
        son.setTypeTwoId(null);
        son.setTypeTwoName("全部");
        return son;
    }
}
