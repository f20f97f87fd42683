/*
 * Lists the pickup points for a product and returns the one the user taps to the caller with
 * result code 101. On start it loads the list from the server for the passed mrid and pid, marks
 * the entry whose id matches the passed fetchid, and shows an empty-state image when there are no
 * entries. The search icon hands the loaded list to a search screen, and when that screen answers
 * with 103, its address is relayed to the caller with 103.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.CustomizedLifePickAddressAdapter;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.nearby.response.DeliveryAddressResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.io.Serializable;
import java.util.List;

public class CustomizedLifePickAddressActivity extends BaseActivity {
	public int backFlag = -1;
	private final static int UPDATE_REQUESTCODE = 1;
	private final static int ADD_REQUESTCODE = 2;
	private List<DeliveryAddressInfo> mList;
	private XListView xListView;
	private CustomizedLifePickAddressAdapter adapter;
	private ImageView iv_none;
	private int pid;
	private int mrid;
	private String fetchid;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_customized_life_pick_address);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The caller passes pid and mrid as ints and fetchid as text. fetchid is the pickup point
		// chosen so far, if there is one.
		pid = getIntent().getExtras().getInt("pid");
		mrid = getIntent().getExtras().getInt("mrid");
		fetchid = getIntent().getExtras().getString("fetchid");
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xListView_pickaddress);
		iv_none = (ImageView) findViewById(R.id.iv_none);
		// Pull-to-refresh and load-more are both off, so the list is loaded only once.
		xListView.setPullLoadEnable(false);// 设置底部布局不可见
		xListView.setPullRefreshEnable(false);// 设置顶部布局不可见
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int cnt = adapter.getCount();
				// Positions start at 1 here, so position - 1 indexes the adapter, and positions
				// outside 1 to count are ignored.
				if (position > 0 && position <= cnt) {
					DeliveryAddressInfo addressInfo = (DeliveryAddressInfo) adapter.getItem(position - 1);
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("addressInfo", addressInfo);
					intent.putExtras(mBundle);
					// Result code 101 is the value the detail screen checks for in its
					// onActivityResult.
					setResult(101, intent);
					finish();
				}
			}
		});
		// 初始化适配器
		adapter = new CustomizedLifePickAddressAdapter(this);
		xListView.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		getpickAddressList();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {

		case R.id.iv_header_back:
			finish();
			break;
		case R.id.iv_search:
			Bundle bundle=new Bundle();
			// mList stays null until the list request succeeds, so a search opened before then
			// receives no list.
			bundle.putSerializable("list",(Serializable) mList);
			ActivitySkipUtil.skipForResult(this, CLifeSearchPickAddressActivity.class,bundle, 103);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both the request code and the result code must be 103. The search screen's address is
		// put back into its intent and returned with 103.
		if(requestCode==103&&resultCode==103){
			Bundle bundle = new Bundle();
			bundle.putSerializable("addressInfo",(DeliveryAddressInfo) intent.getExtras().getSerializable("addressInfo"));
			intent.putExtras(bundle);
			setResult(103,intent);
			finish();
		}
	}
	private void getpickAddressList() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getclpickAddressList(mrid, pid);
		getNetWorkData(request, new AbstractOnCompleteListener<DeliveryAddressResponse>(this) {
			@Override
			protected void complete(DeliveryAddressResponse result) {
				if (result.addressInfos != null) {
					mList = result.addressInfos;
					if (mList != null && mList.size() > 0) {
						xListView.setVisibility(View.VISIBLE);
						iv_none.setVisibility(View.GONE);
					} else {
						xListView.setVisibility(View.GONE);
						iv_none.setVisibility(View.VISIBLE);
					}
					// Every entry is first reset, and only the one whose id, as text, equals
					// fetchid is marked. For example, fetchid "7" marks the entry with id 7.
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).selected = false;
						if (StringUtil.isNotNull(fetchid)) {
							if (fetchid.equals("" + mList.get(i).id)) {
								mList.get(i).selected = true;
							} else {
								mList.get(i).selected = false;
							}
						} else {
							mList.get(i).selected = false;
						}
					}
					adapter.setList(mList);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			protected void closeLoading() {
				// Closes the dialog shown by showProgressDialog at the start of the request.
				dismissProgressDialog();
			}
		});
	}
}
