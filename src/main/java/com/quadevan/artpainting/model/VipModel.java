/*
 * Wraps the membership screens: a paged VIP plan list, the membership promotion, buying a plan,
 * and closing an order after a failed payment. Only the purchase and close calls attach the stored
 * token header.
 */
package com.quadevan.artpainting.model;

import android.content.Context;
import android.util.Log;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.info.Contents;

import java.util.HashMap;

/**
 * 类说明：会员
 */
public class VipModel extends BaseModel {
    public VipModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获得vip列表
     *
     * @param code
     * @param page
     */
    public void getVipList(int code, int page) {
        String url = Contents.GET_VIP_LIST;
        HashMap<String, String> map = new HashMap<>();
        // The page size is fixed at 10, and the page number is sent as given.
        map.put("pageIndex", String.valueOf(page));
        map.put("pageSize", "10");
        exectGet(code, url, map, null);
    }

    /**
     * 获得vip活动
     *
     * @param code
     */
    public void getVipAciton(int code) {
        String url = Contents.GET_SYSTEM_PARMENT;
        HashMap<String, String> map = new HashMap<>();
        // Reuses the system-parameter endpoint that getSystemParment in ClassModel and MyModel
        // calls, with the type fixed to this one value.
        map.put("type", "会员活动");
        exectPost(code, url, map, null);
    }

    /**
     * 购买VIP
     *
     * @param code
     * @param vipId  vip种类id
     * @param payWay 支付方式
     */
    public void bayVip(int code, String vipId, String payWay) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.BAY_VIP;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        map.put("vipId", vipId);
        map.put("payWay", payWay);
        // Same branching as PayModel.buyCourse: only the exact string "alipay" gets payType=app,
        // everything else gets wechatPayType=APP, and a null payWay throws NullPointerException.
        if (payWay.equals("alipay")){
            map.put("payType","app");
        }else {
            map.put("wechatPayType","APP");
        }
        Log.v("map","会员支持="+map.toString());
        exectPost(code, url, map, header);
    }


    /**
     * 支付异常关闭订单(订单id)
     */
    public void closeOrder(int code, String id) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.OERDER_CLOSE;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        // The order id goes under "id" to the same close endpoint that PayModel.cancelPay uses.
        map.put("id", id);
        exectPost(code, url, map, header);
    }

}
