/*
 * Lets the user compose a post with up to 200 characters of text, photos picked on a separate
 * screen, and tags chosen from the sub-categories passed in with the launching intent. On submit
 * it validates the input, then a worker thread uploads each photo to the "cjsq" OSS bucket one at
 * a time and records each object key in allImageUrl. The publish request is sent on the UI thread
 * once the success counter num reaches the photo count. selectImages and bitmaps are kept in step:
 * photo i is thumbnail i, and the add-button tile comes last.
 */
package com.brameria.intelligentCommunity.areamanager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.adapter.PhotoBean;
import com.brameria.intelligentCommunity.areamanager.bean.FenleiFather;
import com.brameria.intelligentCommunity.areamanager.bean.FenleiSub;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 发布信息
 * 
 */
public class PublishActivity extends BaseActivity {

	private EditText send_content;
	private TextView tv_fankuizishu;
	private CustomGridView send_photos, tag_list;
	/**
	 * Tags the user has selected; their order of selection becomes the order of ids in the
	 * submitted tag string.
	 */
	private ArrayList<FenleiSub> tags;
	/**
	 * Thumbnails shown in the photo grid, with the add-button bitmap kept as the last entry.
	 */
	private List<Bitmap> bitmaps;
	private ImageAdapter imageAdapter;
	private ArrayList<PhotoBean> selectImages;
	private FenleiFather fenleiFather;
	/**
	 * 1, 2 or 3 picks the header title; any other value leaves the title the layout sets.
	 */
	private int type;
	/**
	 * Set for each photo in onActivityResult just before toturn reads it, so it only holds the
	 * current photo's rotation during that loop.
	 */
	private int readPictureDegree;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_publish);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Needs the launching intent to carry an int "type" and a serializable FenleiFather under
		// "item"; TagAdapter lists fenleiFather.subs.
		type = getIntent().getExtras().getInt("type");
		fenleiFather = (FenleiFather) getIntent().getExtras().getSerializable(
				"item");
		TextView titleBar = (TextView) findViewById(R.id.txt_header_title);
		switch (type) {
		case 1:
			titleBar.setText("供应");
			break;
		case 2:
			titleBar.setText("招工");
			break;
		case 3:
			titleBar.setText("其他");
			break;
		}

	}

	@Override
	public void initView() {
		findViewById(R.id.btn_header_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		send_content = (EditText) findViewById(R.id.send_content);
		tv_fankuizishu = (TextView) findViewById(R.id.tv_fankuizishu);
		send_content
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						200) });

		send_content.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

				// The counter counts trimmed text, so "  ab " shows 2/200 although five characters
				// are held.
				String trim = s.toString().trim();
				if (trim != null)
					tv_fankuizishu.setText(trim.length() + "/200");

			}
		});
		send_photos = (CustomGridView) findViewById(R.id.send_photos);
		tag_list = (CustomGridView) findViewById(R.id.tag_list);
		// tags is assigned a few lines below; the adapter reads it only when rows are drawn, after
		// initView returns.
		TagAdapter tagAdapter = new TagAdapter();
		tag_list.setAdapter(tagAdapter);
		tags = new ArrayList<FenleiSub>();
		selectImages = new ArrayList<PhotoBean>();

		bitmaps = new ArrayList<Bitmap>();
		// Seeding the list with the add button means the grid shows one tappable tile before any
		// photo is chosen.
		bitmaps.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_btn_add));

		imageAdapter = new ImageAdapter();
		send_photos.setAdapter(imageAdapter);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.tv_submit:
			// Checks run in order (text, photo count 1 to 9, at least one tag), and each failure
			// shows its own toast and stops the submit.
			final String content = send_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("内容不能为空！");
				break;
			}
			if (selectImages.size() == 0) {
				showToast("照片不能为空！");
				break;
			}
			if (selectImages.size() > 9) {
				showToast("照片数量不能超过9张！");
				break;
			}
			if (tags.size() == 0) {
				showToast("请选择标签信息");
				break;
			}
			String tag = "";
			// Joins tag ids with commas in selection order, e.g. tags with ids 3 then 7 give
			// "3,7".
			for (int i = 0; i < tags.size(); i++) {
				FenleiSub fenleiSub = tags.get(i);
				if (i == 0) {
					tag = "" + fenleiSub.id;
				} else {
					tag += "," + fenleiSub.id;
				}
			}
			showProgressDialog("正在发布");
			// Resetting both fields lets a later submit start fresh after an earlier attempt
			// failed part way.
			num = 0;
			allImageUrl = "";
			if (selectImages != null && selectImages.size() > 0) {
				final String finalTag = tag;
				// A separate thread is used because ossUpload blocks until each upload ends.
				new Thread(new Runnable() {
					public void run() {
						for (int i = 0; i < selectImages.size(); i++) {
							PhotoBean photoBean = selectImages.get(i);
							// The smaller copy returned by getSmallBitmap is what gets uploaded,
							// not the original file.
							String imagepath = BitmapUtil.getSmallBitmap(photoBean.path);
							// Each call blocks this worker thread until its own upload task
							// ends, so the images upload one after another in list order.
							ossUpload("cjsq_img", "user", imagepath, type, content, finalTag);
						}
					}
				}).start();
			} else {
				publishZone(null, type, content, tag);
			}

			break;

		}
	}

	/**
	 * Key of the most recently started upload.
	 */
	private String objectKey;
	/**
	 * Comma-joined object keys in the order the uploads started; a key is added before its upload
	 * result is known.
	 */
	private String allImageUrl;
	/**
	 * Count of uploads that succeeded; it is only changed on the UI thread.
	 */
	private int num;

	public void ossUpload(String firstlevel, String secondlevel,
			String strPath, final int type, final String content,
			final String tag) {
		String guige = BitmapUtil.getHandW(strPath);
		UUID uuid = UUID.randomUUID();
		String uniqueId = uuid.toString().replaceAll("-", "");
		// Builds a key such as "cjsq_img/user/" + guige + 32 hex characters + ".jpg"; the random
		// UUID without dashes keeps keys from colliding.
		objectKey = firstlevel + "/" + secondlevel + "/" + guige + uniqueId
				+ ".jpg";
		if (StringUtil.isNotNull(allImageUrl)) {
			allImageUrl += "," + objectKey;
		} else {
			allImageUrl = objectKey;
		}
		PutObjectRequest put = new PutObjectRequest("cjsq", objectKey, strPath);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

			@Override
			public void onProgress(PutObjectRequest request,
					long currentSize, long totalSize) {

			}
		});
		// The SDK reports the result through the callbacks below.
		OSSAsyncTask<PutObjectResult> task = SoftApplication.oss
				.asyncPutObject(put,
						new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
							@Override
							public void onSuccess(PutObjectRequest request,
									PutObjectResult result) {
								Log.d("PutObject", "UploadSuccess");

								Log.d("ETag", result.getETag());
								Log.d("RequestId", result.getRequestId());

								runOnUiThread(new Runnable() {
									public void run() {
										num++;
										// Publishing happens only once every selected photo has
										// succeeded; after any failure num never reaches the size,
										// and onFailure closes the dialog instead.
										if (num == selectImages.size()) {
											publishZone(allImageUrl, type,
													content, tag);
										}
									}
								});
							}

							@Override
							public void onFailure(PutObjectRequest request,
									ClientException clientExcepion,
									ServiceException serviceException) {
								if (clientExcepion != null) {
									clientExcepion.printStackTrace();
								}
								runOnUiThread(new Runnable() {
									public void run() {
										dismissProgressDialog();
										showToast("图片上传失败");
									}
								});
							}
						});
		// Blocks the worker thread so the next upload does not start until this one has finished.
		task.waitUntilFinished(); // 可以等待直到任务完成
	}

	private void publishZone(String allimgeurl, int type, String content,
			String tag) {
		// allimgeurl is the comma-joined key list, or null on the branch with no photos.
		Request request = RequestMaker.getInstance().getPublishRequest(
				SoftApplication.softApplication.getUserInfo().uid, type,
				content, tag, allimgeurl);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {

			@Override
			protected void complete(SubBaseResponse result) {
				// A non-null response counts as success: the caller gets result code 100 and this
				// screen closes.
				if (result != null) {
					showToastLong("发布成功");
					setResult(100);
					finish();
				} else {
					showToast(R.string.update_userimage_msg_3);
				}
			}

			@Override
			protected void closeLoading() {
				// Closes the progress dialog that the submit step opened.
				dismissProgressDialog();
			}
		});
	}

	/**
	 * One grid tile per entry in bitmaps, with the last tile acting as the add button.
	 */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public Object getItem(int position) {
			return bitmaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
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
			// Tile side is a quarter of the grid width, e.g. an 800px grid gives 200px tiles.
			int dip = send_photos.getWidth() / 4;
			holder.item_icon.setLayoutParams(new FrameLayout.LayoutParams(dip,
					dip));
			holder.item_icon.setImageBitmap(bitmap);
			// Every tile before the last is a photo with a close button.
			if (position < bitmaps.size() - 1) {
				holder.item_close.setVisibility(View.VISIBLE);
				holder.item_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes by position from selectImages but by object from bitmaps; this
						// relies on photo i sitting at bitmaps index i.
						selectImages.remove(position);
						bitmaps.remove(bitmap);
						if (!bitmap.isRecycled()) {
							// The removed thumbnail is no longer shown, so its pixel memory is
							// released.
							bitmap.recycle();
						}
						imageAdapter.notifyDataSetChanged();
					}
				});
			} else {
				holder.item_close.setVisibility(View.GONE);

				holder.item_icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the picker in multi-select mode with the current selection
						// preselected; its result arrives in onActivityResult.
						Bundle bundle = new Bundle();
						bundle.putBoolean("extra_multi_select", true);
						bundle.putSerializable("extra_list_default",
								selectImages);
						ActivitySkipUtil.skipForResult(PublishActivity.this,
								SelectPhotoActivity.class, bundle, 0);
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

	/**
	 * Lists the sub-categories of fenleiFather as toggleable tags.
	 */
	private class TagAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fenleiFather.subs.size();
		}

		@Override
		public Object getItem(int position) {
			return fenleiFather.subs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TagViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getBaseContext(),
						R.layout.item_persontag, null);
				holder = new TagViewHolder();
				holder.tag_name = (TextView) convertView
						.findViewById(R.id.tag_name);
				convertView.setTag(holder);
			} else {
				holder = (TagViewHolder) convertView.getTag();
			}
			// Tag width is (screen width minus 50dp) / 4, e.g. 1080px with 50dp = 150px at 3x
			// density gives 232px.
			int width = (DensityUtil.getWidth(PublishActivity.this) - DensityUtil
					.dip2px(PublishActivity.this, 50)) / 4;
			holder.tag_name.setLayoutParams(new FrameLayout.LayoutParams(width,
					DensityUtil.dip2px(PublishActivity.this, 30)));
			final FenleiSub fenleiSub = fenleiFather.subs.get(position);
			// Selected tags are drawn red and the rest gray; contains relies on FenleiSub's
			// equals.
			if (tags.contains(fenleiSub)) {
				holder.tag_name.setBackgroundResource(R.drawable.round_tags_redbg);
				holder.tag_name.setTextColor(getResources().getColor(
						R.color.red_text));
			} else {
				holder.tag_name.setBackgroundResource(R.drawable.round_tags_bg);
				holder.tag_name.setTextColor(getResources().getColor(
						R.color.gray_normal));
			}
			holder.tag_name.setText(fenleiSub.name);
			// Each tap toggles membership in tags and redraws all rows so the colors follow.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tags.contains(fenleiSub)) {
						tags.remove(fenleiSub);
					} else {
						tags.add(fenleiSub);
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private class TagViewHolder {
			TextView tag_name;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// The picker's list replaces the whole selection rather than adding to it.
			selectImages = (ArrayList<PhotoBean>) data
					.getSerializableExtra("extra_list_select");
			if (selectImages == null) {
				showToast("添加失败！");
				return;
			}
			// Thumbnails are rebuilt from scratch so they stay aligned with the new selectImages.
			bitmaps.clear();
			bitmaps.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.circle_btn_add));
			for (PhotoBean photoBean : selectImages) {
				// 得到图片的角度
				String path = photoBean.path;
				// Stored in the field because toturn reads the angle from there.
				readPictureDegree = BitmapUtil.readPictureDegree(path);
				Bitmap bitmap = BitmapUtil.getBitmap(this, photoBean.path, 80);
				Bitmap cropBitmap = BitmapUtil.cropBitmap(bitmap);
				Bitmap toturn = toturn(cropBitmap);
				// Inserting at size - 1 keeps the add-button bitmap last.
				bitmaps.add(bitmaps.size() - 1, toturn);
			}
			imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 返回旋转后的图片
	 */
	private Bitmap toturn(Bitmap img) {
		// Rotates the cropped thumbnail by the photo's recorded angle; with 90 degrees, a 120x80
		// bitmap comes back as 80x120, and the true flag smooths the rotated pixels.
		Matrix matrix = new Matrix();
		matrix.postRotate(readPictureDegree); /* 翻转readPictureDegree度 */
		int width = img.getWidth();
		int height = img.getHeight();
		/* 使用原始图片，按matrix方式新建bitmap */
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
	}
}
