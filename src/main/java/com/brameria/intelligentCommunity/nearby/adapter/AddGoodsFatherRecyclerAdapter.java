/*
 * Feeds a RecyclerView with BagList entries, each row showing the entry's name and an indicator
 * view, with at most one row marked as selected. The owner supplies the list through setmDatas and
 * a callback through setOnItemClickListener. Tapping a row's name reports the entry and its bound
 * position. The owner can then mark that row with setSelectedPosition, which rebinds every row so
 * only the chosen one turns red and shows its indicator.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.nearby.bean.BagList;

import java.util.List;

public class AddGoodsFatherRecyclerAdapter extends RecyclerView.Adapter<AddGoodsFatherRecyclerAdapter.ViewHolder> {
    private List<BagList> mDatas;
    protected Activity context;
    /**
     * -1 matches no adapter position, so no row starts highlighted.
     */
    private  int selectedPosition = -1 ;
    private LayoutInflater mInflater;
    private AddGoodsFatherRecyclerAdapter.OnItemClickListener mOnItemClickListener;

    public AddGoodsFatherRecyclerAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only swaps the reference and makes no notify call, so the caller must refresh the adapter
     * (for example through setSelectedPosition or notifyDataSetChanged) before new data appears.
     */
    public void setmDatas(List<BagList> mDatas){
        this.mDatas = mDatas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type,tv_img;
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        /**
         * Receives the entry bound to the tapped row and the position it was bound at.
         */
        void onClick( BagList bagList, int pos);
        void onLongClick(int pos);
    }
    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so onBindViewHolder is never asked
        // for an index into a missing list.
        return (mDatas!=null&&mDatas.size()>0)  ? mDatas.size() : 0;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(
                R.layout.item_goodsunit, viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
        viewHolder.tv_img= (TextView) view.findViewById(R.id.tv_img);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final BagList bagList = mDatas.get(position);
        // Both branches set colour and visibility, because a recycled holder still carries the
        // look of the row it showed before.
        if (selectedPosition == position) {
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
            viewHolder.tv_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.text_color1));
            viewHolder.tv_img.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_type.setText(bagList.name);
        // The handler is attached only if a listener exists at bind time; a listener set later
        // takes effect on the next rebind.
        if (mOnItemClickListener != null) {
            viewHolder.tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(bagList, position);
                }
            });
        }
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // notifyDataSetChanged rebinds all rows, so the old selection loses its red text and
        // indicator while the new one gains them; passing -1 clears the mark entirely.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
