/*
 * Drives four message screens under Robolectric against StandinServer, which is started once for
 * the class and reset before each test. Each list test first builds its data on the server by
 * logging in as the users involved through MessageSteps and sending requests. It then builds the
 * activity and polls the main looper until the list adapter reports the expected row count, and
 * checks the rows in either order. The deep-link tests build ReciveShareActivity with a VIEW
 * intent and read the next activity it started, once while logged in and once while logged out.
 */
package com.brameria.intelligentCommunity.message;

import static com.brameria.intelligentCommunity.message.MessageSteps.LI;
import static com.brameria.intelligentCommunity.message.MessageSteps.ZHANG;
import static com.brameria.intelligentCommunity.message.MessageSteps.login;
import static com.brameria.intelligentCommunity.message.MessageSteps.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.main.ReciveShareActivity;
import com.brameria.intelligentCommunity.message.activity.AddContactActivity;
import com.brameria.intelligentCommunity.message.activity.AttentionShopActivity;
import com.brameria.intelligentCommunity.message.bean.AllFriendsBean;
import com.brameria.intelligentCommunity.message.activity.ContactActivity;
import com.brameria.intelligentCommunity.message.bean.MsgAttentionShop;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.UserPresidentActivity;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The friend and share screens: the contact list filled from the stand-in server, and a shared
 * link opened through ReciveShareActivity's deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    /**
     * Same mobile as MessageSteps.WANG; here it is the second friend added to ZHANG's contacts.
     */
    private static final String WANG = "13800000003";

    /**
     * Runs once before any test in the class, so every test here talks to the same server.
     */
    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    /**
     * Runs before each test, so each one starts from the state resetForTests restores rather than
     * from what an earlier test sent.
     */
    @Before
    public void setUp() {
        StandinServer.resetForTests();
    }

    /** ContactActivity lists the two friends the server holds. */
    @Test
    public void contactScreenListsTheFriends() {
        // Each request is sent after logging in as the user who makes it: ZHANG asks twice, then
        // each invitee accepts. ZHANG logs in last, so the screen is built for him.
        login(ZHANG);
        send(RequestMaker.getInstance().askAddFriends(ZHANG, LI));
        send(RequestMaker.getInstance().askAddFriends(ZHANG, WANG));
        login(LI);
        send(RequestMaker.getInstance().askAcceptAdd(LI, ZHANG));
        login(WANG);
        send(RequestMaker.getInstance().askAcceptAdd(WANG, ZHANG));
        login(ZHANG);

        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // Holds the poll result across loop passes and after the loop.
        final boolean[] filled = {false};
        // Polls at most 400 times with a 20 ms sleep, about 8 s of sleeping. Each pass first runs
        // the main looper's queued tasks so an adapter set from a reply callback can appear.
        for (int i = 0; i < 400 && !filled[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Counts as filled only with exactly two rows; any other count keeps polling until the
            // cap, and then the assert below fails.
            filled[0] = list.getAdapter() != null && list.getAdapter().getCount() == 2;
            if (!filled[0]) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt ends the test as a failure instead of being ignored.
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("the two friends never reached the list", filled[0]);
        String first = ((Member) list.getAdapter().getItem(0)).aliasName;
        String second = ((Member) list.getAdapter().getItem(1)).aliasName;
        // The order of the two rows is not fixed, so both names are joined and each is searched
        // for in the joined string.
        assertTrue(first + "," + second, (first + second).contains("李四") && (first + second).contains("王五"));
    }

    /** AttentionShopActivity lists the two shops the user follows. */
    @Test
    public void followedShopsScreenListsTheShops() {
        login(ZHANG);
        // The uid comes from the user info that login stored, and is passed as the last argument
        // of each follow request.
        int uid = SoftApplication.softApplication.getUserInfo().uid;
        send(RequestMaker.getInstance().getAttentionShop("张三", 2001, 0, uid));
        send(RequestMaker.getInstance().getAttentionShop("张三", 2003, 0, uid));

        AttentionShopActivity activity = Robolectric.buildActivity(AttentionShopActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.xlistview);
        ListAdapter rows = null;
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter a = list.getAdapter();
            // Once header or footer views are added, ListView wraps the real adapter in a
            // HeaderViewListAdapter whose count includes them. Unwrapping makes getCount count
            // data rows only.
            rows = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
            if (rows != null && rows.getCount() == 2) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(2, rows.getCount());
        String names = ((MsgAttentionShop) rows.getItem(0)).msgShop.name + ((MsgAttentionShop) rows.getItem(1)).msgShop.name;
        assertTrue(names, names.contains("阳光便利店") && names.contains("鲜果坊"));
    }

    /** Searching people to add lists everyone matching, but never oneself. */
    @Test
    public void addContactSearchListsMatchingPeople() {
        login(ZHANG);
        AddContactActivity activity = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        EditText box = (EditText) activity.findViewById(R.id.et_sousuolianxiren);
        ListView list = (ListView) activity.findViewById(R.id.lv_contact);
        // The query is a prefix of all four MessageSteps mobiles, 13800000001 to 13800000004.
        box.setText("1380000000");
        // The search is started through the editor's search action rather than a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Stops at the first non-empty result, so the exact count of three is checked only once,
        // after the loop.
        for (int i = 0; i < 400 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Each result is compared with the searcher's own mobile, which shows the caller is
            // left out of the results.
            assertTrue(!ZHANG.equals(((AllFriendsBean) list.getAdapter().getItem(i)).friendId));
        }
    }

    /** A shared property link opens the president page of the linked village. */
    @Test
    public void sharedLinkOpensThePresidentPage() {
        login(ZHANG);
        // A VIEW intent with the app's share URI, as an outside link would deliver it. The query
        // carries both uid and vid.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("intelligentcommunity://share/proprieter?uid=1&vid=2"));
        ReciveShareActivity activity = Robolectric.buildActivity(ReciveShareActivity.class, link).setup().get();
        // Reads the intent the activity started during setup. It is null if nothing was started,
        // hence the assertNotNull.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserPresidentActivity.class.getName(), next.getComponent().getClassName());
        // The vid from the link's query arrives as the int extra "vid1".
        assertEquals(2, next.getExtras().getInt("vid1"));
        assertEquals(2, next.getExtras().getInt("fromFlag"));
        // The share activity finishes itself once it has forwarded the link.
        assertTrue(activity.isFinishing());

        // a link that names only the village opens the same page
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("intelligentcommunity://share/proprieter?vid=2"));
        // A fresh activity for the second link, built with a query that has vid but no uid.
        activity = Robolectric.buildActivity(ReciveShareActivity.class, link).setup().get();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPresidentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getExtras().getInt("vid1"));
    }

    /** A shared link opened while logged out goes to the start screen instead. */
    @Test
    public void sharedLinkWhileLoggedOutGoesToTheStart() {
        // Cleared before building the activity, because the redirect is chosen by the login status
        // at that moment.
        SoftApplication.softApplication.setLoginStatus(false);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("intelligentcommunity://share/proprieter?uid=1&vid=2"));
        ReciveShareActivity activity = Robolectric.buildActivity(ReciveShareActivity.class, link).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }
}
