package com.brameria.intelligentCommunity.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.login.LoginActivity;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.mine.imageselect.Bimp;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentFragment;
import com.brameria.intelligentCommunity.util.LocationUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.standin.server.StandinServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a user does on the older start before the "mine" jobs: log in on main.IndexActivity and
 * open the mine tab of MainActivtiy (seed users of stubs/server-data.json, password abc123: the
 * resident 13800000001, uid 1, and the community president 13800000004, uid 4). Replies of the
 * stand-in come on other threads, so every wait runs the main looper until its condition holds.
 */
public final class MineSteps {

    static final String RESIDENT = "13800000001";
    static final String PRESIDENT = "13800000004";
    static final String PASSWORD = "abc123";
    static final long TIMEOUT_MS = 15000;

    /** Every activity started so far and not yet looked at, in order. */
    private final List<Intent> started = new ArrayList<>();

    static void freshState() throws ReflectiveOperationException {
        StandinServer.resetForTests();
        for (String name : new String[] {"s_SharedPreUtil", "s_User", "u_urlItem", "c_cityItem", "l_locationlist",
                "l_location"}) {
            setStatic(SharedPreUtil.class, name, null);
        }
        setStatic(LocationUtil.class, "instance", null);
        SharedPreUtil.initSharedPreference(RuntimeEnvironment.getApplication());
        Bimp.tempSelectBitmap.clear();
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    /** Logs the user in from the start screen; returns the main screen it reaches. */
    MainActivtiy signIn(String mobile) {
        Activity index = open(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        click(index, R.id.btn_index_login);
        LoginActivity login = open(LoginActivity.class, waitForStart(LoginActivity.class));
        setText(login, R.id.et_phone, mobile);
        setText(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        MainActivtiy main = open(MainActivtiy.class, waitForStart(MainActivtiy.class));
        assertTrue("not logged in", waitUntil(() -> SoftApplication.softApplication.getUserInfo() != null
                && mobile.equals(SoftApplication.softApplication.getUserInfo().mobile)));
        // the URL items (dict/getItems.do) some screens read come in the background
        assertTrue("no URL items", waitUntil(() -> SharedPreUtil.getInstance().getUrlItem().size() > 10));
        return main;
    }

    /** Signs in as the president; returns the workbench (the president's tab). */
    View workbench() {
        MainActivtiy main = signIn(PRESIDENT);
        click(main, R.id.tv_tab_president);
        return shown(main, PresidentFragment.class).getView();
    }

    /** Opens the mine tab; returns the view of the page it shows for the user's type. */
    static View mineTab(MainActivtiy main) {
        click(main, R.id.tv_tab_mine);
        idle();
        final View[] page = new View[1];
        assertTrue("no mine page", waitUntil(() -> (page[0] = minePage(main)) != null));
        return page[0];
    }

    private static View minePage(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isHidden() || !f.isAdded()) {
                continue;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child.getView() != null) {
                    return child.getView();
                }
            }
        }
        return null;
    }

    /** Logs in and opens the mine tab. */
    View mine(String mobile) {
        return mineTab(signIn(mobile));
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(type.getSimpleName() + " was not started", intent);
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers =
            new java.util.HashMap<>();

    /** Leaves the activity and comes back to it (onPause, onStop, onRestart, onStart, onResume). */
    void comeBackTo(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    /** Destroys the activity, which has finished, and checks that it no longer listens for the broadcast that closes it. */
    void destroyStopsListening(Activity activity, String action) throws ReflectiveOperationException {
        controllers.get(activity).pause().stop().destroy();
        Field receiver = activity.getClass().getDeclaredField("broadcastReceiver");
        receiver.setAccessible(true);
        assertTrue(activity.getClass().getSimpleName() + " still listens", !shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(action)).contains(receiver.get(activity)));
    }

    /** Clicks the view and opens the activity of the type that the click starts. */
    <T extends Activity> T clickAndOpen(View view, Class<T> type) {
        view.performClick();
        return open(type, waitForStart(type));
    }

    <T extends Activity> T clickAndOpen(Activity activity, int viewId, Class<T> type) {
        return clickAndOpen(activity.findViewById(viewId), type);
    }

    static void click(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        view.performClick();
    }

    static void click(View root, int viewId) {
        View view = root.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        view.performClick();
    }

    static void setText(Activity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    static List<Object> items(ListView list) {
        return StartSteps.items(list);
    }

    static List<Object> items(Activity activity, int listId) {
        return items((ListView) activity.findViewById(listId));
    }

    /** Waits until the list holds at least n items; returns them. */
    static List<Object> waitForItems(Activity activity, int listId, int n) {
        waitUntil(() -> items(activity, listId).size() >= n);
        return items(activity, listId);
    }

    /** Taps the row of the item (index in the adapter; row 0 of an XListView is its header). */
    static void clickRow(Activity activity, int listId, int index) {
        ListView list = (ListView) activity.findViewById(listId);
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static boolean toastShown(String text) {
        return waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static Dialog waitForDialog() {
        final Dialog[] d = new Dialog[1];
        waitUntil(() -> (d[0] = showingDialog()) != null);
        return d[0];
    }

    /** Waits for a showing dialog that has the view (not, say, a progress dialog still up). */
    static Dialog waitForDialogWith(int viewId) {
        final Dialog[] d = new Dialog[1];
        waitUntil(() -> {
            // the latest first: an earlier screen's dialog may still be showing
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog dialog = shown.get(i);
                if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                    d[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return d[0];
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Waits until an activity of the type is started; returns its intent (forgetting those before it). */
    Intent waitForStart(Class<?> type) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            collectStarted();
            while (!started.isEmpty()) {
                Intent i = started.remove(0);
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The activity of the type if one was started since the last look (no waiting), else null. */
    Intent startedNow(Class<?> type) {
        collectStarted();
        while (!started.isEmpty()) {
            Intent i = started.remove(0);
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private void collectStarted() {
        List<Intent> latestFirst = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            latestFirst.add(i);
        }
        for (int k = latestFirst.size() - 1; k >= 0; k--) {
            started.add(latestFirst.get(k));
        }
    }

    /** The result the activity finished with: its code and data. */
    static Intent resultData(Activity activity) {
        return shadowOf(activity).getResultIntent();
    }

    static int resultCode(Activity activity) {
        return shadowOf(activity).getResultCode();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean waitUntil(BooleanSupplier condition) {
        return waitUntil(condition, TIMEOUT_MS);
    }

    static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        return StartSteps.waitFor(condition, timeoutMs);
    }

    /**
     * Reads the stand-in's state the way a second device would: an older-API call signed in as
     * the app's current user. Returns the reply text.
     */
    static String serverCall(String opt, String infoJson) throws Exception {
        return serverCall(opt, infoJson, SoftApplication.softApplication.getUserInfo().uid, SoftApplication.appInfo.sessionid);
    }

    /** The same as the given user and session. */
    static String serverCall(String opt, String infoJson, int uid, String sessionid) throws Exception {
        String address = StandinServer.startForTests();
        String auth = "{\"uid\":\"" + uid + "\",\"sessionid\":\"" + sessionid + "\",\"crc\":\"" + md5(infoJson) + "\"}";
        String body = "info=" + URLEncoder.encode(infoJson, "UTF-8") + "&auth=" + URLEncoder.encode(auth, "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(address + opt).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Waits until a fragment of the type is shown in the activity; returns it. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        final List<T> found = new ArrayList<>();
        assertTrue(type.getSimpleName() + " not shown", waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && !f.isHidden() && f.getView() != null) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        }));
        return found.get(0);
    }
}
