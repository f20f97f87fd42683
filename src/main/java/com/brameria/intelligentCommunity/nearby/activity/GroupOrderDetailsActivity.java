/*
 * Loads one group-buy order by the order number passed in the launching intent, fills the detail
 * screen with it, and offers actions on it. The flow runs setContentLayout (reads order_num), then
 * onResume, then getGroupUserOrderDetail, whose success stores the order in grouobuyOrder and
 * calls setDate to fill views and attach click handlers. From there, the buyer can be called or
 * chatted with, the order text copied, the goods page opened, or a support number fetched and
 * dialled. Confirming the ship or refund dialog posts a status change, and a successful response
 * finishes the activity.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.response.GroupUserOrderDetailResponse;
import com.brameria.intelligentCommunity.nearby.response.UrlItemListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class GroupOrderDetailsActivity extends BaseActivity{
	private ImageView iv_copy;
	private TextView tv_zhuangtai;
	private TextView tv_dingdanjine;
	private TextView tv_peisong;
	private TextView tv_liuyan;
	private TextView tv_danjia;
	private TextView tv_zhifufangshi;
	private TextView tv_zhifujine;
	private TextView tv_dingdanbianhao;
	private TextView tv_xiadanshijian;
	private TextView tv_fahuoshijian;
	private TextView tv_zhifushijian;
	private TextView tv_shouhuoshijian;
	private TextView tv_lianxixinxi;
	private TextView tv_shangpinmingcheng;
	private TextView tv_peisongxinxi;
	private TextView tv_shangpinyanse;
	private TextView tv_shuliang;
	/**
	 * Read once in setContentLayout and sent as the lookup key on every detail request.
	 */
	private String order_num;
	private ImageView nv_shangpintupian;
	/**
	 * Replaced by each successful detail load; the click handlers read this field when clicked,
	 * not when attached, so they act on the latest loaded order.
	 */
	protected GroupOrderListBean grouobuyOrder;
	private LinearLayout ll_liuyan;
	private TextView tv_fahuo;
	private TextView tv_tuikuan;
	private TextView tv_tuihuoshijian;
	private TextView tv_quxiaoshijian;
	private LinearLayout ll_zhifushijian;
	private LinearLayout ll_fahuoshijian;
	private LinearLayout ll_shouhuoshijian;
	private LinearLayout ll_tuihuoshijian;
	private LinearLayout ll_quxiaoshijian;
	private TextView tv_peisongfangshi;
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;
	private ImageView iv_phone;
	private ImageView iv_chat;
	private LinearLayout ll_dianji;
	private LinearLayout ll_goods;
	/**
	 * Keeps its value across getkefu calls, so a later response with no entry coded "1" still
	 * dials the number found earlier.
	 */
	private String kefu;
	private TextView tv_kefu1;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_grouporderdetails);
		// getExtras() is null when the launching intent has no extras, which makes this line
		// throw, so callers must always put "order_num".
		order_num = getIntent().getExtras().getString("order_num");
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("订单详情");
		
	}

	@Override
	public void initView() {
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_dingdanjine = (TextView) findViewById(R.id.tv_dingdanjine);
		tv_peisong = (TextView) findViewById(R.id.tv_peisong);
		tv_peisongxinxi = (TextView) findViewById(R.id.tv_peisongxinxi);
		tv_lianxixinxi = (TextView) findViewById(R.id.tv_lianxixinxi);
		
		tv_peisongfangshi = (TextView) findViewById(R.id.tv_peisongfangshi);
		
		tv_liuyan = (TextView) findViewById(R.id.tv_liuyan);
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		tv_zhifufangshi = (TextView) findViewById(R.id.tv_zhifufangshi);
		tv_zhifujine = (TextView) findViewById(R.id.tv_zhifujine);
		
		tv_kefu1 = (TextView) findViewById(R.id.tv_kefu1);
		
		tv_xiadanshijian = (TextView) findViewById(R.id.tv_xiadanshijian);
		tv_dingdanbianhao = (TextView) findViewById(R.id.tv_dingdanbianhao);
		ll_zhifushijian = (LinearLayout) findViewById(R.id.ll_zhifushijian);
		tv_zhifushijian= (TextView) findViewById(R.id.tv_zhifushijian);
		ll_fahuoshijian= (LinearLayout) findViewById(R.id.ll_fahuoshijian);
		tv_fahuoshijian= (TextView) findViewById(R.id.tv_fahuoshijian);
		ll_shouhuoshijian= (LinearLayout) findViewById(R.id.ll_shouhuoshijian);
		tv_shouhuoshijian= (TextView) findViewById(R.id.tv_shouhuoshijian);
		ll_tuihuoshijian= (LinearLayout) findViewById(R.id.ll_tuihuoshijian);
		tv_tuihuoshijian= (TextView) findViewById(R.id.tv_tuihuoshijian);
		ll_quxiaoshijian= (LinearLayout) findViewById(R.id.ll_quxiaoshijian);
		tv_quxiaoshijian= (TextView) findViewById(R.id.tv_quxiaoshijian);
		ll_liuyan = (LinearLayout) findViewById(R.id.ll_liuyan);
		nv_shangpintupian = (ImageView) findViewById(R.id.nv_shangpintupian);
		tv_shangpinmingcheng = (TextView) findViewById(R.id.tv_shangpinmingcheng);
		tv_shangpinyanse = (TextView) findViewById(R.id.tv_shangpinyanse);
		tv_shuliang = (TextView) findViewById(R.id.tv_shuliang);
		iv_phone= (ImageView) findViewById(R.id.iv_phone);
		iv_chat= (ImageView) findViewById(R.id.iv_chat);
		iv_copy= (ImageView) findViewById(R.id.iv_copy);
		ll_dianji= (LinearLayout) findViewById(R.id.ll_dianji);
		tv_tuikuan= (TextView) findViewById(R.id.tv_tuikuan);
		tv_fahuo= (TextView) findViewById(R.id.tv_fahuo);
		ll_goods= (LinearLayout) findViewById(R.id.ll_goods);
	} 

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than at creation reloads the order each time the screen returns to
		// the foreground, for example after the chat or goods screens. setDate then runs again.
		getGroupUserOrderDetail();
	}
	private void getGroupUserOrderDetail(){
		Request request = RequestMaker.getInstance().getGroupUserOrderDetail(order_num);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupUserOrderDetailResponse>(this) {

			@Override
			protected void complete(GroupUserOrderDetailResponse result) {
				// A null order only shows a toast and leaves whatever an earlier load displayed.
				if(result.grouobuyOrder!=null){
					grouobuyOrder = result.grouobuyOrder;
					setDate();
				}else{
					showToast("获取订单信息失败");
				}
				
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	/**
	 * Fills views in two passes: the refund and cancel rows are first shown or hidden from their
	 * own times, then the status branch may override that visibility. A status outside 0–6 matches
	 * no branch and keeps the label and visibility from the layout or the previous load.
	 */
	protected void setDate() {
		final MomentUserBean buyersUser = grouobuyOrder.buyersUser;
		// Stores the buyer in the local chat-history table. A DbException is swallowed so a failed
		// insert does not stop the rest of the screen from filling.
		chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(GroupOrderDetailsActivity.this);
		if(chatHistoryUserDao!=null){
			try {
				chatHistoryUserDao.insertToDB(buyersUser);
			} catch (DbException e) {
			}
		}else{
			chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);
			try {
				chatHistoryUserDao.insertToDB(buyersUser);
			} catch (DbException e) {
			}
		}
		// An empty value sets "" explicitly so a reload does not leave text from an earlier order.
		if(StringUtil.isNotNull(grouobuyOrder.psMsg)){
			tv_peisongxinxi.setText(grouobuyOrder.psMsg);
		}else{
			tv_peisongxinxi.setText("");
		}
		if(StringUtil.isNotNull(grouobuyOrder.userMsg)){
			tv_lianxixinxi.setText(grouobuyOrder.userMsg);
		}else{
			tv_lianxixinxi.setText("");
		}
		// Concatenating with "" turns the numeric value into text before it is shown.
		tv_dingdanjine.setText(""+grouobuyOrder.sum);
		tv_dingdanbianhao.setText(grouobuyOrder.orderNum);
		if(StringUtil.isNotNull(grouobuyOrder.memo)){
			ll_liuyan.setVisibility(View.VISIBLE);
			tv_liuyan.setText(grouobuyOrder.memo);
		}else{
			ll_liuyan.setVisibility(View.GONE);
		}
		// Only psType 1 means pickup; any other value shows home delivery with the freight, e.g.
		// freight 5 gives "送货上门（运费：¥5）".
		if(grouobuyOrder.psType == 1){
			tv_peisongfangshi.setText("用户自提");
		}else{
			tv_peisongfangshi.setText("送货上门（运费：¥"+grouobuyOrder.freight+"）");
		}
		LoaderImageView.loadimage(grouobuyOrder.asmain,nv_shangpintupian,SoftApplication.imageLoaderOptions);
		tv_shangpinmingcheng.setText(grouobuyOrder.title);
		tv_shangpinyanse.setText(grouobuyOrder.color);
		tv_shuliang.setText(""+grouobuyOrder.count);
		tv_xiadanshijian.setText(grouobuyOrder.orderTime);
		tv_zhifushijian.setText(grouobuyOrder.pay_time);
		tv_fahuoshijian.setText(grouobuyOrder.sendTime);
		tv_shouhuoshijian.setText(grouobuyOrder.receive_time);
		tv_tuihuoshijian.setText(grouobuyOrder.refound_time);
		tv_quxiaoshijian.setText(grouobuyOrder.cancel_time);
		// Status 0 below hides both rows again regardless of these times.
		if(StringUtil.isNotNull(grouobuyOrder.refound_time)){
			ll_tuihuoshijian.setVisibility(View.VISIBLE);
		}else{
			ll_tuihuoshijian.setVisibility(View.GONE);
		}
		if(StringUtil.isNotNull(grouobuyOrder.cancel_time)){
			ll_quxiaoshijian.setVisibility(View.VISIBLE);
		}else{
			ll_quxiaoshijian.setVisibility(View.GONE);
		}
		
		// Each branch sets the status label, the time rows and the action views. Not every branch
		// sets every view: status 1 leaves tv_fahuo alone, and status 4 hides ll_dianji and leaves
		// tv_kefu1, tv_tuikuan and tv_fahuo as they were.
		if(grouobuyOrder.status == 0){
			tv_zhuangtai.setText("未付款");
			ll_zhifushijian.setVisibility(View.GONE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			ll_tuihuoshijian.setVisibility(View.GONE);
			ll_quxiaoshijian.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_fahuo.setVisibility(View.GONE);
		}else if(1== grouobuyOrder.status){
			tv_zhuangtai.setText("已取消");
			ll_zhifushijian.setVisibility(View.GONE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			tv_tuikuan.setVisibility(View.GONE);
		}else if(2== grouobuyOrder.status){
			tv_zhuangtai.setText("已退款");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_fahuo.setVisibility(View.GONE);
		}else if(3== grouobuyOrder.status){
			// This is the only branch that shows the ship and refund views and attaches their
			// click handlers.
			tv_zhuangtai.setText("已付款");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.GONE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			tv_kefu1.setVisibility(View.VISIBLE);
			tv_tuikuan.setVisibility(View.VISIBLE);
			tv_fahuo.setVisibility(View.VISIBLE);
			tv_fahuo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// For type 1 the confirm dialog opens only when gstatus is 5 or 6, and every
					// other value gets a refusal toast. Any other type goes straight to the
					// dialog.
					if(grouobuyOrder.type==1){
						if(!StringUtil.isNotNull(grouobuyOrder.gstatus+"")){
							showToast("您尚未进货，不能进行发货操作");
						}else if(grouobuyOrder.gstatus==0){
							showToast("您尚未支付进货，不能进行发货操作");
						}else if(grouobuyOrder.gstatus==1){
							showToast("您已取消进货订单，不能进行发货操作");
						}else if(grouobuyOrder.gstatus==2){
							showToast("您已取消进货订单，不能进行发货操作");
						}else if(grouobuyOrder.gstatus==3){
							showToast("您尚未收到货物，不能进行发货操作");
						}else if(grouobuyOrder.gstatus==4){
							showToast("您尚未确认收货总订单，不能进行发货操作");
						}else if(grouobuyOrder.gstatus==5){
							showConfirmreceiptDialog(grouobuyOrder);
							  
						}else if(grouobuyOrder.gstatus==6){
							showConfirmreceiptDialog(grouobuyOrder);
						}else {
							showToast("您的订单已关闭，不能进行发货操作");
						}
						
					}else{
						showConfirmreceiptDialog(grouobuyOrder);
						
					}
					
					
				}
			});
			tv_tuikuan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//提示确定退款操作
					showrefundDialog(grouobuyOrder);
					
					
				}
			});
		}else if(4== grouobuyOrder.status){
			tv_zhuangtai.setText("已发货");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.VISIBLE);
			ll_shouhuoshijian.setVisibility(View.GONE);
			ll_dianji.setVisibility(View.GONE);
		}else if(5== grouobuyOrder.status){
			tv_zhuangtai.setText("待评价");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.VISIBLE);
			ll_shouhuoshijian.setVisibility(View.VISIBLE);
			tv_kefu1.setVisibility(View.VISIBLE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_fahuo.setVisibility(View.GONE);
		}else if(6== grouobuyOrder.status){
			tv_zhuangtai.setText("已评价");
			ll_zhifushijian.setVisibility(View.VISIBLE);
			ll_fahuoshijian.setVisibility(View.VISIBLE);
			ll_shouhuoshijian.setVisibility(View.VISIBLE);
			tv_kefu1.setVisibility(View.VISIBLE);
			tv_tuikuan.setVisibility(View.GONE);
			tv_fahuo.setVisibility(View.GONE);
		}
		// A payType other than 1 or 2 leaves the label as it was.
		if(1 == grouobuyOrder.payType){
			tv_zhifufangshi.setText("支付宝支付: ");
		}else if(2 == grouobuyOrder.payType){
			tv_zhifufangshi.setText("微信支付: ");
		}
		// The paid amount shows the order total and the unit price the price of one item.
		tv_zhifujine.setText(""+grouobuyOrder.sum);
		tv_danjia.setText(""+grouobuyOrder.price);
		// setDate runs on every reload, so these handlers are replaced each time rather than added
		// twice.
		iv_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no buyer mobile, a toast replaces the call.
				if(StringUtil.isNotNull(grouobuyOrder.buyersUser.mobile)){
					PhoneUtil.callThePhone(GroupOrderDetailsActivity.this, grouobuyOrder.buyersUser.mobile);
				}else{
					showToast("号码为空");
				}
			}
		});
		iv_chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The buyer's mobile is passed as the chat userId, alongside uid, avatar and name.
				startActivity(new Intent(GroupOrderDetailsActivity.this, com.easemob.chatuidemo.activity.ChatActivity.class).
						putExtra("uid",grouobuyOrder.buyersUser.uid).
						putExtra("userId", grouobuyOrder.buyersUser.mobile).
						putExtra("avatar", grouobuyOrder.buyersUser.avatar).
						putExtra("userName", grouobuyOrder.buyersUser.username).
						putExtra("chatType", 1));
			}
		});
		ll_goods.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens the purchase detail page for the order's gid; fromFlag is passed through
				// as given.
				bundle.putInt("id", grouobuyOrder.gid);
				bundle.putInt("fromFlag", 2);
				ActivitySkipUtil.skip(GroupOrderDetailsActivity.this, GroupPurchaseDetailActivity.class, bundle);
			}
		});
		tv_kefu1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getkefu();
				
				
			}
		});
		iv_copy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toast is shown before the copy is made.
				showToast("订单信息已复制");
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);  
				// Apart from the memo line, the text is built from what the views currently
				// display, so it matches the screen, including "" for a missing delivery or
				// contact message.
				if(StringUtil.isNotNull(grouobuyOrder.memo)){
					// The buyer note line is copied only when memo is non-empty. The delivery line
					// joins the displayed delivery text with the displayed contact text.
					cmb.setText("订单号："+tv_dingdanbianhao.getText().toString().trim()+"\n"+
							"配送信息:"+tv_peisongxinxi.getText().toString()+" "+tv_lianxixinxi.getText().toString()+"\n"+
							"配送方式:"+tv_peisongfangshi.getText().toString()+"\n"+
							"买家留言:"+grouobuyOrder.memo+"\n"+
							"金额:¥"+grouobuyOrder.sum);  
				}else{
					cmb.setText("订单号："+tv_dingdanbianhao.getText().toString().trim()+"\n"+
							"配送信息:"+tv_peisongxinxi.getText().toString()+" "+tv_lianxixinxi.getText().toString()+"\n"+
							"配送方式:"+tv_peisongfangshi.getText().toString()+"\n"+
							"金额:¥"+grouobuyOrder.sum);  
				}
				
				
				
			}
		});
	}
	/**
	 * The parameter shadows the field of the same name. Confirming sends status 4, which the
	 * detail screen labels "已发货", and closes the dialog without waiting for the response.
	 * Cancelling only closes it.
	 */
	private void showConfirmreceiptDialog(final GroupOrderListBean grouobuyOrder) {
		final CustomDialog showNumberDialog = new CustomDialog(GroupOrderDetailsActivity.this, R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);// 确定
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);// 取消
		TextView tv_fahuo = (TextView) showNumberDialog.findViewById(R.id.tv_fahuo);
		tv_fahuo.setText("是否确认发货?");
		
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//-------------发货操作
				getUpdateState(grouobuyOrder.orderid,4);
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
	 * Shows the progress dialog before the request, and closeLoading hides it. Only a completed
	 * response finishes the activity, so the caller's screen reloads on return, while a failed
	 * response leaves this screen open.
	 */
	private void getUpdateState(int orderid,int status){
		showProgressDialog();
		Request request = RequestMaker.getInstance().getUpdateStatePurOne(orderid,status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	/**
	 * Requests the list for code 7 and looks for the entry whose itemCode is "1"; its itemValue is
	 * the number dialled.
	 */
	private void getkefu() {//跳转官方客服
		Request request = RequestMaker.getInstance().getUrl(7);
		getNetWorkData(request, new AbstractOnCompleteListener<UrlItemListResponse>(this) {

			@Override
			protected void complete(UrlItemListResponse result) {
				List<UrlItem> list = result.list;
				UrlItem urlItem = null;
				// The loop does not stop at a match, so if several entries are coded "1", the last
				// one wins.
				for (int i = 0; i < list.size(); i++) {
					urlItem = list.get(i);
					if(urlItem.itemCode.equals("1")){
						urlItem = list.get(i);
						kefu = urlItem.itemValue;
					}
				}
				// A null value (no match ever found) or a blank one shows a toast; otherwise the
				// number is dialled.
				if (kefu == null ||"".equals(kefu.trim())) {
					showToast("号码为空");
				}else{
					if (StringUtil.isNotNull(kefu)) {
						PhoneUtil.callThePhone(GroupOrderDetailsActivity.this, kefu);
					}
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	/**
	 * Same structure as showConfirmreceiptDialog, but confirming sends status 2, which the detail
	 * screen labels "已退款", through the separate refund request.
	 */
	protected void showrefundDialog(final GroupOrderListBean grouobuyOrder) {
		final CustomDialog showNumberDialog = new CustomDialog(GroupOrderDetailsActivity.this, R.layout.refund_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);// 确定
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);// 取消
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//-------------退款操作
				getUpdateStatePur(grouobuyOrder.orderid,2);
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
	 * Identical flow to getUpdateState (progress dialog, request, finish on completion) but built
	 * with getUpdateStateTKOne.
	 */
	private void getUpdateStatePur(int orderid,int status) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getUpdateStateTKOne(orderid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				finish();
				
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
		
	}
}
