/*
 * Shows the current user's group-purchase orders in a pull-to-refresh list and drives each order's
 * next step from its status. onResume, pull refresh, load-more and every status change reload
 * through getShippedOrders. The inherited currentPage and xListViewFlag fields are shared between
 * whatever starts a load and the async callback that reads them. Tapping a status button can start
 * payment (a state check, then an Alipay sign request or a WeChat pay call), open a confirm dialog
 * that posts a new status through changeOrderState, or open the evaluation screen. Alipay runs on
 * a worker thread and reports to mHandler, which shows a toast.
 */
package com.brameria.intelligentCommunity.nearby.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.OrderListBean;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.PendingOrdersActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentEvaluationActivity;
import com.brameria.intelligentCommunity.nearby.adapter.PresidentPurOrdersAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ShipmentOrdersList;
import com.brameria.intelligentCommunity.nearby.response.ShipmentOrdersResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;
import com.weixin.pay.WXPay;

import java.util.List;

/**
 * 集采订单
 */
public class PurchaseOrdersFragment extends BaseFragment {

    private XListView xListView;
    private PresidentPurOrdersAdapter adapter;
    /**
     * Rows currently shown. A page-0 load replaces the list and load-more appends to it, then the
     * list is handed to the adapter.
     */
    protected List<ShipmentOrdersList> orderList;
    /**
     * Stays true until the first onResume has started its load, so only that first load shows the
     * progress dialog from getShippedOrders.
     */
    private boolean isFirst = true;
    private int stateFlag = -1;
    protected String orderid;
    /**
     * Message.what tag set by the pay thread so mHandler can recognise the pay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    protected static final OrderListBean orderListBean = null;
    /**
     * Set again on each WeChat payment attempt from the package check.
     */
    protected boolean checkApk;

    @Override
    protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoppingorders, null);
        return view;
    }

    @Override
    protected void initView(View container) {

        xListView = (XListView) container.findViewById(R.id.xlistview);
        // Load-more starts disabled. getShippedOrders turns it on only after a page comes back
        // with 10 rows.
        xListView.setPullLoadEnable(false);
        adapter = new PresidentPurOrdersAdapter(parentActivity);
        xListView.setAdapter(adapter);

        // 点击查看批次
        adapter.setBatchOrderClickListener(new PresidentPurOrdersAdapter.OnItemBatchOrderClickListener() {

            @Override
            public void onItemBatchClick(ShipmentOrdersList orderListBean) {
                // Only orders with a non-zero countPrice open the batch list; taps on other orders
                // are ignored. gid, batch and status travel in the bundle.
                if (0 != orderListBean.countPrice) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("gid", orderListBean.gid);
                    bundle.putInt("batch", orderListBean.batch);
                    bundle.putInt("status", orderListBean.status);
                    ActivitySkipUtil.skip(context, PendingOrdersActivity.class, bundle);
                }

            }
        });

        adapter.setStatusinClickListener(new PresidentPurOrdersAdapter.OnShipmentinClickListener() {
            @Override
            public void onStatusClick(final ShipmentOrdersList orderListBean) {

                // Dispatch on the status code. 0 starts payment, 3 asks to confirm a refund, 4
                // asks to confirm receipt, and 5 opens evaluation with gid and bid.
                if (0 == orderListBean.status) {
                    getJudgestate(orderListBean);
                } else if ((1 == orderListBean.status) ||
                        (2 == orderListBean.status)) {
                } else if (3 == orderListBean.status) {
                    showrefundDialog(orderListBean);
                } else if (4 == orderListBean.status) {
                    showConfirmreceiptDialog(orderListBean);
                } else if (5 == orderListBean.status) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("gid", orderListBean.gid);
                    bundle.putInt("bid", orderListBean.bid);
                    ActivitySkipUtil.skip(context, PresidentEvaluationActivity.class, bundle);
                } else if (6 == orderListBean.status) {

                }
            }
        });

        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // With no network the refresh indicator is stopped right away, because no request
                // callback will run to stop it.
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xListView.stopRefresh();
                } else {
                    // Refresh starts over at page 0. Flag 101 makes the result replace orderList
                    // and stop the refresh header.
                    currentPage = 0;
                    xListViewFlag = 101;
                    getShippedOrders();
                }
            }

            @Override
            public void onLoadMore() {
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xListView.stopLoadMore();
                } else {
                    // currentPage is left unchanged here. getShippedOrders requests currentPage +
                    // 1 and stores that value only when the page arrives.
                    xListViewFlag = 102;
                    getShippedOrders();
                }
            }
        });
    }

    // 确认收货
    protected void showConfirmreceiptDialog(final ShipmentOrdersList orderListBean) {
        // Confirm posts status 5 for this order's bid through changeOrderState, which reloads the
        // list. Cancel only closes the dialog.
        final CustomDialog showNumberDialog = new CustomDialog(context,
                R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
        Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeOrderState(orderListBean.bid, 5);
                showNumberDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNumberDialog.dismiss();
            }
        });
        showNumberDialog.show();
    }

    protected void getJudgestate(final ShipmentOrdersList entity) {
        // Checks the order with the server before paying, sending forwardId, bid and sum. Any
        // non-null reply goes on to payment by payType: 1 fetches an Alipay sign and 2 pays
        // through WeChat.
        Request request = RequestMaker.getInstance().getGroupJudgestate(2, entity.forwardId, entity.bid, entity.sum);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
                getActivity()) {

            @Override
            protected void complete(SubBaseResponse result) {
                if (result != null) {
                    if (1 == entity.payType) {
                        getAliPaySign(entity);
                    } else if (2 == entity.payType) {
                        int uid = SoftApplication.softApplication.getUserInfo().uid;
                        // The first doPay argument is the uid with "4" appended as text. For
                        // example, uid 123 gives "1234".
                        String httpsUrl = uid + "4";
                        // Looks for the WeChat client package first. Without it, a toast asks the
                        // user to install it and no payment starts.
                        checkApk = checkApkExist(PurchaseOrdersFragment.this.context, "com.tencent.mm");
                        if (checkApk) {
                            WXPay.newInstance(parentActivity).doPay(
                                    httpsUrl,
                                    entity.sum + "", entity.payNumber);

                        } else {
                            showToast("检测到您没有安装微信客户端，请安装后支付");
                        }
                    }
                }
            }

            // Left empty, so this request neither shows nor dismisses the progress dialog.
            @Override
            protected void closeLoading() {

            }
        });
    }

    protected void getAliPaySign(ShipmentOrdersList entity) {
        // The dialog stays up until closeLoading runs after the sign request finishes.
        showProgressDialog();
        Request request = RequestMaker.getInstance().getAliPaySignRequest(4, entity.title,
                entity.payNumber, entity.sum,
                SoftApplication.softApplication.getUserInfo().uid);
        getNetWorkData(request, new AbstractOnCompleteListener<AliPaySignResponse>(
                getActivity()) {

            @Override
            protected void complete(AliPaySignResponse result) {

                // Only a payLink that passes StringUtil.isNotNull starts the Alipay SDK. Otherwise
                // the flow ends once the dialog is dismissed.
                if (StringUtil.isNotNull(result.payLink)) {
                    pay(result.payLink);
                }
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 支付宝支付
     * 
     * @param payLink 支付参数
     */
    private void pay(final String payLink) {
        // PayTask.pay waits for the Alipay flow to finish, so it runs on a new thread. The raw
        // result string is posted to mHandler so the toast is shown from the handler's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(parentActivity);
                String result = alipay.pay(payLink);
                LogUtil.I("支付结果：" + result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Bound to the thread that created the fragment. It only reacts to SDK_PAY_FLAG messages.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult parses the raw SDK string. Status 9000 shows the success toast and
                    // 8000 the pending-confirmation toast. Any other status shows the 24-hour
                    // auto-close notice. The list is not reloaded here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "待付款订单24小时后自动关闭", Toast.LENGTH_SHORT).show();

                    }
                    break;

                default:
                    break;


            }
        }
    };

    // 退货
    protected void showrefundDialog(final ShipmentOrdersList orderListBean) {
        // Same dialog pattern as confirm receipt, using the refund layout. Cancel only closes the
        // dialog.
        final CustomDialog showNumberDialog = new CustomDialog(context,
                R.layout.refund_dialog, R.style.Theme_dialog);
        Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A refund request sends status 2. changeOrderState reloads the list afterwards.
                changeOrderState(orderListBean.bid, 2);
                showNumberDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNumberDialog.dismiss();
            }
        });
        showNumberDialog.show();
    }

    @Override
    protected void onclickEvent(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so status changes made in other screens, such as payment or
        // evaluation, appear when the user returns. It starts again from page 0.
        currentPage = 0;
        // Flag 100 makes the result replace orderList. Clearing isFirst after the call means later
        // resumes reload without the progress dialog.
        xListViewFlag = 100;
        getShippedOrders();
        isFirst = false;
    }

    /**
     * Loads page currentPage (the next one for load-more), 10 rows per page, for the current user.
     * xListViewFlag decides whether rows replace or extend the list.
     */
    private void getShippedOrders() {
        if (isFirst) {
            showProgressDialog();
        }
        // Load-more asks for the page after currentPage; every other flag reloads currentPage. For
        // example, currentPage 2 with flag 102 requests page 3, and refresh or resume requests
        // page 0.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        // Requests 10 rows of that page for the current uid.
        Request request = RequestMaker.getInstance().getShipmentOrders(SoftApplication.softApplication.getUserInfo().uid,
                10, page, 2);
        getNetWorkData(request, new AbstractOnCompleteListener<ShipmentOrdersResponse>(getActivity()) {

            @Override
            protected void complete(ShipmentOrdersResponse result) {
                // currentPage is updated only here. If this callback does not run, the next
                // load-more asks for the same page again.
                currentPage = page;

                if (xListViewFlag == 100) {

                    orderList = result.orderList;
                } else if (xListViewFlag == 101) {

                    orderList = result.orderList;

                } else if (xListViewFlag == 102) {

                    // Appends to the list built by an earlier 100 or 101 load.
                    orderList.addAll(result.orderList);
                }

                adapter.setList(orderList);
                adapter.notifyDataSetChanged();
                // A page with fewer than 10 rows is treated as the last one and disables
                // load-more. A final page of exactly 10 keeps load-more on, so one more request
                // follows and returns fewer rows.
                if (result.orderList.size() < 10) {
                    xListView.setPullLoadEnable(false);
                } else {
                    xListView.setPullLoadEnable(true);
                }
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
                // Stops whichever gesture started the load: 101 ends the refresh header and 102
                // the load-more footer. Flag 100 needs neither.
                if (xListViewFlag == 101) {
                    xListView.stopRefresh();
                } else if (xListViewFlag == 102) {
                    xListView.stopLoadMore();
                }
            }
        });
    }

    // 修改订单状态
    private void changeOrderState(int bid, int status) {
        // Posts the new status for bid. On completion it reloads from page 0 with flag 100, so the
        // list shows the server's state.
        showProgressDialog();
        Request request = RequestMaker.getInstance().changeOrderState(bid, status);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
                getActivity()) {

            @Override
            protected void complete(SubBaseResponse result) {
                adapter.notifyDataSetChanged();
                currentPage = 0;
                xListViewFlag = 100;
                getShippedOrders();
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }
        });
    }

    // 检查APP是否安装
    private boolean checkApkExist(Context context, String packageName) {
        // A null or empty package name counts as not installed. Otherwise, a successful lookup
        // means installed and NameNotFoundException means not installed.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }

        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
