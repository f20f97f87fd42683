/*
 * A serializable record of one balance top-up, kept as public fields with no checks, whose
 * toString prints every field in declaration order.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * @ClassName: AmountListBean 
 * @Description: 金额充值记录bean
 *
 */
public class AmountListBean implements Serializable{
	/**
	 * The amount is a double, so it is stored as binary floating point.
	 */
	public double chargemoney;
	public String createtime;
	public int id;
	public String ordernumber;
	public String orername;
	public int rbankid;
	public int state;
	public int uid;
	
	@Override
	public String toString() {
		return "AmountListBean [chargemoney=" + chargemoney + ", createtime="
				+ createtime + ", id=" + id + ", ordernumber=" + ordernumber
				+ ", orername=" + orername + ", rbankid=" + rbankid
				+ ", state=" + state + ", uid=" + uid + "]";
	}
	
}
