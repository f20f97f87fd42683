/*
 * Stores one updatecontent string that reads null until setUpdatecontent is called.
 */
package com.brameria.intelligentCommunity.bean;

public class UpBean {


    private String updatecontent;

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }
}
