/*
 * Binds each AttentionBean in mList to a collection_item row, reusing recycled rows through a
 * ViewHolder kept as the view's tag. The issx value picks the branch: for "1" the overlay views
 * show with the plain title and newprice; for "0" iv_finish follows quantityFlag, and when
 * promotionInfo is present the row shows its price, a tag badge styled by promotion type and a
 * space-padded title. The image, sales count and struck-through market price are set last, for
 * every row.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AttentionBean;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class CollectionGoodsAdapter extends ArrayListAdapter<AttentionBean> {

	public CollectionGoodsAdapter(Activity context) {
		super(context);
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Views are looked up only when a new row is inflated; a recycled row returns the holder
		// stored by setTag, so every row of this adapter must carry a ViewHolder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collection_item, null);
			holder = new ViewHolder();
			holder.frame = (FrameLayout) convertView.findViewById(R.id.frame);
			holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.iv_finish = (ImageView)convertView.findViewById(R.id.iv_finish);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_sale_on_state = (TextView)convertView.findViewById(R.id.tv_sale_on_state);
			holder.tv_sale_state = (TextView)convertView.findViewById(R.id.tv_sale_state);
			holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
			holder.tv_bg_color = (TextView)convertView.findViewById(R.id.tv_bg_color);
			holder.tv_old_price = (TextView)convertView.findViewById(R.id.tv_old_price);
			holder.tv_new_price = (TextView)convertView.findViewById(R.id.tv_new_price);
			holder.tv_shixiao = (TextView)convertView.findViewById(R.id.tv_shixiao);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//原价加删除线
		holder.tv_old_price.getPaint().setFlags(
				holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
	
		// The strike-through flag above is ORed in, so repeating it on a recycled row leaves the
		// flags unchanged; position indexes mList directly and must be below its size.
		final AttentionBean attentionBean = mList.get(position);
		// Only "1" and "0" are handled; any other issx value changes none of the badge, overlay,
		// price or name views, and a null issx throws on equals.
		if(attentionBean.issx.equals("1")){//已经失效
			holder.tv_shixiao.setVisibility(View.VISIBLE);
			holder.tv_bg_color.setVisibility(View.VISIBLE);
			holder.tv_sale_on_state.setVisibility(View.INVISIBLE);
			holder.tv_sale_state.setVisibility(View.INVISIBLE);
			holder.tv_bg_color.setBackgroundResource(R.drawable.ic_fc);
			holder.iv_finish.setVisibility(View.INVISIBLE);
			holder.tv_new_price.setText("¥ "+attentionBean.newprice);
			holder.tv_name.setText(attentionBean.title);
		}else if(attentionBean.issx.equals("0")){
			holder.tv_shixiao.setVisibility(View.GONE);
			holder.tv_bg_color.setVisibility(View.GONE);
			// quantityFlag "0" shows iv_finish; any other value hides it with INVISIBLE, so its
			// space is kept.
			if(attentionBean.quantityFlag.equals("0")){
				holder.iv_finish.setVisibility(View.VISIBLE);
			}else{
				holder.iv_finish.setVisibility(View.INVISIBLE);
			}
			if(attentionBean.promotionInfo!=null){
				holder.tv_new_price.setText("¥ "+attentionBean.promotionInfo.price);
				// Type 1 uses tv_sale_state as the badge; every other type uses tv_sale_on_state,
				// whose icon and background the switch below sets.
				if(attentionBean.promotionInfo.type==1){
					holder.tv_sale_state.setVisibility(View.VISIBLE);
					holder.tv_sale_on_state.setVisibility(View.INVISIBLE);
					holder.tv_sale_state.setText(attentionBean.promotionInfo.tag);
					// The title is prefixed with U+3000 full-width spaces plus ASCII spaces that
					// grow with the tag's length, e.g. a 2-character tag gives two U+3000 and one
					// space; a null title becomes empty text with no padding.
					if(attentionBean.promotionInfo.tag.length()==1){
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000  "+attentionBean.promotionInfo.title);
					}else if(attentionBean.promotionInfo.tag.length()==2){
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000 "+attentionBean.promotionInfo.title);
					}else if(attentionBean.promotionInfo.tag.length()==3){
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000    "+attentionBean.promotionInfo.title);
					}else if(attentionBean.promotionInfo.tag.length()==4){
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000      "+attentionBean.promotionInfo.title);
					}else if(attentionBean.promotionInfo.tag.length()==5){
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000\u3000      "+attentionBean.promotionInfo.title);
					}else{//其他长度
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000\u3000        "+attentionBean.promotionInfo.title);
					}
				}else{
					holder.tv_sale_state.setVisibility(View.INVISIBLE);
					holder.tv_sale_on_state.setVisibility(View.VISIBLE);
					holder.tv_sale_on_state.setText(attentionBean.promotionInfo.tag);
					// For the same tag length this table pads more than the type-1 one, e.g.
					// length 1 gives two U+3000 plus three spaces instead of one U+3000 plus two.
					if(attentionBean.promotionInfo.tag.length()==1){
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000   "+attentionBean.promotionInfo.title);
					}else if(attentionBean.promotionInfo.tag.length()==2){
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000\u3000 "+attentionBean.promotionInfo.title);
					}else if(attentionBean.promotionInfo.tag.length()==3){
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000\u3000    "+attentionBean.promotionInfo.title);
					}else if(attentionBean.promotionInfo.tag.length()==4){
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000\u3000\u3000  "+attentionBean.promotionInfo.title);
					}else if(attentionBean.promotionInfo.tag.length()==5){
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000\u3000\u3000\u3000 "+attentionBean.promotionInfo.title);
					}else{//其他长度
						holder.tv_name.setText(attentionBean.promotionInfo.title==null?"":"\u3000\u3000\u3000\u3000\u3000    "+attentionBean.promotionInfo.title);
					}
				}
				// Runs for every promotion type, type 1 included, but only styles
				// tv_sale_on_state; types outside 2 to 6 keep whatever icon and background that
				// view last had.
				switch (attentionBean.promotionInfo.type) {
				case 2:
					holder.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark005, 0, 0, 0); 
					holder.tv_sale_on_state.setBackgroundResource(R.drawable.mark_pink_round_corner_bg);
					break;
				case 3:
					holder.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark006, 0, 0, 0); 
					holder.tv_sale_on_state.setBackgroundResource(R.drawable.mark_blue_round_corner_bg);
					break;
				case 4:
					holder.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark004, 0, 0, 0); 
					holder.tv_sale_on_state.setBackgroundResource(R.drawable.mark_yellow_round_corner_bg);
					break;
				case 5:
					holder.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark003, 0, 0, 0); 
					holder.tv_sale_on_state.setBackgroundResource(R.drawable.mark_green_round_corner_bg);
					break;
				case 6:
					holder.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark002, 0, 0, 0); 
					holder.tv_sale_on_state.setBackgroundResource(R.drawable.mark_red_round_corner_bg);
					break;
				default:
					break;
				}
			}else{
				// Both badges are hidden and the bean's own newprice and title are shown.
				holder.tv_sale_on_state.setVisibility(View.INVISIBLE);
				holder.tv_sale_state.setVisibility(View.INVISIBLE);
				holder.tv_new_price.setText("¥ "+attentionBean.newprice);
				holder.tv_name.setText(attentionBean.title);
			}
		}
	
		LoaderImageView.loadimage(attentionBean.img,holder.iv_icon, SoftApplication.imageLoaderSmallRoundOptions);
		holder.tv_num.setText("已售 "+attentionBean.sales);
		holder.tv_old_price.setText("¥ "+attentionBean.marketprice);
		return convertView;
	}

	/**
	 * Child views found once per inflated row and reused each time the row is recycled.
	 */
	private static class ViewHolder {
		FrameLayout frame;
		ImageView iv_icon;
		ImageView iv_finish;
		TextView tv_name;
		TextView tv_old_price;
		TextView tv_new_price;
		TextView tv_sale_on_state;
		TextView tv_sale_state;
		TextView tv_bg_color;
		TextView tv_shixiao;
		TextView tv_num;
	}
	
}
