/*
 * Hosts an auction web page in a bridge-enabled WebView, with a native header, back navigation,
 * sharing and image upload. The page starts at a fixed URL. Each finished load writes the page
 * title into the header and the address into loadurl, and the share button reads loadurl. Page
 * script can call two registered handlers: one opens AuctionSearchActivity with the page's
 * placeholder text, and the other replaces the header title. Sharing either asks the page for its
 * share fields through "getshareparameter" or builds them from the header and the current URL,
 * then opens a share board. Image picks requested by the page go out through pickFile and come
 * back in onActivityResult.
 */
package com.brameria.intelligentCommunity.auction.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.CrashUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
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

public class AuctionHallActivity extends BaseActivity {
    private TextView tv_header_title;
    private LinearLayout ll_title;
    private ImageView iv_share;
    private BridgeWebView webView;
    private String loadurl;
    /**
     * The plain share fields are what the share board reads when a platform is tapped. The _h
     * fields hold the last values parsed from the page's getshareparameter reply and are copied
     * into the plain ones.
     */
    private String url, sharetitle, shareurl, shareimg, sharedescr, sharetitle_h, shareurl_h, shareimg_h, sharedescr_h;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_auction);
        SharedPreUtil.initSharedPreference(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        url = "https://devtest.example/wapH5/auction/auctionhomepage/index.html";
        // loadurl starts as the entry page so the first load and the share button have a value
        // before any page finishes; onPageFinished overwrites it on every load.
        loadurl = url;
    }

    private ImageView iv_header_back;

    @Override
    public void initView() {
        iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        webView = (BridgeWebView) findViewById(R.id.wb_special);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        iv_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through WebView history and closes the screen only when there is no
                // history left, the same rule onKeyDown uses for the hardware back key.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // BridgeWebViewClient is subclassed and super.onPageFinished is called first, so the
        // bridge's own page-finished handling still runs.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The header shows the document title after each load; a later changeAPPwebtitle
                // call from the page can replace it.
                tv_header_title.setText(view.getTitle());
                loadurl = url;
                if (loadurl.contains("auction/auctionhomepage/index.html")) {
                } else if (loadurl.contains("auction/auctionhomepage/specialperformance.html")) {
                }

            }


        });
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Any URL containing "auction" takes its share fields from the page. Other pages
                // share the header text as both title and description, plus a fixed image and the
                // current URL. For example, the entry page URL contains "auction", so getmember is
                // called.
                if (loadurl.contains("auction")) {
                    getmember();
                } else {
                    sharetitle = tv_header_title.getText().toString().trim();
                    sharedescr = tv_header_title.getText().toString().trim();
                    shareimg = "http://assets-test.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
                    shareurl = loadurl;
                }

                // The board only opens here; the share fields are read later, when a platform is
                // tapped in shareBoardlistener.
                showShare();
            }
        });
        //用于打开文件浏览器  
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Both multi-argument openFileChooser forms ignore the accept type and capture
            // arguments and delegate to the one-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView that the app will answer through filePathCallback;
                // the callback is kept until onActivityResult delivers a result.
                mFilePathCallback = filePathCallback;
                pickFile();
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                // The single-Uri callback is stored for onActivityResult, which answers it once
                // and clears it.
                mUploadMessage = uploadMsg;
                pickFile();
            }
        });
        // DefaultHandler receives messages the page sends without naming a handler.
        webView.setDefaultHandler(new DefaultHandler());


        webView.loadUrl(loadurl);
        webView.registerHandler("jumptosearchpage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The page must send JSON with a "placeholdertext" string. Malformed data or a
                    // missing key throws JSONException, which is only printed, so no search screen
                    // opens. The bundle key "searchconent" must match what AuctionSearchActivity
                    // reads.
                    JSONObject obj = new JSONObject(data);
                    String searchconent = obj.getString("placeholdertext");
                    Bundle bundle = new Bundle();
                    bundle.putString("searchconent", searchconent);
                    ActivitySkipUtil.skip(AuctionHallActivity.this, AuctionSearchActivity.class, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        //更改标题
        webView.registerHandler("changeAPPwebtitle", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // A missing "title" key throws and leaves the header unchanged; function is
                    // never called, so the page gets no reply.
                    tv_header_title.setText(obj.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    private void getmember() {
        // Sends the string "data" to the page's getshareparameter handler; the reply arrives
        // asynchronously in onCallBack.
        webView.callHandler("getshareparameter", "data", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj != null) {
                        // All four keys are required. If one is missing, the exception skips the
                        // copy below, so the plain share fields keep their earlier values.
                        sharetitle_h = obj.getString("sharetitle");
                        sharedescr_h = obj.getString("sharedescr");
                        shareimg_h = obj.getString("shareimg");
                        shareurl_h = obj.getString("shareurl");
                    }
                    sharetitle = sharetitle_h;
                    sharedescr = sharedescr_h;
                    shareimg = shareimg_h;
                    shareurl = shareurl_h;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showShare() {
        // The board lists five platforms, and a tap on any of them goes to shareBoardlistener.
        ShareAction share = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        share.setShareboardclickCallback(shareBoardlistener).open();
    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media != null) {
                // The web card is built from the share fields as they stand at tap time, not at
                // the time the board opened.
                UMWeb umWeb = new UMWeb(shareurl);
                umWeb.setTitle(sharetitle); //标题
                umWeb.setDescription(sharedescr); //描述
                UMImage thumb = new UMImage(AuctionHallActivity.this, shareimg);
                umWeb.setThumb(thumb);


                // Only the five platforms from the display list lead to a share; any other media
                // value the board reports is ignored.
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN
                        || share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ
                        || share_media == SHARE_MEDIA.SINA) {
                    new ShareAction(AuctionHallActivity.this).setPlatform(share_media)
                            .withMedia(umWeb)
                            .setCallback(umShareListener)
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
            Log.d("plat", "platform" + platform);
            // Every platform except WEIXIN_FAVORITE gets the success toast.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(AuctionHallActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast always shows; the message is logged only when a throwable is
            // present.
            Toast.makeText(AuctionHallActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mFilePathCallback;

    public void pickFile() {
        // Only image content is offered, whatever accept type the page asked for.
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        // RESULT_CODE (0) marks this request so onActivityResult can tell it apart from
        // share-library results.
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled. Repeats from a held key go to the
        // superclass instead.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    int RESULT_CODE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_CODE) {
            // A cancel or an empty result gives null, and null is still passed on so the waiting
            // callback is answered.
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            if (mFilePathCallback != null) {
                // Each callback is answered once and then cleared, so a later result cannot reach
                // a chooser that has already been answered.
                mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                mFilePathCallback = null;
            }
            // For requestCode 0 with no single-Uri callback waiting, the method returns here, and
            // the share library's onActivityResult below is not called for that result.
            if (null == mUploadMessage) {
                return;
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
        // Passes results on to the share library, which uses them to finish its platform
        // authorization and share flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashUtil.clearcrash(AuctionHallActivity.this, webView);
    }

}
