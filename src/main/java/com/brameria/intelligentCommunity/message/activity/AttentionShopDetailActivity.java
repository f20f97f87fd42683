/*
 * Shows a followed shop's name and its paged list of advertisements, and opens the shop page from
 * the header image or from any list item. dealLogicBeforeInitView reads sid and img from the
 * launch extras, whose layout depends on fromFlag. initView wires up the list, its item clicks and
 * its pull callbacks. dealLogicAfterInitView then starts two independent requests: the list pages,
 * and the shop details that supply the title and mid. Both click paths store mid in
 * SoftApplication before leaving, so a click made before the details arrive stores 0.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.AttentionShopDetailAdapter;
import com.brameria.intelligentCommunity.message.bean.AdvertisementDetail;
import com.brameria.intelligentCommunity.message.bean.MsgAttentionShop;
import com.brameria.intelligentCommunity.message.response.AttShopDetailResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.NearByShopActivity;
import com.brameria.intelligentCommunity.nearby.bean.ShopDetail;
import com.brameria.intelligentCommunity.nearby.response.ShopDetailResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class AttentionShopDetailActivity extends BaseActivity {

	/**
	 * 编码
	 */
	protected int mid;
	private String img;
	/**
	 * 列表数据
	 */
	protected List<AdvertisementDetail> proList;

	protected ShopDetail shopDetails;

	private XListView xlistview;
	private AttentionShopDetailAdapter adapter;
	private TextView tv_title;
	/**
	 * Stays -1 until dealLogicBeforeInitView replaces it; every request and both navigation
	 * bundles send it.
	 */
	private int sid = -1;

	private String fromFlag; // 带用与判断数据的来源
	private MsgAttentionShop shop;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_attention_shop_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getExtras();
		fromFlag = bundle.getString("fromFlag");
		// Value "1" carries a serialized MsgAttentionShop, whose sid and shop image are used.
		// Value "2" carries sid as a String. Any other value carries sid as an int.
		if(fromFlag.equals("1")){
			 shop = (MsgAttentionShop) bundle.getSerializable("MsgAttentionShop");
			 img = shop.msgShop.img;
			 sid=shop.sid;
		}else if(fromFlag.equals("2")){
			String wsid = bundle.getString("sid");	
			  // parseInt throws NumberFormatException if the string is missing or not numeric.
			  sid =Integer.parseInt(wsid);
			  img = bundle.getString("img");
		}
		else{
			// Bundle.getInt returns 0 when the key is absent.
			sid  = bundle.getInt("sid");
			img = bundle.getString("img");
		}
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		this.findViewById(R.id.iv_back).setOnClickListener(this);
		this.findViewById(R.id.iv_header).setOnClickListener(this);
		xlistview = (XListView) findViewById(R.id.xlistview);
		adapter = new AttentionShopDetailAdapter(AttentionShopDetailActivity.this);
		adapter.setPlistener(new AttentionShopDetailAdapter.OnPurClickListener() {

			@Override
			public void OnPurClick(AdvertisementDetail pur) {
				Bundle b = new Bundle();
				// Passes the clicked advertisement's image instead of the header image, and adds
				// no stateFlag, unlike the header click in onClickEvent.
				SoftApplication.softApplication.setMid(mid);
				b.putInt("sid", sid);
				b.putString("img", pur.img);
				ActivitySkipUtil.skip(AttentionShopDetailActivity.this, NearByShopActivity.class, b);
			}

		});
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
				} else {
					// Going back to page 0 with flag 101 makes complete() replace the list rather
					// than append to it.
					currentPage = 0;
					xListViewFlag = 101;
					getShopdetail();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopLoadMore();
				} else {
					// currentPage is left unchanged here; getShopdetail asks for currentPage + 1.
					xListViewFlag = 102;
					getShopdetail();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// Each request shows the progress dialog and dismisses it in its own closeLoading.
		getShopdetail();
		getShopDetails();
	}

	private void getShopDetails() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getShopDetails(SoftApplication.softApplication.getUserInfo().uid,sid);
		getNetWorkData(request, new AbstractOnCompleteListener<ShopDetailResponse>(AttentionShopDetailActivity.this) {
			@Override
			protected void complete(ShopDetailResponse result) {
				shopDetails = result.shopDetails;
				mid = shopDetails.mid;
				tv_title.setText(shopDetails.name);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private void getShopdetail() {
		showProgressDialog();
		// currentPage only moves once the next page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getMsgAttShopDetail(sid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<AttShopDetailResponse>(AttentionShopDetailActivity.this) {
			@Override
			protected void complete(AttShopDetailResponse result) {
				currentPage = page;
				// Flags 100 and 101 replace the shown list with the new page; flag 102 appends the
				// page to it.
				if (xListViewFlag == 100) {
					proList = result.proList;
				} else if (xListViewFlag == 101) {
					proList = result.proList;
				} else if (xListViewFlag == 102) {
					proList.addAll(result.proList);
				}
				adapter.setList(proList);
				// A page shorter than the 10 rows requested means there is nothing further, so
				// load-more is switched off; a full page switches it back on.
				if (result.proList.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Ends only the gesture that started this request; any other flag just dismisses
				// the dialog.
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_header:
			Bundle b = new Bundle();
			SoftApplication.softApplication.setMid(mid);
			b.putInt("sid", sid);
			b.putString("img", img);
			// Only the header path adds stateFlag 3 and the shop image taken from the launch
			// extras.
			b.putInt("stateFlag", 3);
			ActivitySkipUtil.skip(AttentionShopDetailActivity.this, NearByShopActivity.class, b);
			break;

		default:
			break;
		}
	}
}
