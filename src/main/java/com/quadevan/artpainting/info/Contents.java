/*
 * Holds the base server address and the endpoint URLs built from it by string concatenation, read
 * elsewhere as static constants.
 */
package com.quadevan.artpainting.info;

public class Contents {

    /**
     * Read once when the class loads, from the system property artpainting.service.ip or else the
     * built-in default. Every endpoint below is fixed from this value during class initialisation,
     * so setting the property afterwards changes nothing. The value must end with a slash because
     * the paths are appended without one.
     */
    public static final String SERVICE_IP = System.getProperty("artpainting.service.ip", "http://203.0.113.10:8080/learnArt/");

    /**
     * Not derived from SERVICE_IP, so it stays the same when the property overrides the server.
     */
    public static final String SHARED_URL = "http://app.share-host.example/share.html";



    /**
     * Each endpoint is SERVICE_IP followed by a relative path, so with the default base POST_LOGIN
     * is that base followed by app/userApi/login.do. The suffix varies between paths: .do here and
     * .app for most others.
     */
    public static final String POST_LOGIN = SERVICE_IP + "app/userApi/login.do";

    public static final String POST_REGISTER = SERVICE_IP + "app/userApi/register.app";

    public static final String POST_HOME_PAGE = SERVICE_IP + "app/userApi/findHome.app";

    public static final String POST_UPDATE_USER_INFO = SERVICE_IP + "app/userApi/auth/updateUserInfo.app";

    /**
     * Resolves to the same URL as POST_USER_INFO.
     */
    public static final String POST_QUERY_USER_INFO = SERVICE_IP + "app/userApi/auth/findUserInfo.app";

    public static final String POST_QUERY_CLASS_LIST = SERVICE_IP + "app/courseApi/findEntityListApp.app";

    public static final String GET_SYSTEM_TIME = SERVICE_IP + "app/userApi/getCurSysTimestamp.do";

    /**
     * This path, like GET_DOWN_AUTH and POST_UPLOAD_FILE, sits directly under the base without the
     * app/ prefix.
     */
    public static final String GET_PLAY_AUTH = SERVICE_IP + "commonApi/getPlayAuth.app";

    public static final String GET_MSG_CODE = SERVICE_IP + "app/userApi/getMsgCode.do";

    public static final String UPDATA_APP = SERVICE_IP + "app/codeApi/checkUpdate.app";

    public static final String GET_SYSLTE_MESSAGE = SERVICE_IP + "app/messageLogApi/auth/findUserMessageList.app";

    public static final String CLASS_INFO = SERVICE_IP + "app/courseApi/findEntityByIdApp.app";

    public static final String GET_SYSTEM_PARMENT = SERVICE_IP + "app/codeApi/findCode.app";

    public static final String GET_QUER_TYPE_LIST = SERVICE_IP + "app/courseApi/findEntityTypeListApp.app";

    public static final String GET_QUER_CALLEL_LIST = SERVICE_IP + "app/userCollectApi/auth/findEntityListApp.app";

    public static final String GET_STATUS_LIST = SERVICE_IP + "app/learnLogApi/auth/findEntityListApp.app";

    public static final String DELTE_ORDER = SERVICE_IP + "app/indentApi/auth/deleteEntityWeb.app";

    public static final String BAY_CLASS = SERVICE_IP + "app/indentApi/auth/changeEntitApp.app";

    public static final String GET_INDENT_LIST = SERVICE_IP + "app/indentApi/auth/findEntityListApp.app";

    public static final String CLASS_MULU = SERVICE_IP + "app/courseItemApi/findEntityListApp.app";

    public static final String POST_UPDATA_PWD = SERVICE_IP + "app/userApi/updatePwd.app";

    public static final String POST_USER_INFO = SERVICE_IP + "app/userApi/auth/findUserInfo.app";

    public static final String SAVE_XUEXI_LOG = SERVICE_IP + "app/learnLogApi/auth/changeEntitApp.app";

    public static final String MODITY_COLLE_STATUS = SERVICE_IP + "app/userCollectApi/auth/changeEntitApp.app";

    public static final String DELTE_STATUS_LOG = SERVICE_IP + "app/learnLogApi/auth/deleteEntityWeb.app";

    public static final String GET_DOWN_AUTH = SERVICE_IP + "commonApi/getSTSDownLoadInfo.app";

    public static final String POST_UPLOAD_FILE = SERVICE_IP + "commonApi/updateFile.app";

    public static final String GET_GONGGAO_LIST = SERVICE_IP + "app/noticeApi/auth/findUserNoticeMessageList.app";

    public static final String  GET_VIP_LIST = SERVICE_IP + "app/vipApi/findEntityListApp.app";

    public static final String BAY_VIP = SERVICE_IP + "app/vipLogApi/auth/changeEntitApp.app";

    /**
     * Shares the vipLogApi path segment with BAY_VIP but ends in a different action.
     */
    public static final String OERDER_CLOSE = SERVICE_IP + "app/vipLogApi/auth/deleteExceptionEntitApp.app";


}
