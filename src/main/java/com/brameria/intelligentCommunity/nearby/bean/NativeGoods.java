/*
 * Holds one goods line inside an order detail. Price, stock and promotion values are text fields,
 * alongside an int count and a nested SpecialPromotion. isSelect can be reached directly as a
 * public field or through its getter and setter, which read and write that same field. toString
 * prints most fields but not cheapFlag, cheapNum or promotionInfo.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 订单详情里面商品详情的集合类
 */
public class NativeGoods implements Serializable{
    public String id;
    public String img;
    public String title;
    public String color;
    public String price;
    public int count;
    public String issx;

    /**
     * Returns the public isSelect field as-is, so it gives null until something sets it.
     */
    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String isSelect;

    public String shopsId;//商铺id

    public String type;//类型
    public String vid;

    public String sGoodId; //商铺促销id或者团购id

    /**
     * Starts false for every new instance, so stock display stays off until set.
     */
    public boolean inventoryDispla = false; //显示库存

    public String quantity; //销售数量

    public String stockQuantity;//库存数量

    public String stockLimit; //库存量

    public String cheapFlag;

    public String cheapNum;

    /** 获取促销信息 **/
    public SpecialPromotion promotionInfo;


    @Override
    public String toString() {
        return "NativeGoods{" +
                "id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", color='" + color + '\'' +
                ", price='" + price + '\'' +
                ", count=" + count +
                ", issx='" + issx + '\'' +
                ", isSelect='" + isSelect + '\'' +
                ", shopsId='" + shopsId + '\'' +
                ", type='" + type + '\'' +
                ", vid='" + vid + '\'' +
                ", sGoodId='" + sGoodId + '\'' +
                ", quantity='" + quantity + '\'' +
                ", stockQuantity='" + stockQuantity + '\'' +
                ", stockLimit='" + stockLimit + '\'' +
                ", inventoryDispla=" + inventoryDispla +
                '}';
    }
}
