/*
 * Groups one shop's goods within an order detail, together with the shop's sum string, a shortfall
 * count and remarks.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情中商铺集合
 */
public class NativeShops implements Serializable{
    public String id;
    public String type;

    /** 订单总金额 */
    public String sum;
    /** 小于起送金额的差额 */
    public int counts ;


    public List<NativeGoods> goods;

    /**
     * Starts as an empty string instead of null, so it reads as empty text until set.
     */
    public String remarks = "";

    @Override
    public String toString() {
        return "NativeShops{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", goods=" + goods +
                '}';
    }
}
