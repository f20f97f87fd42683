/*
 * Shows the after-sales record for one order item, loaded by the order number, type, product id,
 * specs and uid passed in the launching intent. Every load goes through getServiceDetailsList: the
 * first load, pull-to-refresh, a successful return from the edit or reapply screens, and a
 * completed cancellation. The first entry of the response supplies the record id, type, order
 * number and node, and setView uses these to choose the bottom buttons. A separate lookup by uid
 * fetches the contact's phone data, avatar and name for the call dialog and chat. xListViewFlag
 * tells the response handler whether to replace or append the list.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.response.MomentUserBeanResponse;
import com.brameria.intelligentCommunity.mine.adapter.ServiceDetailsAdapter;
import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.mine.bean.ResProductDTO;
import com.brameria.intelligentCommunity.mine.response.AfterSalesResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.Constants;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class AfterSalesDetailsActivity extends BaseActivity {
	private XListView xListView;
	private ServiceDetailsAdapter adapter;
	private List<EvaluateGoodsList> mList;

	private ImageView iv_header_back;
	private LinearLayout ll_lianxi, view2;
	private ImageView iv_none;
	private Button btn_left, btn_right;
	/**
	 * said, atype and aordernum are copied from the first entry of the latest details response;
	 * the other strings come from the intent extras and are sent unchanged with every details
	 * request.
	 */
	private String said, specs, pid, atype, aordernum, ordernum, type, uid,
			isflag;
	private ResProductDTO resProductDTO;
	private boolean refresh = false;
	/**
	 * Stage code of the first entry: setView maps 1 to edit and cancel buttons, 2 and 3 to a
	 * reapply button, and 4 to no button bar.
	 */
	private String node;
	private int iuid;
	private TextView title;
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;
	private String phone, mobile, username, avatar;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_servicedetails);
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// isflag defaults to 1 when the extra is absent, which makes setView show the contact
			// row instead of the action bar. With no extras at all, every one of these fields
			// stays null.
			isflag = bundle.getString("isflag", "1");
			ordernum = bundle.getString("ordernum");
			type = bundle.getString("type");
			pid = bundle.getString("pid");
			specs = bundle.getString("specs");
			uid = bundle.getString("uid");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("售后详情");
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_header_back.setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.xlistview);
		view2 = (LinearLayout) findViewById(R.id.view2);
		ll_lianxi = (LinearLayout) findViewById(R.id.ll_lianxi);
		findViewById(R.id.iv_phone).setOnClickListener(this);
		findViewById(R.id.iv_chat).setOnClickListener(this);
		iv_none = (ImageView) findViewById(R.id.iv_none);

		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);

		xListView.setPullLoadEnable(false);
		adapter = new ServiceDetailsAdapter(this);
		xListView.setAdapter(adapter);
		// Refresh sets flag 101 so the response replaces the list; load more sets 102 so it
		// appends.
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// With no network the pull indicator is stopped here, since no request is sent
				// whose closeLoading would stop it.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					xListViewFlag = 101;
					getServiceDetailsList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					xListViewFlag = 102;
					getServiceDetailsList();
				}
			}
		});
		// Initial load; in the response handler, flags 100 and 101 replace the list and 102
		// appends to it.
		getServiceDetailsList();
	}

	@Override
	public void dealLogicAfterInitView() {
		chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);
		// The contact lookup runs only when a uid extra was passed. Without it, chat shows its
		// failure toast and the call dialog shows its fallback text.
		if (StringUtil.isNotNull(uid)) {
			iuid = Integer.valueOf(uid);
			getmobile(iuid);
		}
	}

	private void getmobile(int uid) {
		Request request = RequestMaker.getInstance().getmobile(uid);
		getNetWorkData(request, new AbstractOnCompleteListener<MomentUserBeanResponse>(
				this) {
			@Override
			protected void complete(MomentUserBeanResponse result) {
				// These four values stay null until this response arrives, and onClickEvent and
				// showNumberDialog check them before use.
				phone = result.user.phone;
				mobile = result.user.mobile;
				avatar = result.user.avatar;
				username = result.user.username;
				// The DAO is normally created in dealLogicAfterInitView, but it is built here if
				// still null, so the user row is written either way. Database errors are ignored
				// and leave the fields set above in place.
				if (chatHistoryUserDao != null) {
					try {
						chatHistoryUserDao.insertToDB(result.user);
					} catch (DbException e) {
					}
				} else {
					chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(
							AfterSalesDetailsActivity.this);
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

	private void setView() {
		// isflag 0 hides the contact row and shows the bar chosen by node; isflag 1 shows the
		// contact row and hides the bar; any other value only hides the bar. Example: isflag 0
		// with node 2 gives one visible reapply button.
		if (StringUtil.isNotNull(isflag) && isflag.equals("0")) {
			ll_lianxi.setVisibility(View.GONE);
			if (StringUtil.isNotNull(node)) {
				if (node.equals("1")) {
					view2.setVisibility(View.VISIBLE);
					btn_left.setVisibility(View.VISIBLE);
					btn_right.setVisibility(View.VISIBLE);
					btn_left.setText("编辑售后申请");
					// Opens the edit screen with the record id; a RESULT_OK return reloads the
					// details through onActivityResult.
					btn_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("id", said);
							ActivitySkipUtil.skipForResult(
									AfterSalesDetailsActivity.this,
									AgainUpAfterSalesActivity.class, bundle,
									Constants.RESULT_AfterSale);
						}
					});
					btn_right.setText("取消申请");
					btn_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showTipDialog();
						}
					});
				} else if (node.equals("2")) {
					view2.setVisibility(View.VISIBLE);
					btn_left.setVisibility(View.GONE);
					btn_right.setVisibility(View.VISIBLE);
					btn_right.setText("再次申请售后");
					// The new application is prefilled with the product from resProductDTO and the
					// type and order number of the first entry, all set before setView runs.
					btn_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("img", resProductDTO.pimg);
							bundle.putString("name", resProductDTO.pname);
							bundle.putString("specs", resProductDTO.specs);
							bundle.putString("price", resProductDTO.price);
							bundle.putString("count", resProductDTO.count);
							bundle.putString("ordernum", aordernum);
							bundle.putString("pid", resProductDTO.pid);
							bundle.putString("type", atype);
							ActivitySkipUtil
									.skipForResult(
											AfterSalesDetailsActivity.this,
											UpAfterSalesActivity.class, bundle, Constants.RESULT_AfterSale);
						}
					});
				} else if (node.equals("3")) {
					view2.setVisibility(View.VISIBLE);
					btn_left.setVisibility(View.GONE);
					btn_right.setVisibility(View.VISIBLE);
					btn_right.setText("再次申请售后");
					btn_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("img", resProductDTO.pimg);
							bundle.putString("name", resProductDTO.pname);
							bundle.putString("specs", resProductDTO.specs);
							bundle.putString("price", resProductDTO.price);
							bundle.putString("count", resProductDTO.count);
							bundle.putString("ordernum", aordernum);
							bundle.putString("pid", resProductDTO.pid);
							bundle.putString("type", atype);
							ActivitySkipUtil
									.skipForResult(
											AfterSalesDetailsActivity.this,
											UpAfterSalesActivity.class, bundle, Constants.RESULT_AfterSale);
						}
					});
				} else if (node.equals("4")) {
					// Node 4 only hides the bar; the button texts and listeners from an earlier
					// node stay attached.
					view2.setVisibility(View.GONE);
				}
			}
		} else if (StringUtil.isNotNull(isflag) && isflag.equals("1")) {
			ll_lianxi.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		} else {
			view2.setVisibility(View.GONE);
		}
	}

	private void showTipDialog() {
		// The custom layout is put on the window after show(), replacing the alert's own content,
		// so the following findViewById calls find views from that layout.
		final android.app.AlertDialog builder = new AlertDialog.Builder(this,
				R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		Window window = builder.getWindow();
		window.setContentView(R.layout.detele_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提示");
		tv_content.setText("确定要取消此次售后申请吗？");
		tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
		Button sure = (Button) builder.findViewById(R.id.sure);
		sure.setText("取消");
		// The view with id cancel carries the confirm label and sends the cancellation; the view
		// with id sure only closes the dialog.
		Button cancel = (Button) builder.findViewById(R.id.cancel);
		cancel.setText("确定");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				// Cancels the application identified by said, the id of the first entry, for the
				// logged-in user.
				Request request = RequestMaker.getInstance()
						.cancelApplications(
								said,
								SoftApplication.softApplication.getUserInfo().uid);
				getNetWorkData(
						request,
						new AbstractOnCompleteListener<SubBaseResponse>(
								AfterSalesDetailsActivity.this) {
							@Override
							protected void complete(SubBaseResponse result) {
								// Flag 101 makes the reload replace the list, so setView runs
								// again with the record's new node.
								currentPage = 0;
								xListViewFlag = 101;
								xListView.setSelection(1);
								getServiceDetailsList();
							}

							@Override
							protected void closeLoading() {
							}
						});
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_header_back:
			this.finish();
			break;
		case R.id.iv_phone:
			showNumberDialog();
			break;
		case R.id.iv_chat:
			// Chat needs both the mobile, which is passed as the chat user id, and the username
			// from getmobile; iuid is passed along as uid.
			if (StringUtil.isNotNull(mobile) && StringUtil.isNotNull(username)) {
				startActivity(new Intent(AfterSalesDetailsActivity.this,
						ChatActivity.class).putExtra("uid", iuid)
						.putExtra("userId", mobile).putExtra("avatar", avatar)
						.putExtra("userName", username)
						.putExtra("chatType", 1));
			} else {
				showToast("获取聊天信息失败");
			}
			break;
		default:
			break;
		}
	}

	/** 拨打电话 */
	protected void showNumberDialog() {
		final CustomDialog showNumberDialog = new CustomDialog(this,
				R.layout.zonephonecall_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		TextView tv_phone = (TextView) showNumberDialog
				.findViewById(R.id.tv_phone);
		TextView tv1 = (TextView) showNumberDialog.findViewById(R.id.tv1);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		tv1.setText("是否拨打电话？");
		if (StringUtil.isNotNull(mobile)) {
			tv_phone.setText(mobile);
		} else {
			tv_phone.setText("没有查询到相关号码");
		}
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials the mobile shown in the dialog, if one was found. ACTION_CALL needs the
				// CALL_PHONE permission.
				if (StringUtil.isNotNull(mobile)) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + mobile));
					startActivity(intent);
				}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the edit or reapply screens reloads. Flag 100 replaces the
		// list as refresh does, but closeLoading stops no pull indicator for it.
		if (requestCode == Constants.RESULT_AfterSale && resultCode == RESULT_OK) {
			xListViewFlag = 100;
			xListView.setSelection(1);
			getServiceDetailsList();
		}
	}

	private void getServiceDetailsList() {
		// Dismissed again in closeLoading.
		showProgressDialog();
		Request request = RequestMaker.getInstance().getServiceDetailsList(
				ordernum, type, pid, specs, uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<AfterSalesResponse>(this) {

					@Override
					protected void complete(AfterSalesResponse result) {
						// Flags 100 and 101 replace mList with the entries just received; 102
						// appends them to the existing list.
						if (xListViewFlag == 100) {
							mList = result.list;
						} else if (xListViewFlag == 101) {
							mList = result.list;
						} else if (xListViewFlag == 102) {
							mList.addAll(result.list);
						}
						// The first entry drives the screen: its id, type, order number and node
						// feed setView and the buttons, so the order of entries in the response
						// matters.
						resProductDTO = result.resProductDTO;
						if (mList != null && mList.size() > 0) {
							xListView.setVisibility(View.VISIBLE);
							ll_lianxi.setVisibility(View.VISIBLE);
							iv_none.setVisibility(View.GONE);
							EvaluateGoodsList list = mList.get(0);
							said = list.id;
							atype = list.type;
							aordernum = list.ordernum;
							node = list.node;
							setView();
						} else {
							// An empty or missing list swaps the list and contact row for the
							// empty-state image. setView is not called, so the action bar keeps
							// its last state.
							refresh = true;
							xListView.setVisibility(View.GONE);
							ll_lianxi.setVisibility(View.GONE);
							iv_none.setVisibility(View.VISIBLE);
						}
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
					}

					@Override
					protected void closeLoading() {
						// Stops the pull indicator that started this load; for flag 100 only the
						// progress dialog is dismissed.
						if (xListViewFlag == 101) {
							xListView.stopRefresh();
						} else if (xListViewFlag == 102) {
							xListView.stopLoadMore();
						}
						dismissProgressDialog();
					}
				});
	}
}
