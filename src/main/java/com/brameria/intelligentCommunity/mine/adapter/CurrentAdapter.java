/*
 * Binds order items into list rows, choosing which status text and buttons each row shows from
 * several order-type and status codes, and sends button taps to callbacks the host screen
 * registers. getView reuses row views through a cached holder. It reads the item's type code,
 * applies one of several per-type status tables, and, for some types, continues into shared
 * handling after the switch. Because rows are recycled, each status case sets the visibility of
 * every status view it controls. Click listeners are attached on every bind, so a tap always
 * reports the item and position last bound to that row.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.UserOrderBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class CurrentAdapter extends ArrayListAdapter<UserOrderBean> {
	/**
	 * Callbacks sit in public fields and can also be set through the setters below; a field left
	 * null makes its button's tap do nothing.
	 */
	public BtnAction btnAction;
	public BtnShouHuo btnShouHuo;
	public ExpressBtnAction expressbtnAction;

	public void setExpressbtnAction(ExpressBtnAction expressbtnAction) {
		this.expressbtnAction = expressbtnAction;
	}

	public void setOnBtnActionListener(BtnAction btnAction) {
		this.btnAction = btnAction;
	}

	public void setOnBtnShouHuoListener(BtnShouHuo btnShouHuo) {
		this.btnShouHuo = btnShouHuo;
	}

	/**
	 * The inflater and mList used in getView are inherited from ArrayListAdapter, which receives
	 * this Activity.
	 */
	public CurrentAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows get them back
		// from the tag, so getView stays cheap while scrolling.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_order, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.iv_shouqing = (ImageView) convertView
					.findViewById(R.id.iv_shouqing);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_shuliang = (TextView) convertView
					.findViewById(R.id.tv_shuliang);
			holder.tv_guige = (TextView) convertView
					.findViewById(R.id.tv_guige);
			holder.tv_riqi = (TextView) convertView.findViewById(R.id.tv_riqi);
			holder.tv_order_status = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			holder.btn_action = (Button) convertView
					.findViewById(R.id.btn_action);
			holder.ll_btn = (LinearLayout) convertView
					.findViewById(R.id.ll_btn);
			holder.btn_wuliu = (Button) convertView
					.findViewById(R.id.btn_wuliu);
			holder.btn_shouhuo = (Button) convertView
					.findViewById(R.id.btn_shouhuo);
			holder.tv_xiangqing = (TextView) convertView
					.findViewById(R.id.tv_xiangqing);
			holder.ll_item_click = (LinearLayout) convertView
					.findViewById(R.id.ll_item_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Kept final so the click listeners below can capture this exact item.
		final UserOrderBean list = mList.get(position);
		LoaderImageView.loadimage(list.img, holder.nv_icon,
				SoftApplication.imageLoaderSmallRoundOptions);
		holder.tv_name.setText(list.title);
		holder.tv_riqi.setText(list.orderTime);
		// The label lets inner cases leave the whole block, including the shared handling after
		// the switch; an empty orderType skips all type-specific updates and leaves those views as
		// the recycled row had them.
		orderTypeBlock:
		if (StringUtil.isNotNull(list.orderType)) {
			// Integer.parseInt throws NumberFormatException for a non-numeric orderType. Type 2
			// and type 3 may each end early or continue, type 4 goes straight to the shared
			// handling, and any other value skips it.
			switch (Integer.parseInt(list.orderType)) {
			case 2:
				holder.tv_shuliang.setVisibility(View.GONE);
				holder.iv_shouqing.setVisibility(View.GONE);
				// The label counts kinds of goods: countProduct "3" gives "共3种商品".
				if (StringUtil.isNotNull(list.countProduct)) {
					if (Integer.parseInt(list.countProduct) == 1) {
						holder.tv_guige.setText("共1种商品");
					} else {
						holder.tv_guige.setText("共" + list.countProduct + "种商品");
					}
				}
				// With an orderStatus, exactly one table applies and the block ends at the labeled
				// break; a code outside 0 to 7 changes no status view.
				if (StringUtil.isNotNull(list.orderStatus)) {
					// Each case sets all five status views, because a recycled row may still show
					// buttons from a different status.
					switch (Integer.parseInt(list.orderStatus)) {
					case 0:
						holder.tv_order_status.setVisibility(View.GONE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.VISIBLE);
						holder.btn_action.setText("立即支付");
						break;
					case 1:
						holder.tv_order_status.setVisibility(View.VISIBLE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
						holder.tv_order_status.setText("已取消");
						break;
					case 2:
						holder.tv_order_status.setVisibility(View.VISIBLE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
						holder.tv_order_status.setText("待发货");
						break;
					// Status 3 shows btn_action labelled "确认收货"; the repeated calls after the text
					// leave the same state.
					case 3:
						holder.tv_order_status.setVisibility(View.GONE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.VISIBLE);
						holder.btn_action.setText("确认收货");
						holder.tv_order_status.setVisibility(View.GONE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.VISIBLE);
						break;
					case 4:
						holder.tv_order_status.setVisibility(View.GONE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.VISIBLE);
						holder.btn_action.setText("评  价");
						break;
					case 5:
						holder.tv_order_status.setVisibility(View.VISIBLE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
						holder.tv_order_status.setText("已完成");
						break;
					case 6:
						holder.tv_order_status.setVisibility(View.VISIBLE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
						holder.tv_order_status.setText("已退款");
						break;
					case 7:
						holder.tv_order_status.setVisibility(View.VISIBLE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
						holder.tv_order_status.setText("已关闭");
						break;
					}
					break orderTypeBlock;
				}
				// without an order status, falls through to the group-buy handling
			case 3:
				// Unlike type 2, this path shows the quantity line and fills the spec line from
				// color.
				holder.tv_shuliang.setVisibility(View.VISIBLE);
				holder.iv_shouqing.setVisibility(View.GONE);
				if (StringUtil.isNotNull(list.color)) {
					holder.tv_guige.setText(list.color);
				}
				if (StringUtil.isNotNull(list.count)) {
					holder.tv_shuliang.setText("x" + list.count);
				}
				// Only a present groupOrderStatus applies this table and ends the block; when it
				// is absent, control reaches the plain break below.
				if (StringUtil.isNotNull(list.groupOrderStatus)) {
					/**
					 * 拼团购状态，0待支付
					 * 1取消，2已退款，3待发货 
					 * 4待收货
					 * 5待评价
					 * 6已完成
					 * 7已关闭
					 */
					switch (Integer.parseInt(list.groupOrderStatus)) {
					case 0:
						holder.tv_order_status.setVisibility(View.GONE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.VISIBLE);
						holder.btn_action.setText("立即支付");
						break;
					case 1:
						holder.tv_order_status.setVisibility(View.VISIBLE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
						holder.tv_order_status.setText("已取消");
						break;
					case 2:
						holder.tv_order_status.setVisibility(View.VISIBLE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
						holder.tv_order_status.setText("已退款");
						break;
					case 3:
						holder.tv_order_status.setVisibility(View.VISIBLE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
						holder.tv_order_status.setText("待发货");
						break;
					case 4:
						holder.tv_order_status.setVisibility(View.GONE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.VISIBLE);
						holder.btn_action.setText("确认收货");
						break;
					case 5:
						holder.tv_order_status.setVisibility(View.GONE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.VISIBLE);
						holder.btn_action.setText("评价");
						break;
					case 6:
						holder.tv_order_status.setVisibility(View.VISIBLE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
						holder.tv_order_status.setText("已完成");
						break;
					case 7:
						holder.tv_order_status.setVisibility(View.VISIBLE);
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
						holder.tv_order_status.setText("已关闭");
						break;
					}
					// Skips the shared handling after the switch once a group status has been
					// applied.
					break orderTypeBlock;
				}
				// This plain break leaves only the switch, not the labeled block. Example:
				// orderType "2" with empty orderStatus and empty groupOrderStatus runs the type 2
				// and type 3 setup and then the shared handling below.
				break;
			// Type 4 has no table of its own and relies entirely on the shared handling after the
			// switch.
			case 4:
				break;
			// Unknown types exit the labeled block, so none of the shared handling runs.
			default:
				break orderTypeBlock;
			}
			// team-buy handling, also reached by orders without a status above
			holder.tv_shuliang.setVisibility(View.VISIBLE);
			// quantityFlag exactly "0" shows iv_shouqing; any other value hides it.
			if (list.quantityFlag.equals("0")) {
				holder.iv_shouqing.setVisibility(View.VISIBLE);
			} else {
				holder.iv_shouqing.setVisibility(View.GONE);
			}
			if (StringUtil.isNotNull(list.color)) {
				holder.tv_guige.setText(list.color);
			}
			if (StringUtil.isNotNull(list.count)) {
				holder.tv_shuliang.setText("x" + list.count);
			}
			if (StringUtil.isNotNull(list.tgOrderStatus)) {
				// Codes here differ from the other tables; for example 2 reads "待发货" here, while
				// in the group table 2 reads "已退款".
				switch (Integer.parseInt(list.tgOrderStatus)) {
				case 0:
					holder.tv_order_status.setVisibility(View.GONE);
					holder.ll_btn.setVisibility(View.GONE);
					holder.btn_wuliu.setVisibility(View.GONE);
					holder.btn_shouhuo.setVisibility(View.GONE);
					holder.btn_action.setVisibility(View.VISIBLE);
					holder.btn_action.setText("立即支付");
					break;
				case 1:
					holder.tv_order_status.setVisibility(View.VISIBLE);
					holder.ll_btn.setVisibility(View.GONE);
					holder.btn_wuliu.setVisibility(View.GONE);
					holder.btn_shouhuo.setVisibility(View.GONE);
					holder.btn_action.setVisibility(View.GONE);
					holder.tv_order_status.setText("已取消");
					break;
				case 2:
					holder.tv_order_status.setVisibility(View.VISIBLE);
					holder.ll_btn.setVisibility(View.GONE);
					holder.btn_wuliu.setVisibility(View.GONE);
					holder.btn_shouhuo.setVisibility(View.GONE);
					holder.btn_action.setVisibility(View.GONE);
					holder.tv_order_status.setText("待发货");
					break;
				case 3:
					holder.tv_order_status.setVisibility(View.GONE);
					// iswlfh "1" shows ll_btn with the logistics and receive buttons and hides
					// btn_action. "0" hides ll_btn and shows btn_action as "确认收货". Any other value
					// hides these four views.
					if (StringUtil.isNotNull(list.iswlfh)
							&& list.iswlfh.equals("1")) {
						holder.ll_btn.setVisibility(View.VISIBLE);
						holder.btn_wuliu.setVisibility(View.VISIBLE);
						holder.btn_shouhuo.setVisibility(View.VISIBLE);
						holder.btn_action.setVisibility(View.GONE);
					} else if (StringUtil.isNotNull(list.iswlfh)
							&& list.iswlfh.equals("0")) {
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.VISIBLE);
						holder.btn_shouhuo.setVisibility(View.VISIBLE);
						holder.btn_action.setVisibility(View.VISIBLE);
						holder.btn_action.setText("确认收货");
					} else {
						holder.ll_btn.setVisibility(View.GONE);
						holder.btn_wuliu.setVisibility(View.GONE);
						holder.btn_shouhuo.setVisibility(View.GONE);
						holder.btn_action.setVisibility(View.GONE);
					}
					break;
				case 4:
					holder.tv_order_status.setVisibility(View.GONE);
					holder.ll_btn.setVisibility(View.GONE);
					holder.btn_wuliu.setVisibility(View.GONE);
					holder.btn_shouhuo.setVisibility(View.GONE);
					holder.btn_action.setVisibility(View.VISIBLE);
					holder.btn_action.setText("评价");
					break;
				case 5:
					holder.tv_order_status.setVisibility(View.VISIBLE);
					holder.ll_btn.setVisibility(View.GONE);
					holder.btn_wuliu.setVisibility(View.GONE);
					holder.btn_shouhuo.setVisibility(View.GONE);
					holder.btn_action.setVisibility(View.GONE);
					holder.tv_order_status.setText("已完成");
					break;
				case 6:
					holder.tv_order_status.setVisibility(View.VISIBLE);
					holder.ll_btn.setVisibility(View.GONE);
					holder.btn_wuliu.setVisibility(View.GONE);
					holder.btn_shouhuo.setVisibility(View.GONE);
					holder.btn_action.setVisibility(View.GONE);
					holder.tv_order_status.setText("已退款");
					break;
				case 7:
					holder.tv_order_status.setVisibility(View.VISIBLE);
					holder.ll_btn.setVisibility(View.GONE);
					holder.btn_wuliu.setVisibility(View.GONE);
					holder.btn_shouhuo.setVisibility(View.GONE);
					holder.btn_action.setVisibility(View.GONE);
					holder.tv_order_status.setText("已关闭");
					break;
				}
			}
		}
		// Listeners are replaced on every bind, so a recycled row calls back with its current item
		// and position, not the one it was first created for.
		holder.btn_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != btnAction) {
					btnAction.btnAction(list, position);
				}

			}
		});
		// btn_wuliu is wired on every row but is only shown in the iswlfh branches of status 3
		// above.
		holder.btn_wuliu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != expressbtnAction) {
					expressbtnAction.expressBtnAction(list, position);
				}

			}
		});
		// btn_shouhuo reports to its own callback, separate from btn_action even when both carry a
		// receive label.
		holder.btn_shouhuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != btnShouHuo) {
					btnShouHuo.btnShouHuo(list, position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the child views found once at inflation and is stored in the row's tag for reuse.
	 */
	private static class ViewHolder {
		ImageView nv_icon, iv_shouqing;
		TextView tv_name, tv_shuliang, tv_guige, tv_riqi, tv_mark_state,
				tv_xiangqing, tv_order_status;
		Button btn_action, btn_shouhuo, btn_wuliu;
		LinearLayout ll_btn, ll_item_click;
	}

	/**
	 * Called when btn_action is tapped, with the bound item and its list position; the same
	 * callback serves every label btn_action shows.
	 */
	public interface BtnAction {
		public void btnAction(UserOrderBean list, int position);
	}

	/**
	 * Called when btn_wuliu is tapped, with the bound item and its position.
	 */
	public interface ExpressBtnAction {
		public void expressBtnAction(UserOrderBean list, int position);
	}

	/**
	 * Called when btn_shouhuo is tapped, with the bound item and its position.
	 */
	public interface BtnShouHuo {
		public void btnShouHuo(UserOrderBean list, int position);
	}
}
