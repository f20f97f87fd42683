/*
 * Serializable holder for one community activity, with public fields that callers read and write
 * directly. Its only logic is toString, which prints every field, including the nested bmList.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;
import java.util.List;

public class Activiter implements Serializable {

	public String activityTime;
	public int aid;
	public String asmian;
	public int places;
	public int register;
	public String postTime;
	public String title;
	public int type;
	public int uid;
	public int vid;
	public int status;
	public String villageName;
	public String aname;
	public String aendTime;
	public int activityCount;
	public int bmCount;
	public int astatus;
	public String indexWeek;
	public String aAddress;
	public String adetail;//内容描述
	public String imgs;
	public int qdCount;
	public int atype;

	/**
	 * Each ActiviterDetail carries a signed-up user's ids, avatar and location. toString embeds
	 * this list through each element's own toString.
	 */
	public List<ActiviterDetail> bmList;//报名人员头像

	@Override
	public String toString() {
		return "Activiter [activityTime=" + activityTime + ", aid=" + aid + ", asmian=" + asmian + ", places=" + places + ", register=" + register + ", postTime=" + postTime + ", title=" + title + ", type=" + type + ", uid="
				+ uid + ", vid=" + vid + ", status=" + status + ", villageName=" + villageName
				+ ", aname=" + aname + ", aendTime=" + aendTime + ", activityCount=" + activityCount + ", bmCount=" + bmCount + ", astatus=" + astatus + ", indexWeek=" + indexWeek + ", aAddress=" + aAddress
				+ ", adetail=" + adetail + ", imgs=" + imgs + ", qdCount=" + qdCount + ", atype=" + atype + ", bmList=" + bmList + "]";
	}

}
