package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.showingDialog;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.StartSteps.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.MyApplication;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.ui.fragment.MineFragment;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.standin.server.StandinServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What a user does on the account and settings screens of the newer generation: open the
 * profile tab of MainActivity, log in, fill fields, read the SMS code the stand-in sent, press
 * dialog buttons.
 */
final class AccountSteps {

    /** Seeded accounts of the stand-in (stubs/server-data.json). */
    static final String PHONE_1 = "13800000001";
    static final String PASSWORD_1 = "abc123";
    static final String PHONE_2 = "13800000002";
    static final String PASSWORD_2 = "test123";

    private AccountSteps() {
    }

    /**
     * Between tests: StartSteps.freshState, then the preference singletons bound to this test's
     * Application at once. The Retrofit client is built once per JVM and its interceptor reads
     * SpUtil with the first test's context; were that the first call, the singleton would keep
     * an earlier test's preferences.
     */
    static void fresh() {
        StartSteps.freshState();
        SpUtil.getInstance(RuntimeEnvironment.getApplication());
        SpUtilCommon.getInstance(RuntimeEnvironment.getApplication()).setIsFirstCome(false);
        // The terms were agreed to at an earlier start: what agreeing runs (chat, Umeng, Bugly).
        MyApplication.initSomeSdk();
    }

    /** MainActivity, the screen the start leads to, showing its profile tab. */
    static MainActivity mainOnMineTab() {
        MainActivity main = (MainActivity) launch(MainActivity.class, null).get();
        main.findViewById(R.id.main_tab_mine).performClick();
        idle();
        return main;
    }

    static View mineView(MainActivity main, int id) {
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        View view = mine.getView().findViewById(id);
        assertNotNull(view);
        return view;
    }

    /** Logs in through LoginActivity with a password; returns the MainActivity intent it started. */
    static Intent logIn(String phone, String password) {
        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_password, password);
        click(login, R.id.tv_login);
        Intent main = waitForStart(login, REPLY_TIMEOUT_MS);
        assertNotNull("login did not reach MainActivity: " + toast(), main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(SpUtil.getInstance(login).getLoginStatus());
        return main;
    }

    /** Opens SettingActivity the way a logged-in user does: profile tab, tv_setting. */
    static SettingActivity openSettings() {
        MainActivity main = mainOnMineTab();
        mineView(main, R.id.tv_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return (SettingActivity) launch(SettingActivity.class, intent).get();
    }

    /** The client configuration the start fetches (service phone, image prefix), as it does. */
    static void loadConfig(BaseActivity activity) {
        activity.getConfig();
        assertTrue(waitFor(() -> SpUtil.getInstance(activity).getConfig(), REPLY_TIMEOUT_MS));
    }

    /** The start (terms agreed earlier): SplashActivity stores the client configuration, as it does. */
    static void startFromSplash() {
        SplashActivity splash = (SplashActivity) launch(SplashActivity.class, null).get();
        assertTrue(waitFor(() -> SpUtil.getInstance(splash).getConfig(), REPLY_TIMEOUT_MS));
    }

    /** Clicks the view of the activity, then lets the main looper run. */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        view.setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the started activity of the intent the given one started last (waiting for it). */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = waitForStart(from, REPLY_TIMEOUT_MS);
        assertNotNull("nothing was started; toast: " + toast(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(launch(type, intent).get());
    }

    /** The code the stand-in last sent to the phone, waiting for the captcha reply. */
    static String smsCode(String phone) {
        String[] code = new String[1];
        assertTrue("no SMS code for " + phone, waitFor(() -> {
            try {
                code[0] = StandinServer.lastCaptcha(phone);
            } catch (RuntimeException e) {
                code[0] = "";
            }
            return !code[0].isEmpty();
        }, REPLY_TIMEOUT_MS));
        return code[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the given text. */
    static boolean toastSays(String text) {
        return waitFor(() -> text.equals(toast()), REPLY_TIMEOUT_MS);
    }

    /** The showing dialog's button (a TextView) with the given text. */
    static void pressDialogButton(String text) {
        Dialog dialog = showingDialog();
        assertNotNull("no dialog is showing", dialog);
        View button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        idle();
    }

    /** The text of the showing dialog, all its TextViews joined. */
    static String dialogText() {
        Dialog dialog = showingDialog();
        return dialog == null ? null : String.join("|",
                com.brameria.intelligentCommunity.StartSteps.visibleTexts(dialog.getWindow().getDecorView()));
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the popup window shown last. */
    static View popupContent() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
