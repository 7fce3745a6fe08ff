/*
 * Shows a purchasable item's price, image and name from the intent extras, lets the user pick
 * Alipay or WeChat, and asks PayModel to create the order. Request codes tie each reply to its
 * step: 1 is an Alipay order, 2 is a WeChat order, and 10 is the cancel call made after a failed
 * or cancelled payment. An accepted order's pay parameters go to the matching SDK, whose callbacks
 * finish the screen or restore it and cancel the order. Finishing after a payment, and pressing
 * back, both set result code 102. addLisener uses model, so initView must run first.
 */
package com.quadevan.artpainting.activit.vip;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.my.WebViewActivity;
import com.quadevan.artpainting.entity.BuyEntity;
import com.quadevan.artpainting.entity.UpdateFileEntity;
import com.quadevan.artpainting.entity.WeChatPayEntity;
import com.quadevan.artpainting.model.PayModel;
import com.quadevan.artpainting.payment.alipay.Alipay;
import com.quadevan.artpainting.payment.weixin.WXPay;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.io.IOException;

/*
* 支付中心
* */

public class PayActivity extends BaseActivity implements ViewDataLisener {
    /**
     * Bound by PayActivity_ViewBinding before initView runs; these fields are null again after
     * unbind.
     */
    @BindView(R.id.title_bar)
    AppTitleBar appBar;
    @BindView(R.id.rg_pay_type)
    RadioGroup rg_pay_type;
    @BindView(R.id.tv_jiage)
    TextView tv_jiage;
    @BindView(R.id.tv_fukuan)
    TextView tv_fukuan;
    @BindView(R.id.imag_head)
    ImageView imag_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;

    private PayModel model;
    /**
     * The default must match the radio button checked in initView, because that check runs before
     * the change listener is attached and so never updates this field.
     */
    private String payType = "alipay";//默认支付宝支付
    /**
     * Read from the "pice" extra, defaulting to 0.0 when absent.
     */
    private double pice;
    private String image;
    private String name;
    private String id;
    /**
     * Created in initView on that thread's looper, so the failure and cancel callbacks post their
     * UI work through it.
     */
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        super.initView();
        handler =new Handler();
        model = new PayModel(this);
        setStatusBarStyle(appBar, true);
        rg_pay_type.check(R.id.rg_zhifubao);
        id =getIntent().getStringExtra("id");
        pice = getIntent().getDoubleExtra("pice", 0.00);
        image = getIntent().getStringExtra("image");
        name = getIntent().getStringExtra("name");
        // String concatenation of a double keeps the decimal form: an extra of 12.5 shows "¥12.5",
        // and 30 shows "¥30.0".
        tv_jiage.setText("¥"+ pice + "");
        tv_fukuan.setText("¥"+ pice+ "");
        // The image extra is appended to the server prefix, so it is expected to be a relative
        // path; a null extra produces a URL ending in "null".
        ImageLoadUtil.showImage(this, Contents.SERVICE_IP + image, imag_head);
        // A missing or empty name shows as blank rather than "null".
        tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
        content_layout.showAnimatorCotnentView();
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Routes PayModel replies to onViewResponse and the failure methods below.
        model.setViewDataLisener(this);
        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the Alipay button selects WeChat.
                if (checkedId == R.id.rg_zhifubao) payType = "alipay";
                else payType = "wechat";
            }
        });
    }

    /*
    *
    * 界面点击事件
    * */
    @OnClick({R.id.ll_left_btn, R.id.tv_submit,R.id.tv_xieyi})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_btn://返回
                onBackPressed();
                break;
            // The request code picks which branch of onViewResponse parses the reply: 1 for an
            // Alipay order, 2 for WeChat. The loading view stays up until a reply or failure
            // callback restores the content.
            case R.id.tv_submit://提交支付
                if (payType.equals("alipay")) {
                    content_layout.showLoadingView();
                    model.buyCourse(1,id, payType);
                }else {
                    content_layout.showLoadingView();
                    model.buyCourse(2,id, payType);
                }
                break;

            case R.id.tv_xieyi://用户付费协议
                // WebViewActivity receives the agreement type and the page title as extras.
                Bundle bundle = new Bundle();
                bundle.putString("type", "用户付费协议");
                bundle.putString("title", "艺学绘用户付费协议");
                mystartActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onViewResponse(int requestCode, String response, File file) {
        switch (requestCode) {
            case 1:
                // Restored before the SDK starts, so the payment UI runs over the normal screen.
                content_layout.showContentView();
                BuyEntity entity1 = GsonUtil.BeanFormToJson(response, BuyEntity.class);
                // A resultState of "1" means the order was accepted; any other value only shows
                // the server's message.
                if (entity1.getResultState().equals("1")) {
                    // With no pay parameters the server needs no SDK step, so the order is treated
                    // as already paid.
                    if(entity1.getData().getPayParams()==null){
                        ToastUtils.showToast("支付成功",1);
                        setResult(102);
                        finish();
                        return;
                    }
                    // Captured as final so the SDK callbacks can cancel this exact order.
                    final String applyId = entity1.getData().getId();
                    Alipay.getInstance(this).doPay(entity1.getData().getPayParams(), new Alipay.AlipayResultCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.showToast("支付成功", 1);
                            setResult(102);
                            finish();
                        }
                        @Override
                        public void onDealing() {
                        }
                        @Override
                        public void onError(int error_code) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("支付失败", 1);
                                    content_layout.showContentView();
                                }
                            });
                            // Sent after the UI update is posted; its reply comes back as request code 10
                            // and shows a toast only when the server rejects it.
                            model.cancelPay(10, applyId);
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
                            // Cancels the order on the server, exactly as the error branch does.
                            model.cancelPay(10, applyId);
                        }
                    });
                } else {
                    ToastUtils.showToast(entity1.getMsg(), 0);
                }
                break;

            case 2:
                content_layout.showContentView();
                WeChatPayEntity entity2 = GsonUtil.BeanFormToJson(response, WeChatPayEntity.class);
                if (entity2.getResultState().equals("1")) {
                    if(entity2.getData().getPayParams()==null){
                        ToastUtils.showToast("支付成功",1);
                        setResult(102);
                        finish();
                        return;
                    }
                    final String wxApplyId = entity2.getData().getId();
                    // Serializes the payParams object back to a string for WXPay.doPay. The appid
                    // field from the same object selects the WXPay instance.
                    String format = GsonUtil.JsonFormToBean(entity2.getData().getPayParams());
                    WXPay.getInstance(this, entity2.getData().getPayParams().getAppid()).doPay(format, new WXPay.WXPayResultCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.showToast("支付成功", 1);
                            setResult(102);
                            finish();
                        }
                        @Override
                        public void onError(int error_code) {
                            // Same failure handling as the Alipay branch, but it cancels using the
                            // WeChat order id.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("支付失败", 1);
                                    content_layout.showContentView();
                                }
                            });
                            model.cancelPay(10, wxApplyId);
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
                            model.cancelPay(10, wxApplyId);
                        }
                    });
                } else {
                    ToastUtils.showToast(entity2.getMsg(), 0);
                }
                break;

            case 10://支付失败或取消后调用的取消支付接口
                // Only a rejected cancel is shown to the user; a successful cancel leaves the
                // screen unchanged.
                content_layout.showContentView();
                UpdateFileEntity entity = GsonUtil.BeanFormToJson(response, UpdateFileEntity.class);
                if (!entity.getResultState().equals("1")) {
                    ToastUtils.showToast(entity.getMsg(), 0);
                }
                break;

        }
    }

    @Override
    public void onViewFailure(int requestCode, int errorCode, IOException e) {
        // Every request code shares this handling, including the cancel call, so the toast does
        // not say which step failed.
        content_layout.showContentView();
        ToastUtils.showToast("网络异常", 0);
    }

    @Override
    public void onViewNetWorkError(int requestCode) {
        content_layout.showContentView();
        ToastUtils.showToast("网络异常", 0);
    }

    @Override
    public void onBackPressed() {
        // Uses the same result code as a successful payment, so the caller cannot tell from the
        // code alone whether payment happened.
        setResult(102);
        finish();
    }
}
