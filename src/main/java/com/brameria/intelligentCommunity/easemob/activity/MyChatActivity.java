/*
 * Opens a chat screen for one conversation. onCreate reads the peer id, display name, image and
 * product fields from the launching Intent's extras, then adds a ChatFragment into R.id.container
 * with those same extras as its arguments. initView asks the server for template data keyed by the
 * same chat id and stores the results in SpUtil and the static shopUrl. The activity stays
 * registered with EventBus from onCreate until onDestroy, and keeps a static pointer to the latest
 * instance.
 */
package com.brameria.intelligentCommunity.easemob.activity;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.BrowseBean;
import com.brameria.intelligentCommunity.bean.TemplateBean;
import com.brameria.intelligentCommunity.easemob.section.chat.fragment.ChatFragment;
import com.brameria.intelligentCommunity.easemob.section.chat.fragment.ChatFragmentEase;
import com.brameria.intelligentCommunity.easemob.runtimepermissions.PermissionsManager;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.SpUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyChatActivity extends BaseActivity {
    /**
     * 聊天人或群id
     */
    String toChatUsername;
    String username;
    String img;
    private ChatFragmentEase chatFragment;
    /**
     * Reassigned on every onCreate, so it points to the most recently created instance. It is
     * cleared when that instance is destroyed.
     */
    public static MyChatActivity activityInstance;
    String chatid;
    public static String shopUrl;
    private boolean visible;
    String priceRange;
    String title;
    String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mychat);
        EventBus.getDefault().register(this);
        activityInstance = this;

        // The launching Intent must carry extras, because every read here dereferences
        // getExtras(). Both chatid and toChatUsername are filled from the same "chatid" key.
        chatid = getIntent().getExtras().getString("chatid");
        Log.i("ASDFG1234qqqA", ">>chatid>>" + chatid);
        toChatUsername =  getIntent().getExtras().getString("chatid");
        Log.i("ASDFG1234qqq", ">>userId>>" + chatid);
        username =  getIntent().getExtras().getString("username");
        Log.i("ASDFG1234qqq", ">>username>>" + chatid);
        img =  getIntent().getExtras().getString("img");
        priceRange =  getIntent().getExtras().getString("priceRange");
        title =  getIntent().getExtras().getString("title");
        pid =  getIntent().getExtras().getString("pid");
        // getBoolean returns false when "visible" is absent, so callers that leave the key out get
        // false.
        visible = getIntent().getExtras().getBoolean("visible");

        // The field is typed as ChatFragmentEase, but the concrete ChatFragment is what is shown,
        // and it receives every extra unchanged as its arguments.
        chatFragment = new ChatFragment();

        //set arguments
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    public void initView() {

        // The SpUtil instance is captured here so the success callback below can write the
        // template id into it.
        SpUtil instance = SpUtil.getInstance(MyChatActivity.this);
        String shopId = instance.getShopAccount();
        Log.i("WSSXEDC111", "-----chatid---->" + chatid);

        // On success, the home template id goes into SpUtil and the link URL into shopUrl. On
        // error, shopUrl is cleared so an earlier shop's link is not kept.
        apiManager.getTemplateid(getIntent().getExtras().getString("chatid"), new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                TemplateBean bean = (TemplateBean) response.data;
                instance.settemplateid(bean.getHomeTemplateId());
                shopUrl = bean.getLinkUrl();
                Log.i("WSSXEDC", "--------->" + JSON.toJSONString(response));
            }

            @Override
            public void onErrorListener() {
                shopUrl = null;
            }
        });
    }

    /**
     * Runs on the main thread for each Map posted to EventBus while this activity is registered;
     * it only logs how many entries arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final Map<String, BrowseBean.ListBean> beanMap) {
        Log.i("ASDFG1234", ">>ActivitybeanMap>>" + beanMap.size());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go straight to PermissionsManager so it can notify whoever is waiting
        // on these permissions; super is not called.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        // If a newer chat screen was created before this one is destroyed, the field already
        // points to it and must not be cleared.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
