/*
 * Hosts an H5 page in a bridge-enabled WebView under a native title bar, and lets the page drive
 * native navigation, retitle the bar, open the order list and supply share data. The "url" extra
 * seeds loadurl. initView appends the user's uid and village vid to it before the first load, and
 * onPageFinished then replaces it with each finished page URL. The share button fills the four
 * share fields, either from the page through the getshareparameter bridge call or from the title
 * and current URL, then opens a share board whose click listener builds the web share. File
 * requests from the page go through pickFile to the system content picker and are answered in
 * onActivityResult through whichever WebView callback was stored.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.CLifeOrderToDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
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

public class SpHActivity extends BaseActivity {
    private BridgeWebView webview;
    private String url;
    private RelativeLayout titleBar;
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_share;
    private String sharedescr;
    private String sharetitle;
    private String shareimg;
    private String shareurl;
    /**
     * The fields ending in _h hold share values reported by the page in getmember before they are
     * copied into the four share fields that the share board reads.
     */
    private String ishidden;
    private String sharedescr_h;
    private String sharetitle_h;
    private String shareimg_h;
    private String shareurl_h;
    private String jumpkind;
    /**
     * Starts as the launch URL and later tracks the last finished page, so the share button's
     * keyword check and default share link follow what is currently shown.
     */
    private String loadurl;

    /**
     * Only one of the two upload callbacks is set per request, depending on which chooser hook the
     * WebView called, and each is set back to null once answered.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadCallbackAboveFive;
    /**
     * Request code for the image picker, compared in onActivityResult before any result reaches
     * the stored upload callbacks.
     */
    int RESULT_CODE = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sp_h);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The launching intent must carry extras with a "url" string, and loadurl starts equal to
        // it.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        loadurl = url;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        webview = findViewById(R.id.webview);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_share = findViewById(R.id.iv_share);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through WebView history before closing the screen, the same rule the
                // hardware back key follows in onKeyDown.
                if (webview.canGoBack()) {
                    webview.goBack();// 返回上一页面
                } else {
                    finish();
                }
            }
        });
        // JavaScript must be on for the jsbridge handlers registered below to receive or send any
        // calls.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new BridgeWebViewClient(webview) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Calling super keeps the bridge client's own page-finished handling; the title
                // bar then shows the document title until a changeAPPwebtitle call overrides it.
                super.onPageFinished(view, url);
                tv_title.setText(view.getTitle());
                loadurl = url;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // These overloads carry no @Override because older WebView versions look them up by
            // signature to request a single file; each stores the single-Uri callback and opens
            // the picker.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                pickFile();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                pickFile();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer filePathCallback
                // itself, which onActivityResult does with the picked image or null.
                mUploadCallbackAboveFive = filePathCallback;
                pickFile();
                return true;
            }
        });
        webview.setDefaultHandler(new DefaultHandler());

        //加载内联H5的时候：URL加参数
        if (loadurl.contains("?")) {
            if (loadurl.endsWith("?")) {
                webview.loadUrl(loadurl + "uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
            } else {
                webview.loadUrl(loadurl + "&uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
            }
        } else {
            webview.loadUrl(loadurl + "?uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
        }

        //H5跳转APP内原生
        webview.registerHandler("mutualAction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    jumpkind = jsonObject.getString("jumpkind");
                    if (jumpkind.equals("1")) {
                        Bundle bundle = new Bundle();
                        // The detail screen receives pid as an int, so the string from the page is
                        // parsed first, while kind "2" passes pid through as a string.
                        bundle.putInt("pid", Integer.parseInt(jsonObject.getJSONObject("data").getString("pid")));
                        bundle.putInt("fromFlag", 101);
                        ActivitySkipUtil.skip(SpHActivity.this, SpecialProvisionDetailActivity.class, bundle);
                    } else if (jumpkind.equals("2")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", jsonObject.getJSONObject("data").getString("pid"));
                        bundle.putString("userType", "1");
                        ActivitySkipUtil.skip(SpHActivity.this, CLifeOrderToDetailActivity.class, bundle);
                    } else if (jumpkind.equals("3")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("specialtype", jsonObject.getJSONObject("data").getString("sortid"));
                        bundle.putInt("fromFlag", 2);
                        ActivitySkipUtil.skip(SpHActivity.this, SpecialListActivity.class, bundle);
                    } else if (jumpkind.equals("4")) {
                        Bundle bundle = new Bundle();
                        // Kind "4" passes both the second-level and top-level sort ids with
                        // fromFlag 4, whereas kind "3" passes only the top-level id with fromFlag
                        // 2.
                        bundle.putString("secondtype", jsonObject.getJSONObject("data").getString("secsortid"));
                        bundle.putString("specialtype", jsonObject.getJSONObject("data").getString("sortid"));
                        bundle.putInt("fromFlag", 4);
                        ActivitySkipUtil.skip(SpHActivity.this, SpecialListActivity.class, bundle);
                    } else if (jumpkind.equals("5")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("typeid", jsonObject.getJSONObject("data").getString("secsortid"));
                        bundle.putString("typename", jsonObject.getJSONObject("data").getString("name"));
                        ActivitySkipUtil.skip(SpHActivity.this, UserCustomizedLifeTypeActivity.class, bundle);
                    } else if (jumpkind.equals("6")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", Integer.parseInt(jsonObject.getJSONObject("data").getString("guanid")));
                        bundle.putInt("guanType", 1);
                        ActivitySkipUtil.skip(SpHActivity.this, BrandNewActivity.class, bundle);
                    } else if (jumpkind.equals("7")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", Integer.parseInt(jsonObject.getJSONObject("data").getString("guanid")));
                        bundle.putInt("guanType", 0);
                        ActivitySkipUtil.skip(SpHActivity.this, BrandNewActivity.class, bundle);
                    } else if (jumpkind.equals("99")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", jsonObject.getJSONObject("data").getString("linkurl"));
                        ActivitySkipUtil.skip(SpHActivity.this, SpHActivity.class, bundle);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages whose URL contains one of these keywords supply their own share data
                // through getmember; any other page shares its title as both title and
                // description, a fixed image and the current URL.
                if (loadurl.contains("artisticHall") || loadurl.contains("proStars") || loadurl.contains("promotion")) {
                    getmember();
                } else {
                    sharetitle = tv_title.getText().toString().trim();
                    sharedescr = tv_title.getText().toString().trim();
                    shareimg = "http://cdn.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
                    shareurl = loadurl;
                }
                showShare();
            }
        });
        //跳转原生订单列表
        webview.registerHandler("tonativeorderlist", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Ignores the bridge payload and always opens the order list with status 1 and
                // type 4.
                startActivity(new Intent(SpHActivity.this, ConsumerOrderActivity.class)
                        .putExtra("status", 1).putExtra("type", 4));
            }
        });
        //修改h5标题
        webview.registerHandler("changeAPPwebtitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Expects {"title": ...}; a payload without that key leaves the title
                    // unchanged.
                    tv_title.setText(jsonObject.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void getmember() {
        // Asks the page's getshareparameter handler for share data, sending the literal string
        // "data", and stores the reply's four fields in the callback.
        webview.callHandler("getshareparameter", "data", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject != null) {
                        sharetitle_h = jsonObject.getString("sharetitle");
                        sharedescr_h = jsonObject.getString("sharedescr");
                        shareimg_h = jsonObject.getString("shareimg");
                        shareurl_h = jsonObject.getString("shareurl");
                    }
                    // The values reach the share fields only after all four keys have been read,
                    // because a missing key throws and skips these assignments.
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
        // Shows the board with five share targets; the chosen target is handled by
        // shareBoardlistener.
        new ShareAction(SpHActivity.this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null choice is ignored; otherwise the web share is built from whatever the share
            // fields hold at the moment the target is tapped.
            if (share_media == null) {
                return;
            }
            UMWeb web = new UMWeb(shareurl);
            web.setTitle(sharetitle);//标题
            web.setDescription(sharedescr);//描述
            web.setThumb(new UMImage(SpHActivity.this, shareimg));//分享图片
            // The check admits exactly the five targets listed on the board, so any other value
            // builds the web object but shares nothing.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.SINA) {
                new ShareAction(SpHActivity.this)
                        .setPlatform(share_media)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
            }
        }
    };
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // A success toast is shown for every platform except the one named WEIXIN_FAVORITE.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(SpHActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast always appears, while the throwable's message is logged only when
            // one is supplied.
            Toast.makeText(SpHActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    public void pickFile() {
        // Limits the picker to images; the result comes back to onActivityResult under
        // RESULT_CODE.
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RESULT_CODE) {
            Uri uri = null;
            // The uri stays null when the picker is cancelled, fails or returns no intent, and
            // null is still passed on so the page's pending file request is always answered.
            if (intent != null && resultCode == RESULT_OK) uri = intent.getData();
            if (mUploadCallbackAboveFive != null) {
                // The newer callback takes an array, so a single pick is wrapped as a one-element
                // array.
                mUploadCallbackAboveFive.onReceiveValue(uri == null ? null : new Uri[] { uri });
                mUploadCallbackAboveFive = null;
            }
            if (null == mUploadMessage) return;

            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
        // Every result, including picker results, is also handed to the share SDK so that share
        // flows launched from this screen can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled and consumed, so holding the key does not
        // step back through several pages at once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webview.canGoBack()) {
                webview.goBack();// 返回上一页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
