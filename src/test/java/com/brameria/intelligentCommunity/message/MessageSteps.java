package com.brameria.intelligentCommunity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.LocationUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.standin.server.StandinServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the message tests of the older generation do: log in through RequestMaker (the message
 * tab that opened these screens is gone), open a screen as its callers' intents would, wait for
 * the rows the stand-in server sends.
 */
final class MessageSteps {

    static final String ZHANG = "13800000001"; // type 1
    static final String LI = "13800000002"; // type 2, member of 阳光花园业主群
    static final String WANG = "13800000003"; // type 1
    static final String ZHAO = "13800000004"; // type 3, owner of 阳光花园业主群
    static final long TIMEOUT_MS = 15000;

    private MessageSteps() {
    }

    /** The seed back, and the preference and location singletons bound to this test's Application. */
    static void freshState() throws ReflectiveOperationException {
        StandinServer.resetForTests();
        for (String name : new String[] {"s_SharedPreUtil", "s_User", "u_urlItem", "c_cityItem", "l_locationlist",
                "l_location"}) {
            setStatic(SharedPreUtil.class, name, null);
        }
        setStatic(LocationUtil.class, "instance", null);
        SharedPreUtil.initSharedPreference(RuntimeEnvironment.getApplication());
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @SuppressWarnings("unchecked")
    static <T> T send(Request request) {
        final AtomicReference<Object> result = new AtomicReference<>();
        final boolean[] done = {false};
        SoftApplication.softApplication.requestNetWork(request, new HttpRequestAsyncTask.OnCompleteListener() {
            @Override
            public void onComplete(Object r) {
                result.set(r);
                done[0] = true;
            }
        });
        assertTrue("no reply", StartSteps.waitFor(() -> done[0], TIMEOUT_MS));
        return (T) result.get();
    }

    static void login(String mobile) {
        String pwd = LI.equals(mobile) ? "cc03e747a6afbbcbf8be7668acfebee5" : "e99a18c428cb38d5f260853678922e03";
        LoginResponse result = send(RequestMaker.getInstance().getLogin(mobile, pwd));
        assertEquals(0, result.errCode);
        SoftApplication.appInfo.sessionid = result.userInfo.sessionid;
        SoftApplication.appInfo.uid = "" + result.userInfo.uid;
        SoftApplication.appInfo.mobile = result.userInfo.mobile;
        SoftApplication.softApplication.setUserInfo(result.userInfo);
        SoftApplication.softApplication.setLoginStatus(true);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartSteps.waitFor(() -> true, 0);
        return activity;
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The list's own adapter (without the pull-to-refresh header and footer), or null. */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Waits until the list shows the given number of rows; returns its adapter. */
    static ListAdapter waitRows(ListView list, int count) {
        StartSteps.waitFor(() -> rows(list) != null && rows(list).getCount() == count, TIMEOUT_MS);
        ListAdapter rows = rows(list);
        assertNotNull("no rows", rows);
        assertEquals(count, rows.getCount());
        return rows;
    }

    /** The shown view of row index (the list's own index, after its header), laid out if need be. */
    static View rowView(ListView list, int index) {
        int child = index + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        if (list.getChildCount() <= child) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        View row = list.getChildAt(child);
        assertNotNull("row " + index + " not shown", row);
        return row;
    }

    /** Taps row index as the user would (the list's positions count its header). */
    static void tapRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(null, position, position);
    }
}
