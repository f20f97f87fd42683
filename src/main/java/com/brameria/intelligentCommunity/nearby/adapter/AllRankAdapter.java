/*
 * Fills a ranking list where each row shows an avatar, rank number, name, total and an optional
 * level badge. Rows reuse views through a ViewHolder kept in the tag. getView restyles every row
 * on each call. The background alternates by position, the first three positions get red text, and
 * the badge appears only for a positive level.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class AllRankAdapter extends ArrayListAdapter<RankingList> {
    // Rows alternate their background colour with this period
    private static final int COUNT_PER_ROW = 2;

    public AllRankAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_allrank, null);
            holder = new ViewHolder();
            holder.iv_header= (ImageView) convertView.findViewById(R.id.iv_header);
            holder.tv_paihang= (TextView) convertView.findViewById(R.id.tv_paihang);
            holder.tv_shuju= (TextView) convertView.findViewById(R.id.tv_shuju);
            holder.tv_mingzi= (TextView) convertView.findViewById(R.id.tv_mingzi);
            holder.ll_bg= (LinearLayout) convertView.findViewById(R.id.ll_bg);
            holder.level= (TextView) convertView.findViewById(R.id.level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rank shown comes from rownum in the data, not from position; position drives only
        // the styling below.
        RankingList rankingList = mList.get(position);
        LoaderImageView.loadimage(rankingList.imgUrl, holder.iv_header, SoftApplication.imageLoaderRoundOptions);
        // Prefixing "" hands setText the number as text; an int passed on its own would be taken
        // as a string resource id.
        holder.tv_shuju.setText(""+rankingList.sum);
        holder.tv_mingzi.setText(""+rankingList.vName);
        holder.tv_paihang.setText(""+rankingList.rownum);
        // Positions 0, 2 and 4 get bg_color, and positions 1, 3 and 5 get white.
        if(position%COUNT_PER_ROW==0){
            holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        }else{
            holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The first three ranks are highlighted
        if(position<=2){
            // Positions 0, 1 and 2 use the pressed red; the else branch restores the normal
            // colour, which a view recycled from a top row would otherwise keep.
            holder.tv_shuju.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
            holder.tv_mingzi.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
        }else{
            holder.tv_shuju.setTextColor(context.getResources().getColor(R.color.text_color1));
            holder.tv_mingzi.setTextColor(context.getResources().getColor(R.color.text_color1));
        }
        // A level of 3 shows "LV3"; zero or a negative level hides the badge with GONE so it takes
        // no space.
        if (rankingList.level > 0) {
            holder.level.setVisibility(View.VISIBLE);
            holder.level.setText("LV" + rankingList.level);
        } else {
            holder.level.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_paihang;
        TextView tv_mingzi;
        TextView tv_shuju;
        ImageView iv_header;
        LinearLayout ll_bg;
        TextView level;
    }
}
