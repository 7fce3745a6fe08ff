/*
 * Holds one paged answer of VIP list rows, each with an id, an image and a price, next to the
 * status string and message.
 */
package com.quadevan.artpainting.entity;

import java.util.List;

public class VipListEntity {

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
            /**
             * price is a double, so a decimal amount such as 0.1 is held only approximately and
             * needs formatting before it is shown.
             */
            private double price;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
