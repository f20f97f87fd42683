/*
 * Lets the user pick goods from a paginated list and submit the selection; the list is fetched ten
 * per page for the integer id passed in the starting Intent's extras. Paging follows the inherited
 * currentPage and xListViewFlag: flag 102 requests currentPage + 1 and appends, and currentPage
 * advances only on success. The selection, addList, is built on the search screen, which receives
 * it as a serializable extra and returns its replacement, after which the button shows the count.
 * Submitting finishes this screen with RESULT_OK once the server accepts the request.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.VillageShopAddAdapter;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.response.VillageShopResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class PresidentAddGoodsActivity extends BaseActivity {
	
	private XListView xListView;
	private VillageShopAddAdapter adapter;
	private Button btn_add;
	private List<VillageShopGoods> goodsList;
	private int id;
	private ImageView iv_search;
	private ImageView iv_back;
	private ArrayList<VillageShopGoods> addList;
	private ImageView iv_tip;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_president_add_goods);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Requires the starting Intent to carry extras, since getExtras() returns null otherwise
		// and this line throws; a missing "id" key yields 0.
		id=getIntent().getExtras().getInt("id");
	}

	@Override
	public void initView() {
		addList = new ArrayList<VillageShopGoods>();
		xListView = (XListView) findViewById(R.id.xlistview);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		adapter = new VillageShopAddAdapter(this);
		xListView.setAdapter(adapter);
		
		View footerView = LayoutInflater.from(this).inflate(R.layout.footer_tv, null);
		xListView.addFooterView(footerView);
		// With pull-to-refresh turned off, onRefresh below stays empty and only load-more triggers
		// further requests.
		xListView.setPullRefreshEnable(false);
		
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
				if(!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					xListViewFlag = 102;
					getVillageGoodsList();
                }
			}
		});
		getVillageGoodsList();
		iv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	
	/**
	 * Shows the selection count, so three chosen items give "确定添加（3）"; an empty or null list shows
	 * the plain label.
	 */
	private void setButtonText() {
		if (addList!=null&&addList.size()>0) {
			btn_add.setText("确定添加（"+addList.size()+"）");
		} else {
			btn_add.setText("确定添加");
		}
	}
	
	private void getVillageGoodsList() {
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getVillageGoodsList(id,null,10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<VillageShopResponse>(this) {
			@Override
			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}

			@Override
			protected void complete(VillageShopResponse result) {
				currentPage = page;
				if (xListViewFlag == 100) {
					goodsList = result.goodsList;
				} else if (xListViewFlag == 101) {
					goodsList = result.goodsList;
				} else if (xListViewFlag == 102) {
					goodsList.addAll(result.goodsList);
				}
				// An empty result hides the list and shows iv_tip instead; the adapter is not
				// updated in that case.
				if (goodsList.size()>0) {
					xListView.setVisibility(View.VISIBLE);
					iv_tip.setVisibility(View.GONE);
					adapter.setList(goodsList);
					adapter.notifyDataSetChanged();
				}else {
					xListView.setVisibility(View.GONE);
					iv_tip.setVisibility(View.VISIBLE);
				}
				
				// Fewer than 10 goods marks the last page and disables load-more, while a full
				// page keeps it enabled.
				if (result.goodsList.size()<10) {
					xListView.setPullLoadEnable(false);
				}else {
					xListView.setPullLoadEnable(true);
				}
			}
		});

	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search:
			Bundle bundle = new Bundle();
			if (StringUtil.isNotNull(""+id)) {
				bundle.putInt("id", id);
			}else {
				bundle.putInt("id", 0);
			}
			// The current selection goes to the search screen, which returns its updated list
			// under the same key.
			bundle.putSerializable("addList", addList);
			ActivitySkipUtil.skipForResult(this, PresidentGoodsSearchActivity.class,bundle,SEARCH);
			break;
		case R.id.btn_add:
			if (addList!=null&&addList.size()>0) {
				addVillageShopGoods();
			}else {
				showToast("未选择商品");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Request code used when starting the search screen and matched in onActivityResult.
	 */
	private static final int SEARCH = 0x0d01;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Cancelled or failed results are ignored, keeping the previous selection.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case SEARCH:
			// Replaces the selection wholesale with the search screen's list, then refreshes the
			// button count.
			addList = (ArrayList<VillageShopGoods>) mIntent.getSerializableExtra("addList");
			setButtonText();
			break;

		default:
			break;
		}
	}
	
	private void addVillageShopGoods() {
		Request request = RequestMaker.getInstance().addVillageShopGoods(id,null);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(SubBaseResponse result) {
				// On success the selection is cleared and an empty RESULT_OK intent is returned
				// before this screen closes.
				addList.clear();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
