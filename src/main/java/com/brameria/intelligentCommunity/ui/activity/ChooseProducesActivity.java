/*
 * Lets the user pick goods from four tabs (footprints, favourites, cart, purchases) and send the
 * picks back to the caller. Each tab is a BlankFragment2 given its tab number as a string, the
 * chat id from the intent and the same beanMap instance. EventBus carries selection maps into
 * studentEventBus, which copies them into beanMap and updates the count label; it also carries
 * search text out as String events. Tapping send posts beanMap, returns listBeans wrapped in a
 * SerializableMap as the result, and finishes.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.BlankFragmentAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.bean.BrowseBean;
import com.brameria.intelligentCommunity.bean.SerializableMap;
import com.brameria.intelligentCommunity.ui.fragment.BlankFragment2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseProducesActivity extends BaseActivity{

    private TabLayout tab;
    private ViewPager pager;
    private BlankFragment2 blankFragment2;

    private List<Fragment> fragmentList;
    private List<String> tablist;
    private TextView tv_choicenum;
    //搜索
    private SearchView my_searchView;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * destroying an older instance cannot clear a newer one.
     */
    public static ChooseProducesActivity instance;
    BlankFragmentAdapter fragmentAdapter;
    /**
     * Public static selection map keyed by integer: onCreate replaces it with an empty map,
     * checkCount counts its checked entries, and send returns it to the caller.
     */
    public static Map<Integer, BrowseBean.ListBean> listBeans;
    private String chatid;
    private TextView tv_send;
    //储存选中商品信息的初始beanMap
    Map<String, BrowseBean.ListBean> beanMap = new HashMap<>();
    String search1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_produces);
        setTitleTextNoLine("选择商品");
        instance = this;
        // Registers studentEventBus for Map events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);//注册订阅者

        listBeans = new HashMap<>();
    }

    boolean isFirst=false;
    @Override
    public void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        chatid = getIntent().getStringExtra("chatid");
        tv_send = (TextView) findViewById(R.id.tv_send);
        tab = (TabLayout) findViewById(R.id.tab);
        pager = (ViewPager) findViewById(R.id.pager);
        tv_choicenum = (TextView) findViewById(R.id.tv_choicenum);
        my_searchView = (SearchView) findViewById(R.id.my_searchview);
        View searchplate = my_searchView.findViewById(R.id.search_plate);//获取搜索框的底部下划线视图
        if (null != searchplate) {
            //设置搜索框背景颜色，使其变成透明色
            searchplate.setBackgroundColor(Color.TRANSPARENT);
        }
        tab.setupWithViewPager(pager);
        //设置tablayout标题栏
        tablist = new ArrayList<>();
        tablist.add("我的足迹");
        tablist.add("我的收藏");
        tablist.add("购物车");
        tablist.add("我的购买");
        //传递数据到BlankFragment2
        fragmentList = new ArrayList<>();
        for (int i = 0; i < tablist.size(); i++) {
            Log.i("GETDAGTBPOW", "----tyoe---->" + (i + 1));
            // Tab numbers 1 to 4 are passed as strings, and all four fragments get the same
            // beanMap reference, so beanMap must be updated in place, never reassigned.
            blankFragment2 = new BlankFragment2((i + 1) + "", chatid, beanMap,search1);
            fragmentList.add(blankFragment2);
        }
        Log.i("GETDAGTBPOW", "----1---->" + tablist.size());
        Log.i("GETDAGTBPOW", "----2---->" + fragmentList.size());

        // A limit of 4 with four tabs keeps every page alive once created, so switching tabs does
        // not destroy a fragment.
        pager.setOffscreenPageLimit(4);
        fragmentAdapter = new BlankFragmentAdapter(getSupportFragmentManager(), fragmentList, tablist);
        pager.setAdapter(fragmentAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each time a tab becomes current, its fragment is told to refresh its adapter.
            @Override
            public void onPageSelected(int position) {
                //调用刷新接口
                ((BlankFragment2) fragmentList.get(position)).onRefreshAdapter();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //点击发送
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting runs on the main thread, so studentEventBus here also receives beanMap
                // itself, along with any other Map subscriber; the result intent carries listBeans
                // under "map".
                EventBus.getDefault().post(beanMap);
                Intent intent = new Intent();
                SerializableMap request = new SerializableMap();
                Log.i("ASDFG1234","点击时的大小setMap"+beanMap.size() );
                request.setMap(listBeans);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", request);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        my_searchView.setIconifiedByDefault(false);
        my_searchView.setSubmitButtonEnabled(false);
        //搜索具体内容
        my_searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The submitted query goes out as a String event; returning false keeps the
                // SearchView's default handling.
                EventBus.getDefault().post(s);
                Log.i("nmndlmy", "cccc++++++++++++cccccc" + s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the box posts an empty string so subscribers can reset their search;
                // other edits post nothing until submit.
                if (s.equals("")) {
                    EventBus.getDefault().post("");
                }
                return false;
            }
        });
    }

//注册接收者
    @Subscribe(threadMode = ThreadMode.MAIN)
    public Map<String,BrowseBean.ListBean> studentEventBus(Map<String,BrowseBean.ListBean> memberList) {
        // 收到的就是beanMap本身时不能先清空
        if (memberList != beanMap) {
            // Calling clear() and then putAll on the same map would leave it empty, so that case
            // is skipped; any other map replaces beanMap's whole contents.
            beanMap.clear();
            beanMap.putAll(memberList);
        }
        // The label counts every entry in beanMap, whereas checkCount counts only listBeans
        // entries whose check flag is set.
        tv_choicenum.setText("已选"+beanMap.size()+"件商品");
        Log.i("MAPDESIZE", "===beanMap===>" +beanMap.size());
        return memberList;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        //取消注册
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }

    }

    /**
     * checkbox改变操作
     */
    public void checkCount() {
        // Counts listBeans entries whose getischeck() is true; for example, three entries with two
        // checked give "已选2件商品", and an empty map gives 0.
        int checkCount = 0;
        for (Map.Entry<Integer, BrowseBean.ListBean> map : listBeans.entrySet()) {
            if (map.getValue().getischeck()) {
                checkCount++;
            }
        }
        tv_choicenum.setText("已选" + checkCount + "件商品");
        Log.i("选中的数量",checkCount+"--------");


    }


}
