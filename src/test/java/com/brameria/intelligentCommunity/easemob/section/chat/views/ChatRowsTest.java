/*
 * Binds hand-built Hyphenate messages to chat row views and checks which card section each message
 * type makes visible and what text it puts there. customRow builds a custom-body send message with
 * optional type and info attributes, binds it through a fresh ChatMyMessageViewHolder and returns
 * the holder's item view. text and shown read a view's text or visibility by id. The last test
 * binds several messages in turn to one MyEaseChatRowText, so it also checks that a later bind
 * switches the row between plain text and a card.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.easemob.common.constant.DemoConstant;
import com.brameria.intelligentCommunity.easemob.section.chat.viewholder.ChatMyMessageViewHolder;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * How the chat rows draw a message: the "type" attribute picks the card (1 order, 2 goods, 4/5 pay,
 * 6-8 check, 9/10 return) and "info" fills it; a plain text shows as text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    /**
     * Made anew before each test; every row and holder parent in the test is built against it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views built from it have
        // a running context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A null type or info leaves that attribute unset, which is how the tests reach the no-type
     * and no-info cases.
     */
    private View customRow(String type, String info) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        message.setBody(new EMCustomMessageBody("card"));
        message.setTo("hxshop1001");
        if (type != null) {
            message.setAttribute("type", type);
        }
        if (info != null) {
            message.setAttribute("info", info);
        }
        // A new parent and holder on each call, so rows built within one test share no view state;
        // the message is bound at position 0.
        ChatMyMessageViewHolder holder = ChatMyMessageViewHolder.create(new FrameLayout(activity), true, null);
        holder.setData(message, 0);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        // The cast fails if the id is absent from the row or names a view that is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void anOrderCardShowsTheOrder() {
        // A type 1 message: the order number is shown after a fixed prefix, while the status and
        // title are shown exactly as given in info.
        View row = customRow("1", "{\"orderid\":\"5001\",\"ordernum\":\"CS202403010001\",\"img\":\"a.png\","
                + "\"time\":\"2024-03-01 10:12:00\",\"title\":\"有机大米 5kg\",\"price\":\"59.90\",\"status\":\"待发货\"}");
        assertEquals(View.VISIBLE, shown(row, R.id.layout_order));
        assertEquals(View.GONE, shown(row, R.id.layout_produce));
        assertEquals("订单号：CS202403010001", text(row, R.id.tv_order));
        assertEquals("待发货", text(row, R.id.tv_status));
        assertEquals("有机大米 5kg", text(row, R.id.tv_title));
    }

    @Test
    public void aGoodsCardWithoutItsPidShowsTheCardButNoText() {
        // Without a pid the goods card still shows but its title stays empty; the next call adds
        // pid 102, and then the title and price appear.
        View row = customRow("2", "{\"img\":\"a.png\",\"title\":\"土鸡蛋\",\"price\":\"36.00\"}");
        assertEquals(View.VISIBLE, shown(row, R.id.layout_produce));
        assertEquals("", text(row, R.id.tv_title));
        row = customRow("2", "{\"img\":\"a.png\",\"title\":\"土鸡蛋\",\"price\":\"36.00\",\"pid\":\"102\"}");
        assertEquals("土鸡蛋", text(row, R.id.tv_title));
        assertEquals("36.00", text(row, R.id.tv_price));
        // an empty info still shows the card, with no text
        row = customRow("2", "");
        assertEquals(View.VISIBLE, shown(row, R.id.layout_produce));
    }

    @Test
    public void payAndReturnCardsShowTheirSection() {
        // Type 5 and type 7 each make their own section visible even with no info attribute at
        // all.
        assertEquals(View.VISIBLE, shown(customRow("5", null), R.id.layout_pay));
        assertEquals(View.VISIBLE, shown(customRow("7", null), R.id.layout_check));
        // Type 10 shows the return section and leaves the pay section hidden.
        View back = customRow("10", null);
        assertEquals(View.VISIBLE, shown(back, R.id.layout_produce_back));
        assertEquals(View.GONE, shown(back, R.id.layout_pay));
    }

    @Test
    public void aMissingOrUnknownTypeShowsNoCard() {
        // null leaves the attribute unset, abc is not a number, and 12 is a number past the listed
        // types; none of the three shows the order, goods or pay section.
        for (String type : new String[]{null, "abc", "12"}) {
            View row = customRow(type, null);
            assertEquals(View.GONE, shown(row, R.id.layout_order));
            assertEquals(View.GONE, shown(row, R.id.layout_produce));
            assertEquals(View.GONE, shown(row, R.id.layout_pay));
        }
    }

    @Test
    public void theTextRowShowsTextOrTheCardOfAFlaggedMessage() {
        // One row object is reused for four setUpView calls, so each bind has to undo what the
        // previous one showed.
        MyEaseChatRowText row = new MyEaseChatRowText(activity, false);
        EMMessage text = EMMessage.createTxtSendMessage("看看 https://example.org 这个", "hxshop1001");
        row.setUpView(text, 0, null);
        assertEquals(View.VISIBLE, shown(row, R.id.tv_chatcontent));
        assertEquals("看看 https://example.org 这个", text(row, R.id.tv_chatcontent));
        assertEquals(View.GONE, shown(row, R.id.layout_order));

        // A text message whose body and Md5Flag attribute both equal DemoConstant.getMd5Flag() is
        // drawn as a card instead of as text.
        EMMessage card = EMMessage.createTxtSendMessage(DemoConstant.getMd5Flag(), "hxshop1001");
        card.setAttribute("type", "2");
        card.setAttribute("Md5Flag", DemoConstant.getMd5Flag());
        card.setAttribute("info", "{\"img\":\"a.png\",\"title\":\"纯牛奶\",\"price\":\"42.50\",\"pid\":\"103\"}");
        row.setUpView(card, 1, null);
        assertEquals(View.GONE, shown(row, R.id.tv_chatcontent));
        assertEquals(View.VISIBLE, shown(row, R.id.layout_produce));
        // The title is looked up inside layout_produce, so the match is the goods card's own title
        // view.
        assertEquals("纯牛奶", ((TextView) row.findViewById(R.id.layout_produce).findViewById(R.id.tv_title)).getText().toString());

        // the unpaid reminder and the tracking-number card show their section and its button
        // (with no listener given, their buttons do nothing)
        card.setAttribute("type", "4");
        // The same message is rebound with a new type at a new position; the row must switch
        // sections without being rebuilt.
        row.setUpView(card, 2, null);
        assertEquals(View.VISIBLE, shown(row, R.id.layout_pay));
        // The clicks only show that tapping with a null listener does not throw.
        row.findViewById(R.id.btn_pay).performClick();
        card.setAttribute("type", "10");
        row.setUpView(card, 3, null);
        assertEquals(View.VISIBLE, shown(row, R.id.layout_produce_back));
        row.findViewById(R.id.btn_order_num).performClick();
    }
}
