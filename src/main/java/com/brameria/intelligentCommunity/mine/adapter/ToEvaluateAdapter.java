/*
 * Lists EvaluateGoodsList items in item_usergoods_eva rows, each with a fixed action label. A tap
 * on that label is passed to the OnEvaClickListener the host set, if any. getView reuses rows
 * through a ViewHolder kept in the view tag, sets the image, name, spec and price text on every
 * call, and attaches a fresh click listener each time. That way the callback always gets the item
 * now bound to the row.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * 待评价
 */
public class ToEvaluateAdapter extends ArrayListAdapter<EvaluateGoodsList> {
    /**
     * This callback may be null. It is read when the tap happens, not when the row is bound, so
     * setting it after the list is shown still takes effect.
     */
    private OnEvaClickListener onEvaClickListener;
    public OnEvaClickListener getOnEvaClickListener() {
        return onEvaClickListener;
    }
    public void setOnEvaClickListener(OnEvaClickListener onEvaClickListener) {
        this.onEvaClickListener = onEvaClickListener;
    }

    public ToEvaluateAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_usergoods_eva, null);
            holder = new ViewHolder();
            holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_guige = (TextView) convertView.findViewById(R.id.tv_guige);
            holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
            holder.tv_pingjia = (TextView) convertView.findViewById(R.id.tv_pingjia);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is final so the click listener below captures this row's item.
        final EvaluateGoodsList evaluateGoods = mList.get(position);
        holder.tv_pingjia.setText("去评价");
        LoaderImageView.loadimage(evaluateGoods.img, holder.nv_icon,
                SoftApplication.imageLoaderSmallRoundOptions);
        holder.tv_name.setText(evaluateGoods.name);
        holder.tv_guige.setText(evaluateGoods.color);
        // Price and count are joined with an "x", so price "12.5" and count "2" give "12.5x2". A
        // null part shows as "null".
        holder.tv_jiage.setText(evaluateGoods.price + "x" + evaluateGoods.count);

        // Setting a new listener on each bind replaces the one a recycled row had, so a tap never
        // reports the item from the row's earlier position.
        holder.tv_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEvaClickListener != null) {
                    onEvaClickListener.onEvaClick(evaluateGoods);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView nv_icon;
        TextView tv_name;
        TextView tv_guige;
        TextView tv_jiage;
        TextView tv_pingjia;
    }

    /**
     * The host implements this and gets the exact object held in mList for the tapped row.
     */
    public interface OnEvaClickListener {
        void onEvaClick(EvaluateGoodsList evaluateGoodsList);
    }
}
