/*
 * Holds a page of orders: a total count, a date string and order entries, each with a numeric id,
 * order number, creation date, link, status code and the products it contains. Entries and their
 * products are Serializable, but the page wrapper is not. Fields are plain and unchecked, so the
 * product list and the strings read null until set.
 */
package com.brameria.intelligentCommunity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the orders between the user and a chat partner's shop (order/listByHxAccount.do).
 */
public class OrderListBean {
    /**
     * Independent of the list's size; nothing here keeps the two equal.
     */
    private int totalRecord;
    private String date;
    private List<ListBean> list;

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * No serialVersionUID is declared, so the default one changes whenever fields change and
     * entries serialized before such a change no longer read back.
     */
    public static class ListBean implements Serializable {
        /**
         * A long, so ids beyond the int range still fit; orderNum is kept apart as a string.
         */
        private long orderid;
        private String orderNum;
        private String createDate;
        private String linkUrl;
        /** 0 unpaid, 1 to ship, 2 to receive, 3 done, 4 closed. */
        private int orderStatus;
        private List<ProductsBean> products;

        public long getOrderid() {
            return orderid;
        }

        public void setOrderid(long orderid) {
            this.orderid = orderid;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        /**
         * Takes any int; values outside 0 to 4 are stored as given.
         */
        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        /**
         * Price is text as set; these products carry no id, so they can't be matched to the
         * product beans by pid.
         */
        public static class ProductsBean implements Serializable {
            private String img;
            private String title;
            private String price;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
