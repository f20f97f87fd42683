/*
 * Serializable money entry with amounts, a remaining surplus, order number, time strings and int
 * codes for paytype, status, type and payfrom. The amounts are doubles, so adding them carries
 * binary rounding; for example, 0.1 + 0.2 gives 0.30000000000000004. toString prints every field.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

public class InComeListBean implements Serializable {
	public String comment;
	public int id;
	public int gid;
	public double money;
	public String ordernumber;
	public double chargemoney;
	public String createtime;
	public String instime;
	public String paytime;
	public int paytype;
	public int status;
	public int type;
	public int uid;
	public double surplus;
	public int payfrom;//0 帐户， 1退款

	@Override
	public String toString() {
		return "InComeListBean [comment=" + comment + ", id=" + id + ", gid="
				+ gid + ", money=" + money + ", ordernumber=" + ordernumber
				+ ", chargemoney=" + chargemoney + ", createtime=" + createtime
				+ ", instime=" + instime + ", paytime=" + paytime
				+ ", paytype=" + paytype + ", status=" + status + ", type="
				+ type + ", uid=" + uid + ", surplus=" + surplus + ", payfrom="
				+ payfrom + "]";
	}

}
