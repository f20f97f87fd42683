/*
 * Displays a paged list of transaction and logistics messages with pull-to-refresh and load-more,
 * and swaps in an empty-state layout when the first page has no records. onRefresh and onLoadMore
 * both call getTransactionList, which sends a page number and, for later pages, the date returned
 * by the previous response. The fields page, totalRecord and lastDate carry paging state between
 * requests. The adapter shares list and beanneed, so its content changes after
 * notifyDataSetChanged. Tapping an item opens MainActivity with that item's jump URL.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hyphenate.chat.EMClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.TransactionAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.TransactionBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class TransactionActivity extends BaseActivity implements XRecyclerView.LoadingListener, TransactionAdapter.JieKou {


    private XRecyclerView mRecyclerView;
    private List<TransactionBean.ListBean> list;
    private TransactionAdapter adapter;
    private LinearLayout lin_nomessage;

    /**
     * Total record count from the latest response; onLoadMore compares it with list.size() to
     * decide whether another page exists.
     */
    private int totalRecord;

    private List<TransactionBean.ListBean> list1 = new ArrayList<>();


    /**
     * Given to the adapter once; only its date is updated from each response, so the adapter sees
     * the server date without being rebuilt.
     */
    TransactionBean beanneed;

    int page = 1;
    /**
     * Date from the most recent response, sent with load-more requests; a refresh sends an empty
     * string instead.
     */
    String lastDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        setTitleTextNoLine("交易物流");

        Log.i("BASvvvAMAeee","TransactionActivity=====>"+EMClient.getInstance().getCurrentUser());
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recyclerview_transaction);
        lin_nomessage = findViewById(R.id.lin_nomessage);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLoadingListener(this);
        onRefresh();

        list = new ArrayList<>();
        beanneed = new TransactionBean();
        adapter = new TransactionAdapter(list, beanneed, this);
        mRecyclerView.setAdapter(adapter);
        adapter.OnItem(this);
    }


    private void getTransactionList(int pageCurrent, String lastDate) {
        apiManager.messageList(1, 5, pageCurrent, lastDate, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse data) {
                // page only advances when a response succeeds, so a failed load-more asks for the
                // same next page again on the following attempt.
                page = pageCurrent;
                TransactionBean transactionBean = (TransactionBean) data.data;
                totalRecord = transactionBean.getTotalRecord();
                TransactionActivity.this.lastDate = transactionBean.getDate();
                beanneed.setDate(transactionBean.getDate());

                // The empty state appears only when page 1 reports zero records; any other case
                // shows the list.
                if (totalRecord == 0 && pageCurrent == 1) {
                    lin_nomessage.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    lin_nomessage.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // Skips appending when the total is 0, or when a later page arrives while the list
                // already holds totalRecord items. Example: totalRecord 12, list size 12,
                // pageCurrent 3 is skipped; pageCurrent 1 still clears and reloads.
                if (totalRecord > 0 && !(totalRecord == list.size() && pageCurrent != 1)) { //为0/全部加载完毕后不再追加数据
                    if (transactionBean.getList() != null && transactionBean.getList().size() > 0) {
                        List<TransactionBean.ListBean> pageList = transactionBean.getList();
                        // Page 1 replaces the contents so a refresh does not duplicate entries;
                        // other pages append.
                        if (pageCurrent == 1) {
                            list.clear();
                        }
                        list.addAll(pageList);
                    }
                }
                adapter.notifyDataSetChanged();
                // Ends whichever indicator started the request: the refresh header for page 1, the
                // load-more footer otherwise.
                if (pageCurrent == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onErrorListener() {
                // The error path also stops the indicator so the view does not stay in its loading
                // state.
                if (pageCurrent == 1) {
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
        getTransactionList(page, "");
    }

    @Override
    public void onLoadMore() {
        // Example: totalRecord 12 with 10 loaded requests page + 1 with lastDate; with 12 loaded
        // it only closes the footer.
        boolean allLoaded = totalRecord == list.size(); //全部加载完毕
        if (allLoaded) {
            mRecyclerView.loadMoreComplete();
        } else {
            getTransactionList(page + 1, lastDate);
        }

    }

    @Override
    public void OnClick(int k) {
        list.get(k).getBusinessId();

        Intent intent = new Intent(this, MainActivity.class);// 新建意图
        intent.putExtra("linkUrl", list.get(k).getJumpUrl());
        // Jump type 1 is saved in SpUtil before launching, alongside the linkUrl extra.
        SpUtil.getInstance(this).setjumptype(1);
        startActivity(intent);

    }
}
