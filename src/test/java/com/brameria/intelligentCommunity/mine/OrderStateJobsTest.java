package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;


import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.nearby.activity.CustomerOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.GroupOrderDetailsActivity;
import com.brameria.intelligentCommunity.nearby.activity.LogisticsDeliveryActivity;
import com.brameria.intelligentCommunity.nearby.activity.LogisticsListActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManagerGropActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManagerOrderFragmentActivity;
import com.brameria.intelligentCommunity.nearby.activity.PendingOrdersActivity;
import com.brameria.intelligentCommunity.nearby.activity.UserOrderDetailActivity;
import com.brameria.intelligentCommunity.nearby.bean.CustomOrderList;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.bean.UserOrderDetail;
import com.brameria.intelligentCommunity.nearby.fragment.ToDoListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.CustomLifeOrderListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.pickerview.LoopListener;
import com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.pickerview.LoopView;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The state changes a president makes to others' orders against the stand-in:
 * refunding a member's paid group-buy order (seed GB202005080001 / GB202005090001 of 王五 in the
 * president's group buy 8101) or of a batch (the president's supply goods 8004, order
 * PO202005150001), shipping the residents' customized-life services of May 2020
 * (seed CL202005010001-1 and CL202005030001-1 to deliver) with or without logistics, and a
 * group-buy order read by its pick-up QR code number.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderStateJobsTest {

    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        freshState();
    }

    /** Workbench → 团购管理 → the rice group buy → its members' orders. */
    private UserOrderDetailActivity riceMembers() {
        ManagerGropActivity manage = steps.clickAndOpen(steps.workbench().findViewById(R.id.bt_tuangouguanli),
                ManagerGropActivity.class);
        ListView todo = shown(manage, ToDoListFragment.class).getView().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> indexOf(todo, "东北五常大米 10斤") >= 0));
        int position = indexOf(todo, "东北五常大米 10斤") + todo.getHeaderViewsCount();
        todo.performItemClick(todo.getAdapter().getView(position, null, todo), position, position);
        UserOrderDetailActivity members = steps.open(UserOrderDetailActivity.class,
                steps.waitForStart(UserOrderDetailActivity.class));
        assertTrue(waitUntil(() -> items(members, R.id.xlistview).size() == 2));
        return members;
    }

    private static int indexOf(ListView list, String title) {
        List<Object> rows = items(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof GroupPurchasePool && title.equals(((GroupPurchasePool) rows.get(i)).title)) {
                return i;
            }
        }
        return -1;
    }

    private GroupOrderDetailsActivity memberOrder(UserOrderDetailActivity members, String orderNum) {
        List<Object> rows = items(members, R.id.xlistview);
        int index = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (orderNum.equals(((UserOrderDetail) rows.get(i)).order_num)) {
                index = i;
            }
        }
        clickRow(members, R.id.xlistview, index);
        GroupOrderDetailsActivity detail = steps.open(GroupOrderDetailsActivity.class,
                steps.waitForStart(GroupOrderDetailsActivity.class));
        assertTrue(waitUntil(() -> orderNum.equals(text(detail, R.id.tv_dingdanbianhao))));
        return detail;
    }

    /**
     * The organiser opens a member's paid order from the group buy's orders and refunds it;
     * opened again, the order shows as refunded.
     */
    @Test
    public void organiserRefundsAMembersPaidOrder() {
        UserOrderDetailActivity members = riceMembers();
        GroupOrderDetailsActivity detail = memberOrder(members, "GB202005080001");
        assertEquals("已付款", text(detail, R.id.tv_zhuangtai));
        click(detail, R.id.tv_tuikuan);
        waitForDialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitUntil(detail::isFinishing));

        steps.comeBackTo(members);
        GroupOrderDetailsActivity again = memberOrder(members, "GB202005080001");
        assertEquals("已退款", text(again, R.id.tv_zhuangtai));
    }

    /** A member's order of two bags of rice shows the total paid and the price of one bag. */
    @Test
    public void aMembersOrderOfTwoShowsThePriceOfOne() {
        GroupOrderDetailsActivity detail = memberOrder(riceMembers(), "GB202005080001");
        assertEquals("2", text(detail, R.id.tv_shuliang));
        assertEquals("132.0", text(detail, R.id.tv_zhifujine));
        assertEquals("66.0", text(detail, R.id.tv_danjia));
    }

    /** Only a paid order is refunded: one refunded meanwhile (from another device) is refused. */
    @Test
    public void anOrderRefundedMeanwhileIsNotRefundedTwice() throws Exception {
        steps.signIn(PRESIDENT);
        GroupOrderDetailsActivity detail = steps.open(GroupOrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupOrderDetailsActivity.class)
                        .putExtra("order_num", "GB202005090001"));
        assertTrue(waitUntil(() -> "已付款".equals(text(detail, R.id.tv_zhuangtai))));
        String other = serverCall("activity/updateOrderStausTk119.do", "{\"orderid\":9902,\"status\":2}");
        assertTrue(other, other.contains("\"errCode\":0"));

        click(detail, R.id.tv_tuikuan);
        waitForDialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        assertTrue(toastShown("只有已付款未发货的订单可以退款"));
        assertFalse(detail.isFinishing());
    }

    /**
     * A batch's orders (PendingOrdersActivity; it is reached only from
     * ProprieterOrderActivity, which nothing starts, so it is opened directly): the supplier
     * refunds a paid order of the supply goods, which then shows as refunded.
     */
    @Test
    public void supplierRefundsAPaidOrderOfABatch() {
        steps.signIn(PRESIDENT);
        PendingOrdersActivity batch = steps.open(PendingOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PendingOrdersActivity.class)
                        .putExtra("gid", 8004).putExtra("batch", 0).putExtra("types", 1).putExtra("status", "5"));
        assertTrue(waitUntil(() -> batchOrder(batch, "PO202005150001") != null));
        assertEquals(3, batchOrder(batch, "PO202005150001").status);
        ListView list = batch.findViewById(R.id.xlistview);
        int index = items(list).indexOf(batchOrder(batch, "PO202005150001"));
        int position = index + list.getHeaderViewsCount();
        list.getAdapter().getView(position, null, list).findViewById(R.id.tv_zhifu).performClick();
        waitForDialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitUntil(() -> batchOrder(batch, "PO202005150001").status == 2));
    }

    private static GroupOrderListBean batchOrder(PendingOrdersActivity batch, String orderNum) {
        for (Object o : items(batch, R.id.xlistview)) {
            if (orderNum.equals(((GroupOrderListBean) o).orderNum)) {
                return (GroupOrderListBean) o;
            }
        }
        return null;
    }

    /** Workbench → 订单 → 订制, the month picked as May 2020, on the tab "待发货". */
    private View lifeOrdersToDeliver() throws ReflectiveOperationException {
        ManagerOrderFragmentActivity orders = steps.clickAndOpen(steps.workbench().findViewById(R.id.bt_order),
                ManagerOrderFragmentActivity.class);
        click(orders, R.id.ll_village);
        View page = shown(orders, CustomLifeOrderListFragment.class).getView();
        // Each reply of the list's requests (they run side by side) ends in notifyDataSetChanged:
        // one tab's reply is waited for before the next tab is asked for.
        AtomicInteger replies = new AtomicInteger();
        ((ListView) page.findViewById(R.id.xlistview)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                replies.incrementAndGet();
            }
        });
        waitUntil(() -> replies.get() > 0, 2000);
        page.findViewById(R.id.tv_choosetime).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View picker = popup.getContentView();
        choose((LoopView) picker.findViewById(R.id.loopView1), 2020 - 2017);
        choose((LoopView) picker.findViewById(R.id.loopView2), 4);
        int before = replies.get();
        picker.findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(waitUntil(() -> "2020年5月".equals(text(page, R.id.tv_choosetime))));
        assertTrue(waitUntil(() -> replies.get() > before));
        page.findViewById(R.id.tv_daifahuo).performClick();
        assertTrue(waitUntil(() -> subOrders(page).size() == 2));
        return page;
    }

    /**
     * Turns the picker's wheel to the item and lets it go, as a finger would, and waits until the
     * wheel has come to rest and told the picker (its timer runs on another thread).
     */
    private static void choose(LoopView wheel, int item) throws ReflectiveOperationException {
        Field field = LoopView.class.getDeclaredField("loopListener");
        field.setAccessible(true);
        LoopListener picker = (LoopListener) field.get(wheel);
        AtomicInteger stops = new AtomicInteger();
        wheel.setListener(selected -> {
            picker.onItemSelect(selected);
            stops.incrementAndGet();
        });
        wheel.setCurrentItem(item);
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(waitUntil(() -> stops.get() > 0));
        wheel.setListener(picker);
    }

    private static List<String> subOrders(View page) {
        List<String> out = new ArrayList<>();
        for (Object o : items((ListView) page.findViewById(R.id.xlistview))) {
            out.add(((CustomOrderList) o).subOrderNum);
        }
        return out;
    }

    private static View row(View page, int index) {
        ListView list = page.findViewById(R.id.xlistview);
        int position = index + list.getHeaderViewsCount();
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The president ships a resident's service without logistics from the customized-life
     * orders; it leaves "待发货" and shows under "待收货".
     */
    @Test
    public void presidentShipsALifeServiceWithoutLogistics() throws Exception {
        View page = lifeOrdersToDeliver();
        assertEquals(List.of("CL202005030001-1", "CL202005010001-1"), subOrders(page));
        row(page, 0).findViewById(R.id.tv_fahuo).performClick();
        waitForDialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitUntil(() -> List.of("CL202005010001-1").equals(subOrders(page))));

        page.findViewById(R.id.tv_daishouhuo).performClick();
        assertTrue(waitUntil(() -> List.of("CL202005030001-1", "CL202005010001-2").equals(subOrders(page))));
        CustomOrderList shipped = (CustomOrderList) items((ListView) page.findViewById(R.id.xlistview)).get(0);
        assertEquals("2", shipped.orderStatus);
        assertEquals("0", shipped.iswlfh);
    }

    /**
     * Shipping a service with logistics: a carrier is chosen, an empty waybill number is
     * refused on the screen, then the shipment is sent and the service shows as shipped by
     * logistics.
     */
    @Test
    public void presidentShipsALifeServiceWithLogistics() throws Exception {
        View page = lifeOrdersToDeliver();
        LogisticsDeliveryActivity ship = shipByLogistics(page);
        assertEquals("圆通速递", text(ship, R.id.tv_express));
        click(ship, R.id.tv_makesure);
        assertTrue(toastShown("请输入物流单号"));
        assertFalse(ship.isFinishing());

        setText(ship, R.id.et_expressnum, "YT9876543210");
        click(ship, R.id.tv_makesure);
        assertTrue(waitUntil(ship::isFinishing));

        page.findViewById(R.id.tv_daishouhuo).performClick();
        assertTrue(waitUntil(() -> List.of("CL202005010001-1", "CL202005010001-2").equals(subOrders(page))));
        CustomOrderList shipped = (CustomOrderList) items((ListView) page.findViewById(R.id.xlistview)).get(0);
        assertEquals("2", shipped.orderStatus);
        assertEquals("1", shipped.iswlfh);
    }

    /** Opens the first service's logistics shipping and chooses 圆通速递 (the second carrier). */
    private LogisticsDeliveryActivity shipByLogistics(View page) throws Exception {
        row(page, 1).findViewById(R.id.tv_wuliu).performClick();
        LogisticsDeliveryActivity ship = steps.open(LogisticsDeliveryActivity.class,
                steps.waitForStart(LogisticsDeliveryActivity.class));
        LogisticsListActivity carriers = steps.clickAndOpen(ship, R.id.ll_chooseexpress, LogisticsListActivity.class);
        assertTrue(waitUntil(() -> items(carriers, R.id.xlistview).size() == 3));
        clickRow(carriers, R.id.xlistview, 1);
        shadowOf(ship).receiveResult(new Intent(ship, LogisticsListActivity.class), resultCode(carriers),
                resultData(carriers));
        return ship;
    }

    /**
     * Coming back twice after shipping a service with logistics: the first return drops
     * the shipped row from "待发货", the second leaves the other service in place.
     */
    @Test
    public void returningTwiceAfterShippingKeepsTheOtherService() throws Exception {
        View page = lifeOrdersToDeliver();
        ManagerOrderFragmentActivity orders = (ManagerOrderFragmentActivity) page.getContext();
        LogisticsDeliveryActivity ship = shipByLogistics(page);
        setText(ship, R.id.et_expressnum, "YT9876543210");
        click(ship, R.id.tv_makesure);
        assertTrue(waitUntil(ship::isFinishing));

        steps.comeBackTo(orders);
        assertTrue(waitUntil(() -> List.of("CL202005030001-1").equals(subOrders(page))));
        steps.comeBackTo(orders);
        assertFalse(waitUntil(() -> !List.of("CL202005030001-1").equals(subOrders(page)), 2000));
    }

    /**
     * A pick-up order by its QR code number (CustomerOrderActivity; nothing in the app
     * starts it, so it is opened directly): the organiser sees the member's order.
     */
    @Test
    public void organiserReadsAPickUpOrderByItsCode() {
        steps.signIn(PRESIDENT);
        CustomerOrderActivity customer = steps.open(CustomerOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerOrderActivity.class)
                        .putExtra("orderNum", "GB202005080001"));
        assertTrue(waitUntil(() -> "GB202005080001".equals(text(customer, R.id.tv_bianhao))));
        assertEquals("联系电话： 13800000003", text(customer, R.id.tv_dianhua));
        assertEquals("共132.0元", text(customer, R.id.tv_zongjine));
        assertEquals("支付宝支付：", text(customer, R.id.tv_paytype));
    }
}
