/*
 * The constructor creates the IWXAPI and registers the app id on it. doPay stores the callback in
 * mCallback and then builds a PayReq from the JSON. Invalid JSON, a missing key, or sendReq
 * returning false is answered at once with ERROR_PAY_PARAM; otherwise the result comes later
 * through onResp. Every path ends in answer, which posts to the main looper and reads mCallback,
 * so doPay must run before onResp. A second doPay on the same instance replaces the callback that
 * an earlier pending payment will report to.
 */
package com.quadevan.artpainting.payment.weixin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付: turns the pay params JSON from the server (appid, partnerid, prepayid, package, noncestr,
 * timestamp, sign) into a PayReq for the WeChat SDK and reports its answer (0 paid, -2 cancelled) on the
 * main thread.
 */
public class WXPay implements IWXAPIEventHandler {

    public static final int ERROR_PAY_PARAM = 1;  //支付参数错误

    private final IWXAPI mWXApi;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WXPayResultCallBack mCallback;

    private WXPay(Context context, String wx_appid) {
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(wx_appid);
    }

    public static WXPay getInstance(Context context, String wx_appid) {
        return new WXPay(context, wx_appid);
    }

    public void doPay(String pay_param, WXPayResultCallBack callback) {
        mCallback = callback;
        PayReq req = new PayReq();
        // getString throws JSONException for a missing key, so all seven keys are required and a
        // half-filled request is never sent.
        try {
            JSONObject param = new JSONObject(pay_param);
            req.appId = param.getString("appid");
            req.partnerId = param.getString("partnerid");
            req.prepayId = param.getString("prepayid");
            req.packageValue = param.getString("package");
            req.nonceStr = param.getString("noncestr");
            req.timeStamp = param.getString("timestamp");
            req.sign = param.getString("sign");
        } catch (JSONException e) {
            answer(ERROR_PAY_PARAM);
            return;
        }
        // ERROR_PAY_PARAM is 1, and answer routes it to onError like every code other than 0 and
        // -2.
        if (!mWXApi.sendReq(req, this)) answer(ERROR_PAY_PARAM);
    }

    @Override
    public void onResp(BaseResp resp) {
        answer(resp.errCode);
    }

    private void answer(final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {//支付成功
                    mCallback.onSuccess();
                } else if (code == -2) {//用户取消
                    mCallback.onCancel();
                } else {
                    mCallback.onError(code);
                }
            }
        });
    }

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }
}
