/*
 * Each test starts from a cleared account state and drives the login, register and phone screens
 * by typing into fields and clicking views. Server replies are awaited for up to REPLY_TIMEOUT_MS.
 * Results are read from started intents, toasts and dialogs, from the session that SpUtil stores,
 * from the saved-user table in greenDAO, and from the messaging client's current user. Robolectric
 * only records an activity start, so a test that moves to the next screen takes the recorded
 * intent and launches that activity itself.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.StartSteps.waitForStart;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_2;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_2;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.click;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.dialogText;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.idle;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.logIn;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.mainOnMineTab;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.mineView;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.popupContent;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.pressDialogButton;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.smsCode;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toast;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toastSays;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.MyApplication;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.greendao.User;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Account screens of the newer generation against the stand-in server: log in (password, SMS code,
 * third-party, a saved account), register, recover the password and bind a phone to a
 * third-party account, and reach customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once for the class; every login, register and SMS code request in these tests goes to
     * this server.
     */
    @BeforeClass
    public static void server() {
        StartSteps.startServer();
    }

    /**
     * Runs before every test, so login status and saved accounts start empty. Tests such as
     * wrongPasswordLogsNobodyIn assert the empty user table directly.
     */
    @Before
    public void fresh() {
        AccountSteps.fresh();
    }

    /**
     * With nobody logged in, the settings entry on the Mine tab asks the user to log in first. Its
     * button only records the start of LoginActivity, so that intent is checked and then launched
     * here.
     */
    private static LoginActivity openLoginFromMineTab() {
        MainActivity main = mainOnMineTab();
        mineView(main, R.id.tv_setting).performClick();
        idle();
        assertTrue(dialogText().contains("请先登录"));
        pressDialogButton("去登录");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return (LoginActivity) launch(LoginActivity.class, intent).get();
    }

    @Test
    public void logInFromTheMineTabWithAPasswordAndKeepTheAccount() {
        LoginActivity login = openLoginFromMineTab();
        type(login, R.id.ed_phone, PHONE_1);
        type(login, R.id.ed_password, PASSWORD_1);
        click(login, R.id.tv_login);

        // waitForStart gives the next started intent, or null once the timeout passes; later tests
        // rely on that null to prove nothing started.
        Intent main = waitForStart(login, REPLY_TIMEOUT_MS);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        SpUtil sp = SpUtil.getInstance(login);
        assertTrue(sp.getLoginStatus());
        assertFalse(sp.getToken().isEmpty());
        assertEquals(1, sp.getUserInfo().getUser().getUid());
        // The stored messaging account and the account the messaging client is logged in as must
        // be the same value.
        assertEquals("hx13800000001", sp.getMsgAccount());
        assertEquals("hx13800000001", EMClient.getInstance().getCurrentUser());
        List<User> saved = MyApplication.getmDaoSession().getUserDao().loadAll();
        // A password login saves exactly one row holding the phone that was typed, which the
        // saved-account list later uses.
        assertEquals(1, saved.size());
        assertEquals(PHONE_1, saved.get(0).getAccount());
    }

    @Test
    public void wrongPasswordLogsNobodyIn() {
        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        type(login, R.id.ed_phone, PHONE_1);
        type(login, R.id.ed_password, "abc999");
        click(login, R.id.tv_login);

        // Waiting for the toast first means the server's reply has been handled; only then does a
        // short 500 ms wait check that no screen started.
        waitFor(() -> toast() != null, REPLY_TIMEOUT_MS);
        assertNull(waitForStart(login, 500));
        assertFalse(SpUtil.getInstance(login).getLoginStatus());
        assertTrue(MyApplication.getmDaoSession().getUserDao().loadAll().isEmpty());
    }

    @Test
    public void fieldsAreCheckedBeforeAnythingIsSent() {
        // Each click fails one check, in order: an empty account, a malformed phone, then a
        // password with no digit. The toasts are asserted at once, with no waiting, so these
        // checks happen before any request is sent.
        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        click(login, R.id.tv_login);
        assertEquals("请输入账号", toast());
        type(login, R.id.ed_phone, "12345");
        click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号码", toast());
        type(login, R.id.ed_phone, PHONE_1);
        type(login, R.id.ed_password, "abcdef");
        click(login, R.id.tv_login);
        assertEquals("请输入6-18位包含数字和字母的密码格式", toast());
        assertNull(waitForStart(login, 300));
    }

    @Test
    public void logInWithTheSmsCode() {
        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        click(login, R.id.tv_code);
        // Switching to code login shows the get-code button and hides the forget-password row.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_getcode).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_forget).getVisibility());
        type(login, R.id.ed_phone, PHONE_2);
        click(login, R.id.tv_getcode);
        String code = smsCode(PHONE_2);

        // Picks a code that is sure to be wrong: if the real code is "0000" it types "1111",
        // otherwise it types "0000".
        type(login, R.id.ed_password, "0000".equals(code) ? "1111" : "0000");
        click(login, R.id.tv_login);
        waitFor(() -> toast() != null, REPLY_TIMEOUT_MS);
        assertFalse(SpUtil.getInstance(login).getLoginStatus());

        type(login, R.id.ed_password, code);
        click(login, R.id.tv_login);
        Intent main = waitForStart(login, REPLY_TIMEOUT_MS);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // uid 2 confirms the code for PHONE_2 logged in that account.
        assertEquals(2, SpUtil.getInstance(login).getUserInfo().getUser().getUid());
        // Only password logins are kept for the account list.
        assertTrue(MyApplication.getmDaoSession().getUserDao().loadAll().isEmpty());
    }

    @Test
    public void thirdPartySignInThroughItsStandInSignsNobodyIn() {
        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        click(login, R.id.ic_wechat);
        // The WeChat login ends in a toast starting with the failure text; waitFor returns whether
        // that happened in time.
        assertTrue(waitFor(() -> toast() != null && toast().startsWith("授权失败"), REPLY_TIMEOUT_MS));
        click(login, R.id.ic_weibo);
        assertNull(waitForStart(login, 500));
        assertFalse(SpUtil.getInstance(login).getLoginStatus());
    }

    @Test
    public void pickASavedAccountAndForgetOne() {
        // Two password logins save two accounts, in this order.
        logIn(PHONE_1, PASSWORD_1);
        logIn(PHONE_2, PASSWORD_2);
        assertEquals(2, MyApplication.getmDaoSession().getUserDao().loadAll().size());

        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        click(login, R.id.im_more);
        RecyclerView list = popupContent().findViewById(R.id.recyclerview);
        // Nothing lays out the popup's list here, so it is measured 720 wide and at most 1200 tall
        // and then laid out by hand. Without this, getChildAt returns null and no row can be read
        // or tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows follow the order the accounts were saved.
        assertEquals(PHONE_1, ((TextView) list.getChildAt(0).findViewById(R.id.user)).getText().toString());
        assertEquals(PHONE_2, ((TextView) list.getChildAt(1).findViewById(R.id.user)).getText().toString());

        // The delete icon of the first row forgets that account.
        tap(list, list.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals(1, MyApplication.getmDaoSession().getUserDao().loadAll().size());
        // Deleting the row changes both the database and the adapter, which now holds only
        // PHONE_2's account.
        assertEquals(1, list.getAdapter().getItemCount());

        // A tap on the remaining row logs that account in with its saved password.
        list.layout(0, 0, 720, list.getMeasuredHeight());
        tap(list, list.getChildAt(0));
        Intent main = waitForStart(login, REPLY_TIMEOUT_MS);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // uid 2 proves the tapped row was PHONE_2's account, logged in with its saved password.
        assertEquals(2, SpUtil.getInstance(login).getUserInfo().getUser().getUid());
    }

    /** A finger down and up on the middle of the view, delivered to the list. */
    private static void tap(RecyclerView list, View target) {
        int[] listAt = new int[2];
        int[] at = new int[2];
        list.getLocationOnScreen(listAt);
        target.getLocationOnScreen(at);
        // The centre of the target in screen coordinates.
        float rawX = at[0] + target.getWidth() / 2f;
        float rawY = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // UP comes 50 ms after DOWN, far below a long-press delay, so the list sees a plain
            // tap.
            MotionEvent event = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, rawX, rawY, 0);
            // dispatchTouchEvent expects coordinates relative to the list. For a list at (0, 100)
            // and a 40×40 target at (650, 130), the screen point (670, 150) becomes (670, 50).
            event.offsetLocation(-listAt[0], -listAt[1]);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // A view's click runs as a posted callback after ACTION_UP, so the looper has to be
        // drained before any effect can be seen.
        idle();
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        click(login, R.id.tv_register);
        RegisterActivity register = AccountSteps.follow(login, RegisterActivity.class);

        type(register, R.id.ed_phone, "13912345678");
        click(register, R.id.tv_getcode);
        String code = smsCode("13912345678");
        type(register, R.id.ed_verification_code, code);
        type(register, R.id.ed_password, "newpass1");
        click(register, R.id.tv_login);
        // A successful registration shows this toast and closes the register screen.
        assertTrue(toastSays("注册成功请登录"));
        assertTrue(register.isFinishing());

        // Logging in with the new phone and password proves the account was really created.
        logIn("13912345678", "newpass1");
    }

    @Test
    public void registeringAKnownPhoneOffersToLogIn() {
        RegisterActivity register = (RegisterActivity) launch(RegisterActivity.class, null).get();
        type(register, R.id.ed_phone, PHONE_1);
        click(register, R.id.tv_login);
        // A missing code is rejected on the device with a toast, before any request.
        assertEquals("请输入验证码", toast());

        type(register, R.id.ed_verification_code, "123456");
        type(register, R.id.ed_password, "abc1234");
        click(register, R.id.tv_login);
        // With every field filled, the known phone brings up a dialog offering to log in.
        assertTrue(waitFor(() -> dialogText() != null && dialogText().contains("该手机号已经注册"), REPLY_TIMEOUT_MS));
        pressDialogButton("前往登录");
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void recoverThePasswordWithAnSmsCode() {
        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        click(login, R.id.tv_forget_password);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The forget-password link opens the phone screen with varType "1", and in that mode its
        // button reads the text checked below.
        assertEquals("1", intent.getStringExtra("varType"));
        BindPhoneActivity reset = (BindPhoneActivity) launch(BindPhoneActivity.class, intent).get();
        assertEquals("完成", AccountSteps.text(reset, R.id.tv_login));

        type(reset, R.id.ed_phone, PHONE_1);
        click(reset, R.id.tv_getcode);
        String code = smsCode(PHONE_1);
        type(reset, R.id.ed_verification_code, "0000".equals(code) ? "1111" : "0000");
        type(reset, R.id.ed_password, "fresh123");
        click(reset, R.id.tv_login);
        // A wrong code shows an error toast and keeps the screen open so the code can be typed
        // again.
        assertTrue(toastSays("验证码错误"));
        assertFalse(reset.isFinishing());

        type(reset, R.id.ed_verification_code, code);
        click(reset, R.id.tv_login);
        assertTrue(toastSays("修改成功"));
        assertTrue(reset.isFinishing());

        // Logging in with the new password proves the reset was saved.
        logIn(PHONE_1, "fresh123");
    }

    @Test
    public void bindAPhoneToAWeChatAccount() {
        // A WeChat unionid with an empty wbUid; with these extras the button reads the bind text
        // checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        intent.putExtra("userName", "微信用户");
        intent.putExtra("userUrl", "http://127.0.0.1/avatar.png");
        intent.putExtra("unionid", "wx-union-new");
        intent.putExtra("wbUid", "");
        BindPhoneActivity bind = (BindPhoneActivity) launch(BindPhoneActivity.class, intent).get();
        assertEquals("确认绑定", AccountSteps.text(bind, R.id.tv_login));

        // This phone's account is bound to another WeChat account already.
        type(bind, R.id.ed_phone, PHONE_2);
        assertTrue(waitFor(() -> dialogText() != null && dialogText().contains("已经绑定了其他微信/微博账号"), REPLY_TIMEOUT_MS));
        pressDialogButton("更换手机号");

        type(bind, R.id.ed_phone, "13700000000");
        click(bind, R.id.tv_getcode);
        type(bind, R.id.ed_verification_code, smsCode("13700000000"));
        click(bind, R.id.tv_login);
        Intent main = waitForStart(bind, REPLY_TIMEOUT_MS);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        SpUtil sp = SpUtil.getInstance(bind);
        assertTrue(sp.getLoginStatus());
        // The stored session belongs to an account carrying the phone that was just bound.
        assertEquals("13700000000", sp.getUserInfo().getUser().getPhone());
    }

    @Test
    public void customerServiceFromTheLoginScreen() {
        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        click(login, R.id.right_btn);
        ServiceHelpActivity help = AccountSteps.follow(login, ServiceHelpActivity.class);
        // The service phone comes from the server's client configuration.
        assertTrue(waitFor(() -> "400-800-0000".equals(SpUtil.getInstance(help).getServicePhone()), REPLY_TIMEOUT_MS));

        // Without the call permission the app explains first and dials nothing.
        click(help, R.id.tv_phone);
        assertNull(shadowOf(help).getNextStartedActivity());

        // Granted on the application, so the help screen's permission check passes on the second
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(help, R.id.tv_phone);
        Intent call = shadowOf(help).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the service phone the server supplied, as a tel: URI.
        assertEquals("tel:400-800-0000", call.getData().toString());
    }
}
