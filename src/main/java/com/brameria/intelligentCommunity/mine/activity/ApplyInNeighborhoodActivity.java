/*
 * Hub screen that shows the user's status for the help team and for the current community, and
 * routes to the matching application screens. Every onResume re-queries both statuses, so the
 * labels refresh after returning from an application screen. The responses fill isService, status
 * and state, and the row clicks branch on those fields. A value still at -1 means no response has
 * set it, and the click shows a loading-failure toast instead of navigating.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.ApplyEntryActivity;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.response.ApplyStateResponse;
import com.brameria.intelligentCommunity.square.bean.NeighborhoodService;
import com.brameria.intelligentCommunity.square.response.NeighborhoodServiceResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 合作加入（申请入驻）
 * 
 *
 */
public class ApplyInNeighborhoodActivity extends BaseActivity {

	/**
	 * Review code from the server; it is turned into a label only when isService is 1.
	 */
	protected int status;
	protected int state = -1;// 1==已入驻 0==未入驻
	private int isService = -1;// 1==已注册 0==未注册
	private TextView tv_state1;
	private TextView tv_state2;
	private TextView tv_state3;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_cooperationjoin);
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("合作加入");
	}

	@Override
	public void dealLogicBeforeInitView() {
		findViewById(R.id.rl_neighelp).setOnClickListener(this);
		findViewById(R.id.rl_applyzone).setOnClickListener(this);
		findViewById(R.id.rl_applyregion).setOnClickListener(this);
		tv_state1 = (TextView) findViewById(R.id.tv_state1);
		tv_state2 = (TextView) findViewById(R.id.tv_state2);
		tv_state3 = (TextView) findViewById(R.id.tv_state3);
	}

	@Override
	public void initView() {
		// Blanks two of the labels until the server responses fill them; tv_state1 is not cleared
		// here.
		tv_state2.setText("");
		tv_state3.setText("");
	}

	@Override
	protected void onResume() {
		// Only getHelpState opens the progress dialog, and both listeners dismiss it in
		// closeLoading.
		getHelpState();
		getState();
		super.onResume();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_neighelp:
			// 1已注册 0未注册
			if (isService == 0) {
				ActivitySkipUtil.skip(this, ApplicationSettledDownActivity.class);
			} else if (isService == 1) {
				showToast("您已加入过帮忙团");
			} else {
				showToast("加载入驻信息失败");
			}
			break;
		case R.id.rl_applyzone:
			// 1已入驻 0未入驻
			if (state == 1) {
				showToast("您已入驻该小区");
			} else if (state == 0) {
				ActivitySkipUtil.skip(this, ApplyEntryActivity.class);
			} else {
				showToast("加载入驻小区信息失败");
			}
			break;
		case R.id.rl_applyregion:
			ActivitySkipUtil.skip(this, ApplyRegionActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询入驻帮忙团状态
	 */
	private void getHelpState() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getHelpState(SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request, new AbstractOnCompleteListener<NeighborhoodServiceResponse>(this) {

			@Override
			protected void complete(NeighborhoodServiceResponse result) {
				NeighborhoodService neighborhoodService = result.resultdata;
				// Both values are copied into fields so that the onClickEvent checks can use them
				// later.
				isService = neighborhoodService.isService;
				status = neighborhoodService.status;
				if (isService == 0) {
					// 1已注册 0未注册
					tv_state1.setText("未注册");
				} else if (isService == 1) {
					// 1已注册 0未注册
					switch (status) {
					case 0:
						// 申请审核状态（0待审核，1审核中，2已通过，3未通过,4默认）
						tv_state1.setText("待审核");
						break;
					case 1:
						// 申请审核状态（0待审核，1审核中，2已通过，3未通过,4默认）
						tv_state1.setText("审核中");
						break;
					case 2:
						// 申请审核状态（0待审核，1审核中，2已通过，3未通过,4默认）
						tv_state1.setText("已通过");
						break;
					case 3:
						// 申请审核状态（0待审核，1审核中，2已通过，3未通过,4默认）
						tv_state1.setText("未通过");
						break;
					case 4:
						// 申请审核状态（0待审核，1审核中，2已通过，3未通过,4默认）
						tv_state1.setText("");
						break;
					}
				}else {
					tv_state1.setText("");
				}

			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();

			}
		});
	}

	// 获得状态
	private void getState() {
		// The query is keyed by the mvid of the user's current village.
		Request request = RequestMaker.getInstance().getState(SoftApplication.softApplication.getMyVillage().mvid);
		getNetWorkData(request, new AbstractOnCompleteListener<ApplyStateResponse>(this) {
			@Override
			protected void complete(ApplyStateResponse result) {
				MyVillage mv = result.mv;
				// When mv is null, state and tv_state2 keep their previous values.
				if (mv != null) {
					state = mv.state;
					if (state == 1) {// 1==已入驻 0==未入驻
						tv_state2.setText("已入驻");
					} else if (state == 0) {
						tv_state2.setText("尚未入驻");
					} else {
						tv_state2.setText("");
					}
				}
			}

			@Override
			protected void closeLoading() {
				// Dismisses the dialog opened in getHelpState; this request opens none of its own.
				dismissProgressDialog();
			}
		});
	}

}
