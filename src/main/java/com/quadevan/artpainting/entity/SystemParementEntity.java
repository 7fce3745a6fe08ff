/*
 * Holds an answer whose data is a plain list of entries, each with one codeValue string, next to
 * the status string and message; an absent data stays null.
 */
package com.quadevan.artpainting.entity;

import java.util.List;

public class SystemParementEntity {

    private String resultState;
    private String msg;
    private List<DataBean> data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String codeValue;

        public String getCodeValue() {
            return codeValue;
        }
    }
}
