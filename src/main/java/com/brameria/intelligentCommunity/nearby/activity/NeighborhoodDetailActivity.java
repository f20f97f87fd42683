/*
 * Shows one user's profile header (avatar, name, signature) above a paged list of that user's
 * posts, and lets the viewer praise, comment on, or delete posts and comments, or chat with, call
 * or report the user. The lifecycle hooks run in order: extras are read, views are built, then the
 * profile and first page are requested and the bottom buttons are shown or hidden. The profile
 * callback overwrites mobile, avatar and username, and every row reads them. The same
 * managerDetails list object is handed to DetailAdapter, so edits made on it in callbacks show in
 * the list. selectedPosition picks the single row whose comment input is open.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.brameria.intelligentCommunity.areamanager.bean.Praise;
import com.brameria.intelligentCommunity.areamanager.response.ManagerDetailResponse;
import com.brameria.intelligentCommunity.areamanager.response.MomentUserBeanResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.CustomListView;
import com.brameria.intelligentCommunity.widget.XListView;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/***
 * 动态详情
 */
public class NeighborhoodDetailActivity extends BaseActivity  {
	private XListView xListView;
	private ImageView iv_detail;
	private ImageView nv_header;
	/**
	 * Adapter position of the row whose comment box is open; -1 means no row has it open.
	 */
	private int selectedPosition = -1;
	private LinearLayout ll_bottom, ll_chat, ll_phone;
	/**
	 * Starts as the intent extra and is replaced by the server's value when the profile loads; it
	 * identifies the viewed user for requests, chat and the phone call.
	 */
	private String mobile;
	private String avatar;
	private String username;
	/**
	 * 2 makes the post requests send village id 0; any other value sends the current village's
	 * vid.
	 */
	private int flag;
	/**
	 * Reads 0 when absent; sent to chat as "uid" and to the report screen as "trid".
	 */
	private int uid;
	private TextView tv_name, tv_signature;
	private DetailAdapter detailAdapter;
	/**
	 * The same list object is given to DetailAdapter, so removing from it here changes what the
	 * adapter shows.
	 */
	protected List<ManagerDetail> managerDetails;
	private PopupWindow detailPop;
	/**
	 * Rebuilt from scratch each time a row is bound, so it only ever holds the names for the last
	 * row drawn.
	 */
	public String pnicknames;
	/** 本地数据库存 */
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_areamanager_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Bundle.getInt returns 0 for a missing "flag", which makes the village-id branch run.
		mobile = getIntent().getExtras().getString("mobile");
		flag = getIntent().getExtras().getInt("flag");
		uid = getIntent().getExtras().getInt("uid", 0);
	}

	@Override
	public void initView() {
		ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
		ll_chat.setOnClickListener(this);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_phone.setOnClickListener(this);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		// The header is inflated separately and kept in fields because the profile and post
		// callbacks write into its views after the list exists.
		View headerView = View.inflate(this, R.layout.header_momentuser, null);
		nv_header = (ImageView) headerView.findViewById(R.id.nv_header);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);
		tv_signature = (TextView) headerView.findViewById(R.id.tv_signature);
		findViewById(R.id.btn_header_back).setOnClickListener(this);
		iv_detail = (ImageView) findViewById(R.id.iv_detail);
		iv_detail.setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a full page of 10 posts has arrived.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// Refresh resets to page 0 and sets mode 101, so the callback replaces the
					// list rather than appending to it.
					currentPage = 0;
					xListViewFlag = 101;
					getNeighborhooDetail();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Mode 102 makes the next request ask for currentPage + 1; currentPage itself
					// only moves once that page succeeds.
					xListViewFlag = 102;
					getNeighborhooDetail();
				}
			}
		});
		xListView.addHeaderView(headerView);
	}

	@Override
	public void dealLogicAfterInitView() {
		// The request is sent before chatHistoryUserDao is assigned below, which is why its callback creates
		// the DAO itself when chatHistoryUserDao is still null.
		getmobile();
		getNeighborhooDetail();
		chatHistoryUserDao=new ChatHistoryUser_DetailBeanDao(this);
		// Type 1 users never get the phone button, and see chat and report only for someone else's
		// profile. Other users see all three only when both mobiles are non-empty and differ;
		// otherwise all three are hidden.
		String mobile2 = SoftApplication.softApplication.getUserInfo().mobile;
		if (SoftApplication.softApplication.getUserInfo().type == 1) {
			if (mobile2.equals(mobile)) {
				ll_phone.setVisibility(View.GONE);
				ll_chat.setVisibility(View.GONE);
				iv_detail.setVisibility(View.GONE);
			} else {
				ll_chat.setVisibility(View.VISIBLE);
				ll_phone.setVisibility(View.GONE);
				iv_detail.setVisibility(View.VISIBLE);
			}
		} else {
			if (StringUtil.isNotNull(mobile2) && StringUtil.isNotNull(mobile)) {
				if (mobile2.equals(mobile)) {
					ll_phone.setVisibility(View.GONE);
					ll_chat.setVisibility(View.GONE);
					iv_detail.setVisibility(View.GONE);
				} else {
					ll_chat.setVisibility(View.VISIBLE);
					ll_phone.setVisibility(View.VISIBLE);
					iv_detail.setVisibility(View.VISIBLE);
				}
			} else {
				ll_phone.setVisibility(View.GONE);
				ll_chat.setVisibility(View.GONE);
				iv_detail.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Fetches the viewed user's profile. On success it fills the header and the mobile, avatar and
	 * username fields that the rows read, then stores the user in the local database. showError is
	 * empty, so a failed lookup leaves the header blank without a message.
	 */
	private void getmobile() {
		Request request = RequestMaker.getInstance().getMomentUserBean(mobile);
		// 通过网络获取用户响应信息
		getNetWorkData(request, new AbstractOnCompleteListener<MomentUserBeanResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
			@Override
			public void showError(MomentUserBeanResponse result, int resultCode, String msg) {
			}

			@Override
			protected void complete(MomentUserBeanResponse result) {
				// A response with no user changes nothing, so the intent's mobile stays in use.
				if (result.user != null) {
					mobile = result.user.mobile;
					avatar = result.user.avatar;
					username=result.user.username;
					// Rows read avatar and username at bind time, so rows drawn before this point
					// keep their old values until they are bound again.
					LoaderImageView.loadimage(avatar, nv_header, SoftApplication.imageLoaderRoundOptions);
					tv_name.setText(username);
					if (chatHistoryUserDao != null) {
						// A DbException is caught and ignored, so a failed cache write does not
						// stop the header from showing.
						try {
							chatHistoryUserDao.insertToDB(result.user);
						} catch (DbException e) {
						}
					} else {
						chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(NeighborhoodDetailActivity.this);
						try {
							chatHistoryUserDao.insertToDB(result.user);
						} catch (DbException e) {
						}
					}
				}
			}
		});
	}

	/**
	 * Builds a new report popup on each tap. The BitmapDrawable background together with
	 * outside-touchable lets a tap outside close it. Its tv_jubao click is routed through
	 * onClickEvent, which dismisses detailPop.
	 */
	private void showDetailPop() {
		View popView = View.inflate(this, R.layout.pop_jubao, null);
		popView.findViewById(R.id.tv_jubao).setOnClickListener(this);
		detailPop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
		case R.id.iv_detail:
			showDetailPop();
			break;
		case R.id.ll_chat:
			String userId1 = SoftApplication.softApplication.getUserInfo().mobile;
			// Chat is refused when the signed-in user has no mobile, or when it equals the viewed
			// user's mobile.
			if (!StringUtil.isNotNull(userId1) || userId1.equals(mobile)) {
				showToast("您不能给自己发消息");
			}else {
				startActivity(new Intent(this, ChatActivity.class).
						putExtra("uid", uid).
						putExtra("userId", mobile).
						putExtra("avatar", avatar).
						putExtra("userName", username).
						putExtra("chatType", 1));
			}
			break;
		case R.id.ll_phone:
			if (StringUtil.isNotNull(mobile)) {
				PhoneUtil.callThePhone(NeighborhoodDetailActivity.this, mobile);
			}
			break;
		case R.id.tv_jubao:
			// detailPop is only set once the popup has been opened, hence the null check before
			// dismissing.
			if (detailPop != null) {
				detailPop.dismiss();
			}
			Bundle bundle = new Bundle();
			// Opens the report screen for the viewed user's uid; type 2 is passed unchanged to
			// ReportActivity.
			bundle.putInt("trid", uid);
			bundle.putInt("type", 2);
			ActivitySkipUtil.skip(this, ReportActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads one page of 10 posts. The page number depends on the mode: with currentPage 0, mode
	 * 102 asks for page 1, and refresh (101) asks for page 0. Because currentPage is set only in
	 * complete, a failed load-more asks for the same page again next time.
	 */
	private void getNeighborhooDetail() {
		showProgressDialog();
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		// The two branches are identical apart from the village id in the request.
		if (flag == 2) {
			Request request = RequestMaker.getInstance().getNeighborhooDetail(0, flag, mobile, 10, page);
			getNetWorkData(request, new AbstractOnCompleteListener<ManagerDetailResponse>(this) {
				@Override
				protected void closeLoading() {
					// Stops whichever pull indicator this mode started, then hides the progress
					// dialog shown at the start.
					if (xListViewFlag == 101) {
						xListView.stopRefresh();
					} else if (xListViewFlag == 102) {
						xListView.stopLoadMore();
					}
					dismissProgressDialog();
				}

				@Override
				protected void complete(ManagerDetailResponse result) {
					// The requested page is committed only after a response arrives.
					currentPage = page;
					// Modes 100 and 101 replace the list with the response. Mode 102 appends the
					// response to the list already held.
					if (xListViewFlag == 100) {
						managerDetails = result.managerDetails;
					} else if (xListViewFlag == 101) {
						managerDetails = result.managerDetails;
					} else if (xListViewFlag == 102) {
						managerDetails.addAll(result.managerDetails);
					}
					// The adapter is rebuilt and reattached only when this page holds posts. The
					// header signature comes from the village attached to the first post, and
					// shows "无" when that post has none.
					if (result.managerDetails != null && result.managerDetails.size() > 0) {
						detailAdapter = new DetailAdapter();
						detailAdapter.setManagerDetails(managerDetails);
						xListView.setAdapter(detailAdapter);
						if (managerDetails != null && managerDetails.size() > 0) {
							ManagerDetail managerDetail = managerDetails.get(0);
							MyVillage myVillage = managerDetail.myVillage;
							if (myVillage != null) {
								String signatrue = myVillage.signatrue;
								tv_signature.setText(signatrue);
							} else {
								tv_signature.setText("无");
							}
						} else {
							tv_signature.setText("");
						}
						detailAdapter.notifyDataSetChanged();
					} else {
						// An empty page leaves the current adapter in place. The toast appears on
						// load-more as well as on the first load.
						showToast("尚未发表动态");
					}
					// 如果小于规定的数量，则设置为没有更多数据
					if (result.managerDetails == null || result.managerDetails.size() < 10) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}
				}
			});
		} else {
			Request request = RequestMaker.getInstance().getNeighborhooDetail(SoftApplication.softApplication.getMyVillage().vid, flag,
					mobile, 10, page);
			getNetWorkData(request, new AbstractOnCompleteListener<ManagerDetailResponse>(this) {

				@Override
				protected void closeLoading() {
					if (xListViewFlag == 101) {
						xListView.stopRefresh();
					} else if (xListViewFlag == 102) {
						xListView.stopLoadMore();
					}
					dismissProgressDialog();
				}

				@Override
				protected void complete(ManagerDetailResponse result) {
					// Same handling as the flag 2 callback above.
					currentPage = page;
					if (xListViewFlag == 100) {
						managerDetails = result.managerDetails;
					} else if (xListViewFlag == 101) {
						managerDetails = result.managerDetails;
					} else if (xListViewFlag == 102) {
						managerDetails.addAll(result.managerDetails);
					}
					if (result.managerDetails != null && result.managerDetails.size() > 0) {
						detailAdapter = new DetailAdapter();
						detailAdapter.setManagerDetails(managerDetails);
						xListView.setAdapter(detailAdapter);
						if (managerDetails != null && managerDetails.size() > 0) {
							ManagerDetail managerDetail = managerDetails.get(0);
							MyVillage myVillage = managerDetail.myVillage;
							if (myVillage != null) {
								String signatrue = myVillage.signatrue;
								tv_signature.setText(signatrue);
							} else {
								tv_signature.setText("无");
							}
						} else {
							tv_signature.setText("");
						}
						detailAdapter.notifyDataSetChanged();
					} else {
						showToast("尚未发表动态");
					}
					// 如果小于规定的数量，则设置为没有更多数据
					if (result.managerDetails == null || result.managerDetails.size() < 10) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}
				}
			});
		}
	}

	/**
	 * Binds each post row. The list passed to setManagerDetails is held, not copied. The holder
	 * field is overwritten on every getView call, so click listeners must capture their own row's
	 * holder.
	 */
	private class DetailAdapter extends BaseAdapter {
		ViewHolder holder;
		private List<ManagerDetail> managerDetails;
		public List<ManagerDetail> getManagerDetails() {
			return managerDetails;
		}
		public void setManagerDetails(List<ManagerDetail> managerDetails) {
			this.managerDetails = managerDetails;
			notifyDataSetChanged();
		}
		public int getCount() {
			// Requires setManagerDetails to have been given a non-null list first.
			return managerDetails.size();
		}
		public Object getItem(int position) {
			return managerDetails.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(NeighborhoodDetailActivity.this, R.layout.item_areamanager_detail, null);
				holder = new ViewHolder();
				holder.nv_header = (ImageView) convertView.findViewById(R.id.nv_header);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_addresss = (TextView) convertView.findViewById(R.id.tv_addresss);
				holder.tv_tags = (TextView) convertView.findViewById(R.id.tv_tags);
				holder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
				holder.item_imgs = (GridView) convertView.findViewById(R.id.item_imgs);
				holder.item_tags = (GridView) convertView.findViewById(R.id.item_tags);
				holder.item_comments = (CustomListView) convertView.findViewById(R.id.item_comments);
				holder.iv_praise_comment = (ImageView) convertView.findViewById(R.id.iv_praise_comment);
				holder.ll_send = (LinearLayout) convertView.findViewById(R.id.ll_send);
				holder.et_send = (EditText) convertView.findViewById(R.id.et_send);
				holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ManagerDetail managerDetail = managerDetails.get(position);
			
			//自己发布的动态才能删除
			if(managerDetail.uid==SoftApplication.softApplication.getUserInfo().uid){
				holder.tv_delete.setVisibility(View.VISIBLE);
			}else{
				holder.tv_delete.setVisibility(View.GONE);
			}
			// Every row shows the viewed user's name and avatar from the profile fields, not
			// values from the post.
			holder.tv_name.setText(username);
			holder.tv_addresss.setText(managerDetail.postTime);
			LoaderImageView.loadimage(avatar, holder.nv_header, SoftApplication.imageLoaderRoundOptions);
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
			// Joins praiser nicknames with "、". Praises A, B and C give "A、B、C"; an empty list
			// gives "".
			pnicknames = "";
			for (int i = 0; i < praises.size(); i++) {
				Praise praise = praises.get(i);
				String pnickname = praise.pnickname;
				if (i == 0) {
					pnicknames = pnickname;
				} else {
					pnicknames += "、" + pnickname;
				}
			}
			holder.tv_tags.setText(pnicknames);
			// A fresh PraiseAdapter is made per bind and holds the post's own praises list, so
			// sendNeighPraise's edits reach the post's data.
			final PraiseAdapter praiseAdapter = new PraiseAdapter();
			praiseAdapter.setPraises(managerDetail.praises);
			holder.item_tags.setAdapter(praiseAdapter);
			if (managerDetail.praises.size() > 0) {
				holder.ll_praise.setVisibility(View.VISIBLE);
			} else {
				holder.ll_praise.setVisibility(View.GONE);
			}
			// Each bind builds its own 120×40 dp popup. Its praise icon reflects the post's
			// isPraised at bind time.
			View popView = View.inflate(NeighborhoodDetailActivity.this, R.layout.pop_praise_comment, null);
			final PopupWindow popupWindow = new PopupWindow(popView, DensityUtil.dip2px(NeighborhoodDetailActivity.this, 120), DensityUtil.dip2px(NeighborhoodDetailActivity.this, 40));
			ImageView iv_praise = (ImageView) popView.findViewById(R.id.iv_praise);
			if (managerDetail.isPraised) {
				iv_praise.setImageResource(R.drawable.praise_true);
			} else {
				iv_praise.setImageResource(R.drawable.praise_false);
			}
			iv_praise.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
					sendNeighPraise(praiseAdapter, managerDetail);
				}
			});
			popView.findViewById(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Tapping comment on the open row closes it; tapping another row moves the
					// open state there. notifyDataSetChanged rebinds all rows so only one input
					// shows.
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
					// Places the popup to the left of the button with a 10 px gap, centred on it
					// vertically. For example, with the button at (600, 500) and 40 px tall, and
					// an 80 px tall, 240 px wide popup, x = 600 − 240 − 10 = 350 and y = 500 − (80
					// − 40) / 2 = 480.
					popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth() - 10, location[1] - (popupWindow.getHeight() - v.getHeight()) / 2);
				}
			});
			holder.item_imgs.setAdapter(new MomentImgGridViewAdapter(NeighborhoodDetailActivity.this, managerDetail.img));
			final CommentsAdapter commentsAdapter = new CommentsAdapter();
			commentsAdapter.setComments(managerDetail.comment);
			holder.item_comments.setAdapter(commentsAdapter);
			// Recycled rows can hold a previous row's input state, so focusability is set in both
			// branches.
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
			// The send button carries its row's EditText as a tag, and the click handler reads it
			// back from there.
			holder.tv_send.setTag(holder.et_send);
			// Captured in a local because the holder field will point at other rows by the time
			// this click fires.
			final ViewHolder rowHolder = holder;
			holder.tv_send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditText editText = (EditText) v.getTag();
					String sendContent = editText.getText().toString().trim();
					// trim() makes whitespace-only input count as empty.
					if (sendContent == null || sendContent.equals("")) {
						showToast("评论不能为空");
					} else {
						// 发表评论
						sendNeighComments(sendContent, managerDetail, editText, commentsAdapter);
						// The input closes right away, before the server answers.
						rowHolder.et_send.clearFocus();
						rowHolder.et_send.setFocusableInTouchMode(false);
						rowHolder.et_send.setFocusable(false);
						rowHolder.ll_send.setVisibility(View.GONE);
					}
				}
			});
			holder.tv_content.setText(managerDetail.content);
			return convertView;
		}

		/**
		 * Caches a row's child views on the row through setTag, so recycled rows skip
		 * findViewById.
		 */
		private class ViewHolder {
			private ImageView iv_praise_comment;
			private LinearLayout ll_praise;
			private LinearLayout ll_send;
			private GridView item_tags, item_imgs;
			private CustomListView item_comments;
			private EditText et_send;
			private ImageView nv_header;
			private TextView tv_name, tv_count, tv_send, tv_addresss, tv_address;
			private TextView tv_tags;
			private TextView tv_content;
			TextView tv_delete;
		}
	}

	// 删除动态弹框
	protected void showreDeleteDialog(final ManagerDetail managerDetail) {
		// Confirm sends the delete request and then closes the dialog; cancel only closes it.
		final CustomDialog showNumberDialog = new CustomDialog(NeighborhoodDetailActivity.this, R.layout.delete_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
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

	// 删除动态
	protected void deleteDynamic(final ManagerDetail managerDetail) {
		// On success, removes the post object from managerDetails. The adapter holds that same
		// list, so the row disappears on notify. No progress dialog is shown or dismissed.
		Request request = RequestMaker.getInstance().deleteNeiborhooDynamic(managerDetail.id);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(NeighborhoodDetailActivity.this) {
			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("删除成功");
				managerDetails.remove(managerDetail);
				detailAdapter.notifyDataSetChanged();
			}
		});
	}

	// 长按删除评论弹框
	protected void showreDeleteCommentDialog(final ManagerDetailComment comment) {
		final CustomDialog showNumberDialog = new CustomDialog(NeighborhoodDetailActivity.this, R.layout.delete_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes by the comment's server id. The list is updated only by the reload that
				// follows success.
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

	// 长按删除评论
	protected void deleteComment(final int commentId) {
		// Unlike post deletion, a successful comment deletion reloads the first page instead of
		// editing the list locally.
		Request request = RequestMaker.getInstance().deleteNeiborhooComment(commentId);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(NeighborhoodDetailActivity.this) {
			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("删除成功");
				getRefreshNeighborhooDetail();
			}
		});
	}

	// 删除评论/发表评论后刷新界面
	protected void getRefreshNeighborhooDetail() {
		// For flag 2 the village id is sent as 0, and the list is reloaded from the first page.
		currentPage = 0;
		// Mode 101 makes closeLoading stop the refresh indicator and makes complete replace the
		// list. No progress dialog is shown here, although closeLoading dismisses one.
		xListViewFlag = 101;
		Request request = RequestMaker.getInstance().getNeighborhooDetail(flag == 2 ? 0 : SoftApplication.softApplication.getMyVillage().vid, flag, mobile, 10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<ManagerDetailResponse>(NeighborhoodDetailActivity.this) {
			@Override
			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
				dismissProgressDialog();
			}
			@Override
			protected void complete(ManagerDetailResponse result) {
				// Mode was just set to 101, so the replace branch runs unless another load changes
				// the mode before this response returns.
				if (xListViewFlag == 100) {
					managerDetails = result.managerDetails;
				} else if (xListViewFlag == 101) {
					managerDetails = result.managerDetails;
				} else if (xListViewFlag == 102) {
					managerDetails.addAll(result.managerDetails);
				}
				// Unlike getNeighborhooDetail, the adapter is rebuilt even when the reload comes
				// back empty, and the signature is left unchanged then.
				detailAdapter = new DetailAdapter();
				detailAdapter.setManagerDetails(managerDetails);
				xListView.setAdapter(detailAdapter);
				// The first post is read only when the list is not empty.
				if (managerDetails != null && managerDetails.size() > 0) {
					ManagerDetail managerDetail = managerDetails.get(0);
					MyVillage myVillage = managerDetail.myVillage;
					if (myVillage != null) {
						String signatrue = myVillage.signatrue;
						tv_signature.setText(signatrue);
					} else {
						tv_signature.setText("无");
					}
				}
				detailAdapter.notifyDataSetChanged();
				// 如果小于规定的数量，则设置为没有更多数据
				if (result.managerDetails.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}
		});
	}

	/**
	 * Builds a new TextView for every row instead of reusing convertView. The list given to
	 * setComments is the post's own comment list, held by reference.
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
		public int getCount() {
			return comments.size();
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			final ManagerDetailComment comment = comments.get(position);
			TextView text = new TextView(getBaseContext());
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			text.setMinHeight(DensityUtil.dip2px(getBaseContext(), 30));
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setTextColor(getResources().getColor(R.color.text_color1));
			// The nickname and the comment are rendered in two different colours separated by "：",
			// through Html.fromHtml.
			text.setText(Html.fromHtml("<font color='#576b95'>" + comment.subnickname + "：</font>" + "<font color='#202020'>" + comment.comment + "</font>"));
			// only the comment's author can delete it
			if(comment.subuserId==SoftApplication.softApplication.getUserInfo().uid){
				text.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showreDeleteCommentDialog(comment);
					// Returning false leaves the long-press unconsumed, so other long-click
					// handling can still run.
					return false;
				}
			});
			}
			return text;
		}
		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Shows each praiser's nickname as its own TextView. The click listener does nothing.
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
		public int getCount() {
			return praises.size();
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			Praise praise = praises.get(position);
			TextView text = new TextView(getBaseContext());
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setTextColor(getResources().getColor(R.color.text_blue_color));
			text.setText(praise.pnickname);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			return text;
		}

		@Override
		public Object getItem(int i) {
			return praises.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
	}

	/**
	 * Posts a comment as the signed-in user. On success it appends a local copy to the adapter's
	 * list, closes the input, clears the text, and then also reloads page 0 from the server.
	 */
	private void sendNeighComments(final String sendContent, final ManagerDetail managerDetail, final EditText editText, final CommentsAdapter commentsAdapter) {
		Request request = RequestMaker.getInstance().
				getsendNeighComments(SoftApplication.softApplication.getUserInfo().uid,
				managerDetail.id, sendContent);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(NeighborhoodDetailActivity.this) {

			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(SubBaseResponse result) {
				List<ManagerDetailComment> comments = commentsAdapter.getComments();
				ManagerDetailComment managerDetailComment = new ManagerDetailComment();
				managerDetailComment.comment = sendContent;
				managerDetailComment.subnickname = SoftApplication.softApplication.getUserInfo().username;
				managerDetailComment.subuserId = SoftApplication.softApplication.getUserInfo().uid;
				// This list is the post's own comment list, so the post object gains the comment
				// too.
				comments.add(managerDetailComment);
				commentsAdapter.setComments(comments);
				selectedPosition = -1;
				editText.setText("");
				getRefreshNeighborhooDetail();
			}
		});
	}

	/**
	 * Toggles the signed-in user's praise. The local uid shadows the field uid and holds the
	 * signed-in user, not the viewed one. On success, a praised post loses its first praise from
	 * this user; otherwise a new praise is appended. Then isPraised is flipped on the post with
	 * the same id.
	 */
	private void sendNeighPraise(final PraiseAdapter praiseAdapter, final ManagerDetail managerDetail) {
		final int uid = SoftApplication.softApplication.getUserInfo().uid;
		Request request = RequestMaker.getInstance().getNeighPraise(uid, managerDetail.id);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				List<Praise> praises = praiseAdapter.getPraises();
				if (managerDetail.isPraised) {
					for (int i = 0; i < praises.size(); i++) {
						Praise praise = praises.get(i);
						if (uid == praise.puserId) {
							// break stops the loop right after the removal, so the index never
							// runs past the shortened list.
							praises.remove(praise);
							break;
						}
					}
				} else {
					Praise praise = new Praise();
					praise.pnickname = SoftApplication.softApplication.getUserInfo().username;
					praise.puserId = uid;
					praises.add(praise);
				}
				praiseAdapter.setPraises(praises);
				List<ManagerDetail> managerDetails = detailAdapter.getManagerDetails();
				// 切换对应动态的点赞状态
				for (int i = 0; i < managerDetails.size(); i++) {
					ManagerDetail managerDetail2 = managerDetails.get(i);
					if (managerDetail.id == managerDetail2.id) {
						managerDetail2.isPraised = !managerDetail2.isPraised;
						break;
					}
				}
				// Notifies the adapter so rows rebind, rebuilding the nickname text and the popup
				// icon from the new state.
				detailAdapter.setManagerDetails(managerDetails);
			}

			@Override
			protected void closeLoading() {

			}
		});
	}
}
