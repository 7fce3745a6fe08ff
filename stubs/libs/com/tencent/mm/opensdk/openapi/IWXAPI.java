// Stands in for the WeChat OpenSDK's IWXAPI (com.tencent.mm.opensdk.openapi.IWXAPI). No WeChat app is here to
// switch to and back from, so sendReq answers the handler it is given, not a wxapi entry activity.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
