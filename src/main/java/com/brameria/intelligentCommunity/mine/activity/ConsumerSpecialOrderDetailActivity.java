/*
 * Shows one special-price order to its buyer and offers only the actions its current status
 * allows. The order number comes from the launching intent. onResume fetches the detail, and
 * setDate fills the views, starts a payment countdown for status 0, and picks the time rows and
 * buttons for statuses 0 to 7. onClickEvent works on the order kept in grouobuyOrder, so its
 * actions need a detail response to have arrived first. Status changes go through a confirmation
 * dialog and getUpdateState, which reloads the detail on success. Paying first runs a stock check
 * and a saleability check, then opens the payment-type screen.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.SpecialOrderDetailAdapter;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.activity.SellerMessageActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialOrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionDetailActivity;
import com.brameria.intelligentCommunity.nearby.response.GroupUserOrderDetailResponse;
import com.brameria.intelligentCommunity.nearby.response.UrlItemListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.HandMCountDownTimerView;
import com.brameria.intelligentCommunity.widget.TipSureDialog;
import com.brameria.intelligentCommunity.widget.UnScrollableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConsumerSpecialOrderDetailActivity extends BaseActivity {
	private TextView tv_shouhuoshijian,tv_tuihuoshijian,tv_quxiaoshijian,tv_zhifufangshi,tv_zhifushijian,tv_tixingfahuo,
	tv_fahuoshijian,tv_wuliu,tv_lianxixinxi,tv_dingdanjine;
	private UnScrollableListView lv_goodslist;
	/**
	 * Order number read from the launching intent; every detail fetch is keyed on it.
	 */
	private String order_num;
	private TextView tv_peisongxinxi;
	private TextView tv_peisongfangshi;
	private TextView tv_liuyan;
	private TextView tv_zongjia;
	private TextView tv_zhifujine;
	private TextView tv_dingdanbianhao;
	private TextView tv_xiadanshijian;
	private ImageView iv_copy;
	private LinearLayout ll_zhifushijian;
	private LinearLayout ll_fahuoshijian;
	private LinearLayout ll_shouhuoshijian;
	private LinearLayout ll_tuihuoshijian;
	private LinearLayout ll_quxiaoshijian;
	private LinearLayout ll_timer;
	private RelativeLayout rl_show_other;
	private Button btn_show_other;
	private LinearLayout ll_zhifufangshi;
	private ImageView iv_message;
	private TextView tv_tuikuan,tv_quxiao;
	private HandMCountDownTimerView timerView;
	/**
	 * Value of the saved URL item with code "23", which DateUtil.getEndTime combines with the
	 * order time to get the payment deadline; stays null if no such item is saved.
	 */
	private String closetime;
	/**
	 * Full item list of the loaded order; the adapter may show only the first two, but
	 * btn_show_other and the stock check in checkSpecialOrder use this whole list.
	 */
	private List<ColorList> colorList;
	/**
	 * Comma-joined pids of every item, rebuilt on each setDate and sent with the stock-state
	 * request before paying.
	 */
	private String allPids;
	private LinearLayout ll_wuliu;
	private TextView tv_kefu;
	/**
	 * Customer-service number from the latest getkefu response; it is kept across calls, so a
	 * response without item code "1" reuses the earlier value.
	 */
	private String kefu;
	private TextView tv_danjia;
	/**
	 * Name of the first order item, passed as the title to the payment-type screen.
	 */
	private String title;
	private ImageView iv_phone,iv_chat;
	private LinearLayout ll_dianji;
	private LinearLayout ll_message;
	protected boolean checkApk;
	/**
	 * Order from the latest detail response; null until the first one arrives, and read by nearly
	 * every branch of onClickEvent.
	 */
	protected GroupOrderListBean grouobuyOrder;
	/**
	 * Tells the confirm button in showDialog which status to send: 1 sends 7, 2 sends 6, and the
	 * initial -1 sends nothing.
	 */
	private int stateFlag=-1;
	private TextView tv_zhuangtai;
	private TextView tv_peisong;
	private TextView tv_shouhou;
	private SpecialOrderDetailAdapter adapter;
 	private TextView tv_pingjia;
 	private String phone;
 	private static final int SDK_PAY_FLAG = 1;
 	/**
 	 * Latest dialog built by showRepeatDialog, kept so checksalegoods and onDestroy can dismiss
 	 * it.
 	 */
 	private AlertDialog builder;



	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_consumer_nativedetail);
		SharedPreUtil.initSharedPreference(this);
		// getExtras() requires the launching intent to carry extras, with the order number stored
		// under "order_num".
		order_num = getIntent().getExtras().getString("order_num");

	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar)findViewById(R.id.titleBar);
		titleBar.setTitle("订单详情");
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		// The loop does not break, so if several saved items have code "23" the last one wins.
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem urlItem2 = urlItem.get(i);
			if(urlItem2.itemCode.equals("23")){
				UrlItem urlItem3 = urlItem.get(i);
				String itemValue = urlItem3.itemValue;
				closetime = itemValue;
			}
		}

	}

	@Override
	public void initView() {
	
		timerView = (HandMCountDownTimerView) findViewById(R.id.timerView);
		ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
		 ll_wuliu = (LinearLayout)findViewById(R.id.ll_wuliu);
		tv_kefu = (TextView) findViewById(R.id.tv_kefu);
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_dingdanjine = (TextView) findViewById(R.id.tv_dingdanjine);
		tv_peisong = (TextView) findViewById(R.id.tv_peisong);
		tv_peisongxinxi = (TextView) findViewById(R.id.tv_peisongxinxi);
		tv_lianxixinxi = (TextView) findViewById(R.id.tv_lianxixinxi);
		tv_peisongfangshi = (TextView) findViewById(R.id.tv_peisongfangshi);
		tv_liuyan = (TextView) findViewById(R.id.tv_liuyan);
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
		tv_wuliu = (TextView) findViewById(R.id.tv_wuliu);
		tv_zhifufangshi = (TextView) findViewById(R.id.tv_zhifufangshi);
		tv_zhifujine = (TextView) findViewById(R.id.tv_zhifujine);
		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		ll_dianji = (LinearLayout) findViewById(R.id.ll_dianji);
		 ll_zhifufangshi = (LinearLayout)findViewById(R.id.ll_zhifufangshi);
		tv_xiadanshijian = (TextView) findViewById(R.id.tv_xiadanshijian);
		tv_dingdanbianhao = (TextView) findViewById(R.id.tv_dingdanbianhao);
		 ll_zhifushijian = (LinearLayout)findViewById(R.id.ll_zhifushijian);
		tv_zhifushijian = (TextView) findViewById(R.id.tv_zhifushijian);
		 ll_fahuoshijian = (LinearLayout)findViewById(R.id.ll_fahuoshijian);
		tv_fahuoshijian = (TextView) findViewById(R.id.tv_fahuoshijian);
		ll_shouhuoshijian = (LinearLayout)findViewById(R.id.ll_shouhuoshijian);
		tv_shouhuoshijian = (TextView) findViewById(R.id.tv_shouhuoshijian);
		 ll_tuihuoshijian = (LinearLayout)findViewById(R.id.ll_tuihuoshijian);
		tv_tuihuoshijian = (TextView) findViewById(R.id.tv_tuihuoshijian);
		ll_quxiaoshijian = (LinearLayout)findViewById(R.id.ll_quxiaoshijian);
		tv_quxiaoshijian = (TextView) findViewById(R.id.tv_quxiaoshijian);
		lv_goodslist = (UnScrollableListView) findViewById(R.id.lv_goodslist);
		rl_show_other = (RelativeLayout) findViewById(R.id.rl_show_other);
		btn_show_other = (Button) findViewById(R.id.btn_show_other);
		// The activity is the click listener for each of these views, and onClickEvent switches on
		// their ids.
		btn_show_other.setOnClickListener(this);
		iv_phone = (ImageView)findViewById(R.id.iv_phone);
		iv_chat = (ImageView)findViewById(R.id.iv_chat);
		iv_copy = (ImageView)findViewById(R.id.iv_copy);
		iv_message = (ImageView)findViewById(R.id.iv_message);
		tv_tixingfahuo = (TextView)findViewById(R.id.tv_tixingfahuo);
		tv_quxiao = (TextView)findViewById(R.id.tv_quxiao);
		tv_shouhou = (TextView)findViewById(R.id.tv_shouhou);
		tv_tuikuan = (TextView)findViewById(R.id.tv_tuikuan);
		 tv_pingjia = (TextView)findViewById(R.id.tv_pingjia);
		tv_tixingfahuo.setOnClickListener(this);
		tv_shouhou.setOnClickListener(this);
		iv_chat.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		tv_tuikuan.setOnClickListener(this);
		ll_wuliu.setOnClickListener(this);
		tv_quxiao.setOnClickListener(this);
		tv_wuliu.setOnClickListener(this);
		// The adapter starts empty; setDate fills it once the detail arrives.
		adapter= new SpecialOrderDetailAdapter(this);
		lv_goodslist.setAdapter(adapter);
		tv_kefu.setOnClickListener(this);
		iv_copy.setOnClickListener(this);
		iv_message.setOnClickListener(this);
		
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * 获取特价商品订单详情
	 */
	private void getSpecialOrderDetail() {
		// Without an order number no request is sent, and the views keep whatever they showed
		// before.
		if(StringUtil.isNotNull(order_num)){
			Request<GroupUserOrderDetailResponse> request=RequestMaker.getInstance().getSpecialOrderDetail(order_num);
			getNetWorkData(request, new  AbstractOnCompleteListener<GroupUserOrderDetailResponse>(this) {

				@Override
				protected void complete(GroupUserOrderDetailResponse result) {
					// A response without an order only shows a toast; data from an earlier load
					// stays on screen.
					if (result.grouobuyOrder!= null) {
							grouobuyOrder = result.grouobuyOrder;
							// setDate reads both its parameter and this field; on this path they
							// are the same object.
							setDate(grouobuyOrder);
					}else {
						showToast("获取订单信息失败");
					}

				}

				// Left empty, so this request closes no loading indicator.
				@Override
				protected void closeLoading() {
				
					
				}
			});
		}
	}
	protected void setDate(GroupOrderListBean order) {
		// The message icon shows only when the seller left a remark; tapping it opens the remark
		// in SellerMessageActivity.
		if(StringUtil.isNotNull(grouobuyOrder.sellerRemark)){
			iv_message.setVisibility(View.VISIBLE);
		}else{
			iv_message.setVisibility(View.GONE);
		}
		colorList = grouobuyOrder.list;
		// Status 0 is the only status that can show a payment countdown.
		if (grouobuyOrder.status == 0) {
			String orderTime = grouobuyOrder.orderTime;
			String endtime = DateUtil.getEndTime(orderTime, closetime);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
			// Now is the server's sysTime, not the device clock, so a wrong phone clock does not
			// skew the countdown.
			String nowtime = grouobuyOrder.sysTime;

			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			
			// If a parse fails, the trace is printed and that calendar keeps the instant
			// getInstance gave it.
			try {
				c1.setTime(df.parse(endtime));
				c2.setTime(df.parse(nowtime));
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
			// 结束时间大于系统时间
			int result = c1.compareTo(c2);
			// The timer starts only while the deadline is still after the server time; a passed
			// deadline hides the row.
			if (result>0) {

			
			try {
				ll_timer.setVisibility(View.VISIBLE);
				Date now =df.parse(nowtime);
				Date end = df.parse(endtime);
				 long l=end.getTime()-now.getTime();
			        // Splits the remaining milliseconds into whole hours, leftover minutes and
			        // leftover seconds; e.g. l = 5,430,000 gives hour 1, min 90 - 60 = 30 and s
			        // 5,430 - 3,600 - 1,800 = 30.
			        long hour=l/(60*60*1000);
			        long min=((l/(60*1000))-hour*60);
			        long s=(l/1000-hour*60*60-min*60);
					              
			      int hourint = Integer.parseInt(hour+"");
			      int minint = Integer.parseInt(min+"");
			      int sint = Integer.parseInt(s+"");
			      // Days are passed as 0, so hour carries the full count and can exceed 23 for a
			      // long deadline.
			      timerView.setTime(0, hourint, minint, sint);
			   	  timerView.start();
			   	  // When the countdown ends only the row is hidden; the order is not reloaded
			   	  // here.
			   	  timerView.settimeStopListener(new HandMCountDownTimerView.OntimeStopListener() {
					
					@Override
					public void ontimeStopListener() {
						ll_timer.setVisibility(View.GONE);
					}
				});
			} catch (ParseException e) {
				e.printStackTrace();
			}
			}else{
				ll_timer.setVisibility(View.GONE);
			}
			
		}
		
		// Any status other than 0 hides the timer, so a reload after a status change removes it.
		if (grouobuyOrder.status != 0) {
			ll_timer.setVisibility(View.GONE);
		}
		 ArrayList<ColorList> list= new ArrayList<ColorList>();
		   // Reset on every call so a reload does not append to the previous list.
		   allPids="";
		if (colorList != null&&colorList.size()>0) {
			for (int i = 0; i < colorList.size(); i++) {
				colorList.get(i).state = grouobuyOrder.status;
				title = colorList.get(0).name;
				ColorList colorList22 = colorList.get(i);
				   // For pids 12, 15 and 20 this builds "12,15,20": the first pid goes in bare,
				   // and each later one follows a comma.
				   if(StringUtil.isNotNull(allPids)){
						allPids = allPids+","+colorList22.pid;
						}else{
							allPids = ""+colorList22.pid;
					}
			}
			// With more than two items only the first two are listed and rl_show_other offers the
			// rest. With no items the adapter keeps whatever list it already had.
			if (colorList.size()>2) {
				rl_show_other.setVisibility(View.VISIBLE);
				list.add(colorList.get(0));
				list.add(colorList.get(1));
				adapter.setList(list);
			}else{
				rl_show_other.setVisibility(View.GONE);
				adapter.setList(colorList);
			}
		}
		
		lv_goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// Bounds check on the tapped position before the adapter item is read; the pid is
				// passed on to the product detail screen.
				if(position >= 0 && position < count){
					ColorList item = (ColorList) adapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putInt("pid", item.pid);
					ActivitySkipUtil.skip(ConsumerSpecialOrderDetailActivity.this,SpecialProvisionDetailActivity.class,bundle);
				}
			}
		});
		// The same sum fills this view, tv_zongjia and tv_zhifujine.
		tv_dingdanjine.setText("¥" +  order.sum+"");
		if(StringUtil.isNotNull(order.psMsg)){
			// The text is prefixed with full-width spaces; an empty message clears the view.
			tv_peisongxinxi.setText("　　　　　" + order.psMsg);
		}else{
			tv_peisongxinxi.setText("");
		}
		
		tv_lianxixinxi.setText(order.userMsg);
		tv_peisongfangshi.setText("快递包邮");
		// Status 0 hides the payment-type row. For other statuses, payType 1 selects one label and
		// any other value selects the other.
		if (order.status == 0) {
			ll_zhifufangshi.setVisibility(View.GONE);
		}else{
			ll_zhifufangshi.setVisibility(View.VISIBLE);
			if (order.payType == 1) {
				tv_zhifufangshi.setText("支付宝支付");
			}else{
				tv_zhifufangshi.setText("微信支付");
			}
		}
		// The buyer's note row appears only when memo is set.
		if(StringUtil.isNotNull(order.memo)){
			ll_message.setVisibility(View.VISIBLE);
			tv_liuyan.setText(order.memo);
		}else{
			ll_message.setVisibility(View.GONE);
		}
		
		tv_zongjia.setText("¥" + order.sum+"");
		tv_zhifujine.setText("¥" +order.sum+"");
		tv_dingdanbianhao.setText(order.orderNum);
		tv_xiadanshijian.setText(order.orderTime);

		// Each status sets the label, the text or visibility of tv_tuikuan (whose click action
		// onClickEvent also chooses by status), and which time rows and secondary buttons show.
		// Views a case does not touch keep their previous state, and a status outside 0 to 7
		// changes none of them.
		switch (order.status) {
			case 0:
				tv_zhuangtai.setText("待付款");
				tv_tuikuan.setText("立即支付");
				tv_quxiao.setVisibility(View.VISIBLE);
				tv_shouhou.setVisibility(View.GONE);
				tv_tixingfahuo.setVisibility(View.GONE);
				ll_wuliu.setVisibility(View.GONE);
				break;
			case 1:
				tv_tuikuan.setVisibility(View.GONE);
				tv_zhuangtai.setText("已取消");
				ll_quxiaoshijian.setVisibility(View.VISIBLE);
				tv_quxiaoshijian.setText(order.cancel_time);
				tv_quxiao.setVisibility(View.GONE);
				tv_shouhou.setVisibility(View.GONE);
				tv_tixingfahuo.setVisibility(View.GONE);
				ll_wuliu.setVisibility(View.GONE);
				break;
			case 2:
				ll_zhifushijian.setVisibility(View.VISIBLE);
				tv_zhifushijian.setText(order.pay_time);
				tv_zhuangtai.setText("待发货");
				tv_tuikuan.setText("退款");
				tv_quxiao.setVisibility(View.GONE);
				tv_shouhou.setVisibility(View.GONE);
				ll_wuliu.setVisibility(View.GONE);
				tv_tixingfahuo.setVisibility(View.VISIBLE);
				break;
			case 3:
				tv_zhuangtai.setText("待收货");
				tv_tuikuan.setText("确认收货");
				ll_zhifushijian.setVisibility(View.VISIBLE);
				tv_zhifushijian.setText(order.pay_time);
				ll_fahuoshijian.setVisibility(View.VISIBLE);
				tv_fahuoshijian.setText(order.sendTime);
				tv_shouhou.setVisibility(View.VISIBLE);
				tv_quxiao.setVisibility(View.GONE);
				ll_wuliu.setVisibility(View.GONE);
				tv_tixingfahuo.setVisibility(View.GONE);
				// iswlfh 0 hides the logistics link and any other value shows it; this case
				// toggles tv_wuliu, while cases 4 and 5 toggle the ll_wuliu row.
				if (order.iswlfh==0) {
					tv_wuliu.setVisibility(View.GONE);
				}else{
					tv_wuliu.setVisibility(View.VISIBLE);
					tv_wuliu.setText("查看物流");
				}
				tv_tuikuan.setText("确认收货");
				break;
			case 4:
				tv_zhuangtai.setText("待评价");
				tv_tuikuan.setText("评价");
				if (order.iswlfh==0) {
					ll_wuliu.setVisibility(View.GONE);
				}else{
					ll_wuliu.setVisibility(View.VISIBLE);
				}
				ll_zhifushijian.setVisibility(View.VISIBLE);
				tv_zhifushijian.setText(order.pay_time);
				ll_fahuoshijian.setVisibility(View.VISIBLE);
				tv_fahuoshijian.setText(order.sendTime);
				ll_shouhuoshijian.setVisibility(View.VISIBLE);
				tv_shouhuoshijian.setText(order.receive_time);
				tv_quxiao.setVisibility(View.GONE);
				tv_shouhou.setVisibility(View.VISIBLE);
				tv_tixingfahuo.setVisibility(View.GONE);
				break;
			case 5:
				tv_tuikuan.setVisibility(View.GONE);
				tv_zhuangtai.setText("已完成");
				if (order.iswlfh==0) {
					ll_wuliu.setVisibility(View.GONE);
				}else{
					ll_wuliu.setVisibility(View.VISIBLE);
				}
				ll_zhifushijian.setVisibility(View.VISIBLE);
				tv_zhifushijian.setText(order.pay_time);
				ll_fahuoshijian.setVisibility(View.VISIBLE);
				tv_fahuoshijian.setText(order.sendTime);
				ll_shouhuoshijian.setVisibility(View.VISIBLE);
				tv_shouhuoshijian.setText(order.receive_time);
				tv_quxiao.setVisibility(View.GONE);
				tv_shouhou.setVisibility(View.VISIBLE);
				tv_tixingfahuo.setVisibility(View.GONE);
				
				break;
			case 6:
				ll_zhifushijian.setVisibility(View.VISIBLE);
				tv_zhifushijian.setText(order.pay_time);
				ll_tuihuoshijian.setVisibility(View.VISIBLE);
				tv_tuihuoshijian.setText(order.refound_time);
				ll_fahuoshijian.setVisibility(View.GONE);
				ll_shouhuoshijian.setVisibility(View.GONE);
				ll_wuliu.setVisibility(View.GONE);
				tv_tuikuan.setVisibility(View.GONE);
				tv_quxiao.setVisibility(View.GONE);
				tv_shouhou.setVisibility(View.GONE);
				tv_tixingfahuo.setVisibility(View.GONE);
				tv_zhuangtai.setText("已退款");
				break;
			case 7:
				ll_wuliu.setVisibility(View.GONE);
				tv_tuikuan.setVisibility(View.GONE);
				tv_zhuangtai.setText("已关闭");
				ll_zhifushijian.setVisibility(View.GONE);
				ll_fahuoshijian.setVisibility(View.GONE);
				ll_shouhuoshijian.setVisibility(View.GONE);
				tv_quxiao.setVisibility(View.GONE);
				tv_shouhou.setVisibility(View.GONE);
				tv_tixingfahuo.setVisibility(View.GONE);
				break;
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		Bundle extras;
		// The branches below read grouobuyOrder, which is set only after a detail response has
		// arrived.
		switch (v.getId()) {
		case R.id.iv_phone:
			phone = grouobuyOrder.sellerUser.phone;
			// A null or blank seller number shows a toast and dials nothing.
			if (phone == null || "".equals(phone.trim())) {
				showToast("号码为空");
				return;
			} else {
				if(StringUtil.isNotNull(phone)){
				PhoneUtil.callThePhone(this, phone);
				}
			}
			break;
			case R.id.iv_chat:   
				// Opens the chat with the seller, passing the seller's uid, mobile, avatar and
				// username, with chatType 1.
				startActivity(new Intent(ConsumerSpecialOrderDetailActivity.this, ChatActivity.class).putExtra(
						"uid", grouobuyOrder.sellerUser.uid).putExtra("userId",
							grouobuyOrder.sellerUser.mobile).putExtra("avatar", grouobuyOrder.sellerUser.avatar).putExtra("userName", grouobuyOrder.sellerUser.username).putExtra("chatType",
						1));
			break;
			case R.id.iv_copy:   
				showToast("订单号已复制");
				ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				// Copies the trimmed order number shown in the view, not a field; the toast
				// appears before the copy.
				String trim = tv_dingdanbianhao.getText().toString().trim();
				cmb.setText(trim); 
			break;
			// tv_wuliu and ll_wuliu open the same logistics screen with whereFlag 5 and the
			// serialized order.
			case R.id.tv_wuliu:
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 5);
				bundle.putSerializable("grouobuyOrder", grouobuyOrder);
				ActivitySkipUtil.skip(this, SearchExpressActivity.class,bundle);
				break;
		case R.id.tv_tuikuan:
			// The action follows the status: 0 starts payment through checkSpecialOrder, 2 asks to
			// move to status 6, 3 asks to confirm receipt (status 4), and 4 opens the evaluation
			// list. Other statuses do nothing.
			switch (grouobuyOrder.status) {
			case 0:
				checkSpecialOrder(grouobuyOrder);
				break;
			case 2:
				// stateFlag must be set before showDialog, because its confirm button reads the
				// flag when tapped.
				stateFlag =2;
				showDialog(grouobuyOrder);
				break;
			case 3:
				showrefundDialog(grouobuyOrder);
				break;
			case 4:
				extras = new Bundle();
				extras.putInt("type", 1);
				// orderid is a string; Integer.valueOf throws NumberFormatException if it is not
				// numeric.
				extras.putInt("orderid", Integer.valueOf(grouobuyOrder.orderid));
				ActivitySkipUtil.skip(this,ToEvaluateListActivity.class,extras);
				break;
			default:
				break;
			}
			break;
		case R.id.tv_kefu: 
			// The customer-service number is fetched fresh on each tap.
			getkefu();
			break;
		case R.id.ll_wuliu: 
			Bundle bundle1 = new Bundle();
			bundle1.putInt("whereFlag", 5);
			bundle1.putSerializable("grouobuyOrder", grouobuyOrder);
			ActivitySkipUtil.skip(this, SearchExpressActivity.class,bundle1);
			break;
			case R.id.btn_show_other: 
				// Hands the adapter every item, replacing the two that setDate showed, and hides
				// the button row.
				adapter.setList(colorList);
				rl_show_other.setVisibility(View.GONE);
				break;
				case R.id.iv_message: 
					 Bundle bundle3 = new Bundle();
					 bundle3.putString("message", grouobuyOrder.sellerRemark);
				    ActivitySkipUtil.skip(ConsumerSpecialOrderDetailActivity.this,SellerMessageActivity.class,bundle3);
			break;
		case R.id.tv_quxiao: 
			// The cancel path sets flag 1, so confirming in showDialog sends status 7.
			stateFlag =1;
			showDialog(grouobuyOrder);
			break;
		case R.id.tv_tixingfahuo: 
	       reminderGoods(grouobuyOrder);
			break;
		case R.id.tv_shouhou: 
			Bundle bundle2 = new Bundle();
			bundle2.putInt("fromFlag", 0);
			bundle2.putString("ordernum", grouobuyOrder.orderNum);
			ActivitySkipUtil.skip(ConsumerSpecialOrderDetailActivity.this,CustomerServiceListActivity.class,bundle2);
			break;
			default:
				break;
		}
    }
	/**
	 *提醒发货
	 */
	private void reminderGoods(GroupOrderListBean grouobuyOrder) {
		// Sends the order number, the fixed value 3 and the logged-in user's uid.
		int uid = SoftApplication.softApplication.getUserInfo().uid;
		Request<SubBaseResponse> request=RequestMaker.getInstance().reminderGoods(grouobuyOrder.orderNum,3,uid);
		getNetWorkData(request, new  AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showRepeatDialog("已为您成功提醒卖家发货，请您耐心等待。");
				
			}

			@Override
			public void showError(SubBaseResponse result, int code, String msg) {
				super.showError(result, code, msg);
				// super.showError runs first. Code -102 skips the dialog, and any other code shows
				// the server message in it.
				if (code!=-102) {
					showRepeatDialog(msg);
				}
			}
			
			@Override
			protected void closeLoading() {
			
				
			}
		});
	
		
	}
	/*提示重复点击弹出框
	 * */
	private void showRepeatDialog(String s) {
		 // Each call replaces the field, so only the newest dialog can be dismissed later.
		 builder = new AlertDialog.Builder(
				ConsumerSpecialOrderDetailActivity.this,R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		// show() must come before setContentView, because AlertDialog builds its own content when
		// first shown and would replace a layout set earlier; the findViewById calls below need
		// the custom layout in place.
		builder.show();
		builder.getWindow().setContentView(R.layout.repeat_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView)builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提示");
		tv_content.setText(s);
		Button sure = (Button) builder.findViewById(R.id.sure);
		sure.setText("我知道了");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				builder.dismiss();
					
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            	builder.dismiss();
            }
        });
		
	
	}
	private void getkefu() {
		// Requests URL items with group 7; the item with code "1" holds the customer-service
		// number.
		Request<UrlItemListResponse> request =RequestMaker.getInstance().getUrl(7);
		getNetWorkData(request, new AbstractOnCompleteListener<UrlItemListResponse>(ConsumerSpecialOrderDetailActivity.this) {
			
			@Override
			protected void complete(UrlItemListResponse result) {
			List<UrlItem> list = result.list;
			// No break, so the last item with code "1" wins.
			for (int i = 0; i < list.size(); i++) {
				UrlItem urlItem2 = list.get(i);
				if(urlItem2.itemCode.equals("1")){
					UrlItem urlItem3 = list.get(i);
					String itemValue = urlItem3.itemValue;
					kefu = itemValue;
				}
			}
				// A null or blank number shows a toast instead of dialling.
				if (kefu == null || "".equals(kefu.trim())) {
					showToast("号码为空");
					return;
				} else {
					if(StringUtil.isNotNull(kefu)){
					PhoneUtil.callThePhone(ConsumerSpecialOrderDetailActivity.this, kefu);
					}
				}
				
			}
			
			@Override
			protected void closeLoading() {
				
				
			}
		});
		
	}
	 private void  checkSpecialOrder(GroupOrderListBean list){
    	 // Prefixing "" turns a null into text, so StringUtil alone decides whether the pid list
    	 // is accepted.
    	 if (StringUtil.isNotNull("" + allPids)) {
    		 Request<SubBaseResponse> request = RequestMaker.getInstance().getSpecialOrdeState(4,"" + allPids);
 		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
 			
 			@Override
 			protected void complete(SubBaseResponse result) {

        		 // The response body is not read; the stock check uses the quantities from the
        		 // last loaded detail.
        		 if (colorList.size()==1) {
        			 // Only items with stockLimit "1" are checked; stockQuantity is parsed as an
        			 // int, so a non-numeric value throws.
        			 if (colorList.get(0).stockLimit.equals("1")) {
        				 if (Integer.parseInt(colorList.get(0).stockQuantity)<=0) {
        					 showToast("该规格商品剩余库存不足，请联系卖家补足库存");
 						}else{
 							checksalegoods(list);
 						}
						}else{
							checksalegoods(list);
						}
						
				}else{
	 				// Counts limited items that are out of stock. For items (stockLimit "1", qty
	 				// "0") and (stockLimit "0", qty "0"), flag becomes 1 and payment is blocked
	 				// with the partial-stock toast; the second item is never counted.
	 				int flag =0;
	        		for (int i = 0 ;i<colorList.size();i++) {
	        			if (colorList.get(i).stockLimit.equals("1")) {
	        				if (Integer.parseInt(colorList.get(i).stockQuantity)<=0) {
								flag++;
							}
						}
						
					}
					if (flag>=1) {
						showToast("部分商品剩余库存不足，请联系卖家补足库存");
					}else{
						
						checksalegoods(list);
					}
				}
			       
 			}
 			
 			@Override
 			protected void closeLoading() {
 				
 				
 			}
 		});
     }
    }
/**
 * 继续支付
 */
 private void checksalegoods (GroupOrderListBean list){
	 // closeLoading below dismisses this progress dialog.
	 showProgressDialog();
	 Request<SubBaseResponse> request = RequestMaker.getInstance().checksalegoods( "4",list.orderNum);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			
			@Override
			protected void complete(final SubBaseResponse result) {
				Bundle bundle = new Bundle();
				// The order number serves as both orderNum and payNumber; orderType 5 and the sum
				// go to the payment-type screen.
				bundle.putInt("orderType", 5);
				bundle.putString("title", title);
				bundle.putString("orderNum", list.orderNum);
				bundle.putString("payNumber", list.orderNum);
				bundle.putDouble("sum", list.sum);
				ActivitySkipUtil.skip(ConsumerSpecialOrderDetailActivity.this, SpecialOrderChangePayTypeActivity.class, bundle);
				// Also closes a dialog left open by showRepeatDialog.
				if (builder != null) {
					 builder.dismiss();
				}
			}
			
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				
				
			}
			@Override
			public void showError(SubBaseResponse result, int errCode, String msg) {
				super.showError(result, errCode, msg);
				// errCode 0 and -5 get no toast. -5 shows the server message in a dialog instead.
				if (errCode != 0 && errCode != -5) {
					showToast(msg);
				}
				if (errCode == -5) {
					showcuxiaoDialog(msg);
				}
			}
			
		});
    	
    }
 private void showcuxiaoDialog(String value) {
		TipSureDialog dialog=new TipSureDialog(ConsumerSpecialOrderDetailActivity.this, value, new TipSureDialog.HintCallback() {
			@Override
			public void sure() {
				// Confirming closes this detail screen.
				finish();
			}
		});

		dialog.show();
	}
/**
 * Confirm-receipt dialog; its confirm button sends status 4, and cancel only closes it.
 */
private void showrefundDialog(final GroupOrderListBean grouobuyOrder) {
		final CustomDialog showNumberDialog = new CustomDialog(
				ConsumerSpecialOrderDetailActivity.this, R.layout.confirmreceipt_dialog,
				R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getUpdateState reloads the detail once the change succeeds.
				getUpdateState(grouobuyOrder,4);
				showNumberDialog.dismiss();
			}

		
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		
		showNumberDialog.show();
	}
/**
 * Shared by cancel (stateFlag 1 sends status 7) and the status 2 action (stateFlag 2 sends status
 * 6).
 */
private void showDialog(final GroupOrderListBean grouobuyOrder) {
	final CustomDialog showNumberDialog = new CustomDialog(
			ConsumerSpecialOrderDetailActivity.this, R.layout.cancelorder_dialog,
			R.style.Theme_dialog);
	Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
	Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
	btn_confirm.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// If stateFlag is still -1, confirming only closes the dialog.
			if(stateFlag==1){
				getUpdateState(grouobuyOrder,7);
			}else if(stateFlag==2){
				getUpdateState(grouobuyOrder,6);}
			showNumberDialog.dismiss();
		}

	
	});
	btn_cancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showNumberDialog.dismiss();
		}
	});
	
	showNumberDialog.show();
	
}
protected void getUpdateState(GroupOrderListBean grouobuyOrder,
		int state) {
	showProgressDialog();
	// orderid is parsed to an int before the status change is sent.
	Request<SubBaseResponse> request = RequestMaker.getInstance().changeSpecailOrderStatus(Integer.valueOf(grouobuyOrder.orderid), state);
	getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(ConsumerSpecialOrderDetailActivity.this) {

		@Override
		protected void complete(SubBaseResponse result) {
		
			// On errCode 0 the detail is fetched again, so setDate redraws the screen for the new
			// status; otherwise the server message is shown.
			if (result.errCode == 0) {
				getSpecialOrderDetail();
				
			}else{
				showToast(result.msg);
			}
				
			
		}

		@Override
		protected void closeLoading() {
			dismissProgressDialog();
			
		}
		
	});
}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the screen returns to the foreground, so a status changed on the
		// payment, evaluation or after-sales screen shows up.
		getSpecialOrderDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the last dialog from showRepeatDialog keeps it from outliving the activity
		// window.
		if (builder!=null) {
			builder.dismiss();
		}
		// timerView is bound in initView, so it is non-null here even when no countdown was
		// started.
		timerView.stop();
		
	}
	
	
	
}
