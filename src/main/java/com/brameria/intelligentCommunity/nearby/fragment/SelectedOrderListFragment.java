/*
 * Lists commission goods in a pull-to-refresh list that can be sorted by time or by price, and
 * opens a detail screen for a tapped row according to its type. initView starts the first load,
 * pull refresh and load-more reload through getSelectedGoods, and tapping either sort header
 * restarts at page 0. The sort choice is held in sorttype and sortflag. date, taken from each
 * page-0 response, is sent with the requests that follow.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.CLifeOrderToDetailActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionDetailActivity;
import com.brameria.intelligentCommunity.nearby.adapter.CommissonGoodsAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CommissionGoodsList;
import com.brameria.intelligentCommunity.nearby.response.CommissionGoodsResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class SelectedOrderListFragment extends BaseFragment {
    private XListView xListView;
    private CommissonGoodsAdapter adapter;
    private List<CommissionGoodsList> list;
    private LinearLayout ll_time, ll_price;
    private TextView tv_time, tv_price;
    private ImageView iv_time, iv_price;
    /**
     * Null until a page-0 response arrives. After that, the server's date is sent back with each
     * request and replaced whenever page 0 is loaded again.
     */
    private String date;
    /**
     * Sort field: 1 after the time header is used, 2 after the price header. It starts on time.
     */
    private int sorttype = 1;
    /**
     * Direction code sent with sorttype. Repeat taps on a header toggle it between 1 and 2.
     */
    private int sortflag = 2;
    @Override
    protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manager_selcetlist, null);
        return view;
    }

    @Override
    protected void initView(View v) {
        ll_time = (LinearLayout) v.findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        iv_time = (ImageView) v.findViewById(R.id.iv_time);
        ll_price = (LinearLayout) v.findViewById(R.id.ll_price);
        ll_price.setOnClickListener(this);
        tv_price = (TextView) v.findViewById(R.id.tv_price);
        iv_price = (ImageView) v.findViewById(R.id.iv_price);
		xListView = (XListView) v.findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		adapter = new CommissonGoodsAdapter(parentActivity);
		xListView.setAdapter(adapter);

		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopRefresh();
				} else {
					currentPage = 0;
					xListViewFlag = 101;
					getSelectedGoods();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(context)) {
					xListView.stopLoadMore();
				} else {
					xListViewFlag = 102;
					getSelectedGoods();
				}
			}
		});
        // The initial load runs once, from initView. onResume does not reload.
        getSelectedGoods();
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        // The code treats position 0 as a header row, so valid rows are 1..count and map
		        // to adapter index position - 1. For example, position 1 is the adapter's item 0.
		        int count = adapter.getCount();
		        if( position <= 0 || position > count){
		        	return;
		        }
		        CommissionGoodsList bean = (CommissionGoodsList) adapter.getItem(position - 1);
		        Bundle bundle = new Bundle();
		        // Type "4" sends pid as an int to SpecialProvisionDetailActivity. Type "5" sends
		        // pid as a string plus userType "2" to CLifeOrderToDetailActivity. Other types
		        // open nothing.
		        if (bean.type.equals("4")) {
		            bundle.putInt("pid", Integer.valueOf(bean.pid));
		            ActivitySkipUtil.skip(context, SpecialProvisionDetailActivity.class, bundle);
		            
		        } else if (bean.type.equals("5")) {
		            bundle.putString("pid", bean.pid);
		            bundle.putString("userType", "2");
		            ActivitySkipUtil.skip(context, CLifeOrderToDetailActivity.class, bundle);
		        }
			}
        });

    }

    @Override
    public void onResume() {

        super.onResume();
    }

    private void getSelectedGoods() {
        // Unlike the purchase order list, every load here shows the progress dialog.
        showProgressDialog();
        // Load more asks for the next page; currentPage only moves once that page has arrived.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        Request request = RequestMaker.getInstance().getSelectedGoods(null, date, sorttype, sortflag, 10, page);
        getNetWorkData(request, new AbstractOnCompleteListener<CommissionGoodsResponse>(
                getActivity()) {
            @Override
            protected void complete(CommissionGoodsResponse result) {
                currentPage = page;
                // Replacing date on page 0 means a refresh or re-sort picks up the server's
                // current date for the pages after it.
                if (currentPage == 0) {
                    date = result.date;
                }

                if (xListViewFlag == 100) {
                    list = result.list;
                } else if (xListViewFlag == 101) {
                    list = result.list;
                } else if (xListViewFlag == 102) {
                    // Appends to the list from an earlier page-0 load.
                    list.addAll(result.list);
                }
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                // A null list leaves load-more as it was. Otherwise, fewer than 10 rows ends
                // paging.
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
                // Stops the gesture that started the load: 101 the refresh header and 102 the
                // footer. Flag 100 needs neither.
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
        switch (view.getId()) {
            case R.id.ll_time:   //最新
                tv_time.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                tv_price.setTextColor(getResources().getColor(R.color.text_color1));
                iv_price.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
                // Repeat taps on time flip sortflag: 2 becomes 1 with down_red, and 1 becomes 2
                // with up_red. Coming from price, it sets sorttype 1, sortflag 2 and up_red.
                if (sorttype == 1){
                    if (sortflag == 2){
                        sortflag = 1;
                        iv_time.setImageDrawable(getResources().getDrawable(R.drawable.down_red));
                    }else
                    {
                        sortflag = 2;
                        iv_time.setImageDrawable(getResources().getDrawable(R.drawable.up_red));
                    }
                }else
                {
                    sorttype = 1;
                    sortflag = 2;
                    iv_time.setImageDrawable(getResources().getDrawable(R.drawable.up_red));
                }
                // Any re-sort restarts at page 0 with flag 100, so the result replaces the list,
                // and it scrolls to position 1.
                currentPage = 0;
                xListViewFlag = 100;
                xListView.setSelection(1);
                getSelectedGoods();
                break;
            case R.id.ll_price:   //售价
                tv_time.setTextColor(getResources().getColor(R.color.text_color1));
                tv_price.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                iv_time.setImageDrawable(getResources().getDrawable(R.drawable.all_gray));
                // Price mirrors time with the starting direction swapped. A new price sort starts
                // at sortflag 1 with up_red, and repeat taps flip 1 to 2 with down_red and 2 to 1
                // with up_red.
                if (sorttype == 2){
                    if (sortflag == 1){
                        sortflag = 2;
                        iv_price.setImageDrawable(getResources().getDrawable(R.drawable.down_red));
                    }else
                    {
                        sortflag = 1;
                        iv_price.setImageDrawable(getResources().getDrawable(R.drawable.up_red));
                    }
                }else
                {
                    sorttype = 2;
                    sortflag = 1;
                    iv_price.setImageDrawable(getResources().getDrawable(R.drawable.up_red));
                }
                currentPage = 0;
                xListViewFlag = 100;
                xListView.setSelection(1);
                getSelectedGoods();
                break;

        }
    }
}
