/*
 * Shows one product's detail page and a small cart bar for it. The product id comes from the
 * launching Intent. A bridge web view loads a page built from a configured base URL plus that id.
 * Two requests then run in a chain: product details first, then the shop's details once a positive
 * shop id is known, and only then does setDate fill the native views. Plus and minus taps change
 * product.count, and setAddDate, setReduceDate, onResume and onActivityResult each work out
 * totalcount and totalPrice from that count again and refresh the badge, total, minimum-order hint
 * and checkout button. The same product object is also assigned to SelectGoodsShopCart.product, so
 * a count changed through that reference shows up here on the next refresh.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.PhotoZoomActivtiy;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.GoodsDetailEvalutionAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CommentList;
import com.brameria.intelligentCommunity.nearby.bean.GoodsDetails;
import com.brameria.intelligentCommunity.nearby.bean.ShopDetail;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.nearby.response.GoodsDetailsResponse;
import com.brameria.intelligentCommunity.nearby.response.ShopDetailResponse;
import com.brameria.intelligentCommunity.nearby.view.MyViewPager;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.myviewpager.BaseViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComOrderGoodsDetailsActivity extends BaseActivity {

	/**
	 * Null until the details request returns a non-null product. Its count field is the single
	 * quantity every total in this screen is computed from.
	 */
	private GoodsDetails product;
	private ImageView iv_add;
	private TextView tv_title;
	private TextView tv_shuliang;
	private TextView tv_xianjia;
	private TextView tv_zhekou;
	private TextView tv_yuanjia;
	private TextView tv_yishou;
	private ImageView iv_back;
	/**
	 * Read from the "pid" extra and stays 0 when the Intent has no extras. It is sent both in the
	 * web page URL and in the details request.
	 */
	private int pid;
	private BridgeWebView wb;
	/**
	 * Image URLs from the product's img field, given to the zoom screen when an image is tapped.
	 * Stays null until setDate runs with a non-empty img.
	 */
	private ArrayList<String> pic_paths;
	protected List<CommentList> shopComments;
	/**
	 * Shop id copied from the product; the ll_count tap passes it on to the comment list screen.
	 */
	protected int sid;
	private ShopDetail shopDetails;
	private MyViewPager pager;
	private TextView tv_description;
	private GoodsDetailEvalutionAdapter adapter;
	private ListView lv_act;
	private ImageView iv_incre;

	private TextView shopcart_num;
	private TextView tv_money;
	private TextView tv_sendmoney;
	private Button bt_choose_ok;
	private ImageView iv_shop_car;

	/**
	 * Mirrors product.count after each refresh. totalPrice is that count times the unit price that
	 * is active.
	 */
	private int totalcount;
	private double totalPrice;
	/**
	 * Minimum order amount from the shop details. It is 0 until that second request completes.
	 */
	private double minSendMoney;
	private String serviceOntime;
	private String serviceStoptime;
	private double ptprice;
	/**
	 * Base web URL. initView appends the query to it, so it has to be assigned before initView
	 * runs.
	 */
	private String url;
	private double tjprice;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_goodsdetail);
		SharedPreUtil.initSharedPreference(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			pid = extras.getInt("pid");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		commonTitleBar.setTitle("商品详情");
		// Scans every configured URL item without stopping, so if several have itemCode "21", the
		// last one wins.
		List<UrlItem> urlItems = SharedPreUtil.getInstance().getUrlItem();

		for (int i = 0; i < urlItems.size(); i++) {
			UrlItem matched = urlItems.get(i);
			if (matched.itemCode.equals("21")) {
				UrlItem matched2 = urlItems.get(i);
				url = matched2.itemValue;
			}
		}
		// Falls back to the application's default URL when no item matched or the matched value
		// fails StringUtil.isNotNull.
		if (!StringUtil.isNotNull(url)) {
			url = SoftApplication.softApplication.getUrl();
		}
	}

	@Override
	public void initView() {
		pager = (MyViewPager) findViewById(R.id.pager);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_shuliang = (TextView) this.findViewById(R.id.tv_shuliang);
		tv_xianjia = (TextView) findViewById(R.id.tv_xianjia);
		tv_zhekou = (TextView) findViewById(R.id.tv_zhekou);
		tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
		tv_yishou = (TextView) findViewById(R.id.tv_yishou);
		tv_description = (TextView) findViewById(R.id.tv_description);
		shopcart_num = (TextView) findViewById(R.id.shopcart_num);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_sendmoney = (TextView) findViewById(R.id.tv_sendmoney);
		bt_choose_ok = (Button) findViewById(R.id.bt_choose_ok);
		lv_act = (ListView) findViewById(R.id.lv_act);
		iv_incre = (ImageView) findViewById(R.id.iv_incre);
		iv_shop_car = (ImageView) findViewById(R.id.iv_shop_car);
		// iv_incre is the decrement control; it stays hidden whenever the count drops to zero.
		iv_incre.setOnClickListener(this);
		findViewById(R.id.ll_count).setOnClickListener(this);

		adapter = new GoodsDetailEvalutionAdapter(this);
		lv_act.setAdapter(adapter);

		bt_choose_ok.setOnClickListener(this);
		findViewById(R.id.iv_add).setOnClickListener(this);
		findViewById(R.id.ll_shopcart).setOnClickListener(this);
		iv_back.setOnClickListener(this);

		// Totals start at zero; setAddDate, setReduceDate and the resume and result paths rebuild
		// them from product.count.
		totalcount = 0;
		totalPrice = 0;
		wb = (BridgeWebView) findViewById(R.id.wb);
		wb.getSettings().setJavaScriptEnabled(true);

		// No separator is added here, so "pid=" follows straight after whatever the base URL ends
		// with. For example, pid 42 appends "pid=42".
		wb.loadUrl(url + "pid=" + pid);
		wb.setDefaultHandler(new DefaultHandler());
		wb.setWebChromeClient(new WebChromeClient() {

			// These overloads have no @Override because they are not in the public WebChromeClient
			// API. All of them funnel into the one-argument form, which keeps the callback and
			// opens the picker.
			public void openFileChooser(ValueCallback<Uri> valueCallback,
					String acceptType, String capture) {
				openFileChooser(valueCallback);
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback,
					String acceptType) {
				openFileChooser(valueCallback);
			}

			/**
			 * 网页请求上传文件时调用，打开本地图片
			 */
			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				mUploadMessage = valueCallback;
				pickFile(); // 选择图片
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				// Keeps the multi-URI callback until the picker returns; onActivityResult delivers
				// the result and clears it.
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				// Returning true tells the WebView that this client owns the callback and will
				// call it once.
				return true;
			}
		});

		wb.registerHandler("nearbyPersonal", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				String text = "这是html返回给java的数据:" + data;
				try {

					JSONObject jsonObject = new JSONObject(data);
					Bundle bundle = new Bundle();
					bundle.putInt("uid",
							Integer.parseInt(jsonObject.getString("uid")));
					bundle.putString("userid", jsonObject.getString("mobile"));
					ActivitySkipUtil.skip(ComOrderGoodsDetailsActivity.this,
							PersonalActivity.class, bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		wb.registerHandler("nearbyAllCommend", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Bundle bundle = new Bundle();
				bundle.putInt("pid", pid);
				ActivitySkipUtil.skip(ComOrderGoodsDetailsActivity.this,
						AllGoodsCommentsActivity.class, bundle);

			}
		});
	}

	/**
	 * Only one of these two callbacks is filled for a given picker launch, depending on which
	 * WebView entry point asked for the file.
	 */
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	/**
	 * Request code used for the image picker; onActivityResult matches on it to route the chosen
	 * image.
	 */
	int RESULT_CODE = 0;

	public void pickFile() {
		// Lets any app that handles GET_CONTENT for images answer; the chosen URI returns through
		// onActivityResult.
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Starts the chain of requests that ends in setDate; the handlers below only act on data
		// once it has arrived.
		getGoodsDetails();
		lv_act.setFocusable(false);
		pager.setOnImgClickListener(new BaseViewPager.OnImgClickListener() {
			@Override
			public void onImgClick(int position) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// Passes the tapped index together with the full image list, so the zoom screen
				// can open at that image.
				bundle.putStringArrayList("imgs", pic_paths);
				ActivitySkipUtil.skip(ComOrderGoodsDetailsActivity.this,
						PhotoZoomActivtiy.class, bundle);
			}
		});

		lv_act.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// Ignores any position outside the adapter's range before casting the item.
				if (position >= 0 && position < count) {
					CommentList item = (CommentList) adapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", item.uid);
					bundle.putString("userid", item.mobile);
					ActivitySkipUtil.skip(ComOrderGoodsDetailsActivity.this,
							PersonalActivity.class, bundle);
				}
			}
		});
	}

	/**
	 * Stores the product and shares it, then chains to the shop request only when sid is above 0.
	 * With a sid of 0 or a null product, setDate never runs and the detail views stay unfilled.
	 */
	private void getGoodsDetails() {

		showProgressDialog();
		Request request = RequestMaker.getInstance().getGoodsDetails(pid);
		getNetWorkData(request, new AbstractOnCompleteListener<GoodsDetailsResponse>(
				this) {

			@Override
			protected void complete(GoodsDetailsResponse result) {

				product = result.product;
				if (product == null) {
					return;
				}
				// Records the product's mid on the application object before the shop request
				// starts.
				SoftApplication.softApplication.setMid(product.mid);
				SelectGoodsShopCart.product = product;

				sid = product.sid;

				if (product != null && sid>0) {
					getShopDetails(sid);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private void getShopDetails(int sid) {
		showProgressDialog();
		// The shop request is made for the current user's uid. Its completion copies the minimum
		// amount and service hours, and only then calls setDate, so the page appears after both
		// requests have succeeded.
		Request request = RequestMaker.getInstance().getShopDetails(
				SoftApplication.softApplication.getUserInfo().uid, sid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShopDetailResponse>(
				this) {
			@Override
			protected void complete(ShopDetailResponse result) {
				shopDetails = result.shopDetails;
				minSendMoney = shopDetails.minSendMoney;
				serviceOntime = shopDetails.serviceOntime;
				serviceStoptime = shopDetails.serviceStoptime;

				setDate();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	protected void setDate() {
		// specialPrice 0 shows only the regular price. Any value other than 0 or 1 leaves the
		// price views as they were.
		tv_title.setText(product.title);

		switch (product.specialPrice) {
		case 0:
			tv_zhekou.setVisibility(View.GONE);
			tv_xianjia.setText("¥" + product.price);
			tv_yuanjia.setVisibility(View.GONE);
			break;
		case 1:
			tv_zhekou.setVisibility(View.VISIBLE);
			// A discount of 8 shows "8折". A discount of 0.5 shows the fixed below-one label
			// instead of the number.
			if (product.discount >= 1) {
				tv_zhekou.setText(product.discount + "折");
			} else {
				tv_zhekou.setText("小于1折");
			}
			tv_xianjia.setText("¥" + product.discountPrice);
			tv_yuanjia.setVisibility(View.VISIBLE);
			tv_yuanjia.setText("¥" + product.price);
			// OR-ing in the strike-through flag keeps the paint's other flags, such as
			// anti-aliasing.
			tv_yuanjia.getPaint().setFlags(tv_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			break;
		}
		if (StringUtil.isNotNull(product.img)) {
			// An img of "a.jpg,b.jpg" gives two entries, and the pager then auto-scrolls. A single
			// image is set without starting the scroll. Because of how split works, trailing empty
			// pieces after a final comma are dropped.
			if (product.img.contains(",")) {
				String[] split = product.img.split(",");
				pic_paths = new ArrayList<String>();
				for (int i = 0; i < split.length; i++) {
					pic_paths.add(split[i]);
				}
				pager.setData(pic_paths);
				pager.setCanScroll(true);
				pager.startScroll();
				pager.setVisibility(View.VISIBLE);
			} else {
				pic_paths = new ArrayList<String>();
				pic_paths.add(product.img);
				pager.setData(pic_paths);
				pager.setVisibility(View.VISIBLE);

			}
			pager.setClickable(true);
		}

		// The sold count is shown only when it is above zero; otherwise the view is removed from
		// the layout.
		if (product.sales > 0) {
			tv_yishou.setVisibility(View.VISIBLE);
			tv_yishou.setText("已售  " + product.sales);
		} else {
			tv_yishou.setVisibility(View.GONE);
		}

		tv_description.setText(product.detail);

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_count:
			Bundle bundle = new Bundle();
			bundle.putInt("sid", sid);
			ActivitySkipUtil.skip(ComOrderGoodsDetailsActivity.this,
					GoodsCommentListActivity.class, bundle);
			break;
		case R.id.iv_back:
			// Clears the cart views before finishing; the count on the shared product object is
			// left unchanged.
			shopcart_num.setText("");
			iv_incre.setVisibility(View.GONE);
			tv_shuliang.setText("");
			finish();
			break;
		case R.id.iv_incre:

			setReduceDate();

			break;
		case R.id.iv_add:

			setAddDate();

			break;

		case R.id.ll_shopcart:
			Bundle bundle2 = new Bundle();
			bundle2.putDouble("minSendMoney", minSendMoney);
			bundle2.putString("serviceOntime", serviceOntime);
			bundle2.putString("serviceStoptime", serviceStoptime);
			// Request code 100 is matched in onActivityResult to resync the counts when the cart
			// screen returns.
			ActivitySkipUtil.skipForResult(ComOrderGoodsDetailsActivity.this,
					FromOrderShopCartActivity.class, bundle2, 100);
			break;
		case R.id.bt_choose_ok:
			// Checkout opens only when the count is above 0 and the total is at least the minimum.
			// Both failing cases show the same toast.
			if (totalcount > 0) {
				if (totalPrice < minSendMoney) {
					showToast("您还没有选择或选择的商品低于送价");
				} else {
					Bundle bundle3 = new Bundle();
					bundle3.putString("serviceStoptime", serviceStoptime);
					bundle3.putString("serviceOntime", serviceOntime);
					ActivitySkipUtil.skip(ComOrderGoodsDetailsActivity.this,
							FromOrderMakeOrderActivity.class, bundle3);
				}
			} else {
				showToast("您还没有选择或选择的商品低于送价");
			}
			break;

		default:
			break;
		}

	}

	private void setReduceDate() {
		// Decrements the shared count, then works out the total from the unit price that is
		// active. For example, at a price of 12.5 a count going from 3 to 2 gives a total of 25.0.
		// With a minimum of 30, the hint then shows a shortfall of 5.0 and checkout is disabled.
		product.count--;
		tv_shuliang.setText("" + product.count);
		totalcount = product.count;
		switch (product.specialPrice) {
		case 0:
			totalPrice = mul(product.count, product.price);
			break;
		case 1:
			totalPrice = mul(product.count, product.discountPrice);
			break;
		}

		// At zero the cart icon turns grey, the badge is hidden and the hint goes back to the
		// plain minimum amount.
		if (product.count > 0) {

			iv_shop_car.setImageResource(R.drawable.shop_cart);
			iv_incre.setVisibility(View.VISIBLE);
			tv_shuliang.setVisibility(View.VISIBLE);
			tv_shuliang.setText("" + product.count);
		} else {
			tv_sendmoney.setText("起送价" + minSendMoney);
			iv_shop_car.setImageResource(R.drawable.shop_cart_gray);

			shopcart_num.setVisibility(View.INVISIBLE);
			iv_incre.setVisibility(View.GONE);
			tv_shuliang.setText("");
		}

		if (totalcount > 0) {
			shopcart_num.setText("" + totalcount);
			shopcart_num.setVisibility(View.VISIBLE);
		} else {
			tv_shuliang.setText("");
			iv_incre.setVisibility(View.GONE);
			shopcart_num.setText("");
			shopcart_num.setVisibility(View.INVISIBLE);
		}
		// Positive totals are formatted by StringUtil.get2BitsDoubleValue; any other total shows a
		// fixed zero amount.
		if (totalPrice > 0) {
			tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
		} else {
			tv_money.setText("¥ 0.00");
		}
		// The button is enabled only when there is at least one item and the total reaches the
		// minimum.
		if (totalcount > 0) {
			if (totalPrice < minSendMoney) {
				bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
				bt_choose_ok.setClickable(false);
			} else {
				bt_choose_ok.setBackgroundResource(R.drawable.common_red_btn);
				bt_choose_ok.setClickable(true);
			}
		} else {
			bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
			bt_choose_ok.setClickable(false);
		}
		if (totalPrice > 0 && totalPrice < minSendMoney) {
			// Subtracting through BigDecimal built from Double.toString keeps decimal results
			// exact. For example, a minimum of 20 and a total of 19.9 give 0.1 rather than
			// 0.10000000000000142.
			BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
			BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
			double differ = b1.subtract(b2).doubleValue();
			tv_sendmoney.setText("还差" + differ + "起送");
		}
		if (totalPrice == 0) {
		}
		// Only a total strictly above the minimum clears the hint here. An exact match keeps the
		// text set earlier.
		if (totalPrice > minSendMoney) {
			tv_sendmoney.setText("");
		}
	}

	private void setAddDate() {
		// Taps that come before the details request has returned do nothing.
		if (product == null) {
			return;
		}
		product.count++;
		tv_shuliang.setText("" + product.count);
		if (product.count > 0) {
			iv_shop_car.setImageResource(R.drawable.shop_cart);
			iv_incre.setVisibility(View.VISIBLE);
			tv_shuliang.setVisibility(View.VISIBLE);
			tv_shuliang.setText("" + product.count);
			// This shortfall uses totalPrice as it was before this tap. The checks further down
			// replace the text once the new total is known.
			BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
			BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
			double differ = b1.subtract(b2).doubleValue();
			tv_sendmoney.setText("还差" + differ + "起送");

		} else {
			iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
			iv_incre.setVisibility(View.GONE);
			tv_shuliang.setText("");
			shopcart_num.setVisibility(View.INVISIBLE);
			tv_sendmoney.setText("起送价" + minSendMoney);

		}
		// The total is worked out again only after the count changes, so the badge, amount and
		// button below all show the new quantity.
		totalcount = product.count;
		switch (product.specialPrice) {
		case 0:
			totalPrice = mul(product.count, product.price);
			break;
		case 1:
			totalPrice = mul(product.count, product.discountPrice);
			break;
		}

		if (totalcount > 0) {
			shopcart_num.setText("" + totalcount);
			shopcart_num.setVisibility(View.VISIBLE);
		} else {
			tv_shuliang.setText("");
			iv_incre.setVisibility(View.GONE);
			shopcart_num.setText("");
			shopcart_num.setVisibility(View.INVISIBLE);
		}
		if (totalPrice > 0) {
			tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
		} else {
			tv_money.setText("¥ 0.00");
		}
		if (totalcount > 0) {
			if (totalPrice < minSendMoney) {
				bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
				bt_choose_ok.setClickable(false);
			} else {
				bt_choose_ok.setBackgroundResource(R.drawable.common_red_btn);
				bt_choose_ok.setClickable(true);
			}
		} else {
			bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
			bt_choose_ok.setClickable(false);
		}
		if (totalPrice > 0 && totalPrice < minSendMoney) {
			BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
			BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
			double differ = b1.subtract(b2).doubleValue();
			tv_sendmoney.setText("还差" + differ + "起送");

		}
		// Unlike the other refresh paths, an exact match with the minimum also clears the hint
		// here.
		if (totalPrice >= minSendMoney) {
			tv_sendmoney.setText("");
		}

	}

	/**
	 * Multiplies through BigDecimal so the product is decimal-exact. For example, mul(3, 0.1)
	 * returns 0.3 rather than 0.30000000000000004.
	 */
	public double mul(int d1, double d2) {
		BigDecimal b1 = new BigDecimal("" + d1);
		BigDecimal b2 = new BigDecimal(Double.toString(d2));
		return b1.multiply(b2).doubleValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("==========onResume", "onResume");

		// Reads the count from the shared product again, so a change made to that object while
		// this screen was hidden shows up on return. On a resume before the details arrive,
		// product is null and this block is skipped.
		if (product != null) {
			totalcount = product.count;
			switch (product.specialPrice) {
			case 0:
				totalPrice = mul(product.count, product.price);
				break;
			case 1:
				totalPrice = mul(product.count, product.discountPrice);
				break;
			}
			if (totalcount > 0) {
				shopcart_num.setText("" + totalcount);
				shopcart_num.setVisibility(View.VISIBLE);
			} else {

				tv_shuliang.setText("");
				tv_sendmoney.setText("起送价" + minSendMoney);
				iv_incre.setVisibility(View.GONE);
				shopcart_num.setText("");
				shopcart_num.setVisibility(View.INVISIBLE);
			}
			if (totalPrice > 0) {
				tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
			} else {
				tv_money.setText("¥ 0.00");
			}
			if (totalcount > 0) {
				if (totalPrice < minSendMoney) {
					bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
					bt_choose_ok.setClickable(false);
				} else {
					bt_choose_ok.setBackgroundResource(R.drawable.common_red_btn);
					bt_choose_ok.setClickable(true);
				}
			} else {
				bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
				bt_choose_ok.setClickable(false);
			}

		}
		// These hint checks sit outside the null guard and use whatever totals were last computed.
		if (totalPrice > 0 && totalPrice < minSendMoney) {
			BigDecimal b2 = new BigDecimal(Double.toString(minSendMoney));
			BigDecimal b3 = new BigDecimal(Double.toString(totalPrice));
			double differ = b2.subtract(b3).doubleValue();
			tv_sendmoney.setText("还差" + differ + "起送");

		}
		if (totalPrice > minSendMoney) {
			tv_sendmoney.setText("");
		}

	}

	/**
	 * Request code 100 is the one passed when the cart screen is opened from ll_shopcart. The
	 * image picker's result, under RESULT_CODE, goes to the stored upload callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("=onActivityResult", "1onActivityResult");
		// The single-URI callback receives null when the picker was cancelled or returned no data.
		// It is then cleared so it is used only once.
		if (requestCode == RESULT_CODE && mUploadMessage != null) {
			Uri uploadUri = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(uploadUri);
			mUploadMessage = null;
		}
		if (requestCode == RESULT_CODE && mUploadCallbackAboveFive != null) {
			Uri uploadUri = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			// A cancelled pick is passed to the multi-URI callback as null rather than as an empty
			// array.
			mUploadCallbackAboveFive.onReceiveValue(uploadUri == null ? null : new Uri[] { uploadUri });
			mUploadCallbackAboveFive = null;
		}
		if (requestCode == 100 && product != null) {

			// A count of zero or more goes through the full refresh. A negative count only clears
			// the quantity label and hides the decrement control.
			if (product.count >= 0) {
				tv_shuliang.setText("" + product.count);
				iv_incre.setVisibility(View.VISIBLE);
				totalcount = product.count;
				switch (product.specialPrice) {
				case 0:
					totalPrice = mul(product.count, product.price);
					break;
				case 1:
					totalPrice = mul(product.count, product.discountPrice);
					break;
				}
				if (totalcount > 0) {
					shopcart_num.setText("" + totalcount);
					shopcart_num.setVisibility(View.VISIBLE);
					BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
					BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
					double differ = b1.subtract(b2).doubleValue();
					tv_sendmoney.setText("还差" + differ + "起送");
				} else {
					tv_shuliang.setText("");
					tv_sendmoney.setText("起送价" + minSendMoney);
					iv_incre.setVisibility(View.GONE);
					shopcart_num.setText("");
					shopcart_num.setVisibility(View.INVISIBLE);
				}
				// Any positive total sets the shortfall text, even one already at or above the
				// minimum. The check below clears that text only when the total is strictly
				// greater.
				if (totalPrice > 0) {
					BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
					BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
					double differ = b1.subtract(b2).doubleValue();
					tv_sendmoney.setText("还差" + differ + "起送");
					tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
				} else {
					tv_money.setText("¥ 0.00");
				}
				if (totalcount > 0) {
					if (totalPrice < minSendMoney) {
						bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
						bt_choose_ok.setClickable(false);
					} else {
						bt_choose_ok.setBackgroundResource(R.drawable.common_red_btn);
						bt_choose_ok.setClickable(true);
					}
				} else {
					bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
					bt_choose_ok.setClickable(false);
				}
			} else {
				tv_shuliang.setText("");
				iv_incre.setVisibility(View.GONE);

			}
			if (totalPrice > 0 && totalPrice < minSendMoney) {
				BigDecimal b1 = new BigDecimal(Double.toString(minSendMoney));
				BigDecimal b2 = new BigDecimal(Double.toString(totalPrice));
				double differ = b1.subtract(b2).doubleValue();
				tv_sendmoney.setText("还差" + differ + "起送");
			}
			if (totalPrice > minSendMoney) {
				tv_sendmoney.setText("");
			}

		}
	}

}
