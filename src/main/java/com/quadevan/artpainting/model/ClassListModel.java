/*
 * Wraps the course-list, favourites, study-record and order endpoints used by the list screens,
 * with one public method per endpoint. Each method picks a URL from Contents, builds optional
 * parameter and header maps, and passes them with the caller's request code to the inherited
 * exectGet or exectPost. Nothing is returned and no state is kept between calls. Methods tied to a
 * user read the saved "token" preference on every call, so a token stored after login is picked up
 * without rebuilding the model.
 */
package com.quadevan.artpainting.model;

import android.content.Context;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.info.Contents;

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
        String url = Contents.GET_QUER_TYPE_LIST;
        // No parameter map and no header are sent, so this request carries no token.
        exectGet(code, url, null, null);
    }

    /**
     * 搜索
     *
     * @param code
     * @param map
     */
    public void serachClassList(int code, HashMap<String, String> map) {
        String url = Contents.POST_QUERY_CLASS_LIST;
        // The caller's map is passed through as is, so the caller chooses the paging and filter
        // keys; no token header is added.
        exectGet(code, url, map, null);
    }

    /**
     * 我的收藏
     *
     * @param code
     * @param map
     */
    public void getCollectList(int code, HashMap<String, String> map) {
        // The token is read again on each call with "" as the fallback, and it is sent as a header
        // rather than as a parameter.
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.GET_QUER_CALLEL_LIST;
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
        String url = Contents.MODITY_COLLE_STATUS;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        // The id goes under "objId", the same key that ClassModel.modifyCollectStatus uses for
        // this endpoint.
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
        String url = Contents.GET_STATUS_LIST;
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
        String url = Contents.DELTE_STATUS_LOG;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        // Both delete methods send a single "id" field by POST, while the matching list queries
        // use GET.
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
        String url = Contents.GET_INDENT_LIST;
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
        String url = Contents.DELTE_ORDER;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        exectPost(code, url, map, header);

    }

}
