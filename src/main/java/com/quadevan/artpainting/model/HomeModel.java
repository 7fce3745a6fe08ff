package com.quadevan.artpainting.model;

import android.content.Context;

import com.lorleria.qyuilib.base.app.BaseModel;

/**
 * 类说明：首页
 */
public class HomeModel extends BaseModel {
    public HomeModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获得首页数据
     *
     * @param code
     */
    public void getHomePageData(int code) {
        String url = "http://203.0.113.10:8080/learnArt/app/userApi/findHome.app";
        exectPost(code, url, null, null);
    }

}
