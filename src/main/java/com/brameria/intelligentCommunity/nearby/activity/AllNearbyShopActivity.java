/*
 * Shows a pageable list of nearby shops for the current village and user, filtered by a shop
 * category (spid) and ordered by a sort choice, around a latitude and longitude taken from the
 * location callback, a stored location or a picked location. Every list load goes through
 * getNearbyShopList, which reads the shared paging state currentPage and xListViewFlag (100
 * replace after a location pick, 101 replace after a refresh or filter change, 102 append the next
 * page) to choose the page and how to merge results. Two popup windows, one for sort order and one
 * for category, change spid, sortId and sortType, reset paging and reload; the category rows come
 * from getShoptype. Both popups share onDismiss to restore the two tab headers and hide the
 * dimming background.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.callback.LocationCallback;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.NearbyShopAdapter;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.bean.ShopLocation;
import com.brameria.intelligentCommunity.nearby.bean.ShopSearchType;
import com.brameria.intelligentCommunity.nearby.response.NearbyShopResponse;
import com.brameria.intelligentCommunity.nearby.response.SearchTypeResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LocationUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * Serves as the dismiss listener of both popups and as the LocationCallback handed to
 * LocationUtil, so onCityLocated drives the first shop load.
 */
public class AllNearbyShopActivity extends BaseActivity implements PopupWindow.OnDismissListener, LocationCallback
{
    private TextView                      tv_title;
    private TextView                      tv_fromdistance, tv_high, tv_all;
    private TextView                      tv_popsort;
    private TextView                      tv_popclassification;
    private LinearLayout                  ll_popfenlei;
    private LinearLayout                  ll_poppaixu;
    private LinearLayout                  ll_fromdistance, ll_high, ll_all;

    private LinearLayout                  ll_popselect;
    private ImageView                     iv_popfenlei;
    private ImageView                     iv_poppaixu, iv_fromdistance, iv_high, iv_all;
    private View                          pop_bg;
    private PopupWindow                   popupWindow2;                                // 附近商家分类
    private PopupWindow                   popupWindow;                                 // 排序
    /**
     * Created in initPopWindow2 and filled by the getShoptype callback; rows read the outer spid
     * to mark the selected category.
     */
    private ShopClassificationAdapater    shopClassificationAdapater;
    private NearbyShopAdapter             adapter;
    /**
     * Shops currently shown by the list adapter: replaced by page-0 loads and appended to by load
     * more; null until the first response that sets it.
     */
    private List<NearbyShop>              mList;
    private XListView                     xListView;
    /**
     * List inside the category popup; its click handler treats the first two positions as header
     * rows, one of them the "select all" header.
     */
    private XListView                     xlistview2;

    private LinearLayout                  ll_title;
    /**
     * Categories from the last successful getShoptype response; null until then.
     */
    private List<ShopSearchType>          reminderList;
    /**
     * Request code for the location picker, matched in onActivityResult.
     */
    private static final int              LOCATION = 2424;
    /**
     * Stays 0 until a location callback, a stored location or an accepted pick sets it; the search
     * button treats 0 and Double.MIN_VALUE as no location.
     */
    private double                        lat;
    private double                        lng;
    /**
     * Anchor under which both popups drop down; both dropdown methods use this field rather than
     * their argument.
     */
    private View                          view;
    /**
     * Selected category id, where 0 means no category filter; taken from the "stypeid" extra and
     * reset to 0 by both "all" options.
     */
    private int                           spid     = 0;

    // 排序方式：1离我最近 2人气最高 默认是1
    protected int                         sortId   = 1;
    /**
     * Paired with sortId: 0 for nearest first (sortId 1), 1 for most popular (sortId 2).
     */
    protected int                         sortType = 0;
    /**
     * Passed as isShowProgress only by onCityLocated, so the progress dialog shows only for a
     * location callback that arrives before the first onResume.
     */
    private boolean                       isFirst  = true;

    @Override
    public void setContentLayout()
    {
        // The layout is set first, then the location permission is asked for and a location
        // request is started; its result comes back through onCityLocated.
        setContentView(R.layout.activity_allshop);
        getPermission();
        LocationUtil.getInstance(this).requestLocClick(this);
        // Prepares the preference store that onCityLocated later reaches through
        // SharedPreUtil.getInstance() to save or read the last location.
        SharedPreUtil.initSharedPreference(this);
    }

    @SuppressLint("InlinedApi")
    private void getPermission()
    {
        // Both branches check ACCESS_FINE_LOCATION and request it with request code 1 when it is
        // not granted; the outcome of that request is not read in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // 定位权限
            int REQUEST_EXTERNAL_STORAGE = 1;
            String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_FINE_LOCATION};
            int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }
        else
        {
            int REQUEST_EXTERNAL_STORAGE = 1;
            String PERMISSIONS_STORAGE[] = {Manifest.permission.ACCESS_FINE_LOCATION};
            int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void dealLogicBeforeInitView()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // Absent extras or a missing key leave spid at 0, meaning all categories.
            spid = bundle.getInt("stypeid", 0);
        }
    }

    @Override
    public void initView()
    {
        findViewById(R.id.iv_headback).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        pop_bg = findViewById(R.id.pop_bg);

        view = findViewById(R.id.view);

        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_title.setOnClickListener(this);
        ll_popselect = (LinearLayout) findViewById(R.id.ll_popselect);
        ll_popfenlei = (LinearLayout) findViewById(R.id.ll_popfenlei);
        tv_popclassification = (TextView) findViewById(R.id.tv_popclassification);
        iv_popfenlei = (ImageView) findViewById(R.id.iv_popfenlei);

        ll_poppaixu = (LinearLayout) findViewById(R.id.ll_poppaixu);
        tv_popsort = (TextView) findViewById(R.id.tv_popsort);
        iv_poppaixu = (ImageView) findViewById(R.id.iv_poppaixu);

        ll_popfenlei.setOnClickListener(this);
        ll_poppaixu.setOnClickListener(this);

        xListView = (XListView) findViewById(R.id.xlistview);
        // Load more stays off until a response returns a full page of ten shops.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener()
        {

            @Override
            public void onRefresh()
            {
                // Offline: only the refresh animation is ended, leaving list and paging state as
                // they were.
                if (!NetUtil.isNetDeviceAvailable(AllNearbyShopActivity.this))
                {// 没有联网
                    xListView.stopRefresh();
                }
                else
                {
                    // Page 0 with flag 101 makes the response replace the list; categories are
                    // reloaded too so the popup stays current.
                    currentPage = 0;
                    xListViewFlag = 101;

                    getShoptype();
                    getNearbyShopList(false, spid, sortId, sortType, lat, lng);
                }
            }

            @Override
            public void onLoadMore()
            {
                if (!NetUtil.isNetDeviceAvailable(AllNearbyShopActivity.this))
                {// 没有联网
                    xListView.stopLoadMore();
                }
                else
                {
                    // Load more asks for the page after the current one, which advances once it
                    // has arrived. Any filter, sort or location change resets currentPage to 0.
                    xListViewFlag = 102;
                    // getNearbyShopList requests currentPage + 1 because the flag is 102.
                    getNearbyShopList(false, spid, sortId, sortType, lat, lng);
                }
            }
        });

        adapter = new NearbyShopAdapter(this);
        xListView.setAdapter(adapter);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Row 0 is the list header, so a tapped position maps to adapter item position -
                // 1; e.g. position 3 opens the third shop. Positions outside 1..count, such as the
                // header or footer, are ignored.
                int count = adapter.getCount();
                if (position > 0 && position <= count)
                {
                    NearbyShop temp = (NearbyShop) adapter.getItem(position - 1);
                    // The merchant id is stored app-wide before the detail screen opens; the shop
                    // id and image go in the bundle with stateFlag 0.
                    SoftApplication.softApplication.setMid(temp.mid);
                    Bundle bundle = new Bundle();
                    bundle.putInt("sid", temp.sid);
                    bundle.putInt("stateFlag", 0);
                    bundle.putString("img", temp.img);
                    ActivitySkipUtil.skip(AllNearbyShopActivity.this, NearByShopActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onCityLocated(String city, double latitude, double longitude, final String address)
    {
        // Coordinates are stored before the UI block so the request at the end of this method uses
        // them.
        this.lat = latitude;
        this.lng = longitude;

        // 更新UI
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                // An address that is empty or reads "nullnull" is handled as no address.
                if (StringUtil.isNotNull(address) && !address.equals("nullnull"))
                {
                    ShopLocation location = new ShopLocation(lat, lng, address);
                    SharedPreUtil.getInstance().putLocationItem(location);// 保存到本地，供其他界面获取位置信息使用
                    tv_title.setText("" + address);
                }
                else
                {
                    // 获取定位失败的话，取本地存贮过的地址信息
                    ShopLocation location = SharedPreUtil.getInstance().getLocationItem();
                    if (location != null && StringUtil.isNotNull(location.address))
                    {
                        tv_title.setText("" + location.address);
                        lat = location.latitude;
                        lng = location.longitude;
                    }
                    else
                    {
                        tv_title.setText("" + SoftApplication.softApplication.getMyVillage().villageName);
                    }
                }
            }
        });

        // Paging state is not reset here, so the load uses whatever currentPage and xListViewFlag
        // hold.
        getNearbyShopList(isFirst, spid, sortId, sortType, lat, lng);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Once resumed, later location callbacks load without the progress dialog.
        isFirst = false;
    }

    @Override
    public void dealLogicAfterInitView()
    {
        // The category request starts here; its callback fills the adapter that initPopWindow2
        // creates below.
        getShoptype();
        initPopWindow();// 初始化排序筛选window
        initPopWindow2();// 初始化分类筛选window
    }

    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
        case R.id.iv_headback:
            finish();
            break;
        case R.id.ll_title:// 选择区域
            // The picked location comes back in onActivityResult under the LOCATION code.
            ActivitySkipUtil.skipForResult(AllNearbyShopActivity.this, ChooseShopLocationLaLnActivity.class, LOCATION);
            break;
        case R.id.iv_search:// 搜索
            Bundle bundle = new Bundle();
            // Search gets type 1 and the coordinates as strings, or empty strings when either is 0
            // or Double.MIN_VALUE.
            bundle.putInt("type", 1);
            if (lat != 0 && lng != 0 && lat != Double.MIN_VALUE && lng != Double.MIN_VALUE)
            {// 地址有值
                bundle.putString("lat", "" + lat);
                bundle.putString("lng", "" + lng);
            }
            else
            {
                bundle.putString("lat", "");
                bundle.putString("lng", "");
            }
            ActivitySkipUtil.skip(AllNearbyShopActivity.this, GroupSearchActivity.class, bundle);
            break;
        case R.id.ll_popfenlei:
            // Both popups drop under the shared anchor view field.
            showAsDropDown2(view);
            break;
        case R.id.ll_poppaixu:
            showAsDropDown(view);
            break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == LOCATION)
            {
                double maplat = data.getDoubleExtra("latitude", 0);
                double maplng = data.getDoubleExtra("longitude", 0);
                // The picked coordinates replace lat and lng only after they pass the check
                // below, so a rejected pick leaves the coordinates used by later requests.
                String address = data.getStringExtra("address");

                // Both coordinates must be strictly positive and the address non-empty; e.g. a
                // pick with longitude -0.12 is rejected with the toast even though it is a real
                // place.
                if (StringUtil.isNotNull(address) && maplat > 0 && maplng > 0)
                {
                    lat = maplat;
                    lng = maplng;
                    tv_title.setText(address);
                    currentPage = 0;
                    // Flag 100 replaces the list with page 0, and the list scrolls back to its top
                    // first.
                    xListViewFlag = 100;
                    xListView.setSelection(0);
                    getNearbyShopList(false, spid, sortId, sortType, lat, lng);
                }
                else
                {
                    String st = getResources().getString(R.string.unable_to_get_loaction);
                    Toast.makeText(AllNearbyShopActivity.this, st, Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /************************************ 联网请求 ********************************************/

    public void getNearbyShopList(final boolean isShowProgress, int shoptype, int sortId, int sortType, double lat, double lng)
    {
        // Loads one page of ten shops for the current village and user; the dialog is shown only
        // when isShowProgress is true, and closeLoading dismisses it under the same condition.
        if (isShowProgress)
        {
            showProgressDialog();
        }

        // Example: with currentPage 2 and flag 102 it asks for page 3; with flag 100 or 101
        // callers have set currentPage to 0, so page 0 is requested.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        Request request = RequestMaker.getInstance().getNearbyShopList(SoftApplication.softApplication.getMyVillage().vid,
                SoftApplication.softApplication.getUserInfo().uid, shoptype, sortId, sortType, lat, lng, 10, page);
        getNetWorkData(request, new AbstractOnCompleteListener<NearbyShopResponse>(this)
        {
            @Override
            protected void complete(NearbyShopResponse result)
            {
                // The page counter moves only on success, so a failed load more asks for the same
                // page again on retry.
                currentPage = page;
                // Flags 100 and 101 replace the shown list; 102 appends, which needs mList set,
                // and load more is only enabled after a full page has arrived and set it.
                if (xListViewFlag == 100)
                {
                    mList = result.shopList;
                }
                else if (xListViewFlag == 101)
                {
                    mList = result.shopList;
                }
                else if (xListViewFlag == 102)
                {
                    mList.addAll(result.shopList);
                }
                adapter.setList(mList);
                adapter.notifyDataSetChanged();

                // 控制加载更多是否可用
                if (result.shopList.size() < 10)
                {
                    xListView.setPullLoadEnable(false);
                }
                else
                {
                    xListView.setPullLoadEnable(true);
                }
            }

            @Override
            protected void closeLoading()
            {
                // Ends the pull animation matching the flag; flag 100 (location pick) has no
                // animation to stop.
                if (xListViewFlag == 101)
                {
                    xListView.stopRefresh();
                }
                else if (xListViewFlag == 102)
                {
                    xListView.stopLoadMore();
                }
                if (isShowProgress)
                {
                    dismissProgressDialog();
                }
            }

            @Override
            public void showError(NearbyShopResponse result, int errCode, String errMsg)
            {
                super.showError(result, errCode, errMsg);
                // errCode 1 replaces the list with the shops sent in the error response and toasts
                // only when the dialog was shown; errCode -1 always toasts and empties a non-empty
                // list.
                if (result.errCode == 1)
                {
                    mList = result.shopList;
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();

                    if (isShowProgress)
                    {
                        showToast(result.msg);
                    }
                }

                if (result.errCode == -1)
                {
                    showToast(result.msg);
                    if (mList != null && mList.size() > 0)
                    {
                        mList.clear();
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    // 商家分类
    private void getShoptype()
    {
        // Fetches the shop categories, fills the category popup and, when the screen was opened
        // with a category id, sets that category's name on the category tab.
        Request request = RequestMaker.getInstance().getShoptype();
        getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SearchTypeResponse>()
        {

            @Override
            public void onComplete(SearchTypeResponse result)
            {
                // A null result is reported with the connection-failure toast; a non-zero errCode
                // shows the server message.
                if (result != null)
                {
                    if (result.errCode == 0)
                    {
                        reminderList = result.reminderList;
                        if (reminderList != null)
                        {
                            shopClassificationAdapater.setList(reminderList);
                            shopClassificationAdapater.notifyDataSetChanged();
                        }
                        // Every match is applied, so with duplicate ids the last one sets the
                        // label; the two trailing spaces match the label format used when a
                        // category is tapped.
                        if (spid > 0 && reminderList != null)
                        {
                            for (ShopSearchType item : reminderList)
                            {
                                if (item.spid == spid)
                                {
                                    tv_popclassification.setText(item.name + "  ");
                                }
                            }
                        }
                    }
                    else
                    {
                        showToast(result.msg);
                    }
                }
                else
                {
                    showToast("连接服务器失败");
                }
            }
        });
    }

    /**
     * Builds the sort popup with three rows; each row sets the sort fields, highlights itself,
     * resets paging to refresh mode, reloads and closes the popup.
     */
    private void initPopWindow()
    {

        View view = LayoutInflater.from(this).inflate(R.layout.shop_sortselect_popwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_fromdistance = (LinearLayout) view.findViewById(R.id.ll_fromdistance);
        ll_high = (LinearLayout) view.findViewById(R.id.ll_high);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);

        tv_fromdistance = (TextView) view.findViewById(R.id.tv_fromdistance);
        tv_high = (TextView) view.findViewById(R.id.tv_high);
        tv_all = (TextView) view.findViewById(R.id.tv_all);

        iv_fromdistance = (ImageView) view.findViewById(R.id.iv_fromdistance);
        iv_high = (ImageView) view.findViewById(R.id.iv_high);
        iv_all = (ImageView) view.findViewById(R.id.iv_all);

        ll_fromdistance.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tv_popsort.setText("离我最近");
                // Nearest first: sortId 1 with sortType 0.
                sortId = 1;
                sortType = 0;

                currentPage = 0;
                xListViewFlag = 101;
                tv_fromdistance.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                iv_fromdistance.setVisibility(View.VISIBLE);
                tv_high.setTextColor(getResources().getColor(R.color.text_color1));
                iv_high.setVisibility(View.GONE);
                tv_all.setTextColor(getResources().getColor(R.color.text_color1));
                iv_all.setVisibility(View.GONE);

                getNearbyShopList(false, spid, sortId, sortType, lat, lng);
                popupWindow.dismiss();
            }
        });
        ll_high.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tv_popsort.setText("人气最高");
                currentPage = 0;
                xListViewFlag = 101;

                // Most popular: sortId 2 with sortType 1.
                sortId = 2;
                sortType = 1;
                tv_fromdistance.setTextColor(getResources().getColor(R.color.text_color1));
                iv_fromdistance.setVisibility(View.GONE);
                tv_high.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                iv_high.setVisibility(View.VISIBLE);
                tv_all.setTextColor(getResources().getColor(R.color.text_color1));
                iv_all.setVisibility(View.GONE);
                getNearbyShopList(false, spid, sortId, sortType, lat, lng);
                popupWindow.dismiss();
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resets both filters: the category label and spid go back to all, and sorting to
                // nearest first, while only this row is highlighted.
                tv_popsort.setText("智能排序");

                tv_popclassification.setText("商家分类");

                tv_fromdistance.setTextColor(getResources().getColor(R.color.text_color1));
                iv_fromdistance.setVisibility(View.GONE);
                tv_high.setTextColor(getResources().getColor(R.color.text_color1));
                iv_high.setVisibility(View.GONE);
                tv_all.setTextColor(getResources().getColor(R.color.common_red_color_normal));
                iv_all.setVisibility(View.VISIBLE);

                spid = 0;
                sortId = 1;
                sortType = 0;
                currentPage = 0;
                xListViewFlag = 101;
                getNearbyShopList(false, spid, sortId, sortType, lat, lng);
                popupWindow.dismiss();
            }
        });

        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // A transparent background plus focus lets touches outside the popup and the back key
        // close it, which calls onDismiss.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
    }

    /**
     * 排序方式下拉
     */
    private void showAsDropDown(View view)
    {
        // Dims the screen and marks the sort tab active (red text, up arrow) until onDismiss
        // reverts it.
        pop_bg.setVisibility(View.VISIBLE);
        tv_popsort.setTextColor(getResources().getColor(R.color.common_red_color_normal));
        iv_poppaixu.setImageResource(R.drawable.week_arrow_up);

        // Focus and outside touch are set after showing, so update() is called to apply them to
        // the open window.
        popupWindow.showAsDropDown(this.view, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 商家分类筛选pop
     */
    private void initPopWindow2()
    {

        // Builds the category popup: a list with pulling disabled, a "select all" header and a row
        // per category.
        View view = LayoutInflater.from(this).inflate(R.layout.select_bankcard_popwindow, null);
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        xlistview2 = (XListView) view.findViewById(R.id.xlistview);
        xlistview2.setPullLoadEnable(false);
        xlistview2.setPullRefreshEnable(false);

        /** 头布局 */
        View headerView2 = LayoutInflater.from(this).inflate(R.layout.item_allselect, null);
        xlistview2.addHeaderView(headerView2);
        headerView2.findViewById(R.id.ll_selectall).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                tv_popsort.setText("智能排序");
                tv_popclassification.setText("商家分类");
                tv_fromdistance.setTextColor(getResources().getColor(R.color.text_color1));
                iv_fromdistance.setVisibility(View.GONE);
                tv_high.setTextColor(getResources().getColor(R.color.text_color1));
                iv_high.setVisibility(View.GONE);
                tv_all.setTextColor(getResources().getColor(R.color.text_color1));
                iv_all.setVisibility(View.GONE);
                // Same reset as the "all" sort row, but none of the three sort rows is left
                // highlighted.
                spid = 0;
                sortId = 1;
                sortType = 0;
                currentPage = 0;
                xListViewFlag = 101;

                getNearbyShopList(false, spid, sortId, sortType, lat, lng);
                popupWindow2.dismiss();
                // 取消window
            }
        });

        shopClassificationAdapater = new ShopClassificationAdapater(this);
        xlistview2.setAdapter(shopClassificationAdapater);
        xlistview2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                int count = shopClassificationAdapater.getCount();
                // The first two positions are header rows, so category index = position - 2; e.g.
                // position 2 picks the first category, and position count + 1 the last.
                if (position > 1 && position <= count + 1)
                {
                    ShopSearchType item = (ShopSearchType) shopClassificationAdapater.getItem(position - 2);
                    spid = item.spid;
                    String category = item.name;

                    currentPage = 0;
                    xListViewFlag = 101;
                    // Rows compare their id with spid, so the refresh moves the tick to the new
                    // selection.
                    shopClassificationAdapater.notifyDataSetChanged();
                    getNearbyShopList(false, spid, sortId, sortType, lat, lng);
                    tv_popclassification.setText(category + "  ");
                    popupWindow2.dismiss();
                }
            }
        });

        popupWindow2.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow2.setFocusable(true);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow2.setOnDismissListener(AllNearbyShopActivity.this);
    }

    /**
     * 商家分类筛选下拉
     */
    private void showAsDropDown2(View view)
    {
        // Marks the category tab active until onDismiss reverts it.
        pop_bg.setVisibility(View.VISIBLE);
        tv_popclassification.setTextColor(getResources().getColor(R.color.common_red_color_normal));
        iv_popfenlei.setImageResource(R.drawable.week_arrow_up);

        popupWindow2.showAsDropDown(this.view, 0, 0);
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.update();
    }

    /**
     * Shared by both popups, so it restores both tabs whichever was open and hides the dimming
     * background.
     */
    @Override
    public void onDismiss()
    {
        pop_bg.setVisibility(View.GONE);
        tv_popclassification.setTextColor(getResources().getColor(R.color.text_color1));
        iv_popfenlei.setImageResource(R.drawable.week_arrow_down);

        tv_popsort.setTextColor(getResources().getColor(R.color.text_color1));
        iv_poppaixu.setImageResource(R.drawable.week_arrow_down);

        tv_popclassification.setTextColor(getResources().getColor(R.color.text_color1));
        iv_popfenlei.setImageResource(R.drawable.week_arrow_down);

        tv_popsort.setTextColor(getResources().getColor(R.color.text_color1));
        iv_poppaixu.setImageResource(R.drawable.week_arrow_down);
    }

    /**
     * Inside the adapter, mList resolves to the adapter's own category list, not the activity's
     * shop list, which is why each item is read as ShopSearchType.
     */
    private class ShopClassificationAdapater extends ArrayListAdapter<ShopSearchType>
    {

        public ShopClassificationAdapater(Activity context)
        {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Viewholder holder = null;
            // Recycled rows reuse the holder kept in their tag, avoiding repeated view lookups.
            if (convertView == null)
            {
                holder = new Viewholder();
                convertView = inflater.inflate(R.layout.item_shopclassification, null);
                holder.tv_yinhangka = (TextView) convertView.findViewById(R.id.tv_yinhangka);
                holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Viewholder) convertView.getTag();
            }
            ShopSearchType type = mList.get(position);
            holder.tv_yinhangka.setText(type.name);
            // The row whose id equals the activity's spid is shown in red with the tick; every
            // other row is reset, since recycled views keep their old state.
            if (type.spid == AllNearbyShopActivity.this.spid)
            {
                holder.tv_yinhangka.setTextColor(context.getResources().getColor(R.color.common_red_color_normal));
                holder.iv_selected.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.tv_yinhangka.setTextColor(context.getResources().getColor(R.color.text_color1));
                holder.iv_selected.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the two child views of a row so getView looks them up once per inflated row.
         */
        private class Viewholder
        {
            TextView  tv_yinhangka;
            ImageView iv_selected;
        }
    }
}
