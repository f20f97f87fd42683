/*
 * Shows one shop's products as a category sidebar beside a product list, with a cart footer for
 * count, total price and the shop's minimum order amount. initView wires both lists and the add
 * and reduce steppers, then requests shop details and the product list. Quantities live in each
 * Promotion's count field. Selected items are kept in addList, which is the same list object as
 * SelectGoodsShopCart.addList, so other screens share it. After every add, reduce and onResume the
 * footer is rebuilt from addList, and the order button opens MakeOrderActivity only when the cart
 * is non-empty and the total reaches the minimum.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.GoodsDetailsActivity;
import com.brameria.intelligentCommunity.nearby.activity.MakeOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearByShopActivity;
import com.brameria.intelligentCommunity.nearby.activity.ShopCartActivity;
import com.brameria.intelligentCommunity.nearby.adapter.SubProductAdapter;
import com.brameria.intelligentCommunity.nearby.adapter.TypeAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ProductType;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.nearby.response.ProductResponse;
import com.brameria.intelligentCommunity.nearby.response.ShopDetailResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductsFragment extends BaseFragment {

	private ImageView iv_shop_car;
	private List<ProductType> types;
	private ListView listView;
	private TypeAdapter typeAdapter;
	private List<com.brameria.intelligentCommunity.nearby.bean.Promotion> proList;
	private XListView subxlistview;
	private SubProductAdapter subProductAdapter;
	private Button bt_choose_ok;
	/**
	 * Static alias of SelectGoodsShopCart.addList, so both names share one list object. It holds
	 * each selected promotion once, with its quantity in count. onDestroy clears it, which empties
	 * the cart when this fragment is destroyed.
	 */
	public static List<com.brameria.intelligentCommunity.nearby.bean.Promotion> addList = SelectGoodsShopCart.addList;
	protected double totalPrice;
	/**
	 * Per-line scratch values: ptprice holds a regular-price line total and tjprice a
	 * discount-price line total. Both are reset to zero for every cart line before one of them is
	 * filled.
	 */
	protected double ptprice;
	protected double tjprice;
	private TextView shopcart_num;
	private TextView tv_money, tv_time, tv_sendmoney, tv_name;
	private List<com.brameria.intelligentCommunity.nearby.bean.Promotion> specialPro;
	private boolean isFirst = true;
	private List<com.brameria.intelligentCommunity.nearby.bean.Promotion> seleList;
	private int totalcount;
	private String serviceOntime;
	private String serviceStoptime;
	private boolean isFirstChoose = true;
	/**
	 * -1 means the shop's minimum is not known yet. getShop replaces it, and the order click
	 * refuses while it is negative.
	 */
	private double minSendMoney = -1;
	private int sid;
	private NearByShopActivity parentActivitys;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not applied from a container.
		View view = inflater.inflate(R.layout.fragment_products, null);
		return view;
	}

	@Override
	protected void initView(View container) {
		bt_choose_ok = (Button) container.findViewById(R.id.bt_choose_ok);
		iv_shop_car = (ImageView) container.findViewById(R.id.iv_shop_car);
		bt_choose_ok.setOnClickListener(this);
		container.findViewById(R.id.ll_shopcart).setOnClickListener(this);
		shopcart_num = (TextView) container.findViewById(R.id.shopcart_num);
		tv_money = (TextView) container.findViewById(R.id.tv_money);
		tv_time = (TextView) container.findViewById(R.id.tv_time);
		tv_sendmoney = (TextView) container.findViewById(R.id.tv_sendmoney);
		tv_name = (TextView) container.findViewById(R.id.tv_name);

		listView = (ListView) container.findViewById(R.id.listView);
		// Category sidebar. Its rows come from the server's types plus the pseudo-entries that
		// getProductList inserts.
		typeAdapter = new TypeAdapter(parentActivity);
		listView.setAdapter(typeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Category clicks are ignored until a non-empty product list has loaded, because
				// doItemSelected walks proList.
				if (proList == null || (!(proList.size() > 0))) {
					return;
				}
				doItemSelected(position);

			}
		});
		// Requires the host activity to be NearByShopActivity; its sid selects the shop for both
		// requests.
		parentActivitys = (NearByShopActivity) getActivity();
		getShop(parentActivitys.getSid());
		subxlistview = (XListView) container.findViewById(R.id.subxlistview);
		subProductAdapter = new SubProductAdapter(parentActivity);
		// Re-reads the shared list so this fragment works on the list SelectGoodsShopCart
		// currently holds.
		addList = SelectGoodsShopCart.addList;

		subxlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = subProductAdapter.getCount();
				// position 0 is the list header
				if (position > 0 && position <= count) {
					// Shifts by one so list position 1 maps to adapter item 0.
					Promotion promotion = (Promotion) subProductAdapter.getItem((position - 1));

					Bundle bundle = new Bundle();
					// Hands the tapped promotion to the details screen through a static field
					// rather than the bundle.
					SelectGoodsShopCart.promotion2 = promotion;

					bundle.putDouble("totalPrice", totalPrice);
					bundle.putDouble("minSendMoney", minSendMoney);
					// A count of zero or below is sent as 0.
					if (promotion.count > 0) {
						bundle.putInt("count", promotion.count);
					} else {
						bundle.putInt("count", 0);
					}
					bundle.putInt("totalcount", totalcount);
					bundle.putInt("pid", promotion.pid);
					// Request code 100. onActivityResult refreshes the rows when the details
					// screen returns.
					ActivitySkipUtil.skipForResult(ProductsFragment.this.getActivity(),
							GoodsDetailsActivity.class, bundle, 100);
				}
			}
		});
		subProductAdapter.setReduceListener(new SubProductAdapter.Reduce() {

			@Override
			public void reduce(Promotion promotion, TextView tv_shuliang, ImageView iv_incre, ImageView iv_add) {
				// Edits the promotion object itself, so the same quantity shows in every list that
				// holds it (proList, specialPro, seleList).
				promotion.count--;
				tv_shuliang.setText(promotion.count + "");
				subProductAdapter.notifyDataSetChanged();
				// Totals are rebuilt from zero over the whole cart, not adjusted by the one
				// changed item. Example: lines (count 2, price 3.5, specialPrice 0) and (count 1,
				// discountPrice 1.2, specialPrice 1) give totalcount 3 and totalPrice 7.0 + 1.2 =
				// 8.2.
				totalcount = 0;
				totalPrice = 0;
				for (int i = 0; i < addList.size(); i++) {
					ptprice = 0;
					tjprice = 0;
					totalcount = totalcount + addList.get(i).count;
					// specialPrice 0 charges price and 1 charges discountPrice. Any other value
					// adds to the item count but adds no money.
					switch (addList.get(i).specialPrice) {
						case 0:
							ptprice = mul(addList.get(i).count, addList.get(i).price);
							break;
						case 1:
							tjprice = mul(addList.get(i).count, addList.get(i).discountPrice);
							break;
					}

					BigDecimal b1 = new BigDecimal(Double.toString(ptprice));
					BigDecimal b2 = new BigDecimal(Double.toString(tjprice));
					double price3 = b1.add(b2).doubleValue();
					BigDecimal b3 = new BigDecimal(Double.toString(totalPrice));
					BigDecimal b4 = new BigDecimal(Double.toString(price3));
					totalPrice = b3.add(b4).doubleValue();
				}

				if (totalcount > 0) {
					shopcart_num.setText(totalcount + "");
					shopcart_num.setVisibility(View.VISIBLE);
				} else {
					// Once every line's count is zero, the list is emptied so that the empty-cart
					// branches below take effect.
					addList.clear();
					shopcart_num.setText("");
					shopcart_num.setVisibility(View.INVISIBLE);
				}

				if (totalPrice > 0) {
					iv_shop_car.setImageResource(R.drawable.shop_cart);
					tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
				} else {
					iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
					tv_money.setText("¥ 0.00");
				}
				// The button is disabled for an empty cart or a total below the minimum. While the
				// minimum is still -1 it stays enabled here, but onclickEvent still rejects the
				// order.
				if (addList.size() == 0 || (totalPrice < minSendMoney)) {
					bt_choose_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_cancel_bj));
					bt_choose_ok.setClickable(false);
				} else {
					bt_choose_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_red_btn));
					bt_choose_ok.setClickable(true);
				}
				BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
				BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
				double differ = b1.subtract(b2).doubleValue();

				// differ equals minSendMoney only when totalPrice is 0 (e.g. 15.0 - 0.0 = 15.0),
				// and then the plain minimum label is shown.
				if (addList.size() == 0 || (differ == minSendMoney)) {
					tv_sendmoney.setVisibility(View.VISIBLE);
					tv_sendmoney.setText("起送价" + minSendMoney);
				} else {

					if (addList.size() > 0 && totalPrice < minSendMoney) {
						tv_sendmoney.setVisibility(View.VISIBLE);

						// Example: minimum 20.0 and total 12.5 give differ 7.5, shown as the
						// remaining amount needed.
						tv_sendmoney.setText("还差" + differ + "起送");
					} else {
						tv_sendmoney.setVisibility(View.GONE);
					}
				}
			}
		});
		subProductAdapter.setAddListener(new SubProductAdapter.OnProductAddListener() {

			@Override
			public void onProductAdd(Promotion promotion, TextView tv_shuliang, ImageView iv_incre, ImageView iv_add) {
				// Only the first add in this fragment's life reveals the tapped row's minus
				// control and shows the hint toast.
				if (isFirstChoose) {
					iv_incre.setVisibility(View.VISIBLE);
					showToast("已添加至购物车,请点击左下角查看");
				}
				isFirstChoose = false;
				promotion.count++;
				// Caps quantity at 99. The add that reaches 99 also shows the limit toast, and
				// later adds are pulled back to 99.
				if (promotion.count >= 99) {
					showToast("已达上限");
					promotion.count = 99;
					tv_shuliang.setText(99 + "");
				}
				tv_shuliang.setText(promotion.count + "");
				subProductAdapter.notifyDataSetChanged();

				// Keeps each promotion in the list once; repeated adds only raise its count.
				if (!addList.contains(promotion)) {
					addList.add(promotion);
				}

				totalcount = 0;
				totalPrice = 0;
				for (int i = 0; i < addList.size(); i++) {
					ptprice = 0;
					tjprice = 0;
					totalcount = totalcount + addList.get(i).count;
					switch (addList.get(i).specialPrice) {
						case 0:
							ptprice = mul(addList.get(i).count, addList.get(i).price);
							break;
						case 1:
							tjprice = mul(addList.get(i).count, addList.get(i).discountPrice);
							break;
					}

					BigDecimal b1 = new BigDecimal(Double.toString(ptprice));
					BigDecimal b2 = new BigDecimal(Double.toString(tjprice));
					double price3 = b1.add(b2).doubleValue();
					BigDecimal b3 = new BigDecimal(Double.toString(totalPrice));
					BigDecimal b4 = new BigDecimal(Double.toString(price3));
					totalPrice = b3.add(b4).doubleValue();
				}

				if (totalcount > 0) {
					shopcart_num.setText(totalcount + "");
					shopcart_num.setVisibility(View.VISIBLE);
				} else {
					shopcart_num.setText("");
					shopcart_num.setVisibility(View.INVISIBLE);
				}

				if (totalPrice > 0) {
					iv_shop_car.setImageResource(R.drawable.shop_cart);
					tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
				} else {
					iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
					tv_money.setText("¥ 0.00");
				}

				if (addList.size() == 0 || (totalPrice < minSendMoney)) {
					bt_choose_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_cancel_bj));
					bt_choose_ok.setClickable(false);
				} else {
					bt_choose_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_red_btn));
					bt_choose_ok.setClickable(true);
				}

				// Unlike the reduce path, only an empty list brings back the plain minimum label
				// here.
				if (addList.size() == 0) {
					tv_sendmoney.setVisibility(View.VISIBLE);
					tv_sendmoney.setText("起送价" + minSendMoney);
				} else {

					if (addList.size() > 0 && totalPrice < minSendMoney) {
						tv_sendmoney.setVisibility(View.VISIBLE);
						BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
						BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
						double differ = b1.subtract(b2).doubleValue();
						tv_sendmoney.setText("还差" + differ + "起送");
					} else {
						tv_sendmoney.setVisibility(View.GONE);
					}
				}
			}
		});
		subxlistview.setAdapter(subProductAdapter);
		// Pull-to-refresh and load-more are both disabled, so the listener below runs only if
		// these are re-enabled.
		subxlistview.setPullLoadEnable(false);
		subxlistview.setPullRefreshEnable(false);
		isFirst = false;
		subxlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					subxlistview.stopRefresh();
				} else {
					currentPage = 0;
					// Flag 101 marks a refresh, so closeLoading stops the refresh animation when
					// the request ends.
					xListViewFlag = 101;
					getProductList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					subxlistview.stopRefresh();
				} else {
					currentPage++;
					xListViewFlag = 102;
					getProductList();
				}
			}
		});
		// Starts the product request; the sidebar fills and a default category is selected when it
		// completes.
		getProductList();
	}

	private void getShop(int sid) {
		Request request = RequestMaker.getInstance().getShop(sid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShopDetailResponse>(getActivity()) {

			@Override
			protected void complete(ShopDetailResponse result) {
				// Copies the minimum into SelectGoodsShopCart so other screens can check it as
				// well.
				minSendMoney = result.shopDetails.minSendMoney;
				SelectGoodsShopCart.minSendMoney = minSendMoney;
				// Leaves the footer label alone when the cart is non-empty, because it may already
				// show the remaining amount.
				if (addList.size() == 0) {
					tv_sendmoney.setText("起送价" + minSendMoney);
				}
				String shopName = result.shopDetails.shopName;
				tv_name.setText(shopName);
			}

			// Left empty, so this request does not dismiss the progress dialog.
			@Override
			protected void closeLoading() {
			}
		});
	}

	/**
	 * Converts both factors through their decimal strings before multiplying. For example, 3 × 0.1
	 * gives 0.3, while plain double multiplication gives 0.30000000000000004.
	 */
	public double mul(int d1, double d2) {
		BigDecimal bd1 = new BigDecimal(d1 + "");
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.multiply(bd2).doubleValue();
	}

	@Override
	protected void onclickEvent(View view) {
		Bundle bundle1;
		switch (view.getId()) {
			case R.id.ll_shopcart:
				ActivitySkipUtil.skip(getActivity(), ShopCartActivity.class);
				break;
			case R.id.bt_choose_ok:
				// The order is refused on an empty cart, on an unknown minimum (still -1), or on a
				// total below the minimum.
				if (addList.size() == 0 || minSendMoney < 0 || (totalPrice < minSendMoney)) {
					showToast("您还没有选择或选择的商品低于送价");
				} else {
					bundle1 = new Bundle();
					bundle1.putInt("addressFlag", 1);
					bundle1.putInt("fromFlag", 1);
					ActivitySkipUtil.skip(getActivity(), MakeOrderActivity.class, bundle1);
				}
				break;
			case R.id.img_back:
				// Puts the minimum back to unknown, so orders are refused until a new shop
				// response arrives.
				minSendMoney = -1;
				break;
		}
	}


	private void getProductList() {
		if (isFirst) {
			showProgressDialog();
		}
		Request request = RequestMaker.getInstance().getProductDetails(parentActivitys.getSid());
		getNetWorkData(request, new AbstractOnCompleteListener<ProductResponse>(getActivity()) {
			@Override
			protected void complete(ProductResponse result) {
				// Replaces both lists with the response's objects. Counts set on the earlier
				// Promotion objects do not carry over.
				proList = result.proList;
				types = result.types;
				if (xListViewFlag == 101) {
					proList = result.proList;
					types = result.types;
				}
				specialPro = result.specialPro;
				tv_sendmoney.setText("起送价" + (minSendMoney));
				serviceOntime = result.serviceOntime;
				SelectGoodsShopCart.serviceOntime = serviceOntime;
				serviceStoptime = result.serviceStoptime;
				SelectGoodsShopCart.serviceStoptime = serviceStoptime;
				// Both service times are required. Only the hour before the first ':' is parsed.
				if (StringUtil.isNotNull(serviceOntime) && StringUtil.isNotNull(serviceStoptime)) {
					String[] timeStart = serviceOntime.split(":");
					String[] timeEnd = serviceStoptime.split(":");
					int startTime = Integer.parseInt(timeStart[0]);
					int endTime = Integer.parseInt(timeEnd[0]);
					// A start hour later than the end hour means the service window crosses
					// midnight. Example: "22:00" and "02:00" give 22 > 2, so the label marks the
					// end time as the next day.
					if (startTime > endTime) {
						tv_time.setText(result.serviceOntime + "~次日" + result.serviceStoptime);
					} else {
						tv_time.setText(result.serviceOntime + "~" + result.serviceStoptime);
					}
				} else {
					// Missing hours close the host activity.
					showToast("数据错误");
					getActivity().finish();
				}

				// Pseudo-category at index 0 with ids -1. doItemSelected recognises it by typeName
				// and shows the full list.
				ProductType allType = new ProductType();
				allType.typeName = "全部";
				allType.ptid = -1;
				allType.sid = -1;
				allType.uid = -1;
				types.add(0, allType);

				// The special-price pseudo-category (ids -2) is inserted at index 1 only when the
				// response has special items.
				if (specialPro != null && specialPro.size() > 0) {
					ProductType speciaType = new ProductType();
					speciaType.typeName = "特价商品";
					speciaType.ptid = -2;
					speciaType.sid = -2;
					speciaType.uid = -2;
					types.add(1, speciaType);
				}
				typeAdapter.setList(types);
				subProductAdapter.setList(proList);
				if (parentActivitys.isPromotionFlag()) {
					// Runs the sidebar click listener. Position 1 is the special-price entry only
					// when it was inserted above; otherwise it is the first server category.
					listView.performItemClick(null, 1, typeAdapter.getItemId(1));
				} else {
					listView.performItemClick(null, 0, typeAdapter.getItemId(0));

				}

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Flag 101 is set only by onRefresh.
				if (xListViewFlag == 101) {
					subxlistview.stopRefresh();
				}
			}
		});
	}

	private void doItemSelected(int position) {
		// Highlights the row before the product list is swapped.
		typeAdapter.setSelectedPosition(position);
		ProductType temp = (ProductType) typeAdapter.getItem(position);
		// Pseudo-categories are matched by display name, not by their negative ids.
		if (temp.typeName.equals("全部")) {
			subProductAdapter.setList(proList);
		} else if (temp.typeName.equals("特价商品")) {
			subProductAdapter.setList(specialPro);
		} else {
			// One list is reused across selections and refilled with the promotions whose ptid
			// matches the chosen type.
			if (seleList == null) {
				seleList = new ArrayList<com.brameria.intelligentCommunity.nearby.bean.Promotion>();
			} else {
				seleList.clear();
			}
			for (int i = 0; i < proList.size(); i++) {
				if (proList.get(i).ptid == temp.ptid) {
					seleList.add(proList.get(i));
				}
			}
			subProductAdapter.setList(seleList);
		}
	}

	/**
	 * Rebuilds the footer from the shared cart each time the fragment becomes visible, so it
	 * matches addList's current contents.
	 */
	@Override
	public void onResume() {
		super.onResume();
		subProductAdapter.notifyDataSetChanged();

		if (addList.size() > 0) {
			totalcount = 0;
			totalPrice = 0;
			for (int i = 0; i < addList.size(); i++) {
				ptprice = 0;
				tjprice = 0;
				totalcount = totalcount + addList.get(i).count;
				switch (addList.get(i).specialPrice) {
					case 0:
						// Each line total goes through mul, and the running sum through BigDecimal.
						ptprice = mul(addList.get(i).count, addList.get(i).price);
						break;
					case 1:
						tjprice = mul(addList.get(i).count, addList.get(i).discountPrice);
						break;
				}
				BigDecimal b1 = new BigDecimal(Double.toString(ptprice));
				BigDecimal b2 = new BigDecimal(Double.toString(tjprice));
				double price3 = b1.add(b2).doubleValue();
				BigDecimal b3 = new BigDecimal(Double.toString(totalPrice));
				BigDecimal b4 = new BigDecimal(Double.toString(price3));
				totalPrice = b3.add(b4).doubleValue();
			}
			// Computed before the branches, but shown only when the total is below the minimum.
			BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
			BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
			double differ = b1.subtract(b2).doubleValue();


			if (totalcount > 0) {
				shopcart_num.setText(totalcount + "");
				shopcart_num.setVisibility(View.VISIBLE);
			} else {
				shopcart_num.setText("");
				shopcart_num.setVisibility(View.INVISIBLE);
			}

			if (totalPrice > 0) {
				iv_shop_car.setImageResource(R.drawable.shop_cart);
				tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
			} else {
				iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
				tv_money.setText("¥ 0.00");
			}


			// This path enables the button whenever the total is not below the minimum, because
			// the cart is known to be non-empty here.
			if (addList.size() > 0 && (totalPrice < minSendMoney)) {
				tv_sendmoney.setVisibility(View.VISIBLE);

				tv_sendmoney.setText("还差" + differ + "起送");
				bt_choose_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_cancel_bj));
				bt_choose_ok.setClickable(false);
			} else {
				tv_sendmoney.setVisibility(View.GONE);
				bt_choose_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_red_btn));
				bt_choose_ok.setClickable(true);
			}

		} else {
			// With an empty cart, the footer is reset to its idle state.
			tv_sendmoney.setVisibility(View.VISIBLE);
			tv_sendmoney.setText("起送价" + (minSendMoney));
			iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
			shopcart_num.setText("");
			shopcart_num.setVisibility(View.INVISIBLE);
			tv_money.setText("¥ 0.00");
			bt_choose_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_cancel_bj));
			bt_choose_ok.setClickable(false);
			// Zeroes every displayed quantity so the steppers match the empty cart.
			if (proList != null) {
				for (int i = 0; i < proList.size(); i++) {
					proList.get(i).count = 0;
				}
			}

			if (specialPro != null) {
				for (int i = 0; i < specialPro.size(); i++) {
					specialPro.get(i).count = 0;

				}
			}

			if (seleList != null) {
				for (int i = 0; i < seleList.size(); i++) {
					seleList.get(i).count = 0;
				}
			}
			subProductAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// Clears the shared cart before the fragment is torn down.
		addList.clear();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes the rows when the details screen returns result code 100, so changed counts
		// appear.
		if (resultCode == 100) {
			subProductAdapter.notifyDataSetChanged();
		}
	}
}
