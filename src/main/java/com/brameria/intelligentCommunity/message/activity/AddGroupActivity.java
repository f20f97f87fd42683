/*
 * Shows a group's name, icon and member count, with the name and group id read by key from
 * SharedPreUtil. A button moves on to CheckInfoActivity. The member request stores any error code
 * and message in fields, and the button checks that code: zero lets the user through, anything
 * else shows the stored message.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.response.MemberResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class AddGroupActivity extends BaseActivity {

	private ImageView iv_qun;
	private TextView tv_name, tv_num_number;
	private Button btn_shenqing;
	/**
	 * Stays 0 until showError records a code, so a tap before the response arrives also proceeds.
	 */
	private int code;
	private String msg;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_group);
		// Done after setContentView, since findViewById can only find the title bar once the
		// layout is set.
		CommonTitleBar ct = (CommonTitleBar) findViewById(R.id.titleBar);
		ct.setTitle(SharedPreUtil.getInstance().GetGroupId("groupname"));
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// 显示群头像
		iv_qun = (ImageView) findViewById(R.id.nv_mine_userimage);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_num_number = (TextView) findViewById(R.id.tv_num_number);
		btn_shenqing = (Button) findViewById(R.id.btn_shenqing);

		LoaderImageView.loadlocationimage(R.drawable.ic_group, iv_qun);
		tv_name.setText(SharedPreUtil.getInstance().GetGroupId("groupname"));
		btn_shenqing.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		askGroupNum();
	}

	// 请求群成员数据
	private void askGroupNum() {
		Request request = RequestMaker.getInstance().askGroupMembers(
				SharedPreUtil.getInstance().GetGroupId("groupid"));

		getNetWorkData(
				request,
				new AbstractOnCompleteListener<MemberResponse>(AddGroupActivity.this) {

					@Override
					protected void complete(MemberResponse result) {
						// A non-null result with a null list shows the server message; a null
						// result does nothing.
						if (result != null && result.list != null
							) {

							// An empty list leaves the count text unchanged. Example: five members
							// give (共5人).
							if (result.list.size() > 0) {
								tv_num_number.setText("(共"
										+ result.list.size() + "人)");
							}

						} else if (result != null) {
							showToast(result.msg);
						}
					}
					
					@Override
					public void showError(MemberResponse result, int errorCode,
							String msg2) {
						// Kept for onClickEvent; the error is not shown here.
						code=errorCode;
						msg=msg2;
						
					}

					@Override
					protected void closeLoading() {
						
					}
				});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_shenqing:
			if(code == 0){
				
				ActivitySkipUtil.skip(AddGroupActivity.this,
						CheckInfoActivity.class);
			}else{
				showToast(msg);
			}
			
			break;

		default:
			break;
		}

	}
}
