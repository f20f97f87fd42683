/*
 * Shows a user profile page, either another user's or the viewer's own. It reads the target uid,
 * chat id and navigation flags from the launching intent. It then requests the profile, the
 * friendship status and, for non-type-1 profiles, the village name, and fills in the avatar,
 * cover, level, signature, selected tags and up to three top images. The viewer's own user type
 * and the profile's type together decide whether the moments and tag rows show, and where a tap on
 * moments leads. Buttons open a chat or send a friend request, and a popup offers reporting or
 * deleting the friend; a delete re-runs the friendship check so the buttons refresh. A broadcast
 * with a fixed action closes the page from elsewhere.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.AreaManagerDetailActivity;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.circle.activity.PersonalCommunityCircleActivity;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.message.TipDialog;
import com.brameria.intelligentCommunity.message.response.AddFriendsResponse;
import com.brameria.intelligentCommunity.message.response.AskVillageResponse;
import com.brameria.intelligentCommunity.message.response.CheckFriendResponse;
import com.brameria.intelligentCommunity.message.response.StateResponse;
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.mine.response.PersonalCenterResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListView;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class PersonalActivity extends BaseActivity {
	/**
	 * Non-null placeholder until askFriendInfo replaces it with the server's user. The click
	 * handlers, the popup and onActivityResult all read its mobile, uid, avatar and cover.
	 */
	private UserInfo userInfo=new UserInfo();
	private MyVillage myVillage=new MyVillage();
	/**
	 * Replaced by the response's TopImages list; only the first three entries can be drawn into
	 * the three small avatar slots.
	 */
	private List<String> topImage=new ArrayList<String>();
	private ImageView iv_person_avatar, iv_avatar1, iv_avatar2, iv_avatar3,
			iv_back;
	private TextView tv_person_name, tv_shequ,iv_dongtai;
	private Button btn_jiahaoyou, btn_faxiaoxi,btn_faxiaoxi_single;
	private String village;
	private String vname;
	private int uid;
	private PopupWindow popupWindow;
	private ImageView iv_delete;
	/**
	 * Friendship state from checkFriend, also forwarded to the circle page. 0 shows the
	 * add-friend/message row and hides the delete option; 1 shows the single message button and
	 * the delete option. It stays 0 if checkFriend never sends its request.
	 */
	private int flag;
	private ImageView iv_personal_bg;
	private TextView tv_xiaoqu;
	private String frontcover;
	private TextView level, tv_gerenshuoming, tv_biaoqian;
	private ProgressDialog progressDialog;
	/**
	 * Intent "flag": a value of 1 together with a non-empty userid makes initView look up the
	 * "groupId" group and hide the moments row when userid owns it.
	 */
	private int flag1;
	private String userid;
	private LinearLayout ll_btn,ll_shequ,ll_dongtai,ll_wodebiaoqian;
	private TagListView tagview;
	private List<TagsSub> tags;
	private ArrayList<TagsSub> arrayList;
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;
	private TextView tv_xq;
	/**
	 * Type of the profile being shown, taken from the profile response. It stays 0 until that
	 * response arrives, which affects the moments click branches.
	 */
	private int friendType;
	private int firstFrom;
	/**
	 * Logged-in viewer's type; type 1 viewers may open moments only of other type-1 users.
	 */
	private int ownType;
	/**
	 * Set from the intent. A value of 1 or 2 makes a moments tap broadcast a finish to another
	 * page and close this one.
	 */
	private int repeatFlag=0;
	/**
	 * Request code for the personal circle page; only an OK result under this code refreshes the
	 * avatar and cover.
	 */
	private final int COMMENTCIRCLE = 323;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_personal);
	}

	@Override
	public void dealLogicBeforeInitView() {
		flag1 = getIntent().getIntExtra("flag", 0);
		uid = getIntent().getIntExtra("uid", 0);
		userid = getIntent().getStringExtra("userid");
		// Defaults to 2. A value of 1 makes the message buttons finish this page before opening a
		// new chat.
		firstFrom= getIntent().getIntExtra("firstFrom", 2);
		repeatFlag=getIntent().getIntExtra("repeatFlag", 0);
		// Read before initView so that the profile callback and the click handler can compare it
		// with friendType.
		ownType=SoftApplication.softApplication.getUserInfo().type;
	}

	@Override
	public void initView() {
		iv_person_avatar = (ImageView) findViewById(R.id.iv_person_avatar);
		iv_avatar1 = (ImageView) findViewById(R.id.iv_avatar1);
		iv_avatar2 = (ImageView) findViewById(R.id.iv_avatar2);
		iv_avatar3 = (ImageView) findViewById(R.id.iv_avatar3);
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_shequ = (TextView) findViewById(R.id.tv_shequ);
		btn_jiahaoyou = (Button) findViewById(R.id.btn_jiahaoyou);
		btn_faxiaoxi = (Button) findViewById(R.id.btn_faxiaoxi);
		iv_personal_bg = (ImageView) findViewById(R.id.iv_personal_bg);
		tv_xiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
		level = (TextView) findViewById(R.id.level);
		tv_gerenshuoming = (TextView) findViewById(R.id.tv_gerenshuoming);
		tv_biaoqian = (TextView) findViewById(R.id.tv_biaoqian);
		btn_faxiaoxi_single = (Button) findViewById(R.id.btn_faxiaoxi_single);
		ll_btn=(LinearLayout) findViewById(R.id.ll_btn);
		ll_shequ=(LinearLayout) findViewById(R.id.ll_shequ);
		ll_dongtai=(LinearLayout) findViewById(R.id.ll_dongtai);
		tagview=(TagListView) findViewById(R.id.tagview);
		iv_dongtai=(TextView) findViewById(R.id.iv_dongtai);
		iv_delete=(ImageView) findViewById(R.id.iv_delete);
		// Viewing your own profile hides the menu icon, so report/delete can't be reached for
		// yourself.
		if(uid==SoftApplication.softApplication.getUserInfo().uid){
			iv_delete.setVisibility(View.GONE);
		}else {
			iv_delete.setVisibility(View.VISIBLE);
		}
		iv_back=(ImageView) findViewById(R.id.iv_back);
		ll_wodebiaoqian=(LinearLayout) findViewById(R.id.ll_wodebiaoqian);
		tv_xq=(TextView) findViewById(R.id.tv_xq);
		iv_delete.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_dongtai.setOnClickListener(this);
		btn_jiahaoyou.setOnClickListener(this);
		btn_faxiaoxi.setOnClickListener(this);
		iv_personal_bg.setOnClickListener(this);
		btn_faxiaoxi_single.setOnClickListener(this);
		
		// Only the group context can hide the moments row here; the profile callback may later
		// show or hide it again by type.
		if (flag1 == 1 && StringUtil.isNotNull(userid)) {
			String groupId = getIntent().getStringExtra("groupId");
			EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
			if (group.getOwner().equals(userid)) {
				ll_dongtai.setVisibility(View.GONE);
			}
		} else {
			ll_dongtai.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);
		// On your own profile the add-friend/message row stays hidden, and the tag heading uses
		// the own-profile label instead of the other-user label.
		if (uid == SoftApplication.softApplication.getUserInfo().uid) {
			ll_btn.setVisibility(View.GONE);
			tv_biaoqian.setText("我的标签");
		} else {
			tv_biaoqian.setText("个人标签");
		}

		// Both requests run independently and their callbacks may finish in either order.
		// checkFriend touches only the buttons; askFriendInfo fills the rest.
		askFriendInfo();
		checkFriend();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册关闭本页面的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("personalactivityfinsh"); // 只有持有相同的action的接受者才能接收此广播
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onResume, so the receiver is unregistered when the page
		// is destroyed.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void askVillage() {
		if (StringUtil.isNotNull(uid + "")) {
			Request request = RequestMaker.getInstance().askVillage(uid);
			getNetWorkData(request,
					new AbstractOnCompleteListener<AskVillageResponse>(this) {

						@Override
						protected void complete(AskVillageResponse result) {
							// The village name is nested one level down inside the response.
							vname = result.villageName.vname;
							tv_xiaoqu.setText(vname);
						}

						@Override
						protected void closeLoading() {

						}
					});
		}
	}
	
	private void checkFriend() {
		if (StringUtil.isNotNull(userid)) {
			// Friendship is checked between the logged-in user's mobile and the intent's userid.
			// With an empty userid no request is sent and the buttons keep their layout state.
			Request request = RequestMaker.getInstance().checkFriend(
					SoftApplication.softApplication.getUserInfo().mobile, userid);
			getNetWorkData(request,
					new AbstractOnCompleteListener<CheckFriendResponse>(this) {
						@Override
						protected void complete(CheckFriendResponse result) {
							flag = result.flag;
							// Your own profile keeps the button row hidden whatever flag comes
							// back.
							if (uid != SoftApplication.softApplication
									.getUserInfo().uid) {
								if (flag == 0) {
									ll_btn.setVisibility(View.VISIBLE);
									btn_faxiaoxi_single.setVisibility(View.GONE);
								} else if (flag == 1) {
									ll_btn.setVisibility(View.GONE);
									btn_faxiaoxi_single.setVisibility(View.VISIBLE);
								}
							}
						}

						@Override
						protected void closeLoading() {

						}
					});
		}
	}
	
	// 获取好友信息
	private void askFriendInfo() {
		Request request = RequestMaker.getInstance().getPersonalCenter(uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<PersonalCenterResponse>(this) {

					@Override
					protected void complete(PersonalCenterResponse result) {
						userInfo = result.user;
						// Type 3 profiles show the community row with the city name.
						if(userInfo.type==3){
							ll_shequ.setVisibility(View.VISIBLE);
						}else {
							ll_shequ.setVisibility(View.GONE);
						}
						tv_shequ.setText(userInfo.cityName);
						myVillage = result.MyVillage;
						tags=result.tags;
						topImage = result.TopImages;
						// 聊天历史数据库记录
						MomentUserBean user = new MomentUserBean();
						user.avatar = userInfo.avatar;
						user.uid = uid;
						user.mobile = userInfo.mobile;
						user.username = userInfo.username;
						// The DAO is normally created in dealLogicAfterInitView before this
						// callback runs; the else branch creates it if it is missing.
						if (chatHistoryUserDao != null) {
							try {
								chatHistoryUserDao.insertToDB(user);
							} catch (DbException e) {
							}
						} else {
							chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(
									PersonalActivity.this);
							try {
								chatHistoryUserDao.insertToDB(user);
							} catch (DbException e) {
							}
						}

						if (userInfo != null) {
							frontcover = userInfo.frontcover;
							if (StringUtil.isNotNull(frontcover)) {
								LoaderImageView.loadimage(frontcover,
										iv_personal_bg,
										SoftApplication.imageLoaderBannerOptions);
							}
							friendType = userInfo.type;
							// Type 4 profiles label the location field as the governed district
							// instead of the village.
							if(friendType==4){
								tv_xq.setText("管辖市区");
							} else {
								tv_xq.setText("小区");
							}
							// Visibility by viewer type and profile type. A type-1 viewer sees
							// moments and tags only for type-1 profiles. A non-type-1 viewer sees
							// both rows for type-1 profiles. For other profiles the tags are
							// hidden and moments keep their earlier state.
							if (ownType == 1 && friendType != 1) {
								ll_dongtai.setVisibility(View.GONE);
								ll_wodebiaoqian.setVisibility(View.GONE);
							} else if (ownType == 1 && friendType == 1) {
								ll_dongtai.setVisibility(View.VISIBLE);
								ll_wodebiaoqian.setVisibility(View.VISIBLE);
							} else if (ownType != 1 && friendType == 1) {
								ll_dongtai.setVisibility(View.VISIBLE);
								ll_wodebiaoqian.setVisibility(View.VISIBLE);
							} else if (ownType != 1 && friendType != 1) {
								ll_wodebiaoqian.setVisibility(View.GONE);
							} else {
								ll_dongtai.setVisibility(View.VISIBLE);
								ll_wodebiaoqian.setVisibility(View.VISIBLE);
							}

							if (StringUtil.isNotNull(userInfo.signature)) {
								tv_gerenshuoming.setText(userInfo.signature);
							}
							LoaderImageView.loadimage(userInfo.avatar,
									iv_person_avatar,
									SoftApplication.imageLoaderRoundOptions);
							// Badge rule: a level of 0 or below hides it; for example, level 5
							// shows "LV5".
							if (StringUtil.isNotNull(userInfo.level + "")) {
								if (userInfo.level <= 0) {
									level.setVisibility(View.GONE);
								} else {
									level.setVisibility(View.VISIBLE);
									level.setText("LV" + userInfo.level);
								}
							}
							tv_person_name.setText(userInfo.username);
						}

						// Type-1 profiles carry their village name in this response; other types
						// need the separate askVillage request to fill tv_xiaoqu.
						if (friendType == 1) {
							if (myVillage != null
									&& StringUtil
											.isNotNull(myVillage.villageName)) {
								tv_xiaoqu.setText(myVillage.villageName);
							}
						} else {
							askVillage();
						}
						// 取出选中的标签
						arrayList = new ArrayList<TagsSub>();
						for (int i = 0; i < tags.size(); i++) {
							TagsSub tagsSub = tags.get(i);
							if (tagsSub.flag == 1) {
								arrayList.add(tagsSub);
							}
						}

						// Each selected TagsSub is wrapped in an unchecked Tag that keeps the
						// TagsSub, and the list is shown in non-choosing mode with gray text on
						// rounded backgrounds.
						ArrayList<Tag> mTags = new ArrayList<Tag>();
						for (int i = 0; i < arrayList.size(); i++) {
							Tag tag = new Tag();
							tag.setId(arrayList.get(i).id);
							tag.setChecked(false);
							tag.setTitle(arrayList.get(i).name);
							tag.setTags(arrayList.get(i));
							mTags.add(tag);
						}
						tagview.setChooseMode(false); // 关闭选择模式
						tagview.setTags(mTags);
						tagview.setTagViewBackgroundRes(R.drawable.round_tags_bg);
						tagview.setTagViewTextColorRes(R.color.gray_normal);
						// 头像
						if (topImage.size() > 0) {
							if (topImage.size() == 1) {
								LoaderImageView
										.loadimage(
												topImage.get(0),
												iv_avatar1,
												SoftApplication.imageLoaderSmallRoundOptions);
							} else if (topImage.size() == 2) {
								LoaderImageView
										.loadimage(
												topImage.get(0),
												iv_avatar1,
												SoftApplication.imageLoaderSmallRoundOptions);
								LoaderImageView
										.loadimage(
												topImage.get(1),
												iv_avatar2,
												SoftApplication.imageLoaderSmallRoundOptions);
							} else if (topImage.size() == 3) {
								LoaderImageView
										.loadimage(
												topImage.get(0),
												iv_avatar1,
												SoftApplication.imageLoaderSmallRoundOptions);
								LoaderImageView
										.loadimage(
												topImage.get(1),
												iv_avatar2,
												SoftApplication.imageLoaderSmallRoundOptions);
								LoaderImageView
										.loadimage(
												topImage.get(2),
												iv_avatar3,
												SoftApplication.imageLoaderSmallRoundOptions);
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
		// Both back controls just close the page.
		case R.id.btn_header_back:
			this.finish();
			break;
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.iv_delete:
			showPopwindow(v);
			break;
		case R.id.iv_dongtai:
			// A type-1 viewer is refused moments of a non-type-1 profile with a toast and nothing
			// opens.
			if (ownType == 1 && friendType != 1) {
				showToast("对不起，您没有权限查看社长的动态！");
				return;
			} else if (ownType == 1 && friendType == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("userMobile",
						userInfo.mobile);
				bundle.putString("avatar",
						userInfo.avatar);
				bundle.putString(
						"username",
						userInfo.username);
				bundle.putString("frontcover",
						userInfo.frontcover);
				bundle.putInt("uid", userInfo.uid);
				bundle.putInt("flag", flag);
				ActivitySkipUtil.skipForResult(PersonalActivity.this,
						PersonalCommunityCircleActivity.class, bundle, COMMENTCIRCLE);
				if(repeatFlag==1){
					Intent intent=new Intent("personalCommunityCircleDetailActivityfinish");
					sendBroadcast(intent);
					finish();
				}
				return;
			} else if (ownType != 1 && friendType == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("userMobile",
						userInfo.mobile);
				bundle.putString("avatar",
						userInfo.avatar);
				bundle.putString(
						"username",
						userInfo.username);
				bundle.putString("frontcover",
						userInfo.frontcover);
				bundle.putInt("uid", userInfo.uid);
				bundle.putInt("flag", flag);
				ActivitySkipUtil.skipForResult(PersonalActivity.this,
						PersonalCommunityCircleActivity.class, bundle, COMMENTCIRCLE);
				if(repeatFlag==1){
					Intent intent=new Intent("personalCommunityCircleDetailActivityfinish");
					sendBroadcast(intent);
					finish();
				}
				return;
			} else {
				if(repeatFlag==2){
					Intent intent=new Intent("AreaMmanagerDetailActivityfinish");
					sendBroadcast(intent);
					finish();
					Intent intent1 = new Intent(PersonalActivity.this,
							AreaManagerDetailActivity.class);
					intent1.putExtra("uid", userInfo.uid);
					startActivity(intent1);
				}else {
					Intent intent1 = new Intent(PersonalActivity.this,
							AreaManagerDetailActivity.class);
					intent1.putExtra("uid", userInfo.uid);
					startActivity(intent1);
				}
			}
			break;
		case R.id.btn_jiahaoyou:
			// The dialog can't be dismissed by an outside touch; closeLoading dismisses it when
			// the request ends. The server's message is then shown as a toast.
			progressDialog = new ProgressDialog(PersonalActivity.this);
			String stri = getResources()
					.getString(R.string.Is_sending_a_request);
			progressDialog.setMessage(stri);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// Uses the profile's mobile, so the request depends on askFriendInfo having already
			// filled userInfo.
			Request request = RequestMaker.getInstance().askAddFriends(
					SoftApplication.softApplication.getUserInfo().mobile,
					userInfo.mobile);
			getNetWorkData(request,
					new AbstractOnCompleteListener<AddFriendsResponse>(this) {
						@Override
						protected void complete(AddFriendsResponse result) {
							showToast(result.msg);
						}

						@Override
						protected void closeLoading() {
							progressDialog.dismiss();
						}
					});
			break;
		case R.id.btn_faxiaoxi:
			// When firstFrom is 1, the existing chat page is told to close and this page closes
			// too. A new one-to-one chat (chatType 1) then opens, keyed by the profile's mobile.
			if (firstFrom == 1) {
				Intent intent = new Intent("chatactivityfinsh");
				sendBroadcast(intent);// 退出CHAT 页面
				finish();
			}
			// hxid
			startActivity(new Intent(this, ChatActivity.class)
					.putExtra("uid", uid).putExtra("firstFrom", firstFrom)
					.putExtra("userId", userInfo.mobile)
					.putExtra("avatar", userInfo.avatar)
					.putExtra("userName", userInfo.username)
					.putExtra("chatType", 1));
			break;
		case R.id.btn_faxiaoxi_single:
			// Unlike btn_faxiaoxi, this path closes only this page and sends no broadcast before
			// opening the chat.
			if (firstFrom == 1) {
				finish();
			}
			// hxid
			startActivity(new Intent(this, ChatActivity.class)
					.putExtra("uid", uid).putExtra("firstFrom", firstFrom)
					.putExtra("userId", userInfo.mobile)
					.putExtra("avatar", userInfo.avatar)
					.putExtra("userName", userInfo.username)
					.putExtra("chatType", 1));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After an OK result from the circle page, the avatar and cover are reloaded from the
		// logged-in user's info and copied into userInfo. The cover is reloaded only when it is
		// non-empty.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case COMMENTCIRCLE:
				LoaderImageView.loadimage(SoftApplication.softApplication
						.getUserInfo().avatar, iv_person_avatar,
						SoftApplication.imageLoaderRoundOptions);
				if (StringUtil.isNotNull(SoftApplication.softApplication
						.getUserInfo().frontcover)) {
					LoaderImageView.loadimage(SoftApplication.softApplication
							.getUserInfo().frontcover, iv_personal_bg,
							SoftApplication.imageLoaderBannerOptions);
				}
				userInfo.avatar = SoftApplication.softApplication
						.getUserInfo().avatar;
				userInfo.frontcover = SoftApplication.softApplication
						.getUserInfo().frontcover;
				break;
			}
		}
	}

	// 下拉菜单
	private void showPopwindow(View v) {
		View popupWindowView = LayoutInflater.from(this).inflate(
				R.layout.pop_delete, null);
		// Created focusable with wrap-content size; a new popup is built on every tap of the menu
		// icon.
		popupWindow = new PopupWindow(popupWindowView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// Opaque white background for the popup.
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// The horizontal offset is minus half the difference between the popup's reported width
		// and the icon's width. v is the tapped menu icon itself, so findViewById returns that
		// same view.
		popupWindow.showAsDropDown(v.findViewById(R.id.iv_delete),
				-((popupWindow.getWidth() - v.findViewById(R.id.iv_delete)
						.getWidth()) / 2), 0);

		// Returning false lets touches on the popup content go on to its buttons as normal.
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		Button btn_jubao = (Button) popupWindowView.findViewById(R.id.btn_jubao);
		Button btn_shanchuhaoyou = (Button) popupWindowView
				.findViewById(R.id.btn_shanchuhaoyou);
		// The delete option appears only when checkFriend reported 1; with 0 only the report
		// option remains.
		if (flag == 0) {
			btn_shanchuhaoyou.setVisibility(View.GONE);
		} else if (flag == 1) {
			btn_shanchuhaoyou.setVisibility(View.VISIBLE);
		}
		btn_jubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalActivity.this, JuBaoActivity.class);
				// The report page receives the profile uid and report type 3.
				intent.putExtra("uid", userInfo.uid);
				intent.putExtra("type", 3);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		btn_shanchuhaoyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation first; deletion runs only from the dialog's sure callback.
				showDialog("确认删除好友？", 1);
				popupWindow.dismiss();
			}
		});
	}

	private void showDialog(String content, int i) {
		TipDialog tipDialog = new TipDialog(this, content,
				new TipDialog.HintCallback() {
					@Override
					public void sure() {
						// Confirming deletes the friend; cancelling does nothing.
						deletefriend();
					}

					@Override
					public void cancel() {

					}
				});
		tipDialog.show();
	}

	// 删除好友
	private void deletefriend() {
		// Deletes the contact between the logged-in user's mobile and the profile's mobile. On
		// success checkFriend runs again so flag and the button visibility match the new state.
		Request request = RequestMaker.getInstance().deleteContact(
				SoftApplication.softApplication.getUserInfo().mobile,
				userInfo.mobile);
		getNetWorkData(request, new AbstractOnCompleteListener<StateResponse>(
				this) {
			@Override
			protected void complete(StateResponse result) {
				checkFriend();
			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	/**
	 * Closes this page whenever a broadcast with the "personalactivityfinsh" action arrives while
	 * registered.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			PersonalActivity.this.finish();
		}
	};
}
