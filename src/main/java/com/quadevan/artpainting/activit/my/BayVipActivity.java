/*
 * Lists VIP packages in a paged, pull-to-refresh list and starts a purchase when a package image
 * is tapped. Every request goes through VipModel with an integer tag, and the model answers
 * through onViewResponse, onViewFailure or onViewNetWorkError with that same tag. The tags are 1
 * for the first load, 2 for refresh, 3 for the next page, 4 for an Alipay order, 5 for a WeChat
 * order and 10 for closing an order. The listeners and callbacks share pageIndex and pageCount to
 * drive paging. A failed or cancelled payment closes its order, and the screen updates for that
 * are posted through the handler.
 */
package com.quadevan.artpainting.activit.my;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseActivity;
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

/**
 *购买VIP
 */
public class BayVipActivity extends BaseActivity implements ViewDataLisener {


    @BindView(R.id.title_bar)
    AppTitleBar appBar;
    @BindView(R.id.recycler)
    QyRecyclerView recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;
    private VipModel model;
    private BaseRecyclerViewAdapter<VipListEntity.DataBean.ListBean> adapter;
    /**
     * Page last requested. It starts at 1, refresh resets it, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Total pages from the last tag 1 or 2 response. It is 0 until one arrives, so a load-more
     * before then sends no request: pageIndex becomes 2, which is above 0.
     */
    private int pageCount;
    /**
     * Screen width in pixels, read once and used to size every item image.
     */
    private int screenWidth;
    /**
     * Created in initView with no looper argument, so it posts to the looper of that thread; the
     * payment callbacks use it to run their toasts and view changes there.
     */
    private Handler handler;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bay_vip;
    }

    @Override
    protected void initView() {
        super.initView();
        handler = new Handler();
        model = new VipModel(this);
        setStatusBarStyle(appBar, true);
        adapter = new BaseRecyclerViewAdapter<>(this, R.layout.item_vip_recycler);
        recycler.setAdapter(adapter);
        // Takes the first element of the returned screen size as the width.
        screenWidth = ScreenUtil.getScreenSize(this)[0];

    }

    @Override
    protected void initData() {
        super.initData();
        // Tag 1 loads page 1 for the first time; its answer reveals the content with animation.
        model.getVipList(1, 1);
        content_layout.showLoadingView();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
        adapter.setItemBindViewHolder(new BaseRecyclerViewAdapter.OnItemBindView<VipListEntity.DataBean.ListBean>() {
            @Override
            public void setItemBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, VipListEntity.DataBean.ListBean bean, int position) {
                ImageView image = holder.getView(R.id.item_iamge);
                // The height follows the width left after 28 dp. On a 1080 px screen where 28 dp
                // is 84 px, (1080 - 84) * 0.3937 = 392.1, which the cast truncates to 392 px.
                int imageHeight = (int) ((screenWidth - DisplayUtil.dip2px(28)) * 0.3937);
                image.getLayoutParams().height = imageHeight;
                ImageLoadUtil.showImage(BayVipActivity.this, Contents.SERVICE_IP + bean.getImg(), image);

                holder.setOnClickLisener(R.id.item_iamge, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty stored token, which is also the default when none was saved,
                        // counts as logged out and opens login instead of the pay dialog.
                        String token = (String) SharedPreferencesUtils.getParam("token", "");
                        if (TextUtils.isEmpty(token)) {
                            mystartActivity(LoginActivity.class);
                        } else {
                            PayDialog.Show(BayVipActivity.this, bean.getPrice(), new PayDialog.OnEventLisner() {
                                @Override
                                public void OnEvent(int payThe, double order) {
                                    // payThe picks the channel: 1 orders through Alipay with tag
                                    // 4, 2 orders through WeChat with tag 5, and any other value
                                    // counts as a cancel. The loading view stays until the order
                                    // response arrives.
                                    if (payThe == 1) {
                                        model.bayVip(4, bean.getId(), "alipay");
                                        content_layout.showLoadingView();
                                    } else if (payThe == 2) {
                                        model.bayVip(5, bean.getId(), "wechat");
                                        content_layout.showLoadingView();
                                    } else
                                        ToastUtils.showToast("取消支付", 0);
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
                // Refresh starts again at page 1 under tag 2, whose answer replaces the list.
                pageIndex = 1;
                model.getVipList(2, 1);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the check. With pageCount 3 and pageIndex 3 it becomes
                // 4, which is over the limit, so load-more just finishes without a request.
                // pageIndex keeps rising on later pulls until a refresh resets it.
                pageIndex++;
                if (pageIndex > pageCount) {
                    refresh.finishLoadMore(true);
                } else {
                    model.getVipList(3, pageIndex);
                }
            }
        });
        content_layout.setOnContentStatuLisener(new ContentLayout.OnContentStautClickLisener() {
            @Override
            public void OnLoadErrorClick(boolean Login) {
                super.OnLoadErrorClick(Login);
                // If the content layout reports a login error, the tap opens login; otherwise it
                // retries the first load and shows loading again.
                if (Login)
                    mystartActivity(LoginActivity.class);
                else {
                    model.getVipList(1, 1);
                    content_layout.showLoadingView();
                }
            }
        });
    }

    /**
     * Only the title bar's back area is bound here, and tapping it closes the screen.
     */
    @OnClick(R.id.ll_left_btn)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onViewResponse(int Tag, String Result, File file) {
        // Each case parses Result for the request named by Tag. A resultState of "1" means
        // success; otherwise the server's msg is shown as a toast.
        switch (Tag) {
            case 1:
                Log.v("map", "vip数据=" + Result);
                VipListEntity vipListEntity = GsonUtil.BeanFormToJson(Result, VipListEntity.class);
                // On success the first load stores the page count, replaces the list and reveals
                // the content with animation; otherwise it shows the error view.
                if (vipListEntity.getResultState().equals("1")) {
                    pageCount = vipListEntity.getData().getPages();
                    adapter.setData(vipListEntity.getData().getList());
                    content_layout.showAnimatorCotnentView();
                } else {
                    ToastUtils.showToast(vipListEntity.getMsg(), 0);
                    content_layout.showErrorView();
                }
                break;
            case 2:
                // The refresh indicator stops before parsing, so it ends whatever the result is.
                refresh.finishRefresh(true);
                VipListEntity vipEntity = GsonUtil.BeanFormToJson(Result, VipListEntity.class);
                if (vipEntity.getResultState().equals("1")) {
                    pageCount = vipEntity.getData().getPages();
                    adapter.setData(vipEntity.getData().getList());
                    content_layout.showContentView();
                } else {
                    ToastUtils.showToast(vipEntity.getMsg(), 0);
                    content_layout.showErrorView();
                }
                break;
            case 3:
                // Appends the next page. pageCount is not updated here, so the limit from the last
                // full load still applies.
                refresh.finishLoadMore(true);
                VipListEntity moreEntity = GsonUtil.BeanFormToJson(Result, VipListEntity.class);
                if (moreEntity.getResultState().equals("1")) {
                    adapter.addData(moreEntity.getData().getList());
                    content_layout.showContentView();
                } else {
                    ToastUtils.showToast(moreEntity.getMsg(), 0);
                    content_layout.showErrorView();
                }
                break;
            case 4:
                Log.v("map", "支付宝=" + Result);
                // Replaces the loading view shown when the order was requested before the result
                // is checked.
                content_layout.showContentView();
                PayEntity entity = GsonUtil.BeanFormToJson(Result, PayEntity.class);
                if (entity.getResultState().equals("1")) {
                    // The order id is kept so the order can be closed if payment fails or is
                    // cancelled.
                    String orderId = entity.getData().getId();
                    Alipay.getInstance(this).doPay(entity.getData().getPayParams(), new Alipay.AlipayResultCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.showToast("支付成功", 1);
                        }

                        @Override
                        public void onDealing() {

                        }

                        @Override
                        public void onError(int error_code) {
                            // The toast and view change are posted through the handler, while the
                            // close request with tag 10 is sent straight from the callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("支付失败", 1);
                                    content_layout.showContentView();
                                }
                            });
                            model.closeOrder(10, orderId);

                        }

                        @Override
                        public void onCancel() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("支付取消", 1);
                                    content_layout.showContentView();
                                }
                            });
                            model.closeOrder(10, orderId);

                        }
                    });

                } else {
                    ToastUtils.showToast(entity.getMsg(), 0);
                }
                break;
            case 5:
                content_layout.showContentView();
                WeChatPayEntity weChatPayEntity = GsonUtil.BeanFormToJson(Result, WeChatPayEntity.class);
                if (weChatPayEntity.getResultState().equals("1")) {
                    String orderId = weChatPayEntity.getData().getId();
                    // The WeChat pay parameters are turned into a string for doPay, and the app id
                    // from the same object selects the WXPay instance.
                    String payParams = GsonUtil.JsonFormToBean(weChatPayEntity.getData().getPayParams());
                    WXPay.getInstance(this, weChatPayEntity.getData().getPayParams().getAppid()).doPay(payParams, new WXPay.WXPayResultCallBack() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int error_code) {
                            // As in the Alipay flow, the UI work is posted through the handler and
                            // the order is then closed with tag 10.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("支付失败", 1);
                                    content_layout.showContentView();
                                }
                            });
                            model.closeOrder(10, orderId);

                        }

                        @Override
                        public void onCancel() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("支付取消", 1);
                                    content_layout.showContentView();
                                }
                            });
                            model.closeOrder(10, orderId);
                        }
                    });
                } else {
                    ToastUtils.showToast(weChatPayEntity.getMsg(), 0);
                }

                break;
            case 10:
                // Tag 10 answers a close-order request; a message appears only when the close did
                // not succeed.
                content_layout.showContentView();
                UpdateFileEntity closeEntity = GsonUtil.BeanFormToJson(Result, UpdateFileEntity.class);
                if (!closeEntity.getResultState().equals("1")) {
                    ToastUtils.showToast(closeEntity.getMsg(), 0);
                }
                break;
        }
    }

    @Override
    public void onViewFailure(int Tag, int code, IOException e) {
        // A 401 shows the login prompt instead of the generic error. A failed load-more gives its
        // page back, so the next load-more asks for it again.
        if (Tag == 3)
            pageIndex--;
        if (code == 401)
            content_layout.showLogin();
        else {
            ToastUtils.showToast("网络异常", 0);
            content_layout.showErrorView();
        }
        // Both indicators are stopped whatever the tag, because the failed request may have come
        // from either.
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
    }

    @Override
    public void onViewNetWorkError(int Tag) {
        // Rolls the page back the same way onViewFailure does, but every cause ends on the error
        // view, with no login prompt.
        if (Tag == 3)
            pageIndex--;
        refresh.finishLoadMore(true);
        refresh.finishRefresh(true);
        ToastUtils.showToast("网络异常", 0);
        content_layout.showErrorView();
    }
}
