package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.mine.MineSteps.items;
import static com.brameria.intelligentCommunity.mine.MineSteps.texts;
import static com.brameria.intelligentCommunity.mine.MineSteps.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.GradeActivity;
import com.brameria.intelligentCommunity.mine.activity.SetPayPassWordActivity;
import com.brameria.intelligentCommunity.mine.activity.WithdrawCashActivity;
import com.brameria.intelligentCommunity.nearby.activity.DeliveryAddressActivity;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertTrue(texts(screen).toString(), texts(screen).contains(title));
    }

    private static void assertShown(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue("view " + id + " not shown", view != null && view.isShown());
    }

    /** The president's one pick-up point (seed data) is listed. */
    @Test
    public void deliveryAddressesOpen() {
        steps.signIn(MineSteps.PRESIDENT);
        DeliveryAddressActivity screen = open(DeliveryAddressActivity.class,
                intent(DeliveryAddressActivity.class).putExtra("flag", 1));
        assertShown(screen, R.id.tv_add);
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
}
