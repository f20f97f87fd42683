/*
 * Exercises the circle screens under Robolectric, each test the way a user would use them: log in
 * as the resident, open the circle tab, tap rows, popups and buttons, then assert what the screens
 * and toasts show. Where the screens alone cannot prove an outcome, the test queries the server
 * directly through RequestMaker and ask. The tests assume the seeded data: three posts in the
 * resident's village, the ladder post by 李四 already liked by 张三, and 张三's bicycle post with unread
 * reactions. Replies arrive asynchronously, so every check of loaded content goes through
 * waitUntil. Adapter items are re-read after each action because a later reply replaces the rows.
 */
package com.brameria.intelligentCommunity.circle;

import static com.brameria.intelligentCommunity.StartSteps.leave;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.NEIGHBOUR;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.RESIDENT;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.ask;
import static com.brameria.intelligentCommunity.circle.CommunitySteps.click;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.circle.activity.PersonalCommunityCircleActivity;
import com.brameria.intelligentCommunity.circle.activity.PersonalCommunityCircleDetailActivity;
import com.brameria.intelligentCommunity.circle.activity.TypeCircleListActivity;
import com.brameria.intelligentCommunity.circle.bean.CircleCommentList;
import com.brameria.intelligentCommunity.circle.bean.CircleList;
import com.brameria.intelligentCommunity.circle.bean.CircleType;
import com.brameria.intelligentCommunity.circle.bean.MyDynamic;
import com.brameria.intelligentCommunity.circle.fragment.CircleFragment;
import com.brameria.intelligentCommunity.circle.response.CircleDetailResponse;
import com.brameria.intelligentCommunity.circle.response.NewMessageCountResponse;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.message.activity.JuBaoActivity;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.NeighborhoodPublishActivity;
import com.brameria.intelligentCommunity.widget.HorizontialListView;
import com.easemob.chatuidemo.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The circle jobs from the older start: read the village's posts, publish one and delete it
 * (row 43), like and comment on posts and see the reactions to one's own (row 44), one user's
 * timeline, a neighbour's page opened from his post.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest extends CommunityTest {

    /** Opens the circle tab of the main screen and waits for its posts. */
    private CircleFragment openCircle(MainActivtiy main, int posts) {
        // The post list is looked up on the fragment's view, so the tab must already be shown by
        // circleTab.
        CircleFragment circle = CommunitySteps.circleTab(main);
        ListView list = circle.getView().findViewById(R.id.xlistview);
        // The count must match exactly. A list still loading, or one holding an extra post left
        // behind by another step, fails here once waitUntil gives up.
        assertTrue("posts not shown", waitUntil(() -> items(list).size() == posts));
        return circle;
    }

    /**
     * Keeps the adapter's order, so callers can assert the newest-first order. Every item must be
     * a CircleList, or the cast fails.
     */
    private static List<String> contents(ListView list) {
        List<String> out = new ArrayList<>();
        for (Object item : items(list)) {
            out.add(((CircleList) item).communityCircle.content);
        }
        return out;
    }

    /**
     * Covers the full life of a post: publish, its place in the list, its detail, deletion, and
     * its absence on the server afterwards.
     */
    @Test
    public void residentReadsTheVillageCirclePublishesAPostAndDeletesIt() {
        MainActivtiy main = steps.login(RESIDENT);
        CircleFragment circle = openCircle(main, 3);
        ListView list = circle.getView().findViewById(R.id.xlistview);

        // the village's posts, newest first (the post of 西溪苑 is not among them)
        assertEquals(Arrays.asList("小区里捡到一只橘猫，谁家的？", "出一辆儿童自行车，九成新", "谁家有梯子借用一下？"), contents(list));
        // The title comes from the resident's village, which is the same village that filters the
        // three posts.
        assertEquals("阳光花园", text(circle.getView(), R.id.tv_title));
        HorizontialListView types = circle.getView().findViewById(R.id.hlv_type);
        // The type strip fills from its own reply, separate from the posts, so the test waits for
        // it too. It holds six types, while the publish menu holds only four.
        assertTrue(waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 6));
        assertEquals("同城", ((CircleType) types.getAdapter().getItem(0)).name);

        // on the circle tab the circle button opens the publish menu: the types one can post under
        click(main, R.id.iv_circle);
        // Clicking the circle button on this tab opens a popup window rather than a screen, so the
        // grid is found in the topmost window.
        GridView menu = topWindow(main).findViewById(R.id.tag_list);
        assertEquals(4, menu.getAdapter().getCount());
        assertEquals("闲置转让", ((CircleType) menu.getAdapter().getItem(1)).name);
        // Position 1 is 闲置转让. The intent then carries typeid "2", so the id sent is not the menu
        // position.
        menu.performItemClick(null, 1, 1);
        Intent publishIntent = steps.waitForStart(NeighborhoodPublishActivity.class);
        assertEquals("2", publishIntent.getStringExtra("typeid"));
        // The publish screen is built from the intent the main screen started, as the system would
        // do.
        NeighborhoodPublishActivity publish = steps.open(NeighborhoodPublishActivity.class, publishIntent);

        // an empty post is refused on the phone
        click(publish, R.id.tv_submit);
        // An empty post never leaves the phone: only the toast appears and the screen stays open.
        assertTrue(toastShown("内容不能为空！"));
        assertFalse(publish.isFinishing());

        setText(publish, R.id.send_content, "出一张书桌，自提");
        click(publish, R.id.tv_submit);
        // Submitting goes to the server on another thread, so the test waits for the screen to
        // finish instead of asserting at once.
        assertTrue(waitUntil(publish::isFinishing));
        assertTrue(toastShown("发布成功"));
        // RESULT_OK is what the main screen needs before it reloads the list.
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // the result reloads the list: the new post comes first, under its type
        shadowOf(main).receiveResult(publishIntent, Activity.RESULT_OK, null);
        // Three seeded posts plus the new one makes four, and the new one comes first because the
        // list is newest first.
        assertTrue(waitUntil(() -> items(list).size() == 4));
        CircleList mine = (CircleList) items(list).get(0);
        assertEquals("出一张书桌，自提", mine.communityCircle.content);
        assertEquals("闲置转让", mine.communityCircle.typename);

        // its detail offers delete to its author; deleting asks first
        PersonalCommunityCircleDetailActivity detail = steps.clickAndOpen(
                row(main, list, 0).findViewById(R.id.tv_content), PersonalCommunityCircleDetailActivity.class);
        // The detail loads its own copy of the post, so the test waits for the text instead of
        // reading it at once.
        assertTrue(waitUntil(() -> "出一张书桌，自提".equals(text(detail.getWindow().getDecorView(), R.id.tv_content))));
        View delete = detail.getWindow().getDecorView().findViewById(R.id.tv_delete);
        // The delete button is visible only because the resident is the post's author.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting first shows a confirmation dialog. Nothing is sent until its sure button is
        // pressed.
        Dialog ask = CommunitySteps.showingDialog();
        assertNotNull(ask);
        ask.findViewById(R.id.sure).performClick();
        assertTrue(waitUntil(detail::isFinishing));
        assertTrue(toastShown("删除成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // the server no longer has it
        CircleDetailResponse gone = (CircleDetailResponse) ask(RequestMaker.getInstance()
                .getPersonalCommunityCircleDetail(1, Integer.parseInt(mine.id)));
        // Asking the server for the deleted post's detail gives errCode -3 instead of the post.
        assertEquals(-3, gone.errCode);
    }

    /**
     * Takes back an existing like, then comments. The comment is refused while empty.
     */
    @Test
    public void residentTakesBackALikeAndCommentsOnANeighboursPost() {
        MainActivtiy main = steps.login(RESIDENT);
        CircleFragment circle = openCircle(main, 3);
        ListView list = circle.getView().findViewById(R.id.xlistview);
        // 谁家有梯子借用一下？ (李四's) is third; 张三 liked it already
        // (read anew each time: a later reply of the list replaces its rows)
        Supplier<CircleList> ladder = () -> (CircleList) items(list).get(2);
        // isPraised is a string flag; "1" means the logged-in user has liked the post.
        assertEquals("1", ladder.get().isPraised);
        assertEquals("张三", text(row(main, list, 2), R.id.tv_praise_list));

        // the like button of the row's menu takes the like back
        click(row(main, list, 2), R.id.iv_praise_comment);
        // The like button toggles. Because the post is already liked, this click removes the like
        // and empties praiseList.
        click(topWindow(main), R.id.iv_praise);
        assertTrue(waitUntil(() -> "0".equals(ladder.get().isPraised)));
        assertTrue(ladder.get().praiseList.isEmpty());

        // a comment needs some text
        click(row(main, list, 2), R.id.iv_praise_comment);
        click(topWindow(main), R.id.iv_comment);
        // Choosing comment in the row's popup shows the fragment's send bar. Sending a non-empty
        // comment hides the bar again.
        View bar = circle.getView().findViewById(R.id.ll_send);
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(circle.getView(), R.id.tv_send);
        // With no text entered, the send bar shows a toast and sends nothing.
        assertTrue(toastShown("请输入评论内容"));

        ((EditText) circle.getView().findViewById(R.id.et_send)).setText("明天还你");
        click(circle.getView(), R.id.tv_send);
        assertEquals(View.GONE, bar.getVisibility());
        // The new comment is expected at index 0, so comments are listed newest first.
        assertTrue(waitUntil(() -> "明天还你".equals(ladder.get().commentList.get(0).content)));
        assertEquals("张三", ladder.get().commentList.get(0).name);

        // the server has both: no like, the new comment first
        CircleDetailResponse detail = (CircleDetailResponse) ask(RequestMaker.getInstance()
                .getPersonalCommunityCircleDetail(1, 1));
        // The server now counts no likes. Its comment list holds the seeded comment plus the new
        // one, with the new one first.
        assertEquals("0", detail.totalpraises);
        assertEquals("0", detail.isPraised);
        CircleCommentList newest = detail.commentLists.get(0);
        assertEquals("明天还你", newest.content);
        assertEquals(2, detail.commentLists.size());
    }

    /**
     * Unread reactions are shown once: after the unread list has been opened, the server's count
     * drops to zero.
     */
    @Test
    public void theAuthorSeesWhoReactedToHisPostsOnce() {
        MainActivtiy main = steps.login(RESIDENT);
        CircleFragment circle = openCircle(main, 3);
        // 张三's bicycle post has a like and two comments he has not looked at
        View banner = circle.getView().findViewById(R.id.rl_newmessage);
        // The banner counts posts with unread reactions, not individual reactions. One post with a
        // like and two comments still reads as 1.
        assertTrue(waitUntil(() -> banner.getVisibility() == View.VISIBLE
                && "1条动态有未读消息".equals(text(circle.getView(), R.id.tv_new_message))));

        // The banner opens a type list holding only the post that has something unread.
        TypeCircleListActivity unread = steps.clickAndOpen(banner, TypeCircleListActivity.class);
        ListView list = unread.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 1));
        assertEquals("出一辆儿童自行车，九成新", ((CircleList) items(list).get(0)).communityCircle.content);
        assertEquals(2, ((CircleList) items(list).get(0)).commentList.size());

        // looked at: nothing unread any more
        NewMessageCountResponse count = (NewMessageCountResponse) ask(RequestMaker.getInstance().getnewmessagecount(1, 1));
        // Opening the unread list marked the reactions as read on the server.
        assertEquals("0", count.number);
    }

    /** The unread list, a post's detail and a neighbour's page, once left, no longer listen for the broadcast that closes them. */
    @Test
    public void leftCircleScreensStopListeningForTheirCloseBroadcast() {
        // Each screen is built with Robolectric.buildActivity instead of steps.open, because leave
        // needs the controller to pause, resume, stop and destroy it.
        MainActivtiy main = steps.login(RESIDENT);
        CircleFragment circle = openCircle(main, 3);
        View banner = circle.getView().findViewById(R.id.rl_newmessage);
        assertTrue(waitUntil(() -> banner.getVisibility() == View.VISIBLE));
        banner.performClick();
        ActivityController<TypeCircleListActivity> unread = Robolectric.buildActivity(TypeCircleListActivity.class,
                steps.waitForStart(TypeCircleListActivity.class)).setup();
        ListView unreadList = unread.get().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(unreadList).size() == 1));
        // leave presses back and destroys the screen, then asserts that no receiver is left for
        // the given action. The unread list and the detail use the same action name.
        leave(unread, "personalCommunityCircleDetailActivityfinish");

        ListView list = circle.getView().findViewById(R.id.xlistview);
        // Row 0 is the newest post, the cat post, whose content text opens its detail.
        row(main, list, 0).findViewById(R.id.tv_content).performClick();
        ActivityController<PersonalCommunityCircleDetailActivity> detail = Robolectric.buildActivity(
                PersonalCommunityCircleDetailActivity.class, steps.waitForStart(PersonalCommunityCircleDetailActivity.class)).setup();
        assertTrue(waitUntil(() -> "小区里捡到一只橘猫，谁家的？".equals(text(detail.get().getWindow().getDecorView(), R.id.tv_content))));
        leave(detail, "personalCommunityCircleDetailActivityfinish");

        // Row 2 is 李四's ladder post; tapping his name opens his personal page, which closes on a
        // different action.
        row(main, list, 2).findViewById(R.id.tv_name).performClick();
        ActivityController<PersonalActivity> page = Robolectric.buildActivity(PersonalActivity.class,
                steps.waitForStart(PersonalActivity.class)).setup();
        assertTrue(waitUntil(() -> "李四".equals(text(page.get().getWindow().getDecorView(), R.id.tv_person_name))));
        leave(page, "personalactivityfinsh");
    }

    /** A post deleted meanwhile: pulling its detail says so and ends the refresh, so it can be pulled again. */
    @Test
    public void aFailedRefreshOfADetailCanBePulledAgain() {
        MainActivtiy main = steps.login(RESIDENT);
        ListView list = openCircle(main, 3).getView().findViewById(R.id.xlistview);
        PersonalCommunityCircleDetailActivity detail = steps.clickAndOpen(
                row(main, list, 1).findViewById(R.id.tv_content), PersonalCommunityCircleDetailActivity.class);
        ListView comments = detail.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(comments).size() == 2));
        // Deletes the bicycle post (row 1) directly on the server behind the open detail, so the
        // next refresh finds it gone.
        ask(RequestMaker.getInstance().deleteCircleDetail(1, 2)); // on his other phone
        pullDown(comments);
        assertTrue(toastShown("动态不存在"));
        // Resetting the toasts ensures the second assertion sees a new toast from the second pull,
        // not the old one.
        ShadowToast.reset();
        pullDown(comments);
        assertTrue(toastShown("动态不存在"));
    }

    /** A finger pulling the list down from near its top. */
    private static void pullDown(ListView list) {
        // One gesture at x 50: down at y 100, then twelve moves from y 150 to 700 in steps of 50,
        // and up at y 700, a drag of 600 pixels. Event times grow with y.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 50, 700, 0));
        // Runs the main looper so the refresh the gesture triggers actually starts before the
        // caller checks for toasts.
        CommunitySteps.idle();
    }

    /** A like on a type's list, then the phone is turned: the list is built anew and shows the post again. */
    @Test
    public void aTypeListLikedInIsBuiltAnewWhenThePhoneIsTurned() {
        MainActivtiy main = steps.login(RESIDENT);
        CircleFragment circle = openCircle(main, 3);
        HorizontialListView types = circle.getView().findViewById(R.id.hlv_type);
        assertTrue(waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 6));
        // Position 2 in the type strip is 邻里互助, whose list holds only the ladder post.
        types.performItemClick(null, 2, 2); // 邻里互助
        ActivityController<TypeCircleListActivity> help = Robolectric.buildActivity(TypeCircleListActivity.class,
                steps.waitForStart(TypeCircleListActivity.class)).setup();
        ListView list = help.get().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(list).size() == 1));

        // 张三 takes back his like of the ladder post
        click(row(help.get(), list, 0), R.id.iv_praise_comment);
        click(topWindow(help.get()), R.id.iv_praise);
        // Waits until the list itself shows the like removed, which happens once the take-back
        // reply has arrived.
        assertTrue(waitUntil(() -> "0".equals(((CircleList) items(list).get(0)).isPraised)));

        // recreate destroys the activity and builds a new one. The new list loads from the server
        // again, so "0" afterwards proves the server kept the take-back.
        help.recreate();
        // The old ListView belongs to the destroyed instance, so the list is found again on the
        // new one.
        ListView again = help.get().findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(again).size() == 1));
        assertEquals("0", ((CircleList) items(again).get(0)).isPraised);
    }


    @Test
    public void myCircleFromTheMineTabAndANeighboursTimeline() {
        MainActivtiy main = steps.login(RESIDENT);
        click(main, R.id.tv_tab_mine);
        CommunitySteps.idle();
        // The mine tab's content is the first child fragment of the shown tab fragment.
        View mine = shownTab(main).getChildFragmentManager().getFragments().get(0).getView();
        PersonalCommunityCircleActivity own = steps.clickAndOpen(mine.findViewById(R.id.bt_person),
                PersonalCommunityCircleActivity.class);
        ListView ownList = own.findViewById(R.id.xlistview);
        assertTrue(waitUntil(() -> items(ownList).size() == 1));
        // Timeline items are MyDynamic, not CircleList. The resident has only his bicycle post.
        assertEquals("出一辆儿童自行车，九成新", ((MyDynamic) items(ownList).get(0)).content);
        assertEquals("张三", text(own.getWindow().getDecorView(), R.id.tv_name));

        // 李四's timeline, as his page opens it: his posts of both his villages, newest first
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCommunityCircleActivity.class);
        // These extras are what opens another user's timeline: his uid, mobile, a flag of 0 and
        // his name.
        intent.putExtra("uid", 2);
        intent.putExtra("userMobile", NEIGHBOUR);
        intent.putExtra("flag", 0);
        intent.putExtra("username", "李四");
        PersonalCommunityCircleActivity timeline = steps.open(PersonalCommunityCircleActivity.class, intent);
        ListView list = timeline.findViewById(R.id.xlistview);
        // 李四's timeline spans both his villages, so the 西溪苑 post hidden from the village list
        // appears here, newest first.
        assertTrue(waitUntil(() -> items(list).size() == 2));
        assertEquals("西溪苑楼下新开的面馆不错", ((MyDynamic) items(list).get(0)).content);
        assertEquals("谁家有梯子借用一下？", ((MyDynamic) items(list).get(1)).content);
        assertEquals("朋友圈", text(timeline.getWindow().getDecorView(), R.id.txt_header_title));

        // a tap opens the post's detail
        list.performItemClick(row(timeline, list, 1), list.getHeaderViewsCount() + 1, 0);
        // The click position adds the header count, so row 1 maps to the ladder post. Its detail
        // opens with cid 1.
        Intent open = steps.waitForStart(PersonalCommunityCircleDetailActivity.class);
        // 0 is only the default for a missing extra, so a missing cid fails the check too.
        assertEquals(1, open.getIntExtra("cid", 0));
        PersonalCommunityCircleDetailActivity detail = steps.open(PersonalCommunityCircleDetailActivity.class, open);
        assertTrue(waitUntil(() -> "谁家有梯子借用一下？".equals(text(detail.getWindow().getDecorView(), R.id.tv_content))));
    }

    @Test
    public void aNeighboursPageFromHisPostAddsReportsAndChatsWithHim() {
        MainActivtiy main = steps.login(RESIDENT);
        CircleFragment circle = openCircle(main, 3);
        ListView list = circle.getView().findViewById(R.id.xlistview);
        // the name on 李四's ladder post opens his page, with his public profile and village
        PersonalActivity page = steps.clickAndOpen(row(main, list, 2).findViewById(R.id.tv_name), PersonalActivity.class);
        View root = page.getWindow().getDecorView();
        assertTrue(waitUntil(() -> "李四".equals(text(root, R.id.tv_person_name))));
        // The page shows the profile fields the server sends for 李四, including his village once it
        // has loaded.
        assertEquals("社长", text(root, R.id.tv_gerenshuoming));
        assertTrue(waitUntil(() -> "阳光花园".equals(text(root, R.id.tv_xiaoqu))));

        click(page, R.id.btn_jiahaoyou);
        // Adding a friend gives only a toast; the test checks nothing on the server.
        assertTrue(toastShown("成功"));

        // The top-right button opens a popup menu whose report entry starts the report screen.
        click(page, R.id.iv_delete);
        click(topWindow(page), R.id.btn_jubao);
        JuBaoActivity report = steps.open(JuBaoActivity.class, steps.waitForStart(JuBaoActivity.class));
        setText(report, R.id.et_fankuineirong, "总在群里发广告");
        click(report, R.id.tv_tijiao);
        // Submitting the report goes to the server, so the test waits for the report screen to
        // finish.
        assertTrue(waitUntil(report::isFinishing));
        assertTrue(toastShown("已提交"));

        click(page, R.id.btn_faxiaoxi);
        // Sending a message opens the chat with 李四's mobile number as the user id.
        assertEquals(NEIGHBOUR, steps.waitForStart(ChatActivity.class).getStringExtra("userId"));
    }
}
