/*
 * Binds a shopping cart list in which each row is one shop, and each row holds a vertical stack of
 * that shop's goods built from a separate item layout. The host screen sets the display flags
 * (select all, settle, add/subtract, edit) through the setters and then refreshes the list.
 * getView reads those flags to decide each item's selection mark, stock label, promotion tag,
 * invalid state and add/subtract controls. Some rendering writes back into the goods beans
 * (isSelect and inventoryDispla), so later binds depend on earlier ones. User taps are passed out
 * unchanged through five optional listener interfaces, which the host uses for counts, selection,
 * detail and deletion.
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
import com.brameria.intelligentCommunity.nearby.bean.NativeGoods;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.List;

/**
 * 店铺购物车adapter
 */
public class NativeCartAdapter extends ArrayListAdapter<NativeShops> {
	/**
	 * Read through getAllState and, during binding, only while changeState is true, when it
	 * overwrites each item's isSelect.
	 */
	private boolean allState = false;// 是否全选状态
	private boolean jieusuanClick = false;// 结算点击状态
	private boolean jiajianClick = false;// 加减点击时，在结算状态中
	private boolean BianjiState = false;// 编辑状态
	/**
	 * Nothing in the adapter clears this flag. Once setAllState raises it, every later bind forces
	 * each goods' isSelect to match allState until the host calls setChageState(false).
	 */
	private boolean changeState = false;// 状态改变，--改变每件商品的选择状态
	/**
	 * Shared scratch value that is refreshed only for goods whose stockLimit is "1". Every read of
	 * it sits inside the same stockLimit "1" check, after that item's own parse, so each read sees
	 * the value of the item being bound.
	 */
	private int stockQuantity;

	public boolean isJieusuanClick() {
		return jieusuanClick;
	}

	public void setJieusuanClick(boolean jieusuanClick) {
		this.jieusuanClick = jieusuanClick;
	}

	public void setJiajianClick(boolean jiajianClick) {
		this.jiajianClick = jiajianClick;
	}

	public void setBianjiState(boolean bianjiState) {
		BianjiState = bianjiState;
	}

	public boolean getAllState() {
		return allState;
	}

	/**
	 * Also raises changeState, so the new value reaches the goods' isSelect fields on the next
	 * refresh.
	 */
	public void setAllState(boolean allState) {
		this.allState = allState;
		setChageState(true);
	}

	public void setChageState(boolean changeState) {
		this.changeState = changeState;
	}

	public NativeCartAdapter(Activity context) {
		super(context);
	}

	// 商品加按钮监听回调
	private OnProductAddListener onProductAddListener;

	/**
	 * Called with the item and its count TextView, so the host can change the shown count without
	 * a full refresh.
	 */
	public interface OnProductAddListener {
		public void onProductAdd(NativeGoods bean, TextView textView);
	}

	public OnProductAddListener getOnProductAddListener() {
		return onProductAddListener;
	}

	public void setOnProductAddListener(OnProductAddListener onProductAddListener) {
		this.onProductAddListener = onProductAddListener;
	}

	// 商品减按钮监听回调
	private OnProductPlusListener onProductplusListener;

	/**
	 * Fired by the iv_plus button, which the row draws with subtract images.
	 */
	public interface OnProductPlusListener {
		public void onProductplus(NativeGoods bean);
	}

	public OnProductPlusListener getOnProductplusListener() {
		return onProductplusListener;
	}

	public void setOnProductplusListener(OnProductPlusListener onProductplusListener) {
		this.onProductplusListener = onProductplusListener;
	}

	// 商品选择按钮监听回调
	private OnProductSelectListener onProductSelectListener;

	public interface OnProductSelectListener {
		public void onProductSelect(NativeGoods bean);
	}

	public OnProductSelectListener getOnProductSelectListener() {
		return onProductSelectListener;
	}

	public void setOnProductSelectListener(
			OnProductSelectListener onProductSelectListener) {
		this.onProductSelectListener = onProductSelectListener;
	}

	// 商品详情监听回调
	private OnProductDetailListener onProductDetailListener;

	public interface OnProductDetailListener {
		public void onProductDetail(NativeGoods bean);
	}

	public OnProductDetailListener getOnProductDetailListener() {
		return onProductDetailListener;
	}

	public void setOnProductDetailListener(
			OnProductDetailListener onProductDetailListener) {
		this.onProductDetailListener = onProductDetailListener;
	}

	// 商品删除监听回调
	private OnProductDeleteListener onProductDeleteListener;

	public interface OnProductDeleteListener {
		public void onProductDelete(NativeGoods bean);
	}

	public OnProductDeleteListener getOnProductDeleteListener() {
		return onProductDeleteListener;
	}

	public void setOnProductDeleteListener(
			OnProductDeleteListener onProductDeleteListener) {
		this.onProductDeleteListener = onProductDeleteListener;
	}

	ViewHolder holder;

	/**
	 * Reuses the recycled shop container but clears it and rebuilds one item view per goods on
	 * every bind. Item views are therefore never recycled, and all item state comes from the beans
	 * and the adapter flags.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ll_nativecart, null);
			holder = new ViewHolder();
			holder.ll_all = (LinearLayout) convertView
					.findViewById(R.id.ll_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NativeShops bean = mList.get(position);
		String type = bean.type;
		String id = bean.id;
		final List<NativeGoods> goodsList = bean.goods;
		// Without clearing, a recycled row would keep the goods of whichever shop it last showed,
		// in addition to the new ones.
		holder.ll_all.removeAllViews();
		// An empty goods list leaves the row with no item views.
		for (int i = 0; i < goodsList.size(); i++) {
			View view = inflater.inflate(R.layout.item_nativecart, null);
			final NativeGoods goods = goodsList.get(i);
			ImageView nv_icon = (ImageView) view.findViewById(R.id.nv_icon);
			LinearLayout ll_addplus = (LinearLayout) view
					.findViewById(R.id.ll_addplus);
			LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
			final ImageView nv_select = (ImageView) view
					.findViewById(R.id.nv_select);
			ImageView nv_shixiao = (ImageView) view
					.findViewById(R.id.nv_shixiao);
			TextView tv_shixiao = (TextView) view.findViewById(R.id.tv_shixiao);
			TextView tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_sale_on_state = (TextView) view
					.findViewById(R.id.tv_sale_on_state);
			TextView tv_sale_state = (TextView) view
					.findViewById(R.id.tv_sale_state);
			TextView tv_dec1 = (TextView) view.findViewById(R.id.tv_dec1);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			ImageView iv_plus = (ImageView) view.findViewById(R.id.iv_plus);
			final TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
			ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
			LoaderImageView.loadimage(goods.img, nv_icon,
					SoftApplication.imageLoaderOptions);
			tv_dec1.setText(goods.color);
			tv_num.setText(goods.count + "");
			// Runs before any selection rendering, so the radio images below show the select-all
			// value.
			if (changeState) {
				if (allState) {
					goods.setIsSelect("1");
				} else {
					goods.setIsSelect("0");
				}
			}

			// The label text is set for every stock-limited item, and its visibility is decided
			// next. A non-positive quantity is shown as 0, so a quantity of -2 reads as 库存：0.
			if (StringUtil.isNotNull(goods.stockLimit)
					&& goods.stockLimit.equals("1")) {
				// Parses the quantity through its string form; it is used by every stock check
				// below.
				stockQuantity = Integer.parseInt(goods.stockQuantity + "");
				if (stockQuantity > 0) {
					tv_kucun.setText("库存：" + goods.stockQuantity);// -- 库存
				} else {
					tv_kucun.setText("库存：" + "0");
				}
				TextPaint tp = tv_kucun.getPaint();
				tp.setFakeBoldText(true);
			}

			/** 显示库存数 */
			if (jieusuanClick && goods.isSelect.equals("1")) {// 结算点击、已选择商品
				if (StringUtil.isNotNull(goods.stockLimit)
						&& goods.stockLimit.equals("1")) {// 库存限制
					if (!BianjiState) {
						if (stockQuantity > 0) {
							// Example: with stock 3, count 5 and no add/subtract tap, the label is
							// shown and true is recorded. If the host then sets jiajianClick and
							// the count drops to 2, the label stays shown, because the count-based
							// branch only reads the saved flag.
							if (goods.count > stockQuantity) {// count大于库存
								if (jiajianClick) {// 点击加减
									if (goods.inventoryDispla) {
										tv_kucun.setVisibility(View.VISIBLE);
									} else {
										tv_kucun.setVisibility(View.GONE);
									}
								} else {
									tv_kucun.setVisibility(View.VISIBLE);
									goods.inventoryDispla = true;
								}
							} else {// count不大于库存
								if (jiajianClick) {
									if (goods.inventoryDispla) {
										tv_kucun.setVisibility(View.VISIBLE);
									} else {
										tv_kucun.setVisibility(View.GONE);
									}
								} else {
									tv_kucun.setVisibility(View.GONE);
									goods.inventoryDispla = false;
								}
							}
						} else {// 库存为0
							// Zero or negative stock always shows the label and records it, even
							// during add/subtract taps.
							tv_kucun.setVisibility(View.VISIBLE);
							goods.inventoryDispla = true;
						}
					} else {// 点击了编辑
						// Edit mode never changes the saved flag.
						if (goods.inventoryDispla) {
							tv_kucun.setVisibility(View.VISIBLE);
						} else {
							tv_kucun.setVisibility(View.GONE);
						}
					}

				} else {
					tv_kucun.setVisibility(View.GONE);
				}
			} else if (jieusuanClick && goods.isSelect.equals("0")) {
				if (goods.inventoryDispla) {// 已单独设置了显示库存
					tv_kucun.setVisibility(View.VISIBLE);
				} else {
					if (StringUtil.isNotNull(goods.stockLimit)
							&& goods.stockLimit.equals("1")) {
						if (stockQuantity > 0) {
							tv_kucun.setVisibility(View.GONE);
						} else {
							tv_kucun.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {// 没点击
				// Without settle, the label appears only for stock-limited items that have no
				// stock.
				if (StringUtil.isNotNull(goods.stockLimit)
						&& goods.stockLimit.equals("1")) {
					if (stockQuantity > 0) {
						tv_kucun.setVisibility(View.GONE);
					} else {
						tv_kucun.setVisibility(View.VISIBLE);
					}
				}
			}

			// With a promotion, the promotion title replaces the item title. Status 1 hides both
			// tag views and shows the ordinary price.
			if (goods.promotionInfo != null) {
				tv_name.setText(goods.promotionInfo.title);
				if (goods.promotionInfo.status == 1) {
					tv_sale_on_state.setVisibility(View.INVISIBLE);
					tv_sale_state.setVisibility(View.INVISIBLE);
					tv_price.setText("¥" + goods.price);
				} else {
					// The promotion price is used only when cheapFlag is "1"; otherwise the
					// ordinary price is shown even though the tag is shown.
					if (goods.cheapFlag.equals("1")) {
						tv_price.setText("¥" + goods.promotionInfo.price);
					} else {
						tv_price.setText("¥" + goods.price);
					}
					// Type 1 uses tv_sale_state, and every other type uses tv_sale_on_state. Each
					// path prefixes the title with a run of full-width and ordinary spaces that
					// grows with the tag length. Tags of six or more characters share the longest
					// prefix, and a null title gives an empty name.
					if (goods.promotionInfo.type == 1) {
						tv_sale_state.setVisibility(View.VISIBLE);
						tv_sale_on_state.setVisibility(View.INVISIBLE);
						tv_sale_state.setText(goods.promotionInfo.tag);
						if (goods.promotionInfo.tag.length() == 1) {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　  " + goods.promotionInfo.title);
						} else if (goods.promotionInfo.tag.length() == 2) {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　 " + goods.promotionInfo.title);
						} else if (goods.promotionInfo.tag.length() == 3) {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　    " + goods.promotionInfo.title);
						} else if (goods.promotionInfo.tag.length() == 4) {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　       " + goods.promotionInfo.title);
						} else if (goods.promotionInfo.tag.length() == 5) {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　　      " + goods.promotionInfo.title);
						} else {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　　         " + goods.promotionInfo.title);
						}
					} else {
						tv_sale_state.setVisibility(View.INVISIBLE);
						tv_sale_on_state.setVisibility(View.VISIBLE);
						tv_sale_on_state.setText(goods.promotionInfo.tag);
						if (goods.promotionInfo.tag.length() == 1) {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　   " + goods.promotionInfo.title);
						} else if (goods.promotionInfo.tag.length() == 2) {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　　 " + goods.promotionInfo.title);
						} else if (goods.promotionInfo.tag.length() == 3) {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　　     " + goods.promotionInfo.title);
						} else if (goods.promotionInfo.tag.length() == 4) {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　　　   " + goods.promotionInfo.title);
						} else if (goods.promotionInfo.tag.length() == 5) {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　　　　  " + goods.promotionInfo.title);
						} else {
							tv_name.setText(goods.promotionInfo.title == null ? ""
									: "　　　　　     " + goods.promotionInfo.title);
						}
					}
					// Styles only tv_sale_on_state, so it affects the visible tag only for types 2
					// to 6. Type 1 and unlisted types keep the layout's default icon and
					// background.
					switch (goods.promotionInfo.type) {
					case 2:
						tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_mark005, 0, 0, 0);
						tv_sale_on_state
								.setBackgroundResource(R.drawable.mark_pink_round_corner_bg);
						break;
					case 3:
						tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_mark006, 0, 0, 0);
						tv_sale_on_state
								.setBackgroundResource(R.drawable.mark_blue_round_corner_bg);
						break;
					case 4:
						tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_mark004, 0, 0, 0);
						tv_sale_on_state
								.setBackgroundResource(R.drawable.mark_yellow_round_corner_bg);
						break;
					case 5:
						tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_mark003, 0, 0, 0);
						tv_sale_on_state
								.setBackgroundResource(R.drawable.mark_green_round_corner_bg);
						break;
					case 6:
						tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_mark002, 0, 0, 0);
						tv_sale_on_state
								.setBackgroundResource(R.drawable.mark_red_round_corner_bg);
						break;
					default:
						break;
					}
				}
			} else {
				tv_sale_on_state.setVisibility(View.INVISIBLE);
				tv_sale_state.setVisibility(View.INVISIBLE);
				tv_price.setText("¥" + goods.price);
				tv_name.setText(goods.title);
			}
			// For a valid item, stock-limited goods with stock behave like ordinary goods.
			// Stock-limited goods with none are shown as invalid: add/subtract is hidden, the
			// description is replaced, and outside edit mode the select radio gives way to the
			// invalid icon.
			if (StringUtil.isNotNull(goods.issx)
					&& goods.issx.equals("0")) { // 0 表示有效，其他表示失效
				tv_shixiao.setVisibility(View.GONE);
				if (StringUtil.isNotNull(goods.stockLimit)
						&& goods.stockLimit.equals("1")) {
					if (stockQuantity > 0) {
						nv_select.setVisibility(View.VISIBLE);
						nv_shixiao.setVisibility(View.GONE);
						ll_addplus.setVisibility(View.VISIBLE);
						if (StringUtil.isNotNull(goods.isSelect)) {
							if (goods.isSelect.equals("1")) {
								nv_select
										.setImageResource(R.drawable.radio_selected);
							} else {
								nv_select
										.setImageResource(R.drawable.radio_normal);
							}
						}
					} else {
						// In edit mode the radio and its selected state stay visible in place of
						// the invalid icon.
						if (BianjiState) {
							nv_select.setVisibility(View.VISIBLE);
							nv_shixiao.setVisibility(View.GONE);
							if (StringUtil.isNotNull(goods.isSelect)) {
								if (goods.isSelect.equals("1")) {
									nv_select
											.setImageResource(R.drawable.radio_selected);
								} else {
									nv_select
											.setImageResource(R.drawable.radio_normal);
								}
							}
						} else {
							nv_select.setVisibility(View.GONE);
							nv_shixiao.setVisibility(View.VISIBLE);
						}
						tv_dec1.setText("对不起，宝贝已经失效");
						ll_addplus.setVisibility(View.GONE);
					}
				} else {
					nv_select.setVisibility(View.VISIBLE);
					nv_shixiao.setVisibility(View.GONE);
					ll_addplus.setVisibility(View.VISIBLE);
					if (StringUtil.isNotNull(goods.isSelect)) {
						if (goods.isSelect.equals("1")) {
							nv_select
									.setImageResource(R.drawable.radio_selected);
						} else {
							nv_select
									.setImageResource(R.drawable.radio_normal);
						}
					}
				}

			} else {
				// For an invalid item, the invalid text label is shown only when the item has no
				// stock limit. The rest matches the out-of-stock branch above.
				if (StringUtil.isNotNull(goods.stockLimit)
						&& goods.stockLimit.equals("1")) {
					tv_shixiao.setVisibility(View.GONE);
				} else {
					tv_shixiao.setVisibility(View.VISIBLE);
				}
				if (BianjiState) {
					nv_select.setVisibility(View.VISIBLE);
					nv_shixiao.setVisibility(View.GONE);
					if (StringUtil.isNotNull(goods.isSelect)) {
						if (goods.isSelect.equals("1")) {
							nv_select
									.setImageResource(R.drawable.radio_selected);
						} else {
							nv_select
									.setImageResource(R.drawable.radio_normal);
						}
					}
				} else {
					nv_select.setVisibility(View.GONE);
					nv_shixiao.setVisibility(View.VISIBLE);
				}
				tv_dec1.setText("对不起，宝贝已经失效");
				ll_addplus.setVisibility(View.GONE);
			}

			// Only the image changes. The click listener below is still attached, so the host's
			// subtract callback still receives taps at count 1.
			if (goods.count <= 1) {// 当前如果是1，现在要进行减操作，按钮要变成无法点击
				iv_plus.setImageResource(R.drawable.sub_noclick);
			} else {
				iv_plus.setImageResource(R.drawable.sub_black_btn);
			}
			// Each listener reads its field at tap time, so a listener set after the list was
			// bound still receives taps. When none is set, taps are ignored.
			nv_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onProductSelectListener != null) {
						onProductSelectListener.onProductSelect(goods);
					}
				}
			});
			iv_plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onProductplusListener != null) {
						onProductplusListener.onProductplus(goods);
					}
				}
			});

			iv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onProductAddListener != null) {
						onProductAddListener.onProductAdd(goods, tv_num);
					}
				}
			});

			// A tap on the item reaches the detail callback, and the long press below reaches the
			// delete callback.
			ll_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onProductDetailListener != null) {
						onProductDetailListener.onProductDetail(goods);
					}
				}
			});

			ll_all.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (onProductDeleteListener != null) {
						onProductDeleteListener.onProductDelete(goods);
					}
					// Returning true consumes the long press, so releasing it does not also
					// fire the detail click on ll_all.
					return true;
				}
			});
			// Items are appended in goods list order.
			holder.ll_all.addView(view);
		}

		return convertView;
	}

	/**
	 * Caches only the shop's item container. Item child views are looked up anew on each bind
	 * because they are rebuilt.
	 */
	public class ViewHolder {
		LinearLayout ll_all;
	}
}
