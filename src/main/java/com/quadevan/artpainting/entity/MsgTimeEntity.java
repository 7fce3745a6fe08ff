/*
 * Holds a reply with an int result state and a message, where data is a plain string rather than a
 * nested object.
 */
package com.quadevan.artpainting.entity;

public class MsgTimeEntity {

    private int resultState;
    private String msg;
    private String data;

    public int getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
