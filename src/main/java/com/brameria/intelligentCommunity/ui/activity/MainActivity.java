/*
 * Shows a web page in a BridgeWebView next to a native profile tab, and switches between them by
 * hiding one and showing the other. onCreate reads the start extras and a one-time jump type,
 * picks the page address, and then sets up the web view before the tabs. The web client callbacks
 * keep loadingUrl current, and the back key reads it to decide whether to let the page handle
 * going back. initView must have set mWebView and both tab views before initWebView and initTabs
 * use them.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.bean.HXchat_goodsBean;
import com.brameria.intelligentCommunity.easemob.activity.MyChatActivity;
import com.brameria.intelligentCommunity.ui.fragment.MineFragment;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.utils.UtilsDao;
import com.brameria.intelligentCommunity.utils.WebViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home of the newer screens: the H5 mall in a BridgeWebView, with the profile page (MineFragment)
 * as a second tab. It loads the "linkUrl" extra when one is given, otherwise the H5 address that
 * SplashActivity stored from queryInitPlatInfo. The page reaches the app through the "h5toapp"
 * handler (clickback, makechat); back on a payment page is handed to the page's "appgoback".
 */
public class MainActivity extends BaseActivity {

    private static final String TAG_MINE = "mine";

    private BridgeWebView mWebView;
    private WebViewUtil mWebViewUtil;
    private TextView tabHome, tabMine;
    private MineFragment mineFragment;

    /**
     * Chosen once in onCreate and only passed to the WebViewUtil builder; it is not updated when
     * the page navigates.
     */
    private String url;
    /**
     * The address the page is showing, as far as the client callbacks report it; onKeyDown checks
     * it for a payment page. It starts empty, so a back press before any callback never counts as
     * a payment page.
     */
    private String loadingUrl = "";
    /**
     * True when the caller starts the app's home afresh (splash, phone change).
     */
    private boolean isSwitch;
    private String from;
    /**
     * 1 when opened from a message (TransactionActivity), 2 from a chat card; 0 otherwise.
     */
    private int jumptype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        isSwitch = intent.getBooleanExtra("isSwitch", false);
        from = intent.getStringExtra("from");
        String linkUrl = intent.getStringExtra("linkUrl");
        // The jump type is a one-time mark left by the screen that started this one.
        SpUtil sp = SpUtil.getInstance(this);
        // Reading the value and then writing 0 makes the mark one-shot: a later start of this
        // screen sees 0 unless another screen sets it again.
        jumptype = sp.getjumptype();
        if (jumptype != 0) {
            sp.setjumptype(0);
        }

        // An explicit link from the caller wins; an empty or missing "linkUrl" falls back to the
        // stored H5 address.
        if (!TextUtils.isEmpty(linkUrl)) {
            url = linkUrl;
        } else {
            url = SpUtilCommon.getInstance(this).getH5Url();
        }
        Log.i("MainActivity", "isSwitch=" + isSwitch + " from=" + from + " jumptype=" + jumptype + " url=" + url);

        // The web view is set up first, so its page starts loading before the profile fragment is
        // added.
        initWebView();
        initTabs(savedInstanceState);
    }

    @Override
    public void initView() {
        mWebView = (BridgeWebView) findViewById(R.id.webView);
        tabHome = (TextView) findViewById(R.id.main_tab_home);
        tabMine = (TextView) findViewById(R.id.main_tab_mine);
    }

    private void initWebView() {
        // The builder gets url while it is still the value picked above, so this call must stay
        // after the url choice in onCreate.
        mWebViewUtil = new WebViewUtil.Builder(mWebView, this).loadUrl(url).create();
        mWebViewUtil.setWebViewClientListener(new WebViewUtil.WebViewClientListener() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                // During loading the page's current URL is taken from the view rather than from
                // the resource address s, which may be an image or script.
                loadingUrl = webView.getUrl();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // When a page finishes, its own address replaces whatever onLoadResource last
                // recorded.
                loadingUrl = s;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }
        });

        // The page sends JSON such as {"type":"makechat","info":{...}}. A missing "type" or
        // "info", or text that is not JSON, throws JSONException, which is only logged. Any other
        // type value is ignored.
        mWebView.registerHandler("h5toapp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.getString("type");
                    if (type.equals("clickback")) {
                        // The page's own back button: back within the page, else leave.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    } else if (type.equals("makechat")) {
                        // info is passed as JSON text so makeChat can parse it into
                        // HXchat_goodsBean; the whole message is passed only for logging.
                        makeChat(jsonObject.getJSONObject("info").toString(), data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the chat with the seller or buyer named in the page's message; a product page also
     * hands the product to the chat.
     */
    private void makeChat(String info, String data) {
        SpUtil sp = SpUtil.getInstance(MainActivity.this);
        // Fields that are missing from info come back as null from the getters, which is why
        // chatid is checked below.
        HXchat_goodsBean hXchat_goodsBean = JSON.parseObject(info, HXchat_goodsBean.class);
        String avatar = hXchat_goodsBean.getAvatar();
        String username = hXchat_goodsBean.getUsername();
        String eventname = hXchat_goodsBean.getEventname();
        String chatid = hXchat_goodsBean.getChatid();
        sp.setShopAccount(chatid);
        Log.i("MainActivity", "makechat data=" + data);

        // The contact is written to the local table only when no row for this chatid exists, so
        // repeated chats do not add duplicates.
        if (chatid != null) {
            //将聊天人数据同步到本地数据库
            if (UtilsDao.query(chatid).size() <= 0) {
                UtilsDao.insert(username, avatar, chatid);
            }
            Intent intent = new Intent(MainActivity.this, MyChatActivity.class);
            intent.putExtra("chatid", chatid);
            intent.putExtra("userId", hXchat_goodsBean.getUid());
            intent.putExtra("username", username);
            // The product extras are added only for the "prodetail" event and only when params
            // exists. visible is true exactly when those extras are present.
            if ("prodetail".equals(eventname) && hXchat_goodsBean.getParams() != null) {
                HXchat_goodsBean.ParamsBean params = hXchat_goodsBean.getParams();
                intent.putExtra("img", params.getImg());
                intent.putExtra("priceRange", params.getPriceRange());
                intent.putExtra("title", params.getTitle());
                intent.putExtra("pid", params.getPid());
                intent.putExtra("visible", true);
            } else {
                intent.putExtra("visible", false);
            }
            startActivity(intent);
        } else {
            ToastUtils.showShort("环信账号异常~");
        }
    }

    private void initTabs(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold the profile
        // fragment under this tag. Reusing it keeps a second copy from being added on top.
        mineFragment = (MineFragment) fm.findFragmentByTag(TAG_MINE);
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            // The fragment is added hidden so the web page is what shows first. commitNow applies
            // this at once, so the isHidden checks in showHome and showMine read the real state
            // right away.
            fm.beginTransaction().add(R.id.main_container, mineFragment, TAG_MINE).hide(mineFragment).commitNow();
        }
        tabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHome();
            }
        });
        tabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMine();
            }
        });
        // After a phone change the login was cleared: the profile tab offers to log in again.
        if ("changephone".equals(from)) {
            showMine();
        } else {
            showHome();
        }
    }

    private void showHome() {
        // Hides the fragment only when it is visible, so calling this again does not start an
        // empty transaction.
        if (!mineFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(mineFragment).commitNow();
        }
        mWebView.setVisibility(View.VISIBLE);
        markTab(tabHome, tabMine);
    }

    private void showMine() {
        if (mineFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(mineFragment).commitNow();
        }
        mWebView.setVisibility(View.GONE);
        markTab(tabMine, tabHome);
    }

    private void markTab(TextView selected, TextView other) {
        // The stored main colour must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws IllegalArgumentException.
        selected.setTextColor(Color.parseColor(SpUtilCommon.getInstance(this).getMainColor()));
        other.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Clearing the clients first keeps late page callbacks away from this finishing
            // activity. Loading a blank page and clearing history then empties the view before
            // destroy, and the field is set to null afterwards.
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Back shows the page tab again from the profile tab; on the page it goes back within the
     * page, and on a payment page it asks the page through "appgoback".
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The profile tab is checked first, so back from it returns to the page tab without
        // touching the page's own history.
        if (keyCode == KeyEvent.KEYCODE_BACK && mineFragment != null && !mineFragment.isHidden()) {
            showHome();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // On a payment page the app does not go back itself: it sends "appgoback" with empty
            // status and type, and only logs the page's reply. The key is consumed either way.
            if (loadingUrl != null && loadingUrl.contains("payment/payment")) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", "");
                    jsonObject.put("type", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mWebView.callHandler("appgoback", jsonObject.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.e("mWebView", "appgoback: " + data);
                    }
                });
            } else {
                Log.i("OnKeyClick", "走了MainActivity里面的监听");
                mWebView.goBack();
            }
            return true;
        }
        // Only when neither tab case applies does back reach the default handling, which normally
        // finishes the activity.
        return super.onKeyDown(keyCode, event);
    }
}
