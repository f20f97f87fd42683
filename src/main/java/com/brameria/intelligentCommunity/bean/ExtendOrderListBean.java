/*
 * Holds a page of promotion orders: a date string, a total count and the orders on the page. Each
 * order carries buyer name, image, amount, order number, status text and numeric status, time,
 * quantity, remark, spec, title and a nested promoter record with its own remark and user type. No
 * class here is Serializable and nothing is validated, so unset fields stay null or 0.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of orderList (promotion orders).
 */
public class ExtendOrderListBean {

    private String date;
    /**
     * Separate from the list's size; nothing here keeps the two in step.
     */
    private int totalRecord;
    private List<ListBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String buyerName;
        private String img;
        /**
         * money and quantity are strings, so arithmetic on them needs parsing first and can fail
         * on empty or non-numeric text.
         */
        private String money;
        private String orderNum;
        /**
         * orderStatusText and status are set independently; nothing here keeps the text matching
         * the number.
         */
        private String orderStatusText;
        private String orderTime;
        private String quantity;
        /**
         * The order's own remark, distinct from promoterInfo's remark; the two fields are not
         * linked.
         */
        private String remark;
        private String spec;
        private String title;
        private int status;
        /**
         * Null until set, so callers must check it before reading its remark or userType.
         */
        private PromoterInfoBean promoterInfo;

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public void setOrderStatusText(String orderStatusText) {
            this.orderStatusText = orderStatusText;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public PromoterInfoBean getPromoterInfo() {
            return promoterInfo;
        }

        public void setPromoterInfo(PromoterInfoBean promoterInfo) {
            this.promoterInfo = promoterInfo;
        }

        /**
         * Has the same remark and userType fields as PromoterListBean.ListBean, minus userName,
         * but is a separate class, so values move between them only by copying each field.
         */
        public static class PromoterInfoBean {
            private String remark;
            /**
             * A raw integer code with no meaning defined here.
             */
            private int userType;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }
        }
    }
}
