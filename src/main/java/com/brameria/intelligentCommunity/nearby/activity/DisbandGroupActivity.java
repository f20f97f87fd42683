/*
 * Lets the user pick a reason for disbanding a group order and then sends the disband request. The
 * order bean and fromFlag come from the launching intent's extras, and fromFlag decides which
 * reason list is fetched. The chosen reason's id is kept in reasonId, which the click handlers and
 * the adapter both read to decide which row shows the selected marker. A confirmation dialog comes
 * before the request goes out, and the screen finishes once the request completes.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CloseReason;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;
import com.brameria.intelligentCommunity.nearby.response.DisbandReasonResponse;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 选择关闭理由
 */
public class DisbandGroupActivity extends BaseActivity {

	private XListView xlistview;
	private DisbandOrderAdapter adapter;
	protected List<CloseReason> list;
	/**
	 * Id of the selected reason. 0 means nothing is chosen, and the confirm button rejects it. It
	 * is set to the first fetched reason and replaced on each row tap.
	 */
	protected int reasonId = 0;

	private RadioButton rb_one, rb_two, rb_three, rb_four, rb_five;
	private int chooseTag = 1;
	/**
	 * Supplies the group id sent with the disband request. It is read only when that request is
	 * built.
	 */
	private PendingOrderListBean pendingOrderListBean;
	/**
	 * Read from the extras and passed on when fetching reasons, so it decides which reason list is
	 * requested.
	 */
	protected int fromFlag = 0;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_disbandgroup);
		Bundle extras = getIntent().getExtras();
		pendingOrderListBean = (PendingOrderListBean) extras
				.getSerializable("pendingOrderListBean");
		fromFlag = extras.getInt("fromFlag");
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("选择散团理由");
	}

	@Override
	public void initView() {
		findViewById(R.id.tv_makesure).setOnClickListener(this);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Pull-to-refresh and load-more are both turned off because the reason list is fetched
		// only once, from dealLogicAfterInitView.
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(false);
		adapter = new DisbandOrderAdapter(DisbandGroupActivity.this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				// position 0 is the list header
				if (position > 0 && position <= count) {
					// Shifts past the header: tapping position 1 selects adapter item 0, and
					// position count selects the last item. The redraw that follows moves the
					// selected marker to the tapped row.
					CloseReason item = (CloseReason) adapter.getItem(position - 1);
					reasonId = item.reasonId;
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// Uses the adapter built in initView, so initView must already have run.
		getDisbandReason();
	}

	/**
	 * 获取关闭理由
	 */
	private void getDisbandReason() {
		Request request = RequestMaker.getInstance().getDisbandReason(fromFlag);
		getNetWorkData(request, new AbstractOnCompleteListener<DisbandReasonResponse>(
				DisbandGroupActivity.this) {

			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(DisbandReasonResponse t) {
				list = t.list;
				// The first reason is preselected so confirming works without a tap. A null or
				// empty list leaves reasonId unchanged.
				if (list != null && !list.isEmpty()) {
					CloseReason closeReason = list.get(0);
					reasonId = closeReason.reasonId;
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
			// Only a positive id counts as a choice. The initial 0 shows the prompt toast instead.
			if (reasonId > 0) {
				showConfirmreceiptDialog();
			} else {
				showToast("请您选择关闭理由");
			}
			break;

		default:
			break;
		}

	}

	protected void showConfirmreceiptDialog() {
		final CustomDialog showNumberDialog = new CustomDialog(this,
				R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		TextView tv_fahuo = (TextView) showNumberDialog
				.findViewById(R.id.tv_fahuo);
		tv_fahuo.setText("一键散团即将用户的钱款全部返还到支付账户。");
		// Confirm sends the disband request and closes the dialog at once, without waiting for the
		// reply. Cancel only closes the dialog.
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disbandOrder();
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
	 * 解散订单
	 */
	private void disbandOrder() {
		// Sends the order's gid with the current reasonId. Once the request completes, the
		// activity finishes.
		Request request = RequestMaker.getInstance().disbandOrder(
				pendingOrderListBean.gid, reasonId);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				DisbandGroupActivity.this) {

			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(SubBaseResponse t) {
				finish();
			}
		});
	}

	/**
	 * 关闭理由列表适配器
	 */
	private class DisbandOrderAdapter extends ArrayListAdapter<CloseReason> {
		private DisbandOrderAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled. A new view is inflated and its holder stored as the tag only when
			// convertView is null; otherwise the stored holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_closeorder, null);
				holder.iv_select = (ImageView) convertView
						.findViewById(R.id.iv_select);
				holder.tv_liyou = (TextView) convertView
						.findViewById(R.id.tv_liyou);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CloseReason item = mList.get(position);
			holder.tv_liyou.setText(item.context);
			// Compares the row against the activity's reasonId, so only the matching row gets the
			// selected drawable. Every other row is explicitly reset to the normal drawable,
			// because a recycled view would otherwise keep its old marker.
			if (item.reasonId == reasonId) {
				holder.iv_select.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.radio_selected));
			} else {
				holder.iv_select.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.radio_normal));
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView iv_select;
			TextView tv_liyou;
		}
	}
}
