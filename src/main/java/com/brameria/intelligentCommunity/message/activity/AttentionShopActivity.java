/*
 * Shows the shops the user follows in a pull-to-refresh list, ten at a time. A header button opens
 * the nearby-shop list, and tapping an open shop opens its detail. The list reloads on every
 * onResume with isFirst set, while the pull callbacks clear isFirst. getAttentionShopList reads
 * isFirst and the shared xListViewFlag to pick the page and whether to replace or append.
 * attentionShops2 remembers the last appended page, so a resume after load more swaps that page
 * for fresh data.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.AttentionShopAdapter;
import com.brameria.intelligentCommunity.message.bean.MsgAttentionShop;
import com.brameria.intelligentCommunity.message.response.MsgAttentionShopResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 我的关注
 */
public class AttentionShopActivity extends BaseActivity {

	private XListView xListView;
	private AttentionShopAdapter adapter;
	/**
	 * True only for the reload started by onResume; any pull gesture sets it back to false.
	 */
	private boolean isFirst=false;
	protected List<MsgAttentionShop> attentionShops;
	
	/**
	 * Items of the most recent load-more page, removed from attentionShops when that page is
	 * fetched again on resume.
	 */
	private List<MsgAttentionShop> attentionShops2;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_attention_shop);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		findViewById(R.id.btn_header_back).setOnClickListener(this);
        findViewById(R.id.btn_header_right).setOnClickListener(this);
		
		xListView = (XListView) findViewById(R.id.xlistview);

		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					isFirst=false;
					getAttentionShopList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {

					xListViewFlag = 102;
					isFirst=false;
					getAttentionShopList();
				}
			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();
				if (position > 0 && position <= count) {
					// Position 0 is the header, so row n maps to adapter item n - 1; positions
					// beyond the count are ignored.
					MsgAttentionShop item = (MsgAttentionShop) adapter.getItem(position - 1);
					if(item.msgShop.status == 2){//营业中状态				
					Bundle bundle = new Bundle();
					// Passes the whole item as a Serializable, with fromFlag "1".
					bundle.putSerializable("MsgAttentionShop", item);
					bundle.putString("fromFlag", "1");
					ActivitySkipUtil.skip(AttentionShopActivity.this,
							AttentionShopDetailActivity.class, bundle);
					}else{
						showToast("该商家已暂停营业");
					}

				}
			}
		});
		adapter = new AttentionShopAdapter(this);
		xListView.setAdapter(adapter);

	}

	@Override
	public void dealLogicAfterInitView() {

	}


	@Override
	protected void onResume() {
		super.onResume();
		// xListViewFlag stays as the last gesture left it, so the reload repeats that gesture's
		// kind on the current page.
		isFirst=true;
		getAttentionShopList();
	}
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
        case R.id.btn_header_right:
            ActivitySkipUtil.skip(this, AddAttentionShopActivity.class);
            break;
		}
	}


	/**
	 * 关注的商家列表
	 */
	private void getAttentionShopList() {
		showProgressDialog();
		// 10 per page, matching the threshold in complete(). Load more asks for the next page and
		// currentPage only moves once it has arrived; a resumed reload repeats currentPage.
		final int page = xListViewFlag == 102 && !isFirst ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getAttentionShopList(1,
				SoftApplication.softApplication.getUserInfo().uid, 10,
				page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<MsgAttentionShopResponse>(this) {

					@Override
					protected void complete(MsgAttentionShopResponse result) {
						// Set only on success. On a resume after load more, page equals
						// currentPage, so this leaves it unchanged.
						currentPage = page;
						if (xListViewFlag == 100) {
								attentionShops = result.attentionShops;							
						} else if (xListViewFlag == 101) {// 刷新
							attentionShops = result.attentionShops;
						} else if (xListViewFlag == 102) {// 加载更多
							//刷新完毕后继续刷新防止重复
							if(isFirst){
								
								// Example: after pages 0 and 1 are loaded, currentPage is 1 and
								// attentionShops2 holds page 1. On resume, page 1 is fetched
								// again, items equal to the old page 1 are removed and the fresh
								// ones appended.
								if(attentionShops2!=null && attentionShops!=null)
									attentionShops.removeAll(attentionShops2);
							}
							 // Remembered for the next resume-triggered reload; the append below
							 // needs attentionShops set by an earlier replace.
							 attentionShops2=	result.attentionShops;
							attentionShops.addAll(result.attentionShops);
						}
						adapter.setList(attentionShops);
						adapter.notifyDataSetChanged();
						// Fewer than ten results turns load more off; a full page of ten keeps it
						// on.
						if (result.attentionShops.size() < 10) {
							xListView.setPullLoadEnable(false);
						}else{
							xListView.setPullLoadEnable(true);
						}
					}

					@Override
					protected void closeLoading() {
						// The flag picks which animation to stop; the progress dialog is dismissed
						// in every case.
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
						dismissProgressDialog();
					}
				});
	}




}
