/*
 * Requests the home page data with a POST that has no body parameters. Only the stored "token" is
 * sent, as a header read from preferences at call time with "" as the fallback.
 */
package com.quadevan.artpainting.model;

import android.content.Context;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.info.Contents;

import java.util.HashMap;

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
        String url = Contents.POST_HOME_PAGE;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", (String) SharedPreferencesUtils.getParam("token", ""));
        exectPost(code, url, null, header);
    }

}
