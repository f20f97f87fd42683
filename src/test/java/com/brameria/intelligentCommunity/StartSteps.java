package com.brameria.intelligentCommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.manage.AppActivityManager;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.standin.server.StandinServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What a user does on the newer start, for the start tests and the README's start command
 * (StartApp): start SplashActivity against the stand-in server, answer the consent dialog, wait
 * out the ad, open the screen the splash started. Robolectric's main looper is paused, so every
 * wait runs the main looper's due messages; replies of the stand-in arrive on other threads and
 * are waited for with a time limit.
 */
public final class StartSteps {

    /** Longest wait for the stand-in's replies. */
    public static final long REPLY_TIMEOUT_MS = 15000;

    /** Rx tasks scheduled and not yet finished (requests, and their replies on the main thread). */
    private static final AtomicInteger PENDING = new AtomicInteger();

    private StartSteps() {
    }

    /** The stand-in server's base address, e.g. http://127.0.0.1:PORT/ (call from @BeforeClass). */
    public static String startServer() {
        String oldApi = StandinServer.startForTests();
        return oldApi.substring(0, oldApi.indexOf('/', oldApi.indexOf("://") + 3) + 1);
    }

    /**
     * Between tests: the stand-in's seed data back, and the app's preference singletons bound to
     * this test's Application (they keep the first context they were given).
     */
    public static void freshState() {
        StandinServer.resetForTests();
        clearStatic(SpUtil.class, "spUtil");
        clearStatic(SpUtilCommon.class, "spUtil");
        clearStatic(AppActivityManager.class, "instance");
        ShadowDialog.reset();
        RxJavaPlugins.setScheduleHandler(task -> {
            PENDING.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    PENDING.decrementAndGet();
                }
            };
        });
    }

    /**
     * After a test: lets the requests still under way finish and their replies run, so that
     * none lands in the next test.
     */
    public static void settle() {
        waitFor(() -> PENDING.get() <= 0, REPLY_TIMEOUT_MS);
        PENDING.set(0);
    }

    private static void clearStatic(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; false when the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets the given time pass on the main looper's clock (timers, countdowns). */
    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public static ActivityController<? extends Activity> launch(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Back on the screen once more (as after another screen on top), then back from it until it is
     * destroyed; it must then no longer listen for the broadcast that closes it.
     */
    public static void leave(ActivityController<? extends Activity> screen, String closeAction) {
        screen.pause().resume();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertTrue(screen.get().getClass().getSimpleName() + " still listens", shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(closeAction)).isEmpty());
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The activity the given one started last (and forgets it), or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The intent starts the camera with a content:// address of the app's own provider to write to. */
    public static void assertCameraGetsTheAppsOwnAddress(Intent camera) {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.brameria.intelligentCommunity.fileprovider", output.getAuthority());
    }

    /** Waits until the activity starts another one; returns its intent, or null. */
    public static Intent waitForStart(Activity from, long timeoutMs) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(from)) != null, timeoutMs);
        return started[0];
    }

    /** The address the view was last told to load. */
    public static String loadedUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The address, once the stand-in has answered it with 200 as it answers the WebView's load. */
    public static String served(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            int code = c.getResponseCode();
            c.disconnect();
            if (code != 200) {
                throw new AssertionError(url + " answers " + code);
            }
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
        return url;
    }

    /** The address the view was last told to load, once the stand-in has answered it with 200. */
    public static String served(WebView webView) {
        return served(loadedUrl(webView));
    }

    /** The items of the list's adapter (below an XListView header the adapter is wrapped). */
    public static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return out;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null && !(item instanceof View)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first WebView under the view, or null. */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
