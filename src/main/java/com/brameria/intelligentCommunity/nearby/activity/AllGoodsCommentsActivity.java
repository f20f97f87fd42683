/*
 * Loads a web page for the product id in the "pid" extra and connects it to native code through a
 * BridgeWebView. The address is the stored UrlItem with code "22", or the application's default
 * address when none is set, with pid appended. The page can call "nearbyPersonal" to open a user's
 * profile screen. Its file inputs open an image picker, and onActivityResult hands the chosen
 * image, or null, back to whichever callback is waiting.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllGoodsCommentsActivity extends BaseActivity {
	/**
	 * Request code shared by pickFile and onActivityResult; a result under any other code is
	 * ignored here.
	 */
	int RESULT_CODE=0;
	private BridgeWebView wb;
	private ImageView iv_back;

	private int pid;
	private String url;
	/**
	 * Waiting callback from openFileChooser, answered with a single Uri and then cleared.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Waiting callback from onShowFileChooser, answered with a one-element array or null and then
	 * cleared.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveFive;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_all_comments);
		// Prepares SharedPreUtil, which dealLogicBeforeInitView reads through getInstance().
		SharedPreUtil.initSharedPreference(this);
	}


	@Override
	public void dealLogicBeforeInitView() {
		// Defaults to 0 when the extra is absent.
		pid = getIntent().getIntExtra("pid", 0);
		List<UrlItem> list = SharedPreUtil.getInstance().getUrlItem();
		// Uses the same item code "22" as the comments page. The last match wins, and when none
		// match url takes the address getUrl returns.
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).itemCode.equals("22")){
				url=list.get(i).itemValue;
			}
		}
		if(!StringUtil.isNotNull(url)){
			url=SoftApplication.softApplication.getUrl();
		}
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wb = (BridgeWebView) findViewById(R.id.wb);
		wb.getSettings().setJavaScriptEnabled(true);
		// pid is joined straight onto the end of the stored address with nothing in between; pid
		// 12 appends "pid=12".
		wb.loadUrl(url+"pid="+pid);

		wb.setDefaultHandler(new DefaultHandler());
		wb.setWebChromeClient(new WebChromeClient(){
			//扩展浏览器上传文件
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
				// true means the picked file will be delivered later through filePathCallback.
				return true;
			}
		});

		wb.registerHandler("nearbyPersonal", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				//处理返回的数据
				try {
					JSONObject jsonObject = new JSONObject(data);
					Bundle bundle = new Bundle();
					// "uid" arrives as a string and is parsed to an int; "mobile" is forwarded as
					// "userid". Malformed JSON is logged, and no screen opens.
					bundle.putInt("uid", Integer.parseInt(jsonObject.getString("uid")));
					bundle.putString("userid", jsonObject.getString("mobile"));
					ActivitySkipUtil.skip(AllGoodsCommentsActivity.this, PersonalActivity.class, bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	public void pickFile() {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		// Limits the picker to images; its result comes back under RESULT_CODE.
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CODE && mUploadMessage != null) {
			// A cancelled pick or missing data gives null, which still completes the page's
			// pending request.
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		// Checked separately from the single-Uri callback; clearing it stops a later result from
		// reaching a request that is already answered.
		if (requestCode == RESULT_CODE && mUploadCallbackAboveFive != null) {
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[]{result});
			mUploadCallbackAboveFive = null;
		}
	}

}
