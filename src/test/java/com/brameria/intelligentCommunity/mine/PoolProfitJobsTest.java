/*
 * Runs the president's workbench flows under Robolectric against the server that
 * StartSteps.startServer launches once for the class, keeping its base URL to check which pages
 * the web views load. Each test either starts from steps.workbench() or signs in as PRESIDENT and
 * opens a screen with the extras its caller would pass. Tab contents are read from the fragment a
 * screen shows, and list rows are read through MineSteps.items. Where no screen is needed, server
 * state is changed or read directly with serverCall, for example to delete a pick-up point, add an
 * address or list buy orders. freshState() runs before every test.
 */
package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.nearby.activity.CloseOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPoolMakeorderActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchasePoolDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.LogisticsDeliveryActivity;
import com.brameria.intelligentCommunity.nearby.activity.LogisticsListActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManagerGropActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManagerOrderFragmentActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.PickOrderManagerActivity;
import com.brameria.intelligentCommunity.nearby.activity.PoolSearchActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentProfitShareManagementActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentRankListActivity;
import com.brameria.intelligentCommunity.nearby.activity.ShopPoolSaleOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.StatementActivity;
import com.brameria.intelligentCommunity.nearby.activity.UpGroupPurchaseActivity;
import com.brameria.intelligentCommunity.nearby.activity.UpSuccessActivity;
import com.brameria.intelligentCommunity.nearby.bean.GoodsList;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.bean.ManagerOrderList;
import com.brameria.intelligentCommunity.nearby.bean.ProfitShareBean;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.nearby.fragment.GroupingListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.managersalesharefragment.AlreadyGetSaleFragment;
import com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.SupplierOrderListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.ranklistfragment.PresidentWeekNumFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The president's supply pool, its orders as supplier and the profit shares and
 * rankings of the older generation, from the workbench (PresidentFragment) against the
 * stand-in server: seed supply goods 8001-8004 (8004 supplied by the president, with orders of
 * 王五: two to ship, one unpaid), the president's group buys 8101 (listed from pool goods 8001),
 * 8102 and 8104 (own) and 8103 (ended), and the presidents' sales of the seed's week (钱社长 800 in one
 * sale, 赵社长 450 in three, 孙社长 300 in three, then 李社长, 周社长, 吴社长).
 */
@RunWith(RobolectricTestRunner.class)
public class PoolProfitJobsTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own MineSteps.
     */
    private final MineSteps steps = new MineSteps();

    private static String base;

    @BeforeClass
    public static void server() {
        // startServer returns the base URL, which is kept for the web view checks.
        base = StartSteps.startServer();
    }

    @Before
    public void fresh() throws Exception {
        // No sign-in here: each test signs in itself or goes through steps.workbench().
        freshState();
    }

    /** The goods rows of the manager's "商品管理" tab. */
    private static ListView goodsTab(ManagerGropActivity grop) {
        // rl_right switches to the goods tab, whose list lives in the GroupingListFragment that
        // the tab shows.
        click(grop, R.id.rl_right);
        return (ListView) shown(grop, GroupingListFragment.class).getView().findViewById(R.id.xlistview);
    }

    /**
     * Titles come out in adapter order, so comparing the list also checks the order of the rows.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (Object o : items(list)) {
            out.add(((GoodsList) o).title);
        }
        return out;
    }

    /**
     * The detail screen fills its title after the server replies, so the test waits for the
     * expected title before returning the screen.
     */
    private GroupPurchasePoolDetailActivity poolDetail(Intent intent, String title) {
        GroupPurchasePoolDetailActivity detail = steps.open(GroupPurchasePoolDetailActivity.class, intent);
        assertTrue(waitUntil(() -> title.equals(text(detail, R.id.tv_title))));
        return detail;
    }

    /**
     * From the workbench: 团购管理 → 商品管理 lists the president's running group buys (the
     * ended one stays out); the one listed from the pool opens the pool goods, which the
     * president may not list a second time.
     */
    @Test
    public void poolGoodsFromWorkbench() {
        View bench = steps.workbench();
        ManagerGropActivity grop = steps.clickAndOpen(bench.findViewById(R.id.bt_tuangouguanli), ManagerGropActivity.class);
        ListView list = goodsTab(grop);
        // Three running group buys are listed; the ended 8103 is not among them.
        assertTrue(waitUntil(() -> items(list).size() == 3));
        assertEquals(List.of("阳光花园手工粽子", "阳光花园自制月饼", "东北五常大米 10斤"), titles(list));

        // Third row, shifted by the header count like any adapter position; the item click passes
        // that position as the id too.
        int position = 2 + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent opened = steps.waitForStart(GroupPurchasePoolDetailActivity.class);
        // The listing from the pool opens its pool goods id 8001, not its own group buy id.
        assertEquals(8001, opened.getIntExtra("id", 0));
        GroupPurchasePoolDetailActivity detail = poolDetail(opened, "东北五常大米 10斤");
        assertEquals("¥52.0/袋", text(detail, R.id.tv_xianjia));
        // served() gives the URL the web view loaded; uid 4 is the same uid the other tests send
        // for the president.
        assertEquals(base + "h5/pool/detail.html?id=8001&uid=4", StartSteps.served(detail.findViewById(R.id.wb)));

        // The goods are already listed, so the buy button shows a toast and no listing screen
        // starts.
        click(detail, R.id.btn_buy);
        assertTrue(toastShown("您已上架过该商品"));
        assertNull(steps.startedNow(UpGroupPurchaseActivity.class));
    }

    /**
     * Listing pool goods 8002 in my community. A group price under the settlement price
     * is refused on the screen; a valid one lists it, and it joins the manager's goods.
     */
    @Test
    public void listPoolGoodsInMyCommunity() {
        steps.signIn(PRESIDENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPurchasePoolDetailActivity.class);
        intent.putExtra("id", 8002);
        GroupPurchasePoolDetailActivity detail = poolDetail(intent, "新疆阿克苏苹果 5斤");
        UpGroupPurchaseActivity up = steps.clickAndOpen(detail, R.id.btn_buy, UpGroupPurchaseActivity.class);
        // The settlement price of 30.0 is the lowest group price allowed.
        assertEquals("结算价：¥30.0", text(up, R.id.tv_up_costprice));

        // 25 is below 30.0, so the screen refuses it and stays open; 36 is then accepted.
        setText(up, R.id.et_up_newprice, "25");
        // An end time far in the future keeps the new listing running, so it appears among the
        // running goods.
        setText(up, R.id.et_up_endtime, "2099-06-30 20:00:00");
        click(up, R.id.tv_makesure);
        assertTrue(toastShown("团购价不能低于结算价"));
        assertFalse(up.isFinishing());

        setText(up, R.id.et_up_newprice, "36");
        click(up, R.id.tv_makesure);
        // A valid listing opens UpSuccessActivity and finishes the listing screen with RESULT_OK.
        UpSuccessActivity done = steps.open(UpSuccessActivity.class, steps.waitForStart(UpSuccessActivity.class));
        assertNotNull(done);
        assertTrue(up.isFinishing());
        assertEquals(Activity.RESULT_OK, resultCode(up));

        // actFlag 1 opens the manager screen directly; the goods tab now has four rows, with the
        // new listing first.
        ManagerGropActivity grop = steps.open(ManagerGropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagerGropActivity.class).putExtra("actFlag", 1));
        ListView list = goodsTab(grop);
        assertTrue(waitUntil(() -> items(list).size() == 4));
        GoodsList listed = (GoodsList) items(list).get(0);
        assertEquals("新疆阿克苏苹果 5斤", listed.title);
        // forward_id ties the listing to pool goods 8002, and newprice comes back as the string
        // "36.0".
        assertEquals(8002, listed.forward_id);
        assertEquals("36.0", listed.newprice);

        // Reopening with the same intent refuses a second listing.
        GroupPurchasePoolDetailActivity again = poolDetail(intent, "新疆阿克苏苹果 5斤");
        click(again, R.id.btn_buy);
        assertTrue(toastShown("您已上架过该商品"));
    }

    private static PresidentWeekNumFragment weekPage(PresidentRankListActivity ranks) {
        // The week page is the fragment the ranking screen shows at the moment of the call.
        return shown(ranks, PresidentWeekNumFragment.class);
    }

    private static String header(PresidentWeekNumFragment page, int id) {
        // Reads a header text view of the week page by id.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * From the workbench: the week's ranking by amount; the first three in the header
     * (second place left, first in the middle), the rest in the list, and my own place.
     */
    @Test
    public void weekRankingFromWorkbench() {
        View bench = steps.workbench();
        PresidentRankListActivity ranks = steps.clickAndOpen(bench.findViewById(R.id.iv_week_rank),
                PresidentRankListActivity.class);
        // The summary line is the president's own week: 450.00 in second place.
        assertTrue(waitUntil(() -> "您本周的成交额¥450.00,排名：2".equals(text(ranks, R.id.tv_wodepaiming))));
        PresidentWeekNumFragment week = weekPage(ranks);
        // The header puts first place in the tv_name2 slot, second in tv_name1 and third in
        // tv_name3; the wait covers the fragment's own load.
        assertTrue(waitUntil(() -> "钱社长".equals(header(week, R.id.tv_name2))));
        assertEquals("赵社长", header(week, R.id.tv_name1));
        assertEquals("孙社长", header(week, R.id.tv_name3));
        // Places four onward are in the list under the header, in rank order.
        ListView rest = (ListView) week.getView().findViewById(R.id.xlistview);
        List<String> names = new ArrayList<>();
        for (Object o : items(rest)) {
            names.add(((RankingList) o).username);
        }
        assertEquals(List.of("李社长", "周社长", "吴社长"), names);
    }

    /** Ranking by number of sales puts the president first: three sales, ties go to the larger amount. */
    @Test
    public void rankingBySalesCount() throws Exception {
        steps.signIn(PRESIDENT);
        PresidentRankListActivity ranks = steps.open(PresidentRankListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PresidentRankListActivity.class).putExtra("fromFlag", 1));
        assertTrue(waitUntil(() -> "您本周的成交额¥450.00,排名：2".equals(text(ranks, R.id.tv_wodepaiming))));
        // tv_shuju opens the choice of ranking; the by-count option is reached through the private
        // field tv_shijiana by reflection.
        click(ranks, R.id.tv_shuju);
        Field byCount = PresidentRankListActivity.class.getDeclaredField("tv_shijiana");
        byCount.setAccessible(true);
        ((View) byCount.get(ranks)).performClick();
        assertEquals("成交笔数排行榜", text(ranks, R.id.tv_shuju));
        // By count, 赵社长 and 孙社长 both have three sales, and 450 beats 300 on amount, so the rank is
        // 1 and 钱社长's single sale comes later.
        assertTrue(waitUntil(() -> "您本周的成交笔数3,排名：1".equals(text(ranks, R.id.tv_wodepaiming))));
    }

    /** With no network the ranking says so and leaves no loading dialog over the screen. */
    @Test
    public void rankingWithoutNetwork() {
        steps.signIn(PRESIDENT);
        // Clearing the active network info before the screen opens makes the app see no
        // connection.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PresidentRankListActivity ranks = steps.open(PresidentRankListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PresidentRankListActivity.class).putExtra("fromFlag", 1));
        assertTrue(toastShown(ranks.getString(R.string.network_is_not_available)));
        // The no-network path must leave no dialog showing, including a loading dialog.
        assertNull(showingDialog());
    }

    private List<String> creditedShares(int popState, String total) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresidentProfitShareManagementActivity.class)
                .putExtra("popState", popState).putExtra("actFlag", 1);
        PresidentProfitShareManagementActivity screen = steps.open(PresidentProfitShareManagementActivity.class, intent);
        View page = shown(screen, AlreadyGetSaleFragment.class).getView();
        assertTrue(waitUntil(() -> ("已入账佣金:\u00a5" + total).equals(
                ((TextView) page.findViewById(R.id.tv_sale_num)).getText().toString())));
        List<String> names = new ArrayList<>();
        for (Object o : items((ListView) page.findViewById(R.id.xlistview))) {
            names.add(((ProfitShareBean) o).name);
        }
        return names;
    }

    /** The credited profit shares of the week, newest first, then of all time. */
    @Test
    public void creditedProfitShares() {
        steps.signIn(PRESIDENT);
        // The week has two credited shares totalling 20.50; all time adds a third, for 40.50.
        assertEquals(List.of("东北五常大米 10斤", "阳光花园自制月饼"), creditedShares(1, "20.50"));
        assertEquals(List.of("东北五常大米 10斤", "阳光花园自制月饼", "烟台苹果 8斤"), creditedShares(2, "40.50"));
        // 售卖说明 is the server's page
        PresidentProfitShareManagementActivity shares = steps.open(PresidentProfitShareManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PresidentProfitShareManagementActivity.class)
                        .putExtra("actFlag", 1));
        StatementActivity statement = steps.clickAndOpen(shares, R.id.ll_statement, StatementActivity.class);
        // The statement screen's web view must load the sale page from the same server base.
        assertEquals(base + "h5/statement/sale.html", StartSteps.served(statement.findViewById(R.id.webview)));
    }

    private static List<String> orderNums(View page) {
        // Collects order numbers in list order, so comparisons also check the sorting.
        List<String> out = new ArrayList<>();
        for (Object o : items((ListView) page.findViewById(R.id.xlistview))) {
            out.add(((ManagerOrderList) o).order_num);
        }
        return out;
    }

    /**
     * Opens the close screen for the order and waits for its three rows, then confirms on the
     * screen and in the dialog. It returns the screen so the caller can check whether it finished.
     */
    private CloseOrderActivity closeOrder(ManagerOrderList order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloseOrderActivity.class)
                .putExtra("fromFlag", 1).putExtra("managerOrderDetail", order);
        CloseOrderActivity screen = steps.open(CloseOrderActivity.class, intent);
        assertTrue(waitUntil(() -> items(screen, R.id.xlistview).size() == 3));
        click(screen, R.id.tv_makesure);
        waitForDialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        return screen;
    }

    /**
     * From the workbench: 订单 → 供应订单 lists the orders of the pool goods the president
     * supplies, to ship first; an unpaid one is closed with a reason and moves to the closed tab.
     */
    @Test
    public void supplierClosesUnpaidOrder() {
        View bench = steps.workbench();
        ManagerOrderFragmentActivity orders = steps.clickAndOpen(bench.findViewById(R.id.bt_order),
                ManagerOrderFragmentActivity.class);
        // ll_on switches to the supplier tab, whose first list holds the two orders to ship,
        // newest first.
        click(orders, R.id.ll_on);
        View page = shown(orders, SupplierOrderListFragment.class).getView();
        assertTrue(waitUntil(() -> orderNums(page).size() == 2));
        assertEquals(List.of("PO202005160001", "PO202005150001"), orderNums(page));
        ListView rows = (ListView) page.findViewById(R.id.xlistview);
        // With one header before the rows, position 2 is the second order, PO202005150001, as the
        // detail check confirms.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        ShopPoolSaleOrderDetailActivity detail = steps.open(ShopPoolSaleOrderDetailActivity.class,
                steps.waitForStart(ShopPoolSaleOrderDetailActivity.class));
        assertTrue(waitUntil(() -> "PO202005150001".equals(text(detail, R.id.tv_dingdanbianhao))));
        assertEquals("¥76.0", text(detail, R.id.tv_dingdanjine));

        // The unpaid tab holds the single order, with batchOrderStatus "0".
        page.findViewById(R.id.tv_daifukuan).performClick();
        assertTrue(waitUntil(() -> List.of("PO202005170001").equals(orderNums(page))));
        ManagerOrderList unpaid = (ManagerOrderList) items((ListView) page.findViewById(R.id.xlistview)).get(0);
        assertEquals("0", unpaid.batchOrderStatus);

        CloseOrderActivity close = closeOrder(unpaid);
        assertTrue(waitUntil(close::isFinishing));
        // After the close, the closed tab lists that same order.
        page.findViewById(R.id.tv_guanbi).performClick();
        assertTrue(waitUntil(() -> List.of("PO202005170001").equals(orderNums(page))));
    }

    /** Only an unpaid order may be closed: one waiting for shipment stays open. */
    @Test
    public void paidOrderStaysOpen() {
        steps.signIn(PRESIDENT);
        // Only the order number is set, which is enough for the server to refuse an order that is
        // waiting for shipment.
        ManagerOrderList toShip = new ManagerOrderList();
        toShip.order_num = "PO202005150001";
        CloseOrderActivity close = closeOrder(toShip);
        assertTrue(toastShown("只能关闭未付款的订单"));
        assertFalse(close.isFinishing());
    }

    /**
     * Shipping with logistics: an order to ship of the supplier list gets a carrier and
     * waybill (a missing carrier is refused on the screen) and moves to the shipped tab.
     */
    @Test
    public void supplierShipsWithLogistics() {
        steps.signIn(PRESIDENT);
        ManagerOrderFragmentActivity orders = steps.open(ManagerOrderFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagerOrderFragmentActivity.class).putExtra("businessType", 1));
        View page = shown(orders, SupplierOrderListFragment.class).getView();
        assertTrue(waitUntil(() -> orderNums(page).size() == 2));
        // Index 1 is the older order to ship, PO202005150001.
        ManagerOrderList order = (ManagerOrderList) items((ListView) page.findViewById(R.id.xlistview)).get(1);
        assertEquals("PO202005150001", order.order_num);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsDeliveryActivity.class)
                .putExtra("whereFlag", 1).putExtra("managerOrderDetail", order);
        LogisticsDeliveryActivity ship = steps.open(LogisticsDeliveryActivity.class, intent);
        assertEquals("王五 13800000003", text(ship, R.id.tv_lianxiren));
        setText(ship, R.id.et_expressnum, "SF1234567890");
        click(ship, R.id.tv_makesure);
        // A waybill number without a carrier is refused on the screen.
        assertTrue(toastShown("请选择物流公司"));

        LogisticsListActivity carriers = steps.clickAndOpen(ship, R.id.ll_chooseexpress, LogisticsListActivity.class);
        assertTrue(waitUntil(() -> items(carriers, R.id.xlistview).size() == 3));
        // Choosing row 0 finishes the carrier list with a result, which Robolectric does not
        // deliver by itself, so it is handed to the ship screen below.
        clickRow(carriers, R.id.xlistview, 0);
        assertTrue(carriers.isFinishing());
        Shadows.shadowOf(ship).receiveResult(new Intent(ship, LogisticsListActivity.class), resultCode(carriers),
                resultData(carriers));
        assertEquals("顺丰速运", text(ship, R.id.tv_express));
        click(ship, R.id.tv_makesure);
        assertTrue(waitUntil(ship::isFinishing));

        page.findViewById(R.id.tv_daishouhuo).performClick();
        assertTrue(waitUntil(() -> List.of("PO202005150001").equals(orderNums(page))));
        ManagerOrderList shipped = (ManagerOrderList) items((ListView) page.findViewById(R.id.xlistview)).get(0);
        // Status "4" and iswlfh "1" are what the server stores after this shipment with logistics.
        assertEquals("4", shipped.batchOrderStatus);
        assertEquals("1", shipped.iswlfh);
    }

    /**
     * Pick-up orders: the workbench opens them while the president has a pick-up point;
     * once it is removed (from another device), it says there is none.
     */
    @Test
    public void pickUpOrdersNeedAPickUpPoint() throws Exception {
        View bench = steps.workbench();
        bench.findViewById(R.id.bt_pick_order_manager).performClick();
        PickOrderManagerActivity picks = steps.open(PickOrderManagerActivity.class,
                steps.waitForStart(PickOrderManagerActivity.class));
        // The pick-up page is served for uid 4.
        assertEquals(base + "h5/clife/pickorders.html?uid=4",
                StartSteps.served(picks.findViewById(R.id.wb_customizedlife)));

        // The pick-up point is deleted straight on the server, so the next tap on the workbench
        // finds none.
        serverCall("address/delFetchAddress125.do", "{\"uid\":4,\"id\":1}");
        bench.findViewById(R.id.bt_pick_order_manager).performClick();
        assertTrue(toastShown("您还没有自提点，暂时无法查看"));
        assertNull(steps.startedNow(PickOrderManagerActivity.class));
    }

    /** Searching the supply pool by title; an empty search is refused on the screen. */
    @Test
    public void searchSupplyPool() {
        steps.signIn(PRESIDENT);
        PoolSearchActivity search = steps.open(PoolSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PoolSearchActivity.class));
        click(search, R.id.iv_search);
        // An empty search is refused with a toast.
        assertTrue(toastShown("请输入要搜索的团购"));

        setText(search, R.id.et_search, "苹果");
        click(search, R.id.iv_search);
        ListView list = (ListView) search.findViewById(R.id.xlistview);
        // The list wraps its adapter for headers, and only the wrapped adapter counts results.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(waitUntil(() -> rows.getCount() > 0));
        // A single result row shows both apple goods, and the rice does not match the search.
        assertEquals(1, rows.getCount());
        List<String> shown = texts(rows.getView(0, null, list));
        assertTrue(shown.toString(), shown.contains("新疆阿克苏苹果 5斤") && shown.contains("烟台苹果 8斤"));
        assertFalse(shown.contains("东北五常大米 10斤"));
    }

    /**
     * Builds the pool goods as the detail screen would pass them, priced at the settlement price
     * of 30. The freight rule comes from shipping_type_detail as it stands.
     */
    private GroupPoolMakeorderActivity buyApples(int count) {
        GroupPurchasePool apples = new GroupPurchasePool();
        apples.gid = 8002;
        apples.uid = 2;
        apples.title = "新疆阿克苏苹果 5斤";
        apples.costPrice = 30;
        apples.mini_num = 1;
        apples.shipping_type = 1;
        apples.shipping_type_detail = "2|8|1|3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPoolMakeorderActivity.class)
                .putExtra("title", apples.title).putExtra("groupBuy", apples).putExtra("color", "5斤装")
                .putExtra("buyCount", count).putExtra("shipping_type", 1)
                .putExtra("shipping_type_detail", apples.shipping_type_detail);
        return steps.open(GroupPoolMakeorderActivity.class, intent);
    }

    /**
     * Buying from the pool at the settlement price: the freight comes from the goods'
     * rule (2 pieces 8 yuan, 3 yuan each more); without an address the order is refused on the
     * screen; with one it becomes an unpaid order among the president's buy orders.
     */
    @Test
    public void buyFromSupplyPool() throws Exception {
        steps.signIn(PRESIDENT);
        GroupPoolMakeorderActivity buy = buyApples(3);
        // Freight for 3 is 8 for the first two plus 3 for the third, which gives 11.0, and the
        // total is 3 × 30 + 11 = 101.0.
        assertTrue(waitUntil(() -> "¥11.0".equals(text(buy, R.id.tv_cost))));
        assertEquals("¥101.0", text(buy, R.id.tv_total_price));
        click(buy, R.id.bt_confirmorder);
        assertTrue(toastShown("请完善收货地址"));

        // Adds a default address for uid 4 straight on the server, then opens the screen again so
        // that it loads the address.
        serverCall("address/addAddress126.do", "{\"uid\":4,\"receiver\":\"赵社长\",\"mobile\":\"13800000004\","
                + "\"address\":\"浙江省杭州市阳光花园1幢101\",\"address_prefix\":\"浙江省杭州市\",\"address_suffix\":\"阳光花园1幢101\","
                + "\"province_id\":330000,\"city_id\":330100,\"district_id\":330106,\"isDefault\":1}");
        GroupPoolMakeorderActivity again = buyApples(3);
        assertTrue(waitUntil(() -> "赵社长".equals(text(again, R.id.tv_shouhuoren_name))
                && "¥101.0".equals(text(again, R.id.tv_total_price))));
        click(again, R.id.bt_confirmorder);
        Intent pay = steps.waitForStart(OrderChangePayTypeActivity.class);
        assertNotNull(pay);
        steps.destroyStopsListening(again, "makeorderfinsh");
        // The order number comes from the pay screen's extra and must appear in the president's
        // buy orders with status 2 and sum 101.0.
        String orderNum = pay.getStringExtra("orderNum");
        String bought = serverCall("order/orderPresidentList123.do",
                "{\"businessType\":2,\"type\":3,\"status\":2,\"uid\":4,\"pageSize\":10,\"firstResult\":0}");
        assertTrue(bought, bought.contains("\"order_num\":\"" + orderNum + "\"") && bought.contains("\"sum\":\"101.0\""));
    }
}
