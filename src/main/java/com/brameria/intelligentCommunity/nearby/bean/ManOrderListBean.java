/*
 * Holds one order row as public fields: buyer uid and mobile, goods title, image and colour,
 * quantity and count, unit price and sum as doubles, payment type, status and a nested
 * ReceiveBean.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class ManOrderListBean implements Serializable {

    public String color;

    public String arriverTime;

    public String orderTime;

    public int quantity;

    public double price;

    public int uid;

    public int payType;

    public String units;

    public int count;

    public String orderNum;

    public double sum;

    public int mrid;

    public String mobile;

    public String title;

    public int gid;

    public String img;

    /**
     * Nested receiver object; toString prints it through its own toString, or as null when unset.
     */
    public ReceiveBean reveive;

    public int orderid;

    public int status;

    public int poster;

	@Override
	public String toString() {
		return "ManOrderListBean [color=" + color + ", arriverTime="
				+ arriverTime + ", img=" + img + ", orderTime=" + orderTime
				+ ", quantity=" + quantity + ", price=" + price + ", uid="
				+ uid + ", payType=" + payType + ", units=" + units
				+ ", count=" + count + ", orderNum=" + orderNum + ", sum="
				+ sum + ", mrid=" + mrid + ", mobile=" + mobile + ", title="
				+ title + ", gid=" + gid + ", poster=" + poster + ", orderid="
				+ orderid + ", reveive=" + reveive + ", status=" + status + "]";
	}
    
}
