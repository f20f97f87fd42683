package com.brameria.intelligentCommunity.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.LoginActivity;
import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.Constants;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.response.MyVillageResponse;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.standin.server.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The older request path (RequestMaker -> SoftApplication.requestNetWork -> HttpRequestAsyncTask
 * -> parser -> AbstractOnCompleteListener) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldApiRequestTest {

    private static final String MOBILE = "13800000001";
    private static final String PWD_MD5 = "e99a18c428cb38d5f260853678922e03"; // abc123

    private Activity activity;

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void setUp() {
        StandinServer.resetForTests();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Constants.isLogin = true;
    }

    /** Sends one request and waits on the main looper for the listener's answer. */
    private static <T> T send(Request<T> request) {
        final AtomicReference<T> result = new AtomicReference<>();
        final boolean[] done = {false};
        SoftApplication.softApplication.requestNetWork(request, new HttpRequestAsyncTask.OnCompleteListener<T>() {
            @Override
            public void onComplete(T r) {
                result.set(r);
                done[0] = true;
            }
        });
        waitFor(done);
        return result.get();
    }

    private static void waitFor(boolean[] done) {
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
    }

    /** Logs in the way login.LoginActivity does: the session values go into appInfo. */
    private LoginResponse login() {
        LoginResponse result = send(RequestMaker.getInstance().getLogin(MOBILE, PWD_MD5));
        SoftApplication.appInfo.sessionid = result.userInfo.sessionid;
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
        assertEquals(2, villages.myVillages.get(0).vid);
    }

    @Test
    public void wrongPasswordGoesToShowErrorNotComplete() {
        final int[] code = {0};
        final boolean[] completed = {false};
        final boolean[] done = {false};
        SoftApplication.softApplication.requestNetWork(RequestMaker.getInstance().getLogin(MOBILE, "0123456789abcdef0123456789abcdef"),
                new AbstractOnCompleteListener<LoginResponse>(activity) {
                    @Override
                    protected void closeLoading() {
                        done[0] = true;
                    }

                    @Override
                    protected void complete(LoginResponse result) {
                        completed[0] = true;
                    }

                    @Override
                    public void showError(LoginResponse result, int c, String msg) {
                        super.showError(result, c, msg);
                        code[0] = c;
                    }
                });
        waitFor(done);

        assertFalse(completed[0]);
        assertTrue(code[0] != 0);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerNeedsTheIssuedCaptchaThenTheNewAccountLogsIn() {
        String mobile = "13912345678";
        String pwd = "0cc175b9c0f1b6a831c399e269772661";
        assertEquals(0, send(RequestMaker.getInstance().getRegistSmsCode(mobile)).errCode);
        String code = StandinServer.lastCaptcha(mobile);

        SubBaseResponse wrong = send(RequestMaker.getInstance().regist(mobile, "000000".equals(code) ? "111111" : "000000", pwd, "王五"));
        assertTrue(wrong.errCode != 0);
        assertEquals(0, send(RequestMaker.getInstance().regist(mobile, code, pwd, "王五")).errCode);

        LoginResponse result = send(RequestMaker.getInstance().getLogin(mobile, pwd));
        assertEquals(0, result.errCode);
        assertEquals("王五", result.userInfo.username);
        assertNull(result.myVillage);
    }

    @Test
    public void sessionReplacedElsewhereGivesMinus102AndTheConflictDialogLogsOut() {
        login();
        // the same account logs in on another device: the server issues a new session
        assertEquals(0, send(RequestMaker.getInstance().getLogin(MOBILE, PWD_MD5)).errCode);
        Constants.isLogin = false; // what util.HXlogin sets once the chat login succeeded

        final boolean[] done = {false};
        final boolean[] reached = {false};
        SoftApplication.softApplication.requestNetWork(RequestMaker.getInstance().getMyVillageList(1, 10, 0),
                new AbstractOnCompleteListener<MyVillageResponse>(activity) {
                    @Override
                    protected void closeLoading() {
                        done[0] = true;
                    }

                    @Override
                    protected void complete(MyVillageResponse result) {
                        reached[0] = true;
                    }

                    @Override
                    public void showError(MyVillageResponse result, int code, String msg) {
                        reached[0] = true;
                    }
                });
        waitFor(done);
        assertFalse(reached[0]);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SoftApplication.softApplication.isLogin());
        assertEquals(0, SoftApplication.softApplication.getUserInfo().uid);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverThatDoesNotAnswerGivesTheNetworkFailureBranch() throws Exception {
        int deadPort;
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        SoftApplication.appInfo.serverAddress = "http://127.0.0.1:" + deadPort + "/app/";
        final boolean[] done = {false};
        final boolean[] reached = {false};
        SoftApplication.softApplication.requestNetWork(RequestMaker.getInstance().getLogin(MOBILE, PWD_MD5),
                new AbstractOnCompleteListener<LoginResponse>(activity) {
                    @Override
                    protected void closeLoading() {
                        done[0] = true;
                    }

                    @Override
                    protected void complete(LoginResponse result) {
                        reached[0] = true;
                    }
                });
        waitFor(done);

        assertFalse(reached[0]);
        assertEquals(activity.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getUrlReloadsTheDictionaryIntoSharedPreUtil() {
        SoftApplication.softApplication.getUrl();
        List<UrlItem> items = null;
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
        for (UrlItem item : items) {
            if ("23".equals(item.itemCode)) {
                closeTime = item;
            }
        }
        assertNotNull(closeTime);
        assertEquals("120", closeTime.itemValue);
    }
}
