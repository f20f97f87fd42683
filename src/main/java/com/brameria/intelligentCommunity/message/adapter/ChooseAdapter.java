/*
 * Lists Member entries with an avatar, an alias and a check box, and tracks the selection by
 * position. setList hands the data to the parent and then clears all selections. Until setList
 * runs, getCheckList returns null; right after it runs, the list is empty. getView stores the row
 * position on the check box and restores the box's state from isCheckedMap, and onCheckedChanged
 * reads that position back to update both isCheckedMap and checkList together.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseAdapter extends ComenContactAdapter implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Maps a list position to its checked state; after init it has one false entry for each
	 * position from 0 to size - 1.
	 */
	public HashMap<Integer, Boolean> isCheckedMap = new HashMap<Integer, Boolean>();
	/**
	 * Selected members in the order they were checked; null until setList has been called.
	 */
	private ArrayList<Member> checkList;
	

	public ChooseAdapter(Context context, int resource, List<Member> objects) {
		super(context, resource, objects);
	}

	/**
	 * @return the checkList
	 */
	public ArrayList<Member> getCheckList() {
		return checkList;
	}

	@Override
	public void setList(List<Member> list) {
		super.setList(list);
		// Runs after super.setList, so the selection is rebuilt for the new list and no old
		// positions carry over.
		init(list);
	}
	
	private void init(List<Member> list) {
		// 初始化数据
		checkList = new ArrayList<Member>();
		isCheckedMap = new HashMap<Integer, Boolean>();
		// A fresh map and list are created rather than cleared, so code still holding the old ones
		// keeps its old contents.
		for (int i = 0; i < list.size(); i++) {
			isCheckedMap.put(i, false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(res, null);
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.check_choose = (CheckBox) convertView.findViewById(R.id.check_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的视图也要更新位置
		holder.check_choose.setTag(position);
		Member member = userList.get(position);
		LoaderImageView
				.loadimage(member.avatar, holder.iv_avatar, SoftApplication.imageSmallRoundAvater);

		holder.tv_name.setText(member.aliasName);

		// 恢复勾选状态时不触发回调
		holder.check_choose.setOnCheckedChangeListener(null);
		if (isCheckedMap.containsKey(position)) {
			// Unboxing is safe here because containsKey has just confirmed an entry for this
			// position.
			holder.check_choose.setChecked(isCheckedMap.get(position));
		}

		holder.check_choose.setOnCheckedChangeListener(this);

		return convertView;
	}

	private static class ViewHolder {
		CheckBox check_choose;
		ImageView iv_avatar;
		TextView tv_name;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the position that getView stored on this box, so the right member is used even
		// when the row view is recycled.
		int position = (Integer) buttonView.getTag();
		if (isChecked) {
			isCheckedMap.put(position, true);
			// The listener is detached while the state is restored, so only a real user toggle
			// adds here and a member is not added twice by rebinding.
			checkList.add(userList.get(position));
		} else {
			isCheckedMap.put(position, false);
			// remove drops the first element equal to the member under Member.equals.
			checkList.remove(userList.get(position));
		}
	}
}
