/*
 * Lists the user's delivery addresses from the server in pages of ten, with pull-to-refresh and
 * load-more on an XListView. When the intent's "flag" extra is 1, tapping a row returns that
 * address to the caller as the activity result. Editing opens the update screen only for addresses
 * whose isFetch is "0", and the add button opens the add screen; a RESULT_OK from either reloads
 * the list from page 0. The inherited xListViewFlag records the kind of load in flight (100
 * reload, 101 pull refresh, 102 load more). getAddressList reads it to pick the page, to replace
 * or append the list, and to choose which animation to stop, so it must be set before each call.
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
import com.brameria.intelligentCommunity.nearby.adapter.DeliveryAddressAdapter;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.nearby.response.DeliveryAddressResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 收货地址列表
 * 
 */
public class DeliveryAddressActivity extends BaseActivity {

	// 修改收货地址的请求码
	private final int UPDATE_REQUESTCODE = 1;
	// 添加收货地址的请求吗
	private final int ADD_REQUESTCODE = 2;
	private XListView xListView;
	private DeliveryAddressAdapter adapter;
	private ImageView iv_none;
	private int flag;
	private List<DeliveryAddressInfo> mList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_deliveryaddress);
		// flag is read here, before initView, because initView uses it to decide whether rows
		// return a result.
		flag = getIntent().getExtras().getInt("flag");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xListView_addressguanli);
		// Load-more starts off and is turned on only after a full page of ten comes back.
		xListView.setPullLoadEnable(false);
		iv_none = (ImageView) findViewById(R.id.iv_none);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(DeliveryAddressActivity.this)) {
					xListView.stopRefresh();
				} else {
					// A pull refresh restarts at page 0, and the result replaces the list.
					currentPage = 0;
					xListViewFlag = 101;
					getAddressList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(DeliveryAddressActivity.this)) {
					xListView.stopLoadMore();
				} else {
					// currentPage is left as it is; getAddressList asks for currentPage + 1 when
					// the flag is 102.
					xListViewFlag = 102;
					getAddressList();
				}
			}
		});
		if (flag == 1) {
			xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					int addressListSize = adapter.getCount();
					// Row positions are offset by one from adapter indexes, so position 1 maps to
					// item 0; position 0 and any position past the last item are ignored.
					if (position > 0 && position <= addressListSize) {
						DeliveryAddressInfo addressInfo = (DeliveryAddressInfo) adapter.getItem(position - 1);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						SoftApplication.softApplication.setFirst(false);
						// The chosen address is kept in the application object as well as in the
						// result intent.
						SoftApplication.softApplication.setDeliveryAddressInfo(addressInfo);
						bundle.putSerializable("addressInfo", addressInfo);
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			});
		}
		adapter = new DeliveryAddressAdapter(this);
		adapter.setListener(new DeliveryAddressAdapter.OnUpdateDeliveryAddressClickListener() {

			@Override
			public void onUpdateDeliveryAddressClick(DeliveryAddressInfo addressInfo) {
				// Editing needs isFetch to be non-null and exactly "0"; any other value only shows
				// a toast saying the address is a pickup point.
				if (StringUtil.isNotNull(addressInfo.isFetch) && addressInfo.isFetch.equals("0")) {
					Bundle extras = new Bundle();
					extras.putSerializable("addressInfo", addressInfo);
					ActivitySkipUtil.skipForResult(DeliveryAddressActivity.this, DeliveryAddressUpdateActivity.class,
							extras, UPDATE_REQUESTCODE);
				} else {
					showToast("此地址已被设为自提点，编辑请先联系大区专员");
				}
			}
		});
		xListView.setAdapter(adapter);

	}

	@Override
	public void dealLogicAfterInitView() {
		getAddressList();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_add:
			ActivitySkipUtil.skipForResult(this, DeliveryAddressAddActivity.class, ADD_REQUESTCODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 更新收货地址后，刷新列表
		if (requestCode == UPDATE_REQUESTCODE && resultCode == Activity.RESULT_OK) {
			refreshAddressList();
		} else if (requestCode == ADD_REQUESTCODE && resultCode == Activity.RESULT_OK) {
			// 添加收货地址后，刷新列表
			refreshAddressList();
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshAddressList() {
		currentPage = 0;
		// Flag 100 replaces the list like a refresh, but closeLoading then stops neither the
		// refresh nor the load-more animation.
		xListViewFlag = 100;
		getAddressList();
	}

	/** 根据用户id获取收货地址列表 **/
	private void getAddressList() {
		showProgressDialog();
		// Example: after two pages currentPage is 1, so load more asks for page 2. currentPage
		// becomes 2 only inside complete.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getDeliveryAddressList(
				SoftApplication.softApplication.getUserInfo().uid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<DeliveryAddressResponse>(this) {

			@Override
			protected void complete(DeliveryAddressResponse result) {
				currentPage = page;
				if (result.addressInfos != null && result.addressInfos.size() > 0) {
					if (xListViewFlag == 100) {
						mList = result.addressInfos;
					} else if (xListViewFlag == 101) {
						mList = result.addressInfos;
					} else if (xListViewFlag == 102) {
						// Appending relies on mList already holding an earlier page.
						mList.addAll(result.addressInfos);
					}
					xListView.setVisibility(View.VISIBLE);
					iv_none.setVisibility(View.GONE);
					adapter.setList(mList);
					// A short page marks the end; for example, 7 items turns load-more off, and
					// exactly 10 leaves it on.
					if (result.addressInfos.size() < 10) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}
				} else {
					// An empty load-more page keeps the loaded list and turns load-more off. Any
					// other empty response hides the whole list and shows the empty image.
					if (xListViewFlag == 102 && mList != null && mList.size() > 0) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setVisibility(View.GONE);
						iv_none.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// The progress dialog closes for every load, but only the animation that matches
				// the current load is stopped.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}
}
