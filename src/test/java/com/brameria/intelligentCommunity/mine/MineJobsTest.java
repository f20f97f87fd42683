/*
 * Robolectric tests of the mine area. Each test signs in as the resident or the president with
 * MineSteps.mine, then opens screens by clicking and taking the intent the click started. Each
 * test checks labels, list items, toasts and dialogs. Where the screens cannot show server state,
 * serverCall posts straight to the StandinServer, which is started once for the class and reset
 * before each test, so badge counts, amounts and list sizes are those of the seed data. rowView
 * and clickRow both add the list's header count, so index 0 always means the first data item.
 */
package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.StartSteps.assertCameraGetsTheAppsOwnAddress;
import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.LoginActivity;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.mine.activity.AboutActivity;
import com.brameria.intelligentCommunity.mine.activity.AmountDetailsActivity;
import com.brameria.intelligentCommunity.mine.activity.ChangeNameActivity;
import com.brameria.intelligentCommunity.mine.activity.CommonPersonInfoActivity;
import com.brameria.intelligentCommunity.mine.activity.CompleteWithdrawalsActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.MyAddressGuanliActivity;
import com.brameria.intelligentCommunity.mine.activity.MyBillActivity;
import com.brameria.intelligentCommunity.mine.activity.PersonInfoActivity;
import com.brameria.intelligentCommunity.mine.activity.PersonInfoChangePasswordActivity;
import com.brameria.intelligentCommunity.mine.activity.SettingActivity;
import com.brameria.intelligentCommunity.mine.activity.WithdrawalsActivity;
import com.brameria.intelligentCommunity.mine.bean.UserOrderBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.AddressAddActivity;
import com.brameria.intelligentCommunity.nearby.activity.ChooseCityAddressActivity;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/**
 * The "mine" jobs of the older generation, each from main.IndexActivity through the mine tab of
 * MainActivtiy against the stand-in server: my orders, my profile, addresses,
 * bills and withdrawal, settings and the password.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * JUnit makes a new instance for every test method, so the started-intent queue and the
     * controllers start empty in each test.
     */
    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        // Resets server data, SharedPreUtil and LocationUtil statics, selected bitmaps, and the
        // shadow dialog and toast records before each test.
        freshState();
    }

    /**
     * Asks the adapter for a new view (convertView null) at the item's position, so clicks on its
     * buttons reach the listeners the adapter binds and not a row on screen.
     */
    private static View rowView(Activity activity, int listId, int index) {
        ListView list = activity.findViewById(listId);
        // With one header, index 1 becomes adapter position 2.
        int position = index + list.getHeaderViewsCount();
        return list.getAdapter().getView(position, null, list);
    }

    /** The badges, the orders to receive, confirming receipt, an order's detail; reminding twice. */
    @Test
    public void myOrders() throws Exception {
        View mine = steps.mine(RESIDENT);
        // The badges load asynchronously, so the first one is waited for; once it shows, the other
        // three are read without waiting.
        assertTrue(waitUntil(() -> "2".equals(text(mine, R.id.tv_collectnum))));
        assertEquals("1", text(mine, R.id.tv_nopay_num));
        assertEquals("3", text(mine, R.id.tv_outnum));
        assertEquals("1", text(mine, R.id.tv_commentnum));

        ConsumerOrderActivity orders = steps.clickAndOpen(mine.findViewById(R.id.tv_collecting_cargo), ConsumerOrderActivity.class);
        // waitForItems waits for at least two items, and the next assert pins the count to exactly
        // two.
        List<Object> shipped = waitForItems(orders, R.id.xl_list, 2);
        assertEquals(2, shipped.size());
        // Order matters for the steps below: the TG order is row 0 until its receipt is confirmed,
        // after which the SO order becomes row 0.
        assertEquals("TG202005040001", ((UserOrderBean) shipped.get(0)).orderNum);
        assertEquals("SO202005020001", ((UserOrderBean) shipped.get(1)).orderNum);

        // the origin-goods parcel has arrived: confirm receipt from its row
        rowView(orders, R.id.xl_list, 0).findViewById(R.id.btn_shouhuo).performClick();
        ((Button) waitForDialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm)).performClick();
        // Confirming removes the TG order from the to-receive list, leaving one row.
        assertTrue(waitUntil(() -> items(orders, R.id.xl_list).size() == 1));

        // The only remaining row is SO202005020001. The detail intent is taken from the queue of
        // started activities and opened by hand.
        clickRow(orders, R.id.xl_list, 0);
        ConsumerOrderDetailActivity detail = steps.open(ConsumerOrderDetailActivity.class,
                steps.waitForStart(ConsumerOrderDetailActivity.class));
        assertTrue(waitUntil(() -> "SO202005020001".equals(text(detail, R.id.tv_dingdanbianhao))));
        assertEquals("待收货", text(detail, R.id.tv_zhuangtai));
        assertEquals("确认收货", text(detail, R.id.tv_tuikuan));

        // the shop order from its row's 确认收货: it moves on to 待评价
        rowView(orders, R.id.xl_list, 0).findViewById(R.id.btn_action).performClick();
        ((Button) waitForDialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm)).performClick();
        // After the shop order is confirmed as well, the to-receive list is empty, and the order
        // must appear under the to-comment entry of the same mine view.
        assertTrue(waitUntil(() -> items(orders, R.id.xl_list).isEmpty()));
        ConsumerOrderActivity toComment = steps.clickAndOpen(mine.findViewById(R.id.tv_no_comment), ConsumerOrderActivity.class);
        assertTrue(waitUntil(() -> items(toComment, R.id.xl_list).stream()
                .anyMatch(o -> "SO202005020001".equals(((UserOrderBean) o).orderNum))));

        // the seller is reminded once a day
        String first = serverCall("customerservice/delivery124.do", "{\"ordernum\":\"TG202005070001\",\"type\":3,\"uid\":1}");
        // Passing the reply as the assert message puts the whole server text into the failure.
        assertTrue(first, first.contains("\"errCode\":0"));
        String again = serverCall("customerservice/delivery124.do", "{\"ordernum\":\"TG202005070001\",\"type\":3,\"uid\":1}");
        assertTrue(again, again.contains("今天已经提醒过卖家了"));
    }

    /** The profile page, the privacy switch and the nickname; an empty nickname. */
    @Test
    public void myProfile() throws Exception {
        View mine = steps.mine(RESIDENT);
        CommonPersonInfoActivity info = steps.clickAndOpen(mine.findViewById(R.id.rl_mine_userinfo),
                CommonPersonInfoActivity.class);
        assertEquals("张三", text(info, R.id.tv_userinfo_username));
        assertEquals("阳光花园", text(info, R.id.tv_xiaoquright));
        // both icons show until the flag is read; posts are open to friends
        assertTrue(waitUntil(() -> info.findViewById(R.id.iv_close).getVisibility() == View.GONE));

        // hide my posts from friends
        click(info, R.id.iv_open);
        waitForDialogWith(R.id.widget_tip_dialog_sure).findViewById(R.id.widget_tip_dialog_sure).performClick();
        assertTrue(waitUntil(() -> info.findViewById(R.id.iv_open).getVisibility() == View.GONE));
        // Reads the flag back from the server by the resident's mobile, to check the switch was
        // stored with flag 1 and not only shown.
        assertTrue(serverCall("commprpt/getprpt.do", "{\"type\":1,\"userMobile\":\"" + RESIDENT + "\"}").contains("\"flag\":1"));

        ChangeNameActivity name = steps.clickAndOpen(info, R.id.rl_nicheng, ChangeNameActivity.class);
        setText(name, R.id.ed_name, "");
        click(name, R.id.bt_sure);
        // latestToast does not wait, so the empty-nickname check must toast during the click
        // itself.
        assertEquals("请输入昵称", latestToast());
        setText(name, R.id.ed_name, "张小三");
        click(name, R.id.bt_sure);
        assertTrue(waitUntil(name::isFinishing));
        // comeBackTo takes the profile through pause, stop, restart, start and resume; the new
        // nickname must show after that.
        steps.comeBackTo(info);
        assertEquals("张小三", text(info, R.id.tv_userinfo_username));
    }

    /** The president's profile: the camera for a new avatar gets an address of the app's own provider. */
    @Test
    public void thePresidentsAvatarCamera() {
        View mine = steps.mine(PRESIDENT);
        PersonInfoActivity info = steps.clickAndOpen(mine.findViewById(R.id.ll_info), PersonInfoActivity.class);
        // External storage is reported mounted before the avatar row is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(info, R.id.rl_userinfo);
        // The photo choice is a PopupWindow, found through the application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        // The camera is started for a result by the profile activity, so its intent comes from
        // that activity's shadow and goes to the shared check.
        assertCameraGetsTheAppsOwnAddress(shadowOf(info).getNextStartedActivityForResult().intent);
    }

    /** A second address, made the default; a receiver name too short. */
    @Test
    public void addresses() throws Exception {
        View mine = steps.mine(RESIDENT);
        MyAddressGuanliActivity list = steps.clickAndOpen(mine.findViewById(R.id.bt_adress), MyAddressGuanliActivity.class);
        // The resident starts with one seeded address.
        assertEquals(1, waitForItems(list, R.id.xListView_addressguanli, 1).size());

        AddressAddActivity add = steps.clickAndOpen(list, R.id.tv_add, AddressAddActivity.class);
        setText(add, R.id.et_name, "王");
        click(add, R.id.tv_save);
        // A one-character receiver name is refused at once, so the toast is read without waiting.
        assertEquals("收货人姓名不得少于两位", latestToast());
        click(add, R.id.ll_map);
        Intent pick = steps.waitForStart(ChooseCityAddressActivity.class);
        ChooseCityAddressActivity picker = steps.open(ChooseCityAddressActivity.class, pick);
        waitForItems(picker, R.id.xlistview, 3);
        clickRow(picker, R.id.xlistview, 1);
        // The picker's result code and data are handed back to the add screen with the same pick
        // intent, which the shadow uses to match the add screen's request.
        shadowOf(add).receiveResult(pick, resultCode(picker), resultData(picker));
        setText(add, R.id.et_name, "王小二");
        setText(add, R.id.et_phone, "13900000009");
        setText(add, R.id.et_address, "5幢1单元302室");
        click(add, R.id.tv_save);
        assertTrue(waitUntil(add::isFinishing));
        // Delivers RESULT_OK for an AddressAddActivity request to the list, which must then reload
        // to two rows.
        shadowOf(list).receiveResult(new Intent(list, AddressAddActivity.class), Activity.RESULT_OK, null);
        assertEquals(2, waitForItems(list, R.id.xListView_addressguanli, 2).size());

        // the new one becomes the default
        rowView(list, R.id.xListView_addressguanli, 1).findViewById(R.id.iv_default).performClick();
        assertTrue(waitUntil(() -> {
            List<Object> rows = items(list, R.id.xListView_addressguanli);
            return rows.size() == 2 && ((AddressInfo) rows.get(0)).receiver.equals("王小二");
        }));
        assertEquals(1, ((AddressInfo) items(list, R.id.xListView_addressguanli).get(0)).isDefault);
        // The detail address joins the place picked from the picker's second row with the typed
        // 5幢1单元302室.
        assertEquals("浙江省杭州市西溪苑5幢1单元302室", ((AddressInfo) items(list, R.id.xListView_addressguanli).get(0)).detailAddress);

        // ten addresses fill the page exactly: asking for more keeps them listed
        for (int i = 3; i <= 10; i++) {
            String added = serverCall("address/addAddress126.do", "{\"uid\":1,\"receiver\":\"住户" + i + "\",\"mobile\":\"13900000009\","
                    + "\"address_prefix\":\"浙江省杭州市西湖区\",\"address_suffix\":\"" + i + "幢\"}");
            assertTrue(added, added.contains("\"errCode\":0"));
        }
        shadowOf(list).receiveResult(new Intent(list, AddressAddActivity.class), Activity.RESULT_OK, null);
        assertEquals(10, waitForItems(list, R.id.xListView_addressguanli, 10).size());
        ListView lv = list.findViewById(R.id.xListView_addressguanli);
        // Takes the last adapter position as the footer and taps it to ask for the next page.
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        footer.performClick();
        // The wait also ends if the list hides; the assert after it then fails in that case, so
        // passing requires the footer content to hide while the list stays visible.
        assertTrue(waitUntil(() -> footer.findViewById(R.id.widget_xlistview_footer_content).getVisibility() == View.GONE
                || lv.getVisibility() != View.VISIBLE));
        assertEquals(View.VISIBLE, lv.getVisibility());
    }

    /** The bill, the available amount's movements, a withdrawal; one above the money. */
    @Test
    public void billsAndWithdrawal() throws Exception {
        View mine = steps.mine(PRESIDENT);
        MyBillActivity bill = steps.clickAndOpen(mine.findViewById(R.id.tv_mine_mybill), MyBillActivity.class);
        // The president's seed figures: 290.5 in all, 190.5 available, 0.0 this week.
        assertTrue(waitUntil(() -> "290.5".equals(text(bill, R.id.tv_quanbu))));
        assertEquals("190.5", text(bill, R.id.tv_zongjine));
        assertEquals("0.0", text(bill, R.id.tv_benzhou));

        AmountDetailsActivity amounts = steps.clickAndOpen(bill, R.id.ll_all_amount, AmountDetailsActivity.class);
        // The available amount has six seeded movements.
        assertEquals(6, waitForItems(amounts, R.id.xlistview, 6).size());

        // card and pay password are there: straight to the withdrawal
        final Intent[] toWithdraw = new Intent[1];
        assertTrue(waitUntil(() -> {
            // The click is repeated on every poll until a WithdrawalsActivity start shows up.
            // startedNow does not wait, and it drops any other intents it passes.
            click(bill, R.id.tv_tixian);
            return (toWithdraw[0] = steps.startedNow(WithdrawalsActivity.class)) != null;
        }));
        WithdrawalsActivity w = steps.open(WithdrawalsActivity.class, toWithdraw[0]);
        setText(w, R.id.ed_jine, "500");
        click(w, R.id.bt_tixian);
        // 500 is above the 190.5 available, so the screen refuses it at once.
        assertEquals("提现金额不能大于可提现金额", latestToast());
        setText(w, R.id.ed_jine, "90.5");
        click(w, R.id.bt_tixian);
        // 90.5 fits, so the password pad dialog appears and the six digits are typed on its decor
        // view.
        WalletRulesTest.typeOnPad(waitForDialogWith(R.id.widget_pwd_keyboard).getWindow().getDecorView(), "123456");
        CompleteWithdrawalsActivity done = steps.open(CompleteWithdrawalsActivity.class,
                steps.waitForStart(CompleteWithdrawalsActivity.class));
        assertEquals("¥ 90.5", text(done, R.id.tv_money));

        steps.comeBackTo(bill);
        // Back on the bill, the available amount drops from 190.5 by 90.5 to 100.0.
        assertTrue(waitUntil(() -> "100.0".equals(text(bill, R.id.tv_zongjine))));
    }

    /** Settings: the update check, clearing the cache, about; log out. */
    @Test
    public void settings() {
        View mine = steps.mine(RESIDENT);
        SettingActivity settings = steps.clickAndOpen(mine.findViewById(R.id.tv_mine_mysetting), SettingActivity.class);

        click(settings, R.id.tv_setting_banbengengxin);
        // The update dialog is told apart from any other dialog by its cancel button.
        Dialog upgrade = waitForDialogWith(R.id.btn_upgrade_cancel);
        assertNotNull(upgrade);
        assertEquals("发现新版本", ((TextView) upgrade.findViewById(R.id.title)).getText().toString());
        ((Button) upgrade.findViewById(R.id.btn_upgrade_cancel)).performClick();
        assertFalse(upgrade.isShowing());

        click(settings, R.id.ll_setting_qinglihuancun);
        ((Button) waitForDialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm)).performClick();
        // The cache toast is read right after the confirm, without waiting.
        assertEquals("清除缓存成功", latestToast());

        assertNotNull(steps.clickAndOpen(settings, R.id.tv_setting_about, AboutActivity.class));

        click(settings, R.id.tv_setting_out);
        // Logging out must start LoginActivity and clear the login flag.
        assertNotNull(steps.waitForStart(LoginActivity.class));
        assertFalse(SoftApplication.softApplication.isLogin());
    }

    /** A new password after the old one; a wrong old one first. */
    @Test
    public void changePassword() throws Exception {
        View mine = steps.mine(RESIDENT);
        CommonPersonInfoActivity info = steps.clickAndOpen(mine.findViewById(R.id.rl_mine_userinfo),
                CommonPersonInfoActivity.class);
        PersonInfoChangePasswordActivity pwd = steps.clickAndOpen(info, R.id.tv_xiugaimima,
                PersonInfoChangePasswordActivity.class);
        // The session is captured before the change, so the old session can be tried against the
        // server afterwards.
        String session = SoftApplication.appInfo.sessionid;
        setText(pwd, R.id.psw_old, "abc124");
        setText(pwd, R.id.psw_new0, "xyz789");
        setText(pwd, R.id.psw_new1, "xyz788");
        click(pwd, R.id.bt_psw_change);
        // New passwords xyz789 and xyz788 differ, so the screen refuses at once, and the toast is
        // read without waiting.
        assertEquals("两次输入的密码不一致！", latestToast());
        setText(pwd, R.id.psw_new1, "xyz789");
        click(pwd, R.id.bt_psw_change);
        // The new passwords now match, but abc124 is not PASSWORD (abc123), so the refusal comes
        // back later and toastShown waits for it.
        assertTrue(toastShown("原密码错误"));

        setText(pwd, R.id.psw_old, PASSWORD);
        click(pwd, R.id.bt_psw_change);
        // With the right old password, success sends the app back to IndexActivity.
        assertNotNull(steps.waitForStart(IndexActivity.class));
        assertEquals("修改成功，请重新登录", latestToast());

        // the old session is over; the new password logs in
        String old = serverCall("user/userCenter.do", "{\"uid\":1}", 1, session);
        assertTrue(old, old.contains("\"errCode\":-102"));
        // The new password must log in with errCode 0, and the old one must now get errCode -4.
        String login = loginReply(RESIDENT, "xyz789");
        assertTrue(login, login.contains("\"errCode\":0"));
        assertTrue(loginReply(RESIDENT, PASSWORD).contains("\"errCode\":-4"));
    }

    /**
     * Posts the mobile with the MD5 hex of the password as uid 0 with no session.
     */
    private static String loginReply(String mobile, String password) throws Exception {
        return serverCall("user/login.do", "{\"mobile\":\"" + mobile + "\",\"pwd\":\"" + md5(password) + "\"}", 0, "");
    }
}
