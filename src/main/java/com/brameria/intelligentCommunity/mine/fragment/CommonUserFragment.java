/*
 * Builds the "mine" page for an ordinary user: it inflates the layout, registers this fragment as
 * click listener on each entry view, and shows the user's name, avatar and cover from the
 * application's shared user info. Each time the page resumes or is shown again, it asks the server
 * for order counts and turns them into badges on the order tabs. onclickEvent picks the target
 * screen by view id, and the order tabs pass a status code to one shared order list. Sharing takes
 * two steps: askUrl fetches a link and stores it in shareUrl, then the share board opens and its
 * listener builds the web card from that field.
 */
package com.brameria.intelligentCommunity.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.auction.activity.MyAuctionActivity;
import com.brameria.intelligentCommunity.circle.activity.PersonalCommunityCircleActivity;
import com.brameria.intelligentCommunity.mine.activity.ApplyInNeighborhoodActivity;
import com.brameria.intelligentCommunity.mine.activity.ChooseBGPicActivity;
import com.brameria.intelligentCommunity.mine.activity.CommonPersonInfoActivity;
import com.brameria.intelligentCommunity.mine.activity.ConsumerOrderActivity;
import com.brameria.intelligentCommunity.mine.activity.CustomizedLifeOrderActivity;
import com.brameria.intelligentCommunity.mine.activity.FeedBackActivity;
import com.brameria.intelligentCommunity.mine.activity.HelpMissionInformationActivity;
import com.brameria.intelligentCommunity.mine.activity.MyAddressGuanliActivity;
import com.brameria.intelligentCommunity.mine.activity.NeighborhoodOrderActivity;
import com.brameria.intelligentCommunity.mine.activity.SettingActivity;
import com.brameria.intelligentCommunity.mine.response.OrderNumResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.AttentionBrandActivity;
import com.brameria.intelligentCommunity.nearby.activity.CollectionGoodsActivity;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

public class CommonUserFragment extends BaseFragment {
	private boolean hidden;
	private View parentView;
	protected int status;
	protected int isService;
	private ImageView iv_person_avatar;
	private TextView tv_username;
	private RelativeLayout rl_all_order;
	private TextView tv_no_pay;
	private TextView tv_no_sent_out;
	private TextView tv_collecting_cargo;
	private TextView tv_no_comment;
	private TextView tv_over;
	private ImageView nv_mine_userimage;
	private View neighborhooddata;
	private TextView tv_neighborhooddata;
	private TextView tv_neighborhoodhelp;
	private TextView tv_nopay_num;
	private TextView tv_outnum;
	private TextView tv_collectnum;
	private TextView tv_commentnum;
	private TextView tv_overnum;
	private ImageView iv_personal_bg;
	/**
	 * Written only by askUrl's success callback and read by shareBoardlistener. The board is
	 * opened from that callback, so the link is already set when a platform is picked.
	 */
	private String shareUrl;
	private TextView tv_guanzhupinpai;
	private TextView tv_shoucangshangpin;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so root layout attributes that depend on a container are not
		// resolved; the root is kept in parentView.
		parentView = inflater.inflate(R.layout.fragment_commonuser, null);
		return parentView;
	}

	@Override
	protected void initView(View container) {
		iv_person_avatar = (ImageView) container.findViewById(R.id.iv_person_avatar);
		tv_username = (TextView) container.findViewById(R.id.tv_username);

		nv_mine_userimage = (ImageView) container.findViewById(R.id.nv_mine_userimage);
		rl_all_order = (RelativeLayout) container.findViewById(R.id.rl_all_order);
		tv_no_pay = (TextView) container.findViewById(R.id.tv_no_pay);
		tv_no_sent_out = (TextView) container.findViewById(R.id.tv_no_sent_out);
		tv_collecting_cargo = (TextView) container.findViewById(R.id.tv_collecting_cargo);
		tv_no_comment = (TextView) container.findViewById(R.id.tv_no_comment);
		tv_over = (TextView) container.findViewById(R.id.tv_over);

		tv_nopay_num = (TextView) container.findViewById(R.id.tv_nopay_num);
		tv_outnum = (TextView) container.findViewById(R.id.tv_outnum);
		tv_collectnum = (TextView) container.findViewById(R.id.tv_collectnum);
		tv_commentnum = (TextView) container.findViewById(R.id.tv_commentnum);
		tv_overnum = (TextView) container.findViewById(R.id.tv_overnum);

		// Views that only need clicks are registered without being kept in a field. onclickEvent
		// tells them apart by id, so an id registered here does nothing unless it has a case
		// there.
		container.findViewById(R.id.tv_setting_yijianfankui).setOnClickListener(this);

		rl_all_order.setOnClickListener(this);

		tv_no_pay.setOnClickListener(this);
		tv_no_sent_out.setOnClickListener(this);
		tv_collecting_cargo.setOnClickListener(this);
		tv_no_comment.setOnClickListener(this);
		tv_over.setOnClickListener(this);
		container.findViewById(R.id.tv_neighborhoodorder).setOnClickListener(this);
		container.findViewById(R.id.rl_mine_userinfo).setOnClickListener(this);
		container.findViewById(R.id.tv_mine_mysetting).setOnClickListener(this);
		container.findViewById(R.id.tv_share).setOnClickListener(this);
		container.findViewById(R.id.tv_shoucangshangpin).setOnClickListener(this);
		container.findViewById(R.id.tv_guanzhupinpai).setOnClickListener(this);
		container.findViewById(R.id.bt_cl).setOnClickListener(this);
		container.findViewById(R.id.bt_person).setOnClickListener(this);
		container.findViewById(R.id.bt_adress).setOnClickListener(this);
		container.findViewById(R.id.bt_auction).setOnClickListener(this);
		iv_personal_bg = (ImageView) container.findViewById(R.id.iv_personal_bg);
		// 邻里数据
		neighborhooddata = container.findViewById(R.id.neighborhooddata);
		tv_neighborhooddata = (TextView) container.findViewById(R.id.tv_neighborhooddata);
		tv_neighborhooddata.setOnClickListener(this);
		tv_neighborhoodhelp = (TextView) container.findViewById(R.id.tv_neighborhoodhelp);
		tv_neighborhoodhelp.setOnClickListener(this);

		iv_personal_bg.setOnClickListener(this);// 给头像背景设置点击事件

		/**
		 * 初始化背景图片
		 */
		if (StringUtil.isNotNull(SoftApplication.softApplication.getUserInfo().frontcover)) {
			// A stored cover name is appended to the image host path and loaded by the image
			// loader in the background; with no cover, the bundled default background is used
			// instead.
			ImageLoader.getInstance().displayImage(
					"https://cdn.example/" + SoftApplication.softApplication.getUserInfo().frontcover,
					iv_personal_bg);
		} else {
			iv_personal_bg.setImageResource(R.drawable.personal_bg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The name and images are reapplied on every resume, so changes to the shared user info
		// made while another screen was in front show up here.
		tv_username.setText(SoftApplication.softApplication.getUserInfo().username);
		ImageLoader.getInstance().displayImage("https://cdn.example/" + SoftApplication.softApplication.getUserInfo().frontcover , iv_personal_bg);
			LoaderImageView.loadimage(SoftApplication.softApplication.getUserInfo().avatar, nv_mine_userimage,
					SoftApplication.imageLoaderRoundOptions);
		// Counts are also refreshed in onHiddenChanged, because a fragment shown again by a
		// show/hide switch does not pass through onResume.
		getOrderNum();

	}

	/**
	 * Requests the counts for the current uid. The success callback maps four of the returned
	 * counts onto the badges of the matching order tabs.
	 */
	private void getOrderNum() {
		Request request = RequestMaker.getInstance().getOrderNum(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<OrderNumResponse>(context) {

			@Override
			protected void complete(OrderNumResponse result) {
				// Each count is a string. A value that fails StringUtil.isNotNull, or is "0",
				// hides the badge with INVISIBLE, which keeps its space so the tab row does not
				// shift. Exactly "99" is shown as "99+", and any other value is shown as sent,
				// e.g. "3" shows 3 and "120" shows 120.
				String dfkCount = result.dfkCount;
				String dfhCount = result.dfhCount;
				String dshCount = result.dshCount;
				String dpjCount = result.dpjCount;
				if (StringUtil.isNotNull(dfkCount) && !dfkCount.equals("0")) {
					tv_nopay_num.setVisibility(View.VISIBLE);
					if (dfkCount.equals("99")) {
						tv_nopay_num.setText("99+");
					} else {
						tv_nopay_num.setText(dfkCount);
					}
				} else {
					tv_nopay_num.setVisibility(View.INVISIBLE);
				}
				// The remaining badges follow the same rule as the one above, each reading its own
				// count.
				if (StringUtil.isNotNull(dfhCount) && !dfhCount.equals("0")) {
					tv_outnum.setVisibility(View.VISIBLE);
					if (dfhCount.equals("99")) {
						tv_outnum.setText("99+");
					} else {
						tv_outnum.setText(dfhCount);
					}
				} else {
					tv_outnum.setVisibility(View.INVISIBLE);
				}
				if (StringUtil.isNotNull(dshCount) && !dshCount.equals("0")) {
					tv_collectnum.setVisibility(View.VISIBLE);
					if (dshCount.equals("99")) {
						tv_collectnum.setText("99+");
					} else {
						tv_collectnum.setText(dshCount);
					}
				} else {
					tv_collectnum.setVisibility(View.INVISIBLE);
				}
				if (StringUtil.isNotNull(dpjCount) && !dpjCount.equals("0")) {
					tv_commentnum.setVisibility(View.VISIBLE);
					if (dpjCount.equals("99")) {
						tv_commentnum.setText("99+");
					} else {
						tv_commentnum.setText(dpjCount);
					}
				} else {
					tv_commentnum.setVisibility(View.INVISIBLE);
				}

			}

			// Network failures and server errors leave the badges as they were and show no
			// message.
			@Override
			public void showNetworkFailure() {

			}

			@Override
			public void showError(OrderNumResponse result, int code, String msg) {

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});

	}

	@Override
	protected void onclickEvent(View view) {
		// b is filled only for the two targets that need extras: the circle screen and the
		// neighbourhood order screen.
		Bundle b=null;
		switch (view.getId()) {
		case R.id.iv_personal_bg:// 个人头像背景图
			ActivitySkipUtil.skip(context, ChooseBGPicActivity.class);
			break;
		case R.id.rl_mine_userinfo:
			ActivitySkipUtil.skip(context, CommonPersonInfoActivity.class);
			break;
		case R.id.bt_cl:
			//我的定制生活
			this.startActivity(new Intent(context,CustomizedLifeOrderActivity.class));
			break;
		case R.id.bt_person:
			//我的朋友圈
			 b=new Bundle();
			// The circle screen receives the current user's mobile, uid, avatar, name and cover,
			// plus flag 0.
			b.putString("userMobile", SoftApplication.softApplication.getUserInfo().mobile);
			b.putInt("uid", SoftApplication.softApplication.getUserInfo().uid);
			b.putInt("flag", 0);
			b.putString("avatar", SoftApplication.softApplication.getUserInfo().avatar);
			b.putString("username", SoftApplication.softApplication.getUserInfo().username);
			b.putString("frontcover", SoftApplication.softApplication.getUserInfo().frontcover);
			ActivitySkipUtil.skip(context, PersonalCommunityCircleActivity.class,b);
			break;
			
		case R.id.bt_auction:
			//我的拍卖
			ActivitySkipUtil.skip(context, MyAuctionActivity.class);
			break;
	
		case R.id.rl_all_order:
			// All six order tabs open ConsumerOrderActivity with type 1, and status picks the
			// list: 1 for all orders, 2 for no_pay, 3 for no_sent_out, 4 for collecting_cargo, 5
			// for no_comment and 6 for over.
			startActivity(new Intent(context, ConsumerOrderActivity.class).putExtra("status", 1).putExtra("type", 1));
			break;
		case R.id.tv_no_pay:
			startActivity(new Intent(context, ConsumerOrderActivity.class).putExtra("status", 2).putExtra("type", 1));
			break;
		case R.id.tv_no_sent_out:
			startActivity(new Intent(context, ConsumerOrderActivity.class).putExtra("status", 3).putExtra("type", 1));
			break;
		case R.id.tv_collecting_cargo:
			startActivity(new Intent(context, ConsumerOrderActivity.class).putExtra("status", 4).putExtra("type", 1));
			break;
		case R.id.tv_no_comment:
			startActivity(new Intent(context, ConsumerOrderActivity.class).putExtra("status", 5).putExtra("type", 1));
			break;
		case R.id.tv_over:
			startActivity(new Intent(context, ConsumerOrderActivity.class).putExtra("status", 6).putExtra("type", 1));
			break;
		case R.id.tv_neighborhoodorder:
			b = new Bundle();
			// actFlag 1 is the only extra the neighbourhood order screen gets from this page.
			b.putInt("actFlag", 1);
			ActivitySkipUtil.skip(context, NeighborhoodOrderActivity.class, b);
			break;
		case R.id.tv_neighborhooddata:
			ActivitySkipUtil.skip(context, HelpMissionInformationActivity.class);
			break;
		case R.id.tv_neighborhoodhelp:
			ActivitySkipUtil.skip(context, ApplyInNeighborhoodActivity.class);
			break;
		case R.id.tv_guanzhupinpai:// 关注品牌
			this.startActivity(new Intent(context, AttentionBrandActivity.class));
			break;
		case R.id.tv_shoucangshangpin:// 收藏商品
			this.startActivity(new Intent(context, CollectionGoodsActivity.class));
			break;
		case R.id.bt_adress:// 见面地址

			ActivitySkipUtil.skip(context, MyAddressGuanliActivity.class);

			break;
		case R.id.tv_share:// 分享
			// The share board is opened from askUrl's response rather than here, because the card
			// needs the server-issued link.
			askUrl();
			break;
		case R.id.tv_setting_yijianfankui:
			ActivitySkipUtil.skip(context, FeedBackActivity.class);
			break;
		case R.id.tv_mine_mysetting:
			ActivitySkipUtil.skip(context, SettingActivity.class);
			break;
		}
	}

	/**
	 * A success toast is shown for every platform except WEIXIN_FAVORITE, which is compared by
	 * enum name. An error always shows a failure toast and logs the cause when one is given. Start
	 * and cancel do nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			if (!platform.name().equals("WEIXIN_FAVORITE"))

			{
				Toast.makeText(context, " 分享成功啦", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
	/**
	 * Only the five platforms shown on the board lead to a share; a null or any other choice does
	 * nothing. The card combines shareUrl with a fixed title, thumbnail and invite text, and
	 * reports back through umShareListener.
	 */
	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if (share_media != null) {
				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN
						|| share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ
						|| share_media == SHARE_MEDIA.SINA) {
					UMWeb web = new UMWeb(shareUrl);
					web.setTitle("超级社区");// 标题
					UMImage thumb = new UMImage(getActivity(), "http://images.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png");
					web.setThumb(thumb);
					web.setDescription("您的好友邀请您加入超级社区，便捷的周边服务，丰富的原产地商品团购，多彩的社区活动，期待您的加入。\n\n@超级社区");// 描述
					new ShareAction(getActivity()).setPlatform(share_media).withMedia(web).setCallback(umShareListener)
							.share();
				}

			}

		}
	};

	// 自定义底部面板

	private void showShare(boolean silent, String platform, String shareUrl) {
		// The board offers Sina, QQ, QZone, WeChat and WeChat moments. A tap is passed to
		// shareBoardlistener, which builds the card and sends it.
		new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener).open();
	}

	/**
	 * 向服务器请求分享的地址的接口
	 */
	private void askUrl() {
		// The board opens only from the success callback, after shareUrl has been stored, so a
		// failed request leaves it closed.
		Request request = RequestMaker.getInstance().askShareUrl(3, 1, "");
		getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(context) {

			@Override
			protected void complete(ShareUrlResponse result) {
				shareUrl = result.shareUrl;
				showShare(false, null, shareUrl);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

		});
	}

	/**
	 * Records the new visibility and reloads the order counts each time the fragment becomes
	 * visible; hiding it triggers no request.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			getOrderNum();
		}
	}

}
