package com.brameria.intelligentCommunity.circle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.circle.db.ChangeCircleList;
import com.brameria.intelligentCommunity.circle.fragment.CircleFragment;
import com.brameria.intelligentCommunity.login.LoginActivity;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.util.LocationUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.standin.server.StandinServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a resident, a neighbour or the president does on the older start before the circle,
 * square, event and broadcast jobs: log in on main.IndexActivity and reach MainActivtiy, switch
 * its tabs, open the screens the taps start. Seed users of stubs/server-data.json: 13800000001
 * 张三 (resident of 阳光花园, password abc123), 13800000002 李四 (test123), 13800000004 赵社长
 * (president of 阳光花园, abc123).
 */
final class CommunitySteps {

    static final String RESIDENT = "13800000001";
    static final String NEIGHBOUR = "13800000002";
    static final String PRESIDENT = "13800000004";
    static final long TIMEOUT_MS = StartSteps.REPLY_TIMEOUT_MS;

    /** Every activity started so far and not yet looked at, in order. */
    private final List<Intent> started = new ArrayList<>();

    static void freshState() throws ReflectiveOperationException {
        StandinServer.resetForTests();
        // These singletons keep the context of the test that made them first.
        for (String name : new String[] {"s_SharedPreUtil", "s_User", "u_urlItem", "c_cityItem", "l_locationlist",
                "l_location"}) {
            setStatic(SharedPreUtil.class, name, null);
        }
        setStatic(LocationUtil.class, "instance", null);
        SharedPreUtil.initSharedPreference(RuntimeEnvironment.getApplication());
        ChangeCircleList.changeCircleList.clear();
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    static String password(String mobile) {
        return NEIGHBOUR.equals(mobile) ? "test123" : "abc123";
    }

    /** Logs the user in from the start screen and opens the main screen (its home tab first). */
    MainActivtiy login(String mobile) {
        Activity index = open(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        click(index, R.id.btn_index_login);
        LoginActivity login = open(LoginActivity.class, waitForStart(LoginActivity.class));
        setText(login, R.id.et_phone, mobile);
        setText(login, R.id.et_password, password(mobile));
        click(login, R.id.btn_login);
        MainActivtiy main = open(MainActivtiy.class, waitForStart(MainActivtiy.class));
        // the URL items (dict/getItems.do) that the screens read come in the background
        assertTrue("no URL items", waitUntil(() -> SharedPreUtil.getInstance().getUrlItem().size() > 5));
        return main;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(type.getSimpleName() + " was not started", intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        layout(activity);
        return activity;
    }

    /** Clicks the view and opens the activity of the type that the click starts. */
    <T extends Activity> T clickAndOpen(View view, Class<T> type) {
        view.performClick();
        return open(type, waitForStart(type));
    }

    /** The one tab page of the main screen that is not hidden. */
    static Fragment shownTab(FragmentActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // the tabs sit in main_content; the workbench's pager pages join the same manager
            if (!f.isHidden() && f.getId() == R.id.main_content) {
                shown = f;
            }
        }
        assertNotNull("no tab shown", shown);
        return shown;
    }

    /** Switches the main screen to its circle tab. */
    static CircleFragment circleTab(MainActivtiy main) {
        click(main, R.id.tv_circle);
        idle();
        return (CircleFragment) shownTab(main);
    }

    /** Measures and lays the activity's window out, so that lists make their rows. */
    static void layout(Activity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        idle();
    }

    /** The shown row of the list's data item index (the list's header views come first). */
    static View row(Activity activity, ListView list, int index) {
        layout(activity);
        int position = list.getHeaderViewsCount() + index;
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null && position < list.getAdapter().getCount()) {
            // not laid out on screen (the list keeps its own scroll): the adapter makes the row
            row = list.getAdapter().getView(position, null, list);
        }
        assertNotNull("no row " + index, row);
        return row;
    }

    /** The view of the popup window or dialog shown last over the activity. */
    static View topWindow(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        List<View> views = wm.getViews();
        return views.get(views.size() - 1);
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

    static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /** The data items of the list's adapter (header views left out). */
    static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return out;
        }
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.add(adapter.getItem(i));
        }
        return out;
    }

    static boolean toastShown(String text) {
        return waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog showingDialog() {
        return StartSteps.showingDialog();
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

    /**
     * Asks the stand-in what another screen would see: sends the request through the app's own
     * request path (SoftApplication.requestNetWork) as the signed-in user and waits for the reply.
     */
    static <T> T ask(Request<T> request) {
        final List<T> reply = new ArrayList<>();
        final boolean[] done = new boolean[1];
        SoftApplication.softApplication.requestNetWork(request, new HttpRequestAsyncTask.OnCompleteListener<T>() {
            @Override
            public void onComplete(T result) {
                reply.add(result);
                done[0] = true;
            }
        });
        assertTrue("no reply", waitUntil(() -> done[0]));
        return reply.get(0);
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static boolean waitUntil(BooleanSupplier condition) {
        return StartSteps.waitFor(condition, TIMEOUT_MS);
    }

    static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
