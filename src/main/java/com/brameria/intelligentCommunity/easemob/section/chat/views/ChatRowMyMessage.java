/*
 * Renders a custom chat message as one card chosen by the message's "type" attribute. The layout
 * is inflated in sent or received form, and onFindViewById caches five card containers and hides
 * the close icon and button. onSetUpView parses the type, shows one container and hides the other
 * four, and for types 1 and 2 fills texts and an image from the "info" JSON attribute. Types 4, 5
 * and 10 also set a click handler that only shows a toast.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRowMyMessage extends EaseChatRow {
    /**
     * Every handled type sets all five visibilities, so the result never depends on what an
     * earlier bind showed.
     */
    private RelativeLayout layout_produce, layout_pay, layout_check, layout_produce_back;
    private LinearLayout layout_order;

    public ChatRowMyMessage(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // Both layouts must contain every id looked up here, or findViewById returns null and
        // later calls on it fail.
        inflater.inflate(showSenderType ? R.layout.ease_row_sent_goods : R.layout.ease_row_received_goods, this);
    }

    @Override
    protected void onFindViewById() {

        Log.d("AAAA", "11111111ChatRowMyMessage");
        layout_produce = findViewById(R.id.layout_produce);
        layout_pay = findViewById(R.id.layout_pay);
        layout_check = findViewById(R.id.layout_check);
        layout_produce_back = findViewById(R.id.layout_produce_back);
        layout_order = findViewById(R.id.layout_order);

        findViewById(R.id.iv_close).setVisibility(GONE);
        findViewById(R.id.tv_btn).setVisibility(GONE);
    }

    @Override
    protected void onSetUpView() {
        String stype = null;
        EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
        try {
            stype = message.getStringAttribute("type");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // 0 is the fallback: a null or non-numeric stype makes parseInt throw, the catch swallows
        // it, and no case matches. Example: "4" shows the pay card; "12" matches nothing.
        int type = 0;
        try {
            type = Integer.parseInt(stype);
        } catch (Exception e) {

        }
        JSONObject data = null;
        String orderid, ordernum, img, time, title, price, status;
        // Unhandled types, including the fallback 0, change no visibility, so containers keep
        // whatever state they already had.
        switch (type) {
            case 1:
                try {
                    String info = message.getStringAttribute("info");
                    try {
                        // Bad JSON becomes an empty object, so the getString calls below throw and
                        // the card stays unfilled instead of crashing.
                        data = new JSONObject(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        data = new JSONObject();
                    }
                    // All seven keys are read before any view is touched; getString throws on a
                    // missing key, so one absent key leaves the whole card unfilled.
                    try {
                        orderid = data.getString("orderid");
                        ordernum = data.getString("ordernum");
                        img = data.getString("img");
                        time = data.getString("time");
                        title = data.getString("title");
                        price = data.getString("price");
                        status = data.getString("status");

                        TextView tv_order = findViewById(R.id.tv_order);
                        TextView tv_title = findViewById(R.id.tv_title);
                        TextView tv_status = findViewById(R.id.tv_status);
                        TextView tv_price = findViewById(R.id.tv_price);
                        ImageView iv_show = findViewById(R.id.iv_show);
                        tv_order.setText("订单号：" + ordernum);
                        tv_title.setText(title);
                        tv_status.setText(status);
                        tv_price.setText(price);

                        Glide.with(getContext()).load(img).into(iv_show);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

                // Visibility is set after the parsing blocks, so the order card shows even when
                // its data failed to load.
                layout_produce_back.setVisibility(GONE);
                layout_pay.setVisibility(GONE);
                layout_produce.setVisibility(GONE);
                layout_order.setVisibility(VISIBLE);
                layout_check.setVisibility(GONE);
                break;
            case 2:
                layout_produce_back.setVisibility(GONE);
                layout_pay.setVisibility(GONE);
                layout_produce.setVisibility(VISIBLE);
                layout_order.setVisibility(GONE);
                layout_check.setVisibility(GONE);
                // Type 2 reuses the tv_title and tv_price ids but loads its image into R.id.icon
                // rather than iv_show.
                TextView tv_title = findViewById(R.id.tv_title);
                ImageView iv_icon = findViewById(R.id.icon);
                TextView tv_price = findViewById(R.id.tv_price);
                try {
                    String info = message.getStringAttribute("info");
                    Log.i("qwertyuiop",info);
                    try {
                        data = new JSONObject(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        data = new JSONObject();
                    }
                    try {

                        img = data.getString("img");
                        title = data.getString("title");
                        price = data.getString("price");
                        // pid is read before the texts are set, so a missing pid also leaves
                        // title, price and image unfilled.
                        String pid = data.getString("pid");
                        tv_title.setText(title);
                        tv_price.setText(price);

                        Glide.with(getContext()).load(img).into(iv_icon);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

                break;
            // Shows the same product container as type 2 without filling it, so it keeps whatever
            // content it already held.
            case 3:
                layout_produce_back.setVisibility(GONE);
                layout_pay.setVisibility(GONE);
                layout_produce.setVisibility(VISIBLE);
                layout_order.setVisibility(GONE);
                layout_check.setVisibility(GONE);
                break;
            case 4:
            case 5:
                layout_produce_back.setVisibility(GONE);
                layout_pay.setVisibility(VISIBLE);
                layout_produce.setVisibility(GONE);
                layout_order.setVisibility(GONE);
                layout_check.setVisibility(GONE);
                TextView btn_pay = findViewById(R.id.btn_pay);
                // Each bind replaces the previous listener; a tap only shows a short toast.
                btn_pay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort("pay");
                    }
                });
                break;
            // Types 6, 7 and 8 all show the check card; 8 has its own case with identical effect.
            case 6:
            case 7:
                layout_produce_back.setVisibility(GONE);
                layout_pay.setVisibility(GONE);
                layout_produce.setVisibility(GONE);
                layout_order.setVisibility(GONE);
                layout_check.setVisibility(VISIBLE);
                break;
            case 8:
                layout_produce_back.setVisibility(GONE);
                layout_pay.setVisibility(GONE);
                layout_produce.setVisibility(GONE);
                layout_order.setVisibility(GONE);
                layout_check.setVisibility(VISIBLE);
                break;
            // Types 9 and 10 both show layout_produce_back; only 10 wires the order-number button.
            case 9:
                layout_produce_back.setVisibility(VISIBLE);
                layout_pay.setVisibility(GONE);
                layout_produce.setVisibility(GONE);
                layout_order.setVisibility(GONE);
                layout_check.setVisibility(GONE);
                break;
            case 10:
                layout_produce_back.setVisibility(VISIBLE);
                layout_pay.setVisibility(GONE);
                layout_produce.setVisibility(GONE);
                layout_order.setVisibility(GONE);
                layout_check.setVisibility(GONE);
                TextView fill_order_id = findViewById(R.id.btn_order_num);
                // Replaced on each bind; a tap only shows a fixed toast.
                fill_order_id.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort("填写单号");
                    }
                });
                break;

        }
    }
}
