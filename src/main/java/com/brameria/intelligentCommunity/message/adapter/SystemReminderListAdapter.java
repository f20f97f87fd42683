/*
 * Builds each row of a system-reminder list, picking an activity block, a group-request block, a
 * group tip line or a growth-value block from the reminder's type and subtype. Each row view is
 * inflated once and its child views are cached in a ViewHolder kept as the view's tag, so a
 * recycled row is filled again rather than rebuilt. Taps on the growth block, the agree button and
 * the group tip go to listeners the host sets through three setters. Taps on an avatar or on a
 * joined group open screens directly. The shared clickflag is worked out again from the row's
 * status on every getView call and decides whether the agree area opens a group chat.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.message.bean.SystemReminderListBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 系统提醒
 */
public class SystemReminderListAdapter extends ArrayListAdapter<SystemReminderListBean> {

	/**
	 * Stays null until setOnAgreeFriendListener is called; while it is null, tapping the agree
	 * button only sets clickflag.
	 */
	public Agree agreefriend;//同意入群
	public GrowUpValue growUpValue;//点击升级
	public GroupChat groupChat;//进入群聊
	/**
	 * One value is shared by the whole adapter, not kept per row: it only matters between its
	 * reset in getView and the check that wires ll_agree in that same call.
	 */
	private int clickflag = 0;//0,没有同意  1，已经同意
	
	public interface Agree {
		/**
		 * Gets the row's bean together with that row's button, agreed label and agree area, so the
		 * listener can switch the row to its agreed look after acting.
		 */
		void agreeFriend(SystemReminderListBean item, Button btn_agree,TextView tv_agreed,LinearLayout ll_agree);
	}
	
	public interface GrowUpValue {
		/**
		 * Called with no arguments when a visible growth-value block is tapped.
		 */
		void growUpValue();
	}
	
	public interface GroupChat{
		/**
		 * Gets the bean of the group tip row that was tapped.
		 */
		void groupChat(SystemReminderListBean item);
	}
	
	public void setOnGrowUpValueListener(GrowUpValue growUpValue) {
		this.growUpValue = growUpValue;
	}

	/**
	 * The context goes up to ArrayListAdapter, which provides the inflater, mList and context
	 * fields that getView uses.
	 */
	public SystemReminderListAdapter(Activity context) {
		super(context);
	}
	
	public void setOnAgreeFriendListener(Agree agreefriend) {
		this.agreefriend = agreefriend;
	}

	public void setOnGroupChatListener(GroupChat groupChat){
		this.groupChat = groupChat;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Only a new view is inflated and has its children looked up; the holder is attached
			// as its tag below so that a recycled view skips all of this.
			convertView = inflater.inflate(R.layout.item_systemreminderlist, null);
			holder = new ViewHolder();
			holder.tv_tixingshijian = (TextView) convertView.findViewById(R.id.tv_tixingshijian);
			holder.tv_tongzhi = (TextView) convertView.findViewById(R.id.tv_tongzhi);
			holder.ll_huodong = (LinearLayout) convertView.findViewById(R.id.ll_huodong);
			holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.detail = convertView.findViewById(R.id.detail);
			holder.nv_avator1 = (ImageView) convertView.findViewById(R.id.nv_avator1);
			holder.ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
			holder.ll_agree = (LinearLayout) convertView.findViewById(R.id.ll_agree);
			holder.ll_group_tip = (LinearLayout) convertView.findViewById(R.id.ll_group_tip);
			holder.ll_chengzhangzhi = (LinearLayout) convertView.findViewById(R.id.ll_chengzhangzhi);
			holder.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_miaoshu);
			holder.tv_level = (TextView) convertView.findViewById(R.id.level);
			holder.tv_user_alisam = (TextView) convertView.findViewById(R.id.tv_user_alisam);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			holder.tv_agreed = (TextView) convertView.findViewById(R.id.tv_agreed);
			holder.tv_before = (TextView) convertView.findViewById(R.id.tv_before);
			holder.tv_after = (TextView) convertView.findViewById(R.id.tv_after);
			holder.nv_avator = (ImageView) convertView.findViewById(R.id.nv_avator);
			holder.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
			holder.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SystemReminderListBean systemReminderListBean = mList.get(position);
		// Account type of the logged-in user, not of the reminder; for activity rows it decides
		// between showing the activity name and showing the merchant avatar.
		int type =SoftApplication.softApplication.getUserInfo().type;

		holder.tv_tixingshijian.setText(systemReminderListBean.postTime);
		clickflag = 0;

			// Each type branch shows its own block and hides the others. For example, type 1
			// subtype 3 with nickname "A" and detail "Run" shows "A报名参加了“Run”活动".
			if (systemReminderListBean.type == 1) {//活动
				//1:报名参加的活动就开始，请准时参加  2：取消了活动的举办   3：报名参加 4：取消了不去了
				holder.ll_huodong.setVisibility(View.VISIBLE);
				holder.ll_group.setVisibility(View.GONE);
				holder.ll_chengzhangzhi.setVisibility(View.GONE);
				holder.ll_group_tip.setVisibility(View.GONE);
				// A subtype outside 1 to 4 sets no text, so tv_tongzhi keeps whatever this view
				// last showed.
				switch (systemReminderListBean.subtype) {
				case 1://1:报名参加的活动就开始，请准时参加
					holder.tv_tongzhi.setText("你报名参加的活动将于2小时后开始，请准时参加");
					break;
				case 2://2：取消了活动的举办
					holder.tv_tongzhi.setText("你报名参加的活动，举办方已取消");
					break;
				case 3://3：报名参加
					holder.tv_tongzhi.setText(systemReminderListBean.nickname + "报名参加了“"
							+ systemReminderListBean.detail + "”活动");
					break;
				case 4://4：取消不去了
					holder.tv_tongzhi.setText(systemReminderListBean.nickname + "取消了“"
							+ systemReminderListBean.detail + "”活动的报名");
					break;
				default:
					break;
				}
				// Merchants see the activity-name line; every other account type hides it and
				// loads the merchant avatar into nv_avator1 instead.
				if (type == 1) {//1商家 2:个人
					holder.ll_detail.setVisibility(View.VISIBLE);
					holder.detail.setVisibility(View.VISIBLE);
					holder.tv_detail.setText(systemReminderListBean.detail);//活动名称
					
				} else {
					holder.ll_detail.setVisibility(View.GONE);
					holder.detail.setVisibility(View.GONE);
					LoaderImageView.loadimage(systemReminderListBean.img, holder.nv_avator1,
							SoftApplication.imageLoaderRoundOptions);//商家头像
					
				}
			} else if (systemReminderListBean.type == 2) {//群组
			
				// Only the activity and growth blocks are hidden here; whether the group block or
				// the tip line shows is left to the subtype switch below.
				holder.ll_huodong.setVisibility(View.GONE);
				holder.ll_chengzhangzhi.setVisibility(View.GONE);
				// A status other than 1, 2 or 3 leaves the button and the label as the previous
				// binding of this view set them.
				if (systemReminderListBean.status == 1) {//1:未同意也未拒绝 2：已经同意 3:已经拒绝
					holder.btn_agree.setVisibility(View.VISIBLE);
					holder.tv_agreed.setVisibility(View.GONE);
					clickflag = 0;
				} else if (systemReminderListBean.status == 2) {//已经同意
					holder.btn_agree.setVisibility(View.GONE);
					holder.tv_agreed.setVisibility(View.VISIBLE);
					clickflag = 1;
				} else if (systemReminderListBean.status == 3) {//已经拒绝
					holder.btn_agree.setVisibility(View.GONE);
					holder.tv_agreed.setVisibility(View.GONE);
				}
			
				// Subtypes 1 and 3 show the request block with the requester's avatar, and
				// subtypes 2, 4 and 5 show the tip line. Subtype 5 sets only tv_before.
				switch (systemReminderListBean.subtype) {
				case 1://申请入群 message1
					holder.ll_group.setVisibility(View.VISIBLE);
					holder.ll_group_tip.setVisibility(View.GONE);
					LoaderImageView.loadimage(systemReminderListBean.img, holder.nv_avator,SoftApplication.imageLoaderRoundOptions);//申请用户头像
					holder.tv_user_alisam.setText(systemReminderListBean.username + "申请加入\"" + systemReminderListBean.detail + "\"");
					// The introduction is hidden when StringUtil.isNotNull rejects reqmsg, so text
					// from an earlier row does not show here.
					if (StringUtil.isNotNull(systemReminderListBean.reqmsg)) {
						holder.tv_introduce.setVisibility(View.VISIBLE);
						holder.tv_introduce.setText(systemReminderListBean.reqmsg);
					} else {
						holder.tv_introduce.setVisibility(View.GONE);
					}
					
					break;
				case 2://同意入群 message2
					holder.ll_group.setVisibility(View.GONE);
					holder.ll_group_tip.setVisibility(View.VISIBLE);
					holder.tv_before.setText("群主已同意你加入");
					holder.tv_after.setText("\"" + systemReminderListBean.detail + "\"");
					break;
				case 3://请求入群 邀请你加入群聊 message3
					holder.ll_group.setVisibility(View.VISIBLE);
					holder.ll_group_tip.setVisibility(View.GONE);
					LoaderImageView.loadimage(systemReminderListBean.img, holder.nv_avator,
							SoftApplication.imageLoaderRoundOptions);//申请用户头像
					holder.tv_user_alisam.setText(systemReminderListBean.username);
					holder.tv_introduce.setVisibility(View.VISIBLE);
					holder.tv_introduce.setText("邀请你加入" + systemReminderListBean.detail);
					break;
				case 4://同意入群 邀请你加入群聊 message4
					holder.ll_group.setVisibility(View.GONE);
					holder.ll_group_tip.setVisibility(View.VISIBLE);
					holder.tv_before.setText(systemReminderListBean.username + "已同意你的邀请进");
					holder.tv_after.setText("\"" + systemReminderListBean.detail + "\"");
					break;
				case 5://message5
					holder.ll_group.setVisibility(View.GONE);
					holder.ll_group_tip.setVisibility(View.VISIBLE);
					holder.tv_before.setText(systemReminderListBean.title);
					break;
				default:
					break;
				}
			}else if(systemReminderListBean.type == 3){//成长值
				// Growth reminders show the current user's own avatar and level, not the bean's.
				// For example, level 3 shows "LV3", and level 0 or below hides the badge.
				holder.ll_chengzhangzhi.setVisibility(View.VISIBLE);
				holder.ll_huodong.setVisibility(View.GONE);
				holder.ll_group.setVisibility(View.GONE);
				holder.ll_group_tip.setVisibility(View.GONE);
				LoaderImageView.loadimage(SoftApplication.softApplication.getUserInfo().avatar, holder.iv_avator,
						SoftApplication.imageLoaderRoundOptions);
				holder.tv_miaoshu.setText(systemReminderListBean.title);
				if (SoftApplication.softApplication.getUserInfo().level <= 0) {
					holder.tv_level.setVisibility(View.GONE);
				} else {
					holder.tv_level.setVisibility(View.VISIBLE);
					holder.tv_level.setText("LV" + SoftApplication.softApplication.getUserInfo().level);
				}
			}
		// The listener is set on every row, but it only fires where the growth block is visible,
		// because a GONE view gets no taps.
		holder.ll_chengzhangzhi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (growUpValue != null) {
					growUpValue.growUpValue();
				}
			}
		});
		// clickflag is reset at the start of every getView call, and only type 2 rows with
		// status 2 set it to 1.
		if (clickflag == 1) {//这种情况是对方邀请你加入群之后，点击同意，进入群会话
			// Opens ChatActivity as a group chat (chatType 2), using the reminder's msgid as the
			// group id.
			holder.ll_agree.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", systemReminderListBean.msgid);
					context.startActivity(intent);
				}
			});
		} else {
			// Clearing the listener stops a recycled row from keeping a chat listener set for a
			// status-2 row. setClickable(false) has to come after it, because setOnClickListener
			// makes the view clickable again.
			holder.ll_agree.setOnClickListener(null);
			holder.ll_agree.setClickable(false);
		}
		
		// Opens PersonalActivity through ActivitySkipUtil with a Bundle that holds the uid and the
		// mobile number under "userid".
		holder.nv_avator1.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("uid", systemReminderListBean.uid);
				bundle.putString("userid",systemReminderListBean.mobile);
				ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
			}
		});
		// A final copy lets the anonymous listener reach this row's views, since holder is
		// assigned in two branches and is not final.
		final ViewHolder holder1=holder;
		//同意加入群聊
		holder.btn_agree.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                // The flag is set before the callback runs; the next getView call resets it from
                // the row's status.
                clickflag=1;
				if (agreefriend != null) {
					// Hands over the views captured when this row was bound, so the callback
					// changes the row that was tapped.
					agreefriend.agreeFriend(systemReminderListBean,holder1.btn_agree,holder1.tv_agreed,holder1.ll_agree);
				}
			}
		});

		holder.nv_avator.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sends the same uid and userid extras as the nv_avator1 tap, but builds the
				// Intent here instead of using ActivitySkipUtil.
				Intent intent = new Intent();
				intent.setClass(context,
						PersonalActivity.class);
				intent.putExtra("uid", systemReminderListBean.uid);
				intent.putExtra("userid", systemReminderListBean.mobile);
				context.startActivity(intent);
			}
		});

		holder.ll_group_tip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the bean on to the host only when a GroupChat listener has been set;
				// otherwise the tap does nothing.
				if(groupChat!=null){
					groupChat.groupChat(systemReminderListBean);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views of one row view so that findViewById runs only once per inflated
	 * view.
	 */
	private static class ViewHolder {
		private TextView tv_tixingshijian;
		private TextView tv_tongzhi;
		private LinearLayout ll_huodong;
		private LinearLayout ll_chengzhangzhi;
		private LinearLayout ll_detail;
		private View detail;
		private TextView tv_detail;
		private ImageView nv_avator1;
		private LinearLayout ll_group;
		private LinearLayout ll_group_tip;
		private LinearLayout ll_agree;
		private TextView tv_agreed;
		private ImageView nv_avator;
		private ImageView iv_avator;
		private TextView tv_user_alisam;
		private TextView tv_miaoshu;//成长值的描述
		private TextView tv_level;//等级
		private TextView tv_introduce;
		private Button btn_agree;
		private TextView tv_before;
		private TextView tv_after;
	}
}
