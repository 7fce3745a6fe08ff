/*
 * Holds a two-level category tree: data lists first-level entries, each with an id, a name and a
 * list of second-level entries that have their own id and name. Unlike the other entities, both
 * levels have setters and a boolean check flag. This lets the same objects be built in code and
 * carry a checked state that callers toggle. check starts false at both levels and is stored on
 * each object separately, so checking a parent leaves its children's flags as they were.
 */
package com.quadevan.artpainting.fragment.main.entity;

import java.util.ArrayList;
import java.util.List;

public class VipClassifyEntity {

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

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private boolean check;
            private String typeOneId;
            private String typeOneName;
            /**
             * Starts as an empty list, so a ListBean made by its constructor returns an empty
             * list, not null, from getSonTypeList. setSonTypeList replaces the list object itself
             * and can put null back.
             */
            private List<SonTypeListBean> sonTypeList = new ArrayList<>();

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public String getTypeOneId() {
                return typeOneId;
            }

            public void setTypeOneId(String typeOneId) {
                this.typeOneId = typeOneId;
            }

            public String getTypeOneName() {
                return typeOneName;
            }

            public void setTypeOneName(String typeOneName) {
                this.typeOneName = typeOneName;
            }

            public List<SonTypeListBean> getSonTypeList() {
                return sonTypeList;
            }

            public void setSonTypeList(List<SonTypeListBean> sonTypeList) {
                this.sonTypeList = sonTypeList;
            }

            public static class SonTypeListBean {

                private boolean check;
                private String typeTwoId;
                private String typeTwoName;

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }

                public String getTypeTwoId() {
                    return typeTwoId;
                }

                public void setTypeTwoId(String typeTwoId) {
                    this.typeTwoId = typeTwoId;
                }

                public String getTypeTwoName() {
                    return typeTwoName;
                }

                public void setTypeTwoName(String typeTwoName) {
                    this.typeTwoName = typeTwoName;
                }
            }
        }
    }
}
