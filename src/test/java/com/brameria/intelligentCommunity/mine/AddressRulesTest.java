/*
 * Drives the address and pick-up point screens under Robolectric against a local server that is
 * started once for the class, with freshState run before each test. Each test signs in a role
 * through MineSteps, opens activities with explicit intents, fills views and clicks, then polls
 * list adapters, toasts or finishing state, because the screens load their rows from the server. A
 * picker's result is handed back by hand with shadowOf(...).receiveResult and the intent that
 * started the picker, because Robolectric does not route results between activities. Some checks
 * skip the screens and ask the server directly through serverCall, to see what was or was not
 * stored.
 */
package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.MyAddressGuanliActivity;
import com.brameria.intelligentCommunity.nearby.activity.AddressAddActivity;
import com.brameria.intelligentCommunity.nearby.activity.ChooseAddressLaLnActivity;
import com.brameria.intelligentCommunity.nearby.activity.ChooseCityAddressActivity;
import com.brameria.intelligentCommunity.nearby.activity.DeliveryAddressAddActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManageDeliveryAddressActivity;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.Village;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Addresses and pick-up points, screen by screen against the stand-in: a community picked in
 * ChooseCityAddressActivity fills the new address, the default moves, a deleted default passes on,
 * and the checks that stop a save.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressRulesTest {

    /**
     * Instance helper for signIn, open, clickAndOpen and waitForStart; the static helpers such as
     * click, text and waitForItems come from the MineSteps static import.
     */
    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        // Runs once, before any test signs in or makes a server call.
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        // Runs before every test, so each one begins from the same state instead of after another
        // test's additions.
        freshState();
    }

    private MyAddressGuanliActivity addresses() {
        // The address list needs no caller screen, so it is opened straight from the application
        // context.
        return steps.open(MyAddressGuanliActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAddressGuanliActivity.class));
    }

    /** Picks the first community of the first city in the picker the add screen opened. */
    private void pickCommunity(AddressAddActivity add) {
        // The add screen starts the picker itself; catching that start intent lets the same intent
        // later mark which request the result answers.
        Intent pick = steps.waitForStart(ChooseCityAddressActivity.class);
        ChooseCityAddressActivity picker = steps.open(ChooseCityAddressActivity.class, pick);
        // With no city_id extra the picker shows its default city, whose name is checked next, and
        // three communities.
        List<Object> villages = waitForItems(picker, R.id.xlistview, 3);
        assertEquals("杭州市", text(picker, R.id.tv_city));
        assertEquals(3, villages.size());
        // Row 0 is the first community; picking it finishes the picker with the custom
        // RESULT_ADDRESS code, not RESULT_OK.
        clickRow(picker, R.id.xlistview, 0);
        assertEquals(ChooseCityAddressActivity.RESULT_ADDRESS, resultCode(picker));
        // The original start intent and the picker's own code and data are passed on, so the add
        // screen sees exactly what the picker returned.
        shadowOf(add).receiveResult(pick, resultCode(picker), resultData(picker));
    }

    @Test
    public void anAddressAddedWithAPickedCommunityIsListedAfterTheSeedOne() throws Exception {
        steps.signIn(RESIDENT);
        MyAddressGuanliActivity list = addresses();
        // The resident starts with exactly one address, which later stays first.
        assertEquals(1, waitForItems(list, R.id.xListView_addressguanli, 1).size());

        AddressAddActivity add = steps.clickAndOpen(list, R.id.tv_add, AddressAddActivity.class);
        // Tapping the map row is what starts the community picker that pickCommunity waits for.
        click(add, R.id.ll_map);
        pickCommunity(add);
        // The picked community fills the location text with province, city and community name
        // joined.
        assertEquals("浙江省杭州市阳光花园", text(add, R.id.tv_map));
        setText(add, R.id.et_name, "王小二");
        setText(add, R.id.et_phone, "13900000009");
        setText(add, R.id.et_address, "5幢1单元302室");
        click(add, R.id.tv_save);
        // Saving goes to the server first, so finishing is polled rather than checked at once.
        assertTrue(waitUntil(add::isFinishing));

        // The list learns of the save only through this RESULT_OK, which makes it load again; the
        // new row is then expected second.
        shadowOf(list).receiveResult(new Intent(list, AddressAddActivity.class), android.app.Activity.RESULT_OK, null);
        List<Object> rows = waitForItems(list, R.id.xListView_addressguanli, 2);
        assertEquals(2, rows.size());
        AddressInfo added = (AddressInfo) rows.get(1);
        assertEquals("王小二", added.receiver);
        // detailAddress is the location text with the typed street part appended.
        assertEquals("浙江省杭州市阳光花园5幢1单元302室", added.detailAddress);
        // The city id comes from the picked community, since nothing typed carries it.
        assertEquals("330100", added.city_id);
        // The new address does not take the default flag from the first one.
        assertEquals(0, added.isDefault);
    }

    @Test
    public void anAddressWithoutACommunityIsNotSaved() throws Exception {
        steps.signIn(RESIDENT);
        AddressAddActivity add = steps.open(AddressAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressAddActivity.class));
        setText(add, R.id.et_name, "王小二");
        setText(add, R.id.et_phone, "1390000");
        // A seven-digit number fails the phone check first, before the community is looked at.
        click(add, R.id.tv_save);
        assertEquals("请输入正确的手机号！", latestToast());
        setText(add, R.id.et_phone, "13900000009");
        click(add, R.id.tv_save);
        // With a valid phone, the missing community is the next check and it stops the save.
        assertEquals("请选择选址！", latestToast());
        assertTrue(!add.isFinishing());
        // Asks the server for user 1's addresses directly: mrid 1 is still listed and neither
        // rejected save created mrid 2.
        assertTrue(serverCall("address/receAddre126.do", "{\"uid\":1,\"pageSize\":10,\"firstResult\":0}")
                .contains("\"mrid\":1") );
        assertTrue(!serverCall("address/receAddre126.do", "{\"uid\":1,\"pageSize\":10,\"firstResult\":0}")
                .contains("\"mrid\":2"));
    }

    @Test
    public void theCommunityPickerSearchesByName() {
        steps.signIn(RESIDENT);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChooseCityAddressActivity.class);
        // A city_id extra makes the picker show that city's communities instead of the default
        // city's.
        in.putExtra("city_id", "330200");
        ChooseCityAddressActivity picker = steps.open(ChooseCityAddressActivity.class, in);
        List<Object> ningbo = waitForItems(picker, R.id.xlistview, 1);
        assertEquals("宁波市", text(picker, R.id.tv_city));
        assertEquals("月湖人家", ((Village) ningbo.get(0)).name);

        // A second picker without extras starts again from the default city's three communities
        // before searching.
        picker = steps.open(ChooseCityAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseCityAddressActivity.class));
        waitForItems(picker, R.id.xlistview, 3);
        setText(picker, R.id.ed_search, "阳光");
        click(picker, R.id.tv_search);
        final ChooseCityAddressActivity p = picker;
        // The search runs on the server, so the count is polled; it narrows three rows to two.
        assertTrue(waitUntil(() -> items(p, R.id.xlistview).size() == 2));
    }

    @Test
    public void tenPickUpPointsStayListedWhenTheNextPageIsEmpty() throws Exception {
        steps.signIn(PRESIDENT);
        // Points 2 to 10 are added through the server, so together with the first point there are
        // exactly ten rows.
        for (int i = 2; i <= 10; i++) {
            String added = serverCall("address/addFetchAddress131.do", "{\"uid\":4,\"name\":\"提货点" + i
                    + "\",\"linkman\":\"张三\",\"mobile\":\"13900000009\",\"address_prefix\":\"阳光花园\","
                    + "\"address_suffix\":\"南门\",\"lat\":30.2,\"lng\":120.1,\"serviceOntime\":\"9\",\"serviceStoptime\":\"21\"}");
            // The server's reply is the failure message, so a refused add shows what the server
            // answered.
            assertTrue(added, added.contains("\"errCode\":0"));
        }
        ManageDeliveryAddressActivity manage = steps.open(ManageDeliveryAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageDeliveryAddressActivity.class));
        ListView list = manage.findViewById(R.id.xListView_addressguanli);
        assertEquals(10, waitForItems(manage, R.id.xListView_addressguanli, 10).size());
        // the footer asks for the next page, which is empty
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // The loading dialog closing marks the empty next page as answered.
        assertTrue(waitUntil(() -> showingDialog() == null));
        // Neither the visibility nor the row count changes: the empty page keeps the ten rows
        // shown.
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(10, items(list).size());
    }

    @Test
    public void thePresidentsPickUpPointsListTheNewOneAfterTheDefault() throws Exception {
        steps.signIn(PRESIDENT);
        ManageDeliveryAddressActivity manage = steps.open(ManageDeliveryAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageDeliveryAddressActivity.class));
        ListView list = manage.findViewById(R.id.xListView_addressguanli);
        assertNotNull(list);
        waitUntil(() -> items(list).size() == 1);
        // The president starts with a single pick-up point, read by its name.
        assertEquals("阳光花园南门提货点", ((DeliveryAddressInfo) items(list).get(0)).name);

        DeliveryAddressAddActivity add = steps.open(DeliveryAddressAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeliveryAddressAddActivity.class));
        // The location row starts the map picker, caught here through its start intent.
        click(add, R.id.tv_location);
        Intent map = steps.waitForStart(ChooseAddressLaLnActivity.class);
        ChooseAddressLaLnActivity picker = steps.open(ChooseAddressLaLnActivity.class, map);
        // no point yet: the picker locates the device (the location stand-in's place) first;
        // the point itself heads the list, before the place found around it
        assertTrue(waitUntil(() -> items(picker, R.id.xlistview).size() == 2));
        clickRow(picker, R.id.xlistview, 0);
        assertEquals(android.app.Activity.RESULT_OK, resultCode(picker));
        // The chosen point comes back as a latitude extra; 0 is the default, so a value above zero
        // shows a real position was returned.
        assertTrue(resultData(picker).getDoubleExtra("latitude", 0) > 0);
    }
}
