/*
 * Shows a paged product search whose results can be sorted by income, listing time or sales, and
 * whose items can be checked for selection. initView wires the views and the SearchView listener.
 * onRefresh, onLoadMore and refreshUI then all lead into getData, which requests products with the
 * current page, type, title, sortType and server date and fills the list shared with
 * SearchResultAdapter. Each returned product takes its checked state from the static map
 * DynamicProjectActivity.listBeans. That same map is what checkCount counts and what tv_send
 * returns to the calling screen. The static instance field lets other screens reach this activity
 * while it is alive.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.SearchResultAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.DynamicProjectBean;
import com.brameria.intelligentCommunity.bean.SerializableDynamic;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity implements
        XRecyclerView.LoadingListener, SearchResultAdapter.JieKou {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object.
     */
    public static SearchResultActivity instance = null;
    private SearchView my_searchView;
    private TextView tv_search,
            tv_income,//收益排序
            tv_postTime,//上架时间排序
            tv_saleNum,//销售量排序
            tv_choice, tv_send//选择框
                    ;
    // 搜索结果
    SearchResultAdapter choiceAdapter;
    /**
     * Backing list handed to choiceAdapter; getData clears it for page 1 and appends to it for
     * later pages, then notifies the adapter, so the field must keep referring to this same
     * object.
     */
    List<DynamicProjectBean.ProductListBean> list;
    private XRecyclerView rv_data;

    private ImageView iv_backsearch;
    private ImageView iv_income,//各类排序图标
            iv_postTime,
            iv_saleNum;

    private String title = "";//搜索标题

    private int type = 0;//类型

    /**
     * Sent with every request and not reset by onRefresh, so a chosen order also applies to new
     * searches and clearing the query.
     */
    private int sortType = -1;//排序要求  1是收益降序，2是收益升序，3是时间降序，4是时间升序，5是销量降序，6是销量升序, -1是默认值

    /**
     * Last page that loaded successfully; getData writes it only in the success callback, so a
     * failed load-more leaves it unchanged and the next attempt asks for the same page again.
     */
    private int page = 1;

    /**
     * Date string returned by the server, reset to empty on refresh and sent back with each
     * load-more request.
     */
    String datas = null;

    /**
     * Static selection state that onDestroy resets to null and empty.
     */
    public static DynamicProjectBean.ProductListBean choiceBean;
    public static String selected = "";
    private RelativeLayout re_empty;

    @Override
    public void initView() {
        setNoActionBar();
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                title = bundle.getString("query");
            }
        }
        // Keeps the soft keyboard closed when the screen opens, even though the SearchView is
        // expanded.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        my_searchView = this.findViewById(R.id.searchresult);
        iv_backsearch = this.findViewById(R.id.iv_backsearch);
        tv_search = this.findViewById(R.id.tv_search);
        tv_choice = this.findViewById(R.id.tv_choice);
        tv_send = this.findViewById(R.id.tv_send);
        rv_data = this.findViewById(R.id.rv_searchdata);
        tv_income = this.findViewById(R.id.tv_income);
        tv_postTime = this.findViewById(R.id.tv_postTime);
        tv_saleNum = this.findViewById(R.id.tv_saleNum);
        iv_income = this.findViewById(R.id.iv_income);
        iv_postTime = this.findViewById(R.id.iv_postTime);
        iv_saleNum = this.findViewById(R.id.iv_saleNum);

        re_empty = this.findViewById(R.id.re_empty);



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_data.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh calls onRefresh and scrolling to the end calls onLoadMore on this
        // activity.
        rv_data.setLoadingListener(this);

        iv_backsearch.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_income.setOnClickListener(this);//收益排序
        iv_postTime.setOnClickListener(this);//上架时间排序
        iv_saleNum.setOnClickListener(this);//销售量排序

        list = new ArrayList<>();
        // Color.parseColor throws IllegalArgumentException if the stored main color string is not
        // a valid color.
        int color = Color.parseColor(SpUtilCommon.getInstance(this).getMainColor());
        choiceAdapter = new SearchResultAdapter(list, this,color);
        rv_data.setAdapter(choiceAdapter);
        // Item taps come back through OnClick_result.
        choiceAdapter.OnItemResult(this);

        // The first load runs before the query listener is attached, using the title taken from
        // the intent.
        onRefresh();

        View view = my_searchView.findViewById(R.id.search_plate);
        if (view != null) {
            // Clears the search plate background, which otherwise draws the default underline.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        //将搜索框内容改小
        TextView textView = (TextView) my_searchView.findViewById(R.id.search_src_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        //修改搜索框图标
        ImageView icon1 = (ImageView) my_searchView.findViewById(R.id.search_mag_icon);
        icon1.setImageResource(R.drawable.ic_search);

        my_searchView.setIconifiedByDefault(false);
        my_searchView.setSubmitButtonEnabled(false);
        my_searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                title = query;

                onRefresh();
                // Returning false lets the SearchView carry out its default submit handling after
                // the reload has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Only an empty field triggers a reload; other edits wait for submit or the search
                // button. For example, deleting "tea" one letter at a time reloads once, when the
                // text becomes empty.
                if (newText.equals("")){
                    title = "";

                    onRefresh();

                }
                return false;
            }
        });

        // With submit set to true, a non-empty query is passed to onQueryTextSubmit above, which
        // stores it and loads page 1 again.
        my_searchView.setQuery(title,true);




    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The static reference is published after the layout is set.
        instance = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts on every resume, so the label reflects selections changed on other screens.
        checkCount();
    }

    @Override
    public void OnClick_result(String url) {
        Intent intent = new Intent(SearchResultActivity.this, MainActivity.class);
        // Passes the URL chosen in the adapter to MainActivity under the "linkUrl" extra.
        intent.putExtra("linkUrl", url);
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_backsearch:
                finish();
                break;
            case R.id.tv_send:
                // Closes the pre-search and project screens and copies the shared selection map
                // into DynamicActivity. It then returns the map, wrapped in a SerializableDynamic,
                // as "choiceMap" with result code 1007 and finishes this screen.
                PreSearchActivity.instance.finish();
                DynamicProjectActivity.instance.finish();
                DynamicActivity.listBeans = DynamicProjectActivity.listBeans;
                Intent intent = new Intent();
                SerializableDynamic serializableDynamic = new SerializableDynamic();
                serializableDynamic.setMap(DynamicProjectActivity.listBeans);
                Bundle bundle = new Bundle();
                bundle.putSerializable("choiceMap", serializableDynamic);
                intent.putExtras(bundle);
                setResult(1007, intent);
                finish();
                break;

            case R.id.tv_search:
                // Reads the current text at tap time, so the search button works without a
                // keyboard submit.
                title = my_searchView.getQuery().toString();
                onRefresh();
                break;
            case R.id.iv_income://收益排序

                // Each sort icon toggles between its own two codes and starts on the even one when
                // another column or the default was active. For example, tapping income three
                // times from -1 gives 2, 1, 2.
                if (sortType == 1){
                    sortType = 2;
                }else if (sortType == 2){
                    sortType = 1;
                }else {
                    sortType = 2;
                }

                refreshUI(sortType);//刷新数据和UI

                break;
            case R.id.iv_postTime://上架时间排序

                if (sortType == 3){
                    sortType = 4;
                }else if (sortType == 4){
                    sortType = 3;
                }else {
                    sortType = 4;
                }

                refreshUI(sortType);//刷新数据和UI

                break;
            case R.id.iv_saleNum://销售量排序

                if (sortType == 5){
                    sortType = 6;
                }else if (sortType == 6){
                    sortType = 5;
                }else {
                    sortType = 6;
                }

                refreshUI(sortType);//刷新数据和UI

                break;

        }
    }

    /**
     * Each code from 1 to 6 shows down or up on one column's icon and resets the other two to
     * normal. Any other value leaves the icons as they are. Page 1 is reloaded in every case.
     */
    public void refreshUI(int sortType){//按sortType刷新排序图标并重新加载数据

        Log.i("changeSortType","值为：" + sortType);

        if (sortType == 1){//img_income下降，img_postTime和img_saleNum普通
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortdown));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
        }else if (sortType == 2){//img_income上升，img_postTime和img_saleNum普通
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortup));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
        }else if (sortType == 3){//img_income普通，img_postTime下降，img_saleNum普通
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortdown));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
        }else if (sortType == 4){//img_income普通，img_postTime上升，img_saleNum普通
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortup));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
        }else if (sortType == 5){//img_income普通，img_postTime普通，img_saleNum下降
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortdown));
        }else if (sortType == 6){//img_income普通，img_postTime普通，img_saleNum上升
            iv_income.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_postTime.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortnormal));
            iv_saleNum.setImageDrawable(getResources().getDrawable(R.drawable.ic_sortup));
        }

        onRefresh();

    }

    public void getData(final int page, String dateStr) {
        // The request carries the current field values of type, title and sortType at call time.
        // The page and date come from the caller.
        apiManager.productList(page, type, title, sortType, dateStr, new OnSubscribeListener() {
            private List<DynamicProjectBean.ProductListBean> listBeans;

            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                // The page field advances only here, once the response has arrived.
                SearchResultActivity.this.page = page;
                final DynamicProjectBean data = (DynamicProjectBean) baseResponse.data;//将基本的返回数据baseResponse中的data置入data
                datas = data.getDate();//将时间戳置入datas
                listBeans = data.getProductList();//将数据置入listbeans
                // Only page 1 decides between the list and the empty view. A later empty page just
                // stops the load-more indicator.
                if (page == 1) {
                    list.clear();//清空原有展示数据
                    if (null != listBeans && listBeans.size() > 0) {//有数据时显示列表
                        rv_data.setVisibility(View.VISIBLE);
                        re_empty.setVisibility(View.GONE);
                    }else{//无商品时显示空白页
                        rv_data.setVisibility(View.GONE);
                        re_empty.setVisibility(View.VISIBLE);
                    }
                }

                if (null != listBeans && listBeans.size() > 0) {
                    // For each stored selection, the product with a matching pid takes its check
                    // flag, so items chosen earlier show as checked again after a search or sort.
                    if (!DynamicProjectActivity.listBeans.isEmpty() && DynamicProjectActivity.listBeans.size() > 0) {
                        Log.i("Changdu", DynamicProjectActivity.listBeans.size() + "---------");
                        for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> listBean : DynamicProjectActivity.listBeans.entrySet()) {
                            for (int i = 0; i < data.getProductList().size(); i++) {
                                if (listBean.getKey() == data.getProductList().get(i).getPid()) {
                                    //判断列表数据如果在选择的数据内，将选择的状态传入服务端返回数据
                                    data.getProductList().get(i).setischeck(listBean.getValue().getischeck());
                                }
                            }
                        }
                    }
                    // Products are appended only when the page has items; a null or empty list
                    // adds nothing.
                    list.addAll(listBeans);
                }
                choiceAdapter.notifyDataSetChanged();
                // Stops whichever indicator started this load: the refresh indicator for page 1,
                // the load-more indicator otherwise.
                if (page == 1) {
                    rv_data.refreshComplete();
                } else {
                    rv_data.loadMoreComplete();
                }
            }

            @Override
            public void onErrorListener() {
                // On failure the indicator is still stopped; list, page and date keep their
                // previous values.
                if (page == 1) {
                    rv_data.refreshComplete();
                } else {
                    rv_data.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets page and date before requesting, so the first page always starts from an empty
        // date.
        page = 1;
        datas = "";
        getData(1, "");
    }

    @Override
    public void onLoadMore() {
        // The next page is requested; page only advances once it has arrived. Later pages send the
        // date returned with page 1, so every page is requested against that same value.
        getData(page + 1, datas);
    }

    //统计已选商品数
    public void checkCount() {
        // Counts entries in the shared selection map whose check flag is set; a null map shows
        // zero.
        int j = 0;
        if (null != DynamicProjectActivity.listBeans) {
            for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> productListBeans : DynamicProjectActivity.listBeans.entrySet()) {
                if (productListBeans.getValue().getischeck()) {
                    j++;

                }
            }

        }
        tv_choice.setText("已选" + j + "件商品");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        choiceBean = null;
        selected = "";
        // A newer instance that already replaced this one keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }
}
