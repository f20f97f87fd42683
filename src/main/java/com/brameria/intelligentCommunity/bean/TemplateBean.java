/*
 * Holds three template ids and a link URL as plain fields with getters and setters.
 */
package com.brameria.intelligentCommunity.bean;

public class TemplateBean {


    /**
     * The three template ids are ints, so an id that was never set reads 0.
     */
    private int headTemplateId;
    private int navigationTemplateId;
    private int homeTemplateId;
    /**
     * linkUrl reads null until setLinkUrl is called; the setter stores the string without checking
     * its form.
     */
    private String linkUrl;

    public int getHeadTemplateId() {
        return headTemplateId;
    }

    public void setHeadTemplateId(int headTemplateId) {
        this.headTemplateId = headTemplateId;
    }

    public int getNavigationTemplateId() {
        return navigationTemplateId;
    }

    public void setNavigationTemplateId(int navigationTemplateId) {
        this.navigationTemplateId = navigationTemplateId;
    }

    public int getHomeTemplateId() {
        return homeTemplateId;
    }

    public void setHomeTemplateId(int homeTemplateId) {
        this.homeTemplateId = homeTemplateId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
