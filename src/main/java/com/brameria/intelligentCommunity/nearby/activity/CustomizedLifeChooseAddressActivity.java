/*
 * Shows the user's delivery addresses for the id passed in as "pid", fetched in pages of ten, and
 * returns the tapped address to the calling screen. All loads go through getAddressList; the
 * inherited xListViewFlag tells it, and its callback, whether this is a plain load (100), a pull
 * refresh (101) or a load-more (102). The inherited currentPage holds the last page that arrived.
 * Adding or editing an address opens another screen, and a successful result reloads the list from
 * the first page.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.CustomizedLifeAddressAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 定制生活 -- 选择地址 (处理 空态)
 */
public class CustomizedLifeChooseAddressActivity extends BaseActivity {
    private XListView xListView;
    private CustomizedLifeAddressAdapter adapter;
    /**
     * Holds every address shown so far; a load-more appends to it and the other two load modes
     * replace it.
     */
    private List<AddressInfo> mList;
    public int backFlag = -1;
    private ImageView iv_none;

    private int pid;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_customized_life_choose_address);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // pid is read before the first request and is sent with every list request.
        pid = getIntent().getExtras().getInt("pid");
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        xListView = (XListView) findViewById(R.id.xListView_addressguanli);
        iv_none = (ImageView) findViewById(R.id.iv_none);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (!NetUtil.isNetDeviceAvailable(CustomizedLifeChooseAddressActivity.this)) {
                    xListView.stopRefresh();
                } else {
                    // A pull refresh goes back to page 0 and replaces the list instead of
                    // appending to it.
                    currentPage = 0;
                    xListViewFlag = 101;// 下拉刷新
                    getAddressList();
                }
            }

            @Override
            public void onLoadMore() {
                if (!NetUtil.isNetDeviceAvailable(CustomizedLifeChooseAddressActivity.this)) {
                    xListView.stopLoadMore();
                } else {
                    // The next page is requested; the page number advances once it has arrived.
                    xListViewFlag = 102;// 加载更多
                    getAddressList();
                }
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                int count = adapter.getCount();
                // List positions are one ahead of adapter indexes, so position 1 maps to item 0,
                // and position 0 or anything past the count selects nothing.
                if (position > 0 && position <= count) {
                    AddressInfo addressInfo = (AddressInfo) adapter
                            .getItem(position - 1);
                    // An address flagged as out of range, or one not yet completed, is rejected
                    // with a toast and the screen stays open.
                    if (addressInfo.rangflag.equals("1")) {
                        showToast("\u5730\u5740\u4e0d\u5728\u914d\u9001\u8303\u56f4\uff0c\u4e0d\u53ef\u9009\u62e9");
                    } else {
                        if (addressInfo.isModify.equals("0")) {
                            showToast("\u8bf7\u5148\u5b8c\u5584\u6539\u5730\u5740");
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The chosen address is stored app-wide and also returned to the
                            // caller under "addressInfo" with RESULT_OK.
                            SoftApplication.softApplication.setAddressInfo(addressInfo);
                            bundle.putSerializable("addressInfo", addressInfo);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }


                }
            }
        });
        adapter = new CustomizedLifeAddressAdapter(this);
        adapter.setListener(new CustomizedLifeAddressAdapter.OnUpdateAddressClickListener() {
            @Override
            public void onUpdateAddressClick(AddressInfo addressInfo) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressInfo", addressInfo);
                // The edit screen's result comes back through onActivityResult with
                // UPDATE_REQUESTCODE.
                ActivitySkipUtil.skipForResult(CustomizedLifeChooseAddressActivity.this, AddressUpdateActivity.class, bundle, UPDATE_REQUESTCODE);
            }
        });
        xListView.setAdapter(adapter);

    }

    @Override
    public void dealLogicAfterInitView() {
        getAddressList();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_add: {//新增地址
                ActivitySkipUtil.skipForResult(this, AddressAddActivity.class, ADD_REQUESTCODE);
            }
        }
    }

    private static final int UPDATE_REQUESTCODE = 1;// 更新地址
    private static final int ADD_REQUESTCODE = 2;// 新增地址

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from either screen reloads; a cancelled add or edit leaves the list as
        // it is.
        if (requestCode == UPDATE_REQUESTCODE && resultCode == RESULT_OK) {
            //更新之后
            refreshAddressList();
        } else if (requestCode == ADD_REQUESTCODE && resultCode == RESULT_OK) {
            //新增之后
            refreshAddressList();
        }
    }

    /**
     * Resets to page 0 in plain-load mode and scrolls to the top, so the reply replaces the whole
     * list.
     */
    private void refreshAddressList() {
        currentPage = 0;
        xListViewFlag = 100;// 普通加载
        xListView.setSelection(0);
        getAddressList();
    }


    /**
     * 获取地址列表
     */
    private void getAddressList() {
        showProgressDialog();
        // Load-more asks for the page after the current one, but currentPage only advances in the
        // callback. For example, with currentPage 2 it requests page 3; if that request fails,
        // currentPage stays 2 and the next attempt asks for page 3 again.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        Request request = RequestMaker.getInstance().getclAddressList(SoftApplication.softApplication.getUserInfo().uid,
                pid,
                10, page);
        getNetWorkData(request, new AbstractOnCompleteListener<AddressResponse>(this) {
            @Override
            protected void complete(AddressResponse result) {
                currentPage = page;
                // A reply with no address list changes neither the list nor the empty-state views.
                if (result.addressInfos != null) {
                    if (xListViewFlag == 100) {
                        mList = result.addressInfos;
                    } else if (xListViewFlag == 101) {
                        mList = result.addressInfos;
                    } else if (xListViewFlag == 102) {
                        mList.addAll(result.addressInfos);
                    }
                    if (mList != null && mList.size() > 0) {
                        xListView.setVisibility(View.VISIBLE);
                        iv_none.setVisibility(View.GONE);
                        // When exactly one address is listed, it becomes the app-wide selected
                        // address without the user tapping it.
                        if (mList.size() == 1) {
                            SoftApplication.softApplication.setAddressInfo(mList.get(0));
                        }
                    } else {
                        xListView.setVisibility(View.GONE);
                        iv_none.setVisibility(View.VISIBLE);
                    }
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();
                    // A reply of fewer than ten items is taken as the last page. For example, 7
                    // items turn load-more off, while 10 items leave it on.
                    if (result.addressInfos.size() < 10) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }
                }
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
                if (xListViewFlag == 101) {
                    xListView.stopRefresh();
                } else if (xListViewFlag == 102) {
                    xListView.stopLoadMore();
                }
            }
        });
    }
}
