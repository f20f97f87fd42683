/*
 * Robolectric tests that drive the wallet, payment, bank-card, payment-password and
 * promotion-order screens end to end against a local server started once for the class. Each test
 * logs in through AccountSteps, launches or follows a screen, acts on its views, then polls with
 * waitFor for up to REPLY_TIMEOUT_MS until an asynchronous reply shows in a view, a toast, a popup
 * or the Android log. Screens' private fields ("list", "dataList") and a private method are
 * reached by reflection where no view exposes them. The tests assume data one test changes is back
 * to its starting values in the next. For example, one test withdraws 50, and another still
 * expects 500.00.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_2;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_1;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_2;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.click;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.follow;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.idle;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.logIn;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.text;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toast;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toastSays;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.bean.ExtendOrderListBean;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.standin.server.StandinServer;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Payment and wallet screens of the newer generation against the stand-in server: pay for an order
 * (Alipay and WeChat Pay, both stand-ins answer unpaid), the wallet with its bills and wallet
 * page, real-name verification, bank cards, withdrawal, the payment password and the promotion
 * orders. Nothing in the code starts MyBalanceActivity or ExtendOrderActivity (their parent is
 * missing), so those tests open them after logging in; Main2Activity is reached through
 * BaseActivity.startMainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /** Payment password of the seeded verified account (13800000002); the app sends its MD5. */
    private static final String PAY_PASSWORD_2 = "123456";

    @BeforeClass
    public static void server() {
        StartSteps.startServer();
    }

    @Before
    public void fresh() {
        // Runs before each test, so a test starts logged out on the starting data rather than on
        // what an earlier test left behind.
        StartSteps.freshState();
        // logs() matches substrings in the captured log, so clearing it keeps an earlier test's
        // lines from satisfying this test's waits.
        ShadowLog.clear();
    }

    @After
    public void settle() {
        // Paired with fresh(): lets the test's outstanding work finish before the next test resets
        // state.
        StartSteps.settle();
    }

    // ---- pay for an order ----------------------------------------------------------------

    private Main2Activity openPaymentScreen() {
        // The verified account is used because it has a payment password and a bound card.
        logIn(PHONE_2, PASSWORD_2);
        // MyBalanceActivity only serves as a running activity from which startMainActivity can be
        // called.
        MyBalanceActivity any = (MyBalanceActivity) launch(MyBalanceActivity.class, null).get();
        any.startMainActivity();
        // follow picks up the intent startMainActivity issued and turns it into the created
        // Main2Activity, which holds the pay buttons.
        return follow(any, Main2Activity.class);
    }

    @Test
    public void alipayPaymentComesBackUnpaid() {
        Main2Activity pay = openPaymentScreen();
        // The tap starts the Alipay flow; its reply is read from the log tags rather than from the
        // screen.
        click(pay, R.id.tv);
        // mobilePay.do gives the order text, PayTask.payV2 answers, the handler reads PayResult.
        assertTrue("no Alipay result; log: " + logs("newRequse"),
                waitFor(() -> logs("SDK_PAY_FLAG").contains("resultStatus: 6001"), REPLY_TIMEOUT_MS));
        // Both checks read the same request log: the mobilePay reply code, then the order text,
        // which carries biz_content.
        assertTrue(logs("newRequse").contains("baseResponse: 000000"));
        assertTrue(logs("newRequse").contains("biz_content"));
    }

    @Test
    public void weChatPaymentIsRefusedAndAMissingTitleIsRejected() throws Exception {
        Main2Activity pay = openPaymentScreen();
        // Nothing on the screen calls weChatlogin (its button's listener is empty); call it as the code would.
        Method weChat = Main2Activity.class.getDeclaredMethod("weChatlogin", String.class, String.class, String.class, String.class);
        // getDeclaredMethod also finds non-public methods, but invoking one needs setAccessible
        // first.
        weChat.setAccessible(true);
        // The first argument is a non-empty title, so the server answers with its success code.
        weChat.invoke(pay, "测试商品", "0.01", "WX20200101", "1");
        assertTrue("no WeChat reply; log: " + logs("newRequse"),
                waitFor(() -> logs("newRequse").contains("weChatlogin: 000000"), REPLY_TIMEOUT_MS));
        // With an empty title the server answers with an error code instead. The earlier success
        // line stays in the log, so this wait looks for the other code, not the absence of
        // success.
        weChat.invoke(pay, "", "0.01", "WX20200102", "1");
        assertTrue(waitFor(() -> logs("newRequse").contains("weChatlogin: E10001"), REPLY_TIMEOUT_MS));
    }

    // ---- wallet -------------------------------------------------------------------------

    @Test
    public void walletShowsBalanceBillsAndTheWalletPage() throws Exception {
        logIn(PHONE_2, PASSWORD_2);
        MyBalanceActivity wallet = (MyBalanceActivity) launch(MyBalanceActivity.class, null).get();
        // The balance arrives from a request after the screen starts, so the test polls for the
        // text instead of reading it once.
        assertTrue(waitFor(() -> "500.00".equals(text(wallet, R.id.tv_money)), REPLY_TIMEOUT_MS));

        click(wallet, R.id.tv_detail);
        WalletDetailActivity bills = follow(wallet, WalletDetailActivity.class);
        // This month: two incomes of the seed (12.50 + 8.80); last month's withdrawal is not listed.
        assertTrue("bills: " + text(bills, R.id.tv_detail),
                waitFor(() -> rows(bills).size() == 2, REPLY_TIMEOUT_MS));
        // The income total is 12.50 + 8.80 = 21.30. The expense total is 0.00 because the only
        // withdrawal falls outside the month shown.
        assertEquals("收入  ¥21.30,  支出  ¥0.00", text(bills, R.id.tv_detail));
        // A tap on the newest row (the promotion share) opens its detail, with the promoter.
        pick(bills.findViewById(R.id.xrv_wallet), 0);
        BillDetailActivity detail = follow(bills, BillDetailActivity.class);
        assertTrue(waitFor(() -> "+ 8.80".equals(text(detail, R.id.tv_money)), REPLY_TIMEOUT_MS));
        assertEquals("TG0002", text(detail, R.id.tv_orderNum));
        assertEquals("王五", text(detail, R.id.tv_people));

        // Bind card: the dialog's Go asks for the wallet provider's bank-card page.
        click(wallet, R.id.re_type);
        // showingDialog returns the dialog the re_type tap opened, or null, which the next line
        // rejects.
        Dialog dialog = StartSteps.showingDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_go).performClick();
        // waitForStart returns the next intent the wallet starts, which here comes after a request
        // for the page address.
        Intent page = StartSteps.waitForStart(wallet, REPLY_TIMEOUT_MS);
        assertNotNull(page);
        assertEquals(WebYBActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("weburl"), page.getStringExtra("weburl").contains("h5/wallet/bank.html"));
        // Launching the page screen from that same intent checks that WebYBActivity can be created
        // with the extra the wallet built.
        launch(WebYBActivity.class, page);
    }

    // ---- real name ----------------------------------------------------------------------

    @Test
    public void withdrawingUnverifiedAsksForTheRealNameFirst() {
        logIn(PHONE_1, PASSWORD_1);
        MyBalanceActivity wallet = (MyBalanceActivity) launch(MyBalanceActivity.class, null).get();
        // This account is not verified and has 1280.50.
        assertTrue(waitFor(() -> "1280.50".equals(text(wallet, R.id.tv_money)), REPLY_TIMEOUT_MS));
        click(wallet, R.id.ll_tixian);
        AuthenticationActivity auth = follow(wallet, AuthenticationActivity.class);
        // The startType extra tells the verification screen it was opened for a withdrawal.
        assertEquals("tixian", auth.getIntent().getExtras().getString("startType"));

        click(auth, R.id.submit);
        // With both fields empty the name is checked first.
        assertEquals("请输入名字", toast());
        type(auth, R.id.edti_name, "张三");
        // A 14-digit number fails the format check. The 18-character number below, ending in X,
        // passes it.
        type(auth, R.id.edti_id, "33010619900101");
        click(auth, R.id.submit);
        assertTrue(toast(), toastSays("身份证号码格式不正确"));

        type(auth, R.id.edti_id, "33010619900101567X");
        click(auth, R.id.submit);
        // Verified; no payment password yet, so withdrawing goes on to setting one.
        PaySetActivity set = follow(auth, PaySetActivity.class);
        // The type extra marks a first-time password set that came from a withdrawal.
        assertEquals("setpasswordfromtx", set.getIntent().getExtras().getString("type"));
        assertEquals("认证成功", toast());

        // Binding a card unverified (another seed user): the check returns to the wallet, which opens the card page.
        logIn("13800000003", PASSWORD_1);
        MyBalanceActivity other = (MyBalanceActivity) launch(MyBalanceActivity.class, null).get();
        click(other, R.id.re_type);
        StartSteps.showingDialog().findViewById(R.id.tv_go).performClick();
        AuthenticationActivity bind = follow(other, AuthenticationActivity.class);
        type(bind, R.id.edti_name, "王五");
        type(bind, R.id.edti_id, "330106199202023456");
        click(bind, R.id.submit);
        // A successful verification opened for binding finishes the screen with a result instead
        // of starting another one.
        assertTrue(waitFor(bind::isFinishing, REPLY_TIMEOUT_MS));
        // Robolectric does not hand a finished activity's result back by itself. receiveResult
        // passes the result code and intent to the wallet, matched on the intent that started the
        // verification screen. This lets the wallet's result handling start the card page.
        shadowOf(other).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        Intent page = StartSteps.waitForStart(other, REPLY_TIMEOUT_MS);
        assertEquals(WebYBActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("weburl"), page.getStringExtra("weburl").contains("h5/wallet/bank.html"));
    }

    // ---- withdraw -----------------------------------------------------------------------

    @Test
    public void withdrawToABankCardNeedsTheRightPaymentPassword() {
        logIn(PHONE_2, PASSWORD_2);
        MyBalanceActivity wallet = (MyBalanceActivity) launch(MyBalanceActivity.class, null).get();
        assertTrue(waitFor(() -> "500.00".equals(text(wallet, R.id.tv_money)), REPLY_TIMEOUT_MS));
        click(wallet, R.id.ll_tixian);
        BankActivity bank = follow(wallet, BankActivity.class);
        // The bank screen fills its card line and available balance from two replies, so both are
        // polled together.
        assertTrue(waitFor(() -> "中国工商银行(7001)".equals(text(bank, R.id.tv_bank))
                && "可提现余额 500.00".equals(text(bank, R.id.tv_money)), REPLY_TIMEOUT_MS));

        // A lone "." is not an amount and is rejected before any popup opens.
        type(bank, R.id.edti_code, ".");
        click(bank, R.id.submit);
        assertEquals("请输入正确的提现金额", toast());

        type(bank, R.id.edti_code, "600");
        click(bank, R.id.submit);
        // 600 exceeds the 500.00 available, so it is refused locally.
        assertEquals("提现金额不能大于可提现金额", toast());

        type(bank, R.id.edti_code, "50");
        click(bank, R.id.submit);
        // A valid amount opens the password popup; enterPassword types on that popup's own
        // keyboard.
        enterPassword("111111");
        // A wrong password keeps the popup and shows its error line once the server answers.
        assertTrue(waitFor(() -> ((TextView) popup().getContentView().findViewById(R.id.widget_pwd_error))
                .getVisibility() == View.VISIBLE, REPLY_TIMEOUT_MS));

        enterPassword(PAY_PASSWORD_2);
        assertTrue(toast(), toastSays("提现成功"));
        // After success the screen shows its lin_nodraw state.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.lin_nodraw).getVisibility());

        MyBalanceActivity again = (MyBalanceActivity) launch(MyBalanceActivity.class, null).get();
        // A newly launched wallet fetches the balance again: 500.00 − 50 = 450.00.
        assertTrue(waitFor(() -> "450.00".equals(text(again, R.id.tv_money)), REPLY_TIMEOUT_MS));
    }

    // ---- bank cards ---------------------------------------------------------------------

    @Test
    public void bankCardsListAddAndUnbind() {
        logIn(PHONE_2, PASSWORD_2);
        MyBankActivity cards = (MyBankActivity) launch(MyBankActivity.class, null).get();
        // cardCount returns -1 until the list field is filled, so the wait keeps polling instead
        // of failing on null.
        assertTrue(waitFor(() -> cardCount(cards) == 2, REPLY_TIMEOUT_MS));

        click(cards, R.id.tv_addBank);
        AddCardActivity add = follow(cards, AddCardActivity.class);
        click(add, R.id.tv_submit);
        // Submitting before choosing a bank is caught first.
        assertEquals("请选择银行", toast());
        click(add, R.id.re_bank);
        // The bank picker is a popup filled after a request, so the test waits for it to exist and
        // show.
        assertTrue(waitFor(() -> popupOrNull() != null && popupOrNull().isShowing(), REPLY_TIMEOUT_MS));
        RecyclerView banks = popup().getContentView().findViewById(R.id.xrv_bank);
        // Binding row 2 of the picker and clicking it sets the chosen bank on the add screen.
        pick(banks, 2);
        assertEquals("中国农业银行", text(add, R.id.tv_bank));
        type(add, R.id.et_bankcode, "62284812345");
        type(add, R.id.et_bankcity, "杭州");
        type(add, R.id.et_bankdeposit, "杭州分行");
        click(add, R.id.tv_submit);
        // An 11-digit card number fails the format check; the 16-digit number below passes it.
        assertTrue(toast(), toastSays("银行卡号格式不正确"));
        type(add, R.id.et_bankcode, "6228481234567003");
        click(add, R.id.tv_submit);
        // On a successful add, the screen finishes itself rather than showing the list again.
        assertTrue(waitFor(add::isFinishing, REPLY_TIMEOUT_MS));

        MyBankActivity again = (MyBankActivity) launch(MyBankActivity.class, null).get();
        // The list is read from a newly launched screen, so the count reflects the server: two
        // cards plus the new one.
        assertTrue(waitFor(() -> cardCount(again) == 3, REPLY_TIMEOUT_MS));
        // OnClickJP is called directly with position 0; it opens the unbind confirmation for that
        // row.
        again.OnClickJP(0);
        Dialog confirm = StartSteps.showingDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_positive).performClick();
        assertTrue(toast(), toastSays("解绑成功"));
        MyBankActivity after = (MyBankActivity) launch(MyBankActivity.class, null).get();
        // After the unbind, a fresh list has two cards again.
        assertTrue(waitFor(() -> cardCount(after) == 2, REPLY_TIMEOUT_MS));
    }

    // ---- payment password ---------------------------------------------------------------

    @Test
    public void paymentPasswordIsChangedAfterTheOldOneIsChecked() {
        logIn(PHONE_2, PASSWORD_2);
        AboutPayActivity about = (AboutPayActivity) launch(AboutPayActivity.class, null).get();
        // A password is set: only change and find are offered.
        assertTrue(waitFor(() -> about.findViewById(R.id.tv_set).getVisibility() == View.GONE, REPLY_TIMEOUT_MS));
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_change).getVisibility());
        click(about, R.id.tv_change);
        PaySetActivity set = follow(about, PaySetActivity.class);
        assertEquals("changepassword", set.getIntent().getExtras().getString("type"));
        // In PaySetActivity the keyboard is part of the screen's layout, so press is used on it
        // rather than enterPassword, which looks in a popup.
        View keyboard = set.findViewById(R.id.widget_pwd_keyboard);

        press(keyboard, "999999");
        // A wrong old password keeps the screen at the first step and only toasts.
        assertTrue(toast(), toastSays("支付密码错误"));
        press(keyboard, PAY_PASSWORD_2);
        // Once the old password is accepted, the title changes to the new-password prompt; two
        // matching entries then complete the change.
        assertTrue(waitFor(() -> "请在此输入新密码".equals(text(set, R.id.widget_pwd_title)), REPLY_TIMEOUT_MS));
        press(keyboard, "654321");
        assertTrue(waitFor(() -> "请再次输入，以确认密码".equals(text(set, R.id.widget_pwd_title)), REPLY_TIMEOUT_MS));
        press(keyboard, "654321");
        assertTrue(toast(), toastSays("设置成功"));

        // The new password is the one a withdrawal now takes.
        MyBalanceActivity wallet = (MyBalanceActivity) launch(MyBalanceActivity.class, null).get();
        assertTrue(waitFor(() -> "500.00".equals(text(wallet, R.id.tv_money)), REPLY_TIMEOUT_MS));
        click(wallet, R.id.ll_tixian);
        BankActivity bank = follow(wallet, BankActivity.class);
        // Only a non-empty card line is required here; the earlier test checks the card text
        // itself.
        assertTrue(waitFor(() -> !text(bank, R.id.tv_bank).isEmpty()
                && "可提现余额 500.00".equals(text(bank, R.id.tv_money)), REPLY_TIMEOUT_MS));
        type(bank, R.id.edti_code, "20");
        click(bank, R.id.submit);
        // The changed password now completes a withdrawal, so the server stored the new one.
        enterPassword("654321");
        assertTrue(toast(), toastSays("提现成功"));
    }

    // ---- promotion orders ---------------------------------------------------------------

    @Test
    public void promotionOrdersListThisMonthsOrders() throws Exception {
        // The start: once its terms are agreed to, the splash fetches the client configuration (the image prefix).
        launch(SplashActivity.class, null);
        // The splash shows its terms dialog first; agreeing is what starts the configuration
        // request.
        StartSteps.showingDialog().findViewById(R.id.tv_agree).performClick();
        // getConfig becomes true once the configuration is saved; the row pictures below need the
        // image prefix it brings.
        assertTrue(waitFor(() -> SpUtil.getInstance(RuntimeEnvironment.getApplication()).getConfig(),
                REPLY_TIMEOUT_MS));
        logIn(PHONE_2, PASSWORD_2);
        ExtendOrderActivity orders = (ExtendOrderActivity) launch(ExtendOrderActivity.class, null).get();
        assertTrue(waitFor(() -> rows(orders).size() == 2, REPLY_TIMEOUT_MS));
        // Newest first: a share not yet booked (status 0), then a booked one (1); the shown row has its goods picture.
        RecyclerView list = orders.findViewById(R.id.xrv);
        // Rows are bound through the adapter at fixed positions, so the status texts are checked
        // whatever the list has laid out.
        assertEquals("未入账", ((TextView) bind(list, 0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("已入账", ((TextView) bind(list, 1).findViewById(R.id.tv_status)).getText().toString());
        // The picture is checked on a laid-out child, since it loads asynchronously into the row
        // the list actually shows.
        assertTrue(waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.iv_project)).getDrawable() != null,
                REPLY_TIMEOUT_MS));
        // Asserts that the server's test log is still empty once the list and its picture have
        // loaded.
        assertEquals("", StandinServer.logForTests());

        // the filter's second button, 未入账, shows only status 0, and stays picked when the filter opens again
        click(orders, R.id.tv_type);
        // btnentry is the filter's second choice.
        RadioButton notEntered = popup().getContentView().findViewById(R.id.btnentry);
        assertEquals("未入账", notEntered.getText().toString());
        notEntered.performClick();
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        assertTrue(waitFor(() -> rows(orders).size() == 1, REPLY_TIMEOUT_MS));
        // The field's items are cast to the order bean to read the status; 0 is the status the
        // filter asked for.
        assertEquals(0, ((ExtendOrderListBean.ListBean) rows(orders).get(0)).getStatus());
        click(orders, R.id.tv_type);
        // Opening the filter again shows the previous choice still checked.
        assertTrue(((RadioButton) popup().getContentView().findViewById(R.id.btnentry)).isChecked());
    }

    // ---- steps ----------------------------------------------------------------------------------

    private static String logs(String tag) {
        // Joins every message logged under the tag, one per line. With none, the result is empty,
        // so a contains check fails and waitFor keeps polling.
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    /** The rows a list screen shows (its adapter's list). */
    private static List<?> rows(Activity screen) {
        try {
            // getDeclaredField looks only at the screen's own class, so each screen passed in must
            // declare "list" itself.
            Field f = screen.getClass().getDeclaredField("list");
            f.setAccessible(true);
            return (List<?>) f.get(screen);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become test failures carrying the cause, instead of checked
            // exceptions the callers would have to declare.
            throw new AssertionError(e);
        }
    }

    private static int cardCount(MyBankActivity screen) {
        try {
            Field f = MyBankActivity.class.getDeclaredField("dataList");
            f.setAccessible(true);
            List<?> cards = (List<?>) f.get(screen);
            // null means the reply has not been stored yet. Returning -1 keeps that apart from a
            // real empty list.
            return cards == null ? -1 : cards.size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row at the position of a list the way its adapter binds it. */
    private static void pick(RecyclerView list, int position) {
        // The row view is made by the adapter, not taken from the laid-out list, so positions
        // beyond the visible area work too.
        bind(list, position).performClick();
        // idle runs the work the click queued, such as starting an activity, before the caller
        // follows it.
        idle();
    }

    /** The row at the position of a list, as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created for the position's own view type, so lists with several row
        // layouts bind the right one.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // The returned view is not attached to the list; it only carries the bound texts and click
        // listener.
        return holder.itemView;
    }

    private static PopupWindow popupOrNull() {
        // Unlike popup(), returns null when none was shown, so it can be used inside a waitFor
        // condition.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the digits on a password keyboard. */
    private static void press(View keyboard, String digits) {
        for (char d : digits.toCharArray()) {
            // Each key is found by its digit text, so the keyboard's layout and key ids do not
            // matter.
            View key = withText(keyboard, String.valueOf(d));
            assertNotNull("no key " + d, key);
            key.performClick();
        }
        // The looper is drained once after the last digit, when the keyboard has a full password
        // to act on.
        idle();
    }

    private static PopupWindow popup() {
        // The latest popup is taken each time, so after the password popup opens it is the one
        // returned.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no password popup", popup);
        return popup;
    }

    /** Types the digits on the password popup's own keyboard. */
    private static void enterPassword(String digits) {
        // The keyboard is looked up inside the current popup, not the activity, because the
        // withdrawal password is typed there.
        View keyboard = popup().getContentView().findViewById(R.id.widget_pwd_keyboard);
        for (char d : digits.toCharArray()) {
            View key = withText(keyboard, String.valueOf(d));
            assertNotNull("no key " + d, key);
            key.performClick();
        }
        // One idle after all six digits lets the popup send the password and handle its reply.
        idle();
    }

    private static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled key text still matches. The
        // view itself is tested before its children.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order: the first matching view wins, so duplicate texts resolve
            // to the earliest one.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
