/*
 * Holds one ranking row with sum kept as text; toString prints uid, imgUrl, sum, vName, mobile and
 * rownum but leaves out level and username.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 用于 商家排行榜 列表的实体类
 */
public class RankingList implements Serializable {
    public int uid;
    public String imgUrl;
    public String sum;
    public String vName;
    public String mobile;
    public int level;
    public String username;
    public int rownum;

    @Override
    public String toString() {
        return "RankingList{" + "uid=" + uid + ", imgUrl='" + imgUrl + '\'' + ", sum='" + sum + '\'' + ", vName='" + vName + '\'' + ", mobile='" + mobile + '\'' + ", rownum=" + rownum + '}';
    }


}
