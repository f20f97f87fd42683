/*
 * Lists profit-share records from a paged request, with the credited commission total in
 * tv_sale_num and an empty-state image when no rows exist. Refresh reloads from page 0, load-more
 * asks for the next page and appends, and xListViewFlag tells the response and loading callbacks
 * which of these is in flight. mState picks the state sent with each request. A scroll listener
 * records item heights to estimate the scroll offset and shows the shape image once the list has
 * moved past 60 pixels.
 */
package com.brameria.intelligentCommunity.nearby.fragment.managersalesharefragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.SareShareAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ProfitShareBean;
import com.brameria.intelligentCommunity.nearby.response.ProfitShareResponse;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class AlreadyGetSaleFragment extends BaseFragment {
    private float screenHeigh1 = 0;
    private double screenHeigh2 = 0;
    private XListView xListView;
    private ImageView iv_none;

    private ImageView shape;

    private SareShareAdapter adapter;
    private List<ProfitShareBean> profitlist;
    private TextView tv_sale_num;
    private int mState;

    @Override
    protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sale_share, null);
        return view;
    }

    @Override
    protected void initView(View contentView) {
        // screenHeigh1 is a fixed fraction of screen height and screenHeigh2 is 0.67 of that; a
        // 1920-pixel screen gives about 465.5 and 311.9.
        int screenHeigh = DensityUtil.getHeight(context);
        screenHeigh1 = screenHeigh * 0.24242425f;
        screenHeigh2 = screenHeigh1 * 0.67;
        xListView = (XListView) contentView.findViewById(R.id.xlistview);
        iv_none = (ImageView) contentView.findViewById(R.id.iv_none);
        tv_sale_num = (TextView) contentView.findViewById(R.id.tv_sale_num);

        shape = (ImageView) contentView.findViewById(R.id.shape);

        // Load-more stays off until a full page of ten arrives.
        xListView.setPullLoadEnable(false);
        adapter = new SareShareAdapter(parentActivity,1);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {// 刷新
                // With no network the spinner is stopped at once and no request is sent; load-more
                // does the same.
                if (!NetUtil.isNetDeviceAvailable(context)) {
                    xListView.stopRefresh();
                } else {
                    // Resets to page 0 and marks the load as a refresh so the reply replaces the
                    // list.
                    currentPage = 0;
                    xListViewFlag = 101;
                    getalreadyprofit();

                }
            }

            @Override
            public void onLoadMore() {// 加载更多
                if (!NetUtil.isNetDeviceAvailable(context)) {
                    xListView.stopLoadMore();
                } else {
                    // currentPage is left alone here; the request asks for the page after it.
                    xListViewFlag = 102;
                    getalreadyprofit();
                }
            }
        });
        getalreadyprofit();
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Listener state: the first visible position and, per position, the last seen height
            // and top of that item's view.
            private int mCurrentfirstVisibleItem = 0;
            private SparseArray recordSp = new SparseArray(0);

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                // Only the first child is measured in each callback, so an item's height is known
                // only if it was once the top row.
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    ItemRecod itemRecord = (ItemRecod) recordSp
                            .get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                    int h = getScrollY();
                    // The shape image shows when the estimated offset exceeds 60 pixels and is
                    // hidden otherwise.
                    if (h > 60) {
                        if (Double.valueOf(h / screenHeigh2)> 0) {
                            if (Double.valueOf(h / screenHeigh2) > 0.99) {
                                shape.setVisibility(View.VISIBLE);
                            } else {
                                int i = (h * 255)
                                        / ((int) screenHeigh1);
                                shape.setVisibility(View.GONE);
                            }
                        }
                        shape.setVisibility(View.VISIBLE);
                    } else {
                        shape.setVisibility(View.GONE);
                    }

                }
            }

            /**
             * 获取 Scroll Y 距离
             */
            private int getScrollY() {
                // Sums the recorded heights above the first visible item and adds how far that
                // item has scrolled off; heights of 100 and 100 with a top of -30 give 230.
                // Unrecorded positions count as zero.
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (null != itemRecod) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp
                        .get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            // Height and top offset of one item view as last seen at the top of the list.
            class ItemRecod {
                int height = 0;
                int top = 0;
            }

        });
    }

    @Override
    protected void onclickEvent(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * 分红
     */
    private void getalreadyprofit() {
        // Maps mState to the request state: 1 to 1, 2 to 0, 3 to 2; any other value sends 0.
        int state = 0;
        if (getmState()==1){
            state=1;
        }else if (getmState()==2){
            state=0;
        }else if (getmState()==3){
            state=2;
        }
        // Asks for ten rows of page currentPage (the next one for load-more) for the signed-in
        // user's uid. currentPage only moves once that page has arrived.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        Request request = RequestMaker.getInstance().getalreadyprofit(1,state, SoftApplication.softApplication.getUserInfo().uid,10,page);
        getNetWorkData(request, new AbstractOnCompleteListener<ProfitShareResponse>(getActivity()) {

            @Override
            protected void complete(ProfitShareResponse result) {
                    // Committed only on success, so after a failed load-more the next one asks for
                    // the same page.
                    currentPage = page;
                    // 100 and 101 replace the list and 102 appends; appending needs a list from an
                    // earlier load.
                    if (xListViewFlag == 100) {
                        profitlist = result.list;
                    } else if (xListViewFlag == 101) {
                        profitlist = result.list;
                    } else if (xListViewFlag == 102) {
                        profitlist.addAll(result.list);
                    }

                    // summoney is shown as sent, after a yen sign.
                    tv_sale_num.setText("已入账佣金:\u00a5"+result.summoney);

                    // An empty result swaps the list for the iv_none image and leaves the adapter
                    // as it was.
                    if (profitlist.size() > 0) {
                        xListView.setVisibility(View.VISIBLE);
                        iv_none.setVisibility(View.GONE);
                        adapter.setList(profitlist);
                        adapter.notifyDataSetChanged();
                    } else {
                        xListView.setVisibility(View.GONE);
                        iv_none.setVisibility(View.VISIBLE);
                    }
                    // A page under ten rows is taken as the last, so load-more turns off; exactly
                    // ten keeps it on even if nothing follows.
                    if (result.list.size() < 10) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }
            }

            @Override
            protected void closeLoading() {
                // Stops only the indicator that matches the load in flight; a load under flag 100
                // stops neither.
                if (xListViewFlag == 101) {
                    xListView.stopRefresh();
                } else if (xListViewFlag == 102) {
                    xListView.stopLoadMore();
                }
            }
        });
    }

    /**
     * mState is read each time a request is built, so a change applies from the next refresh or
     * load-more.
     */
    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }
}
