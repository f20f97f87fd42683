package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.nearby.activity.PeopleNumListActivity;
import com.brameria.intelligentCommunity.nearby.bean.UserNumList;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentPageNumFragment;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The president's workbench against the stand-in server: the figures of its first pager
 * page (residents who moved in, visitors) and the people lists behind them, counted from the seed
 * (village 1 阳光花园: 张三 and 李四 moved in besides the president 赵社长; its pages were visited
 * by 张三 twice, 李四 and 王五 once).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchJobsTest {

    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        freshState();
    }

    /** Signs in as the president, opens the workbench tab; returns its figures page once filled. */
    private View figures() {
        MainActivtiy main = steps.signIn(PRESIDENT);
        click(main, R.id.tv_tab_president);
        final View[] page = new View[1];
        assertTrue("no figures page", waitUntil(() -> {
            // the pager sits in the list's header, below the fold of the test's small screen
            View root = main.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PresidentPageNumFragment && f.getView() != null) {
                    page[0] = f.getView();
                    return true;
                }
            }
            return false;
        }));
        return page[0];
    }

    private static List<String> names(List<Object> rows) {
        List<String> out = new ArrayList<>();
        for (Object o : rows) {
            out.add(((UserNumList) o).rname);
        }
        return out;
    }

    /** The visitors figure and its list, most visits first; the moved-in tab lists all three. */
    @Test
    public void figuresAndPeopleLists() {
        View page = figures();
        assertEquals("新增居民", text(page, R.id.tv_before));
        assertEquals("2", text(page, R.id.tv_before_num));
        assertEquals("浏览人数", text(page, R.id.tv_after));
        assertEquals("3", text(page, R.id.tv_after_num));

        PeopleNumListActivity list = steps.clickAndOpen(page.findViewById(R.id.fl_after), PeopleNumListActivity.class);
        List<Object> visitors = waitForItems(list, R.id.xlistview, 3);
        assertEquals(List.of("张三", "李四", "王五"), names(visitors));
        assertEquals(2, ((UserNumList) visitors.get(0)).lyzcs);
        assertEquals("社区总浏览数为：", text(list, R.id.tv_unit));
        assertEquals("4", text(list, R.id.tv_num));

        click(list, R.id.tv_two);
        assertTrue(waitUntil(() -> "社区总入驻人数：".equals(text(list, R.id.tv_unit))));
        assertEquals("3", text(list, R.id.tv_num));
        assertEquals(List.of("张三", "赵社长", "李四"), names(items(list, R.id.xlistview)));
    }

    /** A resident counts as new once moved into the community, not on merely joining it. */
    @Test
    public void movedInResidentIsNew() throws Exception {
        JSONObject login = JSONObject.parseObject(serverCall("user/login.do",
                "{\"mobile\":\"13800000003\",\"pwd\":\"" + md5(PASSWORD) + "\"}", 0, ""));
        String session = login.getJSONObject("resultdata").getJSONObject("userData").getString("sessionid");
        serverCall("user/userVillage.do", "{\"uid\":3,\"vid\":1,\"vname\":\"阳光花园\"}", 3, session);
        String mine = serverCall("user/userVillage.do", "{\"uid\":3,\"type\":1,\"pageSize\":10,\"firstResult\":0}", 3, session);
        int mvid = JSONObject.parseObject(mine).getJSONObject("resultdata").getJSONArray("myVillList").getJSONObject(0)
                .getIntValue("mvid");
        assertEquals("2", text(figures(), R.id.tv_before_num));

        serverCall("neighbor/station.do", "{\"mvid\":" + mvid + ",\"number\":\"5\"}", 3, session);
        View page = figures();
        assertEquals("3", text(page, R.id.tv_before_num));
        PeopleNumListActivity list = steps.clickAndOpen(page.findViewById(R.id.fl_before), PeopleNumListActivity.class);
        List<Object> residents = waitForItems(list, R.id.xlistview, 3);
        assertEquals(List.of("王五", "张三", "李四"), names(residents));
        assertEquals("本月新增人数：", text(list, R.id.tv_unit));
        assertEquals("3", text(list, R.id.tv_num));
    }
}
