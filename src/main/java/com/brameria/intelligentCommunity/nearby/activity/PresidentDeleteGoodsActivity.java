/*
 * Shows a paged list of shop goods for the id passed in the intent and lets the user tap items to
 * toggle them into a deletion list. After confirmation, that list is sent to the server. Paging
 * relies on the inherited currentPage and xListViewFlag fields: 101 reloads from page 0 and
 * replaces the list, 102 asks for the next page and appends it, and the page number is stored only
 * when a request succeeds. A successful delete reloads from page 0 and sets isChange, so leaving
 * the screen returns RESULT_OK.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.VillageShopAdapter;
import com.brameria.intelligentCommunity.nearby.bean.DeleteGoodsList;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.response.VillageShopResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class PresidentDeleteGoodsActivity extends BaseActivity {
	private XListView xlistview;
	private VillageShopAdapter adapter;
	private ImageView iv_tip;
	private ImageView iv_back;
	/**
	 * Sent with every list request; it is null until a page-0 response supplies it, and it is
	 * overwritten each time page 0 loads.
	 */
	private String date;
	private List<VillageShopGoods> goodsList;
	private int id;
	/**
	 * The pid/type pairs chosen for deletion; toggling with contains and remove relies on how
	 * DeleteGoodsList defines equality.
	 */
	private ArrayList<DeleteGoodsList> pidlist;
	private LinearLayout ll_detele;
	/**
	 * Becomes true after any successful delete and decides whether exiting sets RESULT_OK.
	 */
	private boolean isChange = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_president_delete_goods);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The launching intent must carry extras; this id is used for both the list request and
		// the delete request.
		id = getIntent().getExtras().getInt("id");
	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("批量删除");
		// Loading more stays off until a full page of 10 arrives.
		xlistview.setPullLoadEnable(false);
		ll_detele = (LinearLayout) findViewById(R.id.ll_detele);
		// setOnClickListener keeps only the last listener, so the one set in
		// dealLogicAfterInitView replaces this one once that method runs.
		ll_detele.setOnClickListener(this);
		adapter = new VillageShopAdapter(this);
		xlistview.setAdapter(adapter);
		View footerView = LayoutInflater.from(this).inflate(R.layout.footer_tv, null);
		xlistview.addFooterView(footerView);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopRefresh();
					return;
				}
				// A refresh goes back to page 0, and flag 101 makes the callback replace the list
				// instead of appending to it.
				currentPage = 0;
				xListViewFlag = 101;
				getVillageGoodsList();
			}

			// 上拉加载
			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xlistview.stopLoadMore();
					return;
				}
				// currentPage is not advanced here: the request asks for currentPage + 1, and the
				// callback stores that value only on success, so a failed load retries the same
				// page.
				xListViewFlag = 102;
				getVillageGoodsList();
			}
		});
		getVillageGoodsList();
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// List positions are one more than adapter indexes: with 5 items, positions 1 to 5
				// map to items 0 to 4, while position 0 and the footer at position 6 are ignored.
				if (position > 0 && position <= count) {
					VillageShopGoods item = (VillageShopGoods) adapter.getItem(position - 1);
					DeleteGoodsList deleteGoodsList = new DeleteGoodsList();
					deleteGoodsList.pid = Integer.valueOf(item.pid);
					deleteGoodsList.type = Integer.valueOf(item.type);
					if (StringUtil.isNotNull(item.pid)) {
						// Tapping a selected item a second time removes its pair and clears its
						// mark.
						if (pidlist.contains(deleteGoodsList)) {
							pidlist.remove(deleteGoodsList);
							item.selected = false;
						} else {
							pidlist.add(deleteGoodsList);
							item.selected = true;
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void getVillageGoodsList() {
		// For example, with currentPage 2, flag 102 requests page 3; any other flag requests page
		// 2 again.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// The page size of 10 here must match the size checked in the callback below.
		Request request = RequestMaker.getInstance().getManagerVillageGoodsList(id, date, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<VillageShopResponse>(PresidentDeleteGoodsActivity.this) {

			@Override
			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
			}

			@Override
			protected void complete(VillageShopResponse result) {
				// The requested page is stored only now, once the response has arrived.
				currentPage = page;
				if (currentPage == 0) {
					date = result.date;
				}
				if (xListViewFlag == 100) {
					goodsList = result.goodsList;
				} else if (xListViewFlag == 101) {
					goodsList = result.goodsList;
				} else if (xListViewFlag == 102) {
					// Appends to the existing list, so a successful earlier load must already have
					// set goodsList.
					goodsList.addAll(result.goodsList);
				}
				if (goodsList.size() > 0) {
					iv_tip.setVisibility(View.GONE);
					xlistview.setVisibility(View.VISIBLE);
					adapter.setList(goodsList);
					adapter.notifyDataSetChanged();
				} else {
					iv_tip.setVisibility(View.VISIBLE);
					xlistview.setVisibility(View.GONE);
				}
				// Fewer than 10 results is treated as the last page; exactly 10 enables loading
				// more even if the next page turns out empty.
				if (result.goodsList.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {
		pidlist = new ArrayList<DeleteGoodsList>();
		ll_detele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pidlist != null && pidlist.size() > 0) {
					showDeleteDialog();
				} else {
					showToast("未选择商品");
				}
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isChange) {
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatchKeyEvent = true;
		switch (event.getKeyCode()) {
		// 监听返回键
		case KeyEvent.KEYCODE_BACK:
			// Only the first back press is handled here, and it returns true to consume the event;
			// repeated events go to the superclass.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (isChange) {
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					finish();
				}
				break;
			}
		default:
			dispatchKeyEvent = super.dispatchKeyEvent(event);
			break;
		}
		return dispatchKeyEvent;

	}

	private void showDeleteDialog() {
		final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		// The dialog content is set after show(), so the findViewById lookups below search the
		// detele_tipes_dialog layout.
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提醒");
		tv_content.setText("确认删除选中的商品？");
		Button sure = (Button) builder.findViewById(R.id.sure);
		Button cancel = (Button) builder.findViewById(R.id.cancel);
		// 确定点击
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pidlist stays unchanged until the server reports success, so a failed delete
				// keeps the selection.
				deleteGoods();
				builder.dismiss();
			}
		});
		// 取消点击
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();
			}
		});

	}

	private void deleteGoods() {
		// The whole current selection is sent in one request together with the shop id.
		Request request = RequestMaker.getInstance().deleteVShopGoods(id, pidlist);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(PresidentDeleteGoodsActivity.this) {

			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(SubBaseResponse result) {
				// Clears the selection and reloads from page 0 with flag 101 so the refreshed list
				// replaces the old one; setSelection(1) scrolls to the first item row.
				pidlist.clear();
				currentPage = 0;
				xListViewFlag = 101;
				xlistview.setSelection(1);
				getVillageGoodsList();
				// Marks that the goods changed, so either back path returns RESULT_OK.
				isChange = true;

			}

			@Override
			public void showNetworkFailure() {
				super.showNetworkFailure();
			}

		});

	}
}
