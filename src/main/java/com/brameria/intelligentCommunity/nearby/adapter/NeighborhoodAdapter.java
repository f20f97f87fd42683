/*
 * Binds neighborhood moments to item_areamanager rows. Each getView reuses or inflates a row, then
 * fills the author's avatar and name, the content, the relative post time, an image grid and a tag
 * grid. Taps on the row's ll_all container go to the OnHeadClickListener. Binding also writes to
 * storage: the first time a uid is seen, the moment's user is written through chatHistoryUserDao,
 * and ids remembers that uid so later binds of the same author skip the write. Both ids and
 * chatHistoryUserDao are created in the constructor and live as long as the adapter.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.adapter.MomentImgGridViewAdapter;
import com.brameria.intelligentCommunity.areamanager.adapter.MomentTagGridViewAdapter;
import com.brameria.intelligentCommunity.areamanager.bean.MomentTag;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.NeighborhooMoment;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class NeighborhoodAdapter extends ArrayListAdapter<NeighborhooMoment> {

	/**
	 * Optional; while it is null, row taps are ignored.
	 */
	private  OnHeadClickListener onHeadClickListener;

	public NeighborhoodAdapter(Activity context) {
		super(context);
		ids=new ArrayList<Integer>();
		chatHistoryUserDao=new ChatHistoryUser_DetailBeanDao(context);
	}
	
	public OnHeadClickListener getOnHeadClickListener() {
		return onHeadClickListener;
	}
	
	public void setOnHeadClickListener(OnHeadClickListener onHeadClickListener) {
		this.onHeadClickListener = onHeadClickListener;
	}

	/**
	 * The owning screen implements this to react to a tapped row; it receives the moment bound to
	 * that row.
	 */
	public interface OnHeadClickListener {
		void onHeadClick(NeighborhooMoment neighborhoodmoment);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_areamanager, null);
			holder = new ViewHolder();
			holder.ll_all=(LinearLayout) convertView.findViewById(R.id.ll_all);
			holder.nv_header = (ImageView) convertView.findViewById(R.id.nv_header);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.item_imgs = (GridView) convertView.findViewById(R.id.item_imgs);
			holder.item_tags = (GridView) convertView.findViewById(R.id.item_tags);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NeighborhooMoment moment = mList.get(position);
		// A new listener is attached on every bind, so a recycled row reports the moment it now
		// shows, not the one it was inflated for.
		holder.ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onHeadClickListener !=null){
					onHeadClickListener.onHeadClick(moment);
				}
			}
		});


		// The uid is recorded only after insertToDB succeeds, so when a DbException is swallowed,
		// the same user is tried again the next time one of their moments is bound.
		if (!ids.contains(moment.uid)) {
			try {
				chatHistoryUserDao.insertToDB(moment.user);
				ids.add(moment.uid);
			} catch (DbException e) {
			}
		}


		// Without a user, the avatar and name are cleared so a recycled row does not keep the
		// previous author.
		if (moment.user != null) {

			LoaderImageView.loadimage(moment.user.avatar, holder.nv_header,  SoftApplication.imageLoaderRoundOptions);
			holder.tv_name.setText(moment.user.username);
		} else {
			holder.nv_header.setImageDrawable(null);
			holder.tv_name.setText("");
		}
		holder.tv_content.setText(moment.content);
		holder.tv_time.setText(DateUtil.timeLogic(moment.postTime));
		// The image grid is made non-clickable and disabled on each bind, so its cells do not take
		// item clicks themselves.
		holder.item_imgs.setClickable(false);
		holder.item_imgs.setPressed(false);
		holder.item_imgs.setEnabled(false);
		holder.item_imgs.setAdapter(new MomentImgGridViewAdapter(context, moment.img));
		// Tags come from the comma-separated tagName: "sale,pets" gives two MomentTag entries,
		// "sale" and "pets", and a single name gives one tag. String.split drops trailing empty
		// pieces, so "sale," yields only "sale". When isNotNull fails, an empty list is still set,
		// which clears tags left from a recycled row.
		ArrayList<MomentTag> tags = new ArrayList<MomentTag>();
		String tagName = moment.tagName;
		if (StringUtil.isNotNull(tagName)) {
			if (tagName.contains(",")) {
				String[] n = tagName.split(",");
				for (int i = 0; i < n.length; i++) {
					MomentTag tag = new MomentTag();
					tag.name = n[i];
					tags.add(tag);
				}
			} else {
				MomentTag tag = new MomentTag();
				tag.name = tagName;
				tags.add(tag);
			}
		}
		holder.item_tags.setAdapter(new MomentTagGridViewAdapter(context, tags));
		return convertView;
	}

	/**
	 * Holds the looked-up child views and is stored as the row's tag, so findViewById runs only
	 * when a row is inflated.
	 */
	private static class ViewHolder {
		ImageView nv_header;
		TextView tv_count;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		TextView tv_address;
		GridView item_imgs;
		GridView item_tags;
		LinearLayout ll_all;

	}

	/**
	 * Writes moment authors into the local chat-history user store while rows are bound.
	 */
	ChatHistoryUser_DetailBeanDao chatHistoryUserDao;
	/**
	 * Uids this adapter has already written; it is a List, so contains is a linear scan.
	 */
	List<Integer> ids=null;
}
