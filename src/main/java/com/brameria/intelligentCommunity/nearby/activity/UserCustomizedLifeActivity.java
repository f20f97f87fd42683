/*
 * Shows a web page inside a bridge-enabled WebView, with a sliding side menu of categories loaded
 * from the network, and title-bar buttons for sharing and for orders. dealLogicBeforeInitView
 * picks the page address from stored URL items. initView wires the views, loads that address with
 * the user's uid and village vid, and registers the "cllist" bridge handler.
 * dealLogicAfterInitView then fills the menu and its banner. The shared field flag is 1 while the
 * menu is closed and 0 while it is open. Page links and the header back button only act when it is
 * 1. Share taps run askshareurl, then showShare, then shareBoardlistener, and file requests from
 * the page run pickFile, then onActivityResult.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.CustomizedLifeOrderActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.CLtypeListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.CLType;
import com.brameria.intelligentCommunity.nearby.bean.CLTypeList;
import com.brameria.intelligentCommunity.nearby.response.CLTypeListResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.nearby.view.SlidingLayout;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.ObservableWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 定制生活
 *
 */
public class UserCustomizedLifeActivity extends BaseActivity {
    private ObservableWebView webView;
    private ImageView iv_menu;
    private View right_bg;
    private ListView lv_cl_type;
    private CLtypeListAdapter adapter;
    private List<CLTypeList> typeList;
    private ImageView iv_banner;
    private RelativeLayout rl_right;
    private SlidingLayout slidingLayout;
    private String url;
    private ImageView iv_share;
    private ImageView iv_order;
    private RelativeLayout rl_title;//标题布局
    private TextView tv_header_title;//标题文字
    private ImageView iv_header_back;//返回按钮
    /**
     * Scroll distance, in pixels, over which the title bar fades in; set in initView from the
     * screen height.
     */
    private double screenHeigh1;
    /**
     * Half of screenHeigh1; the fade test in onScrollChanged compares the scroll offset against
     * this value.
     */
    private double screenHeigh2;
    /**
     * Filled by the askshareurl response just before showShare opens the board, and read by
     * shareBoardlistener when a platform is tapped.
     */
    private String shareUrl;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_customized_life);
        // SharedPreUtil must be initialized before SharedPreUtil.getInstance() is used in
        // dealLogicBeforeInitView.
        SharedPreUtil.initSharedPreference(UserCustomizedLifeActivity.this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
        // Scans every stored item, so if several have itemCode "34", the last one's itemValue
        // becomes url.
        for (int i = 0; i < urlItem.size(); i++) {
            UrlItem urlItem1 = urlItem.get(i);
            if (urlItem1.itemCode.equals("34")) {
                urlItem1 = urlItem.get(i);
                url = urlItem1.itemValue;
            }
        }
        // When the first pass finds no usable url, url takes the address getUrl() returns and the
        // list is read again. Only a value already stored when getUrl() returns is picked up here.
        if (!StringUtil.isNotNull(url)) {
            url = SoftApplication.softApplication.getUrl();
            List<UrlItem> urlItem2 = SharedPreUtil.getInstance().getUrlItem();
            for (int i = 0; i < urlItem2.size(); i++) {
                UrlItem urlItem1 = urlItem2.get(i);
                if (urlItem1.itemCode.equals("34")) {
                    urlItem1 = urlItem2.get(i);
                    url = urlItem1.itemValue;
                }
            }
        }
    }

    @Override
    public void initView() {
        // The menu side starts closed: right_bg, the dimming view, stays GONE until the menu is
        // opened.
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);//右布局
        right_bg = findViewById(R.id.right_bg);//背景
        right_bg.setVisibility(View.GONE);
        webView = (ObservableWebView) findViewById(R.id.wb_customizedlife);
        slidingLayout = (SlidingLayout) findViewById(R.id.slidingLayout);//侧滑
        iv_menu = (ImageView) findViewById(R.id.iv_menu);//菜单
        View header = LayoutInflater.from(this).inflate(R.layout.cl_type_header, null);
        lv_cl_type = (ListView) findViewById(R.id.lv_cl_type);//类型列表
        iv_banner = (ImageView) header.findViewById(R.id.iv_banner);//banner图
        // The banner lives in a header view, so list positions reported by the adapter do not
        // include it.
        lv_cl_type.addHeaderView(header);
        adapter = new CLtypeListAdapter(this);
        lv_cl_type.setAdapter(adapter);
        iv_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the menu, keeping flag and the dimming view in step: closing sets flag
                // to 1, and opening sets it to 0 before scrolling.
                if (slidingLayout.isLeftLayoutVisible()) {
                    slidingLayout.scrollToRightLayout();
                    right_bg.setVisibility(View.GONE);
                    flag = 1;
                } else {
                    flag = 0;
                    right_bg.setVisibility(View.VISIBLE);
                    slidingLayout.scrollToLeftLayout();
                }
            }
        });
        // Tapping the dimmed area outside the menu closes it again and re-enables link handling
        // through flag.
        right_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slidingLayout.scrollToRightLayout();
                right_bg.setVisibility(View.GONE);
                flag = 1;

            }
        });
        iv_banner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slidingLayout.scrollToRightLayout();
                right_bg.setVisibility(View.GONE);
                flag = 1;

            }
        });
        //侧滑手势处理
        iv_menu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records where a press on the menu icon starts, so the release can be read as a
                // horizontal swipe.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                    // A leftward move of more than 50 px closes the menu and a rightward one opens
                    // it. For example, pressing at x=200 and releasing at x=120 gives 80, which
                    // closes it, and smaller moves change nothing.
                    if (x1 - x2 > 50) {
                        slidingLayout.scrollToRightLayout();
                        right_bg.setVisibility(View.GONE);
                        flag = 1;
                    } else if (x2 - x1 > 50) {
                        flag = 0;
                        right_bg.setVisibility(View.VISIBLE);
                        slidingLayout.scrollToLeftLayout();
                    }
                }
                // Returning false leaves the event unconsumed, so the icon's click listener still
                // receives it.
                return false;
            }
        });


        adapter.setOnTypeClickListener(new CLtypeListAdapter.TypeClick() {

            @Override
            public void typeClick(int positon, List<CLType> listtype) {
                // The guard drops any position at or beyond the end of the category's list, so
                // get() cannot go out of range.
                if (positon < listtype.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("typeid", listtype.get(positon).typeid);
                    bundle.putString("typename", listtype.get(positon).typename);
                    ActivitySkipUtil.skip(UserCustomizedLifeActivity.this, UserCustomizedLifeTypeActivity.class, bundle);
                    slidingLayout.scrollToRightLayout();
                    right_bg.setVisibility(View.GONE);
                }
            }
        });


        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_order = (ImageView) findViewById(R.id.iv_order);
        // With a 1980 px screen, screenHeigh1 is about 480 and screenHeigh2 about 240.
        int screenHeigh = DensityUtil.getHeight(this);
        screenHeigh1 = ((float) screenHeigh * 0.24242425f);
        screenHeigh2 = screenHeigh1 * 0.5d;
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                askshareurl();
            }
        });
        iv_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivitySkipUtil.skip(UserCustomizedLifeActivity.this, CustomizedLifeOrderActivity.class);
            }
        });
        iv_header_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button only closes the screen while the menu is closed (flag 1); with
                // the menu open, the tap does nothing.
                if (flag == 1) {
                    finish();
                    slidingLayout.scrollToRightLayout();
                    right_bg.setVisibility(View.GONE);
                    flag = 1;
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            // The title bar text follows the title of whatever page the WebView is showing.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_header_title.setText(view.getTitle());
            }

            // These openFileChooser overloads carry no @Override; each one funnels into the
            // single-argument form, which stores the callback in mUploadMessage before opening the
            // picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true promises the WebView that this callback will be answered, which
                // onActivityResult does once the picker returns.
                mUploadCallbackAboveFive = filePathCallback;
                pickFile();
                return true;
            }
        });
        // url is joined directly to "uid=", so the stored address must already end where a query
        // parameter can follow.
        webView.loadUrl(url + "uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
        webView.registerHandler("cllist", new BridgeHandler() {

            // The page sends JSON with a "type" field: "1" opens the given url in SpHActivity
            // through jumptolink, and "2" opens it in CustomizedLifeDetailActivity through
            // jumptogoodsdetails. Other types, and any message while the menu is open, are
            // ignored, and malformed JSON is only logged.
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject obj;
                try {
                    obj = new JSONObject(data);
                    String type = obj.getString("type");

                    if (flag == 1) {
                        if (type.equals("1")) {
                            jumptolink(obj.getString("url"));
                        } else if (type.equals("2")) {
                            jumptogoodsdetails(obj.getString("url"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The title bar starts fully transparent. mutate() gives this view its own drawable, so
        // changing the alpha does not affect other users of the same background resource.
        rl_title.getBackground().mutate().setAlpha(0);
        webView.setOnScollChangedListener(new ObservableWebView.OnScollChangedListener() {

            @Override
            public void onScrollChanged(ObservableWebView who, int l, int t, int oldl, int oldt) {
                // Worked with screenHeigh1=480 and screenHeigh2=240: at t=120 the ratio is 0.5, so
                // alpha = 120*255/480 = 63. Once t reaches 238 the ratio passes 0.99 and alpha
                // becomes 255, and at t=0 the bar is cleared to 0.
                if (Double.valueOf(t / screenHeigh2) > 0) {
                    int alpha;
                    if (Double.valueOf(t / screenHeigh2) > 0.99) {
                        alpha = 255;
                    } else {
                        alpha = (t * 255 / (int) screenHeigh1);
                    }
                    rl_title.getBackground().mutate().setAlpha(alpha);
                } else {
                    rl_title.getBackground().mutate().setAlpha(0);
                }
            }
        });


    }

    final int RIGHT = 0;
    final int LEFT = 1;
    /**
     * 1 while the side menu is closed and 0 while it is open; reset to 1 in onResume and whenever
     * the menu closes.
     */
    private int flag = 1;
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    /***
     * 跳转到链接地址
     *
     * @param linkurl
     */
    @JavascriptInterface
    private void jumptolink(String linkurl) {
        // The link is opened on a new screen and the menu is closed behind it, so it is shut when
        // the user returns.
        Bundle bundle = new Bundle();
        bundle.putString("url", linkurl);
        ActivitySkipUtil.skip(this, SpHActivity.class, bundle);
        slidingLayout.scrollToRightLayout();
        right_bg.setVisibility(View.GONE);
    }

    /***
     * 跳转到商品详情
     *
     * @param url
     */
    @JavascriptInterface
    private void jumptogoodsdetails(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ActivitySkipUtil.skip(this, CustomizedLifeDetailActivity.class, bundle);
        slidingLayout.scrollToRightLayout();
        right_bg.setVisibility(View.GONE);
    }

    // 请求分享链接
    private void askshareurl() {
        // The query carries the user's type and village vid. The dialog closes in closeLoading,
        // and only a completed response goes on to open the share board.
        Request request = RequestMaker.getInstance().askShareUrl(16, 1, "isShare=1&type=" + SoftApplication.softApplication.getUserInfo().type + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);

        getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {
            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }

            @Override
            protected void complete(ShareUrlResponse result) {
                shareUrl = result.shareUrl;
                showShare();

            }
        });
    }
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
            // Only the five platforms listed in showShare build and send a share. SINA differs
            // only in its longer description, and any other platform value sends nothing.
            if (share_media != null) {
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle("[定制生活]新的姿态");
                web.setThumb(new UMImage(UserCustomizedLifeActivity.this, R.drawable.ic_dzshwxfx));
                if(share_media== SHARE_MEDIA.WEIXIN_CIRCLE||share_media== SHARE_MEDIA.WEIXIN||share_media== SHARE_MEDIA.QZONE||share_media== SHARE_MEDIA.QQ){
                    web.setDescription("一人下单，全家私享；一次下单，全年配送。定制生活，与众不同！");
                    new ShareAction(UserCustomizedLifeActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
                }else  if(share_media== SHARE_MEDIA.SINA){
                    web.setDescription("一人下单，全家私享；一次下单，全年配送。定制生活，与众不同！[定制生活]新的姿态@示例账号");
                    new ShareAction(UserCustomizedLifeActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
                }

            }
        }
    };

    private void showShare() {
        // The board offers exactly these five platforms, and a tap on one goes to
        // shareBoardlistener.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }

    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A success toast appears for every platform except the one whose enum name is
            // WEIXIN_FAVORITE.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(UserCustomizedLifeActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }


        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    public void dealLogicAfterInitView() {
        getcltypelist();
    }

    // 定制生活类型列表
    private void getcltypelist() {
        Request request = RequestMaker.getInstance().getcltypelist();

        getNetWorkData(request, new AbstractOnCompleteListener<CLTypeListResponse>(this) {
            @Override
            protected void closeLoading() {

            }

            @Override
            protected void complete(CLTypeListResponse result) {
                // The banner image is loaded on every response. The adapter only receives the list
                // when it has at least one entry, so an empty reply leaves the menu as it was.
                typeList = result.typeList;
                // 展示定制生活轮播图片
                LoaderImageView.loadimage(result.img, iv_banner, SoftApplication.imageLoaderClTypeBannerOptions);
                if (typeList.size() > 0) {
                    adapter.setList(typeList);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onClickEvent(View v) {

    }

    // The request code used to launch the file-picker
    // activity
    int RESULT_CODE = 0;
    // This is the value passed from the WebView to be
    // used in onActivityResult(). We must save it so that it
    // can be used when the results are received.
    ValueCallback<Uri> mUploadMessage;
    /**
     * Callback for the Uri[] form of the upload, set by onShowFileChooser; cleared after one
     * answer so the next request starts fresh.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveFive;

    // Pick a file to browse from the device
    public void pickFile() {
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
        // Only images are offered, whatever the page requested.
        chooser.setType("image/*");
        startActivityForResult(chooser, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RESULT_CODE) {
            // A cancelled pick, or one with no returned intent, yields null. That null is still
            // passed to the waiting callbacks so the WebView is released rather than left waiting.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveFive != null) {
                mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
                mUploadCallbackAboveFive = null;
            }
            // For a picker result with no Uri callback pending, the method returns here and
            // UMShareAPI never sees that result.
            if (null == mUploadMessage) {
                return;
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        // Results with other request codes, such as those from share apps, are handed to the share
        // library so it can finish its flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen re-enables page links and the back button, since flag is
        // forced to 1.
        flag = 1;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("customizedLifelistfinish");
        // The receiver is registered on each onResume and unregistered only in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the "customizedLifelistfinish" action closes this screen.
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;
        // Only the first back-key event closes the screen and reports it handled; auto-repeats and
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            slidingLayout.scrollToRightLayout();
            right_bg.setVisibility(View.GONE);
            flag = 1;
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
