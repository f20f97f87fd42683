/*
 * Plain serializable record of one group reminder, keyed by gid, with detail, title, post time and
 * status.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class GroupReminderListBean implements Serializable {
	public String detail;
	public int gid;
	public String postTime;
	public String title;
	/**
	 * stauts is a String here, while ReminderListBean keeps its stauts as an int.
	 */
	public String stauts;
}
