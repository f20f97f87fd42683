/*
 * Lists the promotions of the user's current village in a pull-to-refresh XListView, 10 per page,
 * and opens the shop screen for a tapped entry. Paging state lives in the inherited fields
 * currentPage and xListViewFlag. Flags 100 and 101 replace the list with the fetched page, and 102
 * requests the next page and appends it. getPromotionList both computes the page and commits it,
 * so refresh and load-more only set the flag before calling it.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.PromotionAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.response.PromotionResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 促销列表
 */
public class PromotionActivity extends BaseActivity{
    XListView xListView;
    PromotionAdapter adapter;
    private List<Promotion> promotionList;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_promotion);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        findViewById(R.id.iv_headback).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        xListView = (XListView) findViewById(R.id.xlistview);
        // Load-more stays off until a full page of 10 has arrived.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // With no connection no request is sent, so closeLoading would never stop the
                // header; it is stopped here instead.
                if (!NetUtil.isNetDeviceAvailable(PromotionActivity.this)) {
                    xListView.stopRefresh();
                    return;
                }
                // Refresh starts again from page 0, which getPromotionList reads.
                currentPage = 0;
                xListViewFlag = 101;
                getPromotionList(false);
            }

            @Override
            public void onLoadMore() {
                if (!NetUtil.isNetDeviceAvailable(PromotionActivity.this)) {
                    xListView.stopLoadMore();
                    return;
                }
                // currentPage is not advanced here. getPromotionList asks for currentPage + 1 and
                // stores it only on success, so a failed load-more retries the same page.
                xListViewFlag = 102;
                getPromotionList(false);
            }
        });
        adapter = new PromotionAdapter(this);
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = adapter.getCount();
                // Position 0 and positions past the item count are ignored. Items are offset by
                // one, so position 1 maps to item 0.
                if (position > 0 && position <= count) {
                    Promotion temp = (Promotion) adapter.getItem(position - 1);
                    // The shop's mid goes onto the application object, while sid, the promotion
                    // flag and the image are passed in the bundle.
                    SoftApplication.softApplication.setMid(temp.mid);
                    Bundle bundle = new Bundle();
                    bundle.putInt("sid",temp.sid);
                    bundle.putBoolean("promotionFlag",true);
                    bundle.putString("img",temp.asmian);
                    ActivitySkipUtil.skip(PromotionActivity.this, NearByShopActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        getPromotionList(true);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_headback:
                finish();
                break;
            case R.id.iv_search:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                ActivitySkipUtil.skip(this, GroupSearchActivity.class, bundle);
                break;
        }
    }
    private void getPromotionList(final boolean isShowProgress) {
        if (isShowProgress) {
            showProgressDialog();
        }
        // Example: with currentPage 2, flag 102 requests page 3; after a refresh, flag 101
        // requests page 0.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        Request request = RequestMaker.getInstance()
                .getPromotionList(SoftApplication.softApplication.getMyVillage().vid, 1, 10, page);
        getNetWorkData(request, new AbstractOnCompleteListener<PromotionResponse>(this) {
            @Override
            protected void complete(PromotionResponse result) {
                // The page is committed only when a response arrives.
                currentPage = page;
                if (xListViewFlag == 100) {
                    promotionList = result.promotionList;
                    adapter.setList(promotionList);
                } else if (xListViewFlag == 101) {
                    promotionList = result.promotionList;
                    adapter.setList(promotionList);
                } else if (xListViewFlag == 102) {
                    // Appends to the list kept from an earlier replace, so it needs a prior
                    // successful first load or refresh.
                    promotionList.addAll(result.promotionList);
                    adapter.setList(promotionList);
                }
                // Fewer than 10 rows is treated as the last page. A page of exactly 10 keeps
                // load-more on, and a following empty page then turns it off.
                if (result.promotionList.size() < 10) {
                    xListView.setPullLoadEnable(false);
                } else {
                    xListView.setPullLoadEnable(true);
                }
            }

            @Override
            protected void closeLoading() {
                // Stops whichever animation started this request. A load begun with the progress
                // dialog closes the dialog as well.
                if (xListViewFlag == 101) {
                    xListView.stopRefresh();
                } else if (xListViewFlag == 102) {
                    xListView.stopLoadMore();
                }
                if (isShowProgress) {
                    dismissProgressDialog();
                }
            }
        });


    }
}
