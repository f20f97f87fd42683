/*
 * Records that a user follows a shop, nesting the shop's own details in an MsgShop.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class MsgAttentionShop implements Serializable {
	
	public String attentionTime;
	public int id;
	public int sid;
	public int uid;
	public MsgShop msgShop;
	@Override
	public String toString() {
		// msgShop prints through its own toString, or as null when unset.
		return "MsgAttentionShop [attentionTime=" + attentionTime + ", id="
				+ id + ", sid=" + sid + ", uid=" + uid + ", msgShop=" + msgShop
				+ "]";
	}

	
}
