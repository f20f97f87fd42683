/*
 * Binds friend-request entries to rows that show an avatar, a name, an introduction line and
 * either an accept button or an accepted marker. A tap on accept is passed to an optional
 * callback. The callback gets the friend id and both buttons, so it can swap their visibility
 * itself.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.NewFriendBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class NewfriendsAdapter extends ArrayListAdapter<NewFriendBean> {
	/**
	 * Stays null until it is set. While it is null, accept taps are ignored.
	 */
	public AcceptFriend acceptfriend;

	public void setOnAcceptFriendListener(AcceptFriend af) {
		this.acceptfriend = af;
	}

	public NewfriendsAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.newfrienditem, null);
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.btn_accept = (Button) convertView.findViewById(R.id.btn_accept);
			holder.btn_accepted = (Button) convertView.findViewById(R.id.btn_accepted);
			holder.tv_jiashao = (TextView) convertView.findViewById(R.id.tv_jiashao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final NewFriendBean list = mList.get(position);
		
		LoaderImageView.loadimage(list.avatar, holder.iv_avatar, SoftApplication.imageSmallRoundAvater);
		holder.tv_name.setText(list.aliasName);
		holder.tv_jiashao.setText("我是"+list.aliasName);
		// Status 1 shows the accepted marker and status 2 shows the accept button. Any other
		// status leaves both buttons as the recycled row had them.
		if (list.status == 1) {
			holder.btn_accept.setVisibility(View.GONE);
			holder.btn_accepted.setVisibility(View.VISIBLE);
		} else if (list.status == 2) {
			holder.btn_accept.setVisibility(View.VISIBLE);
			holder.btn_accepted.setVisibility(View.GONE);
		}
		// A final copy lets the click listener reach this row's buttons. The listener is reset on
		// each bind, so it always matches the current entry.
		final ViewHolder itemHolder = holder;
		holder.btn_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (acceptfriend != null) {
					acceptfriend.acceptFriend(list.friendId, itemHolder.btn_accept, itemHolder.btn_accepted);
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_avatar;
		TextView tv_name;
		Button btn_accept, btn_accepted;
		TextView tv_jiashao;
	}

	/**
	 * Receives the friend id with the accept and accepted buttons, in that order.
	 */
	public interface AcceptFriend {
		void acceptFriend(String friendId, Button btn1, Button btn2);
	}
}
