/*
 * Holds a paged reply: data has a pages count and a list of entries, each with createTime, title,
 * img and content strings, all read-only through getters.
 */
package com.quadevan.artpainting.entity;

import java.util.List;

public class GongGaoMessageEntity {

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

        /**
         * pages stays 0 and list stays null when the reply leaves them out.
         */
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * createTime is a raw string, and no date parsing or sorting happens here.
             */
            private String createTime;
            private String title;
            private String img;
            private String content;

            public String getCreateTime() {
                return createTime;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
