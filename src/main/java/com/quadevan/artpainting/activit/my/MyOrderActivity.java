/*
 * Shows the user's purchased courses as a list filtered by a two-level category picker, with
 * pull-to-refresh, paging and swipe-to-delete rows. Loading starts by fetching the category tree
 * (request code 1). Its reply builds both picker rows and then fires the first list query (code
 * 2). Category taps, refresh and load-more all go through Seacher, which sends typeOneId,
 * typeTwoId and pageIndex to the model along with a request code. onViewResponse switches on that
 * code: 3 replaces the list, 4 appends a page and 5 confirms a delete. The two failure callbacks
 * roll back a load-more's page bump and close both refresh indicators.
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
import com.quadevan.artpainting.entity.OrderListEntity;
import com.quadevan.artpainting.entity.StudyDeleteEntity;
import com.quadevan.artpainting.fragment.main.entity.VipClassifyEntity;
import com.quadevan.artpainting.model.ClassListModel;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements ViewDataLisener {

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
     * One-based page that Seacher asks for. It is reset to 1 on a category change or refresh,
     * raised by load-more, and lowered again when a load-more fails.
     */
    private int pageIndex = 1;

    /**
     * Page total from the last successful list reply, and the ceiling for load-more. It is 0 until
     * the first list reply arrives.
     */
    private int pageCount;

    /**
     * Sends every request. Its replies come back through this activity's response and failure
     * callbacks once addLisener registers it.
     */
    private ClassListModel model;

    private BaseRecyclerViewAdapter<OrderListEntity.DataBean.ListBean> adapter;

    /**
     * Selected first-level category. Null or empty means no filter, so Seacher omits "typeOne";
     * the catch-all parent row sets it to null.
     */
    private String typeOneId;

    /**
     * Selected second-level category, with the same null-means-no-filter rule. It is cleared on
     * every parent tap so a child from another parent never lingers.
     */
    private String typeTwoId;

    /**
     * Adapter position of the row whose delete is pending. Case 5 of onViewResponse removes this
     * row once the server confirms and rebinds the rows below it.
     */
    private int currentPosition;

    /**
     * First-level categories, with a catch-all row at index 0 built by createListBean.
     */
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean> parentAdapter;

    /**
     * Second-level categories of the selected parent. Index 0 is always a catch-all child.
     */
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> childAdapter;

    @Override
    protected void initView() {
        super.initView();
        // addLisener and initData use the model and these adapters, so they must exist before
        // either runs.
        model = new ClassListModel(this);
        setStatusBarStyle(appBar, true);
        adapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_kecheng_del_recycler_layout);
        recycler.setAdapter(adapter);
        parentAdapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_check_recycler_layout);
        parent_recycler.setAdapter(parentAdapter);
        childAdapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_check_recycler_layout);
        child_recycler.setAdapter(childAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays up until case 1 of onViewResponse either shows an error or starts
        // the list query.
        content_layout.showLoadingView();
        model.getTypeList(1);
    }

    /**
     * Builds the list query and tags it with hand so its reply is routed. Blank ids are left out,
     * so a catch-all choice means no filter. For example, typeOneId "7", typeTwoId null and
     * pageIndex 2 give {typeOne=7, pageIndex=2, pageSize=10}.
     */
    private void Seacher(int hand) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(typeOneId)) {
            map.put("typeOne", typeOneId);
        }

        if (!TextUtils.isEmpty(typeTwoId)) {
            map.put("typeTwo", typeTwoId);
        }

        map.put("pageIndex", String.valueOf(pageIndex));

        map.put("pageSize", String.valueOf(10));

        model.getOrderList(hand, map);

        // Shown for refresh and load-more too; the reply's case swaps it back to content or error.
        content_layout.showLoadingView();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Without this registration, replies never reach onViewResponse.
        model.setViewDataLisener(this);
        parentAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, VipClassifyEntity.DataBean.ListBean bean, int position) {
                CheckedTextView item_ct = holder.getView(R.id.item_ct);
                item_ct.setChecked(bean.isCheck());
                item_ct.setText(bean.getTypeOneName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Radio-style selection: only the tapped parent stays checked.
                        int size = parentAdapter.getData().size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                parentAdapter.getData().get(i).setCheck(true);
                            } else {
                                parentAdapter.getData().get(i).setCheck(false);
                            }
                        }
                        typeOneId = bean.getTypeOneId();
                        typeTwoId = null;
                        parentAdapter.notifyDataSetChanged();
                        // Index 0 is the catch-all child, so checking it matches the typeTwoId
                        // cleared above.
                        for (int i = 0; i < bean.getSonTypeList().size(); i++) {
                            if (i == 0) {
                                bean.getSonTypeList().get(i).setCheck(true);
                            } else {
                                bean.getSonTypeList().get(i).setCheck(false);
                            }
                        }

                        // The child row is replaced by the tapped parent's own sub-list, which
                        // includes its catch-all.
                        childAdapter.setData(bean.getSonTypeList());
                        // Code 3 replaces the list rather than appending, so paging restarts at
                        // page 1.
                        pageIndex = 1;
                        Seacher(3);
                    }
                },R.id.item_ct);
            }
        });

        childAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean.SonTypeListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, VipClassifyEntity.DataBean.ListBean.SonTypeListBean bean, int position) {
                CheckedTextView item_ct = holder.getView(R.id.item_ct);
                item_ct.setChecked(bean.isCheck());
                item_ct.setText(bean.getTypeTwoName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int size = childAdapter.getData().size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                childAdapter.getData().get(i).setCheck(true);
                            } else {
                                childAdapter.getData().get(i).setCheck(false);
                            }
                        }
                        // The catch-all child has a null id, so tapping it drops the typeTwo
                        // filter.
                        typeTwoId = bean.getTypeTwoId();
                        childAdapter.notifyDataSetChanged();
                        pageIndex = 1;
                        Seacher(3);
                    }
                },R.id.item_ct);
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                Seacher(3);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the check. With pageCount 3 and pageIndex 3 it becomes
                // 4, which is past the end, so the footer closes without a request.
                pageIndex++;
                if (pageIndex <= pageCount) {
                    Seacher(4);
                } else {
                    refresh.finishLoadMore(true);
                }
            }
        });

        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<OrderListEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, OrderListEntity.DataBean.ListBean bean, int position) {
                SwipeMenuLayout swipe_menu = holder.getView(R.id.swipe_menu);
                TextView tv_cover_count = holder.getView(R.id.tv_cover_count);
                // Order rows never show the cover count badge.
                tv_cover_count.setVisibility(View.GONE);
                // Cover URLs are relative paths, so they are prefixed with the server base.
                holder.setImageView(R.id.item_cover, Contents.SERVICE_IP + bean.getImg());
                holder.setText(R.id.tv_item_name, bean.getCourseName());
                holder.setText(R.id.tv_detils, "讲解：" + bean.getDescription());
                holder.setText(R.id.tv_techcer, "老师：" + bean.getTeacherName());
                holder.setText(R.id.tv_count, "共：" + bean.getItemNum() + "节");
                // Only the text before the first space of payTime is shown. A value with no space
                // is shown whole, and an empty or null value leaves just the label.
                if (!TextUtils.isEmpty(bean.getPayTime())) {
                    if (bean.getPayTime().indexOf(" ") >= 0) {
                        holder.setText(R.id.tv_xuexi, "购买时间：" + bean.getPayTime().split(" ")[0]);
                    } else {
                        holder.setText(R.id.tv_xuexi, "购买时间：" + bean.getPayTime());
                    }
                } else {
                    holder.setText(R.id.tv_xuexi, "购买时间：");
                }
                holder.setOnClickLisener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only folds the swipe menu back; nothing is sent.
                        swipe_menu.smoothClose();
                    }
                });
                holder.setOnClickLisener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saved before the dialog so case 5 knows which row to drop. Only one
                        // pending position is held at a time.
                        currentPosition = position;
                        ConfirmDialog.showIos(MyOrderActivity.this, "系统提示", "是否删除该内容?", new ConfirmDialog.OnEvenetLisener() {
                            @Override
                            public void OnEvent(int index) {
                                // Only choice index 1 sends the delete; any other choice leaves
                                // the row in place.
                                if (index == 1) {
                                    model.deleteOrder(5, bean.getId());
                                    // The submit view stays until case 5 reports success or
                                    // failure through showSubmitCallBack.
                                    content_layout.showSubmitView();
                                }
                            }
                        });
                    }
                });
                
                holder.setOnClickLisener(R.id.root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the course page for this order's course id, with type "indent".
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getCourseId());
                        bundle.putString("type", "indent");
                        mystartActivity(ClassInfoActivity.class, bundle);
                    }
                });
            }
        });
    }


    @OnClick({R.id.ll_left_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void onViewResponse(int hand, String result, File file) {
        switch (hand) {
            case 1:
                VipClassifyEntity classifyEntity = GsonUtil.BeanFormToJson(result, VipClassifyEntity.class);
                if (classifyEntity.getResultState().equals("1")) {
                    List<VipClassifyEntity.DataBean.ListBean> data = new ArrayList<>();
                    data.addAll(classifyEntity.getData().getList());
                    if (TextUtils.isEmpty(typeOneId)) {
                        // The catch-all parent is checked only when no first-level filter is set
                        // yet. In that case the child row shows the catch-all's single child.
                        data.add(0, createListBean(true));
                        childAdapter.setData(data.get(0).getSonTypeList());
                    } else {
                        data.add(0, createListBean(false));
                    }
                    // Index 0 is skipped because createListBean already gave the catch-all its own
                    // child. Every server category gets a catch-all child prepended at index 0.
                    for (int i = 0; i < data.size(); i++) {
                        if (i > 0) {
                            data.get(i).getSonTypeList().add(0, createSonTypeBean());
                            // With a filter already set, the matching category is checked and its
                            // children are shown. For example, typeOneId "7" and server ids 5 and
                            // 7 give [catch-all unchecked, 5, 7 checked], and the child row
                            // becomes 7's list.
                            if (!TextUtils.isEmpty(typeOneId) && !TextUtils.isEmpty(data.get(i).getTypeOneId())) {
                                if (data.get(i).getTypeOneId().equals(typeOneId)) {
                                    data.get(i).setCheck(true);
                                    childAdapter.setData(data.get(i).getSonTypeList());
                                }
                            }
                        }
                    }
                    parentAdapter.setData(data);
                    pageIndex = 1;
                    // Once the picker is built, the first list page is requested under code 2.
                    Seacher(2);
                } else {
                    content_layout.showErrorView();
                    ToastUtils.showToast(classifyEntity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                OrderListEntity entity = GsonUtil.BeanFormToJson(result, OrderListEntity.class);
                if (entity.getResultState().equals("1")) {
                    // The first load replaces the rows and records the page total before the
                    // animated content view appears.
                    adapter.setData(entity.getData().getList());
                    pageCount = entity.getData().getPages();
                    content_layout.showAnimatorCotnentView();
                } else {
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
                break;
            case 3:
                Log.v("map", "我的订单=" + result);
                // The header closes before parsing, so it finishes on both success and server
                // error.
                refresh.finishRefresh(true);
                OrderListEntity refreshEntity = GsonUtil.BeanFormToJson(result, OrderListEntity.class);
                if (refreshEntity.getResultState().equals("1")) {
                    pageCount = refreshEntity.getData().getPages();
                    // A refresh replaces the rows, which also drops any pages loaded by earlier
                    // load-mores.
                    adapter.setData(refreshEntity.getData().getList());
                    content_layout.showContentView();
                } else {
                    ToastUtils.showToast(refreshEntity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
                break;
            case 4:
                // The footer closes before parsing, so it finishes on both success and server
                // error.
                refresh.finishLoadMore(true);
                OrderListEntity moreEntity = GsonUtil.BeanFormToJson(result, OrderListEntity.class);
                if (moreEntity.getResultState().equals("1")) {
                    pageCount = moreEntity.getData().getPages();
                    adapter.addData(moreEntity.getData().getList());
                    content_layout.showContentView();
                } else {
                    // A rejected page is given back, so the next load-more asks for the same page
                    // again.
                    pageIndex--;
                    ToastUtils.showToast(moreEntity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
                break;
            case 5:
                StudyDeleteEntity deleteEntity = GsonUtil.BeanFormToJson(result, StudyDeleteEntity.class);
                if (deleteEntity.getResultState().equals("1")) {
                    content_layout.showSubmitCallBack(true);
                    // The saved row is removed only after the server confirms the delete.
                    adapter.deleteData(currentPosition);
                } else {
                    ToastUtils.showToast(deleteEntity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showSubmitCallBack(false);
                }
                break;
        }
    }

    @Override
    public void onViewFailure(int hand, int code, IOException e) {
        // Any failure closes both the header and the footer, whichever request failed. A failed
        // load-more gives its page back, so the next load-more asks for it again.
        if (hand == 4) {
            pageIndex--;
        }
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        content_layout.showErrorView();
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
    }

    @Override
    public void onViewNetWorkError(int hand) {
        // Same recovery as onViewFailure, for the other error callback.
        if (hand == 4) {
            pageIndex--;
        }
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        content_layout.showErrorView();
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
    }

    /**
     * Builds the catch-all first-level entry: its null typeOneId means no filter. It carries a
     * single checked catch-all child, so choosing it leaves only that child in the child row.
     */
    private VipClassifyEntity.DataBean.ListBean createListBean(boolean isCheck) {
        VipClassifyEntity.DataBean.ListBean bean = new VipClassifyEntity.DataBean.ListBean();
        bean.setCheck(isCheck);
        bean.setTypeOneId(null);
        bean.setTypeOneName("全部");
        List<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> list = new ArrayList<>();
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean item = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        item.setCheck(true);
        item.setTypeTwoId(null);
        item.setTypeTwoName("全部");
        list.add(item);
        bean.setSonTypeList(list);
        return bean;
    }

    /**
     * Builds the catch-all child with a null typeTwoId and checked by default. Case 1 prepends one
     * to every server category.
     */
    private VipClassifyEntity.DataBean.ListBean.SonTypeListBean createSonTypeBean() {
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean item = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        item.setCheck(true);
        item.setTypeTwoId(null);
        item.setTypeTwoName("全部");
        return item;
    }
}
