/*
 * Logs a resident in and checks what the home tab inside MainActivtiy shows from server data, and
 * where its tiles lead. Three small helpers read a tile's text, a grid's item count and a grid
 * item's title through homeView, and waitUntil polls them while the data loads. One test saves a
 * slot as the president through direct server calls before the resident logs in. Another swaps the
 * current village in SoftApplication between a pause and a resume of the main screen to watch the
 * shop list hide and come back.
 */
package com.brameria.intelligentCommunity.nearby;

import static com.brameria.intelligentCommunity.nearby.NearbySteps.homeView;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.LoginActivity;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.nearby.activity.NearByShopActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpHActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.bean.HomeSpecialProvisionList;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.square.activity.BottledWaterActivity;
import com.brameria.standin.server.StandinServer;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The older generation's community home tab (NearbyFragment) that a resident of
 * 阳光花园 reaches after logging in, filled by the stand-in server: the adverts, the president's
 * four recommended slots, the origin-goods and group-buy strips and the broadcast ticker.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobsTest {

    /**
     * A fresh instance per test method, used to log in and to catch the intents the tiles start.
     */
    private final NearbySteps steps = new NearbySteps();

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void freshState() throws Exception {
        // Resets the shared data before each test, so a slot saved in one test does not show in
        // another.
        NearbySteps.freshState();
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(MainActivtiy main, int id) {
        return ((TextView) homeView(main, id)).getText().toString();
    }

    /**
     * Returns 0 while the grid has no adapter yet, so waitUntil can poll before the data arrives
     * instead of failing on null.
     */
    private static int count(MainActivtiy main, int gridId) {
        GridView grid = (GridView) homeView(main, gridId);
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    private static String title(MainActivtiy main, int gridId, int position) {
        // Grid items are HomeSpecialProvisionList beans, and position is 0-based within the grid's
        // adapter.
        return ((HomeSpecialProvisionList) ((GridView) homeView(main, gridId)).getAdapter().getItem(position)).title;
    }

    @Test
    public void homeTabShowsTheVillagesServerFedParts() {
        MainActivtiy main = steps.loginToMain();
        // the slots by position: 2, 1, 4, 3 fill tiles one to four
        assertTrue(waitUntil(() -> "家政保洁".equals(text(main, R.id.tv_atitle1))));
        assertEquals("便民服务", text(main, R.id.tv_atitle2));
        assertEquals("美食推荐", text(main, R.id.tv_atitle3));
        assertEquals("东北大米节", text(main, R.id.tv_atitle4));

        // the one advert of the home's place (another is off line, a third at another place),
        // three goods on sale best selling first, the village's two running group buys newest
        // first, its two broadcasts pinned first
        assertTrue(waitUntil(() -> ((ViewGroup) homeView(main, R.id.pics_radio_group)).getChildCount() == 1));
        // One child in the advert group means a single advert is shown; the goods grid must hold
        // three items, with the best seller first.
        assertTrue(waitUntil(() -> count(main, R.id.gridview) == 3));
        assertEquals("五常稻花香大米 5kg", title(main, R.id.gridview, 0));
        assertEquals("原产地精选", text(main, R.id.specail_title));
        assertTrue(waitUntil(() -> count(main, R.id.gridview_group) == 2));
        assertEquals("农家土鸡蛋 30枚", title(main, R.id.gridview_group, 0));
        // The ticker holds one child view per broadcast, with the pinned notice at child 0.
        ViewFlipper notices = (ViewFlipper) homeView(main, R.id.homepage_notice_vf);
        assertTrue(waitUntil(() -> notices.getChildCount() == 2));
        // This NearbySteps.text overload reads from a view, not from an activity.
        assertEquals("停水通知", NearbySteps.text(notices.getChildAt(0), R.id.notice_tv));

        // a system-service tile leads where its service does: the service's own page
        homeView(main, R.id.ll_affair1).performClick();
        // The first tile starts SpHActivity with the service's page URL. Only the URL's ending is
        // checked, and the URL is the failure message.
        Intent page = steps.waitForStart(SpHActivity.class);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/h5/services/1.html"));
        // the service tile opens the providers of its square type
        homeView(main, R.id.ll_affair2).performClick();
        Intent square = steps.waitForStart(BottledWaterActivity.class);
        // The square screen receives the service's type 1 and its display name as extras.
        assertEquals(1, square.getIntExtra("type", 0));
        assertEquals("送水", square.getStringExtra("name"));
    }

    @Test
    public void aSlotThePresidentSavesShowsOnResidentsHome() throws Exception {
        // the president of 阳光花园 (13800000004 / abc123) saves slot 3 as a shop, from another device
        JSONObject login = JSONObject.parseObject(NearbySteps.serverCall("user/login.do",
                "{\"mobile\":\"13800000004\",\"pwd\":\"e99a18c428cb38d5f260853678922e03\"}", 0, ""));
        // The president logs in on the server directly, so the resident's login below is
        // untouched; the password goes as the hex string shown.
        String session = login.getJSONObject("resultdata").getJSONObject("userData").getString("sessionid");
        // Saves slot position 3 as type 4 with shop id 2001. Positions 2, 1, 4 and 3 fill tiles
        // one to four, so position 3 lands on tile four.
        JSONObject saved = JSONObject.parseObject(NearbySteps.serverCall("homepage/addChiefHomePage126.do",
                "{\"list\":[{\"vid\":1,\"position\":3,\"type\":4,\"sid\":\"2001\",\"maintitle\":\"楼下便利店\","
                        + "\"subtitle\":\"满20元送货\",\"img\":\"files/shop2001.png\"}]}", 4, session));
        assertEquals(0, saved.getIntValue("errCode"));

        MainActivtiy main = steps.loginToMain();
        // Tile four shows the saved title and subtitle, while tile one keeps its seeded slot.
        assertTrue(waitUntil(() -> "楼下便利店".equals(text(main, R.id.tv_atitle4))));
        assertEquals("满20元送货", text(main, R.id.tv_adecribe4));
        assertEquals("家政保洁", text(main, R.id.tv_atitle1));
        homeView(main, R.id.ll_affair4).performClick();
        // Clicking tile four starts the shop screen with the saved sid of 2001.
        assertEquals(2001, steps.waitForStart(NearByShopActivity.class).getIntExtra("sid", 0));
    }

    @Test
    public void theShopsShowAgainAfterAVillageWithoutShops() {
        // The login is done by hand instead of through loginToMain, so the test holds
        // MainActivtiy's controller and can pause and resume it.
        steps.open(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class))
                .findViewById(R.id.btn_index_login).performClick();
        LoginActivity login = steps.open(LoginActivity.class, steps.waitForStart(LoginActivity.class));
        NearbySteps.setText(login, R.id.et_phone, NearbySteps.RESIDENT);
        NearbySteps.setText(login, R.id.et_password, NearbySteps.PASSWORD);
        NearbySteps.click(login, R.id.btn_login);
        ActivityController<MainActivtiy> controller = steps.launchStarted(MainActivtiy.class);
        MainActivtiy main = controller.get();
        View shops = homeView(main, R.id.ll_nearby_shop);
        ListView list = (ListView) homeView(main, R.id.xlistview);
        // The home village is kept so it can be restored after the detour.
        MyVillage home = SoftApplication.softApplication.getMyVillage();
        assertTrue(waitUntil(() -> NearbySteps.items(list).size() == 3));
        assertEquals(View.VISIBLE, shops.getVisibility());

        // the resident looks at 阳光新城, where no shop is open, and comes back to 阳光花园
        MyVillage other = new MyVillage();
        other.vid = 3;
        other.villageName = "阳光新城";
        // The village is swapped only while the screen is paused; the tab is expected to show the
        // new village's state once resumed.
        controller.pause();
        SoftApplication.softApplication.setMyVillage(other);
        controller.resume();
        // Village 3 has no shop, so the shop section is hidden and the list empties.
        assertTrue(waitUntil(() -> shops.getVisibility() == View.GONE && NearbySteps.items(list).isEmpty()));
        controller.pause();
        SoftApplication.softApplication.setMyVillage(home);
        controller.resume();
        // Restoring the home village brings back its three shops and shows the section again.
        assertTrue(waitUntil(() -> NearbySteps.items(list).size() == 3));
        assertEquals(View.VISIBLE, shops.getVisibility());
    }
}
