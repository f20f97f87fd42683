/*
 * Runs the chat screen end to end under Robolectric against a local test server. Each test logs in
 * through the app's network layer and logs in the chat SDK with HXlogin. It then opens
 * ChatActivity with intent extras and types through the input menu. Finally it reads both the rows
 * on screen and the SDK's conversation. The server starts once per class, and before each test it
 * is reset and the chat account logged out, so nothing carries over between tests.
 */
package com.easemob.chatuidemo.activity;

import static com.brameria.intelligentCommunity.StartSteps.assertCameraGetsTheAppsOwnAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.HXlogin;
import com.brameria.standin.server.StandinServer;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The older chat. The older screens log in, log the chat account in (HXlogin, with the
 * user's mobile) and open ChatActivity with the partner's uid, userId (mobile), userName, avatar
 * and chatType; a text sent there is kept in the conversation and shown. Against the stand-in
 * server (user 13800000001 / abc123 chats with 13800000002).
 */
@RunWith(RobolectricTestRunner.class)
public class OldChatTest {
    private static final String ME = "13800000001";
    private static final String PARTNER = "13800000002";

    @BeforeClass
    public static void server() {
        StandinServer.startForTests();
    }

    @Before
    public void fresh() {
        StandinServer.resetForTests();
        // Clears any chat login left by an earlier test, so logIn's check of the current user
        // proves this test's own login.
        EMClient.getInstance().logout(false, null);
    }

    @SuppressWarnings("unchecked")
    private static <T> T send(Request request) {
        AtomicReference<Object> result = new AtomicReference<>();
        // A one-element array lets the anonymous listener change the flag, which a captured local
        // variable cannot.
        boolean[] done = {false};
        SoftApplication.softApplication.requestNetWork(request, new HttpRequestAsyncTask.OnCompleteListener() {
            @Override
            public void onComplete(Object r) {
                result.set(r);
                done[0] = true;
            }
        });
        for (int i = 0; i < 400 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no reply", done[0]);
        return (T) result.get();
    }

    /** The older log in (as login.LoginActivity keeps it), then the chat account's log in. */
    private void logIn() {
        LoginResponse result = send(RequestMaker.getInstance().getLogin(ME, "e99a18c428cb38d5f260853678922e03"));
        // The reply's session id, uid (stored as text) and mobile go into SoftApplication.appInfo.
        // The login status is then set before the chat login runs.
        SoftApplication.appInfo.sessionid = result.userInfo.sessionid;
        SoftApplication.appInfo.uid = "" + result.userInfo.uid;
        SoftApplication.appInfo.mobile = result.userInfo.mobile;
        SoftApplication.softApplication.setUserInfo(result.userInfo);
        SoftApplication.softApplication.setLoginStatus(true);
        HXlogin.loginHx();
        // The chat SDK's current user must be the same mobile the app login used.
        assertEquals(ME, EMClient.getInstance().getCurrentUser());
    }

    /** The extras the older screens put (e.g. AreaManagerDetailActivity's chat button). */
    private static Intent chatWithPartner() {
        // chatType 1 is the one-to-one case asserted as Chat below; the group test passes 2 with a
        // groupId. userId carries the partner's mobile, which is also the conversation's key.
        return new Intent().putExtra("uid", 2).putExtra("userId", PARTNER)
                .putExtra("avatar", "files/avatar2.png").putExtra("userName", "李四").putExtra("chatType", 1);
    }

    private static View open(Intent intent) {
        intent.setClassName("com.brameria.intelligentCommunity", ChatActivity.class.getName());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The chat UI is a fragment tagged "ChatActivity"; its root view is what the helpers
        // search by id.
        return activity.getSupportFragmentManager().findFragmentByTag("ChatActivity").getView();
    }

    private static void type(View root, String text) {
        EaseChatInputMenu input = root.findViewById(R.id.chat_input_menu);
        input.getPrimaryMenu().getEditText().setText(text);
        // Sends through the screen's own send button, not the SDK, so the screen's send handling
        // is what gets tested.
        input.getPrimaryMenu().getSendButton().performClick();
    }

    private static int rows(View root) {
        EaseChatMessageListLayout list = root.findViewById(R.id.chat_message_list);
        // The list layout's first child is the RecyclerView; its adapter count is the number of
        // message rows shown.
        return ((RecyclerView) list.getChildAt(0)).getAdapter().getItemCount();
    }

    @Test
    public void aTextToTheSellerIsKeptAndShown() {
        logIn();
        View root = open(chatWithPartner());
        assertEquals("李四", ((TextView) root.findViewById(R.id.chat_title)).getText().toString());
        // Counted first so that the row and index checks below hold however many messages already
        // exist.
        int before = rows(root);
        type(root, "请问什么时候发货？");
        type(root, "谢谢");
        assertEquals(before + 2, rows(root));
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(PARTNER);
        assertEquals(EMConversation.EMConversationType.Chat, conversation.getType());
        // Index before is the first text sent, so messages must be kept in send order. The sender
        // must be the logged-in account, and the status must be SUCCESS.
        EMMessage first = conversation.getAllMessages().get(before);
        assertEquals("请问什么时候发货？", ((EMTextMessageBody) first.getBody()).getMessage());
        assertEquals(ME, first.getFrom());
        assertEquals(EMMessage.Status.SUCCESS, first.status());
        // The same chat opened again shows what was sent.
        assertEquals(before + 2, rows(open(chatWithPartner())));
    }

    @Test
    public void aGroupChatIsTitledWithTheGroupName() throws Exception {
        logIn();
        EMGroupManager.EMGroupOptions options = new EMGroupManager.EMGroupOptions();
        options.maxUsers = 200;
        EMGroup group = EMClient.getInstance().groupManager().createGroup("楼栋群", "", new String[]{PARTNER}, "", options);
        View root = open(new Intent().putExtra("chatType", 2).putExtra("groupId", group.getGroupId()));
        assertEquals("楼栋群", ((TextView) root.findViewById(R.id.chat_title)).getText().toString());
        type(root, "大家好");
        EMMessage message = EMClient.getInstance().chatManager().getAllConversations().get(group.getGroupId()).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, message.getChatType());
        // Only the message just sent is shown, so the new group starts with an empty list.
        assertEquals(1, rows(root));
    }

    @Test
    public void afterTheChatLogoutATextFails() {
        logIn();
        // The older screens log the chat account out when the session is taken over elsewhere.
        DemoHXSDKHelper.getInstance().logout(false, null);
        // The text is still stored in the conversation but ends in FAIL. The screen also shows a
        // toast beginning with the prefix checked below.
        View root = open(chatWithPartner());
        type(root, "在吗");
        EMMessage message = EMClient.getInstance().chatManager().getAllConversations().get(PARTNER).getLastMessage();
        assertEquals(EMMessage.Status.FAIL, message.status());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("消息发送失败"));
    }

    @Test
    public void takingAPictureHandsTheCameraAnAddressOfTheAppsOwnProvider() {
        logIn();
        View root = open(chatWithPartner());
        EaseChatInputMenu input = root.findViewById(R.id.chat_input_menu);
        // Opens the extended menu; the picture entry is then found by its visible text and
        // clicked.
        input.getPrimaryMenu().getMoreButton().performClick();
        ArrayList<View> takePicture = new ArrayList<>();
        input.findViewsWithText(takePicture, "拍照", View.FIND_VIEWS_WITH_TEXT);
        takePicture.get(0).performClick();
        // The next activity the application was asked to start is passed to the shared assertion
        // in StartSteps.
        assertCameraGetsTheAppsOwnAddress(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
