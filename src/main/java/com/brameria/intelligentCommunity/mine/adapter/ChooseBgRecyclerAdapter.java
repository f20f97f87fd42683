/*
 * Shows background thumbnails in a RecyclerView and marks the chosen one. Each item is drawn from
 * its small image, while its big image string serves as its identity: the row whose big_img equals
 * the stored selection shows the check mark. Taps go to an OnItemClickListener with the item and
 * its position. setSelectedSubPosition stores a new selection and redraws every row.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.util.List;

public class ChooseBgRecyclerAdapter extends
		 RecyclerView.Adapter<ChooseBgRecyclerAdapter.ViewHolder>
{
	private String selectedID = "";// 选中背景的 big_img
	private List<BgPicList> mDatas;
	protected Activity context;
	private LayoutInflater mInflater;
 	/**
 	 * Replaces the list without notifying the RecyclerView, so rows refresh only on a later notify
 	 * call.
 	 */
 	public void setmDatas(List<BgPicList> mDatas) {
 		this.mDatas = mDatas;
	}

	public static interface OnItemClickListener
	{
		void onClick(BgPicList bgPicList, int position);

		void onLongClick(int position);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener)
	{
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public ChooseBgRecyclerAdapter(Activity context)
	{
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
 	}

	@Override
	public int getItemCount()
	{
		// A null list counts as zero items.
		return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = mInflater.inflate(R.layout.item_bgpic, parent, false);
		ViewHolder viewHolder = new ViewHolder(itemView);

		viewHolder.iv_bg = (ImageView) itemView.findViewById(R.id.iv_bg);
		viewHolder.iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder,
								 final int position)
	{
		// 如果设置了回调，则设置点击事件
		final BgPicList bgPicList = mDatas.get(position);
		String small_img = bgPicList.small_img;
		LoaderImageView.loadimage(small_img,holder.iv_bg,SoftApplication.imageLoaderOptions_bg);
		String id = bgPicList.big_img;
		// TextUtils.equals also treats two nulls as equal.
		if (TextUtils.equals(getSelectedPosition(), id)) {
			holder.iv_selected.setVisibility(View.VISIBLE);
		} else {
			holder.iv_selected.setVisibility(View.GONE);
		}

		// The tap handler is attached only if a listener was already set when this row was bound.
		// Setting one later reaches only rows bound after that.
		if (mOnItemClickListener != null) {
			holder.iv_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				 	mOnItemClickListener.onClick(bgPicList,position);
				}
 
			});

		}
	}

	/**
	 * Returns the selected big_img string, not a position.
	 */
	public String getSelectedPosition() {
		return selectedID;
	}

	public void setSelectedSubPosition(String selectedSId) {
		this.selectedID = selectedSId;
		// Redraws every row, so the old check mark goes and the new one shows.
		notifyDataSetChanged();
	}
	public static class ViewHolder extends RecyclerView.ViewHolder {

		ImageView iv_bg;
		ImageView iv_selected;

		public ViewHolder(View view) {
			super(view);
		}
	}

}
