/*
 * Collects an application to join the help team: name, ID card number, photos, detailed address,
 * phone, service categories, service time and agreement. On submit it checks these fields in a
 * fixed order, then uploads the photos and the form fields in one multipart request. Two launched
 * screens feed it through onActivityResult: a photo picker (request code 111) fills selectImages
 * and bitmaps, and a category chooser (CATEGORY_REQUESTCODE) fills category and addList. The
 * submit step then reads all of these. The photo grid shows one thumbnail per selected photo plus
 * a trailing add tile, and it sets result 100 and finishes once the upload succeeds.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.brameria.intelligentCommunity.model.uploadimage.UpLoadImageHelper.OnUploadImageArrayCompleteListener;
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
 * 申请入驻
 *
 *
 */
public class ApplicationSettledDownActivity extends BaseActivity {
	private CustomGridView send_photos;
	/**
	 * Upload streams, rebuilt on every submit with one stream per selected photo in selection
	 * order.
	 */
	private ArrayList<InputStream> file;
	/**
	 * Photos chosen in the picker; the entry at index i matches the thumbnail at index i in
	 * bitmaps.
	 */
	private ArrayList<PhotoBean> selectImages;
	/**
	 * Thumbnails of the selected photos followed by the add tile, which is kept as the last
	 * element.
	 */
	private ArrayList<Bitmap> bitmaps;
	private ImageAdapter imageAdapter;
	private EditText ed_name;
	private EditText ed_idnumber;
	private EditText ed_villagedetail;
	private EditText ed_phone;
	private TextView iv_rightnow;
	private RelativeLayout rl_agree;
	private RadioButton rb_all;
	private RadioButton rb_day;
	private RadioButton rb_weekend;
	private RadioGroup rg_choose;
	private String username;
	private String card;
	private String address;
	private String phone;
	private CustomGridView tag_list;
	private final static int CATEGORY_REQUESTCODE = 233;
	/**
	 * Service time code: -1 until a radio button is checked, then 0, 1 or 2 for rb_all, rb_day or
	 * rb_weekend; sent as-is in the request.
	 */
	private int helptime = -1;
	/**
	 * Agreement flag toggled between 0 and 1 by tapping iv_rightnow; submit is refused while it is
	 * 0.
	 */
	private int agree = 0;
	/**
	 * Category string returned by the chooser and sent with the request; addList from the same
	 * result drives validation and the tag grid.
	 */
	private String category;
	private TextView tv_village;
	private ArrayList<RgeList> addList;
	private LinearLayout ll_taglist;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_applicationsettleddown);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar titleBar = (CommonTitleBar) this.findViewById(R.id.titleBar);
		titleBar.setTitle("入驻帮忙团");
	}

	@Override
	public void initView() {
		send_photos = (CustomGridView) findViewById(R.id.send_photos);
		selectImages = new ArrayList<PhotoBean>();
		bitmaps = new ArrayList<Bitmap>();
		// Seeds the list with only the add tile, so the grid first shows just the add button.
		bitmaps.add(BitmapFactory.decodeResource(this.getResources(), R.drawable.circle_btn_add));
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
		// This listener is replaced in dealLogicAfterInitView by the agreement toggle, so taps on
		// iv_rightnow do not reach onClickEvent.
		iv_rightnow.setOnClickListener(this);
		findViewById(R.id.bt_apply).setOnClickListener(this);
		ll_taglist = (LinearLayout) findViewById(R.id.ll_taglist);
		// The tag section stays hidden until the category chooser returns a result.
		ll_taglist.setVisibility(View.GONE);
		tag_list = (CustomGridView) findViewById(R.id.tag_list);
		rg_choose = (RadioGroup) findViewById(R.id.rg_choose);
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_day = (RadioButton) findViewById(R.id.rb_day);
		rb_weekend = (RadioButton) findViewById(R.id.rb_weekend);
	}

	@Override
	public void dealLogicAfterInitView() {
		// The village shown is the one held in the application-wide SoftApplication instance; its
		// vid is also what the request sends.
		tv_village.setText(SoftApplication.softApplication.getMyVillage().villageName);
		rg_choose.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch paints the checked button red with white text, resets the other two
				// to the default style, and records the matching helptime code.
				if (checkedId == rb_all.getId()) {
					rb_all.setBackgroundResource(R.drawable.common_red_btn_normal);
					rb_all.setTextColor(getResources().getColor(R.color.white));
					rb_day.setBackgroundResource(R.drawable.edittext_bg);
					rb_day.setTextColor(getResources().getColor(R.color.text_color2));
					rb_weekend.setBackgroundResource(R.drawable.edittext_bg);
					rb_weekend.setTextColor(getResources().getColor(R.color.text_color2));
					helptime = 0;
				} else if (checkedId == rb_day.getId()) {
					rb_day.setBackgroundResource(R.drawable.common_red_btn_normal);
					rb_day.setTextColor(getResources().getColor(R.color.white));
					rb_all.setBackgroundResource(R.drawable.edittext_bg);
					rb_all.setTextColor(getResources().getColor(R.color.text_color2));
					rb_weekend.setBackgroundResource(R.drawable.edittext_bg);
					rb_weekend.setTextColor(getResources().getColor(R.color.text_color2));
					helptime = 1;
				} else if (checkedId == rb_weekend.getId()) {
					rb_weekend.setBackgroundResource(R.drawable.common_red_btn_normal);
					rb_weekend.setTextColor(getResources().getColor(R.color.white));
					rb_day.setBackgroundResource(R.drawable.edittext_bg);
					rb_day.setTextColor(getResources().getColor(R.color.text_color2));
					rb_all.setBackgroundResource(R.drawable.edittext_bg);
					rb_all.setTextColor(getResources().getColor(R.color.text_color2));
					helptime = 2;
				}
			}
		});
		iv_rightnow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips between 0 and 1 and swaps the radio image to match.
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
			ActivitySkipUtil.skipForResult(this, ChosseCategoryActivity.class, CATEGORY_REQUESTCODE);
			break;
		// Checks run top to bottom, and the first failure shows a toast and breaks out, so no
		// request is sent; e.g. a valid name with a bad ID number stops at the ID check.
		case R.id.bt_apply:
			username = ed_name.getText().toString().trim();
			card = ed_idnumber.getText().toString().trim();
			phone = ed_phone.getText().toString().trim();
			address = ed_villagedetail.getText().toString().trim();
			if (!StringUtil.isNotNull(username)) {
				showToast("请输入您的姓名");
				break;
			}
			if (!VerifyCheck.isIDCardVerify(card)) {
				showToast("请输入的身份证格式有误！");
				break;
			}
			if (selectImages.size() == 0) {
				showToast("请添加照片");
				break;
			}
			if (!StringUtil.isNotNull(address)) {
				showToast("请输入您的详细地址！");
				break;
			}
			if (!StringUtil.isNotNull(phone)) {
				showToast("请输入手机号！");
				break;
			}
			if (!VerifyCheck.isMobilePhoneVerify(phone)) {
				showToast("请输入正确的手机号！");
				break;
			}
			// addList stays null until the category chooser has returned at least once.
			if (addList == null || addList.size() == 0) {
				showToast("您尚未选择服务类型");
				break;
			}
			if (helptime == -1) {
				showToast("您尚未选择服务时间");
				break;
			}
			if (agree == 0) {
				showToast("您尚未同意有偿帮忙团协议");
				break;
			}
			getapplyNeigh();
			break;
		}

	}

	// 提交申请资料
	private void getapplyNeigh() {
		showProgressDialog("正在申请入驻");
		// Each selected path is turned into a stream by BitmapUtil.getimage2 before upload.
		file = new ArrayList<InputStream>();
		for (int i = 0; i < selectImages.size(); i++) {
			PhotoBean photoBean = selectImages.get(i);
			InputStream image = BitmapUtil.getimage2(photoBean.path);
			file.add(image);
		}
		// The request carries the user's uid and the current village's vid along with the form
		// fields, the helptime code and the category string.
		Request request = RequestMaker.getInstance().getapplyNeigh(SoftApplication.softApplication.getUserInfo().uid, username, card,
				SoftApplication.softApplication.getMyVillage().vid, address, phone, helptime, category);
		// All photo streams go under the single form field "file" with the file name "temp.jpg".
		FormFile formFile = new FormFile("file", file, "temp.jpg");
		UpLoadImageHelper.getInstance(this).upLoadingImageArray(request, formFile, new OnUploadImageArrayCompleteListener() {

			@Override
			public void onUploadImageArraySuccess(SubBaseResponse response) {
				dismissProgressDialog();
				showToastLong("申请资料提交成功");
				// Result code 100 tells the launching screen that the application was submitted.
				setResult(100);
				finish();
			}

			@Override
			public void onUploadImageArrayFailed() {
				dismissProgressDialog();
				// On failure the form and selections are kept, so the user can submit again.
				showToastLong("申请资料提交失败");
			}
		});

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111 is the request code the add tile uses when opening SelectPhotoActivity.
		if (resultCode == RESULT_OK && requestCode == 111 && data != null) {
			// 从返回的Intent中拿到选中的PhotoBean列表
			ArrayList<PhotoBean> list = (ArrayList<PhotoBean>) data.getSerializableExtra("extra_list_default");
			if (list == null) {
				showToast("添加失败！");
			} else {
				// The picker returns the full selection, so the old one is replaced and the
				// thumbnails are rebuilt from scratch.
				selectImages = list;
				bitmaps.clear();
				bitmaps.add(BitmapFactory.decodeResource(this.getResources(), R.drawable.circle_btn_add));
				for (PhotoBean photoBean : selectImages) {
					// Inserting at size - 1 keeps the add tile last; e.g. two photos turn [add]
					// into [p1, add], then into [p1, p2, add].
					bitmaps.add(bitmaps.size() - 1, BitmapUtil.cropBitmap(BitmapUtil.getBitmap(this, photoBean.path, 80)));
				}
				imageAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == RESULT_OK && requestCode == CATEGORY_REQUESTCODE && data != null) {
			category = data.getStringExtra("category");
			addList = (ArrayList<RgeList>) data.getSerializableExtra("addList");
			ll_taglist.setVisibility(View.VISIBLE);
			// A new adapter is set on every chooser result, so the tag grid always reflects the
			// latest addList.
			tag_list.setAdapter(new CategoryGridViewAdapter(this, addList));
		}
	}

	// 我的分类
	private class CategoryGridViewAdapter extends BaseAdapter {

		private Context ctx;
		private ArrayList<RgeList> tags;

		/**
		 * Keeps a reference to the passed list rather than a copy.
		 */
		public CategoryGridViewAdapter(Context context, ArrayList<RgeList> addList) {
			this.ctx = context;
			this.tags = addList;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ctx, R.layout.item_tag, null);
				holder.tag_name = (TextView) convertView.findViewById(R.id.tag_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RgeList rgeList = tags.get(position);
			holder.tag_name.setText(rgeList.name);
			// Every tag is drawn in the selected style, because the list holds only the chosen
			// categories.
			holder.tag_name.setBackgroundResource(R.drawable.common_red_btn_normal);
			holder.tag_name.setTextColor(ctx.getResources().getColor(R.color.white));
			return convertView;
		}

		private class ViewHolder {
			TextView tag_name;
		}
	}

	// 选择的图片显示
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
			// The count includes the trailing add tile, so it is one more than the number of
			// selected photos.
			return bitmaps.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getBaseContext(), R.layout.item_sendpublish, null);
				holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.item_close = convertView.findViewById(R.id.item_close);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Bitmap bitmap = bitmaps.get(position);
			// Each cell is a square a quarter of the grid's width; e.g. an 800 px grid gives 200 ×
			// 200 px cells.
			int width = send_photos.getWidth() / 4;
			holder.item_icon.setLayoutParams(new FrameLayout.LayoutParams(width, width));
			holder.item_icon.setImageBitmap(bitmap);
			// Every position before the last is a photo thumbnail, and the last one is the add
			// tile.
			if (position < bitmaps.size() - 1) {
				holder.item_close.setVisibility(View.VISIBLE);
				// A recycled view may have been the add tile, so its open-picker listener is
				// cleared here.
				holder.item_icon.setOnClickListener(null);
				holder.item_close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes by position from selectImages and by identity from bitmaps,
						// keeping the two lists aligned. The bitmap leaves the list before it is
						// recycled, so the refreshed grid never draws it.
						selectImages.remove(position);
						bitmaps.remove(bitmap);
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
						imageAdapter.notifyDataSetChanged();
					}
				});
			} else {
				holder.item_close.setVisibility(View.GONE);
				holder.item_icon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the picker in single-select mode, with the current selection
						// passed in as the default list.
						Bundle bundle = new Bundle();
						bundle.putBoolean("extra_multi_select", false);
						bundle.putSerializable("extra_list_default", selectImages);
						ActivitySkipUtil.skipForResult(ApplicationSettledDownActivity.this, SelectPhotoActivity.class, bundle, 111);
					}
				});
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView item_icon;
			View item_close;
		}
	}
}
