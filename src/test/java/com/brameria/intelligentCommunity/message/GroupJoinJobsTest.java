/*
 * Walks the two ways into a village group chat through the screens and RequestMaker against
 * StandinServer, switching the logged-in user with MessageSteps.login between steps. In the
 * request path a resident asks from AddGroupActivity and CheckInfoActivity, the owner agrees on a
 * SystemNotificationActivity row, and the resident's own notice then starts ChatActivity for the
 * group. In the invitation path a member invites two people by direct request, one agrees on his
 * notice row, the other stays out, and the inviter gets a notice. members() reads the roster
 * straight from the server to confirm each agreement.
 */
package com.brameria.intelligentCommunity.message;

import static com.brameria.intelligentCommunity.message.MessageSteps.LI;
import static com.brameria.intelligentCommunity.message.MessageSteps.TIMEOUT_MS;
import static com.brameria.intelligentCommunity.message.MessageSteps.WANG;
import static com.brameria.intelligentCommunity.message.MessageSteps.ZHANG;
import static com.brameria.intelligentCommunity.message.MessageSteps.ZHAO;
import static com.brameria.intelligentCommunity.message.MessageSteps.login;
import static com.brameria.intelligentCommunity.message.MessageSteps.open;
import static com.brameria.intelligentCommunity.message.MessageSteps.rowView;
import static com.brameria.intelligentCommunity.message.MessageSteps.send;
import static com.brameria.intelligentCommunity.message.MessageSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.message.activity.AddGroupActivity;
import com.brameria.intelligentCommunity.message.activity.CheckInfoActivity;
import com.brameria.intelligentCommunity.message.activity.SystemNotificationActivity;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.message.bean.SystemReminderListBean;
import com.brameria.intelligentCommunity.message.response.MemberResponse;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.standin.server.StandinServer;
import com.easemob.chatuidemo.activity.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Joining a village chat group. A resident asks to join (AddGroupActivity →
 * CheckInfoActivity), the owner agrees in the system notices, and the group's member list then
 * holds the resident; a member invites friends and an invited friend agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinJobsTest {

    /**
     * GROUP is the id every roster request, saved preference and chat extra here is checked
     * against, and GROUP_NAME appears inside the notice texts.
     */
    private static final String GROUP = "100000001";
    private static final String GROUP_NAME = "阳光花园业主群";

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The throws clause is there because MessageSteps.freshState can throw
        // ReflectiveOperationException.
        MessageSteps.freshState();
    }

    @After
    public void tearDown() {
        StartSteps.settle();
    }

    /**
     * Asks the server for GROUP's members and returns each member's friendId. These hold mobile
     * numbers, so the tests can look for ZHANG or WANG directly.
     */
    private static List<String> members() {
        MemberResponse result = send(RequestMaker.getInstance().askGroupMembers(GROUP));
        List<String> out = new ArrayList<>();
        for (Member m : result.list) {
            out.add(m.friendId);
        }
        return out;
    }

    /** Taps the agree button of notice row index and waits until the row shows "agreed". */
    private static void agree(ListView list, int index) {
        // Requires the agree button to be visible first. The click's effect arrives
        // asynchronously, so this waits up to TIMEOUT_MS for the agreed label to show and the
        // button to be gone, both together.
        View row = rowView(list, index);
        View button = row.findViewById(R.id.btn_agree);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        View agreed = row.findViewById(R.id.tv_agreed);
        assertTrue("never agreed", StartSteps.waitFor(() -> agreed.getVisibility() == View.VISIBLE
                && button.getVisibility() == View.GONE, TIMEOUT_MS));
    }

    @Test
    public void askingToJoinIsAgreedByTheOwnerAndOpensTheGroupChat() {
        login(ZHANG);
        // what the login / village screens keep of the village's default group
        SharedPreUtil.getInstance().SaveGroupId("groupid", GROUP);
        SharedPreUtil.getInstance().SaveGroupId("groupname", GROUP_NAME);
        AddGroupActivity group = open(AddGroupActivity.class);
        TextView count = (TextView) group.findViewById(R.id.tv_num_number);
        // The member count loads after the screen opens, so the test waits for it. It shows two
        // members before ZHANG joins, which is why the roster holds 3 after the owner agrees.
        assertTrue(StartSteps.waitFor(() -> "(共2人)".equals(count.getText().toString()), TIMEOUT_MS));
        group.findViewById(R.id.btn_shenqing).performClick();
        // The intent started by the tap is reused to open CheckInfoActivity, so that screen
        // receives the extras AddGroupActivity put in it.
        Intent next = StartSteps.nextStarted(group);
        assertEquals(CheckInfoActivity.class.getName(), next.getComponent().getClassName());

        CheckInfoActivity check = open(CheckInfoActivity.class, next);
        // the harmless mistake: a blank message sends the greeting instead
        ((EditText) check.findViewById(R.id.et_jieshaoneirong)).setText("  ");
        check.findViewById(R.id.btn_fasong).performClick();
        // The confirmation dialog appears only once the request has come back, so the test waits
        // for it before reading its text.
        assertTrue(StartSteps.waitFor(() -> StartSteps.showingDialog() != null, TIMEOUT_MS));
        Dialog sent = StartSteps.showingDialog();
        assertEquals("你的申请入群请求已发送成功，请等待群主审核！", ((TextView) sent.findViewById(R.id.tv1)).getText().toString());

        // the owner sees the request among the system notices and agrees
        login(ZHAO);
        SystemNotificationActivity owner = open(SystemNotificationActivity.class);
        ListView ownerList = (ListView) owner.findViewById(R.id.xlistview);
        // Row 0 is expected to be the join request: subtype 1 marks it here, and its mobile is the
        // asker's.
        SystemReminderListBean request = (SystemReminderListBean) waitRows(ownerList, 3).getItem(0);
        assertEquals(1, request.subtype);
        assertEquals(ZHANG, request.mobile);
        List<String> texts = StartSteps.visibleTexts(rowView(ownerList, 0));
        assertTrue(texts.toString(), texts.contains("张三申请加入\"" + GROUP_NAME + "\""));
        // The greeting text is present because the blank message above was replaced by it.
        assertTrue(texts.toString(), texts.contains("你好，我是张三"));
        agree(ownerList, 0);
        // Agreeing reached the server: the roster now holds ZHANG, one more than the two counted
        // before.
        assertTrue(members().contains(ZHANG));
        assertEquals(3, members().size());

        // the resident is told, and the notice opens the group chat once the server says he is in
        login(ZHANG);
        SystemNotificationActivity mine = open(SystemNotificationActivity.class);
        ListView myList = (ListView) mine.findViewById(R.id.xlistview);
        // Subtype 2 is the notice telling the resident that the owner agreed.
        assertEquals(2, ((SystemReminderListBean) waitRows(myList, 4).getItem(0)).subtype);
        View tip = rowView(myList, 0);
        assertTrue(StartSteps.visibleTexts(tip).contains("群主已同意你加入"));
        tip.findViewById(R.id.ll_group_tip).performClick();
        Intent chat = StartSteps.waitForStart(mine, TIMEOUT_MS);
        assertNotNull(chat);
        // The group conversation is opened with GROUP as groupId and chatType 2.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(GROUP, chat.getStringExtra("groupId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void anInvitedFriendAgreesAndJoins() {
        login(LI);
        // The invitees are passed as one comma-separated list of mobiles, here ZHANG and WANG.
        // errCode 0 means the server accepted the invitation.
        SubBaseResponse invited = send(RequestMaker.getInstance().callfrientsjoin(GROUP, LI, GROUP_NAME, ZHANG + "," + WANG));
        assertEquals(0, invited.errCode);

        login(ZHANG);
        SystemNotificationActivity mine = open(SystemNotificationActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.xlistview);
        SystemReminderListBean invitation = (SystemReminderListBean) waitRows(list, 4).getItem(0);
        // Subtype 3 marks an invitation row.
        assertEquals(3, invitation.subtype);
        assertTrue(StartSteps.visibleTexts(rowView(list, 0)).contains("邀请你加入" + GROUP_NAME));
        agree(list, 0);
        List<String> now = members();
        assertTrue(now.contains(ZHANG));
        // Only the invitee who agreed joins; having been invited is not enough for WANG.
        assertFalse(now.contains(WANG));

        // the one who has not agreed is still kept out of the group chat (errCode -1)
        login(WANG);
        SubBaseResponse outside = send(RequestMaker.getInstance().checkInGroup(WANG, GROUP));
        assertEquals(-1, outside.errCode);

        // the inviter is told who came
        login(LI);
        SystemNotificationActivity inviter = open(SystemNotificationActivity.class);
        ListView inviterList = (ListView) inviter.findViewById(R.id.xlistview);
        // Subtype 4 is the notice to the inviter that someone accepted.
        assertEquals(4, ((SystemReminderListBean) waitRows(inviterList, 2).getItem(0)).subtype);
        assertTrue(StartSteps.visibleTexts(rowView(inviterList, 0)).contains("张三已同意你的邀请进"));
    }
}
