/*
 * Shows an order-related web page, whose address comes in the "orderurl" intent extra, inside a
 * BridgeWebView. onCreate reads the extras and calls init. init sets up the navigation client,
 * settings, WebViewUtil listener and the "h5toapp" bridge handler, through which the page can
 * close this screen or open a chat in MyChatActivity. The listener keeps loadingUrl current, and
 * onKeyDown uses it to either step back in web history or send "appgoback" to the page on payment
 * pages. onDestroy detaches and destroys the WebView.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.bean.HXchat_goodsBean;
import com.brameria.intelligentCommunity.easemob.activity.MyChatActivity;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.utils.UtilsDao;
import com.brameria.intelligentCommunity.utils.WebViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends BaseActivity {
    private BridgeWebView mWebView;
    private WebViewUtil mWebViewUtil;
    private String url; //跳转Url
    /**
     * Read from the intent in onCreate. The bridge handler in init declares a local variable with
     * the same name that hides this field, so parsing a bridge message never changes it.
     */
    private String type;

    /**
     * Starts empty, so contains in onKeyDown finds no match until a resource has loaded.
     */
    private String loadingUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Handed to WebViewUtil in init as the page to load; null if the extra is absent.
        url = getIntent().getStringExtra("orderurl"); //跳转Url
        type = getIntent().getStringExtra("type");
        Log.i("QAZWSXEDC111111111", "------url------>" + url);
        String orderurl = getIntent().getStringExtra("orderurl"); //跳转Url

        init(); //初始化WebView
    }


    @Override
    public void initView() {

    }

    /**
     * Order matters here: the client and settings are applied before WebViewUtil starts loading
     * url, and the bridge handler is registered last.
     */
    private void init() {
        mWebView = (BridgeWebView) findViewById(R.id.webView);

        // Returning true for every URL means the WebView never navigates by itself. tel: opens the
        // dialer with the number prefilled, http and https are reloaded in this WebView, and other
        // schemes are dropped.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果是跳转拨号界面：
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url); //重新加载
                }
                return true;
            }

            // A certificate error cancels the load instead of going on.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                //证书无效时不继续加载
                handler.cancel();
            }
        });
        //获取WebView专用设置类
        WebSettings webSettings = mWebView.getSettings();
        //支持Js脚本
        webSettings.setJavaScriptEnabled(true);
        //支持本地DOM存储
        webSettings.setDomStorageEnabled(true);
        //缓存模式，默认LOAD_DEFAULT
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebChromeClient(new WebChromeClient());

        //安卓5以上支持 Http和Https的兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, http sub-resources on https pages are blocked by default; this
            // allows them.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Starts loading url through WebViewUtil; the listener below receives its page events.
        mWebViewUtil = new WebViewUtil.Builder(mWebView, this).loadUrl(url).create();
        mWebViewUtil.setWebViewClientListener(new WebViewUtil.WebViewClientListener() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                // Keeps the current page address, not the resource address s, for the payment
                // check in onKeyDown.
                loadingUrl = webView.getUrl();
            }

            // Left empty: this screen shows no progress indicator that would need dismissing.
            @Override
            public void onPageFinished(WebView webView, String s) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }
        });

        // Receives JSON messages from the page under the name h5toapp, keyed by "type". Malformed
        // JSON or a missing type throws JSONException, which is caught and logged, and unknown
        // types do nothing. function is never called, so the page gets no reply.
        mWebView.registerHandler("h5toapp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.getString("type");
                    if (type.equals("clickback")) {
                        Log.i("QAZWSXEDC111111111", "点击了返回啊啊啊");
                        // clickback closes this activity, which returns the user to the previous
                        // screen in the task.
                        finish();
                    } else if (type.equals("makechat")) {
                        SpUtil sp = SpUtil.getInstance(WebviewActivity.this);
                        {
                            //将数据转换成实体类
                            HXchat_goodsBean hXchat_goodsBean = JSON.parseObject(jsonObject.getJSONObject("info").toString(), HXchat_goodsBean.class);
                            String avatar = hXchat_goodsBean.getAvatar();
                            String username = hXchat_goodsBean.getUsername();
                            String eventname = hXchat_goodsBean.getEventname();
                            String chatid = hXchat_goodsBean.getChatid();
                            // Runs before the null check below, so chatid is saved even when no
                            // chat is opened.
                            sp.setShopAccount(chatid);

                            Intent intent = new Intent(WebviewActivity.this, MyChatActivity.class);
                            // Each product field falls back to null when params is missing.
                            String img = hXchat_goodsBean.getParams() != null ? hXchat_goodsBean.getParams().getImg() : null;
                            String priceRange = hXchat_goodsBean.getParams() != null ? hXchat_goodsBean.getParams().getPriceRange() : null;
                            String title = hXchat_goodsBean.getParams() != null ? hXchat_goodsBean.getParams().getTitle() : null;
                            String pid = hXchat_goodsBean.getParams() != null ? hXchat_goodsBean.getParams().getPid() : null;
                            Log.i("ASDFGHJUID5551", "=============>" + hXchat_goodsBean.getUid());
                            Log.i("ASDFGHJUID5551", "=============>" + username);
                            Log.i("ASDFGHJUID5551", "======chatid=======>" + chatid);
                            Log.i("ASDFGHJUID5551", "======data=======>" + data);

                            // Without a chat id the chat cannot start, so a toast reports the
                            // error instead.
                            if (chatid != null) {
                                //将聊天人数据同步到本地数据库
                                if (UtilsDao.query(chatid).size() <= 0) { //等于0
                                    //没有存储
                                    UtilsDao.insert(username, avatar, chatid);
                                }
                                intent.putExtra("chatid", hXchat_goodsBean.getChatid());
                                intent.putExtra("userId", hXchat_goodsBean.getUid());
                                intent.putExtra("username", hXchat_goodsBean.getUsername());
                                // prodetail adds the product fields with visible true. The other
                                // four known event names set visible false, and an unknown name
                                // adds no visible extra.
                                if (eventname.equals("prodetail")) {
                                    intent.putExtra("img", img);
                                    intent.putExtra("priceRange", priceRange);
                                    intent.putExtra("title", title);
                                    intent.putExtra("pid", pid);
                                    intent.putExtra("visible", true);
                                    Log.i("getliaoydarar", JSON.toJSONString(hXchat_goodsBean));
                                } else if (eventname.equals("orderdetail")) {
                                    intent.putExtra("visible", false);
                                } else if (eventname.equals("auctionprodetail")) {
                                    intent.putExtra("visible", false);
                                } else if (eventname.equals("auctiondetail")) {
                                    intent.putExtra("visible", false);
                                } else if (eventname.equals("csorderdetail")) {
                                    intent.putExtra("visible", false);
                                }
                                startActivity(intent);
                            } else {
                                ToastUtils.showShort("环信账号异常~");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);

            // Loading an empty document stops page scripts before the clearHistory and destroy
            // calls.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            mWebView.destroy();
            // Nulled so the check above skips a repeated teardown.
            mWebView = null;
        }
    }

    /**
     * 实现返回键监听，网页可后退时拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is only caught while there is web history; otherwise the super call handles
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // Example: if loadingUrl contains "payment/payment", the page receives appgoback with
            // {"status":"","type":""} instead of the WebView going back.
            if (loadingUrl.contains("payment/payment")) {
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
                // 返回上一页面
                mWebView.goBack();
            }
            // Consumes the key in both branches, so the activity stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
