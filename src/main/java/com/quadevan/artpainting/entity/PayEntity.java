/*
 * Holds a reply: a string result state, a message, and data with an id and a payParams string.
 * There are no setters or constructor, so the fields can only be set reflectively.
 */
package com.quadevan.artpainting.entity;

public class PayEntity {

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
        private String payParams;

        public String getId() {
            return id;
        }

        public String getPayParams() {
            return payParams;
        }
    }
}
