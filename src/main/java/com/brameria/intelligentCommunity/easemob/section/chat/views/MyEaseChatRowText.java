/*
 * Renders one text chat message as a list row: it inflates the sent or received layout, looks up
 * its views, and on each bind shows either a custom card or the plain text. A card is used when
 * the body text, or a non-empty "Md5Flag" attribute, equals the marker from DemoConstant, and the
 * "type" attribute then picks which panel (order, product, pay, check or product-back) is shown.
 * Otherwise the smiley-converted text gets autolink spans and an optional translation bubble.
 * Every view field is assigned in onFindViewById, so onSetUpView depends on it having run first.
 * All user actions go through the public itemClickListener and do nothing while it is null.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.views;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMTranslationResult;
import com.hyphenate.easeui.manager.EaseDingMessageHelper;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.EaseChatQuoteView;
import com.hyphenate.easeui.widget.chatrow.AutolinkSpan;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.easemob.common.constant.DemoConstant;
import com.brameria.intelligentCommunity.easemob.common.utils.MyEaseUserUtils;
import com.brameria.intelligentCommunity.easemob.section.chat.EaseChatType;
import com.brameria.intelligentCommunity.easemob.section.chat.MyMessageListItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEaseChatRowText extends EaseChatRow{
    private TextView contentView;
    private EaseChatQuoteView quoteView;
    private TextView translationContentView;
    private ImageView translationStatusView;
    private View translationContainer;
    private RelativeLayout layout_produce;
    private RelativeLayout layout_pay;
    private RelativeLayout layout_check;
    private RelativeLayout layout_produce_back;
    private LinearLayout layout_order;
    private TextView btn_pay;
    private TextView btn_order_num;
    /**
     * Set from outside; every click and long-click handler in this row checks it for null before
     * calling it, so an unset listener makes taps no-ops.
     */
    public MyMessageListItemClickListener itemClickListener;



    public MyEaseChatRowText(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    public MyEaseChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // showSenderType comes from the base class; both layouts must contain every id looked up
        // in onFindViewById, since none of those results is null-checked before use.
        inflater.inflate(showSenderType ? R.layout.ease_row_sent_message : R.layout.ease_row_received_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        translationContentView = (TextView) findViewById(R.id.tv_subContent);
        translationStatusView = (ImageView) findViewById(R.id.translation_status);
        translationContainer = findViewById(R.id.subBubble);
        quoteView = (EaseChatQuoteView) findViewById(R.id.chat_quote_view);
        layout_produce = (RelativeLayout) findViewById(R.id.layout_produce);
        layout_pay = (RelativeLayout) findViewById(R.id.layout_pay);
        layout_check = (RelativeLayout) findViewById(R.id.layout_check);
        layout_produce_back = (RelativeLayout) findViewById(R.id.layout_produce_back);
        layout_order = findViewById(R.id.layout_order);
        btn_pay = findViewById(R.id.btn_pay);
        btn_order_num = findViewById(R.id.btn_order_num);

        // These two views are hidden on every lookup and never referenced again, so neither ever
        // becomes visible in this row.
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setVisibility(View.GONE);
        TextView tv_btn = findViewById(R.id.tv_btn);
        tv_btn.setVisibility(View.GONE);

    }

    @Override
    protected void setAvatarAndNick() {
        // Group chats pass the conversation id along with the sender to the nick and avatar
        // helpers; every other chat type passes only the sender.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            MyEaseUserUtils.setUserNick(message.conversationId(),message.getFrom(), usernickView);
            MyEaseUserUtils.setUserAvatar(context, message.conversationId(), message.getFrom(), userAvatarView);
        } else {
            MyEaseUserUtils.setUserNick(message.getFrom(), usernickView);
            MyEaseUserUtils.setUserAvatar(context, message.getFrom(), userAvatarView);
        }
    }

    /**
     * Reduces the list of users who acked to its size and hands it to onAckUserUpdate, which only
     * needs the count.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = userBeans -> onAckUserUpdate(userBeans.size());

    @Override
    public void onSetUpView() {
        // Each bind starts with every panel and the text hidden, so the branch below leaves at
        // most the one it picks visible.
        layout_produce.setVisibility(GONE);
        layout_pay.setVisibility(GONE);
        layout_check.setVisibility(GONE);
        layout_produce_back.setVisibility(GONE);
        layout_order.setVisibility(GONE);
        contentView.setVisibility(GONE);

        // The cast assumes a text body; any other body type throws ClassCastException here.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        //according message to set text
        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
        // s is the plain string of the smiley-converted text, and it is what gets compared with
        // the marker below.
        String s = span.toString();

        String Md5Flag = null;
        String type = null;
        try {
            // "type" is read before "Md5Flag", so if reading "type" throws, Md5Flag stays null and
            // s stays the body text for the marker check.
            type = message.getStringAttribute("type");
            Md5Flag = message.getStringAttribute("Md5Flag");
            // A non-empty Md5Flag replaces the text in the comparison, so the attribute alone can
            // turn a message into a card whatever its body says.
            if (!TextUtils.isEmpty(Md5Flag)){
                s = Md5Flag;
            }
            Log.d("AAAAMd5Flag","Md5Flag=" + Md5Flag.toString());
            Log.d("AAAAspan","span=" + span.toString());
            Log.d("AAAATYPE","type=" + type.toString());
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // Only marker messages reach the switch; the type string is mapped to an EaseChatType, and
        // an unmatched value falls to default, leaving the whole row blank.
        if(s.equals(DemoConstant.getMd5Flag())){
            EaseChatType easeChatType = EaseChatType.getType(type);
            Log.e(TAG,"easeChatType:---> " + easeChatType);
            switch (easeChatType){
               // Order card built from the "info" JSON attribute, for example
               // {"orderid":..,"ordernum":"123","img":..,"time":..,"title":..,"price":..,"status":..}
               // shows "订单号：123" plus the title, status, price and image.
               case TYPE_1:
                   String order = null;
                   JSONObject jsonObject = null;
                   try {
                       order = message.getStringAttribute("info");
                       Log.i("info_order",order);
                   try {
                        // Malformed JSON falls back to an empty object; its first getString then
                        // throws and is caught, so the text views keep whatever they held before.
                        jsonObject = new JSONObject(order);
                      } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObject = new JSONObject();
                      }

                      try {
                        // orderid and time are discarded, but getString throws when a key is
                        // absent, so either one missing stops the rest of the card being filled.
                        jsonObject.getString("orderid");
                        String ordernum = jsonObject.getString("ordernum");
                        String img = jsonObject.getString("img");
                        jsonObject.getString("time");
                        String title = jsonObject.getString("title");
                        String price = jsonObject.getString("price");
                        String status = jsonObject.getString("status");
                        TextView tv_order = layout_order.findViewById(R.id.tv_order);
                        TextView tv_title = layout_order.findViewById(R.id.tv_title);
                        TextView tv_status = layout_order.findViewById(R.id.tv_status);
                        TextView tv_price = layout_order.findViewById(R.id.tv_price);
                        ImageView iv_show = layout_order.findViewById(R.id.iv_show);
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


                   // Shown even when reading or parsing the attribute failed, in which case the
                   // card keeps stale or layout-default content.
                   layout_order.setVisibility(VISIBLE);
                    break;

                // Product card filled from "info" with img, title and price; pid must also be
                // present or the fill stops at the JSONException.
                case TYPE_2:
                    contentView.setVisibility(GONE);
                    layout_produce.setVisibility(VISIBLE);
                    TextView tv_title = layout_produce.findViewById(R.id.tv_title);
                    ImageView icon = layout_produce.findViewById(R.id.icon);
                    TextView tv_price = layout_produce.findViewById(R.id.tv_price);

                    String msginfo = null;
                    JSONObject jsonObj = null;
                     try {
                    msginfo = message.getStringAttribute("info");
                     Log.i("qwertyuiop",msginfo);
                      try {
                      jsonObj = new JSONObject(msginfo);
                       } catch (JSONException e) {
                           e.printStackTrace();
                           jsonObj = new JSONObject();
                       }
                        try {
                        String img = jsonObj.getString("img");
                        String title = jsonObj.getString("title");
                        String price = jsonObj.getString("price");
                        jsonObj.getString("pid");
                        tv_title.setText(title);
                        tv_price.setText(price);
                        Glide.with(getContext()).load(img).into(icon);
                        } catch (JSONException e) {
                          e.printStackTrace();
                        }
                    } catch (HyphenateException e) {
                            e.printStackTrace();
                      }

                    break;
                // Shows the product panel without binding any data, so it displays whatever its
                // views already hold.
                case TYPE_3:

                    layout_produce.setVisibility(VISIBLE);

                    break;

                case TYPE_4:
                     layout_pay.setVisibility(VISIBLE);
                     // The listener is attached again on every bind, replacing the previous one,
                     // and only forwards to onPay.
                     btn_pay.setOnClickListener(new OnClickListener() {
                         @Override
                         public void onClick(View v) {
                              if (itemClickListener != null) {
                                  itemClickListener.onPay();
                              }
                         }
                     });
                    break;
                case TYPE_5:
                    layout_pay.setVisibility(VISIBLE);
                    btn_pay.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onPay();
                            }
                        }
                    });
                    break;
                case TYPE_6:
                    layout_check.setVisibility(VISIBLE);
                    break;

                case TYPE_7:
                    layout_check.setVisibility(VISIBLE);
                    break;
                case TYPE_8:
                    layout_check.setVisibility(VISIBLE);
                    break;
                case TYPE_9:
                    layout_produce_back.setVisibility(VISIBLE);
                    break;
                case TYPE_10:
                    layout_produce_back.setVisibility(VISIBLE);
                    // Only this type wires btn_order_num; TYPE_9 shows the same panel but leaves
                    // whatever listener the button already has.
                    btn_order_num.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onRevise();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

        }else{
            contentView.setVisibility(VISIBLE);
            // BufferType.SPANNABLE makes getText return a Spannable, which replaceSpan relies on
            // when it casts the text.
            contentView.setText(span, TextView.BufferType.SPANNABLE);
            // set click listener
            contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The tag marks that a long press happened on this bubble.
                    contentView.setTag(R.id.action_chat_long_click, true);
                    if(itemClickListener != null) {
                        return itemClickListener.onBubbleLongClick(view, message);
                    }
                    return false;
                }
            });

            // 拆链接
            replaceSpan();

            // 翻译处理
            EMTranslationResult translationResult = EMClient.getInstance().translationManager().getTranslationResult(message.getMsgId());
            // A result is looked up by message id; the bubble appears only when a result exists
            // and asks to be shown, and is hidden in both other cases.
            if (translationResult != null) {
                if (translationResult.showTranslation()) {
                    translationContainer.setVisibility(View.VISIBLE);
                    translationContentView.setText(translationResult.translatedText());
                    // set click listener
                    translationContainer.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The tag is set on contentView, not on the translation bubble, so
                            // both long-press paths leave the same marker.
                            contentView.setTag(R.id.action_chat_long_click, true);
                            if(itemClickListener != null) {
                                return itemClickListener.onBubbleLongClick(view, message);
                            }
                            return false;
                        }
                    });
                    translationStatusView.setImageResource(R.drawable.translation_success);
                } else {
                    translationContainer.setVisibility(View.GONE);
                }
            } else {
                translationContainer.setVisibility(View.GONE);
            }
        }

        // Hidden here and again in onSetUpQuoteView; only updateMessageInfo there can make it
        // visible.
        quoteView.setVisibility(View.GONE);
        quoteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener == null){
                    return;
                }

                // The "msgQuote" attribute defaults to an empty string, so a message without a
                // quote does nothing on tap.
                String quoteInfo = message.getStringAttribute("msgQuote", "");
                if(!TextUtils.isEmpty(quoteInfo)) {

                    try {
                        JSONObject object = new JSONObject(quoteInfo);
                        String msgId = object.getString("msgID");

                        // The quoted message is looked up by its "msgID"; if it is not in the
                        // local store, onMessageError is called with code 1 and the not-exist text
                        // instead of opening it.
                        EMMessage msg = EMClient.getInstance().chatManager().getMessage(msgId);
                        if(msg == null) {
                            itemClickListener.onMessageError(null, 1, context.getString(R.string.ease_error_message_not_exist));
                            return;
                        }

                        itemClickListener.onQuoteViewClick(msg);

                    } catch (JSONException e) {
                        // Bad quote JSON or a missing msgID key is only printed; the tap then has
                        // no effect.
                        e.printStackTrace();
                    }
                }
            }
        });

        quoteView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(itemClickListener != null) {
                    return itemClickListener.onQuoteViewLongClick(v, message);
                }
                return false;
            }
        });


        onSetUpQuoteView(message);
    }

    private void replaceSpan() {
        // 找到所有的 span
        Spannable spannable = (Spannable) contentView.getText();
        // Collects every URLSpan over the whole text, such as those created when the text was set
        // on the view.
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        // 替换方法
        for (int i = 0; i < spans.length; i++) {
            String src = spans[i].getURL();
            // indexOf finds only the first occurrence of the URL text, so the new span always
            // covers that first match.
            int start = spannable.toString().indexOf(src);
            int end = start + src.length();

            // 没找到 -- 处理异常
            if(start == -1) {
                if(src.contains("http://")) {
                    src = src.replace("http://", "");
                } else if(src.contains("https://")) {
                    src = src.replace("https://", "");
                } else if(src.contains("rtsp://")) {
                    src = src.replace("rtsp://", "");
                }

                start = spannable.toString().indexOf(src);
                end = start + src.length();
            }

            // Spans whose text still cannot be found are left as they were.
            if(start != -1) {
                spannable.removeSpan(spans[i]);
                // The replacement keeps the full original URL even when the match was on the text
                // without the scheme.
                spannable.setSpan(new AutolinkSpan(spans[i].getURL()), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    @Override
    protected void onMessageCreate() {
        // Created and in-progress both show the progress bar and hide the status icon.
        setStatus(View.VISIBLE, View.GONE);
    }

    @Override
    protected void onMessageSuccess() {
        setStatus(View.GONE, View.GONE);

        // 群消息钉消息已读回执显示
        if(isSender() && EaseDingMessageHelper.get().isDingMessage(message)) {
            if(ackedView != null) {
                // default 群消息已读显示
                ackedView.setVisibility(View.VISIBLE);
                int count = message.groupAckCount();
                ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
            }
        }
    }

    @Override
    protected void onMessageError() {
        // The base handling runs first, then the progress bar is hidden and the error icon shown.
        super.onMessageError();
        setStatus(View.GONE, View.VISIBLE);
    }

    @Override
    protected void onMessageInProgress() {
        setStatus(View.VISIBLE, View.GONE);
    }

    public void onSetUpQuoteView(EMMessage message){
        // Returns early if the layout has no quote view, so a layout without one does not crash
        // here.
        if(quoteView == null) {
            EMLog.e(TAG, "view is null, don't setup quote view");
            return;
        }

        quoteView.setVisibility(View.GONE);
        // Clearing before the update stops a rebound row from showing the previous message's
        // quote.
        quoteView.clear();

        quoteView.updateMessageInfo(message);
    }

    private void setStatus(int progressVisibility, int statusVisibility) {
        // Both views come from the base class and may be absent from a layout, hence the null
        // checks.
        if (progressBar != null) {
            progressBar.setVisibility(progressVisibility);
        }

        if (statusView != null) {
            statusView.setVisibility(statusVisibility);
        }
    }

    public void onAckUserUpdate(int count) {
        if (ackedView == null) {
            return;
        }
        // post runs the update on the view's UI thread, so this method may be called from another
        // thread; count is captured for that later run.
        ackedView.post(()-> {
            if(isSender()) {
                // default 群消息已读显示
                ackedView.setVisibility(View.VISIBLE);
                ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
            }
        });
    }

}
