/*
 * Shows a community head's profile card with a paged list of their notes, and handles liking,
 * sharing, calling and chatting. The village id comes from the launching intent or from the app's
 * current village, and is then used for every profile, note and share request. getInfo loads one
 * page and fills the header; after each successful load it calls askShezhangInfo to store the head
 * in chat history. Pull-to-refresh and load-more both go back through getInfo, with xListViewFlag
 * telling it whether to replace or append the list. Sharing is a chain: first the URL is fetched,
 * then the share board opens, then the chosen platform receives a web card.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.main.IndexActivity;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.mine.response.PersonalCenterResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.NoteListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Notepaperlist;
import com.brameria.intelligentCommunity.nearby.bean.PresidentInfo;
import com.brameria.intelligentCommunity.nearby.response.PraiseResponse;
import com.brameria.intelligentCommunity.nearby.response.PresidentInfoResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;
import com.lidroid.xutils.exception.DbException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

//用户-社长详情
public class UserPresidentActivity extends BaseActivity {

	private XListView xlistview;

	private ImageView iv_bg;
	private ImageView iv_share;
	private ImageView iv_back;
	private ImageView nv_header;
	/**
	 * Shown in the header as the head's note, or a generated greeting when the note is empty.
	 */
	private TextView tv_introduce;//介绍
	private TextView tv_num;//点赞数
	private TextView tv_click;//点击点赞
	private TextView tv_name;//社长名字
	private TextView tv_group;//小区名字
	private ImageView iv_click_kong;//点赞空心图标
	private ImageView iv_click_shi;//点赞实心图标
	private LinearLayout ll_send_message;

	private NoteListAdapter adapter;
	/**
	 * True until the first onResume; closeLoading reads it to decide on an extra dialog dismiss.
	 */
	private boolean firstFlag = true;
	/**
	 * Null until the first successful getInfo response, so every click handler that reads it must
	 * check it first.
	 */
	public PresidentInfo presidentInfo;
	/**
	 * The list the adapter shows: replaced on first load and on refresh, appended to on load-more.
	 */
	private List<Notepaperlist> notepaperlist;
	/**
	 * 2 means the village id came from the intent; any other value uses the current village, and
	 * only 1 makes back simply finish.
	 */
	private int fromFlag = 1;
	private TextView tv_level;
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;
	private UserInfo userInfo;
	private String viddate;
	private int vid1;
	private LinearLayout ll_call;//打电话
	private String totalpraises;
	/**
	 * Filled by askShareUrl before the share board opens, and read later by shareBoardlistener
	 * when a platform is tapped.
	 */
	private String shareUrl;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_is_president);

		Bundle bundle = getIntent().getExtras();
		// A missing key gives 0, so such a launch takes the current-village branch and, on back,
		// reopens the main screen.
		fromFlag = bundle.getInt("fromFlag");
		if (fromFlag == 2) {
			vid1 = bundle.getInt("vid1");
		} else {
			vid1 = SoftApplication.softApplication.getMyVillage().vid;
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a response returns a full page of 10 notes.
		xlistview.setPullLoadEnable(false);
		View header = LayoutInflater.from(this).inflate(
				R.layout.activity_is_president_header, null);
		// The header is added before setAdapter, as ListView headers must be attached before the
		// adapter is set.
		xlistview.addHeaderView(header);
		adapter = new NoteListAdapter(this);
		xlistview.setAdapter(adapter);

		iv_bg = (ImageView) header.findViewById(R.id.iv_bg);
		nv_header = (ImageView) header.findViewById(R.id.img_avator);
		tv_group = (TextView) header.findViewById(R.id.tv_name);
		tv_introduce = (TextView) header.findViewById(R.id.tv_introduce);
		tv_num = (TextView) header.findViewById(R.id.tv_num);
		tv_level = (TextView) header.findViewById(R.id.tv_level);
		tv_click = (TextView) header.findViewById(R.id.tv_click);
		iv_click_kong = (ImageView) header.findViewById(R.id.iv_click_kong);
		iv_click_shi = (ImageView) header.findViewById(R.id.iv_click_shi);
		// These two rows are looked up in the activity layout, not in the list header.
		ll_send_message = (LinearLayout) findViewById(R.id.ll_send_message);
		ll_call = (LinearLayout) findViewById(R.id.ll_call);

		iv_back = (ImageView) header.findViewById(R.id.iv_back);
		iv_share = (ImageView) header.findViewById(R.id.iv_share);

		tv_click.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_click_kong.setOnClickListener(this);
		iv_click_shi.setOnClickListener(this);
		ll_send_message.setOnClickListener(this);
		ll_call.setOnClickListener(this);

		xlistview
				.setXListViewListener(new com.brameria.intelligentCommunity.widget.XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						if (!NetUtil
								.isNetDeviceAvailable(SoftApplication.softApplication)) {
							xlistview.stopRefresh();
						} else {
							// 刷新数据
							currentPage = 0;
							xListViewFlag = 101;
							getInfo(
									SoftApplication.softApplication
											.getUserInfo().uid, vid1);
						}

					}

					@Override
					public void onLoadMore() {
						if (!NetUtil
								.isNetDeviceAvailable(SoftApplication.softApplication)) {
							xlistview.stopLoadMore();
						} else {
							// 加载更多
							xListViewFlag = 102;
							getInfo(
									SoftApplication.softApplication
											.getUserInfo().uid, vid1);
						}

					}
				});
	}

	@Override
	public void dealLogicAfterInitView() {
		chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);
		// This first load runs with whatever xListViewFlag already holds, and the complete
		// branches treat 100 as a first load.
		getInfo(SoftApplication.softApplication.getUserInfo().uid, vid1);
	}

	private void getInfo(int uid, int vid) {
		// The page is fixed before the request is sent. With currentPage 2, a load-more asks for
		// page 3, and currentPage becomes 3 only in complete; a failed load-more therefore retries
		// page 3.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getPresidentUserInfo(uid,
				vid, 10, page);
		getNetWorkData(request,
				new AbstractOnCompleteListener<PresidentInfoResponse>(this) {

					@Override
					protected void complete(PresidentInfoResponse result) {
						if (result.ResChiefDTO != null) {
							dismissProgressDialog();
							currentPage = page;
							presidentInfo = result.ResChiefDTO;

							// 100: 首次加载, 101: 下拉刷新, 102: 上拉加载更多
							if (xListViewFlag == 100) {
								notepaperlist = result.notepaperlist;
							} else if (xListViewFlag == 101) {
								notepaperlist = result.notepaperlist;
							} else if (xListViewFlag == 102) {
								// Appending assumes an earlier load has already set notepaperlist.
								notepaperlist.addAll(result.notepaperlist);
							}

							if (result.ResChiefDTO != null) {
								if (StringUtil.isNotNull(presidentInfo.level
										+ "")) {
									// A level of 3 shows as "LV3"; zero or negative levels hide
									// the badge.
									if (presidentInfo.level <= 0) {
										tv_level.setVisibility(View.GONE);
									} else {
										tv_level.setVisibility(View.VISIBLE);
										String label = presidentInfo.level + "";
										tv_level.setText("LV" + label);
									}
								}
								tv_num.setText(presidentInfo.totalpraises);
								tv_group.setText(presidentInfo.vname + "-"
										+ presidentInfo.name);
								// Any ispraise value other than "1" or "0" leaves both like icons
								// as they were.
								if (presidentInfo.ispraise.equals("1")) {//点赞过了
									iv_click_shi.setVisibility(View.VISIBLE);
									iv_click_kong.setVisibility(View.GONE);
								} else if (presidentInfo.ispraise.equals("0")) {//没点赞  显示空心的
									iv_click_shi.setVisibility(View.GONE);
									iv_click_kong.setVisibility(View.VISIBLE);
								}

								if (StringUtil.isNotNull(presidentInfo.note)) {
									tv_introduce.setText(presidentInfo.note);
								} else {
									tv_introduce.setText("我是" + presidentInfo.vname + "，是您的邻居，也是您的朋友，有事您说话");
								}
								adapter.setList(notepaperlist);
								adapter.notifyDataSetChanged();
								// A page shorter than the size of 10 sent in the request means the
								// server has no more, so load-more turns off. Exactly 10 keeps it
								// on, even if the next page comes back empty.
								if (result.notepaperlist.size() < 10) {
									xlistview.setPullLoadEnable(false);
								} else {
									xlistview.setPullLoadEnable(true);
								}
								if (StringUtil.isNotNull(presidentInfo.frontcover)) {
									LoaderImageView
											.loadimage(
													presidentInfo.frontcover,
													iv_bg,
													SoftApplication.imageLoaderBannerOptions);
								}

								LoaderImageView.loadimage(presidentInfo.img,
										nv_header,
										SoftApplication.imageLoaderOptionsszFAvater);

								// Runs on every successful load, refreshes included, so the head's
								// chat-history entry is written again each time.
								askShezhangInfo(presidentInfo.uid);
							}
						}
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
						// Stops only the indicator that belongs to the current gesture; a first
						// load has neither indicator running.
						if (xListViewFlag == 101) {
							// 下拉刷新
							xlistview.stopRefresh();

						} else if (xListViewFlag == 102) {
							// 上拉加载更多
							xlistview.stopLoadMore();
						}
						if (!firstFlag) {
							dismissProgressDialog();
						}
					}
				});
	}

	private void askShezhangInfo(String uid) {
		Request request = RequestMaker.getInstance().getPersonalCenter(
				Integer.parseInt(uid));
		getNetWorkData(request,
				new AbstractOnCompleteListener<PersonalCenterResponse>(this) {

					@Override
					protected void complete(PersonalCenterResponse result) {
						userInfo = result.user;
						// Merges the avatar from the personal-center response with the id, account
						// and name from presidentInfo into one chat-history record.
						MomentUserBean uecBean = new MomentUserBean();
						uecBean.avatar = userInfo.avatar;
						uecBean.uid = Integer.parseInt(presidentInfo.uid);
						uecBean.mobile = presidentInfo.account;
						uecBean.username = presidentInfo.name;
						// The DAO is created in dealLogicAfterInitView; this branch makes one if
						// that has not happened yet. A DbException from either insert is ignored.
						if (chatHistoryUserDao != null) {
							try {
								chatHistoryUserDao.insertToDB(uecBean);
							} catch (DbException e) {
							}
						} else {
							chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(
									UserPresidentActivity.this);
							try {
								chatHistoryUserDao.insertToDB(uecBean);
							} catch (DbException e) {
							}
						}
					}

					@Override
					protected void closeLoading() {
					}
				});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Only the URL is fetched here; the share board opens once that request completes.
		case R.id.iv_share://点击分享获取分享的图片和url
			askShareUrl();
			break;
		case R.id.iv_back:
			// Same rule as the back key in dispatchKeyEvent: only fromFlag 1 returns to the
			// previous screen, any other value opens the main screen first.
			if (fromFlag == 1) {
				finish();
			} else {
				startActivity(new Intent(this, MainActivtiy.class));
				finish();
			}
			break;
		case R.id.ll_send_message:
			if (SoftApplication.softApplication.isLogin()) {
				// Before the profile has loaded there is nothing to chat with, so the tap is
				// ignored.
				if (presidentInfo == null) {
					break;
				}
				// The chat screen gets the head's numeric uid, account as chat id, avatar and
				// name; chatType is 1.
				startActivity(new Intent(this, ChatActivity.class).putExtra(
						"uid", Integer.parseInt(presidentInfo.uid)).putExtra(
						"userId", presidentInfo.account).putExtra("avatar",
						presidentInfo.img).putExtra("userName", presidentInfo.name).putExtra(
						"chatType", 1));
			} else {
				startActivity(new Intent(this, IndexActivity.class));
				showToast("请先登录账户");
			}
			break;
		case R.id.ll_call:
			// With no mobile number, or before the card has loaded, the tap does nothing.
			if (presidentInfo != null && StringUtil.isNotNull(presidentInfo.mobile)) {
				PhoneUtil.callThePhone(this, presidentInfo.mobile);
			}
			break;
		// All three like views send the same request, and the response decides which icon is then
		// shown.
		case R.id.iv_click_shi:
			clickLike();
			break;
		case R.id.iv_click_kong:
			clickLike();
			break;
		case R.id.tv_click:
			clickLike();
			break;
		}
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 当点击的是返回键、且事件类型（action）的值是一次单击事件(ACTION_DOWN)时。使用getRepeatCount()==0可以禁止长按时多次触发
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (fromFlag == 1) {
				finish();
			} else {
				startActivity(new Intent(this, MainActivtiy.class));
				finish();
			}

			// Returning true consumes the key, so the default back handling does not finish the
			// activity a second time.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	private void askShareUrl() {
		// The uid and vid go to the server as a query string; the two leading numbers are passed
		// unchanged to askShareUrl.
		Request request = RequestMaker.getInstance().askShareUrl(7, 1, "uid="+SoftApplication.softApplication.getUserInfo().uid+"&vid="+vid1);
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {

			@Override
			protected void complete(ShareUrlResponse result) {
				// Kept in the field because the share board's callback runs later and reads
				// shareUrl, not this result.
				shareUrl = result.shareUrl;
				showShare(false, null, shareUrl);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// Saving to WeChat favorites gets no success toast; every other platform does.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
			} else {
				Toast.makeText(UserPresidentActivity.this, " 分享成功啦",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform,
							SHARE_MEDIA share_media) {
			// Only the five platforms shown on the board build a share; any other value does
			// nothing.
			if (share_media != null) {
				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE
						|| share_media == SHARE_MEDIA.WEIXIN
						|| share_media == SHARE_MEDIA.QZONE
						|| share_media == SHARE_MEDIA.QQ
						|| share_media == SHARE_MEDIA.SINA) {
					String imgurl = "";
					// Uses the head's image with a processing-style suffix as the thumbnail, or a
					// fixed default image when the head has none.
					if (StringUtil.isNotNull(presidentInfo.img)) {
						imgurl = "https://cdn.community.example/"+presidentInfo.img+"?x-oss-process=style/sharestyle-android";
					} else {
						imgurl="http://assets.community.example/" +
								"oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
					}
					// shareUrl is set just before the board opens, so it is present whenever a
					// board opened by askShareUrl is tapped.
					UMWeb web = new UMWeb(shareUrl);
					web.setTitle(presidentInfo.vname+"的名片");
					web.setThumb(new UMImage(UserPresidentActivity.this, imgurl));
					web.setDescription("我分享了超级社区" + presidentInfo.vname+"的名片，快来看看吧！"+"\n\n@超级社区");
					new ShareAction(UserPresidentActivity.this)
							.setPlatform(share_media)
							.withMedia(web)
							.setCallback(umShareListener).share();
				}
			}
		}
	};


	// 分享
	private void showShare(boolean silent, String platform, String sharecontent) {
		// Only opens the board; none of the three parameters is used, and the platform the user
		// picks is handled in shareBoardlistener.
		new ShareAction(UserPresidentActivity.this).setDisplayList(
				SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(
				shareBoardlistener).open();
}

	// 点赞
	private void clickLike() {
		// The like target is the head's uid, which is only known once the profile has loaded.
		if (presidentInfo == null) {
			return;
		}
		Request request = RequestMaker.getInstance().sendPraise(
				SoftApplication.softApplication.getUserInfo().uid,
				presidentInfo.uid);

		getNetWorkData(request, new AbstractOnCompleteListener<PraiseResponse>(
				this) {

			@Override
			protected void complete(PraiseResponse result) {
				// A response without a total changes nothing, so the icons and count keep their
				// current state.
				if (result.totalpraises != null) {
					totalpraises = result.totalpraises;
					// The server's ispraise sets the icon: "1" shows the filled heart, "0" the
					// hollow one.
					if (result.ispraise.equals("1")) {//1是显示 0消失
						iv_click_shi.setVisibility(View.VISIBLE);
						iv_click_kong.setVisibility(View.GONE);
					} else if (result.ispraise.equals("0")) {
						iv_click_shi.setVisibility(View.GONE);
						iv_click_kong.setVisibility(View.VISIBLE);
					}
					tv_num.setText(totalpraises);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		// Cleared on the first resume, so only loads that finish after that take the extra dismiss
		// in getInfo's closeLoading.
		firstFlag = false;
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results from the share platforms' screens to the share SDK so umShareListener
		// receives its callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
