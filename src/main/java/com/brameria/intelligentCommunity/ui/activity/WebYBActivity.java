/*
 * Loads a web page named in the launch intent and closes itself when the page loads a resource
 * from a fixed return address. For requests of type "tixian", it reports a withdrawal status.
 * status starts as "unpay", and onLoadResource moves it to "paying" before reporting. onStop
 * reports again only while status is still "unpay", so a paying result is sent from the page,
 * while an unfinished one is sent when the screen stops.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;

public class WebYBActivity extends BaseActivity {
    private WebView webviews;
    /**
     * Read from the intent in initView; it is null when that extra is missing.
     */
    String requestNo;
    String status="unpay";
    String type;
    String payOrderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_yb);
    }

    @Override
    public void initView() {
        webviews = findViewById(R.id.webViews);
        String weburl = getIntent().getStringExtra("weburl");
        requestNo = getIntent().getStringExtra("requestNo");
        type = getIntent().getStringExtra("type");
        payOrderNum = getIntent().getStringExtra("payOrderNum");
        Log.i("getwecurl", "=====>" + weburl);
        Log.i("getwecurlrequestNo", "=====>" + requestNo);
        webviews.loadUrl(weburl);
        webviews.getSettings().setJavaScriptEnabled(true);//设置支持js
        //设置在WebView内部来处理页面重定向的事件。这样url相当于WebView的属性 通过webview..geturl() 可以获取到最新的url
        webviews.setWebViewClient(new WebViewClient()  {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("getwecurl511",view.getUrl());
                Log.i("getwecurl511", url);
                webviews.loadUrl(url);
                //return true表示阻止在WebView中加载url，如果需要继续加载该url则返回false

                return true;
            }
        });
        webviews.setWebViewClient(new WebViewClient()  {
            @Override
            public void onLoadResource(WebView view, String url) {
                Log.i("getwecurl44444",url);
                if(url.contains("https://www.baidu.com/")&&type!=null&&type.equals("tixian")){
                    if (url.contains("requestNo")) {//如果包含订单号字段
                        if (url.contains("status=paying")) {//如果包含paying字段
                            // status is set before the report, so the request carries "paying" and
                            // the later onStop check skips its own report.
                            status="paying";
                            querywithdrawcash(requestNo);
                            finish();
                        }
                    }
                }
                if(url.contains("https://www.baidu.com/")){
                    // A return with status=unpay closes the screen but leaves status as "unpay",
                    // so onStop sends the report.
                    if(url.contains("status=unpay")){
                        finish();
                    }
                }
                if(url.equals("https://www.baidu.com/")){
                    finish();
                }
                super.onLoadResource(view, url);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("getwecurl5118","走了~~~~~~~~~~~~~~~~~~~~~~");
        // Reports only for "tixian" requests that have an order number and whose status never
        // moved off "unpay".
        if(requestNo!=null&&"tixian".equals(type)){
            if(status.equals("unpay")){
                querywithdrawcash(requestNo);
            }

        }
    }
    /**
     * Sends the current value of status with the given order number; the result is ignored on both
     * success and error.
     */
    public void querywithdrawcash(String requestNo){
        apiManager.querywithdrawcash(requestNo, status, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse vo) {

            }

            @Override
            public void onErrorListener() {

            }
        });

    }
}
