package com.brameria.intelligentCommunity.bean;

/**
 * Reply of queryBankInfo / passwordmanage: the wallet page to open.
 */
public class QueryBankInfoBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
