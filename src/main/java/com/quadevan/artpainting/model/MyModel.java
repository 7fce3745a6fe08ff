/*
 * Wraps the profile screen's calls: system parameters, fetching and editing user info, and
 * uploading an avatar. Every method except getSystemParment attaches the stored token header. The
 * upload goes through exectUpFile and the others go through exectPost.
 */
package com.quadevan.artpainting.model;

import android.content.Context;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.info.Contents;

import java.io.File;
import java.util.HashMap;

/**
 * 类说明：我的
 */
public class MyModel extends BaseModel {
    public MyModel(Context mContext) {
        super(mContext);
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
        exectPost(code, url, map, null);

    }


    /**
     * 用户信息
     *
     * @param code
     */
    public void getUserInfo(int code) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.POST_QUERY_USER_INFO;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        // Only the token header is sent; the body map is null.
        exectPost(code, url, null, header);

    }

    /**
     * 修改用户信息信息
     *
     * @param code
     */
    public void uodateUserInfo(int code, String key, String value) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.POST_UPDATE_USER_INFO;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);
        HashMap<String, String> map = new HashMap<>();
        // Each call sends exactly one field, named by key, so changing two fields takes two
        // requests.
        map.put(key, value);
        exectPost(code, url, map, header);

    }

    /**
     * 上传头像
     *
     * @param code
     */
    public void uodateHeadImage(int code, String path) {
        String token = (String) SharedPreferencesUtils.getParam("token", "");
        String url = Contents.POST_UPLOAD_FILE;
        HashMap<String, String> header = new HashMap<>();
        header.put("token", token);

        HashMap<String, File> photoFile = new HashMap<>();
        // new File only wraps the path and does not check that the file exists; it is sent under
        // the part name "key", with no other form fields.
        photoFile.put("key", new File(path));

        exectUpFile(code, url, null, header, photoFile);

    }

}
