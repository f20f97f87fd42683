/*
 * Drives the app's screens under Robolectric through two order paths: a group purchase, and a
 * customized-life service booked through a web page. Each runs from a home tile to the pay screen,
 * where the payment is cancelled and then given up. The server is started once for the class and
 * reset before each test. The per-test NearbySteps instance opens screens from the intents the app
 * starts, while static NearbySteps helpers read views, list items and toasts. Screens opened for a
 * result hand it back by hand through shadowOf(...).receiveResult. The page side of each
 * BridgeWebView is played by dispatchFromPage calls, and its replies are read back through
 * lastAnswer.
 */
package com.brameria.intelligentCommunity.nearby;

import static com.brameria.intelligentCommunity.StartSteps.leave;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.click;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.homeView;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.items;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.setText;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.text;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.toastShown;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.mine.activity.CLifeOrderToDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.mine.activity.CustomizedLifeOrderActivity;
import com.brameria.intelligentCommunity.mine.bean.UserOrderBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.nearby.activity.AddressAddActivity;
import com.brameria.intelligentCommunity.nearby.activity.CLifeSearchPickAddressActivity;
import com.brameria.intelligentCommunity.nearby.activity.ChooseCityAddressActivity;
import com.brameria.intelligentCommunity.nearby.activity.CustomizedLifeChooseAddressActivity;
import com.brameria.intelligentCommunity.nearby.activity.CustomizedLifeDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.CustomizedLifePickAddressActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseListActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseMakeOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserCustomizedLifeActivity;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.standin.server.StandinServer;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Group purchase and customized life of the older generation, the orders: a group purchase joined
 * from its detail screen through the order screen, and a customized-life service booked from its
 * detail page (address picker, pick-up points, the page's booking) up to the pay screen. The Alipay
 * stand-in leaves both unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLifeOrderJobsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own NearbySteps
     * for opening screens and waiting on started intents.
     */
    private final NearbySteps steps = new NearbySteps();

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void freshState() throws Exception {
        // Resetting before every test keeps seeded figures fixed whatever ran first, such as the
        // eggs' 18 sold and the list sizes the tests wait for.
        NearbySteps.freshState();
    }

    // ---- the group order -----------------------------------------------------------------

    @Test
    public void aGroupOrderBeyondTheStockIsRefusedAndOneWithinItWaitsForPayment() {
        MainActivtiy main = steps.loginToMain();
        GroupPurchaseListActivity list = steps.clickAndOpen(homeView(main, R.id.bt_grouppurchase),
                GroupPurchaseListActivity.class);
        ListView groups = list.findViewById(R.id.xlistview);
        // The list fills asynchronously, so the test polls until both group buys are shown before
        // clicking a row.
        assertTrue(waitUntil(() -> items(groups).size() == 2));
        // the eggs: 18 of 20 boxes sold
        groups.performItemClick(null, 1, 0);
        // Under Robolectric a click only records the start intent; waitForStart returns that
        // intent and open builds the detail screen from it.
        GroupPurchaseDetailActivity detail = steps.open(GroupPurchaseDetailActivity.class,
                steps.waitForStart(GroupPurchaseDetailActivity.class));
        // 18 sold of a stock of 20 leaves 2 boxes, which sets up the refusal of three boxes below.
        assertTrue(waitUntil(() -> "已售18".equals(text(detail, R.id.tv_yishou))));

        // three boxes: the only spec is taken, "+" twice
        click(detail, R.id.btn_buy);
        // From a starting count of 1, two presses of plus give 3, and orderFromPopup checks that
        // against the buyCount extra.
        GroupPurchaseMakeOrderActivity order = orderFromPopup(detail, R.id.right_btn, 2, 3);
        assertTrue(waitUntil(() -> "张三".equals(text(order, R.id.tv_shouhuoren_name))));
        // ¥75.0 for three boxes puts one box at ¥25.0, which matches the ¥50.0 for two boxes on
        // the pay screen later.
        assertEquals("¥75.0", text(order, R.id.tv_total_price));
        click(order, R.id.bt_confirmorder);
        // Three is more than the 2 left, so the order is refused with the remaining count in the
        // toast and the order screen stays open.
        assertTrue(toastShown("库存不足，仅剩2件"));
        assertFalse(order.isFinishing());

        // two boxes (the spec row opens the popup again, "-" once) go through to the pay screen
        click(detail, R.id.ll_color);
        // The popup opens again still at 3, and one press of minus gives 2, which is within the
        // stock.
        GroupPurchaseMakeOrderActivity two = orderFromPopup(detail, R.id.left_btn, 1, 2);
        assertTrue(waitUntil(() -> "张三".equals(text(two, R.id.tv_shouhuoren_name))));
        // Confirming two boxes starts the pay screen and finishes the order screen.
        OrderChangePayTypeActivity pay = steps.clickAndOpen(two.findViewById(R.id.bt_confirmorder),
                OrderChangePayTypeActivity.class);
        String orderNum = pay.getIntent().getStringExtra("orderNum");
        // The order number doubles as the failure message; group-buy numbers start with GB, while
        // the customized-life test expects CL.
        assertTrue(orderNum, orderNum.startsWith("GB"));
        assertTrue(two.isFinishing());
        assertTrue(waitUntil(() -> items((ListView) pay.findViewById(R.id.xlistview)).size() == 1));
        // 2 × ¥25.0 = ¥50.0 on the pay button.
        assertEquals("确认支付 ¥50.0", text(pay, R.id.bt_makeorder));
        click(pay, R.id.bt_makeorder);
        // The payment comes back cancelled, so the order stays unpaid and is found again among the
        // unpaid orders below.
        assertTrue(toastShown("您已经取消了支付"));

        // giving up the payment opens the unpaid group orders, which hold this one
        Intent unpaid = giveUpPayment(pay, ConsumerOrderActivity.class);
        // Type 3 opens the unpaid group orders. getIntExtra falls back to 0 when the extra is
        // missing, so a missing type fails here.
        assertEquals(3, unpaid.getIntExtra("type", 0));
        ConsumerOrderActivity orders = steps.open(ConsumerOrderActivity.class, unpaid);
        ListView rows = orders.findViewById(R.id.xl_list);
        assertTrue(waitUntil(() -> items(rows).size() == 1));
        // The single unpaid row must be the order just made, matched by its number.
        assertEquals(orderNum, ((UserOrderBean) items(rows).get(0)).orderNum);
    }

    /** A group purchase's detail and its order screen, once left, no longer listen for the broadcasts that close them. */
    @Test
    public void groupPurchaseScreensStopListeningOnceLeft() {
        MainActivtiy main = steps.loginToMain();
        ListView groups = steps.clickAndOpen(homeView(main, R.id.bt_grouppurchase), GroupPurchaseListActivity.class)
                .findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(groups).size() == 2));
        groups.performItemClick(null, 1, 0);
        // launchStarted keeps the ActivityController so that leave can later drive the screen's
        // lifecycle.
        ActivityController<GroupPurchaseDetailActivity> detail = steps.launchStarted(GroupPurchaseDetailActivity.class);
        assertTrue(waitUntil(() -> "已售18".equals(text(detail.get(), R.id.tv_yishou))));
        click(detail.get(), R.id.btn_buy);
        // Confirms the popup at its starting count, with no plus or minus pressed.
        NearbySteps.popupView(detail.get(), R.id.pop_ok).performClick();
        ActivityController<GroupPurchaseMakeOrderActivity> order = steps.launchStarted(GroupPurchaseMakeOrderActivity.class);
        assertTrue(waitUntil(() -> "张三".equals(text(order.get(), R.id.tv_shouhuoren_name))));
        // The order screen is left before the detail screen, the reverse of the order in which
        // they opened. Each leave call gets one screen and the broadcast name that screen is
        // expected to stop hearing.
        leave(order, "makeorderfinsh");
        leave(detail, "grouppurchasedetailfinish");
    }

    /** Presses "+" or "-" in the shown spec popup, confirms and opens the order screen for count. */
    private GroupPurchaseMakeOrderActivity orderFromPopup(GroupPurchaseDetailActivity detail, int button, int presses,
            int count) {
        View press = NearbySteps.popupView(detail, button);
        // A null view means no spec popup is showing; the assertion message says so.
        assertNotNull("no spec popup", press);
        // With presses of 0 the popup is confirmed at the count it already shows.
        for (int i = 0; i < presses; i++) {
            press.performClick();
        }
        NearbySteps.popupView(detail, R.id.pop_ok).performClick();
        Intent intent = steps.waitForStart(GroupPurchaseMakeOrderActivity.class);
        // The count must reach the order screen as the buyCount extra; a value of 0 here means the
        // extra was missing.
        assertEquals(count, intent.getIntExtra("buyCount", 0));
        return steps.open(GroupPurchaseMakeOrderActivity.class, intent);
    }

    // ---- booking a customized-life service ------------------------------------------------

    @Test
    public void aServiceIsBookedToAnAddressInItsAreaAndWaitsForPayment() throws Exception {
        // Logging in stores the session id in SoftApplication.appInfo, and the direct server calls
        // below send it along with user id 1.
        MainActivtiy main = steps.loginToMain();
        // besides the seed address (not yet completed): one outside the service's area
        addAddress("韩梅", "上海市浦东新区", "世纪大道1号");

        UserCustomizedLifeActivity life = steps.clickAndOpen(homeView(main, R.id.bt_customizedlife),
                UserCustomizedLifeActivity.class);
        ((BridgeWebView) life.findViewById(R.id.wb_customizedlife)).dispatchFromPage("cllist",
                "{\"type\":\"2\",\"url\":\"" + urlItem("39") + "pid=701&userType=1&uid=1\"}");
        // The page's cllist call, with type 2 and a URL made from URL item 39 plus product 701,
        // makes the app start that product's detail screen.
        CustomizedLifeDetailActivity detail = steps.open(CustomizedLifeDetailActivity.class,
                steps.waitForStart(CustomizedLifeDetailActivity.class));
        BridgeWebView page = detail.findViewById(R.id.wb_customizedlife);

        // the page asks for an address
        page.dispatchFromPage("cldetail", "{\"type\":\"selectad\",\"pid\":\"701\"}");
        // This intent is kept so that the chooser's result can later be delivered to the detail
        // screen that asked for it.
        Intent choosing = steps.waitForStart(CustomizedLifeChooseAddressActivity.class);
        CustomizedLifeChooseAddressActivity choose = steps.open(CustomizedLifeChooseAddressActivity.class, choosing);
        ListView addresses = choose.findViewById(R.id.xListView_addressguanli);
        // Two rows before anything is added: the seed address and the out-of-area one just made on
        // the server.
        assertTrue(waitUntil(() -> items(addresses).size() == 2));
        // one in the area (西溪苑, district 330106) made in the app's address form
        AddressAddActivity add = steps.clickAndOpen(choose.findViewById(R.id.tv_add), AddressAddActivity.class);
        ChooseCityAddressActivity city = steps.clickAndOpen(add.findViewById(R.id.ll_map), ChooseCityAddressActivity.class);
        ListView villages = city.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(villages).size() == 3));
        // Positions count the list's header rows, so getHeaderViewsCount() + 1 clicks the second
        // village in the adapter.
        villages.performItemClick(null, villages.getHeaderViewsCount() + 1, 0);
        // Robolectric does not route a finished screen's result back by itself, so the picker's
        // result code and intent are handed to the form here; the same is done for each
        // result-returning screen below.
        shadowOf(add).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        NearbySteps.setText(add, R.id.et_name, "李雷");
        NearbySteps.setText(add, R.id.et_phone, "13900000009");
        NearbySteps.setText(add, R.id.et_address, "文三路200号");
        click(add, R.id.tv_save);
        // The form finishes after saving. Its result is passed with a null intent, and the chooser
        // is then expected to show three rows.
        assertTrue(waitUntil(add::isFinishing));
        shadowOf(choose).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        assertTrue(waitUntil(() -> items(addresses).size() == 3));
        // outside the area, and not completed: neither can be chosen
        addresses.performItemClick(null, 2, 0);
        assertTrue(toastShown("地址不在配送范围，不可选择"));
        addresses.performItemClick(null, 1, 0);
        assertTrue(toastShown("请先完善改地址"));
        assertFalse(choose.isFinishing());
        // Position 3, the address made in the form, is accepted: the chooser finishes with that
        // AddressInfo in its result intent.
        addresses.performItemClick(null, 3, 0);
        assertTrue(choose.isFinishing());
        AddressInfo chosen = (AddressInfo) shadowOf(choose).getResultIntent().getSerializableExtra("addressInfo");
        assertEquals("李雷", chosen.receiver);
        shadowOf(detail).receiveResult(choosing, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The detail screen answers the page's selectad call, and the last message sent to the
        // page carries the chosen address's mrid.
        assertEquals(chosen.mrid, new JSONObject(lastAnswer(page)).getInt("mrid"));

        // the pick-up points of the service, nearest first
        page.dispatchFromPage("cldetail", "{\"type\":\"selectziti\",\"pid\":\"701\",\"mrid\":\"1\",\"fetchid\":\"\"}");
        Intent picking = steps.waitForStart(CustomizedLifePickAddressActivity.class);
        CustomizedLifePickAddressActivity pick = steps.open(CustomizedLifePickAddressActivity.class, picking);
        ListView points = pick.findViewById(R.id.xListView_pickaddress);
        assertTrue(waitUntil(() -> items(points).size() == 2));
        // searching the points by their address
        click(pick, R.id.iv_search);
        CLifeSearchPickAddressActivity search = steps.open(CLifeSearchPickAddressActivity.class,
                steps.waitForStart(CLifeSearchPickAddressActivity.class));
        setText(search, R.id.et_search, "文三路");
        click(search, R.id.iv_search);
        // The results are read straight after the search click; only one of the two points has an
        // address matching the query.
        List<Object> found = items((ListView) search.findViewById(R.id.lv_pick_search));
        assertEquals(1, found.size());
        assertEquals("文三路自提点", ((DeliveryAddressInfo) found.get(0)).name);
        // Position 2 is the point at list index 1, the one read on the next line. The chooser's
        // result then reaches the detail screen, which tells the page that point's id and name.
        points.performItemClick(null, 2, 0);
        DeliveryAddressInfo point = (DeliveryAddressInfo) items(points).get(1);
        shadowOf(detail).receiveResult(picking, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        JSONObject picked = new JSONObject(lastAnswer(page));
        // The point's numeric id reaches the page as the string in fetchid.
        assertEquals(String.valueOf(point.id), picked.getString("fetchid"));
        assertEquals(point.name, picked.getString("name"));

        // the page books two services to the chosen address and hands the app the order
        JSONObject booked = new JSONObject(NearbySteps.serverCall("customlife/book.do",
                "{\"uid\":1,\"pid\":\"701\",\"guige\":\"2小时\",\"count\":2,\"psdate\":\"2020-06-01\",\"mrid\":"
                        + chosen.mrid + "}", 1, SoftApplication.appInfo.sessionid)).getJSONObject("resultdata");
        // The booking that the page would make is sent straight to the server with the login
        // session, for two services of product 701 to the chosen address. Its resultdata is tagged
        // type ordersure and handed to the app as if the page had sent it.
        booked.put("type", "ordersure");
        page.dispatchFromPage("cldetail", booked.toString());
        OrderChangePayTypeActivity pay = steps.open(OrderChangePayTypeActivity.class,
                steps.waitForStart(OrderChangePayTypeActivity.class));
        // The ordersure call opens the pay screen and finishes the detail screen.
        assertTrue(detail.isFinishing());
        String orderNum = pay.getIntent().getStringExtra("orderNum");
        assertTrue(orderNum, orderNum.startsWith("CL"));
        assertTrue(waitUntil(() -> items((ListView) pay.findViewById(R.id.xlistview)).size() == 1));
        // Two services total ¥120.0, or ¥60.0 each, matching the sum of 120.00 in the server's
        // order list below.
        assertEquals("确认支付 ¥120.0", text(pay, R.id.bt_makeorder));
        click(pay, R.id.bt_makeorder);
        assertTrue(toastShown("您已经取消了支付"));
        // Unlike after a refusal, the pay screen stays open after the cancelled payment until the
        // back button and its dialog close it.
        assertFalse(pay.isFinishing());

        // giving up: the customized-life orders open; the order's two services wait a week apart
        giveUpPayment(pay, CustomizedLifeOrderActivity.class);
        // The sub-orders are read from the server directly and matched as substrings of the raw
        // reply, which also serves as the failure message; the two services must fall a week apart
        // and carry the order's 120.00 total.
        String subOrders = NearbySteps.serverCall("customlife/orderMessageList129.do", "{\"orderNum\":\"" + orderNum
                + "\",\"orderFlag\":0,\"pageSize\":10,\"firstResult\":0}", 1, SoftApplication.appInfo.sessionid);
        assertTrue(subOrders, subOrders.contains("\"psdate\":\"2020-06-01\"") && subOrders.contains("\"psdate\":\"2020-06-08\"")
                && subOrders.contains("\"sum\":\"120.00\""));
    }

    /** The services' page and a service's detail, from the list and from an order, once left no longer listen for the broadcast that closes them. */
    @Test
    public void servicesScreensStopListeningOnceLeft() {
        MainActivtiy main = steps.loginToMain();
        // The tile click only records the start; launchStarted then builds the services page with
        // a controller that leave can use.
        homeView(main, R.id.bt_customizedlife).performClick();
        ActivityController<UserCustomizedLifeActivity> life = steps.launchStarted(UserCustomizedLifeActivity.class);
        ((BridgeWebView) life.get().findViewById(R.id.wb_customizedlife)).dispatchFromPage("cllist",
                "{\"type\":\"2\",\"url\":\"" + urlItem("39") + "pid=701&userType=1&uid=1\"}");
        // The detail screen opened from the list is left first, then the list page, each with its
        // own broadcast name.
        leave(steps.launchStarted(CustomizedLifeDetailActivity.class), "customizedLifedetailfinish");
        leave(life, "customizedLifelistfinish");

        // The orders page is opened directly. Its page's toProDetail call starts a different
        // detail screen, which is expected to stop hearing the same broadcast name as the list's
        // detail.
        CustomizedLifeOrderActivity orders = steps.open(CustomizedLifeOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomizedLifeOrderActivity.class));
        ((BridgeWebView) orders.findViewById(R.id.wb_customizedlife)).dispatchFromPage("clorderlist",
                "{\"type\":\"toProDetail\",\"pid\":\"701\"}");
        leave(steps.launchStarted(CLifeOrderToDetailActivity.class), "customizedLifedetailfinish");
    }

    // ---- helpers ---------------------------------------------------------------------------------


    /** Presses back on the pay screen and confirms; returns the intent of the screen it opens. */
    private Intent giveUpPayment(OrderChangePayTypeActivity pay, Class<? extends Activity> next) {
        // Back on the pay screen asks for confirmation in a dialog instead of leaving at once.
        click(pay, R.id.iv_header_back);
        Dialog dialog = NearbySteps.showingDialog();
        assertNotNull(dialog);
        // Confirming starts the next screen and finishes the pay screen; the started intent is
        // returned so callers can check its extras.
        dialog.findViewById(R.id.widget_tip_dialog_sure).performClick();
        Intent opened = steps.waitForStart(next);
        assertNotNull(opened);
        assertTrue(pay.isFinishing());
        return opened;
    }

    /** The answer the app last sent back to the page. */
    private static String lastAnswer(BridgeWebView page) throws Exception {
        // The last message is the app's reply to the page's latest call. An empty list fails with
        // an index error, and a reply without responseData fails in getString.
        List<String> messages = page.getMessagesToPage();
        return new JSONObject(messages.get(messages.size() - 1)).getString("responseData");
    }

    private static String urlItem(String code) {
        // Scans the URL items kept by SharedPreUtil and returns the value of the first item whose
        // code matches; a missing code fails the test with an AssertionError.
        for (UrlItem item : SharedPreUtil.getInstance().getUrlItem()) {
            if (code.equals(item.itemCode)) {
                return item.itemValue;
            }
        }
        throw new AssertionError("no URL item " + code);
    }

    /** An address outside the services' areas (上海市浦东新区, district 310115), made on the server. */
    private static void addAddress(String receiver, String prefix, String suffix) throws Exception {
        // Posts the address as user 1 with the session from login, so it must run after
        // loginToMain. The address field is the prefix and suffix joined by a comma.
        String reply = NearbySteps.serverCall("address/addAddress126.do", "{\"uid\":1,\"receiver\":\"" + receiver
                + "\",\"mobile\":\"13900000009\",\"address\":\"" + prefix + "," + suffix + "\",\"address_prefix\":\""
                + prefix + "\",\"address_suffix\":\"" + suffix + "\",\"province_id\":310000,\"city_id\":310100,"
                + "\"district_id\":310115,\"isDefault\":0}", 1, SoftApplication.appInfo.sessionid);
        // errCode 0 in the raw reply marks success; otherwise the reply becomes the failure
        // message.
        assertTrue(reply, reply.contains("\"errCode\":0"));
    }
}
