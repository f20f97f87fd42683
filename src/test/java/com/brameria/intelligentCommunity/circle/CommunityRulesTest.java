/*
 * Drives the app's village-entry, circle, event, help-request and helper-profile screens under
 * Robolectric, checking both the toasts the screens show and the replies the request layer
 * returns. Each test first logs in through the inherited steps helper. It then either opens
 * activities and clicks their views, or sends requests directly with ask and casts the reply to
 * the expected response type. Several checks read state left by an earlier action in the same
 * test, such as a forward or a post made before a list is fetched again, so the order of steps
 * inside a test matters. Results that load asynchronously are awaited with waitUntil rather than
 * read at once.
 */
package com.brameria.intelligentCommunity.circle;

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
import static com.brameria.intelligentCommunity.circle.CommunitySteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.ManagerDetail;
import com.brameria.intelligentCommunity.circle.bean.CircleList;
import com.brameria.intelligentCommunity.circle.response.CircleListResponse;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.mine.activity.ApplyInNeighborhoodActivity;
import com.brameria.intelligentCommunity.mine.activity.ChangeCategoryActivity;
import com.brameria.intelligentCommunity.mine.activity.ChangePhoneActivity;
import com.brameria.intelligentCommunity.mine.activity.ChangeServiceTimeActivity;
import com.brameria.intelligentCommunity.mine.activity.HelpMissionInformationActivity;
import com.brameria.intelligentCommunity.mine.activity.UserProtocolActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterListActivity;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterPoolDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.ApplyEntryActivity;
import com.brameria.intelligentCommunity.nearby.activity.NeighborhoodActivity;
import com.brameria.intelligentCommunity.nearby.activity.NeighborhoodDetailActivity;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.bean.NeighborhooMoment;
import com.brameria.intelligentCommunity.nearby.response.ApplyStateResponse;
import com.brameria.intelligentCommunity.nearby.response.MyVillageResponse;
import com.brameria.intelligentCommunity.square.activity.ChosseCategoryActivity;
import com.brameria.intelligentCommunity.square.activity.PublishNeighelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the circle, help, event and pool jobs rest on: moving into a village's circle, what
 * the server refuses, the anchored paging of the circle, the help request form, forwarding an
 * activity of the pool.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest extends CommunityTest {

    @Test
    public void residentMovesIntoTheCircleOfHisSecondVillage() {
        // The returned main activity is kept because the mine tab and its fragment are reached
        // through it further down.
        MainActivtiy main = steps.login(RESIDENT);
        // the resident switches to 西溪苑, where he has not moved in yet
        MyVillageResponse mine = (MyVillageResponse) ask(RequestMaker.getInstance().getMyVillageList(1, 10, 0));
        // The loop keeps the village whose vid is 2, the last one if several match; if none does,
        // xixi stays null and the later read of xixi.mvid would throw.
        MyVillage xixi = null;
        for (MyVillage v : mine.myVillages) {
            if (v.vid == 2) {
                xixi = v;
            }
        }
        // The current village is set before the mine tab opens, so the entry screens work on this
        // second village rather than the one chosen at login.
        SoftApplication.softApplication.setMyVillage(xixi);

        click(main, R.id.tv_tab_mine);
        idle();
        // Taking the first child fragment's view relies on the idle call above having let the
        // tab's fragments attach; without it the list can still be empty.
        View mineView = shownTab(main).getChildFragmentManager().getFragments().get(0).getView();
        ApplyInNeighborhoodActivity join = steps.clickAndOpen(mineView.findViewById(R.id.tv_neighborhoodhelp),
                ApplyInNeighborhoodActivity.class);
        // Waits for the asynchronously loaded state label to read not yet moved in, which is what
        // lets the entry row open the form.
        assertTrue(waitUntil(() -> "尚未入驻".equals(text(join.getWindow().getDecorView(), R.id.tv_state2))));
        ApplyEntryActivity entry = steps.clickAndOpen(join.findViewById(R.id.rl_applyzone), ApplyEntryActivity.class);
        GridView tags = entry.findViewById(R.id.tag_list);
        // The tag grid must finish loading its six tags before one can be clicked further down.
        assertTrue(waitUntil(() -> tags.getAdapter().getCount() == 6));

        // The submit button is pressed once per missing field: address first, then a tag, then the
        // agreement, so the toast order below fixes the order of the form's checks.
        click(entry, R.id.btn_up);
        assertTrue(toastShown("请输入您的地址"));
        setText(entry, R.id.et_louhao, "5幢");
        click(entry, R.id.btn_up);
        assertTrue(toastShown("请选择个人标签"));
        // Laying the activity out gives the grid its child views; before that, getChildAt can
        // return null.
        CommunitySteps.layout(entry);
        // Clicks the second tag, which the state read back later reports as "2".
        tags.getChildAt(1).performClick();
        click(entry, R.id.btn_up);
        assertTrue(toastShown("您尚未同意超级社区用户协议"));
        ((CheckBox) entry.findViewById(R.id.cb)).setChecked(true);
        // reading the agreement and coming back keeps it agreed
        steps.clickAndOpen(entry.findViewById(R.id.tv_text), UserProtocolActivity.class).finish();
        // Pausing and resuming the form stands in for coming back from the agreement screen; the
        // checkbox must stay ticked through this or the next submit would toast about the
        // agreement again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(entry);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(entry);
        click(entry, R.id.btn_up);
        // The form finishing itself is the sign that the application was accepted.
        assertTrue(waitUntil(entry::isFinishing));

        // The saved application is read back through the request layer: state 1 with the entered
        // building and the chosen tag.
        ApplyStateResponse state = (ApplyStateResponse) ask(RequestMaker.getInstance().getState(xixi.mvid));
        assertEquals(1, state.mv.state);
        assertEquals("5幢", state.mv.number);
        assertEquals("2", state.mv.tags);
        // The same mine view opens a new entry screen, which now reports moved in, and tapping the
        // zone row gives a refusal toast instead of the form.
        ApplyInNeighborhoodActivity again = steps.clickAndOpen(mineView.findViewById(R.id.tv_neighborhoodhelp),
                ApplyInNeighborhoodActivity.class);
        assertTrue(waitUntil(() -> "已入驻".equals(text(again.getWindow().getDecorView(), R.id.tv_state2))));
        click(again, R.id.rl_applyzone);
        assertTrue(toastShown("您已入驻该小区"));
    }

    @Test
    public void theServerKeepsPostsToTheirAuthorsAndRefusesEmptyComments() {
        steps.login(RESIDENT);
        // post 1 is 李四's
        SubBaseResponse delete = (SubBaseResponse) ask(RequestMaker.getInstance().deleteCircleDetail(1, 1));
        assertEquals("只能删除自己的动态", delete.msg);
        // A comment made only of one space is refused as empty, so the blank check trims or
        // ignores whitespace.
        SubBaseResponse comment = (SubBaseResponse) ask(RequestMaker.getInstance().getsendCircleComments(1, 1, " "));
        assertEquals("评论不能为空", comment.msg);
        // With 99 in place of 1 the same comment call reports that the post does not exist.
        SubBaseResponse missing = (SubBaseResponse) ask(RequestMaker.getInstance().getsendCircleComments(1, 99, "在吗"));
        assertEquals("动态不存在", missing.msg);
        // only the types of the publish menu take posts
        SubBaseResponse special = (SubBaseResponse) ask(RequestMaker.getInstance()
                .getNeighborPublishRequest(1, 1, -2, null, "社长好", 0));
        // Publishing with type -2 is refused because that type is not one the publish menu offers.
        assertEquals("不能在该分类下发布", special.msg);
    }

    @Test
    public void laterPagesStayAnchoredToTheFirstPagesTime() {
        steps.login(RESIDENT);
        // A null anchor asks for a fresh first page; with a page size of 2 it returns the two
        // newest posts, and its date is reused below as the anchor.
        CircleListResponse first = (CircleListResponse) ask(RequestMaker.getInstance()
                .getCirclerList(null, 1, 1, 0, 1, 2, 0));
        assertEquals(2, first.list.size());
        assertEquals("小区里捡到一只橘猫，谁家的？", first.list.get(0).communityCircle.content);

        // a post published meanwhile shows on a fresh first page, but does not push page 2 on
        assertEquals(0, ((SubBaseResponse) ask(RequestMaker.getInstance()
                .getNeighborPublishRequest(1, 1, 1, null, "新来的邻居，请多关照", 0))).errCode);
        // The next page is requested with the first page's date; the post published just before
        // does not push an older post onto it, so it still holds one post and echoes the same date
        // back.
        CircleListResponse second = (CircleListResponse) ask(RequestMaker.getInstance()
                .getCirclerList(first.date, 1, 1, 0, 1, 2, 1));
        assertEquals(1, second.list.size());
        assertEquals("谁家有梯子借用一下？", second.list.get(0).communityCircle.content);
        assertEquals(first.date, second.date);
        // A new null-anchored request is not held to the old date, so the new post comes first.
        CircleListResponse fresh = (CircleListResponse) ask(RequestMaker.getInstance()
                .getCirclerList(null, 1, 1, 0, 1, 2, 0));
        assertEquals("新来的邻居，请多关照", fresh.list.get(0).communityCircle.content);

        // the city-wide list (type 2) has the synced posts of every village of the city
        CircleListResponse city = (CircleListResponse) ask(RequestMaker.getInstance()
                .getCirclerList(null, 1, 1, 0, 2, 10, 0));
        assertEquals(2, city.list.size());
        for (CircleList post : city.list) {
            // Every city-wide post must match one of two known contents, which rules out posts of
            // the resident's own village leaking in.
            assertTrue(post.communityCircle.content.contains("自行车") || post.communityCircle.content.contains("面馆"));
        }
    }

    @Test
    public void eventsRefuseSigningUpWhenFullOrEnded() {
        steps.login(RESIDENT);
        SubBaseResponse full = (SubBaseResponse) ask(RequestMaker.getInstance()
                .getActiviterSignUp(2, 1, "张三", "13800000001", "", 1));
        assertEquals("报名人数已满", full.msg);
        SubBaseResponse ended = (SubBaseResponse) ask(RequestMaker.getInstance()
                .getActiviterSignUp(3, 1, null, null, null, 5));
        assertEquals("活动已结束", ended.msg);
        SubBaseResponse badPhone = (SubBaseResponse) ask(RequestMaker.getInstance()
                .getActiviterSignUp(1, 1, "张三", "12345", "", 1));
        assertEquals("请输入正确的手机号", badPhone.msg);
        // checking people in is the organiser's
        SubBaseResponse checkIn = (SubBaseResponse) ask(RequestMaker.getInstance().singactivity(1, 2, 1));
        assertEquals("只有活动发起人可以操作", checkIn.msg);
    }

    @Test
    public void aHelpRequestNeedsAKindADurationAPriceAndAPhone() {
        steps.login(RESIDENT);
        PublishNeighelpActivity publish = steps.open(PublishNeighelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishNeighelpActivity.class));
        click(publish, R.id.btn_publish);
        assertTrue(toastShown("请选择服务类型"));

        click(publish, R.id.tv_category);
        // waitForStart captures the intent that started the category chooser; the result is fed
        // back with receiveResult instead of running the chooser, carrying category "12" and an
        // empty addList.
        Intent choose = steps.waitForStart(ChosseCategoryActivity.class);
        Intent chosen = new Intent().putExtra("category", "12").putExtra("addList", new java.util.ArrayList<>());
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, chosen);
        click(publish, R.id.btn_publish);
        assertTrue(toastShown("请输入服务时长"));
        setText(publish, R.id.et_hours, "2");
        click(publish, R.id.btn_publish);
        assertTrue(toastShown("请输入价格"));
        // A lone dot is refused with the same toast as an empty price, so the price must parse as
        // a number.
        setText(publish, R.id.et_price, ".");
        click(publish, R.id.btn_publish);
        assertTrue(toastShown("请输入价格"));
        setText(publish, R.id.et_price, "30");
        // A seven-digit phone is refused; the eleven-digit one below passes.
        setText(publish, R.id.et_phone, "1380000");
        click(publish, R.id.btn_publish);
        assertTrue(toastShown("请输入正确的手机号"));
        setText(publish, R.id.et_phone, "13800000001");
        setText(publish, R.id.et_message, "帮忙照看老人两小时");
        click(publish, R.id.btn_publish);
        // Success both closes the form and shows a toast, and both are checked.
        assertTrue(waitUntil(publish::isFinishing));
        assertTrue(toastShown("发布成功"));
    }

    @Test
    public void anActivityOfThePoolIsForwardedIntoTheVillageOnce() {
        steps.login(RESIDENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiviterPoolDetailActivity.class);
        // The "id" extra selects which pool activity the detail screen loads.
        intent.putExtra("id", 1);
        ActiviterPoolDetailActivity pool = steps.open(ActiviterPoolDetailActivity.class, intent);
        View page = pool.getWindow().getDecorView();
        assertTrue(waitUntil(() -> "西湖区邻里音乐节".equals(text(page, R.id.tv_title))));
        assertEquals("西溪苑", text(page, R.id.tv_village));
        // Before the forward the users label shows the no-sign-ups text.
        assertEquals("暂无报名", text(page, R.id.tv_users));

        // A successful forward shows a toast and closes the detail screen.
        click(pool, R.id.bt_forward);
        assertTrue(toastShown("已转发到本小区"));
        assertTrue(waitUntil(pool::isFinishing));

        // the village's event list now has it, and a second forward is refused
        ActiviterListActivity list = steps.open(ActiviterListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActiviterListActivity.class));
        ListView events = list.findViewById(R.id.xlistview);
        // The village's event list grows to four with the forwarded event first.
        assertTrue(waitUntil(() -> items(events).size() == 4));
        assertEquals("西湖区邻里音乐节", ((Activiter) items(events).get(0)).aname);
        // Reopening with the same intent shows a name in the users label rather than the
        // no-sign-ups text.
        ActiviterPoolDetailActivity again = steps.open(ActiviterPoolDetailActivity.class, intent);
        assertTrue(waitUntil(() -> "张三".equals(text(again.getWindow().getDecorView(), R.id.tv_users))));
        click(again, R.id.bt_forward);
        assertTrue(toastShown("该活动已转发到本小区"));
        // A refused forward leaves the screen open, unlike the first one.
        assertFalse(again.isFinishing());
    }

    @Test
    public void theOlderNeighbourPagesShowTheSamePosts() {
        steps.login(RESIDENT);
        NeighborhoodActivity zone = steps.open(NeighborhoodActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NeighborhoodActivity.class));
        ListView list = zone.findViewById(R.id.xlistview);
        // The neighbour list must load three moments; the first carries the pet tag, type 3 and
        // its author's name.
        assertTrue(waitUntil(() -> items(list).size() == 3));
        NeighborhooMoment cat = (NeighborhooMoment) items(list).get(0);
        assertEquals("宠物", cat.tagName);
        assertEquals(3, cat.type);
        assertEquals("赵社长", cat.user.username);

        // one neighbour's page: his posts with their comments and likes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeighborhoodDetailActivity.class);
        // The mobile, uid and flag extras together select the neighbour whose page is opened.
        intent.putExtra("mobile", CommunitySteps.NEIGHBOUR);
        intent.putExtra("uid", 2);
        intent.putExtra("flag", 1);
        NeighborhoodDetailActivity page = steps.open(NeighborhoodDetailActivity.class, intent);
        ListView posts = page.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(posts).size() == 2));
        // Item 1 is the neighbour's older post; it carries its first comment and is already liked
        // by the viewer.
        ManagerDetail ladder = (ManagerDetail) items(posts).get(1);
        assertEquals("谁家有梯子借用一下？", ladder.content);
        assertEquals("我家有，来拿吧", ladder.comment.get(0).comment);
        assertTrue(ladder.isPraised);
    }

    @Test
    public void aHelperChangesHisPhoneAndServiceTime() {
        steps.login(CommunitySteps.NEIGHBOUR);
        HelpMissionInformationActivity profile = steps.open(HelpMissionInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpMissionInformationActivity.class));
        View p = profile.getWindow().getDecorView();
        // Waiting on the review-state label ensures the profile has loaded before the phone label
        // is read.
        assertTrue(waitUntil(() -> "已通过".equals(text(p, R.id.tv_state))));
        assertEquals("13800000002", text(p, R.id.tv_phone));

        ChangePhoneActivity phone = steps.clickAndOpen(profile.findViewById(R.id.ll_phone), ChangePhoneActivity.class);
        // A seven-digit number is refused with its own toast; the eleven-digit one below is saved
        // and closes the screen.
        setText(phone, R.id.ed_phone, "1390000");
        click(phone, R.id.tv_tijiao);
        assertTrue(toastShown("请输入正确的电话号码"));
        setText(phone, R.id.ed_phone, "13900002222");
        click(phone, R.id.tv_tijiao);
        assertTrue(toastShown("修改成功"));
        assertTrue(waitUntil(phone::isFinishing));

        ChangeServiceTimeActivity time = steps.clickAndOpen(profile.findViewById(R.id.tv_biaoqian),
                ChangeServiceTimeActivity.class);
        ((RadioButton) time.findViewById(R.id.rb_weekend)).setChecked(true);
        click(time, R.id.tv_tijiao);
        assertTrue(toastShown("修改成功"));

        // the profile shows both when it comes back
        HelpMissionInformationActivity again = steps.open(HelpMissionInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpMissionInformationActivity.class));
        View q = again.getWindow().getDecorView();
        assertTrue(waitUntil(() -> "13900002222".equals(text(q, R.id.tv_phone))));
        // In the reloaded profile a chosen service time is marked by white text on its button.
        assertTrue(((RadioButton) q.findViewById(R.id.rb_weekend)).getCurrentTextColor()
                == again.getResources().getColor(R.color.white));
    }

    @Test
    public void aHelperChangesHisCategoriesAndAChosenOneStaysChosenWhenItsRowIsBoundAgain() {
        steps.login(CommunitySteps.NEIGHBOUR);
        HelpMissionInformationActivity profile = steps.open(HelpMissionInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpMissionInformationActivity.class));
        ChangeCategoryActivity categories = steps.clickAndOpen(profile.findViewById(R.id.tv_service),
                ChangeCategoryActivity.class);
        ListView groups = categories.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(groups).size() == 2));
        // row returns the bound view of the first category group, and its tag view holds one child
        // per category.
        ViewGroup life = row(categories, groups, 0).findViewById(R.id.tagview);
        life.getChildAt(2).performClick();
        // the list binds the row again, as when it scrolls back into view
        groups.getAdapter().getView(groups.getHeaderViewsCount(), (View) life.getParent(), groups);
        // The clicked tag must still be white after the rebind, showing that the choice is kept in
        // the data rather than only on the view.
        assertEquals(categories.getResources().getColor(R.color.white),
                ((TextView) life.getChildAt(2)).getCurrentTextColor());
        click(categories, R.id.tv_tijiao);
        assertTrue(toastShown("修改成功"));
        assertTrue(waitUntil(categories::isFinishing));
    }
}
