package com.brameria.intelligentCommunity.bean;

/**
 * Reply of searchList: the search box's hint text.
 */
public class PreSearchBean {

    private SoftTextBean softText;

    public SoftTextBean getSoftText() {
        return softText;
    }

    public void setSoftText(SoftTextBean softText) {
        this.softText = softText;
    }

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
