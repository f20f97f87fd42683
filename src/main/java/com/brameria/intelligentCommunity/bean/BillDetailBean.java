/*
 * Wraps one bill under bean, mirroring the reply's nesting, with the same title, subtitle, money,
 * date and assetType fields a row of BillListBean has, plus an order number and a promoter block.
 * Nothing is converted: money and createDate stay the strings the reply sent.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of billDetail: one wallet bill.
 */
public class BillDetailBean {

    private BeanBean bean;

    public BeanBean getBean() {
        return bean;
    }

    public void setBean(BeanBean bean) {
        this.bean = bean;
    }

    public static class BeanBean {
        private int assetType;
        private String createDate;
        /**
         * A String rather than a number, so an amount like "12.30" keeps its trailing zero;
         * arithmetic needs an explicit parse such as new BigDecimal(money).
         */
        private String money;
        private String orderNum;
        private String subTitle;
        private String title;
        /**
         * Null whenever the reply left this block out or it was never set, so read remark and
         * userType only after a null check.
         */
        private PromoterInfoBean promoterInfo;

        public int getAssetType() {
            return assetType;
        }

        public void setAssetType(int assetType) {
            this.assetType = assetType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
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

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public PromoterInfoBean getPromoterInfo() {
            return promoterInfo;
        }

        public void setPromoterInfo(PromoterInfoBean promoterInfo) {
            this.promoterInfo = promoterInfo;
        }

        /**
         * A remark text and an int userType; the meaning of the userType values is not fixed
         * anywhere in this class.
         */
        public static class PromoterInfoBean {
            private String remark;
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
