/*
 * Holds one paged search answer: a status string and message, then data with a page count and a
 * list of course rows, each with string fields and two int counts. The classes have getters only
 * and no constructors, so their fields hold just what a reflective mapper writes in. Absent
 * strings and objects stay null, and absent ints stay 0.
 */
package com.quadevan.artpainting.entity;

import java.util.List;

public class SeacrchEntity {

    private String resultState;
    private String msg;
    /**
     * Null when the answer carries no data, so check it before calling getData().getList().
     */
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

        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String img;
            private String courseName;
            private String description;
            private String teacherName;
            private int itemNum;
            private int indentNum;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getDescription() {
                return description;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public int getItemNum() {
                return itemNum;
            }

            public int getIndentNum() {
                return indentNum;
            }
        }
    }
}
