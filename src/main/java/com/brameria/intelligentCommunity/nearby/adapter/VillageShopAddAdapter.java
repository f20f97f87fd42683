/*
 * Binds VillageShopGoods items to list rows, showing each item's image, price, per-sale
 * commission, stock state, promotion badges and an add/remove icon. getView inflates a row only
 * once and caches its child views in a ViewHolder stored as the row's tag. On each later call,
 * including for recycled rows, it sets visibility, text and icons from the item at that position.
 * Taps on a row's select icon go to a single OnaddClickListener registered through
 * setOnaddClickListener.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class VillageShopAddAdapter extends ArrayListAdapter<VillageShopGoods> {

	/**
	 * Receives taps on every row's select icon. It is null until setOnaddClickListener is called,
	 * and while it is null taps do nothing. It is read at tap time, so it can be set before or
	 * after rows are bound.
	 */
	private OnaddClickListener onaddClickListener;
	public void setOnaddClickListener(OnaddClickListener onaddClickListener){
		this.onaddClickListener = onaddClickListener;
	}
	public VillageShopAddAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int i, View v, ViewGroup parent) {
		final ViewHolder vh;
		// Only a new row is inflated and searched with findViewById; storing the holder as the tag
		// lets later binds skip those lookups.
		if (v == null) {
			v = inflater.inflate(R.layout.item_selected_villagegoods, null);
			vh = new ViewHolder();
			vh.nv_icon = (ImageView) v.findViewById(R.id.nv_icon);
			vh.nv_dingzhi = (ImageView)v.findViewById(R.id.nv_dingzhi);
			vh.iv_select = (ImageView) v.findViewById(R.id.iv_select);
			vh.img_warm = (ImageView) v.findViewById(R.id.img_warm);
			vh.end = (TextView) v.findViewById(R.id.end);
			vh.tv_name = (TextView) v.findViewById(R.id.tv_name);
			vh.tv_dinggou = (TextView) v.findViewById(R.id.tv_dinggou);
			vh.tv_lirun = (TextView) v.findViewById(R.id.tv_lirun);
			vh.tv_type = (TextView) v.findViewById(R.id.tv_type);
			vh.tv_shuoming = (TextView) v.findViewById(R.id.tv_shuoming);
			vh.ll_comm = (LinearLayout) v.findViewById(R.id.ll_comm);
			vh.nv_finish = (ImageView) v.findViewById(R.id.nv_finish);

			vh.ll_cf = (LinearLayout) v.findViewById(R.id.ll_cf);
			vh.tv_cf_mark_one = (TextView) v.findViewById(R.id.tv_cf_mark_one);
			vh.tv_cf_mark_two = (TextView) v.findViewById(R.id.tv_cf_mark_two);
			vh.tv_cf_mark_three = (TextView) v.findViewById(R.id.tv_cf_mark_three);

			vh.tv_sale_on_state = (TextView) v.findViewById(R.id.tv_sale_on_state);//打折
			vh.tv_sale_state = (TextView) v.findViewById(R.id.tv_sale_state);//阶梯价

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		// mList is the inherited backing list, and i is the row position supplied by the list
		// view.
		VillageShopGoods goods = mList.get(i);
		//图片
		LoaderImageView.loadimage(goods.img, vh.nv_icon,
				SoftApplication.imageLoaderSmallRoundOptions);

		//库存判断
		if (goods.quantityFlag.equals("0")) {
			// A quantityFlag of "0" shows the sold-out overlay nv_finish; any other value hides
			// it.
			vh.nv_finish.setVisibility(View.VISIBLE);
		} else {
			vh.nv_finish.setVisibility(View.GONE);
		}
		/**
		 * 打折品
		 * 1起拍，2尖货，3售罄，4现货
		 *定制
		 * 1 1000-1999
		 * 2 2000-2999
		 * 3 3000-3999
		 * 4 4000-4999
		 * 5 5000-5999
		 * 6 6000-6999
		 * 7 7000-7999
		 * */
		if(goods.promotionInfo != null){
			// With promotion info present, type "4" gets sale labels, type "5" gets custom marks,
			// and any other type is shown like an unpromoted item.
			if(goods.type.equals("4")){//打折品
				vh.ll_cf.setVisibility(View.GONE);
				// Type 1 puts its tag in tv_sale_state, and all other types use tv_sale_on_state.
				// Both cases take the name from promotionInfo.title, using an empty string when it
				// is null.
				if (goods.promotionInfo.type == 1) {//起拍
					vh.tv_sale_state.setVisibility(View.VISIBLE);
					vh.tv_sale_on_state.setVisibility(View.GONE);
					vh.tv_sale_state.setText(goods.promotionInfo.tag);
					vh.tv_name.setText(goods.promotionInfo.title==null?"":goods.promotionInfo.title);
				} else {//尖货，售罄，现货
					vh.tv_sale_state.setVisibility(View.GONE);
					vh.tv_sale_on_state.setVisibility(View.VISIBLE);
					vh.tv_sale_on_state.setText(goods.promotionInfo.tag);
					vh.tv_name.setText(goods.promotionInfo.title==null?"":goods.promotionInfo.title);
				}
				// Only tv_sale_on_state gets an icon and coloured background. Types 2 to 6 each
				// map to one drawable and background pair, and any other value leaves its current
				// icon and background unchanged.
				switch (goods.promotionInfo.type) {
					case 2:
						vh.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark005,0,0,0);
						vh.tv_sale_on_state.setBackgroundResource(R.drawable.mark_pink_round_corner_bg);
						break;
					case 3:
						vh.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark006,0,0,0);
						vh.tv_sale_on_state.setBackgroundResource(R.drawable.mark_blue_round_corner_bg);
						break;
					case 4:
						vh.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark004,0,0,0);
						vh.tv_sale_on_state.setBackgroundResource(R.drawable.mark_yellow_round_corner_bg);
						break;
					case 5:
						vh.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark003,0,0,0);
						vh.tv_sale_on_state.setBackgroundResource(R.drawable.mark_green_round_corner_bg);
						break;
					case 6:
						vh.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark002,0,0,0);
						vh.tv_sale_on_state.setBackgroundResource(R.drawable.mark_red_round_corner_bg);
						break;
				}
			}else if(goods.type.equals("5")){//定制
				//冲份的标签使用
				vh.ll_cf.setVisibility(View.VISIBLE);
				// Custom goods show only tv_cf_mark_one inside ll_cf. The other two marks and both
				// sale labels are hidden first so a recycled row does not keep them. The name
				// comes from goods.title, not from promotionInfo.
				vh.tv_sale_on_state.setVisibility(View.GONE);
				vh.tv_sale_state.setVisibility(View.GONE);
				vh.tv_cf_mark_one.setVisibility(View.GONE);
				vh.tv_cf_mark_two.setVisibility(View.GONE);
				vh.tv_cf_mark_three.setVisibility(View.GONE);
				vh.tv_name.setText(goods.title);

				// The tag is broken into two-character lines within one mark, with smaller text as
				// lines are added. For example, "AB" shows at 10sp, "ABCD" becomes "AB\nCD" at 9sp
				// and "ABCDE" becomes "AB\nCD\nE" at 6sp. Everything after the fourth character
				// goes on the third line.
				if (goods.promotionInfo.tag.length() <= 2) {//显示一个mark
					vh.tv_cf_mark_one.setVisibility(View.VISIBLE);
					vh.tv_cf_mark_one.setTextSize(10);
					vh.tv_cf_mark_one.setText(goods.promotionInfo.tag);
				} else if (goods.promotionInfo.tag.length() <= 4) {//显示两个mark
					vh.tv_cf_mark_one.setVisibility(View.VISIBLE);
					vh.tv_cf_mark_one.setTextSize(9);
					vh.tv_cf_mark_one.setText(goods.promotionInfo.tag.substring(0,2)+"\n"+goods.promotionInfo.tag.substring(2));
				} else {//显示三个mark
					vh.tv_cf_mark_one.setVisibility(View.VISIBLE);
					vh.tv_cf_mark_one.setTextSize(6);
					vh.tv_cf_mark_one.setText(goods.promotionInfo.tag.substring(0,2)+"\n"+goods.promotionInfo.tag.substring(2,4)+"\n"+goods.promotionInfo.tag.substring(4));
				}
			}else{
				// A promotion on any other type is ignored, and the row is shown like an item
				// without one.
				vh.tv_sale_on_state.setVisibility(View.GONE);
				vh.tv_sale_state.setVisibility(View.GONE);
				vh.ll_cf.setVisibility(View.GONE);
				vh.tv_name.setText(goods.title);
			}
		}else{//不参与任何促销活动
			vh.tv_sale_on_state.setVisibility(View.GONE);
			vh.tv_sale_state.setVisibility(View.GONE);
			vh.ll_cf.setVisibility(View.GONE);
			vh.tv_name.setText(goods.title);
		}
		// The price text is drawn in fake bold through its paint, and this is reapplied on each
		// bind.
		TextPaint tp = vh.tv_dinggou.getPaint();
		tp.setFakeBoldText(true);

		// A new listener is attached on every bind so it captures this row's goods. It also passes
		// iv_select, so the callback can change the icon directly.
		vh.iv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onaddClickListener !=null){
					onaddClickListener.onaddClick(goods,vh.iv_select);
				}
			}
		});
		// Type "5" shows the nv_dingzhi badge whether or not promotionInfo is set.
		if(goods.type.equals("5")){
			vh.nv_dingzhi.setVisibility(View.VISIBLE);
		}else{
			vh.nv_dingzhi.setVisibility(View.GONE);
		}

		// Concatenating with an empty string turns price into its plain string form, with no
		// currency sign or formatting.
		vh.tv_dinggou.setText(goods.price+"");

		// For a commission of "0.3" with units "袋" the text is " 单笔 ¥0.3/袋". When the commission
		// is null the text is " 单笔 ¥0.00/袋".
		if (StringUtil.isNotNull(goods.new_single_commission)) {
			vh.tv_lirun.setText(" 单笔" + " ¥"+goods.new_single_commission+"/"+goods.units);
		} else {
			vh.tv_lirun.setText(" 单笔" + " ¥0.00"+"/"+goods.units);
		}

		// addFlag "0" shows the add icon and "1" shows the closed icon. The null check comes
		// first, so a missing flag sets neither icon.
		if(StringUtil.isNotNull(goods.addFlag)&&goods.addFlag.equals("0")){
			vh.iv_select.setImageResource(R.drawable.ic_add_round);
		}else if(StringUtil.isNotNull(goods.addFlag)&&goods.addFlag.equals("1")){
			vh.iv_select.setImageResource(R.drawable.ic_yxclosed);
		}

		return v;
	}

	/**
	 * Holds a row's looked-up child views; it lives in the row's tag and is reused along with the
	 * row.
	 */
	class ViewHolder {
		public ImageView nv_icon;
		public ImageView iv_select;
		ImageView nv_finish;
		public ImageView nv_dingzhi;
		public ImageView img_warm;
		public TextView end;
		public TextView tv_name;
		TextView tv_dinggou;
		TextView tv_lirun;
		public TextView tv_type;
		public TextView tv_shuoming;
		public LinearLayout ll_comm;
		public LinearLayout ll_cf;
		public TextView tv_cf_mark_one;
		public TextView tv_cf_mark_two;
		public TextView tv_cf_mark_three;

		public TextView tv_sale_on_state;
		public TextView tv_sale_state;
	}


	/**
	 * Called when a row's select icon is tapped, with the goods bound to that row and the row's
	 * iv_select view.
	 */
	public interface OnaddClickListener{
		void onaddClick(VillageShopGoods villageShopGoods,ImageView textView);
	}
}
