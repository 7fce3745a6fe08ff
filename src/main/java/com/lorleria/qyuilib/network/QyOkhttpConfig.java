/*
 * Holds the mutable settings that the network layer reads: timeouts, cache use and lifetime, the
 * status code that ends a session, the exit broadcast action, the single-login switch, default
 * headers and the SSL file name. One instance is kept statically by QyOkhttp and changed through
 * QyOkhttpUtil's QyOkinit overloads; some fields are read only when the client is built, others on
 * every request.
 */
package com.lorleria.qyuilib.network;

import com.lorleria.qyuilib.util.AppUtil;

import java.util.HashMap;

/**
 * 联网配置文件
 */

public class QyOkhttpConfig {
    /**
     * In seconds; applied equally to the connect, read and write timeouts.
     */
    private int timeOut=20;//连接超时时间
    /**
     * In seconds; used as the request's maxStale when isCache is on.
     */
    private int cacheTime=60;//缓存时间
    /**
     * Read both when the client is built (to install the disk cache) and for each GET (to add
     * cache control).
     */
    private boolean isCache=false;//是否启用缓存的宏
    /**
     * A response with exactly this status triggers the exit broadcast path instead of the plain
     * failure path.
     */
    private int errorCode=401;//触发退出广播的错误码
    /**
     * Computed when this object is created, by appending ".exit" to the app package name.
     */
    private String EXIT_INTENT_ACTION= AppUtil.getAppPackageName()+".exit";//退出广播action
    private boolean isSingleLogin=true;//是否启用单点登录

    /**
     * Added to every GET and POST after the caller's own headers; null means none.
     */
    private HashMap<String,String> qyHeader;//请求头部的Map

    /**
     * When null or empty, no custom SSL factory is set and the client's default is used.
     */
    private  String sslName;//SSL证书文件名称

    /**
     * 24*60 = 1440, in units not defined in this class.
     */
    private int fileTimeOut=24*60;//文件请求超时

    public String getSslName() {
        return sslName;
    }

    public void setSslName(String sslName) {
        this.sslName = sslName;
    }

    public int getTimeOut() {return timeOut;}

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getEXIT_INTENT_ACTION() {
        return EXIT_INTENT_ACTION;
    }

    public void setEXIT_INTENT_ACTION(String EXIT_INTENT_ACTION) {
        this.EXIT_INTENT_ACTION = EXIT_INTENT_ACTION;
    }

    public HashMap<String, String> getQyHeader() {
        return qyHeader;
    }

    public void setQyHeader(HashMap<String, String> qyHeader) {
        this.qyHeader = qyHeader;
    }

    public boolean isSingleLogin() {
        return isSingleLogin;
    }

    public void setSingleLogin(boolean singleLogin) {
        isSingleLogin = singleLogin;
    }

    public int getFileTimeOut() {
        return fileTimeOut;
    }

    public void setFileTimeOut(int fileTimeOut) {
        this.fileTimeOut = fileTimeOut;
    }

    @Override
    public String toString() {
        return "QyOkhttpConfig{" +
                "timeOut=" + timeOut +
                ", cacheTime=" + cacheTime +
                ", isCache=" + isCache +
                ", errorCode=" + errorCode +
                ", EXIT_INTENT_ACTION='" + EXIT_INTENT_ACTION + '\'' +
                ", qyHeader=" + qyHeader +
                ", isSingleLogin=" + isSingleLogin +
                ", sslName='" + sslName + '\'' +
                ", fileTimeOut=" + fileTimeOut +
                '}';
    }
}
