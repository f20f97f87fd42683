/*
 * Shows members as avatar-plus-alias rows, inflated from the layout id given to the constructor.
 * It keeps its own reference to the member list. getCount, getItem, remove and getView all work on
 * that list, so setList can swap the data without ArrayAdapter's own storage. Subclasses reach the
 * list, inflater and layout through the protected fields.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.util.List;

/**
 * 联系人列表：头像和备注名。ChooseAdapter 与 GroupPickContactsActivity 的选择列表继承它。
 */
public class ComenContactAdapter extends ArrayAdapter<Member> {

	protected LayoutInflater layoutInflater;
	protected int res;
	/**
	 * The caller's list itself, not a copy, so changes on either side show after
	 * notifyDataSetChanged.
	 */
	protected List<Member> userList;

	public ComenContactAdapter(Context context, int resource, List<Member> objects) {
		super(context, resource, objects);
		this.res = resource;
		this.userList = objects;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/** 换成新的列表并刷新 */
	public void setList(List<Member> list) {
		this.userList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as after setList(null), counts as empty instead of throwing.
		return userList == null ? 0 : userList.size();
	}

	@Override
	public Member getItem(int position) {
		return userList.get(position);
	}

	@Override
	public void remove(Member object) {
		// Removes from the held list, which after setList may not be the one ArrayAdapter was
		// built with.
		userList.remove(object);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The constructor's layout must contain iv_avatar and tv_name.
			convertView = layoutInflater.inflate(res, null);
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Member member = userList.get(position);
		LoaderImageView.loadimage(member.avatar, holder.iv_avatar, SoftApplication.imageSmallRoundAvater);
		holder.tv_name.setText(member.aliasName);
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_avatar;
		TextView tv_name;
	}
}
