/*
 * Binds chat conversations into a sectioned list. Each ChatSection item wraps an EMConversation in
 * its t field, and convert fills the row's name, avatar, unread badge, last-message digest, time
 * and send-failure icon from it. For one-to-one conversations, the peer's name and avatar are
 * taken from message extension attributes, cached once per conversation id in a local table
 * through UtilsDao, and then read back for display. Header rows only log. loadConversationList and
 * its sort helper build a list of the chat SDK's conversations, ordered with the newest last
 * message first.
 */
package com.brameria.intelligentCommunity.easemob.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.util.Log;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.brameria.intelligentCommunity.easemob.section.chat.EaseChatType;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.ChatSection;
import com.brameria.intelligentCommunity.bean.MessageBean;
import com.brameria.intelligentCommunity.constant.EaseConstant;
import com.brameria.intelligentCommunity.utils.FormatCurrentData;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.UtilsDao;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ConversationAdapter  extends BaseSectionQuickAdapter<ChatSection,BaseViewHolder> implements View.OnCreateContextMenuListener, Filterable {
        /**
         * Context supplied by the caller and used for Glide loads and message digests. The context
         * menu uses the base adapter's mContext instead.
         */
        private Context context;
        public ConversationAdapter(int layoutResId, int sectionHeadResId, List<ChatSection> data, Context contexts) {
            super(layoutResId, sectionHeadResId,data);
            this.context = contexts;
        }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast requires the adapter's context to be an Activity; any other Context would throw
        // ClassCastException when a row's menu opens.
        Activity activity = (Activity)mContext;
        activity.getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public ChatSection getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ChatSection item) {
        Log.i("ASDFGHJ987", "=========3333============>" + JSON.toJSONString(item));
    }

    /**
     * sort conversations according time stamp of last message
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts by the Long timestamp in descending order. For times 200 and 100, compare(pair100,
        // pair200) returns 1, so the 200 pair comes first. Equal times return 0, and because
        // Collections.sort is stable those pairs keep their order.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // equals compares the boxed Long values, so equal timestamps outside the small
                // Long cache still count as equal, which == would not guarantee.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * load conversation list
     *
     * @return conversations that have messages, newest first
     */
    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        /**
         * lastMsgTime will change if there is new message during sorting
         * so use synchronized to make sure timestamp of last message won't change.
         */
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no loaded messages are left out, so getLastMessage is only
                // called on conversations that have at least one message.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the exception is printed and the list is returned in map iteration
        // order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        // The timestamps were only needed for sorting, so only the conversations are kept.
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChatSection item) {
        Log.i("ASDFGHJ987", "=========222============>"+ JSON.toJSONString(item));
        // Every bind asks the chat SDK to load all conversations before this row is filled in.
        EMClient.getInstance().chatManager().loadAllConversations();
        Log.i("ASDFGHJ8888", JSON.toJSONString(EMClient.getInstance().chatManager().getAllConversations()));
        // The section item's t field carries the conversation. A null t would fail at
        // conversationId() below.
        EMConversation conversation = item.t;
        Log.i("ASDFGHJ8888", "=========3333============>"+ JSON.toJSONString(conversation));
        final View convertView =  helper.getConvertView();
        convertView.setOnCreateContextMenuListener(this);
        String conversationId = conversation.conversationId();
        // Only single chats get the name and avatar lookup. Group and chat-room rows skip this
        // whole block.
        if (conversation.getType() != EMConversation.EMConversationType.GroupChat &&
                conversation.getType() != EMConversation.EMConversationType.ChatRoom) {
            List<EMMessage> messages = conversation.getAllMessages();
            Log.i("Json",JSON.toJSONString(conversation));
            // Runs once per message. Only the first pass can insert, because later passes find the
            // row it created. For three messages with no stored row, message 0's attributes are
            // saved, and passes 1 and 2 bind the same stored name and avatar again.
            for (int i=0;i<messages.size();i++){
                EMMessage message = messages.get(i);
                message.direct();
                message.ext();

                // The empty-string defaults mean a missing attribute gives "", never null, so the
                // username.equals check further down cannot throw.
                String username = message.getStringAttribute("username","");
                String avatar = message.getStringAttribute("avatar", "");
                // store the chat partner only if not yet in the database
                if (UtilsDao.query(conversationId).size() <= 0) {
                    // Once a row exists for this conversation id it is never updated, so a later
                    // change of name or avatar in new messages is not stored.
                    UtilsDao.insert(username,avatar, conversationId);
                }

                Log.e("ConversationAdapter23", "username: " + username + "    avatar:-->" + avatar+"  conversationId："+conversationId);
                List<MessageBean> querynum=UtilsDao.query(conversationId);
                Log.i("GETQUERYSIZE.db","-------conversationId------->"+conversationId);
                Log.i("GETQUERYSIZE.db","-------querynum------->"+querynum.size());
                if (querynum.size()>0){
                    // Only the first stored row for the conversation id is used for display.
                    MessageBean user = querynum.get(0);
                    if (user!=null){
                        Log.e("Conver366666", "username: " + user.getName() + "    avatar:-->" + user.getImg());
                        helper.setText(R.id.name,user.getName());
                        // The stored avatar is requested first. The branches below start a new
                        // Glide load into the same view, which replaces it with the default image.
                        Glide.with(context).load(user.getImg()).into(((CircleImageView)helper.getView(R.id.avatar)));
                        if (user.getImg()!=null){
                            // The default image is used when the stored avatar is empty, contains
                            // "null" anywhere, or is exactly the bare address with no file name.
                            if (user.getImg().equals("")||user.getImg().contains("null")||user.getImg().equals("https://cdn.example/")){
                                Glide.with(context).load("http://img.example/common/default_avatar.png").into(((CircleImageView)helper.getView(R.id.avatar)));

                            }
                        }else {
                            // A null stored avatar also falls back to the default image.
                            Glide.with(context).load("http://img.example/common/default_avatar.png").into(((CircleImageView)helper.getView(R.id.avatar)));
                        }
                    }
                }
                SpUtil.getInstance(context);


                Log.e("ConversationAdapter3", "username: " + username + "    avatar:-->" + avatar+"  conversationId："+conversationId);

                // Runs after the database binding, so it overrides it. Either the special
                // conversation id or any single message whose username is "tzxx" gives the row a
                // fixed name and the app logo.
                if(conversationId.equals("un_jywl")||username.equals("tzxx")) {
                    helper.setText(R.id.name,"超级社区");
                    Glide.with(context).load(R.mipmap.ic_logo).into(((CircleImageView)helper.getView(R.id.avatar)));
                }

            }
        }
        // manage unread message count
        if (conversation.getUnreadMsgCount() > 0) {
            // show unread message count
            helper.setText(R.id.unread_msg_number, String.valueOf(conversation.getUnreadMsgCount()));
            helper.setVisible(R.id.unread_msg_number,true);
        } else {
            // The badge is hidden rather than cleared, so a reused row never shows an old count
            // for a conversation with zero unread messages.
            helper.setVisible(R.id.unread_msg_number,false);
        }

        // Conversations with no messages leave the message, time and state views as the reused row
        // had them.
        if (conversation.getAllMsgCount() != 0) {
            // show the content of latest message
            EMMessage lastMessage = conversation.getLastMessage();

            // The digest is the SDK's short text form of the last message. getSmiledText then
            // turns emoji codes into image spans.
            String content = EaseCommonUtils.getMessageDigest(lastMessage, (this.context));
            Spannable span = EaseSmileUtils.getSmiledText(context, content);
            // When the digest equals the marker from EaseConstant.getMd5Flag(), the message is
            // treated as a custom card, and its "type" attribute selects a bracketed label instead
            // of showing the raw text.
            if (span.toString().equals(EaseConstant.getMd5Flag())) {
                try {
                    // Without a default value, a missing "type" attribute raises
                    // HyphenateException. The catch below prints it and leaves the message view's
                    // previous text in place.
                    String stringAttribute = lastMessage.getStringAttribute("type");
                    EaseChatType easeChatType = EaseChatType.getType(stringAttribute);
                    Log.e("ConversationAdapter", "easeChatType: " + easeChatType);
                    switch (easeChatType) {
                        case TYPE_1:
                            helper.setText(R.id.message, "[订单信息]");
                            break;
                        // TYPE_2 and TYPE_3 show the same label.
                        case TYPE_2:
                            helper.setText(R.id.message, "[商品信息]");
                            break;
                        case TYPE_3:
                            helper.setText(R.id.message, "[商品信息]");
                            break;
                        case TYPE_4:
                            helper.setText(R.id.message, "[未付款提醒]");
                            break;
                        case TYPE_5:
                            helper.setText(R.id.message, "[订单已付款]");
                            break;
                        case TYPE_6:
                            helper.setText(R.id.message, "[核对订单信息]");
                            break;
                        case TYPE_7:
                            helper.setText(R.id.message, "[已修改订单信息]");
                            break;
                        case TYPE_8:
                            helper.setText(R.id.message, "[已确认订单信息]");
                            break;
                        case TYPE_9:
                            helper.setText(R.id.message, "[商品寄回提醒]");
                            break;
                        case TYPE_10:
                            helper.setText(R.id.message, "[已填写单号]");
                            break;
                        // Types outside TYPE_1 to TYPE_10 leave the message text unchanged.
                        default:
                            break;
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            } else {
                ((TextView) helper.getView(R.id.message)).setText(span, TextView.BufferType.SPANNABLE);
            }
            // The row time is the last message's timestamp, formatted by the SDK's DateUtils.
            helper.setText(R.id.time, DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            ImageView msgState = helper.getView(R.id.msg_state);
            // The failure icon appears only for messages this user sent that ended with FAIL
            // status. Received messages and successful sends hide it.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                msgState.setVisibility(View.VISIBLE);
            } else {
                msgState.setVisibility(View.GONE);
            }
            // The isHour result is only logged and does not change what the row shows.
            boolean hour = FormatCurrentData.isHour(lastMessage.getMsgTime());
            Log.e(TAG, "hour: "+hour );

            Log.i("TIMEDadA", "=========>"+hour );

            Log.i("TIMEDadA", "=========>"+DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        }

    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Log.e("ConversationAdapter", "Filter: "+charSequence.toString() );
                return null;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            }
        };
    }


}
