/*
 * Holds one notice entry with price, title, image, post time and a participant count, and has no
 * logic beyond toString.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class Notice implements Serializable {

    public int     id;
    public int     batch;
    public double newprice;
    public String  postTime;
    public String  title;
    public int     type;
    public int     count;    //参与的人数
    public String  imgUrl;
    @Override
    public String toString() {
        // imgUrl is printed third, out of declaration order; every field appears in the text.
        return "Notice [id=" + id + ", batch=" + batch + ", imgUrl=" + imgUrl + ", newprice=" + newprice + ", postTime=" + postTime
                + ", title=" + title + ", type=" + type + ", count=" + count + "]";
    }

}
