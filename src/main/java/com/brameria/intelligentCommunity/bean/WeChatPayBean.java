/*
 * Holds the signed pay values exactly as the server returns them. timestamp is a String rather
 * than a number. Nothing here checks or re-signs anything, so each field is passed on as received.
 */
package com.brameria.intelligentCommunity.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of weChatlogin (/wx/pay.do): the WeChat Pay request.
 */
public class WeChatPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * package is a Java keyword and cannot name a field, so Gson's SerializedName maps the JSON
     * key package onto packageX. The annotation, not the field name, fixes the key, so it has to
     * stay if the field is renamed.
     */
    @SerializedName("package")
    private String packageX;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }
}
