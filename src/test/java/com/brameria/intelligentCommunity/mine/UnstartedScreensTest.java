/*
 * Opens activities and a fragment of the mine and nearby parts directly under Robolectric, each
 * with the extras it reads. It checks that the expected views are visible and, where data loads,
 * that the lists fill to the seeded count. fresh() only resets state, and each test signs in
 * itself because the user differs: RESIDENT, PRESIDENT, or a login made through the app's own
 * request for the fragment test. Asynchronous loads are awaited with waitUntil.
 */
package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.mine.MineSteps.items;
import static com.brameria.intelligentCommunity.mine.MineSteps.texts;
import static com.brameria.intelligentCommunity.mine.MineSteps.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.mine.activity.GradeActivity;
import com.brameria.intelligentCommunity.mine.activity.SetPayPassWordActivity;
import com.brameria.intelligentCommunity.mine.activity.WithdrawCashActivity;
import com.brameria.intelligentCommunity.nearby.activity.DeliveryAddressActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentOrderActivity;
import com.brameria.intelligentCommunity.nearby.fragment.CompleteOrdersFragment;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The older screens of the mine part that nothing in the code starts: each opens for the
 * signed-in resident, with the extras it reads, and shows its own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        MineSteps.freshState();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return steps.open(type, intent);
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void assertShowsTitle(Activity screen, String title) {
        // The failure message lists every text found on the screen, so a miss shows what was there
        // instead.
        assertTrue(texts(screen).toString(), texts(screen).contains(title));
    }

    private static void assertShown(Activity screen, int id) {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window, so a null view and a hidden view both fail.
        View view = screen.findViewById(id);
        assertTrue("view " + id + " not shown", view != null && view.isShown());
    }

    /** The president's one pick-up point (seed data) is listed. */
    @Test
    public void deliveryAddressesOpen() {
        // This test signs in as PRESIDENT; the flag extra set to 1 is the one the screen reads.
        steps.signIn(MineSteps.PRESIDENT);
        DeliveryAddressActivity screen = open(DeliveryAddressActivity.class,
                intent(DeliveryAddressActivity.class).putExtra("flag", 1));
        assertShown(screen, R.id.tv_add);
        // The list fills asynchronously; one row is expected, for the seeded pick-up point.
        assertTrue(waitUntil(() -> items(screen, R.id.xListView_addressguanli).size() == 1));
        assertShown(screen, R.id.xListView_addressguanli);
    }

    @Test
    public void withdrawCashOpens() {
        steps.signIn(MineSteps.RESIDENT);
        WithdrawCashActivity screen = open(WithdrawCashActivity.class, intent(WithdrawCashActivity.class));
        assertShowsTitle(screen, "提现");
        assertShown(screen, R.id.bt_lijitixian);
    }

    @Test
    public void setPayPasswordOpens() {
        steps.signIn(MineSteps.RESIDENT);
        SetPayPassWordActivity screen = open(SetPayPassWordActivity.class, intent(SetPayPassWordActivity.class));
        assertShowsTitle(screen, "忘记密码");
        assertShown(screen, R.id.btn_get_code);
    }

    @Test
    public void gradeOpens() {
        steps.signIn(MineSteps.RESIDENT);
        GradeActivity screen = open(GradeActivity.class, intent(GradeActivity.class));
        assertShowsTitle(screen, "给我评分");
        assertShown(screen, R.id.rating_bars);
    }

    /** actFlag 1 opens on the special-goods orders. */
    @Test
    public void presidentOrdersOpen() {
        steps.signIn(MineSteps.PRESIDENT);
        PresidentOrderActivity screen = open(PresidentOrderActivity.class,
                intent(PresidentOrderActivity.class).putExtra("actFlag", 1));
        assertShowsTitle(screen, "特供订单");
        assertShown(screen, R.id.main_content);
    }

    /** Hosted in a plain activity, the fragment lists the pool orders of user 3 (seed data). */
    @Test
    public void completeOrdersFragmentListsOrders() {
        // 王五 is a new user whose sign-in on the start screen goes on to the first-use pages:
        // the app's login request signs him in (as in ListsJobsTest).
        AtomicReference<LoginResponse> login = new AtomicReference<>();
        // The login goes through the app's own request path with the MD5 of the shared password,
        // and the callback stores the response for the wait below.
        SoftApplication.softApplication.requestNetWork(RequestMaker.getInstance().getLogin("13800000003",
                MineSteps.md5(MineSteps.PASSWORD)), r -> login.set((LoginResponse) r));
        assertTrue(waitUntil(() -> login.get() != null));
        // The session fields are copied into appInfo and the user is marked as logged in directly,
        // so the fragment's order request runs as this user.
        SoftApplication.appInfo.sessionid = login.get().userInfo.sessionid;
        // uid is stored as text, so the numeric uid is turned into a string by concatenation.
        SoftApplication.appInfo.uid = "" + login.get().userInfo.uid;
        SoftApplication.appInfo.mobile = login.get().userInfo.mobile;
        SoftApplication.softApplication.setUserInfo(login.get().userInfo);
        SoftApplication.softApplication.setLoginStatus(true);
        // A bare FragmentActivity hosts the fragment, so it runs outside the app's own activities;
        // commitNow attaches it synchronously so its views exist before the lookup below.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CompleteOrdersFragment()).commitNow();
        // The list is found through the host because the fragment's view sits under
        // android.R.id.content.
        ListView list = host.findViewById(R.id.xlistview);
        // Three rows are expected, one for each of this user's seeded pool orders.
        assertTrue(waitUntil(() -> items(list).size() == 3));
        assertShown(host, R.id.xlistview);
    }
}
