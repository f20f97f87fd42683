/*
 * Shows a vertical list of products of one type, paged through productList with a search text, a
 * sort code and a date cursor returned by the server. For type 1 a sort bar is shown whose three
 * icons each toggle between two sort codes; every change redraws the icons and reloads page 1.
 * Page 1 replaces the list and switches between the list and an empty-state view, and later pages
 * append. Each page gets its check state restored from the static chosen-products map in
 * DynamicProjectActivity by pid. Item clicks reported by the adapter open MainActivity with the
 * item's link URL.
 */
package com.brameria.intelligentCommunity.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.DynamicProjectAdapter;
import com.brameria.intelligentCommunity.base.BaseFragment;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.DynamicProjectBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.ui.activity.DynamicProjectActivity;
import com.brameria.intelligentCommunity.ui.activity.MainActivity;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicBankFragment extends BaseFragment implements XRecyclerView.LoadingListener, View.OnClickListener, DynamicProjectAdapter.JieKou {


    private XRecyclerView rv_data;


    private RelativeLayout re_empty, re_sort;
    private TextView tv_income, tv_postTime, tv_saleNum;
    private ImageView iv_income, iv_postTime, iv_saleNum;

    int page = 1;
    String datas = null;

    public DynamicBankFragment instance;

    /**
     * -1 means no sort chosen; onClick sets 1/2 for income, 3/4 for post time and 5/6 for sales,
     * and the code is sent with every request.
     */
    private int sortType = -1;

    /**
     * Product type sent with requests; 1 also makes the sort bar visible.
     */
    int type;

    Map<String, DynamicProjectBean.ProductListBean> beanMap;

    String search1;

    public DynamicBankFragment() {
    }

    /**
     * Only type goes into the arguments; search1 and beanMap are kept only in fields, so an
     * instance built with the no-arg constructor has them null.
     */
    public DynamicBankFragment(int type, String search1, Map<String, DynamicProjectBean.ProductListBean> beanMap) {
        this.type = type;
        this.beanMap = beanMap;
        this.search1 = search1;
        // Kept as an argument too, so that the fragment rebuilt after a recreation loads the same tab.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    public void initView(View view) {
        instance = this;
        type = getArguments().getInt("type");

        rv_data = view.findViewById(R.id.rv_dynamicdata);
        re_empty = view.findViewById(R.id.re_empty);
        re_sort = view.findViewById(R.id.re_sort);
        tv_income = view.findViewById(R.id.tv_income);
        tv_postTime = view.findViewById(R.id.tv_postTime);
        tv_saleNum = view.findViewById(R.id.tv_saleNum);
        iv_income = view.findViewById(R.id.iv_income);
        iv_postTime = view.findViewById(R.id.iv_postTime);
        iv_saleNum = view.findViewById(R.id.iv_saleNum);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_data.setLayoutManager(manager);
        rv_data.setLoadingListener(this);
        onRefresh();

        list = new ArrayList<>();
        // The stored theme colour string is parsed by Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        String themeColor = SpUtilCommon.getInstance(getContext()).getMainColor();
        int colors = Color.parseColor(themeColor);
        choiceAdapter = new DynamicProjectAdapter(list, getContext(), type, beanMap, colors);
        rv_data.setAdapter(choiceAdapter);
        // Registers this fragment as the adapter's click callback, which arrives in
        // OnClick(String).
        choiceAdapter.OnItem(this);
        // The sort bar is only shown for type 1.
        if (type==1){
            re_sort.setVisibility(View.VISIBLE);
        }else{
            re_sort.setVisibility(View.GONE);
        }
        iv_income.setOnClickListener(this);
        iv_postTime.setOnClickListener(this);
        iv_saleNum.setOnClickListener(this);
    }


    List<DynamicProjectBean.ProductListBean> list;
    DynamicProjectAdapter choiceAdapter;

    public void getData(int page, String datas) {
        // search1, sortType and type are read from the fields at call time, so a sort change takes
        // effect on the refresh that follows it.
        apiManager.productList(page, type, search1, sortType, datas, new OnSubscribeListener() {
            private List<DynamicProjectBean.ProductListBean> listBeans;

            @Override
            public void onSucceedListener(BaseResponse response) {
                // Commits the page number only after this page has arrived.
                DynamicBankFragment.this.page = page;
                DynamicProjectBean data = (DynamicProjectBean) response.data;

                DynamicBankFragment.this.datas = data.getDate();
                listBeans = data.getProductList();
                // Only page 1 clears the list and decides between the list and the empty view; an
                // empty later page leaves both as they are.
                if (page == 1) {
                    list.clear();
                    if (listBeans == null || listBeans.size() <= 0) {
                        rv_data.setVisibility(View.GONE);
                        re_empty.setVisibility(View.VISIBLE);
                    } else {
                        rv_data.setVisibility(View.VISIBLE);
                        re_empty.setVisibility(View.GONE);
                    }

                }
                // Items are appended only when the page holds some.
                if (listBeans != null && listBeans.size() > 0) {
                    // Restore the check state of products already chosen
                    if (!DynamicProjectActivity.listBeans.isEmpty() && DynamicProjectActivity.listBeans.size() > 0) {
                        Log.i("Changdu", DynamicProjectActivity.listBeans.size() + "---------");
                        for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> entry : DynamicProjectActivity.listBeans.entrySet()) {
                            for (int i = 0; i < data.getProductList().size(); i++) {
                                if (entry.getKey() == data.getProductList().get(i).getPid()) {
                                    data.getProductList().get(i).setischeck(entry.getValue().getischeck());
                                }
                            }
                        }
                    }
                    list.addAll(listBeans);

                }
                choiceAdapter.notifyDataSetChanged();
                // Stops the pull or load-more spinner, depending on which page this response was
                // for.
                if (page == 1) {
                    rv_data.refreshComplete();
                } else {
                    rv_data.loadMoreComplete();
                }
            }


            @Override
            public void onErrorListener() {
                // On failure only the spinner is stopped; the list and page stay as they were, so
                // the next load-more asks for the same page again.
                if (page == 1) {
                    rv_data.refreshComplete();
                } else {
                    rv_data.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Copies check state from the chosen-products map onto items already loaded and notifies each
     * changed position with a payload for a partial rebind.
     */
    public void onRefreshAdapter() {
        if (list != null && !list.isEmpty() && list.size() > 0) {
            if (DynamicProjectActivity.listBeans != null) {
                for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> entry : DynamicProjectActivity.listBeans.entrySet()) {
                    for (int i = 0; i < list.size(); i++) {
                        if (entry.getKey() == list.get(i).getPid()) {
                            list.get(i).setischeck(entry.getValue().getischeck());
                            if (choiceAdapter != null) {
                                choiceAdapter.notifyItemChanged(i, "sss");
                            }

                        }
                    }
                }
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, beanMap is pushed to the adapter again.
        if (isVisibleToUser) {
            if (choiceAdapter != null) {
                choiceAdapter.setData(beanMap);
            }
        }
    }

    /**
     * The column chosen by the code gets a down icon for the odd code (1, 3, 5) or an up icon for
     * the even code (2, 4, 6), and the other two show the neutral icon. Any other code leaves the
     * icons unchanged. It then reloads page 1 so the server applies the new order.
     */
    public void refreshUI(int sortType) {
        Log.i("changeSortType", "值为：" + sortType);
        if (sortType == 1) {
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortdown));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
        } else if (sortType == 2) {
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortup));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
        } else if (sortType == 3) {
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortdown));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
        } else if (sortType == 4) {
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortup));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
        } else if (sortType == 5) {
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortdown));
        } else if (sortType == 6) {
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortup));
        }
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 with an empty date cursor.
        page = 1;
        datas = "";
        getData(page, datas);
    }

    @Override
    public void onLoadMore() {

        // There is no total check here: each load-more asks for page + 1, and an empty reply
        // appends nothing.
        getData(page + 1, datas);

    }

    @Override
    public int setContentView() {
        return R.layout.dynamicfragment_layout;
    }

    @Override
    public void onClick(View v) {
        // Tapping a new column always starts at its even code; tapping it again swaps between its
        // two codes. For example, -1, tap income gives 2, tap again gives 1, then tap post time
        // gives 4.
        switch (v.getId()) {
            case R.id.iv_income:
                if (sortType == 1) {
                    sortType = 2;
                } else if (sortType == 2) {
                    sortType = 1;
                } else {
                    sortType = 2;
                }
                refreshUI(sortType);
                break;
            case R.id.iv_postTime://上架时间
                if (sortType == 3) {
                    sortType = 4;
                } else if (sortType == 4) {
                    sortType = 3;
                } else {
                    sortType = 4;
                }
                refreshUI(sortType);
                break;
            case R.id.iv_saleNum://销量
                if (sortType == 5) {
                    sortType = 6;
                } else if (sortType == 6) {
                    sortType = 5;
                } else {
                    sortType = 6;
                }
                refreshUI(sortType);
                break;
        }
    }

    @Override
    public void OnClick(String linkUrl) {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("linkUrl", linkUrl);
        startActivity(intent);
    }
}
