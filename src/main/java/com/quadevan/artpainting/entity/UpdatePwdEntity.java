/*
 * Holds a status and message, with resultState an int rather than a String as in the other
 * entities; when absent it reads 0.
 */
package com.quadevan.artpainting.entity;

public class UpdatePwdEntity {

    private int resultState;
    private String msg;

    public int getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }
}
