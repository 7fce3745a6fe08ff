/*
 * Wraps the course detail, chapter list, favourite, study-record, playback and download endpoints
 * used by the course detail screen. Each method builds a parameter map and, for user calls, a
 * header holding the stored "token". It then passes them with the request code to exectGet or
 * exectPost, which it inherits from BaseModel. getSystemParment sends no token, like the method of
 * the same name in MyModel.
 */
package com.quadevan.artpainting.model;

import android.content.Context;
import android.text.TextUtils;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.info.Contents;

import java.util.HashMap;

/**
 * 类说明：课程详情
 */
public class ClassModel extends BaseModel {
    public ClassModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获得课程详情
     *
     * @param code
     */
    public void getClassInfo(int code, String classId) {
        // TextUtils.isEmpty is true for null or a zero-length string, so in either case no request
        // is issued for this code.
        if (TextUtils.isEmpty(classId)) {
            return;
        }
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.CLASS_INFO;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", classId);
        exectGet(code, url, map, header);
    }

    /**
     * 课程目录(课程的子项)
     */
    public void getClassMulu(int code, String courseId) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.CLASS_MULU;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", courseId);

        // Asks for page 1 with a page size of 1000, so the chapter list comes back in one request
        // as long as it has at most 1000 entries; this method never asks for a second page.
        map.put("pageIndex", "1");
        map.put("pageSize", "1000");
        exectGet(code, url, map, header);
    }

    /**
     * 收藏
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
        map.put("objId", id);
        exectPost(code, url, map, header);

    }

    /**
     * 获得系统参数
     *
     * @param code
     * @param type
     */
    public void getSystemParment(int code, String type) {
        String url = Contents.GET_SYSTEM_PARMENT;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // No token header is attached; VipModel.getVipAciton calls the same URL with a fixed type.
        exectPost(code, url, map, null);

    }

    /**
     * 保存学习记录
     *
     * @param code
     * @param indentId (订单id)
     */
    public void savePlayLog(int code, String indentId) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.SAVE_XUEXI_LOG;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        // The record is keyed by the order id, not by a course or video id.
        map.put("indentId", indentId);
        exectPost(code, url, map, header);

    }

    /**
     * 获得课程加密播放凭证
     *
     * @param code
     * @param videoId 视频id
     */
    public void getPalyAuth(int code, String videoId) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.GET_PLAY_AUTH;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        // One credential request is made per video id; getDownLoadAuth, by contrast, sends no
        // parameters, only the token header.
        map.put("videoId", videoId);
        exectGet(code, url, map, header);

    }

    /**
     * 获得STS Token  下载凭证
     *
     * @param code
     */
    public void getDownLoadAuth(int code) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.GET_DOWN_AUTH;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        exectGet(code, url, null, header);

    }

}
