/*
 * Each test builds the Intent a caller would send, launches MainActivity with it through
 * StartSteps, and checks which page shows. The page is judged by the address the WebView was asked
 * to load, by whether the fragment tagged "mine" is hidden, and by the WebView's visibility.
 * Preferences are reset before each test and the H5 home address is set to a fixed local value, so
 * the loaded URL can be compared exactly; settle runs after each test. The profile-tab test
 * follows the logged-out path through the dialog it shows and the intent that dialog starts, if
 * any.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.loadedUrl;
import static com.brameria.intelligentCommunity.StartSteps.nextStarted;
import static com.brameria.intelligentCommunity.StartSteps.showingDialog;
import static com.brameria.intelligentCommunity.StartSteps.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.ui.fragment.MineFragment;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MainActivity as its callers start it: the page it chooses, the profile tab it hosts, the jump
 * mark it consumes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        StartSteps.startServer();
    }

    @Before
    public void fresh() {
        StartSteps.freshState();
        // MainActivity loads this stored address when no link is given; the test without a link
        // compares against it verbatim.
        SpUtilCommon.getInstance(RuntimeEnvironment.getApplication()).setH5Url("http://127.0.0.1:9/h5/index.html");
    }

    @After
    public void settle() {
        StartSteps.settle();
    }

    private static MainActivity start(Intent intent) {
        // A null intent becomes a plain intent for MainActivity with no extras.
        Intent i = intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return (MainActivity) launch(MainActivity.class, i).get();
    }

    private static MineFragment mine(MainActivity activity) {
        // The profile tab is the fragment added under the tag "mine"; asserting that it exists
        // keeps the later isHidden checks meaningful.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("mine");
        assertNotNull(f);
        return (MineFragment) f;
    }

    @Test
    public void aLinkFromAMessageIsLoadedInsteadOfTheHomeAndItsMarkIsUsedOnce() {
        // A jump mark of 1 is stored before the start. After MainActivity has handled the linkUrl
        // extra the mark reads 0, so a later start cannot use it again.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).setjumptype(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("linkUrl", "http://127.0.0.1:9/h5/notice.html");
        MainActivity activity = start(intent);
        // The WebView is asked to load the linkUrl extra rather than the stored home address.
        assertEquals("http://127.0.0.1:9/h5/notice.html", loadedUrl(activity.findViewById(R.id.webView)));
        assertEquals(0, SpUtil.getInstance(activity).getjumptype());
    }

    @Test
    public void withoutALinkTheStoredH5HomeIsLoadedOnThePageTab() {
        MainActivity activity = start(null);
        assertEquals("http://127.0.0.1:9/h5/index.html", loadedUrl(activity.findViewById(R.id.webView)));
        assertTrue(mine(activity).isHidden());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void afterAPhoneChangeTheProfileTabIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The two extras together, isSwitch true and from "changephone", make the start open on
        // the profile tab with the WebView gone.
        intent.putExtra("isSwitch", true);
        intent.putExtra("from", "changephone");
        MainActivity activity = start(intent);
        assertFalse(mine(activity).isHidden());
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());
        // Back goes to the page tab first.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With the profile tab open, back switches to the page tab and does not finish the
        // activity.
        assertTrue(mine(activity).isHidden());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theProfileTabAsksALoggedOutUserToLogInFirst() {
        MainActivity activity = start(null);
        activity.findViewById(R.id.main_tab_mine).performClick();
        StartSteps.waitFor(() -> true, 0);
        assertFalse(mine(activity).isHidden());

        // In the fresh logged-out state, tapping settings shows a dialog asking the user to log in
        // instead of starting SettingActivity.
        mine(activity).getView().findViewById(R.id.tv_setting).performClick();
        Dialog dialog = showingDialog();
        assertNotNull(dialog);
        View root = dialog.getWindow().getDecorView();
        assertTrue(visibleTexts(root).contains("请先登录"));
        // The dialog's own "取消" closes it; nothing is opened.
        findText(root, "取消").performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and starts no activity.
        assertNull(nextStarted(activity));

        // A second tap shows a new dialog; its "去登录" button starts LoginActivity and closes the
        // dialog.
        mine(activity).getView().findViewById(R.id.tv_setting).performClick();
        Dialog again = showingDialog();
        findText(again.getWindow().getDecorView(), "去登录").performClick();
        Intent login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(again.isShowing());
    }

    /**
     * Searches depth-first, visiting a parent before its children and the children in index order.
     * It returns the first TextView whose whole text equals the given one, or null when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
