/*
 * Each test drives real screens through AccountSteps: it launches an activity, types into its
 * fields, clicks, and lets the main looper run. It then reads the outcome from the latest toast,
 * the login flag in SpUtil, the user table of the DAO session, or the intent an activity started.
 * Replies from StandinServer arrive asynchronously, so outcomes that depend on them are awaited
 * with waitFor or toastSays for up to REPLY_TIMEOUT_MS. Checks that need no reply are read at once
 * after the click.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.StartSteps.waitForStart;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.click;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.logIn;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.popupContent;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.smsCode;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toast;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toastSays;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.MyApplication;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.widget.MsgTypeLayout;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the account and settings jobs rest on, through the screens and the stand-in server:
 * one saved entry per account, SMS codes that must match, a phone change only after the old
 * phone was checked, and switches that change only when the server takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @BeforeClass
    public static void server() {
        // The server is started once for the whole class; the per-test resets happen in fresh
        // instead.
        StartSteps.startServer();
    }

    @Before
    public void fresh() {
        // Resets state and rebinds the preference singletons to this test's Application before
        // anything is launched, so no test sees a login or preferences left behind by another.
        AccountSteps.fresh();
    }

    @Test
    public void anAccountIsSavedOnceHoweverOftenItLogsIn() {
        logIn(PHONE_1, PASSWORD_1);
        logIn(PHONE_1, PASSWORD_1);
        // Two successful logins with the same phone must leave a single row in the local user
        // table, not two.
        assertEquals(1, MyApplication.getmDaoSession().getUserDao().loadAll().size());
    }

    @Test
    public void registeringNeedsAValidPhoneAPasswordOfLettersAndDigitsAndTheSentCode() {
        RegisterActivity register = (RegisterActivity) launch(RegisterActivity.class, null).get();
        // The phone number has only seven digits, so the check needs no reply: the toast is
        // already there after the click's looper run and is read without waiting.
        type(register, R.id.ed_phone, "1380000");
        click(register, R.id.tv_getcode);
        assertEquals("请输入正确的手机号码", toast());

        type(register, R.id.ed_phone, "13955556666");
        type(register, R.id.ed_verification_code, "1234");
        // Phone and code are filled, but a six-digit password with no letter still fails the
        // format rule.
        type(register, R.id.ed_password, "123456");
        click(register, R.id.tv_login);
        assertEquals("请输入6-18位包含数字和字母的密码格式", toast());

        // A code that was never sent is refused; no account is made.
        type(register, R.id.ed_password, "abc1234");
        click(register, R.id.tv_login);
        // This refusal comes from the server's reply, hence the wait, and the register screen must
        // stay open afterwards.
        assertTrue(toastSays("验证码错误"));
        assertFalse(register.isFinishing());

        // Logging in with the same phone and password must fail, which shows that the refused
        // registration created no account.
        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        type(login, R.id.ed_phone, "13955556666");
        type(login, R.id.ed_password, "abc1234");
        click(login, R.id.tv_login);
        // The wait skips the earlier "验证码错误" toast and ends once the login reply has put up a
        // different text.
        waitFor(() -> toast() != null && !toast().equals("验证码错误"), REPLY_TIMEOUT_MS);
        // Nothing is started within 500 ms and the login flag stays false, so the login never
        // reached MainActivity.
        assertNull(waitForStart(login, 500));
        assertFalse(SpUtil.getInstance(login).getLoginStatus());
    }

    @Test
    public void thePhoneChangesOnlyAfterTheOldPhoneWasChecked() {
        logIn(PHONE_1, PASSWORD_1);
        ChangePhoneActivity change = (ChangePhoneActivity) launch(ChangePhoneActivity.class, null).get();
        type(change, R.id.ed_phone, "13622223333");
        // The new phone gets a real code from the server, so the only possible reason for the
        // refusal is the missing old-phone check.
        click(change, R.id.tv_getcode);
        type(change, R.id.ed_verification_code, smsCode("13622223333"));
        click(change, R.id.tv_login);
        assertTrue(toastSays("请先验证原手机号"));
        // After the refusal the user is still logged in and the screen is still open.
        assertTrue(SpUtil.getInstance(change).getLoginStatus());
        assertFalse(change.isFinishing());
    }

    @Test
    public void theOldPhoneCheckNeedsItsCode() {
        logIn(PHONE_1, PASSWORD_1);
        SecurityActivity security = (SecurityActivity) launch(SecurityActivity.class, null).get();
        // tv_phone opens a popup rather than an activity, so its views are reached through
        // popupContent.
        click(security, R.id.tv_phone);
        View popup = popupContent();
        // Confirming with the code field empty is caught on the screen itself, so the toast is
        // there after one looper run.
        popup.findViewById(R.id.tv_login).performClick();
        AccountSteps.idle();
        assertEquals("请输入验证码", toast());

        ((TextView) popup.findViewById(R.id.ed_verification_code)).setText("0000");
        popup.findViewById(R.id.tv_login).performClick();
        assertTrue(toastSays("验证码错误"));
        // A wrong code is refused after the reply and starts nothing within 300 ms.
        assertNull(waitForStart(security, 300));
    }

    @Test
    public void aSwitchStaysWhenTheServerRefusesIt() {
        logIn(PHONE_1, PASSWORD_1);
        MsgTypeSettingActivity types = (MsgTypeSettingActivity) launch(MsgTypeSettingActivity.class, null).get();
        MsgTypeLayout trade = types.findViewById(R.id.msg_jywl);
        MsgTypeLayout offers = types.findViewById(R.id.msg_yhcx);
        // Waiting until the offers switch reads closed lets the settings reply arrive before the
        // sessions are dropped; from then on the test expects trade to read open.
        assertTrue(waitFor(() -> !offers.isOpen(), REPLY_TIMEOUT_MS));

        // The server forgot every session: the switch is refused and stays as it was.
        StandinServer.resetForTests();
        trade.performClick();
        assertTrue(toastSays("请先登录"));
        // After the refused click, the trade switch still reads open.
        assertTrue(trade.isOpen());
    }

    @Test
    public void afterLoggingOutTheSettingsAreNoLongerReadForTheAccount() {
        logIn(PHONE_1, PASSWORD_1);
        SettingActivity settings = (SettingActivity) launch(SettingActivity.class, null).get();
        click(settings, R.id.tv_logout);
        // Logging out asks for confirmation first; pressing "退出" in the dialog goes ahead, and the
        // flag turns false once the reply is handled.
        AccountSteps.pressDialogButton("退出");
        assertTrue(waitFor(() -> !SpUtil.getInstance(settings).getLoginStatus(), REPLY_TIMEOUT_MS));

        // Opening the message settings again without a session shows the log-in prompt instead of
        // loading that account's settings.
        launch(MsgTypeSettingActivity.class, null);
        assertTrue(toastSays("请先登录"));
    }
}
