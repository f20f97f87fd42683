/*
 * Plain serializable record of one system message, with sender details such as nickname, mobile
 * and image, and no methods.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class SystemReminderListBean implements Serializable {
	public String detail;
	public String img;
	public String mobile;
	public String msgid;
	public String nickname;
	public String postTime;
	public int status;
	public String title;
	public int type;
	public int subtype;
	public String reqmsg;
	public int uid;
	public String username;
}
