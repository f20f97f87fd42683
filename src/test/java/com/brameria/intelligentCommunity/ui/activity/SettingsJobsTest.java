/*
 * Drives the settings screens with Robolectric against a local server that starts once per class.
 * Each test starts signed in as PHONE_1 and opens SettingActivity through openSettings. From there
 * it clicks views, answers dialogs with pressDialogButton and moves to the next screen with
 * follow. Server replies arrive asynchronously, so results are polled with waitFor for up to
 * REPLY_TIMEOUT_MS. Assertions cover both the UI and what SpUtil or SpUtilCommon stored, and
 * several tests relaunch a screen to show the server kept a change. Some expectations depend on
 * seeded server data, such as a second registered phone, the account bindings and the message-type
 * and general flags.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.loadedUrl;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.StartSteps.waitForStart;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.click;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.dialogText;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.follow;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.idle;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.logIn;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.openSettings;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.popupContent;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.pressDialogButton;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.smsCode;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.text;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toast;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toastSays;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.bean.WxBean;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.widget.MsgTypeLayout;
import com.brameria.standin.server.StandinServer;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings of the newer generation against the stand-in server, each from the profile tab of
 * MainActivity through SettingActivity: log out and update, account security (password, phone,
 * WeChat and Weibo), notification, general and privacy settings, about and the agreements.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private static String base;

    @BeforeClass
    public static void server() {
        // The server is started once for the whole class; every test then talks to it through the
        // app's own network layer.
        base = StartSteps.startServer();
    }

    @Before
    public void fresh() {
        // Runs before every test, so each test begins logged in as PHONE_1 with PASSWORD_1. Tests
        // that change that account's password or phone prove the change by logging in with the new
        // values at their end.
        AccountSteps.fresh();
        logIn(PHONE_1, PASSWORD_1);
    }

    @Test
    public void logOutFromTheSettings() {
        SettingActivity settings = openSettings();
        // Loads the configuration first so the service phone checked at the end has a stored value
        // that logging out could wipe.
        AccountSteps.loadConfig(settings);
        SpUtil sp = SpUtil.getInstance(settings);
        click(settings, R.id.tv_logout);
        assertTrue(dialogText().contains("确定退出当前账号吗"));
        pressDialogButton("取消");
        // Still logged in after "取消" shows the dialog acts only on the confirming button.
        assertTrue(sp.getLoginStatus());

        click(settings, R.id.tv_logout);
        pressDialogButton("退出");
        // Logging out waits for the server reply, so the start of MainActivity is awaited rather
        // than read at once.
        Intent main = waitForStart(settings, REPLY_TIMEOUT_MS);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isSwitch", false));
        assertFalse(sp.getLoginStatus());
        assertEquals("", sp.getToken());
        // The stored user info is reset to an empty user with uid 0 rather than left unreadable,
        // since getUserInfo().getUser() is dereferenced here.
        assertEquals(0, sp.getUserInfo().getUser().getUid());
        // The client configuration stays.
        assertEquals("400-800-0000", sp.getServicePhone());
    }

    @Test
    public void logOutWithASessionTheServerNoLongerKnowsStaysLoggedIn() {
        SettingActivity settings = openSettings();
        StandinServer.resetForTests();
        click(settings, R.id.tv_logout);
        pressDialogButton("退出");
        assertTrue(toastSays("请先登录"));
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(SpUtil.getInstance(settings).getLoginStatus());
    }

    @Test
    public void checkForANewerVersion() {
        SettingActivity settings = openSettings();
        assertEquals("1.0", text(settings, R.id.tv_version));
        click(settings, R.id.rl_update);
        assertTrue(waitFor(() -> dialogText() != null && dialogText().contains("发现新版本 1.1.0"), REPLY_TIMEOUT_MS));
        assertTrue(dialogText().contains("修复已知问题"));
        SpUtilCommon common = SpUtilCommon.getInstance(settings);
        assertEquals(base + "files/update.apk", common.getAppUrl());
        pressDialogButton("以后再说");
        // dialogText() can be null when no dialog is showing (the guards above rely on that), so
        // either no dialog or a different one passes.
        assertFalse(dialogText() != null && dialogText().contains("发现新版本"));

        // Updating downloads the package from the server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permissions are granted before this second attempt so that "立即更新" goes straight
        // to the download instead of a permission request.
        click(settings, R.id.rl_update);
        assertTrue(waitFor(() -> dialogText() != null && dialogText().contains("发现新版本"), REPLY_TIMEOUT_MS));
        pressDialogButton("立即更新");
        // Passing toast() as the assertion message shows the last toast if the download success
        // toast never appears.
        assertTrue(toast(), waitFor(() -> ShadowToast.showedToast("下载成功"), REPLY_TIMEOUT_MS));
    }

    @Test
    public void changeThePassword() {
        SettingActivity settings = openSettings();
        click(settings, R.id.tv_security);
        SecurityActivity security = follow(settings, SecurityActivity.class);
        click(security, R.id.tv_paw);
        FixPwdActivity fix = follow(security, FixPwdActivity.class);

        type(fix, R.id.tv_oldPwd, PASSWORD_1);
        type(fix, R.id.ed_password, "abc456");
        type(fix, R.id.ed_password2, "abc457");
        click(fix, R.id.tv_login);
        // Read with assertEquals and no waiting: the mismatch toast appears synchronously, before
        // any request is sent.
        assertEquals("两次输入的密码不一致，请重新输入", toast());

        // Only the fields that must change are retyped; ed_password still holds "abc456" from the
        // first attempt.
        type(fix, R.id.tv_oldPwd, "abc999");
        type(fix, R.id.ed_password2, "abc456");
        click(fix, R.id.tv_login);
        assertTrue(toastSays("旧密码错误"));
        assertFalse(fix.isFinishing());

        type(fix, R.id.tv_oldPwd, PASSWORD_1);
        click(fix, R.id.tv_login);
        assertTrue(toastSays("修改成功"));
        assertTrue(fix.isFinishing());
        logIn(PHONE_1, "abc456");
    }

    @Test
    public void changeThePhoneAfterCheckingTheOldOne() {
        SettingActivity settings = openSettings();
        click(settings, R.id.tv_security);
        SecurityActivity security = follow(settings, SecurityActivity.class);
        click(security, R.id.tv_phone);
        View popup = popupContent();
        assertEquals("请验证你的手机号 " + PHONE_1 + "以便进行下一步操作",
                ((TextView) popup.findViewById(R.id.phone)).getText().toString());
        popup.findViewById(R.id.tv_getcode).performClick();
        String code = smsCode(PHONE_1);
        ((TextView) popup.findViewById(R.id.ed_verification_code)).setText(code);
        popup.findViewById(R.id.tv_login).performClick();
        ChangePhoneActivity change = follow(security, ChangePhoneActivity.class);
        // After the old number is verified the screen asks only for the new number and its code;
        // the password field is hidden.
        assertEquals(View.GONE, change.findViewById(R.id.ed_password).getVisibility());

        // A phone that has an account already cannot take this one.
        type(change, R.id.ed_phone, "13800000002");
        click(change, R.id.tv_getcode);
        type(change, R.id.ed_verification_code, smsCode("13800000002"));
        click(change, R.id.tv_login);
        assertTrue(toastSays("该手机号已经注册"));

        type(change, R.id.ed_phone, "13611112222");
        click(change, R.id.tv_getcode);
        type(change, R.id.ed_verification_code, smsCode("13611112222"));
        click(change, R.id.tv_login);
        Intent main = waitForStart(change, REPLY_TIMEOUT_MS);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("changephone", main.getStringExtra("from"));
        SpUtil sp = SpUtil.getInstance(change);
        assertFalse(sp.getLoginStatus());
        assertEquals("13611112222", sp.getAccount());

        // The password is unchanged, so logging in with the new number and PASSWORD_1 must work.
        logIn("13611112222", PASSWORD_1);
    }

    @Test
    public void unbindWeiboAndBindWeChat() {
        SettingActivity settings = openSettings();
        click(settings, R.id.tv_security);
        SecurityActivity security = follow(settings, SecurityActivity.class);
        click(security, R.id.tv_bind);
        BindWeiXinActivity bind = follow(security, BindWeiXinActivity.class);
        // The seeded account has Weibo bound and WeChat not.
        assertTrue(waitFor(() -> "已绑定".equals(text(bind, R.id.tv_bind_weibo)), REPLY_TIMEOUT_MS));
        assertEquals("未绑定", text(bind, R.id.tv_bind_weixin));

        click(bind, R.id.cb_weibo);
        assertTrue(dialogText().contains("确定解除你已经绑定的微博账号么"));
        pressDialogButton("解除绑定");
        assertTrue(waitFor(() -> "未绑定".equals(text(bind, R.id.tv_bind_weibo)), REPLY_TIMEOUT_MS));

        // Weibo sign-in goes through its stand-in, which signs nobody in.
        click(bind, R.id.cb_weibo);
        assertTrue(waitFor(() -> toast() != null && toast().startsWith("授权失败"), REPLY_TIMEOUT_MS));
        assertEquals("未绑定", text(bind, R.id.tv_bind_weibo));

        // What a WeChat authorization hands the screen; a unionid bound elsewhere is refused.
        click(bind, R.id.cb_weixin);
        // BindWeiXinActivity takes WeChat results from the default EventBus, so a WxBean posted
        // after the click plays the part of the authorization reply; "wx-union-2" belongs to
        // another phone in the seed.
        EventBus.getDefault().post(wx("wx-union-2"));
        assertTrue(toastSays("该第三方账号已绑定其他手机号"));
        assertEquals("未绑定", text(bind, R.id.tv_bind_weixin));
        EventBus.getDefault().post(wx("wx-union-1"));
        assertTrue(waitFor(() -> "已绑定".equals(text(bind, R.id.tv_bind_weixin)), REPLY_TIMEOUT_MS));

        // A second visit reads the bindings from the server again.
        BindWeiXinActivity again = (BindWeiXinActivity) launch(BindWeiXinActivity.class, null).get();
        assertTrue(waitFor(() -> "已绑定".equals(text(again, R.id.tv_bind_weixin)), REPLY_TIMEOUT_MS));
        assertEquals("未绑定", text(again, R.id.tv_bind_weibo));
    }

    /**
     * Builds the WxBean an authorization would deliver. Only the unionid varies between calls; the
     * nickname and avatar address are fixed.
     */
    private static WxBean wx(String unionid) {
        WxBean bean = new WxBean();
        bean.setUnionid(unionid);
        bean.setNickName("微信昵称");
        bean.setHeadimgurl("http://127.0.0.1/wx.png");
        return bean;
    }

    @Test
    public void notificationSettingsAndMessageTypes() {
        SettingActivity settings = openSettings();
        click(settings, R.id.tv_news_setting);
        NewsSettingActivity news = follow(settings, NewsSettingActivity.class);
        CheckBox voice = news.findViewById(R.id.cb_voice);
        // The initial state is read so the assertion holds whatever the default voice setting is:
        // one click must store its opposite.
        boolean before = voice.isChecked();
        click(news, R.id.cb_voice);
        assertEquals(!before, SpUtil.getInstance(news).getVoice());

        click(news, R.id.tv_remind);
        Intent page = shadowOf(news).getNextStartedActivity();
        // tv_remind opens the system's app details page through an intent action, not an activity
        // of the app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());

        click(news, R.id.msg_type);
        MsgTypeSettingActivity types = follow(news, MsgTypeSettingActivity.class);
        MsgTypeLayout trade = types.findViewById(R.id.msg_jywl);
        MsgTypeLayout notices = types.findViewById(R.id.msg_tzxx);
        MsgTypeLayout offers = types.findViewById(R.id.msg_yhcx);
        // Seeded: promotions off for this account, the rest on.
        assertTrue(waitFor(() -> !offers.isOpen(), REPLY_TIMEOUT_MS));
        assertTrue(trade.isOpen());
        assertTrue(notices.isOpen());

        // Each toggle is confirmed by the server before the switch flips, hence the waits instead
        // of immediate checks.
        offers.performClick();
        assertTrue(waitFor(offers::isOpen, REPLY_TIMEOUT_MS));
        notices.performClick();
        assertTrue(waitFor(() -> !notices.isOpen(), REPLY_TIMEOUT_MS));

        MsgTypeSettingActivity again = (MsgTypeSettingActivity) launch(MsgTypeSettingActivity.class, null).get();
        MsgTypeLayout noticesAgain = again.findViewById(R.id.msg_tzxx);
        assertTrue(waitFor(() -> !noticesAgain.isOpen(), REPLY_TIMEOUT_MS));
        assertTrue(((MsgTypeLayout) again.findViewById(R.id.msg_yhcx)).isOpen());
    }

    @Test
    public void generalAndPrivacySettings() {
        SettingActivity settings = openSettings();
        click(settings, R.id.tv_general);
        GeneralActivity general = follow(settings, GeneralActivity.class);
        CheckBox wifi = general.findViewById(R.id.cb_wifi);
        CheckBox share = general.findViewById(R.id.cb_share);
        // Seeded for this account: wifi autoplay on, push on (wifi is on before the reply too).
        assertTrue(waitFor(share::isChecked, REPLY_TIMEOUT_MS));
        assertTrue(wifi.isChecked());

        click(general, R.id.cb_share);
        assertFalse(share.isChecked());
        // The condition is never true, so this is a plain 500 ms pause for the save request to
        // finish before the relaunch; the result is ignored.
        waitFor(() -> false, 500);
        GeneralActivity again = (GeneralActivity) launch(GeneralActivity.class, null).get();
        CheckBox wifiAgain = again.findViewById(R.id.cb_wifi);
        assertTrue(waitFor(wifiAgain::isChecked, REPLY_TIMEOUT_MS));
        assertFalse(((CheckBox) again.findViewById(R.id.cb_share)).isChecked());

        click(general, R.id.tv_perssion);
        // Granted before follow creates PermissionsActivity, because the labels are read when that
        // screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionsActivity permissions = follow(general, PermissionsActivity.class);
        assertEquals("已开启", text(permissions, R.id.tv_camera));
        assertEquals("去设置", text(permissions, R.id.tv_location));
        assertEquals("去设置", text(permissions, R.id.tv_address_book));

        click(permissions, R.id.tv_location);
        ShadowActivity.IntentForResult page = shadowOf(permissions).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The settings page returns no result, so RESULT_CANCELED is delivered; the screen
        // rechecks the permission it just gained regardless of the result code.
        shadowOf(permissions).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertEquals("已开启", text(permissions, R.id.tv_location));
    }

    @Test
    public void aboutAndTheAgreements() {
        SettingActivity settings = openSettings();
        AccountSteps.loadConfig(settings);
        click(settings, R.id.tv_about);
        AboutActivity about = follow(settings, AboutActivity.class);
        assertEquals("1.0", text(about, R.id.tv_version));

        click(about, R.id.tv_terms_of_service);
        AgreementActivity terms = follow(about, AgreementActivity.class);
        BridgeWebView termsView = terms.findViewById(R.id.webView);
        assertTrue(waitFor(() -> loadedUrl(termsView) != null, REPLY_TIMEOUT_MS));
        assertEquals(base + "h5/agreement.html", loadedUrl(termsView));

        click(about, R.id.tv_privacy);
        AgreementActivity privacy = follow(about, AgreementActivity.class);
        BridgeWebView privacyView = privacy.findViewById(R.id.webView);
        assertTrue(waitFor(() -> loadedUrl(privacyView) != null, REPLY_TIMEOUT_MS));
        assertEquals(base + "h5/privacy.html", loadedUrl(privacyView));

        click(about, R.id.tv_beianhao);
        Intent beian = shadowOf(about).getNextStartedActivity();
        assertEquals("https://beian.miit.gov.cn/#/home", beian.getStringExtra("externalURL"));

        click(about, R.id.tv_service);
        Intent help = shadowOf(about).getNextStartedActivity();
        assertEquals(ServiceHelpActivity.class.getName(), help.getComponent().getClassName());
        // 客服中心 shows the QR code the configuration names.
        ImageView qrCode = launch(ServiceHelpActivity.class, help).get().findViewById(R.id.icom);
        assertTrue(waitFor(() -> qrCode.getDrawable() != null, REPLY_TIMEOUT_MS));

        // Closing the account is done by customer service: the notice leads to a call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(about, R.id.tv_deluser);
        StartSteps.showingDialog().findViewById(R.id.btn_positive).performClick();
        // Runs pending main-thread work so the dial intent started by the dialog button is
        // recorded before it is read.
        idle();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals("tel:400-800-0000", call.getData().toString());
        assertEquals("", StandinServer.logForTests());
    }
}
