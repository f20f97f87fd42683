/*
 * Ships an order. The screen reads the order from the launching intent's extras, in one of several
 * shapes chosen by whereFlag, and shows its summary. The seller then picks a carrier through
 * LogisticsListActivity and types or scans a tracking number. On confirm, both are checked, and
 * then one of two paths runs. For flags 5 and 6 the shipment is recorded by sub-order number and
 * the screen returns RESULT_OK. For the other flags it is recorded by order id and number, then a
 * second request changes the order status before the screen finishes. An emoji filter on the
 * remark box rolls back inserted text it rejects, using the shared resetText and inputAfterText
 * fields.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.Adress;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CustomOrderList;
import com.brameria.intelligentCommunity.nearby.bean.Logistics;
import com.brameria.intelligentCommunity.nearby.bean.ManagerOrderList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 物流发货页面
 */
public class LogisticsDeliveryActivity extends BaseActivity {

	private TextView tv_shangpin, tv_shuliang, tv_zongjine, tv_dizhi, tv_lianxiren, tv_bianhao, tv_xiadanshijian,
			tv_makesure, tv_express, tv_zishu;
	private EditText et_expressnum, et_message;// 输入物流单号
	private String order_num;
	/**
	 * Numeric order id used by getOrderLogistical and the status calls. It stays 0 for flags 5 and
	 * 6, which use subOrderNum instead.
	 */
	private int id;

	private GroupOrderListBean grouobuyOrder;// 团购
	private ManagerOrderList managerOrderDetail;// 服务
	private int whereFlag;// 1服务订单详情 2服务订单待发货3团购订单待发货4团购预约订单
						// 5服务定制订单详情6团购服务订单
	private String expressnum;

	private String psMsg;
	private String userMsg;
	private String title;
	private String count;
	private double sum;
	private String order_time;
	private ImageView iv_scan;
	private String logisticsCode;
	private static final int REQUEST_CODE = 1224;// 物流列表
	private Logistics logistics;
	/**
	 * logisticalId 0 together with shipperCode null means no carrier is chosen. onActivityResult
	 * sets or clears both at once, and the confirm handler refuses to submit while either is
	 * unset.
	 */
	private int logisticalId = 0;// 物流公司id
	private String shipperCode = null;// 物流公司code
	private int type = 0;// 区分团购，服务（服务自定义，或则服务）
	private String subOrderNum;

	@Override
	public void setContentLayout() {
		// Extras are read before setContentView, so the later init steps find the fields filled.
		// With no extras, whereFlag stays 0 and every summary field keeps its default.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			whereFlag = extras.getInt("whereFlag");
			if (whereFlag == 1 || whereFlag == 2) {
				managerOrderDetail = (ManagerOrderList) extras.getSerializable("managerOrderDetail");
				// orderid and sum arrive as strings here and are parsed only when non-empty.
				// Integer.valueOf and Double.valueOf throw NumberFormatException on non-numeric
				// text.
				if (StringUtil.isNotNull(managerOrderDetail.orderid)) {
					id = Integer.valueOf(managerOrderDetail.orderid);
				}
				order_num = managerOrderDetail.order_num;
				Adress bean = managerOrderDetail.address;
				// Without an address, psMsg and userMsg stay null, and the address and contact
				// rows show empty.
				if (bean != null) {
					psMsg = bean.detailAddress;
					userMsg = bean.receiver + " " + bean.receiverMobile;
				}
				title = managerOrderDetail.title;
				count = managerOrderDetail.count;
				if (StringUtil.isNotNull(managerOrderDetail.sum)) {
					sum = Double.valueOf(managerOrderDetail.sum);
				}
				order_time = managerOrderDetail.order_time;
			} else if (whereFlag == 3 || whereFlag == 4) {
				grouobuyOrder = (GroupOrderListBean) extras.getSerializable("grouobuyOrder");
				// Group-buy beans already hold typed values, so id and sum are copied directly and
				// count becomes text by concatenation.
				id = grouobuyOrder.orderid;
				order_num = grouobuyOrder.orderNum;
				psMsg = grouobuyOrder.psMsg;
				userMsg = grouobuyOrder.userMsg;
				title = grouobuyOrder.title;
				count = grouobuyOrder.count+"";
				sum = grouobuyOrder.sum;
				order_time = grouobuyOrder.orderTime;
			} else if (whereFlag == 5) {// 服务定制订单详情
				CustomOrderList grouobuyOrder = (CustomOrderList) extras.getSerializable("customOrderList");
				// Flags 5 and 6 show the sub-order number as the order number and keep it for
				// sendLogistical.
				subOrderNum = grouobuyOrder.subOrderNum;
				order_num = subOrderNum;
				psMsg = grouobuyOrder.psMsg;
				userMsg = grouobuyOrder.userName;
				title = grouobuyOrder.title;
				count = grouobuyOrder.count + "";
				sum = Double.valueOf(grouobuyOrder.sum);
				order_time = grouobuyOrder.orderTime;
			} else if (whereFlag == 6) {// 6团购服务订单
				subOrderNum = extras.getString("subOrderNum");
				order_num = subOrderNum;
				psMsg = extras.getString("psMsg");
				userMsg = extras.getString("userMsg");
				title = extras.getString("title");
				count = extras.getString("count");
				String sums = extras.getString("sum");
				// The sum extra must hold a numeric string; Double.valueOf fails on null or
				// unparsable text.
				sum = Double.valueOf(sums);
				order_time = extras.getString("order_time");
			}

		}
		setContentView(R.layout.activity_logisticsdelivery);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("物流发货");
	}

	@Override
	public void initView() {
		tv_shangpin = (TextView) findViewById(R.id.tv_shangpin);
		iv_scan = (ImageView) findViewById(R.id.iv_scan);
		iv_scan.setOnClickListener(this);
		tv_shuliang = (TextView) findViewById(R.id.tv_shuliang);
		tv_zongjine = (TextView) findViewById(R.id.tv_zongjine);
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
		tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
		tv_bianhao = (TextView) findViewById(R.id.tv_bianhao);
		tv_xiadanshijian = (TextView) findViewById(R.id.tv_xiadanshijian);
		tv_makesure = (TextView) findViewById(R.id.tv_makesure);
		tv_express = (TextView) findViewById(R.id.tv_express);
		tv_zishu = (TextView) findViewById(R.id.tv_zishu);
		et_expressnum = (EditText) findViewById(R.id.et_expressnum);
		et_message = (EditText) findViewById(R.id.et_message);
		tv_makesure.setOnClickListener(this);
		findViewById(R.id.ll_chooseexpress).setOnClickListener(this);
		// Caps the remark at 500 characters, the same limit the counter in afterTextChanged shows.
		et_message.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
		et_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// While resetText is true, the change being reported is the rollback's own
				// setText. It is not checked, and the flag is cleared for the next edit.
				if (!resetText) {
					// All inserted characters are checked, also when they replace a selection;
					// single-character edits are never checked.
					if (count >= 2) {// 表情符号的字符长度最小为2
						// Only the inserted range start..start+count is tested. An emoji outside
						// the Basic Multilingual Plane arrives as a UTF-16 surrogate pair, e.g.
						// U+1F600 as 0xD83D 0xDE00, which gives count 2.
						CharSequence input = s.subSequence(start, start + count);
						if (containsEmoji(input.toString())) {
							// resetText must be set before the setText below, because setText
							// re-enters this watcher at once.
							resetText = true;
							Toast.makeText(LogisticsDeliveryActivity.this, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
							// 是表情符号就将文本还原为输入表情符号之前的内容
							et_message.setText(inputAfterText);
							CharSequence text = et_message.getText();
							// Places the caret at the end of the restored text.
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				} else {
					resetText = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// This snapshot is what the rollback restores. A rejected paste of "hi" plus an
				// emoji therefore discards the whole paste, not only the emoji.
				if (!resetText) {
					cursorPos = et_message.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();

				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the trimmed length, so "  ab " reads 2/500 even though the
				// length filter counts all five characters.
				String msg = s.toString().trim();
				if (msg != null) {
					tv_zishu.setText(msg.length() + "/500");
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		if (StringUtil.isNotNull(title)) {
			tv_shangpin.setText(title);
		} else {
			tv_shangpin.setText("");
		}
		tv_shuliang.setText(count);
		// Uses Java's double formatting: a sum of 10 displays as ¥10.0 and 12.5 as ¥12.5.
		tv_zongjine.setText("¥" + sum);
		tv_dizhi.setText(psMsg);
		tv_lianxiren.setText(userMsg);
		tv_bianhao.setText(order_num);
		tv_xiadanshijian.setText(order_time);
		// The scan icon is shown only while the tracking field is empty. Filling the field from a
		// scan result in onActivityResult hides it too.
		et_expressnum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					iv_scan.setVisibility(View.GONE);
				} else {
					iv_scan.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_makesure:
			// The carrier is checked before the tracking number, so with both missing only the
			// carrier prompt appears.
			expressnum = et_expressnum.getText().toString().trim();
			if (logisticalId == 0 || shipperCode == null) {
				showToast("请选择物流公司");
				return;
			}
			if (!StringUtil.isNotNull(expressnum)) {
				showToast("请输入物流单号");
				return;
			}
			// Flags 5 and 6 leave id at 0, so they ship by sub-order number. All other flags,
			// including 0 when no extras came, go through getOrderLogistical.
			if (whereFlag == 5 || whereFlag == 6) {// 服务定制订单详情6团购服务订单
				sendLogistical(subOrderNum);
			} else {
				getOrderLogistical();
			}
			break;
		case R.id.ll_chooseexpress:
			// The chosen carrier comes back in onActivityResult under REQUEST_CODE.
			ActivitySkipUtil.skipForResult(this, LogisticsListActivity.class, REQUEST_CODE);// 选择物流
			break;
		case R.id.iv_scan:
			Bundle b = new Bundle();// 传个标记 区分dialog
			b.putInt("fromFlag", 2);
			// The scanned text comes back under request code 3260 as the logisticsCode extra.
			ActivitySkipUtil.skipForResult(this, CaptureActivity.class ,b, 3260);// 二维码扫码
			break;

		}
	}

	private void sendLogistical(String subOrderNum) {
		// Sends the sub-order number with the fixed values 5 and 1, the carrier id and code, the
		// tracking number and the trimmed remark. On success it reports RESULT_OK and closes, with
		// no separate status request.
		showProgressDialog();
		Request request = RequestMaker.getInstance().sendLogistical(subOrderNum, 5, 1, logisticalId, expressnum,
				shipperCode, et_message.getText().toString().trim());
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				setResult(RESULT_OK);
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private void getOrderLogistical() {
		showProgressDialog();
		// type is 4 for flags 2 and 3, and 3 for every other flag. For example, whereFlag 3 sends
		// type 4 and then, on success, status 3 through changeSpecailOrderStatus.
		if (whereFlag == 2 || whereFlag == 3) {
			type = 4;
		} else {
			type = 3;
		}
		Request request = RequestMaker.getInstance().getOrderLogistical(id, order_num, type, logisticalId, expressnum,
				shipperCode, et_message.getText().toString().trim());
		// The status change is started from complete, so it runs only after the shipment request
		// has completed.
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// Flags 2 and 3 use changeSpecailOrderStatus with status 3. Other flags reaching
				// this point use changeOrderState with status 4.
				if (whereFlag == 2 || whereFlag == 3) {
					changeSpecailOrderStatus(id, 3);
				} else if (whereFlag == 5 || whereFlag == 6) {// 服务定制订单详情6团购服务订单
					changeSpecailOrderStatus(id, 5);
				} else {
					changeOrderState(id, 4);// 修改订单状态
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	// 预约订单修改状态
	private void changeSpecailOrderStatus(int orderid, int status) {
		// Opens its own progress dialog after the shipment request's closeLoading. It finishes
		// without setResult, so the caller receives RESULT_CANCELED.
		showProgressDialog();
		Request request = RequestMaker.getInstance().changeSpecailOrderStatus(orderid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 修改订单状态
	 * 
	 * @param bid
	 *            订单id
	 * @param status
	 *            订单状态
	 */
	private void changeOrderState(int bid, int status) {
		// Same sequence as changeSpecailOrderStatus, and it also finishes without setting a
		// result.
		showProgressDialog();
		Request request = RequestMaker.getInstance().changeOrderState(bid, status);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The carrier list returns the chosen Logistics under the logistics extra. A null entry
		// clears id and code together and restores the placeholder label.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			logistics = (Logistics) data.getExtras().getSerializable("logistics");
			if (logistics != null) {
				tv_express.setText(logistics.name);
				logisticalId = logistics.id;
				shipperCode = logistics.ShipperCode;
			} else {
				tv_express.setText("选择物流");
				logisticalId = 0;
				shipperCode = null;
			}
		} else if (requestCode == 3260 && resultCode == RESULT_OK) {
			// A non-empty scan result replaces the tracking number, and the field's watcher then
			// hides the scan icon. An empty result leaves the field as it was.
			logisticsCode = data.getExtras().getString("logisticsCode");// 获取内容
			if (StringUtil.isNotNull(logisticsCode)) {
				et_expressnum.setText(logisticsCode);
			}
		}
	}

	/** 光标起始位置 */
	private int cursorPos;
	/** 输入表情前的EditText中的文本 */
	private String inputAfterText;
	/** 是否重置了EditText的内容 */
	private boolean resetText;

	// 检测是否有emoji字符，含有则返回true
	public static boolean containsEmoji(String source) {
		// Returns true at the first char that isEmojiCharacter rejects or that equals U+263A,
		// testing one char at a time. The surrogate halves of U+1F600 (0xD83D, 0xDE00) fall in
		// none of the accepted ranges, so that emoji is caught. Plain text such as "ok" returns
		// false.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint) || !isEmojiCharacter1(codePoint)) {

				return true;
			}
		}
		return false;
	}

	// 返回true表示是普通字符（非emoji）
	private static boolean isEmojiCharacter(char codePoint) {
		// Accepts NUL, tab, line feed, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD. The
		// surrogate block 0xD800–0xDFFF lies between these ranges and is rejected.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	// 笑脸符号 U+263A 也视为表情
	private static boolean isEmojiCharacter1(char codePoint) {
		return (codePoint != 0x263a);
	}

}
