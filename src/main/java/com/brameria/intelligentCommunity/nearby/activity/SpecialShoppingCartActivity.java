/*
 * Shows the user's specialty-goods cart grouped by shop, with a bottom bar for the number of
 * selected lines and their total. In normal mode (gongnengFlag 1), quantity, selection and
 * deletion changes go to the server, and local state changes only in the success callback. In edit
 * mode (gongnengFlag 2), quantity and selection changes stay local until the header button submits
 * the selected goods' counts. Checkout runs a server check, reloads the cart, groups the selected
 * goods by shop and opens the order screen. All callbacks share the shops list and the mode flag,
 * and every reload recomputes the totals through checkAllSelected.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.NativeCartAdapter;
import com.brameria.intelligentCommunity.nearby.bean.NativeGoods;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
import com.brameria.intelligentCommunity.nearby.response.NativeGoodsResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 特产购物车
 */
public class SpecialShoppingCartActivity extends BaseActivity {

	/**
	 * Shared by every callback below. It receives the shops list through setList and is redrawn
	 * after each local change, while this class switches its flag setters (setJiajianClick,
	 * setChageState, setAllState, setBianjiState).
	 */
	private NativeCartAdapter adapter;

	private XListView xlistview;

	private TextView tv_money, tv_gongneng, tv_count, tv_all, tv_heji, tv_jssl;

	/**
	 * Mode switch read by every list callback. Only onClickEvent and the edit-save paths in
	 * upChangeGoodsList and upChangeList change it.
	 */
	private int gongnengFlag = 1; // 1 默认编辑   2完成

	private LinearLayout ll_all, ll_ok;

	private ImageView iv_all, iv_none;

	private Button bt_delete;

	private boolean clickAll = false;

	/**
	 * Rebuilt by checkAllSelected: it is true when no counted good is unselected, which includes
	 * an empty cart. The select-all row reads it to choose between selecting everything and
	 * clearing everything.
	 */
	private boolean selectButtonStatus = false;// 全选标识

	private RelativeLayout rl_have;

	/**
	 * Last cart returned by the server. It is replaced on every reload and edited in place by the
	 * list callbacks, so the totals, the edit submission and the delete list all read the same
	 * objects. It is null until the first reply arrives.
	 */
	private List<NativeShops> shops;
	private NativeGoods nativeGoods1a;
	/**
	 * Set by setGoodsDate when at least one buyable, selected good is found; cleared before each
	 * checkout request.
	 */
	private boolean selectGoods = false;
	/**
	 * countGoods goes false when a selected good's count exceeds its limited stock, and
	 * countGoods1 goes false when a selected good's promotion status is 1. setGoodsDate resets
	 * both to true, and both must stay true for checkout to proceed.
	 */
	private boolean countGoods = true;
	private boolean countGoods1 = true;
	private double totalPrice;
	private String firstTotalPrice;// 真实的商品总金额
	/**
	 * Number of selected lines, not the sum of their quantities: two selected goods with counts 3
	 * and 5 give 2.
	 */
	private int firstTotalcount;
	private String jinhuoPrice;// 进货价的总金额(前台隐藏)
	/**
	 * Request code for the detail screen; a RESULT_OK reply reloads the cart.
	 */
	private static final int ADDGOODS = 222;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_nativecart);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		rl_have = (RelativeLayout) findViewById(R.id.rl_have);
		iv_none = (ImageView) findViewById(R.id.iv_none);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_gongneng = (TextView) findViewById(R.id.tv_gongneng);
		iv_all = (ImageView) findViewById(R.id.iv_all);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_all.setOnClickListener(this);
		tv_heji = (TextView) findViewById(R.id.tv_heji);

		findViewById(R.id.iv_header_back).setOnClickListener(this);
		tv_title.setText("购物车");
		tv_gongneng.setText("编辑");
		tv_gongneng.setVisibility(View.VISIBLE);
		tv_gongneng.setOnClickListener(this);

		ll_ok = (LinearLayout) findViewById(R.id.ll_ok);
		ll_ok.setOnClickListener(this);
		bt_delete = (Button) findViewById(R.id.bt_delete);
		bt_delete.setOnClickListener(this);

		tv_jssl = (TextView) findViewById(R.id.tv_jssl);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_money = (TextView) findViewById(R.id.tv_money);

		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		adapter = new NativeCartAdapter(this);
		xlistview.setAdapter(adapter);
		// Plus button. In normal mode the local count is not touched here: setGoodsNum sends the
		// target count, and goods.count changes only in its success callback. Edit mode changes
		// the count directly.
		adapter.setOnProductAddListener(new NativeCartAdapter.OnProductAddListener() {

			@Override
			public void onProductAdd(NativeGoods goods, TextView tv_num) {
				if (gongnengFlag == 1) {
					int addCount = goods.count; // 把数量传递过打那里
					// A limited good (cheapFlag "1") may grow only while its count is below
					// cheapNum. With cheapNum "3" and a count of 3, the toast shows, the number
					// view is reset to 3 and setJiajianClick(false) is set. cheapNum must be
					// numeric, or parseInt throws.
					if (goods.cheapFlag.equals("1")) { // 限购数量商品
						// 加
						if (goods.count < Integer.parseInt(goods.cheapNum)) {
							++addCount;
							setGoodsNum(goods, "1", addCount + ""); // 修改数量
						} else {
							showToast("剩余最大限购数为" + goods.cheapNum);
							tv_num.setText(goods.cheapNum);
							addCount = Integer.parseInt(goods.cheapNum);
							adapter.setJiajianClick(false);
							adapter.notifyDataSetChanged();
						}
					} else { // 普通商品
						++addCount;
						setGoodsNum(goods, "1", addCount + ""); // 修改数量
					}
				} else { // 修改
					if (goods.cheapFlag.equals("1")) { // 限购数量商品
						// 加
						if (goods.count < Integer.parseInt(goods.cheapNum)) {
							++goods.count;
						} else {
							showToast("剩余最大限购数为" + goods.cheapNum);
							tv_num.setText(goods.cheapNum);
							goods.count = Integer.parseInt(goods.cheapNum);
							adapter.notifyDataSetChanged();
						}
					} else { // 普通商品
						++goods.count;
						adapter.notifyDataSetChanged();
					}

				}
			}
		});

		// Minus button. A count of 1 is never lowered, so the smallest quantity is 1 and removal
		// goes through the delete callback instead. Normal mode sends the count minus one with
		// status "2".
		adapter.setOnProductplusListener(new NativeCartAdapter.OnProductPlusListener() {

			@Override
			public void onProductplus(NativeGoods goods) {
				if (gongnengFlag == 1) {
					int addCount = goods.count; // 把数量传递过打那里
					if (goods.count > 1) {
						// 减
						--addCount;
						setGoodsNum(goods, "2", addCount + ""); // 修改数量
					}
				} else { // 修改
					if (goods.count > 1) {
						// 减
						--goods.count;
					}
					adapter.notifyDataSetChanged();
				}

			}
		});

		// Checkbox tap. In normal mode the current isSelect value is sent as type, and
		// setSelectAct flips it after success: "1" sends "1" and the good becomes "0". Goods with
		// an empty isSelect are ignored in both modes.
		adapter.setOnProductSelectListener(new NativeCartAdapter.OnProductSelectListener() {

			@Override
			public void onProductSelect(NativeGoods goods) {
				if (gongnengFlag == 1) { // 默认
					if (StringUtil.isNotNull(goods.isSelect)) {
						// isSelect:0---未选中 1---选中
						if (goods.isSelect.equals("1")) {// 选中
							setSelectAct(goods, "1", "0");
						} else {// 未选中
							setSelectAct(goods, "0", "0");
						}
					}
				} else { // 编辑
					// Edit mode flips isSelect locally and then recomputes the select-all icon
					// through checkAllSelected, without any request.
					if (StringUtil.isNotNull(goods.isSelect)) {
						adapter.setChageState(false); // 不走随时变化的那个监听
						// isSelect:0---未选中 1---选中
						if (goods.isSelect.equals("1")) {// 选中
							goods.setIsSelect("0");
							adapter.notifyDataSetChanged();
						} else {// 未选中
							goods.setIsSelect("1");
							adapter.notifyDataSetChanged();
						}
						checkAllSelected(shops);
					}
				}
			}
		});

		// Both modes open the detail screen with the good's id, parsed as an int, under "pid". A
		// non-numeric id makes Integer.valueOf throw NumberFormatException.
		adapter.setOnProductDetailListener(new NativeCartAdapter.OnProductDetailListener() {

			@Override
			public void onProductDetail(NativeGoods goods) {
				if (gongnengFlag == 1) { // 默认
					if (StringUtil.isNotNull(goods.id)) {
						int id = Integer.valueOf(goods.id);
						Bundle bundle = new Bundle();
						bundle.putInt("pid", id);
						ActivitySkipUtil.skipForResult(SpecialShoppingCartActivity.this, SpecialProvisionDetailActivity.class, bundle, ADDGOODS);
					}
				} else { // 修改
					if (StringUtil.isNotNull(goods.id)) {
						int id = Integer.valueOf(goods.id);
						Bundle bundle = new Bundle();
						bundle.putInt("pid", id);
						ActivitySkipUtil.skipForResult(SpecialShoppingCartActivity.this, SpecialProvisionDetailActivity.class, bundle, ADDGOODS);
					}

				}
			}
		});

		// Single-item delete is offered only in normal mode; in edit mode deletion goes through
		// bt_delete and getDeleteList.
		adapter.setOnProductDeleteListener(new NativeCartAdapter.OnProductDeleteListener() {

			@Override
			public void onProductDelete(NativeGoods goods) {
				if (gongnengFlag == 1) { // 默认
					showDeleteDialog(goods.sGoodId);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADDGOODS:
			if (resultCode == RESULT_OK) { // 添加成功
				getCartGoodsList();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * The receiver is registered and the cart reloaded on every resume, so returning from another
	 * screen shows fresh server data. A broadcast with action "nativeshopcartfinsh" closes this
	 * screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("nativeshopcartfinsh");
		registerReceiver(broadcastReceiver, intentFilter);
		getCartGoodsList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Loads the cart for the logged-in user's uid. A null or empty shop list shows the empty-cart
	 * image instead of the list. It is called after every change that may alter server state.
	 */
	private void getCartGoodsList() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getCartGoodsList(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<NativeGoodsResponse>(this) {

			@Override
			protected void complete(NativeGoodsResponse result) {

				shops = result.shops;
				if (shops != null && shops.size() > 0) {
					rl_have.setVisibility(View.VISIBLE);
					iv_none.setVisibility(View.GONE);
					setCartDate(shops);

				} else {
					rl_have.setVisibility(View.GONE);
					iv_none.setVisibility(View.VISIBLE);
				}

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();

			}

		});
	}

	/**
	 * 结算前的校验
	 **/
	private void checkCartGoodsList() {
		// Checkout step one: the server validates the cart. On success the flow continues to
		// getrefrshCartGoodsList; an error with errCode 1 opens the invalid-goods dialog, and any
		// other error shows its message.
		showProgressDialog();
		Request request = RequestMaker.getInstance().checkCartGoodsList(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				getrefrshCartGoodsList();

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();

			}

			@Override
			public void showError(SubBaseResponse result, int code, String msg) {
				if (result.errCode == 1) {
					showStateDialog();

				} else {
					showToast(msg);
				}
			}

		});
	}

	/**
	 * 查询购物车
	 **/
	private void getrefrshCartGoodsList() {
		// Checkout step two: reloads the cart like getCartGoodsList, then passes the fresh list to
		// setGoodsDate. This way the stock and promotion checks use the server's current values
		// rather than what is on screen.
		showProgressDialog();
		Request request = RequestMaker.getInstance().getCartGoodsList(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<NativeGoodsResponse>(this) {

			@Override
			protected void complete(NativeGoodsResponse result) {

				shops = result.shops;
				if (shops != null && shops.size() > 0) {
					rl_have.setVisibility(View.VISIBLE);
					iv_none.setVisibility(View.GONE);
					setCartDate(shops);

				} else {
					rl_have.setVisibility(View.GONE);
					iv_none.setVisibility(View.VISIBLE);
				}
				adapter.setJiajianClick(false);
				adapter.setJieusuanClick(true);
				setGoodsDate(shops);

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();

			}

		});
	}

	/** 把查询的数据赋值给前端 **/
	private void setCartDate(List<NativeShops> shops) {
		// checkAllSelected runs before setList so the bottom bar and the select-all icon match the
		// new list. In edit mode the select-all flag and icon are then reset, and the adapter gets
		// setAllState(false).
		checkAllSelected(shops);
		adapter.setList(shops);
		adapter.notifyDataSetChanged();
		if (gongnengFlag != 1) { // 编辑
			// 全部作废标识
			selectButtonStatus = false;
			iv_all.setImageResource(R.drawable.radio_normal);
			adapter.setAllState(false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 修改选中
	 **/
	private void setSelectAct(final NativeGoods goods, final String type, final String isqx) {
		// isqx "0" changes one good by its sGoodId. Any other value changes the whole cart with an
		// empty id, which is why goods may be null in that case. type is the state before the
		// change: "0" selects and "1" unselects.
		showProgressDialog();
		Request request;
		if (isqx.equals("0")) {// 单选
			request = RequestMaker.getInstance().setSelectAct(goods.sGoodId, type, isqx, SoftApplication.softApplication.getUserInfo().uid + "");
		} else {// 全选个全不选
			request = RequestMaker.getInstance().setSelectAct("", type, isqx, SoftApplication.softApplication.getUserInfo().uid + "");
		}
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// A single change updates the good in place and recomputes the totals locally. A
				// whole-cart change sets the select-all icon and reloads the cart, since every
				// isSelect may have changed.
				if (isqx.equals("0")) {// 单选
					if (type.equals("0")) { // 选择
						goods.setIsSelect("1");

					} else { // 未选择
						goods.setIsSelect("0");
					}
					adapter.setChageState(false); // 不走随时变化的那个监听 只走对订单操作的监听器
					adapter.notifyDataSetChanged();
					checkAllSelected(shops);

				} else { // 全选
					if (type.equals("0")) { // 全选
						adapter.setAllState(true);
						iv_all.setImageResource(R.drawable.radio_selected);
					} else { // 全不选
						adapter.setAllState(false);
						iv_all.setImageResource(R.drawable.radio_normal);
					}
					getCartGoodsList();
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 选择的商品的获取
	 */
	private void checkAllSelected(List<NativeShops> shops) {
		// Starts from "all selected" and zero totals, then clears the flag on any counted good
		// that is unselected. In normal mode only goods with issx "0" and a non-empty isSelect are
		// counted. Edit mode checks every good's isSelect and adds no money.
		selectButtonStatus = true;
		firstTotalcount = 0; // 总数量
		firstTotalPrice = "0"; // 总金额
		jinhuoPrice = "0";// 总进货金额
		if (shops != null && shops.size() > 0) {
			for (int i = 0; i < shops.size(); i++) {
				NativeShops shops2 = shops.get(i);
				List<NativeGoods> goods = shops2.goods;
				for (int j = 0; j < goods.size(); j++) {
					NativeGoods goods2 = goods.get(j);
					if (gongnengFlag == 1) {
						// 可以购买
						if (StringUtil.isNotNull(goods2.issx)) {
							if (goods2.issx.equals("0")) {
								// isSelect:0---未选中 1---选中
								if (StringUtil.isNotNull(goods2.isSelect)) {
									if (goods2.isSelect.equals("0")) {
										selectButtonStatus = false;
									} else { // 选中了 那么商品的总数量加1啊

										++firstTotalcount;
										String price;
										// The line price is the promotion price unless cheapFlag
										// is "3", where the good's own price is used, so
										// promotionInfo must be present otherwise. Example: count
										// 2 at "4.50" gives mul2 "9.00", which added to "0" gives
										// "9.00".
										if (!goods2.cheapFlag.equals("3")) { // 不是特价商品的
											price = goods2.promotionInfo.price;

										} else { // 特价商品
											price = goods2.price;
										}
										int count = goods2.count;
										String totalPrice = mul2(count, price);
										BigDecimal b1 = new BigDecimal(firstTotalPrice);
										BigDecimal b2 = new BigDecimal(totalPrice);
										firstTotalPrice = b1.add(b2).toString(); // 计算出完美情况下的总金额

										// 计算隐藏的总进货金额
										String jinhuototalPrice = mul2(count, goods2.price);
										BigDecimal jinhuob1 = new BigDecimal(jinhuoPrice);
										BigDecimal jinhuob2 = new BigDecimal(jinhuototalPrice);
										jinhuoPrice = jinhuob1.add(jinhuob2).toString(); // 计算出完美情况下的总进货金额
									}
								}
							}
						}
					} else {
						// isSelect:0---未选中 1---选中
						if (goods2.isSelect.equals("0")) {
							selectButtonStatus = false;
						}
					}
				}
			}
		}

		// The summed BigDecimal text is shown unchanged, so its scale follows the inputs: "9.00"
		// plus "1.5" shows "10.50".
		tv_money.setText("" + firstTotalPrice);
		tv_jssl.setText("(" + firstTotalcount + ")");

		if (selectButtonStatus) {
			iv_all.setImageResource(R.drawable.radio_selected);
		} else {
			iv_all.setImageResource(R.drawable.radio_normal);
		}
	}

	// 删除弹框
	private void showDeleteDialog(final String sGoodId) {
		// setContentView is called after show() so the custom layout replaces the content
		// AlertDialog installs when first shown, and the buttons can only be found after that.
		// sGoodId may be one id or a comma-separated list; an empty value only shows a toast on
		// confirm.
		final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提醒");
		tv_content.setText("是否确认删除商品？");
		Button sure = (Button) builder.findViewById(R.id.sure);
		Button cancel = (Button) builder.findViewById(R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 购物车删除
				if (StringUtil.isNotNull(sGoodId)) {
					deleteGoods(sGoodId);
				} else {
					showToast("您尚未选择商品");
				}

				builder.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.iv_header_back:
			finish();
			break;

		case R.id.tv_gongneng:

			// Entering edit mode hides the total and the checkout row, shows bt_delete and clears
			// the select-all state. Leaving edit mode goes through upChangeGoodsList, which
			// restores normal mode once its save completes.
			if (gongnengFlag == 1) {
				gongnengFlag = 2;
				adapter.setBianjiState(true);
				tv_money.setVisibility(View.INVISIBLE);
				tv_heji.setVisibility(View.INVISIBLE);
				ll_ok.setVisibility(View.GONE);
				bt_delete.setVisibility(View.VISIBLE);
				tv_gongneng.setText("完成");
				iv_all.setImageResource(R.drawable.radio_normal);// 默认状态啊
				adapter.setAllState(false);
				adapter.notifyDataSetChanged();
				selectButtonStatus = false;
			} else {// 结束
				upChangeGoodsList(); // 调用修改列表的接口
			}

			break;

		case R.id.ll_all:
			// In normal mode this asks the server to select or clear every good, then reloads. In
			// edit mode it only flips the adapter's all-state and the local flag.
			if (gongnengFlag == 1) { // 默认
				if (selectButtonStatus) { // 当前全选 那么取消全选
					setSelectAct(null, "1", "1"); // 未选择
				} else { // 说明没有全选 那么现在就变成全选
					setSelectAct(null, "0", "1"); // 选择
				}
			} else {
				if (selectButtonStatus) { // 当前全选 那么取消全选
					adapter.setAllState(false);
					selectButtonStatus = false;
					iv_all.setImageResource(R.drawable.radio_normal);
				} else { // 说明没有全选 那么现在就变成全选
					adapter.setAllState(true);
					selectButtonStatus = true;
					iv_all.setImageResource(R.drawable.radio_selected);
				}
				adapter.notifyDataSetChanged();
			}
			break;

		case R.id.bt_delete: // 删除
			getDeleteList();
			break;

		case R.id.ll_ok:// jiesuan结算
			// Cleared before each checkout so an earlier attempt cannot make setGoodsDate treat
			// something as selected.
			selectGoods = false;
			checkCartGoodsList();
			break;
		}
	}

	/**
	 * 查询选择的商品信息
	 **/
	private void setGoodsDate(List<NativeShops> shops) {
		// Checkout step three. It first repeats setCartDate's refresh, which also recomputes
		// jinhuoPrice from the fresh list. It then builds one new NativeShops per shop holding
		// only that shop's selected, buyable goods whose shopsId matches the shop id, together
		// with their summed price and quantity.
		checkAllSelected(shops);
		adapter.setList(shops);
		adapter.notifyDataSetChanged();
		countGoods = true;
		countGoods1 = true;
		if (gongnengFlag != 1) { // 编辑
			// 全部作废标识
			selectButtonStatus = false;
			iv_all.setImageResource(R.drawable.radio_normal);
			adapter.setAllState(false);
			adapter.notifyDataSetChanged();
		}

		if (shops != null && shops.size() > 0) {
			List<NativeShops> ordershopslist = new ArrayList<>();
			for (int i = 0; i < shops.size(); i++) {
				NativeShops ordershop = new NativeShops();
				ArrayList<NativeGoods> ordergoodslist = new ArrayList<>();
				NativeShops shops2 = shops.get(i);
				ordershop.id = shops2.id;
				ordershop.type = shops2.type;
				String shopsid = shops2.id;
				List<NativeGoods> goods = shops2.goods;
				String alltotalPrice = "0";
				int allcount = 0;
				for (int j = 0; j < goods.size(); j++) {
					NativeGoods goods2 = goods.get(j);
					// 可以购买
					if (StringUtil.isNotNull(goods2.issx)) {
						if (goods2.issx.equals("0")) {
							// isSelect:0---未选中 1---选中，且属于当前店铺
							if (StringUtil.isNotNull(goods2.isSelect) && goods2.isSelect.equals("1")
									&& StringUtil.isNotNull(goods2.shopsId) && StringUtil.isNotNull(shopsid)
									&& goods2.shopsId.equals(shopsid)) {
								selectGoods = true;
								// 库存限制
								if (StringUtil.isNotNull(goods2.stockLimit)) { // 如果库存不为空
									if (goods2.stockLimit.equals("1")) { // 1有限制
										int stockQuantity = Integer.parseInt(goods2.stockQuantity + ""); // 对接库存
										if (goods2.count > stockQuantity) { // 如果设置数量大于库存 那么库存不足
											countGoods = false;
										} else {
											if (goods2.promotionInfo != null) {
												if (goods2.promotionInfo.status == 1) { // 表示活动失效
													countGoods1 = false;
												}
											}
										}
									} else { // 不做限制
										if (goods2.promotionInfo != null) {
											if (goods2.promotionInfo.status == 1) { // 表示活动失效
												countGoods1 = false;
											}
										}
									}
								} else { // 不做限制
									if (goods2.promotionInfo != null) {
										if (goods2.promotionInfo.status == 1) { // 表示活动失效
											countGoods1 = false;
										}
									}
								}

								String price;
								// Unlike checkAllSelected, any present promotionInfo supplies the
								// price here, regardless of cheapFlag. Example: counts 2 and 1 at
								// "3" and "5" give sum "11" and counts 3 for that shop.
								if (goods2.promotionInfo != null) { // 存在活动
									price = goods2.promotionInfo.price;

								} else { // 不存在活动
									price = goods2.price;
								}
								int count = goods2.count;
								String totalPrice = mul2(count, price);
								BigDecimal b1 = new BigDecimal(alltotalPrice);
								BigDecimal b2 = new BigDecimal(totalPrice);
								alltotalPrice = b1.add(b2).toString(); // 计算出完美情况下的总金额
								allcount += count;
								ordergoodslist.add(goods2);
							}
						}
					}
				}
				ordershop.sum = alltotalPrice; // 该店铺商品总金额
				ordershop.counts = allcount; // 该店铺商品拥有的数量
				ordershop.goods = ordergoodslist;
				// Shops with no selected goods are left out of the order list.
				if (ordergoodslist != null && ordergoodslist.size() > 0) {
					ordershopslist.add(ordershop);
				}
			}
			if (selectGoods) {
				// Both failures can be reported together: first the stock toast, then the
				// promotion dialog, whose confirm button reloads the cart.
				if (countGoods && countGoods1) { // 进行结算
					Bundle bundle = new Bundle();
					// The order screen receives the grouped list, jinhuoPrice as totalPrice, and
					// the fixed flags iszg "0" and fromFlag "0". The list is cast to Serializable,
					// so NativeShops and NativeGoods must be serializable for the bundle to work.
					bundle.putSerializable("nativeShops", (Serializable) ordershopslist);
					bundle.putString("totalPrice", jinhuoPrice);
					bundle.putString("iszg", "0");
					bundle.putString("fromFlag", "0");
					ActivitySkipUtil.skip(SpecialShoppingCartActivity.this, SpecialProvisionMakeOrderActivity.class, bundle);

				} else {
					if (!countGoods) { // 库存不够
						showToast("部分商品剩余库存不足，请重新选择商品数量或联系卖家补足库存");
					} 
					if (!countGoods1) { // 特价商品没有了
						showTipDialog("部分商品促销信息已变更，请确认后再进行结算。");
					}
				}
			} else {
				showToast("您尚未选择商品");
			}
		}
	}

	private void showTipDialog(String value) {
		// Only the confirm button acts, by reloading the cart; cancel leaves the screen as it is.
		TipBindDialog dialog = new TipBindDialog(this, value, new TipBindDialog.HintCallback() {

			@Override
			public void sure() {
				getCartGoodsList();
			}

			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}

	/**
	 * 结算失败：如有商品失效的提示
	 **/
	private void showStateDialog() {
		// Shown when the checkout check fails with errCode 1. Its button reloads the cart before
		// closing the dialog.
		final AlertDialog builder = new AlertDialog.Builder(SpecialShoppingCartActivity.this, R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		builder.getWindow().setContentView(R.layout.cartstatus_dialog);
		Button btn_know = (Button) builder.findViewById(R.id.btn_know);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv1 = (TextView) builder.findViewById(R.id.tv1);
		tv_biaoti.setText("提  示");
		tv1.setText("结算商品中有失效商品，请重新编辑");
		btn_know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCartGoodsList();
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();

			}
		});
	}

	/*** 点击修改按钮完成调用的接口 **/
	private void upChangeGoodsList() {
		// Only buyable (issx "0") and selected goods are submitted, each as a new NativeGoods
		// carrying just sGoodId and count. Counts edited on unselected goods are not sent, and the
		// reload that follows replaces the list with server data.
		List<NativeGoods> changeGoodsArrayList = new ArrayList<>();
		for (int i = 0; shops != null && i < shops.size(); i++) {
			NativeShops shops2 = shops.get(i);
			List<NativeGoods> goods = shops2.goods;
			for (int j = 0; j < goods.size(); j++) {
				NativeGoods goods2 = goods.get(j);
				if (StringUtil.isNotNull(goods2.issx)) {
					if (goods2.issx.equals("0")) { // 可购买
						if (StringUtil.isNotNull(goods2.isSelect)) {
							// isSelect:0---未选中 1---选中
							if (goods2.isSelect.equals("1")) {// 选中
								NativeGoods changeGoods = new NativeGoods();
								String sGoodId = goods2.sGoodId;
								int count = goods2.count;
								changeGoods.count = count;
								changeGoods.sGoodId = sGoodId;
								changeGoodsArrayList.add(changeGoods);
							}
						}
					}
				}

			}
		}

		// With nothing to submit, edit mode ends at once, using the same UI reset as the success
		// path in upChangeList.
		if (changeGoodsArrayList != null && changeGoodsArrayList.size() > 0) {
			upChangeList(changeGoodsArrayList);
		} else { // 为空 直接做调用后结束
			gongnengFlag = 1;
			adapter.setBianjiState(false);
			tv_money.setVisibility(View.VISIBLE);
			tv_heji.setVisibility(View.VISIBLE);
			ll_ok.setVisibility(View.VISIBLE);
			bt_delete.setVisibility(View.GONE);
			tv_gongneng.setText("编辑");
			getCartGoodsList(); // 查询购物车
			adapter.setChageState(false);
			adapter.notifyDataSetChanged();
		}
	}

	/*** 点击修改按钮完成调用的接口 **/
	private void upChangeList(List<NativeGoods> changeGoodsArrayList) {
		// Sends the batch of sGoodId and count pairs. The switch back to normal mode and the
		// reload happen only inside complete, after the server reply.
		showProgressDialog();
		Request request = RequestMaker.getInstance().upChangeList(changeGoodsArrayList);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				gongnengFlag = 1;
				adapter.setBianjiState(false);
				tv_money.setVisibility(View.VISIBLE);
				tv_heji.setVisibility(View.VISIBLE);
				ll_ok.setVisibility(View.VISIBLE);
				bt_delete.setVisibility(View.GONE);
				tv_gongneng.setText("编辑");
				getCartGoodsList(); // 查询购物车
				adapter.setChageState(false);
				adapter.notifyDataSetChanged();

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/** 查找删除的列表 **/
	private void getDeleteList() {
		// Joins the sGoodId of every selected good with commas, ignoring issx, so invalid goods
		// can be deleted too: selected ids "12" and "15" give "12,15". With no selection the
		// string stays empty, and the dialog then only shows a toast.
		String selectDeleteIds = ""; // 选择的商品id
		for (int i = 0; shops != null && i < shops.size(); i++) {
			NativeShops shops2 = shops.get(i);
			List<NativeGoods> goods = shops2.goods;
			for (int j = 0; j < goods.size(); j++) {
				NativeGoods goods2 = goods.get(j);
				// isSelect:0---未选中 1---选中
				if (StringUtil.isNotNull(goods2.isSelect)) {
					if (goods2.isSelect.equals("1")) {// 选中
						String sGoodId = goods2.sGoodId;
						if (StringUtil.isNotNull(selectDeleteIds)) {
							selectDeleteIds = selectDeleteIds + "," + sGoodId;
						} else {
							selectDeleteIds = sGoodId;
						}
					}
				}
			}
		}
		showDeleteDialog(selectDeleteIds);
	}

	/**** 删除购物车方法 ****/
	private void deleteGoods(String ids) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().deleteNativeCartGoods(ids);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// Both modes reload. Edit mode also resets the select-all flag, icon and adapter
				// state immediately, before the reload reply returns.
				if (gongnengFlag == 1) {
					getCartGoodsList();
				} else {
					getCartGoodsList();
					selectButtonStatus = false;
					iv_all.setImageResource(R.drawable.radio_normal);
					adapter.setAllState(false);
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	// 自定义方法，专门处理进行乘法运算的
	public double mul(int d1, double d2) {
		BigDecimal bd1 = new BigDecimal(d1 + "");
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.multiply(bd2).doubleValue();
	}

	/**
	 * The same product kept as text so money stays exact: 3 and "2.35" give "7.05". d2 must be a
	 * plain decimal string, or the BigDecimal constructor throws.
	 */
	public String mul2(int d1, String d2) {
		BigDecimal bd1 = new BigDecimal(d1 + "");
		BigDecimal bd2 = new BigDecimal(d2);
		return bd1.multiply(bd2).toString();
	}

	/**** 修改购物车商品的数量的方法 ****/
	private void setGoodsNum(final NativeGoods goods, final String status, final String count) {
		// count is the target quantity and status gives the direction ("1" add, otherwise
		// subtract); the second request argument is always "1". On success the local count moves
		// by one rather than being set to count, then setJiajianClick(true) is set and the totals
		// are recomputed.
		showProgressDialog();

		Request request = RequestMaker.getInstance().setGoodsNum(goods.sGoodId, "1", status, count);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				if (status.equals("1")) { // 加
					++goods.count;
				} else {
					if (goods.count > 1) {
						// 减
						--goods.count;
					}
				}
				adapter.setJiajianClick(true);
				adapter.notifyDataSetChanged();
				checkAllSelected(shops);

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

}
