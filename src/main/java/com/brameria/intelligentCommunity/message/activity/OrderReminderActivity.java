/*
 * Lists the signed-in user's order reminders ten at a time in a pull-to-refresh XListView, and
 * opens the matching order screen when a row is tapped. dealLogicBeforeInitView sets the title and
 * reads the user's type, initView uses that type to show or hide the my-order button and wires the
 * list, and dealLogicAfterInitView loads the first page. The paging state lives in currentPage and
 * xListViewFlag, which are not declared here. The refresh and load-more listeners set the flag
 * before calling getReminderList, and that method's callbacks read the flag to choose between
 * replacing and appending and to pick which indicator to stop. A row tap routes on the reminder's
 * type, forwordType, title and stauts to one of many detail screens, each of which gets the order
 * number in a Bundle.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.ReminderListAdapter;
import com.brameria.intelligentCommunity.message.bean.ReminderListBean;
import com.brameria.intelligentCommunity.message.response.ReminderListResponse;
import com.brameria.intelligentCommunity.mine.activity.CLifeAfterSalesDetailsActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerGroupOrderDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerSpecialOrderDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.CustomerServiceListActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.GroupOrderDetailsActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManagerOrderFragmentActivity;
import com.brameria.intelligentCommunity.nearby.activity.ShopPoolBuyOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.ShopPoolSaleOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.SubOrderListActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class OrderReminderActivity extends BaseActivity {

    /**
     * Its adapter is set once in initView and reused, and each load calls setList on it with the
     * current reminders.
     */
    private XListView xlistview;
    private ReminderListAdapter adapter;
    /**
     * Replaced when the flag is 100 or 101, and appended to when the flag is 102, so a load-more
     * needs an earlier load to have set it.
     */
    protected List<ReminderListBean> reminderListBean;
    private Button btn_myorder;
    /**
     * The user's type, read once before initView. Value 1 shows the my-order button, and any other
     * value hides it.
     */
    private int type;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_orderreminder);

    }

    @Override
    public void dealLogicBeforeInitView() {
        CommonTitleBar ctbar = (CommonTitleBar) findViewById(R.id.titleBar);
        ctbar.setTitle("订单提醒");
        // Must run before initView, because initView decides the button's visibility from this
        // value.
        type = SoftApplication.softApplication.getUserInfo().type;
    }

    @Override
    public void initView() {
        btn_myorder = (Button) findViewById(R.id.btn_myorder);
        btn_myorder.setOnClickListener(this);
        if (type != 1) {
            btn_myorder.setVisibility(View.GONE);
        } else {
            btn_myorder.setVisibility(View.VISIBLE);
        }
        xlistview = (XListView) findViewById(R.id.xlistview);
        // Load-more stays off until complete sees a full page of 10.
        xlistview.setPullLoadEnable(false);
        adapter = new ReminderListAdapter(this);
        xlistview.setAdapter(adapter);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and position p maps to adapter item p - 1, so list rows
                // sit one place ahead of adapter items. For example, tapping position 3 opens item
                // 2, and positions above the count are ignored.
                int coutn = adapter.getCount();
                if (position > 0 && position <= coutn) {
                    ReminderListBean temp = (ReminderListBean) adapter.getItem(position - 1);
                    // Reminders of any type except 5 route by forwordType. Type 5 routes by order
                    // status in the else branch.
                    if (temp.type != 5) {
                        int forwordType = temp.forwordType;
                        // Values 1 to 7 each open a different order-detail screen with the order
                        // number under "order_num", value 8 opens customer service, and any other
                        // value opens nothing.
                        switch (forwordType) {
                            case 1:
                                // This case sends only the order number, using the key
                                // "order_num".
                                Bundle bundle = new Bundle();
                                bundle.putString("order_num", temp.orderNum);
                                ActivitySkipUtil.skip(OrderReminderActivity.this,
                                        ConsumerOrderDetailActivity.class, bundle);
                                break;
                            case 2:
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("order_num", temp.orderNum);
                                ActivitySkipUtil.skip(OrderReminderActivity.this,
                                        ConsumerSpecialOrderDetailActivity.class, bundle2);
                                break;
                            case 3:
                                Bundle bundle3 = new Bundle();
                                bundle3.putString("order_num", temp.orderNum);
                                ActivitySkipUtil.skip(OrderReminderActivity.this,
                                        ConsumerGroupOrderDetailActivity.class, bundle3);
                                break;
                            case 4:
                                Bundle bundle4 = new Bundle();
                                bundle4.putString("order_num", temp.orderNum);
                                ActivitySkipUtil.skip(OrderReminderActivity.this,
                                        SpecialOrderDetailActivity.class, bundle4);
                                break;
                            case 5:
                                Bundle bundle5 = new Bundle();
                                bundle5.putString("order_num", temp.orderNum);
                                ActivitySkipUtil.skip(OrderReminderActivity.this,
                                        ShopPoolSaleOrderDetailActivity.class, bundle5);
                                break;
                            case 6:
                                Bundle bundle6 = new Bundle();
                                bundle6.putString("order_num", temp.orderNum);
                                ActivitySkipUtil.skip(OrderReminderActivity.this,
                                        GroupOrderDetailsActivity.class, bundle6);
                                break;
                            case 7:
                                Bundle bundle7 = new Bundle();
                                bundle7.putString("order_num", temp.orderNum);
                                ActivitySkipUtil.skip(OrderReminderActivity.this,
                                        ShopPoolBuyOrderDetailActivity.class, bundle7);
                                break;
                            case 8:
                                // For forwordType 8 the title field carries a number that picks
                                // the customer-service entry, and that entry uses the key
                                // "ordernum" rather than "order_num".
                                Bundle bundle8 = new Bundle();
                                // Integer.parseInt throws NumberFormatException on text that is
                                // not a number, so this branch needs a numeric title. Title values
                                // outside 1 to 6 open nothing.
                                switch (Integer.parseInt(temp.title)) {
                                    // Titles 1 to 4 all open the same list with fromFlag 1.
                                    case 1:
                                        bundle8.putString("ordernum", temp.orderNum);
                                        bundle8.putInt("fromFlag", 1);
                                        ActivitySkipUtil.skip(OrderReminderActivity.this,
                                                CustomerServiceListActivity.class, bundle8);
                                        break;
                                    case 2:
                                        bundle8.putString("ordernum", temp.orderNum);
                                        bundle8.putInt("fromFlag", 1);
                                        ActivitySkipUtil.skip(OrderReminderActivity.this,
                                                CustomerServiceListActivity.class, bundle8);
                                        break;
                                    case 3:
                                        bundle8.putString("ordernum", temp.orderNum);
                                        bundle8.putInt("fromFlag", 1);
                                        ActivitySkipUtil.skip(OrderReminderActivity.this,
                                                CustomerServiceListActivity.class, bundle8);
                                        break;
                                    case 4:
                                        bundle8.putString("ordernum", temp.orderNum);
                                        bundle8.putInt("fromFlag", 1);
                                        ActivitySkipUtil.skip(OrderReminderActivity.this,
                                                CustomerServiceListActivity.class, bundle8);
                                        break;
                                    case 5:
                                        // Titles 5 and 6 open the same list with fromFlag 0.
                                        bundle8.putInt("fromFlag", 0);
                                        bundle8.putString("ordernum", temp.orderNum);
                                        ActivitySkipUtil.skip(OrderReminderActivity.this,
                                                CustomerServiceListActivity.class, bundle8);
                                        break;
                                    case 6:
                                        bundle8.putInt("fromFlag", 0);
                                        bundle8.putString("ordernum", temp.orderNum);
                                        ActivitySkipUtil.skip(OrderReminderActivity.this,
                                                CustomerServiceListActivity.class, bundle8);
                                        break;
                                }
                                break;

                            default:
                                break;
                        }
                    } else if (temp.type == 5) {
                        // Open the page that matches the order status
                        if (temp.stauts == 1 || temp.stauts == 8) {
                            // Statuses 1 and 8 open the order detail with ordertype "1". userType
                            // is "1" when the signed-in uid equals the reminder's uid, and "2"
                            // otherwise.
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("orderNum", temp.orderNum);
                            bundle2.putString("ordertype", "1");
                            if (SoftApplication.softApplication.getUserInfo().uid == temp.uid) {
                                bundle2.putString("userType", "1");
                            } else {
                                bundle2.putString("userType", "2");
                            }
                            ActivitySkipUtil.skip(OrderReminderActivity.this, CLifeOrderDetailActivity.class,
                                    bundle2);
                        } else if (temp.stauts == 2 || temp.stauts == 13 || temp.stauts == 18) {
                            // Statuses 2, 13 and 18 open the sub-order list with only the order
                            // number.
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("orderNum", temp.orderNum);
                            ActivitySkipUtil.skip(OrderReminderActivity.this, UserSubOrderListActivity.class, bundle2);
                        } else if (temp.stauts == 14 || temp.stauts == 15) {
                            // Statuses 14 and 15 open the same sub-order list, and orderFlag tells
                            // them apart: 14 gives 0 and 15 gives 1.
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNum", temp.orderNum);
                            if (temp.stauts == 14) {
                                bundle.putInt("orderFlag", 0);
                            } else {
                                bundle.putInt("orderFlag", 1);
                            }
                            ActivitySkipUtil.skip(OrderReminderActivity.this, SubOrderListActivity.class, bundle);
                        } else if (temp.stauts == 11 || temp.stauts == 12 || temp.stauts == 5) {
                            // Statuses 11, 12 and 5 open the order detail like the default branch,
                            // with ordertype "2" and userType chosen by comparing uids.
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("orderNum", temp.orderNum);
                            bundle2.putString("ordertype", "2");
                            if (SoftApplication.softApplication.getUserInfo().uid == temp.uid) {
                                bundle2.putString("userType", "1");
                            } else {
                                bundle2.putString("userType", "2");
                            }
                            ActivitySkipUtil.skip(OrderReminderActivity.this, CLifeOrderDetailActivity.class,
                                    bundle2);
                        } else if (temp.stauts == 10) {
                            // Status 10 opens the after-sales detail, and every value goes in as a
                            // String. For example, pid 42 is stored as "42". isflag is "0" for the
                            // reminder's own uid and "1" for anyone else.
                            Bundle extras = new Bundle();
                            extras.putString("ordernum", temp.orderNum);
                            extras.putString("type", "4");
                            extras.putString("pid", temp.pid + "");
                            extras.putString("specs", temp.specs);
                            extras.putString("status", temp.stauts + "");
                            extras.putString("uid", temp.uid + "");
                            if (SoftApplication.softApplication.getUserInfo().uid == temp.uid) {
                                extras.putString("isflag", "0");
                            } else {
                                extras.putString("isflag", "1");
                            }
                            ActivitySkipUtil.skip(OrderReminderActivity.this, CLifeAfterSalesDetailsActivity.class,
                                    extras);

                        } else if (temp.stauts == 16 || temp.stauts == 17) {
                            // For statuses 16 and 17 the refund detail takes userType from the
                            // status, not from a uid comparison: 16 gives "1" and 17 gives "2".
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("orderNum", temp.orderNum);
                            bundle2.putString("ordertype", "2");
                            if (temp.stauts == 16) {
                                bundle2.putString("userType", "1");
                            } else {
                                bundle2.putString("userType", "2");
                            }
                            ActivitySkipUtil.skip(OrderReminderActivity.this, CLifeOrderRefundDetailActivity.class,
                                    bundle2);
                        } else if (temp.stauts == 19) {
                            // Status 19 passes the reminder's mrid as the String "fetchid"
                            // alongside the order number.
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("fetchid", temp.mrid + "");
                            bundle2.putString("orderNum", temp.orderNum);
                            ActivitySkipUtil.skip(OrderReminderActivity.this, CLifeOrderPickAddDetailActivity.class,
                                    bundle2);
                        } else if (temp.stauts == 20) {
                            // Status 20 always sends userType "1", whatever the uids are.
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNum", temp.orderNum);
                            bundle.putString("ordertype", "2");
                            bundle.putString("userType", "1");
                            ActivitySkipUtil.skip(OrderReminderActivity.this, CLifeOrderDetailActivity.class,
                                    bundle);
                        } else {
                            // Every status not matched above gets the same treatment as 11, 12 and
                            // 5.
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNum", temp.orderNum);
                            bundle.putString("ordertype", "2");
                            if (SoftApplication.softApplication.getUserInfo().uid == temp.uid) {
                                bundle.putString("userType", "1");
                            } else {
                                bundle.putString("userType", "2");
                            }
                            ActivitySkipUtil.skip(OrderReminderActivity.this, CLifeOrderDetailActivity.class,
                                    bundle);
                        }

                    }
                }
            }
        });
        // Both gestures only set the shared paging state and call getReminderList. The completion
        // handlers then read that state.
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // With no network the request is not sent. Only the refresh indicator is stopped;
                // pull-to-refresh stays enabled so a later pull can retry.
                boolean isNetUse = NetUtil
                        .isNetDeviceAvailable(OrderReminderActivity.this);
                if (!isNetUse) {
                    xlistview.setPullRefreshEnable(true);
                    xlistview.stopRefresh();
                } else {
                    // A refresh restarts at page 0. With flag 101, getReminderList requests
                    // currentPage itself and complete replaces the list.
                    currentPage = 0;
                    xListViewFlag = 101;
                    getReminderList();
                }
            }

            @Override
            public void onLoadMore() {
                boolean isNetUse = NetUtil
                        .isNetDeviceAvailable(OrderReminderActivity.this);
                if (!isNetUse) {
                    // With no network only the footer is stopped, and currentPage and the flag are
                    // left unchanged.
                    xlistview.stopLoadMore();
                } else {
                    // The next page is requested, and flag 102 makes complete() append it and
                    // advance currentPage.
                    xListViewFlag = 102;
                    getReminderList();
                }

            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // The first load runs with whatever value xListViewFlag holds at this point. Value 100
        // makes complete replace the list just as 101 does.
        getReminderList();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_myorder:
                // Types other than 1 open the manager order screen. Type 1 opens the consumer
                // order screen with type 1 in its Bundle.
                if (type != 1) {
                    ActivitySkipUtil.skip(this, ManagerOrderFragmentActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    ActivitySkipUtil.skip(this, ConsumerOrderActivity.class, bundle);
                }
                break;
        }
    }

    private void getReminderList() {
        // Every load shows the progress dialog, and closeLoading dismisses it.
        showProgressDialog();
        // Load-more asks for the page after currentPage, and every other flag asks for currentPage
        // itself. For example, with currentPage 2, flag 102 requests page 3 and flag 101 requests
        // page 2. The value is captured in a final local so complete stores the page it actually
        // requested.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        // Requests 10 reminders per page for the signed-in uid.
        Request request = RequestMaker.getInstance().getReminderList(SoftApplication.softApplication.getUserInfo().uid,
                10, page);
        getNetWorkData(request, new AbstractOnCompleteListener<ReminderListResponse>(this) {

            @Override
            protected void complete(ReminderListResponse result) {
                // currentPage takes the requested page only here in complete. If complete is not
                // reached, the next load-more asks for the same page again.
                currentPage = page;
                if (currentPage == 0) {

                }
                // Flags 100 and 101 take the response list as the new contents, and flag 102 adds
                // the new page to the end of the current list.
                if (xListViewFlag == 100) {
                    reminderListBean = result.reminderListBean;
                } else if (xListViewFlag == 101) {
                    reminderListBean = result.reminderListBean;
                } else if (xListViewFlag == 102) {
                    reminderListBean.addAll(result.reminderListBean);
                }
                adapter.setList(reminderListBean);
                adapter.notifyDataSetChanged();
                // A page shorter than 10 turns load-more off. For example, 7 items disable it and
                // 10 items enable it. When the last page holds exactly 10, one more load-more
                // returns fewer items and then turns it off.
                if (result.reminderListBean.size() < 10) {
                    xlistview.setPullLoadEnable(false);
                } else {
                    xlistview.setPullLoadEnable(true);
                }
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
                // Stops whichever indicator started this load. Any other flag value, such as 100,
                // only has the dialog dismissed.
                if (xListViewFlag == 101) {
                    xlistview.stopRefresh();
                } else if (xListViewFlag == 102) {
                    xlistview.stopLoadMore();
                }
            }
        });
    }
}
