/*
 * Shows the user's system notifications in a pull-to-refresh list fetched ten at a time and turns
 * taps on them into navigation or requests. getReminderList reads the inherited xListViewFlag and
 * currentPage. It asks for the current page, or the next one when loading more, then replaces or
 * appends messageList and moves currentPage only on success. Adapter callbacks send join-agreement
 * requests whose endpoint depends on the user's type, and open group chats either directly or
 * after checkInGroup confirms membership.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.main.MainActivtiy;
import com.brameria.intelligentCommunity.message.adapter.SystemReminderListAdapter;
import com.brameria.intelligentCommunity.message.bean.SystemReminderListBean;
import com.brameria.intelligentCommunity.message.response.GroupReminderListResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterDetailActivity;
import com.brameria.intelligentCommunity.nearby.activity.ManagerGropActivity;
import com.brameria.intelligentCommunity.nearby.activity.RegistrationInformationActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 系统通知
 *
 */
public class SystemNotificationActivity extends BaseActivity {
	private XListView xlistview;
	private Button btn_myorder;
	private SystemReminderListAdapter adapter;
	/**
	 * All notifications loaded so far; a refresh replaces it and a load-more appends the next page
	 * to it.
	 */
	protected List<SystemReminderListBean> messageList;
	private int type;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_orderreminder);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("通知");
		type = SoftApplication.softApplication.getUserInfo().type;
	}

	@Override
	public void initView() {
		btn_myorder = (Button) findViewById(R.id.btn_myorder);
		btn_myorder.setOnClickListener(this);
		// Hidden from the start; when clicked, onClickEvent opens ManagerGropActivity with actFlag
		// 1.
		btn_myorder.setVisibility(View.GONE);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until getReminderList receives a full page of ten.
		xlistview.setPullLoadEnable(false);
		adapter = new SystemReminderListAdapter(SystemNotificationActivity.this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// List positions run one ahead of adapter indices: position 0 is not an item and
				// is ignored, and position p reads item p-1. For example, with 3 items, positions
				// 1–3 map to items 0–2 and any other position does nothing.
				if (position > 0&&position<=count) {
					SystemReminderListBean temp = (SystemReminderListBean) adapter.getItem(position - 1);
					String msgid = temp.msgid;
				

					// Only type-1 notifications react to a tap. Their msgid must be a decimal
					// integer string, which is passed on as the id extra.
					switch (temp.type) {
					case 1:
						// Users of type 1 get the activity detail screen with fromFlag 1; every
						// other user type gets the registration information screen.
						if (SoftApplication.softApplication.getUserInfo().type == 1) {
							if (StringUtil.isNotNull(msgid)) {
								int aid = Integer.valueOf(msgid);
								Bundle bundle = new Bundle();
								bundle.putInt("id", aid);
								bundle.putInt("fromFlag", 1);
								ActivitySkipUtil.skip(SystemNotificationActivity.this, ActiviterDetailActivity.class,
										bundle);
							}
						} else {
							
							if (StringUtil.isNotNull(msgid)) {
								int aid = Integer.valueOf(msgid);
								Bundle bundle = new Bundle();
								bundle.putInt("id", aid);
								ActivitySkipUtil.skip(SystemNotificationActivity.this,
										RegistrationInformationActivity.class, bundle);
							}
						}
						break;
					default:
						break;
					}
				}
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Without a network the refresh animation is stopped; currentPage stays unchanged.
				if (!NetUtil.isNetDeviceAvailable(SystemNotificationActivity.this)) {
					xlistview.stopRefresh();
				} else {
					// A refresh restarts at page 0, and flag 101 makes complete replace
					// messageList instead of appending to it.
					currentPage = 0;
					xListViewFlag = 101;
					getReminderList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SystemNotificationActivity.this)) {
					xlistview.stopLoadMore();
				} else {
					// The page advances only when the next page has arrived, so a failed attempt
					// retries the same page later. Flag 102 makes complete append, so messageList
					// must already hold an earlier page.
					xListViewFlag = 102;
					getReminderList();
				}
			}
		});
		adapter.setOnGrowUpValueListener(new SystemReminderListAdapter.GrowUpValue() {
			@Override
			public void growUpValue() {
				startActivity(new Intent(SystemNotificationActivity.this, MainActivtiy.class).putExtra("flag", 3));
			}
		});
		
		adapter.setOnAgreeFriendListener(new SystemReminderListAdapter.Agree() {
			@Override
			public void agreeFriend(final SystemReminderListBean systemReminderListBean,final Button btn_agree,final TextView tv_agreed,LinearLayout ll_agree) {
				// Type-1 users agree through friendagreejoin, which sends both their own and the
				// other member's mobile and username. Type-3 users use agreejoin with the other
				// member's details only. Any other user type sends nothing.
				if (SoftApplication.softApplication.getUserInfo().type == 1) {
					Request request = RequestMaker.getInstance().friendagreejoin(SoftApplication.softApplication.getUserInfo().mobile, SoftApplication.softApplication.getUserInfo().username, systemReminderListBean.mobile, systemReminderListBean.username, systemReminderListBean.msgid+"",systemReminderListBean.detail);
					getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(SystemNotificationActivity.this) {
						@Override
						protected void complete(SubBaseResponse result) {
							btn_agree.setVisibility(View.GONE);
							tv_agreed.setVisibility(View.VISIBLE);
						}
						@Override
						protected void closeLoading() {


						}

						@Override
						public void showError(SubBaseResponse result, int code, String msg) {
							// The base error handling runs first. Code -1 then means the member is
							// already in the group, so the agree button is swapped for the agreed
							// text just as in complete.
							super.showError(result,code,msg);
							if (code==-1){
								showToast("已入群");
								btn_agree.setVisibility(View.GONE);
								tv_agreed.setVisibility(View.VISIBLE);
							}
						}
					});
				} else if (SoftApplication.softApplication.getUserInfo().type == 3) {
					Request request = RequestMaker.getInstance().agreejoin(systemReminderListBean.mobile, systemReminderListBean.username, systemReminderListBean.msgid,systemReminderListBean.detail);
					getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(SystemNotificationActivity.this) {
						@Override
						protected void complete(SubBaseResponse result) {
							btn_agree.setVisibility(View.GONE);
							tv_agreed.setVisibility(View.VISIBLE);
						}

						@Override
						public void showError(SubBaseResponse result, int code, String msg) {
							super.showError(result, code, msg);
							if (code==-1)  {
								showToast("用户已入群");
								btn_agree.setVisibility(View.GONE);
								tv_agreed.setVisibility(View.VISIBLE);}

						}

						@Override
						protected void closeLoading() {
						}
					});
				}
				// Set on every agreeFriend call, whatever the request's outcome, so tapping the
				// row opens the group chat with msgid as the group id.
				ll_agree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SystemNotificationActivity.this, ChatActivity.class);
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", systemReminderListBean.msgid);
						startActivity(intent);
					}
				});
			}
		});
		adapter.setOnGroupChatListener(new SystemReminderListAdapter.GroupChat() {
			@Override
			public void groupChat(SystemReminderListBean systemReminderListBean) {
				// Only type-2 notifications open chats. Subtype 2 always checks membership first,
				// subtype 5 opens the chat directly, and subtype 4 checks first for type-1 users
				// only.
				if (systemReminderListBean.type == 2) {
					switch (systemReminderListBean.subtype) {
					case 2:
						checkInGroup(SoftApplication.softApplication.getUserInfo().mobile,systemReminderListBean.msgid);
						break;
					case 5:
						Intent intent = new Intent(SystemNotificationActivity.this, ChatActivity.class);
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", systemReminderListBean.msgid);
						startActivity(intent);
						break;
					case 4:
						if (SoftApplication.softApplication.getUserInfo().type == 1) {
							checkInGroup(SoftApplication.softApplication.getUserInfo().mobile,systemReminderListBean.msgid);
						}else{
							Intent intent1 = new Intent(SystemNotificationActivity.this, ChatActivity.class);
							intent1.putExtra("chatType", 2);
							intent1.putExtra("groupId", systemReminderListBean.msgid);
							startActivity(intent1);
						}
						break;

					default:
						break;
					}
				}
			}
		});
	}
	/**
	 * Opens the group chat only after the server confirms membership; on code -1 it shows a
	 * not-in-group toast and stays on this screen. groupid is captured by the inner listener, so
	 * it must not be reassigned in this method.
	 */
	private void checkInGroup(String mobile,String groupid){
		Request request = RequestMaker.getInstance().checkInGroup(mobile, groupid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				Intent intent = new Intent(SystemNotificationActivity.this, ChatActivity.class);
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", groupid);
				startActivity(intent);
			}
			@Override
			public void showError(SubBaseResponse result, int code, String msg) {
				super.showError(result, code, msg);
				if (code==-1)  {
					showToast("抱歉，您不在当前这个群里,不能进入群聊");
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// The first load uses whatever xListViewFlag holds at this point. Flags 100 and 101 both
		// replace the list, so either one fills messageList with the first page.
		getReminderList();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_myorder:
			Bundle mBundle = new Bundle();
			mBundle.putInt("actFlag", 1);
			ActivitySkipUtil.skip(SystemNotificationActivity.this, ManagerGropActivity.class, mBundle);
			break;
		default:
			break;
		}
	}

	private void getReminderList() {
		showProgressDialog();
		// Computed here but stored in complete. For example, with currentPage 2, a load-more (flag
		// 102) asks for page 3, while a refresh asks for page 0 because onRefresh has already
		// reset currentPage.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getSysReminderList(SoftApplication.softApplication.getUserInfo().mobile,10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupReminderListResponse>(SystemNotificationActivity.this) {

			@Override
			protected void complete(GroupReminderListResponse result) {
				currentPage = page;
				if (xListViewFlag == 100) {
					messageList = result.messageList;
				} else if (xListViewFlag == 101) {
					messageList = result.messageList;
				} else if (xListViewFlag == 102) {
					messageList.addAll(result.messageList);
				}
				adapter.setList(messageList);
				adapter.notifyDataSetChanged();
				// A reply shorter than the page size of ten means there are no more pages, so
				// load-more is turned off. A full page turns it on, even if the next page turns
				// out to be empty.
				if (result.messageList.size() < 10) {
					xlistview.setPullLoadEnable(false);
				} else {
					xlistview.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				// Only the animation that started this request is stopped; for any other flag,
				// only the progress dialog is dismissed.
				if (xListViewFlag == 101) {
					xlistview.stopRefresh();
				} else if (xListViewFlag == 102) {
					xlistview.stopLoadMore();
				}
			}
		});
	}

}
