/*
 * Shows subcategory names in a RecyclerView and colours red the one whose id matches the stored
 * selection. The caller supplies the data with setmDatas and registers an OnItemClickListener
 * before rows are bound. A choice is marked with setSelectedSubPosition, which redraws all rows.
 * The selection is held as an item id, not a list position, even though the accessor names say
 * position.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.nearby.bean.BagDetailList;

import java.util.List;

public class GoodsSubCategoryRecyclerAdapter extends RecyclerView.Adapter<GoodsSubCategoryRecyclerAdapter.ViewHolder>{

	private LayoutInflater mInflater;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * -1 means no row is highlighted, unless some item actually has id -1.
	 */
	private int selectedID = -1;
	private List<BagDetailList> mDatas;
	protected Activity context;
	
	public GoodsSubCategoryRecyclerAdapter(Activity context){
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	/**
	 * Does not notify the RecyclerView, so the caller must refresh the view after replacing the
	 * list.
	 */
	public void setmDatas(List<BagDetailList> mDatas) {
		this.mDatas = mDatas;
	}
	public void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}
	
	@Override
	public int getItemCount() {
		// A null list and an empty list both give zero rows.
		return mDatas!=null&&mDatas.size()>0?mDatas.size():0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView=LayoutInflater.from(context).inflate(R.layout.item_shopsub, viewGroup,false);
		ViewHolder holder = new ViewHolder(itemView);
		holder.tv_type=(TextView) itemView.findViewById(R.id.tv_type);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final BagDetailList bagDetailList = mDatas.get(position);
		holder.tv_type.setText(bagDetailList.name);
		int id = bagDetailList.id;
		// For example, a selectedID of 12 colours only the item with id 12 red; every other row
		// gets the normal text colour.
		if(selectedID == id){
			holder.tv_type.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
		}else{
			holder.tv_type.setTextColor(context.getResources().getColor(R.color.text_color2));
		}
		
		// A click handler is attached only if a listener is already set at bind time. Rows bound
		// before setOnItemClickListener get no handler until they are bound again.
		if(mOnItemClickListener!=null){
			holder.tv_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnItemClickListener.onClick(bagDetailList,
							position);
				}
			});
		}
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_type;
		public ViewHolder(View arg0) {
			super(arg0);
		}
	}
	
	/**
	 * 获取选中的变量
	 * @return 选中的子分类id
	 */
	public int getSelectedPosition(){
		return selectedID;
	}

	/**
	 * 选中子分类
	 * @param selectedPosition 子分类id
	 */
	public void setSelectedSubPosition(int selectedPosition) {
		// The value is stored as an id and compared with item ids in onBindViewHolder.
		// notifyDataSetChanged rebinds every row so the highlight moves.
		this.selectedID = selectedPosition;
		notifyDataSetChanged();
	}
	
	public interface OnItemClickListener {
		void onClick(BagDetailList bagDetailList, int position);

		void onLongClick(int position);
	}
}
