/*
 * Tests the app's start from SplashActivity to MainActivity with Robolectric against a local
 * server, resetting state before each test and letting pending work settle after it. The agree
 * helper accepts the consent dialog and waits for the ad panel; reachMain builds on it by
 * advancing the clock five seconds and launching the resulting MainActivity intent. Timed
 * behaviour is driven with pass on the clock and read with nextStarted, while server replies are
 * polled with waitFor. Bridge tests hand messages to BridgeWebView.dispatchFromPage as the page
 * would, and check the chat intent and the local chat cache. One test turns System.exit into an
 * exception with the NoExit security manager.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.loadedUrl;
import static com.brameria.intelligentCommunity.StartSteps.nextStarted;
import static com.brameria.intelligentCommunity.StartSteps.pass;
import static com.brameria.intelligentCommunity.StartSteps.showingDialog;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.StartSteps.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.bean.MessageBean;
import com.brameria.intelligentCommunity.constant.UrlConstant;
import com.brameria.intelligentCommunity.easemob.activity.MyChatActivity;
import com.brameria.intelligentCommunity.utils.AgreementDialog;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.UtilsDao;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

/**
 * The newer start, from SplashActivity against the stand-in server: consent, agreement pages, the
 * splash ad, and MainActivity with its H5 page and bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    /**
     * Root address returned by startServer; expected page addresses such as base + "h5/index.html"
     * are built on it.
     */
    private static String base;

    @BeforeClass
    public static void server() {
        base = StartSteps.startServer();
    }

    @Before
    public void fresh() {
        // Resets per-test state; the first test relies on the first-run flag being true
        // afterwards.
        StartSteps.freshState();
    }

    @After
    public void settle() {
        // Lets work left by a test finish before the next one resets state.
        StartSteps.settle();
    }

    private SplashActivity startSplash() {
        // launch returns a handle whose get() yields the created activity, cast here to the
        // concrete type.
        return (SplashActivity) launch(SplashActivity.class, null).get();
    }

    private static View dialogView(Dialog dialog, int id) {
        // Asserting the view exists makes a missing id fail here rather than as a
        // NullPointerException at the click.
        View view = dialog.findViewById(id);
        assertNotNull(view);
        return view;
    }

    /** Agrees in the consent dialog and waits until the ad (or the plain panel) shows. */
    private void agree(SplashActivity splash) {
        Dialog dialog = showingDialog();
        assertTrue(dialog instanceof AgreementDialog);
        dialogView(dialog, R.id.tv_agree).performClick();
        assertTrue("the ad reply did not arrive", waitFor(() -> adShows(splash), REPLY_TIMEOUT_MS));
    }

    /** The ad panel is shown and its countdown runs. */
    private static boolean adShows(SplashActivity splash) {
        // Both conditions are needed: the panel may be visible before the countdown text is set,
        // and the text ends with "跳过 >>" only once the countdown is running.
        TextView countDown = splash.findViewById(R.id.tv_count_down);
        return splash.findViewById(R.id.re_ad).getVisibility() == View.VISIBLE
                && countDown.getText().toString().endsWith("跳过 >>");
    }

    @Test
    public void firstRunShowsConsentAndAgreeingReachesMainActivity() {
        SplashActivity splash = startSplash();
        Dialog dialog = showingDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(SpUtilCommon.getInstance(splash).getIsFirstCome());

        agree(splash);
        assertFalse(dialog.isShowing());
        assertFalse(SpUtilCommon.getInstance(splash).getIsFirstCome());
        // The stand-in's platform reply: its H5 address is stored for MainActivity.
        assertEquals(base + "h5/index.html", SpUtilCommon.getInstance(splash).getH5Url());

        pass(Duration.ofSeconds(5));
        Intent main = nextStarted(splash);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isSwitch", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingKeepsTheConsentAndDoesNotReachMainActivity() {
        SplashActivity splash = startSplash();
        Dialog dialog = showingDialog();
        dialogView(dialog, R.id.tv_disagree).performClick();
        assertEquals(View.GONE, dialogView(dialog, R.id.re_normal).getVisibility());
        assertEquals(View.VISIBLE, dialogView(dialog, R.id.re_refuse).getVisibility());

        // "退出应用" ends the process; a security manager turns that into an exception here.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            dialogView(dialog, R.id.tv_outapp).performClick();
            fail("leaving did not end the app");
        } catch (SecurityException expected) {
            // System.exit(0) was called
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(splash.isFinishing());
        assertTrue(SpUtilCommon.getInstance(splash).getIsFirstCome());
        // Never true, so this is a 1.5 s real-time pause giving any pending reply a chance to
        // start something; the result is ignored.
        waitFor(() -> false, 1500);
        pass(Duration.ofSeconds(5));
        assertNull(nextStarted(splash));
    }

    @Test
    public void agreementLinkOpensAgreementActivityWithItsPage() {
        SplashActivity splash = startSplash();
        // The page addresses are built on the image prefix from config/list, fetched at start.
        assertTrue(waitFor(() -> SpUtil.getInstance(splash).getConfig(), REPLY_TIMEOUT_MS));
        TextView links = (TextView) dialogView(showingDialog(), R.id.tv_content_sever);
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(links);

        Intent intent = nextStarted(splash);
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        // The extra's key is itself a string resource, so it is read through the activity.
        assertEquals(1, intent.getIntExtra(splash.getString(R.string.agreeType), 0));

        AgreementActivity agreement = (AgreementActivity) launch(AgreementActivity.class, intent).get();
        BridgeWebView webView = agreement.findViewById(R.id.webView);
        assertTrue(waitFor(() -> loadedUrl(webView) != null, REPLY_TIMEOUT_MS));
        assertEquals(base + "h5/agreement.html", loadedUrl(webView));

        // The second link is the privacy policy.
        spans[1].onClick(links);
        Intent privacy = nextStarted(splash);
        assertEquals(2, privacy.getIntExtra(splash.getString(R.string.agreeType), 0));
        AgreementActivity second = (AgreementActivity) launch(AgreementActivity.class, privacy).get();
        BridgeWebView secondView = second.findViewById(R.id.webView);
        assertTrue(waitFor(() -> loadedUrl(secondView) != null, REPLY_TIMEOUT_MS));
        assertEquals(base + "h5/privacy.html", loadedUrl(secondView));
    }

    @Test
    public void laterRunSkipsTheConsentDialog() {
        SplashActivity first = startSplash();
        agree(first);

        SplashActivity later = startSplash();
        Dialog dialog = showingDialog();
        assertFalse(dialog instanceof AgreementDialog);
        assertTrue(waitFor(() -> adShows(later), REPLY_TIMEOUT_MS));
        pass(Duration.ofSeconds(5));
        Intent main = nextStarted(later);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void laterRunWithoutAnAnswerFromTheServerStillReachesMainActivity() throws Exception {
        agree(startSplash());
        int deadPort;
        // Binding port 0 lets the system choose a free port; closing the socket right away leaves
        // nothing listening there, so requests are refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        // setGlobalDomain changes the base address of every later request, so the finally block
        // must restore UrlConstant.API_BASE_USER or the following tests would fail.
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:" + deadPort + "/");
        try {
            SplashActivity later = startSplash();
            Intent main = waitForStart(later, REPLY_TIMEOUT_MS);
            assertNotNull("the splash stayed up", main);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        } finally {
            RetrofitUrlManager.getInstance().setGlobalDomain(UrlConstant.API_BASE_USER);
        }
    }

    @Test
    public void adCountsDownToMainActivity() {
        SplashActivity splash = startSplash();
        agree(splash);
        TextView countDown = splash.findViewById(R.id.tv_count_down);
        // keepTime 3 in the seed: a 4 s countdown.
        pass(Duration.ofSeconds(1));
        assertTrue(countDown.getText().toString().endsWith("跳过 >>"));
        assertNull(nextStarted(splash));
        pass(Duration.ofSeconds(4));
        Intent main = nextStarted(splash);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("linkUrl"));
    }

    @Test
    public void adTapOpensItsLink() {
        SplashActivity splash = startSplash();
        agree(splash);
        splash.findViewById(R.id.iv_ad).performClick();
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(base + "h5/ad.html", main.getStringExtra("linkUrl"));
        assertTrue(splash.isFinishing());
        // The countdown was stopped: it starts nothing more.
        pass(Duration.ofSeconds(5));
        assertNull(nextStarted(splash));

        MainActivity activity = (MainActivity) launch(MainActivity.class, main).get();
        assertEquals(base + "h5/ad.html", loadedUrl(activity.findViewById(R.id.webView)));
    }

    /** From the splash to MainActivity, as the start does. */
    private MainActivity reachMain() {
        // Follows the same steps as a normal first start; each caller then talks to the returned
        // MainActivity.
        SplashActivity splash = startSplash();
        agree(splash);
        pass(Duration.ofSeconds(5));
        Intent main = nextStarted(splash);
        assertNotNull(main);
        return (MainActivity) launch(MainActivity.class, main).get();
    }

    @Test
    public void mainActivityLoadsTheH5AddressOfTheServerReply() {
        MainActivity main = reachMain();
        assertEquals(base + "h5/index.html", loadedUrl(main.findViewById(R.id.webView)));
    }

    @Test
    public void makechatFromThePageOpensTheChatWithItsExtras() {
        MainActivity main = reachMain();
        BridgeWebView webView = main.findViewById(R.id.webView);
        webView.dispatchFromPage("h5toapp", "{\"type\":\"makechat\",\"info\":{\"eventname\":\"prodetail\","
                + "\"chatid\":\"shop_8\",\"uid\":\"8\",\"username\":\"小店\",\"avatar\":\"a.png\","
                + "\"params\":{\"img\":\"p.png\",\"pid\":\"31\",\"title\":\"大米\",\"priceRange\":\"9.9-19.9\"}}}");
        Intent chat = waitForStart(main, REPLY_TIMEOUT_MS);
        assertNotNull(chat);
        assertEquals(MyChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("shop_8", chat.getStringExtra("chatid"));
        assertEquals("8", chat.getStringExtra("userId"));
        assertEquals("小店", chat.getStringExtra("username"));
        assertEquals("p.png", chat.getStringExtra("img"));
        assertEquals("31", chat.getStringExtra("pid"));
        assertEquals("大米", chat.getStringExtra("title"));
        assertEquals("9.9-19.9", chat.getStringExtra("priceRange"));
        assertTrue(chat.getBooleanExtra("visible", false));
        // The partner is kept once in the local chat cache.
        List<MessageBean> saved = UtilsDao.query("shop_8");
        assertEquals(1, saved.size());
        assertEquals("小店", saved.get(0).getName());
        assertEquals("shop_8", SpUtil.getInstance(main).getShopAccount());
    }

    @Test
    public void makechatForAnOrderHidesTheProductAndSavesThePartnerOnce() {
        MainActivity main = reachMain();
        BridgeWebView webView = main.findViewById(R.id.webView);
        String message = "{\"type\":\"makechat\",\"info\":{\"eventname\":\"orderdetail\","
                + "\"chatid\":\"buyer_5\",\"uid\":\"5\",\"username\":\"买家\",\"avatar\":\"\"}}";
        webView.dispatchFromPage("h5toapp", message);
        Intent chat = waitForStart(main, REPLY_TIMEOUT_MS);
        assertNotNull(chat);
        assertFalse(chat.getBooleanExtra("visible", true));
        assertNull(chat.getStringExtra("pid"));
        webView.dispatchFromPage("h5toapp", message);
        assertNotNull(waitForStart(main, REPLY_TIMEOUT_MS));
        assertEquals(1, UtilsDao.query("buyer_5").size());
    }

    @Test
    public void clickbackOnTheFirstPageClosesMainActivity() {
        MainActivity main = reachMain();
        BridgeWebView webView = main.findViewById(R.id.webView);
        webView.dispatchFromPage("h5toapp", "{\"type\":\"clickback\"}");
        assertTrue(waitFor(main::isFinishing, REPLY_TIMEOUT_MS));
    }

    /** Lets everything happen except ending the process. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here makes System.exit return to the caller as a SecurityException that the
            // test catches; the status is kept in the message.
            throw new SecurityException("exit " + status);
        }
    }
}
