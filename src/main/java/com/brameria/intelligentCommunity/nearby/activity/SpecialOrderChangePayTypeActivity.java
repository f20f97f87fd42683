/*
 * Lets the user pick a payment method for an existing unpaid order and then pay it. The order's
 * type, title, numbers and total come from the intent extras. Available pay types load from the
 * server, and the first is preselected in choosetype. Confirming sends a request to change the
 * order's pay type. On success, type 1 fetches a signed link and runs the Alipay PayTask on a
 * worker thread, whose result returns through mHandler; type 2 hands off to WXPay, whose result is
 * read from a shared error code in onResume. A successful payment and a confirmed exit both open
 * the consumer order list and broadcast two finish intents.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.PayType;
import com.brameria.intelligentCommunity.nearby.response.PayTypeResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.TipSureDialog;
import com.brameria.intelligentCommunity.widget.XListView;
import com.weixin.pay.WXPay;

import java.util.ArrayList;
import java.util.List;

public class SpecialOrderChangePayTypeActivity extends BaseActivity {
	private ImageView iv_header_back;
	private Button bt_makeorder;
	/**
	 * Read from the "sum" extra; shown on the confirm button and passed to both payment paths.
	 */
	private double totalPrice;
	/**
	 * Whole hours from closetime in minutes, using integer division, so "150" gives 2; stays 0
	 * when no closetime is found.
	 */
	private int hour;
	private ChoosePayTypeAdapter adapter;
	private RelativeLayout rl_show_other;
	/**
	 * Full server list, kept so the show-other button can swap it into the adapter after only the
	 * first entry was shown.
	 */
	protected List<PayType> list;
	/**
	 * Type string of the selected method; empty means nothing chosen. getView compares it to draw
	 * the radio, and the confirm button parses it as an int.
	 */
	public String choosetype="";
	private XListView xlistview;
	private int orderType;
	private String title,orderNum,payNumber,closetime;
	
	/**
	 * Set to 3 just before each changeOrderPayType request.
	 */
	private int type;
	
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created on the UI thread, so messages posted from the payment worker thread run here, where
	 * toasts and navigation are allowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(SpecialOrderChangePayTypeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Success opens the order list with status 3; the two broadcasts reach
					// whatever receivers listen for those actions before this screen finishes.
					Bundle bundle=new Bundle();
					bundle.putInt("type", 4);
					bundle.putInt("status", 3);
					ActivitySkipUtil.skip(SpecialOrderChangePayTypeActivity.this, ConsumerOrderActivity.class,bundle);
					sendBroadcast(new Intent("nativeshopcartfinsh"));
					sendBroadcast(new Intent("consumerorderacfinsh"));
					finish();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(SpecialOrderChangePayTypeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
						
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(SpecialOrderChangePayTypeActivity.this, "您已经取消了支付", Toast.LENGTH_SHORT).show();
						

					}
				}
				break;
			}
			
			default:
				break;
			}
		};
	};
	
	@Override
	public void setContentLayout() {
		this.setContentView(R.layout.choosepaytype);
		// Initialised here because dealLogicBeforeInitView reads the cached url items from it
		// right after.
		SharedPreUtil.initSharedPreference(this);
		
		// The starting intent must carry extras; the values read here feed every later request and
		// the button label.
		Bundle bundle=this.getIntent().getExtras();
		orderType=bundle.getInt("orderType");
		title=bundle.getString("title");
		orderNum=bundle.getString("orderNum");
		payNumber=bundle.getString("payNumber");
		totalPrice = bundle.getDouble("sum");
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Scans the cached items for itemCode "23"; if several match, the last one wins.
		List<UrlItem> items = SharedPreUtil.getInstance().getUrlItem();
		for(int i=0;i<items.size();i++){
			UrlItem item=items.get(i);
			if(item.itemCode.equals("23")){
				closetime=item.itemValue;
			}
		}
		// When the cache lacks the item, softApplication.getUrl() is called and the cache is
		// scanned a second time.
		if(!StringUtil.isNotNull(closetime)){
			SoftApplication softApplication = SoftApplication.softApplication;
			softApplication.getUrl();
			
			List<UrlItem> items1 = SharedPreUtil.getInstance().getUrlItem();
			for(int i=0;i<items1.size();i++){
				UrlItem item=items1.get(i);
				if(item.itemCode.equals("23")){
					closetime=item.itemValue;
				}
			}
		}
		
		if(StringUtil.isNotNull(closetime)){
			// parseInt throws if closetime is not integer text.
			int inttime= Integer.parseInt(closetime);
			hour=inttime/60;
		}

	}

	@Override
	public void initView() {
		bt_makeorder=(Button) findViewById(R.id.bt_makeorder);
		iv_header_back=(ImageView) findViewById(R.id.iv_header_back);
		rl_show_other=(RelativeLayout) findViewById(R.id.rl_show_other);
		findViewById(R.id.btn_show_other).setOnClickListener(this);
		rl_show_other.setVisibility(View.GONE);
		
		xlistview=(XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		adapter = new ChoosePayTypeAdapter(SpecialOrderChangePayTypeActivity.this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is treated as a header row, so row position p maps to adapter item
				// p-1, and only positions 1 to count are accepted.
				int count=adapter.getCount();
				if(position>0&&position<=count){
					PayType paytypeitem=(PayType) adapter.getItem(position-1);
					choosetype=paytypeitem.type;
					// Redraw so each row's radio image matches the new choice.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	

	@Override
	public void dealLogicAfterInitView() {
		// The pay-type list loads asynchronously, so choosetype stays empty until the response
		// arrives or the user taps a row.
		getPayTypeList();
		bt_makeorder.setText("确认支付 ¥"+totalPrice);
		bt_makeorder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (StringUtil.isNotNull(choosetype)){
					// Integer.valueOf throws on a non-numeric type string from the server.
					int choosepaytype=Integer.valueOf(choosetype);
					changePayType(choosepaytype,orderType);
					
				}else{
					showToast("请您选择支付方式");
				}
			}
		});

		iv_header_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTipDialog("未付款订单将在订单生成"+hour+"小时后自动关闭。确定放弃支付吗？");
			}
		});
		
		
	}
	//查询优惠是否结束
	private void checksalegoods(final String orderNum) {
		// Runs the same confirm logic after the server check succeeds. Error -5 shows a dialog
		// whose confirm closes this screen; other nonzero codes are toasted.
		showProgressDialog();
		Request request = RequestMaker.getInstance().checksalegoods("4",orderNum);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this){

			@Override
			protected void complete(SubBaseResponse result) {
				if (StringUtil.isNotNull(choosetype)){
					int choosepaytype=Integer.valueOf(choosetype);
					changePayType(choosepaytype,orderType);
					
				}else{
					showToast("请您选择支付方式");
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
			@Override
			public void showError(SubBaseResponse pBase, int code,
					String errorMessage) {
				super.showError(pBase, code, errorMessage);
				if(code!=0&&code!=-5){
					showToast(errorMessage);
				}
				if(code==-5){
					showcuxiaoDialog(errorMessage);
				}
			}
		
			
		});
	}

	private void showcuxiaoDialog(String string) {
		TipSureDialog confirmDialog = new TipSureDialog(this, string,new TipSureDialog.HintCallback() {
			@Override
			public void sure() {
				SpecialOrderChangePayTypeActivity.this.finish();
			}
		});
		confirmDialog.show();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is consumed to show the leave dialog;
		// held-key repeats and other keys go to the superclass.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				showTipDialog("未付款订单将在订单生成"+hour+"小时后自动关闭。确定放弃支付吗？");
				result = true;
			}
			break;
		}
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void showTipDialog(String string) {
		TipBindDialog confirmDialog = new TipBindDialog(this, string,new TipBindDialog.HintCallback() {
			@Override
			public void sure() {
				// Leaving without paying opens the order list with status 2 instead of the 3 used
				// after payment.
				Bundle bundle=new Bundle();
				bundle.putInt("type", 4);
				bundle.putInt("status", 2);
				ActivitySkipUtil.skip(SpecialOrderChangePayTypeActivity.this, ConsumerOrderActivity.class,bundle);
				sendBroadcast(new Intent("nativeshopcartfinsh"));
				sendBroadcast(new Intent("consumerorderacfinsh"));
				finish();
			}
			@Override
			public void cancel() {
			}
		});
		confirmDialog.show();
	}

	/**
	 * The order's pay type is changed on the server first; payment starts only in complete(), so a
	 * failed change never reaches either payment path.
	 */
	private void changePayType(final int choosepaytype, final int orderType) {
		type=3;
		showProgressDialog("正在支付");
		Request request = RequestMaker.getInstance().changeOrderPayType(type,
				SoftApplication.softApplication.getUserInfo().uid, orderNum, choosepaytype+"");
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this){

			@Override
			protected void complete(SubBaseResponse result) {
				// Values other than 1 and 2 only change the pay type and start no payment.
				if(choosepaytype==1){
					getAliPaySign(orderType, title, payNumber, totalPrice);
				}else if(choosepaytype==2){
					getWxPay(orderType+"");
				}
				
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
			
			@Override
			public void showError(SubBaseResponse pBase, int code,
					String errorMessage) {
				super.showError(pBase, code, errorMessage);
			}

			
		
			
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// WXPay reports back through a shared code on the application object; 0 means success.
		// Resetting it to -100 makes sure a success is handled only once, and any other code
		// leaves this screen open.
		int wxerrCode=SoftApplication.softApplication.getWxerrCode();
		
		if(wxerrCode==0){
			SoftApplication.softApplication.setWxerrCode(-100);
			Bundle bundle=new Bundle();
			bundle.putInt("type", 4);
			bundle.putInt("status", 3);
			ActivitySkipUtil.skip(SpecialOrderChangePayTypeActivity.this, ConsumerOrderActivity.class,bundle);
			sendBroadcast(new Intent("nativeshopcartfinsh"));
			sendBroadcast(new Intent("consumerorderacfinsh"));
			finish();
		}
		
	}
	private void getWxPay(String orderType) {
		int uid=SoftApplication.softApplication.getUserInfo().uid;
		// Built by string concatenation, so uid 15 with orderType "4" gives "154".
		String out_trade_no=uid+orderType;
		// Payment is started only when the package is installed; otherwise the user gets a toast.
		boolean checkpack=checkApkExist(this, "com.tencent.mm");
			if(checkpack){
				WXPay.newInstance(this).doPay(out_trade_no, totalPrice+"",payNumber);
			}else{
				showToast("检测到您没有安装微信客户端，请安装后支付");
			}
			
	}
	
	/**
	 * The parameters shadow the fields of the same names; the caller passes orderType, title,
	 * payNumber and totalPrice.
	 */
	private void getAliPaySign(int type,String title,String payNumber,double sum) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAliPaySignRequest(type, title, payNumber, sum, SoftApplication.softApplication.getUserInfo().uid);

		getNetWorkData(request, new AbstractOnCompleteListener<AliPaySignResponse>(this)
		{

			@Override
			protected void complete(AliPaySignResponse result)
			{
				// An empty payLink ends the flow with only the progress dialog closed.
				if (StringUtil.isNotNull(result.payLink))
				{
					pay(result.payLink);
				}
			}

			@Override
			protected void closeLoading()
			{
				dismissProgressDialog();
			}
		});
	}


	/**
	 * PayTask.pay blocks until the payment UI returns, so it runs on a new thread and posts the
	 * raw result string to mHandler as SDK_PAY_FLAG.
	 */
	private void pay(final String payLink) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(SpecialOrderChangePayTypeActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果：" + result);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


	private void getPayTypeList() {
		Request request=RequestMaker.getInstance().getPayTypeList(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<PayTypeResponse>(this){

			@Override
			protected void complete(PayTypeResponse result) {
			// The first entry becomes the preselected choice. With more than one entry, only that
			// first one is shown and the show-other button appears; for example, 3 types give a
			// one-row list until the button is tapped.
			list=result.list;
			if(list!=null&&list.size()>0){
				PayType paytypeitem=list.get(0);
				choosetype=paytypeitem.type;
				if(list.size()>1){
					List<PayType> list1=new ArrayList<PayType>();
					rl_show_other.setVisibility(View.VISIBLE);
					list1.add(list.get(0));
					adapter.setList(list1);
				}else{
					rl_show_other.setVisibility(View.GONE);
					adapter.setList(list);
				}
			}
			// Runs even when the list is null or empty, leaving the adapter as it was.
			adapter.notifyDataSetChanged();
			}

			// Left empty because no progress dialog is shown for this request.
			@Override
			protected void closeLoading() {
				
			}
			
			
		
			
		});
	}

	private class ChoosePayTypeAdapter extends ArrayListAdapter<PayType>{

		private ChoosePayTypeAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses its ViewHolder from the tag, so the inflate and findViewById
			// calls run only for new rows.
			ViewHolder holder;
			if (convertView == null){
				holder=new ViewHolder();
				convertView = inflater.inflate(R.layout.item_choosepaytype,
						null);
				holder.iv_alipay=(ImageView) convertView.findViewById(R.id.iv_alipay);
				holder.iv_wechatpay=(ImageView) convertView.findViewById(R.id.iv_wechatpay);
				holder.iv_alipay_select=(ImageView) convertView.findViewById(R.id.iv_alipay_select);
				holder.tv_alipay=(TextView) convertView.findViewById(R.id.tv_alipay);
				holder.tv_alipay_note=(TextView) convertView.findViewById(R.id.tv_alipay_note);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			PayType item=mList.get(position);
			holder.tv_alipay.setText(item.name);
			holder.tv_alipay_note.setText(item.note);
			// Type 1 draws its logo into iv_alipay. Type 2 shows iv_wechatpay instead and draws
			// its logo there.
			if(item.type.equals("1")){
				holder.iv_alipay.setVisibility(View.VISIBLE);
				holder.iv_wechatpay.setVisibility(View.GONE);
				if(StringUtil.isNotNull(item.logo)){
					LoaderImageView.loadimage(item.logo, holder.iv_alipay, SoftApplication.imageLoaderOptions);
				}
			}else if(item.type.equals("2")){
				holder.iv_alipay.setVisibility(View.GONE);
				holder.iv_wechatpay.setVisibility(View.VISIBLE);
				if(StringUtil.isNotNull(item.logo)){
					LoaderImageView.loadimage(item.logo, holder.iv_wechatpay, SoftApplication.imageLoaderOptions);
				}
			}else{
				LoaderImageView.loadimage(item.logo, holder.iv_alipay, SoftApplication.imageLoaderOptions);
			}
			
			// Rows without a type keep whatever radio image the recycled view already had.
			if(StringUtil.isNotNull(item.type)){
				if(item.type.equals(choosetype)){
					holder.iv_alipay_select.setImageResource(R.drawable.radio_selected);
				}else{
					holder.iv_alipay_select.setImageResource(R.drawable.radio_normal);
				}
			}
			
			return convertView;
		}	
		private class ViewHolder{
			ImageView iv_alipay, iv_wechatpay, iv_alipay_select;
			TextView tv_alipay,tv_alipay_note;
		}
	}
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_show_other:
			// Swaps in the full list stored by getPayTypeList and hides the button.
			adapter.setList(list);
			rl_show_other.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		
	}
	//判断应用是否安装
	private boolean checkApkExist(Context context, String packageName) {
        // getApplicationInfo throws NameNotFoundException when the package is absent, so reaching
        // the next line means it is installed; a null or empty name returns false without a
        // lookup.
        boolean result = false;
        if (packageName == null || "".equals(packageName)) 
            return result;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            result= true;
        } catch (PackageManager.NameNotFoundException e) {
        	result=false;
        }
       return result;
    }
	
	

}
