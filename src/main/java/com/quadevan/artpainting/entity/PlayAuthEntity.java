/*
 * Holds a reply nested three levels deep: data holds a playAuth object, which in turn holds a
 * playAuth string and a title.
 */
package com.quadevan.artpainting.entity;

public class PlayAuthEntity {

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

        private PlayAuthBean playAuth;

        public PlayAuthBean getPlayAuth() {
            return playAuth;
        }

        public static class PlayAuthBean {

            private String playAuth;
            private String title;

            /**
             * Reaching this string takes getData().getPlayAuth().getPlayAuth(). If any level is
             * missing, that getter returns null and the next call throws NullPointerException.
             */
            public String getPlayAuth() {
                return playAuth;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
