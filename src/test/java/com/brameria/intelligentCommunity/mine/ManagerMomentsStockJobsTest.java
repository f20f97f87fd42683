/*
 * Drives the president's workbench end to end under Robolectric, against a server started once for
 * the class, with state reset before each test. Each test except the last enters through
 * workbench(), which signs in, switches to the president's tab and lays out the window. From there
 * it clicks through to the moments list, shop management or group-buy management. Screens started
 * for a result are built by hand from the recorded intent with steps.open, and their results are
 * handed back with receiveResult. Assertions check both what the screens show and, through
 * serverCall, what the server stored.
 */
package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.StartSteps.assertCameraGetsTheAppsOwnAddress;
import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.AreaManagerActivity;
import com.brameria.intelligentCommunity.areamanager.activity.AreaManagerDetailActivity;
import com.brameria.intelligentCommunity.areamanager.activity.PublishActivity;
import com.brameria.intelligentCommunity.areamanager.activity.SelectPhotoActivity;
import com.brameria.intelligentCommunity.areamanager.adapter.PhotoBean;
import com.brameria.intelligentCommunity.areamanager.bean.AreaManagerMoment;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentFragment;
import com.brameria.intelligentCommunity.nearby.activity.AddGoodsActivity;
import com.brameria.intelligentCommunity.nearby.activity.PendingMakeorderActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.ChooseAdvertisingGoodsActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManagerGropActivity;
import com.brameria.intelligentCommunity.nearby.activity.DisbandGroupActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.bean.UserOrderDetail;
import com.brameria.intelligentCommunity.nearby.bean.GoodsList;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.fragment.GroupingListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.ToDoListFragment;
import com.brameria.intelligentCommunity.nearby.activity.PresidentAddGoodsFragmentActivity;
import com.brameria.intelligentCommunity.nearby.activity.SelectedManagementActivity;
import com.brameria.intelligentCommunity.nearby.bean.CommissionGoodsList;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.fragment.MyIncomeListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.addGoodsFragment.AddSelectionGoodFragment;
import com.brameria.intelligentCommunity.nearby.fragment.addGoodsFragment.VillageShopManagementFragment;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The president's workbench of the older generation against the stand-in server: the
 * area managers' moments, stocking the community shop and running group
 * purchases, each from the workbench tab after signing in as the community president.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerMomentsStockJobsTest {

    /**
     * Holds the signed-in session and the start and open helpers; JUnit 4 makes a new instance for
     * each test method, so each test gets a fresh one.
     */
    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        // Started once for the class; the per-test reset is left to fresh().
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        // freshState comes from the static MineSteps import and runs before every test; the fixed
        // counts asserted below rest on the state it sets up.
        freshState();
    }

    /** Signs in as the president and returns the workbench (the president's tab), laid out. */
    private View workbench() {
        // Signing in yields the main activity, whose tab bar is clicked to reach the president's
        // tab.
        MainActivtiy main = steps.signIn(PRESIDENT);
        click(main, R.id.tv_tab_president);
        // shown waits for the PresidentFragment to be displayed, so its view exists before layout.
        PresidentFragment bench = shown(main, PresidentFragment.class);
        // Lays out the whole window before returning, so the workbench buttons are sized and
        // attached when a test clicks them.
        layout(main);
        return bench.getView();
    }

    private static void layout(Activity activity) {
        // idle lets pending main-looper work, such as adapter updates and posted runnables, run
        // before measuring.
        idle();
        View root = activity.getWindow().getDecorView();
        // A 1080 by 20000 px window is far taller than a phone screen, so list and grid views
        // create a child view for every row of these tests' short lists and getChildAt can find
        // them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        // A second idle runs any work that the layout itself posted.
        idle();
    }

    /** The row view of the list's data item (below its header views). */
    private static View row(Activity activity, ListView list, int index) {
        layout(activity);
        // Adapter positions count header views first: with one header, data item 0 is position 1.
        int position = list.getHeaderViewsCount() + index;
        // getChildAt counts visible children only, so the first visible position is subtracted;
        // for example, position 3 with first visible 1 is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            // If the row is not laid out, a fresh row is built from the adapter; it is not the
            // list's own child, but listeners set in getView still fire on it.
            row = list.getAdapter().getView(position, null, list);
        }
        return row;
    }

    private static View latestPopup() {
        // Takes the most recent popup Robolectric recorded for the application; the assert fails
        // the test if no popup has been shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }

    static File photoFile() throws Exception {
        // Writes to a fixed name in the cache directory, so each call overwrites the previous
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "moment.jpg");
        // Creates a 64 by 40 px ARGB bitmap and compresses it as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        // try-with-resources closes the stream, so the file is complete before its path is handed
        // to the publish screen.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static List<String> contents(Activity activity) {
        List<String> out = new ArrayList<>();
        // Reads the xlistview adapter's items in adapter order; the cast assumes each item is an
        // AreaManagerMoment, so an item of another type would throw ClassCastException.
        for (Object o : items(activity, R.id.xlistview)) {
            out.add(((AreaManagerMoment) o).content);
        }
        return out;
    }

    /**
     * The president reads the managers' moments, publishes one (an empty text is refused
     * first), then comments on and likes it on their own page; the server keeps both.
     */
    @Test
    public void presidentPublishesCommentsAndLikesAMoment() throws Exception {
        View bench = workbench();
        AreaManagerActivity moments = steps.clickAndOpen(bench.findViewById(R.id.bt_manager), AreaManagerActivity.class);
        // Polls until three moments are listed; the next line checks that the newest one comes
        // first.
        assertTrue(waitUntil(() -> contents(moments).size() == 3));
        assertEquals("分享一下拼团经验", contents(moments).get(0));
        // the publish buttons hand on the tag groups, which come in their own reply
        assertTrue(waitUntil(() -> ((AdapterView<?>) moments.findViewById(R.id.father_listView)).getAdapter().getCount() >= 3));

        // publish a supply moment: text, a photo and a tag are needed
        click(moments, R.id.iv_publish);
        // The publish button opens a popup, and bt_gy is the choice whose screen title is checked
        // as 供应.
        latestPopup().findViewById(R.id.bt_gy).performClick();
        // The start is only recorded; open() builds PublishActivity from the recorded intent, and
        // the intent is kept to return the result to the moments screen later.
        Intent publishIntent = steps.waitForStart(PublishActivity.class);
        PublishActivity publish = steps.open(PublishActivity.class, publishIntent);
        assertEquals("供应", text(publish, R.id.txt_header_title));
        click(publish, R.id.tv_submit);
        // Submitting with no text is refused with a toast, before any photo or tag matters.
        assertTrue(toastShown("内容不能为空！"));

        setText(publish, R.id.send_content, "新到一批东北大米，欢迎订购");
        // Laid out again so the photo grid has its first tile as a child.
        layout(publish);
        GridView photos = publish.findViewById(R.id.send_photos);
        // The photo grid's first tile starts SelectPhotoActivity for a result.
        photos.getChildAt(0).findViewById(R.id.item_icon).performClick();
        Intent pick = steps.waitForStart(SelectPhotoActivity.class);
        ArrayList<PhotoBean> chosen = new ArrayList<>();
        PhotoBean photo = new PhotoBean();
        photo.path = photoFile().getPath();
        chosen.add(photo);
        // Returns the chosen photo under extra_list_select as if the picker had finished, so the
        // publish screen shows it without the picker running.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_list_select", chosen));
        layout(publish);
        GridView tags = publish.findViewById(R.id.tag_list);
        // Two tags are offered, and the second one is selected.
        assertEquals(2, tags.getAdapter().getCount());
        tags.getChildAt(1).performClick();
        click(publish, R.id.tv_submit);
        // With text, a photo and a tag, the submit succeeds: the screen finishes, shows a success
        // toast and sets result code 100.
        assertTrue(waitUntil(publish::isFinishing));
        assertTrue(toastShown("发布成功"));
        assertEquals(100, resultCode(publish));

        // Passes code 100 back to the moments screen, which then lists four moments with the new
        // one first.
        shadowOf(moments).receiveResult(publishIntent, 100, null);
        assertTrue(waitUntil(() -> contents(moments).size() == 4));
        assertEquals("新到一批东北大米，欢迎订购", contents(moments).get(0));
        // Server check: the list filtered by tag id 2 holds the new text, the tag's name and an
        // uploaded image path.
        String list = serverCall("circle/selectByTags.do", "{\"id\":2}");
        assertTrue(list, list.contains("新到一批东北大米") && list.contains("\"粮油副食\"") && list.contains("cjsq_img/user/"));

        // the president's own page: comment on the new moment, then like it
        ListView rows = moments.findViewById(R.id.xlistview);
        // Row 0 is now the president's new moment, so its author area opens the president's own
        // page.
        AreaManagerDetailActivity detail = steps.clickAndOpen(row(moments, rows, 0).findViewById(R.id.ll_all),
                AreaManagerDetailActivity.class);
        ListView mine = detail.findViewById(R.id.xlistview);
        // The president's page holds two moments, and the new one is row 0.
        assertTrue(waitUntil(() -> items(mine).size() == 2));
        // A row's action button opens a popup with comment and like choices, and the comment
        // choice shows that row's send box.
        row(detail, mine, 0).findViewById(R.id.iv_praise_comment).performClick();
        latestPopup().findViewById(R.id.iv_comment).performClick();
        // The row is fetched again after the click, because row() lays out first and so returns
        // the row as it is now.
        View first = row(detail, mine, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_send).getVisibility());
        ((EditText) first.findViewById(R.id.et_send)).setText("有需要的联系我");
        first.findViewById(R.id.tv_send).performClick();
        // Polls the server's first page for uid 4 until the comment text is stored; a failing call
        // counts as not yet.
        assertTrue(waitUntil(() -> {
            try {
                return serverCall("circle/dynamic.do", "{\"uid\":4,\"pageSize\":10,\"firstResult\":0}").contains("有需要的联系我");
            } catch (Exception e) {
                return false;
            }
        }));

        row(detail, mine, 0).findViewById(R.id.iv_praise_comment).performClick();
        // The popup is opened again, this time to like the same moment.
        latestPopup().findViewById(R.id.iv_praise).performClick();
        assertTrue(waitUntil(() -> {
            try {
                String page = serverCall("circle/dynamic.do", "{\"uid\":4,\"pageSize\":10,\"firstResult\":0}");
                // The like must show puserId 4 before the text of the page's second moment, so it
                // belongs to the first moment; the check indexOf > 0 also rules out a missing
                // match (-1).
                return page.indexOf("\"puserId\":4") > 0 && page.indexOf("\"puserId\":4") < page.indexOf("阳光花园招一名配送员");
            } catch (Exception e) {
                return false;
            }
        }));
        // Liking and commenting leave the page open; it is then handed to destroyStopsListening
        // with the broadcast action name that closes it.
        assertFalse(detail.isFinishing());
        steps.destroyStopsListening(detail, "AreaMmanagerDetailActivityfinish");
    }

    /** The photo picker of a new moment: its camera tile hands the camera the app's own address. */
    @Test
    public void thePhotoPickersCameraGetsAnAddressOfTheAppsOwnProvider() {
        View bench = workbench();
        AreaManagerActivity moments = steps.clickAndOpen(bench.findViewById(R.id.bt_manager), AreaManagerActivity.class);
        // Waits for the tag groups, as in the publish test, before opening the publish popup.
        assertTrue(waitUntil(() -> ((AdapterView<?>) moments.findViewById(R.id.father_listView)).getAdapter().getCount() >= 3));
        click(moments, R.id.iv_publish);
        latestPopup().findViewById(R.id.bt_gy).performClick();
        PublishActivity publish = steps.open(PublishActivity.class, steps.waitForStart(PublishActivity.class));
        layout(publish);
        ((GridView) publish.findViewById(R.id.send_photos)).getChildAt(0).findViewById(R.id.item_icon).performClick();
        // Unlike the first test, the picker is opened from its recorded intent so that its own
        // grid can be used.
        SelectPhotoActivity picker = steps.open(SelectPhotoActivity.class, steps.waitForStart(SelectPhotoActivity.class));
        GridView tiles = picker.findViewById(R.id.photo_list);
        // Waits until the grid holds exactly one tile, the camera tile.
        assertTrue(waitUntil(() -> tiles.getAdapter().getCount() == 1));
        layout(picker);
        tiles.getChildAt(0).performClick();
        // The camera intent is the next activity the picker started for a result, and its output
        // address is checked by the shared assertion.
        assertCameraGetsTheAppsOwnAddress(shadowOf(picker).getNextStartedActivityForResult().intent);
    }

    /** The shown fragment of the type in the activity, once its view is there. */
    private static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        // A one-element array lets the lambda store the match, since a lambda can capture only
        // effectively final locals.
        final Fragment[] found = new Fragment[1];
        assertTrue(type.getSimpleName(), waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Hidden fragments and fragments without a view yet are skipped, so when tabs hide
                // one another, only the shown tab matches.
                if (type.isInstance(f) && !f.isHidden() && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        }));
        // If waitUntil timed out, the assert above has already failed, so found[0] is set here.
        return type.cast(found[0]);
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (Object o : items(list)) {
            // Items that are not VillageShopGoods are cast to CommissionGoodsList, so this handles
            // only lists of those two types.
            out.add(o instanceof VillageShopGoods ? ((VillageShopGoods) o).title : ((CommissionGoodsList) o).title);
        }
        return out;
    }

    private static View listRow(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        // Unlike row(), this does no layout and always builds a fresh, unattached row from the
        // adapter, so its texts reflect the current data.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The president sees the shop's picks, pins one to the top, picks one more goods from
     * the catalog, and sees what each pick earned in the community.
     */
    @Test
    public void presidentStocksTheShopAndSeesThePicksIncome() {
        View bench = workbench();
        SelectedManagementActivity manage = steps.clickAndOpen(bench.findViewById(R.id.jingxuanguanli),
                SelectedManagementActivity.class);
        // Waits for the shop tab's fragment, which the manage screen shows on opening.
        VillageShopManagementFragment shop = fragment(manage, VillageShopManagementFragment.class);
        ListView goods = shop.getView().findViewById(R.id.xlistview);
        // Two picks are listed, and the flower cakes come first.
        assertTrue(waitUntil(() -> titles(goods).size() == 2));
        assertEquals("阳光花园社长优选", text(shop.getView(), R.id.tv_shopname));
        assertEquals("云南鲜花饼 10枚", titles(goods).get(0));

        // pin the rice: it comes first
        listRow(goods, 1).findViewById(R.id.tv_zhiding).performClick();
        // Pinning reorders the list: the rice, second before, becomes first.
        assertTrue(waitUntil(() -> "五常稻花香大米 5kg".equals(titles(goods).get(0))));

        // pick the oranges from the catalog (the goods already picked show as such)
        shop.getView().findViewById(R.id.ll_addgoods).performClick();
        Intent addIntent = steps.waitForStart(PresidentAddGoodsFragmentActivity.class);
        // The add screen receives the shop's id as its id extra.
        assertEquals(31, addIntent.getIntExtra("id", 0));
        PresidentAddGoodsFragmentActivity add = steps.open(PresidentAddGoodsFragmentActivity.class, addIntent);
        AddSelectionGoodFragment catalog = fragment(add, AddSelectionGoodFragment.class);
        ListView offered = catalog.getView().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(offered).size() == 3));
        int oranges = titles(offered).indexOf("赣南脐橙 5斤");
        // addFlag "0" marks catalog goods not yet picked, and "1" marks goods already in the shop,
        // such as the rice.
        assertEquals("0", ((VillageShopGoods) items(offered).get(oranges)).addFlag);
        assertEquals("1", ((VillageShopGoods) items(offered).get(titles(offered).indexOf("五常稻花香大米 5kg"))).addFlag);
        listRow(offered, oranges).findViewById(R.id.iv_select).performClick();
        assertTrue(toastShown("已成功添加"));
        // Back leaves the add screen with RESULT_OK; its code and data are passed to the manage
        // screen by hand, which then lists three picks.
        click(add, R.id.btn_header_back);
        assertEquals(Activity.RESULT_OK, resultCode(add));
        shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, resultData(add));
        assertTrue(waitUntil(() -> titles(goods).size() == 3));
        // The new pick does not displace the pinned rice from the top.
        assertEquals("五常稻花香大米 5kg", titles(goods).get(0));

        // the picks' income in the community: pieces sold times the single commission
        click(manage, R.id.ll_off);
        MyIncomeListFragment income = fragment(manage, MyIncomeListFragment.class);
        ListView earned = income.getView().findViewById(R.id.xlistview);
        // Three picks are listed, and the loop checks that each sold two pieces.
        assertTrue(waitUntil(() -> items(earned).size() == 3));
        for (Object o : items(earned)) {
            CommissionGoodsList row = (CommissionGoodsList) o;
            assertEquals("2", row.numsum);
        }
        CommissionGoodsList rice = (CommissionGoodsList) items(earned).get(titles(earned).indexOf("五常稻花香大米 5kg"));
        // 10.00 for two pieces means a commission of 5.00 each, and the row text states both
        // figures.
        assertEquals("10.00", rice.commision_sum);
        assertEquals("成交2份 佣金收益：¥10.00", text(listRow(earned, titles(earned).indexOf("五常稻花香大米 5kg")), R.id.tv_type));
    }

    /** The shop's own pictures: the camera choice hands the camera the app's own address. */
    @Test
    public void theShopPicturesCameraGetsAnAddressOfTheAppsOwnProvider() {
        View bench = workbench();
        SelectedManagementActivity manage = steps.clickAndOpen(bench.findViewById(R.id.jingxuanguanli),
                SelectedManagementActivity.class);
        VillageShopManagementFragment shop = fragment(manage, VillageShopManagementFragment.class);
        // Waits for the shop name so the shop's data has loaded before its picture is tapped.
        assertTrue(waitUntil(() -> "阳光花园社长优选".equals(text(shop.getView(), R.id.tv_shopname))));
        // Sets the shadow's external storage state to mounted before the picture popup's camera
        // choice.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shop.getView().findViewById(R.id.img_avator).performClick();
        latestPopup().findViewById(R.id.item_popupwindows_camera).performClick();
        // The camera intent is the next activity the manage screen started for a result.
        assertCameraGetsTheAppsOwnAddress(shadowOf(manage).getNextStartedActivityForResult().intent);
    }

    private static List<String> groupTitles(ListView list) {
        List<String> out = new ArrayList<>();
        for (Object o : items(list)) {
            // Items that are not GoodsList are cast to GroupPurchasePool, the two types these
            // group-buy lists hold.
            out.add(o instanceof GoodsList ? ((GoodsList) o).title : ((GroupPurchasePool) o).title);
        }
        return out;
    }

    /** Puts the group buy of the picker's row into the ad slot shown by the view (ll_goods1..3). */
    private void fillSlot(ManagerGropActivity manage, GroupingListFragment grouping, int slotId, String title) {
        // Laid out first so the slot view inside the grouping fragment is attached and sized
        // before the click.
        layout(manage);
        grouping.getView().findViewById(slotId).performClick();
        Intent pickIntent = steps.waitForStart(ChooseAdvertisingGoodsActivity.class);
        ChooseAdvertisingGoodsActivity pick = steps.open(ChooseAdvertisingGoodsActivity.class, pickIntent);
        ListView offered = pick.findViewById(R.id.xlistview);
        // The chooser offers three group buys; the row with the given title is clicked, and
        // tv_wancheng confirms the choice.
        assertTrue(waitUntil(() -> groupTitles(offered).size() == 3));
        clickRow(pick, R.id.xlistview, groupTitles(offered).indexOf(title));
        click(pick, R.id.tv_wancheng);
        assertTrue(waitUntil(pick::isFinishing));
        // The chooser's own result code is passed back with no data; callers then wait for the
        // slot's title to change.
        shadowOf(manage).receiveResult(pickIntent, resultCode(pick), null);
    }

    /**
     * The president sees the group buys to handle, pins one in goods management, fills
     * the three ad slots (the same goods twice is refused on opening), opens the slots and
     * deletes a group buy nobody ordered.
     */
    @Test
    public void presidentRunsGroupBuysAndTheirAdSlots() throws Exception {
        View bench = workbench();
        ManagerGropActivity manage = steps.clickAndOpen(bench.findViewById(R.id.bt_tuangouguanli), ManagerGropActivity.class);
        ToDoListFragment todo = fragment(manage, ToDoListFragment.class);
        ListView orders = todo.getView().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> groupTitles(orders).size() == 3));
        // The to-do list holds three group buys, and the apples are not among them.
        assertFalse(groupTitles(orders).contains("烟台苹果 8斤"));

        // goods management: the grouping goods, newest first; pinning puts one on top
        click(manage, R.id.rl_right);
        GroupingListFragment grouping = fragment(manage, GroupingListFragment.class);
        ListView goods = grouping.getView().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> groupTitles(goods).size() == 3));
        // Newest first: the dumplings lead before any pin.
        assertEquals("阳光花园手工粽子", groupTitles(goods).get(0));
        listRow(goods, groupTitles(goods).indexOf("东北五常大米 10斤")).findViewById(R.id.tv_zhiding).performClick();
        // After pinning, the rice is first.
        assertTrue(waitUntil(() -> "东北五常大米 10斤".equals(groupTitles(goods).get(0))));

        // the ad slots: fewer than three keep the switch off; the same goods twice is refused
        fillSlot(manage, grouping, R.id.ll_goods1, "东北五常大米 10斤");
        assertTrue(waitUntil(() -> "东北五常大米 10斤".equals(text(grouping.getView(), R.id.tv_title1))));
        // With one slot filled, the tip is visible, because fewer than three slots keep the switch
        // off.
        assertEquals(View.VISIBLE, grouping.getView().findViewById(R.id.tv_tip).getVisibility());
        fillSlot(manage, grouping, R.id.ll_goods2, "阳光花园自制月饼");
        // The rice is accepted again in slot three; the duplicate is refused only when the slots
        // are opened.
        fillSlot(manage, grouping, R.id.ll_goods3, "东北五常大米 10斤");
        assertTrue(waitUntil(() -> "东北五常大米 10斤".equals(text(grouping.getView(), R.id.tv_title3))));
        click(grouping.getView(), R.id.tv_open);
        // The refusal comes as a dialog with a sure button, whose text is checked before it is
        // dismissed.
        Dialog repeat = waitForDialogWith(R.id.sure);
        assertNotNull(repeat);
        assertEquals("广告位请勿提交重复商品！", ((android.widget.TextView) repeat.findViewById(R.id.tv_content)).getText().toString());
        repeat.findViewById(R.id.sure).performClick();

        // Slot three is replaced with the dumplings, so all three slots now differ.
        fillSlot(manage, grouping, R.id.ll_goods3, "阳光花园手工粽子");
        assertTrue(waitUntil(() -> "阳光花园手工粽子".equals(text(grouping.getView(), R.id.tv_title3))));
        click(grouping.getView(), R.id.tv_open);
        // Opening succeeds and turns the button into the close label; a second tap turns it back.
        assertTrue(waitUntil(() -> "关闭广告位".equals(text(grouping.getView(), R.id.tv_open))));
        click(grouping.getView(), R.id.tv_open);
        assertTrue(waitUntil(() -> "开启广告位".equals(text(grouping.getView(), R.id.tv_open))));

        // delete the third group buy (nobody ordered it): gone from the list and from its slot
        listRow(goods, groupTitles(goods).indexOf("阳光花园手工粽子")).findViewById(R.id.tv_shanchu).performClick();
        // The delete confirmation is the dialog with a cancel button, and its sure button
        // confirms.
        Dialog sure = waitForDialogWith(R.id.cancel);
        sure.findViewById(R.id.sure).performClick();
        assertTrue(waitUntil(() -> groupTitles(goods).size() == 2));
        // Server check: the deleted goods are gone, slot position 1 remains, and position 3, which
        // held the dumplings, no longer appears.
        String list = serverCall("activity/goodsList122.do", "{\"uid\":4,\"status\":\"1\",\"type\":\"0\",\"pageSize\":10,\"firstResult\":0}");
        assertFalse(list, list.contains("阳光花园手工粽子"));
        assertTrue(list, list.contains("\"position\":1") && !list.contains("\"position\":3"));
    }
    /**
     * A group buy's members: the president opens a group buy to handle, sees its
     * members' orders, and disbands it with a reason; the members' paid orders are refunded and
     * it leaves the to-do list.
     */
    @Test
    public void presidentDisbandsAGroupBuyAndRefundsItsMembers() throws Exception {
        View bench = workbench();
        ManagerGropActivity manage = steps.clickAndOpen(bench.findViewById(R.id.bt_tuangouguanli), ManagerGropActivity.class);
        ListView todo = fragment(manage, ToDoListFragment.class).getView().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> groupTitles(todo).size() == 3));
        // The rice group buy has count 3, the pieces its members ordered, which the order screen
        // also states.
        GroupPurchasePool riceBuy = (GroupPurchasePool) items(todo).get(groupTitles(todo).indexOf("东北五常大米 10斤"));
        assertEquals(3, riceBuy.count);
        // Opens the group buy's order screen, which lists two members' orders with the given order
        // number first.
        ListView members = groupBuy(manage, todo, "东北五常大米 10斤").findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(members).size() == 2));
        assertEquals("GB202005090001", ((UserOrderDetail) items(members).get(0)).order_num);
        assertTrue(waitUntil(() -> "用户已订购3袋".equals(text(members, R.id.tv_shuliang))));

        // tv_santuan on the order screen opens the disband screen.
        DisbandGroupActivity disband = steps.clickAndOpen(members.findViewById(R.id.tv_santuan), DisbandGroupActivity.class);
        // Two entries are offered; the second is chosen, confirmed, and then the dialog's confirm
        // button is tapped.
        assertTrue(waitUntil(() -> items(disband, R.id.xlistview).size() == 2));
        clickRow(disband, R.id.xlistview, 1);
        click(disband, R.id.tv_makesure);
        waitForDialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitUntil(disband::isFinishing));

        // Server check on gid 8101, the group id also used for the rice buy in the restock test:
        // count is 0 and no order has status 3.
        String orders = serverCall("order/grouobuyOrderlist119.do", "{\"gid\":8101,\"pageSize\":10,\"firstResult\":0}");
        assertTrue(orders, orders.contains("\"count\":0") && !orders.contains("\"status\":3"));
        // Back on the manage screen, the to-do list holds only the other two group buys, in this
        // order.
        steps.comeBackTo(manage);
        assertTrue(waitUntil(() -> List.of("阳光花园手工粽子", "阳光花园自制月饼").equals(groupTitles(todo))));
    }
    /** Opens the group buy of the to-do list's row with the title: its order screen. */
    private UserOrderDetailActivity groupBuy(ManagerGropActivity manage, ListView todo, String title) {
        // The header count is added to the data index, as in row().
        int position = groupTitles(todo).indexOf(title) + todo.getHeaderViewsCount();
        // performItemClick on a fresh row runs the list's item click listener at that position,
        // with the id set equal to the position.
        todo.performItemClick(todo.getAdapter().getView(position, null, todo), position, position);
        // The order screen is built from the intent the click recorded.
        return steps.open(UserOrderDetailActivity.class, steps.waitForStart(UserOrderDetailActivity.class));
    }

    /**
     * Restocking: the president orders the members' pieces of a group buy and one more from its
     * supplier; without a delivery address the order is refused, with one it is made and goes
     * to payment, and ordered again from the same amounts it is made the same.
     */
    @Test
    public void presidentRestocksAGroupBuyFromTheSupplier() throws Exception {
        View bench = workbench();
        ManagerGropActivity manage = steps.clickAndOpen(bench.findViewById(R.id.bt_tuangouguanli), ManagerGropActivity.class);
        ListView todo = fragment(manage, ToDoListFragment.class).getView().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> groupTitles(todo).size() == 3));
        UserOrderDetailActivity group = groupBuy(manage, todo, "东北五常大米 10斤");
        ListView members = group.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> "用户已订购3袋".equals(text(members, R.id.tv_shuliang))));
        // a tap on the summary above the members' orders, which is no order
        members.performItemClick(null, 1, 1);

        // The amounts screen shows the members' total of 3 and the supplier's minimum of 2.
        AddGoodsActivity amounts = steps.clickAndOpen(members.findViewById(R.id.tv_zhifu), AddGoodsActivity.class);
        assertEquals("用户订购总数:3袋", text(amounts, R.id.tv_yonghudinggou));
        assertEquals("货源方最小起订量2袋", text(amounts, R.id.tv_qidingliang));
        // One tap on the first row's plus adds a piece on top of the members' three.
        row(amounts, amounts.findViewById(R.id.xListView), 0).findViewById(R.id.iv_add).performClick();
        PendingMakeorderActivity confirm = steps.clickAndOpen(amounts, R.id.bt_ok, PendingMakeorderActivity.class);
        // 208.0 over four pieces is 52.0 a piece.
        assertTrue(waitUntil(() -> "¥208.0".equals(text(confirm, R.id.tv_total_price))));
        click(confirm, R.id.bt_confirmorder);
        // Without a delivery address, confirming is refused with a toast.
        assertTrue(toastShown("请完善收货地址"));

        // The default address for uid 4 is added directly on the server; coming back to the
        // confirm screen shows its receiver.
        serverCall("address/addAddress126.do", "{\"uid\":4,\"receiver\":\"赵社长\",\"mobile\":\"13800000004\","
                + "\"address_prefix\":\"浙江省杭州市西湖区\",\"address_suffix\":\"阳光花园社长办公室\",\"isDefault\":1}");
        steps.comeBackTo(confirm);
        assertTrue(waitUntil(() -> "赵社长".equals(text(confirm, R.id.tv_shouhuoren_name))));
        click(confirm, R.id.bt_confirmorder);
        Intent pay = steps.waitForStart(OrderChangePayTypeActivity.class);
        assertNotNull(pay);
        // The pay screen gets the sum and the order number, and the server's summary of group 8101
        // lists that number with status "0".
        assertEquals(208.0, pay.getDoubleExtra("sum", 0), 0.001);
        String summary = serverCall("activity/grouobuy119.do", "{\"gid\":8101}");
        assertTrue(summary, summary.contains("\"status\":\"0\"") && summary.contains(pay.getStringExtra("orderNum")));
        // Ordering again from the same amounts gives the same 208.0 sum.
        PendingMakeorderActivity again = steps.clickAndOpen(amounts, R.id.bt_ok, PendingMakeorderActivity.class);
        assertTrue(waitUntil(() -> "赵社长".equals(text(again, R.id.tv_shouhuoren_name))));
        click(again, R.id.bt_confirmorder);
        assertEquals(208.0, steps.waitForStart(OrderChangePayTypeActivity.class).getDoubleExtra("sum", 0), 0.001);
        // back on the group buy both members' orders are still listed
        steps.comeBackTo(group);
        // waitUntil here, with a limit of 1000, is meant to time out: the member count stays at
        // two the whole time.
        assertFalse(waitUntil(() -> items(members).size() != 2, 1000));
        // once left, the order screens no longer listen for the broadcasts that close them
        steps.destroyStopsListening(confirm, "makeorderfinsh");
        steps.destroyStopsListening(amounts, "addgoodsactivityfinsh");
        steps.destroyStopsListening(group, "orderdetailactivityfinsh");
    }
    /** A group buy that members have ordered cannot be deleted: the server refuses and it stays listed. */
    @Test
    public void groupBuyWithMembersOrdersStays() {
        View bench = workbench();
        ManagerGropActivity manage = steps.clickAndOpen(bench.findViewById(R.id.bt_tuangouguanli), ManagerGropActivity.class);
        click(manage, R.id.rl_right);
        ListView goods = fragment(manage, GroupingListFragment.class).getView().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> groupTitles(goods).size() == 3));
        // Deleting the rice, which members have ordered, is confirmed in the dialog but refused
        // with a toast.
        listRow(goods, groupTitles(goods).indexOf("东北五常大米 10斤")).findViewById(R.id.tv_shanchu).performClick();
        waitForDialogWith(R.id.cancel).findViewById(R.id.sure).performClick();
        assertTrue(toastShown("已有用户下单，不能删除"));
        // The list keeps all three group buys.
        assertEquals(3, groupTitles(goods).size());
    }

    /** Filtered by a tag or by a city, the list's footer brings the moments after the first ten. */
    @Test
    public void aFilteredListPagesOn() throws Exception {
        View bench = workbench();
        // eleven of 粮油副食 in the president's city 杭州市, which already has two
        for (int i = 1; i <= 11; i++) {
            // Each send is posted directly to the server under tag 2 and must return errCode 0.
            String sent = serverCall("circle/sendCircle1243.do", "{\"uid\":4,\"content\":\"大米第" + i + "批\",\"tags\":\"2\",\"type\":1}");
            assertTrue(sent, sent.contains("\"errCode\":0"));
        }
        AreaManagerActivity moments = steps.clickAndOpen(bench.findViewById(R.id.bt_manager), AreaManagerActivity.class);
        // The first page holds ten moments.
        assertTrue(waitUntil(() -> contents(moments).size() == 10));
        ListView list = moments.findViewById(R.id.xlistview);
        // The footer is the adapter's last view, built once and clicked after each filter to load
        // the next page.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

        click(moments, R.id.tv_fenlei);
        // Tag filter: the second entry of the tag list is chosen, and the waits on showingDialog
        // let each load finish before the next step.
        assertTrue(waitUntil(() -> items(moments, R.id.sub_listView).size() == 2));
        clickRow(moments, R.id.sub_listView, 1);
        assertTrue(waitUntil(() -> showingDialog() == null));
        footer.performClick();
        assertTrue(waitUntil(() -> showingDialog() == null));
        // The size check and the set check together show that the footer added the remaining
        // moments without repeating any row of the first page.
        assertEquals(11, contents(moments).size());
        assertEquals(11, new java.util.HashSet<>(contents(moments)).size());

        click(moments, R.id.tv_diqu);
        assertTrue(waitUntil(() -> items(moments, R.id.sub_listViewdd).size() == 2));
        clickRow(moments, R.id.sub_listViewdd, 0);
        assertTrue(waitUntil(() -> showingDialog() == null));
        footer.performClick();
        assertTrue(waitUntil(() -> showingDialog() == null));
        // The city filter gives thirteen: the eleven new moments plus the two the city already
        // had, again without repeats.
        assertEquals(13, contents(moments).size());
        assertEquals(13, new java.util.HashSet<>(contents(moments)).size());
    }

    /** Only its author may delete a moment: on another manager's page the delete is refused. */
    @Test
    public void othersMomentCannotBeDeleted() throws Exception {
        steps.signIn(PRESIDENT);
        // Opens the page of uid 2 directly after signing in, without going through the workbench.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaManagerDetailActivity.class).putExtra("uid", 2);
        AreaManagerDetailActivity page = steps.open(AreaManagerDetailActivity.class, intent);
        ListView moments = page.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(moments).size() == 2));
        // Deleting that page's first moment is confirmed, then refused with a toast, and the
        // server still lists the moment.
        row(page, moments, 0).findViewById(R.id.tv_delete).performClick();
        waitForDialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        assertTrue(toastShown("只能删除自己的动态"));
        assertTrue(serverCall("circle/dynamic.do", "{\"uid\":2,\"pageSize\":10,\"firstResult\":0}").contains("分享一下拼团经验"));
    }
}
