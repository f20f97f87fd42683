/*
 * Plain data holder for two auction settings flags, filled from JSON.
 */
package com.brameria.intelligentCommunity.auction.bean;

public class AuctionSetting {
	public String appFlag;
	public String smsFlag;
}
