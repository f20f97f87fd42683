/*
 * Renders ranking rows from RankingList items into item_allrank views, reused through a ViewHolder
 * tag. Each row shows rank number, name, sum and a round avatar, with alternating backgrounds, red
 * text for the first three list positions, and a level label only when level is positive.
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

public class CommissionRankAdapter extends ArrayListAdapter<RankingList> {
	
	private static final int COUNT_PER_ROW = 2;


	public CommissionRankAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_allrank, null);
			holder = new ViewHolder();
			holder.tv_paihang=(TextView)convertView.findViewById(R.id.tv_paihang);
			holder.tv_shuju=(TextView)convertView.findViewById(R.id.tv_shuju);
			holder.tv_mingzi=(TextView)convertView.findViewById(R.id.tv_mingzi);
			holder.iv_header=(ImageView)convertView.findViewById(R.id.iv_header);
			holder.ll_bg=(LinearLayout)convertView.findViewById(R.id.ll_bg);
			holder.level=(TextView)convertView.findViewById(R.id.level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RankingList rankingList=mList.get(position);
		
		// Concatenating with "" turns the numeric fields into text; a null vName would show as
		// "null".
		holder.tv_shuju.setText(""+rankingList.sum);
		holder.tv_mingzi.setText(""+rankingList.vName);
		holder.tv_paihang.setText(""+rankingList.rownum);
		
		LoaderImageView.loadimage(rankingList.imgUrl, holder.iv_header, SoftApplication.imageLoaderRoundOptions);
		
		//奇偶行交替背景色
		if(position%2==0){
			// Even positions (0, 2, 4…) get bg_color and odd ones white; both cases set a color,
			// so a reused row never keeps the other one.
			holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
		}else{
			holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		// The highlight follows list position 0 to 2, not rownum; the else resets the color so a
		// recycled row does not stay red.
		if(position<=2){
			holder.tv_shuju.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
			holder.tv_mingzi.setTextColor(context.getResources().getColor(R.color.common_red_color_pressed));
		}else{
			holder.tv_shuju.setTextColor(context.getResources().getColor(R.color.text_color1));
			holder.tv_mingzi.setTextColor(context.getResources().getColor(R.color.text_color1));
		}
		// A level of 0 or below hides the label with GONE so it takes no space; level 3 shows
		// "LV3".
		if(rankingList.level>0){
			holder.level.setVisibility(View.VISIBLE);
			holder.level.setText("LV"+rankingList.level);
		}else{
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
