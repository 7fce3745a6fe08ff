/*
 * Each getInstance call makes a new Alipay bound to the given activity. Each doPay starts its own
 * thread that runs PayTask.payV2, which returns its result map only when the Alipay flow ends. The
 * resultStatus is then posted through a main-looper Handler, so one callback method runs on the
 * main thread for each payV2 call that returns.
 */
package com.quadevan.artpainting.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: hands the signed order string from the server to the Alipay SDK off the main thread and
 * reports its resultStatus on the main thread.
 */
public class Alipay {

    public static final int ERROR_RESULT = 1;   //结果解析错误

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Alipay(Activity activity) {
        mActivity = activity;
    }

    public static Alipay getInstance(Activity activity) {
        return new Alipay(activity);
    }

    public void doPay(final String orderInfo, final AlipayResultCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                // get gives null when the key is missing, and a null fails every equals check
                // below and ends in the error branch.
                final String status = result.get("resultStatus");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {//支付成功
                            callback.onSuccess();
                        } else if ("8000".equals(status) || "6004".equals(status)) {//处理中
                            callback.onDealing();
                        } else if ("6001".equals(status)) {//用户取消
                            callback.onCancel();
                        } else {
                            // Any other status reaches onError as a number: "4000" gives 4000,
                            // while a missing or non-digit status gives ERROR_RESULT, which is 1.
                            callback.onError(status != null && status.matches("\\d+") ? Integer.parseInt(status) : ERROR_RESULT);
                        }
                    }
                });
            }
        }).start();
    }

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }
}
