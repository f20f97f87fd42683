/*
 * Drives the wallet screens of the signed-in president account under Robolectric against a local
 * test server that is started once per class. Each test builds an Intent with the extras a screen
 * reads, opens it through MineSteps, waits for list rows or text, then checks toasts, started
 * intents and the server's own answers through serverCall. The helpers find, key and typeOnPad
 * walk view trees depth-first so the digits on the pay-password pad can be pressed. field reads a
 * private field by reflection so that a popup held by an activity can be reached.
 */
package com.brameria.intelligentCommunity.mine;

import static com.brameria.intelligentCommunity.mine.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.AddBanksActivity;
import com.brameria.intelligentCommunity.mine.activity.AmountDetailsActivity;
import com.brameria.intelligentCommunity.mine.activity.BindPhoneActivity;
import com.brameria.intelligentCommunity.mine.activity.CheckPasswordActvity;
import com.brameria.intelligentCommunity.mine.activity.ChooseBanksActivity;
import com.brameria.intelligentCommunity.mine.activity.ClassifiedIncomeActivity;
import com.brameria.intelligentCommunity.mine.activity.CompleteWithdrawalsActivity;
import com.brameria.intelligentCommunity.mine.activity.SetCardholderNameActivity;
import com.brameria.intelligentCommunity.mine.activity.WithdrawalsActivity;
import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.mine.bean.BingCard;
import com.brameria.intelligentCommunity.mine.bean.InComeListBean;
import com.brameria.intelligentCommunity.widget.VirtualKeyboardView;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The president's money, screen by screen against the stand-in: the movements of the available
 * amount, income of one kind, a withdrawal within the money and with the pay password, the pay
 * password set after a texted code, and a card bound under the pay password.
 * Seed (uid 4): income 290.50, one withdrawal of 100 paid out, card 6222021234567890, pay password 123456.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        // The server is started once for the whole class; per-test state is handled in fresh.
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        // freshState runs before signIn so that the sign-in meets the seed data and not what an
        // earlier test left behind.
        freshState();
        // Every test in this class begins signed in as the president, uid 4 in the seed.
        steps.signIn(PRESIDENT);
    }

    /** Presses the digits on the pay-password pad under the view. */
    static void typeOnPad(View root, String digits) {
        // find returns the first pad in depth-first order or null, and the assertion turns a null
        // into a readable failure.
        VirtualKeyboardView pad = find(root, VirtualKeyboardView.class);
        assertNotNull("no number pad", pad);
        // Each character is matched to a key by its label, one click per digit, in the order
        // typed; a character with no matching key makes key return null, and the performClick call
        // then throws.
        for (char d : digits.toCharArray()) {
            key(pad, String.valueOf(d)).performClick();
        }
    }

    /**
     * Searches depth-first for the first TextView whose text equals label, descending into nested
     * groups in child order.
     */
    private static View key(ViewGroup pad, String label) {
        for (int i = 0; i < pad.getChildCount(); i++) {
            View v = pad.getChildAt(i);
            // A TextView is tested for its label before the group check, so a labelled view is
            // returned as soon as it is met.
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
                return v;
            }
            // Only a non-null result from a subtree stops the search; otherwise the loop goes on
            // to the next sibling.
            if (v instanceof ViewGroup) {
                View found = key((ViewGroup) v, label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no view under this group carries the label.
        return null;
    }

    /**
     * Returns root itself when it has the type, otherwise the first match in pre-order among its
     * descendants, or null; the unchecked cast is guarded by isInstance.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException; setAccessible lets a private field be read.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private WithdrawalsActivity withdrawals(double money) {
        // The card is built here and not read from the server; its number ends in 7890, which the
        // withdrawal tests expect to see as the shown tail.
        BingCard card = new BingCard();
        card.id = 1;
        card.bankname = "中国工商银行";
        card.cardnum = "6222021234567890";
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WithdrawalsActivity.class);
        in.putExtra("money", money);
        in.putExtra("bindCard", card);
        // The screen receives the available money and the card only through these two extras.
        return steps.open(WithdrawalsActivity.class, in);
    }

    @Test
    public void theAvailableAmountListsIncomeAndWithdrawalsNewestFirst() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AmountDetailsActivity.class);
        // 190.5 is the seed's 290.50 of income minus the 100 paid out, so this is the available
        // amount the screen receives.
        in.putExtra("useCount", 190.5);
        AmountDetailsActivity details = steps.open(AmountDetailsActivity.class, in);
        // waitForItems waits until the list's adapter holds 6 rows: the income rows and the one
        // withdrawal.
        List<Object> rows = waitForItems(details, R.id.xlistview, 6);
        assertEquals(6, rows.size());
        // The newest row is the 100 withdrawal, read from chargemoney, and the next one an income
        // of 10, read from money.
        assertEquals(100.0, ((InComeListBean) rows.get(0)).chargemoney, 0.001);
        assertEquals(10.0, ((InComeListBean) rows.get(1)).money, 0.001);
        // Child view 1 is the row whose text shows the withdrawal, signed and with two decimals,
        // and its paid-out status.
        List<String> shown = texts(((ListView) details.findViewById(R.id.xlistview)).getChildAt(1));
        assertTrue(shown.toString(), shown.contains("-100.00"));
        assertTrue(shown.toString(), shown.contains("已到账"));
    }

    @Test
    public void incomeOfOneKindShowsItsRowsAndTheTotalPassedIn() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ClassifiedIncomeActivity.class);
        in.putExtra("type", 1);
        // popState picks the period; the later reopen with 1 is this week, when the seed's income
        // is too old to appear.
        in.putExtra("popState", 2);
        // The total line is not summed from the rows; it shows this extra.
        in.putExtra("totalPrice", 200.0);
        ClassifiedIncomeActivity income = steps.open(ClassifiedIncomeActivity.class, in);
        List<Object> rows = waitForItems(income, R.id.xlistview, 2);
        assertEquals(2, rows.size());
        assertEquals("SO202003120001", ((InComeListBean) rows.get(0)).ordernumber);
        // The double is printed in its default form, so 200.0 appears and not 200.00.
        assertEquals("订单收入（元）：200.0", text(income, R.id.tv_zhongshouru));

        // this week: the seed's income is older
        in.putExtra("popState", 1);
        // The same intent, changed to popState 1, opens a second screen.
        ClassifiedIncomeActivity week = steps.open(ClassifiedIncomeActivity.class, in);
        // Waiting on the total only proves the screen has drawn, because that value comes from the
        // extra; the empty list is what shows this week has no income.
        waitUntil(() -> "订单收入（元）：200.0".equals(text(week, R.id.tv_zhongshouru)));
        assertEquals(0, items(week, R.id.xlistview).size());
    }

    @Test
    public void aWithdrawalAboveTheAvailableMoneyIsRefusedOnTheScreen() {
        // 190.5 is passed in and shown formatted to two decimals as 190.50.
        WithdrawalsActivity w = withdrawals(190.5);
        assertTrue(waitUntil(() -> text(w, R.id.tv_keyong).contains("190.50")));
        // Only the last four digits of the card are shown.
        assertEquals("尾号7890", text(w, R.id.tv_cardnum));
        // The three refusals are checked in turn: an empty amount, 200 which is above 190.5, and
        // 1.234 which has more than two decimals.
        setText(w, R.id.ed_jine, "");
        click(w, R.id.bt_tixian);
        assertEquals("请输入提现金额", latestToast());
        setText(w, R.id.ed_jine, "200");
        click(w, R.id.bt_tixian);
        assertEquals("提现金额不能大于可提现金额", latestToast());
        setText(w, R.id.ed_jine, "1.234");
        click(w, R.id.bt_tixian);
        assertEquals("请输入正确的金额", latestToast());
        // None of the refused amounts opens the pay-password dialog.
        assertTrue(waitUntil(() -> showingDialog() == null));
    }

    @Test
    public void aWithdrawalNeedsTheRightPayPasswordAndLowersTheAvailableMoney() throws Exception {
        WithdrawalsActivity w = withdrawals(190.5);
        // 50 lies within 190.5, so pressing the button opens the pad dialog instead of a refusal
        // toast.
        setText(w, R.id.ed_jine, "50");
        click(w, R.id.bt_tixian);
        Dialog pad = waitForDialogWith(R.id.widget_pwd_keyboard);
        assertNotNull(pad);
        // A wrong password is refused with 4 tries left, so one wrong entry uses up one try.
        typeOnPad(pad.getWindow().getDecorView(), "654321");
        assertTrue(toastShown("支付密码错误，还可以输入4次"));

        // Pressing the button again brings the pad back so the correct password can be typed.
        click(w, R.id.bt_tixian);
        typeOnPad(waitForDialogWith(R.id.widget_pwd_keyboard).getWindow().getDecorView(), "123456");
        // waitForStart returns the Intent that started the completion screen, which the test then
        // inspects and opens itself.
        Intent done = steps.waitForStart(CompleteWithdrawalsActivity.class);
        assertNotNull(done);
        // The extras carry only the card's last four digits and the amount as it was typed, "50"
        // and not "50.00".
        assertEquals("7890", done.getStringExtra("cardnum"));
        assertEquals("50", done.getStringExtra("jine"));
        CompleteWithdrawalsActivity complete = steps.open(CompleteWithdrawalsActivity.class, done);
        assertEquals("中国工商银行  尾号7890", text(complete, R.id.tv_bank));
        // The server now reports 190.50 - 50 = 140.50 as the available money.
        assertTrue(serverCall("bank/getReminderMoney128.do", "{\"uid\":4}").contains("\"money\":\"140.50\""));
    }

    @Test
    public void thePayPasswordIsSetAfterTheTextedCodeAndMustBeTypedTwiceAlike() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        in.putExtra("money", 190.5);
        BindPhoneActivity bind = steps.open(BindPhoneActivity.class, in);
        // The phone field is filled with the signed-in user's number once it has loaded.
        assertTrue(waitUntil(() -> "13800000004".equals(text(bind, R.id.clearEditText_phone))));
        click(bind, R.id.btn_get_code);
        // The code button is disabled once a code has been requested.
        assertTrue(waitUntil(() -> !bind.findViewById(R.id.btn_get_code).isEnabled()));
        // Picks a code that is sure to differ from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000.
        setText(bind, R.id.et_code, "000000".equals(StandinServer.lastCaptcha("13800000004")) ? "111111" : "000000");
        click(bind, R.id.btn_regist_next);
        assertTrue(toastShown("验证码错误"));

        // lastCaptcha reads the code the server issued for this number.
        setText(bind, R.id.et_code, StandinServer.lastCaptcha("13800000004"));
        click(bind, R.id.btn_regist_next);
        assertTrue(toastShown("绑定手机成功，请设置支付密码"));
        // the code was used up: now the password, twice
        typeOnPad(waitForDialogWith(R.id.widget_pwd_keyboard).getWindow().getDecorView(), "111111");
        // The second entry differs from the first entry, 111111, so the pair is refused.
        typeOnPad(waitForDialogWith(R.id.widget_pwd_keyboard).getWindow().getDecorView(), "222222");
        assertEquals("两次输入不一致，请重新设置", latestToast());

        // a mismatch leaves the old password: a withdrawal still takes 123456
        assertTrue(serverCall("mybank/isPassWord.do", "{\"uid\":4,\"password\":\"" + md5("123456") + "\"}")
                .contains("\"isPass\":1"));
    }

    @Test
    public void aCardBoundUnderThePayPasswordJoinsTheCardList() throws Exception {
        // The add-card screen needs no extras; it loads the holder's name itself.
        AddBanksActivity add = steps.open(AddBanksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddBanksActivity.class));
        assertTrue(waitUntil(() -> "赵社长".equals(text(add, R.id.tv_mingzi))));
        click(add, R.id.ll_xuanzeyinhang);
        // The bank chooser is a private popup field, so it is reached by reflection after the
        // click that fills it.
        PopupWindow banks = field(add, "popupWindow");
        ListView bankList = banks.getContentView().findViewById(R.id.xlistview);
        // The chooser lists four banks before one is picked.
        assertTrue(waitUntil(() -> items(bankList).size() == 4));
        // The row view is built from the adapter, and 2 is passed as both position and id.
        bankList.performItemClick(bankList.getAdapter().getView(2, null, bankList), 2, 2);
        assertEquals("中国建设银行", text(add, R.id.tv_yinhang));
        setText(add, R.id.ed_city, "杭州");
        setText(add, R.id.ed_kaihu, "杭州文三路支行");
        setText(add, R.id.ed_kahao, "62170012345");
        click(add, R.id.bt_lijitixian);
        Intent check = steps.waitForStart(CheckPasswordActvity.class);
        // The check screen is started with fromFlag 3; 0 would mean the extra is absent.
        assertEquals(3, check.getIntExtra("fromFlag", 0));
        CheckPasswordActvity pwd = steps.open(CheckPasswordActvity.class, check);
        typeOnPad(pwd.getWindow().getDecorView(), "000000");
        assertTrue(toastShown("支付密码错误，还可以输入4次"));
        // A wrong password leaves the check screen open for another try.
        assertFalse(pwd.isFinishing());
        typeOnPad(pwd.getWindow().getDecorView(), "123456");
        // The right password finishes the check screen first and then the add screen.
        assertTrue(waitUntil(pwd::isFinishing));
        assertTrue(waitUntil(add::isFinishing));
        steps.destroyStopsListening(add, "addbanksfinsh");

        ChooseBanksActivity cards = steps.open(ChooseBanksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseBanksActivity.class));
        // The card list now holds the seed's card and the new one.
        List<Object> rows = waitForItems(cards, R.id.xlistview, 2);
        assertEquals(2, rows.size());
        // The new card comes second, after the seed's card.
        assertEquals("62170012345", ((AddBankCard) rows.get(1)).cardnum);
        assertEquals("中国建设银行", ((AddBankCard) rows.get(1)).bankname);
    }

    @Test
    public void theHolderNameIsSetAndAnEmptyOneIsRefused() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SetCardholderNameActivity.class);
        in.putExtra("name", "赵社长");
        // The name passed in as an extra is shown prefilled.
        SetCardholderNameActivity set = steps.open(SetCardholderNameActivity.class, in);
        assertEquals("赵社长", text(set, R.id.ed_name));
        // A name of spaces only is refused like an empty one.
        setText(set, R.id.ed_name, "  ");
        click(set, R.id.bt_sure);
        assertEquals("请输入持卡人姓名", latestToast());
        setText(set, R.id.ed_name, "赵大社长");
        click(set, R.id.bt_sure);
        // A valid name finishes the screen with RESULT_OK.
        assertTrue(waitUntil(set::isFinishing));
        assertEquals(Activity.RESULT_OK, resultCode(set));
        // The server holds the new name, not only the screen.
        assertTrue(serverCall("mybank/getcardholder121.do", "{\"uid\":4}").contains("赵大社长"));
    }
}
