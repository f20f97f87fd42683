/*
 * Holds the chat target taken from a page's makechat request: an event name, the chat id, the
 * partner's uid, name and avatar, and an optional params record with a product's image, id, title
 * and price range. All values, ids included, are strings, and nothing here parses or checks them.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * The "info" of the page's makechat message: whom to chat with and, for a product page, the
 * product to show in the chat.
 */
public class HXchat_goodsBean {

    /**
     * prodetail, orderdetail, auctionprodetail, auctiondetail or csorderdetail.
     */
    private String eventname;
    /**
     * chatid and uid are separate strings; nothing here requires them to match.
     */
    private String chatid;
    private String uid;
    private String username;
    private String avatar;
    /**
     * Null until set, so code handling events that carry no product must check it before use.
     */
    private ParamsBean params;

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private String img;
        /**
         * A string here, unlike the int pid of the product beans, so it must be parsed before
         * comparing it with them.
         */
        private String pid;
        private String title;
        private String priceRange;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPriceRange() {
            return priceRange;
        }

        public void setPriceRange(String priceRange) {
            this.priceRange = priceRange;
        }
    }
}
