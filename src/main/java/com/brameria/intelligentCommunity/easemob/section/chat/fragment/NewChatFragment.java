/*
 * A chat screen built on MyEaseChatFragment that adds shop cards to a conversation. The user picks
 * products or orders in other activities. Each pick is sent as a text message whose content sits
 * in attributes: an 'info' JSON string, a type code and an Md5Flag. Tapping such a bubble opens
 * its link page. initView reads the launch arguments and sets up the message list. initData then
 * builds the extend menu and the optional product preview card, restores the unsent draft and
 * subscribes to LiveDataBus keys that refresh the list. Camera, location and audio permissions go
 * through EasyPermissions, while media and file access go through three registered launchers; a
 * granted picture, video, file, camera or location request reopens the action that asked for it.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.modules.menu.MenuItemBean;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.CenterImageSpan;
import com.hyphenate.exceptions.HyphenateException;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.BrowseBean;
import com.brameria.intelligentCommunity.bean.OrderListBean;
import com.brameria.intelligentCommunity.bean.SendGoodsBean;
import com.brameria.intelligentCommunity.bean.SendOrderBean;
import com.brameria.intelligentCommunity.bean.SerializableMap;
import com.brameria.intelligentCommunity.easemob.DemoHelper;
import com.brameria.intelligentCommunity.easemob.common.constant.DemoConstant;
import com.brameria.intelligentCommunity.easemob.common.livedatas.LiveDataBus;
import com.brameria.intelligentCommunity.easemob.common.model.EmojiconExampleGroupData;
import com.brameria.intelligentCommunity.easemob.common.widget.MyEaseChatInputMenu;
import com.brameria.intelligentCommunity.easemob.section.base.BaseActivity;
import com.brameria.intelligentCommunity.easemob.section.chat.EaseChatType;
import com.brameria.intelligentCommunity.easemob.section.chat.viewmodel.MessageViewModel;
import com.brameria.intelligentCommunity.easemob.section.dialog.DemoDialogFragment;
import com.brameria.intelligentCommunity.easemob.section.dialog.EditTextDialogFragment;
import com.brameria.intelligentCommunity.easemob.section.dialog.SimpleDialogFragment;
import com.brameria.intelligentCommunity.ui.activity.ChooseProducesActivity;
import com.brameria.intelligentCommunity.ui.activity.MainActivity;
import com.brameria.intelligentCommunity.ui.activity.OrderActivity;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements OnRecallMessageResultListener so recall outcomes can close the progress dialog.
 * Implements EasyPermissions.PermissionCallbacks so grants requested by checkIfHasPermissions come
 * back to onPermissionsGranted.
 */
public class NewChatFragment extends MyEaseChatFragment implements OnRecallMessageResultListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = NewChatFragment.class.getSimpleName();
    /**
     * Codes for results handled in onActivityResult: the at-user result inserts a mention into the
     * input, and the user-card result sends a card message.
     */
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    private static final int REQUEST_CODE_SELECT_USER_CARD = 20;
    /**
     * Codes for the product and order pickers opened from the extend menu; their results become
     * goods and order card messages in onActivityResult.
     */
    private static final int REQUEST_CODE_PRODUCT = 1000;
    private static final int REQUEST_CODE_ORDER = 1002;
    /**
     * Permission codes. checkIfHasPermissions uses them to pick the rationale text, and
     * onPermissionsGranted uses them to resume the blocked action. The three storage codes also
     * tell onRequestResult which picker to open.
     */
    private static final int REQUEST_CODE_CAMERA = 110;
    private static final int REQUEST_CODE_STORAGE_PICTURE = 111;
    private static final int REQUEST_CODE_STORAGE_VIDEO = 112;
    private static final int REQUEST_CODE_STORAGE_FILE = 113;
    private static final int REQUEST_CODE_LOCATION = 114;
    private static final int REQUEST_CODE_VOICE = 115;

    /**
     * Callback set by the host through setOnFragmentInfoListener; it may stay null, so every use
     * is null-checked.
     */
    private OnFragmentInfoListener infoListener;
    private MessageViewModel viewModel;
    /**
     * Recall progress dialog created by showProgressBar and closed by recallSuccess or recallFail;
     * it stays null until first shown.
     */
    private Dialog dialog;
    protected ClipboardManager clipboard;

    /**
     * Taken from the 'visible' argument; when true, resetChatExtendMenu puts a product card above
     * the input bar.
     */
    private boolean visible;
    private boolean isFirstMeasure = true;

    /**
     * Product preview data from the launch arguments. Any of them may be null: the card then
     * leaves that view unset, and the send button passes the values on unchanged.
     */
    String pid, img, priceRange, title, productdetailLinkUrl;

    /**
     * Kept so the card's send and close buttons can remove the top view they added.
     */
    private MyEaseChatInputMenu chatInputMenu;
    @Override
    public void initView() {
        // super.initView runs first so chatLayout exists before it is set up below. The fragment
        // must be created with an arguments Bundle, because every field below is read from it
        // without a fallback.
        super.initView();
        DemoHelper.getInstance().updateContactList();
        Bundle arguments = getArguments();
         img = arguments.getString("img");
         priceRange = arguments.getString("priceRange");
         title = arguments.getString("title");
         pid = arguments.getString("pid");
         productdetailLinkUrl = arguments.getString("productdetailLinkUrl");
        // getBoolean returns false for a missing key, so by default no preview card is shown.
        visible = arguments.getBoolean("visible");
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Scoped to this fragment, so the ViewModel lives only as long as the fragment and not the
        // host activity.
        viewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        EaseChatMessageListLayout messageListLayout = chatLayout.getChatMessageListLayout();
        messageListLayout.showNickname(true);
        messageListLayout.setBackgroundResource(R.color.demo_chat_fragment_color);
        messageListLayout.setAvatarShapeType(1);
        chatInputMenu = chatLayout.getChatInputMenu();
        // The translation target language comes from the app's stored model settings.
        chatLayout.setTargetLanguageCode(DemoHelper.getInstance().getModel().getTargetLanguage());
    }

    @Override
    public void addMsgAttrsBeforeSend(EMMessage message) {
        // After the base attributes, stamps the signed-in user's name, avatar URL and uid from
        // SpUtil onto the message. SpUtil must already hold user info, because each getter chain
        // is dereferenced directly. sendMessage_goods and sendMessage_order set the same three
        // attributes themselves.
        super.addMsgAttrsBeforeSend(message);
        // 给每条消息加上昵称、头像和uid信息
        Log.d("AAAA","1111");


        SpUtil instance = SpUtil.getInstance(getActivity());
       message.setAttribute("username",  instance.getUserInfo().getUser().getUserName());
       // The stored avatar is a path, so the image prefix is joined to it by plain string
       // concatenation to form the URL.
       message.setAttribute("avatar",  instance.getImgUrlPrefix() + instance.getUserInfo().getUser().getAvatar());
       message.setAttribute("uid",  instance.getUserInfo().getUser().getUid());

    }

    /**
     * reset extend menu
     */
    private void resetChatExtendMenu() {
        // init view
        IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
        // Clears the items the base class registered so the menu holds exactly the ones below;
        // calling this again rebuilds the extend items instead of duplicating them.
        chatExtendMenu.clear();
        // Product and order items are registered only when chatType is 1; their clicks open the
        // pickers in onChatExtendMenuItemClick.
        if (chatType == 1) {
            chatExtendMenu.registerMenuItem(R.string.produce, R.drawable.ic_commodity, R.id.extend_item_product);
            chatExtendMenu.registerMenuItem(R.string.order, R.drawable.ic_orderform, R.id.extend_item_order);
        }
        chatExtendMenu.registerMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector, R.id.extend_item_picture);
        chatExtendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector, R.id.extend_item_take_picture);
        // The emoji group is appended on every call and is not cleared first like the extend
        // items.
        chatLayout.getChatInputMenu().getEmojiconMenu().addEmojiconGroup(EmojiconExampleGroupData.getData());

            // The preview card is built only when the 'visible' argument was true, using the
            // product fields read in initView.
            if (visible){
                // 发送购物车商品
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_produce, null);
                // The layout is inflated with a null parent, so its root layout params are
                // dropped; they are set here to stretch the card across the input bar.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView iv = view.findViewById(R.id.icon);
                TextView textView = view.findViewById(R.id.tv_title);
                TextView textView1 = view.findViewById(R.id.tv_price);
                // Each view is filled only when its argument was supplied; otherwise it keeps the
                // layout's default.
                if (img!=null){
                    Glide.with(getContext()).load(img).into(iv);
                }
                if (title!=null) {
                    textView.setText(title);
                }
                if (priceRange!=null) {
                    textView1.setText(priceRange);
                }
                // An empty listener, so tapping the card body does nothing; only the send and
                // close buttons act.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                view.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The message text is the flag value itself, and the real product data
                        // travels in attributes. Type "2" marks a product card, which
                        // onBubbleClick opens through its 'pid' branch.
                        EMMessage message = EMMessage.createTxtSendMessage(DemoConstant.getMd5Flag(), conversationId);
                        sendMessage_goods(message, "2", img,
                               pid,priceRange,title,productdetailLinkUrl);
                        // The card is removed right after sending, so each card sends its product
                        // at most once.
                        chatInputMenu.delTopView();
                    }
                });
                view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing only removes the card; nothing is sent.
                        chatInputMenu.delTopView();
                    }
                });
                chatInputMenu.addTopView(view);
            }

    }

    @Override
    public void initListener() {
        // The recall action is hidden before the base listeners are set up.
        chatLayout.findItemVisible(R.id.action_chat_recall, false);

        super.initListener();


    }

    @Override
    public void initData() {
        // After the base data setup, this rebuilds the extend menu from the fields read in
        // initView. It also restores the draft and applies the typing-monitor setting.
        super.initData();
        resetChatExtendMenu();
        // Restores the draft that onStop saved for this conversationId, if any.
        chatLayout.getChatInputMenu().getPrimaryMenu().getEditText().setText(getUnSendMsg());
        chatLayout.turnOnTypingMonitor(DemoHelper.getInstance().getModel().isShowMsgTyping());

        // Posts a message_change event before this fragment's own observer for that key is added
        // below; any current observers treat it as a refresh request.
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
        // Every observer below is tied to getViewLifecycleOwner(), so it stops when the view is
        // destroyed; all of them ignore null payloads.
        LiveDataBus.get().with("message_call_save", Boolean.class).observe(getViewLifecycleOwner(), isRefresh -> {
            if(isRefresh == null)
                return;
            // Only a true value refreshes to the latest message; false does nothing.
            if(isRefresh) {
                chatLayout.getChatMessageListLayout().refreshToLatest();
            }
        });
        // Conversation delete and read events reload the list only when the event is flagged as a
        // message change.
        LiveDataBus.get().with("conversation_delete", EaseEvent.class).observe(getViewLifecycleOwner(), event -> {
            if(event == null)
                return;
            if(event.isMessageChange()) {
                chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });
        // A message change from any source, including the post above, refreshes the list to the
        // latest message.
        LiveDataBus.get().with("message_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> {
            if(event == null)
                return;
            if(event.isMessageChange()) {
                chatLayout.getChatMessageListLayout().refreshToLatest();
            }
        });
        LiveDataBus.get().with("conversation_read", EaseEvent.class).observe(getViewLifecycleOwner(), event -> {
            if(event == null)
                return;
            if(event.isMessageChange()) {
                chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });
        // Contact and group-member events reload the list on any non-null event, whatever its
        // type; the inner null check repeats the one above it.
        LiveDataBus.get().with("contact_add", EaseEvent.class).observe(getViewLifecycleOwner(), event -> {
            if(event == null)
                return;
            if(event != null) {
                chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });
        LiveDataBus.get().with("contact_update", EaseEvent.class).observe(getViewLifecycleOwner(), event -> {
            if(event == null)
                return;
            if(event != null) {
                chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });
        LiveDataBus.get().with("group_member_attribute_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> {
            if(event == null)
                return;
            if(event != null) {
                chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });
    }

    @Override
    public void onUserAvatarClick(String username) {
        if(!TextUtils.equals(username, DemoHelper.getInstance().getCurrentUser())) {
            EaseUser easeUser = DemoHelper.getInstance().getUserInfo(username);
            if(easeUser == null) {
                easeUser = new EaseUser(username);
            }

        }

    }

    @Override
    public void onUserAvatarLongClick(String username) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(chatLayout.getChatMessageListLayout().isGroupChat()) {

        }

    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        // Logs the message digest with emoji replaced, as built by EaseSmileUtils.
        Log.i("azsxdcTextSAAAA", EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(message,mContext)).toString());
        Log.i("azsxdcTextSAAAAA", "点击了啊");
        //在获取Md5Flag和info(是啥类型消息是啥) 以及不同类型的跳转
        String Md5Flag = null;
        // A message without this attribute throws HyphenateException. The exception is swallowed,
        // Md5Flag stays null, and the check below treats the message as an ordinary one.
        try {
            Md5Flag = message.getStringAttribute("Md5Flag");
        } catch (HyphenateException e) {

        }
        Log.i("azsxdcTextSAAAAA", "Md5Flag=" + Md5Flag);
        // Only messages whose Md5Flag equals DemoConstant.getMd5Flag() are treated as app cards;
        // isEmpty also keeps equals from running on null.
        if((!TextUtils.isEmpty(Md5Flag))&&(Md5Flag.equals(DemoConstant.getMd5Flag()))) {
                Log.i("azsxdcTextSAAAAA", "Md5Flag22=" + Md5Flag);
            try {
                // 'info' is read back as a JSON object, and a failure here is printed, which skips
                // the navigation.
                JSONObject json = message.getJSONObjectAttribute("info");
                try {
                    // An info object with no 'pid' is handled as an order and must hold 'orderid'
                    // and 'orderdetailLinkUrl'. A missing key throws JSONException, which is
                    // printed and skips both the navigation and setjumptype.
                    if (!json.has("pid")) {//没有pid id就是其他类型的消息
                        String orderid = json.getString("orderid");
                        String linkUrl = json.getString("orderdetailLinkUrl");
                        SpUtilCommon.getInstance(getContext()).getH5Url();
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("linkUrl", linkUrl);
                        startActivity(intent);
                        Log.i("azsxdcTextS","跳订单=======>"+"+跳订单");
                    }
                    else
                    {
                        // Product cards open MainActivity with 'productdetailLinkUrl' as its
                        // 'linkUrl' extra, the same extra the order branch uses.
                        String pid = json.getString("pid");
                        Log.i("typegetnowinfo","info====>"+ JSON.toJSONString(json));
                        String linkUrl = json.getString("productdetailLinkUrl");
                        Log.i("typegetnow","PID====>"+ pid);
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("linkUrl", linkUrl);
                        startActivity(intent);
                        Log.i("azsxdcTextS","=======>"+"+跳商品详情");
                    }
                    // Reached after either navigation, so every opened card records jump type 2 in
                    // SpUtil.
                    SpUtil.getInstance(getContext()).setjumptype(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        // Every bubble, card or not, also gets the base handling, and the method always returns
        // false.
        super.onBubbleClick(message);
        return false;
    }

    @Override
    public boolean onBubbleLongClick(View v, EMMessage message) {
        return false;
    }

    /**
     * Media access level reported by getStorageAccess. onRequestResult treats Full and Partial
     * alike and blocks only Denied.
     */
    public enum StorageAccess {
        Full,
        Partial,
        Denied,
    }

    /**
     * Shared result handler of the three storage launchers. It logs each permission, then opens
     * the picker matching requestCode unless getStorageAccess reports Denied. It reads the current
     * grants instead of the result map, so partial access still opens the picker. A null or empty
     * map does nothing.
     */
    private void onRequestResult(Map<String, Boolean> result, int requestCode) {
        if(result != null && result.size() > 0) {
            // 打印结果
            for(Map.Entry<String, Boolean> entry : result.entrySet()) {
                Log.e("TAG", "onRequestResult: " + entry.getKey() + "  " + entry.getValue());
            }
            // For example, a user who allowed only selected photos holds
            // READ_MEDIA_VISUAL_USER_SELECTED alone; that gives Partial, not Denied, so the image
            // picker opens.
            if(getStorageAccess(mContext) != StorageAccess.Denied) {
                if(requestCode == REQUEST_CODE_STORAGE_PICTURE) {
                    selectPicFromLocal();
                } else if(requestCode == REQUEST_CODE_STORAGE_VIDEO) {
                    selectVideoFromLocal();
                } else if(requestCode == REQUEST_CODE_STORAGE_FILE) {
                    selectFileFromLocal();
                }
            }
        }
    }

    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        // Order and product items open picker activities for a result and pass the conversation id
        // as 'chatid'. Media, camera and location items run at once when access is held; otherwise
        // the check starts a request, and the action resumes from onPermissionsGranted or
        // onRequestResult.
        switch (itemId){
            case R.id.extend_item_order:
                Intent intent1 = new Intent(getContext(), OrderActivity.class);
                intent1.putExtra("chatid",conversationId);
                startActivityForResult(intent1,REQUEST_CODE_ORDER);
                break;
            case R.id.extend_item_product:
                Intent intent = new Intent(getContext(), ChooseProducesActivity.class);
                intent.putExtra("chatid",conversationId);
                startActivityForResult(intent,REQUEST_CODE_PRODUCT);
                break;
            case R.id.extend_item_take_picture:
                // If the camera is not yet allowed, the request goes out and onPermissionsGranted
                // opens the camera later.
                if(checkIfHasPermissions(Manifest.permission.CAMERA,REQUEST_CODE_CAMERA)) {
                    selectPicFromCamera();
                }
                break;
            case R.id.extend_item_picture:
                // Photo access goes through the launcher-based check, whose result arrives in
                // onRequestResult instead of onPermissionsGranted.
                if(checkPhotosPermission(mContext)) {
                    selectPicFromLocal();
                }
                break;
            case R.id.extend_item_file:
                if(checkFilesPermission(mContext)) {
                    selectFileFromLocal();
                }
                break;
            case R.id.extend_item_location:
                if(checkIfHasPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,REQUEST_CODE_LOCATION)) {
                    startMapLocation(1);
                }
                break;

        }

    }

    /**
     * @param permission    permission.
     * @param requestCode   request code
     */
    private boolean checkIfHasPermissions(String permission, int requestCode) {
        // Returns true when the single permission is held. Otherwise it requests it through
        // EasyPermissions with a rationale chosen by requestCode (for example,
        // REQUEST_CODE_LOCATION picks the location text) and returns false. An unknown code gets
        // an empty rationale.
        if(!EasyPermissions.hasPermissions(mContext, permission)) {
            // request permission
            EasyPermissions.requestPermissions(this,
                    requestCode == REQUEST_CODE_CAMERA ? getString(R.string.demo_chat_request_camera_permission) :
                            requestCode == REQUEST_CODE_STORAGE_PICTURE ? getString(R.string.demo_chat_request_read_external_storage_permission, getString(R.string.demo_chat_photo)) :
                                    requestCode == REQUEST_CODE_STORAGE_VIDEO ? getString(R.string.demo_chat_request_read_external_storage_permission, getString(R.string.demo_chat_video)) :
                                            requestCode == REQUEST_CODE_STORAGE_FILE ? getString(R.string.demo_chat_request_read_external_storage_permission, getString(R.string.demo_chat_file)) :
                                                    requestCode == REQUEST_CODE_LOCATION ? getString(R.string.demo_chat_request_location_permission) :
                                                            requestCode == REQUEST_CODE_VOICE ? getString(R.string.demo_chat_request_audio_permission) : "",
                    requestCode, permission);
            return false;
        }
        return true;
    }

    @Override
    public void onChatError(int code, String errorMsg) {
        // Forwards chat errors to the host when a listener is set; otherwise they are dropped.
        if(infoListener != null) {
            infoListener.onChatError(code, errorMsg);
        }
    }

    @Override
    public void onOtherTyping(String action) {
        if(infoListener != null) {
            infoListener.onOtherTyping(action);
        }
    }

    @Override
    public boolean onRecordTouch(View v, MotionEvent event) {
        // Recording is blocked until RECORD_AUDIO is granted: returning false without calling
        // super leaves the touch unhandled. onPermissionsGranted has no voice branch, so recording
        // starts on the user's next touch.
        if(!checkIfHasPermissions(android.Manifest.permission.RECORD_AUDIO,REQUEST_CODE_VOICE)){
            return false;
        }
        return super.onRecordTouch(v, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then any result other than RESULT_OK is ignored, so a cancelled picker
        // sends nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if(Activity.RESULT_OK != resultCode){
            return;
        }
        switch (requestCode){
            case REQUEST_CODE_SELECT_AT_USER:
                if(data != null){
                    String username = data.getStringExtra("username");
                    // Inserts the picked username into the input as a mention.
                    chatLayout.inputAtUsername(username, false);
                }
                break;
            case REQUEST_CODE_SELECT_USER_CARD:
                if(data != null) {
                    // A picked contact is sent as a user card; a missing 'user' extra sends
                    // nothing.
                    EaseUser user = (EaseUser) data.getSerializableExtra("user");
                    if(user != null) {
                        sendUserCardMessage(user);
                    }
                }
                break;
            case REQUEST_CODE_PRODUCT:
                // The product picker returns a SerializableMap under 'map'. One goods card with
                // type "2" is sent for each entry whose ischeck flag is true, so three checked
                // products send three messages. A message object is created for unchecked entries
                // too, but it is never sent.
                Map<Integer, BrowseBean.ListBean> map2 = ((SerializableMap) data.getExtras().get("map")).getMap();
                for(Map.Entry<Integer,BrowseBean.ListBean> entry : map2.entrySet()){
                    EMMessage message = EMMessage.createTxtSendMessage(DemoConstant.getMd5Flag(), conversationId);
                    BrowseBean.ListBean value = entry.getValue();
                    if(entry.getValue().getischeck()){
                     String pid = value.getPid()+"";
                        String title = value.getTitle();
                        String price = value.getPrice();
                        // The card image is the image prefix joined to the item's top image path,
                        // and the numeric pid is turned into a string.
                        String img = SpUtil.getInstance(getContext()).getImgUrlPrefix() + value.getTopImg();
                        String linkUrl = value.getLinkUrl();
                        android.util.Log.d("APPPPPPPPPPPPPP","------------>"+linkUrl);
                        sendMessage_goods(message,"2",img,pid,price,title,linkUrl);
                    }
                }

                break;


            case REQUEST_CODE_ORDER:
                // The order picker returns a single serialized order under 'orderbean'.
                OrderListBean.ListBean orderbean = (OrderListBean.ListBean) data.getSerializableExtra("orderbean");
                EMMessage message = EMMessage.createTxtSendMessage(DemoConstant.getMd5Flag(), conversationId);
                String masage2 = "";
                // Status codes 0 to 4 map to Chinese labels, from awaiting payment through
                // awaiting shipment, awaiting receipt and completed to closed. Any other code
                // leaves the label empty.
                if(orderbean.getOrderStatus()==0){
                    masage2 = "待付款";
                }else if(orderbean.getOrderStatus()==1){
                    masage2 = "待发货";
                }else if(orderbean.getOrderStatus()==2){
                    masage2 = "待收货";
                }else if(orderbean.getOrderStatus()==3){
                    masage2 = "已完成";
                }else if(orderbean.getOrderStatus()==4){
                    masage2 = "已关闭";
                }
                // Only the first product's image, title and price go on the card, so the order
                // must hold at least one product. Type "1" marks an order card.
                sendMessage_order(message,"1",orderbean.getOrderid()+"",orderbean.getOrderNum(),SpUtil.getInstance(getContext()).getImgUrlPrefix()+orderbean.getProducts().get(0).getImg(),
                        orderbean.getCreateDate(), orderbean.getProducts().get(0).getTitle(), orderbean.getProducts().get(0).getPrice(),masage2,orderbean.getLinkUrl());
                break;
        }

    }
    /**
     * Sets the card attributes and sends the message through chatLayout. They are the sender's
     * name, avatar URL and uid, the product serialized by fastjson into the 'info' string, the
     * type code, the Md5Flag that onBubbleClick matches, and the push extension 'em_apns_ext'. A
     * null message is ignored.
     */
    protected void sendMessage_goods(EMMessage message,String type,String img,String pid,String price,String title,String linkUrl) {
        if(message == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        //增加自己特定的属性
        SpUtil instance = SpUtil.getInstance(getActivity());
        SendGoodsBean sendGoodsBean = new SendGoodsBean();
        sendGoodsBean.setImg(img);
        sendGoodsBean.setPid(pid);
        sendGoodsBean.setPrice(price);
        sendGoodsBean.setTitle(title);
        sendGoodsBean.setProductdetailLinkUrl(linkUrl);
        Log.i("testsensresult",img+pid+price+title);
        Log.i("testsensresult", JSON.toJSONString(sendGoodsBean));
        message.setAttribute("username",  instance.getUserInfo().getUser().getUserName());
        message.setAttribute("avatar",  instance.getImgUrlPrefix() + instance.getUserInfo().getUser().getAvatar());
        message.setAttribute("uid",  instance.getUserInfo().getUser().getUid());
        message.setAttribute( "info", JSON.toJSONString(sendGoodsBean));
        message.setAttribute("type", type);
        message.setAttribute("Md5Flag", DemoConstant.getMd5Flag());
        // The push extension holds a badge activity class name plus 'add_num' and 'set_num' of 1.
        // A JSONException is only printed, and whatever was put before it is still attached.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("em_huawei_push_badge_class", "com.brameria.supercommunity.ui.activity.SplashActivity");
            jsonObject.put("add_num",1);
            jsonObject.put("set_num",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext",jsonObject);
        // The recipient is set to the current conversationId, whatever the message was created
        // with.
        message.setTo(conversationId);
        chatLayout.sendMessage(message);
    }
    /**
     * Maps a type code through EaseChatType.getType to a bracketed Chinese summary. TYPE_1 gives
     * the order-info label, and both TYPE_2 and TYPE_3 give the product-info label. A type with no
     * case returns null.
     */
    private String getMsgText(String type) {
        EaseChatType chatType = EaseChatType.getType(type);
        String msgText ;
        switch(chatType) {
            case TYPE_1:
                msgText = "[订单信息]";
                break;
            case TYPE_2:
                msgText = "[商品信息]";
                break;
            case TYPE_3:
                msgText = "[商品信息]";
                break;
            case TYPE_4:
                msgText = "[未付款提醒]";
                break;
            case TYPE_5:
                msgText = "[订单已付款]";
                break;
            case TYPE_6:
                msgText = "[核对订单信息]";
                break;
            case TYPE_7:
                msgText = "[已修改订单信息]";
                break;
            case TYPE_8:
                msgText = "[已确认订单信息]";
                break;
            case TYPE_9:
                msgText = "[商品寄回提醒]";
                break;
            case TYPE_10:
                msgText = "[已填写单号]";
                break;
            default:
                msgText= null;
        }
        return msgText;
    }
    protected void sendMessage_order(EMMessage message,String type,String orderId,String ordernum,String img, String time,
                                     String title,String price,String status,String linkUrl) {
        // Sets the same attributes as sendMessage_goods, but 'info' holds the serialized order:
        // id, number, image, time, title, price, status label and detail link. The message must be
        // non-null, because this method has no early return.
        SpUtil instance = SpUtil.getInstance(getActivity());
        SendOrderBean sendOrderBean = new SendOrderBean();
        sendOrderBean.setImg(img);//组图片字段
        sendOrderBean.setOrderid(orderId);
        sendOrderBean.setOrdernum(ordernum);
        sendOrderBean.setPrice(price);
        sendOrderBean.setStatus(status);
        sendOrderBean.setTime(time);
        sendOrderBean.setTitle(title);
        sendOrderBean.setOrderdetailLinkUrl(linkUrl);
        message.setAttribute("username",  instance.getUserInfo().getUser().getUserName());
        message.setAttribute("avatar",  instance.getImgUrlPrefix() + instance.getUserInfo().getUser().getAvatar());
        message.setAttribute("uid",  instance.getUserInfo().getUser().getUid());
        message.setAttribute( "info", JSON.toJSONString(sendOrderBean));
        message.setAttribute("type", type);
        message.setAttribute("Md5Flag", DemoConstant.getMd5Flag());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("em_huawei_push_badge_class", "com.brameria.supercommunity.ui.activity.SplashActivity");
            jsonObject.put("add_num",1);
            jsonObject.put("set_num",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext",jsonObject);
        message.setTo(conversationId);
        chatLayout.sendMessage(message);
    }


    /**
     * send User Card Message
     * @param user
     */
    private void sendUserCardMessage(EaseUser user) {
        // Builds a custom message with event 'userCard' and the contact's username, nickname and
        // avatar as params. onPreMenu, onMenuItemClick and customTypeDisplay recognise cards by
        // that event name. No sender attributes are set in this method.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody messageBody = new EMCustomMessageBody("userCard");
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUsername());
        params.put("nickname", user.getNickname());
        params.put("avatar", user.getAvatar());
        messageBody.setParams(params);
        message.setBody(messageBody);
        message.setTo(conversationId);
        chatLayout.sendMessage(message);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The draft is saved only when the host activity is finishing, not on every stop; initData
        // restores it through getUnSendMsg. The message_not_send event is posted only after a
        // save.
        if(mContext != null && mContext.isFinishing()) {
            if(chatLayout.getChatInputMenu() != null) {
                saveUnSendMsg(chatLayout.getInputContent());
                LiveDataBus.get().with("message_not_send").postValue(true);
            }
        }

    }

    /**
     * save undeliver msgd
     * @param unSendMsg
     */
    private void saveUnSendMsg(String unSendMsg) {
        // Drafts are keyed by conversationId, so each conversation keeps its own unsent text.
        DemoHelper.getInstance().getModel().saveUnSendMsg(conversationId, unSendMsg);
    }

    /**
     * get the unDelivered msg
     * @return
     */
    private String getUnSendMsg() {
        return DemoHelper.getInstance().getModel().getUnSendMsg(conversationId);
    }

    @Override
    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View v) {
        // Recall, forward and edit are hidden first and then re-enabled by message type below, so
        // any type without a case keeps all three hidden.
        helper.findItemVisible(R.id.action_chat_recall, false);
        EMMessage.Type type = message.getType();
        helper.findItemVisible(R.id.action_chat_forward, false);
        helper.findItemVisible(R.id.action_msg_edit, false);
        switch (type){
            case TXT:
                // Text messages can be forwarded unless they are video or voice call records, and
                // never when the pressed view is the subBubble. Edit follows canEdit.
                if(!message.getBooleanAttribute("is_video_call", false) && !message.getBooleanAttribute("is_voice_call", false)) {
                    helper.findItemVisible(R.id.action_chat_forward, true);
                }
                if(v.getId() == R.id.subBubble) {
                    helper.findItemVisible(R.id.action_chat_forward, false);
                }
                // 编辑消息
                helper.findItemVisible(R.id.action_msg_edit, canEdit(message));
                break;
            case IMAGE:
                helper.findItemVisible(R.id.action_chat_forward, true);
                break;
            case CUSTOM:
                // The cast assumes every CUSTOM message carries an EMCustomMessageBody. For user
                // cards that canRecall accepts, recall is set hidden, the same as the default
                // above.
                if(((EMCustomMessageBody) message.getBody()).event().equals("userCard")) {
                    if(canRecall(message)) {
                        helper.findItemVisible(R.id.action_chat_recall, false);
                    }
                }
                break;
        }
        // This check runs last, so when chatType is 3 forward is shown for every message type.
        if(chatType == 3) {
            helper.findItemVisible(R.id.action_chat_forward, true);
        }

    }

    /**
     * if sent message is in 2 minutes
     * @param
     * @return
     */
    private boolean canRecall(EMMessage message) {
        // 120000 ms is two minutes. A message the user sent 90 s ago gives 90000 <= 120000 and
        // passes; one sent 3 minutes ago, or any received message, fails. A null message never
        // passes.
        if(message == null)
            return false;
        return (System.currentTimeMillis() - message.getMsgTime()) <= 120000
                && message.direct() == EMMessage.Direct.SEND;
    }

    /**
     * edit message
     * @param message
     * @return
     */
    private boolean canEdit(EMMessage message) {
        // Only messages the current user sent can be edited; a null message cannot.
        return isSender(message);
    }

    private boolean isSender(EMMessage message) {
        return message != null && message.direct() == EMMessage.Direct.SEND;
    }

    @Override
    public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
        // Returning true consumes the item, and false leaves it to the caller. Forward and label
        // are consumed without any action here. Quote is consumed only for user cards; other
        // quotes break out and return false.
        switch (item.getItemId()) {
            case R.id.action_chat_forward:
                // forward message
                return true;
            case R.id.action_chat_quote:
                if(message.getType() == EMMessage.Type.CUSTOM) {
                    EMCustomMessageBody messageBody = (EMCustomMessageBody) message.getBody();
                    if(TextUtils.equals("userCard", messageBody.event())) {
                        AddCardQuote(message);
                        return true;
                    }
                }
                break;
            case R.id.action_chat_reTranslate:
                //  确认重新翻译框
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // Retranslation asks for confirmation first. The dialog has only a positive
                // button, so dismissing it any other way leaves the current translation.
                AlertDialog alertDialog = builder.setTitle(mContext.getString(R.string.using_translate))
                        .setMessage(mContext.getString(R.string.retranslate_prompt))
                        .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                chatLayout.translateMessage(message, false);
                            }
                        }).show();
                return true;
            case R.id.action_chat_label:
                return true;
            case R.id.action_chat_delete:
                showDeleteDialog(message);
                return true;
            case R.id.action_msg_edit:
                //  编辑消息
                showModifyDialog(message);
                return true;
        }
        return false;
    }

    /**
     * Builds the quote descriptor for a user card: message id, a fixed card preview string, the
     * lowercased type name ('custom') and the sender id. The object is created before any put, so
     * after a JSONException it is still non-null and the partly filled object is used.
     */
    private void AddCardQuote(EMMessage message) {
        JSONObject quoteObject = null;
        try {
            quoteObject = new JSONObject();
            quoteObject.put("msgID", message.getMsgId());
            quoteObject.put("msgPreview", getResources().getString(R.string.quote_card));
            quoteObject.put("msgType", message.getType().name().toLowerCase());
            quoteObject.put("msgSender", message.getFrom());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(quoteObject != null) {
            // The quote info is stored on the layout before the input menu starts quoting the
            // message.
            chatLayout.setMessageQuoteInfo(quoteObject);
            chatLayout.getChatInputMenu().getPrimaryMenu().primaryStartQuote(message);
        }
    }

    private void showModifyDialog(EMMessage message) {
        // Only text bodies can be edited; other messages return without showing a dialog. mContext
        // must be a BaseActivity for the builder cast.
        if(!(message.getBody() instanceof EMTextMessageBody))
            return;
        new EditTextDialogFragment.Builder((BaseActivity) mContext)
                .setContent(((EMTextMessageBody)message.getBody()).getMessage())
                .setConfirmClickListener(new EditTextDialogFragment.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view, String content) {
                        // Empty input is ignored, so an edit cannot blank a message. The new body
                        // replaces the old one by message id.
                        if(!TextUtils.isEmpty(content)) {
                            EMTextMessageBody contentMsg = new EMTextMessageBody(content);
                            chatLayout.modifyMessage(message.getMsgId(), contentMsg);
                        }
                    }
                })
                .setTitle(R.string.em_chat_edit_message)
                .show();
    }

    private void showProgressBar() {
        // Builds a modal recall progress indicator and keeps it in 'dialog' so either recall
        // callback can close it. The back key cannot cancel it, but a touch outside can.
        View customProgressBar = View.inflate(mContext, R.layout.demo_layout_progress_recall, null);
        dialog = new Dialog(mContext, R.style.dialog_recall);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(customProgressBar, layoutParams);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     *  delete message dialog
     * @param message
     */
    private void showDeleteDialog(EMMessage message) {
        // Deletes the message only after the user confirms; cancelling leaves it unchanged.
        new SimpleDialogFragment.Builder((BaseActivity) mContext)
                .setTitle(getString(R.string.em_chat_delete_title))
                .setConfirmColor(R.color.red)
                .setOnConfirmClickListener(getString(R.string.delete), new DemoDialogFragment.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        chatLayout.deleteMessage(message);
                    }
                })
                .showCancelButton(true)
                .show();
    }

    public void setOnFragmentInfoListener(OnFragmentInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void recallSuccess(EMMessage message) {
        // Both recall outcomes only close the progress dialog; the check covers a dialog never
        // shown or already gone.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void recallFail(int code, String errorMsg) {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * 多语言翻译出现错误
     * @param message
     * @param code
     * @param errorMsg
     */
    @Override
    public void translateMessageFail(EMMessage message, int code, String errorMsg) {
        // Shows the SDK's error text with a period appended; the button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        AlertDialog alertDialog = builder.setTitle(mContext.getString(R.string.unable_translate))
                .setMessage(errorMsg + ".")
                .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what delivers onPermissionsGranted and
        // onPermissionsDenied for requests made in checkIfHasPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Resumes the action by request code. Voice has no branch, so recording starts on the next
        // touch instead.
        if(requestCode == REQUEST_CODE_CAMERA) {
            selectPicFromCamera();
        } else if(requestCode == REQUEST_CODE_STORAGE_PICTURE) {
            selectPicFromLocal();
        } else if(requestCode == REQUEST_CODE_STORAGE_VIDEO) {
            selectVideoFromLocal();
        } else if(requestCode == REQUEST_CODE_STORAGE_FILE) {
            selectFileFromLocal();
        } else if(requestCode == REQUEST_CODE_LOCATION) {
            startMapLocation(1);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }


    // 媒体和文件访问权限变更，即全文件 用户选择部分媒体和文件 拒绝
    private final ActivityResultLauncher<String[]> requestImagePermission = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                // Photo request result from checkPhotosPermission, tagged so onRequestResult
                // reopens the image picker. The launchers are registered as field initializers,
                // during fragment creation, which registerForActivityResult requires.
                onRequestResult(result, REQUEST_CODE_STORAGE_PICTURE);
            });
    /**
     * Video request launcher used by checkVideosPermission; its result reopens the video picker.
     */
    private final ActivityResultLauncher<String[]> requestVideoPermission = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                onRequestResult(result, REQUEST_CODE_STORAGE_VIDEO);
            });
    /**
     * File request launcher used by checkFilesPermission; its result reopens the file picker.
     */
    private final ActivityResultLauncher<String[]> requestFilePermission = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                onRequestResult(result, REQUEST_CODE_STORAGE_FILE);
            });

    @Override
    public SpannableString providerQuoteMessageContent(EMMessage quoteMessage, EMMessage.Type quoteMsgType, String quoterName, String preview) {
        // Shows every quoted message as plain 'name: preview' text without a card icon, whatever
        // its type.
        return new SpannableString(quoterName + ": " + preview);
    }

    /**
     * Builds quote text with a card icon. For a userCard message, the preview becomes the
     * contact's nickname, or the uid when none is known. A plain message whose preview contains
     * the card string gets the same icon. Anything else falls back to 'name: preview'.
     */
    private SpannableString customTypeDisplay(EMMessage message, String quoterName, String preview) {
        SpannableString spannableString = null;
        if(message != null && message.getBody() instanceof EMCustomMessageBody) {
            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
            Map<String, String> params = body.getParams();
            // Cards with no params keep the preview they were given and fall through to the plain
            // fallback.
            if(params.size() > 0 && body.event().equals("userCard")){
                String uid = params.get("uid");
                String nick = params.get("nickname");
                if (!TextUtils.isEmpty(uid)) {
                    EaseUser user = EaseUserUtils.getUserInfo(uid);
                    // When the uid is not a known user, a new EaseUser is built with the card's
                    // own nickname, so the preview still shows a name if the card carried one.
                    if(user == null) {
                        user = new EaseUser(uid);
                        user.setNickname(nick);
                    }
                    preview = TextUtils.isEmpty(user.getNickname()) ? uid : user.getNickname();
                }
                // For example, quoterName "Tom" (length 3) gives startIndex 5. In "Tom:   Amy" the
                // ':' is at index 3 and spaces at 4, 5 and 6, so the icon covers the middle space
                // at index 5 with a space on each side.
                int startIndex = quoterName.length() + 2;
                String quoteContent = quoterName + ":   " + preview;
                spannableString = new SpannableString(quoteContent);
                CenterImageSpan imageSpan = new CenterImageSpan(mContext, R.drawable.ease_chat_item_menu_card);
                if (spannableString.length() > 0) {
                    spannableString.setSpan(imageSpan, startIndex, startIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else if(preview.contains(getString(R.string.card))){
            int startIndex = quoterName.length() + 2; // 2 is :
            String quoteContent = quoterName + ":   " + preview;
            spannableString = new SpannableString(quoteContent);
            CenterImageSpan imageSpan = new CenterImageSpan(mContext, R.drawable.ease_chat_item_menu_card);
            if (spannableString.length() > 0) {
                spannableString.setSpan(imageSpan, startIndex, startIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        if(spannableString == null) {
            spannableString = new SpannableString(quoterName + ": " + preview);
        }
        return spannableString;
    }

    /**
     * Check photos permission.
     *
     * Android 14及以上  READ_MEDIA_IMAGES & READ_MEDIA_VISUAL_USER_SELECTED
     * Android 13  READ_MEDIA_IMAGES
     * Android 12及以下  READ_EXTERNAL_STORAGE
     * @param context   The context.
     */
    private boolean checkPhotosPermission(Context context) {
        // 在app中添加媒体和文件批量访问的相关权限
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {

            // hasPermissions is true only when every listed permission is held. So on the newest
            // branch, a user who allowed only selected photos fails this check and is asked again;
            // the result still opens the picker through onRequestResult as Partial. Returning
            // false makes the picker wait for that result.
            if(!EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                requestImagePermission.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                return false;
            }
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU){

            if(!EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_IMAGES)) {
                requestImagePermission.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                return false;
            }
        } else {

            // Below Android 13 a single storage grant covers photos.
            if(!EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestImagePermission.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                return false;
            }
        }
        return true;
    }

    private boolean checkVideosPermission(Context context) {
        // 在app中添加媒体和文件批量访问的相关权限
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {

            // Same scheme as checkPhotosPermission but with READ_MEDIA_VIDEO; results come back
            // tagged as the video request.
            if(!EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                requestVideoPermission.launch(new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                return false;
            }
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {

            if(!EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_VIDEO)) {
                requestVideoPermission.launch(new String[]{Manifest.permission.READ_MEDIA_VIDEO});
                return false;
            }
        } else {

            if(!EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestVideoPermission.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                return false;
            }
        }
        return true;
    }

    private boolean checkFilesPermission(Context context) {
        // 在app中添加媒体和文件批量访问的相关权限
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {

            // Files need both image and video grants, plus the user-selected one on the newest
            // branch; all must be held for the check to pass.
            if(!EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                requestFilePermission.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                return false;
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {

            if(!EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)) {
                requestFilePermission.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
                return false;
            }
        } else {

            if(!EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestFilePermission.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                return false;
            }
        }
        return true;
    }

    private StorageAccess getStorageAccess(Context context) {
        // Checks in order and the first match wins: any full media grant, then user-selected
        // visual media, then legacy storage. Only READ_MEDIA_VISUAL_USER_SELECTED gives Partial;
        // only READ_EXTERNAL_STORAGE gives Full; none gives Denied.
        if(EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_IMAGES)||(EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_VIDEO))) {
            return StorageAccess.Full;
        } else if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            return StorageAccess.Partial;
        } else if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return StorageAccess.Full;
        }
        return StorageAccess.Denied;
    }

    /**
     * Implemented by the host to receive the chat errors and typing actions that onChatError and
     * onOtherTyping pass on.
     */
    public interface OnFragmentInfoListener {
        void onChatError(int code, String errorMsg);
        void onOtherTyping(String action);
    }
}
