/*
 * Shows a paged list of orders filtered by a status tab, loading 10 orders per request through
 * RequestMaker.getManagerOrderList and handing them to an OrderManagerAdapter inside an XListView.
 * The inherited xListViewFlag marks each load as a plain reload (100), a pull-to-refresh (101) or
 * a load-more (102). That flag decides whether the response replaces or extends
 * orderPresidentList, and which spinner closeLoading stops. Tapping a row or an adapter button
 * records the order number, its 1-based list position and its page, then opens a detail, payment,
 * evaluation or express screen, or a confirm dialog that changes the order state and reloads from
 * page 0. When the fragment becomes visible again with a recorded position, only that page is
 * fetched, and the touched row is replaced or removed.
 */
package com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.ManagerOrderFragmentActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentEvaluationActivity;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.activity.ShopPoolBuyOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.ShopPoolSaleOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.adapter.OrderManagerAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ManagerOrderList;
import com.brameria.intelligentCommunity.nearby.response.ManagerOrderListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * currentPage, xListViewFlag and context are used below but not declared here, so they are
 * inherited from BaseFragment together with getNetWorkData and the progress dialog helpers.
 */
public class BuyOrderListFragment extends BaseFragment {

	/**
	 * Backs the adapter. It is replaced by the response list on a reload or refresh, appended to
	 * on load more, and edited in place by refreshManagerOrderList, where listPosition - 1 indexes
	 * into it.
	 */
	private List<ManagerOrderList> orderPresidentList;
	// 按钮控件相关联
	private ImageView iv_all, iv_daifukuan, iv_daifahuo, iv_daishouhuo,
			iv_daipingjia, iv_wancheng, iv_guanbi, noorder;
	private TextView tv_all, tv_daifukuan, tv_daifahuo, tv_daishouhuo,
			tv_daipingjia, tv_wancheng, tv_guanbi;

	protected boolean checkApk;
	private OrderManagerAdapter adapter;
	private XListView xListView;
	/**
	 * Read from the host activity. Only the value 2 makes the fragment take status and type from
	 * that activity instead of the defaults below.
	 */
	private int businessType;
	/**
	 * Second filter argument of every list request. The tv_all tab and onHiddenChanged restore 3,
	 * while the other tabs keep whatever value is current.
	 */
	private int type = 3;
	/**
	 * Values 1 to 7 choose both the list filter sent to the server and the tab that setTopUi
	 * highlights.
	 */
	private int status = 1;// 默认查询全部
	private boolean isFirst = false;
	private int listPosition;// 单击的list条目位置
	/**
	 * Order number, page index (10 orders per page) and 1-based in-page slot of the last touched
	 * order. refreshManagerOrderList refetches clickpage and looks for clickorder_num in it.
	 */
	private String clickorder_num;
	private int clickpage;
	private int clickposition;
	private boolean hidden;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mybuyorder, null);

		// The cast requires the host to be ManagerOrderFragmentActivity; any other host throws
		// ClassCastException here.
		ManagerOrderFragmentActivity parentActivity = (ManagerOrderFragmentActivity) getActivity();
		businessType = parentActivity.getBusinessType();
		if (businessType == 2) {
			status = parentActivity.getStatus(); // 获得点击商户订单传递的status
			type = parentActivity.getType();
		}

		return view;
	}

	@Override
	protected void initView(View container) {
		tv_all = (TextView) container.findViewById(R.id.tv_all);
		tv_daifahuo = (TextView) container.findViewById(R.id.tv_daifahuo);
		tv_daifukuan = (TextView) container.findViewById(R.id.tv_daifukuan);
		tv_daishouhuo = (TextView) container.findViewById(R.id.tv_daishouhuo);
		tv_daipingjia = (TextView) container.findViewById(R.id.tv_daipingjia);
		tv_wancheng = (TextView) container.findViewById(R.id.tv_wancheng);
		tv_guanbi = (TextView) container.findViewById(R.id.tv_guanbi);

		iv_all = (ImageView) container.findViewById(R.id.iv_all);
		iv_daifukuan = (ImageView) container.findViewById(R.id.iv_daifukuan);
		iv_daifahuo = (ImageView) container.findViewById(R.id.iv_daifahuo);
		iv_daishouhuo = (ImageView) container.findViewById(R.id.iv_daishouhuo);
		iv_daipingjia = (ImageView) container.findViewById(R.id.iv_daipingjia);
		iv_wancheng = (ImageView) container.findViewById(R.id.iv_wancheng);
		iv_guanbi = (ImageView) container.findViewById(R.id.iv_guanbi);

		noorder = (ImageView) container.findViewById(R.id.noorder);

		// 按钮监听
		tv_all.setOnClickListener(this);
		tv_daifukuan.setOnClickListener(this);
		tv_daifahuo.setOnClickListener(this);
		tv_daishouhuo.setOnClickListener(this);
		tv_daipingjia.setOnClickListener(this);
		tv_wancheng.setOnClickListener(this);
		tv_guanbi.setOnClickListener(this);

		// Runs only after every tab view is found, since each case in setTopUi touches all
		// fourteen tab views.
		setTopUi();

		adapter = new OrderManagerAdapter(getActivity());
		xListView = (XListView) container.findViewById(R.id.xlistview);
		// Load more starts disabled and is switched on only after a response returns a full page
		// of 10.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Without a network the spinner is stopped at once and no request is sent.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// Pull-to-refresh restarts at page 0 and clears the touched row, so the next
					// return to this fragment reloads the whole list instead of patching one row.
					listPosition = 0;
					currentPage = 0;
					xListViewFlag = 101;
					getManagerOrderList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Flag 102 makes getManagerOrderList request currentPage + 1 and append the
					// result to the existing list.
					xListViewFlag = 102;
					getManagerOrderList();
				}
			}
		});

		getManagerOrderList();

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int count = adapter.getCount();
				listPosition = position;
				// Row positions are offset by one, because the order is adapter item position - 1,
				// so position 1 is the first order. Positions 1 to 10 fall on page 0. Position 23
				// gives clickpage (22 / 10) = 2 and clickposition (22 % 10) + 1 = 3.
				if (position > 0 && position <= 10) {
					clickpage = 0;
					clickposition = position;
				} else if (position > 10) {
					clickpage = (position - 1) / 10;
					clickposition = ((position - 1) % 10) + 1;
				}
				// Position 0 and positions past the adapter count open no screen.
				if (position > 0 && position <= count) {
					ManagerOrderList clickmanagerOrderDetail = (ManagerOrderList) adapter
							.getItem(position - 1);
					clickorder_num = clickmanagerOrderDetail.order_num;
					// businessType "1" splits on order_type between the two shop detail screens;
					// any other businessType opens the buy order detail. Each screen receives only
					// order_num.
					if (clickmanagerOrderDetail.businessType.equals("1")) { // 商家拼购订单/尖货订单
						if (clickmanagerOrderDetail.order_type.equals("2")) { // 尖货订单
							Bundle extras = new Bundle();
							extras.putString("order_num",
									clickmanagerOrderDetail.order_num);
							ActivitySkipUtil.skip(context,
									SpecialOrderDetailActivity.class, extras);
						} else { // 商家拼购订单
							Bundle extras = new Bundle();
							extras.putString("order_num",
									clickmanagerOrderDetail.order_num);
							ActivitySkipUtil
									.skip(context,
											ShopPoolSaleOrderDetailActivity.class,
											extras);
						}
					} else { // 商户拼购订单
						Bundle extras = new Bundle();
						extras.putString("order_num",
								clickmanagerOrderDetail.order_num);
						ActivitySkipUtil.skip(context,
								ShopPoolBuyOrderDetailActivity.class, extras);
					}
				}
			}
		});

		adapter.setCommonStatusClickListener(new OrderManagerAdapter.OnCommonStatusClickListener() {

			@Override
			public void onStatusClick(final ManagerOrderList managerOrderDetail,
					int position) {
				// Adapter positions here are 0-based, so adding 1 keeps listPosition in the same
				// 1-based form as a row tap. Position 23 gives listPosition 24, clickpage 2 and
				// clickposition 4.
				listPosition = position + 1;
				clickorder_num = managerOrderDetail.order_num;
				if (position >= 0 && position < 10) {
					clickpage = 0;
					clickposition = position + 1;
				} else if (position >= 10) {
					clickpage = position / 10;
					clickposition = (position % 10) + 1;
				}
				// Status "0" first checks the order with the server before payment opens. Status
				// "4" with iswlfh "0" confirms receipt right here, while iswlfh "1" is left to the
				// express and receipt buttons below. Status "5" opens evaluation with gid and bid
				// as ints.
				if (managerOrderDetail.batchOrderStatus.equals("0")) { // 商户拼购去支付
					getJudgestate(managerOrderDetail);
				} else if (managerOrderDetail.batchOrderStatus.equals("4")) { // 待收货
					if (managerOrderDetail.iswlfh.equals("0")) {
						showConfirmreceiptDialog(managerOrderDetail);
					}
				} else if (managerOrderDetail.batchOrderStatus.equals("5")) { // 待评价
					Bundle extras = new Bundle();
					int gid = getInt(managerOrderDetail.gid);
					int bid = getInt(managerOrderDetail.bid);
					extras.putInt("gid", gid);
					extras.putInt("bid", bid);
					ActivitySkipUtil.skip(context, PresidentEvaluationActivity.class,
							extras);
				}
			}
		});

		adapter.setChaKanWuLiuClickListener(new OrderManagerAdapter.OnChaKanWuLiuClickListener() {

			@Override
			public void onChaKanWuLiuClick(ManagerOrderList managerOrderDetail,
					int position) {
				clickorder_num = managerOrderDetail.order_num;
				listPosition = position + 1;
				if (position >= 0 && position < 10) {
					clickpage = 0;
					clickposition = position + 1;
				} else if (position >= 10) {
					clickpage = position / 10;
					clickposition = (position % 10) + 1;
				}
				// Only businessType "2" orders in status "4" with iswlfh "1" open
				// SearchExpressActivity, which gets whereFlag 3 and the whole order as a
				// Serializable extra. Other combinations only record the click.
				if (managerOrderDetail.businessType.equals("2")) { // 区分商家还是商户
					if (managerOrderDetail.batchOrderStatus.equals("4")) { // 待收货
						if (managerOrderDetail.iswlfh.equals("1")) { // 判断是不是有物理发货
							Bundle bundle = new Bundle();
							bundle.putInt("whereFlag", 3);
							bundle.putSerializable("managerOrderDetail", managerOrderDetail);
							ActivitySkipUtil.skip(context, SearchExpressActivity.class, bundle);
						}
					}
				}

			}
		});

		adapter.setQueRenShouHuoClickListener(new OrderManagerAdapter.OnQueRenShouHuoClickListener() {

			@Override
			public void onQueRenShouHuoClick(ManagerOrderList managerOrderDetail,
					int position) {
				clickorder_num = managerOrderDetail.order_num;
				listPosition = position + 1;
				if (position >= 0 && position < 10) {
					clickpage = 0;
					clickposition = position + 1;
				} else if (position >= 10) {
					clickpage = position / 10;
					clickposition = (position % 10) + 1;
				}
				// Same gate as the express button, so this dialog covers the iswlfh "1" case that
				// onStatusClick leaves out.
				if (managerOrderDetail.businessType.equals("2")) {
					if (managerOrderDetail.batchOrderStatus.equals("4")) { // 待收货
						if (managerOrderDetail.iswlfh.equals("1")) { // 判断是不是有物理发货
							showConfirmreceiptDialog(managerOrderDetail);
						}
					}
				}

			}
		});
	}

	/**
	 * 更新topUi的状态
	 */
	private void setTopUi() {
		// Each case from 1 to 7 colors exactly one tab with common_red_color_pressed and shows
		// only that tab's indicator image. All other tabs get text_color1 and INVISIBLE, which
		// keeps their space so the tab row does not shift. The cases map 1 tv_all, 2 tv_daifukuan,
		// 3 tv_daifahuo, 4 tv_daishouhuo, 5 tv_daipingjia, 6 tv_wancheng and 7 tv_guanbi; any
		// other status leaves the tabs as they were.
		switch (status) {
		case 1:
			tv_daifukuan.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daifahuo.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_guanbi.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_all.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			iv_all.setVisibility(View.VISIBLE);
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv_daifukuan.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_daifahuo.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_guanbi.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_all.setTextColor(getResources().getColor(R.color.text_color1));
			iv_all.setVisibility(View.INVISIBLE);
			iv_daifukuan.setVisibility(View.VISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		case 3:
			tv_daifukuan.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daifahuo.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_guanbi.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_all.setTextColor(getResources().getColor(R.color.text_color1));
			iv_all.setVisibility(View.INVISIBLE);
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.VISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		case 4:
			tv_daifukuan.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daifahuo.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_guanbi.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_all.setTextColor(getResources().getColor(R.color.text_color1));
			iv_all.setVisibility(View.INVISIBLE);
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.VISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		case 5:
			tv_daifukuan.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daifahuo.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_wancheng.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_guanbi.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_all.setTextColor(getResources().getColor(R.color.text_color1));
			iv_all.setVisibility(View.INVISIBLE);
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.VISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		case 6:
			tv_daifukuan.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daifahuo.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_guanbi.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_all.setTextColor(getResources().getColor(R.color.text_color1));
			iv_all.setVisibility(View.INVISIBLE);
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.VISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		case 7:
			tv_daifukuan.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daifahuo.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_guanbi.setTextColor(getResources().getColor(
					R.color.common_red_color_pressed));
			tv_all.setTextColor(getResources().getColor(R.color.text_color1));
			iv_all.setVisibility(View.INVISIBLE);
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 跳转到支付方式的界面
	 * 
	 * @param managerOrderDetail
	 */
	protected void getJudgestate(final ManagerOrderList managerOrderDetail) {
		// An empty gid or orderid becomes 0 through getInt, and an empty sum is sent as 0. A
		// non-numeric sum makes Double.valueOf throw NumberFormatException before any request is
		// made.
		int gid = getInt(managerOrderDetail.gid);
		int orderid = getInt(managerOrderDetail.orderid);
		double sum = StringUtil.isNotNull(managerOrderDetail.sum) ? Double
				.valueOf(managerOrderDetail.sum) : 0;
		Request request = RequestMaker.getInstance().getGroupJudgestate(2, gid,
				orderid, sum);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				context) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result) {

				// Payment opens only when the call returns a non-null result. The sum is parsed
				// again from its string, and an empty sum shows a toast instead of opening the
				// payment screen.
				if (result != null) {
					if (StringUtil.isNotNull(managerOrderDetail.sum)) {
						Bundle bundle = new Bundle();
						bundle.putInt("orderType", 4);
						bundle.putString("title", managerOrderDetail.title);
						bundle.putString("orderNum", managerOrderDetail.order_num);
						bundle.putString("payNumber", managerOrderDetail.payNumber);
						bundle.putDouble("sum",
								Double.parseDouble(managerOrderDetail.sum));
						ActivitySkipUtil.skip(context,
								OrderChangePayTypeActivity.class, bundle);
					} else {
						showToast("商品金额有误");
					}
				}
			}
		});
	}

	/**
	 * 商家物理发货确定已经收到货
	 * 
	 * @param managerOrderDetail
	 */
	protected void showConfirmreceiptDialog(
			final ManagerOrderList managerOrderDetail) {

		// Built from confirmreceipt_dialog, which must contain btn_confirm and btn_cancel for the
		// two listeners below to be attached.
		final CustomDialog showNumberDialog = new CustomDialog(context,
				R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends state 5 for the order's bid, then closes the dialog at once without
				// waiting for the response.
				int bid = getInt(managerOrderDetail.bid);
				changeOrderState(bid, 5);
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

	private void changeOrderState(int bid, int btntype) {
		// closeLoading below dismisses this dialog when the call ends.
		showProgressDialog();
		Request request = RequestMaker.getInstance().changeOrderState(bid,
				btntype);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				context) {

			@Override
			protected void complete(SubBaseResponse result) {
				// After the state change the current filter is requested again from page 0, so the
				// changed order can drop out of this tab.
				adapter.notifyDataSetChanged();
				currentPage = 0;
				listPosition = 0;
				xListViewFlag = 100;
				getManagerOrderList();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Returns 0 for any string StringUtil treats as empty. A non-numeric value makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private int getInt(String str) {
		return StringUtil.isNotNull(str) ? Integer.valueOf(str) : 0;
	}
	
	/**
	 * 获取订单列表
	 */
	private void getManagerOrderList() {
		// The page size of 10 must match the 10 used by the click arithmetic and by the last-page
		// check below. Load more asks for the next page; currentPage only moves once it has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Asks for the current type and status for the logged-in user, 10 per page. On load more
		// with currentPage 2, page 3 is requested, and currentPage becomes 3 only when complete
		// runs.
		Request request = RequestMaker
				.getInstance()
				.getManagerOrderList(2, type, status,
						SoftApplication.softApplication.getUserInfo().uid,
						10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerOrderListResponse>(
				context) {

			@Override
			protected void closeLoading() {
				// Flag 100 stops no spinner, because plain reloads come from tab taps, state
				// changes and visibility, not from a pull gesture.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}

			@Override
			protected void complete(ManagerOrderListResponse result) {
				currentPage = page;

				// Flags 100 and 101 both take the response list as the new backing list. Flag 102
				// appends to the list kept from an earlier load.
				if (xListViewFlag == 100) {
					orderPresidentList = result.orderPresidentList119;
				} else if (xListViewFlag == 101) {
					orderPresidentList = result.orderPresidentList119;
				} else if (xListViewFlag == 102) {
					orderPresidentList.addAll(result.orderPresidentList119);
				}

				// A null or empty backing list hides the list and shows the noorder image in its
				// place.
				if (orderPresidentList != null && orderPresidentList.size() > 0) {
					noorder.setVisibility(View.GONE);
					xListView.setVisibility(View.VISIBLE);
				} else {
					noorder.setVisibility(View.VISIBLE);
					xListView.setVisibility(View.GONE);
				}

				adapter.setList(orderPresidentList);
				adapter.notifyDataSetChanged();

				// A page shorter than 10 is taken as the last one. A response of 7 orders disables
				// load more, while exactly 10 keeps it on.
				if (result.orderPresidentList119.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}
		});
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// On being shown, the fragment resets to type 3 and status 1, clears the touched row and
		// reloads page 0 as a refresh, so closeLoading stops the refresh spinner. setTopUi then
		// highlights tv_all.
		if (!hidden) {
			type = 3;
			status = 1;// 默认查询全部
			listPosition = 0;
			currentPage = 0;
			xListViewFlag = 101;
			xListView.setSelection(0);
			getManagerOrderList();
			setTopUi();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// listPosition 0 means no order has been touched since the list was last reloaded, or
			// its row was removed, so the whole list loads from page 0; otherwise only the touched
			// order's page is fetched again.
			if (listPosition == 0) {
				currentPage = 0;
				xListViewFlag = 100;
				getManagerOrderList();
			} else {
				// Depends on clickpage, clickorder_num and listPosition as set by the last row tap
				// or button tap.
				refreshManagerOrderList();
			}

		}
	}

	/**
	 * 刷新列表的订单状态并更新Ui
	 */
	private void refreshManagerOrderList() {
		// Fetches only the page that held the touched order, using the current type and status. An
		// order whose status has moved out of the current tab is therefore absent from the
		// response.
		Request request = RequestMaker
				.getInstance()
				.getManagerOrderList(2, type, status,
						SoftApplication.softApplication.getUserInfo().uid,
						10, clickpage);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerOrderListResponse>(
				context) {

			@Override
			protected void complete(ManagerOrderListResponse result) {
				List<ManagerOrderList> orderPresidentList2 = result.orderPresidentList119;
				boolean deleteB = true;
				if (orderPresidentList2 != null && orderPresidentList2.size() > 0) {
					// A matching order_num replaces the entry at listPosition - 1. For example,
					// listPosition 24 on clickpage 2 replaces index 23 of the backing list.
					for (int i = 0; i < orderPresidentList2.size(); i++) {
						if (orderPresidentList2.get(i).order_num
								.equals(clickorder_num)) {
							deleteB = false;
							if (listPosition > 0) {
								orderPresidentList.set(listPosition - 1,
										orderPresidentList2.get(i));
							}
						}
					}
					// An order missing from its page, or an empty page, removes its row, leaving
					// the list one entry shorter.
					if (deleteB && listPosition > 0) {
						orderPresidentList.remove(listPosition - 1);
					}
				} else {
					if (listPosition > 0) {
						orderPresidentList.remove(listPosition - 1);
					}
				}
				// A removed row leaves listPosition on another order, so it is dropped.
				if (deleteB) {
					listPosition = 0;
				}

				// Shown or hidden again because a removal may have emptied the list.
				if (orderPresidentList != null && orderPresidentList.size() > 0) {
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

	@Override
	protected void onclickEvent(View v) {
		// tv_all also resets type to 3; every other tab changes only status and keeps the current
		// type, which may have come from the host activity. Each tab then reloads from page 0.
		switch (v.getId()) {
		case R.id.tv_all:
			type = 3;
			status = 1;// 默认查询全部
			refreshList();
			break;
		case R.id.tv_wancheng:
			status = 6;
			refreshList();
			break;
		case R.id.tv_daifukuan:
			status = 2;
			refreshList();
			break;
		case R.id.tv_daifahuo:
			status = 3;
			refreshList();
			break;
		case R.id.tv_daishouhuo:
			status = 4;
			refreshList();
			break;
		case R.id.tv_daipingjia:
			status = 5;
			refreshList();
			break;
		case R.id.tv_guanbi:
			status = 7;
			refreshList();
			break;
		default:
			break;
		}
	}

	private void refreshList() {
		// Clears the touched row and requests page 0 as a plain reload (flag 100, so no spinner is
		// stopped). The chosen tab is highlighted before the response arrives.
		listPosition = 0;
		currentPage = 0;
		xListViewFlag = 100;
		// Row 1 is the first order row under the position - 1 mapping used by row taps.
		xListView.setSelection(1);
		setTopUi();
		getManagerOrderList();
	}
}
