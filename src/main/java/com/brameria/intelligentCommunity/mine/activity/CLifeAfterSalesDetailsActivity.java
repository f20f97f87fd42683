/*
 * Shows the after-sales records for one ordered product and offers actions that depend on the
 * state of the first record. Order number, type, product id, spec and seller uid come from the
 * intent extras and are passed unchanged to the detail request. The seller uid also drives a
 * separate lookup of the seller's numbers, avatar and name, which are cached in a local chat-user
 * table and used by the call and chat buttons. Each load stores the first record's id, type, order
 * number and state node, and setView combines node with isflag to choose which bottom buttons show
 * and what they do. Edit, repeat-application and cancel actions all end by reloading the list.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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

/**
 * 生活 售后详情页面
 */
public class CLifeAfterSalesDetailsActivity extends BaseActivity{
	private TextView title;
	private ImageView iv_header_back;
	private XListView xListView;
	private List<EvaluateGoodsList> mList;
	private LinearLayout view2;
	private LinearLayout ll_lianxi;//联系人按钮布局
	
	private boolean refresh = false;
	
	private String ordernum;
	private String type;
	private String pid;
	private String specs;
	private String uid;
	private String isflag;//判断是商城过来还是我的售后申请过来
	/**
	 * said, atype, aordernum and node are copied from the first record of each load that returns
	 * records; setView and the button handlers read them.
	 */
	private String said;//售后申请id
	private String atype;//售后申请类型
	private String aordernum;//售后申请订单号
	private String node;//售后申请状态
	private ServiceDetailsAdapter adapter;
	/**
	 * Product details from the latest response; the repeat-application buttons copy its fields
	 * into the next screen's extras.
	 */
	private ResProductDTO resProductDTO;
	private Button btn_left;
	private Button btn_right;
	private ImageView iv_none;
	
	private String phone;// 卖家手机号
	private String mobile;// 卖家座机号
	private String avatar;//聊天头像
	private String username;//聊天用户名称
	/**
	 * Parsed from the uid extra; stays 0 when StringUtil.isNotNull rejects that extra, and then no
	 * seller lookup runs.
	 */
	private int iuid;//卖家的uid
	private ChatHistoryUser_DetailBeanDao chatHistoryUserDao;//保存聊天用户信息的数据库
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_servicedetails);
		// Extras are optional; without them every request parameter stays null and isflag stays
		// null, so setView takes its last branch and hides the button bar.
		Bundle bundle=getIntent().getExtras();
		   if(bundle!=null){
			   isflag=bundle.getString("isflag", "1");//商城:1 我的售后申请:0
			   ordernum=bundle.getString("ordernum");//订单编号
			   type=bundle.getString("type");//同待确认列表的type
			   pid=bundle.getString("pid");//商品的id
			   specs=bundle.getString("specs");//规格
			   uid=bundle.getString("uid");
		   }
	}

	@Override
	public void dealLogicBeforeInitView() {
	
	}

	@Override
	public void initView() {
		title=(TextView) findViewById(R.id.title);
		title.setText("售后详情");//title 售后详情
		iv_header_back=(ImageView) findViewById(R.id.iv_header_back);
		iv_header_back.setOnClickListener(this);
		
		
		
		xListView=(XListView) findViewById(R.id.xlistview);
		view2=(LinearLayout) findViewById(R.id.view2);//商城的时候隐藏
		ll_lianxi=(LinearLayout) findViewById(R.id.ll_lianxi);//判断是商城还是售后申请
		findViewById(R.id.iv_phone).setOnClickListener(this);
		findViewById(R.id.iv_chat).setOnClickListener(this);
		iv_none=(ImageView) findViewById(R.id.iv_none);
		btn_left=(Button) findViewById(R.id.btn_left);//按钮左
		btn_right=(Button) findViewById(R.id.btn_right);//按钮右
	
		
		
		// 关闭上拉加载功能
		xListView.setPullLoadEnable(false);
		adapter=new ServiceDetailsAdapter(this);
		xListView.setAdapter(adapter);
		// The inherited xListViewFlag marks which load is running: 101 pull-to-refresh, 102
		// load-more, 100 reload after a child screen returns. The completion handler uses it to
		// replace or append the list and to stop the matching list indicator.
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Without a network the indicator is stopped at once, so the list does not stay in
				// its refreshing state.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
					return;
				}
				xListViewFlag = 101;
				getServiceDetailsList();//售后服务列表项
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
					return;
				}
				xListViewFlag = 102;
				getServiceDetailsList();//售后服务列表项
			}
		});
		// First load; which branch of the completion handler applies depends on the inherited
		// xListViewFlag value at this point.
		getServiceDetailsList();//售后服务列表
	}

	@Override
	public void dealLogicAfterInitView() {
		// Created before the seller lookup starts; the lookup callback still creates its own
		// handle if this one is null.
		chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(this);//初始化数据库存储用户头像等信息
		if (StringUtil.isNotNull(uid)) {
			// Integer.valueOf throws NumberFormatException if the uid extra is not numeric.
			iuid = Integer.valueOf(uid);//获取卖家id（列表传递的Id）
			getmobile(iuid);//获取卖家手机号码以及座机号
		}
	}

	/***
	 * 获取卖家手机号码以及座机号
	 */
	private void getmobile(int iuid) {
		Request request = RequestMaker.getInstance().getmobile(iuid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<MomentUserBeanResponse>(this) {
					@Override
					protected void complete(MomentUserBeanResponse data) {
						// mobile is both the number dialled and the chat user id, so the call and
						// chat buttons depend on this response.
						phone = data.user.phone;
						mobile = data.user.mobile;
						avatar = data.user.avatar;
						username = data.user.username;
						if (chatHistoryUserDao != null) {
							try {
								// Database errors are swallowed, so a failed insert only loses the
								// cached chat profile; the fields above are already set.
								chatHistoryUserDao.insertToDB(data.user);
							} catch (DbException e) {
							}
						} else {
							chatHistoryUserDao = new ChatHistoryUser_DetailBeanDao(
									CLifeAfterSalesDetailsActivity.this);
							try {
								chatHistoryUserDao.insertToDB(data.user);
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
	 * 判断显示
	 */
	private void setView() {
		// Only isflag "0" gets state-dependent buttons from node: 1 edit or cancel, 2 and 3 apply
		// again, 4 hides the bar. Any other node leaves the visibility from the previous call
		// unchanged.
		if(StringUtil.isNotNull(isflag)&&isflag.equals("0")){//售后申请
			// Overrides the VISIBLE the list loader set just before calling setView, so the
			// contact row shows only in the mall flow.
			ll_lianxi.setVisibility(View.GONE);//隐藏联系人布局
			if(StringUtil.isNotNull(node)){
				if(node.equals("1")){//待受理
					view2.setVisibility(View.VISIBLE);
					btn_left.setVisibility(View.VISIBLE);
					btn_right.setVisibility(View.VISIBLE);
					
					btn_left.setText("编辑售后申请");
					btn_left.setOnClickListener(new View.OnClickListener() {//编辑售后申请
						
						@Override
						public void onClick(View arg0) {
							Bundle bundle = new Bundle();
							bundle.putString("id",said);//ID list第一位ID
							// The request code RESULT_AfterSale makes the edit screen's RESULT_OK
							// reach onActivityResult, which reloads the list.
							ActivitySkipUtil.skipForResult(CLifeAfterSalesDetailsActivity.this, AgainUpAfterSalesActivity.class,bundle,Constants.RESULT_AfterSale);//公共带返回值的跳转
						}
					});
					btn_right.setText("取消申请");
					btn_right.setOnClickListener(new View.OnClickListener() {//取消申请
						
						@Override
						public void onClick(View arg0) {
							showTipDialog();
						}
					});
				}else if(node.equals("2")){//进行中
					view2.setVisibility(View.VISIBLE);
					btn_left.setVisibility(View.GONE);//按钮左隐藏
					btn_right.setVisibility(View.VISIBLE);
					btn_right.setText("再次申请售后");//再次申请
					btn_right.setOnClickListener(new View.OnClickListener() {//再次申请售后
						
						@Override
						public void onClick(View arg0) {
							// States 2 and 3 build the same extras from the product DTO plus the
							// first record's order number and type.
							Bundle bundle = new Bundle();
							bundle.putString("img",resProductDTO.pimg);
							bundle.putString("name", resProductDTO.pname);
							bundle.putString("specs", resProductDTO.specs);
							bundle.putString("price",resProductDTO.price);
							bundle.putString("count",resProductDTO.count);//再次申请售后 传递数量
							bundle.putString("ordernum", aordernum);//aordernum
							bundle.putString("pid", resProductDTO.pid);
							bundle.putString("type", atype);//atype是未完成列表里面的type（生活/家居）请购的字段
							ActivitySkipUtil.skipForResult(CLifeAfterSalesDetailsActivity.this, CLifeUpAfterSalesActivity.class,bundle,Constants.RESULT_AfterSale);//公共带返回值的跳转
						}
					});
				}else if(node.equals("3")){//已完成
					view2.setVisibility(View.VISIBLE);
					btn_left.setVisibility(View.GONE);
					btn_right.setVisibility(View.VISIBLE);
					btn_right.setText("再次申请售后");//再次申请
					btn_right.setOnClickListener(new View.OnClickListener() {//再次申请售后
						
						@Override
						public void onClick(View arg0) {
							Bundle bundle = new Bundle();
							bundle.putString("img",resProductDTO.pimg);
							bundle.putString("name", resProductDTO.pname);
							bundle.putString("specs", resProductDTO.specs);
							bundle.putString("price",resProductDTO.price);
							bundle.putString("count",resProductDTO.count);//再次申请售后 传递数量
							bundle.putString("ordernum", aordernum);//aordernum
							bundle.putString("pid", resProductDTO.pid);
							bundle.putString("type", atype);//atype是未完成列表里面的type（生活/家居）请购的字段
							ActivitySkipUtil.skipForResult(CLifeAfterSalesDetailsActivity.this, CLifeUpAfterSalesActivity.class,bundle,Constants.RESULT_AfterSale);//公共带返回值的跳转
						}
					});
				}else if(node.equals("4")){//已取消
					view2.setVisibility(View.GONE);
				}
			}
		}else if(StringUtil.isNotNull(isflag)&&isflag.equals("1")){//商城
			ll_lianxi.setVisibility(View.VISIBLE);//显示联系人 和底部聊天手机按钮（显示卖家信息）
			view2.setVisibility(View.GONE);
		}else{
			view2.setVisibility(View.GONE);
		}
	}
	
	/**
	  * 提示框  （取消服务）
	  */
	private void showTipDialog() {
		// The custom layout is applied to the window only after show(), so every findViewById on
		// the dialog must come after that call.
		final AlertDialog builder = new AlertDialog.Builder(this,
				R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);

		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);

		tv_biaoti.setText("提示");
		tv_content.setText("确定要取消此次售后申请吗？");
		tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
		// Ids and labels are swapped: the view with id sure is labelled cancel and only dismisses,
		// while the one with id cancel confirms and sends the cancellation.
		Button sure = (Button) builder.findViewById(R.id.sure);//取消
		sure.setText("取消");
		Button cancel = (Button) builder.findViewById(R.id.cancel);//确定
		cancel.setText("确定");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				
				// Cancels the application identified by said, the first record's id, for the
				// logged-in user.
				Request request = RequestMaker.getInstance().cancelApplications(said,SoftApplication.softApplication.getUserInfo().uid);
				getNetWorkData(request,new AbstractOnCompleteListener<SubBaseResponse>(CLifeAfterSalesDetailsActivity.this) {
					@Override
					protected void complete(SubBaseResponse data) {
						// currentPage is reset, and flag 101 makes the reload replace the list
						// rather than append, so the first record's new node drives setView again.
						currentPage = 0;
						xListViewFlag=101;
						xListView.setSelection(1);//定位第一条
						getServiceDetailsList();//刷新（售后服务页面）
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
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.iv_phone://手机图标 手机号
			showNumberDialog();
			break;
		case R.id.iv_chat://聊天图标
			// Chat needs mobile and username from the seller lookup. If that response has not
			// arrived, or the uid extra was empty, a failure toast is shown instead.
			if (StringUtil.isNotNull(mobile) && StringUtil.isNotNull(username)) {
				startActivity(new Intent(this, ChatActivity.class)
						.putExtra("uid", iuid)// 此商品对应用户的id
						.putExtra("userId", mobile)// 此id是供环信专用的id
						.putExtra("avatar", avatar)
						.putExtra("userName", username)
						.putExtra("chatType", 1));// 单聊type为1
			} else {
				showToast("获取聊天信息失败");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 直接拨打电话
	 */
	protected void showNumberDialog() {
		CustomDialog showNumberDialog;
		showNumberDialog = new CustomDialog(this,
				R.layout.zonephonecall_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog
				.findViewById(R.id.btn_confirm);
		TextView tv_phone = (TextView) showNumberDialog
				.findViewById(R.id.tv_phone);
		TextView tv1 = (TextView) showNumberDialog.findViewById(R.id.tv1);
		Button btn_cancel = (Button) showNumberDialog
				.findViewById(R.id.btn_cancel);
		tv1.setText("是否拨打电话？");
		// With no mobile known, the dialog still opens with a placeholder and confirm only closes
		// it.
		if (StringUtil.isNotNull(mobile)) {
			tv_phone.setText(mobile);
		} else {
			tv_phone.setText("没有查询到相关号码");
		}
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拨打电话
				if (StringUtil.isNotNull(mobile)) {
					// ACTION_CALL dials at once instead of opening the dialer, and it requires the
					// CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ mobile));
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
		// Only a successful return from the edit or repeat-application screens reloads. Flag 100
		// replaces the list like a refresh but stops neither list indicator.
		if(requestCode==Constants.RESULT_AfterSale&&resultCode==RESULT_OK){
			xListViewFlag=100;
			xListView.setSelection(1);
			getServiceDetailsList();
		}
	}

	/**
	 * 售后详情列表
	 */
	private void getServiceDetailsList() {
		// The progress dialog is hidden in closeLoading, which also stops the refresh or load-more
		// indicator for flags 101 and 102.
		showProgressDialog();
		Request request = RequestMaker.getInstance().getServiceDetailsList(ordernum, type, pid, specs, uid);
		getNetWorkData(request, new AbstractOnCompleteListener<AfterSalesResponse>(this) {
			
			@Override
			protected void complete(AfterSalesResponse data) {
				// Flags 100 and 101 replace the list and 102 appends to it. Any other flag leaves
				// mList as it was, and only the product DTO is updated.
				if (xListViewFlag == 100) {
					mList = data.list;
				} else if (xListViewFlag == 101) {
					mList = data.list;
				} else if (xListViewFlag == 102) {
					mList.addAll(data.list);
				}
				resProductDTO=data.resProductDTO;//售后申请商品详情实体类
				if(mList!= null&&mList.size()>0){
					xListView.setVisibility(View.VISIBLE);//显示售后服务列表
					ll_lianxi.setVisibility(View.VISIBLE);//显示联系人布局
					iv_none.setVisibility(View.GONE);
					// Buttons always act on the first record; for example, a first record with
					// node "1" under isflag "0" shows edit and cancel.
					EvaluateGoodsList evaluateGoodsList=mList.get(0);
					said = evaluateGoodsList.id;//售后申请id
					atype = evaluateGoodsList.type;//售后申请类型
					aordernum = evaluateGoodsList.ordernum;//售后申请订单号
					node = evaluateGoodsList.node;//售后申请状态
					setView();
				}else{
					refresh = true;
					// With no records the list and contact row hide and setView is not called, so
					// buttons from the previous state stay as they were.
					xListView.setVisibility(View.GONE);//隐藏售后服务列表
					ll_lianxi.setVisibility(View.GONE);//隐藏联系人布局
					iv_none.setVisibility(View.VISIBLE);
				}
				// The adapter receives mList even when it is empty.
				adapter.setList(mList);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			protected void closeLoading() {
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
