// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask). Billing: no payment is made here, so the
// payer cancels (resultStatus "6001") unless test code has set payer, which then answers each payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set by test code only: gets the order string and gives the resultStatus ("9000" paid). */
    public static volatile Payer payer;

    public interface Payer {
        String pay(String orderInfo);
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Payer p = payer;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", p == null ? "6001" : p.pay(orderInfo));
        return result;
    }
}
