/*
 * Checks the About screen and the feedback screen under Robolectric against the locally started
 * server, after freshState() and a RESIDENT sign-in. About must show a version label and must open
 * each bundled HTML document in a WebView under its header title. Feedback must refuse
 * whitespace-only text without finishing, must count the typed characters, and must report success
 * once content is sent.
 */
package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.AboutActivity;
import com.brameria.intelligentCommunity.mine.activity.FeedBackActivity;
import com.brameria.intelligentCommunity.mine.activity.PrivacyActivity;
import com.brameria.intelligentCommunity.mine.activity.UserProtocolActivity;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * About, its two documents and the feedback, against the stand-in: a blank feedback stays on
 * the screen, a written one is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        freshState();
        steps.signIn(RESIDENT);
    }

    @Test
    public void aboutOpensTheUserAgreementAndThePrivacyPolicy() {
        AboutActivity about = steps.open(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertTrue(text(about, R.id.tv_version).startsWith("版本号："));
        // clickAndOpen taps the link and returns the activity it starts, so the two documents are
        // opened one after the other from the same About instance.
        UserProtocolActivity protocol = steps.clickAndOpen(about, R.id.tv_xkxy, UserProtocolActivity.class);
        // The shadow WebView records the last URL loaded, which here is an asset file bundled with
        // the app.
        assertEquals("file:///android_asset/user_protocol.html",
                shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("用户许可协议", text(protocol, R.id.txt_header_title));
        PrivacyActivity privacy = steps.clickAndOpen(about, R.id.tv_yszc, PrivacyActivity.class);
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("隐私政策", text(privacy, R.id.txt_header_title));
    }

    @Test
    public void feedbackIsSentOnlyWithContent() {
        FeedBackActivity feedback = steps.open(FeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        // Three spaces count as blank, so the feedback is refused and the screen stays open.
        setText(feedback, R.id.et_fankuineirong, "   ");
        click(feedback, R.id.tv_tijiao);
        assertEquals("请输入您的意见和建议", latestToast());
        assertFalse(feedback.isFinishing());
        setText(feedback, R.id.et_fankuineirong, "希望增加夜间配送");
        // The counter shows the typed length over a limit of 200; the text is 8 characters long,
        // which gives 8/200.
        assertEquals("8/200", text(feedback, R.id.tv_fankuizishu));
        click(feedback, R.id.tv_tijiao);
        // Sending is asynchronous; success is judged by the toast having been shown, not by the
        // activity finishing.
        assertTrue(toastShown("提交成功"));
    }
}
