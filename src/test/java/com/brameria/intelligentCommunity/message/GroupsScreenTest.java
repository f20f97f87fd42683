/*
 * Uses the Hyphenate chat client EMClient under Robolectric to create groups under different chat
 * accounts. It then checks that GroupsActivity lists only the logged-in account's groups, and that
 * tapping one starts ChatActivity for that group. The test relies on each createGroup belonging to
 * the account logged in just before it, so the order of chatLogin calls matters.
 */
package com.brameria.intelligentCommunity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.activity.GroupsActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * GroupsActivity (opened from ContactActivity's tv_contact_group and ChooseContactActivity's
 * rl_choosegroup): the chat groups of the logged-in chat account; a tap opens the group chat.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsScreenTest {

    /**
     * Logs in with a fixed password. onError turns a failed login into an AssertionError, and the
     * other callbacks do nothing.
     */
    private static void chatLogin(String user) {
        EMClient.getInstance().login(user, "pwd", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Test
    public void listsOnlyMyGroupsAndOpensTheGroupChat() throws Exception {
        EMGroupManager groups = EMClient.getInstance().groupManager();
        chatLogin("13800000002");
        // Created under the other account, with a third account as member, so it must not appear
        // in the list.
        groups.createGroup("李四的群", "", new String[] {"13800000003"}, "", null);
        chatLogin("13800000001");
        // The returned EMGroup is kept so its id can be compared with the extra the tap sends.
        EMGroup first = groups.createGroup("楼友群", "", new String[] {"13800000002"}, "", null);
        groups.createGroup("业主群", "", new String[0], "", null);

        GroupsActivity activity = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_groups);
        // Only the two expected names are counted, so other rows do not fail the test; a row fails
        // only if it is the other account's group.
        int mine = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = (String) list.getAdapter().getItem(i);
            assertTrue(name, !name.equals("李四的群"));
            if (name.equals("楼友群") || name.equals("业主群")) {
                mine++;
            }
        }
        assertEquals(2, mine);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_groups_empty).getVisibility());

        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("楼友群".equals(list.getAdapter().getItem(i))) {
                at = i;
            }
        }
        // A null view is passed, and the position doubles as the row id.
        list.performItemClick(null, at, at);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("chatType", 0));
        // The group's id travels in the "userId" extra, with chatType 2 marking a group chat.
        assertEquals(first.getGroupId(), next.getStringExtra("userId"));
    }

    @Test
    public void noGroupsShowsTheEmptyText() {
        // An account that created no groups, so the list is empty and the empty text must show.
        chatLogin("13800000004");
        GroupsActivity activity = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        TextView empty = (TextView) activity.findViewById(R.id.tv_groups_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
