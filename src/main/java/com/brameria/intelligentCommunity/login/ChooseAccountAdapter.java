/*
 * Lists saved UserEntity accounts for the login dropdown, one row per entry showing its username
 * next to a delete icon. Rows reuse convertView through a Viewholder stored as its tag. Each
 * delete tap is only forwarded to the registered OnDeleteListener, which owns the actual removal
 * and refresh.
 */
package com.brameria.intelligentCommunity.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.bean.UserEntity;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;

public class ChooseAccountAdapter extends ArrayListAdapter<UserEntity> {
	
	private OnDeleteListener deleteListener;
	public OnDeleteListener getDeleteListener() {
		return deleteListener;
	}

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public ChooseAccountAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		// Inflate and look up the two views only for new rows; recycled rows get them back from
		// the tag, which avoids repeated findViewById calls.
		if (null == convertView) {
			viewholder = new Viewholder();
			convertView = inflater.inflate(R.layout.item_account, null);
			viewholder.tv_zhanghao = (TextView) convertView.findViewById(R.id.tv_zhanghao);
			viewholder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		final UserEntity userEntity = mList.get(position);
		viewholder.tv_zhanghao.setText(userEntity.username);
		// A fresh listener is set on every bind, so a recycled row always reports the entity now
		// at its position rather than the one it showed before.
		viewholder.iv_delete.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// With no listener registered, taps on the delete icon do nothing.
				if(deleteListener!=null){
					deleteListener.onDeleteClick(userEntity);
				}
			}
		});
		
		return convertView;
	}

	private static class Viewholder {
		TextView tv_zhanghao;
		ImageView iv_delete;
	}
	
	public interface OnDeleteListener{
		public void onDeleteClick(UserEntity userEntity);
	}
}
