/*
 * Shows a paged list of square services for one type, using the type and the title name passed in
 * the launching intent's extras. getUnlockList fetches pages of ten for the user's village, and
 * the inherited xListViewFlag decides how complete treats the result: 100 or 101 replace the list,
 * 102 appends to it. Pull-to-refresh, load-more and a successful praise toggle all reload through
 * getUnlockList, and closeLoading stops whichever list indicator matches the flag.
 */
package com.brameria.intelligentCommunity.square.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.square.adapter.UnlockAdapter;
import com.brameria.intelligentCommunity.square.bean.SquareService;
import com.brameria.intelligentCommunity.square.response.SquareServiceResponse;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class BottledWaterActivity extends BaseActivity {

    private UnlockAdapter adapter;
    private XListView xlistview;
    protected List<SquareService> list;
    private ImageView iv_none;
    private int type;
    private boolean isFirst=true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sqareservice);
        // 设置标题栏
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        Bundle bundle = getIntent().getExtras();
        // type is sent as the filter in every list request; name only sets the title.
        type = bundle.getInt("type");
        String name = bundle.getString("name");
        titleBar.setTitle(name);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        xlistview = (XListView) findViewById(R.id.xlistview);
        iv_none = (ImageView) findViewById(R.id.iv_none);
        // The adapter reports praise taps back here so that setPraise can send them to the server.
        adapter = new UnlockAdapter(this);
        xlistview.setAdapter(adapter);
        xlistview.setPullLoadEnable(false);
        adapter.setPraiseClickListener(new UnlockAdapter.OnPraiseClickListener() {
            @Override
            public void OnPraiseClick(SquareService squareService) {
                setPraise(squareService);
            }
        });

        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once instead of waiting for a request
                // that is never sent.
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xlistview.stopRefresh();
                    return;
                }
                // A refresh starts again from the first page and, with flag 101, replaces the list
                // in complete.
                currentPage = 0;
                // 101: 下拉刷新
                xListViewFlag = 101;
                getUnlockList();

            }

            @Override
            public void onLoadMore() {
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xlistview.stopLoadMore();
                    return;
                }
                // Flag 102 makes complete append this page to the existing list.
                // 102: 加载更多
                xListViewFlag = 102;
                getUnlockList();
            }
        });
    }

    /**
     * The dialog text follows the current flag: 1 shows the un-praise message, 0 the praise
     * message, and any other value shows no dialog.
     */
    protected void setPraise(SquareService squareService) {
        if (squareService.flag == 1) {
            showProgressDialog("取消赞");
        } else if (squareService.flag == 0) {
            showProgressDialog("赞一个");
        }
        Request request = RequestMaker.getInstance().setPraise(SoftApplication.softApplication.getUserInfo().uid, squareService.sid);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

            @Override
            protected void complete(SubBaseResponse result) {
                // After a successful toggle the list is reloaded from page 0 as a refresh, so the
                // new praise state comes from the server.
                currentPage = 0;
                xListViewFlag = 101;
                getUnlockList();
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        getUnlockList();
    }

    @Override
    protected void onResume() {
        // Cleared on onResume, so list loads started after that run without the progress dialog.
        isFirst=false;
        super.onResume();
    }
    private void getUnlockList() {
        if(isFirst){
            showProgressDialog();
        }
        // Load-more asks for the page after the last one loaded, while the other flags reuse
        // currentPage; e.g. currentPage 2 gives page 3 for flag 102 and page 2 otherwise.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        Request request = RequestMaker.getInstance().getUnlockList(SoftApplication.softApplication.getMyVillage().vid,type
                , SoftApplication.softApplication.getUserInfo().uid,10,page);
        getNetWorkData(request, new AbstractOnCompleteListener<SquareServiceResponse>(this) {

            @Override
            protected void complete(SquareServiceResponse result) {
                // currentPage advances only on success, so a failed load-more asks for the same
                // page again next time.
                currentPage = page;
                if (xListViewFlag == 100) {
                    list = result.list;
                } else if (xListViewFlag == 101) {
                    list = result.list;
                } else if (xListViewFlag == 102) {
                    list.addAll(result.list);
                }
                // A null or empty list shows the placeholder image and hides the list view.
                if (list != null && list.size() > 0) {
                    iv_none.setVisibility(View.GONE);
                    xlistview.setVisibility(View.VISIBLE);
                } else {
                    iv_none.setVisibility(View.VISIBLE);
                    xlistview.setVisibility(View.GONE);
                }
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                // 是否有更多数据显示
                if (result.list != null) {
                    // Fewer than ten items means the last page was reached, so load-more is
                    // switched off; e.g. 7 items disable it and exactly 10 keep it on. A null
                    // result list leaves the setting as it was.
                    if (result.list.size() < 10) {
                        xlistview.setPullLoadEnable(false);
                    } else {
                        xlistview.setPullLoadEnable(true);
                    }

                }
            }

            @Override
            protected void closeLoading() {
                // Stops only the indicator that the current flag started, then always dismisses
                // the dialog.
                if (xListViewFlag == 101) {
                    xlistview.stopRefresh();
                } else if (xListViewFlag == 102) {
                    xlistview.stopLoadMore();
                }
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon just closes the screen.
                finish();
                break;

            default:
                break;
        }
    }
}
