/*
 * Holds one nearby shop listing as public fields. Location is kept as latitude and longitude
 * doubles, and the minimum send amount is a double. Service hours are strings, next to payment
 * type, status and whether the user follows the shop. selected is a boxed Boolean that starts
 * false. toString prints every field except selected.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class NearbyShop implements Serializable {

    public String asmian;

    public String addTime;

    public String address;

    public String authInfo;

    public int count;

    public String describes;

    /**
     * Distance arrives as a string, separate from lat and lng, so ordering shops by it needs
     * parsing.
     */
    public String distance;

    public String img;

    public double lat;

    public double lng;

    public int mid;

    public double minSendMoney;

    public String name;

    public int payType;

    public String phone;

    public String sendDesribe;

    public String serviceArea;

    public String serviceOntime;

    public String serviceStoptime;

    public int sid;

    /** 0--平常 1--三代会*/
    public int status;

    public int timeCost;

    public String type;

    public int vid;

    public int couponed;

    /** 删除操作需要使用到 */
    public Boolean selected = false;

    /** 判断用户是否已经关注商铺 0--未关注 1--已关注 */
    public int isAttention;

    @Override
    public String toString() {
        return "NearbyShop [asmian=" + asmian + ", addTime=" + addTime + ", address=" + address + ", authInfo=" + authInfo + ", count=" + count + ", describes=" + describes + ", distance="
                + distance + ", img=" + img + ", lat=" + lat + ", lng=" + lng + ", mid=" + mid + ", minSendMoney=" + minSendMoney + ", name=" + name + ", payType=" + payType + ", phone="
                + phone + ", sendDesribe=" + sendDesribe + ", serviceArea=" + serviceArea + ", serviceOntime=" + serviceOntime + ", serviceStoptime=" + serviceStoptime + ", sid=" + sid
                + ", status=" + status + ", timeCost=" + timeCost + ", type=" + type + ", vid=" + vid + ", couponed=" + couponed + ", isAttention=" + isAttention + "]";
    }
}
