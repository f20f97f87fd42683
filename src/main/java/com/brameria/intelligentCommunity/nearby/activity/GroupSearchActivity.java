/*
 * Runs a search screen: the intent supplies a search type and optional coordinates, a base address
 * is taken from the stored URL items or the application, and past searches kept in the "cjsq"
 * preferences under "search_history" are shown as tappable tags. Typing a term or tapping a tag
 * saves it to that history and loads a results page into a BridgeWebView, with query parameters
 * that depend on type. The page can call back through the "searchJumpTo" handler to open detail
 * screens, and can request an image, which is picked with a content chooser and returned to it
 * from onActivityResult.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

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
 * 搜索
 */
public class GroupSearchActivity extends BaseActivity {

	/**
	 * Bridge-enabled WebView that shows search results; it is hidden until a search runs and is
	 * destroyed in onDestroy.
	 */
	private BridgeWebView wb;
	private EmojiEditText et_search;
	/**
	 * Search category from the intent; 1, 2, 4 and 5 each build a different results query, and any
	 * other value loads nothing.
	 */
	private int type;
	/**
	 * Latitude and longitude from the intent, defaulting to "" when absent; only type 1 sends
	 * them.
	 */
	private String lat;
	private String lng;
	/**
	 * Base address for results pages; query parameters are appended straight after it, so a query
	 * is only well formed when it already ends in '?' or '&'.
	 */
	private String url;
	private TagListViewSearch tagview;
	private ArrayList<TagsSub> arrayList;
	private List<TagsSub> tags;
	private LinearLayout ll_search;
	private int proloadFlag;
	private int minFlag = -1;
	/**
	 * Pending file-chooser callbacks from the page; at most one is expected to be set while the
	 * picker is open, and each is cleared once answered.
	 */
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
    /**
     * Request code for the image picker; onActivityResult matches on it.
     */
    int RESULT_CODE = 0;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_search_group);
		
		// SharedPreUtil is initialised with this activity here; dealLogicBeforeInitView then reads
		// it through getInstance.
		SharedPreUtil.initSharedPreference(this);

	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt gives 0 when "type" is missing, and 0 matches none of the search branches.
		type = bundle.getInt("type");
		lat = bundle.getString("lat", "");
		lng = bundle.getString("lng", "");
		
		List<UrlItem> urlItem =  SharedPreUtil.getInstance().getUrlItem();
		for(int i=0;i<urlItem.size();i++){
			UrlItem item = urlItem.get(i);
			// The loop does not break, so when several items carry code "24" the last one's value
			// wins.
			if(item.itemCode.equals("24")){
				UrlItem matchedItem = urlItem.get(i);
				this.url = matchedItem.itemValue;
			}
		}
		// If nothing matched, url takes the address getUrl returns.
		if(!StringUtil.isNotNull(url)){
			url = SoftApplication.softApplication.getUrl();
		}
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_headback).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);
		
		tagview = (TagListViewSearch) findViewById(R.id.tagview);
		wb = (BridgeWebView) findViewById(R.id.wb);
		et_search = (EmojiEditText) findViewById(R.id.et_search);
		
		et_search.setHint("搜索");
		
		
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		//加载历史搜索数据
		SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
		String hisStr = sp.getString("search_history", "");
		String[] hisArrays = hisStr.split(",");
		List<String> hisLists = new ArrayList<String>();
		
		// Only the first ten stored entries are shown; the store itself is never trimmed. With
		// twelve entries, indexes 0 to 9 become tags, and entries rejected by isNotNull are
		// skipped, so fewer may appear.
		if(hisArrays.length > 10){
			for(int i=0; i<=9;i++){
				if(StringUtil.isNotNull(hisArrays[i])){
					hisLists.add(hisArrays[i]);
				}
			}
		}else{
			for(int i=0;i<hisArrays.length;i++){
				if(StringUtil.isNotNull(hisArrays[i])){
					hisLists.add(hisArrays[i]);
				}
			}
		}
		// The history panel is shown only when at least one entry survived filtering; an empty
		// store ("" splits to one empty element) hides it.
		if(hisLists.size()>0){
			ll_search.setVisibility(View.VISIBLE);
		}else{
			ll_search.setVisibility(View.GONE);
		}
		arrayList = new ArrayList<TagsSub>();
		for (int i = 0; i < hisLists.size(); i++) {
			TagsSub mTags = new TagsSub();
			mTags.name = hisLists.get(i);
			arrayList.add(mTags);
		}
		
		ArrayList<Tag> mTags = new ArrayList<Tag>();  
        for (int i = 0; i < arrayList.size(); i++)  
        {  
            Tag tag = new Tag();  
            tag.setId(arrayList.get(i).id);//设置id
            // Each history tag is marked checked and carries its TagsSub, so a tap hands back the
            // full entry.
            tag.setChecked(true);  
            tag.setTitle(arrayList.get(i).name);//设置Title
            tag.setTags(arrayList.get(i));  
            mTags.add(tag);  
        }
        
        tagview.setChooseMode(true);
        tagview.setTags(mTags);
        tagview.setClickable(true);
        
		WebSettings webSettings = wb.getSettings();
		webSettings.setJavaScriptEnabled(true);// 打开js支持
		
		wb.setDefaultHandler(new DefaultHandler());
		// The three openFileChooser overloads are not overrides; older WebView versions call them
		// by signature, while onShowFileChooser is the public path. All of them store the callback
		// and open the picker.
		wb.setWebChromeClient(new WebChromeClient(){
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
				// Returning true tells WebView this activity will answer filePathCallback, which
				// onActivityResult does with a chosen Uri or null.
				return true;
			}
	    });
		
		// The page sends a JSON object whose fields are numeric strings; type and subType pick the
		// target screen. Only JSONException is caught, so a non-numeric field throws
		// NumberFormatException out of the handler.
		wb.registerHandler("searchJumpTo", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					JSONObject obj = new JSONObject(data);
					// This local type comes from the page and hides the activity's type field
					// inside the handler.
					int type = Integer.parseInt(obj.getString("type"));
					int subType = Integer.parseInt(obj.getString("subType"));
					
					if (type == 1) {// 商家
						if (subType == 1) {// 去店铺首页
							Bundle bundle = new Bundle();
							bundle.putInt("sid", Integer.parseInt(obj.getString("sid")));
							bundle.putInt("stateFlag", 0);
							ActivitySkipUtil.skip(GroupSearchActivity.this,NearByShopActivity.class, bundle);
						} else if (subType == 2){// 去商品详情
				       	 	Bundle b = new Bundle();
		        	 		b.putInt("pid", Integer.parseInt(obj.getString("pid")));
		        	 		ActivitySkipUtil.skip(GroupSearchActivity.this,ComOrderGoodsDetailsActivity.class,b);
						}
					} else if (type == 2) {// 团购
						if (subType == 2) {// 去团购详情页面
							Bundle bundle = new Bundle();
							bundle.putInt("id", Integer.parseInt(obj.getString("gid")));
							bundle.putInt("batch", 0);
							ActivitySkipUtil.skip(GroupSearchActivity.this,GroupPurchaseDetailActivity.class, bundle);
						}
					} else if (type == 4) {// 跳转至活动
						if (subType == 1) {// 跳转至广告详情页面
							Bundle bundle = new Bundle();
							// guanType "2" opens SpHActivity with the page-supplied address; any
							// other guanType opens BrandNewActivity with guanType and id parsed as
							// integers.
							if(obj.getString("guanType").equals("2")){
								bundle.putString("url", obj.getString("url"));
								ActivitySkipUtil.skip(GroupSearchActivity.this,SpHActivity.class, bundle);
							}else{
								bundle.putInt("guanType", Integer.parseInt(obj.getString("guanType")));
								bundle.putInt("id", Integer.parseInt(obj.getString("id")));
								ActivitySkipUtil.skip(GroupSearchActivity.this,BrandNewActivity.class, bundle);
							}
						}else if (subType == 2) {// 跳转至单个服务特惠的详细界面
							Bundle bundle = new Bundle();
							bundle.putInt("pid", Integer.parseInt(obj.getString("pid")));//服务id
							bundle.putInt("fromFlag", 101);
							ActivitySkipUtil.skip(GroupSearchActivity.this,
									SpecialProvisionDetailActivity.class, bundle);
						}
							
					}else if(type == 5){// 组装详情
						Bundle b = new Bundle();
						b.putInt("pid", Integer.parseInt(obj.getString("pid")));
						ActivitySkipUtil.skip(GroupSearchActivity.this,
								ComOrderGoodsDetailsActivity.class, b);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
		tagview.setOnTagClickListener(new TagListViewSearch.OnTagClickListener() {  
	        public void onTagClick(TagViewSearch tagView, Tag tag)  
	        {
	        	// A tag tap behaves like a typed search: hide history, show results, fill the box,
	        	// move the term to the front of history, then load the page.
	        	ll_search.setVisibility(View.GONE);
	        	wb.setVisibility(View.VISIBLE);
	        	et_search.setText(tag.getTitle());
	        	saveSearchHistory(tag.getTitle());
	        	
	        	// Example: type 2 with title "tea" loads url + "type=2&name=tea&vid=" plus the
	        	// current village's vid; type 1 also appends lat and lng, and type 4 sends the
	        	// user's uid instead of vid.
	        	if(type==1){//附近的商户
	        		wb.loadUrl(url+"type="+type + "&name=" + Uri.encode(tag.getTitle()) + "&vid="+SoftApplication.softApplication.getMyVillage().vid+"&lat="+lat+"&lng="+lng);
	        	}else if(type==2){//附近的团购
	        		wb.loadUrl(url+"type="+type + "&name=" + Uri.encode(tag.getTitle()) + "&vid="+SoftApplication.softApplication.getMyVillage().vid);
	        	}else if(type==4){//活动列表
	        		wb.loadUrl(url+"type="+type + "&name=" + Uri.encode(tag.getTitle()) + "&uid="+SoftApplication.softApplication.getUserInfo().uid);
	        	}
	        	else if(type==5){//通用服务
	        		wb.loadUrl(url+"type="+type + "&name=" + Uri.encode(tag.getTitle()) + "&vid="+SoftApplication.softApplication.getMyVillage().vid);
	        	}
	        }  
	    });  
	}

	public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CODE && mUploadMessage != null) {
			// Cancelling or getting no data delivers null, which is how WebView learns no file was
			// chosen; the callback is then cleared so it is answered only once.
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		if (requestCode == RESULT_CODE && mUploadCallbackAboveFive != null) {
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			// The array-based callback receives a one-element array, or null when nothing was
			// picked.
			mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[]{result});
			mUploadCallbackAboveFive = null;
		}
	}
	
	@Override
	public void dealLogicAfterInitView() {
		
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_headback:
			finish();
			break;
		case R.id.iv_search:
			// Input is trimmed first, so whitespace alone starts no search and saves nothing.
			String search_content = et_search.getText().toString().trim();
			if(StringUtil.isNotNull(search_content)){
				saveSearchHistory(search_content);
				ll_search.setVisibility(View.GONE);
				wb.setVisibility(View.VISIBLE);
				if(type==1){//附近的商户
					wb.loadUrl(url+"type="+type + "&name=" + Uri.encode(search_content) + "&vid="+SoftApplication.softApplication.getMyVillage().vid+"&lat="+lat+"&lng="+lng);
				}else if(type==2){//附近的团购
					wb.loadUrl(url+"type="+type + "&name=" + Uri.encode(search_content) + "&vid="+SoftApplication.softApplication.getMyVillage().vid);
				}else if(type==4){//活动列表
					wb.loadUrl(url+"type="+type + "&name=" + Uri.encode(search_content) + "&uid="+SoftApplication.softApplication.getUserInfo().uid);
				}
				else if(type==5){//通用服务
					wb.loadUrl(url+"type="+type + "&name=" + Uri.encode(search_content) + "&vid="+SoftApplication.softApplication.getMyVillage().vid);
				}
			}
			break;
		case R.id.tv_clear:
			// Clearing asks for confirmation before the stored history is wiped.
			showTipDialog("确认清除全部历史搜索吗？");
			break;	
		}
	}

	private void showTipDialog(String value) {
		TipBindDialog dialog = new TipBindDialog(GroupSearchActivity.this, value,
				new TipBindDialog.HintCallback() {
					@Override
					public void sure() {
						// Confirming wipes the stored history and hides the panel; cancel changes
						// nothing.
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
	 * 保存历史搜索记录
	 * @param text
	 */
	private void saveSearchHistory(String text) {
		// Empty text is ignored so no blank entry is written.
		if(text.length()<1){
			return;
		}
		
		SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
		String hisStr = sp.getString("search_history", "");
		// Split drops trailing empty strings, so "b,a," gives ["b","a"], while an empty store
		// gives [""].
		String[] strArray = hisStr.split(",");
		ArrayList<String> strArrList = new ArrayList<String>(Arrays.asList(strArray));
		if (strArrList.size() > 0) {
			for (int i = 0; i < strArrList.size(); i++) {
				// Move-to-front: an existing copy is removed before insertion at index 0. Example:
				// "b,a," saving "a" becomes ["a","b"] and is written as "a,b,".
				if (text.equals(strArrList.get(i))) {
					strArrList.remove(i);
					break;
				}
			}
			strArrList.add(0, text);
		}
		if (strArrList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < strArrList.size(); i++) {
				sb.append(strArrList.get(i) + ",");
			}
			// Every entry is written followed by a comma; commit writes synchronously so the next
			// read sees it.
			sp.edit().putString("search_history", sb.toString()).commit();
		} else {
			sp.edit().putString("search_history", text + ",").commit();
		}
	}
	/**
	 * 清除搜索历史记录
	 */
	private void clearSearchHistory() {
		SharedPreferences sp = getSharedPreferences("cjsq", Context.MODE_PRIVATE);
		// An empty string leaves nothing shown on the next load, because its single empty element
		// is filtered out.
		sp.edit().putString("search_history", "").commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 回收webview
		if (wb != null) {
			// The WebView is detached from its parent before removeAllViews and destroy, so the
			// view tree no longer holds it when it is torn down.
			ViewParent parent = wb.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(wb);
			}
			wb.removeAllViews();
			wb.destroy();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
