/*
 * Serializable order header with number, time strings, payment type, status, a boxed Double sum,
 * sellerUser and its Orderdetail lines. sum stays null when unset, and unboxing it then throws
 * NullPointerException.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 普通订单信息
 */
public class Order implements Serializable {
    public int orderid;
    public String orderNum;
    public String order_time;
    public int payType;
    public String psMsg;
    public String message;
    public String userMsg;
    public String send_time;
    public String pay_time;
    public String receive_time;
    public String refound_time;
    public String cancel_time;
    public int sid;
    public int status;
    public Double sum;
    public String sysTime;
    public List<Orderdetail> orderdetail;
    public SellerUser sellerUser;
    public String psDate;
}
