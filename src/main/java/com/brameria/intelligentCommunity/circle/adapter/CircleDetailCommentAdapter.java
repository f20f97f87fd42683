/*
 * Binds comment rows on a circle detail screen, showing each comment's avatar, author name,
 * relative time and text. The inherited inflater and mList supply the layout inflater and the
 * items. One registered listener receives the comment when its author name or avatar is tapped.
 */
package com.brameria.intelligentCommunity.circle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.circle.bean.CircleCommentList;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class CircleDetailCommentAdapter extends ArrayListAdapter<CircleCommentList> {

	/**
	 * Read at click time rather than at bind time, so a listener set after rows are drawn still
	 * gets clicks; when it is null, taps do nothing.
	 */
	private OnCommentNameClickListener onCommentNameClickListener;

	public OnCommentNameClickListener getOnCommentNameClickListener() {
		return onCommentNameClickListener;
	}

	public void setOnCommentNameClickListener(OnCommentNameClickListener onCommentNameClickListener) {
		this.onCommentNameClickListener = onCommentNameClickListener;
	}

	public CircleDetailCommentAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per new row and cached in a ViewHolder tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_circledetail_comment, null);

			holder = new ViewHolder();
			holder.nv_head = (ImageView) convertView.findViewById(R.id.nv_head);
			holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
			holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CircleCommentList circleComment = mList.get(position);
		// Both branches must run because rows are recycled: a row first drawn at position 0 would
		// keep iv_1 visible elsewhere. INVISIBLE keeps its space, so the rows stay aligned.
		if (position == 0) {
			holder.iv_1.setVisibility(View.VISIBLE);
		} else {
			holder.iv_1.setVisibility(View.INVISIBLE);
		}
		holder.tv_time.setText(DateUtil.circleTimeLogic(circleComment.commentTime));
		holder.tv_name.setText(circleComment.name);
		holder.tv_name.getPaint().setFakeBoldText(true);
		LoaderImageView.loadimage(circleComment.img, holder.nv_head, SoftApplication.imageLoaderOptionsAvater);
		holder.tv_content.setText(circleComment.content);

		// Listeners are set again on every bind so they capture this row's comment and not the one
		// the recycled view showed before.
		holder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCommentNameClickListener != null) {
					onCommentNameClickListener.onCommentNameClick(circleComment);
				}
			}
		});

		// The avatar sends the same callback as the name, so both taps are handled the same way.
		holder.nv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCommentNameClickListener != null) {
					onCommentNameClickListener.onCommentNameClick(circleComment);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views of one inflated comment row.
	 */
	private static class ViewHolder {
		ImageView nv_head;
		LinearLayout ll_all;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		ImageView iv_1;
	}

	public interface OnCommentNameClickListener {
		public void onCommentNameClick(CircleCommentList circleComment);
	}
}
