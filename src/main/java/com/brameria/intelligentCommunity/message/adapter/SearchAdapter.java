/*
 * Binds local search results to contactitem rows showing avatar and alias. It does the same row
 * binding as ComenContactAdapter, but on ArrayListAdapter, so members come from mList instead of
 * through setList.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * 本地联系人搜索结果：行与联系人列表相同。
 */
public class SearchAdapter extends ArrayListAdapter<Member> {

	public SearchAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The contactitem layout must contain iv_avatar and tv_name.
			convertView = inflater.inflate(R.layout.contactitem, null);
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Member member = mList.get(position);
		LoaderImageView.loadimage(member.avatar, holder.iv_avatar, SoftApplication.imageSmallRoundAvater);
		holder.tv_name.setText(member.aliasName);
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_avatar;
		TextView tv_name;
	}
}
