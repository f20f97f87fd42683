/*
 * Shows the current user's orders, filtered by a category (type 1 to 4, chosen from a popup under
 * tv_all) and a status tab (status 1 to 7). Each row can open its details, pay, ask for a refund,
 * confirm receipt, track shipping or leave an evaluation. getUserOrderData is the single list
 * loader: xListViewFlag decides whether a response replaces orderList (100, 101) or appends to it
 * (102), and currentPage tracks the last page loaded, at ten orders a page. Row actions record the
 * clicked order number, its 1-based listPosition and its page clickpage. On a later resume,
 * refreshUserOrderData refetches just that page and replaces or removes that one row. State
 * changes go through showrefundDialog, and each successful change reloads the list from page 0.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.CurrentAdapter;
import com.brameria.intelligentCommunity.mine.bean.UserOrderBean;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.mine.response.UserOrderResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialOrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.TipSureDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the popup's dismiss listener, so the arrow on tv_all can flip back down.
 */
public class ConsumerOrderActivity extends BaseActivity implements
		PopupWindow.OnDismissListener {
	private TextView tv_all;
	private TextView tv_daifukuan;
	private TextView tv_daifahuo;
	private TextView tv_daishouhuo;
	private TextView tv_daipingjia;
	private TextView tv_wancheng;
	private TextView tv_guanbi;
	private ImageView iv_daifukuan;
	private ImageView iv_daifahuo;
	private ImageView iv_daishouhuo;
	private ImageView iv_daipingjia;
	private ImageView iv_wancheng;
	private ImageView iv_guanbi;
	private ImageView noorder;

	/**
	 * Order category sent to getUserOrder, from 1 to 4; each value matches a label set on tv_all.
	 * It comes from the intent first and then from the popup options.
	 */
	private int type = 1;
	/**
	 * Status sent to getUserOrder. Value 1 highlights no tab; 2 to 7 each highlight one of the six
	 * tabs in setTextColorByType.
	 */
	private int status = 1;
	/**
	 * Rows shown by the adapter. After a replacing load this is the response's own list object.
	 * Later pages and single-row refreshes change it in place.
	 */
	private List<UserOrderBean> orderList = new ArrayList<UserOrderBean>();
	private List<UserOrderBean> orderUserList102;
	private XListView xListView;
	private CurrentAdapter adapter;
	private String clickorder_num;
	/**
	 * 1-based index into orderList of the row last acted on. 0 means none, and then onResume does
	 * a full reload instead of a one-row refresh.
	 */
	private int listPosition;
	/**
	 * Server page holding the clicked row, counted from 0 at 10 rows a page; refreshUserOrderData
	 * reads it. Example: adapter position 23 gives page 2.
	 */
	private int clickpage;

	private PopupWindow popupWindow;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;
	protected boolean checkApk;
	/**
	 * Message code the payment thread posts to mHandler.
	 */
	private final int SDK_PAY_FLAG = 1;

	/**
	 * Selects which request getUpdateState builds. Only the values 1, 2 and 3 build one, and the
	 * row handlers set it before opening the refund dialog.
	 */
	private int stateFlag = -1;
	/**
	 * Skips the reload on the first onResume. Every later resume refreshes the list.
	 */
	private boolean isFirst = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_user_order);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Both extras default to 1 when absent, which means all categories and no highlighted tab.
		status = getIntent().getIntExtra("status", 1);
		type = getIntent().getIntExtra("type", 1);
	}

	@Override
	public void dealLogicAfterInitView() {
		// These labels match the ones the popup options set. A type outside 1 to 4 leaves tv_all's
		// text unchanged.
		switch (type) {
		case 1:
			tv_all.setText("全 部 ");
			break;
		case 2:
			tv_all.setText("周边商家");
			break;
		case 3:
			tv_all.setText("社区拼团");
			break;
		case 4:
			tv_all.setText("原产优品");
			break;
		}
		// The tab highlight follows status, not type.
		setTextColorByType(status);
	}

	@Override
	public void initView() {
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_daifukuan = (TextView) findViewById(R.id.tv_daifukuan);
		tv_daifahuo = (TextView) findViewById(R.id.tv_daifahuo);
		tv_daishouhuo = (TextView) findViewById(R.id.tv_daishouhuo);
		tv_daipingjia = (TextView) findViewById(R.id.tv_daipingjia);
		tv_wancheng = (TextView) findViewById(R.id.tv_wancheng);
		tv_guanbi = (TextView) findViewById(R.id.tv_guanbi);
		iv_daifukuan = (ImageView) findViewById(R.id.iv_daifukuan);
		iv_daifahuo = (ImageView) findViewById(R.id.iv_daifahuo);
		iv_daishouhuo = (ImageView) findViewById(R.id.iv_daishouhuo);
		iv_daipingjia = (ImageView) findViewById(R.id.iv_daipingjia);
		iv_wancheng = (ImageView) findViewById(R.id.iv_wancheng);
		noorder = (ImageView) findViewById(R.id.noorder);
		iv_guanbi = (ImageView) findViewById(R.id.iv_guanbi);
		xListView = (XListView) findViewById(R.id.xl_list);

		findViewById(R.id.btn_header_back).setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_daifukuan.setOnClickListener(this);
		tv_daifahuo.setOnClickListener(this);
		tv_daishouhuo.setOnClickListener(this);
		tv_daipingjia.setOnClickListener(this);
		tv_wancheng.setOnClickListener(this);
		tv_guanbi.setOnClickListener(this);

		initPopWindow();
		adapter = new CurrentAdapter(ConsumerOrderActivity.this);
		// Load-more starts off; getUserOrderData turns it on only when a full page of 10 comes
		// back.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// With no network the spinner stops at once and no request is sent. Otherwise flag
				// 101 reloads from page 0, and closeLoading stops the refresh header.
				if (!NetUtil
						.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getUserOrderData();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil
						.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Flag 102 asks for the next page and makes the response append to the list
					// and stop the footer.
					xListViewFlag = 102;
					getUserOrderData();
				}
			}
		});
		// Initial load for the type and status read from the intent.
		getUserOrderData();

		adapter.setOnBtnActionListener(new CurrentAdapter.BtnAction() {

			@Override
			public void btnAction(UserOrderBean list, int position) {
				// Positions from the adapter start at 0, so listPosition is shifted to 1-based and
				// the page is position / 10. Example: position 23 gives listPosition 24 and
				// clickpage 2. For positions 0 to 9 the first branch gives the same 0 the division
				// would.
				listPosition = position + 1;
				clickorder_num = list.orderNum;
				if (position >= 0 && position < 10) {
					clickpage = 0;
				} else if (position >= 10) {
					clickpage = position / 10;
				}

				// orderType picks the category (2, 3 or 4), and then a status field specific to
				// that category picks the action. These fields must hold integers, because
				// parseInt and valueOf throw on anything else. Statuses not listed here do
				// nothing.
				if (StringUtil.isNotNull(list.orderType)) {
					switch (Integer.parseInt(list.orderType)) {

					case 2:
						if (StringUtil.isNotNull(list.orderStatus)) {
							switch (Integer.parseInt(list.orderStatus)) {
							// Unpaid order: opens the pay-type screen with orderType 2, using the
							// order number as the pay number. A missing sum shows an error toast
							// instead.
							case 0:
								if (StringUtil.isNotNull(list.sum)) {
									Bundle bundle = new Bundle();
									bundle.putInt("orderType", 2);
									bundle.putString("title", list.title);
									bundle.putString("orderNum", list.orderNum);
									bundle.putString("payNumber",
											list.orderNum);
									bundle.putDouble("sum",
											Double.parseDouble(list.sum));
									ActivitySkipUtil.skip(
											ConsumerOrderActivity.this,
											OrderChangePayTypeActivity.class,
											bundle);
								} else {
									showToast("商品金额有误");
								}
								break;
							case 3:// 商家准备中
								// stateFlag 1 makes getUpdateState send the refund request (status
								// 4) when the dialog is confirmed.
								stateFlag = 1;
								showrefundDialog(list);
								break;
							case 4:
								// 评价--到评价里面去
								Bundle extras = new Bundle();
								extras.putInt("sid",
										Integer.valueOf(list.sid));
								extras.putInt("orderid",
										Integer.valueOf(list.orderid));
								ActivitySkipUtil.skip(
										ConsumerOrderActivity.this,
										EvaluationActivity.class, extras);
								break;

							}
						}
						break;

					case 3:// 社区拼团
						if (StringUtil.isNotNull(list.groupOrderStatus)) {
							switch (Integer.valueOf(list.groupOrderStatus)) {
							// Unpaid group order: the group's state is checked with the server
							// before the pay screen opens.
							case 0:// 判断拼团状态

								if (StringUtil.isNotNull(list.groupOrderStatus)) {
									int gid = Integer.valueOf(list.gid);
									checkOrderState(list);
								}
								break;
							case 4:
								// 申请退货
								stateFlag = 1;
								showrefundDialog(list);
								break;
							case 5:
								// 评价--到评价里面去
								Bundle bundle = new Bundle();
								bundle.putInt("gid", Integer.valueOf(list.gid));
								bundle.putInt("orderid",
										Integer.valueOf(list.orderid));
								ActivitySkipUtil.skip(
										ConsumerOrderActivity.this,
										PurEvaluationActivity.class, bundle);

								break;

							}
						}
						break;
					case 4:// 特购
						if (StringUtil.isNotNull(list.tgOrderStatus)) {
							switch (Integer.parseInt(list.tgOrderStatus)) {
							case 0:// 判断是否秒杀状态
								// Unpaid special order: two server checks run in sequence before
								// the pay screen opens.
								checkSpecialOrder(list);
								break;
							case 3:// 申请退货
								// For this category, confirm sends changeSpecailOrderStatus with
								// status 4 and does not read stateFlag.
								stateFlag = 1;
								showrefundDialog(list);
								break;
							case 4:// 评价----待评价
								Bundle extras = new Bundle();
								extras.putInt("type", 1);
								extras.putInt("orderid",
										Integer.valueOf(list.orderid));
								// Started for a result with request code 777; onActivityResult
								// reloads the list when it comes back with RESULT_OK.
								ActivitySkipUtil.skipForResult(
										ConsumerOrderActivity.this,
										ToEvaluateListActivity.class, extras,
										777);
								break;

							}
						}
						break;

					}
				}
			}
		});
		adapter.setOnBtnShouHuoListener(new CurrentAdapter.BtnShouHuo() {

			@Override
			public void btnShouHuo(UserOrderBean list, int position) {
				// Same position bookkeeping as btnAction, so onResume can refresh just this row
				// afterwards.
				listPosition = position + 1;
				clickorder_num = list.orderNum;
				if (position >= 0 && position < 10) {
					clickpage = 0;
				} else if (position >= 10) {
					clickpage = position / 10;
				}
				// stateFlag 3 makes getUpdateState send status 6 for category-2 orders. Categories
				// 3 and 4 send their own fixed requests from the dialog.
				stateFlag = 3;
				showrefundDialog(list);
			}
		});

		adapter.setExpressbtnAction(new CurrentAdapter.ExpressBtnAction() {

			@Override
			public void expressBtnAction(UserOrderBean list, int position) {
				listPosition = position + 1;
				clickorder_num = list.orderNum;
				if (position >= 0 && position < 10) {
					clickpage = 0;
				} else if (position >= 10) {
					clickpage = position / 10;
				}

				// Hands the whole order bean to the tracking screen as a Serializable, with
				// whereFlag 6.
				Bundle bundle = new Bundle();
				bundle.putInt("whereFlag", 6);
				bundle.putSerializable("userOrderBean", list);
				ActivitySkipUtil.skip(ConsumerOrderActivity.this,
						SearchExpressActivity.class, bundle);

			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions in this listener count one leading row before the first order, so
				// orders sit at 1 to count and the adapter index is position - 1. Example:
				// position 11 is adapter item 10, on page (11 - 1) / 10 = 1.
				int count = adapter.getCount();
				listPosition = position;
				if (position > 0 && position <= 10) {
					clickpage = 0;
				} else if (position > 10) {
					clickpage = (position - 1) / 10;
				}

				// Positions outside 1 to count, such as the leading row, open nothing.
				if (position > 0 && position <= count) {
					UserOrderBean userOrderBeanItem = (UserOrderBean) adapter
							.getItem(position - 1);
					clickorder_num = userOrderBeanItem.orderNum;

					if (StringUtil.isNotNull(userOrderBeanItem.orderType)) {
						// Each category has its own detail screen, and all of them are keyed by
						// order_num.
						switch (Integer.parseInt(userOrderBeanItem.orderType)) {
						case 2:
							Bundle bundle = new Bundle();
							bundle.putString("order_num",
									userOrderBeanItem.orderNum);
							ActivitySkipUtil.skip(ConsumerOrderActivity.this,
									ConsumerOrderDetailActivity.class, bundle);
							break;
						case 3:// 社区拼团
							Bundle bundle1 = new Bundle();

							bundle1.putString("order_num",
									userOrderBeanItem.orderNum);

							ActivitySkipUtil.skip(ConsumerOrderActivity.this,
									ConsumerGroupOrderDetailActivity.class,
									bundle1);
							break;
						case 4:// 特购
							Bundle bundle2 = new Bundle();
							bundle2.putString("order_num",
									userOrderBeanItem.orderNum);

							ActivitySkipUtil.skip(ConsumerOrderActivity.this,
									ConsumerSpecialOrderDetailActivity.class,
									bundle2);
							break;
						}

					}

				}
			}
		});
	}

	/**
	 * Runs only when the order has a pid. This first check has an empty closeLoading because no
	 * progress dialog is shown for it. On success, checksalegoods runs the second check and opens
	 * the pay screen.
	 */
	protected void checkSpecialOrder(final UserOrderBean list) {
		if (StringUtil.isNotNull(list.pid)) {
			Request request = RequestMaker.getInstance().getSpecialOrdeState(4,
					list.pid);
			getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
					ConsumerOrderActivity.this) {
				@Override
				protected void complete(SubBaseResponse result) {
					checksalegoods(list);
				}

				@Override
				protected void closeLoading() {
				}
			});
		}
	}

	/**
	 * Second check before paying for a special order. Success opens
	 * SpecialOrderChangePayTypeActivity with orderType 5 and the order number as the pay number.
	 */
	private void checksalegoods(final UserOrderBean list) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().checksalegoods("4",
				list.orderNum);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				ConsumerOrderActivity.this) {
			@Override
			protected void complete(SubBaseResponse result) {
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", 5);
				bundle.putString("title", list.title);
				bundle.putString("orderNum", list.orderNum);
				bundle.putString("payNumber", list.orderNum);
				bundle.putDouble("sum", Double.parseDouble(list.sum));
				ActivitySkipUtil.skip(ConsumerOrderActivity.this,
						SpecialOrderChangePayTypeActivity.class, bundle);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			// After the base handling: code -5 shows the server message in a dialog that closes
			// this screen, code 0 adds nothing, and any other code shows the message as a toast.
			@Override
			public void showError(SubBaseResponse result, int code, String msg) {
				super.showError(result, code, msg);
				if (code != 0 && code != -5) {
					showToast(msg);
				}
				if (code == -5) {
					showcuxiaoDialog(msg);
				}
			}

		});
	}

	/**
	 * Confirming this dialog finishes the whole activity, not just the dialog.
	 */
	private void showcuxiaoDialog(String value) {
		TipSureDialog dialog = new TipSureDialog(this, value, new TipSureDialog.HintCallback() {

			@Override
			public void sure() {
				ConsumerOrderActivity.this.finish();
			}
		});
		dialog.show();
	}

	// 检查拼团状态后去支付
	protected void checkOrderState(final UserOrderBean userorderbean) {
		// Asks the server about the group identified by gid. The pay screen, with orderType 1,
		// opens only from complete. closeLoading is empty because no progress dialog was shown.
		Request request = RequestMaker.getInstance().getJudgestate(1,
				Integer.valueOf(userorderbean.gid));
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				ConsumerOrderActivity.this) {
			@Override
			protected void complete(SubBaseResponse result) {
				if (StringUtil.isNotNull(userorderbean.sum)) {
					Bundle bundle = new Bundle();
					bundle.putInt("orderType", 1);
					bundle.putString("title", userorderbean.title);
					bundle.putString("orderNum", userorderbean.orderNum);

					bundle.putString("payNumber", userorderbean.orderNum);
					bundle.putDouble("sum",
							Double.parseDouble(userorderbean.sum));
					ActivitySkipUtil.skip(ConsumerOrderActivity.this,
							OrderChangePayTypeActivity.class, bundle);
				} else {
					showToast("商品金额有误");
				}

			}

			@Override
			protected void closeLoading() {
			}
		});
	}

	// 确认收货或申请退款弹框
	protected void showrefundDialog(final UserOrderBean userorderbean) {
		// Confirm picks the request by orderType. "2" goes through getUpdateState and stateFlag,
		// "3" sends status 5 for the orderid, and "4" sends status 4. Any other orderType leaves
		// the dialog open.
		final CustomDialog showNumberDialog = new CustomDialog(
				ConsumerOrderActivity.this, R.layout.confirmreceipt_dialog,
				R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (userorderbean.orderType.equals("2")) {
					// 周边
					getUpdateState(userorderbean);
					showNumberDialog.dismiss();
				} else if (userorderbean.orderType.equals("3")) {
					// 社区
					if (StringUtil.isNotNull(userorderbean.orderid)) {
						// orderid must parse as an integer. A missing orderid skips the request,
						// but the dialog still closes.
						int orderid = Integer.valueOf(userorderbean.orderid);

						getUpdateStateGroup(orderid, 5);
					}
					showNumberDialog.dismiss();
				} else if (userorderbean.orderType.equals("4")) {
					// 特购
					int orderid = Integer.valueOf(userorderbean.orderid);
					changeSpecailOrderStatus(orderid, 4);
					showNumberDialog.dismiss();
				}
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

	/**
	 * Status change for a special order. On success the list reloads from page 0 with flag 100,
	 * which also resets listPosition in getUserOrderData.
	 */
	private void changeSpecailOrderStatus(int bid, int status) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().changeSpecailOrderStatus(
				bid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				ConsumerOrderActivity.this) {
			@Override
			protected void complete(SubBaseResponse result) {
				currentPage = 0;
				xListViewFlag = 100;
				getUserOrderData();
				adapter.notifyDataSetChanged();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	// 修改订单状态---3---社区拼团
	private void getUpdateStateGroup(int orderid, int status) {
		// Same reload-on-success pattern as changeSpecailOrderStatus, here for a group order.
		showProgressDialog();
		Request request = RequestMaker.getInstance().getUpdateStatePurOne(
				orderid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				ConsumerOrderActivity.this) {
			@Override
			protected void complete(SubBaseResponse result) {
				adapter.notifyDataSetChanged();
				currentPage = 0;
				xListViewFlag = 100;
				getUserOrderData();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});

	}

	/**
	 * 获取支付签名
	 */
	protected void getAliPaySign(UserOrderBean list, final int type) {
		// A missing sum stops here with a toast. Otherwise type, the order's title, number and
		// parsed sum, and the user's uid go into the signing request. pay starts only if the
		// response carries a non-empty payLink.
		if (StringUtil.isNotNull(list.sum)) {
			showProgressDialog();
			Request request = RequestMaker.getInstance()
					.getAliPaySignRequest(
							type,
							list.title,
							list.orderNum,
							Double.parseDouble(list.sum),
							SoftApplication.softApplication.getUserInfo().uid);
			getNetWorkData(request,
					new AbstractOnCompleteListener<AliPaySignResponse>(
							ConsumerOrderActivity.this) {

						@Override
						protected void complete(AliPaySignResponse result) {
							if (StringUtil.isNotNull(result.payLink)) {
								pay(result.payLink);
							}
						}

						@Override
						protected void closeLoading() {
							dismissProgressDialog();
						}
					});
		} else {
			showToast("总价为空");
		}

	}

	/**
	 * The result string from PayTask.pay comes back on the worker thread, so it is posted to
	 * mHandler rather than shown there.
	 */
	private void pay(final String payLink) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ConsumerOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payLink);
				LogUtil.I("支付结果：" + result);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Built with the activity on the main thread, so handleMessage runs there and can show toasts.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Only resultStatus is read from the parsed result. Any status other than the two
				// checked values shows the auto-close reminder.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ConsumerOrderActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// 支付宝支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ConsumerOrderActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(ConsumerOrderActivity.this,
								"待付款订单24小时后自动关闭", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			}

			default:
				break;
			}
		};
	};

	/**
	 * 检测应用是否安装
	 */
	private boolean checkApkExist(Context context, String packagename) {
		// A null or empty package name counts as not installed. Otherwise "installed" means the
		// PackageManager finds the package.
		if (packagename != null && !"".equals(packagename)) {
			try {
				context.getPackageManager().getApplicationInfo(packagename, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		return false;
	}

	// 订单状态的修改
	protected void getUpdateState(final UserOrderBean userorderbean) {
		showProgressDialog();
		Request request = null;

		// Each branch sends the row's orderid as an integer with a target status: 4 plus the
		// user's uid here, the row's own status for flag 2, and 6 for flag 3.
		if (stateFlag == 1) {// 申请退款 4
			request = RequestMaker.getInstance().getUpdateStateTwo(
					Integer.valueOf(userorderbean.orderid), 4,
					SoftApplication.softApplication.getUserInfo().uid);

		}
		if (stateFlag == 2) {// 申请退货 5
			request = RequestMaker.getInstance().getUpdateStateThree(
					Integer.valueOf(userorderbean.orderid),
					Integer.valueOf(userorderbean.status));

		}
		if (stateFlag == 3) {// 确认收货 6
			request = RequestMaker.getInstance().getUpdateStateTh(
					Integer.valueOf(userorderbean.orderid), 6);
		}

		// Success reloads from page 0 with flag 100, which replaces orderList.
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				ConsumerOrderActivity.this) {
			@Override
			protected void complete(SubBaseResponse result) {
				adapter.notifyDataSetChanged();
				currentPage = 0;
				xListViewFlag = 100;
				getUserOrderData();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 获取订单列表
	 */
	private void getUserOrderData() {
		// One progress dialog is shown per load. closeLoading dismisses it and also stops the
		// refresh header (flag 101) or the load-more footer (flag 102). Both callbacks read
		// xListViewFlag when the response arrives.
		showProgressDialog();
		// Page size 10 here must match the / 10 used for clickpage and the size check in
		// complete(). currentPage only moves once the next page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Example: with currentPage 2 and flag 102, page 3 is requested. currentPage becomes 3
		// only in complete, so a failed load-more asks for page 3 again next time.
		Request request = RequestMaker.getInstance().getUserOrder(
				SoftApplication.softApplication.getUserInfo().uid, type,
				status, 10, page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<UserOrderResponse>(
						ConsumerOrderActivity.this) {
					@Override
					protected void complete(UserOrderResponse result) {
						currentPage = page;
						// A replaced list no longer has the clicked order at listPosition.
						if (xListViewFlag != 102) {
							listPosition = 0;
						}
						// Flags 100 and 101 both replace the list; only 102 appends to it.
						if (xListViewFlag == 100) {
							// 刚打开刷新 或 点击切换条件获取数据
							orderList = result.orderUserList;
						} else if (xListViewFlag == 101) {
							// 手动下拉刷新
							orderList = result.orderUserList;
						} else if (xListViewFlag == 102) {
							// 上拉加载
							orderList.addAll(result.orderUserList);
						}
						// An empty or null list swaps the list view for the noorder image.
						if (orderList != null && orderList.size() > 0) {
							noorder.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
						} else {
							noorder.setVisibility(View.VISIBLE);
							xListView.setVisibility(View.GONE);
						}
						adapter.setList(orderList);
						adapter.notifyDataSetChanged();

						// A short page means there is no more data. Example: 7 rows turn load-more
						// off; exactly 10 leave it on, and a later empty page then turns it off.
						if (result.orderUserList.size() < 10) {
							// 告诉控件不更新
							xListView.setPullLoadEnable(false);
						} else {
							xListView.setPullLoadEnable(true);
						}
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
					}
				});
	}

	/**
	 * 初始化菜单
	 */
	private void initPopWindow() {
		// 获取窗口布局
		View view = LayoutInflater.from(this).inflate(R.layout.type_popwindow,
				null);
		// 创建Popwindow,并指定宽高
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// The options map to categories as follows: tv_one to 1, tv_two to 3, tv_three to 2 and
		// tv_four to 4. onClickEvent handles them.
		tv_one = (TextView) view.findViewById(R.id.tv_one);
		tv_two = (TextView) view.findViewById(R.id.tv_two);
		tv_three = (TextView) view.findViewById(R.id.tv_three);
		tv_four = (TextView) view.findViewById(R.id.tv_four);

		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);
		tv_three.setOnClickListener(this);
		tv_four.setOnClickListener(this);

		// 设置背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		// Any dismissal, by an option or by an outside touch, flips the tv_all arrow back down in
		// onDismiss.
		popupWindow.setOnDismissListener(this);
	}

	/**
	 * 显示在tv_all的下方
	 */
	private void showAsDropDown(View parent) {
		// 弹出位置相对起始位置偏移
		popupWindow.showAsDropDown(tv_all, 0, 0);
		// Focus and outside touch are set after the window is shown, so update() applies them to
		// the open window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		tv_all.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.week_arrow_up, 0);
	}

	@Override
	public void onDismiss() {
		tv_all.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.week_arrow_down, 0);
	}

	@Override
	public void onClickEvent(View view) {
		// Each status tab sets status 2 to 7, scrolls to row 1 (the first order after the leading
		// row) and reloads from page 0 with flag 100.
		switch (view.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.tv_all:
			showAsDropDown(view);
			break;
		case R.id.tv_wancheng:
			status = 6;
			setTextColorByType(status);
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getUserOrderData();
			break;
		case R.id.tv_daifukuan:
			status = 2;
			setTextColorByType(status);
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getUserOrderData();
			break;
		case R.id.tv_daifahuo:
			status = 3;
			setTextColorByType(status);
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getUserOrderData();
			break;
		case R.id.tv_daishouhuo:
			status = 4;
			setTextColorByType(status);
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getUserOrderData();
			break;
		case R.id.tv_daipingjia:
			status = 5;
			setTextColorByType(status);
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getUserOrderData();
			break;
		case R.id.tv_guanbi:
			status = 7;
			setTextColorByType(status);
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getUserOrderData();
			break;

		// Each category option resets status to 1 and clears every tab highlight, the same result
		// as setTextColorByType(1), then reloads from page 0.
		case R.id.tv_one:
			type = 1;
			status = 1;
			tv_all.setText("全 部 ");
			popupWindow.dismiss();
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getUserOrderData();
			tv_daifukuan.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daifahuo.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_guanbi.setTextColor(getResources().getColor(
					R.color.text_color1));
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_two:
			type = 3;
			status = 1;
			tv_all.setText("社区拼团");
			popupWindow.dismiss();
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getUserOrderData();
			tv_daifukuan.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daifahuo.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_guanbi.setTextColor(getResources().getColor(
					R.color.text_color1));
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_three:
			type = 2;
			status = 1;
			tv_all.setText("周边商家");
			popupWindow.dismiss();
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getUserOrderData();
			tv_daifukuan.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daifahuo.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_guanbi.setTextColor(getResources().getColor(
					R.color.text_color1));
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_four:
			type = 4;
			status = 1;
			tv_all.setText("原产优品");
			popupWindow.dismiss();
			currentPage = 0;
			xListViewFlag = 100;
			xListView.setSelection(1);
			getUserOrderData();
			tv_daifukuan.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daifahuo.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources()
					.getColor(R.color.text_color1));
			tv_guanbi.setTextColor(getResources().getColor(
					R.color.text_color1));
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Takes a status value despite its parameter name. It first resets all six tabs, then
	 * highlights the one for status 2 to 7; 1 or any other value leaves none highlighted.
	 */
	private void setTextColorByType(int type) {
		tv_daifukuan.setTextColor(getResources().getColor(R.color.text_color1));
		tv_daifahuo.setTextColor(getResources().getColor(R.color.text_color1));
		tv_daishouhuo
				.setTextColor(getResources().getColor(R.color.text_color1));
		tv_daipingjia
				.setTextColor(getResources().getColor(R.color.text_color1));
		tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));
		tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));
		iv_daifukuan.setVisibility(View.INVISIBLE);
		iv_daifahuo.setVisibility(View.INVISIBLE);
		iv_daishouhuo.setVisibility(View.INVISIBLE);
		iv_daipingjia.setVisibility(View.INVISIBLE);
		iv_wancheng.setVisibility(View.INVISIBLE);
		iv_guanbi.setVisibility(View.INVISIBLE);
		switch (type) {
		case 1:
			tv_daifukuan.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daifahuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_wancheng.setTextColor(getResources().getColor(
					R.color.text_color1));
			tv_guanbi.setTextColor(getResources().getColor(
					R.color.text_color1));
			iv_daifukuan.setVisibility(View.INVISIBLE);
			iv_daifahuo.setVisibility(View.INVISIBLE);
			iv_daishouhuo.setVisibility(View.INVISIBLE);
			iv_daipingjia.setVisibility(View.INVISIBLE);
			iv_wancheng.setVisibility(View.INVISIBLE);
			iv_guanbi.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv_daifukuan.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_daifukuan.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_daifahuo.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_daifahuo.setVisibility(View.VISIBLE);
			break;
		case 4:
			tv_daishouhuo.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_daishouhuo.setVisibility(View.VISIBLE);
			break;
		case 5:
			tv_daipingjia.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_daipingjia.setVisibility(View.VISIBLE);
			break;
		case 6:
			tv_wancheng.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_wancheng.setVisibility(View.VISIBLE);
			break;
		case 7:
			tv_guanbi.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			iv_guanbi.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When no row was clicked, this is a full reload from page 0. Otherwise
		// only the clicked order's page is refetched and merged into orderList.
		if (isFirst) {
			if (listPosition == 0) {
				currentPage = 0;
				xListViewFlag = 100;
				getUserOrderData();
			} else {
				refreshUserOrderData();
			}
		}
		// Set only after the check, so only the first resume skips the reload.
		isFirst = true;

		// Any broadcast with this action closes the screen through broadcastReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("consumerorderacfinsh");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * 刷新订单列表
	 */
	private void refreshUserOrderData() {
		// Refetches only the page that held the clicked row, with the same type, status and page
		// size of 10, and shows no progress dialog.
		Request request = RequestMaker.getInstance().getUserOrder(
				SoftApplication.softApplication.getUserInfo().uid, type,
				status, 10, clickpage);
		getNetWorkData(request,
				new AbstractOnCompleteListener<UserOrderResponse>(
						ConsumerOrderActivity.this) {
					@Override
					protected void complete(UserOrderResponse result) {
						List<UserOrderBean> refreshorderUserList = result.orderUserList;
						boolean deleteB = true;
						if (refreshorderUserList != null
								&& refreshorderUserList.size() > 0) {
							// The row is matched by order number. If found, the fresh copy
							// replaces orderList at listPosition - 1, not at its index within the
							// page. Example: listPosition 24 replaces orderList item 23.
							for (int i = 0; i < refreshorderUserList.size(); i++) {
								if (refreshorderUserList.get(i).orderNum
										.equals(clickorder_num)) {
									deleteB = false;
									if (listPosition > 0) {
										// 替换
										orderList.set(listPosition - 1,
												refreshorderUserList.get(i));
									}

								}
							}
							// If the order is not on its page, or the page is empty, the row
							// counts as gone from this view and is removed.
							if (deleteB && listPosition > 0) {
								// 删除
								orderList.remove(listPosition - 1);
							}
						} else {
							if (listPosition > 0) {
								// 删除
								orderList.remove(listPosition - 1);
							}

						}
						if (orderList != null && orderList.size() > 0) {
							noorder.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
						} else {
							noorder.setVisibility(View.VISIBLE);
							xListView.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						// Cleared so the next resume does a full reload, unless another row is
						// clicked first.
						listPosition = 0;

					}

					@Override
					protected void closeLoading() {

					}
				});
	}

	/**
	 * Finishes this activity when the consumerorderacfinsh broadcast registered in onResume
	 * arrives.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 777 is the request code used for the category-4 evaluation list. RESULT_OK triggers a
		// full reload from page 0.
		if (requestCode == 777 && resultCode == RESULT_OK) {
			xListViewFlag = 100;
			currentPage = 0;
			xListView.setSelection(1);
			getUserOrderData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onResume.
		unregisterReceiver(broadcastReceiver);
	}

}
