/*
 * Holds a coupon amount and a state, both as strings. It fixes serialVersionUID, so adding fields
 * does not change the version id that Java serialization checks.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class YouhuijuanBean implements Serializable {
	/**
	 * 优惠券实体类
	 *
	 */
	private static final long serialVersionUID = 448289155211327584L;
	
	public String price;//优惠多少
	/**
	 * Being a String, state must be compared as text, for example "1".equals(state).
	 */
	public String state;//0表示不可以使用，1表示可以使用
	
	
	@Override
	public String toString() {
		return "YouhuijuanBean [price=" + price + ", state=" + state + "]";
	}
	
	
}
