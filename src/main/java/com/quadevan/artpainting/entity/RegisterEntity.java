/*
 * Holds a reply with an int result state, a message, and data that wraps one user record of
 * eighteen String fields, ranging from id and account to token, inviteCode and the VIP start and
 * end times. Every field has only a getter.
 */
package com.quadevan.artpainting.entity;

public class RegisterEntity {

    /**
     * resultState is an int here but a String in classes such as ClassInfoEntity, so the success
     * check must match each class's type.
     */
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

        /**
         * user is null if the reply has no user, so chained getters need a null check first.
         */
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            private String id;
            private String account;
            private String password;
            /**
             * roleIds is one String, and nothing here splits it into parts.
             */
            private String roleIds;
            private String roleName;
            private String userType;
            private String nickname;
            private String headImg;
            private String sex;
            /**
             * birthday is an unparsed string.
             */
            private String birthday;
            /**
             * balance is a String, so arithmetic needs parsing first. Double.parseDouble throws on
             * null or non-numeric text.
             */
            private String balance;
            private String token;
            private String state;
            private String linkPhone;
            private String qqNum;
            private String inviteCode;
            /**
             * Both VIP times are raw strings, like vipEndTime in ClassInfoEntity, and nothing here
             * compares them with the current time.
             */
            private String vipStartTime;
            private String vipEndTime;

            public String getId() {
                return id;
            }

            public String getAccount() {
                return account;
            }

            public String getPassword() {
                return password;
            }

            public String getRoleIds() {
                return roleIds;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getUserType() {
                return userType;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getBalance() {
                return balance;
            }

            public String getToken() {
                return token;
            }

            public String getState() {
                return state;
            }

            public String getLinkPhone() {
                return linkPhone;
            }

            public String getQqNum() {
                return qqNum;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public String getVipStartTime() {
                return vipStartTime;
            }

            public String getVipEndTime() {
                return vipEndTime;
            }
        }
    }
}
