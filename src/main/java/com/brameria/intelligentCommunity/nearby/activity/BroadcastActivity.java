/*
 * Shows a paged list of broadcasts for the current user and lets them like, pin, unpin and delete
 * entries. Owners (user type 1) fetch a village-scoped list and cannot publish, while other users
 * get the publish button and a list fetched by user id. Every list reply goes through
 * getBroadcastList, which uses the inherited currentPage and xListViewFlag to pick the page to
 * request and to decide whether to replace or extend radioList. Liking, pinning, unpinning and
 * returning from the publish screen all reset to page 0 in replace mode and refetch, while a
 * delete only removes the item from the local list.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.BroadcastAdapter;
import com.brameria.intelligentCommunity.nearby.bean.RadioBean;
import com.brameria.intelligentCommunity.nearby.bean.TagBean;
import com.brameria.intelligentCommunity.nearby.response.BroadcastResponse;
import com.brameria.intelligentCommunity.nearby.response.PraiseResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 栋号广播/业主广播
 * 
 */
public class BroadcastActivity extends BaseActivity {

	private ImageView btn_header_back;// 返回按钮
	private TextView tv_publish;// 发布按钮
	private XListView xListview;
	private BroadcastAdapter adapter;
	private List<RadioBean> radioList;
	private List<TagBean> taglist;
	/**
	 * While true, closeLoading in getBroadcastList does not dismiss the progress dialog; only a
	 * successful complete does.
	 */
	private boolean firstFlag = true;// 是否第一次进入该界面。

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_broadcast);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		btn_header_back = (ImageView) findViewById(R.id.btn_header_back);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		xListview = (XListView) findViewById(R.id.xlistview);

		// 业主是1，其他值是小区管理员
		if (SoftApplication.softApplication.getUserInfo().type == 1) {
			tv_publish.setVisibility(View.GONE);
		} else {
			tv_publish.setVisibility(View.VISIBLE);
		}

		// Load-more stays off until a reply returns a full page of 10.
		xListview.setPullLoadEnable(false);
		btn_header_back.setOnClickListener(this);
		tv_publish.setOnClickListener(this);

		adapter = new BroadcastAdapter(this);
		xListview.setAdapter(adapter);
		xListview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListview.stopRefresh();
				} else {
					// Pull-to-refresh restarts at page 0 and sets replace mode, so the reply
					// overwrites the list. With no network, the spinner is stopped at once and
					// nothing is requested.
					currentPage = 0;
					xListViewFlag = 101;
					getBroadcastList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListview.stopLoadMore();
				} else {
					// Load-more leaves currentPage alone. getBroadcastList asks for currentPage +
					// 1 and stores it only on success.
					xListViewFlag = 102;
					getBroadcastList();
				}
			}
		});
		getBroadcastList();
		// 点赞
		adapter.setOnPraiseListener(new BroadcastAdapter.Praise() {
			@Override
			public void praise(String id, final ImageView iv_zan_kong, final ImageView iv_zan_shi,
					final TextView tv_zanshu) {
				Request request = RequestMaker.getInstance().sendPraiseRadio(
						SoftApplication.softApplication.getUserInfo().uid, id);
				getNetWorkData(request, new AbstractOnCompleteListener<PraiseResponse>(BroadcastActivity.this) {
					@Override
					protected void complete(PraiseResponse result) {
						// The server's total replaces the count text. An ispraise of "0" shows the
						// empty icon and "1" shows the filled one; any other value leaves both
						// icons as they were.
						tv_zanshu.setText(result.totalpraises);
						if (result.ispraise.equals("0")) {
							iv_zan_kong.setVisibility(View.VISIBLE);
							iv_zan_shi.setVisibility(View.GONE);
						} else if (result.ispraise.equals("1")) {
							iv_zan_kong.setVisibility(View.GONE);
							iv_zan_shi.setVisibility(View.VISIBLE);
						}
						
						adapter.notifyDataSetChanged();
						// After the row is updated in place, the whole list is also refetched from
						// page 0, replacing any pages added by load-more.
						currentPage = 0;
						xListViewFlag = 101;
						getBroadcastList();
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
			}
		});

		// 置顶
		adapter.setOnIsTopListener(new BroadcastAdapter.IsTop() {
			@Override
			public void istop(String id, final ImageView iv_zhiding_hei, final ImageView iv_zhiding_hui) {
				Request request = RequestMaker.getInstance().isTop(SoftApplication.softApplication.getUserInfo().uid,
						id);
				getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(BroadcastActivity.this) {
					@Override
					protected void complete(SubBaseResponse result) {
						showToast("置顶成功");
						iv_zhiding_hei.setVisibility(View.VISIBLE);
						iv_zhiding_hui.setVisibility(View.GONE);
						currentPage = 0;
						xListViewFlag = 101;
						// Jumps to list position 1 before refetching page 0; the publish return
						// path in onActivityResult jumps to 0 instead.
						xListview.setSelection(1);
						getBroadcastList();

					}

					// Unlike the like callback, pin and unpin leave closeLoading empty, so the
					// progress dialog is not dismissed here.
					@Override
					protected void closeLoading() {
					}
				});
			}

		});
		// 取消置顶
		adapter.setOnDisTopListener(new BroadcastAdapter.DisTop() {

			@Override
			public void distop(String id, final ImageView iv_zhiding_hei, final ImageView iv_zhiding_hui) {
				Request request = RequestMaker.getInstance().disTop(
						SoftApplication.softApplication.getUserInfo().uid, id);
				getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(BroadcastActivity.this) {
					@Override
					protected void complete(SubBaseResponse result) {
						showToast("取消置顶成功");
						iv_zhiding_hei.setVisibility(View.GONE);
						iv_zhiding_hui.setVisibility(View.VISIBLE);
						// Like topping, this reload resets to page 0 in replace mode.
						currentPage = 0;
						xListViewFlag = 101;
						getBroadcastList();
					}

					@Override
					protected void closeLoading() {
					}
				});
			}
		});
		adapter.setDelete(new BroadcastAdapter.Delete() {
			@Override
			public void delete(RadioBean radio) {
				// Nothing is deleted until the user confirms in this dialog.
				showTipDialog(radio);
			}
		});
	}

	private void showTipDialog(final RadioBean radio) {
		final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyDialogStyle1).create();
		// Outside taps do not close the dialog, but the back key still does because it stays
		// cancelable.
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		// The dialog is shown before its window content is replaced, and the findViewById lookups
		// below only find views once setContentView has run, so this order must stay.
		builder.show();
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);

		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提醒");
		tv_content.setText("确定要删除此条广播么？");
		tv_content.setGravity(Gravity.CENTER_HORIZONTAL);

		Button sure = (Button) builder.findViewById(R.id.sure);
		Button cancel = (Button) builder.findViewById(R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request is sent, so the sure button cannot be
				// tapped a second time.
				builder.dismiss();
				Request request = RequestMaker.getInstance().deleteRadio(radio.id);
				getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(BroadcastActivity.this) {
					@Override
					protected void complete(SubBaseResponse result) {
						showToast("删除成功");
						// The item is removed from the loaded list without a refetch, so
						// currentPage and any other loaded pages stay as they are.
						radioList.remove(radio);
						adapter.notifyDataSetChanged();
					}

					@Override
					protected void closeLoading() {

					}
				});
			}
		});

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

	private void getBroadcastList() {
		Request request;
		// Load-more (flag 102) asks for the page after currentPage; any other flag re-requests
		// currentPage. For example, currentPage 2 with flag 102 requests page 3, and currentPage
		// becomes 3 only when complete runs.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		if (SoftApplication.softApplication.getUserInfo().type == 1) {// 用户
			// Owners (type 1) get the list for their village, and others get it by user id only;
			// both ask for 10 items per page.
			request = RequestMaker.getInstance().getBroadcastUserList(SoftApplication.softApplication.getUserInfo().uid,SoftApplication.softApplication.getMyVillage().vid, 10, page);
		} else {// 管理员
			request = RequestMaker.getInstance().getBroadcastList(SoftApplication.softApplication.getUserInfo().uid,
					10, page);
		}

		getNetWorkData(request, new AbstractOnCompleteListener<BroadcastResponse>(this) {
			@Override
			protected void complete(BroadcastResponse result) {
				currentPage = page;
				dismissProgressDialog();
				// Flags 100 and 101 replace the list with the reply, and 102 appends it to the
				// pages already shown. Any other flag leaves radioList unchanged but still rebinds
				// it to the adapter.
				if (xListViewFlag == 100) {
					radioList = result.ResRadioDTO;
				} else if (xListViewFlag == 101) {
					radioList = result.ResRadioDTO;
				} else if (xListViewFlag == 102) {
					radioList.addAll(result.ResRadioDTO);
				}
				adapter.setList(radioList);
				adapter.notifyDataSetChanged();

				// A short page means there is no more data. For example, 7 items turns load-more
				// off, while exactly 10 keeps it on, so a final page of exactly 10 still offers
				// one more load, which then comes back short and turns it off.
				if (result.ResRadioDTO.size() < 10) {
					xListview.setPullLoadEnable(false);
				} else {
					xListview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Stops whichever pull gesture started this request, so the flag must still hold
				// the value that getBroadcastList was called with.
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
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.tv_publish:// 发布
			// Request code 0 is what onActivityResult checks for before reloading after
			// publishing.
			ActivitySkipUtil.skipForResult(this, NewCastActivity.class, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {// 从发布界面返回后，刷新列表
			// The list reloads for any result code, including when the user backs out of
			// publishing.
			currentPage = 0;
			xListViewFlag = 101;
			xListview.setSelection(0);
			getBroadcastList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
