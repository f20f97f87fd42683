/*
 * Holds the agreement pages of a reply, each ListBean pairing an int type with a url string;
 * nothing here checks that each type appears once, so a lookup by type must handle none or several
 * matches.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of agreeList: the agreement pages, one per type (1 user agreement, 2 privacy policy).
 */
public class AgreeListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int type;
        private String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
