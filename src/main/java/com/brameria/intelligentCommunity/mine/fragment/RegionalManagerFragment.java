/*
 * Shows the signed-in user's profile tab and decides which rows appear from the user's type,
 * level, growth value and a server insurance flag. initView looks up the views, registers this
 * fragment as the click handler and sets visibility once by user type. onResume refreshes the
 * name, avatar and cover, and requests the insurance flag each time. onclickEvent sends taps to
 * other screens or starts one of two share flows. The invite flow first fetches a URL into
 * shareUrl and then opens the share board, while the app flow shares a fixed install page at once.
 */
package com.brameria.intelligentCommunity.mine.fragment;

import com.brameria.intelligentCommunity.constant.UrlConstant;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.AreaManagerDetailActivity;
import com.brameria.intelligentCommunity.mine.activity.ChooseBGPicActivity;
import com.brameria.intelligentCommunity.mine.activity.FeedBackActivity;
import com.brameria.intelligentCommunity.mine.activity.MyAddressGuanliActivity;
import com.brameria.intelligentCommunity.mine.activity.MyBillActivity;
import com.brameria.intelligentCommunity.mine.activity.PersonInfoActivity;
import com.brameria.intelligentCommunity.mine.activity.SettingActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.InsuranceProfitActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManageDeliveryAddressActivity;
import com.brameria.intelligentCommunity.nearby.activity.StatementActivity;
import com.brameria.intelligentCommunity.nearby.response.InsureGoodsListResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

public class RegionalManagerFragment extends BaseFragment {
	private TextView level;
	private ImageView im_mine_userimage, iv_personal_bg;
	private TextView tv_username, tv_long, tv_invite_code,tv_jifen;
	/**
	 * view and view1 are hidden along with the type-4 rows, and view3 is hidden only when the
	 * insurance flag comes back as "0".
	 */
	private View view, view1, view3, tihuodian;
	private TextView tv_tihuodian, tv_mine_insure;
	private LinearLayout ll_info, ll_invite;
	private RelativeLayout rl_invite;
	/**
	 * Written by askurl's response just before the invite share board opens, then read by
	 * shareBoardlistener when a platform is picked, so it holds the most recently fetched URL.
	 */
	private String shareUrl;
	/**
	 * Last flag from the insurance list response: "0" hides the insurance row, "1" shows it, and
	 * any other value, including null, leaves the row as it was.
	 */
	private String flag;
	private View parentView;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_regionalmanager, null);
		return parentView;
	}

	@Override
	protected void initView(View container) {
		CommonTitleBar titleBar=(CommonTitleBar)container.findViewById(R.id.titleBar);
		// The title is fixed and the back button is hidden.
		titleBar.setTitle("我");
		titleBar.setBackVisible(false);

		tv_username = (TextView) container.findViewById(R.id.tv_username);
		tv_long = (TextView) container.findViewById(R.id.tv_long);
		tv_invite_code = (TextView) container.findViewById(R.id.tv_invite_code);
		rl_invite = (RelativeLayout) container.findViewById(R.id.rl_invite);
		ll_invite = (LinearLayout) container.findViewById(R.id.ll_invite);
		im_mine_userimage = (ImageView) container.findViewById(R.id.im_mine_userimage);
		level = (TextView) container.findViewById(R.id.level);
		im_mine_userimage.setOnClickListener(this);
		ll_info = (LinearLayout) container.findViewById(R.id.ll_info);
		ll_info.setOnClickListener(this);
		container.findViewById(R.id.tv_shouhuodizhi).setOnClickListener(this);
		tv_tihuodian = (TextView) container.findViewById(R.id.tv_tihuodian);// 提货点
		tv_jifen = (TextView) container.findViewById(R.id.tv_jifen);// 成长值
		tv_jifen.setOnClickListener(this);
		
		view = container.findViewById(R.id.view);
		view1 = container.findViewById(R.id.view1);
		view3 = container.findViewById(R.id.view3);
		tihuodian = container.findViewById(R.id.tihuodian);
		
		tv_tihuodian.setOnClickListener(this);
		container.findViewById(R.id.tv_gerendongtai).setOnClickListener(this);
		container.findViewById(R.id.tv_mine_mybill).setOnClickListener(this);
		tv_mine_insure = (TextView) container.findViewById(R.id.tv_mine_insure);// 保费收益
		tv_mine_insure.setOnClickListener(this);
		container.findViewById(R.id.tv_mine_mysetting).setOnClickListener(this);
		container.findViewById(R.id.tv_share).setOnClickListener(this);
		container.findViewById(R.id.tv_setting_yijianfankui).setOnClickListener(this);
		rl_invite.setOnClickListener(this);
		iv_personal_bg=(ImageView)container.findViewById(R.id.iv_personal_bg);
		iv_personal_bg.setOnClickListener(this);
		// Type is read only here, so these visibility rules are applied once per view creation and
		// are not recomputed on resume.
		int type = SoftApplication.softApplication.getUserInfo().type;
		
		// Type 3 shows the invite and pickup-point rows. The level badge is hidden when the level
		// is 0 or below; level 2 shows "LV2". Growth value is shown unless it is negative, so a
		// value of 0 shows "成长值 0".
		if (type == 3) {
			ll_invite.setVisibility(View.VISIBLE);
			rl_invite.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			tv_tihuodian.setVisibility(View.VISIBLE);
			if (SoftApplication.softApplication.getUserInfo().level <= 0) {// 等级
				level.setVisibility(View.GONE);
			} else {
				level.setVisibility(View.VISIBLE);
				level.setText("LV" + SoftApplication.softApplication.getUserInfo().level);
			}
			if (SoftApplication.softApplication.getUserInfo().growthValue < 0) {// 成长值
				tv_jifen.setVisibility(View.GONE);
			}else {
				tv_jifen.setVisibility(View.VISIBLE);
				tv_jifen.setText("成长值 "+SoftApplication.softApplication.getUserInfo().growthValue);
			}

		} else if (type == 4) {
			tv_mine_insure.setVisibility(View.GONE);
			ll_invite.setVisibility(View.GONE);
			rl_invite.setVisibility(View.GONE);
			tv_jifen.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			tv_tihuodian.setVisibility(View.GONE);
			level.setVisibility(View.GONE);
		}
		tv_invite_code.setText(SoftApplication.softApplication.getUserInfo().invitationCode);
		// Tapping tv_long copies the trimmed invite code from tv_invite_code to the clipboard; the
		// toast is shown before the copy happens.
		tv_long.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("邀请码已复制");
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
				cmb.setText(tv_invite_code.getText().toString().trim());
			}
		});

	}

	@Override
	public void onResume() {
		// Runs on every resume; the result arrives asynchronously and may change the insurance row
		// after this method has returned.
		gethasinsure();// 获取保险信息
		// For type 3 with growth above 200, the level title is appended. For example, level 2 with
		// growth 250 gives "name-中级社长". A level outside 1–4 leaves level_state empty and gives
		// "name-". A growth of exactly 200 shows only the name.
		if (SoftApplication.softApplication.getUserInfo().type == 3
				&& StringUtil.isNotNull(SoftApplication.softApplication.getUserInfo().level + "")) {
			String level_state = "";
			if (SoftApplication.softApplication.getUserInfo().growthValue>200) {
				switch (SoftApplication.softApplication.getUserInfo().level) {
				case 1:
					level_state = "初级社长";
					break;
				case 2:
					level_state = "中级社长";
					break;
				case 3:
					level_state = "高级社长";
					break;
				case 4:
					level_state = "超级社长";
					break;
				default:
					break;
				}
				tv_username.setText(SoftApplication.softApplication.getUserInfo().username + "-" + level_state);
			}else{
				tv_username.setText(SoftApplication.softApplication.getUserInfo().username);
			}
			
		} else {
			tv_username.setText(SoftApplication.softApplication.getUserInfo().username);
		}

		// The avatar is loaded with the shared round-image options.
		LoaderImageView.loadimage(SoftApplication.softApplication.getUserInfo().avatar, im_mine_userimage,
				SoftApplication.imageLoaderRoundOptions);
		
		
		
		// The cover is a relative path appended to the CDN base. When it is absent, the bundled
		// default background is used.
		if (StringUtil.isNotNull(SoftApplication.softApplication.getUserInfo().frontcover)) {
			ImageLoader.getInstance().displayImage("https://cdn.example/"
					+ SoftApplication.softApplication.getUserInfo().frontcover, iv_personal_bg);
		}else {
			iv_personal_bg.setImageResource(R.drawable.personal_bg);
		}
		
		super.onResume();
	}

    /**
     * Fetches the insurance list for the current uid but uses only its flag. A "1" re-shows the
     * row but does not restore view3, so once view3 is hidden it stays hidden for this view.
     */
    private void gethasinsure() {
        Request request = RequestMaker.getInstance().getInsuranceList(SoftApplication.softApplication.getUserInfo().uid );
        getNetWorkData(request, new AbstractOnCompleteListener<InsureGoodsListResponse>(getActivity()) {
			@Override
			protected void complete(InsureGoodsListResponse result) {
				flag = result.flag;
				if (StringUtil.isNotNull(flag) && flag.equals("0")) {
					tv_mine_insure.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
				} else if(StringUtil.isNotNull(flag) && flag.equals("1")) {
					tv_mine_insure.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void closeLoading() {
				// Dismisses the progress dialog when the request finishes.
				dismissProgressDialog();
			}
        });
    }

	@Override
	protected void onclickEvent(View view) {
		// The avatar and ll_info both open PersonInfoActivity. Three targets get extras: "uid" for
		// the dynamics screen, "flag"=2 for the statement screen, and "fromtype"="2" for the
		// insurance screen.
		switch (view.getId()) {
		case R.id.iv_personal_bg:
			ActivitySkipUtil.skip(context, ChooseBGPicActivity.class);
			break;
		case R.id.ll_info:
			ActivitySkipUtil.skip(context, PersonInfoActivity.class);
			break;
		case R.id.tv_gerendongtai:
			Bundle bundle3 = new Bundle();
			bundle3.putInt("uid", SoftApplication.softApplication.getUserInfo().uid);
			ActivitySkipUtil.skip(context, AreaManagerDetailActivity.class,bundle3);
			break;
		case R.id.tv_shouhuodizhi:
			ActivitySkipUtil.skip(context, MyAddressGuanliActivity.class);
			break;
		case R.id.tv_share:
			// Shares the app install page; the arguments passed here are not read by showShare2.
			showShare2(false, null);
			break;
		case R.id.tv_setting_yijianfankui:
			ActivitySkipUtil.skip(context, FeedBackActivity.class);
			break;
		case R.id.tv_mine_mysetting:
			ActivitySkipUtil.skip(context, SettingActivity.class);
			break;
		case R.id.im_mine_userimage:// 个人信息
			ActivitySkipUtil.skip(context, PersonInfoActivity.class);
			break;
		case R.id.tv_jifen:// 成长值收入
			Bundle bundle2 = new Bundle();
			bundle2.putInt("flag", 2);
			ActivitySkipUtil.skip(getActivity(), StatementActivity.class, bundle2);
			break;
			case R.id.tv_mine_mybill:// 我的账单
				ActivitySkipUtil.skip(context, MyBillActivity.class);
				break;
		case R.id.tv_mine_insure:// 保险收益,我的保险
			Bundle bundle = new Bundle();
			bundle.putString("fromtype","2");
			ActivitySkipUtil.skip(context, InsuranceProfitActivity.class, bundle);
			break;
		case R.id.tv_tihuodian:// 提货点管理
			ActivitySkipUtil.skip(context, ManageDeliveryAddressActivity.class);
			break;
			case R.id.rl_invite:// 分享邀请码
				// The invite share needs a server URL first, so it opens only after askurl's
				// request succeeds.
				askurl();
				break;
			default:
				break;
		}
	}

	private void askurl() {
		// The query string carries the user's invitation code; the request is built through
		// RequestMaker.
		Request request = RequestMaker.getInstance().askShareUrl(8,1  ,"invitationCode="
				+ SoftApplication.softApplication.getUserInfo().invitationCode);
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(context) {

			@Override
			protected void complete(ShareUrlResponse result) {
				// Stored in the field because the board's listener reads shareUrl from the field,
				// not from this call.
				shareUrl = result.shareUrl;
				showShare(false, null, shareUrl);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});

	}

	private void showShare(boolean silent, String platform,String shareUrl) {
		// Lists five platforms. The user's choice goes to shareBoardlistener, which builds the web
		// share from the shareUrl field set in askurl.
		new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener).open();

	}
	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// A null platform is ignored. Each of the five listed platforms builds the same web
			// card, and only the target platform differs.
			if(share_media == null){
			}else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN
					|| share_media == SHARE_MEDIA.QZONE||share_media == SHARE_MEDIA.QQ||share_media == SHARE_MEDIA.SINA) {
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle("超级社区");//标题
				web.setThumb(new UMImage(getActivity(), R.drawable.icon_applogo_sh));  //缩略图
				// The description embeds the user's invitation code so the recipient can enter it.
				web.setDescription("邀请码："+SoftApplication.softApplication.getUserInfo().invitationCode+"\n您的好友邀请你加入超级社区商户端！海量商品，全国性平台，动动手指，坐等收益，快来加入吧！\n\n@超级社区");//描述
				// Both share flows report their outcome through umShareListener.
				new ShareAction(getActivity()).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
			}
		}
	};
	//分享结果回调
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			if (platform.name().equals("WEIXIN_FAVORITE")) {
			} else {
				Toast.makeText(RegionalManagerFragment.this.context, " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(RegionalManagerFragment.this.context, " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Only RESULT_OK results are forwarded to UMShareAPI, so cancelled or failed activity
		// results never reach the share SDK.
		if (resultCode==Activity.RESULT_OK) {
			UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, mIntent);
		}

	}


	/**
	 * Same five-platform board as showShare, but the choice goes to shareBoardlistener1.
	 */
	private void showShare2(boolean silent, String platform) {
		new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener1).open();

	}
	ShareBoardlistener shareBoardlistener1= new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if(share_media == null){

			}else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN
					|| share_media == SHARE_MEDIA.QZONE||share_media == SHARE_MEDIA.QQ||share_media == SHARE_MEDIA.SINA) {
				// The URL is built from API_BASE_USER plus the install page path, so this flow
				// needs no network call before the board opens.
				String url=UrlConstant.API_BASE_USER + "console/apk/install.html";
				UMWeb web = new UMWeb(url);
				web.setTitle("超级社区");//标题
				// Uses a different thumbnail and description from the invite flow and includes no
				// invitation code.
				web.setThumb(new UMImage(getActivity(), R.drawable.ic_launcher_share));  //缩略图
				web.setDescription("您的好友邀请您加入超级社区，便捷的周边服务，丰富的原产地商品团购，多彩的社区活动，期待您的加入。\n\n@超级社区");//描述
				new ShareAction(getActivity()).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
			}
		}
	};
}
