/*
 * Holds the recent searches as a list of entries that each wrap one content string.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of searchList: the recent searches shown as tags.
 */
public class PreSearchBean {

    private List<SoftTextBean> softText;

    public List<SoftTextBean> getSoftText() {
        return softText;
    }

    public void setSoftText(List<SoftTextBean> softText) {
        this.softText = softText;
    }

    /**
     * Wraps a single string instead of using List<String>, so callers read getContent from each
     * entry; the outer list is null until set.
     */
    public static class SoftTextBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
