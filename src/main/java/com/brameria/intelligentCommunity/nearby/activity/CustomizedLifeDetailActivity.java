/*
 * Hosts a JavaScript-bridge web page and turns messages from the page into native actions: phone
 * calls, chat, order payment, address selection, a profile screen and a list screen. Messages
 * arrive through the "cldetail" handler, which keeps the page's reply callback in functioncb.
 * Address screens opened from that handler report back through onActivityResult, which sends the
 * chosen id to the page via addresscallback. Sharing uses the product id, title and image stored
 * from an earlier "share" message: the header icon fetches a share URL, opens the share board and
 * posts a web card. Page file inputs open an image picker, and onActivityResult hands the chosen
 * image back to the stored upload callback.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.BroadcastReceiver;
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
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizedLifeDetailActivity extends BaseActivity {

    private BridgeWebView webView;
    private TextView tv_header_title;
    private ImageView iv_header_back, iv_share;
    private String url;
    /**
     * Filled only by the page's "share" message. pid goes into the share-URL request, and title
     * and img go into the shared card, so all three stay null until the page sends that message.
     */
    private String shareUrl, pid, img, title;
    private String imgUrl;
    /**
     * Set in onActivityResult when an address screen returns. fetchid and name are what
     * addresscallback sends back for a pickup point.
     */
    private String mrid, fetchid, name;
    private AddressInfo selectedAddress;
    /**
     * Reply callback of the most recent "cldetail" message. addresscallback answers through it, so
     * an address result reaches the page through whichever message came last.
     */
    private CallBackFunction functioncb;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_customized_life_detail);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry the page address under "url"; it is loaded near the end
        // of initView.
        url = bundle.getString("url");
    }

    @Override
    public void initView() {
        webView = (BridgeWebView) findViewById(R.id.wb_customizedlife);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askshareurl();
            }
        });
        iv_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back arrow first steps back through the page history and closes the
                // screen only when there is none, the same as the hardware back key in onKeyDown.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // Both the bridge and the page's own scripts need JavaScript turned on.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setDefaultHandler(new DefaultHandler());
        // The bridge client is subclassed rather than replaced, and super is called, so the bridge
        // keeps its own page-finished handling.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The header shows the page title. The share icon appears only when that title
                // equals the fixed product-detail title, so sharing is offered on that page and
                // hidden on all others.
                tv_header_title.setText(view.getTitle());
                if (tv_header_title.getText().equals("商品详情")) {
                    iv_share.setVisibility(View.VISIBLE);
                } else {
                    iv_share.setVisibility(View.GONE);
                }
            }

        });
        // The three openFileChooser overloads are not overrides; older WebView versions find them
        // by name. onShowFileChooser serves Android 5.0 and later. Every path stores its callback
        // and opens the image picker, and onActivityResult delivers the result.
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallbackAboveFive = filePathCallback;
                pickFile();
                // Returning true promises the WebView that filePathCallback will be answered,
                // which onActivityResult does.
                return true;
            }
        });
        webView.loadUrl(url);
        // Each message is JSON whose "type" field picks the action, and unknown types do nothing.
        // The callback is stored even for types that never reply, so a later address result goes
        // to the callback of the latest message.
        webView.registerHandler("cldetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                functioncb = function;
                try {
                    JSONObject obj = new JSONObject(data);
                    String type = obj.getString("type");
                    // Only records the sharing data; the share itself starts when the user taps
                    // the header icon.
                    if (type.equals("share")) {
                        title = obj.getString("title");
                        pid = obj.getString("pid");
                        img = obj.getString("img");
                    } else if (type.equals("telephone")) {
                        if (StringUtil.isNotNull(obj.getString("mobile"))) {
                            PhoneUtil.callThePhone(CustomizedLifeDetailActivity.this, obj.getString("mobile"));
                        }
                    } else if (type.equals("chat")) {
                        // Chat needs a logged-in user. Otherwise the user is sent to the index
                        // screen with a login prompt.
                        if (SoftApplication.softApplication.isLogin()) {
                            startActivity(new Intent(CustomizedLifeDetailActivity.this, ChatActivity.class)
                                    .putExtra("uid", Integer.parseInt(obj.getString("uid")))
                                    .putExtra("userId", obj.getString("chatterid"))
                                    .putExtra("avatar", obj.getString("avatar")).putExtra("userName", obj.getString("username"))
                                    .putExtra("chatType", 1));
                        } else {
                            startActivity(new Intent(CustomizedLifeDetailActivity.this, IndexActivity.class));
                            showToast("请先登录账户");
                        }
                    } else if (type.equals("selectad")) {
                        // Opens the delivery-address chooser with request code 100; the chosen
                        // address comes back in onActivityResult.
                        jumptochooseadd(obj.getString("pid"));
                    } else if (type.equals("ordersure")) {
                        // Hands the order to the payment-type screen and closes this page.
                        // orderNum and payNumber both carry the page's "ordernum", and "sumprice"
                        // is parsed as a double, so "12.50" becomes 12.5.
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderType", Integer.parseInt(obj.getString("ordertype")));
                        bundle.putInt("fromFlag", 6);
                        bundle.putString("title", obj.getString("proname"));
                        bundle.putString("orderNum", obj.getString("ordernum"));
                        bundle.putString("payNumber", obj.getString("ordernum"));
                        bundle.putDouble("sum", Double.parseDouble(obj.getString("sumprice")));
                        ActivitySkipUtil.skip(CustomizedLifeDetailActivity.this, OrderChangePayTypeActivity.class, bundle);
                        finish();
                    } else if (type.equals("turnlist")) {
                        ActivitySkipUtil.skip(CustomizedLifeDetailActivity.this, UserCustomizedLifeActivity.class);
                        finish();
                    } else if (type.equals("personal")) {
                        Bundle bundle=new Bundle();
                        bundle.putInt("firstFrom", 2);
                        bundle.putInt("uid", Integer.parseInt(obj.getString("uid")));
                        bundle.putInt("firstFrom", 2);
                        bundle.putString("userid", obj.getString("mobile"));
                        ActivitySkipUtil.skip(CustomizedLifeDetailActivity.this, PersonalActivity.class, bundle);
                        finish();
                    } else if (type.equals("selectziti")) {
                        // Opens the pickup-point list with request code 101. The current fetchid
                        // is passed so that the list can mark it as selected.
                        jumptopickadd(obj.getString("pid"), obj.getString("mrid"), obj.getString("fetchid"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the page's "Url" in SpHActivity while keeping this screen open underneath.
        webView.registerHandler("jumpToActivity", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    String url1 = obj.getString("Url");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url1);
                    ActivitySkipUtil.skip(CustomizedLifeDetailActivity.this, SpHActivity.class, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 回调传地址id
     *
     * @param functioncb
     * @param mrid
     * @param flag       0 送货地址，1 自提地址
     */
    @JavascriptInterface
    private void addresscallback(CallBackFunction functioncb, String mrid, int flag) {
        // Builds the reply to the page. Flag 0 sends {"mrid": value}, and flag 1 sends the fetchid
        // and name fields set in onActivityResult. The second argument also decides whether
        // anything is sent: when StringUtil.isNotNull rejects it, there is no reply. For example,
        // a pickup point with id 7 and name "East Gate" produces {"fetchid":"7","name":"East
        // Gate"}.
        String fanhui = null;
        JSONObject jsonObj = new JSONObject();
        if (flag == 0) {
            try {
                jsonObj.put("mrid", mrid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag == 1) {
            try {
                jsonObj.put("fetchid", fetchid);
                jsonObj.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fanhui = jsonObj.toString();
        if (StringUtil.isNotNull(mrid)) {
            functioncb.onCallBack(fanhui);
        }
    }

    /**
     * Asks the server for a share link for the current pid, adding the user's type and village id.
     * On success it stores shareUrl and opens the share board; closeLoading dismisses the progress
     * dialog.
     */
    private void askshareurl() {
        Request request = RequestMaker.getInstance().askShareUrl(17, 1,
                "isShare=1&type=" + SoftApplication.softApplication.getUserInfo().type
                        + "&vid=" + SoftApplication.softApplication.getMyVillage().vid + "&pid=" + pid);
        getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {
            @Override
            protected void complete(ShareUrlResponse result) {
                shareUrl = result.shareUrl;
                showShare();
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }
        });

    }

    private void showShare() {
        // Offers five platforms, and the user's choice goes to shareBoardlistener.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(shareBoardlistener).open();

    }

    /**
     * Builds the shared web card from shareUrl. When the page sent no title or image, a default
     * title and a default thumbnail are used. img is a stored path that gets a CDN host and an
     * image style added. QQ, QZONE and both WEIXIN targets share one description, while SINA gets
     * a longer one with a tag and a mention.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform,SHARE_MEDIA share_media) {
            if (share_media != null) {
                if (StringUtil.isNotNull(img)) {
                    imgUrl = "https://cdn.shop.example/" + img + "?x-oss-process=style/sharestyle-android";
                } else {
                    imgUrl = "http://static-test.shop.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
                }
                UMWeb web = new UMWeb(shareUrl);
                if (StringUtil.isNotNull(title)) {
                    web.setTitle(title);
                } else {
                    web.setTitle("【定制生活】新的姿态");//定制生活分享
                }
                web.setThumb(new UMImage(CustomizedLifeDetailActivity.this, imgUrl));//缩略图
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN
                        || share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ) {
                    web.setDescription("一人下单，全家私享；一次下单，全年配送。定制生活，与众不同！");
                    new ShareAction(CustomizedLifeDetailActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener)
                            .share();
                } else if (share_media == SHARE_MEDIA.SINA) {
                    web.setDescription("一人下单，全家私享；一次下单，全年配送。定制生活，与众不同！[定制生活]新的姿态@超级社区");
                    new ShareAction(CustomizedLifeDetailActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener)
                            .share();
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
            // A success toast appears for every platform except WEIXIN_FAVORITE.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(CustomizedLifeDetailActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * pid must be numeric text, because it is parsed to an int for the chooser.
     */
    @JavascriptInterface
    private void jumptochooseadd(String pid) {
        Bundle bundle = new Bundle();
        bundle.putInt("pid", Integer.parseInt(pid));
        ActivitySkipUtil.skipForResult(CustomizedLifeDetailActivity.this, CustomizedLifeChooseAddressActivity.class, bundle, 100);
    }

    /**
     * The request code here is 101. onActivityResult matches this screen's answer by result code
     * 101 or 103, not by this request code.
     */
    @JavascriptInterface
    private void jumptopickadd(String pid, String mrid, String fetchid2) {
        Bundle bundle = new Bundle();
        bundle.putInt("pid", Integer.parseInt(pid));
        bundle.putInt("mrid", Integer.parseInt(mrid));
        bundle.putString("fetchid", fetchid2);
        ActivitySkipUtil.skipForResult(CustomizedLifeDetailActivity.this, CustomizedLifePickAddressActivity.class, bundle, 101);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
    }


    /********************************
     * 文件上传
     **************************************/
    ValueCallback<Uri> mUploadMessage;//文件上传参数
    /**
     * Only one upload callback is set for each file input: this one for the array-based API, and
     * mUploadMessage for the older single-Uri API.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveFive;
    /**
     * Request code for the image picker. Its value 0 keeps it apart from the address screens' 100
     * and 101.
     */
    int RESULT_CODE = 0;

    public void pickFile() {
        // Any app that answers ACTION_GET_CONTENT for images may supply the file.
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RESULT_CODE) {
            // A cancelled pick or a missing intent yields null, which tells the page that no file
            // was chosen. Each callback is cleared after use so the next file input can store a
            // fresh one.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveFive != null) {
                mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadCallbackAboveFive = null;
            }
            // When only the newer callback was set, the method returns here, so the share SDK and
            // address steps below are skipped for picker results.
            if (null == mUploadMessage)
                return;
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        // Lets the share SDK finish the results of platform screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);

        // A delivery address was chosen. Its id becomes text and is sent with flag 0; for example,
        // mrid 15 replies {"mrid":"15"}.
        if (resultCode == RESULT_OK && requestCode == 100) {
            selectedAddress = (AddressInfo) intent.getExtras().getSerializable("addressInfo");
            mrid = selectedAddress.mrid + "";
            addresscallback(functioncb, mrid, 0);
        }
        // A pickup point was chosen. The pick screen answers 101 after a direct tap and 103 when
        // it relays a search result, and both carry a DeliveryAddressInfo under "addressInfo".
        if (resultCode == 101 || resultCode == 103) {
            DeliveryAddressInfo info = (DeliveryAddressInfo) intent.getExtras().getSerializable("addressInfo");
            fetchid = info.id + "";
            name = info.name;
            addresscallback(functioncb, fetchid, 1);
        }

    }

    /**
     * Any broadcast with the "customizedLifedetailfinish" action closes this page.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("customizedLifedetailfinish");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first event of a held back key: it steps back through the page history,
        // or closes the screen when there is none. Returning true blocks the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
