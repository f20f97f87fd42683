/*
 * Shows the user's address list, loaded ten per page, and lets the user pick an address to return
 * to the calling screen, edit one, or add one. Each load goes through getAddressList, with its
 * mode set first in xListViewFlag: 100 reloads after an edit or add, 101 is pull-to-refresh and
 * 102 is load-more. The completion callback replaces or appends to mList to match the mode. It
 * then turns load-more on or off and shows either the list or the empty image. closeLoading stops
 * whichever list indicator that mode started.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.AddressGuanliAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class AddressGuanliActivity extends BaseActivity {

	private XListView xListView;
	private AddressGuanliAdapter adapter;
	private ImageView iv_none;

	private static final int UPDATE_REQUESTCODE = 0x1;
	private static final int ADD_REQUESTCODE = 0x2;
	private int usertype;
	private List<AddressInfo> mList;
	public int backFlag = -1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_addressguanli);
	}

	@Override
	public void dealLogicBeforeInitView() {
		usertype = SoftApplication.softApplication.getUserInfo().type;
	}

	@Override
	public void initView() {

		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);

		xListView = (XListView) findViewById(R.id.xListView_addressguanli);
		iv_none = (ImageView) findViewById(R.id.iv_none);

		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// With no network the refresh indicator is stopped at once so it does not keep
				// spinning.
				if (!NetUtil.isNetDeviceAvailable(AddressGuanliActivity.this)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getAddressList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(AddressGuanliActivity.this)) {
					xListView.stopLoadMore();
				} else {
					// currentPage is not advanced here; getAddressList requests the next page and
					// only commits it on success.
					xListViewFlag = 102;
					getAddressList();
				}
			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				int count = adapter.getCount();
				// List positions run one ahead of adapter indices, so position 0 and positions
				// past the last item are ignored; position 1 selects adapter item 0.
				if (position > 0 && position <= count) {
					position = position - 1;
					AddressInfo addressInfo = (AddressInfo) adapter.getItem(position);
					// Only an address with isModify "1" can be picked: it is stored app-wide and
					// returned under "addressInfo" with RESULT_OK.
					if (addressInfo.isModify.equals("1")) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						SoftApplication.softApplication.setAddressInfo(addressInfo);
						bundle.putSerializable("addressInfo", addressInfo);
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						showToast("请先完善该地址");
					}
				}
			}
		});
		adapter = new AddressGuanliAdapter(this);
		adapter.setListener(new AddressGuanliAdapter.OnUpdateAddressClickListener() {

			@Override
			public void onUpdateAddressClick(AddressInfo addressInfo) {
				Bundle extras = new Bundle();
				extras.putSerializable("addressInfo", addressInfo);
				ActivitySkipUtil.skipForResult(AddressGuanliActivity.this, AddressUpdateActivity.class, extras, UPDATE_REQUESTCODE);
			}
		});
		xListView.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		getAddressList();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_add:
			ActivitySkipUtil.skipForResult(AddressGuanliActivity.this, AddressAddActivity.class, ADD_REQUESTCODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either child screen triggers a reload from page 0 only when it returns RESULT_OK.
		if (requestCode == UPDATE_REQUESTCODE && resultCode == Activity.RESULT_OK) {
			refreshAddressList();
		} else if (requestCode == ADD_REQUESTCODE && resultCode == Activity.RESULT_OK) {
			refreshAddressList();
		}
	}

	private void refreshAddressList() {
		currentPage = 0;
		xListViewFlag = 100;
		xListView.setSelection(0);
		getAddressList();
	}

	private void getAddressList() {
		showProgressDialog();
		// Load-more asks for currentPage + 1 and other modes ask for currentPage; with currentPage
		// 2, load-more requests page 3 and, on completion, currentPage becomes 3. A failed request
		// leaves currentPage unchanged.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getAddressList(SoftApplication.softApplication.getUserInfo().uid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<AddressResponse>(this) {

			@Override
			protected void complete(AddressResponse result) {
				currentPage = page;
				// Modes 100 and 101 replace the list; 102 appends the new page to the list the
				// adapter already holds.
				if (xListViewFlag == 100) {
					mList = result.addressInfos;
				} else if (xListViewFlag == 101) {
					mList = result.addressInfos;
				} else if (xListViewFlag == 102) {
					mList.addAll(result.addressInfos);
				}
				adapter.setList(mList);
				adapter.notifyDataSetChanged();

				// A page shorter than 10 means nothing is left: 7 results turn load-more off,
				// exactly 10 keep it on.
				if (result.addressInfos.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}

				if (mList != null && mList.size() > 0) {
					// A single address becomes the app-wide current address without the user
					// picking it.
					if (mList.size() == 1) {
						SoftApplication.softApplication.setAddressInfo(mList.get(0));
					}
					xListView.setVisibility(View.VISIBLE);
					iv_none.setVisibility(View.GONE);

				} else {
					xListView.setVisibility(View.GONE);
					iv_none.setVisibility(View.VISIBLE);

				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Mode 100 has no pull indicator to stop, so only the progress dialog is closed.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

}
