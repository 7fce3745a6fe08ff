/*
 * Static entry point for network calls: it checks connectivity before passing work to QyOkhttp
 * (plain GET/POST) or QyFileOkhttp (download and upload), and it writes settings into the shared
 * QyOkhttpConfig. When the network state is 0, the listener's offline callback runs synchronously
 * and null is returned instead of a Call. The download methods first check file permissions and,
 * if they are missing, request them before starting the transfer.
 */
package com.lorleria.qyuilib.network;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.lorleria.qyuilib.interfaces.FileCallBackLisener;
import com.lorleria.qyuilib.interfaces.NetWorkCallBackLisener;
import com.lorleria.qyuilib.permission.PermissionListener;
import com.lorleria.qyuilib.permission.PermissionUtil;
import com.lorleria.qyuilib.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/***
 * 联网工具类 okhttp
 */

public class QyOkhttpUtil {


    /**
     * 设置配置文件
     * @param timeOut 超时时间
     * @param cacheTime 缓存时长(秒)
     * @param isCache 是否打开缓存
     * @param sslName  SSL证书文件名称
     * @param errorCode 401单点登录
     */
    public static void QyOkinit(int timeOut, int cacheTime, boolean isCache, String sslName,
                                int errorCode, HashMap<String,String> header, boolean isSingle,
                                int fileTimeOut,String updateAction) {

        // Overwrites every setting, including header and exit action with whatever is passed, even
        // null; timeout, SSL and cache changes reach the client only if made before QyOkhttp's
        // first getInstence.
        QyOkhttpConfig initConfit = QyOkhttp.getInitConfit();
        initConfit.setTimeOut(timeOut);
        initConfit.setCacheTime(cacheTime);
        initConfit.setCache(isCache);
        initConfit.setSslName(sslName);
        initConfit.setErrorCode(errorCode);
        initConfit.setQyHeader(header);
        initConfit.setSingleLogin(isSingle);
        initConfit.setEXIT_INTENT_ACTION(updateAction);
        initConfit.setFileTimeOut(fileTimeOut);
    }



    /**
     * Changes only the file timeout and leaves the other settings as they are.
     */
    public static void QyOkinit(int fileTimeOut) {
        QyOkhttpConfig initConfit = QyOkhttp.getInitConfit();
        initConfit.setFileTimeOut(fileTimeOut);
    }
    /**
     * 构建头部文件
     * @param header
     */
    public static void QyOkinit(HashMap<String,String> header) {//构建请求头
        // Replaces the whole header map rather than merging it; passing null removes the default
        // headers.
        QyOkhttpConfig initConfit = QyOkhttp.getInitConfit();
        initConfit.setQyHeader(header);
    }

    /**
     * 设置是否启用单点登录（同一账号不能再其他设备登录）
     * @param isLogin 是否启用单点登录
     * @param updateAction 自定义exit 广播action
     */
    public static void QyOkinit(boolean isLogin,String updateAction) {
        // Sets both values together, so the exit action is replaced even when only single login is
        // meant to change.
        QyOkhttpConfig initConfit = QyOkhttp.getInitConfit();
        initConfit.setSingleLogin(isLogin);
        initConfit.setEXIT_INTENT_ACTION(updateAction);
    }
    /**
     * 设置是否启用单点登录（同一账号不能再其他设备登录）
     * @param header 头部文件
     * @param isLogin 是否启用单点登录
     * @param updateAction 自定义exit 广播action
     */
    public static void QyOkinit(HashMap<String, String> header, boolean isLogin, String updateAction) {//构建请求头
        QyOkhttpConfig initConfit = QyOkhttp.getInitConfit();
        initConfit.setQyHeader(header);
        initConfit.setSingleLogin(isLogin);
        initConfit.setEXIT_INTENT_ACTION(updateAction);
    }


    /**
     * 获取配置文件
     */
    public static QyOkhttpConfig getConfig() {
        // Returns the shared object itself, so changes made through it apply to later requests.
        return QyOkhttp.getInitConfit();
    }

    public static Call exectGet(Context context, String tempurl, HashMap<String, String> parement,
                                HashMap<String, String> header, NetWorkCallBackLisener callBackLisener) {
        // A value of 0 from getNetWorkStates is treated as offline; any other value lets the
        // request go ahead.
        if (NetWorkStatusUtil.getNetWorkStates(context) != 0) {
            return QyOkhttp.getInstence(context).exectGetMathed(tempurl, parement, header, callBackLisener);
        } else {
            // On this path the listener's onNetWorkError runs on the calling thread, unlike the
            // network callbacks, which are posted to the main thread.
            callBackLisener.onNetWorkError();
            return null;
        }
    }

    /**
     * Same offline check as exectGet, then a form POST through the shared client.
     */
    public static Call exectPost(Context context, String tempurl, HashMap<String, String> parement,
                                 HashMap<String, String> header, NetWorkCallBackLisener callBackLisener) {
        if (NetWorkStatusUtil.getNetWorkStates(context) != 0) {
            return  QyOkhttp.getInstence(context).exectPostMathed(tempurl, parement, header, callBackLisener);
        } else {
            callBackLisener.onNetWorkError();
            return null;
        }
    }




    /**
     * Needs PermissionUtil.file_permissions; with them granted it returns the download Call
     * directly, and the file goes to path and fileName.
     */
    public static Call exectDownFileGet(final Context context, final String tempurl, final HashMap<String, String> parement,
                                  final HashMap<String, String> headers, final String path,final String fileName,
                                      final FileCallBackLisener callBackLisener) {
        if (PermissionUtil.hasPermissions(context, PermissionUtil.file_permissions)) {
            if (NetWorkStatusUtil.getNetWorkStates(context) != 0) {
                return
                        QyFileOkhttp.getInstence(context).
                                exectDownGetMathed(tempurl, parement, headers, path, fileName, callBackLisener);
            } else {
                callBackLisener.onNotNetWork();
                return null;
            }
        } else {
            // The one-element array lets the anonymous listener store the Call it creates, since a
            // local variable captured by it must be effectively final.
            final Call[] call = new Call[1];
            call[0] = null;
            // The cast means context must be an Activity whenever the permissions are missing; any
            // other Context throws ClassCastException.
            PermissionUtil.requestPermission((Activity) context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // Connectivity is checked again after the grant, because the state may have
                    // changed while permission was being asked.
                    if (NetWorkStatusUtil.getNetWorkStates(context) != 0) {
                        call[0] = QyFileOkhttp.getInstence(context).
                                exectDownGetMathed(tempurl, parement, headers, path, fileName, callBackLisener);
                    } else {
                        callBackLisener.onNotNetWork();
                    }
                }
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // On denial only a toast is shown; the listener gets no callback.
                    ToastUtils.showToast("请在设置中打开必要权限",Toast.LENGTH_SHORT);
                }
            }, PermissionUtil.file_permissions);
            // Returns whatever call[0] holds when requestPermission returns; if the grant is
            // delivered later, the caller receives null.
            return call[0];
        }
    }


    /**
     * Same permission and connectivity flow as exectDownFileGet, but the download is requested
     * with POST.
     */
    public static Call exectDownFilePost(final Context context, final String tempurl,
                                         final HashMap<String, String> parement,
                                         final HashMap<String, String> headers, final String path,
                                         final String fileName, final FileCallBackLisener callBackLisener) {
        if (PermissionUtil.hasPermissions(context, PermissionUtil.file_permissions)) {
            if (NetWorkStatusUtil.getNetWorkStates(context) != 0) {
                return
                        QyFileOkhttp.getInstence(context).
                                exectDownPostMathed(tempurl, parement, headers, path, fileName, callBackLisener);
            } else {
                callBackLisener.onNotNetWork();
                return null;
            }
        } else {
            // Holds the Call created in the grant callback, in the same way as in the GET variant.
            final Call[] call = new Call[1];
            call[0] = null;
            PermissionUtil.requestPermission((Activity) context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    if (NetWorkStatusUtil.getNetWorkStates(context) != 0) {
                        call[0] = QyFileOkhttp.getInstence(context).
                                exectDownPostMathed(tempurl, parement, headers, path, fileName, callBackLisener);
                    } else {
                        callBackLisener.onNotNetWork();
                    }
                }
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.showToast("请在设置中打开必要权限",Toast.LENGTH_SHORT);
                }
            }, PermissionUtil.file_permissions);
            return call[0];
        }
    }




    /**
     * Unlike the download methods, no permission check is made before uploading; each map entry
     * pairs a key with one file.
     */
    public static Call exectUpFile(Context context, String tempurl, HashMap<String, String> parement,
                             HashMap<String, String> headers, HashMap<String, File> files,
                                   FileCallBackLisener callBackLisener) {
        // When offline, onNotNetwork runs and no Call is made.
        if (NetWorkStatusUtil.getNetWorkStates(context) != 0) {
            return
                    QyFileOkhttp.getInstence(context).
                            exectUpFile(tempurl, parement, headers, files, callBackLisener);
        } else {
            callBackLisener.onNotNetWork();
            return null;
        }
    }

    /**
     * Same as exectUpFile except that each key maps to a list of files.
     */
    public static Call exectUpFiles(Context context, String tempurl, HashMap<String, String> parement,
                              HashMap<String, String> headers,
                              HashMap<String, List<File>> files, FileCallBackLisener callBackLisener) {
        if (NetWorkStatusUtil.getNetWorkStates(context) != 0) {
            return
                    QyFileOkhttp.getInstence(context).
                            exectUpFiles(tempurl, parement, headers, files, callBackLisener);
        } else {
            callBackLisener.onNotNetWork();
            return null;
        }
    }


}
