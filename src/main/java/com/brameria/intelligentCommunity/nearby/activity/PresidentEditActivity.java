/*
 * Loads one president's card for the current user and village, fills the name, phone and note
 * views from it, and on confirm sends the edited phone and note back together with the loaded
 * image URL. The same id drives both calls: when the intent carries none, the load asks with id 0
 * and then adopts the id the server returns, so the save targets that record. The loaded
 * PresidentInfo is kept in a field because the save reuses its image; if no record has arrived,
 * the image is sent as null.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.PresidentInfo;
import com.brameria.intelligentCommunity.nearby.response.PresidentInfoResponse;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 社长编辑自己的名片：读取 getPresidentInfoDetail，修改电话与简介后 savetInfo 保存（头像沿用原图）
 */
public class PresidentEditActivity extends BaseActivity {

	/**
	 * Record id kept as a string; it comes from the "id" extra, or from the loaded record when
	 * that extra was empty, before any save.
	 */
	private String id;
	/**
	 * Stays null until the load returns a record; saveInfo then sends no image.
	 */
	private PresidentInfo presidentInfo;
	private ImageView iv_president_head;
	private TextView tv_president_name;
	private EditText et_president_mobile, et_president_note;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_president_edit);
		// Read here, before dealLogicAfterInitView starts the load that depends on it.
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setTitle("编辑资料");
	}

	@Override
	public void initView() {
		iv_president_head = (ImageView) findViewById(R.id.iv_president_head);
		tv_president_name = (TextView) findViewById(R.id.tv_president_name);
		et_president_mobile = (EditText) findViewById(R.id.et_president_mobile);
		et_president_note = (EditText) findViewById(R.id.et_president_note);
		findViewById(R.id.tv_makesure).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		getPresidentInfoDetail();
	}

	private void getPresidentInfoDetail() {
		showProgressDialog();
		// An empty or missing id becomes 0, so with no "id" extra the request is made with
		// presidentId 0.
		int presidentId = StringUtil.isNotNull(id) ? Integer.parseInt(id) : 0;
		Request request = RequestMaker.getInstance().getPresidentInfoDetail(
				SoftApplication.softApplication.getUserInfo().uid,
				SoftApplication.softApplication.getMyVillage().vid, presidentId);
		getNetWorkData(request, new AbstractOnCompleteListener<PresidentInfoResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(PresidentInfoResponse result) {
				presidentInfo = result.ResChiefDTO;
				// A reply without a record leaves the form empty and id unchanged.
				if (presidentInfo == null) {
					return;
				}
				if (!StringUtil.isNotNull(id)) {
					id = presidentInfo.id;
				}
				tv_president_name.setText(presidentInfo.name);
				et_president_mobile.setText(presidentInfo.mobile);
				et_president_note.setText(presidentInfo.note);
				// Without a picture URL the head view keeps whatever image its layout gives it.
				if (StringUtil.isNotNull(presidentInfo.img)) {
					LoaderImageView.loadimage(presidentInfo.img, iv_president_head,
							SoftApplication.imageLoaderOptionsszFAvater);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		if (view.getId() == R.id.tv_makesure) {
			String mobile = et_president_mobile.getText().toString().trim();
			String note = et_president_note.getText().toString().trim();
			// Only the phone is required; an empty note is sent as an empty string after the trim.
			if (!StringUtil.isNotNull(mobile)) {
				showToast("请输入联系电话");
				return;
			}
			saveInfo(note, mobile);
		}
	}

	private void saveInfo(String note, String mobile) {
		showProgressDialog("正在保存");
		Request request = RequestMaker.getInstance().savetInfo(id,
				SoftApplication.softApplication.getUserInfo().uid,
				SoftApplication.softApplication.getMyVillage().vid,
				presidentInfo == null ? null : presidentInfo.img, note, mobile);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result) {
				// The page closes here, inside complete, so the form stays open until the server's
				// reply has been handled.
				showToast("保存成功");
				finish();
			}
		});
	}
}
