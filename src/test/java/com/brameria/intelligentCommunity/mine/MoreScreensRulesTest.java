/*
 * Drives screens of the mine section under Robolectric against an in-process server started by
 * StandinServer. Each test signs in a seeded user through MineSteps, opens one activity with an
 * explicit intent, and then polls with waitUntil until data from the server fills its views. Only
 * after that does it click, type or feed back activity results. Many tests end with a serverCall,
 * so the outcome is checked on the server and not only on screen. The server is started once for
 * the class, and freshState runs before every test. The static helpers intent, dialogText and
 * allViews are shared by the tests.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.BankCardDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.CheckPasswordActvity;
import com.brameria.intelligentCommunity.mine.activity.CommonPersonInfoActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerGroupOrderDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerSpecialOrderDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.CropImageActivity;
import com.brameria.intelligentCommunity.mine.activity.TheWeekProfitActivity;
import com.brameria.intelligentCommunity.mine.activity.UpdateCardInfo;
import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.AddressGuanliActivity;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The other screens of the mine jobs against the stand-in: an order's detail and the reminder to
 * ship, a group-buy order's detail, a cropped avatar uploaded to OSS and the camera for a new one,
 * the week's profit, a card changed and one unbound under the pay password, and choosing a
 * delivery address at checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensRulesTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own MineSteps.
     */
    private final MineSteps steps = new MineSteps();

    @BeforeClass
    public static void server() {
        // Runs once before any test of the class, so every test talks to the same server instance.
        StandinServer.startForTests();
    }

    @Before
    public void fresh() throws Exception {
        // Runs before each test, so every test starts from whatever freshState sets up, whatever
        // order JUnit runs the tests in.
        freshState();
    }

    private static Intent intent(Class<?> type) {
        // Bound to the Robolectric application context; callers chain putExtra calls for the keys
        // each screen reads.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String dialogText(Dialog dialog, int id) {
        // The id must name a TextView inside the dialog: any other view type throws
        // ClassCastException, and a missing one throws NullPointerException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theSellerIsRemindedToShipOncePerDay() {
        steps.signIn(RESIDENT);
        ConsumerSpecialOrderDetailActivity detail = steps.open(ConsumerSpecialOrderDetailActivity.class,
                intent(ConsumerSpecialOrderDetailActivity.class).putExtra("order_num", "TG202005070001"));
        // The status arrives asynchronously from the server, so it is polled; the order number is
        // asserted only after this, when the view is already filled.
        assertTrue(waitUntil(() -> "待发货".equals(text(detail, R.id.tv_zhuangtai))));
        assertEquals("TG202005070001", text(detail, R.id.tv_dingdanbianhao));
        click(detail, R.id.tv_tixingfahuo);
        Dialog first = waitForDialogWith(R.id.tv_content);
        assertEquals("已为您成功提醒卖家发货，请您耐心等待。", dialogText(first, R.id.tv_content));
        // Dismissed so that the dialog raised by the second click can be told apart from this one.
        first.dismiss();
        click(detail, R.id.tv_tixingfahuo);
        // The second reminder must come from a new dialog object (d != first) carrying the
        // once-per-day text; the identity check keeps the dismissed first dialog from satisfying
        // the poll.
        assertTrue(waitUntil(() -> {
            Dialog d = waitForDialogWith(R.id.tv_content);
            return d != first && "今天已经提醒过卖家了".equals(dialogText(d, R.id.tv_content));
        }));
    }

    @Test
    public void theSellersNoteOpensFromTheOrderAndTheEvaluationPageClosesWhenItIsDone() {
        steps.signIn(RESIDENT);
        ConsumerSpecialOrderDetailActivity detail = steps.open(ConsumerSpecialOrderDetailActivity.class,
                intent(ConsumerSpecialOrderDetailActivity.class).putExtra("order_num", "TG202005040001"));
        assertTrue(waitUntil(() -> "TG202005040001".equals(text(detail, R.id.tv_dingdanbianhao))));
        // The message icon must be visible before it can be clicked to open the seller's note.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_message).getVisibility());
        com.brameria.intelligentCommunity.nearby.activity.SellerMessageActivity note = steps.clickAndOpen(detail,
                R.id.iv_message, com.brameria.intelligentCommunity.nearby.activity.SellerMessageActivity.class);
        assertEquals("已用顺丰发出，请注意查收", text(note, R.id.tv_message));

        com.brameria.intelligentCommunity.mine.activity.EvaluationActivity eva = steps.open(
                com.brameria.intelligentCommunity.mine.activity.EvaluationActivity.class,
                intent(com.brameria.intelligentCommunity.mine.activity.EvaluationActivity.class).putExtra("sid", 2002)
                        .putExtra("orderid", 9002));
        // The evaluation screen shows an H5 page in a BridgeWebView, so the loaded URL is read
        // through the Robolectric WebView shadow.
        com.github.lzyzsd.jsbridge.BridgeWebView page = eva.findViewById(R.id.wb);
        String url = shadowOf((android.webkit.WebView) page).getLastLoadedUrl();
        // The query carries uid 1, the signed-in resident, and orderId 9002 taken from the orderid
        // extra; the URL itself is the assertion message if the check fails.
        assertTrue(url, url.endsWith("h5/evaluate.html?uid=1&orderId=9002"));
        // Simulates the page calling the bridge handler nearbySubSuccess; the activity is expected
        // to finish in response.
        page.dispatchFromPage("nearbySubSuccess", "");
        assertTrue(waitUntil(eva::isFinishing));
    }

    @Test
    public void theOlderOrderPagesListShopAndGroupBuyOrders() {
        steps.signIn(RESIDENT);
        com.brameria.intelligentCommunity.mine.activity.MyOrderActivity orders = steps.open(
                com.brameria.intelligentCommunity.mine.activity.MyOrderActivity.class,
                intent(com.brameria.intelligentCommunity.mine.activity.MyOrderActivity.class));
        // Waits for the three shop orders; the first row must be order SO202005030001.
        assertTrue(waitUntil(() -> items(orders, R.id.xlistview).size() == 3));
        assertEquals("SO202005030001",
                ((com.brameria.intelligentCommunity.mine.bean.OrderListBean) items(orders, R.id.xlistview).get(0)).orderNum);
        click(orders, R.id.tv_group_order);
        // The group-order fragment and its view may not exist yet, so the fragment manager is
        // searched again on every poll. The lambda returns false until a PurchaseOrderFragment
        // with a view shows exactly one row.
        assertTrue(waitUntil(() -> {
            for (androidx.fragment.app.Fragment f : orders.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.brameria.intelligentCommunity.mine.fragment.PurchaseOrderFragment && f.getView() != null) {
                    return items((android.widget.ListView) f.getView().findViewById(R.id.xlistview)).size() == 1;
                }
            }
            return false;
        }));
    }

    @Test
    public void aGroupBuyOrderShowsItsNumberStateAndSeller() {
        steps.signIn(RESIDENT);
        ConsumerGroupOrderDetailActivity detail = steps.open(ConsumerGroupOrderDetailActivity.class,
                intent(ConsumerGroupOrderDetailActivity.class).putExtra("order_num", "GB202005060001"));
        assertTrue(waitUntil(() -> "GB202005060001".equals(text(detail, R.id.tv_dingdanbianhao))));
        assertEquals("待发货", text(detail, R.id.tv_zhuangtai));
    }

    @Test
    public void aCroppedAvatarIsUploadedAndBecomesTheUsersAvatar() throws Exception {
        steps.signIn(RESIDENT);
        CommonPersonInfoActivity info = steps.open(CommonPersonInfoActivity.class, intent(CommonPersonInfoActivity.class));
        click(info, R.id.rl_userinfo);
        // The popup is a private field, so it is read by reflection through WalletRulesTest.field.
        PopupWindow pop = WalletRulesTest.field(info, "pop");
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // Picking a photo starts an activity for result; its intent is kept so the result can be
        // delivered against it.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;

        // A real 120 by 80 PNG is written to the cache directory, so the screen receives a file it
        // can actually read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file comes back as the result's data URI; the screen then starts
        // CropImageActivity and passes the file path in the PATH extra.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("PATH"));

        CropImageActivity cropper = steps.open(CropImageActivity.class, crop);
        View sure = null;
        // The confirm control is found by its text, by walking the whole view tree; if several
        // TextViews match, the last one wins.
        for (View v : allViews(cropper.getWindow().getDecorView())) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                sure = v;
            }
        }
        assertNotNull(sure);
        sure.performClick();
        // The cropper must report RESULT_OK and a PATH extra naming a file that exists on disk.
        assertEquals(Activity.RESULT_OK, resultCode(cropper));
        String cropped = resultData(cropper).getStringExtra("PATH");
        assertTrue(new File(cropped).isFile());

        // Handing the cropper's result back to the info screen starts the upload.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, resultData(cropper));
        // Polls until the user's avatar in SoftApplication becomes a key under cjsq_img/user/,
        // then checks that the server's profile for uid 1 returns the same key.
        assertTrue(waitUntil(() -> SoftApplication.softApplication.getUserInfo().avatar.startsWith("cjsq_img/user/")));
        String avatar = SoftApplication.softApplication.getUserInfo().avatar;
        assertTrue(serverCall("user/userCenter.do", "{\"uid\":1}").contains(avatar));
    }

    @Test
    public void theCameraForANewAvatarGetsAnAddressOfTheAppsOwnProvider() {
        steps.signIn(RESIDENT);
        CommonPersonInfoActivity info = steps.open(CommonPersonInfoActivity.class, intent(CommonPersonInfoActivity.class));
        // Storage is marked as mounted before the click, so the camera choice runs with mounted
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(info, R.id.rl_userinfo);
        // Unlike the photo test, the popup is taken from the shadow application's latest popup,
        // not from a private field.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        // The capture intent is the one started for result right after the camera item is clicked.
        assertCameraGetsTheAppsOwnAddress(shadowOf(info).getNextStartedActivityForResult().intent);
    }

    /**
     * Pre-order, depth-first list of root and all its descendants; a root that is not a ViewGroup
     * yields a one-element list.
     */
    private static List<View> allViews(View root) {
        List<View> out = new java.util.ArrayList<>();
        out.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(allViews(g.getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void thePresidentsProfitOfAllTimeIsSplitByKind() {
        steps.signIn(PRESIDENT);
        // The extras state 2 and fromflag 1 pick which profit view the activity shows; the four
        // totals below are the figures for each kind.
        TheWeekProfitActivity profit = steps.open(TheWeekProfitActivity.class,
                intent(TheWeekProfitActivity.class).putExtra("state", 2).putExtra("fromflag", 1));
        // Amounts show a leading plus sign and one decimal, so 200 appears as "+200.0"; the first
        // label is polled because it fills in asynchronously.
        assertTrue(waitUntil(() -> "+200.0".equals(text(profit, R.id.tv_tuangou))));
        assertEquals("+50.0", text(profit, R.id.tv_pingtai));
        assertEquals("+30.5", text(profit, R.id.tv_shangjia));
        assertEquals("+10.0", text(profit, R.id.tv_tuijian));
    }

    @Test
    public void aCardIsUnboundOnlyWithThePayPassword() throws Exception {
        BankCardDetailActivity detail = presidentsCard();
        // The card number shows only its first and last four digits, with the middle masked.
        assertEquals("6222********7890", text(detail, R.id.tv_card_num));

        // The bind icon opens a popup. Its close button raises a tip dialog, and confirming that
        // dialog leads on to the password check.
        click(detail, R.id.iv_bind);
        PopupWindow pop = WalletRulesTest.field(detail, "popupWindow");
        ((Button) pop.getContentView().findViewById(R.id.btn_bind_close)).performClick();
        waitForDialogWith(R.id.widget_tip_dialog_sure).findViewById(R.id.widget_tip_dialog_sure).performClick();
        Intent check = steps.waitForStart(CheckPasswordActvity.class);
        // fromFlag 2 selects the unbind flow, which the header title below confirms.
        assertEquals(2, check.getIntExtra("fromFlag", 0));
        CheckPasswordActvity pwd = steps.open(CheckPasswordActvity.class, check);
        assertEquals("解绑银行卡", text(pwd, R.id.txt_header_title));
        // Six digits are typed on the custom pad; the right pay password finishes the password
        // screen and then the card detail.
        WalletRulesTest.typeOnPad(pwd.getWindow().getDecorView(), "123456");
        assertTrue(waitUntil(pwd::isFinishing));
        assertTrue(waitUntil(detail::isFinishing));
        steps.destroyStopsListening(detail, "bankcarddetailfinsh");
        // uid 4 is the president; after unbinding, the server must report isCard 0 for him.
        assertTrue(serverCall("mybank/getMyBankCard.do", "{\"uid\":4}").contains("\"isCard\":0"));
    }

    @Test
    public void aCardIsChangedWithThePayPassword() throws Exception {
        BankCardDetailActivity detail = presidentsCard();
        click(detail, R.id.iv_bind);
        PopupWindow pop = WalletRulesTest.field(detail, "popupWindow");
        UpdateCardInfo update = steps.clickAndOpen(pop.getContentView().findViewById(R.id.btn_bind_update),
                UpdateCardInfo.class);
        click(update, R.id.ll_xuanzeyinhang);
        PopupWindow banks = WalletRulesTest.field(update, "popupWindow");
        ListView bankList = banks.getContentView().findViewById(R.id.xlistview);
        // The bank list loads four entries asynchronously before any can be picked.
        assertTrue(waitUntil(() -> items(bankList).size() == 4));
        // performItemClick needs a row view, so the adapter builds the row at position 2 and the
        // same index is passed as the position and the id.
        bankList.performItemClick(bankList.getAdapter().getView(2, null, bankList), 2, 2);
        assertEquals("中国建设银行", text(update, R.id.tv_yinhang));
        setText(update, R.id.ed_kaihu, "杭州文三路支行");
        click(update, R.id.bt_tijiao);
        // Submitting starts the password check, which is opened from the captured intent.
        CheckPasswordActvity pwd = steps.open(CheckPasswordActvity.class, steps.waitForStart(CheckPasswordActvity.class));
        WalletRulesTest.typeOnPad(pwd.getWindow().getDecorView(), "123456");
        assertTrue(waitUntil(update::isFinishing));
        steps.destroyStopsListening(update, "updatecardinfofinsh");
        // Both the new branch and the chosen bank's id and name must now be stored on the server.
        assertTrue(serverCall("mybank/getMyBankCard.do", "{\"uid\":4}").contains("\"openbank\":\"杭州文三路支行\""));
        assertTrue(serverCall("mybank/getMyBankCard.do", "{\"uid\":4}").contains("\"bankid\":2,\"bankname\":\"中国建设银行\""));
    }

    /** Signs the president in and opens the detail of his card, once its bank has arrived. */
    private BankCardDetailActivity presidentsCard() {
        steps.signIn(PRESIDENT);
        // Only the id is set on the card bean; the screen loads the rest from the server, so the
        // method waits for the opening branch to show.
        AddBankCard card = new AddBankCard();
        card.id = "1";
        BankCardDetailActivity detail = steps.open(BankCardDetailActivity.class,
                intent(BankCardDetailActivity.class).putExtra("bankcard", card));
        assertTrue(waitUntil(() -> "杭州西湖支行".equals(text(detail, R.id.tv_card_open_bank))));
        return detail;
    }

    @Test
    public void onlyACompleteAddressIsChosenAtCheckout() throws Exception {
        steps.signIn(RESIDENT);
        // A second address is added straight on the server before the screen opens, so the list
        // holds the seeded address plus this one; errCode 0 marks success.
        assertTrue(serverCall("address/addAddress126.do", "{\"uid\":1,\"receiver\":\"王小二\",\"mobile\":\"13900000009\","
                + "\"address\":\"浙江省杭州市西溪苑,1幢\",\"address_prefix\":\"浙江省杭州市西溪苑\",\"address_suffix\":\"1幢\","
                + "\"province_id\":330000,\"city_id\":330100,\"district_id\":330106,\"isDefault\":0}").contains("\"errCode\":0"));
        AddressGuanliActivity choose = steps.open(AddressGuanliActivity.class, intent(AddressGuanliActivity.class));
        List<Object> rows = waitForItems(choose, R.id.xListView_addressguanli, 2);
        // The seeded first row has isModify "0", which marks an address that is still incomplete.
        assertEquals("0", ((AddressInfo) rows.get(0)).isModify);
        clickRow(choose, R.id.xListView_addressguanli, 0);
        // Choosing it is refused with a toast and the screen stays open.
        assertEquals("请先完善该地址", latestToast());
        assertFalse(choose.isFinishing());
        // Choosing the complete row finishes the screen at once, returning it as the addressInfo
        // extra and storing it as the application's address.
        clickRow(choose, R.id.xListView_addressguanli, 1);
        assertTrue(choose.isFinishing());
        AddressInfo chosen = (AddressInfo) resultData(choose).getSerializableExtra("addressInfo");
        assertEquals("王小二", chosen.receiver);
        assertEquals("王小二", SoftApplication.softApplication.getAddressInfo().receiver);
    }
}
