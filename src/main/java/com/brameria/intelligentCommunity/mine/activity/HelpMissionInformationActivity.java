/*
 * Shows the current user's helper-team profile: review status, name, ID number, phone, photo,
 * service time and service categories. Each onResume calls getNeighHelpInfor, which requests the
 * profile by uid. On completion it stores rgeList and its category list, and setData then fills
 * the views. Rows for categories, service time and phone open edit screens. Because the fetch
 * repeats on every onResume, the profile reloads when the user comes back from those screens.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.HelpMissionInformation;
import com.brameria.intelligentCommunity.mine.response.HelpMissionInformationResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.square.bean.CategoryList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;

public class HelpMissionInformationActivity extends BaseActivity {

	private TextView tv_state;
	private TextView tv_name;
	private TextView tv_idno;
	private TextView tv_phone;
	private TextView tv_stateclick;
	/**
	 * This flag is true only until the first onResume has started a fetch, and it decides whether
	 * the progress dialog is shown.
	 */
	private boolean firstFlag = true;
	/**
	 * rgeList is null until the first response arrives, so the phone row checks it before use.
	 */
	protected HelpMissionInformation rgeList;
	private RadioButton rb_all;
	private RadioButton rb_day;
	private RadioButton rb_weekend;
	private ImageView nv_userimage;
	protected List<CategoryList> list;
	private TagListView tagview;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_helpinformation);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("帮忙团资料");

	}

	@Override
	public void initView() {
		nv_userimage = (ImageView) findViewById(R.id.nv_userimage);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_idno = (TextView) findViewById(R.id.tv_idno);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_stateclick = (TextView) findViewById(R.id.tv_stateclick);
		findViewById(R.id.ll_phone).setOnClickListener(this);
		tagview = (TagListView) findViewById(R.id.tagview);
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_day = (RadioButton) findViewById(R.id.rb_day);
		rb_weekend = (RadioButton) findViewById(R.id.rb_weekend);
		findViewById(R.id.tv_service).setOnClickListener(this);
		findViewById(R.id.tv_biaoqian).setOnClickListener(this);
		findViewById(R.id.bt_statebt).setOnClickListener(this);
		findViewById(R.id.ll_phone).setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch reads firstFlag before it is cleared just below. Only the first resume shows
		// the progress dialog; later reloads refresh without it.
		getNeighHelpInfor();
		// 只有首次加载显示进度框
		firstFlag = false;
	}

	private void getNeighHelpInfor() {
		if (firstFlag) {
			showProgressDialog();
		}
		Request request = RequestMaker.getInstance().getNeighHelpInfor(
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<HelpMissionInformationResponse>(
						HelpMissionInformationActivity.this) {

					@Override
					protected void complete(HelpMissionInformationResponse result) {
						// Both fields must be set before setData, which reads them; list is the
						// category list nested in the profile.
						rgeList = result.rgeList;
						list = rgeList.list;
						setData();
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}

	// 设置数据
	protected void setData() {
		// Status codes 0 to 4 each map to a label; any other value leaves the previous text in
		// tv_state.
		switch (rgeList.status) {
		case 0:
			tv_state.setText("待审核");
			break;
		case 1:

			tv_state.setText("审核中");
			break;
		case 2:
			tv_state.setText("已通过");
			break;
		case 3:
			tv_state.setText("未通过");
			break;
		case 4:
			tv_state.setText("暂停接单");
			break;
		}
		tv_name.setText(rgeList.username);
		tv_idno.setText(rgeList.card);
		tv_phone.setText(rgeList.phone);
		LoaderImageView.loadimage(rgeList.cardimg, nv_userimage,
				SoftApplication.imageLoaderRoundOptions);
		// 时间
		switch (rgeList.helptime) {
		// One button is highlighted red with white text, and the other two go back to the plain
		// background: 0 highlights rb_all, 1 rb_day and 2 rb_weekend. Any other value changes no
		// style.
		case 0:

			rb_all.setBackgroundResource(R.drawable.common_red_btn_normal);
			rb_all.setTextColor(getResources().getColor(R.color.white));
			rb_day.setBackgroundResource(R.drawable.edittext_bg);
			rb_day.setTextColor(getResources().getColor(R.color.text_color2));
			rb_weekend.setBackgroundResource(R.drawable.edittext_bg);
			rb_weekend.setTextColor(getResources().getColor(R.color.text_color2));
			break;
		case 1:
			rb_day.setBackgroundResource(R.drawable.common_red_btn_normal);
			rb_day.setTextColor(getResources().getColor(R.color.white));
			rb_all.setBackgroundResource(R.drawable.edittext_bg);
			rb_all.setTextColor(getResources().getColor(R.color.text_color2));
			rb_weekend.setBackgroundResource(R.drawable.edittext_bg);
			rb_weekend.setTextColor(getResources().getColor(R.color.text_color2));
			break;
		case 2:

			rb_weekend.setBackgroundResource(R.drawable.common_red_btn_normal);
			rb_weekend.setTextColor(getResources().getColor(R.color.white));
			rb_day.setBackgroundResource(R.drawable.edittext_bg);
			rb_day.setTextColor(getResources().getColor(R.color.text_color2));
			rb_all.setBackgroundResource(R.drawable.edittext_bg);
			rb_all.setTextColor(getResources().getColor(R.color.text_color2));

			break;
		}

		// 服务类别
		ArrayList<Tag> mTags = new ArrayList<Tag>();

		// Each category becomes a checked Tag that carries its id, its name and the CategoryList
		// itself. An empty list leaves tagview with no tags.
		for (int i = 0; i < list.size(); i++) {

			Tag tag = new Tag();
			tag.setId(list.get(i).id);
			tag.setChecked(true);
			tag.setTitle(list.get(i).name);
			tag.setList(list.get(i));
			mTags.add(tag);

		}
		tagview.setChooseMode(true);
		tagview.setTags(mTags);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// The service and tag rows open their edit screens without extras.
		case R.id.tv_service:
			ActivitySkipUtil.skip(this, ChangeCategoryActivity.class);
			break;
		case R.id.tv_biaoqian:
			ActivitySkipUtil.skip(this, ChangeServiceTimeActivity.class);
			break;
		case R.id.ll_phone:
			// The phone row does nothing until a profile has loaded. After that, the current phone
			// is passed to ChangePhoneActivity under the "phone" key.
			if (rgeList == null) {
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putString("phone", rgeList.phone);
			ActivitySkipUtil.skip(this, ChangePhoneActivity.class, bundle);
			break;
		default:
			break;
		}
	}

}
