/*
 * Shows group members with ComenContactAdapter's rows and list handling unchanged; the caller
 * picks the row layout.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.content.Context;

import com.brameria.intelligentCommunity.message.bean.Member;

import java.util.List;

/**
 * 群成员列表：行与联系人列表相同。
 */
public class GroupMemberAdapter extends ComenContactAdapter {

	public GroupMemberAdapter(Context context, int resource, List<Member> objects) {
		super(context, resource, objects);
	}
}
