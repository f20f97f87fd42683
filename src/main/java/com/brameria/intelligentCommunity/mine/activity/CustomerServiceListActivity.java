/*
 * Shows a paged list of after-sales items for an order and routes each tap to an application
 * screen or a details screen. Each load goes through getCustomerServiceList and asks for 10 items
 * per page. The inherited fields currentPage and xListViewFlag decide what happens to the result:
 * flag 100 or 101 replaces the list, and 102 appends to it. Pull-to-refresh, load-more and a
 * successful return from the application screen each set those two fields before loading. An item
 * with status "0" first needs a server check through checkTime. If that check returns error type
 * 1, a tip dialog opens instead of the application screen.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.CustomServiceAdapter;
import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.mine.response.EvaluateGoodsListResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.Constants;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 售后列表
 * 
 */
public class CustomerServiceListActivity extends BaseActivity {

	private TextView title;
	private ImageView iv_header_back;
	private XListView xListView;
	private ImageView iv_none;
	private CustomServiceAdapter adapter;
	/**
	 * Order number from the "ordernum" extra. It is sent with every list request.
	 */
	private String ordernum;
	private List<EvaluateGoodsList> mList;
	/**
	 * Read from the "fromFlag" extra. It is sent with each list request and passed on as the
	 * "isflag" string to the details screen.
	 */
	private int isflag;
	/**
	 * Set to true once any load returns no items, and never reset. While it is true, leaving this
	 * screen reports RESULT_OK to the caller.
	 */
	private boolean refresh = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_toevaluate);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isflag = extras.getInt("fromFlag");
			ordernum = extras.getString("ordernum");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("售后");
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_header_back.setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xlistview);
		iv_none = (ImageView) findViewById(R.id.iv_none);
		// Load-more stays off until a response brings a full page of 10 items.
		xListView.setPullLoadEnable(false);
		adapter = new CustomServiceAdapter(this);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// With no network, only the refresh spinner is stopped; the page and flag stay
				// unchanged.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// Going back to page 0 with flag 101 makes complete replace mList rather than
					// append to it.
					currentPage = 0;
					xListViewFlag = 101;
					getCustomerServiceList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// The page is advanced before the request. The error handlers in
					// getCustomerServiceList step it back if the load fails.
					currentPage++;
					xListViewFlag = 102;
					getCustomerServiceList();
				}
			}
		});
		getCustomerServiceList();
	}

	@Override
	public void dealLogicAfterInitView() {
		adapter.setOnServiceClickListener(new CustomServiceAdapter.OnServiceClickListener() {
			
			@Override
			public void onServiceClick(EvaluateGoodsList evaluateGoods) {
				// Items whose status fails StringUtil.isNotNull get no response to a tap.
				if(StringUtil.isNotNull(evaluateGoods.status)){
				if (evaluateGoods.status.equals("0")){
					checkTime(evaluateGoods);
				} else {
					Bundle extras = new Bundle();
					extras.putString("ordernum", evaluateGoods.ordernum);
					extras.putString("type", "1");
					extras.putString("pid", evaluateGoods.pid);
					extras.putString("specs", evaluateGoods.specs);
					extras.putString("status", evaluateGoods.status);
					// Concatenating with "" turns uid into a string, so a null value becomes the
					// text "null".
					extras.putString("uid", evaluateGoods.uid + "");
					extras.putString("isflag", isflag + "");
					ActivitySkipUtil.skip(CustomerServiceListActivity.this, AfterSalesDetailsActivity.class, extras);
				}
				}
			}
		});
	}
	private void checkTime(final EvaluateGoodsList evaluateGoods) {
		// The application screen opens only when this check succeeds. The fixed argument 1 is sent
		// with the item's order, product, specs and user.
		Request request = RequestMaker.getInstance().checkTime(evaluateGoods.ordernum,1,evaluateGoods.pid,evaluateGoods.specs,
				evaluateGoods.uid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				Bundle extras = new Bundle();
				extras.putString("img",  evaluateGoods.img);
				extras.putString("name",  evaluateGoods.name);
				extras.putString("specs", evaluateGoods.specs);
				extras.putString("price", evaluateGoods.price);
				extras.putString("count", evaluateGoods.count);
				extras.putString("ordernum", evaluateGoods.ordernum);
				extras.putString("pid", evaluateGoods.pid);
				extras.putString("type",evaluateGoods.type);
				// The request code RESULT_AfterSale routes the outcome back to onActivityResult.
				ActivitySkipUtil.skipForResult(CustomerServiceListActivity.this,UpAfterSalesActivity.class, extras, Constants.RESULT_AfterSale);
			}

			@Override
			public void showError(SubBaseResponse result,int errorType, String msg) {
				super.showError(result,errorType, msg);
					// Error type 1 also shows the too-late tip dialog, on top of the base error
					// handling.
					if (errorType == 1) {
						showRepeatDialog();
					} 
			}
			// Left empty so the base closeLoading does not run for this request; checkTime never
			// shows the progress dialog.
			@Override
			protected void closeLoading() {
				
			}

		});
	}
	
	private void showRepeatDialog() {
		final AlertDialog builder = new AlertDialog.Builder(this ,R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		// The custom layout is set on the window after show(). The views below are looked up from
		// that layout afterwards.
		builder.getWindow().setContentView(R.layout.repeat_tipes_dialog);

		TextView tv_biaoti= (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content= (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提示");
		tv_content.setText("商品确认收货已超过3天，不能再申请售后。");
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
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful application, the list reloads from page 0 with flag 100 so it is
		// replaced, and it scrolls to position 1.
		if (requestCode == Constants.RESULT_AfterSale && resultCode == RESULT_OK) {
			xListViewFlag = 100;
			currentPage = 0;
			xListView.setSelection(1);
			getCustomerServiceList();
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			if (refresh) {
				setResult(RESULT_OK);
				finish();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of the back key is handled. super is skipped, so the default
		// back handling does not also run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (refresh) {
				setResult(RESULT_OK);
				finish();
			} else {
				finish();
			}
			return false ;
		}
		return super.dispatchKeyEvent(event);
	}

	private void getCustomerServiceList() {
		showProgressDialog();
		// The page size 10 must match the full-page check in complete.
		Request request = RequestMaker.getInstance().getCustomerServiceList(ordernum, isflag, 10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<EvaluateGoodsListResponse>(this) {

			@Override
			protected void complete(EvaluateGoodsListResponse result) {
				// Any flag other than 100, 101 or 102 leaves mList as it was. Appending with 102
				// assumes an earlier load already filled mList.
				if (xListViewFlag == 100) {
					mList = result.goodsList;
				} else if (xListViewFlag == 101) {
					mList = result.goodsList;
				} else if (xListViewFlag == 102) {
					mList.addAll(result.goodsList);
				}
				// Both a null and an empty list show the placeholder image and set refresh.
				if (mList != null && mList.size() > 0) {
					iv_none.setVisibility(View.GONE);
					xListView.setVisibility(View.VISIBLE);
				} else {
					refresh = true;
					iv_none.setVisibility(View.VISIBLE);
					xListView.setVisibility(View.GONE);
				}
				adapter.setList(mList);
				adapter.notifyDataSetChanged();
				// A short page means the server has no more items. For example, 10 items keep
				// load-more on, while 7 items turn it off.
				if (result.goodsList.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			public void showError(EvaluateGoodsListResponse result, int errorType, String msg) {
				super.showError(result, errorType, msg);
				// Undoes the increment from onLoadMore so a retry asks for the same page. For
				// example, a failed load of page 2 resets the page to 1, and the next load-more
				// asks for 2 again.
				if (xListViewFlag == 102 && currentPage > 0) {
					currentPage--;
				}
			}

			@Override
			public void showNetworkFailure() {
				super.showNetworkFailure();
				if (xListViewFlag == 102 && currentPage > 0) {
					currentPage--;
				}
			}

			@Override
			protected void closeLoading() {
				// Stops whichever indicator the current action started. Flag 100 only dismisses
				// the progress dialog.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
				dismissProgressDialog();
			}
		});
	}

}
