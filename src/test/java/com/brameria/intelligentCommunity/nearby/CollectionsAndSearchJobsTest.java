package com.brameria.intelligentCommunity.nearby;

import static com.brameria.intelligentCommunity.nearby.NearbySteps.click;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.homeView;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.items;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.setText;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.toastShown;
import static com.brameria.intelligentCommunity.nearby.NearbySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.nearby.activity.AttentionBrandActivity;
import com.brameria.intelligentCommunity.nearby.activity.BrandActivity;
import com.brameria.intelligentCommunity.nearby.activity.BrandNewActivity;
import com.brameria.intelligentCommunity.nearby.activity.CollectionGoodsActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearByShopActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearbySearchActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpecialProvisionDetailActivity;
import com.brameria.intelligentCommunity.nearby.bean.AttentionBean;
import com.brameria.standin.server.StandinServer;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Collections and search of the older generation from the start against the stand-in server: the
 * goods I collected and the brands I follow (from the "me" tab), and the search page with the
 * screens its results open.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAndSearchJobsTest {

    private final NearbySteps steps = new NearbySteps();

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void freshState() throws Exception {
        NearbySteps.freshState();
    }

    // ---- the goods I collected and the brands I follow ---------------------------------------

    /** The list of the goods the resident collected, opened from the mine tab, with its two goods. */
    private ListView collectedGoods() {
        MainActivtiy mine = mineTab();
        CollectionGoodsActivity goods = steps.clickAndOpen(homeView(mine, R.id.tv_shoucangshangpin),
                CollectionGoodsActivity.class);
        ListView list = goods.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 2));
        return list;
    }

    @Test
    public void collectedGoodsOpenAndOneNoLongerOnSaleIsDeleted() {
        ListView list = collectedGoods();
        AttentionBean flowerCakes = (AttentionBean) items(list).get(0);
        AttentionBean offShelf = (AttentionBean) items(list).get(1);
        assertEquals("云南鲜花饼 10枚", flowerCakes.title);
        assertEquals("0", flowerCakes.issx);
        assertEquals("1", offShelf.issx);

        // a product on sale opens its details (position 0 is the list header)
        list.performItemClick(null, 1, 0);
        Intent detail = steps.waitForStart(SpecialProvisionDetailActivity.class);
        assertEquals(4003, detail.getIntExtra("pid", 0));

        // one taken off sale can only be deleted
        list.performItemClick(null, 2, 0);
        Dialog dialog = NearbySteps.showingDialog();
        assertEquals("商品已失效，删除商品",
                ((TextView) dialog.findViewById(R.id.widget_tip_dialog_message)).getText().toString());
        dialog.findViewById(R.id.widget_tip_dialog_sure).performClick();
        assertTrue(toastShown("删除成功"));
        assertTrue(waitUntil(() -> items(list).size() == 1));
        assertEquals("云南鲜花饼 10枚", ((AttentionBean) items(list).get(0)).title);
    }

    /** A collected product's page that opens another product leaves the more-button of this detail to the brand hall. */
    @Test
    public void aCollectedProductStillOpensItsHallAfterItsPageOpensAnother() {
        ListView list = collectedGoods();
        list.performItemClick(null, 1, 0);
        SpecialProvisionDetailActivity detail = steps.open(SpecialProvisionDetailActivity.class,
                steps.waitForStart(SpecialProvisionDetailActivity.class));
        assertTrue(waitUntil(() -> "云南鲜花饼 10枚".equals(NearbySteps.text(detail, R.id.tv_detail_title1))));
        ((BridgeWebView) detail.findViewById(R.id.wb)).dispatchFromPage("ycturndetail", "{\"pid\":\"4002\",\"isPPG\":\"0\"}");
        assertEquals(4002, steps.waitForStart(SpecialProvisionDetailActivity.class).getIntExtra("pid", 0));

        click(detail, R.id.ll_more);
        String link = steps.waitForStart(BrandActivity.class).getStringExtra("link");
        assertTrue(link, link.contains("h5/brand/index.html?id=3&uid=1"));
    }

    @Test
    public void followedBrandsAreListedWithTheirGoodsAndOpenTheirHall() {
        MainActivtiy mine = mineTab();
        AttentionBrandActivity brands = steps.clickAndOpen(homeView(mine, R.id.tv_guanzhupinpai),
                AttentionBrandActivity.class);
        ListView list = brands.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 2));
        assertEquals("五常大米馆", ((AttentionBean) items(list).get(0)).name);
        // the rice hall has one product on sale (the other was taken off)
        assertEquals("1", ((AttentionBean) items(list).get(0)).count);
        assertEquals("赣南脐橙馆", ((AttentionBean) items(list).get(1)).name);

        list.performItemClick(null, 2, 0);
        Intent hall = steps.waitForStart(BrandActivity.class);
        String link = hall.getStringExtra("link");
        assertTrue(link, link.contains("h5/brand/index.html?id=2&uid=1"));
        assertEquals(1, hall.getIntExtra("flag", 0));
        BrandActivity opened = steps.open(BrandActivity.class, hall);
        // a product the page hands over without its hall flag opens nothing
        ((BridgeWebView) opened.findViewById(R.id.wb_special)).dispatchFromPage("ycturndetail", "{\"pid\":\"4002\"}");
        steps.assertNothingStarted();

        // back goes to the "me" tab
        click(brands, R.id.iv_header_back);
        assertEquals(2, steps.waitForStart(MainActivtiy.class).getIntExtra("flag", 0));
    }

    // ---- the search page ---------------------------------------------------------------------

    @Test
    public void theSearchPageOpensTheShopsAndBrandsItFinds() {
        MainActivtiy main = steps.loginToMain();
        NearbySearchActivity search = steps.clickAndOpen(homeView(main, R.id.iv_jiantou), NearbySearchActivity.class);
        BridgeWebView page = search.findViewById(R.id.wb);

        // nothing to search for: nothing is loaded
        click(search, R.id.iv_search);
        assertNull(shadowOf(page).getLastLoadedUrl());

        setText(search, R.id.et_search, "便利店");
        click(search, R.id.iv_search);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("h5/search/index.html?name=便利店&uid=1&vid=1"));
        // the word is kept for the next search
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("cjsq", Context.MODE_PRIVATE)
                .getString("search_history", "").startsWith("便利店,"));
        // a word with "&" reaches the page whole
        setText(search, R.id.et_search, "水果&蔬菜");
        click(search, R.id.iv_search);
        loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("h5/search/index.html?name=水果%26蔬菜&uid=1&vid=1"));

        // the page's results open the native screens
        page.dispatchFromPage("searchJumpTo", "{\"type\":\"1\",\"subType\":\"1\",\"sid\":\"2001\"}");
        assertEquals(2001, steps.waitForStart(NearByShopActivity.class).getIntExtra("sid", 0));
        page.dispatchFromPage("searchJumpTo", "{\"type\":\"4\",\"subType\":\"1\",\"guanType\":\"1\",\"id\":\"2\"}");
        Intent brand = steps.waitForStart(BrandNewActivity.class);
        assertEquals(2, brand.getIntExtra("id", 0));
        steps.open(BrandNewActivity.class, brand);
        page.dispatchFromPage("searchJumpTo", "{\"type\":\"4\",\"subType\":\"2\",\"pid\":\"4001\"}");
        assertEquals(4001, steps.waitForStart(SpecialProvisionDetailActivity.class).getIntExtra("pid", 0));
        // a kind of result it does not know opens nothing
        page.dispatchFromPage("searchJumpTo", "{\"type\":\"9\"}");
        steps.assertNothingStarted();
    }

    /** Logs in and opens the main screen on its "me" tab. */
    private MainActivtiy mineTab() {
        steps.loginToMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivtiy.class);
        intent.putExtra("flag", 2);
        return steps.open(MainActivtiy.class, intent);
    }
}
