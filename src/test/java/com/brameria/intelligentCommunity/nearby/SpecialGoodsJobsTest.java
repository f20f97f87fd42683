package com.brameria.intelligentCommunity.nearby;

import static com.brameria.intelligentCommunity.StartSteps.leave;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.click;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.homeView;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.items;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.text;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.toastShown;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.SpecialListActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialOrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionMakeOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialShoppingCartActivity;
import com.brameria.intelligentCommunity.nearby.bean.NativeGoods;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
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

/**
 * Origin goods of the older generation from the start (log in, the home tab's origin-goods entry)
 * against the stand-in server: the origin-goods page hands a product to the native detail, the
 * product is collected and put in the cart, the cart is ordered, and the payment of the order is
 * left unpaid by the Alipay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialGoodsJobsTest {

    private final NearbySteps steps = new NearbySteps();

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void freshState() throws Exception {
        NearbySteps.freshState();
    }

    @Test
    public void aProductOfTheOriginGoodsPageIsCollectedAndPutInTheCart() throws Exception {
        MainActivtiy main = steps.loginToMain();
        SpecialListActivity list = steps.clickAndOpen(homeView(main, R.id.bt_special), SpecialListActivity.class);
        BridgeWebView page = list.findViewById(R.id.wb_special);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("h5/special/list.html?uid=1&typeid="));

        // the page opens a product through the bridge
        page.dispatchFromPage("ycturndetail", "{\"pid\":\"4002\",\"isPPG\":\"0\"}");
        Intent intent = steps.waitForStart(SpecialProvisionDetailActivity.class);
        assertEquals(4002, intent.getIntExtra("pid", 0));
        SpecialProvisionDetailActivity detail = steps.open(SpecialProvisionDetailActivity.class, intent);
        assertTrue(waitUntil(() -> "赣南脐橙 5斤".equals(text(detail, R.id.tv_detail_title1))));
        // its running promotion, two at most for each buyer
        assertEquals("赣南脐橙限时特价", text(detail, R.id.tv_title));
        assertEquals("每人限购2份", text(detail, R.id.tv_haibao));

        // collect it
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_shoucang_kong).getVisibility());
        click(detail, R.id.tv_shoucang_kong);
        assertTrue(toastShown("收藏成功"));
        assertTrue(waitUntil(() -> detail.findViewById(R.id.tv_shoucang_shi).getVisibility() == View.VISIBLE));

        // into the cart: the first press only asks whether it is still on sale
        click(detail, R.id.btn_add);
        NearbySteps.waitUntil(() -> false, 1500);
        click(detail, R.id.btn_add);
        View confirm = NearbySteps.popupView(detail, R.id.pop_makesure);
        assertNotNull("no spec popup", confirm);
        confirm.performClick();
        assertTrue(waitUntil(() -> cartHolds("\"id\":\"4002\"")));
        String cart = cart();
        assertTrue(cart, cart.contains("\"count\":1") && cart.contains("\"cheapFlag\":\"1\""));
    }

    @Test
    public void theCartIsOrderedAndThePaymentStaysUnpaid() throws Exception {
        steps.loginToMain();
        // the seed cart holds two bags of rice (and, not chosen, a rice taken off sale); the
        // oranges go in at their special price
        SpecialShoppingCartActivity cart = cartWithOranges(2);
        ListView list = cart.findViewById(R.id.xlistview);
        assertEquals("五常大米馆", ((NativeShops) items(list).get(0)).remarks);
        // 2 × 59.90 + 2 × 29.90
        assertTrue(waitUntil(() -> "179.60".equals(text(cart, R.id.tv_money))));

        SpecialProvisionMakeOrderActivity order = steps.clickAndOpen(cart.findViewById(R.id.ll_ok),
                SpecialProvisionMakeOrderActivity.class);
        assertTrue(waitUntil(() -> "张三".equals(text(order, R.id.tv_shouhuoren_name))));
        SpecialOrderChangePayTypeActivity pay = steps.clickAndOpen(order.findViewById(R.id.bt_confirmorder),
                SpecialOrderChangePayTypeActivity.class);
        assertEquals(179.6, pay.getIntent().getDoubleExtra("sum", 0), 0.001);
        String orderNum = pay.getIntent().getStringExtra("orderNum");
        assertTrue(orderNum, orderNum.startsWith("TG"));
        // the ordered lines left the cart; the rice taken off sale, not chosen, stays
        String left = cart();
        assertFalse(left, left.contains("\"id\":\"4002\"") || left.contains("\"sGoodId\":\"1\""));
        assertTrue(left, left.contains("\"id\":\"4004\""));

        assertTrue(waitUntil(() -> items((ListView) pay.findViewById(R.id.xlistview)).size() == 1));
        click(pay, R.id.bt_makeorder);
        assertTrue(toastShown("您已经取消了支付"));
        assertFalse(pay.isFinishing());
        String payable = NearbySteps.serverCall("Alipay/getSignData.do", "{\"type\":5,\"proName\":\"x\",\"orderNum\":\""
                + orderNum + "\",\"sum\":179.6,\"uid\":1}", 1, SoftApplication.appInfo.sessionid);
        assertTrue(payable, payable.contains("payLink"));

        // the promotion's limit of two is used up by this order
        String flag = NearbySteps.serverCall("promotion/getCheapFlag.do", "{\"uid\":1,\"pid\":4002,\"type\":4}", 1,
                SoftApplication.appInfo.sessionid);
        assertTrue(flag, flag.contains("\"cheapFlag\":\"2\""));
    }

    /** A promotion still to come shows its afternoon start on the 24-hour clock. */
    @Test
    public void anUpcomingPromotionShowsWhenItStarts() {
        MainActivtiy main = steps.loginToMain();
        SpecialListActivity list = steps.clickAndOpen(homeView(main, R.id.bt_special), SpecialListActivity.class);
        ((BridgeWebView) list.findViewById(R.id.wb_special)).dispatchFromPage("ycturndetail",
                "{\"pid\":\"4003\",\"isPPG\":\"0\"}");
        SpecialProvisionDetailActivity detail = steps.open(SpecialProvisionDetailActivity.class,
                steps.waitForStart(SpecialProvisionDetailActivity.class));
        assertTrue(waitUntil(() -> "鲜花饼新品尝鲜".equals(text(detail, R.id.tv_title))));
        assertEquals("预计2099-06-01 15:30开始", text(detail, R.id.tv_start_time));
    }

    /** Puts oranges at the special price beside the seed's rice in the cart, then opens the cart with both shops. */
    private SpecialShoppingCartActivity cartWithOranges(int count) throws Exception {
        String added = NearbySteps.serverCall("shoppingCart/add123.do",
                "{\"pid\":\"4002\",\"color\":\"5斤装\",\"count\":\"" + count + "\",\"uid\":\"1\",\"type\":\"1\"}", 1,
                SoftApplication.appInfo.sessionid);
        assertTrue(added, added.contains("\"errCode\":0"));
        SpecialShoppingCartActivity cart = steps.open(SpecialShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialShoppingCartActivity.class));
        ListView list = cart.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 2));
        return cart;
    }

    /** In the cart the plus takes an orange at the special price up to the limit of two. */
    @Test
    public void aPromotionLineOfTheCartGoesUpToItsLimit() throws Exception {
        steps.loginToMain();
        SpecialShoppingCartActivity cart = cartWithOranges(1);
        ListView list = cart.findViewById(R.id.xlistview);
        NativeGoods oranges = ((NativeShops) items(list).get(1)).goods.get(0);
        assertEquals("2", oranges.cheapNum);
        ListAdapter shops = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ViewGroup lines = shops.getView(1, null, list).findViewById(R.id.ll_all);
        lines.getChildAt(0).findViewById(R.id.iv_add).performClick();
        assertTrue(waitUntil(() -> oranges.count == 2));
    }

    /** The cart and its order screen, once left, no longer listen for the broadcasts that close them. */
    @Test
    public void theCartAndItsOrderStopListeningOnceLeft() {
        steps.loginToMain();
        ActivityController<SpecialShoppingCartActivity> cart = Robolectric.buildActivity(SpecialShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialShoppingCartActivity.class)).setup();
        assertTrue(waitUntil(() -> "119.80".equals(text(cart.get(), R.id.tv_money))));
        click(cart.get(), R.id.ll_ok);
        ActivityController<SpecialProvisionMakeOrderActivity> order = steps.launchStarted(SpecialProvisionMakeOrderActivity.class);
        assertTrue(waitUntil(() -> "张三".equals(text(order.get(), R.id.tv_shouhuoren_name))));
        leave(order, "makeorderfinsh");
        leave(cart, "nativeshopcartfinsh");
    }

    private static String cart() throws Exception {
        return NearbySteps.serverCall("shoppingCart/list123.do", "{\"uid\":1}", 1, SoftApplication.appInfo.sessionid);
    }

    private static boolean cartHolds(String text) {
        try {
            return cart().contains(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
