// Stands in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk.openapi.WXAPIFactory). Billing: no
// payment is made here, so each pay request is answered cancelled (errCode -2), on the main thread, unless test
// code has set payer, which then gives the errCode (0 paid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    /** Set by test code only: gets the pay request and gives the errCode. */
    public static volatile Payer payer;

    public interface Payer {
        int pay(PayReq req);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(final PayReq req, final IWXAPIEventHandler handler) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Payer p = payer;
                        handler.onResp(new BaseResp(p == null ? -2 : p.pay(req)));
                    }
                });
                return true;
            }
        };
    }
}
