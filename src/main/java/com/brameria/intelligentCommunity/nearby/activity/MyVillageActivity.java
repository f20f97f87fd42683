/*
 * Shows the user's saved villages in a paged pull-to-refresh list and lets the user switch to, add
 * or delete one. getMyVillageList fetches ten rows per page. The inherited xListViewFlag (100
 * reload after add or delete, 101 pull refresh, 102 load more) decides the requested page and
 * whether the rows replace or extend mList. Tapping a row makes it the user's village on the
 * server, stores it in SoftApplication, starts a chat-group lookup and finishes. A long press
 * offers deletion of non-default entries, and the footer opens VillageListActivity, whose result
 * is added. Every add or delete reloads from page 0.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.bean.GroupInfo;
import com.brameria.intelligentCommunity.login.response.GroupResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.MyVillageAdapter;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.bean.Village;
import com.brameria.intelligentCommunity.nearby.response.MyVillageResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomDialog;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 我的小区
 */
public class MyVillageActivity extends BaseActivity {

	private XListView xListView;
	private MyVillageAdapter adapter;
	private List<MyVillage> mList;
	private View footerView;
	/**
	 * Sent as an extra and used as the request code, so onActivityResult can recognize the reply
	 * from VillageListActivity.
	 */
	private static final int REQUEST_CODE = 100;
	/**
	 * Static, so the last value outlives the instance; it is only read right after
	 * onActivityResult sets it.
	 */
	private static int villFlag = -1;
	private GroupInfo groupInfo;
	
	/**
	 * mvid of the entry last long-pressed, kept for the delete dialog.
	 */
	protected int mvid;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_myvillage);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("我的小区");
	}

	@Override
	public void initView() {

		xListView = (XListView) findViewById(R.id.myvillage_xlistview);
		// Load-more stays off until a page comes back with ten rows.
		xListView.setPullLoadEnable(false);
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_myvillage, null);
		footerView.findViewById(R.id.ll_add_xiaoqu).setOnClickListener(this);
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers.
		xListView.addFooterView(footerView);// 底部
		adapter = new MyVillageAdapter(this);
		xListView.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				// Position 0 is treated as the list header, so rows start at 1, and positions past
				// count belong to the footer. With 3 items, taps at 1 to 3 map to items 0 to 2,
				// and a tap at 4 is ignored.
				if (position > 0 && position <= count) {
					MyVillage tempVillage = (MyVillage) adapter.getItem(position - 1);
					setVillage(tempVillage);
				}
			}
		});

		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int count = adapter.getCount();
				if (position > 0 && position <= count) {
					MyVillage tempVillage = (MyVillage) adapter.getItem(position - 1);
					mvid = tempVillage.mvid;
					// Only entries with isDefalut 0 may be deleted.
					if(tempVillage.isDefalut == 0){
						showgroupDialog(mvid);
					}else{
						showToast("不可删除默认小区");
					}
				}
				// Returning true consumes the long press, so no item click fires after it.
				return true;
			}

		});

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Without a network the spinner is stopped at once and no request is sent.
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// Page 0 with flag 101 makes the result replace the list.
					currentPage = 0;
					xListViewFlag = 101;
					getMyVillageList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Flag 102 makes getMyVillageList request currentPage + 1 and append the rows.
					xListViewFlag = 102;
					getMyVillageList();
				}
			}
		});

		// The first load at activity start.
		getMyVillageList();
	}

	private void showgroupDialog(final int mvid) {
		final CustomDialog showNumberDialog = new CustomDialog(this, R.layout.delete_dialog, R.style.Theme_dialog);
		Button btn_confirm = (Button) showNumberDialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) showNumberDialog.findViewById(R.id.btn_cancel);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request is sent before the dialog closes; the dialog is captured as
				// final for these listeners.
				deleteVillage(mvid);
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

	protected void deleteVillage(int mvid) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().deleteVillage(mvid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("删除成功");
				// The reload asks for page 0 again and replaces the list, also when the last action
				// was load-more.
				mList.clear();
				currentPage = 0;
				// Flag 100 replaces the list, and closeLoading then stops neither the refresh nor
				// the load-more spinner.
				xListViewFlag = 100;
				getMyVillageList();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.ll_add_xiaoqu:
			Bundle bundle = new Bundle();
			bundle.putInt("requestCode", REQUEST_CODE);
			// The chosen village comes back in onActivityResult under REQUEST_CODE.
			ActivitySkipUtil.skipForResult(this, VillageListActivity.class, bundle, REQUEST_CODE);
			break;
		}
	}

	private void getMyVillageList() {
		showProgressDialog();
		// For example, with currentPage 2 a load-more asks for page 3, while refresh, add and
		// delete ask for currentPage, which they have just reset to 0.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getMyVillageList(SoftApplication.softApplication.getUserInfo().uid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<MyVillageResponse>(this) {

			@Override
			protected void complete(MyVillageResponse result) {
				// currentPage moves only on success, so a failed load-more asks for the same page
				// again.
				currentPage = page;
				if (xListViewFlag == 100) {
					mList = result.myVillages;
				} else if (xListViewFlag == 101) {
					mList = result.myVillages;
				} else if (xListViewFlag == 102) {
					mList.addAll(result.myVillages);
				}
				adapter.setList(mList);
				adapter.notifyDataSetChanged();
				// Fewer than 10 rows marks the last page. Exactly 10 keeps load-more on, so the
				// next request may return an empty page.
				if (result.myVillages.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful reply to this activity's own request is handled.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			villFlag = extras.getInt("villFlag");

			// Mode 1 carries a serialized Village, and mode 2 carries id and name as separate
			// extras; any other value is ignored.
			switch (villFlag) {
			case 1:
				Village selectVillage = (Village) extras.getSerializable("village");
				if (selectVillage != null) {
					int id = selectVillage.id;
					String name = selectVillage.name;
					addMyVillage(id, name);
				}
				break;
			case 2:
				int id = extras.getInt("id");
				String name = extras.getString("name");
				addMyVillage(id, name);
				break;
			}
		}

	}

	private void addMyVillage(int Villageid, String name) {
		showProgressDialog("添加中...");
		Request request = RequestMaker.getInstance().addMyVillage(SoftApplication.softApplication.getUserInfo().uid, Villageid, name);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// mList is still null if no list has loaded yet.
				if (mList != null) {
					mList.clear();
				}
				currentPage = 0;
				xListViewFlag = 100;
				getMyVillageList();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});

	}

	/**
	 * Reloads currentPage and replaces the list, without changing xListViewFlag or showing a
	 * progress dialog.
	 */
	private void refreshMyVillageList() {
		Request request = RequestMaker.getInstance().getMyVillageList(SoftApplication.softApplication.getUserInfo().uid, 10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<MyVillageResponse>(this) {

			@Override
			protected void complete(MyVillageResponse result) {

				mList = result.myVillages;
				adapter.setList(mList);
				adapter.notifyDataSetChanged();
				if (result.myVillages.size() < 10) {
					xListView.setPullLoadEnable(false);
				} else {
					xListView.setPullLoadEnable(true);
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	private void setVillage(final MyVillage village) {
		showProgressDialog();
		// Sends village.vid with the user's uid as the selected village.
		Request request = RequestMaker.getInstance().setUserVillageSelect(SoftApplication.softApplication.getUserInfo().uid, 2, village.vid);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// The group lookup runs only when the user has a mobile number. It is
				// asynchronous, so it can finish after this activity has.
				if(StringUtil.isNotNull(SoftApplication.softApplication.getUserInfo().mobile)&&StringUtil.isNotNull(village.vid+"")){
					checkIsGroup(SoftApplication.softApplication.getUserInfo().mobile,village.vid);
				}
				SoftApplication.softApplication.setMyVillage(village);
				// The id is also kept as a string in appInfo.
				SoftApplication.appInfo.vid = village.vid + "";
				if(StringUtil.isNotNull(village.villageName)){
					showToast("欢迎进入"+village.villageName);
				}
				// The activity closes as soon as the selection succeeds.
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
			@Override
			public void showError(SubBaseResponse result, int errorCode, String error) {
				super.showError(result, errorCode, error);
				// Any server message is shown on top of the base error handling.
				if(StringUtil.isNotNull(result.msg.trim())){
					showToast(result.msg);
				}
		}});
	}

	
	/**
	 * 通过手机号和小区vid判断是否有群组和群名
	 * 
	 * @param mobile
	 * @param vid
	 */
	public void checkIsGroup(String mobile, int vid) {
		// On success, stores the returned groupid and groupname through SaveGroupId under the keys
		// "groupid" and "groupname".
		Request request = RequestMaker.getInstance().checkIsGroup(mobile, vid);
		getNetWorkData(request, new AbstractOnCompleteListener<GroupResponse>(this) {

			@Override
			protected void complete(GroupResponse result) {
				groupInfo = result.groupInfo;
				SharedPreUtil.getInstance().SaveGroupId("groupid", groupInfo.groupid);
				SharedPreUtil.getInstance().SaveGroupId("groupname", groupInfo.groupname);
			}

			@Override
			protected void closeLoading() {
				// Dismisses the progress dialog even though this request did not open one.
				dismissProgressDialog();
			}

			@Override
			public void showError(GroupResponse result, int errorCode, String error) {
				super.showError(result, errorCode, error);
				if (StringUtil.isNotNull(result.msg.toString().trim())) {
					showToast(result.msg);
				}
			}
		});
	}
}
