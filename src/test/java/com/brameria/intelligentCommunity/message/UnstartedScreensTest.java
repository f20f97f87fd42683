/*
 * Opens message screens that no code in the app starts, each with the extras it reads, and checks
 * that its own views are shown. StandinServer starts once per class. Before each test the server
 * is reset, and SharedPreUtil and LocationUtil statics are cleared by reflection before
 * preferences are re-initialised. Screens that need a user sign in through LoginActivity by
 * filling and clicking its form. The members test also logs into the chat client and creates a
 * group, sets up a friendship through MessageSteps, and feeds the contact picker's result back
 * into the members screen.
 */
package com.brameria.intelligentCommunity.message;

import static com.brameria.intelligentCommunity.StartSteps.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.AllGroupMenumber;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.easemob.activity.ImageGridActivity;
import com.brameria.intelligentCommunity.login.LoginActivity;
import com.brameria.intelligentCommunity.message.activity.AddGroupActivity;
import com.brameria.intelligentCommunity.message.activity.ChangeBgActivity;
import com.brameria.intelligentCommunity.message.activity.ChangeGroupNameActivity;
import com.brameria.intelligentCommunity.message.activity.ChooseContactActivity;
import com.brameria.intelligentCommunity.message.activity.GroupPickContactsActivity;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.LocationUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.standin.server.StandinServer;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The older message screens (and the chat's image grid) that nothing in the code starts: each
 * opens, with the extras it reads, for the resident signed in on the older login, and shows its
 * own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    /**
     * Same mobile as MessageSteps.ZHANG, used to sign in through the login form.
     */
    private static final String ZHANG = "13800000001";

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        // Mirrors MessageSteps.freshState minus the dialog and toast reset. Nulling the statics
        // lets initSharedPreference below start them again for this test's Application.
        StandinServer.resetForTests();
        for (String name : new String[] {"s_SharedPreUtil", "s_User", "u_urlItem", "c_cityItem", "l_locationlist",
                "l_location"}) {
            setStatic(SharedPreUtil.class, name, null);
        }
        setStatic(LocationUtil.class, "instance", null);
        SharedPreUtil.initSharedPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * setAccessible allows writing non-public fields; the null target means the field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Returns false on timeout rather than throwing, so callers wrap it in assertTrue with their
     * own message.
     */
    private static boolean waitUntil(BooleanSupplier condition) {
        return StartSteps.waitFor(condition, StartSteps.REPLY_TIMEOUT_MS);
    }

    /** Signs the resident in on the older login screen; its reply also stores the user's group. */
    private static LoginActivity signIn() {
        // A null intent lets Robolectric supply a default one for the activity.
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(ZHANG);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        // The click sends the login request. Sign-in counts as done once SoftApplication holds
        // user info with this mobile, not on any change in the UI.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue("not signed in", waitUntil(() -> SoftApplication.softApplication.getUserInfo() != null
                && ZHANG.equals(SoftApplication.softApplication.getUserInfo().mobile)));
        return login;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs queued main-looper tasks so views posted during setup are in place before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static List<String> texts(Activity screen) {
        return visibleTexts(screen.getWindow().getDecorView());
    }

    private static void assertShown(Activity screen, int id) {
        View view = screen.findViewById(id);
        // isShown is true only when the view and all its ancestors are visible and attached.
        assertTrue("view " + id + " not shown", view != null && view.isShown());
    }

    @Test
    public void theChatImageGridOpens() {
        ImageGridActivity screen = open(ImageGridActivity.class, null);
        // The grid is the view of the fragment added under the tag "ImageGridActivity".
        View grid = screen.getSupportFragmentManager().findFragmentByTag("ImageGridActivity").getView();
        assertTrue(grid instanceof GridView && grid.isShown());
    }

    @Test
    public void joiningTheUsersGroupShowsItsNameAndSize() {
        // The village's default group, looked up and stored the way the older login screen does.
        signIn().checkIsGroup(ZHANG, SoftApplication.softApplication.getMyVillage().vid);
        // Waits for a non-empty stored group id; the group name is read only after that.
        assertTrue("no group stored", waitUntil(() -> SharedPreUtil.getInstance().GetGroupId("groupid") != null
                && SharedPreUtil.getInstance().GetGroupId("groupid").length() > 0));
        String name = SharedPreUtil.getInstance().GetGroupId("groupname");
        AddGroupActivity screen = open(AddGroupActivity.class, intent(AddGroupActivity.class));
        // The stored name is shown as soon as the screen opens, while the member count arrives
        // later, hence the wait on its "(共" prefix.
        assertEquals(name, ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_num_number)).getText()
                .toString().startsWith("(共")));
        assertShown(screen, R.id.btn_shenqing);
    }

    @Test
    public void allGroupMembersListsTheMembersPassedIn() {
        // A chat account and group no other test lists (the chat stand-in keeps its groups for the JVM).
        EMClient.getInstance().login("13800000003", "pwd", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // A failed chat login fails the test.
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMGroup group;
        try {
            // Created with no members; any exception from the chat client fails the test.
            group = EMClient.getInstance().groupManager().createGroup("三号楼群", "", new String[0], "", null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ArrayList<Member> members = new ArrayList<>();
        for (String alias : new String[] {"张三", "李四"}) {
            Member m = new Member();
            m.aliasName = alias;
            members.add(m);
        }
        // The member list goes in as an extra, and the screen's adapter holds exactly those two
        // members.
        AllGroupMenumber screen = open(AllGroupMenumber.class, intent(AllGroupMenumber.class)
                .putExtra("groupId", group.getGroupId()).putExtra("memberlist", members));
        ListView list = screen.findViewById(R.id.lv_group);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("张三", "李四")));

        // 王五 invites his friend 张三: 添加 opens the picker, 确定 hands the ticked contact back
        MessageSteps.login(MessageSteps.WANG);
        // The invitation needs WANG and ZHANG to be friends: WANG asks, ZHANG accepts, and WANG
        // logs in again as the inviter.
        MessageSteps.send(RequestMaker.getInstance().askAddFriends(MessageSteps.WANG, MessageSteps.ZHANG));
        MessageSteps.login(MessageSteps.ZHANG);
        MessageSteps.send(RequestMaker.getInstance().askAcceptAdd(MessageSteps.ZHANG, MessageSteps.WANG));
        MessageSteps.login(MessageSteps.WANG);
        screen.findViewById(R.id.btn_header_right).performClick();
        // The picker intent is kept, because receiveResult later needs it as the request being
        // answered.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        GroupPickContactsActivity picker = open(GroupPickContactsActivity.class, pick);
        ListView contacts = picker.findViewById(R.id.list);
        MessageSteps.waitRows(contacts, 1);
        // The first contact is ticked by clicking position 0 with its row view.
        contacts.performItemClick(MessageSteps.rowView(contacts, 0), 0, 0);
        picker.findViewById(R.id.btn_confirm).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the members screen as if the picker
        // had returned. This is the step that sends the invitation.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The app's server does not hold the chat stand-in's group, so it refuses the invitation.
        assertTrue(waitUntil(() -> ShadowToast.showedToast("群组不存在")));
        // The refusal must not be followed by the success toast.
        assertFalse(ShadowToast.showedToast("邀请已发送"));
        // Logs the chat account out so later tests in the same JVM do not start signed in as it.
        EMClient.getInstance().logout(false, null);
    }

    @Test
    public void changeGroupNameShowsTheCurrentName() {
        // The "data" extra carries the current group name.
        ChangeGroupNameActivity screen = open(ChangeGroupNameActivity.class,
                intent(ChangeGroupNameActivity.class).putExtra("data", "楼友群"));
        assertTrue(texts(screen).toString(), texts(screen).contains("修改群组名称"));
        assertEquals("楼友群", ((EditText) screen.findViewById(R.id.ed_name)).getText().toString());
    }

    @Test
    public void changeBackgroundOpens() {
        ChangeBgActivity screen = open(ChangeBgActivity.class, intent(ChangeBgActivity.class));
        assertShown(screen, R.id.btn_changebg_choose);
        assertShown(screen, R.id.btn_changebg_takephoto);
        assertShown(screen, R.id.gv_changebg);
    }

    @Test
    public void chooseContactOpens() {
        // Signs in first; this screen is opened for a signed-in resident.
        signIn();
        ChooseContactActivity screen = open(ChooseContactActivity.class, intent(ChooseContactActivity.class));
        assertShown(screen, R.id.et_choose_search);
        assertShown(screen, R.id.rl_choosegroup);
        assertShown(screen, R.id.lv_chooselist);
    }
}
