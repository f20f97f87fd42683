/*
 * Lets the user pick products on three tabs and sends the picks back to the calling screen. Each
 * tab is a DynamicBankFragment, and all three share one beanMap that studentEventBus refills from
 * EventBus posts. The chosen products live in the static listBeans map, which is shared with
 * DynamicActivity.listBeans. checkCount tallies the checked entries into the counter label, and
 * tv_send returns listBeans as the activity result.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.BlankFragmentAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.bean.DynamicProjectBean;
import com.brameria.intelligentCommunity.bean.SerializableDynamic;
import com.brameria.intelligentCommunity.ui.fragment.DynamicBankFragment;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicProjectActivity extends BaseActivity {
    private DynamicBankFragment blankFragment2;
    private TabLayout tab;
    private ViewPager pager;
    private List<String> tablist;
    private List<Fragment> fragmentList;
    private ImageView iv_backsearch;
    private RelativeLayout re_search;
    private TextView tv_search, tv_send;
    private TextView tv_choicenum;
    private String chatid;
    /**
     * Chosen products keyed by integer. onCreate takes it from DynamicActivity, checkCount counts
     * its checked entries, and tv_send hands it back.
     */
    public static Map<Integer, DynamicProjectBean.ProductListBean> listBeans;
    /**
     * The same instance is given to every tab fragment, so studentEventBus must mutate it in place
     * for them to see new data.
     */
    Map<String, DynamicProjectBean.ProductListBean> beanMap =new HashMap<String, DynamicProjectBean.ProductListBean>();
    /**
     * Set in onCreate. onDestroy clears it only when it still points at this activity, so a newer
     * instance's reference survives an older one being destroyed.
     */
    public static DynamicProjectActivity instance;
    BlankFragmentAdapter fragmentAdapter;
    String search1;
    @Override
    public void initView() {

        // Hides any open soft keyboard by using the decor view's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        chatid = getIntent().getStringExtra("chatid");

        tv_send = findViewById(R.id.tv_send);
        tab = findViewById(R.id.tab);
        pager = findViewById(R.id.pager);
        tv_choicenum = findViewById(R.id.tv_choicenum);
        tv_search = findViewById(R.id.tv_search);
        re_search = findViewById(R.id.re_search);
        iv_backsearch = findViewById(R.id.iv_backsearch);

        // 获取主题色
        String mainColor = SpUtilCommon.getInstance(this).getMainColor();
        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // color it can parse.
        int color = Color.parseColor(mainColor);

        // The cast needs tv_send's background to be a GradientDrawable, or it throws
        // ClassCastException.
        GradientDrawable gd= (GradientDrawable) tv_send.getBackground();
        gd.setColor(color);

        tab.setupWithViewPager(pager);
        tablist = new ArrayList<>();
        tablist.add("推荐");
        tablist.add("收藏");
        tablist.add("浏览");
        fragmentList = new ArrayList<>();
        // Maps tab index to fragment type: 0→1 (推荐), 1→3 (收藏), 2→4 (浏览). With three titles the
        // type-0 branch is never reached.
        for (int i = 0; i < tablist.size(); i++) {
            Log.i("AASKSNN", "====012==>"+i);
            int type;
            if (i == 0){
                type = 1;
            }else if (i == 1){
                type = 3;
            }else if (i == 2){
                type = 4;
            }else {
                type = 0;
            }
            // All fragments get the same beanMap, so one EventBus update reaches every tab.
            blankFragment2 = new DynamicBankFragment(type, search1,beanMap);

            fragmentList.add(blankFragment2);
        }
        // A limit of 4 is more than the three pages, so every fragment stays alive while the user
        // swipes.
        pager.setOffscreenPageLimit(4);
        fragmentAdapter = new BlankFragmentAdapter(getSupportFragmentManager(),fragmentList,tablist);
        pager.setAdapter(fragmentAdapter);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("AAAAA", position+"-----");
            }

            @Override
            public void onPageSelected(int position) {
                // Stored so onResume can refresh the page that was last selected.
                currentpos = position;
                // The cast holds because initView fills fragmentList only with DynamicBankFragment
                // instances.
                DynamicBankFragment blankFragment1 = (DynamicBankFragment) fragmentList.get(position);
                blankFragment1.onRefreshAdapter();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        iv_backsearch.setOnClickListener(this);
        re_search.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Writes the selection back to DynamicActivity's static field and also puts it in
                // the serialized result, so the caller can read either one.
                DynamicActivity.listBeans = listBeans;

                Intent intent = new Intent();
                SerializableDynamic map = new SerializableDynamic();
                Log.i("ASDFG1234", "点击时的大小setMap"+beanMap.size());
                map.setMap(listBeans);
                Bundle bundle = new Bundle();
                bundle.putSerializable("choiceMap", map);
                intent.putExtras(bundle);
                // Returns the selection with result code 1007, then closes the picker.
                setResult(1007, intent);
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_project);
        setNoActionBar();
        instance = this;
        // Paired with the unregister call in onDestroy. If that call were skipped, EventBus would
        // keep a reference to the finished activity.
        EventBus.getDefault().register(this);
        // After a process restore the post editor has not set its map again yet; the picker then starts empty.
        listBeans = DynamicActivity.listBeans != null ? DynamicActivity.listBeans : new HashMap<>();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Needs initView to have already filled fragmentList. Otherwise fragmentList is null here.
        DynamicBankFragment blankFragment1 = (DynamicBankFragment) fragmentList.get(currentpos);
        blankFragment1.onRefreshAdapter();
        // Updates the counter label after returning, for example from the search screen.
        checkCount();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public Map<String,DynamicProjectBean.ProductListBean>  studentEventBus(Map<String,DynamicProjectBean.ProductListBean> s) {

        // Runs on the main thread, like the fragments that read it. The map is cleared and refilled, not replaced,
        // because all three fragments keep this same beanMap instance from construction.
        beanMap.clear();
        beanMap.putAll(s);
        return s;
    }
    /**
     * Counts the entries whose getischeck() is true and shows the total. For example, three
     * entries with two of them checked give "已选2件商品". A null map shows 0.
     */
    public int checkCount(){

        int num = 0;
        if (listBeans != null) {
            for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> entry : listBeans.entrySet()) {
                if (entry.getValue().getischeck()){
                    num++;
                }
            }
        }
        tv_choicenum.setText("已选"+num+"件商品");
        return num;

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }
    /**
     * Starts at 0, so the first tab is the one refreshed until the user changes page.
     */
    private int currentpos = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // tv_search and re_search both open PreSearchActivity, and the back icon just finishes
        // without setting a result.
        switch (v.getId()) {
            case R.id.iv_backsearch:
                finish();
                break;
            case R.id.tv_search:
                ActivitySkipUtil.skip(this, PreSearchActivity.class);
                break;
            case R.id.re_search:
                ActivitySkipUtil.skip(this, PreSearchActivity.class);
                break;
        }
    }
}
