/*
 * Represents one order as a set of serializable public fields. It carries header data such as
 * number, time, type, payment and status, plus a total sum. Its line items are a list of Details,
 * and the delivery address is kept as a raw fastjson JSONObject. toString prints every field, with
 * nested values shown through their own toString.
 */
package com.brameria.intelligentCommunity.message.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    public int count;
    public String message;
    public int isSendNow;
    public int mrid;
    public String orderNum;
    public String orderTime;
    public int orderType;
    public int orderid;
    public int payType;
    public int mid;
    public String sendTime;
    public int sid;
    public int status;
    public double sum;
    public int uid;
    public int vid;
    /**
     * When details is null, toString prints null rather than throwing; an empty list prints as [].
     */
    public List<Details> details;
    /**
     * reveive stays an untyped JSONObject, unlike ReminderListBean, which maps its address into a
     * ReveiveBean.
     */
    public JSONObject reveive;//收货地址
    @Override
    public String toString() {
        return "OrderListBean [count=" + count + ", message=" + message + ", isSendNow=" + isSendNow + ", mrid=" + mrid + ", orderNum="
                + orderNum + ", orderTime=" + orderTime + ", orderType=" + orderType + ", orderid=" + orderid + ", payType=" + payType
                + ", mid=" + mid + ", sendTime=" + sendTime + ", sid=" + sid + ", status=" + status + ", sum=" + sum
                + ", uid=" + uid + ", vid=" + vid + ", details=" + details + ", reveive=" + reveive + "]";
    }


}
