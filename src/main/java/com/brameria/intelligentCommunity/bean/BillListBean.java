/*
 * Holds one page of wallet bills together with the reply's date, in and out totals and a
 * totalRecord count. The totals are the strings the reply sent, not sums computed here: list holds
 * only the rows of this page, so adding up their money fields can give a different figure from
 * totalInMoney.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of billlist: one page of wallet bills with the month's totals.
 */
public class BillListBean {

    private String date;
    private String totalInMoney;
    private String totalOutMoney;
    /**
     * Compare it with the rows loaded so far to tell whether more pages remain; e.g. 45 records at
     * 20 per page arrive as pages of 20, 20 and 5.
     */
    private int totalRecord;
    private List<ListBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalInMoney() {
        return totalInMoney;
    }

    public void setTotalInMoney(String totalInMoney) {
        this.totalInMoney = totalInMoney;
    }

    public String getTotalOutMoney() {
        return totalOutMoney;
    }

    public void setTotalOutMoney(String totalOutMoney) {
        this.totalOutMoney = totalOutMoney;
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
        /**
         * Rows carry an int id that BillDetailBean.BeanBean lacks; the detail identifies itself
         * with orderNum instead.
         */
        private int id;
        private String title;
        private String subTitle;
        private String money;
        private String createDate;
        /**
         * An int whose values are not named in these beans; it mirrors the field of the same name
         * in BillDetailBean.BeanBean.
         */
        private int assetType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getAssetType() {
            return assetType;
        }

        public void setAssetType(int assetType) {
            this.assetType = assetType;
        }
    }
}
