/*
 * Exercises the president's workbench under Robolectric: editing the community home page's slots
 * through chains of editor screens and reading the insurance page's notices, with a local server
 * started once and freshState run before each test. A test reaches the screens through workbench,
 * then steps from editor to sub-picker by catching each start intent and opening it. answer passes
 * each finished screen's result back to its caller by hand, because Robolectric does not route
 * results between activities. Slot changes travel back up through several results, and only the
 * home page's submit stores them, which the tests confirm by opening the home page again. Screens
 * whose lifecycle matters are built with an ActivityController.
 */
package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.StartSteps.assertCameraGetsTheAppsOwnAddress;
import static com.brameria.intelligentCommunity.StartSteps.leave;
import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.nearby.activity.AroundServiceEditActivity;
import com.brameria.intelligentCommunity.nearby.activity.AroundShopCategoryActivity;
import com.brameria.intelligentCommunity.nearby.activity.AroundShopCategoryEditActivity;
import com.brameria.intelligentCommunity.nearby.activity.GalleryListActivity;
import com.brameria.intelligentCommunity.nearby.activity.HomeManagementActivity;
import com.brameria.intelligentCommunity.nearby.activity.HomePageSettingActivity;
import com.brameria.intelligentCommunity.nearby.activity.InsurancePresidentActivity;
import com.brameria.intelligentCommunity.nearby.activity.InsuranceProfitActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearByShopEditActivity;
import com.brameria.intelligentCommunity.nearby.activity.NearByShopListActivity;
import com.brameria.intelligentCommunity.nearby.activity.PublicNoticeActivity;
import com.brameria.intelligentCommunity.nearby.activity.ServiceGalleryEditActivity;
import com.brameria.intelligentCommunity.nearby.activity.ServiceNearBySearch;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.bean.ShopSearchType;
import com.brameria.intelligentCommunity.nearby.fragment.NearbyFragment;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentFragment;
import com.brameria.intelligentCommunity.square.activity.BottledWaterActivity;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;


import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The president's workbench (PresidentFragment) of the older generation: setting up
 * the community home page's slots and the insurance page with its notices,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSetupInsuranceJobsTest {

    /**
     * Instance helper for signIn, open, clickAndOpen and waitForStart; the static helpers come
     * from the MineSteps import.
     */
    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        // Runs once, before any test signs in.
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        // Runs before every test, so each one starts from the same state instead of after another
        // test's slot changes.
        freshState();
    }

    /**
     * Switches the main screen to the president tab and returns the PresidentFragment's root view,
     * which holds workbench buttons such as bt_sygl and bt_baoxian.
     */
    private static View workbench(MainActivtiy main) {
        click(main, R.id.tv_tab_president);
        return shown(main, PresidentFragment.class).getView();
    }

    /** Hands the finished screen's result to the one that started it for a result. */
    private static void answer(Activity caller, Intent request, Activity finished) {
        // The finished screen must already have called finish, so the result read next is the one
        // it set.
        assertTrue(finished.isFinishing());
        // The request intent tells the caller which of its starts this result answers.
        shadowOf(caller).receiveResult(request, resultCode(finished), resultData(finished));
        // Runs pending work, so the caller's updates after the result are visible to the next
        // assertion.
        idle();
    }

    private static boolean finishEnabled(Activity editor) {
        // Whether finish can be used is read from the clickability of rl_finish.
        return editor.findViewById(R.id.rl_finish).isClickable();
    }

    /**
     * Slot two gets a new service title (a blank title keeps "finish" off), slot four
     * another gallery; one submit stores both and the page shows them when opened again; a
     * resident's renamed service tile still opens its square's providers.
     */
    @Test
    public void presidentSetsHomeSlots() {
        View bench = workbench(steps.signIn(PRESIDENT));
        HomeManagementActivity home = steps.clickAndOpen(bench.findViewById(R.id.bt_sygl), HomeManagementActivity.class);
        // Slot titles load from the server; waiting for slot two's first title means the page is
        // filled.
        assertTrue(waitUntil(() -> "便民服务".equals(text(home, R.id.tv_atitle2))));
        assertEquals("东北大米节", text(home, R.id.tv_atitle4));

        click(home, R.id.ll_affair2);
        Intent toSetting = steps.waitForStart(HomePageSettingActivity.class);
        HomePageSettingActivity setting = steps.open(HomePageSettingActivity.class, toSetting);
        // The setting screen for a slot lists three services.
        assertEquals(3, waitForItems(setting, R.id.lv_serevice, 3).size());
        assertEquals("便民服务", text(setting, R.id.maintitle1));
        click(setting, R.id.service_type);
        Intent toService = steps.waitForStart(AroundServiceEditActivity.class);
        AroundServiceEditActivity service = steps.open(AroundServiceEditActivity.class, toService);
        assertEquals("服务设置", text(service, R.id.txt_header_title));
        // The service editor hides the choose row; only its title is edited.
        assertEquals(View.GONE, service.findViewById(R.id.ll_choose).getVisibility());
        // A title made only of spaces counts as blank and keeps finish off; real text on the next
        // lines turns it on.
        setText(service, R.id.et_title, "  ");
        assertFalse(finishEnabled(service));
        setText(service, R.id.et_title, "家政上门");
        assertTrue(finishEnabled(service));
        click(service, R.id.rl_finish);
        // The editor's result updates the setting screen's title before anything is stored.
        answer(setting, toService, service);
        assertEquals("家政上门", text(setting, R.id.maintitle1));
        // Saving the setting screen only passes the slot back to the home page; nothing is stored
        // until btn_makesure.
        click(setting, R.id.btn_save);
        answer(home, toSetting, setting);
        assertEquals("家政上门", text(home, R.id.tv_atitle2));

        click(home, R.id.ll_affair4);
        Intent toSetting4 = steps.waitForStart(HomePageSettingActivity.class);
        HomePageSettingActivity setting4 = steps.open(HomePageSettingActivity.class, toSetting4);
        waitForItems(setting4, R.id.lv_serevice, 3);
        click(setting4, R.id.tv_gallery);
        Intent toGallery = steps.waitForStart(ServiceGalleryEditActivity.class);
        ServiceGalleryEditActivity gallery = steps.open(ServiceGalleryEditActivity.class, toGallery);
        assertEquals("东北大米节", text(gallery, R.id.et_title));
        // Finish starts off even though the title already holds the current gallery's name.
        assertFalse(finishEnabled(gallery));
        click(gallery, R.id.ll_choose);
        Intent toList = steps.waitForStart(GalleryListActivity.class);
        GalleryListActivity list = steps.open(GalleryListActivity.class, toList);
        waitForItems(list, R.id.xlistview, 3);
        // Row 1, the second gallery, is picked, and its name becomes the editor's chosen text.
        clickRow(list, R.id.xlistview, 1);
        answer(gallery, toList, list);
        assertEquals("南方水果季", text(gallery, R.id.tv_shop));
        setText(gallery, R.id.et_title, "南方水果季");
        click(gallery, R.id.rl_finish);
        answer(setting4, toGallery, gallery);
        assertEquals("南方水果季", text(setting4, R.id.maintitle4));
        click(setting4, R.id.btn_save);
        answer(home, toSetting4, setting4);

        // One submit sends both slot changes; the toast and the page finishing show the server
        // took them.
        click(home, R.id.btn_makesure);
        assertTrue(toastShown("提交成功"));
        assertTrue(home.isFinishing());

        // Opening the page again loads from the server: slots two and four keep the new titles and
        // slot one keeps its old one.
        HomeManagementActivity again = steps.clickAndOpen(bench.findViewById(R.id.bt_sygl), HomeManagementActivity.class);
        assertTrue(waitUntil(() -> "家政上门".equals(text(again, R.id.tv_atitle2))));
        assertEquals("南方水果季", text(again, R.id.tv_atitle4));
        assertEquals("家政保洁", text(again, R.id.tv_atitle1));

        // the resident's renamed service tile still opens the providers of its square type
        View nearby = shown(steps.signIn(RESIDENT), NearbyFragment.class).getView();
        assertTrue(waitUntil(() -> "家政上门".equals(text(nearby, R.id.tv_atitle2))));
        BottledWaterActivity square = steps.clickAndOpen(nearby.findViewById(R.id.ll_affair2), BottledWaterActivity.class);
        // The tile still carries the original square name and type in its intent extras, so the
        // rename changes only the shown title.
        assertEquals("送水", square.getIntent().getStringExtra("name"));
        assertEquals(1, square.getIntent().getIntExtra("type", 0));
    }

    private static List<String> names(List<Object> rows) {
        List<String> out = new ArrayList<>();
        for (Object row : rows) {
            // Rows are shops or shop category types, depending on which list they come from; any
            // other type fails the cast.
            out.add(row instanceof NearbyShop ? ((NearbyShop) row).name : ((ShopSearchType) row).name);
        }
        return out;
    }

    /**
     * What a slot may point at: the shop categories, and the open shops of the president's
     * village nearest first. A chosen category alone does not enable "finish" without a picture.
     */
    @Test
    public void slotTargetsAreListed() throws Exception {
        View bench = workbench(steps.signIn(PRESIDENT));
        HomeManagementActivity home = steps.clickAndOpen(bench.findViewById(R.id.bt_sygl), HomeManagementActivity.class);
        assertTrue(waitUntil(() -> "便民服务".equals(text(home, R.id.tv_atitle2))));
        HomePageSettingActivity setting = steps.clickAndOpen(home, R.id.ll_affair2, HomePageSettingActivity.class);

        AroundShopCategoryEditActivity category = steps.clickAndOpen(setting, R.id.tv_shop_type, AroundShopCategoryEditActivity.class);
        assertEquals("周边商家分类设置", text(category, R.id.txt_header_title));
        click(category, R.id.ll_choose);
        Intent toTypes = steps.waitForStart(AroundShopCategoryActivity.class);
        AroundShopCategoryActivity types = steps.open(AroundShopCategoryActivity.class, toTypes);
        // The category list holds four entries in this order; row 1 picks the second.
        assertEquals(Arrays.asList("美食", "超市", "生鲜", "药店"), names(waitForItems(types, R.id.xlistview, 4)));
        clickRow(types, R.id.xlistview, 1);
        answer(category, toTypes, types);
        assertEquals("超市", text(category, R.id.tv_shop));
        setText(category, R.id.et_title, "超市特惠");
        setText(category, R.id.et_desc, "周边超市");
        // Category, title and description are all set, yet with no picture finish stays off.
        assertFalse(finishEnabled(category));

        NearByShopEditActivity shopEdit = steps.clickAndOpen(setting, R.id.tv_shop, NearByShopEditActivity.class);
        NearByShopListActivity shops = steps.clickAndOpen(shopEdit, R.id.tv_shop, NearByShopListActivity.class);
        // The president's village's open shops come nearest first.
        assertEquals(Arrays.asList("鲜果坊", "阳光便利店", "花园小厨"), names(waitForItems(shops, R.id.xlistview, 3)));

        // a shop found through the list's search is the one "finish" hands back
        ServiceNearBySearch find = steps.clickAndOpen(shops, R.id.iv_search, ServiceNearBySearch.class);
        setText(find, R.id.et_search, "便利");
        click(find, R.id.tv_search);
        NearbyShop found = (NearbyShop) waitForItems(find, R.id.listview, 1).get(0);
        clickRow(find, R.id.listview, 0);
        // Clicking the search row chose the shop; the editor's title is then set to that shop's
        // name.
        setText(shopEdit, R.id.et_title, found.name);
        setText(shopEdit, R.id.et_desc, "便民购物");
        click(shopEdit, R.id.fl_avator);
        // The photo popup is a private field, read through WalletRulesTest's reflection helper.
        PopupWindow pop = WalletRulesTest.field(shopEdit, "pop");
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // Choosing from the album starts a picker; returning a file URI makes the editor start a
        // crop, whose PATH extra then supplies the picture.
        Intent pick = shadowOf(shopEdit).getNextStartedActivityForResult().intent;
        File photo = ManagerMomentsStockJobsTest.photoFile();
        shadowOf(shopEdit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(shopEdit).getNextStartedActivityForResult().intent;
        shadowOf(shopEdit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("PATH", photo.getAbsolutePath()));
        // With a picture set, finish hands back a CommHomeList whose sid is the searched shop's
        // id, as a string.
        click(shopEdit, R.id.rl_finish);
        CommHomeList chosen = (CommHomeList) shadowOf(shopEdit).getResultIntent().getSerializableExtra("shop_CommHomeList");
        assertEquals(String.valueOf(found.sid), chosen.sid);
    }

    /** Taps the editor's picture and the popup's camera choice; the intent that starts the camera. */
    private static Intent camera(Activity editor) throws Exception {
        click(editor, R.id.fl_avator);
        PopupWindow pop = WalletRulesTest.field(editor, "pop");
        pop.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        // Returns the intent the camera choice started for a result, so the caller can check the
        // output address it carries.
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    /** A slot's picture taken with the camera: the camera gets a content:// address of the app's own provider. */
    @Test
    public void slotPictureCamerasGetAddressesOfTheAppsOwnProvider() throws Exception {
        View bench = workbench(steps.signIn(PRESIDENT));
        HomeManagementActivity home = steps.clickAndOpen(bench.findViewById(R.id.bt_sygl), HomeManagementActivity.class);
        assertTrue(waitUntil(() -> "便民服务".equals(text(home, R.id.tv_atitle2))));
        HomePageSettingActivity setting = steps.clickAndOpen(home, R.id.ll_affair2, HomePageSettingActivity.class);
        // Storage is marked mounted before either editor opens the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both editors are opened from the same setting screen, and each one's camera intent is
        // checked for a content address of the app's own provider.
        assertCameraGetsTheAppsOwnAddress(camera(steps.clickAndOpen(setting, R.id.tv_shop_type, AroundShopCategoryEditActivity.class)));
        assertCameraGetsTheAppsOwnAddress(camera(steps.clickAndOpen(setting, R.id.tv_shop, NearByShopEditActivity.class)));
    }

    /** Leaving with a chosen but unsubmitted slot asks first; "离开" drops the choice. */
    @Test
    public void leavingDropsUnsubmittedSlot() {
        View bench = workbench(steps.signIn(PRESIDENT));
        HomeManagementActivity home = steps.clickAndOpen(bench.findViewById(R.id.bt_sygl), HomeManagementActivity.class);
        assertTrue(waitUntil(() -> "便民服务".equals(text(home, R.id.tv_atitle2))));
        click(home, R.id.ll_affair2);
        Intent toSetting = steps.waitForStart(HomePageSettingActivity.class);
        HomePageSettingActivity setting = steps.open(HomePageSettingActivity.class, toSetting);
        waitForItems(setting, R.id.lv_serevice, 3);
        // Row 2 is another service; saving sets it on slot two only on the home page.
        clickRow(setting, R.id.lv_serevice, 2);
        click(setting, R.id.btn_save);
        answer(home, toSetting, setting);
        assertEquals("水电维修", text(home, R.id.tv_atitle2));

        // Backing out with an unsubmitted change raises the confirm dialog; its sure button leaves
        // and finishes the home page.
        click(home, R.id.iv_header_back);
        Dialog ask = waitForDialogWith(R.id.sure);
        assertEquals("信息还未提交", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.sure).performClick();
        assertTrue(home.isFinishing());

        HomeManagementActivity again = steps.clickAndOpen(bench.findViewById(R.id.bt_sygl), HomeManagementActivity.class);
        // When opened again, slot two shows its first title, so the dropped choice never reached
        // the server.
        assertTrue(waitUntil(() -> "便民服务".equals(text(again, R.id.tv_atitle2))));
    }

    /** The shop list a slot picks from, once left, no longer listens for the broadcast that closes it. */
    @Test
    public void leftShopListStopsListening() {
        View bench = workbench(steps.signIn(PRESIDENT));
        HomeManagementActivity home = steps.clickAndOpen(bench.findViewById(R.id.bt_sygl), HomeManagementActivity.class);
        assertTrue(waitUntil(() -> "便民服务".equals(text(home, R.id.tv_atitle2))));
        HomePageSettingActivity setting = steps.clickAndOpen(home, R.id.ll_affair2, HomePageSettingActivity.class);
        NearByShopEditActivity shopEdit = steps.clickAndOpen(setting, R.id.tv_shop, NearByShopEditActivity.class);
        click(shopEdit, R.id.tv_shop);
        // Built with a controller rather than opened through steps, so leave can drive its
        // lifecycle afterwards.
        ActivityController<NearByShopListActivity> shops = Robolectric.buildActivity(NearByShopListActivity.class,
                steps.waitForStart(NearByShopListActivity.class)).setup();
        waitForItems(shops.get(), R.id.xlistview, 3);

        // leave takes the list through its lifecycle and checks that this broadcast action no
        // longer reaches it.
        leave(shops, "shopliostfinish");
    }

    private static String notice(Activity screen, int flipperId) {
        View shown = ((ViewFlipper) screen.findViewById(flipperId)).getCurrentView();
        // Joins the current view's title and second text with a space; null means the flipper
        // shows no entry yet.
        return shown == null ? null : text(shown, R.id.notice_title) + " " + text(shown, R.id.notice_tv);
    }

    /**
     * The insurance page runs the villages that opened insurance (latest first, the three
     * flippers one entry apart); an agent sees no "apply" and the tip opens the profit page; the
     * notice opens the president's page.
     */
    @Test
    public void presidentReadsInsuranceNotices() {
        View bench = workbench(steps.signIn(PRESIDENT));
        bench.findViewById(R.id.bt_baoxian).performClick();
        // Built with a controller, so it is destroyed in the finally block even when an assertion
        // fails.
        ActivityController<InsurancePresidentActivity> controller =
                Robolectric.buildActivity(InsurancePresidentActivity.class, steps.waitForStart(InsurancePresidentActivity.class)).setup();
        try {
            InsurancePresidentActivity insurance = controller.get();
            // Waits until the third flipper shows an entry before all three are read.
            assertTrue(waitUntil(() -> notice(insurance, R.id.notice_vf3) != null));
            // Each flipper starts one entry further along the same list, so the three show
            // different villages.
            assertEquals("西溪苑 2020-04-15 09:30", notice(insurance, R.id.notice_vf1));
            assertEquals("阳光花园 2020-02-01 10:00", notice(insurance, R.id.notice_vf2));
            assertEquals("阳光新城 2020-05-20 14:00", notice(insurance, R.id.notice_vf3));
            // For this account the apply button is hidden once the page's data arrives, so its
            // visibility is polled.
            assertTrue(waitUntil(() -> insurance.findViewById(R.id.btn_apply_open).getVisibility() == View.GONE));
            InsuranceProfitActivity profit = steps.clickAndOpen(insurance, R.id.iv_insurance_tip, InsuranceProfitActivity.class);
            assertTrue(texts(profit).contains("社长保险收益"));

            PublicNoticeActivity notice = steps.clickAndOpen(insurance, R.id.iv_image2, PublicNoticeActivity.class);
            String page = StartSteps.loadedUrl(StartSteps.findWebView(notice.getWindow().getDecorView()));
            assertTrue(page, page.startsWith("http://127.0.0.1:") && page.endsWith("/h5/insurance/notice.html?role=president"));
        } finally {
            controller.destroy();
        }
    }
}
