package com.brameria.intelligentCommunity.nearby;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.brameria.intelligentCommunity.nearby.db.SelectGoodsShopCart;
import com.brameria.intelligentCommunity.util.LocationUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.standin.server.StandinServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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
 * What a resident does on the older start before the nearby jobs: log in on main.IndexActivity
 * (seed user 13800000001, village 阳光花园, address mrid 1) and reach MainActivtiy with its home
 * tab, NearbyFragment. Replies of the stand-in come on other threads, so every wait runs the
 * main looper until its condition holds.
 */
final class NearbySteps {

    static final String RESIDENT = "13800000001";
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
        SelectGoodsShopCart.addList.clear();
        SelectGoodsShopCart.product = null;
        SelectGoodsShopCart.minSendMoney = 0;
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    /** Logs the resident in from the start screen and opens the main screen on its home tab. */
    MainActivtiy loginToMain() {
        return loginToMain(RESIDENT);
    }

    /** The same for another seed user (password abc123), e.g. the president 13800000004. */
    MainActivtiy loginToMain(String mobile) {
        Activity index = open(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        click(index, R.id.btn_index_login);
        LoginActivity login = open(LoginActivity.class, waitForStart(LoginActivity.class));
        setText(login, R.id.et_phone, mobile);
        setText(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        MainActivtiy main = open(MainActivtiy.class, waitForStart(MainActivtiy.class));
        // the URL items (dict/getItems.do) that the screens read come in the background
        assertTrue("no URL items", waitUntil(() -> SharedPreUtil.getInstance().getUrlItem().size() > 10));
        return main;
    }

    /** The home tab's view with the id (the tab shows NearbyFragment first). */
    static View homeView(FragmentActivity main, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no view " + id + " on the shown tab");
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(type.getSimpleName() + " was not started", intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity of the type last started, built as a controller for the steps that pause, recreate or leave it. */
    <T extends Activity> ActivityController<T> launchStarted(Class<T> type) {
        return Robolectric.buildActivity(type, waitForStart(type)).setup();
    }

    /** Clicks the view and opens the activity of the type that the click starts. */
    <T extends Activity> T clickAndOpen(View view, Class<T> type) {
        view.performClick();
        return open(type, waitForStart(type));
    }

    static void click(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        assertNotNull("no view " + viewId, view);
        view.performClick();
    }

    static void setText(Activity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    static List<Object> items(ListView list) {
        return StartSteps.items(list);
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean toastShown(String text) {
        return waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A view of a popup window shown over the activity. */
    static View popupView(Activity activity, int id) {
        WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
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

    /** The next started activity not yet looked at, or null. */
    Intent nextStarted() {
        collectStarted();
        return started.isEmpty() ? null : started.remove(0);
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

    void assertNothingStarted() {
        idle();
        assertNull(nextStarted());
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
     * the given user (uid, sessionid of the app's current session). Returns the reply text.
     */
    static String serverCall(String opt, String infoJson, int uid, String sessionid) throws Exception {
        String address = StandinServer.startForTests();
        String crc = md5(infoJson);
        String auth = "{\"uid\":\"" + uid + "\",\"sessionid\":\"" + sessionid + "\",\"crc\":\"" + crc + "\"}";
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

    private static String md5(String text) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
