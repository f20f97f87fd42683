/*
 * Shows one product's detail page and lets the user change how many of it are in the cart. The
 * product id, running cart total, item count and minimum order amount arrive as intent extras. The
 * cart list and the current product's Promotion are static fields of SelectGoodsShopCart, shared
 * with other screens. The plus and minus buttons mutate that shared state and recompute totals,
 * item count, order button and minimum-order label, and onResume recomputes the same figures from
 * the shared list. A bridge-enabled WebView shows the HTML detail page, calls back into two Java
 * handlers and can ask for an image through the system picker.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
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
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.nearby.response.GoodsDetailsResponse;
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

public class GoodsDetailsActivity extends BaseActivity
{
	private MyViewPager pager;
	/**
	 * Sum of count times unit price over the cart, seeded from the intent and rebuilt on every
	 * quantity change or resume.
	 */
	private double totalPrice;
	private ImageView iv_shop_car, iv_back;
	private TextView shopcart_num;// 购物车商品数量
	private TextView tv_xianjia, tv_yuanjia, tv_zhekou, tv_yishou, tv_description, tv_money, tv_sendmoney, tv_title,
			tv_shuliang;
	private Button bt_choose_ok;
	private ImageView iv_add;
	private ImageView iv_incre;
	/**
	 * Same list object as SelectGoodsShopCart.addList, so adding or removing here changes the cart
	 * seen by other screens.
	 */
	private List<Promotion> addList;
	private GoodsDetailEvalutionAdapter adapter;// 商品评论列表
	private ListView lv_act;
	/**
	 * totalcount is the number of units across the whole cart; count is the quantity of this
	 * product only, shown in tv_shuliang.
	 */
	private int totalcount, count;
	/**
	 * Shop id, known only after the detail request returns; 0 before that.
	 */
	protected int sid;
	/**
	 * Image URLs for the pager, built in setDate; null until the details arrive.
	 */
	private ArrayList<String> pic_paths;
	protected GoodsDetails product;
	private double minSendMoney;
	/**
	 * The cart entry for this product, taken from SelectGoodsShopCart.promotion2; setAddDate and
	 * setReduceDate change its count in place.
	 */
	private Promotion promotion;
	private int pid;
	/**
	 * ptprice and tjprice are per-item scratch values used only inside the total loops; one of
	 * them stays 0 for each item.
	 */
	private double ptprice;
	private double tjprice;
	/**
	 * Base address of the HTML detail page; the product id is appended as "pid=" + pid.
	 */
	private String url;
	
	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_goodsdetail);

		SharedPreUtil.initSharedPreference(this);
		// Without extras, every value keeps its default of 0, so the minimum order is 0 and the
		// quantity label starts empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			totalPrice = extras.getDouble("totalPrice");
			minSendMoney = extras.getDouble("minSendMoney");
			totalcount = extras.getInt("totalcount");
			pid = extras.getInt("pid");
			count = extras.getInt("count");
		}
		addList = SelectGoodsShopCart.addList;
		promotion = SelectGoodsShopCart.promotion2;

	}

	@Override
	public void dealLogicBeforeInitView()
	{
		
		CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		commonTitleBar.setTitle("商品详情");
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		// Keeps the value of the last entry whose itemCode is "21" if several match.
		for(int i=0;i<urlItem.size();i++){
			UrlItem urlItem2 = urlItem.get(i);
			if(urlItem2.itemCode.equals("21")){
				UrlItem urlItem3 = urlItem.get(i);
				url = urlItem3.itemValue;
			}
		}
		// This runs only when no entry matched. It asks the application to fetch the url list and
		// falls back to the address it returns.
		if(!StringUtil.isNotNull(url)){
			url = SoftApplication.softApplication.getUrl();
		}
		
	}

	@Override
	public void initView()
	{
		pager = (MyViewPager) findViewById(R.id.pager);
		iv_shop_car = (ImageView) findViewById(R.id.iv_shop_car);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_shuliang = (TextView) findViewById(R.id.tv_shuliang);
		tv_xianjia = (TextView) findViewById(R.id.tv_xianjia);
		tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
		tv_zhekou = (TextView) findViewById(R.id.tv_zhekou);
		tv_yishou = (TextView) findViewById(R.id.tv_yishou);
		tv_description = (TextView) findViewById(R.id.tv_description);
		shopcart_num = (TextView) findViewById(R.id.shopcart_num);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_sendmoney = (TextView) findViewById(R.id.tv_sendmoney);
		bt_choose_ok = (Button) findViewById(R.id.bt_choose_ok);
		lv_act = (ListView) findViewById(R.id.lv_act);
		findViewById(R.id.ll_count).setOnClickListener(this);
		adapter = new GoodsDetailEvalutionAdapter(this);
		lv_act.setAdapter(adapter);
		bt_choose_ok.setOnClickListener(this);
		findViewById(R.id.iv_add).setOnClickListener(this);
		iv_incre = (ImageView) findViewById(R.id.iv_incre);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_incre.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		findViewById(R.id.ll_shopcart).setOnClickListener(this);
		// Quantity controls start from the count passed in; onResume recomputes them from the
		// shared cart right after this.
		if (count > 0)
		{
			iv_incre.setVisibility(View.VISIBLE);
			tv_shuliang.setText(count + "");
		}
		else
		{
			tv_shuliang.setText("");
			iv_incre.setVisibility(View.GONE);
		}
		
		//商品详情显示
		wb  = (BridgeWebView) findViewById(R.id.wb);
		wb.getSettings().setJavaScriptEnabled(true);		
		// The id is concatenated with no separator, so the stored base address must already end
		// where a query parameter can follow.
		wb.loadUrl(url+"pid=" + pid);	
		wb.setDefaultHandler(new DefaultHandler());  
		// Routes the page's file inputs to the system image picker; the chosen callback is
		// completed in onActivityResult.
		wb.setWebChromeClient(new WebChromeClient(){ 	     
	        // Older WebViews call these openFileChooser variants by signature; all three funnel
	        // into the single-Uri callback.
	        public void openFileChooser( ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {  
	          openFileChooser(uploadMsg);  
	        }  
	        public void openFileChooser( ValueCallback<Uri> uploadMsg, String AcceptType ) {  
	          openFileChooser(uploadMsg);  
	        }  
	        public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
	           mUploadMessage = uploadMsg;  
	          pickFile();                 
	       }  
	        @Override
	        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
	          mUploadCallbackAboveFive = filePathCallback;
	          pickFile();
	          return true;
	        }
		}); 		
		// The page sends JSON with "uid" as a string and "mobile"; both open the user's profile. A
		// JSON error is printed and no screen opens.
		wb.registerHandler("nearbyPersonal", new BridgeHandler() {
			 
			@Override
			public void handler(String data, CallBackFunction function) {
				String str = "这是html返回给java的数据:"+data;
				try {
					JSONObject json = new JSONObject(data);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", Integer.parseInt(json.getString("uid")));
					bundle.putString("userid", json.getString("mobile"));
					ActivitySkipUtil.skip(GoodsDetailsActivity.this, PersonalActivity.class, bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}	 
		});	
		// The payload is ignored; the full comment list is opened for the current pid.
		wb.registerHandler("nearbyAllCommend", new BridgeHandler() {
			
			@Override
			public void handler(String data, CallBackFunction function) {
				Bundle bundle = new Bundle();
				bundle.putInt("pid", pid);
				ActivitySkipUtil.skip(GoodsDetailsActivity.this, AllGoodsCommentsActivity.class, bundle);				
			}
		});
	}
	/**
	 * Only one of these two is set per picker request; onActivityResult clears each after
	 * delivering the result.
	 */
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	private BridgeWebView wb;
	
	public void pickFile(){
        // Image-only content picker launched with request code 0, which onActivityResult matches
        // to the pending WebView callback.
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }
	/**
	 * The image picker uses request code 0. onActivityResult handles it as well as 100.
	 */
	int RESULT_CODE = 0;

	@Override
	public void dealLogicAfterInitView()
	{
		// Details load asynchronously; a tap on the pager before they arrive passes a null image
		// list.
		getGoodsDetails();
		lv_act.setFocusable(false);
		// 设置viewpager监听
		pager.setOnImgClickListener(new BaseViewPager.OnImgClickListener()
		{
			@Override
			public void onImgClick(int position)
			{
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putStringArrayList("imgs", pic_paths);
				ActivitySkipUtil.skip(GoodsDetailsActivity.this, PhotoZoomActivtiy.class, bundle);
			}
		});
		// 设置评价条目监听
		lv_act.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				int size = adapter.getCount();
				// Positions outside the adapter's range are ignored, so only real comment rows
				// open a profile.
				if (position >= 0 && position < size)
				{

					CommentList commentList = (CommentList) adapter.getItem(position);

					Bundle bundle = new Bundle();
					bundle.putInt("uid", commentList.uid);
					bundle.putString("userid", commentList.mobile);
					ActivitySkipUtil.skip(GoodsDetailsActivity.this, PersonalActivity.class, bundle);
				}
			}
		});
	}

	/**
	 * 获取商品详情
	 */
	private void getGoodsDetails()
	{
		// The progress dialog stays up until closeLoading runs.
		showProgressDialog();
		Request request = RequestMaker.getInstance().getGoodsDetails(pid);
		getNetWorkData(request, new AbstractOnCompleteListener<GoodsDetailsResponse>(this)
		{

			@Override
			protected void closeLoading()
			{
				dismissProgressDialog();
			}

			@Override
			protected void complete(GoodsDetailsResponse result)
			{
				// When the response has no product, nothing is filled in and pid keeps the value
				// from the intent.
				product = result.product;
				if (product != null)
				{
					pid = product.pid;
					sid = product.sid;
					setDate();
				}
			}
		});

	}

	/**
	 * 设置商品详细信息
	 */
	protected void setDate()
	{
		tv_title.setText(product.title);
		// The shortfall label is hidden once the cart total reaches the minimum order.
		if (totalPrice >= minSendMoney)
		{
			tv_sendmoney.setVisibility(View.GONE);
		}
		else
		{
			// Subtracting through BigDecimal built from Double.toString avoids binary remainders:
			// 0.3 minus 0.1 shows 0.2, where double subtraction gives 0.19999999999999998.
			BigDecimal min = new BigDecimal(Double.toString(minSendMoney));
			BigDecimal tol = new BigDecimal(Double.toString(totalPrice));

			double differ = min.subtract(tol).doubleValue();
			tv_sendmoney.setText("还差" + differ + "起送");
		}
		// specialPrice 0 shows the list price only, 1 shows the discounted price with the list
		// price struck through; other values leave the price views as laid out.
		switch (product.specialPrice)
		{
			case 0:// 原价
				tv_zhekou.setVisibility(View.GONE);
				tv_xianjia.setText("¥" + product.price);
				tv_yuanjia.setVisibility(View.GONE);
				break;
			case 1:// 特价
				tv_zhekou.setVisibility(View.VISIBLE);
				// A discount below 1 shows a fixed label instead of the number.
				if (product.discount >= 1)
				{
					tv_zhekou.setText(product.discount + "折");
				}
				else
				{
					tv_zhekou.setText("小于1折");
				}
				tv_xianjia.setText("¥" + product.discountPrice);
				tv_yuanjia.setVisibility(View.VISIBLE);
				tv_yuanjia.setText("¥" + product.price);
				// ORs the strike-through flag into the existing paint flags so other flags stay
				// set.
				tv_yuanjia.getPaint().setFlags(tv_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				break;
		}
		if (StringUtil.isNotNull(product.img))
		{
			// A comma-separated value becomes several pages with scrolling and auto-play; a single
			// URL is shown without auto-play.
			if (product.img.contains(","))
			{
				String str[] = product.img.split(",");
				pic_paths = new ArrayList<String>();
				for (int i = 0; i < str.length; i++)
				{
					pic_paths.add(str[i]);
				}
				pager.setData(pic_paths);
				pager.setCanScroll(true);
				pager.startScroll();
				pager.setVisibility(View.VISIBLE);
			}
			else
			{
				pic_paths = new ArrayList<String>();
				pic_paths.add(product.img);
				pager.setData(pic_paths);
				pager.setVisibility(View.VISIBLE);
			}
			pager.setClickable(true);
		}
		// The sold count is shown only when above zero.
		if (product.sales > 0)
		{
			tv_yishou.setVisibility(View.VISIBLE);
			tv_yishou.setText("已售  " + product.sales);
		}
		else
		{
			tv_yishou.setVisibility(View.GONE);
		}
		tv_description.setText(product.detail);
	}

	@Override
	public void onClickEvent(View view)
	{
		switch (view.getId())
		{
			case R.id.ll_count:// 查看全部评论
				Bundle bundle2 = new Bundle();
				// sid is 0 until the detail response has set it.
				bundle2.putInt("sid", sid);
				ActivitySkipUtil.skip(this, GoodsCommentListActivity.class, bundle2);
				break;
			case R.id.iv_back:
				Intent intent = new Intent();
				// The quantity goes back as a string extra, and only when the label is not empty;
				// the result code is always 100.
				if(StringUtil.isNotNull(tv_shuliang.getText().toString().trim())){
					intent.putExtra("count", tv_shuliang.getText().toString().trim());
				}
				setResult(100, intent);
				finish();
				break;
			case R.id.iv_incre:// 商品减
				setReduceDate();
				break;
			case R.id.iv_add:// 商品加
				setAddDate();
				break;
			case R.id.ll_shopcart:// 购物车
				// Request code 100 is handled in onActivityResult, and onResume then recomputes
				// all cart figures.
				ActivitySkipUtil.skipForResult(this, ShopCartActivity.class, 100);
				break;
			case R.id.bt_choose_ok:// 选好了
				// Same rule that greys out the button: an empty cart or a total below the minimum
				// is refused.
				if (addList.size() == 0 || totalPrice < minSendMoney)
				{
					showToast("您还没有选择或选择的商品低于送价");
				}
				else
				{
					Bundle bundle = new Bundle();
					bundle.putInt("addressFlag", 1);
					ActivitySkipUtil.skip(this, MakeOrderActivity.class, bundle);
				}
				break;
		}

	}

	/**
	 * 选择商品减
	 */
	private void setReduceDate()
	{
		// When the count reaches 0 or less, the product leaves the shared cart list instead of
		// keeping a zero entry.
		promotion.count--;
		if (promotion.count > 0)
		{
			iv_shop_car.setImageResource(R.drawable.shop_cart);
			tv_shuliang.setText(promotion.count + "");
		}
		else
		{

			addList.remove(promotion);
			tv_shuliang.setText("");
			iv_incre.setVisibility(View.GONE);
		}
		// 计算总价格，显示价格
		totalcount = 0;
		totalPrice = 0;
		for (int i = 0; i < addList.size(); i++)
		{
			ptprice = 0;
			tjprice = 0;
			totalcount += addList.get(i).count;
			// An item whose specialPrice is neither 0 nor 1 still adds to totalcount but
			// contributes 0 to the price.
			switch (addList.get(i).specialPrice)
			{
				case 0:// 原价
					ptprice = mul(addList.get(i).count, addList.get(i).price);
					break;
				case 1:// 特价
					tjprice = mul(addList.get(i).count, addList.get(i).discountPrice);
					break;
			}

			// Each addition goes through BigDecimal made from Double.toString so the sum carries
			// no binary remainder.
			BigDecimal b1 = new BigDecimal(Double.toString(ptprice));
			BigDecimal b2 = new BigDecimal(Double.toString(tjprice));
			double b3 = b1.add(b2).doubleValue();
			BigDecimal b4 = new BigDecimal(Double.toString(totalPrice));
			BigDecimal b5 = new BigDecimal(Double.toString(b3));
			totalPrice = b4.add(b5).doubleValue();
		}
		if (totalcount > 0)
		{
			iv_shop_car.setImageResource(R.drawable.shop_cart);
			shopcart_num.setText(totalcount + "");
			shopcart_num.setVisibility(View.VISIBLE);
		}
		else
		{
			iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
			shopcart_num.setText("");
			shopcart_num.setVisibility(View.INVISIBLE);
		}
		if (totalPrice > 0)
		{
			tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
		}
		else
		{
			tv_money.setText("¥ 0.00");
		}
		// The button is only enabled when the cart is non-empty and the total reaches the minimum
		// order.
		if (addList.size() == 0 || totalPrice < minSendMoney)
		{

			bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
			bt_choose_ok.setClickable(false);
		}
		else
		{
			bt_choose_ok.setBackgroundResource(R.drawable.common_red_btn);
			bt_choose_ok.setClickable(true);
		}

		// 起送显示
		BigDecimal min = new BigDecimal(Double.toString(minSendMoney));
		BigDecimal tol = new BigDecimal(Double.toString(totalPrice));

		double differ = min.subtract(tol).doubleValue();
		// differ equals minSendMoney when the total is 0, so the full minimum is shown. With a
		// minimum of 20 and a total of 8.2, the second branch shows a shortfall of 11.8.
		if (addList.size() == 0 || differ == minSendMoney)
		{
			tv_sendmoney.setVisibility(View.VISIBLE);
			tv_sendmoney.setText("起送价" + minSendMoney);
		}
		else if (addList.size() > 0 && totalPrice < minSendMoney)
		{
			tv_sendmoney.setVisibility(View.VISIBLE);
			tv_sendmoney.setText("还差" + differ + "起送");
		}
		else
		{
			tv_sendmoney.setVisibility(View.GONE);

		}
	}

	/**
	 * 数量与单价相乘
	 */
	public double mul(int d1, double d2)
	{
		// The int goes through its decimal string and the double through Double.toString, so 3
		// times 1.1 yields 3.3 instead of 3.3000000000000003.
		BigDecimal bd1 = new BigDecimal(d1 + "");
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.multiply(bd2).doubleValue();
	}

	/**
	 * 选择商品增加
	 */
	private void setAddDate()
	{

		// The entry is added only once; repeated taps only raise its count.
		if (!addList.contains(promotion))
		{
			addList.add(promotion);
		}
		promotion.count++;
		if (promotion.count > 0)
		{
			iv_shop_car.setImageResource(R.drawable.shop_cart);
			iv_incre.setVisibility(View.VISIBLE);
			tv_shuliang.setVisibility(View.VISIBLE);
			tv_shuliang.setText(promotion.count + "");
		}
		else
		{

			// Reached only if the count was below zero before the increment.
			iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
			iv_incre.setVisibility(View.GONE);
			tv_shuliang.setText("");
		}
		// The count is raised first and then clamped, so a tap at 99 shows the toast and leaves
		// 99.
		if (promotion.count >= 99)
		{
			showToast("已达上限");
			promotion.count = 99;
			tv_shuliang.setText("99");
		}
		// 计算总价格，显示价格
		totalcount = 0;
		totalPrice = 0;
		for (int i = 0; i < addList.size(); i++)
		{
			ptprice = 0;
			tjprice = 0;
			totalcount += addList.get(i).count;
			switch (addList.get(i).specialPrice)
			{
				case 0:// 原价
					ptprice = mul(addList.get(i).count, addList.get(i).price);
					break;
				case 1:// 特价
					tjprice = mul(addList.get(i).count, addList.get(i).discountPrice);
					break;
			}

			BigDecimal b1 = new BigDecimal(Double.toString(ptprice));
			BigDecimal b2 = new BigDecimal(Double.toString(tjprice));
			double b3 = b1.add(b2).doubleValue();
			BigDecimal b4 = new BigDecimal(Double.toString(totalPrice));
			BigDecimal b5 = new BigDecimal(Double.toString(b3));
			totalPrice = b4.add(b5).doubleValue();
		}
		if (totalcount > 0)
		{
			iv_shop_car.setImageResource(R.drawable.shop_cart);
			shopcart_num.setText(totalcount + "");
			shopcart_num.setVisibility(View.VISIBLE);
		}
		else
		{
			iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
			shopcart_num.setText("");
			shopcart_num.setVisibility(View.INVISIBLE);
		}
		if (totalPrice > 0)
		{
			tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
		}
		else
		{
			tv_money.setText("¥ 0.00");
		}
		if (addList.size() == 0 || totalPrice < minSendMoney)
		{
			bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
			bt_choose_ok.setClickable(false);
		}
		else
		{
			bt_choose_ok.setBackgroundResource(R.drawable.common_red_btn);
			bt_choose_ok.setClickable(true);
		}
		// 起送显示
		BigDecimal min = new BigDecimal(Double.toString(minSendMoney));
		BigDecimal tol = new BigDecimal(Double.toString(totalPrice));

		double differ = min.subtract(tol).doubleValue();
		if (addList.size() == 0 || differ == minSendMoney)
		{
			tv_sendmoney.setVisibility(View.VISIBLE);
			tv_sendmoney.setText("起送价" + minSendMoney);
		}
		else if (addList.size() > 0 && totalPrice < minSendMoney)
		{
			tv_sendmoney.setVisibility(View.VISIBLE);
			tv_sendmoney.setText("还差" + differ + "起送");
		}
		else
		{
			tv_sendmoney.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CODE && mUploadMessage != null)
		{
			// A cancelled pick or missing data is delivered as null so the page's file input is
			// released.
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		if (requestCode == RESULT_CODE && mUploadCallbackAboveFive != null)
		{
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			// The newer callback takes an array; a cancelled pick is passed as null rather than an
			// empty array.
			mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[]{result});
			mUploadCallbackAboveFive = null;
		}
		switch (requestCode)
		{
			// Back from the cart screen: if this product is no longer in the shared list, its
			// quantity display is cleared.
			case 100:
				if (SelectGoodsShopCart.addList.size() > 0)
				{
					if (!SelectGoodsShopCart.addList.contains(promotion))
					{
						count = 0;
						tv_shuliang.setText("");
						iv_incre.setVisibility(View.GONE);
					}
				}
				else
				{
					count = 0;
					tv_shuliang.setText("");
					iv_incre.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * Scratch for onResume: the cart entry whose pid matches this product, or null.
	 */
	Promotion promotion1 = null;

	@Override
	protected void onResume()
	{
		super.onResume();
		// First restores the display from count, then overrides it from the shared cart, which
		// other screens may have changed.
		if (count > 0)
		{
			iv_incre.setVisibility(View.VISIBLE);
			tv_shuliang.setText(count + "");
		}
		else
		{
			iv_incre.setVisibility(View.GONE);
			tv_shuliang.setText("");
		}
		if (SelectGoodsShopCart.addList.size() > 0)
		{
			promotion1 = null;
			// Keeps the last entry with this pid; entries for other products clear the label,
			// which is set again below from count.
			for (int i = 0; i < SelectGoodsShopCart.addList.size(); i++)
			{
				Promotion promotion = SelectGoodsShopCart.addList.get(i);
				if (promotion.pid == pid)
				{
					promotion1 = promotion;
				}
				else
				{
					tv_shuliang.setText("");
					iv_incre.setVisibility(View.GONE);
				}
			}
			if (promotion1 != null)
			{
				if (promotion1.count > 0)
				{
					tv_shuliang.setText(promotion1.count + "");
					count = promotion1.count;
				}
				else
				{
					count = 0;
					tv_shuliang.setText("");
					iv_incre.setVisibility(View.GONE);
				}
			}
			else
			{
				count = 0;
				iv_incre.setVisibility(View.GONE);
			}
		}
		else
		{
			tv_shuliang.setText("");
			iv_incre.setVisibility(View.GONE);
		}
		// count now holds the quantity from the cart, or 0, and decides the final state of the
		// quantity controls.
		if (count > 0)
		{
			iv_shop_car.setImageResource(R.drawable.shop_cart);
			iv_incre.setVisibility(View.VISIBLE);
			tv_shuliang.setText(count + "");
		}
		else
		{
			tv_shuliang.setText("");
			iv_incre.setVisibility(View.GONE);
			iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
		}
		if (addList.size() > 0)
		{
			iv_shop_car.setImageResource(R.drawable.shop_cart);
			totalcount = 0;
			totalPrice = 0;
			for (int i = 0; i < addList.size(); i++)
			{
				ptprice = 0;
				tjprice = 0;
				totalcount += addList.get(i).count;
				switch (addList.get(i).specialPrice)
				{
					case 0:// 原价
						double price = addList.get(i).price;
						// Here the line total is a plain double product, not mul; the running sum
						// still goes through BigDecimal.
						ptprice = addList.get(i).count * price;
						break;
					case 1:// 特价
						double discountprice = addList.get(i).discountPrice;
						tjprice = addList.get(i).count * discountprice;
						break;
				}

				BigDecimal b1 = new BigDecimal(Double.toString(ptprice));
				BigDecimal b2 = new BigDecimal(Double.toString(tjprice));
				double b3 = b1.add(b2).doubleValue();
				BigDecimal b4 = new BigDecimal(Double.toString(totalPrice));
				BigDecimal b5 = new BigDecimal(Double.toString(b3));
				totalPrice = b4.add(b5).doubleValue();
			}
			if (totalcount > 0)
			{
				iv_shop_car.setImageResource(R.drawable.shop_cart);
				shopcart_num.setText(totalcount + "");
				shopcart_num.setVisibility(View.VISIBLE);
			}
			else
			{
				iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
				shopcart_num.setText("");
				shopcart_num.setVisibility(View.INVISIBLE);
			}
			if (totalPrice > 0)
			{
				tv_money.setText("¥" + StringUtil.get2BitsDoubleValue(totalPrice));
			}
			else
			{
				tv_money.setText("¥ 0.00");
			}
			// The cart is known to be non-empty here, so only the minimum-order check decides the
			// button state.
			if (totalPrice < minSendMoney)
			{
				bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
				bt_choose_ok.setClickable(false);
			}
			else
			{
				bt_choose_ok.setBackgroundResource(R.drawable.common_red_btn);
				bt_choose_ok.setClickable(true);
			}
		}
		else
		{
			// Empty cart: quantity, badge, total and order button are all reset.
			tv_shuliang.setText("");
			iv_incre.setVisibility(View.GONE);
			iv_shop_car.setImageResource(R.drawable.shop_cart_gray);
			shopcart_num.setText("");
			shopcart_num.setVisibility(View.INVISIBLE);
			tv_money.setText("¥ 0.00");
			bt_choose_ok.setBackgroundResource(R.drawable.btn_cancel_bj);
			bt_choose_ok.setClickable(false);
		}
	}
}
