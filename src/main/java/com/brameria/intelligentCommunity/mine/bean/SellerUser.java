/*
 * Serializable user record held by Order.sellerUser, with separate mobile and phone strings.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 商家详细信息
 */
public class SellerUser implements Serializable {
	public String mobile;
	public int uid;
	public String username;
	public String avatar;
	public String phone;
}
