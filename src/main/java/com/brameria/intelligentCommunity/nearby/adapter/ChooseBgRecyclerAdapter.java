/*
 * Shows BagDetailList names as text cells in a RecyclerView, coloring the one whose id equals
 * selectedID red and the rest with text_color2. The caller supplies data with setmDatas and the
 * selection with setSelectedSubPosition, which stores an item id despite its name and rebinds
 * every cell. Taps on a cell's text go to OnItemClickListener with the bean and its position.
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

public class ChooseBgRecyclerAdapter extends RecyclerView.Adapter<ChooseBgRecyclerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<BagDetailList> mDatas;
    protected Activity context;
    /**
     * Holds an item id, not a position; -1 marks no selection.
     */
    private int selectedID = -1;

    public ChooseBgRecyclerAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Does not notify, so the caller must refresh the adapter after replacing the data.
     */
    public void setmDatas(List<BagDetailList> mDatas) {
        this.mDatas = mDatas;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(BagDetailList bag, int position);

        void onLongClick(int position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 items.
        return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = mInflater.from(context).inflate(R.layout.item_shopsub, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        holder.tv_type = (TextView) v.findViewById(R.id.tv_type);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        final BagDetailList bagDetailList = mDatas.get(i);
        holder.tv_type.setText(bagDetailList.name);
        int id = bagDetailList.id;
        // With selectedID 5, only the item whose id is 5 turns red; both branches set a color so
        // recycled cells lose an old highlight.
        if (selectedID == id) {
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
        } else {
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.text_color2));
        }
        // The click listener is attached only if one is set at bind time; a listener set later
        // reaches cells only after they are rebound.
        if (mOnItemClickListener != null) {
            holder.tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(bagDetailList, i);
                }
            });
        }

    }

    /**
     * Returns the selected item id, not an adapter position.
     */
    public int getSelectedPosition() {
        return selectedID;
    }

    public void setSelectedSubPosition(int selectedPosition) {
        selectedID = selectedPosition;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;

        public ViewHolder(View v) {
            super(v);
        }

    }

}
