/*
 * Searches courses by name one page at a time. It sends the name, the caller's page index and a
 * fixed page size of 10 through exectGet, without a token.
 */
package com.quadevan.artpainting.model;

import android.content.Context;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.quadevan.artpainting.info.Contents;

import java.util.HashMap;

/**
 * 类说明：搜索模块
 */
public class SearchModel extends BaseModel {
    public SearchModel(Context mContext) {
        super(mContext);
    }


    /**
     * 获得课程列表
     *
     * @param code
     * @param className
     * @param pageIndex
     */
    public void serachClassList(int code, String className, int pageIndex) {
        String url = Contents.POST_QUERY_CLASS_LIST;
        HashMap<String, String> map = new HashMap<>();
        map.put("courseName", className);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        exectGet(code, url, map, null);
    }

}
