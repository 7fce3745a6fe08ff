/*
 * Holds a reply whose data pairs a vipEndTime string with one course record, which carries text
 * fields, two counters and two prices. Every field is private and has only a getter, so values can
 * only arrive by reflective filling and are not changed through this class.
 */
package com.quadevan.artpainting.entity;

public class ClassInfoEntity {

    /**
     * resultState is a String here, while MsgCodeEntity, MsgTimeEntity and RegisterEntity declare
     * it int, so success checks depend on which class is read.
     */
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
         * The time stays a raw string, and nothing here parses it or compares it with the current
         * time.
         */
        private String vipEndTime;
        /**
         * This is null if the reply has no course, so chained getters need a null check first.
         */
        private CourseBean course;

        public String getVipEndTime() {
            return vipEndTime;
        }

        public CourseBean getCourse() {
            return course;
        }

        public static class CourseBean {

            private String id;
            private String courseName;
            private String img;
            private String courseIntro;
            private String teacherIntro;
            private String coach;
            private String description;
            private String teacherName;
            private String indentId;
            private String payTime;
            /**
             * isCollect is a String, not a boolean, so callers must compare its text.
             */
            private String isCollect;
            private String typeOneId;
            private String typeTwoId;
            private String typeOneName;
            private String typeTwoName;
            /**
             * itemNum and indentNum are ints that stay 0 when the reply leaves them out.
             */
            private int itemNum;
            private int indentNum;
            /**
             * The prices are doubles here, while DownloadCacheEntity holds priceCommon and
             * priceVip as Strings, so copying between the two needs a conversion.
             */
            private double priceCommon;
            private double priceVip;

            public String getId() {
                return id;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getImg() {
                return img;
            }

            public String getCourseIntro() {
                return courseIntro;
            }

            public String getTeacherIntro() {
                return teacherIntro;
            }

            public String getCoach() {
                return coach;
            }

            public String getDescription() {
                return description;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getIndentId() {
                return indentId;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getIsCollect() {
                return isCollect;
            }

            public String getTypeOneId() {
                return typeOneId;
            }

            public String getTypeTwoId() {
                return typeTwoId;
            }

            public String getTypeOneName() {
                return typeOneName;
            }

            public String getTypeTwoName() {
                return typeTwoName;
            }

            public int getItemNum() {
                return itemNum;
            }

            public int getIndentNum() {
                return indentNum;
            }

            public double getPriceCommon() {
                return priceCommon;
            }

            public double getPriceVip() {
                return priceVip;
            }
        }
    }
}
