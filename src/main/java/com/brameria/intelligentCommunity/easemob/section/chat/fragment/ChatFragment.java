/*
 * Runs a one-to-one, group or chat-room conversation on the EaseUI chat fragment and adds product
 * and order "cards" to it. Each card is a text message whose body is the DemoConstant.getMd5Flag()
 * value, with a JSON "info" attribute and a "type" attribute ("2" for goods, "1" for orders).
 * Every send path sets the chat type, the status callback, the sender's name, avatar and uid, and
 * a push-extension object, then refreshes the list. Tapping a bubble whose text equals the flag
 * opens the product or order link in MainActivity. Cards are sent from the goods panel, from a
 * browse-selection result or from an order-picker result delivered to onActivityResult.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.BrowseBean;
import com.brameria.intelligentCommunity.bean.OrderListBean;
import com.brameria.intelligentCommunity.bean.SendGoodsBean;
import com.brameria.intelligentCommunity.bean.SendOrderBean;
import com.brameria.intelligentCommunity.bean.SerializableMap;
import com.brameria.intelligentCommunity.easemob.DemoHelper;
import com.brameria.intelligentCommunity.easemob.common.constant.DemoConstant;
import com.brameria.intelligentCommunity.easemob.activity.MyChatActivity;
import com.brameria.intelligentCommunity.ui.activity.MainActivity;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends ChatFragmentEase implements ChatFragmentEase.EaseChatFragmentHelper {
    /**
     * Extend-menu item ids; ITEM_VIDEO and ITEM_FILE share their values (11, 12) with the matching
     * request codes below.
     */
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_CONFERENCE_CALL = 15;
    private static final int ITEM_LIVE = 16;

    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_CONFERENCE_INVITE = 5;
    private static final int MESSAGE_TYPE_LIVE_INVITE = 6;
    private static final int MESSAGE_TYPE_RECALL = 9;

    /**
     * Request codes for startActivityForResult; because 11 and 12 equal the item ids above,
     * onExtendMenuItemClick switches on request codes directly.
     */
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    private Map<String,BrowseBean.ListBean> map = new HashMap<>();



    /**
     * Roaming is passed to the base view only when the model enables it and the chat is not a
     * room, e.g. chatType 3 with roaming on gives false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // roaming is not used for chat rooms (chat type 3)
        return super.onCreateView(inflater, container, savedInstanceState,
                DemoHelper.getInstance().getModel().isMsgRoaming() && (chatType != 3));
    }

    /**
     * Typing indicators follow the user's model setting, read each time this is called.
     */
    @Override
    protected boolean turnOnTyping() {
        return DemoHelper.getInstance().getModel().isShowMsgTyping();
    }

    @Override
    protected void setUpView() {
        // The helper is registered before the base setup runs, so helper callbacks made during
        // that setup reach this fragment.
        setChatFragmentHelper(this);
        super.setUpView();
        setChatFragmentHelper(this);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    /**
     * Opens the shop page held in MyChatActivity.shopUrl inside MainActivity through its "linkUrl"
     * extra; the two values read first do not affect the intent.
     */
    @Override
    public void onUserInfoClick() {
        int templateid = SpUtil.getInstance(getContext()).gettemplateid();
        String token =  SpUtilCommon.getInstance(getContext()).getH5Url();

        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("linkUrl", MyChatActivity.shopUrl);
        startActivity(intent);


    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    /**
     * Recognises card messages by comparing the message digest, after smiley conversion, to the
     * flag string; any other text falls through. This always returns false.
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {

        String text= EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(message, mContext)).toString();

        Log.i("azsxdcTextSAAAA",text);
        Log.i("azsxdcTextSAAAAA","点击了啊");

        if (!TextUtils.isEmpty(text)){
            if(text.equals(DemoConstant.getMd5Flag())){
                //跳订单或者商品

                try {

                    // Cards carry their payload as a JSON object under "info"; a missing attribute
                    // raises HyphenateException, which is only printed.
                    JSONObject info = message.getJSONObjectAttribute("info");
                    try {
                        // A missing "pid" key marks an order card, which opens orderdetailLinkUrl;
                        // with "pid" present it is a goods card and opens productdetailLinkUrl. A
                        // missing link key throws JSONException before any activity starts.
                        if (!info.has("pid")){
                            String orderid = info.getString("orderid");
                            String linkUrl = info.getString("orderdetailLinkUrl");
                            String url = SpUtilCommon.getInstance(getContext()).getH5Url();
                            Intent intent = new Intent(getContext(), MainActivity.class);
                            intent.putExtra("linkUrl", linkUrl);
                            startActivity(intent);
                            Log.i("azsxdcTextS","跳订单=======>+跳订单");
                        }else {
                            String pid = info.getString("pid");
                            Log.i("typegetnowinfo","info====>"+ JSON.toJSONString(info));
                            String linkUrl = info.getString("productdetailLinkUrl");
                            Log.i("typegetnow","PID====>"+pid);
                            Intent intent = new Intent(getContext(), MainActivity.class);

                            intent.putExtra("linkUrl", linkUrl);
                            startActivity(intent);
                            Log.i("azsxdcTextS","=======>+跳商品详情");
                        }


                        // Jump type 2 is stored only after a card was opened; any exception above
                        // skips it.
                        SpUtil.getInstance(getContext()).setjumptype(2);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

            }
        }

        return false;
    }

    @Override
    public void onSendAvatarImageView(ImageView avatarView) {

    }

    @Override
    public void onRecaiveAvatarImageView(ImageView avatarView, EMMessage message) {

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按
    }

    /**
     * After the base menu is registered, the goods panel is shown only when the inherited visible
     * flag is true.
     */
    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        Log.i("isvisiblebo", "=====是否显示=====>"+visible );
        if (visible){
            // The panel is inflated into the chat_goods container of this fragment's view, so
            // getView() must already exist when this runs.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.chat_produce, null);
            inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((ViewGroup) getView().findViewById(R.id.chat_goods)).addView(inflate);
            ImageView icon = inflate.findViewById(R.id.icon);
            TextView text1 = inflate.findViewById(R.id.tv_title);
            TextView text2 = inflate.findViewById(R.id.tv_price);
            // Each of image, title and price range is applied only when non-null; otherwise the
            // layout's own values stay.
            if (img != null) {
                Glide.with(getContext()).load(img).into(icon);
            }if (title!=null){
                text1.setText(title);
            }if (priceRange!=null){
                text2.setText(priceRange);
            }

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The send button posts the flag text with type "2"; the two-argument sendMessage then
            // attaches the fragment's current product fields as "info".
            inflate.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EMMessage message = EMMessage.createTxtSendMessage(DemoConstant.getMd5Flag(), toChatUsername);
                    sendMessage(message, "2");
                }
            });

            inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
    /**
     * Generic send path: the caller's message gets the chat type, status callback and sender
     * attributes, is marked type "4", and is handed to the SDK chat manager.
     */
    @Override
    protected void sendMessage(EMMessage message) {
        // A null message is ignored, so nothing is sent or refreshed.
        if(message == null){
            return;
        }
        if(chatFragmentHelper != null){
            //设置扩展属性
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // chatType 2 maps to GroupChat and 3 to ChatRoom; any other value keeps the type the
        // message was created with.
        if(chatType == 2){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }else if(chatType == 3){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        // The shared status callback lets the base fragment react to send success, failure and
        // progress.
        message.setMessageStatusCallback(messageStatusCallback);
        //发送消息
        SpUtil instance = SpUtil.getInstance(getActivity());
        // Sender identity travels in attributes so the receiver can show a name and avatar; the
        // avatar is the stored image prefix plus the user's avatar path. A missing user record
        // would throw here.
        message.setAttribute("username",instance.getUserInfo().getUser().getUserName());
        message.setAttribute("avatar",instance.getImgUrlPrefix()+instance.getUserInfo().getUser().getAvatar());
        message.setAttribute("uid",instance.getUserInfo().getUser().getUid());
        message.setAttribute("type","4");

        // Push extension sent as "em_apns_ext": a badge class name plus add_num 1 and set_num 1.
        JSONObject json = new JSONObject();
        try {
            json.put("em_huawei_push_badge_class","com.brameria.supercommunity.ui.activity.SplashActivity");
            json.put("add_num",1);
            json.put("set_num",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.setAttribute("em_apns_ext",json);

        Log.i("GETIMAGEURLA","====>"+instance.getImgUrlPrefix()+instance.getUserInfo().getUser().getAvatar());


        //消息走这里
        EMClient.getInstance().chatManager().sendMessage(message);
        // The list is refreshed right after handing off the message, so it shows the local copy
        // while sending is still in progress.
        messageList.refreshMessages();
    }
    /**
     * Sends a goods card built from the fragment's own product fields (img, pid, priceRange,
     * title, productdetailLinkUrl); the panel button calls it with type "2".
     */
    protected void sendMessage(EMMessage message,String type) {
        if(message == null){
            return;
        }
        if(chatFragmentHelper != null){
            //设置扩展属性
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if(chatType == 2){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }else if(chatType == 3){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        message.setMessageStatusCallback(messageStatusCallback);
        //发送消息
        SpUtil instance = SpUtil.getInstance(getActivity());
        // The bean is serialised to a JSON string with fastjson and stored as "info"; on tap, its
        // "pid" key is what routes the receiver to the product link.
        SendGoodsBean sendGoodsBean = new SendGoodsBean();

        sendGoodsBean.setImg(img);
        sendGoodsBean.setPid(pid);
        sendGoodsBean.setPrice(priceRange);
        sendGoodsBean.setTitle(title);
        sendGoodsBean.setProductdetailLinkUrl(productdetailLinkUrl);
        Log.i("testsensresult",img+pid+priceRange+title);
        Log.i("testsensresult", JSON.toJSONString(sendGoodsBean));

        message.setAttribute("username",instance.getUserInfo().getUser().getUserName());
        message.setAttribute("avatar",instance.getImgUrlPrefix()+instance.getUserInfo().getUser().getAvatar());
        message.setAttribute("uid",instance.getUserInfo().getUser().getUid());
        message.setAttribute("info", JSON.toJSONString(sendGoodsBean));
        message.setAttribute("type",type);

        JSONObject json = new JSONObject();
        try {
            json.put("em_huawei_push_badge_class","com.brameria.supercommunity.ui.activity.SplashActivity");
            json.put("add_num",1);
            json.put("set_num",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.setAttribute("em_apns_ext",json);


        //消息走这里
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshMessages();
    }
    /**
     * Same as the two-argument sendMessage, except the product fields come from the parameters, so
     * several different products can be sent in a row.
     */
    protected void sendMessage_goods(EMMessage message,String type,String img,String pid,String price,String title,String url) {
        if(message == null){
            return;
        }
        if(chatFragmentHelper != null){
            //设置扩展属性
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if(chatType == 2){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }else if(chatType == 3){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        message.setMessageStatusCallback(messageStatusCallback);
        //发送消息
        SpUtil instance = SpUtil.getInstance(getActivity());
        // For example img "p/a.jpg", pid "42" gives an "info" string holding those values; the
        // receiver opens its productdetailLinkUrl on tap.
        SendGoodsBean sendGoodsBean = new SendGoodsBean();

        sendGoodsBean.setImg(img);
        sendGoodsBean.setPid(pid);
        sendGoodsBean.setPrice(price);
        sendGoodsBean.setTitle(title);
        sendGoodsBean.setProductdetailLinkUrl(url);
        Log.i("testsensresult",img+pid+price+title);
        Log.i("testsensresult", JSON.toJSONString(sendGoodsBean));

        message.setAttribute("username",instance.getUserInfo().getUser().getUserName());
        message.setAttribute("avatar",instance.getImgUrlPrefix()+instance.getUserInfo().getUser().getAvatar());
        message.setAttribute("uid",instance.getUserInfo().getUser().getUid());
        message.setAttribute("info", JSON.toJSONString(sendGoodsBean));
        message.setAttribute("type",type);

        JSONObject json = new JSONObject();
        try {
            json.put("em_huawei_push_badge_class","com.brameria.supercommunity.ui.activity.SplashActivity");
            json.put("add_num",1);
            json.put("set_num",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.setAttribute("em_apns_ext",json);


        //消息走这里
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshMessages();
    }
    /**
     * Sends an order card: the order fields go into a SendOrderBean, are serialised into "info",
     * and the message is tagged with the given type ("1" from onActivityResult).
     */
    protected void sendMessage_order(EMMessage message,String type,String orderid,String ordernum,String img,String time,String title,String price,String status,String url) {
        if(message == null){
            return;
        }
        if(chatFragmentHelper != null){
            //设置扩展属性
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if(chatType == 2){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }else if(chatType == 3){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        message.setMessageStatusCallback(messageStatusCallback);
        //发送消息
        SpUtil instance = SpUtil.getInstance(getActivity());
        // The bubble-click handler opens orderdetailLinkUrl for any "info" without a "pid" key, so
        // this bean's fields decide how the card is routed.
        SendOrderBean sendOrderBean = new SendOrderBean();

        sendOrderBean.setImg(img);
        sendOrderBean.setOrderid(orderid);
        sendOrderBean.setOrdernum(ordernum);
        sendOrderBean.setPrice(price);
        sendOrderBean.setStatus(status);
        sendOrderBean.setTime(time);
        sendOrderBean.setTitle(title);
        sendOrderBean.setOrderdetailLinkUrl(url);
        Log.i("testsensresult",img+pid+priceRange+title);
        Log.i("testsensresult", JSON.toJSONString(sendOrderBean));

        message.setAttribute("username",instance.getUserInfo().getUser().getUserName());
        message.setAttribute("avatar",instance.getImgUrlPrefix()+instance.getUserInfo().getUser().getAvatar());
        message.setAttribute("uid",instance.getUserInfo().getUser().getUid());
        // The type attribute comes from the caller; the goods and order paths pass "2" and "1",
        // the generic path always uses "4".
        message.setAttribute("info", JSON.toJSONString(sendOrderBean));
        message.setAttribute("type",type);

        JSONObject json = new JSONObject();
        try {
            json.put("em_huawei_push_badge_class","com.brameria.supercommunity.ui.activity.SplashActivity");
            json.put("add_num",1);
            json.put("set_num",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.setAttribute("em_apns_ext",json);


        //消息走这里
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshMessages();
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Only the video and file request codes are handled; every other item id does nothing here
        // and the method returns false.
        switch (itemId){
            // For the video item only the storage permission is requested; a refusal, rationale or
            // not, shows the same toast.
            case REQUEST_CODE_SELECT_VIDEO:
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                //权限请求框
                rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {

                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    ToastUtils.showLong(getActivity().getResources().getString(R.string.refused_permission));
                                } else {
                                    ToastUtils.showLong(getActivity().getResources().getString(R.string.refused_permission));
                                }
                            }
                        });
                break;
            // File sending asks for permission first, then opens the picker; the chosen file
            // arrives in onActivityResult.
            case REQUEST_CODE_SELECT_FILE: //发送文件
                selectFileFromLocal();
                break;
        }
        return false;
    }

    /**
     * select file
     */
    protected void selectFileFromLocal() {
        // The permission is requested through RxPermissions, which calls the consumer once for
        // each permission requested, here one.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        //权限请求框
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // On grant, opens the system picker for any openable content type; its
                        // result comes back under REQUEST_CODE_SELECT_FILE.
                        if (permission.granted) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("*/*");
                            startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showLong(getActivity().getResources().getString(R.string.refused_permission));
                        } else {
                            Log.e("EaseChatFragment", permission.name + " is denied.");
                            ToastUtils.showLong(getActivity().getResources().getString(R.string.refused_permission));
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pair 1000/1001 carries a SerializableMap under "map" of browsed products keyed by
        // position; data and its extras must be non-null here.
        if (requestCode==1000&&resultCode==1001){
            Bundle extras = data.getExtras();
            SerializableMap serializableMap = (SerializableMap) extras.get("map");
            Map<Integer, BrowseBean.ListBean> map1 = serializableMap.getMap();
            Log.i("ASDFG4321","------------>"+map1.size());
            // Sends one goods card for each checked entry, e.g. three entries with two checked
            // send two messages. A message object is created on every pass but is sent only when
            // checked.
            Iterator<Map.Entry<Integer, BrowseBean.ListBean>> iterator = map1.entrySet().iterator();
            while (iterator.hasNext()){
                EMMessage message = EMMessage.createTxtSendMessage(DemoConstant.getMd5Flag(), toChatUsername);
                Map.Entry<Integer, BrowseBean.ListBean> next = iterator.next();
                int position = next.getKey();
                BrowseBean.ListBean value = next.getValue();
                boolean checked = next.getValue().getischeck();
                if (checked){
                    String pid = value.getPid()+"";
                    String title = value.getTitle();
                    String price = value.getPrice();
                    // The thumbnail URL is the stored image prefix plus the item's top image path;
                    // the product link is passed as the card's detail URL.
                    String img = SpUtil.getInstance(getContext()).getImgUrlPrefix() + value.getTopImg();
                    //商品最新加的地址

                    String url = value.getLinkUrl();

                    Log.i("APPPPPPPPPPPPPP","------------>"+url);

                    sendMessage_goods(message, "2", img, pid, price, title, url);
                }
            }

        }

        // The pair 1002/1003 carries one order under "orderbean"; its first product supplies the
        // image, title and price, so the order must contain at least one product.
        if (requestCode==1002&&resultCode==1003){
            OrderListBean.ListBean orderbean = (OrderListBean.ListBean) data.getSerializableExtra("orderbean");

            EMMessage message = EMMessage.createTxtSendMessage(DemoConstant.getMd5Flag(), toChatUsername);

            // Codes 0 to 4 are turned into five display labels, e.g. 2 gives the third; any other
            // code leaves the status empty.
            int orderStatus = orderbean.getOrderStatus();
            String status = "";
            if (orderStatus==0){
                status="待付款";
            } else if (orderStatus==1){
                status="待发货";
            } else if (orderStatus==2){
                status="待收货";
            } else if (orderStatus==3){
                status="已完成";
            } else if (orderStatus==4){
                status="已关闭";
            }
            sendMessage_order(message,"1",orderbean.getOrderid()+"",orderbean.getOrderNum(),SpUtil.getInstance(getContext()).getImgUrlPrefix()+orderbean.getProducts().get(0).getImg(),orderbean.getCreateDate(),orderbean.getProducts().get(0).getTitle(),orderbean.getProducts().get(0).getPrice(),status,orderbean.getLinkUrl());
        }

        // Only RESULT_OK results reach these cases; the custom pairs above use their own result
        // codes and are handled separately.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_VIDEO: //发送选中的视频
                    break;
                // A picked file is sent only when both the intent and its Uri are present.
                case REQUEST_CODE_SELECT_FILE: //发送选中的文件
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;
                // An @-mention pick inserts the returned "username" into the input box.
                case REQUEST_CODE_SELECT_AT_USER:
                    if (data != null) {
                        String username = data.getStringExtra("username");
                        inputAtUsername(username, false);
                    }
                    break;
                default:
                    break;
            }
        }
        // A second RESULT_OK pass handles the video request, which the first pass left untouched.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_VIDEO: //发送选中的视频
                    if (data != null) {
                        // Duration is read from "dur" and defaults to 0 when absent; "path" gives
                        // the video file.
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        // The thumbnail file name includes the current time in milliseconds, so
                        // each pick writes a new file under the SDK image path.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            // The extracted frame is written as a JPEG at quality 100 before
                            // sending, so the thumbnail path is complete when sendVideoMessage
                            // reads it.
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                default:
                    break;
            }
        }
    }

}
