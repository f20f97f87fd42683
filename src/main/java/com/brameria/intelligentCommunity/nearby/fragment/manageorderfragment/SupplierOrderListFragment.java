/*
 * Shows the logged-in user's orders in pages of 10, filtered by a type chosen from a dropdown
 * popup and by a status chosen from a row of tabs. getManagerOrderList does the loading, and the
 * shared xListViewFlag decides whether a result replaces the list (100, 101) or is appended to it
 * (102). Tapping a row or one of its adapter buttons first records that row's list position, page
 * and order number. It then opens a detail, logistics, price or close screen, or a confirmation
 * dialog. When the fragment becomes visible again with a recorded row, refreshManagerOrderList
 * re-fetches only that row's page and replaces or removes the row in place. A confirmed status
 * change, a tab click and a popup choice all reload the list from page 0 instead.
 */
package com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.ChangePriceActivity;
import com.brameria.intelligentCommunity.nearby.activity.CloseOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.LogisticsDeliveryActivity;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.activity.ShopPoolSaleOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.adapter.OrderManagerAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ManagerOrderList;
import com.brameria.intelligentCommunity.nearby.response.ManagerOrderListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 管理端首页订单管理--
 *
 */
public class SupplierOrderListFragment extends BaseFragment implements
        PopupWindow.OnDismissListener {

    /**
     * One-based list-view position of the last order acted on, so the order sits at index
     * listPosition - 1 of orderPresidentList. Adapter button callbacks get a zero-based index and
     * store it plus one, to match row taps. 0 means no order is pending a single-row refresh.
     */
    private int listPosition;// xlistview--位置
    /**
     * Zero-based page, at 10 orders per page, that holds the last order acted on.
     * refreshManagerOrderList requests this page to fetch that order's current state.
     */
    private int clickpage;// 点击列表--page
    /**
     * Slot from 1 to 10 of the last order acted on within its page of 10.
     */
    private int clickposition;// 点击列表--position
    /**
     * Order number of the last order acted on, used to find that order again in the re-fetched
     * page.
     */
    private String clickorder_num;// 点击列表--order_num
    /**
     * Type dropdown, built once in initView through initPopWindow and shown under tv_all.
     */
    private PopupWindow popupWindow;
    private TextView tv_all, tv_one, tv_two, tv_three;
    private TextView tv_daifahuo, tv_daifukuan, tv_daishouhuo, tv_daipingjia,
            tv_wancheng, tv_guanbi;
    private ImageView iv_daifahuo, iv_daifukuan, iv_daishouhuo, iv_daipingjia,
            iv_wancheng, iv_guanbi;
    /**
     * Filter values sent with every list request. The status tabs set status to 2 through 7, and
     * the popup items set type to 1, 2 or 3 with status 1. onHiddenChanged restores type 1 and
     * status 3.
     */
    private int type = 1, status = 3;

    private XListView xListView;
    protected boolean checkApk;
    private ImageView noorder;
    private OrderManagerAdapter adapter;
    private boolean hidden;
    /**
     * Rows the adapter shows. Flags 100 and 101 replace this list, flag 102 appends to it, and
     * refreshManagerOrderList edits it by index.
     */
    private List<ManagerOrderList> orderPresidentList;
    private boolean isFirst = false;
    private int businessType;

    @Override
    protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is handed back to the fragment base for
        // attachment.
        View view = inflater.inflate(R.layout.fragment_supplierorder, null);

        return view;
    }

    @Override
    protected void initView(View container) {

        tv_all = (TextView) container.findViewById(R.id.tv_all);
        tv_daifahuo = (TextView) container.findViewById(R.id.tv_daifahuo);
        tv_daifukuan = (TextView) container.findViewById(R.id.tv_daifukuan);
        tv_daishouhuo = (TextView) container.findViewById(R.id.tv_daishouhuo);
        tv_daipingjia = (TextView) container.findViewById(R.id.tv_daipingjia);
        tv_wancheng = (TextView) container.findViewById(R.id.tv_wancheng);
        tv_guanbi = (TextView) container.findViewById(R.id.tv_guanbi);

        iv_daifahuo = (ImageView) container.findViewById(R.id.iv_daifahuo);
        iv_daifukuan = (ImageView) container.findViewById(R.id.iv_daifukuan);
        iv_daishouhuo = (ImageView) container.findViewById(R.id.iv_daishouhuo);
        iv_daipingjia = (ImageView) container.findViewById(R.id.iv_daipingjia);
        iv_wancheng = (ImageView) container.findViewById(R.id.iv_wancheng);
        iv_guanbi = (ImageView) container.findViewById(R.id.iv_guanbi);

        noorder = (ImageView) container.findViewById(R.id.noorder);

        // Each tab registers this fragment as its click listener, so its clicks arrive in
        // onclickEvent.
        tv_all.setOnClickListener(this);
        tv_daifukuan.setOnClickListener(this);
        tv_daifahuo.setOnClickListener(this);
        tv_daishouhuo.setOnClickListener(this);
        tv_daipingjia.setOnClickListener(this);
        tv_wancheng.setOnClickListener(this);
        tv_guanbi.setOnClickListener(this);

        // Builds the popup before any tab click can call showAsDropDown, which assumes popupWindow
        // exists.
        initPopWindow();

        adapter = new OrderManagerAdapter(getActivity());
        xListView = (XListView) container.findViewById(R.id.xlistview);
        // Load-more stays off until a response brings back a full page of 10 orders.
        xListView.setPullLoadEnable(false);
        xListView.setAdapter(adapter);

        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // With no network, the pull spinner is stopped and no request is sent, so the list
                // keeps its current rows.
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xListView.stopRefresh();
                } else {
                    // Going back to page 0 with flag 101 makes the result replace the list, and
                    // closeLoading then calls stopRefresh. Clearing listPosition drops any pending
                    // single-row refresh.
                    listPosition = 0;
                    currentPage = 0;
                    xListViewFlag = 101;
                    getManagerOrderList();
                }

            }

            @Override
            public void onLoadMore() {
                // Offline load-more stops the footer spinner without sending a request, and
                // currentPage stays as it is.
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xListView.stopLoadMore();
                } else {
                    // The next page is requested, and currentPage only moves once it has
                    // arrived. Result handling then appends because of flag 102.
                    xListViewFlag = 102;
                    getManagerOrderList();

                }

            }
        });
        // The first load uses currentPage and xListViewFlag as they stand; nothing sets them
        // beforehand here.
        getManagerOrderList();

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Number of loaded orders, used to ignore list positions beyond the adapter data.
                int count = adapter.getCount();
                listPosition = position;
                // Converts the one-based list position into a page and slot. Position 7 gives page
                // 0, slot 7. Position 23 gives page (22 / 10) = 2 and slot 22 % 10 + 1 = 3.
                // Position 0 matches neither branch and leaves both values unchanged.
                if (position > 0 && position <= 10) {
                    clickpage = 0;
                    clickposition = position;
                } else if (position > 10) {
                    clickpage = (position - 1) / 10;
                    clickposition = (position - 1) % 10 + 1;
                }
                // List positions run one ahead of adapter indices, as getItem(position - 1) shows,
                // so only 1..count map to orders.
                if (position > 0 && position <= count) {

                    ManagerOrderList clickmanagerOrderDetail = (ManagerOrderList) adapter
                            .getItem(position - 1);
                    clickorder_num = clickmanagerOrderDetail.order_num;
                    // order_type "2" opens SpecialOrderDetailActivity; any other value opens
                    // ShopPoolSaleOrderDetailActivity. Either way only the order number is passed.
                    if (clickmanagerOrderDetail.order_type.equals("2")) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("order_num",
                                clickmanagerOrderDetail.order_num);
                        ActivitySkipUtil.skip(context,
                                SpecialOrderDetailActivity.class, bundle2);
                    } else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("order_num",
                                clickmanagerOrderDetail.order_num);
                        ActivitySkipUtil.skip(context,
                                ShopPoolSaleOrderDetailActivity.class, bundle2);
                    }

                }
            }
        });

        // Adapter button callbacks pass a zero-based adapter index, so listPosition is that index
        // plus one and the page maths uses the index directly.
        adapter.setCommonStatusClickListener(new OrderManagerAdapter.OnCommonStatusClickListener() {
            // 查询物流
            @Override
            public void onStatusClick(ManagerOrderList managerOrderDetail,
                                      int position) {
                listPosition = position + 1;
                clickorder_num = managerOrderDetail.order_num;
                // Example: index 15 gives listPosition 16, clickpage 15 / 10 = 1 and clickposition
                // 15 % 10 + 1 = 6.
                if (position >= 0 && position < 10) {
                    clickpage = 0;
                    clickposition = position + 1;
                } else if (position >= 10) {
                    clickpage = (position) / 10;
                    clickposition = (position) % 10 + 1;
                }

                // The tracking fields are already set before these checks, so even when no screen
                // opens, the next setUserVisibleHint(true) runs a single-row refresh rather than a
                // full reload.
                if (managerOrderDetail.order_type.equals("2")) {
                    // For order_type "2", tgOrderStatus "3" and "4" both lead to the same express
                    // lookup, with whereFlag 2.
                    if (managerOrderDetail.tgOrderStatus.equals("3")) {
                        // An iswlfh of "0" opens nothing.
                        if (!managerOrderDetail.iswlfh.equals("0")) {
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt("whereFlag", 2);
                            bundle3.putSerializable("managerOrderDetail",
                                    managerOrderDetail);
                            ActivitySkipUtil.skip(context,
                                    SearchExpressActivity.class, bundle3);

                        }
                    } else if (managerOrderDetail.tgOrderStatus.equals("4")) {
                        if (!managerOrderDetail.iswlfh.equals("0")) {
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt("whereFlag", 2);
                            bundle3.putSerializable("managerOrderDetail",
                                    managerOrderDetail);
                            ActivitySkipUtil.skip(context,
                                    SearchExpressActivity.class, bundle3);

                        }
                    }

                } else if (managerOrderDetail.order_type.equals("3")) {
                    // For order_type "3", batchOrderStatus "4" and "5" lead to the express lookup
                    // with whereFlag 3 instead of 2.
                    if (managerOrderDetail.batchOrderStatus.equals("4")) {
                        if (!managerOrderDetail.iswlfh.equals("0")) {
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt("whereFlag", 3);
                            bundle3.putSerializable("managerOrderDetail",
                                    managerOrderDetail);
                            ActivitySkipUtil.skip(context,
                                    SearchExpressActivity.class, bundle3);
                        }
                    } else if (managerOrderDetail.batchOrderStatus.equals("5")) {
                        if (!managerOrderDetail.iswlfh.equals("0")) {
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt("whereFlag", 3);
                            bundle3.putSerializable("managerOrderDetail",
                                    managerOrderDetail);
                            ActivitySkipUtil.skip(context,
                                    SearchExpressActivity.class, bundle3);
                        }
                    }

                }

            }
        });

        // 确认无物流发货
        adapter.setZhiJieFaHuoClickListener(new OrderManagerAdapter.OnZhiJieFaHuoClickListener() {

            @Override
            public void onZhiJieClick(ManagerOrderList managerOrderDetail,
                                      int position) {
                clickorder_num = managerOrderDetail.order_num;
                listPosition = position + 1;
                if (position >= 0 && position < 10) {
                    clickpage = 0;
                    clickposition = position + 1;
                } else if (position >= 10) {
                    clickpage = (position) / 10;
                    clickposition = (position) % 10 + 1;
                }
                if (managerOrderDetail.order_type.equals("2")) {
                    if (managerOrderDetail.tgOrderStatus.equals("2")) {
                        showZhijiefahuoDialog(managerOrderDetail);
                    }
                } else if (managerOrderDetail.order_type.equals("3")) {
                    if (managerOrderDetail.batchOrderStatus.equals("3")) {
                        showZhijiefahuoDialog(managerOrderDetail);
                    }
                }

            }
        });

        // 物流发货
        adapter.setWuLiuFaHuoClickListener(new OrderManagerAdapter.OnWuLiuFaHuoClickListener() {

            @Override
            public void onWuLiuClick(ManagerOrderList managerOrderDetail,
                                     int position) {
                clickorder_num = managerOrderDetail.order_num;
                listPosition = position + 1;
                if (position >= 0 && position < 10) {
                    clickpage = 0;
                    clickposition = position + 1;
                } else if (position >= 10) {
                    clickpage = (position) / 10;
                    clickposition = (position) % 10 + 1;
                }
                if (managerOrderDetail.order_type.equals("2")) {
                    if (managerOrderDetail.tgOrderStatus.equals("2")) {

                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("whereFlag", 2);
                        bundle1.putSerializable("managerOrderDetail",
                                managerOrderDetail);
                        ActivitySkipUtil.skip(context,
                                LogisticsDeliveryActivity.class, bundle1);
                    }
                } else if (managerOrderDetail.order_type.equals("3")) {
                    if (managerOrderDetail.batchOrderStatus.equals("3")) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("whereFlag", 1);
                        bundle1.putSerializable("managerOrderDetail",
                                managerOrderDetail);
                        ActivitySkipUtil.skip(context,
                                LogisticsDeliveryActivity.class, bundle1);
                    }

                }

            }
        });

        // 改价
        adapter.setGaiJiaClickListener(new OrderManagerAdapter.OnGaiJiaClickListener() {

            @Override
            public void onGaiJiaClick(ManagerOrderList managerOrderDetail,
                                      int position) {
                listPosition = position + 1;
                clickorder_num = managerOrderDetail.order_num;

                if (position >= 0 && position < 10) {
                    clickpage = 0;
                    clickposition = position + 1;
                } else if (position >= 10) {
                    clickpage = (position) / 10;
                    clickposition = (position) % 10 + 1;
                }

                if (managerOrderDetail.businessType.equals("1")) {
                    if (managerOrderDetail.batchOrderStatus.equals("0")) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("fromFlag", 1);
                        bundle1.putSerializable("managerOrderDetail",
                                managerOrderDetail);
                        ActivitySkipUtil.skip(context, ChangePriceActivity.class,
                                bundle1);
                    }

                }

            }
        });

        // 关闭
        adapter.setGuanBiClickListener(new OrderManagerAdapter.OnGuanBiClickListener() {

            @Override
            public void onGuanBiClick(ManagerOrderList managerOrderDetail,
                                      int position) {

                clickorder_num = managerOrderDetail.order_num;
                listPosition = position + 1;
                if (position >= 0 && position < 10) {
                    clickpage = 0;
                    clickposition = position + 1;
                } else if (position >= 10) {
                    clickpage = (position) / 10;
                    clickposition = (position) % 10 + 1;
                }
                if (managerOrderDetail.businessType.equals("1")) {
                    if (managerOrderDetail.batchOrderStatus.equals("0")) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("fromFlag", 1);
                        bundle1.putSerializable("managerOrderDetail",
                                managerOrderDetail);
                        ActivitySkipUtil.skip(context, CloseOrderActivity.class,
                                bundle1);
                    }

                }

            }
        });

    }

    /**
     * Builds and shows a confirm/cancel dialog each time it is called. Confirming sends one
     * status-change request, chosen from the order's status fields; cancelling does nothing but
     * close the dialog.
     */
    protected void showZhijiefahuoDialog(final ManagerOrderList managerOrderDetail) {

        final CustomDialog advertDialog = new CustomDialog(context, R.layout.confirmreceipt_dialog,
                R.style.Theme_dialog);

        Button btn_confirm = (Button) advertDialog.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) advertDialog.findViewById(R.id.btn_cancel);
        TextView tv_fahuo = (TextView) advertDialog.findViewById(R.id.tv_fahuo);

        // The confirmreceipt_dialog layout is reused here, with its text replaced by the
        // no-logistics shipping question.
        tv_fahuo.setText("确认无物流发货?");

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // batchOrderStatus is tested first. A record with batchOrderStatus "3" therefore
                // goes to changeOrderState with status 4 whatever its tgOrderStatus is. Only
                // otherwise does tgOrderStatus "2" send status 3 through changeSpecailOrderStatus.
                if (managerOrderDetail.batchOrderStatus.equals("3")) {
                    // orderid arrives as a string. A missing value becomes 0, and a non-numeric
                    // value makes Integer.valueOf throw NumberFormatException before any request
                    // is sent.
                    int oid = getInt(managerOrderDetail.orderid);
                    changeOrderState(oid, 4);
                } else if (managerOrderDetail.tgOrderStatus.equals("2")) {
                    int oid = getInt(managerOrderDetail.orderid);
                    changeSpecailOrderStatus(oid, 3);
                }
                // The dialog closes right away. The request carries on and shows its own progress
                // dialog.
                advertDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                advertDialog.dismiss();
            }
        });
        advertDialog.show();
    }

    // 商家无物流确认发货
    private void changeOrderState(int bid, int status) {
        // The progress dialog shown here is closed by closeLoading below, once the request ends.
        showProgressDialog();
        Request request = RequestMaker.getInstance().changeOrderState(bid,
                status);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
                context) {

            // After a status change the list is re-fetched from page 0, so the changed order
            // drops out of a filter it no longer matches.
            @Override
            protected void complete(SubBaseResponse result) {
                // Flag 100, page 0 and listPosition 0 make the follow-up load replace the whole
                // list, so no single-row refresh is left pending for the changed order.
                adapter.notifyDataSetChanged();
                currentPage = 0;
                listPosition = 0;
                xListViewFlag = 100;
                getManagerOrderList();

            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }
        });

    }

    // 特供订单--商家无物流确认发货
    private void changeSpecailOrderStatus(int orderid, int status) {
        showProgressDialog();
        Request request = RequestMaker.getInstance().changeSpecailOrderStatus(
                orderid, status);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
                context) {

            @Override
            protected void complete(SubBaseResponse result) {
                adapter.notifyDataSetChanged();
                currentPage = 0;
                listPosition = 0;
                xListViewFlag = 100;
                getManagerOrderList();

            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }
        });
    }

    // integer
    private int getInt(String num) {
        int int_num = 0;
        if (StringUtil.isNotNull(num)) {
            int_num = Integer.valueOf(num);
        }
        return int_num;
    }

    /**
     * 获取--订单列表数据
     */
    private void getManagerOrderList() {

        // Flag 102 asks for the page after currentPage, and every other flag re-asks for
        // currentPage. Example: currentPage 2 and a load-more request page 3. If that request
        // never completes, currentPage stays 2 and the next pull asks for page 3 again.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        // Arguments are a fixed 1, the type and status filters, the logged-in user's uid, a page
        // size of 10 and the page number.
        Request request = RequestMaker.getInstance().getManagerOrderList(1,
                type, status, SoftApplication.softApplication.getUserInfo().uid,
                10, page);
        getNetWorkData(request,
                new AbstractOnCompleteListener<ManagerOrderListResponse>(context) {

                    @Override
                    protected void complete(ManagerOrderListResponse result) {
                        // page is captured when the request is built, but xListViewFlag below is
                        // read when the response arrives. A flag changed by another request in
                        // between decides how this result is applied.
                        currentPage = page;

                        // Flags 100 and 101 both replace the list with the response's list; they
                        // differ only in closeLoading. Any other flag leaves the list unchanged,
                        // although currentPage still moves to page.
                        if (xListViewFlag == 100) {
                            orderPresidentList = result.orderPresidentList119;
                        } else if (xListViewFlag == 101) {
                            orderPresidentList = result.orderPresidentList119;
                        } else if (xListViewFlag == 102) {
                            orderPresidentList.addAll(result.orderPresidentList119);
                        }

                        // A null or empty list hides the list view and shows the noorder image
                        // instead.
                        if (orderPresidentList != null
                                && orderPresidentList.size() > 0) {
                            noorder.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                        } else {
                            noorder.setVisibility(View.VISIBLE);
                            xListView.setVisibility(View.GONE);
                        }
                        adapter.setList(orderPresidentList);
                        adapter.notifyDataSetChanged();

                        // Load-more is enabled only after a full page. Example: 7 orders disable
                        // it, while exactly 10 enable it even if the next page turns out empty,
                        // and that empty reply then disables it.
                        if (result.orderPresidentList119.size() < 10) {
                            xListView.setPullLoadEnable(false);
                        } else {
                            xListView.setPullLoadEnable(true);
                        }
                    }

                    @Override
                    protected void closeLoading() {
                        // Flag 100 starts no pull or load-more spinner, so there is nothing to
                        // stop.
                        if (xListViewFlag == 101) {
                            xListView.stopRefresh();
                        } else if (xListViewFlag == 102) {
                            xListView.stopLoadMore();
                        }
                    }
                });
    }

    // 页面布局ui变化
    private void setTopUi() {
        if (status == 3) {
            tv_daifahuo.setTextColor(getResources().getColor(
                    R.color.common_red_color_pressed));
            tv_daifukuan.setTextColor(getResources().getColor(
                    R.color.text_color1));
            tv_daishouhuo.setTextColor(getResources().getColor(
                    R.color.text_color1));
            tv_daipingjia.setTextColor(getResources().getColor(
                    R.color.text_color1));
            tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));
            tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));
            tv_all.setTextColor(getResources().getColor(R.color.text_color1));

            iv_daifahuo.setVisibility(View.VISIBLE);
            iv_daifukuan.setVisibility(View.INVISIBLE);
            iv_daishouhuo.setVisibility(View.INVISIBLE);
            iv_daipingjia.setVisibility(View.INVISIBLE);
            iv_wancheng.setVisibility(View.INVISIBLE);
            iv_guanbi.setVisibility(View.INVISIBLE);
            if (type == 1) {
                tv_all.setText("全  部");
            } else if (type == 2) {
                tv_all.setText("原产优品");
            } else if (type == 3) {
                tv_all.setText("商品池供货");
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {

            type = 1;
            status = 3;
            listPosition = 0;
            currentPage = 0;
            xListViewFlag = 101;
            xListView.setSelection(0);
            getManagerOrderList();
            setTopUi();

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // listPosition stays 0 until a row or row button is used, and goes back to 0 when the
            // list is reloaded or the row removed, so 0 means a plain load from page 0.
            if (listPosition == 0) {
                currentPage = 0;
                xListViewFlag = 100;
                getManagerOrderList();// 管理端首页订单
            } else {
                refreshManagerOrderList();

            }

        }
    }

    // 单个订单刷新数据
    private void refreshManagerOrderList() {
        Request request = RequestMaker.getInstance().getManagerOrderList(
                1,
                type,//类型1-全部,2-原产优品,3-商品池供货
                status,//订单状态待付款 2
                SoftApplication.softApplication.getUserInfo().uid, 10,
                clickpage);
        getNetWorkData(request,
                new AbstractOnCompleteListener<ManagerOrderListResponse>(context) {

                    @Override
                    protected void complete(ManagerOrderListResponse result) {

                        List<ManagerOrderList> orderPresidentList2 = result.orderPresidentList119;
                        // Stays true until the page yields an order with the same order number;
                        // true at the end means the row is removed.
                        boolean deleteB = true;
                        if (orderPresidentList2 != null
                                && orderPresidentList2.size() > 0) {
                            for (int i = 0; i < orderPresidentList2.size(); i++) {

                                // Example: listPosition 16 with a match overwrites index 15 of
                                // orderPresidentList, and listPosition is kept for the next visit.
                                if (orderPresidentList2.get(i).order_num
                                        .equals(clickorder_num)) {
                                    deleteB = false;
                                    if (listPosition > 0) {
                                        orderPresidentList.set(listPosition - 1,
                                                orderPresidentList2.get(i));
                                    }
                                }
                            }

                            if (deleteB) {
                                if (listPosition > 0)
                                    orderPresidentList.remove(listPosition - 1);
                            }
                        } else {
                            if (listPosition > 0)
                                orderPresidentList.remove(listPosition - 1);
                        }
                        // A removed row leaves listPosition on another order, so it is dropped.
                        if (deleteB)
                            listPosition = 0;

                        if (orderPresidentList != null
                                && orderPresidentList.size() > 0) {
                            noorder.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                        } else {
                            noorder.setVisibility(View.VISIBLE);
                            xListView.setVisibility(View.GONE);
                        }

                        // Rows are changed inside the list the adapter was given and then redrawn;
                        // setList is not called again.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void closeLoading() {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onclickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                // tv_all only opens the type popup and changes no filter.
                showAsDropDown(view);

                break;
            case R.id.tv_wancheng:
                // Each status tab follows the same pattern: set its status code, colour itself
                // common_red_color_normal and every other tab text_color1, show only its own
                // indicator, then reload from page 0 through refreshList. The type filter is kept.
                status = 6;
                tv_all.setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifukuan
                        .setTextColor(getResources().getColor(R.color.text_color1));

                tv_daifahuo
                        .setTextColor(getResources().getColor(R.color.text_color1));
                tv_daishouhuo.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_daipingjia.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_wancheng.setTextColor(getResources().getColor(
                        R.color.common_red_color_normal));
                tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));

                iv_daifahuo.setVisibility(View.INVISIBLE);
                iv_daifukuan.setVisibility(View.INVISIBLE);
                iv_daishouhuo.setVisibility(View.INVISIBLE);
                iv_daipingjia.setVisibility(View.INVISIBLE);
                iv_wancheng.setVisibility(View.VISIBLE);
                iv_guanbi.setVisibility(View.INVISIBLE);
                refreshList();

                break;
            case R.id.tv_daifukuan:
                status = 2;
                tv_all.setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifahuo
                        .setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifukuan.setTextColor(getResources().getColor(
                        R.color.common_red_color_normal));
                tv_daishouhuo.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_daipingjia.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));
                tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));
                iv_daifahuo.setVisibility(View.INVISIBLE);
                iv_daifukuan.setVisibility(View.VISIBLE);
                iv_daishouhuo.setVisibility(View.INVISIBLE);
                iv_daipingjia.setVisibility(View.INVISIBLE);
                iv_wancheng.setVisibility(View.INVISIBLE);
                iv_guanbi.setVisibility(View.INVISIBLE);
                refreshList();
                break;
            case R.id.tv_daifahuo:
                status = 3;
                tv_all.setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifahuo.setTextColor(getResources().getColor(
                        R.color.common_red_color_normal));
                tv_daifukuan
                        .setTextColor(getResources().getColor(R.color.text_color1));

                tv_daishouhuo.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_daipingjia.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));
                tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));

                iv_daifahuo.setVisibility(View.VISIBLE);
                iv_daifukuan.setVisibility(View.INVISIBLE);
                iv_daishouhuo.setVisibility(View.INVISIBLE);
                iv_daipingjia.setVisibility(View.INVISIBLE);
                iv_wancheng.setVisibility(View.INVISIBLE);
                iv_guanbi.setVisibility(View.INVISIBLE);
                refreshList();

                break;
            case R.id.tv_daishouhuo:
                status = 4;
                tv_all.setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifukuan
                        .setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifahuo.setTextColor(getResources().getColor(R.color.text_color1));

                tv_daishouhuo.setTextColor(getResources().getColor(
                        R.color.common_red_color_normal));
                tv_daipingjia.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));
                tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));

                iv_daifahuo.setVisibility(View.INVISIBLE);
                iv_daifukuan.setVisibility(View.INVISIBLE);
                iv_daishouhuo.setVisibility(View.VISIBLE);
                iv_daipingjia.setVisibility(View.INVISIBLE);
                iv_wancheng.setVisibility(View.INVISIBLE);
                iv_guanbi.setVisibility(View.INVISIBLE);
                refreshList();

                break;
            case R.id.tv_daipingjia:
                status = 5;
                tv_all.setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifukuan
                        .setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifahuo.setTextColor(getResources().getColor(R.color.text_color1));

                tv_daishouhuo.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_daipingjia.setTextColor(getResources().getColor(
                        R.color.common_red_color_normal));
                tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));
                tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));

                iv_daifahuo.setVisibility(View.INVISIBLE);
                iv_daifukuan.setVisibility(View.INVISIBLE);
                iv_daishouhuo.setVisibility(View.INVISIBLE);
                iv_daipingjia.setVisibility(View.VISIBLE);
                iv_wancheng.setVisibility(View.INVISIBLE);
                iv_guanbi.setVisibility(View.INVISIBLE);
                refreshList();
                break;
            case R.id.tv_guanbi:
                status = 7;
                tv_all.setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifukuan
                        .setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifahuo.setTextColor(getResources().getColor(R.color.text_color1));

                tv_daishouhuo.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_daipingjia.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));

                tv_guanbi.setTextColor(getResources().getColor(
                        R.color.common_red_color_normal));
                iv_daifahuo.setVisibility(View.INVISIBLE);
                iv_daifukuan.setVisibility(View.INVISIBLE);
                iv_daishouhuo.setVisibility(View.INVISIBLE);
                iv_daipingjia.setVisibility(View.INVISIBLE);
                iv_wancheng.setVisibility(View.INVISIBLE);
                iv_guanbi.setVisibility(View.VISIBLE);
                refreshList();
                break;
            case R.id.tv_one:
                // The popup items select a type, with status 1, and clear every status tab
                // highlight and indicator. Dismissing the popup runs onDismiss, which flips the
                // tv_all arrow back down.
                status = 1;
                type = 1;

                tv_daifukuan
                        .setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifahuo.setTextColor(getResources().getColor(R.color.text_color1));

                tv_daishouhuo.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_daipingjia.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));
                tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));

                iv_daifahuo.setVisibility(View.INVISIBLE);
                iv_daifukuan.setVisibility(View.INVISIBLE);
                iv_daishouhuo.setVisibility(View.INVISIBLE);
                iv_daipingjia.setVisibility(View.INVISIBLE);
                iv_wancheng.setVisibility(View.INVISIBLE);
                iv_guanbi.setVisibility(View.INVISIBLE);
                tv_all.setText("全 部");
                popupWindow.dismiss();
                refreshList();

                break;
            case R.id.tv_two:

                type = 2;
                status = 1;

                tv_all.setText("原产优品");
                tv_daifukuan
                        .setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifahuo.setTextColor(getResources().getColor(R.color.text_color1));

                tv_daishouhuo.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_daipingjia.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));
                tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));

                iv_daifahuo.setVisibility(View.INVISIBLE);
                iv_daifukuan.setVisibility(View.INVISIBLE);
                iv_daishouhuo.setVisibility(View.INVISIBLE);
                iv_daipingjia.setVisibility(View.INVISIBLE);
                iv_wancheng.setVisibility(View.INVISIBLE);
                iv_guanbi.setVisibility(View.INVISIBLE);
                popupWindow.dismiss();

                refreshList();

                break;
            case R.id.tv_three:
                type = 3;
                status = 1;

                tv_all.setText("商品池供货");
                tv_daifukuan
                        .setTextColor(getResources().getColor(R.color.text_color1));
                tv_daifahuo.setTextColor(getResources().getColor(R.color.text_color1));

                tv_daishouhuo.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_daipingjia.setTextColor(getResources().getColor(
                        R.color.text_color1));
                tv_wancheng.setTextColor(getResources().getColor(R.color.text_color1));
                tv_guanbi.setTextColor(getResources().getColor(R.color.text_color1));
                iv_daifahuo.setVisibility(View.INVISIBLE);
                iv_daifukuan.setVisibility(View.INVISIBLE);
                iv_daishouhuo.setVisibility(View.INVISIBLE);
                iv_daipingjia.setVisibility(View.INVISIBLE);
                iv_wancheng.setVisibility(View.INVISIBLE);
                iv_guanbi.setVisibility(View.INVISIBLE);
                popupWindow.dismiss();

                refreshList();
                break;
            default:
                break;
        }
    }

    private void refreshList() {
        // Starts a fresh load under flag 100 from page 0, with any pending single-row refresh
        // dropped, and scrolls the list to position 1.
        listPosition = 0;
        currentPage = 0;
        xListViewFlag = 100;
        xListView.setSelection(1);
        getManagerOrderList();
    }

    private void initPopWindow() {
        // Builds the popup once with the three type items, each sending clicks to onclickEvent.
        // Its dismissal is reported to this fragment's onDismiss.
        View view = LayoutInflater.from(context).inflate(
                R.layout.type_select_popwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_one = (TextView) view.findViewById(R.id.tv_one);
        tv_two = (TextView) view.findViewById(R.id.tv_two);
        tv_three = (TextView) view.findViewById(R.id.tv_three);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        // Gives the popup a background drawable, which PopupWindow relies on to dismiss on outside
        // touches, while the transparent colour keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);

    }

    /**
     * Always anchors under tv_all, whatever view is passed in, and turns the tv_all arrow up until
     * onDismiss turns it down again.
     */
    private void showAsDropDown(View v) {
        popupWindow.showAsDropDown(tv_all, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Focus and outside-touch are set after the popup is already showing, and update() applies
        // them to the open window.
        popupWindow.update();
        tv_all.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.week_arrow_up, 0);
    }

    @Override
    public void onDismiss() {
        tv_all.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.week_arrow_down, 0);
    }

}
