/*
 * Checks ordering rules through the app's screens under Robolectric, with the server started once
 * per class and reset before each test. Cart lines go straight into the static
 * SelectGoodsShopCart.addList or into the server's cart. Order and pay pages are built from
 * intents carrying the extras their callers would send. Some carts and orders are made by direct
 * server calls using the session left by loginToMain. Outcomes are read from toasts, dialogs,
 * finishing state and the intents the screens start.
 */
package com.brameria.intelligentCommunity.nearby;

import static com.brameria.intelligentCommunity.nearby.NearbySteps.click;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.items;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.toastShown;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.MakeOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialOrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionMakeOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialShoppingCartActivity;
import com.brameria.intelligentCommunity.nearby.bean.NativeGoods;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.bean.SpecialPromotion;
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the ordering jobs rest on, each through the app's own screens against the stand-in:
 * a cart holding goods that went off sale, or goods of a shop that has paused its business, is
 * not ordered; the goods cart keeps within the stock and does not check out goods no longer on
 * sale; a promotion's limit per buyer holds.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyRulesTest {

    /**
     * A fresh instance per test method; it logs in, opens screens from intents and asserts that
     * nothing was started.
     */
    private final NearbySteps steps = new NearbySteps();

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void freshState() throws Exception {
        // The reset also matters for the server-side cart and the promotion's per-buyer count,
        // which these tests change.
        NearbySteps.freshState();
    }

    @Test
    public void goodsThatWentOffSaleAreNotOrdered() {
        // Login is needed first for the session and the default address that the order screen
        // loads.
        steps.loginToMain();
        // the cart was filled while the biscuits were still offered
        SelectGoodsShopCart.addList.add(product(3004, 2001, "饼干 (已下架)", 6.0, 4));
        // The cart line is a Promotion added straight to the static addList; openMakeOrder then
        // builds the order screen, which orders from that cart.
        MakeOrderActivity order = openMakeOrder();

        click(order, R.id.bt_confirmorder);
        assertTrue(toastShown("您选择的某个商品已下架，请重新选取商品"));
        // The refused order closes its screen rather than letting the cart be edited there.
        assertTrue(order.isFinishing());
    }

    @Test
    public void aShopThatPausedItsBusinessTakesNoOrder() {
        steps.loginToMain();
        // Product 3051 belongs to shop 2005, which has paused its business.
        SelectGoodsShopCart.addList.add(product(3051, 2005, "牛肉面", 18.0, 1));
        MakeOrderActivity order = openMakeOrder();

        click(order, R.id.bt_confirmorder);
        // Besides the toast and the finished screen, that shop's lines are dropped from the static
        // cart.
        assertTrue(toastShown("该商铺已暂停营业，请刷新后重新选择商家"));
        assertTrue(order.isFinishing());
        // the cart of that shop is emptied
        assertTrue(SelectGoodsShopCart.addList.isEmpty());
    }

    @Test
    public void theGoodsCartKeepsWithinTheStockAndWillNotCheckOutGoodsOffSale() throws Exception {
        steps.loginToMain();
        // three bags of the 10 kg rice are left; all three go in the cart
        String added = NearbySteps.serverCall("shoppingCart/add123.do",
                "{\"pid\":\"4001\",\"color\":\"10kg\",\"count\":\"3\",\"uid\":\"1\",\"type\":\"1\"}", 1,
                SoftApplication.appInfo.sessionid);
        // errCode 0 in the raw reply marks success; the reply is also the failure message.
        assertTrue(added, added.contains("\"errCode\":0"));
        SpecialShoppingCartActivity cart = steps.open(SpecialShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialShoppingCartActivity.class));
        ListView list = cart.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 1));
        // The cart groups lines by shop: one row holds the three rice lines, with the 10kg line at
        // index 2.
        NativeShops rice = (NativeShops) items(list).get(0);
        assertEquals(3, rice.goods.size());
        NativeGoods tenKilos = rice.goods.get(2);
        assertEquals("10kg", tenKilos.color);

        // one more than the stock is refused and the count stays
        goodsView(list, 2).findViewById(R.id.iv_add).performClick();
        // Plus on the 10kg line would go past the 3 left, so it is refused and the line's count
        // stays at 3.
        assertTrue(toastShown("库存不足，剩余3件"));
        assertEquals(3, tenKilos.count);

        // "all" is on (every line on sale is chosen): off, then on again for every line, the
        // rice that went off sale too; then there is no checkout
        click(cart, R.id.ll_all);
        assertTrue(waitUntil(() -> "0".equals(((NativeShops) items(list).get(0)).goods.get(0).isSelect)));
        click(cart, R.id.ll_all);
        assertTrue(waitUntil(() -> "1".equals(((NativeShops) items(list).get(0)).goods.get(1).isSelect)));
        // With the off-sale line selected, checkout shows a dialog whose text sits in tv1 and
        // starts no screen.
        click(cart, R.id.ll_ok);
        // The wait also requires tv1, so a different dialog showing at that moment does not
        // satisfy it.
        assertTrue(waitUntil(() -> NearbySteps.showingDialog() != null
                && NearbySteps.showingDialog().findViewById(R.id.tv1) != null));
        Dialog dialog = NearbySteps.showingDialog();
        assertEquals("结算商品中有失效商品，请重新编辑", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        steps.assertNothingStarted();
    }

    @Test
    public void aPromotionsLimitPerBuyerHolds() {
        steps.loginToMain();
        // two oranges at the special price: the whole limit
        SpecialProvisionMakeOrderActivity first = openBuyNow(2);
        // At ¥32.0 list and ¥29.90 special, two oranges save 2 × 2.10 = 4.20, the difference
        // between the totalPrice and sum extras that openBuyNow sets.
        assertEquals("已优惠 ¥ 4.20", NearbySteps.text(first, R.id.tv_cheap));
        // Placing the order reaches the special pay screen, so both oranges count against the
        // buyer's limit.
        assertNotNull(steps.clickAndOpen(first.findViewById(R.id.bt_confirmorder),
                SpecialOrderChangePayTypeActivity.class));

        // a page still showing the offer cannot buy a third at that price
        SpecialProvisionMakeOrderActivity again = openBuyNow(1);
        // A new page built from the same offer asks for one more, but the limit of two is already
        // used. A tip dialog shows the refusal and the page stays open.
        click(again, R.id.bt_confirmorder);
        assertTrue(waitUntil(() -> NearbySteps.showingDialog() != null
                && NearbySteps.showingDialog().findViewById(R.id.widget_tip_dialog_message) != null));
        Dialog dialog = NearbySteps.showingDialog();
        assertEquals("超出促销限购数量",
                ((TextView) dialog.findViewById(R.id.widget_tip_dialog_message)).getText().toString());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aWeChatPaymentThatNeverAnswersLeavesTheOrderOnThePayScreen() throws Exception {
        steps.loginToMain();
        // The order is made straight on the server: one item 3011 at 28.0 from shop 2002. The data
        // field is itself a JSON string, hence the doubled escapes.
        String made = NearbySteps.serverCall("order/addOrderMemo.do", "{\"data\":\"[{\\\"pid\\\":3011,"
                + "\\\"quantity\\\":1,\\\"price\\\":28.0}]\",\"uid\":1,\"sid\":2002,\"sum\":28.0,\"count\":1,"
                + "\"payType\":1,\"vid\":1,\"isSendNow\":\"1\",\"mrid\":1}", 1, SoftApplication.appInfo.sessionid);
        // fastjson reads orderNum from the top level of the reply; a null value fails with the
        // reply as the message.
        String orderNum = com.alibaba.fastjson.JSON.parseObject(made).getString("orderNum");
        assertNotNull(made, orderNum);
        // a WeChat app on the device: the pay helper hands the order over; no answer ever comes
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        // Registering a package with that name in Robolectric's package manager makes the app find
        // the WeChat app installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        // The extras match what the pay screen is opened with for this order, with the order
        // number also used as payNumber.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderChangePayTypeActivity.class);
        intent.putExtra("fromFlag", 2);
        intent.putExtra("orderType", 2);
        intent.putExtra("title", "宫保鸡丁");
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("payNumber", orderNum);
        intent.putExtra("sum", 28.0);
        ActivityController<OrderChangePayTypeActivity> controller =
                Robolectric.buildActivity(OrderChangePayTypeActivity.class, intent).setup();
        OrderChangePayTypeActivity pay = controller.get();
        ListView types = pay.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(types).size() == 1));
        // The other payment types are revealed first, and position 2 then picks from the longer
        // list; the toast below shows that the WeChat payment was chosen.
        click(pay, R.id.btn_show_other);
        types.performItemClick(null, 2, 0);
        click(pay, R.id.bt_makeorder);
        assertTrue(toastShown("微信支付未能发起，请稍后再试"));

        // back on the screen nothing counts as paid
        controller.pause().resume();
        steps.assertNothingStarted();
        assertFalse(pay.isFinishing());
        assertEquals(-100, SoftApplication.softApplication.getWxerrCode());
    }

    private MakeOrderActivity openMakeOrder() {
        // addressFlag 1 and fromFlag 1 go in as the screen's extras. The wait on the receiver's
        // name shows that the default address has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeOrderActivity.class);
        intent.putExtra("addressFlag", 1);
        intent.putExtra("fromFlag", 1);
        MakeOrderActivity order = steps.open(MakeOrderActivity.class, intent);
        assertTrue(waitUntil(() -> "张三".equals(NearbySteps.text(order, R.id.tv_shouhuoren_name))));
        return order;
    }

    private static Promotion product(int pid, int sid, String title, double price, int count) {
        // Builds one cart line, with an image path made from the product id: pid 3004 gives
        // files/goods3004.png.
        Promotion p = new Promotion();
        p.pid = pid;
        p.sid = sid;
        p.title = title;
        p.price = price;
        p.count = count;
        p.img = "files/goods" + pid + ".png";
        return p;
    }

    /** The order page as the product's "buy now" opens it, with the offer the page showed. */
    private SpecialProvisionMakeOrderActivity openBuyNow(int count) {
        // The offer as the product page showed it: cid 11, status 2, special price 29.90, tagged
        // as a special.
        SpecialPromotion offer = new SpecialPromotion();
        offer.cid = 11;
        offer.status = 2;
        offer.price = "29.90";
        offer.tag = "特价";
        NativeGoods oranges = new NativeGoods();
        oranges.id = "4002";
        oranges.color = "5斤装";
        oranges.count = count;
        oranges.price = "32.0";
        oranges.title = "赣南脐橙 5斤";
        oranges.type = "1";
        oranges.cheapFlag = "1";
        oranges.promotionInfo = offer;
        NativeShops shop = new NativeShops();
        shop.type = "1";
        shop.goods = new ArrayList<>();
        shop.goods.add(oranges);
        shop.counts = count;
        // The shop's sum is the special price times the count, and totalPrice is the list price
        // times the count. For count 2 these are "59.80" and "64.0"; BigDecimal keeps both exact.
        shop.sum = new java.math.BigDecimal("29.90").multiply(new java.math.BigDecimal(count)).toString();
        List<NativeShops> shops = new ArrayList<>();
        shops.add(shop);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialProvisionMakeOrderActivity.class);
        // The list goes in as Serializable; it is an ArrayList of NativeShops.
        intent.putExtra("nativeShops", (Serializable) shops);
        intent.putExtra("totalPrice", new java.math.BigDecimal("32.0").multiply(new java.math.BigDecimal(count)).toString());
        intent.putExtra("iszg", "1");
        intent.putExtra("fromFlag", "1");
        SpecialProvisionMakeOrderActivity order = steps.open(SpecialProvisionMakeOrderActivity.class, intent);
        assertTrue(waitUntil(() -> "张三".equals(NearbySteps.text(order, R.id.tv_shouhuoren_name))));
        return order;
    }

    /** The view of the cart line at the index within the first shop's row. */
    private static View goodsView(ListView list, int index) {
        // The ListView wraps the cart adapter in a HeaderViewListAdapter because of its header
        // rows. Unwrapping it makes position 0 the first shop rather than a header.
        android.widget.ListAdapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A new row view is built for shop 0 with no convertView, and its lines sit under ll_all
        // in cart order.
        View row = adapter.getView(0, null, list);
        ViewGroup lines = row.findViewById(R.id.ll_all);
        return lines.getChildAt(index);
    }
}
