/*
 * Fetches the paged announcement and system-message lists. Both methods send the same kind of
 * POST: a token header plus pageIndex and a fixed pageSize of 10. They differ only in the URL
 * taken from Contents.
 */
package com.quadevan.artpainting.model;

import android.content.Context;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.info.Contents;

import java.util.HashMap;

/**
 * 类说明：消息
 */
public class MessageModel extends BaseModel {
    public MessageModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获得公告
     *
     * @param code
     */
    public void getGonggaoList(int code, int page) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.GET_GONGGAO_LIST;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        // page + "" turns the int into its decimal text, so 3 becomes "3"; the number is sent
        // unchanged, so the caller decides whether paging starts at 0 or 1.
        map.put("pageIndex", page + "");
        map.put("pageSize", "10");
        exectPost(code, url, map, header);
    }

    /**
     * 获得系统消息
     *
     * @param code
     */
    public void getSystemMessageList(int code, int page) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.GET_SYSLTE_MESSAGE;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", page + "");
        map.put("pageSize", "10");
        exectPost(code, url, map, header);
    }

}
