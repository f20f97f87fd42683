/*
 * Serializable help-task record. It has person fields (uid, username, phone, card, cardimg),
 * address and vid, addtime and helptime, status and typeid, and a list of CategoryList entries.
 * toString prints every field, the list included.
 */
package com.brameria.intelligentCommunity.mine.bean;

import com.brameria.intelligentCommunity.square.bean.CategoryList;

import java.io.Serializable;
import java.util.List;

public class HelpMissionInformation implements Serializable {
	public String address;
	public String addtime;
	public String card;
	public String cardimg;
	public int helptime;
	public int id;
	public String phone;
	public int status;
	public String typeid;
	public int uid;
	public String username;
	public int vid;
    public List<CategoryList> list;
	@Override
	public String toString() {
		return "HelpMissionInformation [address=" + address + ", addtime="
				+ addtime + ", card=" + card + ", cardimg=" + cardimg
				+ ", helptime=" + helptime + ", id=" + id + ", phone=" + phone
				+ ", status=" + status + ", typeid=" + typeid + ", uid=" + uid
				+ ", username=" + username + ", vid=" + vid + ", list=" + list + "]";
	}

}
