/*
 * Binds note entries to bianqian_item rows. Each row is tinted with the note's colour and shows
 * its text, time and an optional image grid, plus a delete icon whose taps go to the DeleteNote
 * callback. Whether the icon shows depends on the signed-in user's type, which is read from
 * SoftApplication on every bind.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.circle.adapter.CircleImgGridViewAdapter;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Notepaperlist;
import com.brameria.intelligentCommunity.util.StringUtil;

public class NoteListAdapter extends ArrayListAdapter<Notepaperlist> {

	public NoteListAdapter(Activity context) {
		super(context);
	}

	/**
	 * Set through setOnDeleteNoteListener; while it is null, delete taps do nothing.
	 */
	public DeleteNote deleteNote;

	public void setOnDeleteNoteListener(DeleteNote callback) {
		this.deleteNote = callback;
	}

	public interface DeleteNote {
		void deleteNote(Notepaperlist notepaperlist);
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bianqian_item, null);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			viewHolder.item_imgs = (GridView) convertView.findViewById(R.id.item_imgs);
			viewHolder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Users whose type is 1 get no delete icon, and every other type sees it; both branches
		// set visibility, so a recycled row is always reset.
		if (SoftApplication.softApplication.getUserInfo().type == 1) {
			viewHolder.iv_delete.setVisibility(View.GONE);
		} else {
			viewHolder.iv_delete.setVisibility(View.VISIBLE);
		}

		final Notepaperlist notepaperlist = mList.get(position);
		// colorvalue must be a string Color.parseColor accepts, such as "#FFE082", otherwise
		// parseColor throws IllegalArgumentException.
		viewHolder.ll_bg.setBackgroundColor(Color.parseColor(notepaperlist.colorvalue));
		viewHolder.tv_content.setText(notepaperlist.note);
		viewHolder.tv_time.setText(notepaperlist.posttime);

		viewHolder.item_imgs.setClickable(false);
		viewHolder.item_imgs.setPressed(false);
		viewHolder.item_imgs.setEnabled(false);
		// Notes without images hide the grid and leave its previous adapter in place; notes with
		// images get a new CircleImgGridViewAdapter built from the imgs string.
		if (!StringUtil.isNotNull(notepaperlist.imgs)) {
			viewHolder.item_imgs.setVisibility(View.GONE);
		} else {
			viewHolder.item_imgs.setVisibility(View.VISIBLE);
			viewHolder.item_imgs.setAdapter(new CircleImgGridViewAdapter(context, notepaperlist.imgs));
		}
		// Rebound on each call, so the callback receives the note this recycled row currently
		// shows.
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != deleteNote) {
					deleteNote.deleteNote(notepaperlist);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_content, tv_time;
		ImageView iv_delete;
		GridView item_imgs;
		LinearLayout ll_bg;
	}

}
