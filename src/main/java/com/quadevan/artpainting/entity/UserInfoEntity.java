/*
 * Holds a single profile answer: a status string and message, then one data object rather than a
 * list. That object has seven strings, including a start and an end time, and three int counts.
 * Getters only, so absent strings stay null and absent counts stay 0.
 */
package com.quadevan.artpainting.entity;

public class UserInfoEntity {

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

        private String headImg;
        private String nickname;
        private String account;
        private String qqNum;
        private String inviteCode;
        /**
         * startTime and endTime are kept as plain strings, so any date parsing is left to the
         * caller.
         */
        private String startTime;
        private String endTime;
        private int messageNum;
        private int messageNumed;
        private int noticeMessageNum;

        public String getHeadImg() {
            return headImg;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAccount() {
            return account;
        }

        public String getQqNum() {
            return qqNum;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getMessageNum() {
            return messageNum;
        }

        public int getMessageNumed() {
            return messageNumed;
        }

        public int getNoticeMessageNum() {
            return noticeMessageNum;
        }
    }
}
