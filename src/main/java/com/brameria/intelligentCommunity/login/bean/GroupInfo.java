/*
 * Serializable holder for a chat group's name and id, filled by ChatGroupParser.
 */
package com.brameria.intelligentCommunity.login.bean;

import java.io.Serializable;

/**
 * 聊天群组信息的bean对象
 */
public class GroupInfo implements Serializable {

	public String groupname;
	public String groupid;
}
