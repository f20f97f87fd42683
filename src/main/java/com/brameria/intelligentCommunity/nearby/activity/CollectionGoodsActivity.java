/*
 * Shows the user's collected goods as a list of ten per page. The list reloads on each resume and
 * on pull-to-refresh, grows on load-more, and lets an expired item be removed. getCollectionList
 * does every load; callers set currentPage, xListViewFlag and isFirst first, and its listener
 * reads those fields to pick the page, choose replace or append, and stop the right pull
 * animation. list holds everything shown, and list1 holds the last page appended so that a later
 * reload of that page can swap it out. Tapping a valid item opens its detail page; tapping an
 * expired one offers a dialog whose confirm removes it and reloads from page 0.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.CollectionGoodsAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AttentionBean;
import com.brameria.intelligentCommunity.nearby.response.AttentionListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class CollectionGoodsActivity extends BaseActivity {
	
    private ImageView iv_header_back;
    private XListView xListview;
    private CollectionGoodsAdapter adapter;
    /**
     * Every row handed to the adapter; flag 100 or 101 loads replace it, and flag 102 loads append
     * to it.
     */
    public List<AttentionBean> list;
	private boolean firstFlag = true;
	/**
	 * Rows of the most recent page added by load-more, kept so a reload of that same page can take
	 * them out of list before adding the fresh copy.
	 */
	public List<AttentionBean> list1;
	private ImageView iv_tip;
	/**
	 * Set true only by onResume. Refresh, load-more and the reload after a delete clear it, so for
	 * them getCollectionList asks for the next page on flag 102.
	 */
	private boolean isFirst = false;
	/**
	 * Set on each item tap and read by collention, so a delete acts on the last tapped item.
	 */
	private String pid;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_collection_goods);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		xListview = (XListView) findViewById(R.id.xlistview);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);

		iv_header_back.setOnClickListener(this);
		// Load-more stays off until a response returns a full page of ten.
		xListview.setPullLoadEnable(false);
		adapter= new CollectionGoodsAdapter(this);
		xListview.setAdapter(adapter);
		xListview.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListview.stopRefresh();
				} else {
					// Restart paging from page 0; flag 101 makes the response replace the list.
					currentPage = 0;
					xListViewFlag = 101;
					isFirst =false;
					getCollectionList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListview.stopLoadMore();
				} else {
					xListViewFlag = 102;
					isFirst =false;
					getCollectionList();
				}
			}});
		xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AttentionBean menu = (AttentionBean) parent.getAdapter().getItem(position);
				pid = menu.pid;
				// issx "0" opens the detail page and "1" offers deletion; any other value does
				// nothing. menu.pid must be numeric or parseInt throws NumberFormatException.
				if (menu.issx.equals("0")) {
					Bundle b = new Bundle();
					b.putInt("pid", Integer.parseInt(menu.pid));
					b.putInt("fromFlag", 101);// 收藏标示
					ActivitySkipUtil.skip(CollectionGoodsActivity.this,
							SpecialProvisionDetailActivity.class, b);
				}else if(menu.issx.equals("1")){
					showTipDialog("商品已失效，删除商品");
				}
			}
		});
		
	}

	private void showTipDialog(String value) {
		TipBindDialog dialog = new TipBindDialog(CollectionGoodsActivity.this, value,
				new TipBindDialog.HintCallback() {
					@Override
					public void sure() {
						collention();
					}

					@Override
					public void cancel() {
					}
				});
		dialog.show();
		
	}

	private void collention() {
		// Sends the collection request for the tapped pid and the current user, with "2" as its
		// third argument; success triggers a full reload.
		Request request = RequestMaker.getInstance().collection(
				"" + pid,
				"" + SoftApplication.softApplication.getUserInfo().uid, "2");
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(CollectionGoodsActivity.this) {
			@Override
			protected void complete(SubBaseResponse result) {
				showToast("删除成功");
				showProgressDialog();
				// The reload starts again from the first page and replaces the whole list, so the
				// deleted item is gone whichever page it sat on.
				if (list!=null&&list1!=null) {
					list.removeAll(list1);
				}
				currentPage = 0;
				xListViewFlag = 100;
				isFirst = false;
				getCollectionList();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}
	
	private void getCollectionList() {
	  // Load more (isFirst clear) asks for the next page; the reload on resume asks for the current one.
	  final int page = xListViewFlag == 102 && !isFirst ? currentPage + 1 : currentPage;
	  Request request = RequestMaker.getInstance().getCollectionList("" + SoftApplication.softApplication.getUserInfo().uid,10, page);
	     getNetWorkData(request, new AbstractOnCompleteListener<AttentionListResponse>(CollectionGoodsActivity.this) {
	   @Override
	   protected void complete(AttentionListResponse result) {
	    // currentPage is committed only on success, so a failed load-more makes the next attempt
	    // ask for the same page.
	    currentPage = page;
	    dismissProgressDialog();
	      if (xListViewFlag == 100) {
				list = result.list;
		} else if (xListViewFlag == 101) {
				list = result.list;
		} else if (xListViewFlag == 102) {
				// Example: after pages 0 to 3 load, currentPage is 3 and list1 holds page 3. On
				// resume with xListViewFlag still 102, page is 3, so page 3's old rows are removed
				// and its fresh rows appended, and nothing is doubled.
				if (isFirst&&list != null&&list1!=null) {
					list.removeAll(list1);
				}
				list1 = result.list;
				// list must already hold an earlier page at this point.
				list.addAll(result.list);
		}
	      if (list.size() > 0) {
				iv_tip.setVisibility(View.GONE);
				xListview.setVisibility(View.VISIBLE);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
		} else {
				iv_tip.setVisibility(View.VISIBLE);
				xListview.setVisibility(View.GONE);
		}
	      // A short page, such as 4 rows, means nothing follows, so load-more is turned off;
	      // exactly 10 rows keeps it on.
	      if (result.list.size() < 10) {
				xListview.setPullLoadEnable(false);
		} else {
				xListview.setPullLoadEnable(true);
		}
	   }

	   @Override
	   protected void closeLoading() {
		   dismissProgressDialog();
		   // Stops only the animation the current flag started; flag 100 loads start neither.
		   if (xListViewFlag == 101) {
				xListview.stopRefresh();
		} else if (xListViewFlag == 102) {
				xListview.stopLoadMore();
		}

			if (!firstFlag) {
				dismissProgressDialog();
			}
			}
	  });
	 }

	 @Override
	 public void onClickEvent(View v) {
		switch(v.getId()){
		case R.id.iv_header_back:
			// Goes back to the main screen with extra flag 2 instead of only closing.
			startActivity(new Intent(this, MainActivtiy.class).putExtra("flag", 2));
			finish();
			break;
		}
	 }
	 
		@Override
		protected void onResume() {
			super.onResume();
			isFirst =true;
			getCollectionList();
		}

}
