/*
 * Hosts auction web pages in a bridge-enabled WebView under a native title bar, and offers native
 * services the pages call by name. initView sets up a WebView client that restyles the header by
 * URL fragment after each load and re-issues navigations with uid and vid query parameters
 * appended. It also sets up a chrome client that sends file-chooser requests to a system image
 * picker. Bridge handlers open native screens for search, chat, payment, express lookup and
 * address choice; onActivityResult hands their results back to the pending file callback or the
 * saved address callback, or reloads after payment. Share fields come either from the header title
 * or from the page, through the getshareparameter handler, before the share board opens, and a
 * broadcast with action "auctionfinsh" closes the screen.
 */
package com.brameria.intelligentCommunity.auction.activity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.AddressGuanliActivity;
import com.brameria.intelligentCommunity.nearby.activity.OrderChangePayTypeActivity;
import com.brameria.intelligentCommunity.nearby.activity.SearchExpressActivity;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.CrashUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionActivity extends BaseActivity {
    private BridgeWebView webView;
    private ImageView iv_header_back, iv_share;
    private TextView tv_header_title;
    private String loadurl;
    private LinearLayout ll_title;
    /**
     * Pending callback from the single-Uri openFileChooser path; onActivityResult answers it and
     * then sets it to null, so each chooser request gets exactly one answer.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is answered with a one-element array, or null
     * when nothing was picked.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveFive;
    /**
     * Request code for the image picker; 0 keeps it apart from the payment request code 100 and
     * REQUEST_ADDRESS 102 in onActivityResult.
     */
    int RESULT_CODE = 0;
    /**
     * The _h fields keep the last share values the page sent; the plain fields below are what the
     * share board listener reads at tap time, so they must be set before showShare runs.
     */
    private String sharetitle_h, sharedescr_h, shareimg_h, shareurl_h;//正常分享内容
    private String sharetitle, sharedescr, shareimg, shareurl;//暂时存储全局变量

    private static final int REQUEST_ADDRESS = 102;//地址选择

    /**
     * Set from the address screen's result and read by addresscallback to build the reply to the
     * page.
     */
    private AddressInfo selectedAddress;
    /**
     * Bridge callback from the most recent selectaddress call, held until the address screen
     * returns; a later call replaces it.
     */
    private CallBackFunction function_back;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_auction);
        SharedPreUtil.initSharedPreference(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The launching intent must carry extras with a "url" string, since getExtras() is
        // dereferenced directly.
        loadurl = getIntent().getExtras().getString("url");
        // Seeded with the launch URL so the share button has a URL before the first page finishes.
        shareurl = loadurl;
    }

    @Override
    public void initView() {
        iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        webView = (BridgeWebView) findViewById(R.id.wb_special);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        // Same rule as the hardware back key in onKeyDown: step back through WebView history, and
        // finish only when there is none.
        iv_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        // 让WebView支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // Every load is fetched from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Lets the bridge library do its own page-finished work before the header is
                // restyled.
                super.onPageFinished(view, url);

                tv_header_title.setText(view.getTitle());
                // loadurl follows the page now shown, and shareurl is copied from it at the end so
                // sharing uses that page.
                loadurl = url;
                // The four URL groups are separate ifs, not else-ifs, so a URL matching several
                // gets the style of the last group it matches; a URL matching none keeps the
                // previous page's styling.
                if (loadurl.contains("auction/auctionhomepage/specialperformance.html") || loadurl.contains("auction/auctiondetail/auctiondetail.html")
                        || loadurl.contains("auction/auctiondetail/auctionrecords.html") || loadurl.contains("/auctionbiddingHall/auctionbiddingHall.html")) {
                    iv_share.setVisibility(View.VISIBLE);
                    iv_share.setImageResource(R.drawable.share);
                    iv_header_back.setImageResource(R.drawable.icon_back_normal);
                    ll_title.setBackgroundResource(R.color.title_bg);
                    tv_header_title.setTextColor(getResources().getColor(R.color.text_color1));

                }
                // The type list gets a red header with a white title and a hidden share icon.
                if (loadurl.contains("auction/auctionhomepage/typelist.html")) {

                    iv_share.setVisibility(View.INVISIBLE);
                    iv_header_back.setImageResource(R.drawable.icon_back_dzsh);
                    ll_title.setBackgroundResource(R.color.common_red_color_normal);
                    tv_header_title.setTextColor(getResources().getColor(R.color.white));
                }
                // Payment, order and reminder pages get the plain header with the share icon
                // hidden.
                if (loadurl.contains("pay/html/paybesuremoney.html") || loadurl.contains("pay/html/auctionfinalpayment.html") || loadurl.contains("auction/myauction/orderdetail.html")
                        ||loadurl.contains("auction/myauction/index.html")|| loadurl.contains("auction/myauction/myreminder.html")) {
                    iv_share.setVisibility(View.INVISIBLE);
                    iv_header_back.setImageResource(R.drawable.icon_back_normal);
                    ll_title.setBackgroundResource(R.color.title_bg);
                    tv_header_title.setTextColor(getResources().getColor(R.color.text_color1));
                }
                // The auction home and the "productlists.html?fromsign" pages get the red header
                // with the alternate share icon shown.
                if (loadurl.contains("auction/auctionhomepage/index.html") || loadurl.contains("productlists.html?fromsign")) {

                    iv_share.setVisibility(View.VISIBLE);
                    iv_share.setImageResource(R.drawable.ic_dzshfx);
                    iv_header_back.setImageResource(R.drawable.icon_back_dzsh);
                    ll_title.setBackgroundResource(R.color.common_red_color_normal);
                    tv_header_title.setTextColor(getResources().getColor(R.color.white));
                }
                shareurl = loadurl;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Recorded before loading; onPageFinished sets it again once the page is done.
                loadurl = url;

                if (url.startsWith("yy://") || url.startsWith("yy://return/")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // URLs containing "tel" anywhere get default handling with no parameters added.
                // Every other URL is loaded again here with parameters, and true is returned so
                // the WebView does not also load the original. A loadUrl call does not pass back
                // through this method, so the rebuilt URL is not processed twice.
                if (!loadurl.contains("tel")) {
                    if (!loadurl.contains("?")) {
                        // With no '?', both parameters start a new query; e.g. "a.html" with uid 5
                        // and vid 9 becomes "a.html?uid=5&vid=9".
                        webView.loadUrl(loadurl + "?uid=" + SoftApplication.softApplication.getUserInfo().uid
                                + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
                    } else {
                        // The "uid" and "vid" checks look for those substrings anywhere in the
                        // URL. For example, "a.html?x=1&uid=5" gains only "&vid=9", and a URL
                        // holding both is loaded unchanged.
                        if (loadurl.contains("&")) {
                            if (loadurl.contains("uid") && loadurl.contains("vid")) {
                                webView.loadUrl(loadurl);
                            } else if (loadurl.contains("uid")) {
                                webView.loadUrl(loadurl + "&vid="
                                        + SoftApplication.softApplication.getMyVillage().vid);
                            } else if (loadurl.contains("vid")) {
                                webView.loadUrl(loadurl + "&uid="
                                        + SoftApplication.softApplication.getUserInfo().uid);
                            } else {
                                webView.loadUrl(loadurl + "&uid="
                                        + SoftApplication.softApplication.getUserInfo().uid
                                        + "&vid="
                                        + SoftApplication.softApplication.getMyVillage().vid);
                            }
                        } else {
                            // A query with one parameter and no '&', e.g. "a.html?x=1", gets both:
                            // "a.html?x=1&uid=5&vid=9".
                            webView.loadUrl(loadurl + "&uid="
                                    + SoftApplication.softApplication.getUserInfo().uid
                                    + "&vid="
                                    + SoftApplication.softApplication.getMyVillage().vid);
                        }
                    }
                    return true;

                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages whose URL contains "wapH5" supply their own share data asynchronously
                // through getmember. Any other page shares the header title as both title and
                // description, with a fixed thumbnail and the current shareurl.
                if (shareurl.contains("wapH5")) {
                    //会员h5
                    getmember();
                    return;
                } else {
                    sharetitle = tv_header_title.getText().toString().trim();
                    sharedescr = sharetitle;
                    shareimg = "http://assets.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
                }
                // The board opens only when the title is non-empty, so a page whose title has not
                // arrived yet shares nothing.
                if (StringUtil.isNotNull(sharetitle)) {
                    showShare();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            public void openFileChooser(
                    ValueCallback<Uri> uploadMsg, String AcceptType,
                    String capture) {
                this.openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String AcceptType) {
                this.openFileChooser(uploadMsg);
            }

            public void openFileChooser(
                    ValueCallback<Uri> uploadMsg) {
                // Stored here and answered in onActivityResult under RESULT_CODE.
                mUploadMessage = uploadMsg;
                pickFile();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView this client will call filePathCallback;
                // onActivityResult does so once and then clears it.
                mUploadCallbackAboveFive = filePathCallback;
                pickFile();
                return true;
            }
        });
        // DefaultHandler answers bridge messages sent without a registered handler name.
        webView.setDefaultHandler(new DefaultHandler());
        webView.registerHandler("jumptosearchpage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    Bundle bundle = new Bundle();
                    bundle.putString("searchconent", json.getString("placeholdertext"));
                    bundle.putString("searchurl", json.getString("searchurl"));
                    ActivitySkipUtil.skip(AuctionActivity.this, AuctionSearchActivity.class, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("changeAPPwebtitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    // The header keeps this title only until the next onPageFinished writes the
                    // document title over it.
                    tv_header_title.setText(json.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("chat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    // When not logged in, the index screen opens with a toast instead of the chat.
                    // The "uid" field arrives as a string and is parsed to an int for the extra.
                    if (SoftApplication.softApplication.isLogin()) {
                        startActivity(new Intent(AuctionActivity.this, ChatActivity.class)
                                .putExtra("uid", Integer.parseInt(json.getString("uid")))
                                .putExtra("userId", json.getString("chatterid"))
                                .putExtra("avatar", json.getString("avatar"))
                                .putExtra("userName", json.getString("username"))
                                .putExtra("chatType", 1));
                    } else {
                        startActivity(new Intent(AuctionActivity.this, IndexActivity.class));
                        showToast("请先登录账户");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("auctionpay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    Bundle bundle = new Bundle();
                    // ordernum fills both orderNum and payNumber. The screen is started for result
                    // with request code 100, and onActivityResult reloads the page when it returns
                    // 101.
                    bundle.putInt("fromFlag", 7);
                    bundle.putString("title", json.getString("proname"));
                    bundle.putString("orderNum", json.getString("ordernum"));
                    bundle.putString("payNumber", json.getString("ordernum"));
                    // Amounts and types arrive as strings and are parsed here, e.g. "12.50"
                    // becomes 12.5.
                    bundle.putDouble("sum", Double.parseDouble(json.getString("sumprice")));
                    bundle.putInt("orderType", Integer.parseInt(json.getString("ordertype")));
                    bundle.putString("owntoUrl", json.getString("owntoUrl"));
                    bundle.putString("owncancelUrl", json.getString("owncancelUrl"));
                    ActivitySkipUtil.skipForResult(AuctionActivity.this, OrderChangePayTypeActivity.class, bundle, 100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //处理系统操作
        webView.registerHandler("handlesystemoperation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    // "copy" puts paramdict.copystr on the clipboard, and "phonecalling" dials
                    // paramdict.phonenum only when it is non-empty; any other type does nothing.
                    String type = json.getString("type");
                    if (type.equals("copy")) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(json.getJSONObject("paramdict").getString("copystr"));
                    } else if (type.equals("phonecalling") && StringUtil.isNotNull(json.getJSONObject("paramdict").getString("phonenum"))) {
                        PhoneUtil.callThePhone(AuctionActivity.this, json.getJSONObject("paramdict").getString("phonenum"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        //调取快递查询页
        webView.registerHandler("checklogistics", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Bundle bundle = new Bundle();
                    // The page's keys orderNum, type and id are passed on under the lowercase
                    // names ordernum, ordertype and orderid, with whereFlag 9.
                    bundle.putInt("whereFlag", 9);
                    bundle.putString("ordernum", jsonObject.getString("orderNum"));
                    bundle.putString("ordertype", jsonObject.getString("type"));
                    bundle.putString("orderid", jsonObject.getString("id"));
                    ActivitySkipUtil.skip(AuctionActivity.this, SearchExpressActivity.class, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //调用地址选择
        webView.registerHandler("selectaddress", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is saved before parsing, and only type "auction" opens the address
                // screen. The reply goes back later through addresscallback once REQUEST_ADDRESS
                // returns.
                function_back = function;

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("type").equals("auction")) {
                        ActivitySkipUtil.skipForResult(AuctionActivity.this, AddressGuanliActivity.class, REQUEST_ADDRESS);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The first load happens only after every handler is registered, so the starting page can
        // call any of them. loadUrl does not pass through shouldOverrideUrlLoading, so this URL is
        // loaded as given, without uid or vid added.
        webView.loadUrl(loadurl);
    }

    private void getmember() {
        // Asks the page for its share data; the answer arrives later in onCallBack. A reply
        // missing any of the four keys throws at that key, after the earlier _h fields were
        // already updated, and no board opens.
        webView.callHandler("getshareparameter", "data", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                try {
                    JSONObject infojson = new JSONObject(data);
                    if (infojson != null) {
                        sharetitle_h = infojson.getString("sharetitle");
                        sharedescr_h = infojson.getString("sharedescr");
                        shareimg_h = infojson.getString("shareimg");
                        shareurl_h = infojson.getString("shareurl");

                    }
                    sharetitle = sharetitle_h;
                    sharedescr = sharedescr_h;
                    shareimg = shareimg_h;
                    // Overwrites the share fields the board listener reads, so the board shows
                    // this page's data.
                    shareurl = shareurl_h;
                    if (StringUtil.isNotNull(sharetitle)) {
                        showShare();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lists five platforms; tapping one triggers shareBoardlistener, which builds the shared link
     * at that moment.
     */
    private void showShare() {
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media != null) {
                // Reads the share fields at tap time, not at the moment the board opened.
                UMWeb web = new UMWeb(shareurl);
                web.setTitle(sharetitle);
                web.setDescription(sharedescr);
                web.setThumb(new UMImage(AuctionActivity.this, shareimg));//图片

                // Matches the same five platforms as the display list, so any platform the board
                // shows is shared.
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN
                        || share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ ||
                        share_media == SHARE_MEDIA.SINA) {
                    new ShareAction(AuctionActivity.this).setPlatform(share_media).withMedia(web)
                            .setCallback(umShareListener).share();
                }
            }
        }
    };

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // A success toast is shown for every platform except the one whose enum name is
            // "WEIXIN_FAVORITE".
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(AuctionActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(AuctionActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * One image request serves both callback styles; onActivityResult answers whichever one is
     * pending.
     */
    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event is handled, so holding back does not walk several history
        // steps; repeats fall through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickEvent(View v) {
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onResume is unregistered here, before super.onDestroy.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        CrashUtil.clearcrash(this, webView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result is null when the picker was cancelled or returned no intent, e.g.
        // RESULT_CANCELED. The new-style callback then gets null rather than an empty array, which
        // leaves the page free to request again.
        if (requestCode == RESULT_CODE) {
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (mUploadCallbackAboveFive != null) {
                mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadCallbackAboveFive = null;
            }
            // With no old-style callback pending, the method ends here; otherwise it goes on to
            // the share and address handling below.
            if (null == mUploadMessage)
                return;
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        // The share library is handed every other result so it can finish the flows it started for
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQUEST_ADDRESS) {
                    // The address screen returns an AddressInfo under "addressInfo"; the page is
                    // answered only when it is non-null.
                    selectedAddress = (AddressInfo) intent.getExtras().getSerializable("addressInfo");
                    if (selectedAddress != null) {
                        addresscallback(function_back);
                    }
                }
                break;
        }
        // When the payment screen returns 101, the page steps back, then loads the "url" extra the
        // screen returned.
        if (requestCode == 100 && resultCode == 101) {
            webView.goBack();
            webView.loadUrl(intent.getExtras().getString("url"));
        }
    }

    @JavascriptInterface
    private void addresscallback(CallBackFunction functionaddress) {
        // Replies to the saved selectaddress callback with mrid as a string (e.g. 42 becomes "42")
        // plus receiver, receiverMobile and detailAddress.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("mrid", selectedAddress.mrid + "");
            jsonObj.put("receiver", selectedAddress.receiver);
            jsonObj.put("receiverMobile", selectedAddress.receiverMobile);
            jsonObj.put("detailAddress", selectedAddress.detailAddress);
            functionaddress.onCallBack(jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume; any broadcast with action "auctionfinsh" makes
        // broadcastReceiver finish this screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("auctionfinsh");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
