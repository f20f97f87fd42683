/*
 * Shows one user's profile header and a paged list of that user's posts, both fetched by the uid
 * taken from the launching intent. Once the views exist, getmobile fills the header and caches the
 * user through the chat-history DAO, while getManagerDetail loads posts into DetailAdapter, which
 * builds a PraiseAdapter and a CommentsAdapter for each row. The inherited currentPage and
 * xListViewFlag fields are shared by pull-to-refresh, load-more and the quiet refresh that runs
 * after a comment is sent or deleted, and they decide whether a response replaces or extends
 * managerDetails. Praise, comment and delete calls change the in-memory lists on success and
 * re-notify the adapters, and a broadcast action closes the screen.
 */
package com.brameria.intelligentCommunity.areamanager.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.adapter.MomentImgGridViewAdapter;
import com.brameria.intelligentCommunity.areamanager.bean.ManagerDetail;
import com.brameria.intelligentCommunity.areamanager.bean.ManagerDetailComment;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.areamanager.bean.Praise;
import com.brameria.intelligentCommunity.areamanager.response.ManagerDetailResponse;
import com.brameria.intelligentCommunity.areamanager.response.MomentUserBeanResponse;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.ReportActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.CustomListView;
import com.brameria.intelligentCommunity.widget.XListView;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class AreaManagerDetailActivity extends BaseActivity {

	/**
	 * Profile owner's id from the "uid" extra; sent with the profile, post-page and report
	 * requests, and compared with the logged-in uid to hide chat and phone.
	 */
	private int uid;
	private XListView xListView;
	// 展示用户全部动态列表
	protected List<ManagerDetail> managerDetails;
	/**
	 * Replaced by a new instance whenever a page is applied; sendPraise and deleteDynamic act on
	 * whichever instance is current, and it holds the same list object as managerDetails.
	 */
	private DetailAdapter detailAdapter;
	/** 当前选中的评论位置 */
	private int selectedPosition = -1;
	/* 点赞人信息字符串*/
	public String pnicknames;
	/**
	 * Clicks on this view are routed to onClickEvent; showDetailPop anchors its report popup below
	 * it.
	 */
	private ImageView iv_detail;
	/** 头像 */
	private ImageView nv_header;
	/** 用户名 */
	private TextView tv_name;
	private ImageView iv_person;
	private LinearLayout ll_chat;
	private ImageView iv_phone;
	private String signature;
	private TextView tv_signature;
	/**
	 * Report popup; kept in a field so the tv_jubao click can dismiss it before opening the report
	 * screen.
	 */
	private PopupWindow detailPop;
	private LinearLayout ll_bottom;

	/**
	 * Profile owner's mobile from the profile response; used as the chat userId and compared with
	 * the logged-in user's mobile so a user cannot message themself.
	 */
	private String mobile;
	/**
	 * Number shown in the dial dialog and placed in the tel: URI.
	 */
	protected String phone;
	private String avatar;
	private String username;
	private MomentUserBean user;
	private LinearLayout ll_phone;
	private TextView tv_level;
	/**
	 * Profile level; the header and every row show "LV" plus this value when it is above zero (3
	 * gives "LV3") and hide the label for 0 or below.
	 */
	private int level;
	private ImageView iv_chat;
	/**
	 * Created in dealLogicAfterInitView; getmobile creates it again if it is still null when the
	 * profile arrives.
	 */
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_areamanager_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// dealLogicAfterInitView and every request read this value; Bundle.getInt yields 0 when
		// the "uid" key is absent.
		uid = getIntent().getExtras().getInt("uid");
	}

	@Override
	public void initView() {
		ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
		ll_chat.setOnClickListener(this);
		ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
		ll_chat.setOnClickListener(this);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_phone.setOnClickListener(this);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		// The header is inflated on its own, so its views are looked up on headerView rather than
		// on the activity; it is attached to the list at the end of initView.
		View headerView = View.inflate(this,
				R.layout.header_momentuser, null);
		nv_header = (ImageView) headerView.findViewById(R.id.nv_header);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);
		// Looked up on the activity layout, not on the header, unlike the name, avatar, level and
		// signature views around it.
		iv_person = (ImageView) findViewById(R.id.iv_person);
		iv_person.setOnClickListener(this);
		tv_level = (TextView) headerView.findViewById(R.id.level);
		tv_signature = (TextView) headerView.findViewById(R.id.tv_signature);
		findViewById(R.id.btn_header_back).setOnClickListener(this);
		iv_detail = (ImageView) findViewById(R.id.iv_detail);
		iv_detail.setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a page arrives holding the full 10 items.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// A refresh restarts at page 0, and flag 101 makes complete replace the list
					// and closeLoading stop the refresh header.
					currentPage = 0;
					xListViewFlag = 101;
					getManagerDetail();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// currentPage is left unchanged here; getManagerDetail asks for currentPage +
					// 1 and stores the new page only when the request succeeds.
					xListViewFlag = 102;
					getManagerDetail();
				}
			}
		});
		// Attached before getManagerDetail sets any adapter on the list.
		xListView.addHeaderView(headerView);
	}

	@Override
	public void dealLogicAfterInitView() {
		chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(AreaManagerDetailActivity.this);
		// On the user's own profile the chat and phone entries are hidden; for anyone else they
		// are shown.
		int uid2 = SoftApplication.softApplication.getUserInfo().uid;
		if (uid2 == uid) {
			ll_phone.setVisibility(View.GONE);
			ll_chat.setVisibility(View.GONE);
		} else {
			ll_chat.setVisibility(View.VISIBLE);
			ll_phone.setVisibility(View.VISIBLE);
		}
		// The two requests run independently. Rows bind username, avatar and level from fields
		// that getmobile fills, so rows bound before the profile arrives show the initial values
		// until they are bound again.
		getmobile();
		getManagerDetail();
	}
	/**
	 * 获取用户信息
	 */
	private void getmobile() {
		Request request = RequestMaker.getInstance().getmobile(uid);
		getNetWorkData(request, new AbstractOnCompleteListener<MomentUserBeanResponse>(
				this) {

			@Override
			protected void complete(MomentUserBeanResponse result) {
				// With no user in the response, every field and header view keeps its earlier
				// value.
				if (result.user == null) {
					return;
				}
				user = result.user;
				phone = user.phone;
				mobile = user.mobile;
				avatar = user.avatar;
				username = user.username;
				signature = user.signature;
				level = user.level;
				if (StringUtil.isNotNull(level + "")) {
					// Level 0 or below hides the label; level 5 shows "LV5".
					if (level <= 0) {
						tv_level.setVisibility(View.GONE);
					}else {
						tv_level.setVisibility(View.VISIBLE);
						tv_level.setText("LV"+level);
					}
				}
				LoaderImageView.loadimage(avatar, nv_header,
						SoftApplication.imageLoaderRoundOptions);
				tv_name.setText(username);
				tv_signature.setText(signature);
				// DbException is caught in both branches, so a failed cache write never stops the
				// header from being filled.
				if (chatHistoryUserDao != null) {
					try {
						chatHistoryUserDao.insertToDB(result.user);
					} catch (DbException e) {

					}
				} else {
					chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(AreaManagerDetailActivity.this);
					try {
						chatHistoryUserDao.insertToDB(result.user);
					} catch (DbException e) {
					}
				}
			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	/**
	 * Builds a new popup on each call. Its tv_jubao item calls back into onClickEvent, which
	 * dismisses the popup and opens ReportActivity.
	 */
	private void showDetailPop() {
		View popView = View.inflate(this, R.layout.pop_jubao, null);
		popView.findViewById(R.id.tv_jubao).setOnClickListener(this);
		detailPop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable, together with outside touch and focus, lets a tap outside the
		// popup or the back key dismiss it.
		detailPop.setBackgroundDrawable(new BitmapDrawable());
		detailPop.setOutsideTouchable(true);
		detailPop.setFocusable(true);
		detailPop.setTouchable(true);
		detailPop.showAsDropDown(iv_detail);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.iv_person:
			Bundle bundle = new Bundle();
			// Passes the logged-in user's uid with the viewed profile's mobile as "userid"; the
			// numeric flags are handed to PersonalActivity as they are.
			bundle.putInt("uid", SoftApplication.softApplication.getUserInfo().uid);
			bundle.putInt("firstFrom", 2);
			bundle.putString("userid", mobile);
			bundle.putInt("repeatFlag", 2);
			ActivitySkipUtil.skip(AreaManagerDetailActivity.this, PersonalActivity.class,
					bundle);
			break;
		case R.id.ll_chat:
			String mobile1 = SoftApplication.softApplication.getUserInfo().mobile;
			// Chat opens only when the logged-in mobile is non-empty and differs from the
			// profile's mobile; otherwise the toast is shown.
			if (StringUtil.isNotNull(mobile1) && !mobile1.equals(mobile)) {
				startActivity(new Intent(AreaManagerDetailActivity.this,
						ChatActivity.class).putExtra("uid", uid)
						.putExtra("userId", mobile).putExtra("avatar", avatar)
						.putExtra("userName", username).putExtra("chatType", 1));
			} else {
				showToast("您不能给自己发消息");
			}
			break;
		case R.id.ll_phone:
			showNumberDialog();
			break;
		case R.id.iv_chat:
			String mobile2 = SoftApplication.softApplication.getUserInfo().mobile;
			if (StringUtil.isNotNull(mobile2) && !mobile2.equals(mobile)) {
				startActivity(new Intent(AreaManagerDetailActivity.this,
						ChatActivity.class).putExtra("uid", uid)
						.putExtra("userId", mobile).putExtra("avatar", avatar)
						.putExtra("userName", username).putExtra("chatType", 1));
			} else {
				showToast("您不能给自己发消息");
			}
			break;
		case R.id.tv_jubao:
			if (detailPop != null) {
				detailPop.dismiss();
			}
			Bundle extras = new Bundle();
			// The report targets the viewed profile's uid, with type 1.
			extras.putInt("trid", uid);
			extras.putInt("type", 1);
			ActivitySkipUtil.skip(AreaManagerDetailActivity.this, ReportActivity.class,
					extras);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the profile phone, or a placeholder text when phone is empty; confirm opens the dialer
	 * with phone and cancel only closes the dialog.
	 */
	protected void showNumberDialog() {
		final CustomDialog showNumberDialog = new CustomDialog(this,
				R.layout.zonephonecall_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		TextView tv_phone = (TextView) showNumberDialog
				.findViewById(R.id.tv_phone);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		if (StringUtil.isNotNull(phone)) {
			tv_phone.setText(phone);
		} else {
			tv_phone.setText("没有查询到相关号码");
		}
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number, which needs no runtime permission.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
				showNumberDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		showNumberDialog.show();
	}

	/** 显示全部动态 */
	private void getManagerDetail() {
		// Paired with dismissProgressDialog in closeLoading.
		showProgressDialog();
		// With currentPage 2, load-more (102) requests page 3 and complete sets currentPage to 3;
		// if the call fails, currentPage stays at 2, so the next load-more asks for page 3 again.
		// Any other flag requests currentPage unchanged.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// Page size 10, the same number the size test below compares with.
		Request request = RequestMaker.getInstance().getManagerDetail(uid, 10,
				page);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerDetailResponse>(this) {

			@Override
			protected void complete(ManagerDetailResponse result) {
				currentPage = page;
				// Flags 100 and 101 replace the list with the new page; 102 appends to the list
				// that earlier pages built.
				if (xListViewFlag == 100) {
					managerDetails = result.managerDetails;
				} else if (xListViewFlag == 101) {
					managerDetails = result.managerDetails;
				} else if (xListViewFlag == 102) {
					managerDetails.addAll(result.managerDetails);
				}
				// An empty page leaves the current adapter and the load-more setting as they were.
				// A page of 7 turns load-more off; a full page of 10 turns it on.
				if (result.managerDetails != null && result.managerDetails.size() > 0) {
					detailAdapter = new DetailAdapter();
					detailAdapter.setManagerDetails(managerDetails);
					xListView.setAdapter(detailAdapter);
					detailAdapter.notifyDataSetChanged();
					if (result.managerDetails.size() < 10) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Stops whichever list animation the current flag started.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

	/**
	 * Confirmation for deleting a post, opened from the row's delete text; confirm hands the post
	 * to deleteDynamic.
	 */
	protected void showreDeleteDialog(final ManagerDetail managerDetail) {
		final CustomDialog showNumberDialog = new CustomDialog(this,
				R.layout.delete_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDynamic(managerDetail);
				showNumberDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		showNumberDialog.show();
	}

	protected void deleteDynamic(final ManagerDetail managerDetail) {
		Request request=RequestMaker.getInstance().deleteDynamic(managerDetail.id);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("删除成功");
				// managerDetails and detailAdapter share one list object, so removing the post
				// here and notifying the adapter drops the row at once.
				managerDetails.remove(managerDetail);
				detailAdapter.notifyDataSetChanged();
			}

			@Override
			protected void closeLoading() {
				
			}
		});
	}

	/**
	 * Confirmation for deleting a comment, opened by a long press on one of the logged-in user's
	 * own comments.
	 */
	protected void showreDeleteCommentDialog(final ManagerDetailComment comment) {
		final CustomDialog showNumberDialog = new CustomDialog(this,
				R.layout.delete_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteComment(comment.commentId);
				showNumberDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNumberDialog.dismiss();
			}
		});
		showNumberDialog.show();
	}

	protected void deleteComment(int commentId) {
		Request request=RequestMaker.getInstance().deleteComment(commentId);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			
			@Override
			protected void complete(SubBaseResponse result) {
				showToast("删除成功");
				// After a comment is deleted, the first page is refetched instead of editing the
				// list locally.
				getRefreshManagerDetail();
			}
			
			@Override
			protected void closeLoading() {
				
			}
		});
		
	}

	/**
	 * Row adapter for posts; it stores the list reference it is given, so changes to
	 * managerDetails show up after a notify.
	 */
	private class DetailAdapter extends BaseAdapter {
		private List<ManagerDetail> managerDetails;

		public List<ManagerDetail> getManagerDetails() {
			return managerDetails;
		}

		public void setManagerDetails(List<ManagerDetail> managerDetails) {
			this.managerDetails = managerDetails;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return managerDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return managerDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(AreaManagerDetailActivity.this,
						R.layout.item_areamanager_detail_level, null);
				holder = new ViewHolder();
				holder.nv_header = (ImageView) convertView
						.findViewById(R.id.nv_header);
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_delete= (TextView) convertView
						.findViewById(R.id.tv_delete);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_tags = (TextView) convertView
						.findViewById(R.id.tv_tags);
				holder.tv_addresss = (TextView) convertView
						.findViewById(R.id.tv_addresss);
				holder.ll_praise = (LinearLayout) convertView
						.findViewById(R.id.ll_praise);
				holder.item_imgs = (GridView) convertView
						.findViewById(R.id.item_imgs);
				holder.item_tags = (GridView) convertView
						.findViewById(R.id.item_tags);
				holder.item_comments = (CustomListView) convertView
						.findViewById(R.id.item_comments);
				holder.iv_praise_comment = (ImageView) convertView
						.findViewById(R.id.iv_praise_comment);
				holder.ll_send = (LinearLayout) convertView
						.findViewById(R.id.ll_send);
				holder.et_send = (EditText) convertView
						.findViewById(R.id.et_send);
				holder.tv_send = (TextView) convertView
						.findViewById(R.id.tv_send);
				holder.level = (TextView) convertView
						.findViewById(R.id.level);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ManagerDetail managerDetail = managerDetails.get(position);
			// Name, avatar and level come from the profile fields, not from the post, because
			// every post on this screen belongs to the profile owner.
			holder.tv_name.setText(username);
			holder.tv_addresss.setText(managerDetail.postTime);
			LoaderImageView.loadimage(avatar, holder.nv_header,
					SoftApplication.imageLoaderRoundOptions);
			if (StringUtil.isNotNull(level + "")) {
				if(level<=0){
					holder.level.setVisibility(View.GONE);
				}else{
					holder.level.setVisibility(View.VISIBLE);
					holder.level.setText("LV"+level);
				}
			}
			holder.nv_header.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			holder.tv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showreDeleteDialog(managerDetail);
				}
			});
			List<Praise> praises = managerDetail.praises;
			// An activity field that each bind resets and rebuilds. Praises [A, B, C] give
			// "A、B、C", and no praises give "".
			pnicknames="";
			for (int i = 0; i < praises.size(); i++) {
				Praise praise = praises.get(i);
				String pnickname = praise.pnickname;
				if (i==0) {
					pnicknames =pnickname;
				} else {
					pnicknames = pnicknames+"、"+pnickname;
				}
			}
			holder.tv_tags.setText(pnicknames);
			// The adapter keeps the post's own praises list, so sendPraise's add or remove on it
			// changes managerDetail.praises as well.
			final PraiseAdapter praiseAdapter = new PraiseAdapter();
			praiseAdapter.setPraises(managerDetail.praises);
			holder.item_tags.setAdapter(praiseAdapter);
			if (managerDetail.praises.size() > 0) {
				holder.ll_praise.setVisibility(View.VISIBLE);
			} else {
				holder.ll_praise.setVisibility(View.GONE);
			}
			// Each row gets its own 120 × 40 dp popup holding the praise and comment actions.
			View popView = View.inflate(AreaManagerDetailActivity.this,
					R.layout.pop_praise_comment, null);
			final PopupWindow popupWindow = new PopupWindow(popView,
					DensityUtil.dip2px(AreaManagerDetailActivity.this, 120),
					DensityUtil.dip2px(AreaManagerDetailActivity.this, 40));
			ImageView iv_praise = (ImageView) popView
					.findViewById(R.id.iv_praise);
			// The icon reflects isPraised at bind time; sendPraise flips isPraised and rebinds the
			// rows, which updates the icon.
			if (managerDetail.isPraised) {// 已点赞
				iv_praise.setImageResource(R.drawable.praise_true);
			} else {
				iv_praise.setImageResource(R.drawable.praise_false);
			}
			iv_praise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					sendPraise(praiseAdapter, managerDetail);
				}
			});

			popView.findViewById(R.id.iv_comment).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							// With selectedPosition 3, tapping comment on row 3 closes its box
							// (-1) and tapping on row 5 moves the box there; the notify below
							// rebinds the rows so that only the selected one shows ll_send.
							if (selectedPosition == position) {
								selectedPosition = -1;
							} else {
								selectedPosition = position;
							}
							notifyDataSetChanged();
						}
					});

			popupWindow.setAnimationStyle(R.style.cricleBottomAnimation);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			holder.iv_praise_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// Places the popup to the left of the button with a 10 px gap, centred
					// vertically: for a 40 px button at y = 500 and a 120 px popup, y = 500 - (120
					// - 40) / 2 = 460.
					popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
							(location[0] - popupWindow.getWidth() - 10),
							location[1] - (popupWindow.getHeight() - v.getHeight()) / 2);
				}
			});

			holder.item_imgs.setAdapter(new MomentImgGridViewAdapter(
					AreaManagerDetailActivity.this, managerDetail.img));

			// The adapter keeps the post's comment list, so sendComments appends to
			// managerDetail.comment directly.
			final CommentsAdapter commentsAdapter = new CommentsAdapter();
			commentsAdapter.setComments(managerDetail.comment);
			holder.item_comments.setAdapter(commentsAdapter);

			// Only the selected row's input can take focus; the other rows clear focus and stop
			// being focusable.
			if (selectedPosition == position) {
				holder.ll_send.setVisibility(View.VISIBLE);
				holder.et_send.requestFocus();
				holder.et_send.setFocusableInTouchMode(true);
				holder.et_send.setFocusable(true);
			} else {
				holder.ll_send.setVisibility(View.GONE);
				holder.et_send.clearFocus();
				holder.et_send.setFocusableInTouchMode(false);
				holder.et_send.setFocusable(false);
			}
			// The click handler reads the input through this tag, which always points to this
			// holder's EditText.
			holder.tv_send.setTag(holder.et_send);
			holder.tv_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EditText et_send = (EditText) v.getTag();
					String sendContent = et_send.getText().toString().trim();
					// The text is trimmed first, so input of only spaces is rejected with the
					// toast.
					if (sendContent != null && !sendContent.equals("")) {
						sendComments(sendContent, managerDetail, et_send,
								commentsAdapter);
						// The box is hidden at once, before the server replies; selectedPosition
						// is reset only when the send succeeds.
						holder.ll_send.setVisibility(View.GONE);
						holder.et_send.clearFocus();
						holder.et_send.setFocusableInTouchMode(false);
						holder.et_send.setFocusable(false);
					} else {
						showToast("评论不能为空");
					}
				}
			});
			holder.tv_content.setText(managerDetail.content);
			return convertView;
		}

		/**
		 * Cached child views of a row, stored as the convertView tag so a reused row skips the
		 * lookups.
		 */
		private class ViewHolder {
			ImageView nv_header;
			TextView tv_count;
			TextView tv_name;
			TextView tv_content;
			TextView tv_delete;
			TextView tv_tags;
			TextView tv_addresss;
			LinearLayout ll_praise;
			GridView item_imgs;
			GridView item_tags;
			CustomListView item_comments;
			ImageView iv_praise_comment;
			TextView level;
			/** 评论框，包含输入框和发布按钮 */
			LinearLayout ll_send;
			/** 评论输入框 */
			EditText et_send;

			TextView tv_send;

		}
	}

	// 评论发布
	private void sendComments(final String sendContent,
			final ManagerDetail managerDetail, final EditText editText,
			final CommentsAdapter commentsAdapter) {
		// Sends the logged-in user's uid, the post id and the trimmed text.
		Request request = RequestMaker.getInstance().getSendComments(
				SoftApplication.softApplication.getUserInfo().uid,
				managerDetail.id, sendContent);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// The appended comment uses the logged-in user's name and uid and carries no
				// commentId from the server; the refresh below replaces it with the server's list.
				List<ManagerDetailComment> comments = commentsAdapter.getComments();
				ManagerDetailComment managerDetailComment = new ManagerDetailComment();
				managerDetailComment.comment = sendContent;
				managerDetailComment.subnickname = SoftApplication.softApplication
						.getUserInfo().username;
				managerDetailComment.subuserId = SoftApplication.softApplication.getUserInfo().uid;
				comments.add(managerDetailComment);
				commentsAdapter.setComments(comments);
				selectedPosition = -1;
				editText.setText("");
				// Refetches the first page silently, without the progress dialog, so the list
				// reflects the server after the local append.
				getRefreshManagerDetail();
			}

			@Override
			protected void closeLoading() {

			}
		});
	}
	/**
	 * Reloads page 0 with flag 101 and no progress dialog. Unlike getManagerDetail, it rebuilds
	 * the adapter even when the page is empty, so the list can end up with no rows.
	 */
	protected void getRefreshManagerDetail() {
		currentPage = 0;
		xListViewFlag = 101;
		Request request = RequestMaker.getInstance().getManagerDetail(uid, 10,
				currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerDetailResponse>(this) {

			@Override
			protected void complete(ManagerDetailResponse result) {
				// xListViewFlag was set to 101 just above, so normally the replace branch runs.
				if (xListViewFlag == 100) {
					managerDetails = result.managerDetails;
				} else if (xListViewFlag == 101) {
					managerDetails = result.managerDetails;
				} else if (xListViewFlag == 102) {
					managerDetails.addAll(result.managerDetails);
				}
				detailAdapter = new DetailAdapter();
				detailAdapter.setManagerDetails(managerDetails);
				xListView.setAdapter(detailAdapter);
				detailAdapter.notifyDataSetChanged();
				if (result.managerDetails.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				// Stops the refresh header if a pull-to-refresh was showing; otherwise no list
				// animation is stopped.
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
		
	}
	// 点赞
	private void sendPraise(final PraiseAdapter praiseAdapter,
			final ManagerDetail managerDetail) {
		// This local uid is the logged-in user's id and hides the uid field, which holds the
		// viewed profile's id.
		final int uid = SoftApplication.softApplication.getUserInfo().uid;
		// The same request is sent whether praising or un-praising; after success, isPraised
		// decides which local change is made.
		Request request = RequestMaker.getInstance().getSendPraiseRequest(uid,
				managerDetail.id);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {

			@Override
			protected void complete(SubBaseResponse result) {

				List<Praise> praises = praiseAdapter.getPraises();
				// Removes only the first praise whose puserId matches the logged-in uid.
				if (managerDetail.isPraised) {// 点过赞
					for (int i = 0; i < praises.size(); i++) {
						Praise praise = praises
								.get(i);
						if (uid == praise.puserId) {
							praises.remove(praise);
							break;
						}
					}
				} else {// 没点过赞
					Praise praise = new Praise();
					praise.pnickname = SoftApplication.softApplication
							.getUserInfo().username;
					praise.puserId = uid;
					praises.add(praise);
				}
				praiseAdapter.setPraises(praises);

				// Flips isPraised on the post with the same id; setManagerDetails then rebinds the
				// rows, refreshing the names line, the praise panel and the popup icon.
				List<ManagerDetail> managerDetails = detailAdapter
						.getManagerDetails();
				for (int i = 0; i < managerDetails.size(); i++) {
					ManagerDetail managerDetail2 = managerDetails
							.get(i);
					if (managerDetail.id == managerDetail2.id) {
						managerDetail2.isPraised = !managerDetail2.isPraised;
						break;
					}
				}
				detailAdapter
						.setManagerDetails(managerDetails);
			}

			@Override
			protected void closeLoading() {

			}
		});
	}

	/**
	 * Each praise is shown as a new TextView with the nickname; convertView is not reused.
	 */
	private class PraiseAdapter extends BaseAdapter {

		private List<Praise> praises;

		public List<Praise> getPraises() {
			return praises;
		}

		public void setPraises(List<Praise> praises) {
			this.praises = praises;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return praises.size();
		}

		@Override
		public Object getItem(int position) {
			return praises.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * setLeft needs API level 11, which is why the NewApi lint check is suppressed.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			final Praise praise = praises.get(position);
			TextView textView = new TextView(getBaseContext());
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
			textView.setLayoutParams(layoutParams);
			textView.setLeft(position);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(getResources().getColor(
					R.color.text_blue_color));
			textView.setText(praise.pnickname);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			return textView;
		}

	}

	/**
	 * Each comment is shown as a new TextView; the HTML puts the nickname and colon in one colour
	 * and the comment text in another.
	 */
	private class CommentsAdapter extends BaseAdapter {
		private List<ManagerDetailComment> comments;

		public List<ManagerDetailComment> getComments() {
			return comments;
		}

		public void setComments(List<ManagerDetailComment> comments) {
			this.comments = comments;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			final ManagerDetailComment comment = comments.get(position);
			TextView textView = new TextView(getBaseContext());
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
			textView.setMinHeight(DensityUtil.dip2px(
					AreaManagerDetailActivity.this.getBaseContext(), 30));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(AreaManagerDetailActivity.this.getResources()
					.getColor(R.color.text_color1));
			textView.setText(Html.fromHtml("<font color='#576b95'>"
					+ comment.subnickname + "："
					+ "</font><font color='#202020'>" + comment.comment
					+ "</font>"));
			// Only comments whose subuserId equals the logged-in uid get a long press to delete;
			// returning false leaves the long press unconsumed.
			if (comment.subuserId == SoftApplication.softApplication
					.getUserInfo().uid) {
				textView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showreDeleteCommentDialog(comment);
						return false;
					}
				});
			}
			return textView;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("AreaMmanagerDetailActivityfinish");
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	// 收到广播后关闭页面
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			finish();
		}
	};
}
