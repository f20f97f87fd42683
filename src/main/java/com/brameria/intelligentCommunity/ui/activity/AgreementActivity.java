/*
 * Shows an agreement page in a bridge-capable web view and sets the screen title from the loaded
 * page. When the launching intent carries an "externalURL" extra, that URL is loaded directly.
 * Otherwise an integer agreement type is read from the extras, the agreement list is fetched from
 * the API, and the entry with a matching type is loaded with the stored URL prefix in front.
 * Without any extras nothing is loaded.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.AgreeListBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.WebViewUtil;

import java.util.List;

public class AgreementActivity extends BaseActivity {

    @BindView(R.id.webView)
    BridgeWebView webView;
    /**
     * Set only when the intent supplies it; null selects the list lookup path instead.
     */
    private String externalURL;
    /**
     * Type code that list entries are compared against; it is read before getAgreeList runs so the
     * callback sees it.
     */
    private int agreeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // The title starts blank and is replaced by the page's own title once the web view reports
        // it.
        setTitleText("");
    }

    @Override
    public void initView() {
        // Binding has to happen before webView is used below, or the builder would receive a null
        // view.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            externalURL = bundle.getString("externalURL");
            if (externalURL != null) {
                new WebViewUtil.Builder(webView, this).loadUrl(externalURL)
                        .setOnTitleListener(new WebViewUtil.OnTitleListener() {
                            @Override
                            public void onfinish(String pageContent) {
                                setTitleText(pageContent);
                            }
                        })
                        .create();
            } else {
                // The extras key is the text of the agreeType string resource, so the sender must
                // use that same resource string as its key.
                agreeType = bundle.getInt(getResources().getString(R.string.agreeType));
                getAgreeList();
            }
        }
    }

    public void getAgreeList() {
        apiManager.getAgreeList(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                AgreeListBean agreeListBean = (AgreeListBean) response.data;
                List<AgreeListBean.ListBean> list = agreeListBean.getList();
                // Every entry is checked, so if several share the type, each one starts a new load
                // in the same web view. Example: prefix P and url U load P followed by U.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getType() == agreeType) {
                        new WebViewUtil.Builder(webView, AgreementActivity.this).loadUrl(SpUtil.getInstance(AgreementActivity.this).getImgUrlPrefix() + list.get(i).getUrl())
                                .setOnTitleListener(new WebViewUtil.OnTitleListener() {
                                    @Override
                                    public void onfinish(String pageContent) {
                                        setTitleText(pageContent);
                                    }
                                })
                                .create();
                        Log.i("AAAAAAW", SpUtil.getInstance(AgreementActivity.this).getImgUrlPrefix() + list.get(i).getUrl());
                    }
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }
}
