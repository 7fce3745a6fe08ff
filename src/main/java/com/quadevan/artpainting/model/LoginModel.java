/*
 * Wraps the login, registration, verification-code and password-reset endpoints; none of these
 * methods sends a token header. getMsgCode takes a seed from its caller and combines it with the
 * account and a fixed suffix into an MD5 secret. getSystemTime is the call whose Javadoc describes
 * that rule.
 */
package com.quadevan.artpainting.model;

import android.content.Context;

import com.lorleria.qyuilib.base.app.BaseModel;
import com.lorleria.qyuilib.verify.MD5Utils;
import com.quadevan.artpainting.info.Contents;

import java.util.HashMap;

/**
 * 类说明：登录模块
 */
public class LoginModel extends BaseModel {
    public LoginModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获得系统时间
     * (加密规则(md5(account+加密种子+'learnArt')))
     *
     * @param code
     */
    public void getSystemTime(int code, String account) {
        String url = Contents.GET_SYSTEM_TIME;
        HashMap<String, String> header = new HashMap<>();
        // "Connection: close" asks the server to drop the HTTP connection after this reply instead
        // of keeping it open; getMsgCode sends the same header.
        header.put("Connection", "close");
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", account);
        exectGet(code, url, map, header);
    }

    /**
     * 发送登录/注册验证码
     *
     * @param code
     * @param account
     * @param msgSeed
     * @param type
     */
    public void getMsgCode(int code, String account, String msgSeed, String type) {
        // This is plain string concatenation in the order account, seed, "learnArt": account "a"
        // with seed "b" hashes the string "ablearnArt".
        String secret = MD5Utils.MD5(account + msgSeed + "learnArt");
        String url = Contents.GET_MSG_CODE;
        HashMap<String, String> header = new HashMap<>();
        header.put("Connection", "close");
        HashMap<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("secret", secret);
        map.put("type", type);
        exectGet(code, url, map, header);
    }

    /**
     * 用户注册
     *
     * @param code
     */
    public void register(int code, HashMap<String, String> map) {

        String url = Contents.POST_REGISTER;
        // The caller builds the whole registration map, so its keys are not fixed here.
        exectPost(code, url, map, null);
    }


    /**
     * 登录
     *
     * @param code
     * @param name
     * @param pwd
     */
    public void login(int code, String name, String pwd) {
        String url = Contents.POST_LOGIN;
        HashMap<String, String> map = new HashMap<>();
        map.put("account", name);
        map.put("password", pwd);
        exectPost(code, url, map, null);
    }

    /**
     * 重置密码
     *
     * @param code
     * @param account
     * @param pwd
     * @param msgCode
     */
    public void updataUserPwd(int code, String account, String pwd, String msgCode) {
        String url = Contents.POST_UPDATA_PWD;
        HashMap<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", pwd);
        // The account, the new password and the SMS code go together in one POST, with no token.
        map.put("msgCode", msgCode);
        exectPost(code, url, map, null);
    }
}
