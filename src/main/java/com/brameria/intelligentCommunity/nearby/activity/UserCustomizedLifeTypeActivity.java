/*
 * Shows one category page of a customized-life section: a bridge-enabled WebView loads that type's
 * page, and a sliding side menu lists the other types fetched from the network. The typeid and
 * typename extras and a stored base address (item code "40") are read before initView builds the
 * views. dealLogicAfterInitView then fills the menu list and its banner. The flag field tracks the
 * menu: 1 while the content side shows, 0 while the menu is open, and the header back button and
 * page bridge messages act only when it is 1. Page file pickers go through pickFile and
 * onActivityResult back to whichever WebView callback is pending.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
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

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.brameria.intelligentCommunity.R;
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
import com.brameria.intelligentCommunity.nearby.view.SlidingLayout;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCustomizedLifeTypeActivity extends BaseActivity
{
	private CLtypeListAdapter adapter;
	private ListView lv_cl_type;
	private List<CLTypeList> typeList;
	private ImageView iv_banner;
	private BridgeWebView webView;
	private TextView tv_header_title;
	private String url;
	private String typeid;
	/**
	 * Callback handed over by the single-Uri openFileChooser forms; held until onActivityResult
	 * delivers a result and clears it.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Callback handed over by onShowFileChooser; likewise held until onActivityResult answers and
	 * nulls it.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveFive;
	private SlidingLayout slidingLayout;
	private View right_bg;
	private RelativeLayout rl_right;
	private ImageView iv_menu;
	private ImageView iv_header_back;
	private String typename;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_user_customized_life_type);
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		// The extras bundle must be present and carry typeid, since typeid is dereferenced later
		// when a menu type is clicked.
		typeid = getIntent().getExtras().getString("typeid");
		typename = getIntent().getExtras().getString("typename");

		List<UrlItem> urlItems = SharedPreUtil.getInstance().getUrlItem();
		// Every stored item is scanned, so if several carry code "40" the last one wins.
		for (int i = 0; i < urlItems.size(); i++)
		{
			UrlItem urlItem = urlItems.get(i);
			if (urlItem.itemCode.equals("40"))
			{
				url = urlItems.get(i).itemValue;
			}
		}
		// If no URL was cached, url takes the address getUrl returns and the stored items are
		// scanned again.
		if (!StringUtil.isNotNull(url))
		{
			url = SoftApplication.softApplication.getUrl();
			List<UrlItem> urlItems1 = SharedPreUtil.getInstance().getUrlItem();
			for (int j = 0; j < urlItems1.size(); j++)
			{
				UrlItem urlItem1 = urlItems1.get(j);
				if (urlItem1.itemCode.equals("40"))
				{
					url = urlItems1.get(j).itemValue;
				}
			}
		}
	}

	@Override
	public void initView()
	{
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		right_bg = findViewById(R.id.right_bg);
		right_bg.setVisibility(View.GONE);
		slidingLayout = (SlidingLayout) findViewById(R.id.slidingLayout);
		iv_menu = (ImageView) findViewById(R.id.iv_menu);
		// Inflated without a parent and added as a list header, so the banner scrolls together
		// with the type list.
		View headerView = LayoutInflater.from(this).inflate(R.layout.cl_type_header, null);
		lv_cl_type = (ListView) findViewById(R.id.lv_cl_type);
		iv_banner = (ImageView) headerView.findViewById(R.id.iv_banner);
		lv_cl_type.addHeaderView(headerView);
		adapter = new CLtypeListAdapter(this);
		lv_cl_type.setAdapter(adapter);

		iv_menu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Toggles the menu: closing it hides the dim overlay and sets flag to 1, opening
				// it shows the overlay and sets flag to 0.
				if (slidingLayout.isLeftLayoutVisible())
				{
					slidingLayout.scrollToRightLayout();
					right_bg.setVisibility(View.GONE);
					flag = 1;
				}
				else
				{
					flag = 0;
					slidingLayout.scrollToLeftLayout();
					right_bg.setVisibility(View.VISIBLE);
				}
			}
		});

		adapter.setOnTypeClickListener(new CLtypeListAdapter.TypeClick()
		{
			@Override
			public void typeClick(int position, List<CLType> listtype)
			{
				// Guards against positions past the end of the type list, for which nothing
				// happens.
				if (position < listtype.size())
				{
					Bundle b = new Bundle();
					b.putString("typeid", listtype.get(position).typeid);
					b.putString("typename", listtype.get(position).typename);
					// Opens a fresh copy of this activity for the picked type; if the pick is the
					// type already shown, this copy finishes so only the new one stays.
					ActivitySkipUtil.skip(UserCustomizedLifeTypeActivity.this, UserCustomizedLifeTypeActivity.class, b);
					slidingLayout.scrollToRightLayout();
					right_bg.setVisibility(View.GONE);
					flag = 1;
					if (typeid.equals(listtype.get(position).typeid))
					{
						finish();
					}
				}
			}
		});

		// right_bg is a dimming overlay shown while the menu is open; tapping it closes the menu.
		right_bg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				slidingLayout.scrollToRightLayout();
				right_bg.setVisibility(View.GONE);
				flag = 1;
			}
		});

		iv_banner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivitySkipUtil.skip(UserCustomizedLifeTypeActivity.this, UserCustomizedLifeActivity.class);
				slidingLayout.scrollToRightLayout();
				right_bg.setVisibility(View.GONE);
				flag = 1;
			}
		});

		// Treats a horizontal move of more than 50 pixels as a swipe: down at x=200 and up at
		// x=130 gives 70, closing the menu; the reverse opens it. Returning false leaves the event
		// to the view's normal handling.
		iv_menu.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					x1 = event.getX();
				}
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					x2 = event.getX();
					float distance = x1 - x2;
					if (distance > 50)
					{
						slidingLayout.scrollToRightLayout();
						right_bg.setVisibility(View.GONE);
						flag = 1;
					}
					else
					{
						float rightdistance = x2 - x1;
						if (rightdistance > 50)
						{
							flag = 0;
							slidingLayout.scrollToLeftLayout();
							right_bg.setVisibility(View.VISIBLE);
						}
					}
				}
				return false;
			}
		});
		webView = (BridgeWebView) findViewById(R.id.wb_special);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		tv_header_title.setText(typename);
		iv_header_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// While the menu is open (flag 0) the back arrow does nothing.
				if (flag == 1)
				{
					finish();
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				super.onReceivedTitle(view, title);
			}

			// These overloads carry no @Override; the two- and three-argument forms forward to the
			// one-argument form, which stores the callback and opens the picker.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture)
			{
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType)
			{
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg)
			{
				mUploadMessage = uploadMsg;
				pickFile();
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams)
			{
				mUploadCallbackAboveFive = filePathCallback;
				pickFile();
				// Returning true tells the WebView that filePathCallback will be answered later,
				// from onActivityResult.
				return true;
			}
		});
		webView.setDefaultHandler(new DefaultHandler());
		// The stored address must already end ready for a query parameter, since "typeid=" is
		// appended directly; uid and vid come from the application's current user and village.
		webView.loadUrl(url + "typeid=" + typeid + "&uid=" + SoftApplication.softApplication.getUserInfo().uid
				+ "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
		// Messages must be JSON with "type" and "url": type "1" opens the url as a link, "2" as a
		// goods detail, any other type is ignored, and malformed JSON is only printed.
		webView.registerHandler("cllist", new BridgeHandler()
		{
			//处理webview传回的数据
			@Override
			public void handler(String data, CallBackFunction function)
			{
				try
				{
					JSONObject obj = new JSONObject(data);
					String type = obj.getString("type");
					String url = null;
					if (flag == 1)
					{
						if (type.equals("1"))
						{
							url = obj.getString("url");
							jumptolink(url);
						}
						else if (type.equals("2"))
						{
							url = obj.getString("url");
							jumptogoodsdetails(url);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Always reached with flag already 1, so it only closes the menu and leaves flag unchanged.
	 */
	@JavascriptInterface
	private void jumptolink(String linkurl)
	{
		Bundle bl = new Bundle();
		bl.putString("linkurl", linkurl);
		ActivitySkipUtil.skip(UserCustomizedLifeTypeActivity.this, CustomizedLifelinkActivity.class, bl);
		slidingLayout.scrollToRightLayout();
		right_bg.setVisibility(View.GONE);
	}

	@JavascriptInterface
	private void jumptogoodsdetails(String url)
	{
		Bundle b = new Bundle();
		b.putString("url", url);
		ActivitySkipUtil.skip(UserCustomizedLifeTypeActivity.this, CustomizedLifeDetailActivity.class, b);
		slidingLayout.scrollToRightLayout();
		right_bg.setVisibility(View.GONE);
	}

	/**
	 * Request code for the image picker; onActivityResult matches on it to tell picker results
	 * from others.
	 */
	int RESULT_CODE = 0;
	/**
	 * Starts at 1, matching the overlay that initView hides.
	 */
	private int flag = 1;
	/**
	 * x1 and x2 hold the X positions of the down and up events of a swipe on the menu icon.
	 */
	private float x1 = 0;
	private float x2 = 0;

	/**
	 * 选择文件
	 */
	public void pickFile()
	{
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType("image/*");
		startActivityForResult(chooserIntent, RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (requestCode == RESULT_CODE)
		{
			// A cancelled pick or one with no data yields null, and null is still delivered so the
			// page is not left waiting on its chooser.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (mUploadCallbackAboveFive != null)
			{
				mUploadCallbackAboveFive.onReceiveValue(result == null ? null : new Uri[] { result });
				mUploadCallbackAboveFive = null;
			}
			// When no single-Uri callback is pending this returns here, so picker results are not
			// forwarded to the share SDK below.
			if (null == mUploadMessage)
			{
				return;
			}

			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}

		// Other request codes, such as those from sharing, go to the share SDK.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Unlike the header arrow, the hardware back key finishes whatever the menu state; only
		// the first press counts, not key repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickEvent(View view)
	{
	}

	@Override
	public void dealLogicAfterInitView()
	{
		getcltypelist();
	}

	private void getcltypelist()
	{
		Request request = RequestMaker.getInstance().getcltypelist();
		getNetWorkData(request, new AbstractOnCompleteListener<CLTypeListResponse>(UserCustomizedLifeTypeActivity.this)
		{
			@Override
			protected void closeLoading()
			{
			}

			@Override
			protected void complete(CLTypeListResponse result)
			{
				// The banner loads whatever the list holds, but an empty list leaves the adapter's
				// current contents in place.
				typeList = result.typeList;
				LoaderImageView.loadimage(result.img, iv_banner,
						SoftApplication.imageLoaderClTypeBannerOptions);
				if (typeList.size() > 0)
				{
					adapter.setList(typeList);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
