/*
 * Shows the user's collected courses as a paged list, filtered by a two-level category picker. On
 * start the category tree is requested with code 1. Its response prepends "全部" entries, restores
 * any earlier selection into the parent and child rows, then asks for the first page of
 * collections with code 2. Picking a category, pulling to refresh and loading more all go through
 * Seacher, which builds the query from typeOneId, typeTwoId and pageIndex; onViewResponse then
 * replaces the rows (codes 2 and 3) or appends them (code 4). Deleting a row asks for
 * confirmation, sends code 5 while a submit dialog shows, and Onfinish removes the row at
 * currentPosition when the submit reports success.
 */
package com.quadevan.artpainting.activit.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.dialog.ConfirmDialog;
import com.lorleria.qyuilib.dialog.SubmitDialog;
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
import com.quadevan.artpainting.entity.CollectListEntity;
import com.quadevan.artpainting.entity.CollectStatusEntity;
import com.quadevan.artpainting.fragment.main.entity.VipClassifyEntity;
import com.quadevan.artpainting.model.ClassListModel;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the model's response listener (codes 1 to 5 in onViewResponse) and as the submit
 * dialog's listener, whose Onfinish call ends a delete.
 */
public class MyCollectListActivity extends BaseActivity implements ViewDataLisener, SubmitDialog.OnEventLisener {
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
     * Top category row; at most one entry is checked at a time, and index 0 is always the
     * synthetic "全部" entry once data has loaded.
     */
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean> parentAdapter;
    /**
     * Second row, showing the son-type list of whichever parent is selected; its data list is that
     * parent's own list, so check changes here persist on the parent bean.
     */
    private BaseRecyclerViewAdapter<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> childAdapter;
    private BaseRecyclerViewAdapter<CollectListEntity.DataBean.ListBean> adapter;
    private ClassListModel model;
    /**
     * Null or empty means no first-level filter, and Seacher then leaves the key out of the query;
     * the "全部" parent sets it to null.
     */
    private String typeOneId;
    /**
     * Reset to null whenever a new parent is picked, so the query spans the whole category until a
     * child is chosen.
     */
    private String typeTwoId;
    /**
     * One-based page number sent as pageIndex; reset to 1 on every new filter or refresh and
     * raised by load-more.
     */
    private int pageIndex = 1;
    /**
     * Total pages from the latest list response; load-more stops requesting once pageIndex passes
     * it.
     */
    private int pageCount;
    /**
     * Row index captured when a delete is confirmed, read later by Onfinish to remove that row.
     */
    private int currentPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect_list;
    }

    @Override
    protected void initView() {
        super.initView();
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
        content_layout.showLoadingView();
        // Loads the category tree first; its handler (case 1) then starts the first collection
        // request, so the list never loads before the picker.
        model.getTypeList(1);
    }

    /**
     * The type argument is the request code whose case in onViewResponse handles the reply: 2 for
     * the first load, 3 to replace rows, 4 to append. Example: typeOneId "7", typeTwoId null and
     * pageIndex 2 give the query {typeOneId=7, pageIndex=2, pageSize=10}.
     */
    private void Seacher(int type) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(typeOneId)) {
            map.put("typeOneId", typeOneId);
        }
        if (!TextUtils.isEmpty(typeTwoId)) {
            map.put("typeTwoId", typeTwoId);
        }
        map.put("pageIndex", String.valueOf(pageIndex));
        // Fixed page size of 10; pageCount from the server is assumed to count pages of this size.
        map.put("pageSize", String.valueOf(10));
        model.getCollectList(type, map);
        // The loading view covers the content on every query, including refresh and load-more,
        // until a response or failure swaps it out.
        content_layout.showLoadingView();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
        parentAdapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipClassifyEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final VipClassifyEntity.DataBean.ListBean bean, final int position) {

                CheckedTextView view = holder.getView(R.id.item_ct);
                view.setChecked(bean.isCheck());
                view.setText(bean.getTypeOneName());
                holder.setOnClickLisener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Single selection: the tapped index is checked and every other parent
                        // unchecked before the row is redrawn.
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

                        // The first child is checked because for real categories index 0 is the
                        // "全部" child with a null id prepended in case 1, matching typeTwoId having
                        // just been cleared to null.
                        for (int i = 0; i < bean.getSonTypeList().size(); i++) {
                            if (i == 0) {
                                bean.getSonTypeList().get(i).setCheck(true);
                            } else {
                                bean.getSonTypeList().get(i).setCheck(false);
                            }
                        }
                        // The child row now shows this parent's own son-type list, so later child
                        // clicks change the beans stored on this parent.
                        childAdapter.setData(bean.getSonTypeList());

                        // A new filter always starts again from page 1, and code 3 replaces rather
                        // than appends the rows.
                        pageIndex = 1;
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
                        // Same single-selection rule as the parent row, applied within the current
                        // parent's children.
                        int size = childAdapter.getData().size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                childAdapter.getData().get(i).setCheck(true);
                            } else {
                                childAdapter.getData().get(i).setCheck(false);
                            }
                        }
                        // Tapping the "全部" child sets this to null, so Seacher drops typeTwoId and
                        // only typeOneId filters.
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
            public void OnLoadErrorClick(boolean isLogin) {
                super.OnLoadErrorClick(isLogin);
                // isLogin marks the login-prompt state that onViewFailure shows on HTTP 401;
                // tapping it opens the login screen instead of retrying.
                if (isLogin) {
                    mystartActivity(LoginActivity.class);
                } else {
                    content_layout.showLoadingView();
                    model.getTypeList(1);
                }
            }

            @Override
            public void OnSubmitDismiss(boolean isSuccess) {
                super.OnSubmitDismiss(isSuccess);
                content_layout.showLoadingView();
                model.getTypeList(1);
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                Seacher(3);
            }
        });
        // Example with pageCount 3: pages 2 and 3 are requested with code 4; on the next pull
        // pageIndex becomes 4, which is greater than 3, so load-more just finishes with no
        // request.
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                if (pageIndex > pageCount) {
                    refresh.finishLoadMore(true);
                    return;
                }
                Seacher(4);
            }
        });
        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<CollectListEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final CollectListEntity.DataBean.ListBean bean, final int position) {
                TextView tv_cover_count = holder.getView(R.id.tv_cover_count);
                // The cover-count badge in this shared item layout is always hidden on this
                // screen.
                tv_cover_count.setVisibility(View.GONE);
                final SwipeMenuLayout swipe_menu = holder.getView(R.id.swipe_menu);
                ImageView item_cover = holder.getView(R.id.item_cover);
                // Image paths in the response are relative, so the server base from Contents is
                // prefixed.
                ImageLoadUtil.showImage(MyCollectListActivity.this, Contents.SERVICE_IP + bean.getImg(), item_cover);
                holder.setText(R.id.tv_item_name, bean.getCourseName());
                holder.setText(R.id.tv_detils, "讲解：" + bean.getDescription());
                holder.setText(R.id.tv_techcer, "老师：" + bean.getTeacherName());
                holder.setText(R.id.tv_count, "共：" + bean.getItemNum() + "节");
                holder.setText(R.id.tv_xuexi, "学习人数：" + bean.getIndentNum() + "人");
                // Tapping the row body opens the course detail, passing the course id under the
                // key "id".
                holder.setOnClickLisener(R.id.root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getCourseId());
                        mystartActivity(ClassInfoActivity.class, bundle);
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
                        // The swipe menu closes whichever button the user picks; only result 1
                        // goes on to delete.
                        ConfirmDialog.showIos(MyCollectListActivity.this, "系统提示", "是否删除该内容?", new ConfirmDialog.OnEvenetLisener() {
                            @Override
                            public void OnEvent(int result) {
                                swipe_menu.smoothClose();
                                if (result == 1) {
                                    // The row index is stored before the request because the reply
                                    // comes back later through case 5 and Onfinish, outside this
                                    // click handler.
                                    currentPosition = position;
                                    model.modifyCollectStatus(5, bean.getCourseId());
                                    // This activity is passed as the dialog's listener, so the
                                    // outcome reported by SubmitDialog.SubmitStatus in case 5 or
                                    // the failure paths leads to Onfinish.
                                    SubmitDialog.Show(MyCollectListActivity.this, false, MyCollectListActivity.this);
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
        switch (view.getId()) {
            case R.id.ll_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onViewResponse(int requestCode, String json, File file) {
        switch (requestCode) {
            case 1: {
                // Any resultState other than "1" is treated as failure: the error view is shown
                // along with the server message.
                VipClassifyEntity entity = GsonUtil.BeanFormToJson(json, VipClassifyEntity.class);
                if (entity.getResultState().equals("1")) {
                    List<VipClassifyEntity.DataBean.ListBean> list = new ArrayList<>();
                    list.addAll(entity.getData().getList());
                    // With no category chosen yet, the leading "全部" entry starts checked and its
                    // single child fills the second row; otherwise the previously chosen category
                    // and sub-category are re-checked below.
                    if (TextUtils.isEmpty(typeOneId)) {
                        VipClassifyEntity.DataBean.ListBean bean = createListBean(true);
                        list.add(0, bean);
                        childAdapter.setData(bean.getSonTypeList());
                    } else {
                        VipClassifyEntity.DataBean.ListBean bean = createListBean(false);
                        list.add(0, bean);
                    }
                    // Index 0 is skipped because the synthetic entry already carries its own
                    // single "全部" child.
                    for (int i = 0; i < list.size(); i++) {
                        if (i > 0) {
                            // Each real category gets a "全部" child with a null typeTwoId at the
                            // front, which lets a picked category be searched without a
                            // sub-category.
                            list.get(i).getSonTypeList().add(0, createSonTypeBean());
                            if (!TextUtils.isEmpty(typeOneId) && !TextUtils.isEmpty(list.get(i).getTypeOneId()) && list.get(i).getTypeOneId().equals(typeOneId)) {
                                list.get(i).setCheck(true);
                                for (VipClassifyEntity.DataBean.ListBean.SonTypeListBean son : list.get(i).getSonTypeList()) {
                                    // TextUtils.equals treats two nulls as equal, so when
                                    // typeTwoId is null the "全部" child is the one re-checked.
                                    son.setCheck(TextUtils.equals(son.getTypeTwoId(), typeTwoId));
                                }
                                childAdapter.setData(list.get(i).getSonTypeList());
                            }
                        }
                    }
                    parentAdapter.setData(list);
                    // Whatever the earlier page, rebuilding the categories starts the list again
                    // from page 1.
                    pageIndex = 1;
                    Seacher(2);
                } else {
                    content_layout.showErrorView();
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                }
            }
            break;
            // First page after the categories load: replaces all rows and reveals the list with
            // the animated content view.
            case 2: {
                CollectListEntity entity = GsonUtil.BeanFormToJson(json, CollectListEntity.class);
                if (entity.getResultState().equals("1")) {
                    if (entity.getData() != null && entity.getData().getList() != null) {
                        adapter.setData(entity.getData().getList());
                        // A response with data but a null list is shown as an error rather than as
                        // an empty list.
                        pageCount = entity.getData().getPages();
                        content_layout.showAnimatorCotnentView();
                    } else {
                        content_layout.showErrorView();
                    }
                } else {
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
            }
            break;
            case 3: {
                // Refresh is finished before parsing, so the pull indicator stops even when the
                // response is an error.
                refresh.finishRefresh(true);
                CollectListEntity entity = GsonUtil.BeanFormToJson(json, CollectListEntity.class);
                if (entity.getResultState().equals("1")) {
                    if (entity.getData() != null && entity.getData().getList() != null) {
                        pageCount = entity.getData().getPages();
                        adapter.setData(entity.getData().getList());
                        content_layout.showContentView();
                    } else {
                        content_layout.showErrorView();
                    }
                } else {
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
            }
            break;
            // Load-more reply: new rows are appended to those already shown, and pageCount is
            // updated from this page's response.
            case 4: {
                refresh.finishLoadMore(true);
                CollectListEntity entity = GsonUtil.BeanFormToJson(json, CollectListEntity.class);
                if (entity.getResultState().equals("1")) {
                    if (entity.getData() != null && entity.getData().getList() != null) {
                        pageCount = entity.getData().getPages();
                        adapter.addData(entity.getData().getList());
                        content_layout.showContentView();
                    } else {
                        content_layout.showErrorView();
                    }
                } else {
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }
            }
            break;
            case 5: {
                // Only the submit dialog is told the outcome; the row itself is removed later in
                // Onfinish.
                CollectStatusEntity entity = GsonUtil.BeanFormToJson(json, CollectStatusEntity.class);
                if (entity.getResultState().equals("1")) {
                    SubmitDialog.SubmitStatus(true);
                } else {
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                    SubmitDialog.SubmitStatus(false);
                }
            }
            break;
        }
    }

    @Override
    public void onViewFailure(int requestCode, int responeCode, IOException e) {
        // HTTP 401 switches the content area to the login prompt instead of the generic error
        // view. A failed delete (code 5) ends its submit dialog and leaves the list in view.
        if (requestCode == 5) {
            SubmitDialog.SubmitStatus(false);
        }
        if (responeCode == 401) {
            content_layout.showLogin();
        } else {
            ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
            if (requestCode != 5) {
                content_layout.showErrorView();
            }
        }
        // Both refresh and load-more are finished whichever request failed.
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
    }

    @Override
    public void onViewNetWorkError(int requestCode) {
        // Unlike onViewFailure there is no login case here; a failed delete just closes its submit
        // dialog and leaves the list in view.
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        if (requestCode == 5) {
            SubmitDialog.SubmitStatus(false);
        } else {
            content_layout.showErrorView();
        }
        // Both indicators are finished because the failing request could have come from either a
        // refresh or a load-more.
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
    }

    // Removes the collected item once the delete request has succeeded
    @Override
    public void Onfinish(boolean isSuccess, int result) {
        // Result -1 and a failed submit are both treated as no successful delete, so the list is
        // left as is.
        if (result != -1 && isSuccess) {
            // currentPosition is the index saved when the delete was confirmed, so the row removed
            // is the one the user swiped.
            adapter.removeData(currentPosition);
        }
    }

    /**
     * Builds the leading "全部" parent with a null typeOneId and one checked "全部" child with a null
     * typeTwoId. isCheck is true only when no category was chosen yet, so an earlier choice keeps
     * its check when the tree is rebuilt.
     */
    private VipClassifyEntity.DataBean.ListBean createListBean(boolean isCheck) {
        VipClassifyEntity.DataBean.ListBean bean = new VipClassifyEntity.DataBean.ListBean();
        bean.setCheck(isCheck);
        bean.setTypeOneId(null);
        bean.setTypeOneName("全部");
        List<VipClassifyEntity.DataBean.ListBean.SonTypeListBean> sonTypeListBeanList = new ArrayList<>();
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean sonTypeListBean = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        sonTypeListBean.setCheck(true);
        sonTypeListBean.setTypeTwoId(null);
        sonTypeListBean.setTypeTwoName("全部");
        sonTypeListBeanList.add(sonTypeListBean);
        bean.setSonTypeList(sonTypeListBeanList);
        return bean;
    }

    /**
     * Starts checked; case 1 and the parent click handler reset the checks of a selected
     * category's children afterwards.
     */
    private VipClassifyEntity.DataBean.ListBean.SonTypeListBean createSonTypeBean() {
        VipClassifyEntity.DataBean.ListBean.SonTypeListBean sonTypeBean = new VipClassifyEntity.DataBean.ListBean.SonTypeListBean();
        sonTypeBean.setCheck(true);
        sonTypeBean.setTypeTwoId(null);
        sonTypeBean.setTypeTwoName("全部");
        return sonTypeBean;
    }
}
