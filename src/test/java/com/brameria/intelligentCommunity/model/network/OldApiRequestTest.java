/*
 * Sends requests built by RequestMaker through SoftApplication.requestNetWork to the local test
 * server and reads the parsed reply that reaches an OnCompleteListener. send and waitFor turn the
 * callback into a blocking call by idling the main looper and sleeping until a flag is set, for at
 * most 400 rounds. login copies the session into the static SoftApplication.appInfo so that later
 * calls are signed with it. Tests that log in twice or point serverAddress at a dead port work
 * through that shared static state.
 */
package com.brameria.intelligentCommunity.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.response.MyVillageResponse;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The older request path (RequestMaker -> SoftApplication.requestNetWork -> HttpRequestAsyncTask
 * -> parser -> the listener on the main thread) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldApiRequestTest {

    /**
     * The seed's mobile for uid 1; its password hash is PWD_MD5.
     */
    private static final String MOBILE = "13800000001";
    private static final String PWD_MD5 = "e99a18c428cb38d5f260853678922e03"; // abc123

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void setUp() {
        StandinServer.resetForTests();
    }

    /** Sends one request and waits on the main looper for the listener's answer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T send(Request request) {
        // The reply and the done flag sit in an AtomicReference and a one-element array so that
        // the anonymous listener can set them.
        final AtomicReference<Object> result = new AtomicReference<>();
        final boolean[] done = {false};
        // The listener is raw, so any reply type is accepted and stored as an Object.
        SoftApplication.softApplication.requestNetWork(request, new HttpRequestAsyncTask.OnCompleteListener() {
            @Override
            public void onComplete(Object r) {
                result.set(r);
                done[0] = true;
            }
        });
        // Returns once the listener has run; if no reply arrives within about 8 s, waitFor fails
        // the test.
        waitFor(done);
        // The unchecked cast relies on the caller's T matching the response type that the
        // request's parser produces.
        return (T) result.get();
    }

    private static void waitFor(boolean[] done) {
        // At most 400 rounds with 20 ms of sleep each gives the 8 s limit named in the message;
        // the loop stops early once done is set.
        for (int i = 0; i < 400 && !done[0]; i++) {
            // Idling the main looper runs the listener callback that the request task has posted.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep is skipped in the round where the reply has just arrived.
            if (!done[0]) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupted sleep is turned into a test failure instead of being
                    // swallowed.
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("no reply within 8 s", done[0]);
    }

    /** Logs in the way login.LoginActivity does: the session values go into appInfo. */
    private LoginResponse login() {
        LoginResponse result = send(RequestMaker.getInstance().getLogin(MOBILE, PWD_MD5));
        // Later requests are signed with appInfo's sessionid and uid, so these must be set before
        // any call that needs a session.
        SoftApplication.appInfo.sessionid = result.userInfo.sessionid;
        // uid is an int in the reply and is stored as a String here.
        SoftApplication.appInfo.uid = "" + result.userInfo.uid;
        SoftApplication.appInfo.mobile = result.userInfo.mobile;
        SoftApplication.softApplication.setUserInfo(result.userInfo);
        SoftApplication.softApplication.setLoginStatus(true);
        return result;
    }

    @Test
    public void loginReturnsTheUserHisVillageAndASession() {
        LoginResponse result = login();

        assertEquals(0, result.errCode);
        assertEquals(1, result.userInfo.uid);
        assertEquals("张三", result.userInfo.username);
        // A successful login always issues a non-empty session.
        assertFalse(result.userInfo.sessionid.isEmpty());
        assertEquals(1, result.myVillage.vid);
        assertEquals("阳光花园", result.myVillage.villageName);
        assertNotNull(result.defaultAddress);
        // the stored user comes back from the DAO
        assertEquals(1, SoftApplication.softApplication.getUserInfo().uid);

        // a call that needs the session: the user's villages, paged
        MyVillageResponse villages = send(RequestMaker.getInstance().getMyVillageList(1, 1, 1));
        assertEquals(0, villages.errCode);
        assertEquals(1, villages.myVillages.size());
        // With these arguments the list holds one village, vid 2, while the 1, 10, 0 call in the
        // session test returns two.
        assertEquals(2, villages.myVillages.get(0).vid);
    }

    @Test
    public void wrongPasswordIsAnErrorReplyWithItsMessage() {
        // A well-formed 32-character hash that does not match, so the request reaches the password
        // check.
        LoginResponse result = send(RequestMaker.getInstance().getLogin(MOBILE, "0123456789abcdef0123456789abcdef"));

        assertTrue(result.errCode != 0);
        assertEquals("账号或密码错误", result.msg);
        // An error reply carries its message but no user.
        assertNull(result.userInfo);
    }

    @Test
    public void registerNeedsTheIssuedCaptchaThenTheNewAccountLogsIn() {
        String mobile = "13912345678";
        String pwd = "0cc175b9c0f1b6a831c399e269772661";
        SubBaseResponse sms = send(RequestMaker.getInstance().getRegistSmsCode(mobile));
        assertEquals(0, sms.errCode);
        // lastCaptcha reads the code the server issued to this number.
        String code = StandinServer.lastCaptcha(mobile);

        // Picks a code sure to differ from the issued one, 111111 if it is 000000 and otherwise
        // 000000, so the first attempt must fail.
        SubBaseResponse wrong = send(RequestMaker.getInstance().regist(mobile, "000000".equals(code) ? "111111" : "000000", pwd, "王五"));
        assertTrue(wrong.errCode != 0);
        SubBaseResponse ok = send(RequestMaker.getInstance().regist(mobile, code, pwd, "王五"));
        assertEquals(0, ok.errCode);

        LoginResponse result = send(RequestMaker.getInstance().getLogin(mobile, pwd));
        assertEquals(0, result.errCode);
        assertEquals("王五", result.userInfo.username);
        // A newly registered account has no village yet.
        assertNull(result.myVillage);
    }

    @Test
    public void sessionReplacedElsewhereGivesMinus102UntilTheAppLogsInAgain() {
        login();
        // the same account logs in on another device: the server issues a new session
        LoginResponse other = send(RequestMaker.getInstance().getLogin(MOBILE, PWD_MD5));
        assertEquals(0, other.errCode);

        // this app still signs its calls with the old session
        MyVillageResponse stale = send(RequestMaker.getInstance().getMyVillageList(1, 10, 0));
        // -102 is the reply for a session that another login has replaced, and it carries no list.
        assertEquals(-102, stale.errCode);
        assertNull(stale.myVillages);

        // Logging in again stores the new session, and the same call succeeds.
        login();
        MyVillageResponse fresh = send(RequestMaker.getInstance().getMyVillageList(1, 10, 0));
        assertEquals(0, fresh.errCode);
        assertEquals(2, fresh.myVillages.size());
    }

    @Test
    public void serverThatDoesNotAnswerGivesTheListenerNull() throws Exception {
        int deadPort;
        // Binding port 0 gets a free port; closing the socket leaves nothing listening on it.
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        // serverAddress is changed in the static appInfo, so the request goes to the dead port.
        SoftApplication.appInfo.serverAddress = "http://127.0.0.1:" + deadPort + "/app/";
        final boolean[] done = {false};
        // The "not called" value tells apart a listener that never ran from one that was handed
        // null.
        final Object[] result = {"not called"};
        SoftApplication.softApplication.requestNetWork(RequestMaker.getInstance().getLogin(MOBILE, PWD_MD5),
                new HttpRequestAsyncTask.OnCompleteListener<LoginResponse>() {
                    @Override
                    public void onComplete(LoginResponse r) {
                        result[0] = r;
                        done[0] = true;
                    }
                });
        waitFor(done);

        // A failed connection still calls the listener, with null as the reply.
        assertNull(result[0]);
    }

    @Test
    public void getUrlReloadsTheDictionaryIntoSharedPreUtil() {
        // getUrl reloads in the background, so the stored list is polled.
        SoftApplication.softApplication.getUrl();
        List<UrlItem> items = null;
        // Polls up to 400 times, 20 ms apart, until SharedPreUtil holds at least one item.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            items = SharedPreUtil.getInstance().getUrlItem();
            if (!items.isEmpty()) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        UrlItem closeTime = null;
        // If code 23 appears more than once, the last such item is the one kept.
        for (UrlItem item : items) {
            if ("23".equals(item.itemCode)) {
                closeTime = item;
            }
        }
        assertNotNull(closeTime);
        // Code 23 holds the value 120.
        assertEquals("120", closeTime.itemValue);
    }
}
