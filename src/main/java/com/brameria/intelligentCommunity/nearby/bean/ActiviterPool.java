/*
 * Serializable record of a forwarded activity. It pairs the activity's own fields with the
 * forwarder's note, title, uid and userName, and its only logic is toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class ActiviterPool implements Serializable {
	public String activityTime;
	public String asmian;
	public String detail;//具体信息
	public int firstPaged;

	public int aid;
	public String img;
	public String location;

	public String note;//转发内容
	public String postTime;
	/**
	 * places is a String here, unlike the int field of the same name in Activiter.
	 */
	public String places;
	public int regid;
	public int register;
	public int state;
	public String title;//转发标题
	public int type;
	public int uid;//转发人的Id
	public int vid;
	public String villageName;
	public String userName;
	@Override
	public String toString() {
		return "ActiviterPool [activityTime=" + activityTime + ", asmian=" + asmian + ", detail=" + detail + ", firstPaged=" + firstPaged
				+ ", aid=" + aid + ", img=" + img + ", location=" + location
				+ ", note=" + note + ", postTime=" + postTime + ", places=" + places + ", regid=" + regid + ", register=" + register
				+ ", state=" + state + ", title=" + title + ", type=" + type + ", uid=" + uid + ", vid=" + vid
				+ ", villageName=" + villageName + ", userName=" + userName + "]";
	}
}
