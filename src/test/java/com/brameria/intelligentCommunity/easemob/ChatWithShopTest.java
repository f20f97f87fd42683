/*
 * Runs the shop chat of the app end to end under Robolectric, against a server started once for
 * the class. Each test first reaches the main screen through the splash consent, and most then log
 * in. The chat is opened in one of two ways: a page bridge message that leads to MyChatActivity,
 * or NewChatFragment hosted directly in NewChatHost with intent extras. Results are read back from
 * three places: the chat SDK's conversation store, the adapter count of the message list, and the
 * intents Robolectric queues as started. forgetStarted drains that queue before each action, so
 * nextStarted returns what that action started. Counts are taken relative to keptWithShop, because
 * the chat store keeps messages from earlier tests.
 */
package com.brameria.intelligentCommunity.easemob;

import static com.brameria.intelligentCommunity.StartSteps.REPLY_TIMEOUT_MS;
import static com.brameria.intelligentCommunity.StartSteps.assertCameraGetsTheAppsOwnAddress;
import static com.brameria.intelligentCommunity.StartSteps.launch;
import static com.brameria.intelligentCommunity.StartSteps.nextStarted;
import static com.brameria.intelligentCommunity.StartSteps.pass;
import static com.brameria.intelligentCommunity.StartSteps.showingDialog;
import static com.brameria.intelligentCommunity.StartSteps.waitFor;
import static com.brameria.intelligentCommunity.StartSteps.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.StartSteps;
import com.brameria.intelligentCommunity.bean.ChatSection;
import com.brameria.intelligentCommunity.easemob.activity.MyChatActivity;
import com.brameria.intelligentCommunity.easemob.adapter.ConversationAdapter;
import com.brameria.intelligentCommunity.easemob.common.constant.DemoConstant;
import com.brameria.intelligentCommunity.easemob.section.base.BaseActivity;
import com.brameria.intelligentCommunity.easemob.section.chat.fragment.ChatFragment;
import com.brameria.intelligentCommunity.easemob.section.chat.fragment.NewChatFragment;
import com.brameria.intelligentCommunity.ui.activity.ChooseProducesActivity;
import com.brameria.intelligentCommunity.ui.activity.LoginActivity;
import com.brameria.intelligentCommunity.ui.activity.MainActivity;
import com.brameria.intelligentCommunity.ui.activity.OrderActivity;
import com.brameria.intelligentCommunity.ui.activity.SplashActivity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Chatting with a shop. From the newer start (consent, log in) the shop page's "makechat"
 * opens MyChatActivity with the extras the page hands over; a text is sent, the shop button opens
 * the shop, the order picker of the chat sends an order card, the goods picker comes back whole when
 * the phone is turned, and the conversation list shows the chat. Against the stand-in server
 * (seeded shop hxshop1001, user 13800000001 / abc123).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWithShopTest {
    /**
     * Chat id of the shop; it is the key into getAllConversations and the chatid extra the chat
     * screens read.
     */
    private static final String SHOP = "hxshop1001";
    /**
     * Chat user expected once logIn succeeds; it is the login phone number with a prefix.
     */
    private static final String ME = "hx13800000001";
    /**
     * Server root set once by server(); every expected URL is built on it, and it replaces the
     * {base} placeholder of PAGE_MAKECHAT at dispatch time.
     */
    private static String base;
    /** What the shop's goods page hands the app to chat about a product. */
    private static final String PAGE_MAKECHAT = "{\"type\":\"makechat\",\"info\":{\"eventname\":\"prodetail\","
            + "\"chatid\":\"" + SHOP + "\",\"uid\":\"9\",\"username\":\"阳光花园便利店\",\"avatar\":\"\","
            + "\"params\":{\"img\":\"{base}files/goods101.png\",\"pid\":\"101\",\"title\":\"有机大米 5kg\",\"priceRange\":\"59.90\"}}}";

    /** Host of the newer chat fragment, which no screen of the app hosts. */
    public static class NewChatHost extends BaseActivity {
        /**
         * Adds the chat fragment only on a first creation, so a recreated host keeps exactly one
         * chat.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // On a recreate the fragment manager restores the fragment, so adding another would
            // stack a second chat over android.R.id.content.
            if (savedInstanceState != null) {
                return; // the fragment manager brings the chat back
            }
            NewChatFragment fragment = new NewChatFragment();
            // The intent's extras (chatid, visible, goods fields) become the fragment arguments,
            // so each test configures the chat through the intent alone.
            fragment.setArguments(getIntent().getExtras());
            // commitNow makes the fragment's view exist before setup() returns, because the tests
            // look it up by the tag "chat" right away.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "chat").commitNow();
        }
    }

    @BeforeClass
    public static void server() {
        // One server serves all tests of the class; base keeps its root URL.
        base = StartSteps.startServer();
    }

    @Before
    public void fresh() {
        // Resets app state before every test so that each one starts from the splash again.
        StartSteps.freshState();
        // Logs the chat account out, so no test inherits a previous chat login; the failed-send
        // test depends on this.
        EMClient.getInstance().logout(false, null);
    }

    /** Consent on the splash, then the main screen. */
    private MainActivity reachMain() {
        // Launches the splash with no intent, as the launcher would.
        SplashActivity splash = (SplashActivity) launch(SplashActivity.class, null).get();
        showingDialog().findViewById(R.id.tv_agree).performClick();
        // Waits until the ad view shows, which happens only after consent is given and replies
        // have come back.
        assertTrue(waitFor(() -> splash.findViewById(R.id.re_ad).getVisibility() == View.VISIBLE, REPLY_TIMEOUT_MS));
        // The ad counts down on the looper's clock; the replies it waits for come on other threads.
        Intent[] main = new Intent[1];
        // Each poll advances the looper clock by one second and takes the next started intent. The
        // one-element array carries that intent out of the lambda, whose captured locals must be
        // effectively final.
        assertTrue("the splash did not move on", waitFor(() -> {
            pass(Duration.ofSeconds(1));
            return (main[0] = nextStarted(splash)) != null;
        }, REPLY_TIMEOUT_MS));
        // MainActivity gets the splash's own intent, extras included.
        return (MainActivity) launch(MainActivity.class, main[0]).get();
    }

    /** Logs in on LoginActivity; the chat account logs in with it. */
    private void logIn() {
        // A second screen in the same app; the main screen made earlier stays usable afterwards.
        LoginActivity login = (LoginActivity) launch(LoginActivity.class, null).get();
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ed_password)).setText("abc123");
        login.findViewById(R.id.tv_login).performClick();
        // Login counts as done only once the chat SDK reports the expected current user. The wait
        // is needed because that login completes off the main thread.
        assertTrue("no chat login", waitFor(() -> ME.equals(EMClient.getInstance().getCurrentUser()), REPLY_TIMEOUT_MS));
    }

    /** The page asks for a chat with the shop about a product. */
    private MyChatActivity openChatFromThePage(MainActivity main) {
        BridgeWebView webView = main.findViewById(R.id.webView);
        // Empties the started queue so the wait below can only see the intent caused by the page
        // message.
        forgetStarted(main);
        // Delivers the JSON under the bridge handler name "h5toapp", the same way the shop page
        // calls into the app.
        webView.dispatchFromPage("h5toapp", PAGE_MAKECHAT.replace("{base}", base));
        // Polls up to the timeout for a started intent; null means no chat was opened.
        Intent chat = waitForStart(main, REPLY_TIMEOUT_MS);
        assertNotNull(chat);
        // Launches the chat screen with exactly the intent the app built, so it receives the
        // page's extras.
        return (MyChatActivity) launch(MyChatActivity.class, chat).get();
    }

    /** Forgets the screens started so far (Robolectric keeps one queue for the whole app). */
    private static void forgetStarted(Activity activity) {
        // Each nextStarted call consumes one queued intent, so looping until it returns null
        // empties the queue; the empty body is intended.
        while (nextStarted(activity) != null) {
        }
    }

    /** The message list of a chat screen. */
    private static EaseChatMessageListLayout messageList(View view) {
        // Depth-first search of the view tree that returns the first message list found, or null
        // when the tree has none.
        if (view instanceof EaseChatMessageListLayout) {
            return (EaseChatMessageListLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EaseChatMessageListLayout found = messageList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int rows(View chatRoot) {
        // Counts the adapter items of the RecyclerView, taken as the list layout's first child.
        // Because adapter items are counted, no layout pass is needed.
        return ((RecyclerView) messageList(chatRoot).getChildAt(0)).getAdapter().getItemCount();
    }

    private static void type(View chatRoot, String text) {
        // Goes through the real input menu: it sets the text, then clicks send, exactly as a user
        // would.
        EaseChatInputMenu input = chatRoot.findViewById(R.id.chat_input_menu);
        input.getPrimaryMenu().getEditText().setText(text);
        input.getPrimaryMenu().getSendButton().performClick();
    }

    /** Messages kept with the shop so far (the chat store lives as long as the test JVM). */
    private static int keptWithShop() {
        // Returns 0 when no conversation with the shop exists yet, for example in the first test
        // run by the JVM.
        EMConversation c = EMClient.getInstance().chatManager().getAllConversations().get(SHOP);
        return c == null ? 0 : c.getAllMsgCount();
    }

    /** The conversation list as its adapter shows the conversation with the shop. */
    private static BaseViewHolder shopConversationRow(Activity activity) {
        // Builds a ConversationAdapter over just the shop's conversation, using the same row
        // layout for both view types.
        List<ChatSection> sections = new ArrayList<>();
        sections.add(new ChatSection(EMClient.getInstance().chatManager().getAllConversations().get(SHOP)));
        ConversationAdapter adapter = new ConversationAdapter(R.layout.em_row_chat_history,
                R.layout.em_row_chat_history, sections, activity);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // Creates and binds the holder for position 0 by hand, outside any screen, so the tests
        // can read its name, message and state views.
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void chatWithTheShopOfThePage() throws Exception {
        MainActivity main = reachMain();
        logIn();
        MyChatActivity chat = openChatFromThePage(main);
        // shopUrl is a static field of MyChatActivity that is filled in asynchronously; the wait
        // expects the page address for shop 1001.
        assertTrue("no shop address", waitFor(() -> (base + "h5/shop/1001.html").equals(MyChatActivity.shopUrl),
                REPLY_TIMEOUT_MS));
        Fragment fragment = chat.getSupportFragmentManager().findFragmentById(R.id.container);
        // The chat page is hosted in the container view as a ChatFragment.
        assertTrue(fragment instanceof ChatFragment);
        View root = fragment.getView();
        assertEquals("阳光花园便利店", ((TextView) root.findViewById(R.id.chat_title)).getText().toString());

        // Baseline count; history kept from earlier tests is never assumed to be empty.
        int before = keptWithShop();
        // The list shows every message stored with the shop, so it starts at the baseline.
        assertEquals(before, rows(root));
        type(root, "你好，大米还有货吗");
        type(root, "今天能送吗");
        // Each send adds one row at once, so two sends give before + 2 rows.
        assertEquals(before + 2, rows(root));
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(SHOP);
        assertEquals(before + 2, conversation.getAllMsgCount());
        EMMessage last = conversation.getLastMessage();
        assertEquals("今天能送吗", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(ME, last.getFrom());
        // SUCCESS depends on the chat login done above; without it the same send is kept as FAIL
        // (see withoutTheChatLoginATextIsKeptAsFailed).
        assertEquals(EMMessage.Status.SUCCESS, last.status());
        // A text carries the sender's display name from the login and type "4". The cards below
        // use "2" for goods and "1" for an order.
        assertEquals("张三", last.getStringAttribute("username", null));
        assertEquals("4", last.getStringAttribute("type", null));

        // The shop button opens the shop page on the main screen.
        forgetStarted(chat);
        // The shop button starts MainActivity with the shopUrl gathered earlier as linkUrl.
        root.findViewById(R.id.chat_user_info).performClick();
        Intent shop = nextStarted(chat);
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(base + "h5/shop/1001.html", shop.getStringExtra("linkUrl"));

        // The conversation list shows the shop with its last message.
        BaseViewHolder row = shopConversationRow(chat);
        assertEquals("阳光花园便利店", ((TextView) row.getView(R.id.name)).getText().toString());
        assertEquals("今天能送吗", ((TextView) row.getView(R.id.message)).getText().toString());
        // msg_state stays hidden because the last message was sent successfully.
        assertEquals(View.GONE, row.getView(R.id.msg_state).getVisibility());

        // The page's goods wait above the input; 发送 sends them as a goods card.
        View goods = root.findViewById(R.id.chat_goods);
        ImageView icon = goods.findViewById(R.id.icon);
        // The goods picture is loaded from the server's files path asynchronously, hence the wait.
        assertTrue("no goods picture", waitFor(() -> icon.getDrawable() != null, REPLY_TIMEOUT_MS));
        assertEquals("有机大米 5kg", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("59.90", ((TextView) goods.findViewById(R.id.tv_price)).getText().toString());
        // The send button of the goods bar turns the page's goods into a card message in the same
        // conversation.
        goods.findViewById(R.id.tv_btn).performClick();
        assertEquals(before + 3, rows(root));
        EMMessage card = conversation.getLastMessage();
        assertEquals("2", card.getStringAttribute("type", null));
        // The card carries the goods id inside a JSON "info" attribute.
        assertEquals("101", card.getJSONObjectAttribute("info").getString("pid"));
        // The conversation row shows a goods-card label in place of the card's body text.
        assertEquals("[商品信息]", ((TextView) shopConversationRow(chat).getView(R.id.message)).getText().toString());
    }

    @Test
    public void anOrderCardFromTheOrderPickerAndAGoodsCardFromAboveTheInput() throws Exception {
        MainActivity main = reachMain();
        logIn();
        // The extras mirror what the page hands over; visible true makes the goods bar appear
        // above the input.
        Intent extras = new Intent(main, NewChatHost.class).putExtra("chatid", SHOP).putExtra("visible", true)
                .putExtra("img", base + "files/goods101.png").putExtra("title", "有机大米 5kg").putExtra("priceRange", "59.90")
                .putExtra("pid", "101").putExtra("productdetailLinkUrl", base + "h5/goods/101.html");
        // setup() runs create, start and resume, so the fragment's view is ready.
        NewChatHost host = Robolectric.buildActivity(NewChatHost.class, extras).setup().get();
        View root = host.getSupportFragmentManager().findFragmentByTag("chat").getView();
        int before = keptWithShop();

        // The extra action "订单" opens the orders with this shop.
        forgetStarted(host);
        // The order action of the extended menu starts OrderActivity for this chat id.
        host.findViewById(R.id.extend_item_order).performClick();
        Intent pick = nextStarted(host);
        assertEquals(OrderActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(SHOP, pick.getStringExtra("chatid"));
        OrderActivity orders = (OrderActivity) launch(OrderActivity.class, pick).get();
        RecyclerView list = orders.findViewById(R.id.rv_order);
        // The server holds two orders for this user and shop; the list fills asynchronously.
        assertTrue("no orders", waitFor(() -> list.getAdapter().getItemCount() == 2, REPLY_TIMEOUT_MS));
        // Gives the list a real size and layout, because findViewHolderForAdapterPosition returns
        // only holders that are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Picks the second order, position 1; its fields are the ones checked below.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking an order finishes the picker and sets its result.
        assertTrue(orders.isFinishing());
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed back to the host, with the pick intent as the request.
        shadowOf(host).receiveResult(pick, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());

        EMMessage card = EMClient.getInstance().chatManager().getAllConversations().get(SHOP).getLastMessage();
        // The card's body is the flag text, and the Md5Flag attribute repeats it, so readers can
        // tell cards apart from plain text.
        assertEquals(DemoConstant.getMd5Flag(), card.getStringAttribute("Md5Flag", null));
        assertEquals("1", card.getStringAttribute("type", null));
        JSONObject info = card.getJSONObjectAttribute("info");
        assertEquals("CS202403050002", info.getString("ordernum"));
        assertEquals("已完成", info.getString("status"));
        assertEquals(base + "h5/order/5002.html", info.getString("orderdetailLinkUrl"));
        // The order card adds exactly one row.
        assertEquals(before + 1, rows(root));

        // The list of conversations names the card, not its flag text.
        BaseViewHolder row = shopConversationRow(host);
        // An order card is listed under its own label in the conversation list.
        assertEquals("[订单信息]", ((TextView) row.getView(R.id.message)).getText().toString());

        // A click on the card opens the order page on the main screen.
        RecyclerView rowsView = (RecyclerView) messageList(root).getChildAt(0);
        rowsView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rowsView.layout(0, 0, 1080, 1920);
        forgetStarted(host);
        // The new row may lie beyond 1920 pixels of stored history, so the list scrolls to it and
        // lays out again to bind its holder.
        rowsView.scrollToPosition(before);
        rowsView.layout(0, 0, 1080, 1920);
        // A click on the order card starts MainActivity with the card's orderdetailLinkUrl.
        rowsView.findViewHolderForAdapterPosition(before).itemView.performClick();
        Intent open = nextStarted(host);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(base + "h5/order/5002.html", open.getStringExtra("linkUrl"));

        // The goods offered above the input go as a card that opens the goods page.
        ((NewChatFragment.MyEaseChatLayout) root).getChatInputMenu().findViewById(R.id.tv_btn).performClick();
        assertEquals(before + 2, rows(root));
        // The card just added needs another measure, scroll and layout before its holder exists.
        rowsView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rowsView.scrollToPosition(before + 1);
        rowsView.layout(0, 0, 1080, 1920);
        // The goods card opens the productdetailLinkUrl passed in the extras.
        rowsView.findViewHolderForAdapterPosition(before + 1).itemView.performClick();
        assertEquals(base + "h5/goods/101.html", nextStarted(host).getStringExtra("linkUrl"));
    }

    /** The goods picker of the chat, turned on its side, shows each tab's goods again. */
    @Test
    public void theGoodsPickerOfTheChatIsBuiltAnewWhenThePhoneIsTurned() {
        MainActivity main = reachMain();
        logIn();
        // visible false keeps the goods bar hidden; only the picker is exercised.
        Intent extras = new Intent(main, NewChatHost.class).putExtra("chatid", SHOP).putExtra("visible", false);
        NewChatHost host = Robolectric.buildActivity(NewChatHost.class, extras).setup().get();
        forgetStarted(host);
        // The product action of the extended menu starts ChooseProducesActivity.
        host.findViewById(R.id.extend_item_product).performClick();
        ActivityController<ChooseProducesActivity> picker = Robolectric.buildActivity(ChooseProducesActivity.class,
                nextStarted(host)).setup();
        // recreate() goes through a configuration change, as turning the phone does.
        picker.recreate();
        ViewPager pager = picker.get().findViewById(R.id.pager);
        // Moves to the third tab so its fragment is created too.
        pager.setCurrentItem(2);
        // Visits tabs 0 and 2 only, as tab goes 0, 2, 4.
        for (int tab = 0; tab < 3; tab += 2) {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>",
            // which is how each tab's fragment is found after the recreate.
            String tag = "android:switcher:" + R.id.pager + ":" + tab;
            RecyclerView grid = picker.get().getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_data);
            int goods = tab == 0 ? 2 : 1; // two footprints, one in the cart
            assertTrue("tab " + tab, waitFor(() -> grid.getAdapter().getItemCount() == goods, REPLY_TIMEOUT_MS));
        }
    }

    /** The chat with the shop, open with the camera allowed, and nothing started yet. */
    private ActivityController<NewChatHost> chatWithTheCameraAllowed() {
        MainActivity main = reachMain();
        logIn();
        Intent extras = new Intent(main, NewChatHost.class).putExtra("chatid", SHOP).putExtra("visible", false);
        ActivityController<NewChatHost> host = Robolectric.buildActivity(NewChatHost.class, extras).setup();
        // Granted after setup and before the click, so taking a picture finds the camera
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Drains earlier starts, so the next started intent is the one the camera action causes.
        forgetStarted(host.get());
        return host;
    }

    @Test
    public void theCameraOfTheChatGetsAnAddressOfTheAppsOwnProvider() {
        NewChatHost host = chatWithTheCameraAllowed().get();
        host.findViewById(R.id.extend_item_take_picture).performClick();
        // The camera intent must carry an output address served by the app's own provider.
        assertCameraGetsTheAppsOwnAddress(nextStarted(host));
    }

    @Test
    public void aPictureTakenWhileTheChatIsBuiltAnewIsSent() throws Exception {
        ActivityController<NewChatHost> host = chatWithTheCameraAllowed();
        host.get().findViewById(R.id.extend_item_take_picture).performClick();
        Intent camera = nextStarted(host.get());
        // The camera writes the picture the address names (in the cache folder) while the phone is
        // turned, and the chat is built anew.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the file name is taken from the address; writing a one-byte file where the address
        // points stands in for the camera's output.
        Files.write(new File(host.get().getExternalCacheDir(), output.getLastPathSegment()).toPath(), new byte[]{1});
        int before = keptWithShop();
        // The chat is recreated while the camera is open, so the pending output address has to
        // survive the recreate.
        host.recreate();
        // The result carries no data, so the chat must send from the address it kept.
        shadowOf(host.get()).receiveResult(camera, Activity.RESULT_OK, null);
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(SHOP);
        // One image message is added to the stored conversation.
        assertEquals(before + 1, conversation.getAllMsgCount());
        EMMessage sent = conversation.getLastMessage();
        // The chat store outlives the test, and the conversation list can't write a picture
        // message into its log (ConversationAdapter.convert), so it goes again.
        conversation.removeMessage(sent.getMsgId());
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
    }

    @Test
    public void withoutTheChatLoginATextIsKeptAsFailed() {
        MainActivity main = reachMain();
        // No logIn here; fresh() has logged the chat account out.
        MyChatActivity chat = openChatFromThePage(main);
        View root = chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        int before = keptWithShop();
        type(root, "在吗");
        EMMessage message = EMClient.getInstance().chatManager().getAllConversations().get(SHOP).getLastMessage();
        // Without a chat login the send fails, but the message is still kept.
        assertEquals(EMMessage.Status.FAIL, message.status());
        // The failed message still gets a row in the list.
        assertEquals(before + 1, rows(root));
        BaseViewHolder row = shopConversationRow(chat);
        // The conversation row shows the state mark for the failed last message.
        assertEquals(View.VISIBLE, row.getView(R.id.msg_state).getVisibility());
    }

    @Test
    public void aGoodsCardWithoutItsLinkOpensNothing() throws Exception {
        MainActivity main = reachMain();
        logIn();
        MyChatActivity chat = openChatFromThePage(main);
        ChatFragment fragment = (ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container);
        // A text message whose body is the flag text is treated as a card; it is built here
        // without being sent.
        EMMessage card = EMMessage.createTxtSendMessage(DemoConstant.getMd5Flag(), SHOP);
        card.setAttribute("info", "{\"pid\":\"101\",\"title\":\"有机大米 5kg\"}");
        forgetStarted(chat);
        // With no productdetailLinkUrl in "info", the click is not handled and starts nothing.
        assertEquals(false, fragment.onMessageBubbleClick(card));
        assertNull(nextStarted(chat));
        // Adding the link to "info" is the only change, and it is enough for the same click to
        // open the goods page.
        card.setAttribute("info", "{\"pid\":\"101\",\"productdetailLinkUrl\":\"" + base + "h5/goods/101.html\"}");
        fragment.onMessageBubbleClick(card);
        assertEquals(base + "h5/goods/101.html", nextStarted(chat).getStringExtra("linkUrl"));
    }
}
