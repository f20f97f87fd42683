/*
 * Lets the user pick one order from a paged list fetched for the chatid passed in the launching
 * intent, then hands it back to the caller. onRefresh loads page 1, and onLoadMore fetches page +
 * 1 with the server-provided date until the list holds totalRecord items. Each successful response
 * updates page, date and totalRecord and redraws the adapter. Tapping an order puts it in the
 * result Intent and finishes the activity.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.OrderListAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.OrderListBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements OrderListAdapter.JieKou, XRecyclerView.LoadingListener {


    private XRecyclerView rv_order;
    private List<OrderListBean.ListBean> list;
    OrderListAdapter adapter;
    int page = 1;
    /**
     * Value from the latest response, sent with the next load-more request.
     */
    String date = "";
    private String chatid;
    private int totalRecord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setTitleTextNoLine("选择订单");
    }

    @Override
    public void initView() {

        rv_order = (XRecyclerView)findViewById(R.id.rv_order);
        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_order.setLayoutManager(manager);
        rv_order.setLoadingListener(this);
        // Read before onRefresh runs below, because every getData call sends it.
        chatid = getIntent().getStringExtra("chatid");
        adapter = new OrderListAdapter(list,this);
        rv_order.setAdapter(adapter);
        adapter.OnItem(this);
        onRefresh();

    }

    public void getData(int page,String date){
        // Both the page size and the page number are sent as strings.
        apiManager.getOrderList(chatid, "10", page + "",date, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                // page advances only here, so a failed load-more retries the same page number next
                // time.
                OrderActivity.this.page = page;
                OrderListBean data = (OrderListBean) response.data;
                totalRecord = data.getTotalRecord();
                OrderActivity.this.date = data.getDate();
                // Page 1 is cleared first, so on refresh the size check below compares against an
                // empty list and only totalRecord > 0 matters.
                if (page == 1) {
                    list.clear();
                }
                // For later pages, items are added only while the list is shorter than
                // totalRecord. With 20 of 20 loaded, a stray response adds nothing.
                if ((totalRecord > 0 && (totalRecord == list.size()) != true)) {
                    if(data.getList() != null && data.getList().size() > 0) {
                        List<OrderListBean.ListBean> listData = data.getList();
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(listData);
                    }
                }
                // Redraws even when nothing was added, so a refresh that returns no orders shows
                // an empty list.
                adapter.notifyDataSetChanged();
                if (page == 1) {
                    rv_order.refreshComplete();
                } else {
                    rv_order.loadMoreComplete();
                }
            }

            @Override
            public void onErrorListener() {
                if (page == 1) {
                    rv_order.refreshComplete();
                } else {
                    rv_order.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void OnClick_order(int position) {
        OrderListBean.ListBean listBean = list.get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The bean goes in as a Serializable under "orderbean". The activity that started this one
        // reads it back from the result Intent's extras.
        bundle.putSerializable("orderbean",listBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        OrderActivity.this.finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(1, "");
    }

    @Override
    public void onLoadMore() {
        // When all records are loaded, only the footer spinner is closed and no request is made.
        if((totalRecord == list.size()) == true){
            rv_order.loadMoreComplete();
        }else {
            getData(page + 1, date);
        }

    }
}
