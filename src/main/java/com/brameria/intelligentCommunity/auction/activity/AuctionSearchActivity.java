/*
 * Runs the auction search screen. Past queries are kept in shared preferences under
 * "au_search_history" and shown as tags. A typed or tapped query is saved to that history and
 * loaded into a bridged web view as a name parameter, together with the user and village ids. The
 * launching intent supplies the base URL and hint text, which are read before initView builds the
 * views. Pages in the web view can request an image through pickFile, whose result comes back in
 * onActivityResult, or call the "jumptoauctiondetail" handler to open an auction detail screen.
 */
package com.brameria.intelligentCommunity.auction.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.CrashUtil;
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

public class AuctionSearchActivity extends BaseActivity{
   private BridgeWebView wb;
	private String url;
	private String searchconent;
	private EmojiEditText et_search;
	private  List<TagsSub> tags;
	private TagListViewSearch tagview;
	private ArrayList<TagsSub> arrayList;
	private LinearLayout ll_search;
	  /**
	   * Holds the single-Uri callback from the older openFileChooser path, while the next field
	   * holds the array callback from onShowFileChooser; each is set just before pickFile and
	   * cleared once a result is delivered.
	   */
	  ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	   /**
	    * Request code shared by both file-chooser paths, so onActivityResult tells them apart only
	    * by which callback is non-null.
	    */
	   int RESULT_CODE = 0;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_auction_search);
		
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The launching intent must carry extras, since getExtras returns null otherwise and
		// getString would then throw.
		Bundle bundle = getIntent().getExtras();
		searchconent = bundle.getString("searchconent");
		url = bundle.getString("searchurl");
	}

	@Override
	public void initView() {
		findViewById(R.id. iv_headback).setOnClickListener(this);
		findViewById(R.id.iv_search). setOnClickListener(this);
		findViewById(R.id.tv_clear). setOnClickListener(this);
		tagview = (TagListViewSearch) findViewById(R.id.tagview);
		wb = (BridgeWebView) findViewById(R.id.wb);
		et_search = (EmojiEditText) findViewById(R.id.et_search);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		et_search.setHint(searchconent);
				SharedPreferences preferences = getSharedPreferences(
						"cjsq", Context.MODE_PRIVATE);
				String string = preferences.getString("au_search_history", "");
				// History is a comma-joined string with a trailing comma, and split drops trailing
				// empty strings, so "b,a,c," gives ["b","a","c"]; an empty stored string gives one
				// empty element, which the isNotNull checks below filter out.
				String[] array = string.split(",");
				List<String> mOriginalValues = new ArrayList<String>();
				// 长度只保持10个元素
				if (array.length > 10) {
					for (int i = 0; i <= 9; i++) {
						if (StringUtil.isNotNull(array[i])) {
							mOriginalValues.add(array[i]);
						}
					}
				} else {
					for (int i = 0; i < array.length; i++) {
						if (StringUtil.isNotNull(array[i])) {
							mOriginalValues.add(array[i]);
						}
					}

				}	if(mOriginalValues.size()>0){
					ll_search.setVisibility(View.VISIBLE);
				}else{
					ll_search.setVisibility(View.GONE);
				}

				arrayList = new ArrayList<TagsSub>();
				TagsSub tagsSub;
				for (int i = 0; i < mOriginalValues.size(); i++) {
					tagsSub = new TagsSub();
					tagsSub.name = mOriginalValues.get(i);
					arrayList.add(tagsSub);
				}
				ArrayList<Tag> mTags = new ArrayList<Tag>();
				Tag tag;
				for (int i = 0; i < arrayList.size(); i++) {
					tag = new Tag();
					tag.setId(arrayList.get(i).id);
					tag.setChecked(true);
					tag.setTitle(arrayList.get(i).name);
					tag.setTags(arrayList.get(i));
					mTags.add(tag);
				}
				// Every tag is created checked and choose mode is enabled before the list is
				// handed to the tag view.
				tagview.setChooseMode(true);
				tagview.setTags(mTags);
				tagview.setClickable(true);
				WebSettings settings = wb.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setDomStorageEnabled(true);
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
				wb.setDefaultHandler(new DefaultHandler());
				wb.setWebChromeClient(new WebChromeClient(){
					
					// These two overloads carry no @Override and both funnel into the
					// single-argument version, which stores the callback and opens the picker.
					public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture)
					{                        
					    openFileChooser(uploadMsg);                           
					}                      
					
					public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType)
					{                               
					    openFileChooser(uploadMsg);                     
					}                       
					
					public void openFileChooser(ValueCallback<Uri> uploadMsg)                       
					{                               mUploadMessage = uploadMsg;                               pickFile();                       }                           

					@Override
					public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
							WebChromeClient.FileChooserParams fileChooserParams) {
						mUploadCallbackAboveFive = filePathCallback;
						pickFile();
						// Returning true tells the WebView the app owns the chooser and will later
						// call filePathCallback from onActivityResult.
						return true;
					}

					
				});
				// Parses the page's JSON, reads its "url", appends "&uid=" and "&vid=" and opens
				// AuctionActivity; bad JSON or a missing "url" is only printed, and the page's
				// CallBackFunction is never invoked.
				wb.registerHandler("jumptoauctiondetail", new BridgeHandler() {

					@Override
					public void handler(String data, CallBackFunction function) {
						JSONObject obj;
						try {
							obj = new JSONObject(data);
							Bundle bundle = new Bundle();
							bundle.putString("url", obj.getString("url")
									+ "&uid="
									+ SoftApplication.softApplication
											.getUserInfo().uid + "&vid="
									+ SoftApplication.softApplication
											.getMyVillage().vid);
							ActivitySkipUtil.skip(
									AuctionSearchActivity.this,AuctionActivity.class,
									bundle);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
				// Tapping a history tag repeats the search-button path: hide history, fill the
				// box, move the term to the front of history and load the results.
				tagview.setOnTagClickListener(new TagListViewSearch.OnTagClickListener() {

					@Override
					public void onTagClick(TagViewSearch tagView, Tag tag) {
						ll_search.setVisibility(View.GONE);
						wb.setVisibility(View.VISIBLE);
						et_search.setText(tag.getTitle());
						saveSearchHistory(tag.getTitle());
						// Uri.encode escapes the query, so spaces, commas or "&" in it cannot
						// break the appended query parameters.
						wb.loadUrl(url
								+ "&name="
								+ Uri.encode(tag.getTitle())
								+ "&uid="
								+ SoftApplication.softApplication
										.getUserInfo().uid + "&vid="
								+ SoftApplication.softApplication
										.getMyVillage().vid);

					}
				});

			}

	public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent,RESULT_CODE );
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data sends null, which still releases the WebView's pending
		// chooser; the callback is then nulled so a later result is not delivered twice.
		if (requestCode == RESULT_CODE && mUploadCallbackAboveFive != null) {
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
			mUploadCallbackAboveFive = null;
		}
		if (requestCode == RESULT_CODE && mUploadMessage != null) {
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_headback:
			finish();
			break;
		case R.id.iv_search:
			// 获取搜索框信息进行搜索
			String search_content = et_search.getText().toString().trim();
			// Blank or whitespace-only input is ignored because the text is trimmed first.
			if(StringUtil.isNotNull(search_content)){
				saveSearchHistory(search_content);
				ll_search.setVisibility(View.GONE);
				wb.setVisibility(View.VISIBLE);
				wb.loadUrl(url
						+ "&name="
						+ Uri.encode(search_content)
						+ "&uid="
						+ SoftApplication.softApplication.getUserInfo().uid
						+ "&vid="
						+ SoftApplication.softApplication
								.getMyVillage().vid);
			}
			break;
		case R.id.tv_clear:
			// History is cleared only if the user confirms in the dialog.
			showTipDialog("确认清除全部历史搜索吗？");
			break;

		default:
			break;
		}

	}
	private void showTipDialog(String value) {
		TipBindDialog dialog = new TipBindDialog(this, value,
				new TipBindDialog.HintCallback() {
					@Override
					public void sure() {
						clearSearchHistory();
						ll_search.setVisibility(View.GONE);
					}

					@Override
					public void cancel() {
					}
				});
		dialog.show();
	}
	// 把搜索的内容保存到本地,作为以后的历史记录
	private void saveSearchHistory(String text) {
		// Empty text is never saved.
		if(text.length()>=1){
		SharedPreferences sp = getSharedPreferences("cjsq",
				Context.MODE_PRIVATE);

		String string = sp.getString("au_search_history", "");
		String[] tmpHistory = string.split(",");
		ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
		// For stored "a,b,c," and text "b": the first matching "b" is removed, giving [a,c], and
		// inserting at the front gives [b,a,c], written back as "b,a,c,".
		if (history.size() > 0) {
			for (int i = 0; i < history.size(); i++) {
				if (text.equals(history.get(i))) {
					history.remove(i);
					break;
				}
			}
			history.add(0, text);
		}

		// The list is never trimmed here; the ten-entry limit applies only when initView reads it
		// back.
		if (history.size() > 0) {
		StringBuilder tmpHistoryBuilder = new StringBuilder();
		for (int i = 0; i < history.size(); i++) {
			tmpHistoryBuilder.append(history.get(i) + ",");
		}
		sp.edit().putString("au_search_history", tmpHistoryBuilder.toString())
				.commit();
		} else {
			sp.edit().putString("au_search_history", text + ",")
					.commit();
		}

	}
}
	// 清除搜索历史
	private void clearSearchHistory() {
		SharedPreferences sp = getSharedPreferences("cjsq",
				Context.MODE_PRIVATE);
		// An empty string is what initView reads as no history, so the panel stays hidden on the
		// next visit.
		sp.edit().putString("au_search_history", "").commit();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CrashUtil.clearcrash(this,wb);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
		
}
