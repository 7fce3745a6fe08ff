package com.quadevan.artpainting.model;

import android.content.Context;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;

import java.util.HashMap;

/**
 * 类说明：课程列表
 */
public class ClassListModel extends BaseModel {
    public ClassListModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获得课程分类
     *
     * @param code
     */
    public void getTypeList(int code) {
        String url = "http://203.0.113.10:8080/learnArt/app/courseApi/findEntityTypeListApp.app";
        exectGet(code, url, null, null);
    }

    /**
     * 搜索
     *
     * @param code
     * @param map
     */
    public void serachClassList(int code, HashMap<String, String> map) {
        String url = "http://203.0.113.10:8080/learnArt/app/courseApi/findEntityListApp.app";
        exectGet(code, url, map, null);
    }

    /**
     * 我的收藏
     *
     * @param code
     * @param map
     */
    public void getCollectList(int code, HashMap<String, String> map) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = "http://203.0.113.10:8080/learnArt/app/userCollectApi/auth/findEntityListApp.app";
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        exectGet(code, url, map, header);
    }

    /**
     * 修改收藏状态
     *
     * @param code
     * @param id
     */
    public void modifyCollectStatus(int code, String id) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = "http://203.0.113.10:8080/learnArt/app/userCollectApi/auth/changeEntitApp.app";
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        map.put("objId", id);
        exectPost(code, url, map, header);

    }

    /**
     * 学习记录
     *
     * @param code
     * @param map
     */
    public void getLearnLog(int code, HashMap<String, String> map) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = "http://203.0.113.10:8080/learnArt/app/learnLogApi/auth/findEntityListApp.app";
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        exectGet(code, url, map, header);

    }

    /**
     * 删除学习记录
     *
     * @param code
     * @param id
     */
    public void delLearnLog(int code, String id) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = "http://203.0.113.10:8080/learnArt/app/learnLogApi/auth/deleteEntityWeb.app";
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        exectPost(code, url, map, header);

    }

    /**
     * 我的订单
     *
     * @param code
     * @param map
     */
    public void getOrderList(int code, HashMap<String, String> map) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = "http://203.0.113.10:8080/learnArt/app/indentApi/auth/findEntityListApp.app";
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        exectGet(code, url, map, header);

    }

    /**
     * 删除订单
     *
     * @param code
     * @param id
     */
    public void deleteOrder(int code, String id) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = "http://203.0.113.10:8080/learnArt/app/indentApi/auth/deleteEntityWeb.app";
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        exectPost(code, url, map, header);

    }

}
