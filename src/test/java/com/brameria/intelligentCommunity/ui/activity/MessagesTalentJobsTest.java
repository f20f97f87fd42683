/*
 * Each test begins with AccountSteps.fresh and then a password login as PHONE_1, so every screen
 * talks to StandinServer with that user's session. A screen is launched directly, and its list is
 * awaited until the server's reply fills the adapter to an expected count. Rows are then built
 * with bind and clicked the way a user taps them. When one screen starts another, the test reads
 * the recorded intent and launches the target itself, handing results back with receiveResult
 * where the flow needs them. Whether data persisted is checked by launching a screen again and
 * reading it afresh.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.click;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.idle;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.logIn;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toastSays;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.bean.TopicBean;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.widget.FlowTagLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Screens of the newer generation against the stand-in server, logged in as the first
 * seeded user: the trade, notice and promotion message lists; the post editor's topic picker; the goods search's recent words;
 * the talent application. These screens are started by nothing in the code, so each is opened
 * directly after logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTalentJobsTest {

    private static String base;

    @BeforeClass
    public static void server() {
        base = StartSteps.startServer();
    }

    @Before
    public void fresh() {
        AccountSteps.fresh();
        // Every test below relies on this login; logIn asserts that it reached MainActivity and
        // set the login flag.
        logIn(PHONE_1, PASSWORD_1);
    }

    /** The trade list shows the user's three trade messages, newest first; a tap opens its page. */
    @Test
    public void tradeMessagesListNewestFirstAndOpenTheTappedOne() {
        TransactionActivity screen = (TransactionActivity) launch(TransactionActivity.class, null).get();
        RecyclerView list = screen.findViewById(R.id.recyclerview_transaction);
        // The adapter may only be set once the reply arrives, so the wait checks for null before
        // counting; three rows is the user's number of trade messages.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, REPLY_TIMEOUT_MS));
        // Once rows are present, the empty-state view is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.lin_nomessage).getVisibility());

        // Row 0 is the newest message. Tapping it starts MainActivity with a linkUrl whose path,
        // through StartSteps.served, ends in /h5/order/3.
        View row = bind(list, 0);
        assertEquals("订单待付款", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
        row.performClick();
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(StartSteps.served(main.getStringExtra("linkUrl")).endsWith("/h5/order/3"));
    }

    /** The notice and promotion lists each hold only their own type. */
    @Test
    public void noticeAndPromotionListsHoldTheirOwnMessages() {
        NotifyActivity notify = (NotifyActivity) launch(NotifyActivity.class, null).get();
        RecyclerView notices = notify.findViewById(R.id.recyclerview_notify);
        // There are two notices, and the content field of row 0 shows the property-fee reminder.
        assertTrue(waitFor(() -> notices.getAdapter().getItemCount() == 2, REPLY_TIMEOUT_MS));
        assertEquals("物业费缴纳提醒", ((TextView) bind(notices, 0).findViewById(R.id.tv_message_content)).getText().toString());

        CheapActivity cheap = (CheapActivity) launch(CheapActivity.class, null).get();
        RecyclerView promotions = cheap.findViewById(R.id.recyclerview_cheap);
        assertTrue(waitFor(() -> promotions.getAdapter().getItemCount() == 2, REPLY_TIMEOUT_MS));
        // Row 1, the older promotion, shows its image view, while row 0 hides it.
        View older = bind(promotions, 1);
        assertEquals("限时优惠", ((TextView) older.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals(View.VISIBLE, older.findViewById(R.id.iv_message_img).getVisibility());
        assertEquals(View.GONE, bind(promotions, 0).findViewById(R.id.iv_message_img).getVisibility());
    }

    /** The topic picker of the post editor lists the topics and hands back the tapped one. */
    @Test
    public void pickATopicForAPost() {
        TopicActivity topics = (TopicActivity) launch(TopicActivity.class, new Intent()).get();
        RecyclerView list = topics.findViewById(R.id.xrv_topic);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3, REPLY_TIMEOUT_MS));
        // Tapping row 1 finishes the picker with result code 1005 and puts the tapped
        // TopicListBean in the serializable extra "topicBean"; for row 1 that is topic id 2.
        bind(list, 1).performClick();
        assertTrue(topics.isFinishing());
        assertEquals(1005, shadowOf(topics).getResultCode());
        TopicBean.TopicListBean picked = (TopicBean.TopicListBean) shadowOf(topics).getResultIntent()
                .getSerializableExtra("topicBean");
        assertEquals("好物推荐", picked.getTopicName());
        assertEquals(2, picked.getTopicId());
    }

    /** A text post needs content and a topic; with both it is published and the editor closes. */
    @Test
    public void publishATextPostWithATopic() {
        DynamicActivity post = (DynamicActivity) launch(DynamicActivity.class, null).get();
        // With empty content the editor refuses first, and with content but no topic it refuses
        // next, so content is checked before the topic.
        click(post, R.id.bt_post);
        assertTrue(toastSays("请插入内容"));
        type(post, R.id.et_content, "今天的晚饭很好吃");
        click(post, R.id.bt_post);
        assertTrue(toastSays("请选择话题"));

        click(post, R.id.re_topic);
        // re_topic starts TopicActivity. The start is only recorded, so the test launches the
        // picker itself from that intent.
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), pick.getComponent().getClassName());
        TopicActivity topics = (TopicActivity) launch(TopicActivity.class, pick).get();
        RecyclerView list = topics.findViewById(R.id.xrv_topic);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3, REPLY_TIMEOUT_MS));
        bind(list, 0).performClick();
        // The picker's result is handed to the editor as if TopicActivity had returned to it, and
        // the editor then shows the topic of row 0.
        shadowOf(post).receiveResult(pick, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("美食分享", text(post, R.id.tv_topicChoice));

        click(post, R.id.bt_post);
        // With both content and topic set, the editor finishes once the publish reply is handled.
        assertTrue(waitFor(post::isFinishing, REPLY_TIMEOUT_MS));
    }

    /** The search screen shows the recent words as tags; clearing empties them for good. */
    @Test
    public void recentSearchWordsShowAndClear() {
        PreSearchActivity search = (PreSearchActivity) launch(PreSearchActivity.class, null).get();
        FlowTagLayout tags = search.findViewById(R.id.color_flow_layout);
        // Two recent words come back in order: 鸡蛋 first, then 大米.
        assertTrue(waitFor(() -> tags.getAdapter().getCount() == 2, REPLY_TIMEOUT_MS));
        assertEquals("鸡蛋", tags.getAdapter().getItem(0).toString());
        assertEquals("大米", tags.getAdapter().getItem(1).toString());

        click(search, R.id.tv_clear);
        assertTrue(toastSays("清空成功~"));
        // The tags on screen are already empty right after the success toast.
        assertEquals(0, tags.getAdapter().getCount());
        // A fresh screen opened after the clear still shows no words, even after 500 ms and a
        // looper run for its reply, so the clear persisted beyond the first screen.
        PreSearchActivity again = (PreSearchActivity) launch(PreSearchActivity.class, null).get();
        FlowTagLayout after = again.findViewById(R.id.color_flow_layout);
        StartSteps.pass(java.time.Duration.ofMillis(500));
        idle();
        assertEquals(0, after.getAdapter().getCount());
    }

    /** Tapping a recent word searches the goods with it; the results list only matches. */
    @Test
    public void searchGoodsFromARecentWord() {
        DynamicActivity post = (DynamicActivity) launch(DynamicActivity.class, null).get();
        // The search is reached the way a user gets there: post editor, then goods picker through
        // re_project, then its search bar through re_search. Each screen is launched from the
        // intent the previous one recorded.
        click(post, R.id.re_project);
        Intent goods = shadowOf(post).getNextStartedActivity();
        assertEquals(DynamicProjectActivity.class.getName(), goods.getComponent().getClassName());
        DynamicProjectActivity project = (DynamicProjectActivity) launch(DynamicProjectActivity.class, goods).get();
        click(project, R.id.re_search);
        Intent pre = shadowOf(project).getNextStartedActivity();
        assertEquals(PreSearchActivity.class.getName(), pre.getComponent().getClassName());
        PreSearchActivity search = (PreSearchActivity) launch(PreSearchActivity.class, pre).get();
        FlowTagLayout tags = search.findViewById(R.id.color_flow_layout);
        // The wait counts the tag layout's child views, because those views are what get clicked.
        assertTrue(waitFor(() -> tags.getChildCount() == 2, REPLY_TIMEOUT_MS));
        // Child 1 is the second word, 大米; tapping it starts SearchResultActivity with that word as
        // the query.
        tags.getChildAt(1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("大米", intent.getStringExtra("query") == null
                ? intent.getExtras().getString("query") : intent.getStringExtra("query"));
        SearchResultActivity results = (SearchResultActivity) launch(SearchResultActivity.class, intent).get();
        RecyclerView list = results.findViewById(R.id.rv_searchdata);
        // Two goods match, and the empty-state view is hidden.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, REPLY_TIMEOUT_MS));
        assertEquals(View.GONE, results.findViewById(R.id.re_empty).getVisibility());

        // At the limit of ticked goods, a ticked one can still be unticked.
        SpUtilCommon.getInstance(results).setProductSize(2);
        bind(list, 0).findViewById(R.id.iv_check).performClick();
        bind(list, 1).findViewById(R.id.iv_check).performClick();
        assertEquals("已选2件商品", text(results, R.id.tv_choice));
        bind(list, 0).findViewById(R.id.iv_check).performClick();
        assertEquals("已选1件商品", text(results, R.id.tv_choice));
    }

    /** The goods picker of a post, rebuilt after the system ended the app in the background, lists its goods again. */
    @Test
    public void theGoodsPickerOfAPostListsItsGoodsAfterARestore() {
        DynamicActivity post = (DynamicActivity) launch(DynamicActivity.class, null).get();
        click(post, R.id.re_project);
        // The picker is launched from the intent the editor recorded. The static list is then
        // cleared and the activity recreated, matching a process that was ended while the picker
        // was on top.
        ActivityController<? extends Activity> picker = launch(DynamicProjectActivity.class, shadowOf(post).getNextStartedActivity());
        DynamicActivity.listBeans = null; // gone with the ended process; the post editor is not rebuilt yet
        picker.recreate();
        // The first page's fragment is found by the tag FragmentPagerAdapter gives page 0 of the
        // pager.
        String tag = "android:switcher:" + R.id.pager + ":0";
        RecyclerView list = ((DynamicProjectActivity) picker.get()).getSupportFragmentManager().findFragmentByTag(tag)
                .getView().findViewById(R.id.rv_dynamicdata);
        // Three goods are listed after the rebuild, even though DynamicActivity.listBeans is null.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3, REPLY_TIMEOUT_MS));
    }

    /** A reason under 10 characters cannot be sent; a longer one is sent and awaits review. */
    @Test
    public void applyToBecomeATalent() {
        ApplyTalentActivity talent = (ApplyTalentActivity) launch(ApplyTalentActivity.class, null).get();
        // The wait ends when the title reads 入驻达人; at that point the application form re_apply is
        // showing.
        assertTrue(waitFor(() -> text(talent, R.id.tv_tittle1).equals("入驻达人"), REPLY_TIMEOUT_MS));
        assertEquals(View.VISIBLE, talent.findViewById(R.id.re_apply).getVisibility());

        type(talent, R.id.et_content, "我想写文章");
        // Five characters give the counter 5/500 and leave submit unclickable, because the text is
        // under 10 characters.
        assertEquals("5/500", text(talent, R.id.tv_num));
        assertFalse(talent.findViewById(R.id.bt_submit).isClickable());

        type(talent, R.id.et_content, "我擅长写美食和好物推荐的文章");
        // Fourteen characters pass the 10-character minimum, which makes submit clickable.
        assertTrue(talent.findViewById(R.id.bt_submit).isClickable());
        click(talent, R.id.bt_submit);
        // Once the submit reply is handled, tv_tip shows the waiting text and re_result is
        // visible.
        assertTrue(waitFor(() -> text(talent, R.id.tv_tip).equals("您的申请已经提交，2个工作日内会通知您审核结果"), REPLY_TIMEOUT_MS));
        assertEquals(View.VISIBLE, talent.findViewById(R.id.re_result).getVisibility());

        // Opened again, the screen shows the waiting application instead of the form.
        ApplyTalentActivity again = (ApplyTalentActivity) launch(ApplyTalentActivity.class, null).get();
        // On a new launch the form is hidden and the result panel shows the same text, so the
        // waiting state outlives the screen that submitted it.
        assertTrue(waitFor(() -> again.findViewById(R.id.re_apply).getVisibility() == View.GONE
                && again.findViewById(R.id.re_result).getVisibility() == View.VISIBLE, REPLY_TIMEOUT_MS));
        assertEquals("您的申请已经提交，2个工作日内会通知您审核结果", text(again, R.id.tv_tip));
    }

    private static String text(Activity activity, int id) {
        // The view must exist and be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row the list's own adapter makes for a position. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View bind(RecyclerView list, int position) {
        // Asks the adapter for a holder of the position's view type and binds it at that position,
        // as the list itself would. The row is never attached to the list and each call makes a
        // new one; clicks on it reach the listeners that binding set up.
        RecyclerView.Adapter adapter = list.getAdapter();
        assertNotNull(adapter);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
