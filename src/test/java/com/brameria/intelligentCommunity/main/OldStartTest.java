/*
 * Walks the older start flow under Robolectric. Each test builds IndexActivity or another screen
 * from an intent, clicks views by id, and then runs the main looper until the next activity start,
 * toast or dialog appears while StandinServer answers the app's requests. Started intents are
 * drained from the shadow application into the started list in start order, and waitForStart and
 * nextStarted take from its front, so a test must wait for screens in the order they open. Before
 * each test the server is reset and static singletons are cleared by reflection, so no preferences
 * or location state carry over between tests.
 */
package com.brameria.intelligentCommunity.main;

import static com.brameria.intelligentCommunity.StartSteps.leave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.circle.fragment.CircleFragment;
import com.brameria.intelligentCommunity.login.LoginActivity;
import com.brameria.intelligentCommunity.login.RegistActivity;
import com.brameria.intelligentCommunity.login.SetNewPasswordActivity;
import com.brameria.intelligentCommunity.login.UpDateActivity;
import com.brameria.intelligentCommunity.mine.fragment.MineFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.ChooseCityActivity;
import com.brameria.intelligentCommunity.nearby.activity.MyVillageActivity;
import com.brameria.intelligentCommunity.nearby.activity.SpHActivity;
import com.brameria.intelligentCommunity.nearby.activity.VillageListActivity;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.bean.Region;
import com.brameria.intelligentCommunity.nearby.bean.Village;
import com.brameria.intelligentCommunity.nearby.fragment.NearbyFragment;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentFragment;
import com.brameria.intelligentCommunity.nearby.response.FirstAdResponse;
import com.brameria.intelligentCommunity.square.fragment.SquareFragment;
import com.brameria.intelligentCommunity.util.LocationUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The older start, each case from main.IndexActivity against the stand-in server: log in,
 * register, reset the password, choose a village, the tabs of MainActivtiy, the version check
 * and the welcome ad.
 */
@RunWith(RobolectricTestRunner.class)
public class OldStartTest {

    /** Seed users of stubs/server-data.json; all have the password abc123. */
    private static final String USER_WITH_VILLAGE = "13800000001";
    /**
     * A seed user with no village: logging in opens the village list instead of the main screen.
     */
    private static final String USER_WITHOUT_VILLAGE = "13800000003";
    /**
     * A seed user whose main screen also shows the workbench tab.
     */
    private static final String PRESIDENT = "13800000004";
    private static final String PASSWORD = "abc123";

    /**
     * Upper bound, 15000 ms of looping, for every waitUntil that gives no timeout of its own;
     * after it the wait returns false.
     */
    private static final long TIMEOUT_MS = 15000;

    /** Every activity started so far, in order. */
    private final List<Intent> started = new ArrayList<>();

    /**
     * Runs once for the class, before the first freshState.
     */
    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    /**
     * Runs before each test, after the server is already up.
     */
    @Before
    public void freshState() throws Exception {
        // Server data goes back to the seed users before the app state is cleared.
        StandinServer.resetForTests();
        // These singletons keep the context of the test that made them first.
        for (String name : new String[] {"s_SharedPreUtil", "s_User", "u_urlItem", "c_cityItem", "l_locationlist",
                "l_location"}) {
            setStatic(SharedPreUtil.class, name, null);
        }
        // LocationUtil's instance is cleared the same way, so its next use builds a new one.
        setStatic(LocationUtil.class, "instance", null);
        // Runs after the fields are nulled, so the preferences are set up against this test's
        // application.
        SharedPreUtil.initSharedPreference(RuntimeEnvironment.getApplication());
        // Forgets the dialogs and toasts recorded so far, so the latest-dialog and latest-toast
        // checks see only this test's.
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    // ---- log in ------------------------------------------------------------------------------

    @Test
    public void userWithVillageLogsInAndGoesStraightToTheMainScreen() {
        Activity index = startIndex(null);
        // open fails with the screen's name if clickAndWait saw no LoginActivity start within the
        // timeout.
        LoginActivity login = open(LoginActivity.class, clickAndWait(index, R.id.btn_index_login, LoginActivity.class));

        typeLogin(login, USER_WITH_VILLAGE, PASSWORD);
        // waitForStart drops any intents started before MainActivtiy, so screens opened in between
        // are not checked here.
        Intent main = waitForStart(MainActivtiy.class);

        assertNotNull("MainActivtiy not started", main);
        assertTrue(login.isFinishing());
        // the "indexfinsh" broadcast closes the start screen
        assertTrue(waitUntil(index::isFinishing));
        SoftApplication app = SoftApplication.softApplication;
        assertTrue(app.isLogin());
        // The user id 1 is held both as an int on the user info and as a string on appInfo.
        assertEquals(1, app.getUserInfo().uid);
        assertEquals("1", SoftApplication.appInfo.uid);
        // The login reply must leave a non-empty session id behind.
        assertFalse(SoftApplication.appInfo.sessionid.isEmpty());
        // Seed village 1, the one this user already belongs to.
        assertEquals(1, app.getMyVillage().vid);
        assertEquals("阳光花园", app.getMyVillage().villageName);
        // the account is remembered for the next log in
        assertEquals(USER_WITH_VILLAGE, SharedPreUtil.getInstance().getUserList().get(0).username);
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingOpens() {
        Activity index = startIndex(null);
        LoginActivity login = open(LoginActivity.class, clickAndWait(index, R.id.btn_index_login, LoginActivity.class));

        typeLogin(login, USER_WITH_VILLAGE, "abc124");
        // The refusal comes from a server reply, so the toast is polled instead of being read
        // once.
        assertTrue(waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));

        // Once the refusal toast appears, no further screen has been started.
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
        assertFalse(index.isFinishing());
        assertFalse(SoftApplication.softApplication.isLogin());
    }

    @Test
    public void emptyOrShortFieldsAreCheckedBeforeAnyRequest() {
        Activity index = startIndex(null);
        LoginActivity login = open(LoginActivity.class, clickAndWait(index, R.id.btn_index_login, LoginActivity.class));

        typeLogin(login, "", PASSWORD);
        // These toasts are read straight after the click with no wait, so the checks run before
        // any request could be sent.
        assertEquals("请输入手机号或账号！", ShadowToast.getTextOfLatestToast());
        typeLogin(login, USER_WITH_VILLAGE, "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        // abc has 3 characters, shorter than the minimum the toast names.
        typeLogin(login, USER_WITH_VILLAGE, "abc");
        assertEquals("密码必须6到12位之间", ShadowToast.getTextOfLatestToast());

        // Runs any queued work, so a late request or start would be collected before the null
        // check.
        idle();
        assertNull(nextStarted());
        assertFalse(SoftApplication.softApplication.isLogin());
    }

    @Test
    public void theLastAccountIsFilledInAndSavedAccountsArePickedClearedOrRemoved() {
        // Logs in once so the account and its password are saved, then opens a new start screen
        // and login.
        loginThroughIndex(USER_WITH_VILLAGE);
        Activity index = startIndex(null);
        LoginActivity login = open(LoginActivity.class, clickAndWait(index, R.id.btn_index_login, LoginActivity.class));
        EditText phone = login.findViewById(R.id.et_phone);
        EditText password = login.findViewById(R.id.et_password);
        // The saved account and password are filled in as soon as the login screen opens.
        assertEquals(USER_WITH_VILLAGE, phone.getText().toString());
        assertEquals(PASSWORD, password.getText().toString());

        // the account list under the phone field fills both fields
        phone.setText("");
        password.setText("");
        click(login, R.id.iv_list);
        // The latest popup the application showed is the account list opened by iv_list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView accounts = popup.getContentView().findViewById(R.id.listview);
        // One saved account, from the login above.
        assertEquals(1, accounts.getAdapter().getCount());
        // A click on row 0 closes the popup and fills both fields from the saved account.
        accounts.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());
        assertEquals(USER_WITH_VILLAGE, phone.getText().toString());
        assertEquals(PASSWORD, password.getText().toString());

        // clearing the password forgets it for this account, but keeps the account
        click(login, R.id.iv_deletepsw);
        assertEquals("", password.getText().toString());
        assertEquals("", SharedPreUtil.getInstance().getUserList().get(0).pwd);

        // the row's delete icon removes the account from the list
        View row = accounts.getAdapter().getView(0, null, accounts);
        row.findViewById(R.id.iv_delete).performClick();
        // The popup's list and the saved preferences are both emptied by the one click.
        assertEquals(0, accounts.getAdapter().getCount());
        assertTrue(SharedPreUtil.getInstance().getUserList().isEmpty());
    }

    // ---- register ----------------------------------------------------------------------------

    @Test
    public void registerNeedsTheIssuedCaptchaThenTheNewUserChoosesAVillage() {
        // A number not among the seed users above, used only by this test.
        String phone = "13912345678";
        Activity index = startIndex(null);
        RegistActivity regist = open(RegistActivity.class, clickAndWait(index, R.id.btn_index_regist, RegistActivity.class));

        setText(regist, R.id.clearEditText_phone, phone);
        click(regist, R.id.btn_get_code);
        // The code button is disabled once the request has gone through; only then can the issued
        // code be read.
        assertTrue(waitUntil(() -> !regist.findViewById(R.id.btn_get_code).isEnabled()));
        // Reads the code the server issued for this phone number.
        String code = StandinServer.lastCaptcha(phone);

        // a wrong code keeps the first step
        setText(regist, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(regist, R.id.btn_regist_next);
        assertTrue(waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the first step stays on screen.
        assertEquals(View.VISIBLE, regist.findViewById(R.id.ll_top).getVisibility());

        setText(regist, R.id.et_code, code);
        click(regist, R.id.btn_regist_next);
        // The right code moves the form to its second part, hiding the first.
        assertTrue(waitUntil(() -> regist.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, regist.findViewById(R.id.ll_top).getVisibility());

        setText(regist, R.id.et_nickname, "新邻居");
        setText(regist, R.id.et_password, "pass1234");
        click(regist, R.id.btn_finish);

        // a new account has no village yet: it has to choose one
        VillageListActivity villages = open(VillageListActivity.class, waitForStart(VillageListActivity.class));
        // The registration screen closes, but the start screen stays open until a village is
        // chosen.
        assertTrue(regist.isFinishing());
        assertFalse(index.isFinishing());
        assertTrue(SoftApplication.softApplication.isLogin());
        assertEquals("新邻居", SoftApplication.softApplication.getUserInfo().username);
        assertEquals(phone, SoftApplication.softApplication.getUserInfo().mobile);

        ListView list = villages.findViewById(R.id.xlistview_village);
        assertTrue(waitUntil(() -> list.getAdapter().getCount() > 2));
        // Position 1 is the first village, since position 0 is the list header.
        list.performItemClick(null, 1, 0);
        assertNotNull(waitForStart(MainActivtiy.class));
        // Choosing a village closes the start screen as well.
        assertTrue(waitUntil(index::isFinishing));
        assertEquals(((Village) list.getAdapter().getItem(1)).name,
                SoftApplication.softApplication.getMyVillage().villageName);
    }

    // ---- forgot password ---------------------------------------------------------------------

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        Activity index = startIndex(null);
        LoginActivity login = open(LoginActivity.class, clickAndWait(index, R.id.btn_index_login, LoginActivity.class));
        SetNewPasswordActivity reset = open(SetNewPasswordActivity.class,
                clickAndWait(login, R.id.tv_forget_password, SetNewPasswordActivity.class));

        setText(reset, R.id.clearEditText_phone, USER_WITH_VILLAGE);
        click(reset, R.id.btn_get_code);
        // The reset screen uses the same code-request step as registration.
        assertTrue(waitUntil(() -> !reset.findViewById(R.id.btn_get_code).isEnabled()));
        // The issued code is read once the button has disabled.
        setText(reset, R.id.et_code, StandinServer.lastCaptcha(USER_WITH_VILLAGE));
        click(reset, R.id.btn_regist_next);
        assertTrue(waitUntil(() -> reset.findViewById(R.id.ll_center).getVisibility() == View.VISIBLE));

        setText(reset, R.id.et_new_psw, "newpass1");
        // A confirmation that differs from the new password is refused on the click itself,
        // without waiting on the server.
        setText(reset, R.id.et_new_psw_ok, "newpass2");
        click(reset, R.id.bt_finish);
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());

        setText(reset, R.id.et_new_psw_ok, "newpass1");
        click(reset, R.id.bt_finish);
        // The matching pair is sent and the reset screen closes when the reply arrives.
        assertTrue(waitUntil(reset::isFinishing));

        // the old password no longer works, the new one does
        typeLogin(login, USER_WITH_VILLAGE, PASSWORD);
        assertTrue(waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        typeLogin(login, USER_WITH_VILLAGE, "newpass1");
        // The login screen opened earlier is reused; the new password reaches the main screen.
        assertNotNull(waitForStart(MainActivtiy.class));
    }

    // ---- village -----------------------------------------------------------------------------

    @Test
    public void userWithoutVillageChoosesOneAndReachesTheMainScreen() {
        Activity index = startIndex(null);
        LoginActivity login = open(LoginActivity.class, clickAndWait(index, R.id.btn_index_login, LoginActivity.class));
        typeLogin(login, USER_WITHOUT_VILLAGE, PASSWORD);
        // A user with no village goes to the village list instead, with the start screen still
        // open.
        VillageListActivity villages = open(VillageListActivity.class, waitForStart(VillageListActivity.class));
        assertTrue(login.isFinishing());
        assertFalse(index.isFinishing());

        // the list comes from the stand-in location's search
        ListView list = villages.findViewById(R.id.xlistview_village);
        // The adapter is null until the first reply arrives, so it is checked before its count.
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        // Lets the list's remaining queued work run before the header button is clicked.
        idle();
        // the phone button opens the dialer, which needs no call permission
        click(villages, R.id.tv_tellphone);
        // Read straight from the shadow application, since the dialer intent does not pass through
        // the started list here.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400 000 0000", dial.getDataString());
        // position 0 is the list header
        Object chosen = list.getAdapter().getItem(1);
        // The name is taken before the click so it can be compared with the village stored
        // afterwards.
        String name = ((Village) chosen).name;
        list.performItemClick(null, 1, 0);

        assertNotNull(waitForStart(MainActivtiy.class));
        assertTrue(villages.isFinishing());
        assertTrue(waitUntil(index::isFinishing));
        assertEquals(name, SoftApplication.softApplication.getMyVillage().villageName);
        // appInfo holds the vid as a string, so the int vid is turned into text for the
        // comparison.
        assertEquals(SoftApplication.appInfo.vid, "" + SoftApplication.softApplication.getMyVillage().vid);
    }

    /** The village list, once left, no longer listens for the broadcast that closes it. */
    @Test
    public void leftVillageListStopsListening() {
        Activity index = startIndex(null);
        LoginActivity login = open(LoginActivity.class, clickAndWait(index, R.id.btn_index_login, LoginActivity.class));
        typeLogin(login, USER_WITHOUT_VILLAGE, PASSWORD);
        // Kept as a controller instead of being opened, so leave can drive the activity's later
        // lifecycle steps.
        ActivityController<VillageListActivity> villages = Robolectric.buildActivity(VillageListActivity.class,
                waitForStart(VillageListActivity.class)).setup();
        ListView list = villages.get().findViewById(R.id.xlistview_village);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));

        // Hands the controller and the closing broadcast's action to StartSteps.leave.
        leave(villages, "villagelistfinsh");
    }

    @Test
    public void anotherCityIsChosenFromTheTitleAndItsVillagesAreListed() {
        Activity index = startIndex(null);
        LoginActivity login = open(LoginActivity.class, clickAndWait(index, R.id.btn_index_login, LoginActivity.class));
        typeLogin(login, USER_WITHOUT_VILLAGE, PASSWORD);
        VillageListActivity villages = open(VillageListActivity.class, waitForStart(VillageListActivity.class));
        ListView list = villages.findViewById(R.id.xlistview_village);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));

        // the title (the located city) opens the city list, headed by the city the search found
        click(villages, R.id.txt_header_title);
        // The request intent is kept, as receiveResult later needs it to hand the city back.
        Intent pick = waitForStart(ChooseCityActivity.class);
        ChooseCityActivity cities = open(ChooseCityActivity.class, pick);
        ListView cityList = cities.findViewById(R.id.xlistview_region);
        // Waits until the list holds more than three rows.
        assertTrue(waitUntil(() -> cityList.getAdapter().getCount() > 3));
        assertEquals("杭州市", ((Region) cityList.getAdapter().getItem(1)).fLocalname);

        // a search narrows the cities; the one tapped goes back to the village list
        setText(cities, R.id.ed_search_key, "宁波");
        click(cities, R.id.tv_search);
        ListView found = cities.findViewById(R.id.xlistview_search);
        // The search results replace the full list in a separate view that shows once results
        // arrive.
        assertTrue(waitUntil(() -> found.getVisibility() == View.VISIBLE));
        assertEquals("宁波市", ((Region) found.getAdapter().getItem(1)).fLocalname);
        found.performItemClick(null, 1, 0);
        assertTrue(cities.isFinishing());
        // The chosen city is read from the closed screen's result and passed back by hand with
        // receiveResult.
        Intent chosen = shadowOf(cities).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

        shadowOf(villages).receiveResult(pick, Activity.RESULT_OK, chosen);
        TextView title = villages.findViewById(R.id.txt_header_title);
        assertEquals("宁波市", title.getText().toString());
        // Exactly three rows are listed for the new city, and row 1 holds its first village.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 3));
        assertEquals("月湖人家", ((Village) list.getAdapter().getItem(1)).name);
    }

    @Test
    public void myVillagesSwitchTheCurrentOneAndTheDefaultCannotBeDeleted() {
        // Logs in as the user whose default village is 阳光花园.
        loginThroughIndex(USER_WITH_VILLAGE);
        MyVillageActivity mine = open(MyVillageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVillageActivity.class));
        ListView list = mine.findViewById(R.id.myvillage_xlistview);
        // header + 2 villages + footer (add a village) + the load-more footer
        assertTrue(waitUntil(() -> list.getAdapter().getCount() >= 4));
        // Row 1, right after the header, is the default village.
        assertEquals("阳光花园", ((MyVillage) list.getAdapter().getItem(1)).villageName);
        View firstRow = list.getAdapter().getView(1, null, list);
        // Only the default village's row shows the default mark.
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.tv_default).getVisibility());

        // the footer adds a village of the list to mine; the default stays
        Intent adding = clickAndWait(mine, R.id.ll_add_xiaoqu, VillageListActivity.class);
        VillageListActivity villages = open(VillageListActivity.class, adding);
        ListView found = villages.findViewById(R.id.xlistview_village);
        assertTrue(waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 3));
        // Scans from row 1, after the header, until the village named 阳光新城 is found.
        int row = 1;
        while (!"阳光新城".equals(((Village) found.getAdapter().getItem(row)).name)) {
            row++;
        }
        found.performItemClick(null, row, 0);
        assertTrue(villages.isFinishing());
        // Hands the village list's result code and intent back to the my-villages screen.
        shadowOf(mine).receiveResult(adding, shadowOf(villages).getResultCode(), shadowOf(villages).getResultIntent());
        // The added village appears at row 3, after the header and the two villages already there.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() > 3 && list.getAdapter().getItem(3) instanceof MyVillage
                && "阳光新城".equals(((MyVillage) list.getAdapter().getItem(3)).villageName)));
        // Adding a village switches nothing: the default mark and the current vid both stay on
        // village 1.
        assertEquals(1, ((MyVillage) list.getAdapter().getItem(1)).isDefalut);
        assertEquals(1, SoftApplication.softApplication.getMyVillage().vid);

        // Calls the long-click listener directly, with no view, on row 1, the default village.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        assertEquals("不可删除默认小区", ShadowToast.getTextOfLatestToast());

        // Row 2 is the other village; a tap makes it current and closes the screen.
        list.performItemClick(null, 2, 0);
        assertTrue(waitUntil(mine::isFinishing));
        assertEquals("欢迎进入西溪苑", ShadowToast.getTextOfLatestToast());
        // The new current vid 2 is held as an int and, on appInfo, as a string.
        assertEquals(2, SoftApplication.softApplication.getMyVillage().vid);
        assertEquals("2", SoftApplication.appInfo.vid);
    }

    @Test
    public void aVillageThatIsNotTheDefaultIsDeletedAfterConfirming() {
        loginThroughIndex(USER_WITH_VILLAGE);
        MyVillageActivity mine = open(MyVillageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVillageActivity.class));
        ListView list = mine.findViewById(R.id.myvillage_xlistview);
        assertTrue(waitUntil(() -> list.getAdapter().getCount() >= 4));
        // Row count before the delete, so the drop of exactly one row can be checked.
        int before = list.getAdapter().getCount();

        // Row 2 is not the default, so the long click asks for confirmation instead of refusing.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // Read once, right after the long click, so the confirmation dialog has to show without
        // any wait.
        Dialog confirm = showingDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // One row fewer, and the default village stays at row 1.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == before - 1));
        assertEquals("阳光花园", ((MyVillage) list.getAdapter().getItem(1)).villageName);
    }

    // ---- main screen -------------------------------------------------------------------------

    @Test
    public void theFlagExtraPicksTheTab() {
        loginThroughIndex(USER_WITH_VILLAGE);

        // No flag gives the nearby tab, flag 1 the circle tab, and both 2 and 3 the mine tab.
        assertEquals(NearbyFragment.class, shownTab(openMain(null)).getClass());
        assertEquals(CircleFragment.class, shownTab(openMain(1)).getClass());
        assertEquals(MineFragment.class, shownTab(openMain(2)).getClass());
        assertEquals(MineFragment.class, shownTab(openMain(3)).getClass());

        // a resident has no workbench tab; the tab bar switches pages
        MainActivtiy main = openMain(null);
        // A resident's main screen hides the workbench tab.
        assertEquals(View.GONE, main.findViewById(R.id.tv_tab_president).getVisibility());
        // The square tab sets getCircleClick to 1, and the circle button then raises it to 2.
        click(main, R.id.tv_tab_square);
        // Lets the fragment transaction run before the shown tab is read.
        idle();
        assertEquals(SquareFragment.class, shownTab(main).getClass());
        assertEquals(1, main.getCircleClick());
        click(main, R.id.tv_circle);
        idle();
        assertEquals(CircleFragment.class, shownTab(main).getClass());
        assertEquals(2, main.getCircleClick());
    }

    @Test
    public void aPresidentAlsoHasTheWorkbenchTab() {
        // The workbench tab shows for this seed user only.
        loginThroughIndex(PRESIDENT);
        MainActivtiy main = openMain(null);

        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tab_president).getVisibility());
        click(main, R.id.tv_tab_president);
        idle();
        assertEquals(PresidentFragment.class, shownTab(main).getClass());
    }

    // ---- version check and welcome ad --------------------------------------------------------

    @Test
    public void launchChecksTheVersionAndShowsTheWelcomeAd() {
        // ACTION_MAIN marks a launch, which starts the version check and the ad; with no action
        // neither starts, as the last test checks.
        Activity index = startIndex(Intent.ACTION_MAIN);

        // The update screen is waited for first, because waitForStart drops earlier intents and
        // the ad is started after it.
        Intent update = waitForStart(UpDateActivity.class);
        assertNotNull(update);
        Intent ad = waitForStart(AdActivity.class);
        assertNotNull("welcome ad not opened", ad);
        FirstAdResponse adresult = (FirstAdResponse) ad.getExtras().getSerializable("adresult");
        assertEquals("3", adresult.targetType);
        // Only the end of the served image address is checked.
        assertTrue(StartSteps.served(adresult.imgurl).endsWith("files/first-ad.png"));

        // the stand-in offers 1.1.0, this build is 1.0: an optional update
        UpDateActivity check = open(UpDateActivity.class, update);
        // A progress dialog shows first; upgradeDialog stays null until the dialog with
        // btn_upgrade_cancel replaces it.
        assertTrue(waitUntil(() -> upgradeDialog() != null));
        Dialog dialog = upgradeDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_show_update)).getText().toString());
        Button later = dialog.findViewById(R.id.btn_upgrade_cancel);
        assertEquals("下次再说", later.getText().toString());
        // Dismissing an optional update closes the dialog but leaves the check screen open.
        later.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(check.isFinishing());

        // a tap on the ad opens its page (target 3: a web page) and closes the ad
        AdActivity adActivity = open(AdActivity.class, ad);
        click(adActivity, R.id.iv_ad);
        Intent page = waitForStart(SpHActivity.class);
        assertNotNull(page);
        // The page intent carries the ad reply's firstColumn as its url extra.
        assertEquals(adresult.firstColumn, page.getStringExtra("url"));
        assertTrue(adActivity.isFinishing());
        // Opening the ad page leaves the start screen open.
        assertFalse(index.isFinishing());
    }

    @Test
    public void confirmingTheUpdateStartsTheDownloadWithANoticeAndCancelStopsIt() {
        startIndex(Intent.ACTION_MAIN);
        open(UpDateActivity.class, waitForStart(UpDateActivity.class));
        assertTrue(waitUntil(() -> upgradeDialog() != null));
        Dialog dialog = upgradeDialog();

        // Confirm turns the same dialog into its progress state in place, so its views are read
        // again from it.
        dialog.findViewById(R.id.btn_upgrade_confirm).performClick();
        assertEquals("正在升级", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_update).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_upgrade_confirm).getVisibility());
        Button cancel = dialog.findViewById(R.id.btn_upgrade_cancel);
        assertEquals("取消", cancel.getText().toString());
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted while the download runs.
        assertEquals(1, shadowOf(notices).getAllNotifications().size());

        // an optional update: cancel only stops the download and removes the notice
        cancel.performClick();
        idle();
        assertFalse(dialog.isShowing());
        // After cancel, the dialog is gone and no notification is left.
        assertEquals(0, shadowOf(notices).getAllNotifications().size());
    }

    @Test
    public void skippingTheAdOpensNothing() {
        startIndex(Intent.ACTION_MAIN);
        AdActivity ad = open(AdActivity.class, waitForStart(AdActivity.class));

        click(ad, R.id.btn_ad_miss);
        idle();
        assertTrue(ad.isFinishing());
        // Skipping the ad starts no further activity.
        assertNull(nextStarted());
    }

    @Test
    public void theLogInFirstEntryShowsNeitherUpdateCheckNorAd() {
        Activity index = startIndex(null);
        // A condition that never holds just runs the looper for 1000 ms, giving any start time to
        // happen; the result is ignored.
        waitUntil(() -> false, 1000);

        assertNull(nextStarted());
        assertFalse(index.isFinishing());
    }

    // ---- steps -------------------------------------------------------------------------------

    private Activity startIndex(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class);
        // A null action is the log-in entry; ACTION_MAIN is a launch.
        if (action != null) {
            intent.setAction(action);
        }
        // setup takes the activity through create and resume, and idle then runs what those steps
        // posted.
        Activity index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        idle();
        return index;
    }

    /** Logs in from the start screen; the user has a village, so the main screen is started. */
    private void loginThroughIndex(String mobile) {
        Activity index = startIndex(null);
        LoginActivity login = open(LoginActivity.class, clickAndWait(index, R.id.btn_index_login, LoginActivity.class));
        typeLogin(login, mobile, PASSWORD);
        // Fails the test if the user's login does not reach the main screen.
        assertNotNull(waitForStart(MainActivtiy.class));
    }

    /**
     * An Integer, so null can mean no flag extra at all, apart from any value.
     */
    private MainActivtiy openMain(Integer flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivtiy.class);
        if (flag != null) {
            intent.putExtra("flag", flag);
        }
        return open(MainActivtiy.class, intent);
    }

    /** The one tab page that is not hidden. */
    private static Fragment shownTab(FragmentActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in main_content count; the activity's other fragments are
            // ignored.
            if (!f.isHidden() && f.getId() == R.id.main_content) {
                // Fails if a second visible tab turns up, so exactly one must be shown.
                assertNull("more than one tab shown", shown);
                shown = f;
            }
        }
        assertNotNull("no tab shown", shown);
        return shown;
    }

    /**
     * The login button is clicked even with empty fields; checking them is up to the activity.
     */
    private static void typeLogin(LoginActivity login, String mobile, String password) {
        setText(login, R.id.et_phone, mobile);
        setText(login, R.id.et_password, password);
        click(login, R.id.btn_login);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent means the wait timed out, so the test fails with the activity's name.
        assertNotNull(type.getSimpleName() + " was not started", intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns null if no activity of the target type starts within the timeout.
     */
    private Intent clickAndWait(Activity activity, int viewId, Class<?> target) {
        click(activity, viewId);
        return waitForStart(target);
    }

    private static void setText(Activity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    private static void click(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        // Fails here, not with a NullPointerException, when the id is not in the layout.
        assertNotNull(view);
        view.performClick();
    }

    /** The upgrade dialog once it shows (the "checking" progress dialog comes first). */
    private static Dialog upgradeDialog() {
        Dialog dialog = showingDialog();
        // Only a showing dialog that contains btn_upgrade_cancel counts as the upgrade dialog.
        return dialog != null && dialog.findViewById(R.id.btn_upgrade_cancel) != null ? dialog : null;
    }

    private static Dialog showingDialog() {
        // Only the latest dialog is looked at, so an earlier one still showing is not seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The next started activity not yet looked at, or null. */
    private Intent nextStarted() {
        collectStarted();
        // Takes from the front, so starts come out oldest first.
        return started.isEmpty() ? null : started.remove(0);
    }

    /** Waits until an activity of the type is started; returns its intent (forgetting those before it). */
    private Intent waitForStart(Class<?> type) {
        // A one-slot array, so the lambda can hand its match back.
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            collectStarted();
            while (!started.isEmpty()) {
                // Intents that don't match are removed as they are passed and cannot be returned
                // later.
                Intent i = started.remove(0);
                // Matches on the component's class name; an intent carrying only an action, such
                // as the dialer's, never matches.
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Null if the timeout passed with no match.
        return found[0];
    }

    /** Moves the newly started activities into the list; Robolectric hands out the latest first. */
    private void collectStarted() {
        List<Intent> latestFirst = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            latestFirst.add(i);
        }
        // Reversed so the started list keeps the oldest first: the shadow gives C, B, A and the
        // list gets A, B, C.
        for (int k = latestFirst.size() - 1; k >= 0; k--) {
            started.add(latestFirst.get(k));
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper, then returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitUntil(BooleanSupplier condition) {
        // Uses the 15000 ms default.
        return waitUntil(condition, TIMEOUT_MS);
    }

    /** Runs the main looper until the condition holds (replies come from other threads). */
    private static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        return StartSteps.waitFor(condition, timeoutMs);
    }

    /**
     * Works only on static fields, since null is passed as the target; setAccessible opens private
     * ones.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
