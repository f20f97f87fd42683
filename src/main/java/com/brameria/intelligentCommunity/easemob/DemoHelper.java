package com.brameria.intelligentCommunity.easemob;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.brameria.intelligentCommunity.bean.MessageBean;
import com.brameria.intelligentCommunity.easemob.common.model.DemoModel;
import com.brameria.intelligentCommunity.utils.UtilsDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's chat helper: set up once (after the user agreed to the terms) from MyApplication. It
 * holds the chat settings (DemoModel) and tells the chat UI who a chat partner is, from the names
 * and avatars the app keeps per chat id (UtilsDao).
 */
public class DemoHelper {

    private static final String PREFS = "demo_helper";
    private static final String KEY_AUTO_LOGIN = "auto_login";

    private static DemoHelper instance;

    private Context context;
    private DemoModel demoModel;
    private final Map<String, EaseUser> contactList = new HashMap<String, EaseUser>();

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        demoModel = new DemoModel(this.context);
        EaseIM.getInstance().setUserProvider(new EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }

            @Override
            public EaseUser getGroupUser(String groupId, String username) {
                return getUserInfo(username);
            }

            @Override
            public String getContactRemark(String username) {
                EaseUser user = getUserInfo(username);
                return user == null ? null : user.getNickname();
            }
        });
    }

    public DemoModel getModel() {
        if (demoModel == null && context != null) {
            demoModel = new DemoModel(context);
        }
        return demoModel;
    }

    /**
     * Remembered so that the chat account logs in again on the next start.
     */
    public void setAutoLogin(boolean autoLogin) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public boolean isAutoLogin() {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AUTO_LOGIN, false);
    }

    public String getCurrentUser() {
        return EMClient.getInstance().getCurrentUser();
    }

    /**
     * The partner's name and avatar as last saved for this chat id; null when none was saved.
     */
    public synchronized EaseUser getUserInfo(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        EaseUser user = contactList.get(username);
        if (user != null) {
            return user;
        }
        List<MessageBean> saved = UtilsDao.query(username);
        if (saved.isEmpty()) {
            return null;
        }
        user = new EaseUser(username);
        user.setNickname(saved.get(0).getName());
        user.setAvatar(saved.get(0).getImg());
        contactList.put(username, user);
        return user;
    }

    /**
     * Drops the cached partners, so the next lookups read what is saved now.
     */
    public synchronized void updateContactList() {
        contactList.clear();
    }
}
