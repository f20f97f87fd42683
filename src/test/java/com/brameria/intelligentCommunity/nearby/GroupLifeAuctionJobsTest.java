/*
 * Runs the app's group purchase, customized-life and auction screens under Robolectric against the
 * local server that StartSteps.startServer starts, and checks both what the screens show and what
 * the server answers. Each test resets shared state in freshState, logs in through
 * NearbySteps.loginToMain, then either taps through activities or sends RequestMaker requests
 * itself with send. send blocks until the app's network callback fires, so each reply belongs to
 * the request just issued. Web pages are driven through BridgeWebView.dispatchFromPage and checked
 * through the URL they were served, which shows the parameters the app appends, such as uid and
 * vid.
 */
package com.brameria.intelligentCommunity.nearby;

import static com.brameria.intelligentCommunity.StartSteps.leave;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.homeView;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.items;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import android.view.View;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.auction.activity.AuctionActivity;
import com.brameria.intelligentCommunity.auction.activity.AuctionRemindSettingActivity;
import com.brameria.intelligentCommunity.auction.activity.AuctionSearchActivity;
import com.brameria.intelligentCommunity.auction.activity.MyAuctionActivity;
import com.brameria.intelligentCommunity.auction.response.AuctionSettingResponse;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.mine.activity.CLEvaluationActivity;
import com.brameria.intelligentCommunity.mine.activity.CustomizedLifeOrderActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupPurchaseListActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserCustomizedLifeActivity;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.DeliveryAddressResponse;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchaseResponse;
import com.brameria.intelligentCommunity.nearby.response.MakeOrderResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Group purchase, customized life and auctions of the older generation, from the start (log in on
 * IndexActivity, the home tab of MainActivtiy) against the stand-in server: the community group
 * purchases and joining one, the customized-life services (types, pick-up points, evaluation), the
 * auction reminder switches and the auction page's bids, payment and parcel tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLifeAuctionJobsTest {

    /**
     * Holds the screen helpers for one test; JUnit builds a new instance of the class for each
     * test method, so nothing in it carries over between tests.
     */
    private final NearbySteps steps = new NearbySteps();
    private static String base;

    @BeforeClass
    public static void startServer() {
        // Starts the server once for the whole class and keeps the address it returns.
        base = StartSteps.startServer();
    }

    @Before
    public void freshState() throws Exception {
        // Runs before every test; the tests rely on seeded data that other tests change, such as
        // the egg stock that the first test empties and the one evaluation allowed per order.
        NearbySteps.freshState();
    }

    /** Sends one request of the app's RequestMaker and waits for the parsed reply. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T send(Request request) {
        // The reply and the done flag sit in an AtomicReference and a one-element array because
        // the anonymous listener may only capture effectively final locals, yet it must hand
        // values back.
        final AtomicReference<Object> result = new AtomicReference<>();
        final boolean[] done = {false};
        SoftApplication.softApplication.requestNetWork(request, new HttpRequestAsyncTask.OnCompleteListener() {
            @Override
            public void onComplete(Object r) {
                result.set(r);
                done[0] = true;
            }
        });
        // waitUntil polls the flag; a reply that never comes fails the test with "no reply"
        // instead of returning null to the caller.
        assertTrue("no reply", waitUntil(() -> done[0]));
        // Unchecked cast to the caller's target type; a wrong type only shows up as a
        // ClassCastException where the result is assigned.
        return (T) result.get();
    }

    // ---- community group purchase ----------------------------------------------------

    @Test
    public void theVillagesRunningGroupPurchasesAreListedAndOneIsJoined() {
        // Logs in and lands on the main screen, whose home tab holds the group purchase button.
        MainActivtiy main = steps.loginToMain();
        GroupPurchaseListActivity list = steps.clickAndOpen(homeView(main, R.id.bt_grouppurchase),
                GroupPurchaseListActivity.class);

        ListView xlist = list.findViewById(R.id.xlistview);
        // village 1 runs 501 and 502; 503 has ended and 504 is another village's
        assertTrue(waitUntil(() -> items(xlist).size() == 2));
        // The list puts 502 before 501, so row 0 is the eggs that the order below is made for.
        GroupPurchasePool eggs = (GroupPurchasePool) items(xlist).get(0);
        assertEquals(502, eggs.gid);
        assertEquals(501, ((GroupPurchasePool) items(xlist).get(1)).gid);
        // each row shows its goods' name
        List<String> shown = NearbySteps.texts(xlist);
        // Compares as a set, so the check holds whatever order the row texts are collected in.
        assertTrue(shown.toString(), shown.containsAll(List.of("农家土鸡蛋 30枚", "赣南脐橙 5斤装")));

        // the first row (after the list's header) opens the group purchase with its stock
        xlist.performItemClick(null, 1, 0);
        GroupPurchaseDetailActivity detail = steps.open(GroupPurchaseDetailActivity.class,
                steps.waitForStart(GroupPurchaseDetailActivity.class));
        // The title arrives only after the detail request returns, so the test waits for it before
        // reading the other fields.
        assertTrue(waitUntil(() -> "农家土鸡蛋 30枚".equals(NearbySteps.text(detail, R.id.tv_title))));
        assertEquals("已售18", NearbySteps.text(detail, R.id.tv_yishou));
        // The detail screen's WebView is served the H5 detail page for the same gid the row
        // carried.
        assertEquals(base + "h5/group/detail.html?gid=502", StartSteps.served(detail.findViewById(R.id.wb)));

        // two boxes of the last two left are joined at the group price
        MakeOrderResponse order = send(RequestMaker.getInstance().groupPurchaseCreatOrderT(eggs, "30枚", 2, 1,
                50, 1, "13800000001", 1, "", ""));
        // The sum of 50 is two boxes at 25 each, so the server's price-times-count check passes
        // and the order is accepted.
        assertEquals(0, order.errCode);
        // The order number starts with the GB prefix the server gives group orders.
        assertTrue(order.orderNum.startsWith("GB"));

        // nothing is left, so one more is refused with the server's note
        MakeOrderResponse more = send(RequestMaker.getInstance().groupPurchaseCreatOrderT(eggs, "30枚", 1, 1,
                25, 1, "13800000001", 1, "", ""));
        // Code 4 is the server's out-of-stock answer; the one box at 25 is refused because the two
        // before took the rest.
        assertEquals(4, more.errCode);
        assertEquals("库存不足，仅剩0件", more.msg);
    }

    @Test
    public void aGroupOrderWhoseSumIsNotPriceTimesCountIsRefused() {
        steps.loginToMain();
        // Asks for page 0 with up to 10 rows of village 1 directly, without the list screen.
        GroupPurchaseResponse list = send(RequestMaker.getInstance().getGroupPurchaseList(1, 10, 0));
        // Index 1 is gid 501, the oranges, because the list puts 502 first.
        GroupPurchasePool oranges = list.groupPurchases.get(1);

        // Two boxes at 29.9 each would sum to 59.8, so the sum of 29.9 fails the server's check.
        MakeOrderResponse order = send(RequestMaker.getInstance().groupPurchaseCreatOrderT(oranges, "5斤装", 2, 1,
                29.9, 1, "13800000001", 1, "", ""));

        // Code 5 is the server's answer for a wrong sum.
        assertEquals(5, order.errCode);
        assertEquals("订单金额有误", order.msg);
        // the refused order took nothing from the stock
        GroupPurchaseResponse again = send(RequestMaker.getInstance().getGroupPurchaseList(1, 10, 0));
        // Sales stay at the seeded 12; an accepted order of three raises them to 15, as the rules
        // test shows.
        assertEquals(12, again.groupPurchases.get(1).sales);
    }

    // ---- customized-life services ----------------------------------------------------

    @Test
    public void theServiceTypesAreShownAndAServiceIsEvaluatedOnce() {
        MainActivtiy main = steps.loginToMain();
        UserCustomizedLifeActivity life = steps.clickAndOpen(homeView(main, R.id.bt_customizedlife),
                UserCustomizedLifeActivity.class);

        // The page carries the logged-in user's uid and the village's vid.
        assertEquals(base + "h5/clife/home.html?uid=1&vid=1",
                StartSteps.served(life.findViewById(R.id.wb_customizedlife)));
        ListView types = life.findViewById(R.id.lv_cl_type);
        // the banner header plus the two seeded types
        assertTrue(waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3));

        // The uid of the logged-in user, sent with each evaluation so the server can tie it to
        // that user.
        int uid = SoftApplication.softApplication.getUserInfo().uid;
        // A content of one blank counts as empty, so the server refuses it before the order's
        // single evaluation is used up.
        SubBaseResponse empty = send(RequestMaker.getInstance().getclpurevaluation(" ", 5, uid, 801, 701, "2小时"));
        assertEquals("评价内容不能为空", empty.msg);

        SubBaseResponse done = send(RequestMaker.getInstance().getclpurevaluation("准时，干净", 5, uid, 801, 701, "2小时"));
        // The first real evaluation of order 801 for service 701 is accepted.
        assertEquals(0, done.errCode);
        // A second evaluation of the same order is refused even with different text and stars.
        SubBaseResponse twice = send(RequestMaker.getInstance().getclpurevaluation("再评一次", 4, uid, 801, 701, "2小时"));
        assertEquals("已评价", twice.msg);
    }

    @Test
    public void thePickUpPointsOfAServiceComeNearestFirstWithTheFirstChosen() {
        steps.loginToMain();

        // Asks for the pick-up points of service 701 with address 1 as the reference.
        DeliveryAddressResponse points = send(RequestMaker.getInstance().getclpickAddressList(1, 701));

        assertEquals(0, points.errCode);
        assertEquals(2, points.addressInfos.size());
        // The nearest point comes first and is the one marked as selected.
        assertTrue(points.addressInfos.get(0).selected);
        // an address that does not exist is refused
        DeliveryAddressResponse none = send(RequestMaker.getInstance().getclpickAddressList(999, 701));
        assertEquals("收货地址不存在", none.msg);
    }

    // ---- auction reminders -----------------------------------------------------------

    @Test
    public void theAuctionReminderSwitchesAreReadAndChanged() {
        steps.loginToMain();
        // The reminder screen is opened straight from an intent rather than through a tab.
        MyAuctionActivity mine = steps.open(MyAuctionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAuctionActivity.class));
        // the auction orders, the reminders and "about" are the server's pages
        mine.findViewById(R.id.ll_cpz).performClick();
        // Each row starts AuctionActivity with the page's address in the "url" extra; waitForStart
        // returns that intent, so the check reads the extra rather than a loaded page.
        assertEquals(base + "h5/auction/myauction/index.html?type=1&uid=1&vid=1",
                StartSteps.served(steps.waitForStart(AuctionActivity.class).getStringExtra("url")));
        mine.findViewById(R.id.ll_wdtx).performClick();
        assertEquals(base + "h5/auction/myauction/myreminder.html?uid=1&vid=1",
                StartSteps.served(steps.waitForStart(AuctionActivity.class).getStringExtra("url")));
        mine.findViewById(R.id.ll_know).performClick();
        // The about page is the only one of the three served without uid and vid.
        assertEquals(base + "h5/auction/about.html",
                StartSteps.served(steps.waitForStart(AuctionActivity.class).getStringExtra("url")));
        AuctionRemindSettingActivity setting = steps.clickAndOpen(mine.findViewById(R.id.ll_txsz),
                AuctionRemindSettingActivity.class);

        // app reminders on, SMS off until set
        View smsClosed = setting.findViewById(R.id.iv_msg_close);
        View appClosed = setting.findViewById(R.id.iv_app_msg_close);
        // The switches show each state by hiding one of two icons: a hidden app "closed" icon
        // means app reminders are on, a visible SMS "closed" icon means SMS is off.
        assertTrue(waitUntil(() -> appClosed.getVisibility() == View.GONE && smsClosed.getVisibility() == View.VISIBLE));
        // Tapping the SMS "closed" icon asks the server to turn SMS reminders on; the "open" icon
        // appears once it has answered.
        smsClosed.performClick();
        View smsOpen = setting.findViewById(R.id.iv_msg_open);
        assertTrue(waitUntil(() -> smsOpen.getVisibility() == View.VISIBLE));

        int uid = SoftApplication.softApplication.getUserInfo().uid;
        // Reads the switches back from the server to prove that the tap reached it and not only
        // the screen.
        AuctionSettingResponse now = send(RequestMaker.getInstance().getmsgswitch(uid));
        assertEquals("1", now.bean.appFlag);
        assertEquals("1", now.bean.smsFlag);
        // a flag other than 0 or 1 is refused and changes nothing
        SubBaseResponse bad = send(RequestMaker.getInstance().setmsgswitch(uid, "2", "0"));
        assertTrue(bad.errCode != 0);
        // SMS stays "1", so the refused request did not apply its SMS part either.
        assertEquals("1", ((AuctionSettingResponse) send(RequestMaker.getInstance().getmsgswitch(uid))).bean.smsFlag);
    }

    @Test
    public void theAuctionPageReachesTheAppThroughItsBridge() throws Exception {
        MainActivtiy main = steps.loginToMain();
        AuctionActivity auction = steps.clickAndOpen(homeView(main, R.id.bt_auction), AuctionActivity.class);
        BridgeWebView page = auction.findViewById(R.id.wb_special);
        // The auction home page is served with the user's uid and the village's vid.
        assertEquals(base + "h5/auction/auctionhomepage/index.html?uid=1&vid=1", StartSteps.served(page));

        // The page's title message sets the native header; idle lets the main looper run the
        // handler before the header is read.
        page.dispatchFromPage("changeAPPwebtitle", "{\"title\":\"拍卖大厅\"}");
        NearbySteps.idle();
        assertEquals("拍卖大厅", ((TextView) auction.findViewById(R.id.tv_header_title)).getText().toString());

        // A copy request puts the given string on the system clipboard.
        page.dispatchFromPage("handlesystemoperation", "{\"type\":\"copy\",\"paramdict\":{\"copystr\":\"AU202005020001\"}}");
        ClipboardManager clip = (ClipboardManager) auction.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AU202005020001", clip.getText().toString());

        // a message without its search address is dropped: nothing opens
        page.dispatchFromPage("jumptosearchpage", "{\"placeholdertext\":\"紫砂壶\"}");
        // nextStarted returns null because no activity was started for the message without a
        // searchurl.
        assertEquals(null, steps.nextStarted());
        page.dispatchFromPage("jumptosearchpage", "{\"placeholdertext\":\"紫砂壶\",\"searchurl\":\"auction/search.html?\"}");
        Intent search = steps.waitForStart(AuctionSearchActivity.class);
        assertNotNull(search);
        // The search screen receives the page's relative searchurl unchanged.
        assertEquals("auction/search.html?", search.getExtras().getString("searchurl"));
        AuctionSearchActivity searching = steps.open(AuctionSearchActivity.class, search);
        NearbySteps.setText(searching, R.id.et_search, "100%纯棉");
        NearbySteps.click(searching, R.id.iv_search);
        // The search URL is searchurl plus "&name=" and the UTF-8 percent-encoded query, then uid
        // and vid; the "%" in the query becomes %25.
        assertEquals("auction/search.html?&name=100%25%E7%BA%AF%E6%A3%89&uid=1&vid=1",
                StartSteps.loadedUrl((BridgeWebView) searching.findViewById(R.id.wb)));

        // the page bids for the teapot (its own request): below the start price is refused
        String session = SoftApplication.appInfo.sessionid;
        // serverCall sends the request as the page would, with the app's session, so the bid rule
        // is checked on the server and not by the app.
        assertTrue(NearbySteps.serverCall("auction/bid.do", "{\"pid\":901,\"price\":\"150\"}", 1, session)
                .contains("出价不能低于200.00元"));
        // A bid of exactly the start price of 200 is accepted and becomes the current price, shown
        // with two decimals.
        assertTrue(NearbySteps.serverCall("auction/bid.do", "{\"pid\":901,\"price\":\"200\"}", 1, session)
                .contains("\"currentPrice\":\"200.00\""));

        // the won painting is paid on the pay screen (the Alipay stand-in cancels)
        page.dispatchFromPage("auctionpay", "{\"proname\":\"字画\",\"ordernum\":\"AU202005020001\",\"sumprice\":\"1200.00\","
                + "\"ordertype\":\"8\",\"owntoUrl\":\"h5/ad.html\",\"owncancelUrl\":\"h5/ad.html\"}");
        OrderChangePayTypeActivity pay = steps.open(OrderChangePayTypeActivity.class,
                steps.waitForStart(OrderChangePayTypeActivity.class));
        // The pay screen lists exactly one way to pay for this order type.
        assertTrue(waitUntil(() -> items((ListView) pay.findViewById(R.id.xlistview)).size() == 1));
        NearbySteps.click(pay, R.id.bt_makeorder);
        // Paying is cancelled in this setup, so the screen shows its cancel toast.
        assertTrue(waitUntil(() -> NearbySteps.toastShown("您已经取消了支付")));

        // the shipped vase's parcel
        page.dispatchFromPage("checklogistics", "{\"orderNum\":\"AU202004150001\",\"type\":\"8\",\"id\":\"2\"}");
        SearchExpressActivity parcel = steps.open(SearchExpressActivity.class, steps.waitForStart(SearchExpressActivity.class));
        // The carrier line fills in only after the tracking reply, so the test waits for it before
        // reading the waybill line.
        assertTrue(waitUntil(() -> "承运公司：中通快递".equals(NearbySteps.text(parcel, R.id.tv_express))));
        assertEquals("运单编号：ZT2000000001", NearbySteps.text(parcel, R.id.tv_yundanbianhao));
    }

    /** A tapped link loads once, with the user and village; once left, the page no longer listens for its close broadcast. */
    @Test
    public void aLinkTappedInTheAuctionPageLoadsOnceWithTheUserAndVillage() {
        MainActivtiy main = steps.loginToMain();
        homeView(main, R.id.bt_auction).performClick();
        // launchStarted builds the screen from the intent the tap started and keeps the controller
        // so the screen can later be taken through its lifecycle.
        ActivityController<AuctionActivity> screen = steps.launchStarted(AuctionActivity.class);
        AuctionActivity auction = screen.get();
        BridgeWebView page = auction.findViewById(R.id.wb_special);
        String link = base + "h5/auction/auctiondetail/auctiondetail.html?pid=901";

        // the WebView asks its client about the tapped link: the screen loads it with its parameters
        // and keeps the WebView from loading the bare link as well
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        // The screen itself served the link with uid and vid appended.
        assertEquals(link + "&uid=1&vid=1", StartSteps.served(page));

        // Takes the screen down through StartSteps.leave with the auctionfinsh action named in the
        // method's comment.
        leave(screen, "auctionfinsh");
    }

    /** Share on a member page opens the board once the page has answered what to share. */
    @Test
    public void aMemberPageIsSharedWithWhatThePageAnswers() throws Exception {
        MainActivtiy main = steps.loginToMain();
        homeView(main, R.id.bt_auction).performClick();
        ActivityController<AuctionActivity> screen = steps.launchStarted(AuctionActivity.class);
        AuctionActivity auction = screen.get();
        BridgeWebView page = auction.findViewById(R.id.wb_special);
        // tapped while the first page loads: no title yet, so nothing to share
        auction.findViewById(R.id.iv_share).performClick();
        assertNull(NearbySteps.showingDialog());

        // the member page asks nothing until share is tapped; the board waits for its answer
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Sends the screen to the member page the way a tap would, then reports that page as
        // finished so the screen treats it as the current page.
        client.shouldOverrideUrlLoading(page, base + "h5/wapH5/member/index.html");
        client.onPageFinished(page, StartSteps.served(page));
        auction.findViewById(R.id.iv_share).performClick();
        // The last message sent to the page must be the request for share parameters; its
        // callbackId is needed to answer it.
        List<String> sent = page.getMessagesToPage();
        JSONObject ask = new JSONObject(sent.get(sent.size() - 1));
        assertEquals("getshareparameter", ask.getString("handlerName"));
        // Until the page answers, the share board stays closed.
        assertNull(NearbySteps.showingDialog());
        // The answer goes in through the JavaScript interface the page itself calls, reached by
        // reflection; setAccessible lets the call through even if the bridge's class is not
        // public.
        Object bridge = shadowOf(page).getJavascriptInterface(BridgeWebView.NATIVE_OBJECT);
        Method answer = bridge.getClass().getMethod("responseFromPage", String.class, String.class);
        answer.setAccessible(true);
        answer.invoke(bridge, ask.getString("callbackId"), "{\"sharetitle\":\"会员中心\",\"sharedescr\":\"会员权益\","
                + "\"shareimg\":\"" + base + "files/goods101.png\",\"shareurl\":\"" + base + "h5/wapH5/member/index.html\"}");
        // The answer is handled on the main looper, so it must run before the board can be shown.
        NearbySteps.idle();
        assertNotNull("no share board", NearbySteps.showingDialog());
        // Dismissed before leaving so no open dialog remains when the screen is taken down.
        NearbySteps.showingDialog().dismiss();
        leave(screen, "auctionfinsh");
    }

    @Test
    public void aBookedServiceIsEvaluatedFromTheOrderPage() {
        steps.loginToMain();
        // the mine tab's bt_cl opens the customized-life orders (an H5 page)
        CustomizedLifeOrderActivity orders = steps.open(CustomizedLifeOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomizedLifeOrderActivity.class));
        BridgeWebView page = orders.findViewById(R.id.wb_customizedlife);
        // The order page carries only the uid, without vid.
        assertEquals(base + "h5/clife/orders.html?uid=1", StartSteps.served(page));
        // A "comment" message from the order list opens the evaluation screen for order 801 of
        // service 701.
        page.dispatchFromPage("clorderlist",
                "{\"type\":\"comment\",\"goodsid\":\"701\",\"orderid\":\"801\",\"color\":\"2小时\"}");
        CLEvaluationActivity evaluation = steps.open(CLEvaluationActivity.class,
                steps.waitForStart(CLEvaluationActivity.class));

        // nothing written: the server's note comes back and the screen stays
        NearbySteps.setText(evaluation, R.id.et_pingjia, "   ");
        NearbySteps.click(evaluation, R.id.tv_tijiao);
        assertTrue(waitUntil(() -> NearbySteps.toastShown("评价内容不能为空")));
        // On the server's refusal the screen stays open so the text can be corrected.
        assertTrue(!evaluation.isFinishing());

        NearbySteps.setText(evaluation, R.id.et_pingjia, "准时，干净");
        NearbySteps.click(evaluation, R.id.tv_tijiao);
        // A successful submission closes the screen and shows the success toast.
        assertTrue(waitUntil(evaluation::isFinishing));
        assertTrue(NearbySteps.toastShown("提交成功"));
    }
}
