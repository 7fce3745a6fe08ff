/*
 * Holds a reply whose data is a list of entries, each with an id, name, courseId, video, sort
 * number and check flag.
 */
package com.quadevan.artpainting.entity;

import java.util.List;

public class ClassListEntity {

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

        private List<ListBean> list;

        /**
         * Returns the stored list itself, so changes made to its entries, such as setCheck,
         * persist. It is null if the reply left the list out.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String name;
            private String courseId;
            private String video;
            /**
             * sort is kept as given, and no ordering is applied here.
             */
            private int sort;
            /**
             * check is the only field with a setter, so code can change it after parsing. It
             * starts false unless the reply sets it.
             */
            private boolean check;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getVideo() {
                return video;
            }

            public int getSort() {
                return sort;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
