package com.brameria.intelligentCommunity.nearby;

import static com.brameria.intelligentCommunity.StartSteps.leave;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.click;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.homeView;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.items;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.serverCall;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.setText;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.text;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.toastShown;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.AddressGuanliActivity;
import com.brameria.intelligentCommunity.nearby.activity.AllNearbyShopActivity;
import com.brameria.intelligentCommunity.nearby.activity.ComOrderGoodsDetailsActivity;
import com.brameria.intelligentCommunity.nearby.activity.FromOrderMakeOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.FromOrderShopCartActivity;
import com.brameria.intelligentCommunity.nearby.activity.GoodsCommentListActivity;
import com.brameria.intelligentCommunity.nearby.activity.GoodsDetailsActivity;
import com.brameria.intelligentCommunity.nearby.activity.MakeOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.PeisongtimeActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearByShopActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearbySearchActivity;
import com.brameria.intelligentCommunity.nearby.activity.ReportActivity;
import com.brameria.intelligentCommunity.nearby.activity.ShopCartActivity;
import com.brameria.intelligentCommunity.nearby.bean.CommentList;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.bean.PayType;
import com.brameria.intelligentCommunity.nearby.bean.ProductType;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.widget.wheelview.WheelView;
import com.brameria.standin.server.StandinServer;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

/**
 * Screens of the older generation, each from the start (log in on IndexActivity,
 * the home tab of MainActivtiy) against the stand-in server: the nearby shops, a shop's goods and
 * page, following and reporting it, a product and its comments, the cart and the order at a shop,
 * and paying for it, which the Alipay stand-in leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyShopJobsTest {

    private final NearbySteps steps = new NearbySteps();

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void freshState() throws Exception {
        NearbySteps.freshState();
    }

    // ---- nearby shops ----------------------------------------------------------------

    @Test
    public void nearbyShopsAreListedNearestToTheStandInPlaceFirst() {
        MainActivtiy main = steps.loginToMain();
        AllNearbyShopActivity all = steps.clickAndOpen(homeView(main, R.id.tv_more), AllNearbyShopActivity.class);

        ListView list = all.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 3));
        List<Object> shops = items(list);
        // the open shops of 阳光花园 around the Baidu stand-in's fixed place
        assertEquals("阳光便利店", ((NearbyShop) shops.get(0)).name);
        assertEquals("花园小厨", ((NearbyShop) shops.get(1)).name);
        assertEquals("鲜果坊", ((NearbyShop) shops.get(2)).name);
        assertTrue(Double.parseDouble(((NearbyShop) shops.get(0)).distance)
                < Double.parseDouble(((NearbyShop) shops.get(1)).distance));
        // the title shows the stand-in's street
        assertEquals("stand-in street", text(all, R.id.tv_title));

        // a tap opens the shop (position 0 is the list header)
        list.performItemClick(null, 1, 0);
        Intent shop = steps.waitForStart(NearByShopActivity.class);
        assertEquals(2001, shop.getIntExtra("sid", 0));
        assertEquals(1, SoftApplication.softApplication.getMid());
    }

    @Test
    public void aShopTypeWithNoShopNearbyEmptiesTheListWithTheServersNote() {
        MainActivtiy main = steps.loginToMain();
        AllNearbyShopActivity all = steps.clickAndOpen(homeView(main, R.id.bt_zbsj), AllNearbyShopActivity.class);
        ListView list = all.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 3));

        click(all, R.id.ll_popfenlei);
        ListView types = (ListView) NearbySteps.popupView(all, R.id.xlistview);
        // two rows before the types (the list header and "all"): position 2 is the first type
        assertTrue(waitUntil(() -> items(types).size() == 4));
        types.performItemClick(null, 2, 0);
        assertTrue(waitUntil(() -> items(list).size() == 1));
        assertEquals("花园小厨", ((NearbyShop) items(list).get(0)).name);
        assertEquals("美食  ", text(all, R.id.tv_popclassification));

        click(all, R.id.ll_popfenlei);
        types.performItemClick(null, 5, 0);
        assertTrue(toastShown("附近暂无商家"));
        assertTrue(waitUntil(() -> items(list).isEmpty()));
        assertEquals("药店  ", text(all, R.id.tv_popclassification));
    }

    @Test
    public void aShopIsReportedOnlyWithSomethingToSay() throws Exception {
        steps.loginToMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra("trid", 2001);
        intent.putExtra("type", 0);
        ReportActivity report = steps.open(ReportActivity.class, intent);

        click(report, R.id.tv_submit);
        assertEquals("请填写举报内容！", NearbySteps.latestToast());
        assertFalse(report.isFinishing());

        setText(report, R.id.et_content, "  冒充品牌商品  ");
        assertEquals("6/300", text(report, R.id.tv_number));
        click(report, R.id.tv_submit);
        assertTrue(toastShown("提交成功"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void aShopShowsItsGoodsByTypeAndIsFollowed() throws Exception {
        steps.loginToMain();
        NearByShopActivity shop = openShop(2001);

        // the goods column: 全部, 特价商品 (the shop has special offers) and the shop's two types
        ListView types = shop.findViewById(R.id.listView);
        ListView goods = shop.findViewById(R.id.subxlistview);
        assertTrue(waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4));
        assertEquals("全部", ((ProductType) types.getAdapter().getItem(0)).typeName);
        assertEquals("特价商品", ((ProductType) types.getAdapter().getItem(1)).typeName);
        assertEquals("饮料", ((ProductType) types.getAdapter().getItem(2)).typeName);
        // the biscuits taken off sale are not offered
        assertEquals(3, items(goods).size());
        // the shop's minimum order, kept for the cart
        assertTrue(waitUntil(() -> SelectGoodsShopCart.minSendMoney == 20.0));

        // a type shows only its goods
        types.performItemClick(null, 1, 1);
        assertEquals(1, items(goods).size());
        assertEquals("可乐 330ml", ((Promotion) items(goods).get(0)).title);

        // the shop's own page: follow it
        ((RadioButton) shop.findViewById(R.id.rb_shangjia)).setChecked(true);
        NearbySteps.idle();
        Button follow = shop.findViewById(R.id.bt_guanzhu);
        assertTrue(waitUntil(() -> "阳光便利店".equals(text(shop, R.id.tv_shop_name))));
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertTrue(toastShown("关注成功"));
        assertEquals("取消关注", follow.getText().toString());
        String followed = NearbySteps.serverCall("msg/attentionShop.do",
                "{\"type\":1,\"uid\":1,\"pageSize\":10,\"firstResult\":0}", 1, SoftApplication.appInfo.sessionid);
        assertTrue(followed, followed.contains("\"sid\":2001"));

        follow.performClick();
        assertTrue(toastShown("取消关注成功"));
        assertEquals("关注", follow.getText().toString());
    }

    // ---- a product and its comments ------------------------------------------------

    @Test
    public void aProductIsShownAndTheShopsCommentsNewestFirst() {
        steps.loginToMain();
        NearByShopActivity shop = openShop(2001);
        ListView goods = shop.findViewById(R.id.subxlistview);
        assertTrue(waitUntil(() -> items(goods).size() == 3));

        // a tap on a product opens its details (position 0 is the list header)
        goods.performItemClick(null, 2, 0);
        Intent intent = steps.waitForStart(GoodsDetailsActivity.class);
        assertEquals(3002, intent.getIntExtra("pid", 0));
        GoodsDetailsActivity details = steps.open(GoodsDetailsActivity.class, intent);
        assertTrue(waitUntil(() -> "可乐 330ml".equals(text(details, R.id.tv_title))));
        assertEquals("¥2.5", text(details, R.id.tv_xianjia));

        GoodsCommentListActivity comments = steps.clickAndOpen(details.findViewById(R.id.ll_count),
                GoodsCommentListActivity.class);
        ListView list = comments.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 2));
        assertEquals("价格实惠", ((CommentList) items(list).get(0)).content);
        assertEquals("送货很快，东西新鲜", ((CommentList) items(list).get(1)).content);
    }

    // ---- order at a shop and pay for it ------------------------------------

    @Test
    public void goodsFromAShopAreOrderedAndThePaymentStaysUnpaid() throws Exception {
        steps.loginToMain();
        NearByShopActivity shop = openShop(2001);
        ListView goods = shop.findViewById(R.id.subxlistview);
        assertTrue(waitUntil(() -> items(goods).size() == 3 && SelectGoodsShopCart.minSendMoney == 20.0));

        // below the shop's minimum order nothing is ordered
        addToCart(goods, "矿泉水 550ml", 5);
        click(shop, R.id.bt_choose_ok);
        assertEquals("您还没有选择或选择的商品低于送价", NearbySteps.latestToast());
        steps.assertNothingStarted();

        addToCart(goods, "可乐 330ml", 4);
        assertEquals(2, SelectGoodsShopCart.addList.size());
        MakeOrderActivity order = steps.clickAndOpen(shop.findViewById(R.id.bt_choose_ok), MakeOrderActivity.class);
        // the goods at their prices (the cola at its special price), the address of the log in
        assertEquals("¥20.0", text(order, R.id.tv_total_price));
        assertTrue(waitUntil(() -> "张三".equals(text(order, R.id.tv_shouhuoren_name))));
        assertEquals(2, ((ListView) order.findViewById(R.id.listview)).getAdapter().getCount());

        // delivery tomorrow at 12:30, within the shop's hours 08:00-22:00
        Calendar day = deliverTomorrowAt1230(order);
        assertEquals(String.format("%tF 12:30", day), text(order, R.id.tv_time));

        OrderChangePayTypeActivity pay = steps.clickAndOpen(order.findViewById(R.id.bt_confirmorder),
                OrderChangePayTypeActivity.class);
        String orderNum = pay.getIntent().getStringExtra("orderNum");
        assertTrue(orderNum, orderNum.startsWith("SO"));
        assertEquals(20.0, pay.getIntent().getDoubleExtra("sum", 0), 0.001);
        assertTrue(order.isFinishing());

        // Alipay first; the other pay types behind "other"
        ListView types = pay.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(types).size() == 1));
        assertEquals("支付宝", ((PayType) items(types).get(0)).name);
        assertEquals("确认支付 ¥20.0", text(pay, R.id.bt_makeorder));

        // the Alipay stand-in answers 6001: the app's own "cancelled" path runs
        click(pay, R.id.bt_makeorder);
        assertTrue(toastShown("您已经取消了支付"));
        assertFalse(pay.isFinishing());
        // nothing was paid: the stand-in still takes the order for payment
        String state = stillPayable(orderNum);
        assertTrue(state, state.contains("\"errCode\":0") && state.contains("payLink"));

        // WeChat Pay: there is no WeChat app here
        click(pay, R.id.btn_show_other);
        assertEquals(2, items(types).size());
        types.performItemClick(null, 2, 0);
        click(pay, R.id.bt_makeorder);
        // (the pay type was changed first: the server only changes it on an unpaid order)
        assertTrue(toastShown("检测到您没有安装微信客户端，请安装后支付"));

        // giving up: the unpaid order stays, the cart is emptied, my orders open
        click(pay, R.id.iv_header_back);
        Dialog dialog = NearbySteps.showingDialog();
        assertEquals("未付款订单将在订单生成2小时后自动关闭。确定放弃支付吗？",
                ((TextView) dialog.findViewById(R.id.widget_tip_dialog_message)).getText().toString());
        dialog.findViewById(R.id.widget_tip_dialog_sure).performClick();
        assertEquals(2, steps.waitForStart(ConsumerOrderActivity.class).getIntExtra("type", 0));
        assertTrue(SelectGoodsShopCart.addList.isEmpty());
        assertTrue(pay.isFinishing());
    }

    /** The shop, its cart and the order screen, once left, no longer listen for the broadcasts that close them. */
    @Test
    public void aShopItsCartAndTheOrderStopListeningOnceLeft() {
        steps.loginToMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearByShopActivity.class);
        intent.putExtra("sid", 2001);
        intent.putExtra("stateFlag", 0);
        ActivityController<NearByShopActivity> shop = Robolectric.buildActivity(NearByShopActivity.class, intent).setup();
        ListView goods = shop.get().findViewById(R.id.subxlistview);
        assertTrue(waitUntil(() -> items(goods).size() == 3 && SelectGoodsShopCart.minSendMoney == 20.0));
        addToCart(goods, "矿泉水 550ml", 5);
        addToCart(goods, "可乐 330ml", 4);

        click(shop.get(), R.id.ll_shopcart);
        ActivityController<ShopCartActivity> cart = steps.launchStarted(ShopCartActivity.class);
        click(cart.get(), R.id.bt_ok);
        ActivityController<MakeOrderActivity> order = steps.launchStarted(MakeOrderActivity.class);
        assertTrue(waitUntil(() -> "张三".equals(text(order.get(), R.id.tv_shouhuoren_name))));

        leave(order, "makeorderfinsh");
        leave(cart, "shopcartfinsh");
        leave(shop, "NearByShopActivityfinish");
    }

    /** The cart of a product found on the search page, once left, no longer listens for the broadcast that closes it. */
    @Test
    public void aSearchedProductsCartStopsListeningOnceLeft() {
        ComOrderGoodsDetailsActivity goods = chipsFromTheSearchPage(steps.loginToMain());
        click(goods, R.id.iv_add);
        click(goods, R.id.ll_shopcart);
        leave(steps.launchStarted(FromOrderShopCartActivity.class), "fromordershopcartfinsh");
    }

    /**
     * A product taken out of its cart with "-" stays out once the cart's back arrow is pressed,
     * and the product's page no longer orders it.
     */
    @Test
    public void aProductTakenOutOfItsCartStaysOut() {
        ComOrderGoodsDetailsActivity goods = chipsFromTheSearchPage(steps.loginToMain());
        for (int i = 0; i < 3; i++) {
            click(goods, R.id.iv_add);
        }
        click(goods, R.id.ll_shopcart);
        Intent opening = steps.waitForStart(FromOrderShopCartActivity.class);
        FromOrderShopCartActivity cart = steps.open(FromOrderShopCartActivity.class, opening);
        for (int i = 0; i < 3; i++) {
            click(cart, R.id.iv_plus);
        }
        click(cart, R.id.iv_back);
        shadowOf(goods).receiveResult(opening, shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
        assertEquals(0, SelectGoodsShopCart.product.count);
        click(goods, R.id.bt_choose_ok);
        assertEquals("您还没有选择或选择的商品低于送价", NearbySteps.latestToast());
        steps.assertNothingStarted();
    }


    /**
     * One product bought from the search page at a chosen time: the address, deleted on another
     * phone, fails the first try; the retry with another address keeps the time; once left, the
     * order screen no longer listens for the broadcast that closes it.
     */
    @Test
    public void aProductOrderedAgainAfterAFailedTryKeepsItsTime() throws Exception {
        ComOrderGoodsDetailsActivity goods = chipsFromTheSearchPage(steps.loginToMain());
        for (int i = 0; i < 3; i++) {
            click(goods, R.id.iv_add);
        }
        goods.findViewById(R.id.bt_choose_ok).performClick();
        ActivityController<FromOrderMakeOrderActivity> screen = steps.launchStarted(FromOrderMakeOrderActivity.class);
        FromOrderMakeOrderActivity order = screen.get();
        assertTrue(waitUntil(() -> "张三".equals(text(order, R.id.tv_shouhuoren_name))));
        Calendar day = deliverTomorrowAt1230(order);

        String session = SoftApplication.appInfo.sessionid;
        serverCall("address/addAddress126.do", "{\"uid\":1,\"receiver\":\"李四\",\"mobile\":\"13900000009\","
                + "\"address_prefix\":\"浙江省杭州市西湖区\",\"address_suffix\":\"阳光花园5幢\"}", 1, session);
        serverCall("address/delAddress125.do", "{\"uid\":1,\"mrid\":1}", 1, session);
        click(order, R.id.bt_confirmorder);
        assertTrue(waitUntil(() -> toastShown("请选择收货地址")));

        click(order, R.id.rl_address);
        Intent choosing = steps.waitForStart(AddressGuanliActivity.class);
        AddressGuanliActivity book = steps.open(AddressGuanliActivity.class, choosing);
        ListView addresses = book.findViewById(R.id.xListView_addressguanli);
        assertTrue(waitUntil(() -> items(addresses).size() == 1));
        addresses.performItemClick(null, 1, 0);
        shadowOf(order).receiveResult(choosing, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        OrderChangePayTypeActivity pay = steps.clickAndOpen(order.findViewById(R.id.bt_confirmorder),
                OrderChangePayTypeActivity.class);
        String placed = serverCall("order/order119.do", "{\"uid\":1,\"orderNum\":\""
                + pay.getIntent().getStringExtra("orderNum") + "\"}", 1, session);
        assertTrue(placed, placed.contains(String.format("\"psDate\":\"%tF 12:30:00\"", day)));

        leave(screen, "makeorderfinsh");
    }

    /** Opens the search page and, from it, the product 薯片 70g. */
    private ComOrderGoodsDetailsActivity chipsFromTheSearchPage(MainActivtiy main) {
        NearbySearchActivity search = steps.clickAndOpen(homeView(main, R.id.iv_jiantou), NearbySearchActivity.class);
        ((BridgeWebView) search.findViewById(R.id.wb)).dispatchFromPage("searchJumpTo",
                "{\"type\":\"1\",\"subType\":\"2\",\"pid\":\"3003\"}");
        ComOrderGoodsDetailsActivity goods = steps.open(ComOrderGoodsDetailsActivity.class,
                steps.waitForStart(ComOrderGoodsDetailsActivity.class));
        assertTrue(waitUntil(() -> "薯片 70g".equals(text(goods, R.id.tv_title))));
        return goods;
    }

    /** Chooses delivery tomorrow at 12:30 on the order screen's time picker; returns that day. */
    private Calendar deliverTomorrowAt1230(Activity order) {
        click(order, R.id.ll_peisong_time);
        Intent choosing = steps.waitForStart(PeisongtimeActivity.class);
        PeisongtimeActivity time = steps.open(PeisongtimeActivity.class, choosing);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        ((WheelView) time.findViewById(R.id.year)).setCurrentItem(day.get(Calendar.YEAR) - 2000);
        ((WheelView) time.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) time.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DATE) - 1);
        ((WheelView) time.findViewById(R.id.hour)).setCurrentItem(12);
        ((WheelView) time.findViewById(R.id.mins)).setCurrentItem(30);
        click(time, R.id.set);
        shadowOf(order).receiveResult(choosing, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        return day;
    }

    /** Presses "+" on the product's row the given number of times. */
    private static void addToCart(ListView goods, String title, int times) {
        ListAdapter adapter = ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((Promotion) adapter.getItem(i)).title)) {
                for (int k = 0; k < times; k++) {
                    adapter.getView(i, null, goods).findViewById(R.id.iv_add).performClick();
                }
                return;
            }
        }
        throw new AssertionError("no product " + title);
    }

    /** The Alipay order string of the order as a second device asks for it: only unpaid orders get one. */
    private static String stillPayable(String orderNum) throws Exception {
        return NearbySteps.serverCall("Alipay/getSignData.do", "{\"type\":2,\"proName\":\"x\",\"orderNum\":\""
                + orderNum + "\",\"sum\":20.0,\"uid\":1}", 1, SoftApplication.appInfo.sessionid);
    }

    private NearByShopActivity openShop(int sid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearByShopActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("stateFlag", 0);
        return steps.open(NearByShopActivity.class, intent);
    }
}
