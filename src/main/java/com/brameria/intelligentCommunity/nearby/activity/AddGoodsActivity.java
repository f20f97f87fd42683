/*
 * Lets a seller set how many units of each colour to restock for a pending order passed in as
 * "pendingOrderListBean". The colours users ordered (colorList) are merged into the full colour
 * list (allcolorList): each matching colour gets the ordered count as both its count and its
 * floor. The adapter edits counts in allcolorList and calls back on each change. The callback
 * recomputes the total, the restock amount beyond user orders and the money sums, and enables the
 * order button only once the total reaches the supplier minimum. The order button sends the
 * restock amounts to PendingMakeorderActivity, and a broadcast with action "addgoodsactivityfinsh"
 * closes this screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.nearby.adapter.ReplenishmentAdapter;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AddGoodsActivity extends BaseActivity {

	private TextView tv_jiage;
	private TextView tv_yonghudinggou;
	private Button bt_ok;
	private TextView tv_qidingliang, tv_qidingliang22;

	private XListView xListView;
	private ReplenishmentAdapter adapter;

	private List<ColorList> colorList;
	private List<ColorList> allcolorList;
	private LinearLayout ll_qiding;
	private TextView tv_buhuo, tv_yonghu;
	protected double zongjine, yonghuzongjine, buhuozongjine;

	private int yonghunum;

	// 待下单列表
	private PendingOrderListBean pendingOrderListBean;

	private String checkDateTime;

	private int totalnum;

	private ArrayList<ColorList> list;

	protected int buhunum;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_addgoods);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("设置进货数量");
		Bundle bundle = getIntent().getExtras();
		pendingOrderListBean = (PendingOrderListBean) bundle.getSerializable("pendingOrderListBean");
		checkDateTime = bundle.getString("checkDateTime");
		// Both lists are the bean's own lists, so count changes made here also change the bean
		// that is sent on.
		colorList = pendingOrderListBean.colorList;
		allcolorList = pendingOrderListBean.allcolorList;
	}

	@Override
	public void initView() {
		bt_ok = (Button) findViewById(R.id.bt_ok);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_yonghudinggou = (TextView) findViewById(R.id.tv_yonghudinggou);
		tv_qidingliang = (TextView) findViewById(R.id.tv_qidingliang);
		tv_qidingliang22 = (TextView) findViewById(R.id.tv_qidingliang22);
		tv_yonghu = (TextView) findViewById(R.id.tv_yonghu);
		tv_buhuo = (TextView) findViewById(R.id.tv_buhuo);

		ll_qiding = (LinearLayout) findViewById(R.id.ll_qiding);
		bt_ok.setOnClickListener(this);

		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		adapter = new ReplenishmentAdapter(this);
		xListView.setAdapter(adapter);

		yonghunum = 0;

		// A missing or empty full list leaves the adapter without data and only shows a toast.
		if (allcolorList != null && allcolorList.size() > 0) {
			if (colorList != null && colorList.size() > 0) {

				for (int i = 0; i < colorList.size(); i++) {
					ColorList color = colorList.get(i);
					String name = color.name;
					int count = color.count;
					// yonghunum is the sum of all user-ordered counts, e.g. red 5 and blue 7 give
					// 12.
					yonghunum += count;
					for (int j = 0; j < allcolorList.size(); j++) {
						ColorList allcolor = allcolorList.get(j);
						// Names must match exactly. A user colour missing from the full list still
						// counts toward yonghunum but sets no floor.
						if (allcolor.name.equals(name)) {
							allcolor.setCount(count);
							allcolor.setMincount(count);
						}
						// Runs for every colour on each outer pass, so every entry gets the unit
						// even when it has no match.
						allcolor.setUnit(pendingOrderListBean.units);
					}

				}
				adapter.setList(allcolorList);
			} else {
				for (int j = 0; j < allcolorList.size(); j++) {
					ColorList allcolor = allcolorList.get(j);
					allcolor.setUnit(pendingOrderListBean.units);
				}
				adapter.setList(allcolorList);
			}

		} else
			showToast("数据获取失败");

	}

	@Override
	public void dealLogicAfterInitView() {
		tv_yonghudinggou.setText("用户订购总数:" + yonghunum + pendingOrderListBean.units);
		tv_qidingliang.setText("货源方最小起订量" + pendingOrderListBean.mini_num + pendingOrderListBean.units);
		yonghuzongjine = mul(yonghunum, pendingOrderListBean.cost_price);
		tv_yonghu.setText("用户订单金额 ¥" + yonghuzongjine + "（¥" + pendingOrderListBean.cost_price + "×" + yonghunum + pendingOrderListBean.units + "）");
		tv_jiage.setText("总金额：" + yonghuzongjine);
		// Below the supplier minimum the button is greyed and unclickable and the shortfall is
		// shown, e.g. a minimum of 20 with 12 ordered shows 8 still missing.
		if (yonghunum < pendingOrderListBean.mini_num) {
			ll_qiding.setVisibility(View.VISIBLE);
			tv_qidingliang22.setText("，还差" + (pendingOrderListBean.mini_num - yonghunum) + pendingOrderListBean.units);
			bt_ok.setClickable(false);
			bt_ok.setBackgroundResource(R.color.text_color2);
		} else {
			ll_qiding.setVisibility(View.GONE);
			bt_ok.setClickable(true);
			bt_ok.setBackgroundResource(R.color.common_red_color_pressed);
		}
		// Seeds totalnum so that pressing the button before any edit sends the user total.
		totalnum = yonghunum;

		adapter.setBhChanged(new ReplenishmentAdapter.OnBHChanged() {

			@Override
			public void onChanged() {
				totalnum = 0;
				buhunum = 0;
				for (int j = 0; j < allcolorList.size(); j++) {
					ColorList color = allcolorList.get(j);
					// totalnum is recomputed from scratch on each change rather than adjusted, so
					// it always matches the counts in allcolorList.
					totalnum += color.count;
				}
				BigDecimal d1 = new BigDecimal("" + totalnum);
				BigDecimal d2 = new BigDecimal("" + yonghunum);
				// buhunum is the total beyond user orders, e.g. a total of 15 with 12 ordered
				// gives 3. At 3 units and a cost price of 2.5, the restock sum is 7.5.
				buhunum = d1.subtract(d2).intValue();
				buhuozongjine = mul(buhunum, pendingOrderListBean.cost_price);
				zongjine = mul(totalnum, pendingOrderListBean.cost_price);
				tv_jiage.setText("总金额：" + zongjine);
				if (buhunum > 0) {
					tv_buhuo.setVisibility(View.VISIBLE);
					tv_buhuo.setText("补货订单金额 ¥" + buhuozongjine + "（¥" + pendingOrderListBean.cost_price
							+ "×" + buhunum + pendingOrderListBean.units + "）");
				} else {
					tv_buhuo.setVisibility(View.GONE);
				}
				if (totalnum < pendingOrderListBean.mini_num) {
					ll_qiding.setVisibility(View.VISIBLE);
					bt_ok.setClickable(false);
					tv_qidingliang22.setText("，还差" + (pendingOrderListBean.mini_num - totalnum) + pendingOrderListBean.units);
					bt_ok.setBackgroundResource(R.color.text_color2);
				} else {
					ll_qiding.setVisibility(View.GONE);
					bt_ok.setClickable(true);
					bt_ok.setBackgroundResource(R.color.common_red_color_pressed);
				}

			}
		});

	}

	/**
	 * Builds both factors from their decimal string forms, so 3 × 0.1 yields 0.3 rather than the
	 * 0.30000000000000004 that plain double multiplication gives.
	 */
	public double mul(int a, double price) {
		BigDecimal d1 = new BigDecimal("" + a);
		BigDecimal d2 = new BigDecimal(Double.toString(price));
		return d1.multiply(d2).doubleValue();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:// 下单

			// Only colors raised above their minimum are sent as restock, each as a new entry
			// holding the name and the extra amount. For example, count 8 with mincount 5 sends 3.
			// The colors in allcolorList and the adapter keep their counts, so ordering again
			// sends the same amounts.
			List<ColorList> colorBhList = new ArrayList<ColorList>();
			for (int i = 0; i < allcolorList.size(); i++) {
				ColorList color = allcolorList.get(i);
				if (color.count > 0) {
					int num = color.count - color.mincount;
					if (num > 0) {
						ColorList bhColor = new ColorList();
						bhColor.name = color.name;
						bhColor.setCount(num);
						colorBhList.add(bhColor);
					}
				}
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("pendingOrderList", pendingOrderListBean);
			bundle.putSerializable("colorBhList", (Serializable) colorBhList);
			bundle.putString("checkDateTime", checkDateTime);
			// totalnum covers user and restock units together.
			bundle.putInt("totalnum", totalnum);
			ActivitySkipUtil.skip(this, PendingMakeorderActivity.class, bundle);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("addgoodsactivityfinsh");
		// The receiver stays registered while this screen is paused or stopped, until onDestroy,
		// so the broadcast can close it while another screen is on top.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with that action closes the screen, whatever extras it carries.
			finish();
		}
	};
}
