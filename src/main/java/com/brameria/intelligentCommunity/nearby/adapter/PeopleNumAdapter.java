/*
 * Fills one ranking row for each UserNumList entry, showing a round avatar, a name, the rank
 * number and a view count that is shown only when the count is positive. Rows are inflated once
 * and then reused through a ViewHolder kept in each row's tag.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.UserNumList;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class PeopleNumAdapter extends ArrayListAdapter<UserNumList> {
	public PeopleNumAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated from item_numrank and has its views looked up once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_numrank, null);
			holder.nv_head = (ImageView) convertView.findViewById(R.id.nv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_liulan = (TextView) convertView.findViewById(R.id.tv_liulan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserNumList userNumList=mList.get(position);
		LoaderImageView.loadimage(userNumList.rimg, holder.nv_head, SoftApplication.imageLoaderRoundOptions);
		holder.tv_name.setText(userNumList.rname);
		// Concatenating with an empty string hands setText text, so the rank shows as a number and
		// is not read as a resource id.
		holder.tv_num.setText(userNumList.rindex+"");
		// A positive count shows the label, e.g. 3 gives "浏览3次"; a count of 0 or less hides it, so
		// a recycled row never keeps a stale count.
		if (userNumList.lyzcs>0) {
			holder.tv_liulan.setVisibility(View.VISIBLE);
			holder.tv_liulan.setText("浏览"+userNumList.lyzcs+"次");
		} else {
			holder.tv_liulan.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name, tv_num, tv_liulan;
		ImageView nv_head;
	}
}
