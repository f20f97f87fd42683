/*
 * Drives the resident's order screens under Robolectric against the server that StandinServer
 * starts once for the class, with MineSteps doing the sign-in, screen opening and waiting for
 * asynchronous replies. Each test resets with freshState(), signs in as RESIDENT, and opens
 * screens with the same Intent extras their callers would send. Child screens are caught with
 * waitForStart and then opened explicitly. Their results are handed back to the parent with
 * receiveResult. Assertions check both what the screens show and what the server itself replies
 * through serverCall.
 */
package com.brameria.intelligentCommunity.mine;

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
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.AfterSalesDetailsActivity;
import com.brameria.intelligentCommunity.mine.activity.AgainUpAfterSalesActivity;
import com.brameria.intelligentCommunity.mine.activity.CustomerServiceListActivity;
import com.brameria.intelligentCommunity.mine.activity.SpecialEvaluationActivity;
import com.brameria.intelligentCommunity.mine.activity.ToEvaluateListActivity;
import com.brameria.intelligentCommunity.mine.activity.UpAfterSalesActivity;
import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.mine.imageselect.Bimp;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.bean.ExpressBodylist;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The resident's orders after the list, screen by screen against the stand-in: tracking, the
 * goods still to evaluate and their evaluation, and after-sales (apply within three days of
 * receipt, edit or withdraw a waiting application). Seed orders of uid 1: TG202005040001 shipped
 * by SF (one product), TG202004200001 received long ago and to evaluate (two products, an
 * application for the flower cakes waiting).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersRulesTest {

    /**
     * Order id 9004 is used below together with this number, both for tracking and for confirming
     * receipt, so both name the same order.
     */
    private static final String SHIPPED = "TG202005040001";
    /**
     * The evaluation test opens order id 9005 and then finds this number in the status lists, so
     * that id belongs to this order.
     */
    private static final String RECEIVED_LONG_AGO = "TG202004200001";

    /**
     * JUnit builds a new instance of the class for each test method, so each test gets its own
     * MineSteps.
     */
    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        // Started once before any test of the class; the per-test setup in fresh() runs after it.
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        // The reset runs before signIn, so every test starts signed in as RESIDENT from the same
        // starting state.
        freshState();
        steps.signIn(RESIDENT);
    }

    /**
     * Opens the after-sales list the way its caller would, with fromFlag 0 and the order number,
     * and returns the created screen.
     */
    private CustomerServiceListActivity afterSalesOf(String ordernum) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CustomerServiceListActivity.class);
        in.putExtra("fromFlag", 0);
        in.putExtra("ordernum", ordernum);
        return steps.open(CustomerServiceListActivity.class, in);
    }

    /** Taps the action of the row (its "申请售后" / "售后详情" / "去评价" button). */
    private static void tapAction(Activity activity, int listId, int index) {
        ListView list = activity.findViewById(listId);
        // Adapter positions count the list's header views, so the data index is shifted by them;
        // for example, index 0 on a list with one header becomes position 1.
        int position = index + list.getHeaderViewsCount();
        // The row is built straight from the adapter with no convertView, so the click relies on
        // getView wiring the button's listener on every new row.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.tv_pingjia).performClick();
    }

    @Test
    public void theTrackingOfAShippedOrderListsTheCarriersStepsNewestFirst() {
        // The extras copy the caller: order id 9004 with number SHIPPED, plus whereFlag 8 and
        // ordertype "4" as they stand.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchExpressActivity.class);
        in.putExtra("whereFlag", 8);
        in.putExtra("orderid", 9004);
        in.putExtra("ordernum", SHIPPED);
        in.putExtra("ordertype", "4");
        SearchExpressActivity express = steps.open(SearchExpressActivity.class, in);
        // This local list shadows the steps field for the rest of the method; the field is not
        // needed after the screen is open.
        List<Object> steps = waitForItems(express, R.id.xlistview, 3);
        assertEquals(3, steps.size());
        // Index 0 holds the newest step, which is what checks the newest-first order.
        assertEquals("快件已到达【杭州西湖营业点】", ((ExpressBodylist) steps.get(0)).context);
        assertEquals("承运公司：顺丰速运", text(express, R.id.tv_express));
        assertEquals("运单编号：SF1000000001", text(express, R.id.tv_yundanbianhao));
        assertEquals("运输中", text(express, R.id.tv_express2));
    }

    @Test
    public void eachProductIsEvaluatedOnceAndTheLastOneCompletesTheOrder() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ToEvaluateListActivity.class);
        // Both products of the order are listed before either one is evaluated.
        in.putExtra("type", 1);
        in.putExtra("orderid", 9005);
        ToEvaluateListActivity list = steps.open(ToEvaluateListActivity.class, in);
        assertEquals(2, waitForItems(list, R.id.xlistview, 2).size());

        tapAction(list, R.id.xlistview, 0);
        Intent open = steps.waitForStart(SpecialEvaluationActivity.class);
        // Product 4002 is the first row; after it is evaluated, 4003 is left.
        assertEquals("4002", open.getStringExtra("pid"));
        SpecialEvaluationActivity eva = steps.open(SpecialEvaluationActivity.class, open);
        // An empty evaluation is refused with a toast before anything is sent, so the text is
        // filled in and submitted again.
        click(eva, R.id.tv_tijiao);
        assertTrue(toastShown("请填写评价内容"));
        setText(eva, R.id.et_pingjia, "橙子很甜");
        click(eva, R.id.tv_tijiao);
        assertTrue(waitUntil(eva::isFinishing));
        // Robolectric does not deliver a finished child's result by itself, so it is handed to the
        // list by hand, after which the list drops to one row.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(waitUntil(() -> items(list, R.id.xlistview).size() == 1));
        assertEquals("4003", ((EvaluateGoodsList) items(list, R.id.xlistview).get(0)).pid);
        // With one product still to evaluate, the order stays under status 5 of the user's type 4
        // orders.
        assertTrue(serverCall("order/orderUserList123.do", "{\"uid\":1,\"type\":4,\"status\":5,\"pageSize\":10,\"firstResult\":0}")
                .contains(RECEIVED_LONG_AGO));

        tapAction(list, R.id.xlistview, 0);
        Intent second = steps.waitForStart(SpecialEvaluationActivity.class);
        SpecialEvaluationActivity eva2 = steps.open(SpecialEvaluationActivity.class, second);
        setText(eva2, R.id.et_pingjia, "鲜花饼不错");
        ((RatingBar) eva2.findViewById(R.id.rating_bars)).setRating(3.5f);
        click(eva2, R.id.tv_tijiao);
        assertTrue(waitUntil(eva2::isFinishing));
        // the stand-in keeps whole stars: three and a half count as three, not as the default five
        String rated = serverCall("tegong/commendList.do", "{\"pid\":4003,\"pageSize\":10,\"firstResult\":0}");
        // The raw reply is the assertion message, so a failure shows what the server returned.
        assertTrue(rated, rated.contains("\"star\":3"));
        // Evaluating the last product moves the order to status 6, which completes it.
        String done = serverCall("order/orderUserList123.do", "{\"uid\":1,\"type\":4,\"status\":6,\"pageSize\":10,\"firstResult\":0}");
        assertTrue(done, done.contains(RECEIVED_LONG_AGO));
    }

    @Test
    public void afterSalesCannotBeAskedMoreThanThreeDaysAfterReceipt() {
        CustomerServiceListActivity list = afterSalesOf(RECEIVED_LONG_AGO);
        // Row 0 has status "0" and leads to a new application; row 1 has status "1" and opens the
        // waiting application's details, as the next test shows.
        List<Object> rows = waitForItems(list, R.id.xlistview, 2);
        assertEquals("0", ((EvaluateGoodsList) rows.get(0)).status);
        assertEquals("1", ((EvaluateGoodsList) rows.get(1)).status);
        tapAction(list, R.id.xlistview, 0);
        // The refusal comes as a dialog rather than a toast and is found by its tv_content view,
        // because receipt was long before the three-day limit.
        Dialog tip = waitForDialogWith(R.id.tv_content);
        assertNotNull(tip);
        assertEquals("商品确认收货已超过3天，不能再申请售后。", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aWaitingApplicationIsEditedThenWithdrawnAndMayBeMadeAgain() throws Exception {
        CustomerServiceListActivity list = afterSalesOf(RECEIVED_LONG_AGO);
        waitForItems(list, R.id.xlistview, 2);
        tapAction(list, R.id.xlistview, 1);
        Intent open = steps.waitForStart(AfterSalesDetailsActivity.class);
        AfterSalesDetailsActivity details = steps.open(AfterSalesDetailsActivity.class, open);
        // The details screen labels its buttons only after loading, so the test waits for the left
        // one's label before clicking it.
        assertTrue(waitUntil(() -> "编辑售后申请".equals(text(details, R.id.btn_left))));

        click(details, R.id.btn_left);
        Intent edit = steps.waitForStart(AgainUpAfterSalesActivity.class);
        AgainUpAfterSalesActivity again = steps.open(AgainUpAfterSalesActivity.class, edit);
        // The edit screen is prefilled from the waiting application: amount 20, its reason and the
        // refund type.
        assertTrue(waitUntil(() -> "20".equals(text(again, R.id.ed_amount))));
        assertEquals("鲜花饼压坏了", text(again, R.id.ed_reason));
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_refund)).isChecked());
        // 40 is above the 35.00 cap, so the screen refuses it without a reply; 35 equals the cap
        // and is accepted.
        setText(again, R.id.ed_amount, "40");
        click(again, R.id.bt_submit);
        assertEquals("退款金额不能超过¥35.00", latestToast());
        setText(again, R.id.ed_amount, "35");
        click(again, R.id.bt_submit);
        assertTrue(waitUntil(again::isFinishing));
        assertEquals(Activity.RESULT_OK, resultCode(again));

        // The edit result is handed back so the details screen has the new state before the
        // withdrawal.
        shadowOf(details).receiveResult(edit, Activity.RESULT_OK, null);
        click(details, R.id.btn_right);
        // Withdrawing asks for confirmation, and the checks that follow show that the dialog's
        // R.id.cancel button carries it out.
        Dialog confirm = waitForDialogWith(R.id.cancel);
        ((Button) confirm.findViewById(R.id.cancel)).performClick();
        // Once the application is withdrawn, the right button offers a new application and the
        // edit button is hidden.
        assertTrue(waitUntil(() -> "再次申请售后".equals(text(details, R.id.btn_right))));
        assertEquals(View.GONE, details.findViewById(R.id.btn_left).getVisibility());
        // The server keeps the edited 35.00 and status "3" for application 1.
        String reply = serverCall("customerservice/detail124.do", "{\"id\":1}");
        assertTrue(reply, reply.contains("\"refundAmount\":\"35.00\""));
        assertTrue(reply, reply.contains("\"status\":\"3\""));
    }

    @Test
    public void anApplicationWithAPhotoGoesOutAfterReceiptIsConfirmed() throws Exception {
        // receipt confirmed now: within the three days
        assertTrue(serverCall("tegong/updateStatus.do", "{\"orderid\":9004,\"status\":4}").contains("\"errCode\":0"));
        CustomerServiceListActivity list = afterSalesOf(SHIPPED);
        waitForItems(list, R.id.xlistview, 1);
        tapAction(list, R.id.xlistview, 0);
        Intent open = steps.waitForStart(UpAfterSalesActivity.class);
        // The price travels as a string with two decimals and is shown with the quantity as ¥69.90
        // x1.
        assertEquals("69.90", open.getStringExtra("price"));
        UpAfterSalesActivity up = steps.open(UpAfterSalesActivity.class, open);
        assertEquals("¥69.90 x1", text(up, R.id.tv_price));

        // Amount and reason are filled but no type is chosen, so the first submit is refused; the
        // return type is chosen afterwards.
        setText(up, R.id.ed_amount, "69.9");
        setText(up, R.id.ed_reason, "米袋破了");
        click(up, R.id.bt_submit);
        assertEquals("请选择售后类型", latestToast());
        click(up, R.id.rb_return);

        // A 40 by 30 PNG is written to the app cache so that the picker result points to a real
        // file that can be loaded.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bag.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        android.widget.GridView grid = up.findViewById(R.id.gv_photos);
        // Cell 0 of the photo grid starts a pick for result; that intent is captured and answered
        // with the file's Uri.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_icon).performClick();
        Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Bimp.tempSelectBitmap is reached statically; one entry shows that the picked file was
        // loaded into the selection.
        assertEquals(1, Bimp.tempSelectBitmap.size());

        click(up, R.id.bt_submit);
        assertTrue(waitUntil(up::isFinishing));
        assertEquals(Activity.RESULT_OK, resultCode(up));
        assertEquals("提交成功", latestToast());
        // The query by order number, product 4001, spec 5kg and uid 1 returns the new application.
        // The aftersale image path and the non-empty img show that the photo went out with it.
        String apps = serverCall("customerservice/detailList124.do",
                "{\"ordernum\":\"" + SHIPPED + "\",\"type\":\"4\",\"pid\":\"4001\",\"specs\":\"5kg\",\"uid\":\"1\"}");
        assertTrue(apps, apps.contains("\"refundAmount\":\"69.90\""));
        assertTrue(apps, apps.contains("cjsq_img/aftersale/"));
        assertFalse(apps, apps.contains("\"img\":\"\""));
    }
}
