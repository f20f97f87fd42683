/*
 * Drives the event and broadcast screens under Robolectric as seed users would, checking each
 * screen against the seed data that StandinServer serves. Each test logs in through
 * CommunitySteps.login, then reaches screens by tapping views and opening whatever activity the
 * tap starts (waitForStart plus open), or by building the intent itself. Replies arrive on
 * background tasks, so every check of server-fed content polls with waitUntil rather than reading
 * once. Where the screen alone cannot prove a change was stored, the test asks the server directly
 * through CommunitySteps.ask. CommunityTest's per-test freshState runs before each test.
 */
package com.brameria.intelligentCommunity.circle;

import static com.brameria.intelligentCommunity.circle.CommunitySteps.PRESIDENT;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.RESIDENT;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.ask;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.click;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.idle;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.items;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.row;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.setText;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.shownTab;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.text;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.toastShown;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.topWindow;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterListActivity;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterSignActivity;
import com.brameria.intelligentCommunity.nearby.activity.ActivityManagementActivity;
import com.brameria.intelligentCommunity.nearby.activity.BroadcastActivity;
import com.brameria.intelligentCommunity.nearby.activity.NewCastActivity;
import com.brameria.intelligentCommunity.nearby.activity.RegistrationInformationActivity;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterDetail;
import com.brameria.intelligentCommunity.nearby.bean.RadioBean;
import com.brameria.intelligentCommunity.nearby.bean.SignList;
import com.brameria.intelligentCommunity.nearby.response.ActiviterSignListResponse;
import com.brameria.intelligentCommunity.widget.HorizontialListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The community events (row 47: a resident signs up, the organiser manages and checks people in)
 * and the building broadcasts (row 48: residents read and like, the president publishes, pins
 * and deletes), from the older start.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest extends CommunityTest {

    /** The resident's circle tab and its strip of the village's events. */
    private HorizontialListView eventStrip() {
        // login ends on the main screen with its home tab shown, so the circle tab has to be
        // switched to before the strip exists.
        MainActivtiy main = steps.login(RESIDENT);
        // circleTab taps tv_circle, idles the main looper and casts the one visible tab in
        // main_content to CircleFragment; the strip sits in that fragment's view.
        HorizontialListView strip = CommunitySteps.circleTab(main).getView().findViewById(R.id.hlv_activity);
        // The strip's adapter is set some time after the tab appears, so callers wait here;
        // reading getCount or getItem before this would hit a null adapter.
        assertTrue(waitUntil(() -> strip.getAdapter() != null));
        return strip;
    }

    /**
     * A resident signs up for the running sports day from the strip, sees the member count go from
     * 1 to 2, then cancels it back to 1.
     */
    @Test
    public void residentSignsUpForAnEventFromTheCircleAndCancels() {
        HorizontialListView strip = eventStrip();
        // the village's three events and the "more" cell
        assertEquals(4, strip.getAdapter().getCount());
        // Item 0 is the lecture and item 1 the sports day; later taps rely on this order.
        assertEquals("垃圾分类讲座", ((Activiter) strip.getAdapter().getItem(0)).aname);
        assertEquals("社区亲子运动会", ((Activiter) strip.getAdapter().getItem(1)).aname);

        // Position 1 picks the sports day; the view argument is null because only the position and
        // id reach the strip's listener.
        strip.performItemClick(null, 1, 1);
        // waitForStart drops any activity intents started before the detail screen, so earlier
        // starts such as the login screens do not match here.
        ActiviterDetailActivity detail = steps.open(ActiviterDetailActivity.class,
                steps.waitForStart(ActiviterDetailActivity.class));
        View page = detail.getWindow().getDecorView();
        // The button shows the sign-up text, with its three spaces, once the detail reply is in;
        // waiting on it is how the test knows the page is filled.
        assertTrue(waitUntil(() -> "报   名".equals(text(page, R.id.btn_signup))));
        assertEquals("社区亲子运动会", text(page, R.id.tv_title));
        // One member is already signed up in the seed data before this resident joins.
        assertEquals("1", text(page, R.id.tv_count));

        // the sign-up form wants a name, a phone number and the agreement
        click(detail, R.id.btn_signup);
        // The sign-up form opens as a popup, which is the last view the window manager holds for
        // this activity.
        View form = topWindow(detail);
        // An empty form is refused first for the missing name.
        click(form, R.id.pop_ok);
        assertTrue(toastShown("您尚未输入姓名"));
        ((EditText) form.findViewById(R.id.et_popmingzi)).setText("张三");
        ((EditText) form.findViewById(R.id.et_popshouji)).setText("13800000001");
        // With a name and phone filled in, the form is refused next for the unticked agreement.
        click(form, R.id.pop_ok);
        assertTrue(toastShown("您尚未同意免责协议"));
        // iv_tongyi ticks the agreement, so the next submit goes to the server.
        click(form, R.id.iv_tongyi);
        click(form, R.id.pop_ok);
        // The same button now reads as a cancel button, and the count has risen to 2.
        assertTrue(waitUntil(() -> "取消报名".equals(text(page, R.id.btn_signup))));
        assertEquals("2", text(page, R.id.tv_count));

        // the members list has both
        ActiviterSignActivity members = steps.clickAndOpen(detail.findViewById(R.id.ll_all_count),
                ActiviterSignActivity.class);
        // The member list loads on its own after the screen opens, hence the wait for two items.
        ListView list = members.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 2));
        // The new sign-up comes second, after the member who was there before.
        assertEquals("张三", ((ActiviterDetail) items(list).get(1)).uname);

        // the same button now cancels
        click(detail, R.id.btn_signup);
        // On the detail screen, which is still alive, the button now cancels directly with no
        // form, and the count falls back to 1.
        assertTrue(waitUntil(() -> "报   名".equals(text(page, R.id.btn_signup))));
        assertEquals("1", text(page, R.id.tv_count));
    }

    /**
     * Signing up for a full event is refused, and the strip's last cell opens the full event list,
     * which also holds the ended event.
     */
    @Test
    public void aFullEventAndTheEventListFromTheMoreCell() {
        HorizontialListView strip = eventStrip();

        // Position 0 is the lecture, which is full in the seed data.
        strip.performItemClick(null, 0, 0);
        ActiviterDetailActivity full = steps.open(ActiviterDetailActivity.class,
                steps.waitForStart(ActiviterDetailActivity.class));
        View page = full.getWindow().getDecorView();
        // For a full event the button shows the full text instead of the sign-up text.
        assertTrue(waitUntil(() -> "报名人数已满".equals(text(page, R.id.btn_signup))));
        click(full, R.id.btn_signup);
        // Tapping it only shows a toast; no form is opened.
        assertTrue(toastShown("报名人数已满"));

        // the last cell of the strip opens the list of all the village's events
        View more = strip.getAdapter().getView(3, null, strip).findViewById(R.id.rl_item_circle_more);
        // The more cell's view is built fresh from the adapter at position 3, the cell after the
        // three events, and its inner rl_item_circle_more view carries the click listener.
        ActiviterListActivity all = steps.clickAndOpen(more, ActiviterListActivity.class);
        ListView list = all.findViewById(R.id.xlistview);
        // The list shows three events, the same three as the strip.
        assertTrue(waitUntil(() -> items(list).size() == 3));
        assertEquals("端午包粽子", ((Activiter) items(list).get(2)).aname);
        // The dumpling day at index 2 has astatus 2.
        assertEquals(2, ((Activiter) items(list).get(2)).astatus);
        // The list position adds the header count to data index 2.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        Intent ended = steps.waitForStart(ActiviterDetailActivity.class);
        // Only the intent is checked: it carries the event's id 3 and fromFlag 1. The detail
        // screen is not opened.
        assertEquals(3, ended.getIntExtra("id", 0));
        assertEquals(1, ended.getIntExtra("fromFlag", 0));
    }

    /** The president's workbench tab and its list's header. */
    private View workbench(MainActivtiy main) {
        // tv_tab_president switches the main screen to the president's workbench tab; idle lets
        // the fragment change commit before shownTab looks for it.
        click(main, R.id.tv_tab_president);
        idle();
        Fragment president = shownTab(main);
        // The window is laid out so that the workbench's list, and the header holding its buttons,
        // have views the caller can find and click.
        CommunitySteps.layout(main);
        return president.getView();
    }

    /**
     * The president checks the one member of the sports day in, deletes the ended event after a
     * confirm dialog, and sees the running tab list two events.
     */
    @Test
    public void theOrganiserChecksAMemberInAndDeletesAnEndedEvent() {
        MainActivtiy main = steps.login(PRESIDENT);
        ActivityManagementActivity manage = steps.clickAndOpen(
                workbench(main).findViewById(R.id.bt_huodongguanli), ActivityManagementActivity.class);
        // Layout makes the manager's tab fragments build their lists before the fragment manager
        // is read.
        CommunitySteps.layout(manage);
        // Fragment 0 is the all-events tab and fragment 1, read later, is the running tab.
        Fragment allTab = manage.getSupportFragmentManager().getFragments().get(0);
        ListView events = allTab.getView().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(events).size() == 3));

        // the running sports day: one member, who may be checked in
        events.performItemClick(null, events.getHeaderViewsCount() + 1, 0);
        // Position header plus 1 is the sports day, whose sign-up list opens in
        // RegistrationInformationActivity.
        RegistrationInformationActivity signs = steps.open(RegistrationInformationActivity.class,
                steps.waitForStart(RegistrationInformationActivity.class));
        ListView list = signs.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 1));
        assertEquals("李四", ((SignList) items(list).get(0)).uname);
        // row lays the list out and returns the row view for data index 0, falling back to the
        // adapter when the row is off screen.
        assertEquals("签到", text(row(signs, list, 0), R.id.tv_qiandao));
        click(row(signs, list, 0), R.id.tv_qiandao);
        // The check-in reloads the list's data, so the wait is on the item's isqd field rather
        // than on the button text.
        assertTrue(waitUntil(() -> ((SignList) items(list).get(0)).isqd == 1));
        // The row is fetched again because the reload may have rebound or replaced the old row
        // view.
        assertEquals("取消签到", text(row(signs, list, 0), R.id.tv_qiandao));
        // Asking the server directly shows the check-in was stored, not just drawn: the first
        // member's isqd is 1.
        ActiviterSignListResponse members = (ActiviterSignListResponse) ask(
                RequestMaker.getInstance().getActiviterSignList(1, 10, 0));
        assertEquals(1, members.bmList.get(0).isqd);

        // the ended dumpling day may be deleted, after a question
        Activiter ended = (Activiter) items(events).get(2);
        assertEquals("端午包粽子", ended.aname);
        // Index 2 is the ended event, and its delete icon is inside its row.
        click(row(manage, events, 2), R.id.iv_delete);
        // The delete asks for confirmation in a dialog, which StartSteps.showingDialog returns.
        Dialog ask = CommunitySteps.showingDialog();
        assertNotNull(ask);
        ask.findViewById(R.id.btn_confirm).performClick();
        // Only after btn_confirm is the event gone and the list down to two.
        assertTrue(waitUntil(() -> items(events).size() == 2));

        // the running ones
        click(manage, R.id.tv_on);
        // Switching to tv_on needs the looper idled before the second tab fragment is read.
        idle();
        Fragment onTab = manage.getSupportFragmentManager().getFragments().get(1);
        ListView running = onTab.getView().findViewById(R.id.xlistview);
        // The running tab lists two events.
        assertTrue(waitUntil(() -> items(running).size() == 2));
    }

    /**
     * A resident reads the broadcasts with the pinned one first, likes and unlikes it, and is
     * refused when asking the server to pin.
     */
    @Test
    public void residentReadsTheBroadcastsPinnedFirstAndLikesOne() {
        // The login is still needed, although the screen is opened by intent, so that later
        // requests go out as this resident.
        steps.login(RESIDENT);
        BroadcastActivity casts = steps.open(BroadcastActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BroadcastActivity.class));
        ListView list = casts.findViewById(R.id.xlistview);
        // Two seed broadcasts: the pinned water notice first, then the lift maintenance one.
        assertTrue(waitUntil(() -> items(list).size() == 2));
        assertEquals("停水通知", ((RadioBean) items(list).get(0)).title);
        assertEquals("电梯维保", ((RadioBean) items(list).get(1)).title);
        // a resident can neither publish nor manage
        assertEquals(View.GONE, casts.findViewById(R.id.tv_publish).getVisibility());
        // ll_click, the row's management strip, is hidden for a resident, just as the publish
        // button is.
        assertEquals(View.GONE, row(casts, list, 0).findViewById(R.id.ll_click).getVisibility());

        // iv_zan_kong is the not-yet-liked icon; tapping it likes the broadcast.
        click(row(casts, list, 0), R.id.iv_zan_kong);
        // ispraise and totalpraises are strings, so the checks compare "1" rather than 1.
        assertTrue(waitUntil(() -> "1".equals(((RadioBean) items(list).get(0)).ispraise)));
        assertEquals("1", ((RadioBean) items(list).get(0)).totalpraises);
        // Once liked, the row shows iv_zan_shi, and tapping that takes the like back to "0".
        click(row(casts, list, 0), R.id.iv_zan_shi);
        assertTrue(waitUntil(() -> "0".equals(((RadioBean) items(list).get(0)).ispraise)));

        // pinning is the publisher's
        SubBaseResponse pin = (SubBaseResponse) ask(RequestMaker.getInstance().isTop(1, "2"));
        // The refusal arrives as a reply message in SubBaseResponse.msg, not as a failed request,
        // so the test reads msg.
        assertEquals("只能操作自己发布的广播", pin.msg);
    }

    /**
     * The president publishes a broadcast through three field checks, pins it to the top and
     * deletes it after a confirm dialog.
     */
    @Test
    public void thePresidentPublishesPinsAndDeletesABroadcast() {
        MainActivtiy main = steps.login(PRESIDENT);
        BroadcastActivity casts = steps.clickAndOpen(workbench(main).findViewById(R.id.bt_guangbo),
                BroadcastActivity.class);
        ListView list = casts.findViewById(R.id.xlistview);
        // Reaching the list through the workbench button, the president sees the same two seed
        // broadcasts.
        assertTrue(waitUntil(() -> items(list).size() == 2));

        click(casts, R.id.tv_publish);
        // The intent is kept so the publish result can later be handed back to the list with it.
        Intent publishIntent = steps.waitForStart(NewCastActivity.class);
        NewCastActivity publish = steps.open(NewCastActivity.class, publishIntent);
        GridView tags = publish.findViewById(R.id.tag_list);
        // The tag grid fills from a reply; four tags are offered.
        assertTrue(waitUntil(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 4));

        // a title, some content and a tag are needed
        click(publish, R.id.tv_submit);
        // Submit checks the fields in this order, title, then content, then tag, and each failure
        // shows its own toast.
        assertTrue(toastShown("标题不能为空！"));
        setText(publish, R.id.et_title, "快递柜启用");
        click(publish, R.id.tv_submit);
        assertTrue(toastShown("内容,图片，链接不能同时为空！"));
        setText(publish, R.id.send_content, "南门新装快递柜，今天起启用");
        click(publish, R.id.tv_submit);
        assertTrue(toastShown("请选择标签信息"));
        // The tag grid only has child views after layout, and getChildAt(0) needs one.
        CommunitySteps.layout(publish);
        tags.getChildAt(0).performClick();
        click(publish, R.id.tv_submit);
        // The publish screen finishes on success.
        assertTrue(waitUntil(publish::isFinishing));
        assertTrue(toastShown("发布成功"));

        // back on the list: the new one comes after the pinned one
        shadowOf(casts).receiveResult(publishIntent, Activity.RESULT_OK, null);
        // Handing RESULT_OK back to the list makes it reload, and the new broadcast lands at index
        // 1, behind the pinned one.
        assertTrue(waitUntil(() -> items(list).size() == 3));
        RadioBean fresh = (RadioBean) items(list).get(1);
        assertEquals("快递柜启用", fresh.title);
        // Its first tag is the one tapped at grid cell 0.
        assertEquals("通知", fresh.taglist.get(0).name);

        // the pinned one shows the pinned mark (istop "0"), the others the pin button; pinning puts
        // the new one first
        assertEquals(View.VISIBLE, row(casts, list, 0).findViewById(R.id.iv_zhiding_hei).getVisibility());
        // Unpinned rows show iv_zhiding_hui, the pin button; the pinned row shows iv_zhiding_hei
        // instead.
        assertEquals(View.VISIBLE, row(casts, list, 1).findViewById(R.id.iv_zhiding_hui).getVisibility());
        // Pinning the new broadcast moves it to index 0 with istop "0".
        click(row(casts, list, 1), R.id.iv_zhiding_hui);
        assertTrue(toastShown("置顶成功"));
        assertTrue(waitUntil(() -> "快递柜启用".equals(((RadioBean) items(list).get(0)).title)
                && "0".equals(((RadioBean) items(list).get(0)).istop)));

        // deleting asks first
        click(row(casts, list, 0), R.id.iv_delete);
        // Deleting from the top row opens a confirm dialog, and its sure button carries out the
        // delete.
        Dialog ask = CommunitySteps.showingDialog();
        assertNotNull(ask);
        ask.findViewById(R.id.sure).performClick();
        assertTrue(toastShown("删除成功"));
        // The list falls back to two.
        assertTrue(waitUntil(() -> items(list).size() == 2));
        // The list screen stays open after the delete.
        assertFalse(casts.isFinishing());
    }
}
