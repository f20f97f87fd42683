/*
 * Lists the current user's activities in pages of 10, with pull-to-refresh and load more driven by
 * currentPage and xListViewFlag. Tapping a row opens RegistrationInformationActivity for that aid,
 * and the adapter's detail callback opens ActiviterDetailActivity. showrefundDialog asks for
 * confirmation before setDeleteActivity sends the delete request. After a successful delete, the
 * list is reloaded from page 0 with flag 100 so it is replaced, not extended.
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

/**
 * 活动列表
 *
 */

public class OnActivitiesFragment extends BaseFragment {

	private XListView xListView;
	private AllActivityAdapter adapter;
	/**
	 * Replaced by page-0 responses and extended by load-more responses; the adapter is handed this
	 * same list.
	 */
	protected List<Activiter> activiters;
	private boolean isFirst=true;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_shoppingorders, null);

		return view;
	}

	@Override
	protected void initView(View container) {
		xListView = (XListView) container.findViewById(R.id.xlistview);
		// Stays off until a full page of 10 arrives, which also means activiters is non-null
		// before any load more can append to it.
		xListView.setPullLoadEnable(false);
		adapter = new AllActivityAdapter(parentActivity);
		xListView.setAdapter(adapter);
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int count = adapter.getCount();
				// Position 0 is not a data row, so position 1 maps to adapter item 0.
				if (position > 0 && position <= count) {
					Activiter temp=(Activiter) adapter.getItem(position-1);
					Bundle bundle=new Bundle();
					bundle.putInt("id", temp.aid);
					ActivitySkipUtil.skip(context, RegistrationInformationActivity.class, bundle);
				}
			}
		});
		
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 检查网络
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
					return;
				}
				// Refresh restarts at page 0; load more below leaves currentPage for
				// getAllActivity to advance.
				currentPage = 0;// 重置成第0页
				xListViewFlag = 101;// 下拉刷新
				getAllActivity();
			}

			@Override
			public void onLoadMore() {
				// 检查网络
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
					return;
				}
				xListViewFlag = 102;// 加载更多
				getAllActivity();
			}
		});
		getAllActivity();
		adapter.setDetailClickListener(new AllActivityAdapter.OnDetailClickListener() {
			
			@Override
			public void onDetailClick(Activiter activiter) {
				Bundle bundle =new Bundle();
				bundle.putInt("id", activiter.aid);
				// Passes fromFlag 2 along with the aid.
				bundle.putInt("fromFlag", 2);
				ActivitySkipUtil.skip(context, ActiviterDetailActivity.class,bundle);
			}
		});
		
	}
	
	/**
	 * Reuses the refund_dialog layout with the prompt replaced by a delete question; confirm sends
	 * the delete for this activity's aid and closes, cancel only closes.
	 */
	protected void showrefundDialog(final Activiter activiter) {
		final CustomDialog showNumberDialog = new CustomDialog(context,
				R.layout.refund_dialog, R.style.Theme_dialog);
		Button btn_confirm, btn_cancel;
		btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		TextView textview=(TextView) showNumberDialog.findViewById(R.id.tv_tishi);
		textview.setText("是否删除活动");

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
	
	
	/**
	 * Requests deletion for the current user. On success the list is requested again from page 0.
	 */
	protected void setDeleteActivity(int aid) {
		Request request=RequestMaker.getInstance().setDeleteActivity(aid, SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(getActivity()) {
			
			@Override
			protected void complete(SubBaseResponse result) {
				showToast("删除成功");
				currentPage = 0;
				// Flag 100 makes complete() replace the list instead of appending to it.
				xListViewFlag = 100;
				getAllActivity();
				}
			@Override
			protected void closeLoading() {
				
			}
		});
		
	}

	@Override
	protected void onclickEvent(View v) {

	}

	/**
	 * 获取活动列表
	 */
	private void getAllActivity() {
		// Page size 10 here is what complete() compares against to detect the last page. Load
		// more asks for the next page; currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// The first argument 2 is passed as is, together with the current user's uid, page size 10
		// and page.
		Request request = RequestMaker.getInstance().getAllActivity(2,
				SoftApplication.softApplication.getUserInfo().uid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<ActiviterResponse>(
				getActivity()) {

			@Override
			protected void complete(ActiviterResponse result) {
				// currentPage advances only when a page has actually arrived.
				currentPage = page;
				// Flags 100 and 101 replace the list; 102 appends to the list already held.
				if (xListViewFlag == 100) {
					activiters = result.activiters;
				} else if (xListViewFlag == 101) {
					activiters = result.activiters;
				} else if (xListViewFlag == 102) {
					activiters.addAll(result.activiters);
				}
				adapter.setList(activiters);
				adapter.notifyDataSetChanged();
				// Fewer than 10 rows means the last page was reached. Example: 4 rows turn load
				// more off and 10 turn it on.
				if (result.activiters.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Only refresh and load more have a list indicator to stop.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
