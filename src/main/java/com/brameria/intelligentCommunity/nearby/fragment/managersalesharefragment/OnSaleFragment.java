/*
 * Loads the current user's pending profit-share rows with request type 2 into a pull-to-refresh
 * list, and shows the pending-commission total from each response. The fragment reloads from page
 * 0 on resume. Pull-to-refresh restarts the list, and load more fetches the page after
 * currentPage. All three paths go through getalreadyprofit. xListViewFlag carries the caller's
 * intent into the response listener, which uses it to replace or extend profitlist and to stop the
 * matching indicator. The shape image is toggled from a scroll distance estimated from
 * per-position item measurements.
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
import com.brameria.intelligentCommunity.nearby.activity.PresidentProfitShareManagementActivity;
import com.brameria.intelligentCommunity.nearby.adapter.SareShareAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ProfitShareBean;
import com.brameria.intelligentCommunity.nearby.response.ProfitShareResponse;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 待入账
 */
public class OnSaleFragment extends BaseFragment {
    private XListView xListView;
    private ImageView iv_none;
    protected List<ProfitShareBean> profitlist;
    private SareShareAdapter adapter;
    private TextView tv_sale_num;
    /**
     * Read only when a request is built; an unset value of 0 sends request state 0.
     */
    private int mState;
    private ImageView shape;
    /**
     * Derived from the screen height in initView; they are zero before that, and screenHeigh2 is
     * 67% of screenHeigh1.
     */
    private float screenHeigh1 = 0;
    private double screenHeigh2 = 0;

    @Override
    protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sale_share, null);
        return view;
    }

    @Override
    protected void initView(View container) {
        int screenHeigh = DensityUtil.getHeight(context);
        // Example: a 1280-pixel-high screen gives screenHeigh1 about 310.3 and screenHeigh2 about
        // 207.9.
        screenHeigh1 = screenHeigh * 0.24242425f;
        screenHeigh2 = screenHeigh1 * 0.67;
        xListView = (XListView) container.findViewById(R.id.xlistview);
        iv_none = (ImageView) container.findViewById(R.id.iv_none);
        tv_sale_num = (TextView) container.findViewById(R.id.tv_sale_num);
        shape = (ImageView) container.findViewById(R.id.shape);
        // Load more starts disabled and is re-enabled in complete only after a page of 10 rows.
        xListView.setPullLoadEnable(false);
        // Built once; complete passes it each new list through setList instead of creating a new
        // adapter.
        adapter = new SareShareAdapter(parentActivity, 2);
        xListView.setAdapter(adapter);
        PresidentProfitShareManagementActivity activity = (PresidentProfitShareManagementActivity) getActivity();

        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // With no network the pull gesture ends immediately and no request is sent.
                if (!NetUtil.isNetDeviceAvailable(context)) {
                    xListView.stopRefresh();
                    return;
                }
                // Page 0 and flag 101 make complete replace all rows and closeLoading end the
                // refresh animation.
                currentPage = 0;
                xListViewFlag = 101;
                getalreadyprofit();

            }

            @Override
            public void onLoadMore() {
                if (!NetUtil.isNetDeviceAvailable(context)) {
                    xListView.stopLoadMore();
                    return;
                }
                // Flag 102 makes complete append the next page to the rows already shown.
                xListViewFlag = 102;
                getalreadyprofit();
            }
        });
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            // Keyed by adapter position, each entry holds the height and top offset measured when
            // that item was first on screen. Unvisited positions count as zero height.
            private SparseArray<ItemRecod> recordSp = new SparseArray<ItemRecod>(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    ItemRecod itemRecord = recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    // Overwrites any earlier entry for this position with the newest measurement.
                    recordSp.append(firstVisibleItem, itemRecord);
                    int slideHeight = getScrollY();//滚动距离  
                    // 滚动超过60像素时显示 shape，否则隐藏
                    if (slideHeight > 60) {
                        if ((Double.valueOf(slideHeight / screenHeigh2)) > 0.0) {
                            if ((Double.valueOf(slideHeight / screenHeigh2)) > 0.99) {
                                shape.setVisibility(View.VISIBLE);
                            } else {
                                int i = (slideHeight) * 255 / (int) screenHeigh1;
                                shape.setVisibility(View.GONE);
                            }
                        }
                        shape.setVisibility(View.VISIBLE);
                    } else {
                        shape.setVisibility(View.GONE);
                    }
                }

            }

            // Sums the stored heights of positions before the first visible one, then subtracts
            // its top offset. Example: items 0 to 2 stored at 120 each and item 3 first at top -30
            // gives 360 + 30 = 390.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = recordSp.get(i);
                    if (null != itemRecod) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            // Zero defaults let getScrollY treat an unmeasured position as contributing nothing.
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
        // Reloads on every resume, from page 0.
        currentPage = 0;
        // Flag 100 is treated like a refresh in complete, and closeLoading leaves the indicators
        // alone for it.
        xListViewFlag = 100;
        getalreadyprofit();
    }

    /**
     * 获取分润信息列表
     */
    private void getalreadyprofit() {
        // mState 1 gives request state 1, 2 gives 0, 3 gives 2, and every other value falls
        // through to 0.
        int state = 0;
        if (getmState() == 1) {
            state = 1;
        } else if (getmState() == 2) {
            state = 0;
        } else if (getmState() == 3) {
            state = 2;
        }
        // Requests type 2 for the current user. The page size 10 must match the full-page check in
        // complete.
        // Load more asks for the next page; currentPage only moves once that page has arrived.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        // Example: currentPage 0 with load more requests page 1, and refresh or resume request
        // page 0.
        Request request = RequestMaker.getInstance().getalreadyprofit(2, state,
                SoftApplication.softApplication.getUserInfo().uid, 10, page);
        getNetWorkData(request, new AbstractOnCompleteListener<ProfitShareResponse>(getActivity()) {

            @Override
            protected void complete(ProfitShareResponse result) {
                // Committed only here, so currentPage reflects the last page that actually came
                // back.
                currentPage = page;
                // Resume and refresh both adopt the response list itself. Load more adds to the
                // list held from the previous response, which requires an earlier load to have
                // completed.
                if (xListViewFlag == 100) {
                    profitlist = result.list;
                } else if (xListViewFlag == 101) {
                    profitlist = result.list;
                } else if (xListViewFlag == 102) {
                    profitlist.addAll(result.list);
                }
                // Shows only this response's summoney; later pages overwrite the text and do not
                // add to it.
                tv_sale_num.setText("待入账佣金:¥" + result.summoney);
                // An empty list swaps the list for the empty image and does not pass the empty
                // list to the adapter.
                if (profitlist.size() > 0) {
                    xListView.setVisibility(View.VISIBLE);
                    iv_none.setVisibility(View.GONE);
                    adapter.setList(profitlist);
                    adapter.notifyDataSetChanged();
                } else {
                    xListView.setVisibility(View.GONE);
                    iv_none.setVisibility(View.VISIBLE);
                }
                // A short page, for example 4 rows, ends paging. A full page of 10 leaves load
                // more on, even when it was the last.
                if (result.list.size() < 10) {
                    xListView.setPullLoadEnable(false);
                } else {
                    xListView.setPullLoadEnable(true);
                }
            }

            @Override
            protected void closeLoading() {
                // Flag 100 needs no indicator stopped here.
                if (xListViewFlag == 101) {
                    xListView.stopRefresh();
                } else if (xListViewFlag == 102) {
                    xListView.stopLoadMore();
                }
            }
        });
    }

    public int getmState() {
        return mState;
    }

    /**
     * Affects only requests made afterwards, such as the next resume, refresh or load more.
     */
    public void setmState(int state) {
      this.mState=state;
    }

}
