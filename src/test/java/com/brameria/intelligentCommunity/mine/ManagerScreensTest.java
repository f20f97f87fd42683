/*
 * Robolectric tests that sign in as the president through MineSteps and then drive manager screens
 * against the StandinServer, which is started once for the class and has its data reset before
 * every test. Most tests build their screen from an explicit Intent and open it with steps.open.
 * Each test types into fields, clicks, and checks the latest toast, whether the screen is
 * finishing and its result code. The single MineSteps instance keeps the queue of started intents
 * and the activity controllers that open and clickAndOpen rely on within a test.
 */
package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.nearby.activity.CaptureActivity;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentFragment;
import com.brameria.intelligentCommunity.nearby.activity.ChangePriceActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentEditActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentEvaluationActivity;
import com.brameria.intelligentCommunity.nearby.bean.ShipmentOrdersList;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Manager screens of the older generation against the stand-in server, after
 * signing in as the community president from main.IndexActivity: changing an unpaid order's
 * price and the president's evaluation of a group-buy batch.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerScreensTest {

    /**
     * JUnit makes a new test instance for every test method, so this queue of started intents and
     * these controllers never carry over from one test to the next.
     */
    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        // freshState resets the server data and clears the cached statics of SharedPreUtil and
        // LocationUtil, then re-initialises SharedPreUtil. It also empties Bimp's selected bitmaps
        // and the shadow dialog and toast records, so a toast or dialog from an earlier test
        // cannot satisfy a check here.
        freshState();
    }

    /**
     * Builds the order extra with sum and original_price equal, passes it under the key
     * shipmentOrdersList and opens the screen. The status argument is 1 in the unpaid test and 2
     * in the shipped one.
     */
    private ChangePriceActivity changePrice(String orderNum, double sum, int status) {
        ShipmentOrdersList order = new ShipmentOrdersList();
        order.orderNum = orderNum;
        order.sum = sum;
        order.original_price = sum;
        order.status = status;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePriceActivity.class);
        intent.putExtra("shipmentOrdersList", order);
        return steps.open(ChangePriceActivity.class, intent);
    }

    /** An empty price is refused on the screen; a new price for an unpaid order is saved. */
    @Test
    public void changeUnpaidOrderPrice() {
        steps.signIn(PRESIDENT);
        ChangePriceActivity screen = changePrice("SO202005030001", 7.5, 1);
        // The label echoes the 7.5 carried in the order extra.
        assertEquals("当前金额：¥7.5", text(screen, R.id.tv_old_price));

        // The price field is still empty here, so the click must give the empty-price toast and
        // leave the screen open.
        click(screen, R.id.tv_makesure);
        assertTrue(toastShown("请输入修改后的价格"));
        assertFalse(screen.isFinishing());

        setText(screen, R.id.et_new_price, "6.5");
        click(screen, R.id.tv_makesure);
        assertTrue(toastShown("修改成功"));
        // A saved price finishes the screen with RESULT_OK, which is what an activity that started
        // it for a result would read.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, resultCode(screen));
    }

    /** The server keeps the rule that only an unpaid order's price may change. */
    @Test
    public void shippedOrderPriceStays() {
        steps.signIn(PRESIDENT);
        ChangePriceActivity screen = changePrice("SO202005010001", 12.0, 2);
        setText(screen, R.id.et_new_price, "10");
        // The new price is non-empty, so the empty check passes; the expected refusal text differs
        // from that toast, and the screen must stay open.
        click(screen, R.id.tv_makesure);
        assertTrue(toastShown("只能修改未付款订单的价格"));
        assertFalse(screen.isFinishing());
    }

    /** The president rates a batch; the stand-in stores the comment. */
    @Test
    public void presidentEvaluatesBatch() throws Exception {
        steps.signIn(PRESIDENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresidentEvaluationActivity.class);
        // gid and bid go in as int extras.
        intent.putExtra("gid", 5001);
        intent.putExtra("bid", 7);
        PresidentEvaluationActivity screen = steps.open(PresidentEvaluationActivity.class, intent);
        setText(screen, R.id.et_pingjia, "货品新鲜，配送准时");
        // The counter reads 9/200 because the typed comment is 9 characters long: four, one comma,
        // four.
        assertEquals("9/200", text(screen, R.id.tv_pingjiazishu));
        click(screen, R.id.tv_tijiao);
        assertTrue(toastShown("提交成功"));
        assertTrue(screen.isFinishing());
    }

    /** The president's tab shows the workbench; its scan opens the scanner, which returns no code. */
    @Test
    public void workbenchScanGivesNoCode() {
        MainActivtiy main = steps.signIn(PRESIDENT);
        // signIn returned the MainActivtiy it reached, so the tab is switched on that same
        // activity.
        click(main, R.id.tv_tab_president);
        PresidentFragment bench = shown(main, PresidentFragment.class);
        // The scan button sits inside the fragment's view, so it is looked up through
        // bench.getView() and not through the activity.
        CaptureActivity scan = steps.clickAndOpen(bench.getView().findViewById(R.id.bt_saoyisao), CaptureActivity.class);
        assertEquals("当前设备不支持扫码", text(scan, R.id.tv_capture_tips));
        // RESULT_CANCELED is also the code an activity reports when it never calls setResult.
        assertEquals(Activity.RESULT_CANCELED, resultCode(scan));
    }

    /**
     * Opens the card for id "4" and blocks until the name label is filled. The field reads that
     * follow therefore happen after loading has finished.
     */
    private PresidentEditActivity editCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresidentEditActivity.class);
        intent.putExtra("id", "4");
        PresidentEditActivity screen = steps.open(PresidentEditActivity.class, intent);
        // waitUntil returns false on timeout instead of throwing, so assertTrue turns a timeout
        // into a failure.
        assertTrue(waitUntil(() -> "赵社长".equals(text(screen, R.id.tv_president_name))));
        return screen;
    }

    /** The president edits the card's phone and intro; an empty phone is refused. */
    @Test
    public void presidentEditsCard() {
        steps.signIn(PRESIDENT);
        PresidentEditActivity screen = editCard();
        assertEquals("13800000004", text(screen, R.id.et_president_mobile));
        assertEquals("阳光花园社长", text(screen, R.id.et_president_note));

        // An empty phone number must give the phone prompt toast.
        setText(screen, R.id.et_president_mobile, "");
        click(screen, R.id.tv_makesure);
        assertTrue(toastShown("请输入联系电话"));

        setText(screen, R.id.et_president_mobile, "13900000004");
        setText(screen, R.id.et_president_note, "有事随时找我");
        click(screen, R.id.tv_makesure);
        assertTrue(toastShown("保存成功"));
        assertTrue(screen.isFinishing());

        // A second screen opened with the same id must show the saved phone and intro, which
        // proves they were stored and not just left in the first screen's fields.
        PresidentEditActivity again = editCard();
        assertEquals("13900000004", text(again, R.id.et_president_mobile));
        assertEquals("有事随时找我", text(again, R.id.et_president_note));
    }
}
