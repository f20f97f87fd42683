package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.message.activity.AddAttentionShopActivity;
import com.brameria.intelligentCommunity.message.bean.PeripheralMerchant;
import com.brameria.intelligentCommunity.nearby.activity.OutOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.PendingOrdersActivity;
import com.brameria.intelligentCommunity.nearby.activity.PoolListActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentAddGoodsActivity;
import com.brameria.intelligentCommunity.nearby.activity.PresidentAddGoodsFragmentActivity;
import com.brameria.intelligentCommunity.nearby.activity.ProprieterOrderActivity;
import com.brameria.intelligentCommunity.nearby.activity.SelectedManagementActivity;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;
import com.brameria.intelligentCommunity.nearby.bean.ShipmentOrdersList;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.fragment.GroupPurchasePoolListFragment;
import com.brameria.intelligentCommunity.nearby.fragment.PendingOrdersFragment;
import com.brameria.intelligentCommunity.nearby.fragment.PurchaseOrdersFragment;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentFragment;
import com.brameria.intelligentCommunity.nearby.fragment.addGoodsFragment.AddCustomLifeGoodFragment;
import com.brameria.intelligentCommunity.nearby.fragment.addGoodsFragment.VillageShopManagementFragment;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The remaining older-API lists against the stand-in server: the supply
 * pool (seed goods 8001-8004; 8003 in 宁波市, the others in 杭州市; 8002 and 8003 are fruit)
 * filtered by region and category, the customized-life services a president lists in the shop,
 * and the screens nothing starts that list the pool's orders (王五 bought 8004 three times from
 * the president), the catalog and the village's shops.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest {

    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        freshState();
    }


    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (Object o : items(list)) {
            out.add(((VillageShopGoods) o).title);
        }
        return out;
    }

    /** The pool goods the list shows (its adapter puts two in a row). */
    @SuppressWarnings("unchecked")
    private static List<String> poolTitles(GroupPurchasePoolListFragment page) {
        List<String> out = new ArrayList<>();
        try {
            Field field = GroupPurchasePoolListFragment.class.getDeclaredField("groList");
            field.setAccessible(true);
            List<GroupPurchasePool> shown = (List<GroupPurchasePool>) field.get(page);
            for (int i = 0; shown != null && i < shown.size(); i++) {
                out.add(shown.get(i).title);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** Clicks the tag at position of a horizontal tag bar (AddGoodsFatherRecyclerAdapter). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void clickTag(RecyclerView bar, int position) {
        RecyclerView.Adapter adapter = bar.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(bar, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.tv_type).performClick();
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * The supply pool lists every goods; a category tag narrows it to that category, and
     * the region filter (city, then district) to the goods of the place. PoolListActivity, the
     * pool's list screen, is started by nothing in the code: it is opened directly.
     */
    @Test
    public void poolFilteredByCategoryAndRegion() {
        steps.signIn(PRESIDENT);
        PoolListActivity pool = steps.open(PoolListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PoolListActivity.class));
        GroupPurchasePoolListFragment fragment = shown(pool, GroupPurchasePoolListFragment.class);
        View page = fragment.getView();
        assertTrue(waitUntil(() -> poolTitles(fragment).size() == 4));

        RecyclerView tags = page.findViewById(R.id.id_recyclerview_horizontal);
        assertTrue(waitUntil(() -> tags.getAdapter().getItemCount() == 4));
        clickTag(tags, 2); // 新鲜水果
        assertTrue(waitUntil(() -> poolTitles(fragment).equals(List.of("新疆阿克苏苹果 5斤", "烟台苹果 8斤"))));

        clickTag(tags, 0); // 全部
        assertTrue(waitUntil(() -> poolTitles(fragment).size() == 4));
        page.findViewById(R.id.tv_diqu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView cities = popup.getContentView().findViewById(R.id.father_listViewdd);
        ListView districts = popup.getContentView().findViewById(R.id.sub_listViewdd);
        assertTrue(waitUntil(() -> cities.getAdapter().getCount() == 3)); // 全部, 杭州市, 宁波市
        pick(cities, 2);
        pick(districts, 0); // the whole city
        assertTrue(waitUntil(() -> poolTitles(fragment).equals(List.of("烟台苹果 8斤"))));

        page.findViewById(R.id.tv_diqu).performClick();
        pick(cities, 1);
        assertEquals(2, districts.getAdapter().getCount()); // 全部, 西湖区
        pick(districts, 1);
        assertTrue(waitUntil(() -> poolTitles(fragment).equals(
                List.of("新疆阿克苏苹果 5斤", "东北五常大米 10斤", "阳光花园土蜂蜜 500g"))));
    }

    /**
     * From the workbench: 精选管理 → add goods → the customized-life tab lists the
     * services by the categories of customized life; a category narrows the list.
     */
    @Test
    public void customLifeServicesByCategoryFromWorkbench() {
        MainActivtiy main = steps.signIn(PRESIDENT);
        click(main, R.id.tv_tab_president);
        View bench = shown(main, PresidentFragment.class).getView();
        SelectedManagementActivity manage = steps.clickAndOpen(bench.findViewById(R.id.jingxuanguanli),
                SelectedManagementActivity.class);
        View shop = shown(manage, VillageShopManagementFragment.class).getView();
        // the add screen is handed the shop's id, which comes in the shop's own reply
        assertTrue(waitUntil(() -> !items((ListView) shop.findViewById(R.id.xlistview)).isEmpty()));
        shop.findViewById(R.id.ll_addgoods).performClick();
        PresidentAddGoodsFragmentActivity add = steps.open(PresidentAddGoodsFragmentActivity.class,
                steps.waitForStart(PresidentAddGoodsFragmentActivity.class));
        click(add, R.id.ll_off);
        View page = shown(add, AddCustomLifeGoodFragment.class).getView();
        ListView list = page.findViewById(R.id.xlistview);
        assertTrue(String.valueOf(titles(list)), waitUntil(() -> titles(list).equals(List.of("日常保洁", "蔬菜套餐"))));
        assertEquals("60.00", ((VillageShopGoods) items(list).get(0)).price);

        RecyclerView tags = page.findViewById(R.id.id_recyclerview_horizontal);
        assertTrue(waitUntil(() -> tags.getAdapter().getItemCount() == 2)); // 家政保洁, 生鲜配送
        clickTag(tags, 1);
        assertTrue(waitUntil(() -> titles(list).equals(List.of("蔬菜套餐"))));
    }

    /**
     * Screens nothing starts, each opened directly: the president's sales of
     * pool goods (OutOrderActivity), one goods' orders (PendingOrdersActivity), the catalog to
     * pick from (PresidentAddGoodsActivity), the village's shops to follow (AddAttentionShopActivity)
     * and the president's unfinished purchases from the pool (ProprieterOrderActivity).
     */
    @Test
    public void unstartedScreensListTheirRows() throws Exception {
        steps.signIn(PRESIDENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutOrderActivity.class);
        OutOrderActivity out = steps.open(OutOrderActivity.class, intent);
        assertEquals(3, waitForItems(out, R.id.xlistview, 3).size());

        intent = new Intent(RuntimeEnvironment.getApplication(), PendingOrdersActivity.class)
                .putExtra("gid", 8004).putExtra("batch", 0).putExtra("status", "3");
        PendingOrdersActivity orders = steps.open(PendingOrdersActivity.class, intent);
        assertEquals(3, waitForItems(orders, R.id.xlistview, 3).size());

        intent = new Intent(RuntimeEnvironment.getApplication(), PresidentAddGoodsActivity.class).putExtra("id", 31);
        PresidentAddGoodsActivity catalog = steps.open(PresidentAddGoodsActivity.class, intent);
        assertTrue(waitForItems(catalog, R.id.xlistview, 3).size() >= 3);

        intent = new Intent(RuntimeEnvironment.getApplication(), AddAttentionShopActivity.class);
        AddAttentionShopActivity shops = steps.open(AddAttentionShopActivity.class, intent);
        List<Object> rows = waitForItems(shops, R.id.xlistview, 3);
        assertEquals(3, rows.size());
        assertEquals("阳光便利店", ((PeripheralMerchant) rows.get(0)).name);

        // the president's own unfinished purchases from the pool (ProprieterOrderActivity's
        // "用户订单" tab), after two purchases made on the server
        serverCall("address/addAddress126.do", "{\"uid\":4,\"receiver\":\"赵社长\",\"mobile\":\"13800000004\","
                + "\"address\":\"浙江省杭州市阳光花园1幢101\",\"address_prefix\":\"浙江省杭州市\",\"address_suffix\":\"阳光花园1幢101\","
                + "\"province_id\":330000,\"city_id\":330100,\"district_id\":330106,\"isDefault\":1}");
        assertTrue(serverCall("batch/directOrder120.do", "{\"gid\":8001,\"count\":2,\"mrid\":2,\"sum\":104,\"color\":\"10斤装\"}")
                .contains("\"errCode\":0"));
        assertTrue(serverCall("batch/directOrder120.do", "{\"gid\":8003,\"count\":1,\"mrid\":2,\"sum\":36,\"color\":\"8斤装\"}")
                .contains("\"errCode\":0"));
        ProprieterOrderActivity mine = steps.open(ProprieterOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProprieterOrderActivity.class).putExtra("actFlag", 1));
        ListView pending = shown(mine, PendingOrdersFragment.class).getView().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(pending).size() == 2));
        assertEquals("烟台苹果 8斤", ((PendingOrderListBean) items(pending).get(0)).title);
    }

    /**
     * ProprieterOrderActivity (nothing starts it) for a resident: only its "我的直购" tab, the
     * pool goods 王五 bought, newest first.
     */
    @Test
    public void unstartedBuyerOrdersListTheirRows() {
        // 王五 is a new user, whose sign-in on the start screen goes on to the first-use pages:
        // the app's login request signs him in here.
        AtomicReference<LoginResponse> login = new AtomicReference<>();
        SoftApplication.softApplication.requestNetWork(RequestMaker.getInstance().getLogin("13800000003", md5(PASSWORD)),
                r -> login.set((LoginResponse) r));
        assertTrue(waitUntil(() -> login.get() != null));
        assertEquals(0, login.get().errCode);
        SoftApplication.appInfo.sessionid = login.get().userInfo.sessionid;
        SoftApplication.appInfo.uid = "" + login.get().userInfo.uid;
        SoftApplication.appInfo.mobile = login.get().userInfo.mobile;
        SoftApplication.softApplication.setUserInfo(login.get().userInfo);
        SoftApplication.softApplication.setLoginStatus(true);

        ProprieterOrderActivity buyer = steps.open(ProprieterOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProprieterOrderActivity.class).putExtra("actFlag", 2));
        ListView bought = shown(buyer, PurchaseOrdersFragment.class).getView().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(bought).size() == 3));
        assertEquals("PO202005170001", ((ShipmentOrdersList) items(bought).get(0)).orderNum);
    }
}
