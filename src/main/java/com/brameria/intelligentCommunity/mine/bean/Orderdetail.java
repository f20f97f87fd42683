/*
 * Serializable order line read from Order.orderdetail. quantity and price are Strings while pid is
 * an int.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 订单详情
 */

public class Orderdetail implements Serializable {
    public int pid;
    public String img;
    public String pro_name;
    public String quantity;
    public String price;


}
