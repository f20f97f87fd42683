/*
 * Shows the current user's activities in a pull-to-refresh list, fetched ten per page, and lets
 * the user open an activity, view its details or delete it. The first load, pull-to-refresh and
 * load-more all go through getAllActivity. That method reads the inherited xListViewFlag and
 * currentPage to pick which page to request. The same flag decides whether the response replaces
 * the list or is appended to it. A confirmed delete sends its own request and then reloads from
 * page 0 under flag 100.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.RegistrationInformationActivity;
import com.brameria.intelligentCommunity.nearby.adapter.AllActivityAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.nearby.response.ActiviterResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class AllActivitiesFragment extends BaseFragment {
	private AllActivityAdapter adapter;
	private XListView xListView;
	private boolean isFirst = true;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoppingorders, null);
		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		adapter = new AllActivityAdapter(parentActivity);
		xListView.setAdapter(adapter);
		// A tap on a row opens the registration information screen for that activity, passing its
		// aid as "id".
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int count = adapter.getCount();
				if (position <= 0 || position > count) {
					return;
				}
				// Positions here run one ahead of the adapter, and position 0 is not an item, so
				// position 3 maps to adapter item 2.
				Activiter temp = (Activiter) adapter.getItem(position - 1);
				Bundle bundle = new Bundle();
				bundle.putInt("id", temp.aid);
				ActivitySkipUtil.skip(context,
						RegistrationInformationActivity.class, bundle);
			}
		});
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// With no network the refresh spinner is stopped right away, and the list and
				// currentPage are left as they were.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
					return;
				}
				currentPage = 0;
				xListViewFlag = 101;
				getAllActivity();
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
					return;
				}
				// Unlike refresh, load-more leaves currentPage alone; getAllActivity adds one to
				// it when it builds the request.
				xListViewFlag = 102;
				getAllActivity();

			}
		});
		//全部活动
		getAllActivity();
		//删除活动的点击事件
		adapter.setActivityClick(new AllActivityAdapter.OnDeleteActivityClick() {
			@Override
			public void onDeleteClick(Activiter activiter) {
				showrefundDialog(activiter);
			}
		});
		//查看活动详情
		adapter.setDetailClickListener(new AllActivityAdapter.OnDetailClickListener() {
			@Override
			public void onDetailClick(Activiter activiter) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", activiter.aid);
				// The detail screen gets fromFlag 2, which the row tap does not send, and it opens
				// a different screen from the row tap.
				bundle.putInt("fromFlag", 2);
				ActivitySkipUtil.skip(context, ActiviterDetailActivity.class, bundle);
			}
		});
	}

	/**
	 * The list the adapter shows. Flags 100 and 101 replace it with a fresh page, and flag 102
	 * appends a page to it.
	 */
	protected List<Activiter> activiters;
	
	/**
	 * Builds a confirm dialog from R.layout.refund_dialog and sets its prompt text to a delete
	 * question.
	 */
	protected void showrefundDialog(final Activiter activiter) {
		final CustomDialog showNumberDialog = new CustomDialog(context,
				R.layout.refund_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		TextView tv_tishi = (TextView) showNumberDialog
				.findViewById(R.id.tv_tishi);
		tv_tishi.setText("是否删除活动");
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes as soon as the request is sent; the reload only happens once
				// the server reports success.
				setDeleteActivity(activiter.aid);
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
	//删除活动
	protected void setDeleteActivity(int aid) {
		// The delete request carries the activity's aid and the logged-in user's uid.
		Request request = RequestMaker.getInstance().setDeleteActivity(aid,SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(getActivity()) {
			@Override
			protected void complete(SubBaseResponse result) {
				showToast("删除成功");
				// Reloads from page 0 so the list no longer shows the deleted activity.
				currentPage = 0;
				xListViewFlag = 100;
				getAllActivity();
			}
			
			// Left empty on purpose, because a delete starts no refresh or load-more spinner that
			// would need stopping.
			@Override
			protected void closeLoading() {
			}
		});
	}

	@Override
	protected void onclickEvent(View view) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getAllActivity() {
		// Load more asks for the next page; currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// The page size of 10 asked for here is the same 10 the complete handler checks. For
		// example, with currentPage 2 a load-more asks for page 3, and only a successful response
		// sets currentPage to 3; a failed one leaves it at 2, so the next load-more asks for 3
		// again.
		Request request = RequestMaker.getInstance().getAllActivity(1,
				SoftApplication.softApplication.getUserInfo().uid, 10,
				page);
		getNetWorkData(request, new AbstractOnCompleteListener<ActiviterResponse>(
				getActivity()) {

			@Override
			protected void complete(ActiviterResponse result) {
				currentPage = page;
				// Flags 100 (reload after delete) and 101 (refresh) both replace the list with the
				// new page.
				if (xListViewFlag == 100) {
					activiters = result.activiters;
				} else if (xListViewFlag == 101) {
					activiters = result.activiters;
				} else if (xListViewFlag == 102) {
					// Appending needs activiters to already hold an earlier page.
					activiters.addAll(result.activiters);
				}
				adapter.setList(activiters);
				adapter.notifyDataSetChanged();
				// A page with fewer than 10 items is taken as the last one. For example, 7 items
				// turns load-more off; exactly 10 leaves it on, and if the next page comes back
				// empty it is turned off then.
				if (result.activiters.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Stops only the indicator that matches the current flag, so flag 100 stops
				// neither.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}
}
