/*
 * Plain serializable record of one auction reminder, with order number, product, address and text,
 * and no methods.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class AuctionReminderListBean implements Serializable {
	   public String address;
	   public String content;
	   public int id;
	   public String orderNum;
	   public int pid;
	   public String postTime;
	   /**
	    * price is a String rather than a number, so callers must parse it before any arithmetic.
	    */
	   public String price;
	   public String productName;
	   public String title;
	   public int type;
	   public int uid;
}
