/*
 * Holds one reply that bundles several sections: three message counters and five lists, each with
 * its own bean type. ListMapBean and ListAdvertisCenterBean have the same three fields. TopsBean
 * and AddressOneListBean describe courses by courseId, and ListRecommendsBean refers to a
 * typeOneId. Every field has only a getter, and lists are returned as stored, so any section
 * missing from the reply reads as null.
 */
package com.quadevan.artpainting.entity;

import java.util.List;

public class HomeDateEntity {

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
         * Each counter is an independent int that stays 0 when missing. No relation between the
         * three is computed or enforced here.
         */
        private int messageNum;
        private int messageNumed;
        private int noticeMessageNum;
        /**
         * listMap and listAdvertisCenter have identical fields but different classes, so code
         * written for one cannot take the other without converting.
         */
        private List<ListMapBean> listMap;
        private List<ListAdvertisCenterBean> listAdvertisCenter;
        private List<TopsBean> tops;
        /**
         * This list nests: each group holds its own list of courses, so walking it takes two
         * loops, and either level can be null.
         */
        private List<RecommendsCourseGroupBean> recommendsCourseGroup;
        private List<ListRecommendsBean> listRecommends;

        public int getMessageNum() {
            return messageNum;
        }

        public int getMessageNumed() {
            return messageNumed;
        }

        public int getNoticeMessageNum() {
            return noticeMessageNum;
        }

        public List<ListMapBean> getListMap() {
            return listMap;
        }

        public List<ListAdvertisCenterBean> getListAdvertisCenter() {
            return listAdvertisCenter;
        }

        public List<TopsBean> getTops() {
            return tops;
        }

        public List<RecommendsCourseGroupBean> getRecommendsCourseGroup() {
            return recommendsCourseGroup;
        }

        public List<ListRecommendsBean> getListRecommends() {
            return listRecommends;
        }

        /**
         * skipWay is a String, and this class gives no meaning to its values or to how it combines
         * with content.
         */
        public static class ListMapBean {

            private String skipWay;
            private String content;
            private String img;

            public String getSkipWay() {
                return skipWay;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }
        }

        public static class ListAdvertisCenterBean {

            private String skipWay;
            private String content;
            private String img;

            public String getSkipWay() {
                return skipWay;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * This bean has courseId and itemNum but no indentNum, unlike AddressOneListBean. Code
         * shared between the two can rely only on their common fields.
         */
        public static class TopsBean {

            private String content;
            private String img;
            private String courseName;
            private String description;
            private String teacherName;
            private int itemNum;
            private String courseId;

            public String getContent() {
                return content;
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

            public String getCourseId() {
                return courseId;
            }
        }

        /**
         * A group pairs an id and typeName with its own list of courses.
         */
        public static class RecommendsCourseGroupBean {

            private String id;
            private String typeName;
            private List<AddressOneListBean> addressOneList;

            public String getId() {
                return id;
            }

            public String getTypeName() {
                return typeName;
            }

            public List<AddressOneListBean> getAddressOneList() {
                return addressOneList;
            }

            /**
             * Has the same course fields as CollectListEntity's entries: img, courseName,
             * description, teacherName, itemNum, indentNum and courseId.
             */
            public static class AddressOneListBean {

                private String img;
                private String courseName;
                private String description;
                private String teacherName;
                private int itemNum;
                private int indentNum;
                private String courseId;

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

                public String getCourseId() {
                    return courseId;
                }
            }
        }

        /**
         * typeOneId has the same name as the category id fields in ClassInfoEntity's course and in
         * DownloadCacheEntity.
         */
        public static class ListRecommendsBean {

            private String icon;
            private String typeName;
            private String typeOneId;

            public String getIcon() {
                return icon;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getTypeOneId() {
                return typeOneId;
            }
        }
    }
}
