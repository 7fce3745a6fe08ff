/*
 * Shows a paged list of VIP membership offers and starts their purchase through Alipay or WeChat
 * Pay. Every network call goes through one VipModel that reports back to this fragment, and each
 * call carries a request code (1 first load, 2 pull-to-refresh, 3 load more, 4 Alipay order, 5
 * WeChat order, 10 close order) that onViewResponse and the two failure callbacks switch on.
 * initView creates the model, adapter and handler that the other hooks use, so it has to have run
 * first. pageIndex and pageCount are shared between the load-more listener and the response
 * handlers, and the handlers roll pageIndex back when a page fails.
 */
package com.quadevan.artpainting.fragment.main;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseFragment;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.DisplayUtil;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.lorleria.qyuilib.util.ScreenUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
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
import com.quadevan.artpainting.dialog.PayDialog;
import com.quadevan.artpainting.entity.PayEntity;
import com.quadevan.artpainting.entity.UpdateFileEntity;
import com.quadevan.artpainting.entity.VipListEntity;
import com.quadevan.artpainting.entity.WeChatPayEntity;
import com.quadevan.artpainting.model.VipModel;
import com.quadevan.artpainting.payment.alipay.Alipay;
import com.quadevan.artpainting.payment.weixin.WXPay;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;

public class MemberFragment  extends BaseFragment implements ViewDataLisener {

    @BindView(R.id.title_bar)
    AppTitleBar appBar;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;


    /**
     * Holds the membership rows; codes 1 and 2 replace its data and code 3 appends to it.
     */
    private BaseRecyclerViewAdapter<VipListEntity.DataBean.ListBean> adapter;
    private VipModel model; //会员数据请求
    /**
     * Total pages from the last successful first load or refresh; it is 0 until then, so a
     * load-more before any success stops at once.
     */
    private int pageCount; //页数
    /**
     * The page last requested, 1-based, matching the page number passed to getVipList.
     */
    private int pageIndex = 1;
    /**
     * Width in pixels, taken from element 0 of getScreenSize; used to size every banner row.
     */
    private int screenWidth; //屏幕宽度
    /**
     * Created on the thread that runs initView; the payment callbacks post their toasts and layout
     * changes through it.
     */
    private Handler handler;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        handler=new Handler();
        model=new VipModel(getActivity());
        setStatusBarStyle(appBar,true);
        adapter=new BaseRecyclerViewAdapter<VipListEntity.DataBean.ListBean>(getActivity(),R.layout.item_vip_recycler);
        recycler.setAdapter(adapter);

        screenWidth= ScreenUtil.getScreenSize(getActivity())[0];//获取屏幕宽度
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays up until the code 1 response swaps it for the content or the
        // error view.
        content_layout.showLoadingView();
        model.getVipList(1,1);//会员列表
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Registered here so that every model result reaches onViewResponse, onViewFailure or
        // onViewNetWorkError.
        model.setViewDataLisener(this);

        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipListEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final VipListEntity.DataBean.ListBean bean, int position) {
                ImageView image=holder.getView(R.id.item_iamge);
                // The banner spans the screen minus 28dp, and its height is 0.3937 of that width:
                // on a 1080px screen at density 3, 28dp is 84px, so the width is 996 and the
                // height is (int) 392.13 = 392.
                int width= screenWidth-DisplayUtil.dip2px(28);
                int height = (int) (width * 0.3937);
                image.getLayoutParams().height=height;
                // The image URL is the server address followed by the row's relative image path.
                ImageLoadUtil.showImage(getActivity(), Contents.SERVICE_IP+bean.getImg(),image
                );

                holder.setOnClickLisener(R.id.item_iamge, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing token falls back to "", so a user who is not signed in is sent
                        // to login instead of the pay dialog.
                        String token= (String) SharedPreferencesUtils.getParam("token","");
                        if(TextUtils.isEmpty(token)){
                            mystartActivity(LoginActivity.class);
                        }else {
                            PayDialog.Show(getActivity(), bean.getPrice(),new PayDialog.OnEventLisner() {
                                @Override
                                public void OnEvent(int type, double price) {
                                   // Dialog type 1 pays with Alipay under code 4 and type 2 with
                                   // WeChat under code 5; any other type only shows a cancel
                                   // toast. The loading view stays up until onViewResponse handles
                                   // that code.
                                   if(type==1){//支付宝支付
                                       model.bayVip(4,bean.getId(),"alipay");
                                       content_layout.showLoadingView();
                                   }else if(type==2){//微信支付
                                       model.bayVip(5,bean.getId(),"wechat");
                                       content_layout.showLoadingView();
                                   }else {
                                       ToastUtils.showToast("取消支付",Toast.LENGTH_SHORT);
                                   }
                                }
                            });
                        }
                    }
                });
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and its code 2 response replaces the list instead
                // of appending to it.
                pageIndex=1;
                model.getVipList(2,1);//会员列表
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index is raised before the check: with pageCount 3 and pageIndex 3 it
                // becomes 4, which exceeds 3, so loading finishes with no request and pageIndex
                // stays at 4 until a refresh sets it back to 1.
                pageIndex++;
                if(pageIndex>pageCount){
                    refresh.finishLoadMore(true);
                }else {
                    model.getVipList(3,pageIndex);//会员列表
                }
            }
        });

        content_layout.setOnContentStatuLisener(new ContentLayout.OnContentStautClickLisener(){
            @Override
            public void OnLoadErrorClick(boolean isLogin) {
                super.OnLoadErrorClick(isLogin);
                // A true isLogin sends the user to login; otherwise the error tap repeats the
                // first-page load.
                if(isLogin){
                    mystartActivity(LoginActivity.class);
                }else {
                    content_layout.showLoadingView();
                    model.getVipList(1,1);//会员列表
                }
            }

            @Override
            public void OnNotDataClick() {
                // The empty-data tap and the submit-dismiss callback below both reload page 1
                // under code 1 behind the loading view.
                super.OnNotDataClick();
                content_layout.showLoadingView();
                model.getVipList(1,1);//会员列表
            }

            @Override
            public void OnSubmitDismiss(boolean isDismiss) {
                super.OnSubmitDismiss(isDismiss);
                content_layout.showLoadingView();
                model.getVipList(1,1);//会员列表
            }
        });
    }

    @Override
    public void onViewResponse(int requestCode, String json, File file) {
           // Each branch parses json into the entity for its request; a resultState of "1" counts
           // as success, and anything else shows the server's msg.
           switch (requestCode){
               case 1://首次加载
                   Log.v("map","vip数据="+json);
                   VipListEntity entity= GsonUtil.BeanFormToJson(json,VipListEntity.class);
                   if(entity.getResultState().equals("1")){
                       // pageCount is refreshed only by full loads; load-more pages keep the count
                       // from the last one.
                       pageCount=entity.getData().getPages();
                       adapter.setData(entity.getData().getList());
                       // The first load reveals the list with the layout's animated content view,
                       // while a refresh uses the plain one.
                       content_layout.showAnimatorCotnentView();
                   }else {
                       ToastUtils.showToast(entity.getMsg(),Toast.LENGTH_SHORT);
                       content_layout.showErrorView();
                   }
                   break;
               case 2://下拉刷新
                   // The refresh indicator is stopped before parsing, so it ends whether or not
                   // the result succeeded.
                   refresh.finishRefresh(true);
                   VipListEntity entity1= GsonUtil.BeanFormToJson(json,VipListEntity.class);
                   if(entity1.getResultState().equals("1")){
                       pageCount=entity1.getData().getPages();
                       adapter.setData(entity1.getData().getList());
                       content_layout.showContentView();
                   }else {
                       ToastUtils.showToast(entity1.getMsg(),Toast.LENGTH_SHORT);
                       content_layout.showErrorView();
                   }
                   break;
               case 3://上推加载
                   // The load-more indicator is stopped first, for the same reason as in the
                   // refresh branch.
                   refresh.finishLoadMore(true);
                   VipListEntity entity2= GsonUtil.BeanFormToJson(json,VipListEntity.class);
                   if(entity2.getResultState().equals("1")){
                       adapter.addData(entity2.getData().getList());
                       content_layout.showContentView();
                   }else {
                       ToastUtils.showToast(entity2.getMsg(),Toast.LENGTH_SHORT);
                       content_layout.showErrorView();
                       // Rolls back the increment made in onLoadMore, so the next pull asks for
                       // the same page: with pageIndex 2 raised to 3 and a failed page, it returns
                       // to 2 and the retry requests page 3 again.
                       pageIndex--;
                   }
                   break;
               case 10://关闭支付接口
                   // The close-order result only has to clear the loading view; a toast appears
                   // only when closing failed.
                   content_layout.showContentView();
                   UpdateFileEntity closeEntity= GsonUtil.BeanFormToJson(json,UpdateFileEntity.class);
                   if(!closeEntity.getResultState().equals("1")) {
                       ToastUtils.showToast(closeEntity.getMsg(), Toast.LENGTH_SHORT);
                   }
                   break;
               case 4:// 支付宝
                   Log.v("map","支付宝="+json);
                   // The loading view from the order request is cleared before parsing, so it goes
                   // away even when the order is rejected.
                   content_layout.showContentView();
                   final PayEntity aliEntity= GsonUtil.BeanFormToJson(json, PayEntity.class);
                   if(aliEntity.getResultState().equals("1")){
                       // The order id is captured for the callbacks, which close this order when
                       // payment fails or is cancelled.
                       final String applyId=aliEntity.getData().getId();
                       Alipay.getInstance(getActivity()).doPay(aliEntity.getData().getPayParams(), new Alipay.AlipayResultCallBack() {
                           @Override
                           public void onSuccess() {//支付成功
                               ToastUtils.showToast("支付成功",Toast.LENGTH_LONG);
                           }

                           @Override
                           public void onDealing() {//处理中

                           }

                           @Override
                           public void onError(int errorCode) {//支付失败
                               // The toast and layout change are posted to the handler instead of
                               // running inside the callback.
                               handler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       ToastUtils.showToast("支付失败",Toast.LENGTH_LONG);
                                       content_layout.showContentView();
                                   }
                               });
                               // The close-order request goes out after the UI work is posted, so
                               // its answer, handled under code 10, comes last.
                               model.closeOrder(10,applyId);
                           }

                           @Override
                           public void onCancel() {//支付取消
                               handler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       ToastUtils.showToast("支付取消",Toast.LENGTH_LONG);
                                       content_layout.showContentView();
                                   }
                               });
                               // A cancelled payment closes the order under code 10, the same as a
                               // failed one.
                               model.closeOrder(10,applyId);
                           }
                       });
                   }else {
                       ToastUtils.showToast(aliEntity.getMsg(),Toast.LENGTH_SHORT);
                   }
                   break;
               case 5://微信
                   // As with Alipay, the loading view is cleared before the order result is
                   // checked.
                   content_layout.showContentView();
                   final WeChatPayEntity wechatEntity= GsonUtil.BeanFormToJson(json, WeChatPayEntity.class);
                   Log.v("map","微信支付参数="+json);
                   if(wechatEntity.getResultState().equals("1")){
                       final String applyId=wechatEntity.getData().getId();
                       // The pay params object is turned back into a JSON string for WXPay, and
                       // its appid is read separately to get the WXPay instance.
                       String payParams= GsonUtil.JsonFormToBean(wechatEntity.getData().getPayParams());
                       WXPay.getInstance(getActivity(),wechatEntity.getData().getPayParams().getAppid()).doPay(payParams, new WXPay.WXPayResultCallBack() {
                           @Override
                           public void onSuccess() {//支付成功

                           }

                           @Override
                           public void onError(final int error_code) {//支付失败
                               // The error code is logged and then shown in the posted toast.
                               Log.v("map","支付错误="+error_code);
                               handler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       ToastUtils.showToast("支付失败="+error_code,Toast.LENGTH_LONG);
                                       content_layout.showContentView();
                                   }
                               });
                               // The failed WeChat order is closed under code 10, and that
                               // response only clears the loading view.
                               model.closeOrder(10,applyId);
                           }

                           @Override
                           public void onCancel() {//支付取消
                               handler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       ToastUtils.showToast("支付取消",Toast.LENGTH_LONG);
                                       content_layout.showContentView();
                                   }
                               });
                               model.closeOrder(10,applyId);
                           }
                       });
                   }else {
                       ToastUtils.showToast(wechatEntity.getMsg(),Toast.LENGTH_SHORT);
                   }
                   break;
           }
    }

    @Override
    public void onViewFailure(int requestCode, int statusCode, IOException exception) {
        // Status 401 switches the layout to its login state instead of the generic error view.
        if(statusCode==401){
            content_layout.showLogin();
        }else {
            ToastUtils.showToast("网络异常",Toast.LENGTH_SHORT);
            content_layout.showErrorView();
        }
        // Both indicators are finished whatever the request was, so any pending refresh or
        // load-more spinner stops.
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
        // Only code 3 moved pageIndex forward before it was sent, so only code 3 is rolled back.
        if(requestCode==3){
            pageIndex--;
        }
    }

    @Override
    public void onViewNetWorkError(int requestCode) {
        // Follows the same steps as onViewFailure, except that no status code is checked and the
        // error view is always shown.
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
        if(requestCode==3){
            pageIndex--;
        }
        ToastUtils.showToast("网络异常",Toast.LENGTH_SHORT);
        content_layout.showErrorView();
    }
}
