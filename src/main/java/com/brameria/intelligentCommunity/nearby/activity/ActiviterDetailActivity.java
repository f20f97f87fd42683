/*
 * Shows one community activity that the server identifies by the "id" extra, and lets the user
 * sign up, cancel, browse images and share it. initView reads fromFlag, so it depends on
 * setContentLayout having read the extras first. dealLogicAfterInitView then requests the detail,
 * and setData copies the response into the views and into astatus, atype and asmian. The sign-up
 * button's click handler later branches on astatus and atype, and the share listener reads asmian.
 * Sign-up goes through a bottom popup with name, phone and remark fields, and both text fields
 * pass through emoji filters that share one set of fields.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.PhotoZoomActivtiy;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.SignUpAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterDetail;
import com.brameria.intelligentCommunity.nearby.response.ActiviterDetailResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.nearby.view.MyViewPager;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.myviewpager.BaseViewPager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情页面
 */
public class ActiviterDetailActivity extends BaseActivity implements
		PopupWindow.OnDismissListener {

	/**
	 * Sent as the activity id in the detail, sign-up, share-link and sign-list requests. It stays
	 * -1 only when the intent has no extras; a bundle without the "id" key gives 0.
	 */
	private int id = -1;
	private ListView listView;
	private SignUpAdapter adapter;
	private TextView tv_title, tv_time, tv_address, tv_content, tv_count,
			tv_xieyi;
	private Button btn_signup, pop_ok;// 下面的按钮
	private View pop_bg;
	private EditText et_popmingzi, et_popshouji, et_popbeizhu;// popWindow报名
	protected Activiter activiter;
	/**
	 * Natural height of the popup content, measured only on API 24 (N) and used to place the popup
	 * there; on other versions it stays 0.
	 */
	private int popH;
	/**
	 * Both are copied from the server in setData and stay 0 until the first response arrives;
	 * btn_signup's click handler maps each code to an action.
	 */
	private int astatus = 0;
	private int atype = 0;
	protected String shareUrl;
	private LinearLayout ll_send;
	/**
	 * Only fromFlag == 1 makes the sign-up button visible.
	 */
	private int fromFlag, firFlag = -1;
	private LinearLayout ll_count;// 显示报名人数，有人数才显示
	private PopupWindow popupWindow;// 报名详情
	private ImageView iv_tongyi, iv_image1;
	/**
	 * 0 means the disclaimer is not accepted and 1 means accepted; iv_tongyi toggles it, and
	 * pop_ok refuses to submit while it is 0.
	 */
	private int selectFlag = 0;
	private List<ActiviterDetail> activiterDetails;
	private String xieyi;
	private MyViewPager pager;

	private ArrayList<String> pic_paths;
	private String firstPicPath;
	/**
	 * Text snapshot taken just before each edit, so an edit that inserted an emoji can be rolled
	 * back to it.
	 */
	private String inputAfterText;
	private int cursorPos;
	/**
	 * Set just before the filter restores the text, so the change events that setText raises are
	 * ignored and the snapshot is not overwritten.
	 */
	private boolean resetText;

	private String activityTime_start, activityTime_end, aendTime_start,
			aendTime_end;
	/**
	 * Years parsed from the start and end times; an end time is shown with its year only when its
	 * year is later.
	 */
	private int Endtyear3, Startyear3;

	/**
	 * Image key from the server, used to build the share thumbnail; when it is empty the share
	 * listener uses a fixed default image.
	 */
	private String asmian;

	@Override
	public void setContentLayout() {
		// With no extras at all, id stays -1 and fromFlag stays 0, which hides the sign-up button.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getInt("id");
			fromFlag = bundle.getInt("fromFlag");
		}
		setContentView(R.layout.activity_activiter);
		// Runs before any SharedPreUtil.getInstance() call in this class.
		SharedPreUtil.initSharedPreference(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Scans every URL item and keeps the value of the one whose code is "6" as the disclaimer
		// link. When several match, the last one wins; when none match, xieyi stays null.
		List<UrlItem> items = SharedPreUtil.getInstance().getUrlItem();
		for (int i = 0; i < items.size(); i++) {
			UrlItem item = items.get(i);
			if (item.itemCode.equals("6")) {
				UrlItem un = items.get(i);
				xieyi = un.itemValue;
			}
		}
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		pop_bg = findViewById(R.id.pop_bg);
		btn_signup = (Button) findViewById(R.id.btn_signup);
		btn_signup.setOnClickListener(this);
		// Stays unclickable until a detail response arrives, so the button's branches never act on
		// the default codes.
		btn_signup.setClickable(false);
		if (fromFlag == 1) {
			btn_signup.setVisibility(View.VISIBLE);
		} else {
			btn_signup.setVisibility(View.GONE);
		}
		findViewById(R.id.ll_all_count).setOnClickListener(this);

		pager = (MyViewPager) findViewById(R.id.pager);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_content = (TextView) findViewById(R.id.tv_content);
		ll_count = (LinearLayout) findViewById(R.id.ll_count);
		tv_count = (TextView) findViewById(R.id.tv_count);
		listView = (ListView) findViewById(R.id.lv_act);
		iv_image1 = (ImageView) findViewById(R.id.iv_image1);
		adapter = new SignUpAdapter(this);
		listView.setAdapter(adapter);
		// 报名 相关控件
		initPopWindow();
	}

	/**
	 * Shows the popup at the bottom of the screen. On API 24 it instead uses an absolute y of
	 * screen height minus popH, e.g. 1920 - 600 = 1320 for a 600px popup.
	 */
	private void showAsDropDown(View v) {
		// 7.0后设备上的dropDown需要重新编写
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		} else {
			int height = this.getWindowManager().getDefaultDisplay().getHeight();
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, height - popH);
		}
		// Focus is needed so the EditTexts inside the popup can get the keyboard; these flags are
		// set after showing, which is why the update() call follows.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();

		// Dimming backdrop; onDismiss hides it again for every kind of dismissal.
		pop_bg.setVisibility(View.VISIBLE);
	}

	private void initPopWindow() {
		View pop_view = LayoutInflater.from(this).inflate(
				R.layout.grouppool_make_popwindow, null);
		LinearLayout ll_popall = (LinearLayout) pop_view
				.findViewById(R.id.ll_popall);
		// Measuring with UNSPECIFIED gives the content's natural height, which showAsDropDown
		// needs on this one API level.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			ll_popall.measure(w, h);
			popH = ll_popall.getMeasuredHeight();
		}
		pop_ok = (Button) pop_view.findViewById(R.id.pop_ok);
		pop_ok.setOnClickListener(this);
		et_popmingzi = (EditText) pop_view.findViewById(R.id.et_popmingzi);
		et_popshouji = (EditText) pop_view.findViewById(R.id.et_popshouji);
		et_popbeizhu = (EditText) pop_view.findViewById(R.id.et_popbeizhu);
		iv_tongyi = (ImageView) pop_view.findViewById(R.id.iv_tongyi);
		tv_xieyi = (TextView) pop_view.findViewById(R.id.tv_xieyi);
		iv_tongyi.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);

		setPricePoint1(et_popmingzi);
		setPricePoint2(et_popbeizhu);

		// Full screen width, with height wrapped to the form.
		popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置动画
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 软键盘不会挡着popupwindow
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Lets onDismiss hide pop_bg whether the popup closes through an outside touch or through
		// pop_ok.
		popupWindow.setOnDismissListener(this);

	}

	/**
	 * Attached to the name field: rolls back any edit that inserts an emoji-like character and
	 * warns when the name gets long. Its state lives in the shared fields cursorPos,
	 * inputAfterText and resetText.
	 */
	private void setPricePoint1(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A set flag means this event came from the restoring setText, so the flag is
				// cleared and the event is skipped.
				if (resetText) {
					resetText = false;
				} else {

					// This only runs when characters were added. The slice is the newly
					// added part: typing "c" after "ab" gives start=2, before=0, count=1, so the
					// slice is [2,3) = "c".
					if (count > 0) {
						CharSequence input = s.subSequence(start,
								start + count);
						// The snapshot restored here comes from beforeTextChanged of the same
						// edit, so the whole edit is undone, not just the emoji.
						if (containsEmoji(input.toString())) {
							resetText = true;
							Toast.makeText(ActiviterDetailActivity.this,
									"不支持输入表情符号", Toast.LENGTH_SHORT).show();
							// 是表情符号就将文本还原为输入表情符号之前的内容
							editText.setText(inputAfterText);
							// The cursor goes to the end of the text even when the emoji was typed
							// in the middle.
							CharSequence text = editText.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// During a restore this is skipped, so the snapshot of the pre-emoji text survives
				// the setText call.
				if (!resetText) {
					cursorPos = editText.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns; the text is not cut. Once the trimmed name reaches 10 characters,
				// every later edit shows the toast again.
				String mingzi = et_popmingzi.getText().toString().trim();
				if (mingzi.length() >= 10) {
					showToast("姓名最大长度为10");

				}

			}
		});
	}

	/**
	 * Returns true at the first UTF-16 unit that falls outside isEmojiCharacter's accepted set or
	 * equals 0x263A. Characters above U+FFFF arrive as surrogate units in 0xD800–0xDFFF, which are
	 * outside the set, so they count. An empty string gives false.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			System.out.println(i);
			// 不能匹配的字符或☺视为Emoji表情
			if (!isEmojiCharacter(codePoint) || !isEmojiCharacter1(codePoint)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True for the accepted units: 0, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. For example 0x41
	 * gives true, while 0x1 or the surrogate 0xD83D gives false.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	/**
	 * False only for the single unit 0x263A.
	 */
	private static boolean isEmojiCharacter1(char codePoint) {
		return (codePoint != 0x263A); // ☺
	}

	/**
	 * Same filter as setPricePoint1, but for the remark field with a 50-character warning. Both
	 * watchers share resetText and inputAfterText, so each one relies on only one field being
	 * edited at a time.
	 */
	private void setPricePoint2(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Skips the event raised by the restoring setText below.
				if (resetText) {
					resetText = false;
				} else {

					if (count > 0) {
						CharSequence input = s.subSequence(start,
								start + count);
						// An inserted slice with any rejected unit rolls the field back to its
						// snapshot and moves the cursor to the end.
						if (containsEmoji(input.toString())) {
							resetText = true;
							Toast.makeText(ActiviterDetailActivity.this,
									"不支持输入表情符号", Toast.LENGTH_SHORT).show();
							// 是表情符号就将文本还原为输入表情符号之前的内容
							editText.setText(inputAfterText);
							CharSequence text = editText.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// The snapshot is kept unchanged while a restore is in progress.
				if (!resetText) {
					cursorPos = editText.getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A warning only: the text is not truncated.
				String beizhu = et_popbeizhu.getText().toString().trim();
				if (beizhu.length() >= 50) {
					showToast("备注最大长度为50");

				}

			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// The first load passes true to show a loading dialog; reloads after a sign-up pass false.
		getActiviterDetail(true);
		// Keeps the list from taking focus inside the scroll view.
		listView.setFocusable(false);
		((ScrollView) findViewById(R.id.sc_content)).smoothScrollTo(0, 20);

		// Opens the zoom view at the tapped image; pic_paths stays null until setData finds image
		// paths.
		pager.setOnImgClickListener(new BaseViewPager.OnImgClickListener() {

			@Override
			public void onImgClick(int position) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putStringArrayList("imgs", pic_paths);
				ActivitySkipUtil.skip(ActiviterDetailActivity.this,
						PhotoZoomActivtiy.class, bundle);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only positions inside the adapter's range open a profile; the member's mobile is
				// passed as "userid".
				int count = adapter.getCount();
				if (position >= 0 && position < count) {
					ActiviterDetail activiterDetail = (ActiviterDetail) adapter
							.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", activiterDetail.uid);
					bundle.putString("userid", activiterDetail.mobile);
					ActivitySkipUtil.skip(ActiviterDetailActivity.this,
							PersonalActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.pop_ok:
			// Checks run in order: name present, phone present, phone format, disclaimer accepted.
			// The first failure shows a toast and returns with the popup still open.
			String mingzi = et_popmingzi.getText().toString().trim();
			String beizhu = et_popbeizhu.getText().toString().trim();
			String shouji = et_popshouji.getText().toString().trim();
			if (!StringUtil.isNotNull(mingzi)) {
				showToast("您尚未输入姓名");
				return;
			} else if (!StringUtil.isNotNull(shouji)) {
				showToast("您尚未输入手机号");
				return;
			} else if (!VerifyCheck.isMobilePhoneVerify(shouji)) {
				showToast("请输入正确的手机号");
				return;
			} else if (selectFlag == 0) {
				showToast("您尚未同意免责协议");
				return;
			} else {
				// Both buttons stay disabled during the request. pop_ok is re-enabled in the
				// sign-up callback, and btn_signup when the following detail reload completes.
				popupWindow.dismiss();
				pop_ok.setClickable(false);
				btn_signup.setClickable(false);
				// Type 1 is the sign-up request carrying the form fields.
				activiterSignUp(mingzi, shouji, beizhu, 1);
			}
			break;
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.iv_share:
			askShareUrl();
			break;
		case R.id.ll_all_count:// 跳转到报名人数列表
			Bundle pp = new Bundle();
			// Sends the same id that was used to load this detail.
			pp.putInt("aid", id);
			ActivitySkipUtil.skip(ActiviterDetailActivity.this,
					ActiviterSignActivity.class, pp);
			break;
		case R.id.btn_signup:
			// astatus 1 means ongoing and 2 means ended; any other value does nothing. atype 5 is
			// the state setData labels as cancel sign-up, so it sends type 5 with no form fields.
			if (astatus == 1) {

				if (atype == 0) {
					showToast("获取活动信息失败");
				} else if (atype == 1) {
					showAsDropDown(v);
				} else if (atype == 2) {
					showToast("报名人数已满");
				} else if (atype == 3) {
					showToast("已签到");
				} else if (atype == 4) {
					showToast("活动已结束");

				} else if (atype == 5) {
					activiterSignUp(null, null, null, 5);
				}
			} else if (astatus == 2) {
				showToast("活动已结束");
			}

			break;
		case R.id.iv_tongyi:
			// Flips the agreement flag and its radio icon.
			if (selectFlag == 0) {

				selectFlag = 1;
				iv_tongyi.setImageResource(R.drawable.radio_selected);
			} else {
				selectFlag = 0;
				iv_tongyi.setImageResource(R.drawable.radio_normal);
			}

			break;
		case R.id.tv_xieyi:
			Bundle d = new Bundle();
			d.putString("title", "免责协议");
			// Can be null when no URL item had code "6".
			d.putString("link", xieyi);
			ActivitySkipUtil.skip(ActiviterDetailActivity.this,
					AdvertisementActivity.class, d);

			break;
		}
	}

	private void askShareUrl() {
		// Only the aid in the query changes between calls; the other arguments are fixed.
		Request request = RequestMaker.getInstance().askShareUrl(4, 1,
				"aid=" + id + "&&isShare=1");
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(
				ActiviterDetailActivity.this) {

			@Override
			protected void complete(ShareUrlResponse result) {
				// showShare does not read its arguments; the board listener later reads this
				// shareUrl field.
				shareUrl = result.shareUrl;
				showShare(false, null, shareUrl);
			}

			@Override
			protected void closeLoading() {

			}
		});

	}

	// 邀请分享
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			if (!platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(ActiviterDetailActivity.this, " 分享成功啦",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ActiviterDetailActivity.this, " 分享失败啦",
					Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
	// 调用友盟分享界面
	private void showShare(boolean silent, String platform, String shareUrl) {
		new ShareAction(ActiviterDetailActivity.this)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener).open();
	}
	// 友盟分享
	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// Repeats the board's platform list, so a null or unlisted media does nothing.
			if (share_media != null
					&& (share_media == SHARE_MEDIA.WEIXIN_CIRCLE
							|| share_media == SHARE_MEDIA.WEIXIN
							|| share_media == SHARE_MEDIA.QZONE
							|| share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.SINA)) {
				String imgUrl = "";
				if (StringUtil.isNotNull(asmian)) {
					imgUrl = "https://cdn.example/" + asmian
							+ "?x-oss-process=style/sharestyle-android";
				} else {
					imgUrl = "http://assets.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
				}

				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(activiter != null ? activiter.aname : "");// 标题
				web.setThumb(new UMImage(ActiviterDetailActivity.this, imgUrl));// 缩略图
				web.setDescription("我在超级社区发现了一个不错的活动，大家一起来参加吧！\n@超级社区");// 描述
				new ShareAction(ActiviterDetailActivity.this)
						.setPlatform(share_media).withMedia(web)
						.setCallback(umShareListener).share();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share SDK, so it receives results from the apps it launched.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	// 报名
	private void activiterSignUp(String uname, String uphone, String bz,
			int type) {
		Request request = RequestMaker.getInstance().getActiviterSignUp(id,
				SoftApplication.softApplication.getUserInfo().uid, uname,
				uphone, bz, type);
		getNetWorkData(request,
				new AbstractOnCompleteListener<SubBaseResponse>(
						ActiviterDetailActivity.this) {

					@Override
					protected void complete(SubBaseResponse result) {
						getActiviterDetail(false);
						pop_ok.setClickable(true);
					}

					@Override
					protected void closeLoading() {

					}
				});
	}
	// 获取活动详情
	private void getActiviterDetail(final boolean isShowDialog) {
		Request request = RequestMaker.getInstance().getActiviterDetail(id,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<ActiviterDetailResponse>(
						ActiviterDetailActivity.this) {
					@Override
					protected void complete(ActiviterDetailResponse result) {
						activiter = result.activiter;
						if (activiter != null) {
							setData(result);
						} else {
							showToast("无相关内容");
						}
						btn_signup.setClickable(true);
					}

					@Override
					protected void closeLoading() {

					}
				});
	}

	/**
	 * Needs a non-null result.activiter, which getActiviterDetail checks before calling. It also
	 * stores asmian, which the share listener reads.
	 */
	private void setData(ActiviterDetailResponse result) {
		btn_signup.setClickable(true);
		astatus = result.activiter.astatus;
		atype = result.activiter.atype;
		asmian = result.activiter.asmian;

		// astatus 0 shows an error and leaves the button as it is. In the astatus 1 branch, an
		// atype outside 1–5 leaves the button unchanged but still sets the ongoing icon.
		if (astatus == 0) {
			showToast("获取活动信息失败");
		} else if (astatus == 1) {// 进行中
			switch (atype) {
			case 1:
				btn_signup.setText("报   名");
				btn_signup.setTextColor(getResources().getColor(R.color.white));
				btn_signup.setBackgroundResource(R.drawable.common_red_btn_z);
				break;
			case 2:
				btn_signup.setText("报名人数已满");
				btn_signup.setTextColor(getResources().getColor(R.color.white));
				btn_signup.setBackgroundColor(getResources().getColor(R.color.btn_deep));
				break;
			case 3:
				btn_signup.setText("已签到");
				btn_signup.setTextColor(getResources().getColor(R.color.white));
				btn_signup.setBackgroundResource(R.drawable.common_red_btn_z);
				break;
			case 4:
				btn_signup.setText("活动已结束");
				btn_signup.setTextColor(getResources().getColor(R.color.white));
				btn_signup.setBackgroundColor(getResources().getColor(R.color.btn_deep));
				break;
			case 5:
				btn_signup.setText("取消报名");
				btn_signup.setTextColor(getResources().getColor(R.color.white));
				btn_signup.setBackgroundColor(getResources().getColor(R.color.btn_deep));
				break;
			}
			iv_image1.setBackgroundResource(R.drawable.ic_activeing);
		} else {// 活动结束
			btn_signup.setText("活动已结束");
			btn_signup.setTextColor(getResources().getColor(R.color.white));
			btn_signup.setBackgroundColor(getResources().getColor(R.color.btn_deep));
			iv_image1.setBackgroundResource(R.drawable.ic_activeover);
		}
		tv_title.setText(result.activiter.aname);
		String cs1 = ":";
		// Splits on ":" so that, for text "X:Y", start is X and end is Y, and tv_time joins them
		// back with ":". With more colons only the first two pieces are kept.
		if (StringUtil.isNotNull(activiter.activityTime)
				&& result.activiter.activityTime.contains(cs1)) {
			String[] activityTime = result.activiter.activityTime.split(":");
			activityTime_start = activityTime[0];
			activityTime_end = activityTime[1];

		}
		String cs = "-";
		if (StringUtil.isNotNull(activiter.activityTime)
				&& StringUtil.isNotNull(activiter.aendTime)
				&& activiter.activityTime.contains(cs)
				&& activiter.aendTime.contains(cs)) {

			// The year is the text before the first "-", parsed as an integer. For an end time
			// "E1-E2-E3:E4", mmdd is E2 and dd is "E3:E4", so AendTime is "E2-E3:E4", giving start
			// "E2-E3" and end "E4". The result reads "start:end（week）至E2-E3:E4", with "E1-" placed
			// before E2 when the start year is earlier.
			String StartyearS[] = activiter.activityTime.split("-");
			String endtimeS[] = activiter.aendTime.split("-");
			String Startyear = StartyearS[0];
			String Endtyear = endtimeS[0];
			Startyear3 = Integer.valueOf(Startyear).intValue();
			Endtyear3 = Integer.valueOf(Endtyear).intValue();

			String mmdd = endtimeS[1];
			String dd = endtimeS[2];
			String AendTime = mmdd + "-" + dd;
			if (AendTime.contains(cs1)) {
				String[] aendTime = AendTime.split(":");
				aendTime_start = aendTime[0];
				aendTime_end = aendTime[1];
			}
			if (Startyear3 < Endtyear3) {
				tv_time.setText(activityTime_start + ":" + activityTime_end
						+ "（" + activiter.indexWeek + "）至" + Endtyear3 + "-"
						+ aendTime_start + ":" + aendTime_end);
			} else {

				tv_time.setText(activityTime_start + ":" + activityTime_end
						+ "（" + activiter.indexWeek + "）至" + aendTime_start
						+ ":" + aendTime_end);
			}

		} else if (!StringUtil.isNotNull(activiter.aendTime)
				&& activiter.activityTime.contains(cs)) {
			String[] activityTime = activiter.activityTime.split(":");
			activityTime_start = activityTime[0];
			activityTime_end = activityTime[1];

			tv_time.setText(activityTime_start + ":" + activityTime_end + "（"
					+ activiter.indexWeek + "）");
		}

		tv_address.setText(result.activiter.aAddress);
		tv_content.setText(result.activiter.adetail);
		// Comma-separated paths feed the pager. A single path has no comma, so the pager gets a
		// one-item list without auto-scroll.
		if (StringUtil.isNotNull(result.activiter.imgs)) {
			String cs2 = ",";
			if (result.activiter.imgs.contains(cs2)) {
				String[] split = result.activiter.imgs.split(",");
				pic_paths = new ArrayList<>();
				for (int i = 0; i < split.length; i++) {
					pic_paths.add(split[i]);
				}
				// firstPicPath keeps the first image path. Auto-scroll is only turned on when there are
				// several images.
				firstPicPath = pic_paths.get(0);
				pager.setData(pic_paths);
				pager.setCanScroll(true);
				pager.startScroll();
				pager.setVisibility(View.VISIBLE);
			} else {
				pic_paths = new ArrayList<>();
				pic_paths.add(result.activiter.imgs);
				firstPicPath = pic_paths.get(0);
				pager.setData(pic_paths);
				pager.setVisibility(View.VISIBLE);
			}
			pager.setClickable(true);
		}
		// tv_count shows the full sign-up total, but the list shows at most the first six, e.g. 9
		// sign-ups display "9" and six rows.
		if (result.activiter.bmList != null && result.activiter.bmList.size() > 0) {
			activiterDetails = result.activiter.bmList;
			tv_count.setText("" + result.activiter.bmList.size());
			if (result.activiter.bmList.size() > 6) {
				adapter.setList(result.activiter.bmList.subList(0, 6));
				adapter.notifyDataSetChanged();
			} else {
				adapter.setList(result.activiter.bmList);
				adapter.notifyDataSetChanged();
			}
			ll_count.setVisibility(View.VISIBLE);
		} else {
			// With no sign-ups the adapter list and tv_count are cleared and ll_count is hidden.
			adapter.setList(new ArrayList<ActiviterDetail>());
			tv_count.setText("");
			ll_count.setVisibility(View.GONE);
			adapter.notifyDataSetInvalidated();
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the last sign-up list.
		activiterDetails = null;
		super.onDestroy();

	}

	/**
	 * Hides the dimming backdrop however the popup was closed.
	 */
	@Override
	public void onDismiss() {
		pop_bg.setVisibility(View.GONE);
	}

}
