/*
 * Sends ApiManager's queryInitPlatInfo, setLogin and getConfig calls to StandinServer under
 * Robolectric and checks what reaches the OnSubscribeListener. The server starts once for the
 * class and is reset before each test, and each test builds a fresh ApiManager on a set-up
 * Activity. Replies arrive asynchronously, so every call is followed by Reply.await, which pumps
 * the main looper until a callback lands. The failure test points RetrofitUrlManager's singleton
 * global domain at a port where nothing listens, then puts back UrlConstant.API_BASE_USER, because
 * that domain is shared with every other test.
 */
package com.brameria.intelligentCommunity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.QueryPlatBean;
import com.brameria.intelligentCommunity.bean.UserInfo;
import com.brameria.intelligentCommunity.constant.UrlConstant;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.standin.server.StandinServer;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The newer request path (ApiManager -> UserApiService through RetrofitServiceManager, with
 * CommonUrlParamInterceptor and LenientGsonConverterFactory) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewApiRequestTest {

    private ApiManager apiManager;

    @BeforeClass
    public static void startServer() {
        // Runs once for the whole class; resetForTests in setUp then clears the server's state so
        // each test starts from the same data.
        StandinServer.startForTests();
    }

    @Before
    public void setUp() {
        StandinServer.resetForTests();
        // setup() drives the Activity through create, start and resume, so ApiManager gets an
        // Activity in its running state.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        apiManager = new ApiManager(activity);
    }

    /** Collects what ApiManager hands its listener, waiting on the main looper. */
    private static final class Reply implements OnSubscribeListener {
        BaseResponse response;
        boolean error;
        /**
         * Both callbacks set done, so await stops on success or failure alike, and only error
         * tells the two apart.
         */
        boolean done;

        @Override
        public void onSucceedListener(BaseResponse r) {
            response = r;
            done = true;
        }

        @Override
        public void onErrorListener() {
            error = true;
            done = true;
        }

        /**
         * Up to 400 rounds. Each round runs whatever is queued on the main looper and, if no
         * callback has come yet, sleeps 20 ms, giving 400 × 20 ms = 8 s plus looper time. Idling
         * is needed because Robolectric runs main-thread work only when told to, and the listener
         * is called there.
         */
        Reply await() {
            for (int i = 0; i < 400 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!done) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            // Fails here rather than handing back a Reply with response still null and error still
            // false.
            assertTrue("no reply within 8 s", done);
            return this;
        }
    }

    @Test
    public void queryInitPlatInfoAnswersWithTheServersOwnAddress() {
        Reply reply = new Reply();
        apiManager.queryInitPlatInfo("cjsq", reply);
        reply.await();

        assertFalse(reply.error);
        assertEquals("000000", reply.response.errorCode);
        QueryPlatBean data = (QueryPlatBean) reply.response.data;
        // The server gives its own base address as apiDomain, so it equals
        // UrlConstant.API_BASE_USER, and the wap URL is that base with "h5/index.html" added.
        assertEquals(UrlConstant.API_BASE_USER, data.getApiDomain());
        assertEquals(UrlConstant.API_BASE_USER + "h5/index.html", data.getWapUserUrl());
        assertEquals(3, data.getAdInfo().getKeepTime());
    }

    @Test
    public void loginChecksThePasswordAndIssuesTokens() throws Exception {
        Reply wrong = new Reply();
        // The password goes out as its MD5 hash. A wrong one still comes back through
        // onSucceedListener, with E10002 in the body and no data, not through onErrorListener.
        apiManager.setLogin(1, "13800000001", MD5.MD5("wrong1"), "", "", "", wrong);
        wrong.await();
        assertEquals("E10002", wrong.response.errorCode);
        assertNull(wrong.response.data);

        Reply right = new Reply();
        apiManager.setLogin(1, "13800000001", MD5.MD5("abc123"), "", "", "", right);
        right.await();
        assertEquals("000000", right.response.errorCode);
        UserInfo user = (UserInfo) right.response.data;
        assertNotNull(user.getAccessToken());
        assertEquals(1, user.getUser().getUid());
        assertEquals("hx13800000001", user.getUser().getMsgAccount());
    }

    @Test
    public void serverThatDoesNotAnswerGoesToOnErrorListener() throws Exception {
        int deadPort;
        // Port 0 lets the OS pick a free port, and closing the socket at the end of the try block
        // leaves nothing listening there, so the connection fails.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:" + deadPort + "/");
        try {
            Reply reply = new Reply();
            apiManager.getConfig(reply);
            reply.await();
            assertTrue(reply.error);
            assertNull(reply.response);
        } finally {
            // In finally so that a failed assertion still leaves later tests pointed at the real
            // server.
            RetrofitUrlManager.getInstance().setGlobalDomain(UrlConstant.API_BASE_USER);
        }
    }

    @Test
    public void unknownPlatformIsAnErrorReply() {
        Reply reply = new Reply();
        // An unknown platform id is still a normal reply, carrying E10004 and null data.
        apiManager.queryInitPlatInfo("no-such-app", reply);
        reply.await();
        assertEquals("E10004", reply.response.errorCode);
        assertNull(reply.response.data);
    }
}
