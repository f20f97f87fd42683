/*
 * Order center for a president, with two tabs that each show a fragment in main_content. onCreate
 * removes any fragments restored into that container and adds the one chosen by the "actFlag"
 * extra (1 for special-supply orders, 2 for goods-pool orders). It also colours the matching tab.
 * Tab clicks go through changFragment, which hides the current fragment and shows or adds the
 * chosen one, while mFragment tracks which one is visible. The activity also adds itself to
 * SoftApplication.unDestroyActivityList.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.fragment.ShippedOrdersFragment;
import com.brameria.intelligentCommunity.nearby.fragment.SpecailOutOrdersFragment;

/**
 * 社长版订单中心
 * 
 */
public class PresidentOrderActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_goods_order, tv_group_order;
    private Fragment mFragment;
    private ShippedOrdersFragment shippedOrdersFragment;
    private SpecailOutOrdersFragment specailOutOrdersFragment;
    private FragmentTransaction ft;
    /**
     * 1 selects the special-supply tab and 2 selects the goods-pool tab; it is read once in
     * onCreate.
     */
    private int actFlag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftApplication.unDestroyActivityList.add(this);
        setContentView(R.layout.activity_myorder);
        tv_goods_order = (TextView) findViewById(R.id.tv_goods_order);
        tv_group_order = (TextView) findViewById(R.id.tv_group_order);
        findViewById(R.id.btn_header_back).setOnClickListener(this);
        tv_goods_order.setOnClickListener(this);
        tv_group_order.setOnClickListener(this);
        specailOutOrdersFragment = new SpecailOutOrdersFragment();
        shippedOrdersFragment = new ShippedOrdersFragment();

        // The intent must carry extras holding "actFlag".
        actFlag = getIntent().getExtras().getInt("actFlag");

        ft = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager can still hold fragments restored into
        // main_content; removing them keeps the newly added fragment from being stacked over an
        // old copy.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.main_content) {
                ft.remove(restored);
            }
        }
        switch (actFlag) {
            case 1:// 特供订单
                mFragment = specailOutOrdersFragment;
                ft.add(R.id.main_content, specailOutOrdersFragment);
                // commitAllowingStateLoss lets the transaction commit even if the activity state
                // has already been saved.
                ft.commitAllowingStateLoss();
                tv_goods_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                tv_goods_order.setText("特供订单");
                tv_group_order.setTextColor(getResources().getColor(R.color.text_color3));
                tv_group_order.setText("商品池订单");
                break;
            case 2:// 商品池订单
                mFragment = shippedOrdersFragment;
                ft.add(R.id.main_content, shippedOrdersFragment);
                ft.commitAllowingStateLoss();
                tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                tv_group_order.setText("商品池订单");
                tv_goods_order.setTextColor(getResources().getColor(R.color.text_color3));
                tv_goods_order.setText("特供订单");
                break;
        }
        // The tab labels are set again here whatever actFlag was, so both tabs always show their
        // fixed titles.
        tv_goods_order.setText("特供订单");
        tv_group_order.setText("商品池订单");
    }

    /**
     * When the chosen fragment is already current, nothing is committed. Otherwise the current one
     * is hidden, not removed, so each fragment keeps its state, and the chosen one is shown if
     * already added or else added. The chosen fragment is returned so the caller can store it as
     * current.
     */
    public Fragment changFragment(Fragment currFragment, Fragment chooseFragment, FragmentTransaction ft) {
        if (currFragment != chooseFragment) {
            ft.hide(currFragment);
            if (chooseFragment.isAdded()) {
                ft.show(chooseFragment);
            } else {
                ft.add(R.id.main_content, chooseFragment);
            }
            ft.commitAllowingStateLoss();
        }
        return chooseFragment;
    }

    @Override
    public void onClick(View v) {
        // Each click starts a new transaction because a committed transaction cannot be reused.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.tv_group_order:// 商品池订单

                mFragment = changFragment(mFragment, shippedOrdersFragment, ft);
                tv_group_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                tv_group_order.setText("商品池订单");
                tv_goods_order.setTextColor(getResources().getColor(R.color.text_color3));
                tv_goods_order.setText("特供订单");

                break;
            case R.id.tv_goods_order:// 特供订单
                mFragment = changFragment(mFragment, specailOutOrdersFragment, ft);
                tv_goods_order.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                tv_goods_order.setText("特供订单");
                tv_group_order.setTextColor(getResources().getColor(R.color.text_color3));
                tv_group_order.setText("商品池订单");
                break;
        }

    }

}
