/*
 * Holds a page of promoters: a date string, a total count and entries with a remark, a user name
 * and an integer user type.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of promoterList: the promoters under the user.
 */
public class PromoterListBean {

    private String date;
    /**
     * Independent of the list's size; nothing here keeps them equal.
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

    /**
     * Shares remark and userType with ExtendOrderListBean's promoter record and adds userName; the
     * classes are separate and not interchangeable.
     */
    public static class ListBean {
        private String remark;
        private String userName;
        /**
         * A raw integer; no values are defined in this class.
         */
        private int userType;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
