/*
 * Serializable holder for the id and display name of a user who gave a praise.
 */
package com.brameria.intelligentCommunity.widget.praiseview;

import java.io.Serializable;

public class PraiseModel implements Serializable {//点赞人信息
	private static final long serialVersionUID = -3063305610315810693L;
	private long praiseUid;
	private String praiseUName;

	/**
	 * Returns the praise uid set by setPraiseUid.
	 */
	public long getReviewUid() {
		return praiseUid;
	}

	public void setPraiseUid(long praiseUid) {
		this.praiseUid = praiseUid;
	}

	public String getPraiseUName() {
		return praiseUName;
	}

	public void setPraiseUName(String praiseUName) {
		this.praiseUName = praiseUName;
	}

}
