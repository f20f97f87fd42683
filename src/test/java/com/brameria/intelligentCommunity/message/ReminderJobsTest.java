/*
 * Opens each older reminder screen for the logged-in test user, waits for its list to fill from
 * the server that StartSteps starts, and checks both the rows and what tapping one starts. The
 * server starts once per class and its base URL is kept. Before each test, MessageSteps.freshState
 * resets the server and the preference and location singletons, and StartSteps.settle runs after
 * each test. Each test follows the same path: login, open, waitRows, cast each row to the screen's
 * bean type, tapRow, then check the started intent through started. Some tests also open that
 * intent to check the detail screen it leads to.
 */
package com.brameria.intelligentCommunity.message;

import static com.brameria.intelligentCommunity.message.MessageSteps.ZHANG;
import static com.brameria.intelligentCommunity.message.MessageSteps.login;
import static com.brameria.intelligentCommunity.message.MessageSteps.open;
import static com.brameria.intelligentCommunity.message.MessageSteps.tapRow;
import static com.brameria.intelligentCommunity.message.MessageSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.auction.activity.AuctionActivity;
import com.brameria.intelligentCommunity.message.activity.AuctionRemindActivity;
import com.brameria.intelligentCommunity.message.activity.CommissionProfitRemindActivity;
import com.brameria.intelligentCommunity.message.activity.CommodityRecommendationActivity;
import com.brameria.intelligentCommunity.message.activity.GroupOrderReminderActivity;
import com.brameria.intelligentCommunity.message.activity.OrderReminderActivity;
import com.brameria.intelligentCommunity.message.activity.ProfitShareReminderActivity;
import com.brameria.intelligentCommunity.message.activity.RegionalManagerActivity;
import com.brameria.intelligentCommunity.message.activity.SystemNotificationActivity;
import com.brameria.intelligentCommunity.message.bean.AuctionReminderListBean;
import com.brameria.intelligentCommunity.message.bean.GoodsRecommendBean;
import com.brameria.intelligentCommunity.message.bean.GroupReminderListBean;
import com.brameria.intelligentCommunity.message.bean.Notice;
import com.brameria.intelligentCommunity.message.bean.ReminderListBean;
import com.brameria.intelligentCommunity.message.bean.SystemReminderListBean;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderDetailActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.util.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reminder hubs of the older generation. The message tab that opened them is gone, so
 * each is opened as the code's intents would open it, and lists the caller's reminders from the
 * stand-in server; a tap opens what the row's kind names.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    /**
     * Server base URL, kept for the auction test, whose expected bidding-hall link starts with it.
     */
    private static String base;

    @BeforeClass
    public static void startServer() {
        // Static and set once, because it is assigned in a @BeforeClass method.
        base = StartSteps.startServer();
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Clears cached preference and location statics by reflection, then re-initialises
        // preferences for this test's Application. It also resets recorded dialogs and toasts, so
        // a toast check cannot see one from an earlier test.
        MessageSteps.freshState();
    }

    @After
    public void tearDown() {
        StartSteps.settle();
    }

    /**
     * Every reminder screen in this class uses the same list id, xlistview.
     */
    private static ListView list(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.xlistview);
    }

    /**
     * Fails with the screen's simple name when nothing was started. Otherwise it checks the target
     * class and returns the intent so its extras can be read.
     */
    private static Intent started(android.app.Activity from, Class<?> type) {
        Intent next = StartSteps.nextStarted(from);
        assertNotNull(type.getSimpleName() + " was not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void systemNoticesListActivitiesAndGrowthAndOpenTheActivity() {
        login(ZHANG);
        SystemNotificationActivity activity = open(SystemNotificationActivity.class);
        // waitRows returns the unwrapped adapter, so item indexes here count data rows only,
        // without the header.
        ListAdapter rows = waitRows(list(activity), 3);
        // newest first: growth value, a sign-up to my activity, the start of one I signed up for
        assertEquals(3, ((SystemReminderListBean) rows.getItem(0)).type);
        SystemReminderListBean signUp = (SystemReminderListBean) rows.getItem(1);
        assertEquals("李四", signUp.nickname);
        // rowView lays the list out when the row is not yet a child, so the rendered reminder text
        // can be read from it.
        assertTrue(StartSteps.visibleTexts(MessageSteps.rowView(list(activity), 1))
                .contains("李四报名参加了“社区亲子运动会”活动"));

        // tapRow adds the header count, so index 1 is the sign-up row read above.
        tapRow(list(activity), 1);
        Intent next = started(activity, ActiviterDetailActivity.class);
        assertEquals(1, next.getExtras().getInt("id"));
        assertEquals(1, next.getExtras().getInt("fromFlag"));
        // Opening the started intent shows that the id it carries loads the activity named in the
        // reminder text.
        ActiviterDetailActivity event = open(ActiviterDetailActivity.class, next);
        TextView title = event.findViewById(R.id.tv_title);
        // The title is filled in from a reply, so the test waits for it instead of reading it at
        // once.
        assertTrue(StartSteps.waitFor(() -> "社区亲子运动会".equals(title.getText().toString()), MessageSteps.TIMEOUT_MS));
    }

    @Test
    public void orderRemindersListMyOrdersAndOpenTheOrder() {
        login(ZHANG);
        OrderReminderActivity activity = open(OrderReminderActivity.class);
        ListAdapter rows = waitRows(list(activity), 2);
        // Rows come newest first, so the later order number is at index 0.
        assertEquals("SO202005020001", ((ReminderListBean) rows.getItem(0)).orderNum);
        assertEquals("SO202005010001", ((ReminderListBean) rows.getItem(1)).orderNum);
        // a type-1 user gets the "my orders" button
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_myorder).getVisibility());

        tapRow(list(activity), 1);
        // The order_num extra carries the tapped row's order number, the second row here.
        assertEquals("SO202005010001",
                started(activity, ConsumerOrderDetailActivity.class).getExtras().getString("order_num"));
    }

    @Test
    public void groupBuyRemindersListMyGroupBuysAndOpenTheGroupBuy() {
        login(ZHANG);
        GroupOrderReminderActivity activity = open(GroupOrderReminderActivity.class);
        ListAdapter rows = waitRows(list(activity), 2);
        assertEquals("拼团成功通知", ((GroupReminderListBean) rows.getItem(0)).stauts);
        assertEquals(502, ((GroupReminderListBean) rows.getItem(1)).gid);

        tapRow(list(activity), 0);
        // Tapping row 0 opens that group buy's detail with gid 501, which differs from row 1's
        // 502, so the extra shows which row was used.
        assertEquals(501, started(activity, UserOrderDetailActivity.class).getExtras().getInt("gid"));
    }

    @Test
    public void commissionRemindersOpenTheOrdersCommission() {
        login(ZHANG);
        CommissionProfitRemindActivity activity = open(CommissionProfitRemindActivity.class);
        ListAdapter rows = waitRows(list(activity), 3);
        assertEquals("CL202005060001", ((ReminderListBean) rows.getItem(0)).orderNum);
        assertEquals("SP202005050001", ((ReminderListBean) rows.getItem(1)).orderNum);

        tapRow(list(activity), 1);
        // The second commission row opens a detail screen with type and pid extras rather than an
        // order screen.
        Intent next = started(activity, ProfitShareReminderActivity.class);
        assertEquals(4, next.getExtras().getInt("type"));
        assertEquals(4001, next.getExtras().getInt("pid"));
        ProfitShareReminderActivity detail = open(ProfitShareReminderActivity.class, next);
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        assertTrue(StartSteps.waitFor(() -> "五常稻花香大米 5kg".equals(title.getText().toString()), MessageSteps.TIMEOUT_MS));
        // The commission is shown with a sign and two decimals.
        assertEquals("+5.60", ((TextView) detail.findViewById(R.id.tv_sale)).getText().toString());
        assertEquals("原产优品订单", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        // the harmless mistake: a reminder whose commission came to nothing (sum 0) opens nothing
        assertEquals(0.0, ((ReminderListBean) rows.getItem(2)).sum, 0);
        tapRow(list(activity), 2);
        // nextStarted gives null when the tap started nothing.
        assertNull(StartSteps.nextStarted(activity));
    }

    @Test
    public void goodsRecommendationsListTheirMessages() {
        login(ZHANG);
        CommodityRecommendationActivity activity = open(CommodityRecommendationActivity.class);
        ListAdapter rows = waitRows(list(activity), 2);
        assertEquals("产地直发，今日特价", ((GoodsRecommendBean) rows.getItem(0)).reqmsg);
        assertEquals("五常稻花香大米 5kg", ((GoodsRecommendBean) rows.getItem(1)).title);
    }

    @Test
    public void auctionRemindersListMine() {
        login(ZHANG);
        // the URL items, which LoginActivity fetches at the start
        SoftApplication.softApplication.getUrl();
        // Waits until more than ten URL items are stored before the auction screen is opened.
        assertTrue(StartSteps.waitFor(() -> SharedPreUtil.getInstance().getUrlItem().size() > 10,
                MessageSteps.TIMEOUT_MS));
        AuctionRemindActivity activity = open(AuctionRemindActivity.class);
        ListAdapter rows = waitRows(list(activity), 2);
        assertEquals("字画", ((AuctionReminderListBean) rows.getItem(0)).productName);
        assertEquals("紫砂壶", ((AuctionReminderListBean) rows.getItem(1)).productName);

        // a bid reminder opens the lot's bidding hall
        tapRow(list(activity), 0);
        // The expected link ends with the vid of the village SoftApplication holds at the time of
        // the assert. served is applied to the link the started intent carries before comparing.
        assertEquals(base + "h5/auction/auctionbiddingHall/auctionbiddingHall.html?pid=902&uid=1&vid="
                + SoftApplication.softApplication.getMyVillage().vid,
                StartSteps.served(started(activity, AuctionActivity.class).getStringExtra("url")));
    }

    @Test
    public void presidentNoticesListTheirActivitiesAndGroupBuys() {
        login(ZHANG);
        // The village is set by hand before the screen opens, so it reads vid 1 from
        // SoftApplication.
        MyVillage village = new MyVillage();
        village.vid = 1;
        village.villageName = "阳光花园";
        SoftApplication.softApplication.setMyVillage(village);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionalManagerActivity.class);
        // The extras are the ones a caller would pass: fromFlag and the president's uid.
        intent.putExtra("fromFlag", 1);
        intent.putExtra("uid", 2);
        RegionalManagerActivity activity = open(RegionalManagerActivity.class, intent);
        // Expects four notices, then splits them by type below.
        ListAdapter rows = waitRows(list(activity), 4);
        int activities = 0;
        int groupBuys = 0;
        // Type 0 counts as an activity and type 1 as a group buy. The four rows must split into 1
        // and 3.
        for (int i = 0; i < rows.getCount(); i++) {
            Notice n = (Notice) rows.getItem(i);
            activities += n.type == 0 ? 1 : 0;
            groupBuys += n.type == 1 ? 1 : 0;
        }
        assertEquals(1, activities);
        assertEquals(3, groupBuys);
    }
}
