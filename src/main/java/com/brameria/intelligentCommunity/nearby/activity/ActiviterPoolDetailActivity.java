/*
 * Shows one activity-pool entry, fetched by the "id" extra, with its image, text fields and the
 * names of the users who signed up, and lets the user forward it to their own community. getDetail
 * fills the activity field from the response. forward reads that field for the location, which is
 * why the click handler checks it first. A successful forward shows a toast and closes the screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterPool;
import com.brameria.intelligentCommunity.nearby.response.ActiviterPoolDetailResponse;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 活动池里一条活动的详情（参数 "id"）：活动内容、已报名的人，可以转发到自己的小区（同城活动发贴）
 */
public class ActiviterPoolDetailActivity extends BaseActivity {

	/**
	 * Pool entry id from the intent; it is 0 when the extra is absent, and that value is still
	 * sent in both requests.
	 */
	private int id;
	/**
	 * Set by getDetail's response. It stays null until then, and also when the server returns no
	 * entry; forward reads its location.
	 */
	private ActiviterPool activity;
	private ImageView iv_img;
	private TextView tv_title, tv_time, tv_address, tv_content, tv_village, tv_users, bt_forward;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_activiter_pool_detail);
		id = getIntent().getIntExtra("id", 0);
	}

	@Override
	public void dealLogicBeforeInitView() {
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("活动详情");
	}

	@Override
	public void initView() {
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_village = (TextView) findViewById(R.id.tv_village);
		tv_users = (TextView) findViewById(R.id.tv_users);
		bt_forward = (TextView) findViewById(R.id.bt_forward);
		bt_forward.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		getDetail();
	}

	private void getDetail() {
		// The request carries the logged-in user's uid along with the entry id.
		Request request = RequestMaker.getInstance().getActiviterPoolDetail(id, 0,
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<ActiviterPoolDetailResponse>(this) {

			@Override
			protected void complete(ActiviterPoolDetailResponse result) {
				activity = result.activity;
				// A null entry leaves every view blank, and because activity stays null the
				// forward button does nothing.
				if (activity == null) {
					showToast("无相关内容");
					return;
				}
				LoaderImageView.loadimage(activity.asmian, iv_img, SoftApplication.imageLoaderOptions);
				tv_title.setText(activity.title);
				tv_time.setText(activity.activityTime);
				tv_address.setText(activity.location);
				tv_content.setText(activity.detail);
				tv_village.setText(activity.villageName);
				// Joins the names with an ideographic comma, so users A, B and C give "A、B、C"; a
				// null or empty list shows the no-signup text instead.
				StringBuilder names = new StringBuilder();
				if (result.userList != null) {
					for (MomentUserBean user : result.userList) {
						names.append(names.length() > 0 ? "、" : "").append(user.username);
					}
				}
				tv_users.setText(names.length() > 0 ? names : "暂无报名");
			}

			// No progress dialog is opened for the detail load, so there is nothing to close.
			@Override
			protected void closeLoading() {
			}
		});
	}

	/** 转发到自己的小区 */
	private void forward() {
		showProgressDialog("正在转发");
		// Forwards into the user's current village, passing the pool entry id and the location
		// taken from the loaded detail.
		Request request = RequestMaker.getInstance().getMakePoolone(
				SoftApplication.softApplication.getMyVillage().vid, 0,
				SoftApplication.softApplication.getUserInfo().uid, id, activity.location);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("已转发到本小区");
				// The screen returns to its caller only after a successful forward.
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		// 详情还没取到时不能转发
		if (v.getId() == R.id.bt_forward && activity != null) {
			forward();
		}
	}
}
