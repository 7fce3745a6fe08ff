/*
 * Starts a course purchase, and closes an order after a failed payment; both are
 * token-authenticated POSTs. The payment-specific key added to the purchase body depends on
 * payWay.
 */
package com.quadevan.artpainting.model;

import android.content.Context;
import android.util.Log;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.info.Contents;

import java.util.HashMap;

/**
 * 类说明：支付模块
 */
public class PayModel extends BaseModel {
    public PayModel(Context mContext) {
        super(mContext);
    }


    /**
     * 购买课程
     *
     * @param code
     * @param courseId 课程id
     * @param payWay   支付方式
     */
    public void buyCourse(int code, String courseId, String payWay) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.BAY_CLASS;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("payWay", payWay);
        // The match is case-sensitive: "alipay" adds payType=app, and any other value, including
        // "Alipay", adds wechatPayType=APP instead; a null payWay throws NullPointerException
        // here.
        if (payWay.equals("alipay")){
            map.put("payType","app");
        }else {
            map.put("wechatPayType","APP");
        }
        // Logs the full parameter map, including courseId and payWay, at verbose level before the
        // request is sent.
        Log.v("map","购买课程="+map.toString());
        exectPost(code, url, map, header);
    }

    /**
     * 支付异常关闭订单(订单id)
     */
    public void cancelPay(int code, String id) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.OERDER_CLOSE;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        // Uses the same endpoint and the same "id" key as VipModel.closeOrder.
        map.put("id", id);
        exectPost(code, url, map, header);
    }

}
