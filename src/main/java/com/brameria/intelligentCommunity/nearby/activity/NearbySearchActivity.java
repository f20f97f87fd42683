/*
 * Keyword search screen that shows recent searches as tags and runs each search in an embedded
 * JavaScript-bridge web page. The page's base address is read from the stored URL items before the
 * views are built, with the application's address as a fallback. Searching from the box or tapping
 * a history tag saves the keyword to the comma-separated "search_history" entry in the "cjsq"
 * preferences, hides the history and option panels, and loads the page with the keyword, user id
 * and village id. The page calls the "searchJumpTo" bridge handler to open native detail screens,
 * and its file-input requests launch an image picker whose result comes back through
 * onActivityResult. The back key and header back button step back through the page's history
 * before closing the screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.EmojiEditText;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListViewSearch;
import com.brameria.intelligentCommunity.widget.tagview.TagViewSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class NearbySearchActivity extends BaseActivity {
    private int minFlag = -1;
    private int type = 1;
    private RadioButton rb_shop, rb_group, rb_special;
    private EmojiEditText et_search;
    private TagListViewSearch tagview;
    private LinearLayout ll_search, ll_rb_search;
    private ArrayList<TagsSub> arrayList;
    private List<TagsSub> tags;
    private BridgeWebView wb;
    private String url;
    private int proloadFlag;
    /**
     * Pending file-chooser callbacks, held until the picker returns and then cleared; the
     * single-Uri form serves the older openFileChooser calls and the array form serves
     * onShowFileChooser.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mFilePathCallback;
    @Override
    public void setContentLayout() {
        // SharedPreUtil is set up here because dealLogicBeforeInitView reads its instance.
        setContentView(R.layout.activity_search_new);
        //初始化SharedPreUtil
        SharedPreUtil.initSharedPreference(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        //获取url
        List<UrlItem> urlItem = SharedPreUtil.getInstance().getUrlItem();
        // The loop does not stop at a match, so if several items have code "24" the last one's
        // value is used.
        for (int i = 0; i<urlItem.size(); i++){
            UrlItem url = urlItem.get(i);
            if(url.itemCode.equals("24")){
                UrlItem urls = urlItem.get(i);
                this.url = urls.itemValue;
            }
        }
        // Without a code "24" entry this.url takes the address getUrl() on the application
        // returns.
        if(!StringUtil.isNotNull(this.url)){
            this.url = SoftApplication.softApplication.getUrl();
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_headback).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.rb_group).setOnClickListener(this);
        findViewById(R.id.rb_special).setOnClickListener(this);
        tagview = (TagListViewSearch) findViewById(R.id.tagview);
        rb_shop = (RadioButton) findViewById(R.id.rb_shop);
        rb_shop.setOnClickListener(this);
        wb = (BridgeWebView) findViewById(R.id.wb);
        et_search = (EmojiEditText) findViewById(R.id.et_search);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_rb_search = (LinearLayout) findViewById(R.id.ll_rb_search);
        //设置搜索框提示
        et_search.setHint("优品/定制/拼团/周边商品");
        //获取历史搜索
        SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
        String search_history = sp.getString("search_history", "");
        // A stored string such as "tea,rice," splits into "tea" and "rice" because trailing empty
        // pieces are dropped; an empty string gives one empty piece, which the null check below
        // filters out.
        String[] search_history_array = search_history.split(",");
        List<String> historyWords = new ArrayList<String>();
        // At most the first 10 stored keywords are looked at; blank ones among them are skipped,
        // so fewer than 10 tags can appear.
        if(search_history_array.length>10){
            for(int i = 0;i<=9;i++){
                if(StringUtil.isNotNull(search_history_array[i]))
                historyWords.add(search_history_array[i]);
            }
        }else{
            for(int i = 0;i<search_history_array.length;i++){
                if(StringUtil.isNotNull(search_history_array[i]))
                historyWords.add(search_history_array[i]);
            }
        }
        if(historyWords.size()>0){
            ll_search.setVisibility(View.VISIBLE);
        }else{
            ll_search.setVisibility(View.GONE);
        }
        // Each keyword is wrapped first in a TagsSub and then in a Tag, taking its id from the new
        // TagsSub and its title from the keyword.
        arrayList = new ArrayList<TagsSub>();
        for(int i = 0;i< historyWords.size();i++){
            TagsSub tagsSub = new TagsSub();
            tagsSub.name = historyWords.get(i);
            arrayList.add(tagsSub);
        }
        ArrayList<Tag> mTags = new ArrayList<Tag>();
        for (int i = 0; i < arrayList.size(); i++) {
            Tag tag = new Tag();
            tag.setId(arrayList.get(i).id);
            tag.setChecked(true);
            tag.setTitle(arrayList.get(i).name);
            tag.setTags(arrayList.get(i));
            mTags.add(tag);
        }
        tagview.setChooseMode(true);
        tagview.setTags(mTags);
        tagview.setClickable(true);
        //加载网页
        WebSettings webSettings = wb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wb.setDefaultHandler(new DefaultHandler());
        // All three openFileChooser forms end in the single-argument one, which stores the
        // callback and opens the picker; onShowFileChooser does the same with the array callback.
        wb.setWebChromeClient(new WebChromeClient(){
            // 处理H5中input【type=file】选择图片
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                this.openFileChooser(uploadMsg);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                this.openFileChooser(uploadMsg);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;
                pickFile();
                // Returning true means the callback stored above will be answered from
                // onActivityResult.
                return true;
            }
        });

        // The page sends JSON whose numbers arrive as strings and are parsed here; "type" and
        // "subType" choose the screen, and any other combination opens nothing.
        wb.registerHandler("searchJumpTo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Type 1 opens a shop (subType 1, with "sid" and stateFlag 0) or a goods
                    // detail (subType 2, with "pid").
                    int type = Integer.parseInt(jsonObject.getString("type"));
                    System.out.println("-----type------"+ Integer.parseInt(jsonObject.getString("type")));
                    if(type == 1){
                        //精品商家，自营直播            subType 1：精品商家，2：自营直播
                        int subType = Integer.parseInt(jsonObject.getString("subType"));
                        if(subType == 1){
                            //精品商家
                            Bundle bundle = new Bundle();
                            bundle.putInt("sid", Integer.parseInt(jsonObject.getString("sid")));
                            bundle.putInt("stateFlag", 0);
                            ActivitySkipUtil.skip(NearbySearchActivity.this, NearByShopActivity.class, bundle);
                        }else if(subType == 2){
                            //自营直播
                            Bundle bundle = new Bundle();
                            bundle.putInt("pid", Integer.parseInt(jsonObject.getString("pid")));
                            ActivitySkipUtil.skip(NearbySearchActivity.this, ComOrderGoodsDetailsActivity.class, bundle);
                        }
                    }else if(type == 2){
                        //拼团                    subType 2
                        int subType = Integer.parseInt(jsonObject.getString("subType"));
                        // Type 2 reacts only to subType 2 and passes the "gid" value under the key
                        // "id" with batch 0.
                        if(subType == 2){
                            //拼团
                            Bundle bundle = new Bundle();
                            bundle.putInt("id",  Integer.parseInt(jsonObject.getString("gid")));
                            bundle.putInt("batch", 0);
                            ActivitySkipUtil.skip(NearbySearchActivity.this, GroupPurchaseDetailActivity.class, bundle);
                        }
                    }else if(type == 4){
                        //品牌专区，特惠活动            subType：1：品牌专区，2：特惠活动
                        int subType = Integer.parseInt(jsonObject.getString("subType"));
                        if(subType == 1){
                            //品牌专区
                            Bundle bundle = new Bundle();
                            // guanType "2" opens a page from the sent "url"; any other guanType is
                            // parsed and passed with "id" to the brand screen.
                            if(jsonObject.getString("guanType").equals("2")){
                                bundle.putString("url", jsonObject.getString("url"));
                                ActivitySkipUtil.skip(NearbySearchActivity.this, SpHActivity.class, bundle);
                            }else{
                                bundle.putInt("guanType",  Integer.parseInt(jsonObject.getString("guanType")));
                                bundle.putInt("id",  Integer.parseInt(jsonObject.getString("id")));
                                ActivitySkipUtil.skip(NearbySearchActivity.this, BrandNewActivity.class, bundle);
                            }
                        }else if(subType == 2){
                            //特惠活动
                            Bundle bundle = new Bundle();
                            bundle.putInt("pid",  Integer.parseInt(jsonObject.getString("pid")));
                            // fromFlag 101 is sent to the special-offer detail with the "pid"
                            // value.
                            bundle.putInt("fromFlag", 101);
                            ActivitySkipUtil.skip(NearbySearchActivity.this, SpecialProvisionDetailActivity.class, bundle);
                        }
                    }else if(type == 3){
                        //定制生活
                        Bundle bundle1 = new Bundle();
                        // Type 3 passes the sent "url" on to the customized-life detail screen.
                        bundle1.putString("url", jsonObject.getString("url"));
                        ActivitySkipUtil.skip(NearbySearchActivity.this, CustomizedLifeDetailActivity.class, bundle1);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only printed, and no screen is opened.
                    e.printStackTrace();
                }

            }
        });
        //标签点击事件
        tagview.setOnTagClickListener(new TagListViewSearch.OnTagClickListener() {
            @Override
            public void onTagClick(TagViewSearch tagView, Tag tag) {
                // A tag tap follows the same steps as the search button: the panels are hidden,
                // the box shows the keyword, it is saved to history, and the page is loaded.
                ll_rb_search.setVisibility(View.GONE);
                ll_search.setVisibility(View.GONE);
                wb.setVisibility(View.VISIBLE);
                et_search.setText(tag.getTitle());
                saveSearchHistory(tag.getTitle());
                // The keyword is added straight after url, so url must already end in "?" or "&".
                // For example, "<base>?" becomes "<base>?name=tea&uid=5&vid=3". Only "%", "&" and "#"
                // in the keyword are escaped.
                wb.loadUrl(url + "name=" + tag.getTitle().replace("%", "%25").replace("&", "%26").replace("#", "%23") + "&uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
                // The printed address shows the keyword unescaped, so it can differ from the
                // address actually loaded.
                System.out.println("-----url--1--"+ (url + "name=" + tag.getTitle() + "&uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid=" + SoftApplication.softApplication.getMyVillage().vid));
            }
        });
    }
    /**
     * Request code used to start the image picker and to recognise its reply in onActivityResult.
     */
    int RESULT_CODE = 0;
    public void pickFile()
    {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Only image content is offered, whatever types the page's file input accepts.
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE && mUploadMessage != null) {
            // A cancelled pick or a missing intent passes null, so the page's request is still
            // answered and the callback can be dropped.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        if (requestCode == RESULT_CODE && mFilePathCallback != null) {
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            // A single picked Uri is wrapped in a one-element array, and null is passed as null.
            mFilePathCallback.onReceiveValue(result == null ? null : new Uri[] { result });
            mFilePathCallback = null;
        }
    }
    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_headback:
                // The header back button behaves like the hardware back key in onKeyDown.
                if(wb.canGoBack()){
                    wb.goBack();
                }else{
                    finish();
                }
                break;
            case R.id.iv_search:
                // Text is trimmed first, so an empty or blank box starts no search.
                String search_content = et_search.getText().toString().trim();
                if (StringUtil.isNotNull(search_content)) {
                    //保存搜索记录到本地
                    saveSearchHistory(search_content);
                    ll_rb_search.setVisibility(View.GONE);
                    ll_search.setVisibility(View.GONE);
                    wb.setVisibility(View.VISIBLE);
                    wb.loadUrl(url + "name=" + search_content.replace("%", "%25").replace("&", "%26").replace("#", "%23") + "&uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
                    System.out.println("-----url--1--"+ (url + "name=" + search_content + "&uid=" + SoftApplication.softApplication.getUserInfo().uid + "&vid=" + SoftApplication.softApplication.getMyVillage().vid));
                }
                break;
            case R.id.tv_clear:
                showTipDialog("确认清除全部历史搜索吗？");
                break;
        }
    }
    /**
     *显示提示弹窗
     */
    private void showTipDialog(String textContent) {
        TipBindDialog dialog = new TipBindDialog(this, textContent, new TipBindDialog.HintCallback() {
            @Override
            public void sure() {
                // Only after the user confirms is the stored history wiped and the history panel
                // hidden.
                clearSearchHistory();
                ll_search.setVisibility(View.GONE);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }
    /**
     * 保存用户最近的搜索记录
     */
    private void saveSearchHistory(String text) {
        // Empty text is never saved.
        if (text.length() >= 1) {
            SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
            String tmpHistory = sp.getString("search_history", "");
            String[] tmpHistoryArray = tmpHistory.split(",");
            ArrayList<String> history = new ArrayList<String>(
                    Arrays.asList(tmpHistoryArray));
            // With "tea,coffee," stored, saving "coffee" removes its first match and puts it at
            // the front, giving "coffee,tea,"; there is no size limit when writing, since reading
            // keeps only 10.
            if (history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    if (text.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, text);
            }
            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                // commit writes the new history before returning.
                sp.edit().putString("search_history", sb.toString()).commit();

            } else {
                sp.edit().putString("search_history", text + ",").commit();

            }

        }
    }

    /**
     * 清空用户最近的搜索记录
     */
    private void clearSearchHistory() {
        SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
        // The entry is set to an empty string, which the loader turns into no tags.
        sp.edit().putString("search_history", "").commit();
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; repeats from holding the key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(wb.canGoBack()){
                wb.goBack();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shop option is selected again each time the screen comes to the front.
        rb_shop.setChecked(true);
    }
}
