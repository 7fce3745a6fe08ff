/*
 * Lists platform messages page by page, with pull-to-refresh and load-more. Requests go through
 * MessageModel with a type code: 1 for the first load, 2 for a refresh and 3 for the next page.
 * This activity registers as the model's listener and receives the answer in onViewResponse,
 * onViewFailure or onViewNetWorkError, each of which branches on that same code. pageIndex is the
 * last page asked for, and pageCount is the page total from the last successful first load or
 * refresh. Load-more rolls pageIndex back when its page fails. Back finishes with result 121,
 * which MessageTypeActivity reads to hide its badge.
 */
package com.quadevan.artpainting.activit.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseActivity;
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
import com.quadevan.artpainting.activit.my.WebViewActivity;
import com.quadevan.artpainting.entity.GongGaoMessageEntity;
import com.quadevan.artpainting.model.MessageModel;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;

public class PlatformMessgeListActivity extends BaseActivity implements ViewDataLisener {

    @BindView(R.id.title_bar)
    AppTitleBar title_bar;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private BaseRecyclerViewAdapter<GongGaoMessageEntity.DataBean.ListBean> adapter;
    private MessageModel model;
    /**
     * pageIndex is 1-based and starts at 1. pageCount stays 0 until a first load or a refresh
     * succeeds.
     */
    private int pageIndex = 1, pageCount;

    @Override
    protected void initView() {
        super.initView();
        model = new MessageModel(this);
        setStatusBarStyle(title_bar, true);
        adapter = new BaseRecyclerViewAdapter<GongGaoMessageEntity.DataBean.ListBean>(this, R.layout.item_message_gonggao_recycler_item);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Type 1 marks the first load. Its response replaces the loading view with the list.
        model.getGonggaoList(1, pageIndex);
        content_layout.showLoadingView();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<GongGaoMessageEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, GongGaoMessageEntity.DataBean.ListBean bean, int position) {
                holder.setText(R.id.tv_time, bean.getCreateTime());
                holder.setText(R.id.tv_title, bean.getTitle());
                // The image path from the bean is appended to the server base.
                holder.setImageView(R.id.img_content, Contents.SERVICE_IP + bean.getImg());
                holder.setOnClickLisener(R.id.root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row opens WebViewActivity with a fixed title and the item's
                        // content under the key content.
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "公告详情");
                        bundle.putString("content", bean.getContent());
                        mystartActivity(WebViewActivity.class, bundle);
                    }
                });
            }
        });

        /**
         * 上拉加载更多
         */
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index is advanced before the check. For example, with pageCount 3 and
                // pageIndex 3, the index becomes 4, exceeds the total, and the footer closes
                // without a request.
                pageIndex++;
                if (pageIndex > pageCount) {
                    refresh.finishLoadMore(true);
                    return;
                }
                model.getGonggaoList(3, pageIndex);
            }
        });
        /**
         * 下拉刷新
         */
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and, through type 2, replaces the adapter data
                // instead of appending to it.
                pageIndex = 1;
                model.getGonggaoList(2, pageIndex);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_messge_list;
    }

    @OnClick({R.id.ll_left_btn})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result 121 is the code MessageTypeActivity checks before hiding tv_gonggao.
        setResult(121);
        finish();
    }

    @Override
    public void onViewResponse(int type, String json, File file) {
        GongGaoMessageEntity entity;
        switch (type) {
            case 1:
                entity = GsonUtil.BeanFormToJson(json, GongGaoMessageEntity.class);
                // Any resultState other than "1" counts as a failure: the server message is shown
                // as a toast and the error view is displayed.
                if (!entity.getResultState().equals("1")) {
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                    return;
                }
                // pageCount is updated only on a first load or a refresh. Load-more keeps the
                // earlier total.
                pageCount = entity.getData().getPages();
                adapter.setData(entity.getData().getList());
                content_layout.showAnimatorCotnentView();
                break;
            case 2:
                // The header is closed before parsing, so its spinner stops even when the response
                // carries an error.
                refresh.finishRefresh(true);
                entity = GsonUtil.BeanFormToJson(json, GongGaoMessageEntity.class);
                if (!entity.getResultState().equals("1")) {
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                    return;
                }
                pageCount = entity.getData().getPages();
                adapter.setData(entity.getData().getList());
                content_layout.showContentView();
                break;
            case 3:
                refresh.finishLoadMore(true);
                entity = GsonUtil.BeanFormToJson(json, GongGaoMessageEntity.class);
                if (!entity.getResultState().equals("1")) {
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                    // This undoes the increment made in onLoadMore, so the next pull asks for the
                    // same page again.
                    pageIndex--;
                    return;
                }
                // The new page's rows are appended after the rows already shown.
                adapter.addData(entity.getData().getList());
                content_layout.showContentView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewFailure(int type, int code, IOException e) {
        // Both the header and the footer are closed, because this method does not check which
        // request type failed.
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
        if (type == 3) {
            pageIndex--;
        }
        // A code of 401 shows the login prompt in the content layout instead of the network toast
        // and error view.
        if (code == 401) {
            content_layout.showLogin();
        } else {
            ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
            content_layout.showErrorView();
        }
    }

    @Override
    public void onViewNetWorkError(int type) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        content_layout.showErrorView();
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
        if (type == 3) {
            pageIndex--;
        }
    }
}
