/*
 * Shows one of three fragments in the R.id.main_content container and switches between them when
 * the header tabs are tapped; the village shop management fragment is shown first. onCreate
 * removes any fragments the system restored into the container and then adds a new village
 * fragment. The order-list and income fragments are created at the same time but are only added
 * the first time they are picked. onClick passes each tab tap to changFragment and stores the
 * returned fragment in mFragment, then sets tab colors, backgrounds and search-icon visibility to
 * match. onActivityResult forwards results to UMShareAPI so the share SDK receives its callbacks.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.nearby.fragment.MyIncomeListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.SelectedOrderListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.addGoodsFragment.VillageShopManagementFragment;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.umeng.socialize.UMShareAPI;

public class SelectedManagementActivity extends FragmentActivity implements View.OnClickListener {
    private SelectedOrderListFragment selectedOrderListFragment;
    private MyIncomeListFragment myIncomeListFragment;
    private ImageView iv_search;
    private VillageShopManagementFragment villageShopManagementFragment;
    private LinearLayout ll_off;
    private LinearLayout ll_on;
    private LinearLayout ll_village;
    /**
     * The fragment now visible in main_content. changFragment hides it on the next switch, so it
     * must always refer to a fragment that has already been added.
     */
    private Fragment mFragment;
    private TextView tv_goods_order;
    private TextView tv_group_order;
    private TextView tv_onnum;
    private TextView tv_outnum;
    private TextView tv_village;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        setContentView(R.layout.activity_selectmanagement);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setVisibility(View.GONE);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_search.setVisibility(View.GONE);
        tv_goods_order = (TextView) findViewById(R.id.tv_goods_order);
        tv_goods_order.setVisibility(View.GONE);
        tv_onnum = (TextView) findViewById(R.id.tv_onnum);
        tv_group_order = (TextView) findViewById(R.id.tv_group_order);
        tv_outnum = (TextView) findViewById(R.id.tv_outnum);
        tv_village = (TextView) findViewById(R.id.tv_village);// 社团切换
        ll_village = (LinearLayout) findViewById(R.id.ll_village);
        ll_village.setOnClickListener(this);
        ll_on = (LinearLayout) findViewById(R.id.ll_on);
        ll_on.setOnClickListener(this);
        ll_off = (LinearLayout) findViewById(R.id.ll_off);
        ll_off.setOnClickListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the FragmentManager re-attaches the old fragments to
        // main_content. Removing them stops the new village fragment from stacking on stale copies
        // that the fields no longer refer to.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.main_content) {
                ft.remove(restored);
            }
        }
        villageShopManagementFragment = new VillageShopManagementFragment();
        mFragment = villageShopManagementFragment;
        ft.add(R.id.main_content, villageShopManagementFragment);
        // Allowing state loss avoids an exception if the state has already been saved, but in that
        // case this transaction can be lost.
        ft.commitAllowingStateLoss();
        // These two fragments are not added here; changFragment adds each one the first time its
        // tab is chosen and only shows it after that.
        selectedOrderListFragment = new SelectedOrderListFragment();
        myIncomeListFragment = new MyIncomeListFragment();
        tv_village.setText("社长优选");
        tv_village.setTextColor(getResources().getColor(R.color.white));
        tv_goods_order.setText("产品佣金");
        tv_goods_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
        tv_group_order.setText("我的收益");
        tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Precondition: currFragment has already been added. Returns chooseFragment so the caller can
     * store it as mFragment. If both arguments are the same fragment, nothing changes and ft is
     * never committed. Example: the first tap on ll_off hides the village fragment and adds the
     * income fragment; a later tap on ll_village hides the income fragment and shows the village
     * fragment again.
     */
    public Fragment changFragment(Fragment currFragment, Fragment chooseFragment, FragmentTransaction ft) {
        if (currFragment != chooseFragment) {
            ft.hide(currFragment);
            if (!chooseFragment.isAdded()) {
                ft.add(R.id.main_content, chooseFragment);
            } else {
                ft.show(chooseFragment);
            }
            ft.commitAllowingStateLoss();
        }
        return chooseFragment;
    }

    @Override
    public void onClick(View view) {
        // A new transaction is begun on every click, but only changFragment commits it, so the
        // back and search branches leave it uncommitted.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.iv_header_back:// 返回
                finish();
                break;
            case R.id.iv_search:// 搜索
                ActivitySkipUtil.skip(this, PresidentProfitSearchActivity.class);
                break;
            case R.id.ll_village:// 社区切换
                mFragment = changFragment(mFragment, villageShopManagementFragment, ft);
                tv_village.setTextColor(getResources().getColor(R.color.white));
                tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                ll_village.setBackgroundResource(R.drawable.titleleftred_bg);
                ll_off.setBackgroundResource(R.drawable.title_unselet_right_bg);
                iv_search.setVisibility(View.GONE);
                break;
            case R.id.ll_off:// 我的收益
                mFragment = changFragment(mFragment, myIncomeListFragment, ft);
                tv_village.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                tv_group_order.setTextColor(getResources().getColor(R.color.white));
                ll_village.setBackgroundResource(R.drawable.title_unselet_left_bg);
                ll_off.setBackgroundResource(R.drawable.titlerightred_bg);
                iv_search.setVisibility(View.GONE);
                break;
            // Only this tab makes the search icon visible; tapping that icon opens
            // PresidentProfitSearchActivity.
            case R.id.ll_on:
                mFragment = changFragment(mFragment, selectedOrderListFragment, ft);
                tv_village.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                ll_village.setBackgroundResource(R.drawable.title_unselet_left_bg);
                ll_off.setBackgroundResource(R.drawable.title_unselet_right_bg);
                iv_search.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gives share results back to the share SDK so its callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
