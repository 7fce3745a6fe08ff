/*
 * Lists system messages page by page, with pull-to-refresh, load-more and rows that swipe open a
 * delete menu. initData asks MessageModel for page 1 with code 1, refresh uses code 2 and
 * load-more uses code 3. onViewResponse uses that code to replace or append rows and to stop the
 * matching indicator. pageIndex, and pageCount from the last good response, bound load-more, and a
 * failed next page rolls pageIndex back. Leaving through back reports result code 122 to the
 * caller.
 */
package com.quadevan.artpainting.activit.home;

import android.support.annotation.NonNull;
import android.view.View;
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
import com.quadevan.artpainting.entity.SystemMessageEntity;
import com.quadevan.artpainting.model.MessageModel;

import java.io.File;
import java.io.IOException;

/**
 * 系统消息列表页面
 */
public class SystemMessageListActivity extends BaseActivity implements ViewDataLisener {
    @BindView(R.id.title_bar)
    AppTitleBar title_bar;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private BaseRecyclerViewAdapter<SystemMessageEntity.DataBean.ListBean> adapter;
    /**
     * Page last requested. Refresh resets it to 1, and a failed next-page request moves it back
     * one.
     */
    private int pageIndex = 1;
    /**
     * Page total from the last successful response. It is 0 until then, so load-more before the
     * first result ends at once.
     */
    private int pageCount;
    private MessageModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message_list;
    }

    @Override
    protected void initView() {
        super.initView();
        model = new MessageModel(this);
        setStatusBarStyle(title_bar,true);

        adapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_message_xiaoxi_recycler_item);

        recycler.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        super.initData();
        // Code 1 marks the first load, whose success plays the content animation. The loading view
        // covers the list until a callback arrives.
        model.getSystemMessageList(1,1);

        content_layout.showLoadingView();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Registering this activity lets the model deliver results to onViewResponse and the
        // failure callbacks.
        model.setViewDataLisener(this);
        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<SystemMessageEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, SystemMessageEntity.DataBean.ListBean itemData, int position) {

                holder.setText(R.id.tag_name1,itemData.getTitle());
                holder.setText(R.id.tag_content1,itemData.getContent());

                /*右滑菜单处理*/
                SwipeMenuLayout swipe_menu = holder.getView(R.id.swipe_menu);
                holder.setOnClickLisener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancel only closes the menu.
                        swipe_menu.smoothClose();
                    }
                });
                holder.setOnClickLisener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe_menu.smoothClose();

                        // Deletion needs confirmation. Only the confirm key removes the row.
                        ConfirmDialog.showIos(SystemMessageListActivity.this, "系统提示", "是否删除该内容?", new ConfirmDialog.OnEvenetLisener() {
                            @Override
                            public void OnEvent(int key) {
                                if (key==ConfirmDialog.CONFIRM_KEY){

                                    // Removes the row from the adapter at the position it had when
                                    // it was bound.
                                    adapter.removeData(position);
                                }
                            }
                        });
                    }
                });

            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is advanced before the check. Example: with pageCount 2, pageIndex 2
                // becomes 3, so loading ends without a request.
                pageIndex++;
                if(pageIndex>pageCount){
                    refresh.finishLoadMore(true);
                }else{
                    model.getSystemMessageList(3,pageIndex);
                }
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Refresh goes back to page 1 and, through code 2, replaces all rows.
                pageIndex =1;
                model.getSystemMessageList(2,1);
            }
        });

    }

    @OnClick(R.id.ll_left_btn)
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.ll_left_btn:
                onBackPressed();
                break;
        }
    }

    /**
     * Both the system back key and the title-bar back button end here, so the caller gets result
     * 122 either way.
     */
    @Override
    public void onBackPressed() {
        setResult(122);
        finish();
    }

    /**
     * Each case parses the JSON and treats resultState "1" as success. Codes 1 and 2 replace the
     * rows and code 3 appends. Only code 3 moves pageIndex back when the state is not a success.
     */
    @Override
    public void onViewResponse(int requestCode, String result, File file) {
        SystemMessageEntity entity;
        switch (requestCode){
            case 1:
                entity = GsonUtil.BeanFormToJson(result, SystemMessageEntity.class);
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
                // The refresh is stopped first, so the spinner ends whatever the parsed state.
                refresh.finishRefresh(true);

                entity = GsonUtil.BeanFormToJson(result, SystemMessageEntity.class);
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
                entity = GsonUtil.BeanFormToJson(result, SystemMessageEntity.class);
                if(entity.getResultState().equals("1")){
                    pageCount = entity.getData().getPages();
                    adapter.addData(entity.getData().getList());
                    content_layout.showContentView();
                }else{
                    ToastUtils.showToast(entity.getMsg(),Toast.LENGTH_SHORT);
                    content_layout.showErrorView();
                    // Undoes the increment from onLoadMore, so the same page is asked for next
                    // time.
                    pageIndex--;
                }
                break;

        }
    }

    /**
     * Stops both the refresh and the load-more indicators without checking the code. Only a failed
     * next page (code 3) moves pageIndex back one.
     */
    @Override
    public void onViewFailure(int requestCode, int errorCode, IOException e) {
        ToastUtils.showToast("网络异常",Toast.LENGTH_SHORT);
        content_layout.showErrorView();
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
        if(requestCode==3){
            pageIndex--;
        }
    }

    /**
     * Network errors get the same handling as onViewFailure.
     */
    @Override
    public void onViewNetWorkError(int requestCode) {
        ToastUtils.showToast("网络异常",Toast.LENGTH_SHORT);
        content_layout.showErrorView();
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
        if(requestCode==3){
            pageIndex--;
        }
    }
}
