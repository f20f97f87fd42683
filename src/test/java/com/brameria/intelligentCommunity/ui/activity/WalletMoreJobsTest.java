/*
 * Robolectric tests for recovering a forgotten payment password and for a bank card's detail,
 * unbind and edit screens, run against the same local server as the other wallet tests. Each test
 * logs in the verified account, moves through screens with launch and follow, and polls views or
 * toasts for asynchronous replies. The helpers tap list rows through the adapter and type on the
 * password keyboard by finding keys by their digit text. Results are checked by reading
 * MyBankActivity's private dataList on a freshly launched screen and listing each card's text.
 */
package com.brameria.intelligentCommunity.ui.activity;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PASSWORD_2;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.PHONE_2;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.click;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.follow;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.idle;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.logIn;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.smsCode;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.text;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toast;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.toastSays;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.type;
import static com.brameria.intelligentCommunity.ui.activity.AccountSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.bean.CardListBean;
import com.brameria.intelligentCommunity.widget.TextAndEditext;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The rest of the bank card and payment password screens against the stand-in server: recovering a
 * forgotten payment password (AboutPayActivity → PayPwdFindActivity → PaySetActivity), and a bank
 * card's detail screen with its unbind and edit (MyBankActivity → BankDetailActivity →
 * AddCardActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletMoreJobsTest {

    /** The seeded verified account's (13800000002) identity card number. */
    private static final String ID_CARD_2 = "330106199001011234";

    @BeforeClass
    public static void server() {
        // Runs once for the class; JUnit requires a @BeforeClass method to be static.
        StartSteps.startServer();
    }

    @Before
    public void fresh() {
        // Each test starts on the starting data: the detail tests expect exactly two cards, which
        // the unbind test would otherwise leave at one.
        StartSteps.freshState();
    }

    @After
    public void settle() {
        StartSteps.settle();
    }

    // ---- recover the payment password ---------------------------------------------------

    @Test
    public void forgottenPaymentPasswordIsResetWithTheIdCardAndAnSmsCode() {
        logIn(PHONE_2, PASSWORD_2);
        AboutPayActivity about = (AboutPayActivity) launch(AboutPayActivity.class, null).get();
        // The find option appears only after the screen learns the password state, hence the wait.
        assertTrue(waitFor(() -> about.findViewById(R.id.tv_find).getVisibility() == View.VISIBLE, REPLY_TIMEOUT_MS));
        click(about, R.id.tv_find);
        PayPwdFindActivity find = follow(about, PayPwdFindActivity.class);

        click(find, R.id.tv_verify);
        // Verifying with an empty id card number is refused before any request.
        assertEquals("请输入身份证号", toast());
        // field unwraps the screen's TextAndEditext to its inner text field, which is where the
        // screen reads the input.
        field(find, R.id.te_identity_card).setText(ID_CARD_2);
        click(find, R.id.tv_verify);
        // The id card matches: the masked phone is shown and the code can be asked for.
        assertTrue(waitFor(() -> "138****0002".equals(field(find, R.id.te_phone).getText().toString()), REPLY_TIMEOUT_MS));
        assertEquals(View.GONE, find.findViewById(R.id.te_identity_card).getVisibility());
        click(find, R.id.tv_code);
        // smsCode returns the code sent to that phone after the tv_code tap.
        String code = smsCode(PHONE_2);

        // Picks a code sure to differ from the real one: 1111 if the real code is 0000, otherwise
        // 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        field(find, R.id.te_verification).setText(wrong);
        click(find, R.id.tv_verify);
        assertTrue(toast(), toastSays("验证码错误"));

        field(find, R.id.te_verification).setText(code);
        click(find, R.id.tv_verify);
        PaySetActivity set = follow(find, PaySetActivity.class);
        // For a forgotten password there is no old-password step, so two entries (new, then
        // confirm) finish it.
        assertEquals("forgetpassword", set.getIntent().getExtras().getString("type"));
        View keyboard = set.findViewById(R.id.widget_pwd_keyboard);
        press(keyboard, "246810");
        assertTrue(waitFor(() -> "请再次输入，以确认密码".equals(text(set, R.id.widget_pwd_title)), REPLY_TIMEOUT_MS));
        press(keyboard, "246810");
        assertTrue(toast(), toastSays("设置成功"));

        // Changing the password now takes the new one as the old.
        PaySetActivity change = followTap(launch(AboutPayActivity.class, null).get(), R.id.tv_change, PaySetActivity.class);
        press(change.findViewById(R.id.widget_pwd_keyboard), "246810");
        // Entering the recovered password as the old one moves the title to the new-password
        // prompt, so the server accepted it.
        assertTrue(toast(), waitFor(() -> "请在此输入新密码".equals(text(change, R.id.widget_pwd_title)), REPLY_TIMEOUT_MS));
    }

    // ---- a card's detail, unbind and edit -----------------------------------------------

    @Test
    public void cardDetailShowsTheCardAndUnbindsIt() {
        logIn(PHONE_2, PASSWORD_2);
        // Position 1 is the second card in the list's order.
        BankDetailActivity detail = openCard(1);
        assertTrue(waitFor(() -> "银行卡号：6217001234567002".equals(text(detail, R.id.tv_bankcode)), REPLY_TIMEOUT_MS));
        assertEquals("开户银行：中国建设银行", text(detail, R.id.tv_bank));
        assertEquals("开户支行：杭州文三路支行", text(detail, R.id.tv_zh));
        assertTrue(waitFor(() -> "持卡人：李四".equals(text(detail, R.id.tv_name)), REPLY_TIMEOUT_MS));

        click(detail, R.id.tv_remove);
        Dialog confirm = StartSteps.showingDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_positive).performClick();
        assertTrue(toast(), toastSays("解绑成功"));
        // After unbinding, the detail screen closes itself.
        assertTrue(waitFor(detail::isFinishing, REPLY_TIMEOUT_MS));

        // Card text is the bank name followed by the number's last four digits in brackets; only
        // the 7001 card is left.
        assertEquals(List.of("中国工商银行(7001)"), cards());
    }

    @Test
    public void cardIsEditedFromItsDetail() {
        logIn(PHONE_2, PASSWORD_2);
        BankDetailActivity detail = openCard(0);
        assertTrue(waitFor(() -> "银行卡号：6222021234567001".equals(text(detail, R.id.tv_bankcode)), REPLY_TIMEOUT_MS));
        click(detail, R.id.tv_change);
        AddCardActivity edit = follow(detail, AddCardActivity.class);
        // The edit screen is filled from the card after a reply, so the prefilled number is
        // polled.
        assertTrue(waitFor(() -> "6222021234567001".equals(text(edit, R.id.et_bankcode)), REPLY_TIMEOUT_MS));
        assertEquals("中国工商银行", text(edit, R.id.tv_bank));

        type(edit, R.id.et_bankcity, "");
        click(edit, R.id.tv_submit);
        // An emptied city is refused before any request.
        assertEquals("请输入开卡城市", toast());
        type(edit, R.id.et_bankcity, "宁波");
        type(edit, R.id.et_bankcode, "6222021234567999");
        click(edit, R.id.tv_submit);
        assertTrue(toast(), toastSays("修改成功"));
        assertTrue(waitFor(edit::isFinishing, REPLY_TIMEOUT_MS));

        // The edited card keeps its place and shows the new number's last four digits:
        // 6222021234567999 gives 7999.
        assertEquals(List.of("中国工商银行(7999)", "中国建设银行(7002)"), cards());
    }

    // ---- steps ----------------------------------------------------------------------------------

    /** MyBankActivity with the seeded two cards, then a tap on the row at the position. */
    private static BankDetailActivity openCard(int position) {
        MyBankActivity bank = (MyBankActivity) launch(MyBankActivity.class, null).get();
        RecyclerView list = bank.findViewById(R.id.xrv);
        // Waits until the adapter holds both cards, so the position passed to pick exists.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, REPLY_TIMEOUT_MS));
        pick(list, position);
        return follow(bank, BankDetailActivity.class);
    }

    /** The card texts a freshly opened MyBankActivity lists. */
    private static List<String> cards() {
        MyBankActivity bank = (MyBankActivity) launch(MyBankActivity.class, null).get();
        // A one-element array lets the lambda store the list it read: locals used in a lambda must
        // be effectively final.
        List<CardListBean.ListBean>[] rows = new List[1];
        // The assignment inside the condition keeps the first non-null list that the wait saw.
        assertTrue(waitFor(() -> (rows[0] = dataList(bank)) != null, REPLY_TIMEOUT_MS));
        List<String> out = new ArrayList<>();
        for (CardListBean.ListBean row : rows[0]) {
            out.add(row.getCardInfo());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<CardListBean.ListBean> dataList(MyBankActivity screen) {
        try {
            // Same reflective read as in the first wallet test class; a missing field or access
            // failure fails the test with the cause.
            Field f = MyBankActivity.class.getDeclaredField("dataList");
            f.setAccessible(true);
            return (List<CardListBean.ListBean>) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row at the position the way its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void pick(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding a fresh holder of the position's view type gives the row its click listener
        // without depending on the list's layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        // Drains the main looper so the activity the tap starts is ready for follow.
        idle();
    }

    private static <T extends android.app.Activity> T followTap(android.app.Activity from, int clicked, Class<T> type) {
        // The target only becomes visible after the screen's reply, and tapping a hidden view
        // would not reach its listener.
        assertTrue(waitFor(() -> from.findViewById(clicked).getVisibility() == View.VISIBLE, REPLY_TIMEOUT_MS));
        click(from, clicked);
        return AccountSteps.follow(from, type);
    }

    private static TextView field(android.app.Activity screen, int id) {
        // The cast fails if the id does not belong to a TextAndEditext.
        return ((TextAndEditext) screen.findViewById(id)).getEditText();
    }

    /** Types the digits on a password keyboard. */
    private static void press(View keyboard, String digits) {
        for (char d : digits.toCharArray()) {
            // withText comes from AccountSteps and finds the key whose text is the digit.
            View key = withText(keyboard, String.valueOf(d));
            assertNotNull("no key " + d, key);
            key.performClick();
        }
        // One idle after the last digit lets the keyboard act on the complete entry.
        idle();
    }
}
