/*
 * Collects an application to join the help team: name, ID card number, photos, address, phone,
 * service categories, a service time and agreement to terms. It then uploads everything as one
 * multipart request. Photos come back from SelectPhotoActivity and categories from
 * ChosseCategoryActivity through onActivityResult, which fills selectImages, bitmaps, category and
 * addList. The radio group sets helptime and the agreement toggle sets agree. onClickEvent
 * validates these fields in a fixed order and only then calls getapplyNeigh, which turns each
 * selected photo into a stream and submits it with the form values; two inner adapters draw the
 * photo grid, ending in an add cell, and the chosen category tags.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.activity.SelectPhotoActivity;
import com.brameria.intelligentCommunity.areamanager.adapter.PhotoBean;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.model.uploadimage.FormFile;
import com.brameria.intelligentCommunity.model.uploadimage.UpLoadImageHelper;
import com.brameria.intelligentCommunity.square.activity.ChosseCategoryActivity;
import com.brameria.intelligentCommunity.square.bean.RgeList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomGridView;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 申请入驻帮忙团
 * 
 */
public class ApplyRegionActivity extends BaseActivity {
	private EditText ed_name, ed_idnumber, ed_villagedetail, ed_phone;
	private LinearLayout ll_taglist;
	private CustomGridView send_photos, tag_list;
	private ImageAdapter imageAdapter;
	/**
	 * Photos picked by the user, in the same order as the photo thumbnails in bitmaps; an empty
	 * list means no photos yet and blocks submission.
	 */
	private ArrayList<PhotoBean> selectImages;
	/**
	 * Thumbnails for the grid: one per entry of selectImages followed by the add-button image, so
	 * its size is always selectImages.size() + 1 and its last item is the add cell.
	 */
	private ArrayList<Bitmap> bitmaps;
	private TextView tv_village, iv_rightnow;

	private RelativeLayout rl_agree;
	private RadioButton rb_all, rb_day, rb_weekend;
	private RadioGroup rg_choose;
	/**
	 * Categories returned by the category picker; null until a result arrives, and submission is
	 * refused while it is null or empty.
	 */
	private ArrayList<RgeList> addList;
	/**
	 * Service time choice: -1 until a radio button is checked, then 0 for rb_all, 1 for rb_day and
	 * 2 for rb_weekend; the code is sent as is in the request.
	 */
	private int helptime = -1;

	private ArrayList<InputStream> file;

	private String username, card, phone, address, category;
	/**
	 * Agreement flag toggled between 0 and 1 by iv_rightnow; submission needs 1.
	 */
	private int agree = 0;
	/**
	 * Request code for the category picker, matched in onActivityResult.
	 */
	private static final int CATEGORY_REQUESTCODE = 233;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_applicationsettleddown);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar tbCommonTitle = (CommonTitleBar) findViewById(R.id.titleBar);
		tbCommonTitle.setTitle("入驻帮忙团");
	}

	@Override
	public void initView() {
		send_photos = (CustomGridView) findViewById(R.id.send_photos);
		selectImages = new ArrayList<PhotoBean>();
		bitmaps = new ArrayList<Bitmap>();
		// Starts bitmaps with only the add-button image, so the grid first shows a single add cell
		// and no photos.
		bitmaps.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_btn_add));
		imageAdapter = new ImageAdapter();
		send_photos.setAdapter(imageAdapter);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_idnumber = (EditText) findViewById(R.id.ed_idnumber);
		tv_village = (TextView) findViewById(R.id.tv_village);
		findViewById(R.id.tv_text).setOnClickListener(this);
		findViewById(R.id.tv_service).setOnClickListener(this);
		ed_villagedetail = (EditText) findViewById(R.id.ed_villagedetail);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		iv_rightnow = (TextView) findViewById(R.id.iv_rightnow);
		rl_agree = (RelativeLayout) findViewById(R.id.rl_agree);
		iv_rightnow.setOnClickListener(this);
		findViewById(R.id.bt_apply).setOnClickListener(this);
		ll_taglist = (LinearLayout) findViewById(R.id.ll_taglist);
		// The tag grid stays hidden until a category result is received.
		ll_taglist.setVisibility(View.GONE);
		tag_list = (CustomGridView) findViewById(R.id.tag_list);
		rg_choose = (RadioGroup) findViewById(R.id.rg_choose);
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_day = (RadioButton) findViewById(R.id.rb_day);
		rb_weekend = (RadioButton) findViewById(R.id.rb_weekend);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Relies on initView having run, since it uses tv_village, rg_choose and the radio buttons
		// looked up there.
		tv_village.setText(SoftApplication.softApplication.getMyVillage().villageName);
		rg_choose
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch highlights the checked button in red with white text, resets
						// the other two to the plain style, and records the matching helptime
						// code.
						if (checkedId == rb_all.getId()) {
							rb_all
									.setBackgroundResource(R.drawable.common_red_btn_normal);
							rb_all.setTextColor(getResources().getColor(
									R.color.white));
							rb_day.setBackgroundResource(R.drawable.edittext_bg);
							rb_day.setTextColor(getResources().getColor(
									R.color.text_color2));
							rb_weekend
									.setBackgroundResource(R.drawable.edittext_bg);
							rb_weekend.setTextColor(getResources().getColor(
									R.color.text_color2));
							helptime = 0;
						} else if (checkedId == rb_day.getId()) {
							rb_day.setBackgroundResource(R.drawable.common_red_btn_normal);
							rb_day.setTextColor(getResources().getColor(
									R.color.white));
							rb_all.setBackgroundResource(R.drawable.edittext_bg);
							rb_all.setTextColor(getResources().getColor(
									R.color.text_color2));
							rb_weekend
									.setBackgroundResource(R.drawable.edittext_bg);
							rb_weekend.setTextColor(getResources().getColor(
									R.color.text_color2));
							helptime = 1;
						} else if (checkedId == rb_weekend.getId()) {
							rb_weekend
									.setBackgroundResource(R.drawable.common_red_btn_normal);
							rb_weekend.setTextColor(getResources().getColor(
									R.color.white));
							rb_day.setBackgroundResource(R.drawable.edittext_bg);
							rb_day.setTextColor(getResources().getColor(
									R.color.text_color2));
							rb_all.setBackgroundResource(R.drawable.edittext_bg);
							rb_all.setTextColor(getResources().getColor(
									R.color.text_color2));
							helptime = 2;
						}
					}
				});
		// Replaces the click listener set on iv_rightnow in initView, so taps on it toggle agree
		// and its icon here instead of reaching onClickEvent.
		iv_rightnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (agree == 0) {
					agree = 1;
					iv_rightnow.setBackgroundResource(R.drawable.radio_selected);
				} else if (agree == 1) {
					agree = 0;
					iv_rightnow.setBackgroundResource(R.drawable.radio_normal);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_service:
			ActivitySkipUtil.skipForResult(this, ChosseCategoryActivity.class,
					CATEGORY_REQUESTCODE);
			break;
		case R.id.bt_apply:
			// Fields are read and trimmed on each submit tap, so the values sent are those on
			// screen at that moment.
			username = ed_name.getText().toString().trim();
			card = ed_idnumber.getText().toString().trim();
			phone = ed_phone.getText().toString().trim();
			address = ed_villagedetail.getText().toString().trim();
			// Checks run in this order and the first failure shows its message and breaks out, so
			// only one problem is reported per tap; getapplyNeigh is reached only when every check
			// passes.
			if (!StringUtil.isNotNull(username)) {
				showToast("请输入您的姓名");
				break;
			} else if (!VerifyCheck.isIDCardVerify(card)) {
				showToast("请输入的身份证格式有误！");
				break;
			} else if (selectImages.size() == 0) {
				showToast("请添加照片");
				break;
			} else if (!StringUtil.isNotNull(address)) {
				showToast("请输入您的详细地址！");
				break;
			} else if (!StringUtil.isNotNull(phone)) {
				showToast("请输入手机号！");
				break;
			} else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
				showToast("请输入正确的手机号！");
				break;
			} else if (addList == null || addList.size() == 0) {
				showToast("您尚未选择服务类型");
				break;
			} else if (helptime == -1) {
				showToast("您尚未选择服务时间");
				break;
			} else if (agree == 0) {
				showToast("您尚未同意有偿帮忙团协议");
				break;
			}
			getapplyNeigh();
			break;
		}
	}

	// 申请入驻帮忙团
	private void getapplyNeigh() {
		showProgressDialog("正在申请入驻");
		// 用于文件上传的数组
		file = new ArrayList<InputStream>();
		for (int i = 0; i < selectImages.size(); i++) {
			PhotoBean gi = selectImages.get(i);
			InputStream is = BitmapUtil.getimage2(gi.path);
			file.add(is);
		}
		// Combines the current user's uid and village vid with the validated form values, the
		// helptime code and the category string from the picker.
		Request request = RequestMaker.getInstance().getapplyNeigh(
				SoftApplication.softApplication.getUserInfo().uid, username,
				card, SoftApplication.softApplication.getMyVillage().vid,
				address, phone, helptime,category);

		// All photo streams go into a single form part named file.
		FormFile ff = new FormFile("file", file, "temp.jpg");
		UpLoadImageHelper.getInstance(this).upLoadingImageArray(request,ff,
				new UpLoadImageHelper.OnUploadImageArrayCompleteListener() {
					@Override
					public void onUploadImageArraySuccess(
							SubBaseResponse response) {
						dismissProgressDialog();
						showToastLong("申请资料提交成功");
						// On success the caller receives result code 100 and the screen closes; on
						// failure it stays open with its inputs intact so the user can submit
						// again.
						setResult(100);
						finish();
					}

					@Override
					public void onUploadImageArrayFailed() {
						dismissProgressDialog();
						showToastLong("申请资料提交失败");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 111 is the one the add cell uses to open SelectPhotoActivity.
		if (resultCode == RESULT_OK && requestCode == 111 && data != null) {
			ArrayList<PhotoBean> picked = (ArrayList<PhotoBean>) data
					.getSerializableExtra("extra_list_select");
			if (picked == null) {
				showToast("添加失败！");
			} else {
				// The picker's list replaces the selection wholesale, and bitmaps is rebuilt from
				// the add image alone so no thumbnail from the previous selection remains.
				selectImages = picked;
				bitmaps.clear();
				bitmaps.add(BitmapFactory.decodeResource(getResources(),
						R.drawable.circle_btn_add));
				for (PhotoBean gi : selectImages) {
					// Inserting at size() - 1 keeps the add image last: with two photos the first
					// goes to index 0 (add moves to 1), then the second to index 1 (add moves to
					// 2).
					bitmaps.add(bitmaps.size() - 1, BitmapUtil
							.cropBitmap(BitmapUtil.getBitmap(this, gi.path, 80)));
				}
				imageAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == RESULT_OK && requestCode == CATEGORY_REQUESTCODE
				&& data != null) {
			// Keeps the category string for the request and the list for validation and display;
			// the tag grid becomes visible with a fresh adapter on each result.
			category = data.getStringExtra("category");
			addList = (ArrayList<RgeList>) data.getSerializableExtra("addList");
			ll_taglist.setVisibility(View.VISIBLE);
			tag_list.setAdapter(new CategoryGridViewAdapter(this, addList));
		}
	}

	/**
	 * Shows one cell per bitmap; every cell except the last is a removable photo, and the last
	 * opens the photo picker.
	 */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return bitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getBaseContext(),
						R.layout.item_sendpublish, null);
				holder.item_icon = (ImageView) convertView
						.findViewById(R.id.item_icon);
				holder.item_close = convertView.findViewById(R.id.item_close);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Bitmap bitmap = bitmaps.get(position);
			// Each cell is square with a quarter of the grid's current width, giving four cells
			// per row.
			int widthSize = send_photos.getWidth() / 4;
			holder.item_icon.setLayoutParams(new FrameLayout.LayoutParams(
					widthSize, widthSize));
			holder.item_icon.setImageBitmap(bitmap);
			// Positions below the last index are photos; clearing the listener on item_icon keeps
			// a reused add-cell view from still opening the picker.
			if (position < bitmaps.size() - 1) {
				holder.item_icon.setOnClickListener(null);
				holder.item_close.setVisibility(View.VISIBLE);
				holder.item_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing by position from selectImages and by reference from bitmaps
						// keeps both lists aligned, since bitmaps[i] is the thumbnail of
						// selectImages[i]; the bitmap is recycled once it is off the list.
						selectImages.remove(position);
						bitmaps.remove(bitmap);
						if (!bitmap.isRecycled())
							bitmap.recycle();
						imageAdapter.notifyDataSetChanged();
					}
				});
			} else {
				holder.item_close.setVisibility(View.GONE);
				holder.item_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the picker in single-select mode with the current selection passed
						// along; its result arrives in onActivityResult under request code 111.
						Bundle bundle = new Bundle();
						bundle.putBoolean("extra_multi_select",
								false);
						bundle.putSerializable(
								"extra_list_default", selectImages);
						ActivitySkipUtil.skipForResult(ApplyRegionActivity.this,
								SelectPhotoActivity.class, bundle, 111);
					}
				});
			}
			return convertView;
		}

		class ViewHolder {
			ImageView item_icon;
			View item_close;
		}
	}

	/**
	 * Lists the categories returned by the picker; every tag is drawn in the same red style with
	 * white text, with no unselected state.
	 */
	private class CategoryGridViewAdapter extends BaseAdapter {

		private Context ctx;
		private ArrayList<RgeList> tags;

		public CategoryGridViewAdapter(Context ctx, ArrayList<RgeList> list) {
			super();
			this.ctx = ctx;
			this.tags = list;
		}

		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ctx, R.layout.item_tag, null);
				holder.tag_name = (TextView) convertView
						.findViewById(R.id.tag_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RgeList item = tags.get(position);
			holder.tag_name.setText(item.name);
			holder.tag_name
					.setBackgroundResource(R.drawable.common_red_btn_normal);
			holder.tag_name.setTextColor(ctx.getResources().getColor(
					R.color.white));

			return convertView;
		}

		class ViewHolder {
			TextView tag_name;
		}
	}
}
