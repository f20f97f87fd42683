/*
 * Lists the user's delivery addresses in a pull-to-refresh list and opens AddAdressActivity either
 * to create an address or to edit a tapped one. Every refresh, whether pulled by the user, started
 * by autoRefresh in initView or triggered by a matching activity result, goes through onRefresh
 * into getAddress. getAddress replaces the adapter data or shows an empty view, then ends the
 * refresh animation. The editor is started for a result, so that returning with the expected
 * result code reloads the list.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.AddressAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.AddressBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AddressActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Created in initView with no data; getAddress later fills or clears it.
     */
    private AddressAdapter mAdapter;
    @BindView(R.id.srl)
    SmartRefreshLayout refreshLayout;
    /**
     * Inflated anew on each empty response and set on the adapter.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
    }

    private void getAddress() {
        apiManager.getAddressList(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {

                AddressBean addressBean = (AddressBean) response.data;
                // A null or empty list clears the adapter data and installs the empty view.
                if (addressBean.getList() == null || addressBean.getList().size() == 0) {
                    mAdapter.setNewData(null);
                    emptyView = LayoutInflater.from(AddressActivity.this).inflate(R.layout.address_empty_view, null, false);
                    mAdapter.setEmptyView(emptyView);
                    mAdapter.loadMoreComplete();
                    // finishRefresh(0) ends the refresh indicator with no delay, while the error
                    // path uses the default.
                    refreshLayout.finishRefresh(0);
                } else {
                    mAdapter.setNewData(addressBean.getList());
                    mAdapter.loadMoreComplete();
                    refreshLayout.finishRefresh(0);
                }
            }

            // On failure the current list is left as it is, and only the refresh and load-more
            // states are ended.
            @Override
            public void onErrorListener() {
                refreshLayout.finishRefresh();
                mAdapter.loadMoreComplete();
            }
        });
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        setSimpleTitle("选择收货地址");
        btnCommit.setText("添加新地址");
        // Starts the first load; onRefresh calls getAddress, whose callback uses mAdapter, which
        // is created a few lines below.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        mAdapter = new AddressAdapter(null);
        // A grid with a single column gives a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mAdapter);
        // Plain row taps do nothing; only clicks on child views inside a row open the editor.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {


            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Passes the tapped address with type 1 for editing. The request code comes from
                // the requestCode string resource, which onActivityResult compares against.
                AddressBean.ListBean listBean = (AddressBean.ListBean) adapter.getData().get(position);
                Intent intent=new Intent(AddressActivity.this,AddAdressActivity.class);
                intent.putExtra("ListBean",listBean);
                intent.putExtra("type",1);
                startActivityForResult(intent,Integer.parseInt(getResources().getString(R.string.requestCode)));
            }
        });
    }

    @OnClick({R.id.recyclerview, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clicks on the list itself are bound but ignored.
            case R.id.recyclerview:
                break;
            case R.id.btn_commit:
                // type 0 opens the editor empty, for a new address.
                Intent intent1=new Intent(this,AddAdressActivity.class);
                intent1.putExtra("type",0);
                startActivityForResult(intent1,Integer.parseInt(getResources().getString(R.string.requestCode)));
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        getAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both codes match the string resources, so a cancel or any other result
        // leaves the list unchanged.
        if (requestCode == Integer.parseInt(getResources().getString(R.string.requestCode)) && resultCode == Integer.parseInt(getResources().getString(R.string.resultCode))) {
            refreshLayout.autoRefresh();
        }
    }
}
