/*
 * Shows the user's bill totals (this week, all income, usable amount) in a list header and decides
 * where the withdraw button leads. Each onResume calls getBillDetails and getJudgeBing. A
 * card-binding response then triggers getBindPassWord, and the fields isCard, isPass, bindCard and
 * clickFlag pick the screen tv_tixian opens. Pull-to-refresh repeats both calls in mode 101, and
 * responses are applied only when xListViewFlag is 100 or 101. dealLogicAfterInitView reads the
 * link for the split-ratio page from stored URL items.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.BingCard;
import com.brameria.intelligentCommunity.mine.bean.JudgeBing;
import com.brameria.intelligentCommunity.mine.bean.MyBillBean;
import com.brameria.intelligentCommunity.mine.payui.DialogWidget;
import com.brameria.intelligentCommunity.mine.response.BindPassWordResponse;
import com.brameria.intelligentCommunity.mine.response.JudgeBingResponse;
import com.brameria.intelligentCommunity.mine.response.MyBillResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.AdvertisementActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 我的账单界面
 * 
 */
public class MyBillActivity extends BaseActivity {
	private TextView tv_benzhou,tv_quanbu,tv_zongjine,tv_tixian,tv_bili;
	private String fencheng;
	private XListView xlistview;
	/**
	 * firstFlag is true only until the first onResume finishes. clickFlag becomes true once a
	 * card-binding response has been applied and is never set back to false.
	 */
	private boolean firstFlag = true,clickFlag=false;
	protected MyBillBean myBillBean;
	private DialogWidget mDialogWidget;
	/**
	 * -1 means the status has not arrived yet, and each request resets its field to -1 before
	 * sending.
	 */
	protected int isCard=-1,isPass=-1;
	protected BingCard bindCard;
	private String  userType;
	protected String firstPassWord,secPassWord;
	private RelativeLayout rl_benzhou;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_attentionshop);
		// This must run before SharedPreUtil.getInstance is read in dealLogicAfterInitView.
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("我的账单");
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		// The list has no adapter rows, so it shows only this header, which holds the summary
		// views found below, plus the pull-to-refresh gesture.
		View headerView=getLayoutInflater().inflate(R.layout.mybill, null);
		xlistview.addHeaderView(headerView);
		xlistview.setAdapter(null);
		tv_benzhou=(TextView)findViewById(R.id.tv_benzhou);
		tv_quanbu=(TextView)findViewById(R.id.tv_quanbu);
		tv_zongjine=(TextView)findViewById(R.id.tv_zongjine);
		tv_tixian=(TextView)findViewById(R.id.tv_tixian);
		tv_tixian.setOnClickListener(this);
		tv_bili=(TextView)findViewById(R.id.tv_bili);
		rl_benzhou=(RelativeLayout)findViewById(R.id.rl_benzhou);
		rl_benzhou.setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_all_income)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.ll_all_amount)).setOnClickListener(this);
		findViewById(R.id.iv_fenchengshuoming).setOnClickListener(this);
		// Load-more stays disabled, so only onRefresh does any work.
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getBillDetails();
					getJudgeBing();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
	}
	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		// The loop does not break, so the last item with itemCode "2" wins. fencheng stays null if
		// none match.
		List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < urlItem.size(); i++) {
			UrlItem item=urlItem.get(i);
			if (item.itemCode.equals("2")) {
				UrlItem item2=urlItem.get(i);
				fencheng = item2.itemValue;
			}
		}

	}

	private void getBillDetails() {
		// firstFlag is captured when the call is made because onResume sets it false right after
		// the call, before the response arrives. This keeps each show paired with its dismiss, so
		// only the first load shows the dialog.
		final boolean showLoading = firstFlag;
		if (showLoading) {
			showProgressDialog("正在获取数据");
		}
		Request request = RequestMaker.getInstance().getBillDetails(
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<MyBillResponse>(this) {

					@Override
					protected void complete(MyBillResponse result) {
						// Both branches do the same thing, and any other flag value drops the
						// response. The ""+ concatenation turns the numeric totals into text.
						if(xListViewFlag==100){
							myBillBean = result.myBillBean;
							tv_benzhou.setText(""+myBillBean.weekCount);
							tv_quanbu.setText(""+myBillBean.allCount);
							tv_zongjine.setText(""+myBillBean.useCount);
						}else if(xListViewFlag==101){
							myBillBean = result.myBillBean;
							tv_benzhou.setText(""+myBillBean.weekCount);
							tv_quanbu.setText(""+myBillBean.allCount);
							tv_zongjine.setText(""+myBillBean.useCount);
						}
					}

					@Override
					protected void closeLoading() {
						if (xListViewFlag == 101) {
							xlistview.stopRefresh();
						}
						if (showLoading) {
							dismissProgressDialog();
						}
					}
				});
	}
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// rl_benzhou and ll_all_income open the same screen, with state 1 and 2 respectively and
		// fromflag 1 in both.
		case R.id.rl_benzhou:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("state", 1);
			bundle2.putInt("fromflag", 1);
			ActivitySkipUtil.skip(this, TheWeekProfitActivity.class, bundle2);
			break;
		case R.id.ll_all_income:
			Bundle bundle3 = new Bundle();
			bundle3.putInt("state", 2);
			bundle3.putInt("fromflag", 1);
			ActivitySkipUtil.skip(this, TheWeekProfitActivity.class, bundle3);
			break;
		case R.id.ll_all_amount:
			// myBillBean stays null until a bill response has been applied in mode 100 or 101.
			if(myBillBean==null){
				showToast("获取信息失败，请刷新后重试");
				break;
			}
			Bundle bundle4 = new Bundle();
			bundle4.putDouble("useCount", myBillBean.useCount);
			ActivitySkipUtil.skip(this, AmountDetailsActivity.class, bundle4);
			break;
		case R.id.tv_tixian:
			// Routing works like this. isCard 0 goes to BindPhoneActivity. isCard 1 with isPass 1
			// goes to WithdrawalsActivity, and isCard 1 with isPass 0 or 2 goes to
			// BindPhoneActivity. Anything else shows the wait toast. For example, isCard 1 with
			// isPass -1 while the password request is still pending gives the toast.
			if(myBillBean!=null){
				if(clickFlag){
					if(isCard==0){
						Bundle bundle = new Bundle();
						bundle.putDouble("money", myBillBean.useCount);
						bundle.putSerializable("bindCard", bindCard);
						ActivitySkipUtil.skip(MyBillActivity.this, BindPhoneActivity.class, bundle);
					}else if(isCard==1){
						if(isPass==1){
							Bundle bundles = new Bundle();
							bundles.putDouble("money", myBillBean.useCount);
							bundles.putSerializable("bindCard", bindCard);
							ActivitySkipUtil.skip(MyBillActivity.this, WithdrawalsActivity.class, bundles);
						}else if(isPass==0){
							Bundle bundle = new Bundle();
							bundle.putDouble("money", myBillBean.useCount);
							bundle.putSerializable("bindCard", bindCard);
							ActivitySkipUtil.skip(MyBillActivity.this, BindPhoneActivity.class, bundle);
						}else if(isPass==2){
							Bundle bundle = new Bundle();
							bundle.putDouble("money", myBillBean.useCount);
							bundle.putSerializable("bindCard", bindCard);
							ActivitySkipUtil.skip(MyBillActivity.this, BindPhoneActivity.class, bundle);
						}else{
							showToast("正在获取个人信息，请稍后或刷新后重试");
						}
					}else{
						showToast("正在获取个人信息，请稍后或刷新后重试");
					}
				}else{
					showToast("正在获取个人信息，请稍后或刷新后重试");
				}
			}else{
				showToast("获取信息失败，请刷新后重试");
			}
			break;
		case R.id.iv_fenchengshuoming:
			Bundle bundle1 = new Bundle();
			// fencheng is null here if no stored URL item had itemCode "2".
			bundle1.putString("link", fencheng);
			bundle1.putString("title", "协议分成比例");
			ActivitySkipUtil.skip(this, AdvertisementActivity.class, bundle1);
			break;
		default:
			break;
		}
	}
	/**
	 * Reloads the totals and card status every time the screen returns to the front, for example
	 * after coming back from a withdrawal.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getBillDetails();
		getJudgeBing();
		firstFlag = false;
	}
	/**
	 * This method does not show a dialog of its own. isPass returns to -1 first so an older value
	 * cannot route the withdraw button while this request is pending.
	 */
	private void getBindPassWord() { 
		isPass=-1;
		Request request = RequestMaker.getInstance().getBindPassWord(
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<BindPassWordResponse>(this) {

					@Override
					protected void complete(BindPassWordResponse result) {
						isPass=result.isPass;
						
					}

					@Override
					protected void closeLoading() {
						// This dismisses any progress dialog still showing once the password
						// status returns.
						dismissProgressDialog();
					}
				});
	
		
	}
	/**
	 * Unlike getBillDetails, this shows the progress dialog on every call.
	 */
	private void getJudgeBing() {
		isCard=-1;
		showProgressDialog();
		Request request = RequestMaker.getInstance().getJudgeBing(
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<JudgeBingResponse>(this) {

					@Override
					protected void complete(JudgeBingResponse result) {
						// The password status is requested only after the card status has been
						// applied, so isPass stays -1 until this chain reaches getBindPassWord.
						if(xListViewFlag==100){
						JudgeBing resultdata = result.resultdata;
						isCard=resultdata.isCard;
						bindCard=resultdata.result;
						clickFlag=true;
						getBindPassWord();
						}else if(xListViewFlag==101){
							JudgeBing resultdata = result.resultdata;
							isCard=resultdata.isCard;
							bindCard=resultdata.result;
							clickFlag=true;
							getBindPassWord();
						}

					}

					@Override
					protected void closeLoading() {
						// During a refresh both getBillDetails and getJudgeBing call stopRefresh,
						// so whichever finishes first stops the header.
						if (xListViewFlag == 101) {
							xlistview.stopRefresh();
						}
						dismissProgressDialog();
					}
				});
	
		
	}
}
