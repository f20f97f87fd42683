/*
 * Binds each friend-search result to an item_contact_add row showing a small round avatar, the
 * alias and the signature, with data from the base adapter's mList. The row's views travel in a
 * ViewHolder on the tag, so a bind only resets the three fields.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.AllFriendsBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * 添加好友的搜索结果：头像、昵称和签名。
 */
public class ContactAddAdapter extends ArrayListAdapter<AllFriendsBean> {

	public ContactAddAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_contact_add, null);
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_signature = (TextView) convertView.findViewById(R.id.tv_signature);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every bind, so a reused row keeps nothing of its previous
		// entry.
		AllFriendsBean bean = mList.get(position);
		LoaderImageView.loadimage(bean.avatar, holder.iv_avatar, SoftApplication.imageSmallRoundAvater);
		holder.tv_name.setText(bean.aliasName);
		holder.tv_signature.setText(bean.signature);
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_avatar;
		TextView tv_name;
		TextView tv_signature;
	}
}
