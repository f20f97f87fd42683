/*
 * Robolectric tests of rules that screens enforce: a custom tag must be non-empty and new, a
 * rejected talent application shows its reason and can be sent again, and an empty notice list
 * shows its no-message view. The server starts once per class and AccountSteps.fresh runs before
 * each test. Each test then logs in as whichever of the two seeded users has the data it needs.
 * Checks on replies poll with waitFor for up to REPLY_TIMEOUT_MS.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_2;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_2;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.click;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.logIn;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toastSays;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules behind messages, tags and the talent application: a message list without messages shows
 * its empty view; a custom tag must be new and not empty; a rejected talent application shows the
 * reason and lets the user apply again.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTalentRulesTest {

    @BeforeClass
    public static void server() {
        StartSteps.startServer();
    }

    @Before
    public void fresh() {
        // No login here, because the tests need different users.
        AccountSteps.fresh();
    }

    @Test
    public void aCustomTagMustBeNewAndNotEmpty() {
        logIn(PHONE_1, PASSWORD_1);
        AddLabelActivity add = (AddLabelActivity) launch(AddLabelActivity.class, null).get();
        // An empty tag is refused locally with the prompt toast.
        click(add, R.id.btn_commit);
        assertTrue(toastSays("快创建一个独特的个人标签吧~~"));

        // The user already has this tag: the server refuses it (the screen reads no tag from
        // the reply and stays open).
        type(add, R.id.tv_label, "养花");
        click(add, R.id.btn_commit);
        // A toast other than the empty-tag prompt shows the server's reply has arrived. The next
        // line checks that this reply was not a success.
        assertTrue(waitFor(() -> !"快创建一个独特的个人标签吧~~".equals(AccountSteps.toast()), REPLY_TIMEOUT_MS));
        assertFalse("添加成功".equals(AccountSteps.toast()));
        assertFalse(add.isFinishing());

        type(add, R.id.tv_label, "摄影");
        click(add, R.id.btn_commit);
        // A tag the user does not yet have is accepted, and the screen closes at once.
        assertTrue(toastSays("添加成功"));
        assertTrue(add.isFinishing());

        MyLabelActivity labels = (MyLabelActivity) launch(MyLabelActivity.class, null).get();
        RecyclerView own = labels.findViewById(R.id.user_recyclerview);
        // MyLabelActivity, reloaded from the server, now lists two of the user's own tags.
        assertTrue(waitFor(() -> own.getAdapter().getItemCount() == 2, REPLY_TIMEOUT_MS));
    }

    @Test
    public void aRejectedApplicationShowsWhyAndCanBeSentAgain() {
        // The second seeded user is the one whose talent application was rejected.
        logIn(PHONE_2, PASSWORD_2);
        ApplyTalentActivity talent = (ApplyTalentActivity) launch(ApplyTalentActivity.class, null).get();
        // The rejection reason fills tv_tip. The error icon then shows in place of the normal one,
        // and the button reads 重新申请.
        assertTrue(waitFor(() -> "申请理由不充分".equals(text(talent, R.id.tv_tip)), REPLY_TIMEOUT_MS));
        assertEquals(View.VISIBLE, talent.findViewById(R.id.iv_tiperror).getVisibility());
        assertEquals(View.GONE, talent.findViewById(R.id.iv_tip).getVisibility());
        assertEquals("重新申请", text(talent, R.id.bt_ok));

        // The button now opens the application form in place instead of closing the screen.
        click(talent, R.id.bt_ok);
        assertEquals(View.VISIBLE, talent.findViewById(R.id.re_apply).getVisibility());
        assertFalse(talent.isFinishing());
        type(talent, R.id.et_content, "我每周都会分享本地美食探店的文章");
        click(talent, R.id.bt_submit);
        // After submitting, the result panel shows and the form hides. Both are polled together
        // because they change on the server reply.
        assertTrue(waitFor(() -> talent.findViewById(R.id.re_result).getVisibility() == View.VISIBLE
                && talent.findViewById(R.id.re_apply).getVisibility() == View.GONE, REPLY_TIMEOUT_MS));
        // On the result panel the button reads 确定 and closes the screen.
        assertEquals("确定", text(talent, R.id.bt_ok));
        click(talent, R.id.bt_ok);
        assertTrue(talent.isFinishing());
    }

    /** The empty case: a user with no notices sees the no-message view instead of the list. */
    @Test
    public void noNoticesShowTheEmptyView() {
        // The second user has no notices, so the no-message view replaces the notice list.
        logIn(PHONE_2, PASSWORD_2);
        NotifyActivity notify = (NotifyActivity) launch(NotifyActivity.class, null).get();
        assertTrue(waitFor(() -> notify.findViewById(R.id.lin_nomessage).getVisibility() == View.VISIBLE
                && notify.findViewById(R.id.recyclerview_notify).getVisibility() == View.GONE, REPLY_TIMEOUT_MS));
        // The same user has one transaction message, so on that screen the list shows and the
        // empty view stays hidden.
        TransactionActivity trade = (TransactionActivity) launch(TransactionActivity.class, null).get();
        RecyclerView list = trade.findViewById(R.id.recyclerview_transaction);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, REPLY_TIMEOUT_MS));
        assertEquals(View.GONE, trade.findViewById(R.id.lin_nomessage).getVisibility());
    }

    /**
     * Same TextView-reading helper as in the other tests; any other kind of view fails the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
