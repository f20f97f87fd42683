/*
 * Exercises the older request path: each RequestMaker request goes through
 * SoftApplication.requestNetWork to StandinServer, and the parsed response object comes back to a
 * listener. send turns that into a blocking call by pumping the main looper. login stores the
 * session, uid and mobile in SoftApplication.appInfo and marks the app logged in, and the tests
 * switch users by calling it again. The tests cover friend requests and acceptance, deletion,
 * refusals, followed shops and the share link, and the server is reset before each test so no
 * friendship or follow carries over.
 */
package com.brameria.intelligentCommunity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.message.response.AcceptFriendResponse;
import com.brameria.intelligentCommunity.message.response.CheckFriendResponse;
import com.brameria.intelligentCommunity.message.response.MemberResponse;
import com.brameria.intelligentCommunity.message.response.MsgAttentionShopResponse;
import com.brameria.intelligentCommunity.message.response.NewFriendsResponse;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Followed shops, friends and the share link of the older generation, through
 * RequestMaker -> SoftApplication.requestNetWork -> the parsers, against the stand-in server.
 * (The screens on these paths wait for model.AbstractOnCompleteListener to join the build.)
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private static final String PWD_MD5 = "e99a18c428cb38d5f260853678922e03"; // abc123
    private static final String LI_PWD_MD5 = "cc03e747a6afbbcbf8be7668acfebee5"; // test123
    /**
     * These mobiles double as the friendId values in friend and contact responses.
     */
    private static final String ZHANG = "13800000001";
    private static final String LI = "13800000002";
    private static final String WANG = "13800000003";

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void setUp() {
        StandinServer.resetForTests();
    }

    /**
     * T is inferred from the caller's assignment, so the unchecked cast succeeds here, and a wrong
     * target type fails with ClassCastException at the caller. done is a one-element array so the
     * anonymous listener can set it. The wait is the same as elsewhere: 400 rounds of idling plus
     * 20 ms, about 8 s.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T send(Request request) {
        final AtomicReference<Object> result = new AtomicReference<>();
        final boolean[] done = {false};
        SoftApplication.softApplication.requestNetWork(request, new HttpRequestAsyncTask.OnCompleteListener() {
            @Override
            public void onComplete(Object r) {
                result.set(r);
                done[0] = true;
            }
        });
        for (int i = 0; i < 400 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done[0]) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("no reply within 8 s", done[0]);
        return (T) result.get();
    }

    /**
     * LI has a different password, so his hash is chosen by mobile and everyone else uses PWD_MD5.
     * The errCode is checked before userInfo is read.
     */
    private static LoginResponse login(String mobile) {
        LoginResponse result = send(RequestMaker.getInstance().getLogin(mobile,
                LI.equals(mobile) ? LI_PWD_MD5 : PWD_MD5));
        assertEquals(0, result.errCode);
        SoftApplication.appInfo.sessionid = result.userInfo.sessionid;
        // uid arrives as an int and is stored as a string by concatenating it with an empty
        // string.
        SoftApplication.appInfo.uid = "" + result.userInfo.uid;
        SoftApplication.appInfo.mobile = result.userInfo.mobile;
        SoftApplication.softApplication.setUserInfo(result.userInfo);
        SoftApplication.softApplication.setLoginStatus(true);
        return result;
    }

    private static List<String> names(List<Member> list) {
        List<String> out = new ArrayList<>();
        for (Member m : list) {
            out.add(m.aliasName);
        }
        return out;
    }

    /** Ask two people, each accepts, and the contact list then holds both. */
    @Test
    public void acceptedFriendRequestsFillTheContactList() {
        login(ZHANG);
        // The arguments are the asker, then the person asked.
        BaseResponse asked = send(RequestMaker.getInstance().askAddFriends(ZHANG, LI));
        assertEquals(0, asked.errCode);
        assertEquals(0, ((BaseResponse) send(RequestMaker.getInstance().askAddFriends(ZHANG, WANG))).errCode);
        // the harmless mistake: asking oneself is refused with a message
        BaseResponse self = send(RequestMaker.getInstance().askAddFriends(ZHANG, ZHANG));
        // Asking oneself is refused with a non-zero errCode and a message, not silently ignored.
        assertNotEquals(0, self.errCode);
        assertEquals("不能添加自己为好友", self.msg);

        // Each of the two, logged in as themselves, sees exactly one request, from ZHANG with
        // status 0, and accepting it returns ZHANG's alias.
        for (String mobile : new String[] {LI, WANG}) {
            login(mobile);
            NewFriendsResponse fresh = send(RequestMaker.getInstance().askNewFriends(mobile));
            assertEquals(1, fresh.list.size());
            assertEquals(ZHANG, fresh.list.get(0).friendId);
            assertEquals(0, fresh.list.get(0).status);
            AcceptFriendResponse accepted = send(RequestMaker.getInstance().askAcceptAdd(mobile, ZHANG));
            assertEquals(0, accepted.errCode);
            assertEquals("张三", accepted.ResFriendDTO.aliasName);
        }

        login(ZHANG);
        // An empty keyword lists every contact. The second call, with a one-character name
        // fragment, narrows the list to WANG alone.
        MemberResponse contacts = send(RequestMaker.getInstance().askContactList(ZHANG, ""));
        assertEquals(0, contacts.errCode);
        assertEquals(2, contacts.list.size());
        assertTrue(names(contacts.list).contains("李四"));
        assertTrue(names(contacts.list).contains("王五"));
        // the search box of the contact list narrows by name
        MemberResponse found = send(RequestMaker.getInstance().askContactList(ZHANG, "王"));
        assertEquals(1, found.list.size());
        assertEquals(WANG, found.list.get(0).friendId);
    }

    /** Deleting a friend removes the link both ways, and checkFriend then answers 0. */
    @Test
    public void deletingAFriendEndsTheFriendshipBothWays() {
        login(ZHANG);
        send(RequestMaker.getInstance().askAddFriends(ZHANG, LI));
        CheckFriendResponse before = send(RequestMaker.getInstance().checkFriend(ZHANG, LI));
        assertEquals(0, before.flag); // asked, not yet friends
        login(LI);
        send(RequestMaker.getInstance().askAcceptAdd(LI, ZHANG));
        // Once LI accepts, the flag becomes 1, checked here from LI's side.
        assertEquals(1, ((CheckFriendResponse) send(RequestMaker.getInstance().checkFriend(LI, ZHANG))).flag);

        // The delete is done from LI's side, yet ZHANG's contact list comes back empty too, which
        // shows the link is gone both ways.
        BaseResponse deleted = send(RequestMaker.getInstance().deleteContact(LI, ZHANG));
        assertEquals(0, deleted.errCode);
        assertEquals(0, ((CheckFriendResponse) send(RequestMaker.getInstance().checkFriend(LI, ZHANG))).flag);
        login(ZHANG);
        MemberResponse contacts = send(RequestMaker.getInstance().askContactList(ZHANG, ""));
        assertTrue(contacts.list.isEmpty());
        // deleting again: nothing to delete
        assertNotEquals(0, ((BaseResponse) send(RequestMaker.getInstance().deleteContact(ZHANG, LI))).errCode);
    }

    /** Accepting a request nobody sent, or acting for another user, is refused. */
    @Test
    public void acceptWithoutRequestAndForeignOwnerAreRefused() {
        login(LI);
        // WANG never asked LI, so there is nothing to accept and no friend DTO comes back.
        AcceptFriendResponse none = send(RequestMaker.getInstance().askAcceptAdd(LI, WANG));
        assertNotEquals(0, none.errCode);
        assertNull(none.ResFriendDTO);
        // Still logged in as LI while asking for ZHANG's contacts, so the request is refused.
        MemberResponse foreign = send(RequestMaker.getInstance().askContactList(ZHANG, ""));
        assertNotEquals(0, foreign.errCode);
    }

    /** The followed shops list shows every shop the user follows. */
    @Test
    public void followedShopsAreListed() {
        LoginResponse me = login(ZHANG);
        int uid = me.userInfo.uid;
        // Follows shops 2001 and 2003 for the uid taken from the login reply.
        assertEquals(0, ((BaseResponse) send(RequestMaker.getInstance().getAttentionShop("张三", 2001, 0, uid))).errCode);
        assertEquals(0, ((BaseResponse) send(RequestMaker.getInstance().getAttentionShop("张三", 2003, 0, uid))).errCode);
        // following the same shop twice is refused
        assertNotEquals(0, ((BaseResponse) send(RequestMaker.getInstance().getAttentionShop("张三", 2001, 0, uid))).errCode);

        // Exactly two shops come back, because the repeated follow of 2001 was refused rather than
        // added twice.
        MsgAttentionShopResponse list = send(RequestMaker.getInstance().getAttentionShopList(1, uid, 10, 0));
        assertEquals(0, list.errCode);
        assertEquals(2, list.attentionShops.size());
        List<Integer> sids = new ArrayList<>();
        for (int i = 0; i < list.attentionShops.size(); i++) {
            sids.add(list.attentionShops.get(i).sid);
        }
        assertTrue(sids.contains(2001));
        assertTrue(sids.contains(2003));
    }

    /** The share link the screens hand to the share panel. */
    @Test
    public void shareUrlNamesTheSharedResource() {
        login(ZHANG);
        ShareUrlResponse share = send(RequestMaker.getInstance().askShareUrl(3, 1, "id=7"));
        assertEquals(0, share.errCode);
        assertTrue(share.shareUrl, share.shareUrl.startsWith("http://127.0.0.1:"));
        assertTrue(share.shareUrl, share.shareUrl.contains("resourceType=3"));
        assertTrue(share.shareUrl, share.shareUrl.contains("id=7"));
    }
}
