/*
 * Lets the user pick a reason for closing an order and, after a confirmation dialog, sends the
 * close request for that order. The order number comes from one of two serialized beans, chosen by
 * the "fromFlag" extra. Reasons are fetched once the view is ready. The chosen reason's code lives
 * in dictItemCode: the item click listener writes it, the inner adapter reads it to draw the radio
 * images, and the confirm button and close request use it.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CloseReason;
import com.brameria.intelligentCommunity.nearby.bean.ManagerOrderList;
import com.brameria.intelligentCommunity.nearby.response.CloseReasonResponse;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class CloseOrderActivity extends BaseActivity {

	private XListView xlistview;
	private CloseOrderAdapter adapter;
	protected List<CloseReason> list;
	/**
	 * Zero means no reason is chosen yet; the confirm button will not proceed until it is
	 * positive.
	 */
	public int dictItemCode = 0;
	private ManagerOrderList managerOrderDetail;
	private int fromFlag;
	private String order_num;
	private GroupOrderListBean grouobuyOrder;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_closeorder);
		Bundle bundle = this.getIntent().getExtras();
		// fromFlag 1 reads a ManagerOrderList and 2 a GroupOrderListBean; any other value leaves
		// order_num null.
		fromFlag = bundle.getInt("fromFlag");
		if (fromFlag == 1) {
			managerOrderDetail = (ManagerOrderList) bundle.getSerializable("managerOrderDetail");
			order_num = managerOrderDetail.order_num;
		} else if (fromFlag == 2) {
			grouobuyOrder = (GroupOrderListBean) bundle.getSerializable("grouobuyOrder");
			order_num = grouobuyOrder.orderNum;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setTitle("选择关闭订单理由");
	}

	@Override
	public void initView() {
		findViewById(R.id.tv_makesure).setOnClickListener(this);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		adapter = new CloseOrderAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Position 0 and positions past the data are ignored; a valid position p selects
				// adapter item p - 1, so tapping position 1 selects the first reason.
				if (position > 0 && position <= count) {
					CloseReason closeReason = (CloseReason) adapter.getItem(position - 1);
					dictItemCode = closeReason.dictItemCode;
					// Only the selected code changes; notifyDataSetChanged makes getView redraw
					// each row so the selected radio image moves to the tapped reason.
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {
		// The reasons are fetched only after initView, because complete writes into the adapter
		// created there.
		getCloseReason();
	}


	private void getCloseReason() {
		Request request = RequestMaker.getInstance().getCloseReason(1);
				getNetWorkData(request, new AbstractOnCompleteListener<CloseReasonResponse>(CloseOrderActivity.this) {
					@Override
					protected void closeLoading() {

					}

					@Override
					protected void complete(CloseReasonResponse result) {
						list = result.list;
						// Preselects the first reason so the user can confirm without tapping; an
						// empty list leaves dictItemCode at 0, so confirming shows the
						// choose-a-reason toast.
						if (!list.isEmpty()) {
							CloseReason closeReason = list.get(0);
							dictItemCode = closeReason.dictItemCode;
						}
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				});

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_makesure:
			if(dictItemCode > 0){
				showConfirmreceiptDialog();
			}else{
				showToast("请您选择关闭理由");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the confirm button sends the close request; cancel just dismisses the dialog.
	 */
	protected void showConfirmreceiptDialog() {
		final CustomDialog showNumberDialog = new CustomDialog(CloseOrderActivity.this, R.layout.confirmreceipt_dialog,
				R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		TextView tv_fahuo = (TextView) showNumberDialog.findViewById(R.id.tv_fahuo);
		tv_fahuo.setText("是否确定关闭订单？");
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeOrder();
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
	
	private void closeOrder() {
		// Sends the current user's uid, the order number from setContentLayout, the chosen reason
		// code and the constant 7.
		Request request = RequestMaker.getInstance().closeOrder(SoftApplication.softApplication.getUserInfo().uid, order_num, dictItemCode, 7);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void closeLoading() {
				CloseOrderActivity.this.dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result) {
				// On success the screen just finishes; no result is set for the caller.
				finish();
			}
		});
	}

	private class CloseOrderAdapter extends ArrayListAdapter<CloseReason> {
		private CloseOrderAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_closeorder, null);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				holder.tv_liyou = (TextView) convertView.findViewById(R.id.tv_liyou);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CloseReason closeReason = mList.get(position);
			holder.tv_liyou.setText(closeReason.dictItemName);
			// The selected radio image appears on each row whose code equals the activity's
			// dictItemCode, and all other rows get the normal image.
			if (closeReason.dictItemCode == dictItemCode) {
				holder.iv_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_selected));
			} else {
				holder.iv_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_normal));
			}
			return convertView;
		}

		/**
		 * Cached in the row view's tag so recycled rows skip the findViewById lookups.
		 */
		private class ViewHolder {
			ImageView iv_select;
			TextView tv_liyou;
		}
	}
}
