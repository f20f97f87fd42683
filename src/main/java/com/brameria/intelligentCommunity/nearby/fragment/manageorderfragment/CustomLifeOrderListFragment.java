/*
 * Shows the signed-in user's custom-life orders as a paged list, filtered by one of five status
 * tabs and a chosen year-month. Every full load goes through getCustomLifeOrderList, which asks
 * for pages of 10 and, depending on xListViewFlag, either replaces the list (100, 101) or appends
 * the next page (102). Tab clicks and the month picker go through setUi, which resets to page 0.
 * Row and button clicks record which order and which page were touched, then open a detail,
 * tracking or delivery screen, or a dialog that ships the order. When the tab becomes visible
 * again, reCustomLifeOrderList re-fetches only that page and replaces or drops the touched row in
 * place.
 */
package com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.activity.CLifeOrderDetailActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.LogisticsDeliveryActivity;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.adapter.CustomOrderManagerAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CustomOrderList;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.pickerview.PopBirthHelper;
import com.brameria.intelligentCommunity.nearby.response.CustomLifeOrderListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.Calendar;
import java.util.List;

/**
 * Of the gesture callbacks, only onFling reports an event as handled.
 */
public class CustomLifeOrderListFragment extends BaseFragment implements
		GestureDetector.OnGestureListener {
	private View parentview;
	private TextView tv_daifukuan;
	private TextView tv_daifahuo;
	private TextView tv_daishouhuo;
	private TextView tv_wancheng;
	private TextView tv_guanbi;
	private TextView tv_choosetime;
	private ImageView iv_daifukuan;
	private ImageView iv_daifahuo;
	private ImageView iv_daishouhuo;
	private ImageView iv_wancheng;
	private ImageView iv_guanbi;
	/**
	 * Sent with every list request and changed only by onclickEvent; setUi highlights the tab
	 * matching this value.
	 */
	private int status = 0;// orderStatus:0:待付款,1待发货,2待收货,3完成,4关闭
	private XListView xListView;
	private CustomOrderManagerAdapter adapter;
	private PopBirthHelper popDateHelper;
	/**
	 * Always "year-MM" with a two-digit month, as built in initView, or whatever string the month
	 * picker returns.
	 */
	private String month;/* 年-月 */
	/**
	 * Null until page 0 arrives. After that it holds the date the server returned with page 0,
	 * which is sent back with every later page and every single-row refresh.
	 */
	private String date;
	/**
	 * Rows shown by the adapter. Full loads replace or extend it, and reCustomLifeOrderList
	 * patches or shrinks it one row at a time.
	 */
	private List<CustomOrderList> list;
	private ImageView noorder;
	private boolean isFirst = false;

	/**
	 * One-based index into list of the last touched row, so list index listPosition - 1. A value
	 * of 0 means no row is pending a refresh.
	 */
	private int listPosition;
	/**
	 * Number of the touched order, used to find that same order again in the re-fetched page.
	 */
	private String clickorder_num;
	private DeliveryAddressInfo fetchAddress;
	/**
	 * Zero-based page of 10 that held the touched row; reCustomLifeOrderList requests this page.
	 */
	private int clickpage;
	private int clickposition;
	private String psType;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentview = inflater.inflate(R.layout.fragment_customlife, null);
		return parentview;
	}

	@Override
	protected void initView(View container) {
		tv_daifukuan = (TextView) container.findViewById(R.id.tv_daifukuan);
		tv_daifahuo = (TextView) container.findViewById(R.id.tv_daifahuo);
		tv_daishouhuo = (TextView) container.findViewById(R.id.tv_daishouhuo);
		tv_wancheng = (TextView) container.findViewById(R.id.tv_wancheng);
		tv_guanbi = (TextView) container.findViewById(R.id.tv_guanbi);
		tv_choosetime = (TextView) container.findViewById(R.id.tv_choosetime);

		iv_daifahuo = (ImageView) container.findViewById(R.id.iv_daifahuo);
		iv_daifukuan = (ImageView) container.findViewById(R.id.iv_daifukuan);
		iv_daishouhuo = (ImageView) container.findViewById(R.id.iv_daishouhuo);
		iv_wancheng = (ImageView) container.findViewById(R.id.iv_wancheng);
		iv_guanbi = (ImageView) container.findViewById(R.id.iv_guanbi);

		noorder = (ImageView) container.findViewById(R.id.noorder);

		tv_daifukuan.setOnClickListener(this);
		tv_daifahuo.setOnClickListener(this);
		tv_daishouhuo.setOnClickListener(this);
		tv_wancheng.setOnClickListener(this);
		tv_guanbi.setOnClickListener(this);
		tv_choosetime.setOnClickListener(this);

		// 获取当前时间
		Calendar c = Calendar.getInstance();
		int curYeareal = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
		int curMonth = c.get(Calendar.MONTH) + 1;

		tv_choosetime.setText(curYeareal + "年" + curMonth + "月");
		// Pads the month to two digits: month 3 gives "-03", while month 11 gives "-11".
		if (curMonth < 10) {
			month = curYeareal + "-0" + curMonth;
		} else {
			month = curYeareal + "-" + curMonth;
		}

		popDateHelper = new PopBirthHelper(getActivity());
		// The picker supplies both the label to display and the month string for requests. setUi
		// then reloads the current tab from page 0.
		popDateHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {

			@Override
			public void onClickOk(String birthday, String pmonth) {
				tv_choosetime.setText(birthday);
				month = pmonth;
				setUi(status);
			}
		});

		xListView = (XListView) container.findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		adapter = new CustomOrderManagerAdapter(parentActivity);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network the spinner is stopped and the list is left as it is.
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					// A pull-to-refresh starts again at page 0 and clears the pending row.
					currentPage = 0;
					listPosition = 0;
					xListViewFlag = 101;
					getCustomLifeOrderList(month);
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
				} else {
					// The next page is requested, and flag 102 makes the result append.
					xListViewFlag = 102;
					getCustomLifeOrderList(month);
				}
			}
		});
		// First load, made as soon as the views exist; setUserVisibleHint may request the list
		// again when the tab is shown.
		getCustomLifeOrderList(month);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = adapter.getCount();

				listPosition = position;
				// Positions here are one-based, so row n sits on page (n-1)/10. For example,
				// position 23 gives page 22/10 = 2 and in-page position 22%10 + 1 = 3, while
				// position 10 stays on page 0.
				if (position > 0 && position <= 10) {
					clickpage = 0;
					clickposition = position;
				} else if (position > 10) {
					clickpage = (position - 1) / 10;
					clickposition = (position - 1) % 10 + 1;
				}
				// Only positions 1 to count map to adapter rows; any other position opens nothing.
				if (position > 0 && position <= count) {// position 从1开始，需要减1
					CustomOrderList item = (CustomOrderList) adapter.getItem(position - 1);
					Bundle bundle = new Bundle();
					// A non-empty sub-order number is opened as order type "2". Otherwise the
					// whole-package number is opened as type "1". reCustomLifeOrderList uses the
					// same rule to find the row again.
					if (StringUtil.isNotNull(item.subOrderNum)) {// 1：整包订单 OR
																	// 2：单个生活代购订单
						clickorder_num = item.subOrderNum;
						bundle.putString("orderNum", item.subOrderNum);
						bundle.putString("ordertype", "2");
					} else {
						clickorder_num = item.bigOrderNum;
						bundle.putString("orderNum", item.bigOrderNum);
						bundle.putString("ordertype", "1");
					}
					bundle.putString("userType", "2");// 2:用户
					ActivitySkipUtil.skip(context,
							CLifeOrderDetailActivity.class, bundle);
				}
			}
		});

		/** 状态点击事件 **/
		adapter.setCommonStatusClickListener(new CustomOrderManagerAdapter.OnCommonStatusClickListener() {

			@Override
			public void onStatusClick(CustomOrderList customOrderList, int position) {
				// The adapter reports zero-based positions, so 1 is added to match listPosition.
				// Position 23 lands on page 23/10 = 2 at in-page position 23%10 + 1 = 4.
				listPosition = position + 1;
				clickorder_num = customOrderList.subOrderNum;
				if (position >= 0 && position < 10) {
					clickpage = 0;
					clickposition = position + 1;
				} else if (position >= 10) {
					clickpage = position / 10;
					clickposition = position % 10 + 1;
				}
				// Only orders with status "2" open express tracking, and not when iswlfh is "0".
				if (StringUtil.isNotNull(customOrderList.orderStatus)
						&& customOrderList.orderStatus.equals("2")) {
					// 查看物流
					if (!(StringUtil.isNotNull(customOrderList.iswlfh) && customOrderList.iswlfh.equals("0"))) {
						Bundle bundle = new Bundle();
						bundle.putInt("whereFlag", 8);
						if(StringUtil.isNotNull(customOrderList.subOrderid)){
							bundle.putInt("orderid",Integer.parseInt(customOrderList.subOrderid));
						}
						bundle.putString("ordernum", customOrderList.subOrderNum);// 商品包订单编号
						bundle.putString("ordertype", "5");// 订单类型1生活，2，建材，3，商品，4，社区店,5.跑腿
						ActivitySkipUtil.skip(context,SearchExpressActivity.class, bundle);
					}
				}
			}
		});

		/** 物流 */
		adapter.setWuLiuFaHuoClickListener(new CustomOrderManagerAdapter.OnWuLiuFaHuoClickListener() {

			@Override
			public void onWuLiuClick(CustomOrderList customOrderList, int position) {
				listPosition = position + 1;
				clickorder_num = customOrderList.subOrderNum;
				if (position >= 0 && position < 10) {
					clickpage = 0;
					clickposition = position + 1;
				} else if (position >= 10) {
					clickpage = position / 10;
					clickposition = position % 10 + 1;
				}
				// Logistics delivery opens only for status "1" orders that have a sub-order
				// number.
				if (StringUtil.isNotNull(customOrderList.orderStatus)
						&& customOrderList.orderStatus.equals("1")) {
					if (StringUtil.isNotNull(customOrderList.subOrderNum)) {
						Bundle bundle = new Bundle();
						bundle.putInt("whereFlag", 5);// //1商品包裹产生（核实费用）；2商品包裹查看（确认收货）；3建材包裹产生（核实费用）；4建材包裹查看（确认收货）5.生活物流发货
						fetchAddress = customOrderList.fetchAddress;
						// For psType "2" the pickup address text is written into psMsg before the
						// order is handed to the next screen.
						if(customOrderList.psType.equals("2")){
							customOrderList.psMsg=fetchAddress.detailAddress;
						}
						bundle.putSerializable("customOrderList", customOrderList);
						ActivitySkipUtil.skip(context,LogisticsDeliveryActivity.class, bundle);
					}
				}
			}
		});

		/** 直接发货 */
		adapter.setZhiJieFaHuoClickListener(new CustomOrderManagerAdapter.OnZhiJieFaHuoClickListener() {

			@Override
			public void onZhiJieClick(CustomOrderList customOrderList, int position) {
				listPosition = position + 1;
				clickorder_num = customOrderList.subOrderNum;
				if (position >= 0 && position < 10) {
					clickpage = 0;
					clickposition = position + 1;
				} else if (position >= 10) {
					clickpage = position / 10;
					clickposition = position % 10 + 1;
				}
				// Status "1" orders first ask for confirmation; shipping happens only when the
				// user confirms.
				if (StringUtil.isNotNull(customOrderList.orderStatus)
						&& customOrderList.orderStatus.equals("1")) {
					showZhijiefahuoDialog(customOrderList);
				}
			}
		});

	}

	// isVisibleToUser:如果此时你切换到此fragment，则为true，否则为false
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// listPosition is 0 until a row or button is clicked, and again after a reload or a
			// removal. Only a clicked row uses the single-row refresh, so the clicked order is
			// updated on return without reloading the whole list.
			if (listPosition == 0) {
				currentPage = 0;
				xListViewFlag = 100;
				getCustomLifeOrderList(month);
			} else {
				reCustomLifeOrderList(month);
			}
		}
	}

	/** 刷新这条数据 */
	private void reCustomLifeOrderList(String month) {
		// Requests the same status, month and server date as the listing, with page size 10 and
		// page clickpage. The touched order should therefore appear at the same place it was
		// clicked.
		Request request = RequestMaker.getInstance().getCustomLifeOrderList(
				SoftApplication.softApplication.getUserInfo().uid, status,
				month, date, 10, clickpage);
		getNetWorkData(request,
				new AbstractOnCompleteListener<CustomLifeOrderListResponse>(
						getActivity()) {

					@Override
					protected void complete(CustomLifeOrderListResponse result) {
						List<CustomOrderList> orderlist2 = result.list;
						boolean deleteB = true;
						if (orderlist2 != null && orderlist2.size() > 0) {
							// Matches on subOrderNum, or on bigOrderNum when the sub number is
							// empty. A match replaces row listPosition - 1 with the fresh copy.
							for (int i = 0; i < orderlist2.size(); i++) {
										if (StringUtil
												.isNotNull(orderlist2.get(i).subOrderNum)) {
											if (orderlist2.get(i).subOrderNum
													.equals(clickorder_num)) {
												deleteB = false;
												if (listPosition > 0) {
													list.set(listPosition - 1,
															orderlist2.get(i));
												}
											}
										} else {
											if (orderlist2.get(i).bigOrderNum
													.equals(clickorder_num)) {
												deleteB = false;
												if (listPosition > 0) {
													list.set(listPosition - 1,
															orderlist2.get(i));
												}
											}
										}
								}
							// An order missing from the re-fetched page is removed from the list,
							// and an empty page removes it as well.
							if (deleteB && listPosition > 0)
									list.remove(listPosition - 1);
						} else {
							if (listPosition > 0)
								list.remove(listPosition - 1);
						}
						// A removed row leaves listPosition on another order, so it is dropped.
						if (deleteB)
							listPosition = 0;

						// Swaps in the empty-state image when nothing is left to show.
						if (list != null && list.size() > 0) {
							noorder.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
						} else {
							noorder.setVisibility(View.VISIBLE);
							xListView.setVisibility(View.GONE);
						}

						adapter.notifyDataSetChanged();
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

				});
	}

	/**
	 * sub：二次确认无物流发货
	 */
	protected void showZhijiefahuoDialog(final CustomOrderList customOrderList) {
		// Confirmation dialog; only the confirm button sends the shipment.
		final CustomDialog showNumberDialog = new CustomDialog(context,
				R.layout.confirmreceipt_dialog, R.style.Theme_dialog);

		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		TextView tv_fahuo = (TextView) showNumberDialog
				.findViewById(R.id.tv_fahuo);
		tv_fahuo.setText("确认无物流发货?");
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed right away; the reload happens later, when the request
				// completes.
				sendLogistical(customOrderList.subOrderNum);
				showNumberDialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});

		showNumberDialog.show();
	}

	/** sub：发货 **/
	private void sendLogistical(String subOrderNum) {
		// The progress dialog opened here is closed by closeLoading on this request's listener.
		showProgressDialog();
		Request request = RequestMaker.getInstance().sendLogistical(
				subOrderNum, 5, 0, 0, null, null, "");// 生活物流发货
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				context) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result) {
				// Reloading from page 0 reflects the order's new status in this tab, and no row is
				// left to refresh on return.
				currentPage = 0;
				listPosition = 0;
				xListViewFlag = 100;
				getCustomLifeOrderList(month);
			}

		});

	}

	/**
	 * Loads one page of 10 orders for the current status and month. The 10 here must agree with
	 * the page math in the click handlers. Load more asks for the next page; currentPage only
	 * moves once that page has arrived.
	 */
	private void getCustomLifeOrderList(String month) {
		// Load more asks for currentPage + 1 but does not move currentPage yet. For example, with
		// currentPage 2, page 3 is requested. If that request never completes, currentPage stays
		// 2, so the next load more asks for page 3 again.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getCustomLifeOrderList(
				SoftApplication.softApplication.getUserInfo().uid, status,
				month, date, 10, page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<CustomLifeOrderListResponse>(
						getActivity()) {

					@Override
					protected void complete(CustomLifeOrderListResponse result) {
						// The page now counts as loaded, so later load-more requests continue
						// after it.
						currentPage = page;
						if (currentPage == 0) {
							date = result.date;
						}
						// Initial or visible-again loads (100) and refreshes (101) both replace
						// the list; only 102 appends.
						if (xListViewFlag == 100) {
							list = result.list;
						} else if (xListViewFlag == 101) {
							list = result.list;
						} else if (xListViewFlag == 102) {
							list.addAll(result.list);
						}

						if (list != null && list.size() > 0) {
							noorder.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
						} else {
							noorder.setVisibility(View.VISIBLE);
							xListView.setVisibility(View.GONE);
						}
						adapter.setList(list);
						adapter.notifyDataSetChanged();

						// Fewer than 10 rows means this was the last page, so load more is
						// switched off. A full page of exactly 10 keeps it on; if no more orders
						// exist, the next load more returns a short page and switches it off then.
						if (result.list.size() < 10) {
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setPullLoadEnable(true);
						}
					}

					@Override
					protected void closeLoading() {
						// Stops only the indicator of the mode that started the load; mode 100 has
						// no pull indicator to stop.
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
					}
				});
	}

	@Override
	protected void onclickEvent(View view) {
		// Each status tab stores its code (see the status field) and reloads. The time label opens
		// the month picker instead.
		switch (view.getId()) {
		case R.id.tv_wancheng:
			status = 3;
			setUi(status);
			break;
		case R.id.tv_daifukuan:
			status = 0;
			setUi(status);
			break;
		case R.id.tv_daifahuo:
			status = 1;
			setUi(status);
			break;
		case R.id.tv_daishouhuo:
			status = 2;
			setUi(status);
			break;
		case R.id.tv_guanbi:
			status = 4;
			setUi(status);
			break;
		case R.id.tv_choosetime:// 选择时间
			popDateHelper.show(view);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the chosen tab afresh: refresh mode, page 0, no pending row, and scrolled to the top.
	 * It then resets every tab to the plain colour and hidden marker, highlights the one matching
	 * status, and loads.
	 */
	private void setUi(int status) {
		xListViewFlag = 101;
		currentPage = 0;
		listPosition = 0;
		xListView.setSelection(0);
		iv_daifukuan.setVisibility(View.INVISIBLE);
		iv_daifahuo.setVisibility(View.INVISIBLE);
		iv_daishouhuo.setVisibility(View.INVISIBLE);
		iv_wancheng.setVisibility(View.INVISIBLE);
		iv_guanbi.setVisibility(View.INVISIBLE);
		tv_daifukuan.setTextColor(getResources().getColor(R.color.text_color1));
		tv_daifahuo.setTextColor(getResources().getColor(R.color.text_color1));
		tv_daishouhuo
				.setTextColor(getResources().getColor(R.color.text_color1));
		tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));
		tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));
		switch (status) {
		case 0:
			iv_daifukuan.setVisibility(View.VISIBLE);
			tv_daifukuan.setTextColor(getResources().getColor(R.color.red_text));
			break;
		case 1:
			iv_daifahuo.setVisibility(View.VISIBLE);
			tv_daifahuo.setTextColor(getResources().getColor(R.color.red_text));
			break;
		case 2:
			iv_daishouhuo.setVisibility(View.VISIBLE);
			tv_daishouhuo
					.setTextColor(getResources().getColor(R.color.red_text));
			break;
		case 3:
			iv_wancheng.setVisibility(View.VISIBLE);
			tv_wancheng.setTextColor(getResources().getColor(R.color.red_text));
			break;
		case 4:
			iv_guanbi.setVisibility(View.VISIBLE);
			tv_guanbi.setTextColor(getResources().getColor(R.color.red_text));
			break;
		default:
			break;
		}
		getCustomLifeOrderList(month);
	}

	/**
	 * onDown, onSingleTapUp and onScroll report false, leaving those events unhandled.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		float x = e2.getX() - e1.getX();
		float y = e2.getY() - e1.getY();
		// Every fling is reported as handled, whatever its direction or distance.
		return true;

	}

}
