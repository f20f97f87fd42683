/*
 * Binds a list of shop goods to rows of item_villagegoods_manager for managing them. getView
 * reuses a cached ViewHolder and fills price, title, commission and promotion marks from each
 * VillageShopGoods. The goods type ("4", "5" or other), the promotion type and the status decide
 * which marks and action buttons show. Share, make-top and delete taps go to caller-set listeners.
 * Preview taps open a detail activity chosen by goods type.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.CLifeOrderToDetailActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionDetailActivity;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * Rows come from mList, held by the ArrayListAdapter base. The adapter never edits the list
 * itself: deleting or pinning is left to the registered listeners.
 */
public class ManagerVillageShopAdapter extends
		ArrayListAdapter<VillageShopGoods> {

	/**
	 * Stored as the tag of each inflated row, so a recycled row skips its findViewById lookups.
	 * cfMarkOneTextSize keeps tv_cf_mark_one's original size from the layout, in pixels.
	 */
	class ViewHolder {
		ImageView nv_icon;
		ImageView nv_finish;
		ImageView nv_dingzhi;
		LinearLayout ll_cf;
		TextView tv_cf_mark_one;
		TextView tv_cf_mark_two;
		TextView tv_cf_mark_three;
		TextView end;
		TextView tv_name;
		TextView tv_sale_on_state;
		TextView tv_sale_state;
		TextView tv_dinggou;
		TextView tv_lirun;
		TextView tv_yulan;
		TextView tv_fenxiang;
		TextView tv_shanchu;
		TextView tv_shanchu00;
		TextView tv_zhiding;
		LinearLayout ll_all;
		float cfMarkOneTextSize;
	}

	/**
	 * Each listener stays null until its setter is called, and a tap on its button does nothing
	 * while it is null. The click handlers read these fields at click time, so a listener set
	 * after rows are bound still takes effect.
	 */
	private OnDeleteGoodsClickListener onDeleteGoodsClickListener;
	private OnMakeTopClickListener onMakeTopClickListener;
	private OnShareGoodsClickListener onShareGoodsClickListener;

	public OnDeleteGoodsClickListener getOnDeleteGoodsClickListener() {
		return onDeleteGoodsClickListener;
	}

	public void setOnDeleteGoodsClickListener(
			OnDeleteGoodsClickListener onDeleteGoodsClickListener) {
		this.onDeleteGoodsClickListener = onDeleteGoodsClickListener;
	}

	public OnMakeTopClickListener getOnMakeTopClickListener() {
		return onMakeTopClickListener;
	}

	public void setOnMakeTopClickListener(
			OnMakeTopClickListener onMakeTopClickListener) {
		this.onMakeTopClickListener = onMakeTopClickListener;
	}

	public OnShareGoodsClickListener getOnShareGoodsClickListener() {
		return onShareGoodsClickListener;
	}

	public void setOnShareGoodsClickListener(
			OnShareGoodsClickListener onShareGoodsClickListener) {
		this.onShareGoodsClickListener = onShareGoodsClickListener;
	}

	public ManagerVillageShopAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_villagegoods_manager,
					null);
			holder = new ViewHolder();

			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.nv_finish = (ImageView) convertView
					.findViewById(R.id.nv_finish);
			holder.nv_dingzhi = (ImageView) convertView
					.findViewById(R.id.nv_dingzhi);
			holder.ll_cf = (LinearLayout) convertView.findViewById(R.id.ll_cf);
			holder.tv_cf_mark_one = (TextView) convertView
					.findViewById(R.id.tv_cf_mark_one);
			// Read once per inflated view, before any binding shrinks the text. A recycled row can
			// then return short tags to this size.
			holder.cfMarkOneTextSize = holder.tv_cf_mark_one.getTextSize();
			holder.tv_cf_mark_two = (TextView) convertView
					.findViewById(R.id.tv_cf_mark_two);
			holder.tv_cf_mark_three = (TextView) convertView
					.findViewById(R.id.tv_cf_mark_three);
			holder.end = (TextView) convertView.findViewById(R.id.end);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sale_on_state = (TextView) convertView
					.findViewById(R.id.tv_sale_on_state);
			holder.tv_sale_state = (TextView) convertView
					.findViewById(R.id.tv_sale_state);
			holder.tv_dinggou = (TextView) convertView
					.findViewById(R.id.tv_dinggou);
			holder.tv_lirun = (TextView) convertView
					.findViewById(R.id.tv_lirun);
			holder.tv_yulan = (TextView) convertView
					.findViewById(R.id.tv_yulan);
			holder.tv_fenxiang = (TextView) convertView
					.findViewById(R.id.tv_fenxiang);
			holder.tv_shanchu = (TextView) convertView
					.findViewById(R.id.tv_shanchu);
			holder.tv_shanchu00 = (TextView) convertView
					.findViewById(R.id.tv_shanchu00);
			holder.tv_zhiding = (TextView) convertView
					.findViewById(R.id.tv_zhiding);
			holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final VillageShopGoods shopGoods = mList.get(position);
		LoaderImageView.loadimage(shopGoods.img, holder.nv_icon,
				SoftApplication.imageLoaderSmallRoundOptions);

		// The concatenation turns the price into its string form, whatever its type.
		holder.tv_dinggou.setText("" + shopGoods.price);
		// If promotionInfo is null, or the goods type is neither "4" nor "5", the row shows the
		// plain title and hides every promotion mark. Type "4" takes its title from promotionInfo
		// instead, and a null title shows as empty text.
		if (shopGoods.promotionInfo != null) {
			if (shopGoods.type.equals("4")) {
				holder.ll_cf.setVisibility(View.GONE);
				// Promotion type 1 shows the tag in tv_sale_state. Every other type shows it in
				// tv_sale_on_state, which the switch below styles.
				if (shopGoods.promotionInfo.type == 1) {
					holder.tv_sale_state.setVisibility(View.VISIBLE);
					holder.tv_sale_on_state.setVisibility(View.GONE);
					holder.tv_sale_state.setText(shopGoods.promotionInfo.tag);
					holder.tv_name.setText(shopGoods.promotionInfo.title == null ? ""
							: shopGoods.promotionInfo.title);
				} else {
					holder.tv_sale_state.setVisibility(View.GONE);
					holder.tv_sale_on_state.setVisibility(View.VISIBLE);
					holder.tv_sale_on_state.setText(shopGoods.promotionInfo.tag);
					holder.tv_name.setText(shopGoods.promotionInfo.title == null ? ""
							: shopGoods.promotionInfo.title);
				}
				// Types 2 to 6 each give tv_sale_on_state its own left icon and rounded
				// background. For any other type the styling is left as it was, and type 1 doesn't
				// need it because that view is hidden.
				switch (shopGoods.promotionInfo.type) {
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
				}
			} else if (shopGoods.type.equals("5")) {
				// All three marks are hidden first, and only tv_cf_mark_one is shown again below.
				// The other two marks therefore stay hidden in this branch.
				holder.ll_cf.setVisibility(View.VISIBLE);
				holder.tv_sale_on_state.setVisibility(View.GONE);
				holder.tv_sale_state.setVisibility(View.GONE);
				holder.tv_cf_mark_one.setVisibility(View.GONE);
				holder.tv_cf_mark_two.setVisibility(View.GONE);
				holder.tv_cf_mark_three.setVisibility(View.GONE);
				holder.tv_name.setText(shopGoods.title);
				// The tag is split into lines of two characters and shrinks as it grows. "AB"
				// stays on one line at the saved size. "ABCD" becomes "AB\nCD" at 9sp. "ABCDE"
				// becomes "AB\nCD\nE" at 6sp, with everything past the fourth character on the
				// third line. An empty tag takes this first branch.
				if (shopGoods.promotionInfo.tag.length() <= 2) {
					holder.tv_cf_mark_one.setVisibility(View.VISIBLE);
					// The size is restored in pixels because a recycled view may still hold the
					// 9sp or 6sp size set below.
					holder.tv_cf_mark_one.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							holder.cfMarkOneTextSize);
					holder.tv_cf_mark_one.setText(shopGoods.promotionInfo.tag);
				} else if (shopGoods.promotionInfo.tag.length() <= 4) {
					holder.tv_cf_mark_one.setVisibility(View.VISIBLE);
					// The float overload of setTextSize takes scaled pixels (sp).
					holder.tv_cf_mark_one.setTextSize(9);
					holder.tv_cf_mark_one.setText(shopGoods.promotionInfo.tag
							.substring(0, 2)
							+ "\n"
							+ shopGoods.promotionInfo.tag.substring(2));
				} else {
					holder.tv_cf_mark_one.setVisibility(View.VISIBLE);
					holder.tv_cf_mark_one.setTextSize(6);
					holder.tv_cf_mark_one.setText(shopGoods.promotionInfo.tag
							.substring(0, 2)
							+ "\n"
							+ shopGoods.promotionInfo.tag.substring(2, 4)
							+ "\n"
							+ shopGoods.promotionInfo.tag.substring(4));
				}
			} else {
				holder.tv_sale_on_state.setVisibility(View.GONE);
				holder.tv_sale_state.setVisibility(View.GONE);
				holder.ll_cf.setVisibility(View.GONE);
				holder.tv_name.setText(shopGoods.title);
			}
		} else {
			holder.tv_sale_on_state.setVisibility(View.GONE);
			holder.tv_sale_state.setVisibility(View.GONE);
			holder.ll_cf.setVisibility(View.GONE);
			holder.tv_name.setText(shopGoods.title);
		}
		// For example, a commission of "1.5" with units "kg" shows " 单笔 ¥1.5/kg". A null or empty
		// commission shows ¥0.00 per unit instead.
		if (StringUtil.isNotNull(shopGoods.new_single_commission)) {
			holder.tv_lirun.setText(" 单笔 ¥" + shopGoods.new_single_commission
					+ "/" + shopGoods.units);
		} else {
			holder.tv_lirun.setText(" 单笔 ¥0.00/" + shopGoods.units);
		}

		if (shopGoods.type.equals("5")) {
			holder.nv_dingzhi.setVisibility(View.VISIBLE);
		} else {
			holder.nv_dingzhi.setVisibility(View.GONE);
		}

		// The TextView draws with this paint, so fake bold applies to the price. It is set again
		// on every bind.
		TextPaint tp = holder.tv_dinggou.getPaint();
		tp.setFakeBoldText(true);

		// Status "2" shows the share, preview and make-top buttons, hides the end label, and shows
		// nv_finish only when quantityFlag is "0". Any other status shows the end label and makes
		// the share, preview and tv_shanchu00 views INVISIBLE, which keeps their space so the row
		// layout doesn't shift. tv_zhiding is collapsed with GONE.
		if (StringUtil.isNotNull(shopGoods.status)
				&& shopGoods.status.equals("2")) {
			holder.end.setVisibility(View.GONE);
			holder.tv_fenxiang.setVisibility(View.VISIBLE);
			holder.tv_yulan.setVisibility(View.VISIBLE);
			holder.tv_shanchu00.setVisibility(View.GONE);
			holder.tv_zhiding.setVisibility(View.VISIBLE);
			if (shopGoods.quantityFlag.equals("0")) {
				holder.nv_finish.setVisibility(View.VISIBLE);
			} else {
				holder.nv_finish.setVisibility(View.GONE);
			}
		} else {
			holder.end.setVisibility(View.VISIBLE);
			holder.tv_fenxiang.setVisibility(View.INVISIBLE);
			holder.tv_yulan.setVisibility(View.INVISIBLE);
			holder.tv_shanchu00.setVisibility(View.INVISIBLE);
			holder.tv_zhiding.setVisibility(View.GONE);
			holder.nv_finish.setVisibility(View.GONE);
			
		}
		// The handlers are replaced on every bind so that each one captures this row's shopGoods,
		// not the item the recycled view first showed.
		holder.tv_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onShareGoodsClickListener != null) {
					onShareGoodsClickListener.onShareClick(shopGoods);
				}
			}
		});

		holder.tv_zhiding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMakeTopClickListener != null) {
					onMakeTopClickListener.onTopClick(shopGoods);
				}
			}
		});

		// tv_shanchu keeps its delete handler whatever the status, since only tv_shanchu00's
		// visibility changes above.
		holder.tv_shanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onDeleteGoodsClickListener != null) {
					onDeleteGoodsClickListener.onDeleteClick(shopGoods);
				}
			}
		});
		// Only goods types "4" and "5" open a detail screen, and any other type does nothing. Type
		// "4" passes pid as an int, so pid must parse as a decimal integer or Integer.valueOf
		// throws NumberFormatException. Type "5" passes pid as a string together with userType
		// "2".
		holder.tv_yulan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if (shopGoods.type.equals("4")) {
					bundle.putInt("pid", Integer.valueOf(shopGoods.pid));
					ActivitySkipUtil.skip(context, SpecialProvisionDetailActivity.class,bundle);
				}else if(shopGoods.type.equals("5")){
					bundle.putString("pid", shopGoods.pid);
					bundle.putString("userType", "2");
					ActivitySkipUtil.skip(context, CLifeOrderToDetailActivity.class,bundle);
				}
			}
		});
		return convertView;
	}

	/**
	 * Each callback receives the goods item bound to the row whose button was tapped.
	 */
	public interface OnDeleteGoodsClickListener {
		public void onDeleteClick(VillageShopGoods shopGoods);
	}

	public interface OnMakeTopClickListener {
		public void onTopClick(VillageShopGoods shopGoods);
	}

	public interface OnShareGoodsClickListener {
		public void onShareClick(VillageShopGoods shopGoods);
	}

}
