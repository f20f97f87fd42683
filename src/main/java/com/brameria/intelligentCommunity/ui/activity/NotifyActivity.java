/*
 * Shows a paged list of notifications in an XRecyclerView. initView sets up the view and calls
 * onRefresh, which loads page 1. onLoadMore then asks for the next page until the list holds
 * totalRecord items. Each successful response updates the shared page, date and totalRecord
 * fields, fills the list the adapter displays, and closes the refresh or load-more spinner.
 * Tapping an item opens MainActivity with that item's jump URL.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.NotifyAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.TransactionBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;

import java.util.ArrayList;
import java.util.List;

public class NotifyActivity extends BaseActivity implements XRecyclerView.LoadingListener , NotifyAdapter.JieKou_notity{

    private XRecyclerView mRecyclerView;
    private NotifyAdapter adapter;
    /**
     * Last page loaded successfully. It changes only in the success callback, so a failed
     * load-more asks for the same next page again.
     */
    int page = 1;
    /**
     * Value the server returns with each page, sent back with the next load-more request. A
     * refresh sends an empty string instead.
     */
    String date = null;
    private List<TransactionBean.ListBean> list;
    private LinearLayout lin_nomessage;
    /**
     * Total record count from the latest response. onLoadMore stops paging once list.size()
     * reaches it.
     */
    int totalRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        setTitleTextNoLine("通知消息");
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recyclerview_notify);
        lin_nomessage = findViewById(R.id.lin_nomessage);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadingListener(this);
        onRefresh();
        list = new ArrayList<>();
        adapter = new NotifyAdapter(list,this);
        mRecyclerView.setAdapter(adapter);
        adapter.OnItem_notify(this);
    }

    private void getTransactionList(int page, String date){
        apiManager.messageList(2,10,page,date, new OnSubscribeListener() {

            private List<TransactionBean.ListBean> listData;

            @Override
            public void onSucceedListener(BaseResponse response) {
                Log.i("ASDFGHJK","========>"+response.errorCode);
                // The callback's page parameter is the one that was requested, so the field moves
                // forward only after that page actually arrives.
                NotifyActivity.this.page = page;
                TransactionBean data = (TransactionBean) response.data;
                NotifyActivity.this.date = data.getDate();
                totalRecord = data.getTotalRecord();
                // The empty-state layout replaces the list only when the first page reports zero
                // records. Any later page or non-zero count shows the list.
                if (totalRecord == 0  && page == 1){
                    lin_nomessage.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }else {
                    lin_nomessage.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }

                // Takes the items when records exist and either this is a refresh or the list is
                // still short. For example, with totalRecord 25 and 20 items loaded, page 3's
                // items are appended; with 25 already loaded they are skipped.
                if (totalRecord > 0 && ((totalRecord == list.size()) != true || page == 1)) {
                    if (data.getList() != null && data.getList().size() > 0) {
                        listData = data.getList();
                        // Clearing happens only after non-empty data arrives, so a refresh that
                        // returns no items keeps the old rows on screen.
                        if(page == 1){
                            list.clear();
                        }
                        list.addAll(listData);
                        adapter.notifyDataSetChanged();
                    }
                    Log.i("ASDFGHJK","========>"+list.size());

                }
                // Stops whichever spinner started this request. The error callback does the same,
                // so a failed request also ends the loading state.
                if (page == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onErrorListener() {
                if (page == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getTransactionList(1, "");
    }

    @Override
    public void onLoadMore() {

        // Nothing is left to fetch, but loadMoreComplete is still needed to hide the footer
        // spinner.
        if((totalRecord == list.size()) == true){
            mRecyclerView.loadMoreComplete();
        }else {
            getTransactionList(page + 1, date);
        }

    }

    @Override
    public void OnClick_notify(int position) {
        Intent intent = new Intent(this, MainActivity.class);
        // position indexes the same list the adapter displays, so it maps directly to the tapped
        // notification.
        intent.putExtra("linkUrl",list.get(position).getJumpUrl());
        startActivity(intent);
    }
}
