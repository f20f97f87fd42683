/*
 * Holds one page of shop goods: a total count, a date string and the items on this page, each a
 * product with its id, title, price text, image and link. Every value is a plain mutable field
 * with no checks, so unset numbers read 0, unset strings and the list read null, and the tick flag
 * reads false.
 */
package com.brameria.intelligentCommunity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the goods a chat partner's shop offers to send (product/getUserBrowseTrack.do).
 */
public class BrowseBean {
    /**
     * Kept apart from the list; nothing here keeps this count equal to the list's size.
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
     * Items implement Serializable but declare no serialVersionUID, so the default one is computed
     * from the class shape and changes whenever fields are added or removed.
     */
    public static class ListBean implements Serializable {
        private int pid;
        private String title;
        private String price;
        private String topImg;
        private String linkUrl;
        /** Ticked in the picker; not sent by the server. */
        private boolean ischeck;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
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

        public String getTopImg() {
            return topImg;
        }

        public void setTopImg(String topImg) {
            this.topImg = topImg;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        /**
         * Starts false for every new item; only setischeck changes it.
         */
        public boolean getischeck() {
            return ischeck;
        }

        public void setischeck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
