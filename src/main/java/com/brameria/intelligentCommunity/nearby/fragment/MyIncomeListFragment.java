/*
 * Shows the user's income goods as a list that can be filtered by sale status and sorted by one of
 * three header columns, fetched from the server in pages of 10. initView wires the header tabs,
 * the list's refresh and load-more callbacks and the item clicks, fires the first request and then
 * builds the status popup. Every filter or sort click sets currentPage to 0 and xListViewFlag to
 * 100, then calls getSelectedGoods. That method's callback reads the same flag to decide whether
 * to replace or extend the list. The date returned with a page-0 response is kept and sent with
 * every later request.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.CLifeOrderToDetailActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionDetailActivity;
import com.brameria.intelligentCommunity.nearby.adapter.MyInComeGoodsAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CommissionGoodsList;
import com.brameria.intelligentCommunity.nearby.response.CommissionGoodsResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 我的收益 列表fragment
 */

public class MyIncomeListFragment extends BaseFragment implements PopupWindow.OnDismissListener {

	private XListView xListView;
	private LinearLayout ll_all, ll_chengjiaoliang, ll_yongjinshouyi, ll_danbi;
	private ImageView iv_all, iv_chengjiaoliang, iv_yongjinshouyi, iv_danbi;
	private TextView tv_all, tv_chengjiaoliang, tv_yongjinshouyi, tv_danbi;
	private PopupWindow popupWindow;
	private TextView tv_one, tv_two, tv_three;
	private List<CommissionGoodsList> list;
	/**
	 * Null until a page-0 response arrives; after that, each request carries the date from the
	 * most recent page-0 response.
	 */
	private String date;
	private MyInComeGoodsAdapter adapter;
	/**
	 * 1 for the ll_chengjiaoliang column, 2 for ll_yongjinshouyi, 3 for ll_danbi; starts at 1,
	 * paired with sortflag 2.
	 */
	private int sorttype = 1;// 按照什么排
	/**
	 * Set by the popup: tv_one gives 0, tv_two (labelled 已下架) gives 4 and tv_three (labelled 在售中)
	 * gives 2.
	 */
	private int alltype = 0;// 出售歌商品状态 0全部，2在售中，4已下架
	private int sortflag = 2;// 按照哪种规则排列 1升序 2降序

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.manager_myincome, null);

		return view;
	}

	@Override
	protected void initView(View container) {
		ll_all = (LinearLayout) container.findViewById(R.id.ll_all);
		ll_all.setOnClickListener(this);
		tv_all = (TextView) container.findViewById(R.id.tv_all);
		iv_all = (ImageView) container.findViewById(R.id.iv_all);

		ll_chengjiaoliang = (LinearLayout) container.findViewById(R.id.ll_chengjiaoliang);
		ll_chengjiaoliang.setOnClickListener(this);
		tv_chengjiaoliang = (TextView) container.findViewById(R.id.tv_chengjiaoliang);
		iv_chengjiaoliang = (ImageView) container.findViewById(R.id.iv_chengjiaoliang);
		ll_yongjinshouyi = (LinearLayout) container.findViewById(R.id.ll_yongjinshouyi);
		ll_yongjinshouyi.setOnClickListener(this);
		tv_yongjinshouyi = (TextView) container.findViewById(R.id.tv_yongjinshouyi);
		iv_yongjinshouyi = (ImageView) container.findViewById(R.id.iv_yongjinshouyi);
		ll_danbi = (LinearLayout) container.findViewById(R.id.ll_danbi);
		ll_danbi.setOnClickListener(this);
		tv_danbi = (TextView) container.findViewById(R.id.tv_danbi);
		iv_danbi = (ImageView) container.findViewById(R.id.iv_danbi);

		xListView = (XListView) container.findViewById(R.id.xlistview);
		// Load more stays off until a response returns a full page of 10 rows.
		xListView.setPullLoadEnable(false);
		adapter = new MyInComeGoodsAdapter(parentActivity);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
					return;
				}
				// Refresh starts again from page 0, so complete() replaces the list and takes a
				// fresh date.
				currentPage = 0;// 重置成第0页
				xListViewFlag = 101;// 下拉刷新
				getSelectedGoods();
			}

			@Override
			public void onLoadMore() {
				// 检查网络
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
					return;
				}
				// currentPage is left alone here; getSelectedGoods asks for currentPage + 1 when
				// the flag is 102.
				xListViewFlag = 102;// 加载更多
				getSelectedGoods();
			}
		});
		getSelectedGoods();
		// The popup is built right after the first request is issued, inside initView, so it
		// exists before any click on ll_all can reach showAsDropDown.
		initPopWindow();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Position 0 is not a data row here, so list position 1 maps to adapter item 0;
				// anything past count is ignored.
				if (position > 0 && position <= count) {
					CommissionGoodsList temp = (CommissionGoodsList) adapter.getItem(position - 1);
					Bundle bundle = new Bundle();
					// Type "4" needs a numeric pid because Integer.valueOf throws otherwise; type
					// "5" passes pid as a string with userType "2"; any other type does nothing.
					if (temp.type.equals("4")) {
						bundle.putInt("pid", Integer.valueOf(temp.pid));
						ActivitySkipUtil.skip(context, SpecialProvisionDetailActivity.class, bundle);
					} else if (temp.type.equals("5")) {
						bundle.putString("pid", temp.pid);
						bundle.putString("userType", "2");
						ActivitySkipUtil.skip(context, CLifeOrderToDetailActivity.class, bundle);
					}
				}

			}
		});
	}

	private void initPopWindow() {
		View view = LayoutInflater.from(context).inflate(R.layout.type_select_popwindow, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_one = (TextView) view.findViewById(R.id.tv_one);
		tv_two = (TextView) view.findViewById(R.id.tv_two);
		// tv_one keeps its text from the layout; only the other two labels are set in code.
		tv_two.setText("已下架");
		tv_three = (TextView) view.findViewById(R.id.tv_three);
		tv_three.setText("在售中");
		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);
		tv_three.setOnClickListener(this);

		// PopupWindow needs a background drawable before outside touches can dismiss it, and a
		// transparent one adds no visible frame.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);

	}

	/**
	 * Always drops the popup below ll_all. Focus and outside-touch are turned on after showing, so
	 * update() is needed to apply them to the open window. The up arrow stays until onDismiss
	 * swaps it back.
	 */
	private void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(ll_all, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		iv_all.setImageDrawable(getResources().getDrawable(R.drawable.week_arrow_up));
	}

	@Override
	public void onDismiss() {
		iv_all.setImageDrawable(getResources().getDrawable(R.drawable.week_arrow_down));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 获取收益商品列表
	 */
	private void getSelectedGoods() {
		// The dialog is closed in closeLoading.
		showProgressDialog();
		// Load more asks for the next page; currentPage only moves once that page has arrived.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Arguments: saved date, the current village's vid, alltype, sorttype, sortflag, page size
		// 10 and the page worked out above.
		Request request = RequestMaker.getInstance().getIncomeGoods(date,
				SoftApplication.softApplication.getMyVillage().vid, alltype, sorttype,
				sortflag, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<CommissionGoodsResponse>(
				getActivity()) {

			@Override
			protected void complete(CommissionGoodsResponse result) {
				// Example: with currentPage 2, load more requests page 3, and currentPage becomes
				// 3 only here; if complete never runs, it stays 2 and the next load more asks for
				// page 3 again.
				currentPage = page;
				if (currentPage == 0) {
					date = result.date;
				}
				// Flags 100 (filter or sort) and 101 (refresh) replace the list; 102 appends,
				// adopts the result if nothing is held yet and skips a null result list.
				if (xListViewFlag == 100) {
					list = result.list;
				} else if (xListViewFlag == 101) {
					list = result.list;
				} else if (xListViewFlag == 102) {
					if (list == null) {
						list = result.list;
					} else if (result.list != null) {
						list.addAll(result.list);
					}
				}
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				// A short page means no more rows. Example: 7 rows turn load more off and 10 turn
				// it on. A null result list leaves the setting unchanged.
				if (result.list != null) {
					if (result.list.size() < 10) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Only refresh and load more show a list indicator that needs stopping; flag 100
				// reloads rely on the progress dialog alone.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

	@Override
	protected void onclickEvent(View v) {
		// Handles clicks on the four header tabs and on the three popup items registered in
		// initPopWindow.
		switch (v.getId()) {
		case R.id.ll_all:
			showAsDropDown(v);
			break;
		case R.id.tv_one:
			// Choosing all resets the three sort columns to gray. sorttype and sortflag keep their
			// values and are still sent.
			alltype = 0;
			tv_all.setText("全部");
			tv_chengjiaoliang.setTextColor(getResources().getColor(R.color.text_color1));
			tv_yongjinshouyi.setTextColor(getResources().getColor(R.color.text_color1));
			tv_danbi.setTextColor(getResources().getColor(R.color.text_color1));
			iv_chengjiaoliang.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
			iv_yongjinshouyi.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
			iv_danbi.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
			currentPage=0;
			xListViewFlag=100;
			// Jumps to the first data row before the list is reloaded from page 0.
			xListView.setSelection(1);
			getSelectedGoods();
			popupWindow.dismiss();
			break;
		case R.id.tv_two:
			// The two status filters leave the sort column highlight as it is.
			alltype = 4;
			tv_all.setText("已下架");
			currentPage=0;
			xListViewFlag=100;
			xListView.setSelection(1);
			getSelectedGoods();
			popupWindow.dismiss();
			break;
		case R.id.tv_three:
			alltype = 2;
			tv_all.setText("在售中");
			currentPage=0;
			xListViewFlag=100;
			xListView.setSelection(1);
			getSelectedGoods();
			popupWindow.dismiss();
			break;
		case R.id.ll_chengjiaoliang:
			tv_chengjiaoliang.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			tv_yongjinshouyi.setTextColor(getResources().getColor(R.color.text_color1));
			tv_danbi.setTextColor(getResources().getColor(R.color.text_color1));
			iv_yongjinshouyi.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
			iv_danbi.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
			// Clicking the active column flips sortflag between 2 and 1; switching columns always
			// starts ascending. Example: from sorttype 1, sortflag 2, a click here gives sortflag
			// 1 with an up arrow, a second click gives 2 with a down arrow, and a click on
			// ll_yongjinshouyi then gives sorttype 2, sortflag 1.
			if (sorttype == 1) {// 之前就是按照成交量排序
				if (sortflag == 2) {
					sortflag = 1;
					Drawable upDrawable = getResources().getDrawable(R.drawable.up_red);
					iv_chengjiaoliang.setImageDrawable(upDrawable);
				} else {
					sortflag = 2;
					Drawable downDrawable = getResources().getDrawable(R.drawable.down_red);
					iv_chengjiaoliang.setImageDrawable(downDrawable);
				}
			} else {// 之前不是按照成交量排序，现在点击后修改成按照成交量的升序
				sorttype = 1;
				sortflag = 1;
				Drawable upDrawable = getResources().getDrawable(R.drawable.up_red);
				iv_chengjiaoliang.setImageDrawable(upDrawable);
			}
			currentPage=0;
			xListViewFlag=100;
			xListView.setSelection(1);
			getSelectedGoods();
			break;
		// Same toggle rule as the ll_chengjiaoliang case, for sorttype 2.
		case R.id.ll_yongjinshouyi:
			tv_chengjiaoliang.setTextColor(getResources().getColor(R.color.text_color1));
			tv_yongjinshouyi.setTextColor(getResources().getColor(
					R.color.common_red_color_normal));
			tv_danbi.setTextColor(getResources().getColor(R.color.text_color1));
			iv_chengjiaoliang.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
			iv_danbi.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
			if (sorttype == 2) {// 之前就是按照佣金收益排序
				if (sortflag == 2) {
					sortflag = 1;
					Drawable upDrawable = getResources().getDrawable(R.drawable.up_red);
					iv_yongjinshouyi.setImageDrawable(upDrawable);
				} else {
					sortflag = 2;
					Drawable downDrawable = getResources().getDrawable(R.drawable.down_red);
					iv_yongjinshouyi.setImageDrawable(downDrawable);
				}
			} else {// 之前不是按照佣金收益排序，现在点击后修改成按照佣金收益的升序
				sorttype = 2;
				sortflag = 1;
				Drawable upDrawable = getResources().getDrawable(R.drawable.up_red);
				iv_yongjinshouyi.setImageDrawable(upDrawable);
			}
			currentPage=0;
			xListViewFlag=100;
			xListView.setSelection(1);
			getSelectedGoods();
			break;
		// Same toggle rule, for sorttype 3.
		case R.id.ll_danbi:
			tv_chengjiaoliang.setTextColor(getResources().getColor(R.color.text_color1));
			tv_yongjinshouyi.setTextColor(getResources().getColor(R.color.text_color1));
			tv_danbi.setTextColor(getResources().getColor(R.color.common_red_color_normal));
			iv_chengjiaoliang.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
			iv_yongjinshouyi.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
			if (sorttype == 3) {// 之前就是按照单笔排序
				if (sortflag == 2) {
					sortflag = 1;
					Drawable upDrawable = getResources().getDrawable(R.drawable.up_red);
					iv_danbi.setImageDrawable(upDrawable);
				} else {
					sortflag = 2;
					Drawable downDrawable = getResources().getDrawable(R.drawable.down_red);
					iv_danbi.setImageDrawable(downDrawable);
				}
			} else {// 之前不是按照单笔排序，现在点击后修改成按照单笔的升序
				sorttype = 3;
				sortflag = 1;
				Drawable upDrawable = getResources().getDrawable(R.drawable.up_red);
				iv_danbi.setImageDrawable(upDrawable);
			}
			currentPage=0;
			xListViewFlag=100;
			xListView.setSelection(1);
			getSelectedGoods();
			break;

		default:
			break;
		}
	}

}
