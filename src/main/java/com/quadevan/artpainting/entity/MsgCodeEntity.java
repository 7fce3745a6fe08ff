/*
 * Holds a reply with an int result state, a message and data whose only value is an int isExist,
 * which is 0 when the reply leaves it out.
 */
package com.quadevan.artpainting.entity;

public class MsgCodeEntity {

    private int resultState;
    private String msg;
    private DataBean data;

    public int getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int isExist;

        public int getIsExist() {
            return isExist;
        }
    }
}
