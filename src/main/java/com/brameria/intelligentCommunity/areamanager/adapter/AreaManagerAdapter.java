/*
 * Binds a list of AreaManagerMoment items to rows built from the item_areamanager_level layout,
 * and reuses inflated rows through a ViewHolder kept in each view's tag. For each row it fills in
 * the author avatar, name, region, content, relative time and level badge. It hands the image
 * string and the tag list to two nested grid adapters. Row taps go to an optional
 * OnHeadClickListener along with that row's moment. While rows are bound, each author is also
 * written to the chat history table, and the ids list records which uids are already stored.
 */
package com.brameria.intelligentCommunity.areamanager.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.AreaManagerMoment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class AreaManagerAdapter extends ArrayListAdapter<AreaManagerMoment> {
	/**
	 * Uids whose user has already been inserted; nothing in this class clears it, so it grows for
	 * the adapter's whole life even if the list contents change.
	 */
	List<Integer> ids = null;
	ChatHistoryUser_DetailBeanDao chatHistoryDao;
	public AreaManagerAdapter(Activity context) {
		super(context);
		ids = new ArrayList<Integer>();
		chatHistoryDao = new ChatHistoryUser_DetailBeanDao(context);
	}

	/**
	 * Optional; when it is null, tapping a row does nothing.
	 */
	private OnHeadClickListener onHeadClickListener;

	public OnHeadClickListener getOnHeadClickListener() {
		return onHeadClickListener;
	}

	public void setOnHeadClickListener(OnHeadClickListener onHeadClickListener) {
		this.onHeadClickListener = onHeadClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row inflates the layout and looks up its child views. A recycled row gets its
		// holder back from the tag, so the tag must be set in this branch.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_areamanager_level, null);
			holder = new ViewHolder();
			holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
			holder.nv_header = (ImageView) convertView.findViewById(R.id.nv_header);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.item_imgs = (GridView) convertView.findViewById(R.id.item_imgs);
			holder.item_tags = (GridView) convertView.findViewById(R.id.item_tags);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AreaManagerMoment moment = mList.get(position);
		// A new listener is set on every bind, so the click reports the moment now at this
		// position and not the one the recycled row showed before.
		holder.ll_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onHeadClickListener != null) {
					onHeadClickListener.onHeadClick(moment);
				}
			}
		});
		// Store each author once in the local chat user table
		if(!ids.contains(moment.uid)){
			// The uid is recorded only after a successful insert. If insertToDB throws
			// DbException, the uid stays out of ids and the insert is tried again the next time
			// that author's row is bound.
			try {
				chatHistoryDao.insertToDB(moment.user);
				ids.add(moment.uid);
			} catch (DbException e) {
				
			}
		}
		// moment.user must be non-null, because it supplies the avatar, the name and the level
		// below.
		LoaderImageView.loadimage(moment.user.avatar, holder.nv_header, SoftApplication.imageLoaderRoundOptions);
		holder.tv_name.setText(moment.user.username);
		// Province and city names are joined with no separator; for example, "A" and "B" are shown
		// as "AB".
		holder.tv_address.setText(moment.provinceName + moment.citityName);
		holder.tv_content.setText(moment.content);
		holder.tv_time.setText(DateUtil.timeLogic(moment.postTime));
		holder.item_imgs.setClickable(false);
		holder.item_imgs.setPressed(false);
		holder.item_imgs.setEnabled(false);
		// A fresh grid adapter is created on every bind. The image adapter splits moment.img on
		// commas, so img must be non-null.
		holder.item_imgs.setAdapter(new MomentImgGridViewAdapter(context, moment.img));
		holder.item_tags.setAdapter(new MomentTagGridViewAdapter(context, moment.tagList));
		// Visibility is set in both branches because rows are recycled. A level of 0 or below
		// hides the badge, and a level of 3 shows "LV3".
		if (StringUtil.isNotNull(moment.user.level + "")) {
			if (moment.user.level <= 0) {
				holder.level.setVisibility(View.GONE);
			} else {
				holder.level.setVisibility(View.VISIBLE);
				holder.level.setText("LV" + moment.user.level);
			}

		}
		return convertView;
	}

	/**
	 * Caches one row's child views so that rebinding a recycled row skips the findViewById calls.
	 */
	private static class ViewHolder {
		LinearLayout ll_all;
		ImageView nv_header;
		TextView tv_count;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		TextView tv_address;
		TextView level;
		GridView item_imgs;
		GridView item_tags;
	}

	/**
	 * Callback for taps on a row's ll_all area; it receives that row's moment.
	 */
	public interface OnHeadClickListener {
		public void onHeadClick(AreaManagerMoment moment);
	}

}
