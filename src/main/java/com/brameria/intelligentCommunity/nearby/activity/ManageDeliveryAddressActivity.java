/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh list fetched ten at a time,
 * and lets the user add, edit, delete or toggle the default flag of an address. xListViewFlag
 * records which kind of load is running: 100 is a reload, 101 a pull refresh and 102 a load more.
 * getAddressList reads that flag to pick the page, to decide whether results replace or extend
 * mList, and to choose which list animation to stop. Edits that succeed end in a reload from page
 * 0, except deleting a non-default address, which is removed locally. currentPage, xListViewFlag
 * and the progress and network helpers come from BaseActivity.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.MyDeliveryAddressAdapter;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.nearby.response.DeliveryAddressResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.MyScrollView;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 类的用途：管理发货地址
 */
public class ManageDeliveryAddressActivity extends BaseActivity {
	private ImageView iv_none;
	private MyScrollView sv_nonenetwork;
	private XListView xListView;

	private MyDeliveryAddressAdapter adapter;
	/**
	 * List handed to the adapter; it is replaced on reload or refresh, appended to on load more,
	 * and stays null until the first non-empty page arrives.
	 */
	private List<DeliveryAddressInfo> mList;
	/**
	 * Request codes that tell the edit and add screens' results apart in onActivityResult.
	 */
	private final int UPDATE_REQUESTCODE = 1;
	private final int ADD_REQUESTCODE = 2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mydeliveryaddress);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);

		xListView = (XListView) findViewById(R.id.xListView_addressguanli);
		// Load more stays disabled until a full page of ten arrives; getAddressList switches it
		// on.
		xListView.setPullLoadEnable(false);

		iv_none = (ImageView) findViewById(R.id.iv_none);
		sv_nonenetwork = (MyScrollView) findViewById(R.id.sv_nonenetwork);

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network the header animation is stopped at once and no request is sent.
				if (!NetUtil.isNetDeviceAvailable(ManageDeliveryAddressActivity.this)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getAddressList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(ManageDeliveryAddressActivity.this)) {
					xListView.stopLoadMore();
				} else {
					// The page index starts at 0 and the next page is requested, so the first
					// load-more asks for page 1; the index is raised once that page has arrived.
					xListViewFlag = 102;
					getAddressList();
				}
			}
		});
		adapter = new MyDeliveryAddressAdapter(this);

		adapter.setManageDeliveryAddressClickListener(new MyDeliveryAddressAdapter.OnManageDeliveryAddressClickListener() {
			@Override
			public void onManageDeliveryAddressClick(
					DeliveryAddressInfo addressInfo) {
				// Editing is allowed only when isFetch is exactly "0"; a null or any other value
				// marks a self-pickup point and only shows a toast.
				if(StringUtil.isNotNull(addressInfo.isFetch)&&addressInfo.isFetch.equals("0")) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("addressInfo", addressInfo);
					ActivitySkipUtil.skipForResult(ManageDeliveryAddressActivity.this, DeliveryAddressUpdateActivity.class,bundle, UPDATE_REQUESTCODE);
				}else{
					showToast("此地址已被设为自提点，编辑请先联系大区专员");
				}
			}
		});

		adapter.setDeleteDeliveryAddressClickListener(new MyDeliveryAddressAdapter.OnDeleteDeliveryAddressClickListener() {
			@Override
			public void onDeleteDeliveryAddressClick(DeliveryAddressInfo addressInfo) {


				// The same isFetch rule guards deletion, which also needs confirmation in a
				// dialog.
				if(StringUtil.isNotNull(addressInfo.isFetch)&&addressInfo.isFetch.equals("0")){
					showDeletDialog("是否确定删除该提货点？", addressInfo);
				}else{
					showToast("此地址已被设为自提点，删除请先联系大区专员");
				}



			}
		});

		adapter.setDefaultDeliveryAddressClickListener(new MyDeliveryAddressAdapter.OnDefaultDeliveryAddressClickListener() {
			@Override
			public void onDefaultDeliveryAddressClick(DeliveryAddressInfo addressInfo) {
				setDefaultAddress(addressInfo);
			}
		});
		xListView.setAdapter(adapter);
	}

	private void setDefaultAddress(DeliveryAddressInfo defaultaddressInfo) {
		showProgressDialog();
		int setDefault;
		// Flips the flag: isDefault 1 sends 0, and any other value sends 1, so an address with
		// isDefault 0 is sent with setDefault 1.
		if (defaultaddressInfo.isDefault == 1) {
			setDefault = 0;
		} else {
			setDefault = 1;
		}

		// Only the id, uid and the new default flag carry values; every other argument is null or
		// zero.
		Request request = RequestMaker.getInstance().updateDeliveryAddress(
				defaultaddressInfo.id, null, defaultaddressInfo.uid, null, null, null,
				null, null, 0, 0, 0, 0.0, 0.0, null, null, null, null, setDefault);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				// Reloads the whole list from page 0 rather than patching the single item.
				refreshAddressList();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});
	}

	/**
	 * 删除地址 提示框*/
	private void showDeletDialog(String value,final DeliveryAddressInfo addressInfo) {
		TipBindDialog dialog = new TipBindDialog(this, value,
				new TipBindDialog.HintCallback() {
					@Override
					public void sure() {
						deleteAddress(addressInfo);
					}

					@Override
					public void cancel() {
						return;
					}
				});
		dialog.show();

	}

	private void deleteAddress(final DeliveryAddressInfo deleteaddressInfo) {
		showProgressDialog("正在删除");
		Request request = RequestMaker.getInstance().deleteAddress(
				SoftApplication.softApplication.getUserInfo().uid,
				deleteaddressInfo.id);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				int deletmrids = deleteaddressInfo.id;
				// Stores the deleted id on the shared application object before the list is
				// updated.
				SoftApplication.softApplication.setDelettihuomrid(deletmrids);

				// A default address triggers a server reload; any other address is removed
				// locally, and remove matches by equals, so the clicked object must be found in
				// mList.
				if (deleteaddressInfo.isDefault == 1) {// 如果是默认地址
					refreshAddressList();
				} else {
					mList.remove(deleteaddressInfo);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		
		getAddressList();
		// The offline view is a scroll view, so scrolling it retries the load from page 0.
		sv_nonenetwork.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				refreshAddressList();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:// 返回
			finish();
			break;
		case R.id.tv_add:// 添加地址
			ActivitySkipUtil.skipForResult(this,DeliveryAddressAddActivity.class,ADD_REQUESTCODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both screens cause a reload only on RESULT_OK; a cancelled return leaves the list
		// unchanged.
		if(requestCode == UPDATE_REQUESTCODE && resultCode == RESULT_OK ) {
			refreshAddressList();
		}else if(requestCode == ADD_REQUESTCODE && resultCode == RESULT_OK){
			refreshAddressList();
		}
	}

	/**
	 * 刷新地址列表*/
	private void refreshAddressList() {
		// Flag 100 makes the result replace the list, and closeLoading then stops neither the
		// refresh nor the load-more animation.
		currentPage = 0;
		xListViewFlag = 100;
		xListView.setSelection(1);
		getAddressList();
	}

	/**
	 * 获取地址列表*/
	private void getAddressList() {
		showProgressDialog();
		// After page 0 has loaded, load more requests page 1. currentPage becomes 1 only in
		// complete, so a failed request leaves it at 0 and a retry asks for page 1 again.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getDeliveryAddressList(
				SoftApplication.softApplication.getUserInfo().uid,10,page);

		getNetWorkData(request, new AbstractOnCompleteListener<DeliveryAddressResponse>(this) {
			@Override
			protected void complete(DeliveryAddressResponse result) {
				// The page is committed only after a successful response.
				currentPage = page;

				// Non-empty results replace mList for flags 100 and 101 and are appended for 102.
				if (result.addressInfos != null && result.addressInfos.size() > 0) {
					if (xListViewFlag == 100) {
						mList = result.addressInfos;
					} else if (xListViewFlag == 101) {
						mList = result.addressInfos;
					} else if (xListViewFlag == 102) {
						mList.addAll(result.addressInfos);
					}
					xListView.setVisibility(View.VISIBLE);
					iv_none.setVisibility(View.GONE);
					adapter.setList(mList);

					// A page shorter than ten is taken as the last one. With exactly twenty
					// addresses, the second page enables load more, and the next request returns
					// empty and reaches the 102 branch below.
					if (result.addressInfos.size() < 10) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}
				} else if (xListViewFlag == 102) {// 没有更多地址
					xListView.setPullLoadEnable(false);
				} else {// 没有地址
					xListView.setVisibility(View.GONE);
					iv_none.setVisibility(View.VISIBLE);
				}
				// Any completed response hides the offline view, whatever the result held.
				sv_nonenetwork.setVisibility(View.GONE);
			}

			@Override
			public void showNetworkFailure() {
				// A network failure shows only the offline view, hiding both the list and the
				// empty image.
				xListView.setVisibility(View.GONE);
				sv_nonenetwork.setVisibility(View.VISIBLE);
				iv_none.setVisibility(View.GONE);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Only refresh and load-more animations are stopped; a reload with flag 100
				// started none.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}

		});
	}
}
