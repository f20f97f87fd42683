/*
 * Each test logs in through NearbySteps, opens one screen with the intent extras it reads, and
 * then checks what that screen shows. A check can look at text gathered from the whole window, at
 * whether a given view is shown, or at the URL a WebView last loaded as Robolectric recorded it.
 * The server starts once for the class, while the state reset and the login run again before every
 * test, so no test depends on what an earlier one left behind. Both open overloads end in
 * steps.open, and list screens poll with waitUntil because their rows fill in after the screen
 * opens.
 */
package com.brameria.intelligentCommunity.nearby;

import static com.brameria.intelligentCommunity.nearby.NearbySteps.texts;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.auction.activity.AuctionDetailActivity;
import com.brameria.intelligentCommunity.auction.activity.AuctionHallActivity;
import com.brameria.intelligentCommunity.mine.activity.AgainShopCartActivity;
import com.brameria.intelligentCommunity.nearby.activity.BroadcastLinkActivity;
import com.brameria.intelligentCommunity.nearby.activity.ChoosePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.ConfirmOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.EvListActivity;
import com.brameria.intelligentCommunity.nearby.activity.GalleryListActivity;
import com.brameria.intelligentCommunity.nearby.activity.InsuranceApplyActivity;
import com.brameria.intelligentCommunity.nearby.activity.InsuranceGoodsListActivity;
import com.brameria.intelligentCommunity.nearby.activity.InsuranceUserActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearByServicesListActivity;
import com.brameria.intelligentCommunity.nearby.activity.PoolCommentListActivity;
import com.brameria.intelligentCommunity.nearby.activity.PromotionSearchActivity;
import com.brameria.intelligentCommunity.nearby.activity.SelectedPoolListActivity;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchaseDetail;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionActivity;
import com.brameria.intelligentCommunity.nearby.activity.ThemeHallActivity;
import com.brameria.intelligentCommunity.square.activity.ExpressAddActivity;
import com.brameria.intelligentCommunity.square.activity.HelpForNeighborhoodActivity;
import com.brameria.intelligentCommunity.square.activity.HouseMovingActivity;
import com.brameria.intelligentCommunity.square.activity.RepairAddActivity;
import com.brameria.intelligentCommunity.square.activity.UnlockActivity;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens of the nearby, square and auction parts that nothing in the code starts:
 * each opens for the signed-in resident, with the extras it reads, and shows its own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    /**
     * One NearbySteps per test: JUnit 4 builds a new instance of the class for each test method,
     * so whatever this object holds is not carried from one test to the next.
     */
    private final NearbySteps steps = new NearbySteps();

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    /**
     * The order matters: state is cleared first and then the login runs, so each test starts
     * signed in on an empty state and not on one a previous test left.
     */
    @Before
    public void freshState() throws Exception {
        NearbySteps.freshState();
        steps.loginToMain();
    }

    /**
     * Builds an explicit intent with no extras, for screens that read none or open without them.
     */
    private <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Both overloads reach this one, so every screen is launched the same way through NearbySteps.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return steps.open(type, intent);
    }

    /**
     * Searches from the decor view, so the title bar and the content are checked together.
     */
    private static List<String> shownTexts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * On failure the message is the whole list of shown texts, which makes a missing or misspelt
     * title easy to spot.
     */
    private static void assertShowsTitle(Activity screen, String title) {
        assertTrue(shownTexts(screen).toString(), shownTexts(screen).contains(title));
    }

    /**
     * isShown also requires every ancestor to be visible, so a view inside a hidden parent fails
     * here. A missing id fails too, and the message gives only the numeric id.
     */
    private static void assertShown(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue("view " + id + " not shown", view != null && view.isShown());
    }

    /**
     * Returns the last URL passed to the WebView's loadUrl as Robolectric's shadow recorded it.
     * The id must belong to a WebView or the cast throws.
     */
    private static String loaded(Activity screen, int webViewId) {
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void promotionSearchOpens() {
        PromotionSearchActivity screen = open(PromotionSearchActivity.class);
        assertShown(screen, R.id.ed_search_key);
        // Compares the exact hint text of the search field.
        assertEquals("请输入商品名称", ((android.widget.EditText) screen.findViewById(R.id.ed_search_key)).getHint().toString());
        // The shop section must be GONE on open, which is stricter than not shown.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_shop).getVisibility());
    }

    @Test
    public void againShopCartOpens() {
        AgainShopCartActivity screen = open(AgainShopCartActivity.class);
        assertShowsTitle(screen, "购物车");
    }

    @Test
    public void confirmOrderOpens() {
        ConfirmOrderActivity screen = open(ConfirmOrderActivity.class);
        assertShowsTitle(screen, "确认订单");
        assertShown(screen, R.id.tv_vieworder);
    }

    @Test
    public void specialProvisionOpens() {
        // This screen is opened with fromFlag set to 1.
        SpecialProvisionActivity screen = open(SpecialProvisionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialProvisionActivity.class).putExtra("fromFlag", 1));
        assertShowsTitle(screen, "原产地精选");
        assertShown(screen, R.id.listView);
        // its types come in and fill the list below the title
        ListView types = screen.findViewById(R.id.listView);
        // waitUntil reports whether the condition became true, so the test fails if the list stays
        // empty.
        assertTrue(waitUntil(() -> types.getCount() > 0));
    }

    @Test
    public void galleryListOpens() {
        GalleryListActivity screen = open(GalleryListActivity.class);
        assertShowsTitle(screen, "推荐馆");
    }

    @Test
    public void themeHallLoadsItsUrl() {
        // The check below uses assertEquals, so the screen must load this exact string; any
        // rewriting of the URL would fail it.
        String url = "http://127.0.0.1/h5/theme.html";
        ThemeHallActivity screen = open(ThemeHallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeHallActivity.class).putExtra("url", url));
        assertShown(screen, R.id.tv_header_title);
        assertShown(screen, R.id.webView);
        assertEquals(url, loaded(screen, R.id.webView));
    }

    @Test
    public void choosePayTypeOpens() {
        // totalPrice and costPrice are both 12.5, so the button text checked below cannot tell
        // which of the two the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePayTypeActivity.class)
                .putExtra("orderType", 4).putExtra("totalPrice", 12.5).putExtra("costPrice", 12.5)
                .putExtra("buyCount", 1).putExtra("gid", 1).putExtra("uid", 1).putExtra("mrid", 1)
                .putExtra("title", "拼购").putExtra("color", "").putExtra("message", "");
        ChoosePayTypeActivity screen = open(ChoosePayTypeActivity.class, intent);
        assertShowsTitle(screen, "支付订单");
        // The double 12.5 must show as "12.5" right after the currency sign, with no padding to
        // two decimals.
        assertShowsTitle(screen, "确认支付¥12.5");
    }

    @Test
    public void helpForNeighborhoodOpens() {
        HelpForNeighborhoodActivity screen = open(HelpForNeighborhoodActivity.class);
        assertShowsTitle(screen, "邻里帮");
    }

    @Test
    public void evListOpens() {
        EvListActivity screen = open(EvListActivity.class);
        // The expected title has a space between its two characters and must match exactly, space
        // included.
        assertShowsTitle(screen, "评 价");
        assertShown(screen, R.id.listview);
    }

    @Test
    public void unlockOpens() {
        UnlockActivity screen = open(UnlockActivity.class);
        assertShowsTitle(screen, "开锁");
    }

    @Test
    public void expressOpens() {
        ExpressAddActivity screen = open(ExpressAddActivity.class);
        assertShowsTitle(screen, "快递");
    }

    @Test
    public void houseMovingOpens() {
        HouseMovingActivity screen = open(HouseMovingActivity.class);
        assertShowsTitle(screen, "搬家");
    }

    @Test
    public void repairOpens() {
        RepairAddActivity screen = open(RepairAddActivity.class);
        assertShowsTitle(screen, "维修");
    }

    @Test
    public void nearbyServicesOpen() {
        NearByServicesListActivity screen = open(NearByServicesListActivity.class);
        assertShowsTitle(screen, "周边服务");
        assertShown(screen, R.id.xlistview);
    }

    @Test
    public void broadcastLinkLoadsItsLink() {
        // The link is read from the "link" extra, not "url", and must be loaded unchanged.
        String link = "http://127.0.0.1/h5/broadcast.html";
        BroadcastLinkActivity screen = open(BroadcastLinkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BroadcastLinkActivity.class).putExtra("link", link));
        assertShown(screen, R.id.tv_header_title);
        assertEquals(link, loaded(screen, R.id.webView));
    }

    @Test
    public void auctionHallLoadsItsHomePage() {
        AuctionHallActivity screen = open(AuctionHallActivity.class);
        assertShown(screen, R.id.ll_title);
        // No extra is given, so the screen builds the home page URL itself. Only its path is
        // checked, and the failure message shows the URL that was actually loaded.
        assertTrue(loaded(screen, R.id.wb_special), loaded(screen, R.id.wb_special).contains("auction/auctionhomepage/index.html"));
    }

    @Test
    public void auctionDetailLoadsItsUrl() {
        // aid=1 is part of the URL handed to the screen.
        String url = "http://127.0.0.1/wapH5/auction/auctiondetail/auctiondetail.html?aid=1";
        AuctionDetailActivity screen = open(AuctionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuctionDetailActivity.class).putExtra("url", url));
        assertShown(screen, R.id.ll_title);
        // startsWith lets the screen add more text after aid=1 while still requiring the given URL
        // as the prefix.
        assertTrue(loaded(screen, R.id.wb_special), loaded(screen, R.id.wb_special).startsWith(url));
    }

    /** Opened by the president's insurance page (bridge handler toInsuranceDetail) with "linkurl". */
    @Test
    public void insuranceGoodsListLoadsItsLink() {
        // Uses the "linkurl" extra, and the page loads into wb_customizedlife, the same WebView id
        // the user insurance screen uses.
        String link = "http://127.0.0.1/h5/insurance/goods.html";
        InsuranceGoodsListActivity screen = open(InsuranceGoodsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsuranceGoodsListActivity.class).putExtra("linkurl", link));
        assertShown(screen, R.id.tv_header_title);
        assertEquals(link, loaded(screen, R.id.wb_customizedlife));
    }

    /** The resident's insurance entry of the home page, opened with "linkurl". */
    @Test
    public void insuranceUserLoadsItsLink() {
        String link = "http://127.0.0.1/h5/insurance/index.html";
        InsuranceUserActivity screen = open(InsuranceUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsuranceUserActivity.class).putExtra("linkurl", link));
        assertShown(screen, R.id.tv_header_title);
        assertEquals(link, loaded(screen, R.id.wb_customizedlife));
    }

    @Test
    public void insuranceApplyOpens() {
        InsuranceApplyActivity screen = open(InsuranceApplyActivity.class);
        // Both the heading and the instruction text must appear.
        assertShowsTitle(screen, "申请开通保险代理人");
        assertShowsTitle(screen, "请联系平台客服开通保险代理人");
    }

    /** Category 1 (粮油米面) of the pool: its one seeded good is listed. */
    @Test
    public void selectedPoolListShowsItsCategory() {
        // The title shown comes from the "title" extra. typeid 1 chooses the category, and typeids
        // is passed as 0.
        SelectedPoolListActivity screen = open(SelectedPoolListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectedPoolListActivity.class)
                        .putExtra("title", "粮油米面").putExtra("typeid", 1).putExtra("typeids", 0));
        assertShowsTitle(screen, "粮油米面");
        android.widget.ListView list = screen.findViewById(R.id.xlistview);
        // The adapter count of a list includes its header and footer views, so it must exceed
        // their sum to prove at least one real row. The null check comes first because the adapter
        // may be set only later.
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        assertShown(screen, R.id.xlistview);
    }

    @Test
    public void poolCommentListShowsItsComments() {
        // The comments reach the screen through the Serializable overload of putExtra, since the
        // extra is an ArrayList.
        GroupPurchaseDetail comment = new GroupPurchaseDetail();
        comment.uid = 1;
        comment.uname = "张三";
        comment.content = "米很香";
        comment.star = 5;
        ArrayList<GroupPurchaseDetail> comments = new ArrayList<>();
        comments.add(comment);
        PoolCommentListActivity screen = open(PoolCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PoolCommentListActivity.class).putExtra("commList", comments));
        assertShowsTitle(screen, "评 价");
        // Finding the comment's content on screen shows the list was filled from the "commList"
        // extra.
        assertShowsTitle(screen, "米很香");
    }
}
