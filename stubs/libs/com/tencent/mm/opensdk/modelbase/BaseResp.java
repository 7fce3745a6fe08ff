// Stands in for the WeChat OpenSDK's BaseResp (com.tencent.mm.opensdk.modelbase.BaseResp): 0 done, -2 cancelled,
// other values failed.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

    public int errCode;

    public BaseResp(int errCode) {
        this.errCode = errCode;
    }
}
