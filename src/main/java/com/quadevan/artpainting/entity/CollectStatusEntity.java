/*
 * Holds a reply with only a string result state and a message, and no data.
 */
package com.quadevan.artpainting.entity;

public class CollectStatusEntity {

    private String resultState;
    private String msg;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }
}
