/*
 * Holds one order line as plain public fields. Almost every value is a string, so prices, counts
 * and dates pass through without numeric parsing. A nested DeliveryAddressInfo carries the fetch
 * address. The class is Serializable, and its nested address type is too, so a whole order can be
 * passed between components or written with Java serialization. toString lists the scalar fields
 * for logging.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class CustomOrderList implements Serializable {
    public String title;
    public String bigOrderid; //总的订单ID
    public String bigOrderNum; //总的订单号
    public String subOrderid;//子订单ID
    public String subOrderNum; //子订单订单号
    public String orderTime; //下单时间
    public String psDate; //派送日期
    public String sum; //价格
    public String psMsg; //收货人
    public String memo; //备注信息
    public String userName; //发货人信息
    public String iswlfh; //物流还是自提
    public String guige; //规格
    public String count; //购买数量
    public String img; //图片
    public String units; //标识
    public String refundFlag; //退款、退货的状态
    public String iscsflag; //点赞传送
    public String orderStatus; //确认收货
    public String psType; //配送方式
    /**
     * Nested address object, null until assigned; its type is Serializable, so serializing the
     * order also serializes it.
     */
    public DeliveryAddressInfo fetchAddress;

    @Override
    public String toString() {
        // Prints only the fields from title through orderStatus; psType and fetchAddress are left
        // out of the text.
        return "CustomOrderList{" +
                "title='" + title + '\'' +
                ", bigOrderid='" + bigOrderid + '\'' +
                ", bigOrderNum='" + bigOrderNum + '\'' +
                ", subOrderid='" + subOrderid + '\'' +
                ", subOrderNum='" + subOrderNum + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", psDate='" + psDate + '\'' +
                ", sum='" + sum + '\'' +
                ", psMsg='" + psMsg + '\'' +
                ", memo='" + memo + '\'' +
                ", userName='" + userName + '\'' +
                ", iswlfh='" + iswlfh + '\'' +
                ", guige='" + guige + '\'' +
                ", count='" + count + '\'' +
                ", img='" + img + '\'' +
                ", units='" + units + '\'' +
                ", refundFlag='" + refundFlag + '\'' +
                ", iscsflag='" + iscsflag + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                '}';
    }
}
