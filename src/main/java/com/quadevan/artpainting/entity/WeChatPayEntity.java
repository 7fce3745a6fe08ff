/*
 * Holds a WeChat payment answer: a status and message, then data with an id and a payParams
 * object. The seven params fields match the keys that WXPay.doPay reads from its pay JSON.
 */
package com.quadevan.artpainting.entity;

import com.google.gson.annotations.SerializedName;

public class WeChatPayEntity {

    private String resultState;
    private String msg;
    private DataBean data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private PayParamsBean payParams;

        public String getId() {
            return id;
        }

        public PayParamsBean getPayParams() {
            return payParams;
        }

        public static class PayParamsBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * package is a Java keyword, so the field is named packageX and Gson maps the JSON key
             * package onto it.
             */
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }
        }
    }
}
