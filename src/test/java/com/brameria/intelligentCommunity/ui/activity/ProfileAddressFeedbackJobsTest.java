/*
 * Robolectric tests of the profile, address and feedback screens, each reached by tapping a row on
 * MainActivity's profile tab while logged in as the first seeded user. openFromMine takes the
 * intent that the tap records, checks which screen it names and launches that screen with the same
 * intent. Server replies arrive asynchronously, so each check on loaded data polls with waitFor
 * for up to REPLY_TIMEOUT_MS. Results from the contact and gallery pickers are handed back to the
 * waiting screen with receiveResult. The rest of each test covers the screen's own input checks.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.click;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.logIn;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.mainOnMineTab;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.mineView;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toastSays;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;

/**
 * Profile, addresses and feedback of the newer generation against the stand-in server, each from
 * the profile tab of MainActivity: the profile with its tags, the delivery addresses, feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAddressFeedbackJobsTest {

    /**
     * The server is started once for the whole class, before any test.
     */
    @BeforeClass
    public static void server() {
        StartSteps.startServer();
    }

    /**
     * Every test begins with AccountSteps.fresh and then logs in, so each screen loads data for
     * the first seeded user.
     */
    @Before
    public void fresh() {
        AccountSteps.fresh();
        logIn(PHONE_1, PASSWORD_1);
    }

    /**
     * Robolectric only records the intent that a tap starts; it does not start the screen. So the
     * intent is taken from the shadow, its target class is checked against the expected type, and
     * that screen is launched with the same intent so its extras carry over. If the tap starts
     * nothing, getNextStartedActivity returns null and the test fails on that null intent.
     */
    private static <T extends Activity> T openFromMine(int id, Class<T> type) {
        MainActivity main = mainOnMineTab();
        mineView(main, id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(launch(type, intent).get());
    }

    /** The profile shows the user's name, signature and chosen tag. */
    @Test
    public void profileShowsNameSignatureAndTags() {
        UserInfoActivity info = openFromMine(R.id.rl_userinfo, UserInfoActivity.class);
        // The name is filled in from a server reply, so it is polled; once it shows, the signature
        // and first tag are read without waiting.
        assertTrue(waitFor(() -> "张三".equals(text(info, R.id.tv_userName)), REPLY_TIMEOUT_MS));
        assertEquals("热爱生活", text(info, R.id.tv_introduction));
        assertEquals("美食", text(info, R.id.lable1));
    }

    /** From the profile, the tag screen lists the system tags and the user's own. */
    @Test
    public void myTagsListSystemAndOwnTags() {
        UserInfoActivity info = openFromMine(R.id.rl_userinfo, UserInfoActivity.class);
        assertTrue(waitFor(() -> "张三".equals(text(info, R.id.tv_userName)), REPLY_TIMEOUT_MS));
        click(info, R.id.rl_label);
        // The profile's tag row starts MyLabelActivity, and that recorded intent is what gets
        // launched.
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(MyLabelActivity.class.getName(), intent.getComponent().getClassName());
        MyLabelActivity labels = (MyLabelActivity) launch(MyLabelActivity.class, intent).get();
        RecyclerView sys = labels.findViewById(R.id.recyclerview);
        RecyclerView own = labels.findViewById(R.id.user_recyclerview);
        // The two lists may fill in either order, so both counts are polled together: three system
        // tags and one of the user's own.
        assertTrue(waitFor(() -> sys.getAdapter().getItemCount() == 3 && own.getAdapter().getItemCount() == 1, REPLY_TIMEOUT_MS));
    }

    /**
     * A new address needs a receiver; filled in with a number picked from the address book and a
     * picked area it joins the list.
     */
    @Test
    public void addAnAddress() {
        AddressActivity addresses = openFromMine(R.id.tv_address, AddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recyclerview);
        // The adapter can still be null before the first reply, so it is checked before its count.
        // The seeded user has two addresses.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, REPLY_TIMEOUT_MS));
        click(addresses, R.id.btn_commit);
        Intent intent = shadowOf(addresses).getNextStartedActivity();
        assertEquals(AddAdressActivity.class.getName(), intent.getComponent().getClassName());
        AddAdressActivity add = (AddAdressActivity) launch(AddAdressActivity.class, intent).get();

        // A blank form is refused with a toast that asks for the receiver.
        click(add, R.id.tv_right);
        assertTrue(toastSays("请填写收货人"));

        type(add, R.id.ed_receiver, "李四");
        // READ_CONTACTS is granted first so that the address-book tap can start the contact pick,
        // which is then read as a started-for-result intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(add, R.id.tv_address_book);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The contact reply is built by hand. A RoboCursor with one NUMBER column is registered
        // for the picked URI, and the result carries that URI as its data. The screen queries it
        // and copies "13900000009" into ed_mobile.
        Uri picked = Uri.parse("content://com.android.contacts/data/7");
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        contact.setResults(new Object[][]{{"13900000009"}});
        shadowOf(add.getContentResolver()).setCursor(picked, contact);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("13900000009", text(add, R.id.ed_mobile));
        click(add, R.id.tv_address);
        // Confirming the area dialog with its "确定" button, without changing anything, fills in
        // 浙江省杭州市上城区.
        AccountSteps.pressDialogButton("确定");
        assertEquals("浙江省杭州市上城区", text(add, R.id.tv_address));
        type(add, R.id.ed_address_detail, "文一路2号");
        click(add, R.id.tv_right);
        // The screen closes only after a successful save.
        assertTrue(waitFor(add::isFinishing, REPLY_TIMEOUT_MS));

        // A fresh AddressActivity reloads the list from the server: the two seeded addresses plus
        // the new one make three.
        AddressActivity again = (AddressActivity) launch(AddressActivity.class, null).get();
        RecyclerView after = again.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> after.getAdapter() != null && after.getAdapter().getItemCount() == 3, REPLY_TIMEOUT_MS));
    }

    /**
     * Editing an address: the edit screen is handed the address the way the list hands it (as its
     * "ListBean" extra), shows it, and saves a change to the same record, keeping its area.
     */
    @Test
    public void editAnAddressKeepsItsRecord() {
        AddressActivity addresses = openFromMine(R.id.tv_address, AddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, REPLY_TIMEOUT_MS));
        // The second address is taken from the list's own adapter data, so the edit screen gets
        // the same ListBean object. With "type" 1 the screen opens that record for editing.
        com.brameria.intelligentCommunity.adapter.AddressAdapter adapter =
                (com.brameria.intelligentCommunity.adapter.AddressAdapter) list.getAdapter();
        com.brameria.intelligentCommunity.bean.AddressBean.ListBean second = adapter.getData().get(1);
        Intent intent = new Intent(addresses, AddAdressActivity.class);
        intent.putExtra("ListBean", second);
        intent.putExtra("type", 1);
        AddAdressActivity edit = (AddAdressActivity) launch(AddAdressActivity.class, intent).get();
        assertEquals("中山路8号", text(edit, R.id.ed_address_detail));
        // "12345" is not accepted as a mobile number, and the screen stays open with a toast.
        type(edit, R.id.ed_mobile, "12345");
        click(edit, R.id.tv_right);
        assertTrue(toastSays("请输入正确的手机号码"));
        type(edit, R.id.ed_mobile, "13800000001");
        type(edit, R.id.ed_address_detail, "中山路9号");
        click(edit, R.id.tv_right);
        assertTrue(waitFor(edit::isFinishing, REPLY_TIMEOUT_MS));

        AddressActivity again = (AddressActivity) launch(AddressActivity.class, null).get();
        RecyclerView after = again.findViewById(R.id.recyclerview);
        // The count staying at two shows the change was saved to the existing record. The detail
        // at index 1 is polled because the list arrives with a later reply.
        assertTrue(waitFor(() -> after.getAdapter() != null && after.getAdapter().getItemCount() == 2
                && "中山路9号".equals(((com.brameria.intelligentCommunity.adapter.AddressAdapter) after.getAdapter())
                .getData().get(1).getAddressSuffix()), REPLY_TIMEOUT_MS));
        // District "330203" is unchanged, so saving with the area left as it was keeps the
        // record's area.
        assertEquals("330203", ((com.brameria.intelligentCommunity.adapter.AddressAdapter) after.getAdapter())
                .getData().get(1).getDistrictId());
    }

    /** The address list holds the user's two addresses. */
    @Test
    public void addressListHoldsTheUsersAddresses() {
        AddressActivity addresses = openFromMine(R.id.tv_address, AddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, REPLY_TIMEOUT_MS));
    }

    /** The feedback types load; sending without choosing one is refused by the screen. */
    @Test
    public void feedbackNeedsAType() {
        SuggestActivity suggest = openFromMine(R.id.tv_suggest, SuggestActivity.class);
        RecyclerView types = suggest.findViewById(R.id.sugget_recyclerview);
        // Three feedback types are loaded from the server.
        assertTrue(waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3, REPLY_TIMEOUT_MS));
        type(suggest, R.id.ed_content, "页面打不开");
        // With text typed but no type chosen, sending is refused on the screen.
        click(suggest, R.id.btn_commit);
        assertTrue(toastSays("请选择反馈类型"));
    }

    /** A feedback of a chosen type with a picked picture is sent and the screen closes. */
    @Test
    public void sendFeedbackWithAPicture() {
        SuggestActivity suggest = openFromMine(R.id.tv_suggest, SuggestActivity.class);
        RecyclerView types = suggest.findViewById(R.id.sugget_recyclerview);
        // This waits on laid-out child rows rather than the item count, because the tap needs rows
        // with real positions on screen.
        assertTrue(waitFor(() -> types.getAdapter() != null && types.getChildCount() == 3, REPLY_TIMEOUT_MS));
        // The second type is chosen by a real touch on its row. The isCheck assertion confirms
        // that this marked item 1 in the adapter's data.
        tap(types, types.getChildAt(1));
        assertTrue(((com.brameria.intelligentCommunity.bean.SuggestBean.ListBean)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) types.getAdapter()).getData().get(1)).isCheck());

        RecyclerView pictures = suggest.findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = pictures.getAdapter();
        // A holder for position 0 is built and bound by hand, and its fivnew view is clicked to
        // start the gallery pick.
        RecyclerView.ViewHolder addTile = adapter.createViewHolder(pictures, adapter.getItemViewType(0));
        adapter.bindViewHolder(addTile, 0);
        addTile.itemView.findViewById(R.id.fivnew).performClick();
        Intent gallery = shadowOf(suggest).getNextStartedActivity();
        Activity picker;
        try {
            // The picker class is looked up from the recorded intent's component. If the class
            // cannot be loaded, the test fails with an AssertionError.
            picker = launch(Class.forName(gallery.getComponent().getClassName()).asSubclass(Activity.class), gallery).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(suggest).receiveResult(gallery, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Two items after handing the picker result back shows that the picked picture joined the
        // list.
        assertEquals(2, adapter.getItemCount());

        type(suggest, R.id.ed_content, "页面打不开，见截图");
        // "123" is rejected as a phone number before anything is sent.
        type(suggest, R.id.ed_phone, "123");
        click(suggest, R.id.btn_commit);
        assertTrue(toastSays("请输入正确的手机号码"));
        type(suggest, R.id.ed_phone, "13800000001");
        click(suggest, R.id.btn_commit);
        assertTrue(toastSays("反馈成功"));
        assertTrue(suggest.isFinishing());
    }

    /** A finger tap on a row of the list (down and up at its centre). */
    private static void tap(RecyclerView list, View row) {
        // The tap point is the row's centre, for example a row with left 0 and width 320 gives x =
        // 160.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // DOWN and UP come at the same point 50 ms apart, so the list reads them as a tap, not a
        // drag. AccountSteps.idle then runs before the caller checks the selection.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AccountSteps.idle();
    }

    /**
     * This local helper casts the view to TextView, so an id of any other kind of view fails with
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
