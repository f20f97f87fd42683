/*
 * Shows a paged list of group-purchase pool items for the type ids taken from the intent, with a
 * region popup, a sort popup and a free-shipping toggle as filters. Each filter change sets
 * currentPage to 0 and xListViewFlag to 100, then calls getGroupPurchasePool. That method sends
 * the current typeid, typeids, zhpx, regid, rregid and by with a page size of 10. Pull-to-refresh
 * uses flag 101 and load-more uses flag 102. In the response handler the flag decides whether
 * groList is replaced or extended, and closeLoading stops the matching XListView animation. Region
 * data is loaded once into the father adapter, and choosing a father fills the sub list.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.adapter.ShopDiquFatherAdapter;
import com.brameria.intelligentCommunity.areamanager.adapter.ShopDiquSubAdapter;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceFather;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceSub;
import com.brameria.intelligentCommunity.areamanager.response.ShopProvinceResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.GroupPurchasePoolBAdapter;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchasePoolResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class SelectedPoolListActivity extends BaseActivity implements PopupWindow.OnDismissListener {
    private XListView xListView;
    private PopupWindow popupWindow;
    private ListView popxlistview;
    /**
     * typeid and typeids come from the intent and are sent unchanged with every request; fid is
     * the rid of the last father region tapped.
     */
    private int fid, typeid, typeids;
    /**
     * An empty string means no filter at that level. regid holds the father region id as text and
     * rregid holds the sub-region id.
     */
    private String regid = "", rregid = "";
    private ShopDiquFatherAdapter dqFatherAdapter;
    private ShopDiquSubAdapter dqSubAdapter;
    private ListView sub_listViewdd;
    private String fLocalname;
    private TextView tv_diqu;
    private PopupWindow popupWindow2;
    private ImageView iv_by;
    private String shiqu;
    /**
     * zhpx is the sort mode sent to the server (onClickEvent sets it to 0 or 2); by is the
     * free-shipping flag, toggled between 0 and 1.
     */
    private int zhpx = 0, by = 0;
    private TextView tv_shijiana;
    private TextView tv_shijianb;
    private TextView tv_paixu;
    private LinearLayout ll_taglist;
    private TextView tv_title;
    private String title;
    private GroupPurchasePoolBAdapter adapter;

    /**
     * All rows shown so far. Flags 100 and 101 replace it with the new page, and flag 102 appends
     * the new page to it.
     */
    private List<GroupPurchasePool> groList;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.selectedpool_grouppurchase_list2);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // extras must not be null. A missing "title" gives null, and a missing id gives 0.
        title = extras.getString("title");
        typeid = extras.getInt("typeid");
        typeids = extras.getInt("typeids");
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        tv_paixu = (TextView) findViewById(R.id.tv_paixu);
        iv_by = (ImageView) findViewById(R.id.iv_by);
        findViewById(R.id.ll_by).setOnClickListener(this);
        tv_paixu.setOnClickListener(this);
        tv_diqu.setOnClickListener(this);
        xListView = (XListView) findViewById(R.id.xlistview);
        // Load-more stays off until a response brings back a full page of 10 items.
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title.setText(title);
        adapter = new GroupPurchasePoolBAdapter(this);
        xListView.setAdapter(adapter);
        adapter.setListener(new GroupPurchasePoolBAdapter.OnExChangeClickListener() {
            @Override
            public void onExChangeClick(GroupPurchasePool groupPurchasePool) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", groupPurchasePool.gid);
                ActivitySkipUtil.skip(SelectedPoolListActivity.this, GroupPurchasePoolDetailActivity.class, bundle);
            }
        });
        if (by == 0) {
            iv_by.setImageDrawable(getResources().getDrawable(R.drawable.ic_gx_norma));
        } else {
            iv_by.setImageDrawable(getResources().getDrawable(R.drawable.ic_gx_press));
        }
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {// 无网络
                    xListView.stopRefresh();
                } else {
                    // A refresh starts again from page 0, so the list is replaced instead of
                    // extended.
                    currentPage = 0;
                    xListViewFlag = 101;
                    getGroupPurchasePool();
                }
            }

            @Override
            public void onLoadMore() {
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {// 无网络
                    xListView.stopLoadMore();
                } else {
                    // Pages are numbered from 0; the next page is requested and currentPage is
                    // increased once it arrives.
                    xListViewFlag = 102;
                    getGroupPurchasePool();
                }
            }
        });
        dqFatherAdapter = new ShopDiquFatherAdapter(this);
        dqSubAdapter = new ShopDiquSubAdapter(this);
        initPopWindow();
        initPaXuPopWindow();
        getGroupPurchasePool();
        getProvinceInfo();
    }

    private void getProvinceInfo() {
        Request request = RequestMaker.getInstance().getShopProvinceRequest();
        getNetWorkData(request, new AbstractOnCompleteListener<ShopProvinceResponse>(this) {
            @Override
            protected void complete(ShopProvinceResponse result) {
                // Only the father list is filled here; each father carries its own sub list in
                // rregList. closeLoading does nothing for this request, so it never touches the
                // progress dialog or the list animations.
                dqFatherAdapter.setList(result.regList);
            }

            @Override
            protected void closeLoading() {

            }
        });
    }

    private void initPopWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.select_diqu_popwindow, null);
        // The region popup is as wide as its content and fills the full height.
        popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        popxlistview = (ListView) popView.findViewById(R.id.father_listViewdd);
        sub_listViewdd = (ListView) popView.findViewById(R.id.sub_listViewdd);
        popxlistview.setAdapter(dqFatherAdapter);
        popxlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dqFatherAdapter.setSelectedPosition(position);
                ProvinceFather father = (ProvinceFather) dqFatherAdapter.getItem(position);
                fid = father.rid;
                // A father with rid 0 means every region: both ids are cleared, the list reloads
                // at once and the popup closes. Any other father only stores its id and name; no
                // request is sent until a sub-region is picked. In both cases the sub list is
                // filled from that father.
                if (fid == 0) {
                    regid = "";
                    rregid = "";
                    tv_diqu.setText("全部");
                    tv_diqu.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                    currentPage = 0;
                    // Scrolls the list back near the top before the filtered first page arrives.
                    xListView.setSelection(1);
                    xListViewFlag = 100;
                    getGroupPurchasePool();
                    popupWindow.dismiss();
                } else {
                    regid = fid + "";
                    shiqu = father.rLocalname;
                }
                dqSubAdapter.setList(father.rregList);
            }
        });
        sub_listViewdd.setAdapter(dqSubAdapter);
        sub_listViewdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProvinceSub sub = (ProvinceSub) dqSubAdapter.getItem(position);
                int subid = sub.rid;
                fLocalname = sub.rLocalname;
                // A sub-region with rid 0 means the whole father region, so rregid is cleared and
                // the label shows the father name saved in shiqu. Example: after father 12,
                // picking sub 0 sends regid "12" and rregid "", while picking sub 37 sends rregid
                // "37" and shows the sub-region's name.
                if (subid == 0) {
                    rregid = "";
                    tv_diqu.setText(shiqu);
                } else {
                    rregid = subid + "";
                    tv_diqu.setText(fLocalname);
                }
                currentPage = 0;
                xListView.setSelection(1);
                xListViewFlag = 100;
                getGroupPurchasePool();
                tv_diqu.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                popupWindow.dismiss();
            }
        });
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both popups share onDismiss. It cannot tell which one closed, so it resets both arrows.
        popupWindow.setOnDismissListener(this);
    }

    // 综合排序、人气最高
    private void initPaXuPopWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.rank_select_popwindow, null);
        popupWindow2 = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_shijiana = (TextView) popView.findViewById(R.id.tv_shijiana);
        tv_shijianb = (TextView) popView.findViewById(R.id.tv_shijianb);
        tv_shijiana.setText("综合排序");
        tv_shijianb.setText("人气最高");
        tv_shijiana.setOnClickListener(this);
        tv_shijianb.setOnClickListener(this);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow2.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        tv_paixu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_arrow_down, 0);
        tv_diqu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_arrow_down, 0);
    }

    private void getGroupPurchasePool() {
        showProgressDialog();
        // Load-more asks for the page after currentPage, and every other flag asks for currentPage
        // itself. Example: with currentPage 2 and flag 102, page 3 is requested, and currentPage
        // becomes 3 only once that page arrives. If the request does not complete, the next
        // load-more asks for page 3 again.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        Request request = RequestMaker.getInstance().getGroupPurchasePool(typeid, typeids, zhpx, regid, rregid, by, 10,
                page);
        getNetWorkData(request, new AbstractOnCompleteListener<GroupPurchasePoolResponse>(this) {

            @Override
            protected void complete(GroupPurchasePoolResponse result) {
                // The requested page is recorded only here, after its data has arrived.
                currentPage = page;
                if (xListViewFlag == 100) {// 筛选、排序
                    groList = result.groList;
                } else if (xListViewFlag == 101) {// 下拉刷新
                    groList = result.groList;
                } else if (xListViewFlag == 102) {// 上拉加载
                    // Appending needs groList to be non-null already, which means an earlier page
                    // must have been loaded.
                    groList.addAll(result.groList);
                }
                // An empty result still goes to the adapter so that rows from the previous filter
                // are cleared; the toast only tells the user that nothing matched.
                if (groList == null || groList.size() == 0) {
                    showToast("无相关商品");
                    adapter.setGroupPurchasePools(groList);
                } else {
                    adapter.setGroupPurchasePools(groList);
                }
                adapter.notifyDataSetChanged();
                // A page with fewer than 10 rows is treated as the last one. Example: 7 rows turn
                // load-more off, while exactly 10 rows leave it on even if the next page is empty.
                if (result.groList.size() < 10) {// 数据是否加载到最后
                    xListView.setPullLoadEnable(false);
                } else {
                    xListView.setPullLoadEnable(true);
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

    /**
     * Always anchors to tv_paixu, whatever view is passed in.
     */
    private void showAsDropDown2(View parent) {
        popupWindow2.showAsDropDown(tv_paixu, 0, 0);
        // These are set after the popup is shown, and update() then applies them to the window
        // that is already open.
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.update();
        // The arrow flips up while the popup is open; onDismiss turns it down again.
        tv_paixu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_arrow_up, 0);
    }

    private void showAsDropDown(View parent) {
        popupWindow.showAsDropDown(tv_diqu, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        tv_diqu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_arrow_up, 0);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                ActivitySkipUtil.skip(this, PoolSearchActivity.class);
                break;
            case R.id.tv_diqu:// 地区筛选
                showAsDropDown(v);
                break;
            case R.id.tv_paixu:// 排序
                showAsDropDown2(v);
                break;
            case R.id.ll_by:// 包邮选择
                // Toggles the free-shipping flag between 0 and 1 and changes the checkbox icon to
                // match, then reloads from page 0.
                if (by == 0) {
                    by = 1;
                    iv_by.setImageDrawable(getResources().getDrawable(R.drawable.ic_gx_press));
                } else {
                    by = 0;
                    iv_by.setImageDrawable(getResources().getDrawable(R.drawable.ic_gx_norma));
                }
                currentPage = 0;
                xListView.setSelection(1);
                xListViewFlag = 100;
                getGroupPurchasePool();
                break;
            // Both sort options set zhpx, relabel tv_paixu, reload from page 0 and close the
            // popup.
            case R.id.tv_shijiana:// 综合排序
                tv_paixu.setText("综合排序");
                tv_paixu.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                currentPage = 0;
                xListView.setSelection(1);
                xListViewFlag = 100;
                zhpx = 0;
                getGroupPurchasePool();
                popupWindow2.dismiss();
                break;
            case R.id.tv_shijianb:// 人气最高
                tv_paixu.setText("人气最高");
                tv_paixu.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                currentPage = 0;
                xListView.setSelection(1);
                xListViewFlag = 100;
                zhpx = 2;
                getGroupPurchasePool();
                popupWindow2.dismiss();
                break;
        }
    }
}
