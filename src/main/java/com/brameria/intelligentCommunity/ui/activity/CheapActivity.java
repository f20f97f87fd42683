/*
 * Shows a paged promotion list from apiManager.messageList in an XRecyclerView with
 * pull-to-refresh and load-more. onRefresh goes back to page 1 and onLoadMore asks for page + 1.
 * The success callback stores the page it was given, replaces the list on page 1 and appends on
 * later pages. It swaps in an empty-state layout when the server reports no records. Tapping an
 * item opens MainActivity with that item's jump URL.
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
import com.brameria.intelligentCommunity.adapter.CheapAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.TransactionBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;

import java.util.ArrayList;
import java.util.List;

public class CheapActivity extends BaseActivity implements XRecyclerView.LoadingListener,CheapAdapter.JieKou_cheap {

    private XRecyclerView mRecyclerView;


    private CheapAdapter adapter;



    /**
     * Backing list shared with CheapAdapter; it is changed in place and the adapter notified,
     * never replaced.
     */
    private List<TransactionBean.ListBean> list;

    private LinearLayout lin_nomessage;
    /**
     * Total count from the last successful response, used to stop appending once the list holds
     * that many items.
     */
    int totalRecord=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheap);
        setTitleTextNoLine("优惠促销");

    }

    @Override
    public void initView() {

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview_cheap);
        lin_nomessage = (LinearLayout) findViewById(R.id.lin_nomessage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置recyclerview的布局方式，这里为竖向布局
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setLoadingListener(this);
        onRefresh();
        list = new ArrayList<>();

        adapter = new CheapAdapter(list, this);
        mRecyclerView.setAdapter(adapter);


        // Registers this activity for item taps, which arrive in OnClick_cheap with the adapter
        // position.
        adapter.OnItem_cheap((CheapAdapter.JieKou_cheap) this);

    }


    /**
     * Last page loaded successfully; set only in the success callback, so after a failed load-more
     * the next attempt asks for the same page again.
     */
    private int page = 1;


    //请求数据
    private void getTransactionList(final int page){

        // Sends the fixed arguments 3, 10 and an empty string together with the requested page
        // number.
        apiManager.messageList(3, 10, page, "", new OnSubscribeListener() {

            List<TransactionBean.ListBean> listData;

            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                Log.i("ASDFGHJK","========>"+baseResponse.errorCode);
                // Only page 1 comes from a refresh, so only that case ends the refresh animation.
                if (page == 1) {
                    mRecyclerView.refreshComplete();
                }
                CheapActivity.this.page = page;
                TransactionBean bean = (TransactionBean) baseResponse.data;
                totalRecord = bean.getTotalRecord();
                // The empty-state layout appears only for a first page with zero records; any
                // other response shows the list.
                if(totalRecord==0&&page==1){
                    lin_nomessage.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }else{
                    lin_nomessage.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                if(totalRecord>0){
                    // When the list already holds the total, for example totalRecord 25 with 25
                    // items shown, a later page is ignored; page 1 always passes, so a refresh can
                    // replace the data.
                    if(totalRecord==list.size()==true&&page!=1){
                        return;
                    }
                    if(bean.getList()!=null&&bean.getList().size()>0){
                        listData = bean.getList();
                        // Page 1 replaces the contents and later pages append; a null or empty
                        // batch leaves the list as it is, but the adapter is still notified.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(listData);
                    }
                    adapter.notifyDataSetChanged();

                    Log.i("ASDFGHJK","========>"+list.size());
                }

            }

            @Override
            public void onErrorListener() {
                // On failure only the refresh animation is stopped; the list and page stay as they
                // were.
                if (page == 1) {
                    mRecyclerView.refreshComplete();
                }
            }
        });

    }

    //刷新
    @Override
    public void onRefresh() {
        page = 1;
        getTransactionList(page);
    }

    //分页加载
    @Override
    public void onLoadMore() {
        // The next page is requested; page only advances once it has arrived.
        getTransactionList(page + 1);
        mRecyclerView.loadMoreComplete();
    }

    //item点击事件
    @Override
    public void OnClick_cheap(int position) {
        // position indexes list directly, so it must match the adapter's item order.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("linkUrl", list.get(position).getJumpUrl());
        startActivity(intent);
    }
}
