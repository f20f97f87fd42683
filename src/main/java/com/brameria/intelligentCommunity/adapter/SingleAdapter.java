/*
 * Single-choice list of PromoterListBean.ListBean rows. Each row shows a remark, a type label and
 * an optional name in parentheses, with a checkbox marking the chosen row. The chosen index lives
 * only in selected, which starts at -1 so no row is checked; setSelection changes it and rebinds
 * every row. Taps are reported through OnItemClickLitener with the holder's current adapter
 * position. The adapter never changes selected on a tap, so the mark moves only through
 * setSelection.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.PromoterListBean;
import com.brameria.intelligentCommunity.interfaces.OnItemClickLitener;

import java.util.List;

public class SingleAdapter extends RecyclerView.Adapter {


    private List<PromoterListBean.ListBean> list;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Index of the checked row. -1 means none, and any index outside the list also leaves every
     * row unchecked.
     */
    private int selected = -1;
    private int selpos = -1;
    Context context;
    /**
     * Color applied to the name texts of the selected row. It is passed to setTextColor, so it is
     * a color int, not a resource id.
     */
    int themeColor;

    public SingleAdapter(List<PromoterListBean.ListBean> list, int selpos, Context context, int themeColor) {
        this.list = list;
        this.selpos = selpos;
        this.context = context;
        this.themeColor = themeColor;
    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setSelection(int position) {
        this.selected = position;

        // A full rebind is needed because both the previously selected row and the new one must
        // redraw.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        RecyclerView.ViewHolder holder;

        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recomment, viewGroup, false);
        holder = new SingleViewHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof SingleViewHolder) {
            final SingleViewHolder viewHolder1 = (SingleViewHolder) viewHolder;
            String remark = list.get(position).getRemark();
            viewHolder1.mTvName.setText(remark);
            int userType = list.get(position).getUserType();
            // userType -1 hides both the type and the name. Type 0 shows only the type label.
            // Types 1 and 2 show the label plus the user name in parentheses when that name is
            // non-empty, e.g. name "A" gives "(A)". Other values change no visibility.
            if (userType == -1) {
                viewHolder1.tv_shopType.setVisibility(View.GONE);
                viewHolder1.tv_subName.setVisibility(View.GONE);
            } else if (userType == 0) {//0：用户 1：供应商 2：机构
                viewHolder1.tv_shopType.setVisibility(View.VISIBLE);
                viewHolder1.tv_subName.setVisibility(View.GONE);
                viewHolder1.tv_shopType.setText("用户");
            } else if (userType == 1) {//0：用户 1：供应商 2：机构
                viewHolder1.tv_shopType.setVisibility(View.VISIBLE);
                viewHolder1.tv_shopType.setText("供应商");
                if (list.get(position).getUserName() == null || list.get(position).getUserName().equals("")) {
                    viewHolder1.tv_subName.setVisibility(View.GONE);
                } else {
                    viewHolder1.tv_subName.setVisibility(View.VISIBLE);
                    viewHolder1.tv_subName.setText("(" + list.get(position).getUserName() + ")");
                }
            } else if (userType == 2) {//0：用户 1：供应商 2：机构
                viewHolder1.tv_shopType.setVisibility(View.VISIBLE);
                viewHolder1.tv_shopType.setText("机构");
                if (list.get(position).getUserName() == null || list.get(position).getUserName().equals("")) {
                    viewHolder1.tv_subName.setVisibility(View.GONE);
                } else {
                    viewHolder1.tv_subName.setVisibility(View.VISIBLE);
                    viewHolder1.tv_subName.setText("(" + list.get(position).getUserName() + ")");
                }
            }

            // The checkbox, selected state and text colors are set in both branches, so a reused
            // holder never keeps another row's look.
            if (selected == position) {
                viewHolder1.mCheckBox.setChecked(true);
                viewHolder1.itemView.setSelected(true);
                viewHolder1.mTvName.setTextColor(themeColor);
                viewHolder1.tv_subName.setTextColor(themeColor);


            } else {
                viewHolder1.mCheckBox.setChecked(false);
                viewHolder1.itemView.setSelected(false);
                viewHolder1.mTvName.setTextColor(context.getResources().getColor(R.color.grey02));
                viewHolder1.tv_subName.setTextColor(context.getResources().getColor(R.color.grey02));

            }


            // The listener is attached only when one was registered before this bind. Registering
            // later affects rows only after they are bound again.
            if (mOnItemClickLitener != null) {
                viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time rather than using the bound
                        // position, so the reported index follows later inserts or moves. It can
                        // be NO_POSITION (-1) while the row is being removed.
                        mOnItemClickLitener.onItemClick(viewHolder1.itemView, viewHolder1.getAdapterPosition(), "");
                    }
                });

            }

        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName,tv_shopType,tv_subName;

        CheckBox mCheckBox;


        public SingleViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            tv_subName = itemView.findViewById(R.id.tv_subName);
            tv_shopType = itemView.findViewById(R.id.tv_shopType);
            mCheckBox = itemView.findViewById(R.id.checkbox);
        }
    }

}
