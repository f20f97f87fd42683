/*
 * Lists the notices for a village president in an XListView, ten per page, and a tap opens either
 * an activity detail or a group-purchase detail screen. The user id comes from the intent, the
 * device location arrives through onCityLocated, and every fetch goes through getActivity with the
 * last stored coordinates. The inherited xListViewFlag decides whether a response replaces the
 * list or extends it, and the inherited currentPage advances only once a page has arrived.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.callback.LocationCallback;
import com.brameria.intelligentCommunity.message.adapter.ManagerNoticeAdapter;
import com.brameria.intelligentCommunity.message.bean.Notice;
import com.brameria.intelligentCommunity.message.response.NoticeResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseDetailActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LocationUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class RegionalManagerActivity extends BaseActivity implements LocationCallback {

    private XListView xlistview;
    private ManagerNoticeAdapter adapter;
    protected List<Notice> manList;
    protected double lat;
    protected double lng;
    private int fromFlag=-1;
    private int uid;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_manager);
        Bundle extras = getIntent().getExtras();
        // fromFlag 1 carries uid as an int and 2 carries it as a string that must parse as an
        // integer; any other value leaves uid at 0.
        fromFlag = extras.getInt("fromFlag");
        if (fromFlag == 1){
            uid = extras.getInt("uid");
        }else if(fromFlag == 2){
            String uidString = extras.getString("uid");
            uid = Integer.parseInt(uidString);
        }


    }

    @Override
    public void dealLogicBeforeInitView() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("(" + SoftApplication.softApplication.getMyVillage().villageName + ")社长");
        // Requests a location fix with this activity as the callback; the fix arrives in
        // onCityLocated, which fetches again with the new coordinates.
        LocationUtil.getInstance(this).requestLocClick(this);

    }

    @Override
    public void initView() {
        xlistview = (XListView) findViewById(R.id.xlistview);
        // Load more starts disabled and is switched on only once a full page of 10 arrives.
        xlistview.setPullLoadEnable(false);
        adapter = new ManagerNoticeAdapter(this);
        // Activity notices open the detail screen with the notice id and fromFlag 1.
        adapter.setAlistener(new ManagerNoticeAdapter.OnAcClickListener() {
            @Override
            public void OnAcClick(Notice notice) {
                Bundle bundle=new Bundle();
                bundle.putInt("id",notice.id);
                bundle.putInt("fromFlag", 1);
                ActivitySkipUtil.skip(RegionalManagerActivity.this, ActiviterDetailActivity.class,bundle);

            }
        });
        // Purchase notices open the group-purchase screen with both the notice id and its batch.
        adapter.setPlistener(new ManagerNoticeAdapter.OnPurClickListener() {
            @Override
            public void OnPurClick(Notice notice) {
                Bundle bundle=new Bundle();
                bundle.putInt("id",notice.id);
                bundle.putInt("batch",notice.batch);
                ActivitySkipUtil.skip(RegionalManagerActivity.this, GroupPurchaseDetailActivity.class,bundle);

            }
        });
        xlistview.setAdapter(adapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Without a network the refresh indicator is stopped and no request is made.
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xlistview.stopRefresh();
                    return;
                }
                // Refresh restarts from page 0, and flag 101 makes the response replace the list.
                currentPage = 0;
                xListViewFlag = 101;
                getActivity("" + lat, "" + lng);
            }

            @Override
            public void onLoadMore() {
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xlistview.stopLoadMore();
                    return;
                }
                xListViewFlag = 102;
                getActivity("" + lat, "" + lng);
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // If no location fix has arrived yet, lat and lng are still 0.0 and are sent as "0.0".
        getActivity("" + lat, "" + lng);

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onCityLocated(String city, double lat, double lng, String district) {
        this.lat = lat;
        this.lng = lng;
        getActivity("" + lat, "" + lng);
    }

    private void getActivity(String latitude, String longitude) {
        showProgressDialog();
        // Page size 10 must match the size check in complete.
        // Load more asks for the next page; currentPage only moves once that page has arrived.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        Request request = RequestMaker.getInstance().getActivity(latitude, longitude, uid, 10, page);
        getNetWorkData(request, new AbstractOnCompleteListener<NoticeResponse>(this) {

            @Override
            protected void complete(NoticeResponse result) {
                // For example, with currentPage at 0, a load more requests page 1 and sets
                // currentPage to 1 here; if that page never arrives, currentPage stays 0 and the
                // next load more asks for page 1 again.
                currentPage = page;
                // 100: initial load, 101: refresh, 102: load more
                if (xListViewFlag == 100) {
                    manList = result.manList;
                } else if (xListViewFlag == 101) {
                    manList = result.manList;
                } else if (xListViewFlag == 102) {
                    manList.addAll(result.manList);
                }
                adapter.setList(manList);

                // A short page ends paging: 7 results disable load more, while exactly 10 keep it
                // on, so the following empty page is what turns it off.
                if (result.manList.size() < 10) {
                    xlistview.setPullLoadEnable(false);
                } else {
                    xlistview.setPullLoadEnable(true);
                }

            }

            @Override
            protected void closeLoading() {
                // Stops whichever indicator started the request and always closes the progress
                // dialog that getActivity opened.
                if (xListViewFlag == 101) {
                    xlistview.stopRefresh();
                } else if (xListViewFlag == 102) {
                    xlistview.stopLoadMore();
                }

                dismissProgressDialog();
            }
        });
    }
}
