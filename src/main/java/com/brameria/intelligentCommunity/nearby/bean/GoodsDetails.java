/*
 * Holds one product's detail as public fields: shop and product ids, a regular and a discount
 * price as doubles, stock and sales counts, timestamps as strings, and text for images and
 * description.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class GoodsDetails implements Serializable{
    public int pid;

    public int sid;

    public double price;

    public double discountPrice;

    public String asmian;

    public String img;

    public int is_onstore;

    public String detail;

    public int mid;

    public String add_time;

    public String last_modify_time;

    public int count;

    public int type;

    public int ptid;

    public int sales;

    public String title;

	public int specialPrice;

	public double discount;


}
