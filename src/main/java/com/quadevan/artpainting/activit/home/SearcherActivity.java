/*
 * Searches courses by keyword and shows the matches in a paged list with pull-to-refresh and
 * load-more. Pressing the keyboard search action stores the trimmed keyword in content_s and asks
 * SearchModel for page 1, and refresh and load-more reuse that keyword. Each request carries a
 * code: 1 for a new search, 2 for refresh and 3 for the next page. The model's callbacks switch on
 * that code to choose between replacing and appending rows, and between the content, loading and
 * error views. pageIndex, and pageCount from the last good response, bound how far load-more goes.
 */
package com.quadevan.artpainting.activit.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.entity.SeacrchEntity;
import com.quadevan.artpainting.model.SearchModel;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;

/**
 * 搜索页面
 */
public class SearcherActivity extends BaseActivity implements ViewDataLisener {
    @BindView(R.id.re_head_parent)
    RelativeLayout re_head_parent;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    @BindView(R.id.tv_seacher)
    EditText tv_seacher;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private SearchModel model;
    /**
     * Page last requested. A new search or a refresh resets it to 1, and a failed next-page
     * request moves it back by one.
     */
    private int pageIndex = 1;
    /**
     * Total page count from the most recent successful response. It stays 0 until one arrives, so
     * load-more before any result ends at once.
     */
    private int pageCount;
    /**
     * Keyword of the current search. It is null before the first search, which makes refresh and
     * load-more end without sending a request.
     */
    private String content_s;
    private BaseRecyclerViewAdapter<SeacrchEntity.DataBean.ListBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_searcher;
    }

    @Override
    protected void initView() {
        super.initView();
        // Results come back through onViewResponse and the two failure callbacks once addLisener
        // registers this activity with the model.
        model = new SearchModel(this);
        setStatusBarStyle(re_head_parent,true);
        // Rows use the course-item layout, and the bind callback set in addLisener fills in their
        // contents.
        adapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_kecheng_recycler_layout);

        recycler.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
        //发起搜索
        tv_seacher.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                //点击搜索的时候隐藏软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the soft keyboard of the focused window before the search starts.
                    InputMethodManager imm =(InputMethodManager)tv_seacher.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                    // Input of only spaces trims to empty, so it shows the prompt toast instead of
                    // sending a request.
                    content_s = tv_seacher.getText().toString().trim();
                    if(!TextUtils.isEmpty(content_s)){
                        // A new search starts again from page 1. Code 1 makes the response replace
                        // the list and play the content animation.
                        pageIndex = 1;
                        model.serachClassList(1,content_s,1);
                        content_layout.showLoadingView();
                    }else{
                        ToastUtils.showToast("请输入关键词",100);
                    }
                    // Returning true consumes the search action. Other IME actions return false
                    // and keep their default handling.
                    return true;
                }
                return false;
            }
        });

        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<SeacrchEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, SeacrchEntity.DataBean.ListBean bean, int position) {
                ImageView item_cover = holder.getView(R.id.item_cover);
                // The cover path from the server is relative and is joined to the server prefix.
                ImageLoadUtil.showImage(SearcherActivity.this, Contents.SERVICE_IP+ bean.getImg(),item_cover);

                holder.setText(R.id.tv_item_name,bean.getCourseName());
                holder.setText(R.id.tv_detils,"讲解："+bean.getDescription());
                holder.setText(R.id.tv_techcer,"老师："+bean.getTeacherName());
                holder.setText(R.id.tv_count,"共："+bean.getItemNum()+"节");
                holder.setText(R.id.tv_xuexi,"学习人数："+bean.getIndentNum()+"人");

                // Tapping anywhere on the row opens the course detail screen and passes the course
                // id under the key "id".
                holder.setOnClickLisener(R.id.root_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id",bean.getId());
                        mystartActivity(ClassInfoActivity.class,bundle);
                    }
                });
            }

        });

        // These status callbacks only call the base behavior, so tapping the empty or error view
        // starts no new search here.
        content_layout.setOnContentStatuLisener(new ContentLayout.OnContentStautClickLisener() {
            @Override
            public void OnNotDataClick() {
                super.OnNotDataClick();

            }

            @Override
            public void OnLoadErrorClick(boolean flag) {
                super.OnLoadErrorClick(flag);
            }

            @Override
            public void OnSubmitDismiss(boolean flag) {
                super.OnSubmitDismiss(flag);
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // With no keyword there is nothing to reload, so the refresh spinner is stopped at
                // once.
                if(TextUtils.isEmpty(content_s)){
                  refresh.finishRefresh(true);

                }else{
                    // Refresh asks for page 1 again with code 2, so the response replaces the rows
                    // and stops the refresh indicator.
                    pageIndex = 1;
                    model.serachClassList(2,content_s,1);

                }
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is advanced before the check. Example: with pageCount 3, pageIndex 3
                // becomes 4, which is past the last page, so loading ends without a request.
                pageIndex++;
                if(TextUtils.isEmpty(content_s)|| pageIndex>pageCount){
                    refresh.finishLoadMore(true);
                }else{
                    // Code 3 makes the response append rows instead of replacing them.
                    model.serachClassList(3,content_s,pageIndex);
                }
            }
        });

    }

    @OnClick(R.id.re_hui_btn)
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.re_hui_btn:
                finish();
                break;
        }
    }


    /**
     * All three cases parse the JSON and treat resultState "1" as success. They differ in which
     * indicator is stopped, whether rows are replaced or appended, and which content view is
     * shown.
     */
    @Override
    public void onViewResponse(int requestCode, String result, File file) {
        SeacrchEntity entity;
        switch (requestCode){
            case 1:
                entity = GsonUtil.BeanFormToJson(result,SeacrchEntity.class);
                // Any other state shows the server message and the error view.
                if(entity.getResultState().equals("1")){
                    pageCount = entity.getData().getPages();
                    adapter.setData(entity.getData().getList());
                    content_layout.showAnimatorCotnentView();
                }else{
                    ToastUtils.showToast(entity.getMsg(),Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }

                break;

            case 2:
                // The spinner is stopped before parsing, so it ends whatever the result.
                refresh.finishRefresh(true);

                entity = GsonUtil.BeanFormToJson(result,SeacrchEntity.class);
                if(entity.getResultState().equals("1")){
                    pageCount = entity.getData().getPages();
                    adapter.setData(entity.getData().getList());
                    content_layout.showContentView();
                }else{
                    ToastUtils.showToast(entity.getMsg(),Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                }

                break;

            case 3:
                refresh.finishLoadMore(true);

                entity = GsonUtil.BeanFormToJson(result,SeacrchEntity.class);
                if(entity.getResultState().equals("1")){
                    pageCount = entity.getData().getPages();
                    adapter.addData(entity.getData().getList());
                    content_layout.showContentView();
                }else{
                    ToastUtils.showToast(entity.getMsg(),Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                    // Undoes the increment from onLoadMore, so the next pull asks for the same
                    // page again.
                    pageIndex--;
                }

                break;

        }

    }

    /**
     * Shows a network toast, then stops the indicator that belongs to the request code and shows
     * the error view. For a failed next page, pageIndex goes back one.
     */
    @Override
    public void onViewFailure(int requestCode, int errorCode, IOException e) {

        ToastUtils.showToast("网络异常",Toast.LENGTH_SHORT);

        switch (requestCode){

            case 1:
                content_layout.showErrorView();
                break;

            case 2:
                refresh.finishRefresh(true);
                content_layout.showErrorView();
                break;

            case 3:
                refresh.finishLoadMore(true);
                content_layout.showErrorView();
                pageIndex--;
                break;

        }
    }

    /**
     * Handles a network error the same way onViewFailure handles a failure, case by case.
     */
    @Override
    public void onViewNetWorkError(int requestCode) {
        ToastUtils.showToast("网络异常",Toast.LENGTH_SHORT);

        switch (requestCode){
            case 1:
                content_layout.showErrorView();
                break;

            case 2:
                refresh.finishRefresh(true);
                content_layout.showErrorView();
                break;

            case 3:
                refresh.finishLoadMore(true);
                content_layout.showErrorView();
                pageIndex--;
                break;

        }
    }
}
