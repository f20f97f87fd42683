/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list, with add, edit, delete and
 * toggle-default actions. getAddressList fetches pages of 10 for the user's uid. The inherited
 * xListViewFlag picks how a response is applied: 100 and 101 replace mList, and 102 appends to it.
 * Adapter callbacks lead to AddressUpdateActivity, a confirm dialog before delete, or an
 * updateAddress call that flips the default flag. Add and edit screens are started for a result,
 * and onActivityResult reloads from page 0 when either returns RESULT_OK.
 */
package com.brameria.intelligentCommunity.mine.activity;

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
import com.brameria.intelligentCommunity.nearby.activity.AddressAddActivity;
import com.brameria.intelligentCommunity.nearby.activity.AddressUpdateActivity;
import com.brameria.intelligentCommunity.nearby.adapter.MyAddressGuanliAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 我的地址管理界面
 * 
 */
public class MyAddressGuanliActivity extends BaseActivity {
	public int backFlag=-1;
	private XListView xListView;
	private ImageView iv_none;

	/** 更新地址的RequestCode */
	private static final int UPDATE_REQUESTCODE = 1;
	/** 添加地址的RequestCode */
	private static final int ADD_REQUESTCODE = 2;
	// 地址List
	private List<AddressInfo> mList;
	private MyAddressGuanliAdapter adapter;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_myaddress);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// The activity itself is the click listener for both views, and onClickEvent switches on
		// these two ids.
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xListView_addressguanli);
		// Load-more starts disabled, and getAddressList turns it on only after a response with a
		// full page of 10.
		xListView.setPullLoadEnable(false);
		iv_none=(ImageView)findViewById(R.id.iv_none);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network the header is stopped at once so the spinner does not stay up;
				// otherwise page 0 is fetched in mode 101, whose closeLoading calls stopRefresh.
				if (!NetUtil.isNetDeviceAvailable(MyAddressGuanliActivity.this)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getAddressList();
				}

			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(MyAddressGuanliActivity.this)) {
					xListView.stopLoadMore();
				} else {
					// Load-more asks for the next page, and flag 102 appends the result to mList and
					// stops the footer.
					xListViewFlag = 102;
					getAddressList();
				}

			}
		});
		adapter = new MyAddressGuanliAdapter(this);
		// Edit passes the tapped AddressInfo as a Serializable under "addressInfo", and a
		// RESULT_OK return leads to refreshAddressList.
		adapter.setChangeMyAddressClickListener(new MyAddressGuanliAdapter.OnChangeMyAddressClickListener() {
			@Override
			public void onChangeMyAddressClick(AddressInfo addressInfo) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("addressInfo", addressInfo);
				ActivitySkipUtil.skipForResult(MyAddressGuanliActivity.this, AddressUpdateActivity.class, bundle,
						UPDATE_REQUESTCODE);
			}
		});
		// Delete goes through a confirmation dialog, and only its sure button sends the request.
		adapter.setDeleteMyAddressClickListener(new MyAddressGuanliAdapter.OnDeleteMyAddressClickListener() {
			@Override
			public void onDeleteMyAddressClick(final AddressInfo addressInfo) {
				showDeletDialog("是否确定删除该地址？",addressInfo);
			}
		});
		adapter.setDefaultAddressClickListener(new MyAddressGuanliAdapter.OnDefaultAddressClickListener() {
			@Override
			public void onDefaultAddressClick(AddressInfo addressInfo) {
				setDefaultAddress(addressInfo);
			}
		});
		xListView.setAdapter(adapter);
	}

	/**
	 * Toggles the flag: isDefault 1 sends 0, and any other value sends 1, so 0 becomes 1. Every
	 * other field is resent from the same AddressInfo. On success the list is reloaded from page 0
	 * instead of being edited locally.
	 */
	private void setDefaultAddress(AddressInfo addressInfo) {
		showProgressDialog();
		int setDefault;
		if(addressInfo.isDefault==1){
			setDefault=0;
		}else{
			setDefault=1;
		}
		Request request = RequestMaker.getInstance().updateAddress(addressInfo.uid, setDefault, addressInfo.receiver, addressInfo.receiverMobile, addressInfo.detailAddress,
				addressInfo.mrid,addressInfo.addressPrefix,addressInfo.addressSuffix,addressInfo.province_id,addressInfo.city_id,addressInfo.district_id);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				MyAddressGuanliActivity.this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// Moves the list to position 1 before the reload in refresh mode 101.
				xListView.setSelection(1);
				currentPage = 0;
				xListViewFlag = 101;
				getAddressList();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}


	private void showDeletDialog(String value, final AddressInfo addressInfo) {
		TipBindDialog mTipDialog = new TipBindDialog(this, value,
				new TipBindDialog.HintCallback() {

					@Override
					public void sure() {
						deleteAddress(addressInfo);
					}

					@Override
					public void cancel() {

					}
				});
		mTipDialog.show();
	}

	private void deleteAddress(final AddressInfo addressInfo) {
		showProgressDialog("正在删除");
		// This two-argument updateAddress overload, with the user's uid and the address mrid, is
		// the request used for deleting.
		Request request = RequestMaker.getInstance().updateAddress(
				SoftApplication.softApplication.getUserInfo().uid,
				addressInfo.mrid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				MyAddressGuanliActivity.this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// Stores the deleted address's mrid on the application object through
				// setDeletmrid.
				int deletmrid=addressInfo.mrid;
				SoftApplication.softApplication.setDeletmrid(deletmrid);
				// Deleting the default address reloads page 0 from the server. Any other address
				// is removed from mList locally, and remove matches by equals against the object
				// the adapter passed.
				if(addressInfo.isDefault==1){
					xListView.setSelection(1);
					currentPage = 0;
					xListViewFlag = 101;
					getAddressList();
				}else{
					mList.remove(addressInfo);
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
		// The first load runs with whatever values currentPage and xListViewFlag already hold, so
		// those inherited values decide its page and mode.
		getAddressList();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		// Opens the add screen for a result, and RESULT_OK triggers a reload in onActivityResult.
		case R.id.tv_add:
			ActivitySkipUtil.skipForResult(this, AddressAddActivity.class,
					ADD_REQUESTCODE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes lead to the same reload, and any other result code leaves the list as
		// it is.
		if (requestCode == UPDATE_REQUESTCODE && resultCode == RESULT_OK) {
			refreshAddressList();
		}
		if (requestCode == ADD_REQUESTCODE && resultCode == RESULT_OK) {
			refreshAddressList();
		}
	}

	/**
	 * Mode 100 replaces mList like 101, but closeLoading stops neither header nor footer because
	 * no pull gesture started this load.
	 */
	private void refreshAddressList() {
		currentPage = 0;
		xListViewFlag = 100;
		getAddressList();
	}

	private void getAddressList() {
		showProgressDialog();
		// The page size is 10, and it must match the size check when results arrive.
		// currentPage only moves once the next page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getAddressList(
				SoftApplication.softApplication.getUserInfo().uid, 10,
				page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<AddressResponse>(this) {

					@Override
					protected void complete(AddressResponse result) {
						// This is assigned before the emptiness check, so an empty load-more
						// response also moves currentPage forward.
						currentPage = page;
						// An empty or null response hides the list and shows iv_none, except for a
						// load-more page that returns nothing, which only disables load-more.
						if (result.addressInfos != null
								&& result.addressInfos.size() > 0) {
							// Mode 102 relies on mList already being set, and it is, because
							// load-more is only enabled after a non-empty page has assigned mList.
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
							// Fewer than 10 items marks the last page: 7 items disable load-more.
							// Exactly 10 enable it, so a final page of exactly 10 is followed by
							// one empty load-more.
							if (result.addressInfos.size() < 10) {

								xListView.setPullLoadEnable(false);
							} else {
								xListView.setPullLoadEnable(true);
							}
						} else if (xListViewFlag == 102) {
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setVisibility(View.GONE);
							iv_none.setVisibility(View.VISIBLE);
						}
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
						// The progress dialog closes in every mode, but the header or footer is
						// stopped only in the mode that started it.
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
					}
				});
	}
}
