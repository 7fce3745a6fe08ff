package com.quadevan.artpainting.model;

import android.content.Context;

import com.lorleria.qyuilib.base.app.BaseModel;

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
        String url = "http://203.0.113.10:8080/learnArt/app/courseApi/findEntityListApp.app";
        HashMap<String, String> map = new HashMap<>();
        map.put("courseName", className);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        exectGet(code, url, map, null);
    }

}
