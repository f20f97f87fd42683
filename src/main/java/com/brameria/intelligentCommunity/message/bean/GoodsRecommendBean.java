/*
 * Holds a recommended-goods message as serializable public fields, with every field, including id
 * and type, stored as a String.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class GoodsRecommendBean implements Serializable {
	public String detail;
	public String id;
	public String msgid;
	public String postTime;
	public String title;
	public String string;
	public String reqmsg;
	public String type;

	@Override
	public String toString() {
		// msgid is printed before id, unlike the declaration order, and each value is wrapped in
		// single quotes, so a null field shows as 'null'.
		return "GoodsRecommendBean{" +
				"detail='" + detail + '\'' +
				", msgid='" + msgid + '\'' +
				", id='" + id + '\'' +
				", postTime='" + postTime + '\'' +
				", title='" + title + '\'' +
				", string='" + string + '\'' +
				", reqmsg='" + reqmsg + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
