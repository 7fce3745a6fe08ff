/*
 * Holds an upload answer: a status string, a message, and data as a single string rather than a
 * nested object.
 */
package com.quadevan.artpainting.entity;

public class UpdateFileEntity {

    private String resultState;
    private String msg;
    private String data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
