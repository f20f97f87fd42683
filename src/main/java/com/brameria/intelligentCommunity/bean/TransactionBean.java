/*
 * Holds one page of a message list: its entries, the total count of records and a date string from
 * the reply. totalRecord counts records rather than pages, and nothing here compares it with the
 * size of list.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of messageList: one page of messages of a type.
 */
public class TransactionBean {

    /**
     * date is kept as the server's text, with no parsing done here.
     */
    private String date;
    /**
     * totalRecord is an int, so a reply without it reads as 0.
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
        /**
         * businessId and jumpUrl are plain strings, and nothing here decides which one a tap uses.
         */
        private String businessId;
        private String jumpUrl;
        private String title;
        private String content;
        private String img;
        /**
         * createDate belongs to one entry and is text as sent, separate from the page-level date.
         */
        private String createDate;

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
