/*
 * Shows one group-buy order, fetched by the order number passed in the launching intent, and lets
 * the buyer act on it according to its status code. Each onResume requests the detail again.
 * setDate then fills the views, starts a countdown for unpaid orders and labels the action button
 * by status. A tap on that button reaches onClickEvent, which branches on the same status to open
 * the pay-type screen, a seller-call dialog, a confirm-receipt dialog or the evaluation screen.
 * Alipay payment runs on a worker thread, reports back through mHandler, and reloads the order on
 * success.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.mine.response.AliPaySignResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.response.GroupUserOrderDetailResponse;
import com.brameria.intelligentCommunity.nearby.response.UrlItemListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.LogUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.HandMCountDownTimerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Buyer-side detail screen for a single group-buy order; the view fields are bound once in
 * initView and rewritten by setDate after each successful fetch.
 */
public class ConsumerGroupOrderDetailActivity extends BaseActivity {
    private TextView tv_zhuangtai;
    private TextView tv_dingdanjine;
    private TextView tv_peisong;
    private TextView tv_peisongxinxi;
    private TextView tv_lianxixinxi;
    private TextView tv_peisongfangshi;
    private TextView tv_liuyan;
    private ImageView nv_shangpintupian;
    private TextView tv_shangpinmingcheng;
    private TextView tv_shangpinyanse;
    private TextView tv_shuliang;
    private TextView tv_danjia;
    private TextView tv_zongjia;
    private TextView tv_guige;
    private TextView tv_wuliu;
    private TextView tv_zhifufangshi;
    private TextView tv_zhifujine;
    private LinearLayout ll_message;
    private LinearLayout ll_dianji;
    private LinearLayout ll_zhifufangshi;
    private LinearLayout ll_shouhuo;
    private TextView tv_xiadanshijian;
    private TextView tv_dingdanbianhao;
    private LinearLayout ll_zhifushijian;
    private TextView tv_zhifushijian;
    private LinearLayout ll_fahuoshijian;
    private TextView tv_fahuoshijian;
    private LinearLayout ll_shouhuoshijian;
    private TextView tv_shouhuoshijian;
    private LinearLayout ll_tuihuoshijian;
    private TextView tv_tuihuoshijian;
    private LinearLayout ll_quxiaoshijian;
    private TextView tv_quxiaoshijian;
    private LinearLayout ll_goods;
    private ImageView iv_qrcode;
    private TextView tv_tuikuan;
    /**
     * Customer-service number from the latest getkefu response; it keeps its earlier value when a
     * later response has no item with code "1".
     */
    private String kefu;
    private TextView tv_kefu;
    private String phone;
    private String order_num;
    /**
     * Order from the latest successful detail fetch and null until then, which is why the phone,
     * chat and action-button branches of onClickEvent return early.
     */
    private GroupOrderListBean grouobuyOrder;
    protected boolean checkApk;
    /**
     * Starts at -1 and is set to 1 when the buyer opens the confirm-receipt dialog from a status-4
     * order.
     */
    private int stateFlag = -1;
    private ImageView iv_copy;
    private ImageView iv_phone;
    private ImageView iv_chat;
    private LinearLayout ll_timer;
    private HandMCountDownTimerView timerView;
    /**
     * Value of the cached URL item with code "23"; setDate passes it with the order time to
     * DateUtil.getEndTime to get the payment deadline, and it stays null if no such item exists.
     */
    private String closetime;
    /**
     * The what code that pay() puts on its result Message so mHandler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Sets the layout before any view lookup and reads the order number from the intent extras
     * under "order_num"; the shared-preference helper is initialised here because
     * dealLogicBeforeInitView reads its cached URL items.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_consumer_detail);
        order_num = getIntent().getExtras().getString("order_num");
        SharedPreUtil.initSharedPreference(this);

    }

    /**
     * Sets the title and scans the cached URL items for code "23"; the loop has no break, so if
     * several items share that code the last one's value is kept. The title bar lookup needs the
     * layout set in setContentLayout.
     */
    @Override
    public void dealLogicBeforeInitView() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("订单详情");
        List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
        for(int i=0;i<urlItem.size();i++){
            UrlItem item=urlItem.get(i);
            if(item.itemCode.equals("23")){
                UrlItem selected = urlItem.get(i);
                closetime = selected.itemValue;
            }
        }
    }

    /**
     * Binds every view used later and makes the activity the click listener of five views, whose
     * ids are exactly the cases handled in onClickEvent.
     */
    @Override
    public void initView() {
        timerView = (HandMCountDownTimerView) findViewById(R.id.timerView);
        ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
        tv_kefu = (TextView) findViewById(R.id.tv_kefu);
        tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
        tv_dingdanjine = (TextView) findViewById(R.id.tv_dingdanjine);
        tv_peisong = (TextView) findViewById(R.id.tv_peisong);
        tv_peisongxinxi = (TextView) findViewById(R.id.tv_peisongxinxi);
        tv_lianxixinxi = (TextView) findViewById(R.id.tv_lianxixinxi);
        tv_peisongfangshi = (TextView) findViewById(R.id.tv_peisongfangshi);
        tv_liuyan = (TextView) findViewById(R.id.tv_liuyan);
        tv_danjia = (TextView) findViewById(R.id.tv_danjia);
        tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
        tv_guige = (TextView) findViewById(R.id.tv_guige);
        tv_wuliu = (TextView) findViewById(R.id.tv_wuliu);
        tv_zhifufangshi = (TextView) findViewById(R.id.tv_zhifufangshi);
        tv_zhifujine = (TextView) findViewById(R.id.tv_zhifujine);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_dianji = (LinearLayout) findViewById(R.id.ll_dianji);
        ll_zhifufangshi = (LinearLayout) findViewById(R.id.ll_zhifufangshi);
        ll_shouhuo = (LinearLayout) findViewById(R.id.ll_shouhuo);
        tv_xiadanshijian = (TextView) findViewById(R.id.tv_xiadanshijian);
        tv_dingdanbianhao = (TextView) findViewById(R.id.tv_dingdanbianhao);
        ll_zhifushijian = (LinearLayout) findViewById(R.id.ll_zhifushijian);
        tv_zhifushijian = (TextView) findViewById(R.id.tv_zhifushijian);
        ll_fahuoshijian = (LinearLayout) findViewById(R.id.ll_fahuoshijian);
        tv_fahuoshijian = (TextView) findViewById(R.id.tv_fahuoshijian);
        ll_shouhuoshijian = (LinearLayout) findViewById(R.id.ll_shouhuoshijian);
        tv_shouhuoshijian = (TextView) findViewById(R.id.tv_shouhuoshijian);
        ll_tuihuoshijian = (LinearLayout) findViewById(R.id.ll_tuihuoshijian);
        tv_tuihuoshijian = (TextView) findViewById(R.id.tv_tuihuoshijian);
        ll_quxiaoshijian = (LinearLayout) findViewById(R.id.ll_quxiaoshijian);
        tv_quxiaoshijian = (TextView) findViewById(R.id.tv_quxiaoshijian);
        ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
        nv_shangpintupian = (ImageView) findViewById(R.id.nv_shangpintupian);
        tv_shangpinmingcheng = (TextView) findViewById(R.id.tv_shangpinmingcheng);
        tv_shangpinyanse = (TextView) findViewById(R.id.tv_shangpinyanse);
        tv_shuliang = (TextView) findViewById(R.id.tv_shuliang);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        iv_copy = (ImageView) findViewById(R.id.iv_copy);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_chat = (ImageView) findViewById(R.id.iv_chat);
        tv_tuikuan = (TextView) findViewById(R.id.tv_tuikuan);
        iv_chat.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        tv_tuikuan.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
        iv_copy.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Requests the detail for order_num and passes it to setDate, doing nothing when the number
     * fails StringUtil.isNotNull. It runs from onResume, after a 9000 Alipay result and after a
     * status update, so the screen is redrawn from server data after each of these.
     */
    private void getGroupOrderDetail() {
        if (StringUtil.isNotNull(order_num)) {
            Request request = RequestMaker.getInstance().getGroupOrderDetail(order_num);
            getNetWorkData(request, new AbstractOnCompleteListener<GroupUserOrderDetailResponse>(this) {
                @Override
                protected void complete(GroupUserOrderDetailResponse result) {
                    // A response without an order only shows a toast; the previous grouobuyOrder
                    // and the views are left as they were.
                    if (result.grouobuyOrder != null) {
                        grouobuyOrder = result.grouobuyOrder;
                        setDate(grouobuyOrder);
                    } else {
                        showToast("获取订单信息失败");
                    }
                }

                // Dismisses the progress dialog that getUpdateStatePur shows before triggering
                // this reload; this method shows none itself.
                @Override
                protected void closeLoading() {
                    dismissProgressDialog();
                }
            });
        }

    }

    /**
     * Renders the order into the views and, for unpaid orders (status 0), runs a countdown to the
     * payment deadline. The status switch turns on the rows each status needs and sets the label
     * of the action button tv_tuikuan, and onClickEvent branches on the same status codes to
     * decide what a tap on it does.
     */
    protected void setDate(final GroupOrderListBean order) {
        if(order.status==0) {
            String orderTime = order.orderTime;// 创建时间
            // The deadline comes from the order time plus closetime and is compared with the
            // server's sysTime rather than the device clock, so a wrong phone clock does not shift
            // the countdown.
            String endtime = DateUtil.getEndTime(orderTime, closetime);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowtime = order.sysTime;
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            // If either string fails to parse, the trace is printed and that Calendar keeps the
            // device time it was created with.
            try {
                c1.setTime(df.parse(endtime));
                c2.setTime(df.parse(nowtime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // compareTo is positive only when the deadline lies after the server time; an equal or
            // earlier deadline hides the timer row instead.
            int result = c1.compareTo(c2);
            if (result > 0) {
                try {
                    ll_timer.setVisibility(View.VISIBLE);
                    Date now = df.parse(nowtime);
                    Date end = df.parse(endtime);
                    // Worked example: a gap of 5,025,000 ms gives hour = 1, min = 83 - 60 = 23 and
                    // seconds = 5025 - 3600 - 1380 = 45, i.e. 1:23:45; hours are not wrapped at
                    // 24.
                    long diff = end.getTime() - now.getTime();// 毫秒差值
                    long hour = (diff / (60 * 60 * 1000));
                    long min = ((diff / (60 * 1000)) - hour * 60);
                    long seconds = (diff / 1000 - hour * 60 * 60 - min * 60);
                    // Each long becomes an int by way of its decimal string.
                    int hourint = Integer.parseInt("" + hour);
                    int minint = Integer.parseInt("" + min);
                    int sint = Integer.parseInt("" + seconds);
                    // The first argument is fixed at 0, so all of the remaining time is carried in
                    // the hour, minute and second values.
                    timerView.setTime(0, hourint, minint, sint);
                    timerView.start();
                    // When the countdown ends the timer row hides itself; the status text is not
                    // changed until the next fetch.
                    timerView
                            .settimeStopListener(new HandMCountDownTimerView.OntimeStopListener() {

                                @Override
                                public void ontimeStopListener() {
                                    ll_timer.setVisibility(View.GONE);
                                }
                            });
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                ll_timer.setVisibility(View.GONE);
            }
        } else {
            ll_timer.setVisibility(View.GONE);
        }
        // Order amount, total and paid amount all show order.sum; only the unit-price row uses
        // order.price.
        tv_dingdanjine.setText("¥" + order.sum);
        if (StringUtil.isNotNull(order.psMsg)) {
            // Delivery or pickup details are indented with five full-width spaces; an empty value
            // clears the text.
            tv_peisongxinxi.setText("　　　　　" + order.psMsg);
        } else {
            tv_peisongxinxi.setText("");
        }
        tv_lianxixinxi.setText(order.userMsg);
        // psType 1 means the buyer picks the goods up and relabels the section header; any other
        // value is shown as home delivery.
        if (order.psType == 1) {
            tv_peisongfangshi.setText("用户自提");
            tv_peisong.setText("自提信息：");
        } else {
            tv_peisongfangshi.setText("送货上门");
            tv_peisong.setText("配送信息：");

        }
        // Unpaid orders have no payment method, so the row is hidden; otherwise payType 1 is shown
        // as Alipay and every other value as WeChat Pay.
        if (order.status == 0) {
            ll_zhifufangshi.setVisibility(View.GONE);
        } else {
            ll_zhifufangshi.setVisibility(View.VISIBLE);
            if (order.payType == 1) {
                tv_zhifufangshi.setText("支付宝支付");
            } else {
                tv_zhifufangshi.setText("微信支付");
            }
        }


        // The buyer's message row appears only when memo is non-empty.
        if (StringUtil.isNotNull(order.memo)) {
            ll_message.setVisibility(View.VISIBLE);
            tv_liuyan.setText(order.memo);
        } else {
            ll_message.setVisibility(View.GONE);
        }
        tv_zongjia.setText("¥" + order.sum);
        tv_danjia.setText("¥" + order.price);
        tv_zhifujine.setText("¥" + order.sum);
        tv_shangpinmingcheng.setText(order.title);
        tv_guige.setText("规格：" + order.color);
        tv_shuliang.setText("x" + order.count);
        tv_dingdanbianhao.setText(order.orderNum);
        tv_xiadanshijian.setText(order.orderTime);
        LoaderImageView.loadimage(order.asmain, nv_shangpintupian, SoftApplication.imageLoaderSmallRoundOptions);
        // Made visible here, then hidden again by every status case except 4, so it stays shown
        // only for orders awaiting receipt and for status codes outside 0 to 7.
        ll_shouhuo.setVisibility(View.VISIBLE);
        LoaderImageView.loadimage(order.qrcode, iv_qrcode, SoftApplication.imageLoaderSmallRoundOptions);
        // Status codes as used below: 0 unpaid, 1 cancelled, 2 refunded, 3 awaiting shipment, 4
        // awaiting receipt, 5 awaiting evaluation, 6 completed, 7 closed. Statuses 1, 2, 6 and 7
        // hide the action button; 0, 3, 4 and 5 give it a label that matches the branch
        // onClickEvent takes.
        switch (order.status) {
            case 0:// 待付款
                ll_shouhuo.setVisibility(View.GONE);
                tv_zhuangtai.setText("待付款");

                tv_tuikuan.setText("立即支付");

                break;
            case 1:// 已取消
                ll_dianji.setVisibility(View.VISIBLE);
                tv_tuikuan.setVisibility(View.GONE);
                ll_shouhuo.setVisibility(View.GONE);
                tv_zhuangtai.setText("已取消");
                ll_quxiaoshijian.setVisibility(View.VISIBLE);
                tv_quxiaoshijian.setText(order.cancel_time);
                break;
            // Refunded orders show both the payment time and the refund time.
            case 2:// 已退款
                tv_tuikuan.setVisibility(View.GONE);
                ll_shouhuo.setVisibility(View.GONE);
                ll_zhifushijian.setVisibility(View.VISIBLE);
                tv_zhifushijian.setText(order.pay_time);
                ll_tuihuoshijian.setVisibility(View.VISIBLE);
                tv_tuihuoshijian.setText(order.refound_time);
                tv_zhuangtai.setText("已取消");

                break;
            // For status 3 the button reads cancel order; onClickEvent routes a tap to showDialog,
            // which offers to call the seller.
            case 3:
                ll_shouhuo.setVisibility(View.GONE);
                ll_zhifushijian.setVisibility(View.VISIBLE);
                tv_zhifushijian.setText(order.pay_time);
                tv_zhuangtai.setText("待发货");
                tv_tuikuan.setText("取消订单");
                break;
            // The only case that leaves ll_shouhuo visible; a tap on the button opens the
            // confirm-receipt dialog.
            case 4:// 待收货
                tv_zhuangtai.setText("待收货");
                tv_tuikuan.setText("确认收货");
                ll_zhifushijian.setVisibility(View.VISIBLE);
                tv_zhifushijian.setText(order.pay_time);
                ll_fahuoshijian.setVisibility(View.VISIBLE);
                tv_fahuoshijian.setText(order.sendTime);
                ll_fahuoshijian.setVisibility(View.VISIBLE);
                tv_fahuoshijian.setText(order.sendTime);
                break;
            // Shows payment, shipping and receipt times; the button leads to
            // PurEvaluationActivity.
            case 5:// 待评价
                ll_shouhuo.setVisibility(View.GONE);
                tv_zhuangtai.setText("待评价");
                tv_tuikuan.setText("评价");
                ll_zhifushijian.setVisibility(View.VISIBLE);
                tv_zhifushijian.setText(order.pay_time);
                ll_fahuoshijian.setVisibility(View.VISIBLE);
                tv_fahuoshijian.setText(order.sendTime);
                ll_shouhuoshijian.setVisibility(View.VISIBLE);
                tv_shouhuoshijian.setText(order.receive_time);
                break;
            // Completed orders keep only the payment-time row and hide the action button.
            case 6:
                ll_shouhuo.setVisibility(View.GONE);
                tv_tuikuan.setVisibility(View.GONE);
                tv_zhuangtai.setText("已完成");
                ll_zhifushijian.setVisibility(View.VISIBLE);
                tv_zhifushijian.setText(order.pay_time);
                ll_fahuoshijian.setVisibility(View.GONE);
                ll_shouhuoshijian.setVisibility(View.GONE);
                break;
            // Closed orders hide the action button and all three time rows.
            case 7:
                ll_shouhuo.setVisibility(View.GONE);
                tv_tuikuan.setVisibility(View.GONE);
                tv_zhuangtai.setText("已关闭");
                ll_zhifushijian.setVisibility(View.GONE);
                ll_fahuoshijian.setVisibility(View.GONE);
                ll_shouhuoshijian.setVisibility(View.GONE);
                break;
        }
        // Opens the group-purchase detail for order.gid under key "id"; the listener is replaced
        // on each setDate call, so it uses the order from the latest fetch.
        ll_goods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putInt("id", order.gid);
                ActivitySkipUtil.skip(ConsumerGroupOrderDetailActivity.this, GroupPurchaseDetailActivity.class, extras);

            }
        });
    }

    /**
     * Handles clicks for the five views registered in initView; only the copy and customer-service
     * branches work before the first fetch succeeds.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                if (grouobuyOrder == null) break;
                phone = grouobuyOrder.sellerUser.phone;
                // Blank numbers, including all-whitespace ones, give a toast; any other number is
                // dialled through PhoneUtil.
                if (phone == null || "".equals(phone.trim())) {
                    showToast("号码为空");
                } else {

                    if (StringUtil.isNotNull(phone)) {
                        PhoneUtil.callThePhone(this, phone);
                    }
                }
                break;
            case R.id.iv_chat:
                if (grouobuyOrder == null) break;
                // Opens a chat with the seller, passing the seller's uid, mobile number as userId,
                // avatar and username, with chatType 1.
                startActivity(new Intent(this, ChatActivity.class)
                        .putExtra("uid", grouobuyOrder.sellerUser.uid)
                        .putExtra("userId", grouobuyOrder.sellerUser.mobile)
                        .putExtra("avatar", grouobuyOrder.sellerUser.avatar)
                        .putExtra("userName", grouobuyOrder.sellerUser.username)
                        .putExtra("chatType", 1));
                break;
            // Copies the trimmed text of the order-number view, which setDate fills from
            // order.orderNum; the toast is shown before the copy is made.
            case R.id.iv_copy:

                showToast("订单号已复制");
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_dingdanbianhao.getText().toString().trim());
                break;
            case R.id.tv_tuikuan:
                if (grouobuyOrder == null) break;
                // 0 goes through the pre-payment check to the pay-type screen, 3 to the
                // seller-call dialog, 4 to the confirm-receipt dialog and 5 to the evaluation
                // screen with gid and orderid; other statuses do nothing.
                switch (grouobuyOrder.status) {
                    case 0:
                        checkSpecialOrder(grouobuyOrder);
                        break;
                    case 3:
                        showDialog(grouobuyOrder);
                        break;
                    case 4:
                        stateFlag = 1;


                        showrefundDialog(grouobuyOrder);
                        break;

                    case 5:
                        Bundle extras = new Bundle();
                        extras.putInt("gid", grouobuyOrder.gid);
                        extras.putInt("orderid", grouobuyOrder.orderid);
                        ActivitySkipUtil.skip(this, PurEvaluationActivity.class, extras);
                        break;
                }
                break;
            // The customer-service number is requested again on each tap before dialling.
            case R.id.tv_kefu:
                getkefu();
                break;

        }
    }

    /**
     * Calls getUrl(7) and dials the value of the item with code "1"; the loop has no break, so the
     * last match wins. No progress dialog is shown, so closeLoading has nothing to dismiss.
     */
    private void getkefu() {
        Request request = RequestMaker.getInstance().getUrl(7);
        getNetWorkData(request, new AbstractOnCompleteListener<UrlItemListResponse>(this) {
            @Override
            protected void complete(UrlItemListResponse result) {
                List<UrlItem> list = result.list;
                for (int i = 0; i < list.size(); i++) {
                    UrlItem item = list.get(i);
                    if (item.itemCode.equals("1")) {
                        UrlItem selected = list.get(i);
                        kefu = selected.itemValue;
                    }
                }

                // Since kefu is a field, a response lacking code "1" reuses a number found on an
                // earlier tap; if none was ever found, the toast is shown.
                if (kefu == null || "".equals(kefu.trim())) {
                    showToast("号码为空");
                } else {
                    if (StringUtil.isNotNull(kefu)) {
                        PhoneUtil.callThePhone(ConsumerGroupOrderDetailActivity.this, kefu);
                    }
                }

            }

            @Override
            protected void closeLoading() {

            }
        });
    }

    /**
     * Shows the seller's phone number in a dialog, or a not-found text when it is empty; confirm
     * places the call and closes, cancel only closes.
     */
    protected void showDialog(final GroupOrderListBean grouobuyOrder) {
        final CustomDialog showNumberDialog = new CustomDialog(this, R.layout.phonecall_dialog, R.style.Theme_dialog);
        Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
        TextView tv_phone = (TextView) showNumberDialog.findViewById(R.id.tv_phone);
        Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
        if (StringUtil.isNotNull(grouobuyOrder.sellerUser.phone)) {
            tv_phone.setText(grouobuyOrder.sellerUser.phone);
        } else
            tv_phone.setText("没有找到号码");
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call at once instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + grouobuyOrder.sellerUser.phone));
                startActivity(intent);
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

    /**
     * Sends getJudgestate(1, gid) before payment; complete ignores the response fields and opens
     * OrderChangePayTypeActivity with order type 1, the title, the order number (as both orderNum
     * and payNumber) and the sum.
     */
    private void checkSpecialOrder(final GroupOrderListBean grouobuyOrder) {
        Request request = RequestMaker.getInstance().getJudgestate(1, grouobuyOrder.gid);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

            @Override
            protected void complete(SubBaseResponse result) {
                Bundle bundle = new Bundle();
                bundle.putInt("orderType", 1);
                bundle.putString("title", grouobuyOrder.title);
                bundle.putString("orderNum", grouobuyOrder.orderNum);
                bundle.putString("payNumber", grouobuyOrder.orderNum);
                bundle.putDouble("sum", grouobuyOrder.sum);
                ActivitySkipUtil.skip(ConsumerGroupOrderDetailActivity.this, OrderChangePayTypeActivity.class, bundle);
            }

            @Override
            protected void closeLoading() {

            }
        });
    }

    /**
     * 获取阿里支付签名
     */
    protected void getAliPaySign(final GroupOrderListBean grouobuyOrder) {
        String sum = grouobuyOrder.sum + "";
        if (StringUtil.isNotNull(sum)) {
            // Requests a signed Alipay link with order type 1, title, order number, sum and the
            // logged-in user's uid; a non-empty link goes to pay(), an empty one is dropped
            // without a message, and closeLoading closes the progress dialog either way.
            showProgressDialog();
            Request request = RequestMaker.getInstance().getAliPaySignRequest(1, grouobuyOrder.title, grouobuyOrder.orderNum,
                    grouobuyOrder.sum, SoftApplication.softApplication.getUserInfo().uid);
            getNetWorkData(request, new AbstractOnCompleteListener<AliPaySignResponse>(this) {

                @Override
                protected void complete(AliPaySignResponse result) {
                    // 获得支付宝支付的签名信息，去支付宝支付
                    String payLink = result.payLink;
                    if (StringUtil.isNotNull(payLink)) {

                        pay(payLink);
                    }
                }

                @Override
                protected void closeLoading() {
                    dismissProgressDialog();
                }
            });
        } else {
            showToast("总价为空");
        }
    }

    /**
     * Runs PayTask.pay on a new thread because the SDK call blocks until the Alipay flow ends; the
     * raw result string goes to mHandler tagged SDK_PAY_FLAG so it is handled on the main thread.
     */
    private void pay(final String payLink) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ConsumerGroupOrderDetailActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payLink);
                LogUtil.I("支付结果：" + result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built as an instance field, so the no-argument Handler binds to the Looper of the thread
     * constructing the activity, the main thread, and handleMessage runs where toasts and view
     * updates are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string; 8000 gets a toast that the result is
                    // still being confirmed, and every other status a toast that unpaid orders
                    // close after 24 hours, with no reload.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为”9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ConsumerGroupOrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a 9000 result reloads the order, so the status text and button move
                        // to the paid state.
                        getGroupOrderDetail();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(ConsumerGroupOrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ConsumerGroupOrderDetailActivity.this, "待付款订单24小时后自动关闭", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Returns true when an app with the package name is installed; a null or empty name gives
     * false without asking PackageManager, and NameNotFoundException also gives false.
     */
    private boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Confirm-receipt dialog: confirm asks the server for status 5, which setDate shows as
     * awaiting evaluation, and closes at once without waiting for the reply; cancel only closes.
     */
    private void showrefundDialog(final GroupOrderListBean grouobuyOrder) {
        final CustomDialog showNumberDialog = new CustomDialog(this, R.layout.confirmreceipt_dialog, R.style.Theme_dialog);
        Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getUpdateStatePur(grouobuyOrder.orderid, 5);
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

    /**
     * Shows the progress dialog, posts the new status for orderid through getUpdateStatePurOne and
     * on completion reloads the detail so the new state is shown; closeLoading dismisses the
     * dialog.
     */
    private void getUpdateStatePur(final int orderid, int status) {
        showProgressDialog();
        Request requset = RequestMaker.getInstance().getUpdateStatePurOne(orderid, status);
        getNetWorkData(requset, new AbstractOnCompleteListener<SubBaseResponse>(this) {

            @Override
            protected void complete(SubBaseResponse result) {
                getGroupOrderDetail();
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reloads the order each time the activity returns to the foreground, which also picks up
     * changes made on the pay-type or evaluation screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getGroupOrderDetail();
    }

    /**
     * Stops timerView's countdown; this runs whether or not setDate started one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerView.stop();
    }

}
