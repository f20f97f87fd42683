/*
 * Lets the user write a note of up to 140 characters, attach up to three photos, and publish it.
 * Picked photos come back from SelectPictureActivity in onActivityResult. They are turned into
 * rotated, cropped previews in `bitmaps`, which ImageAdapter shows ahead of a trailing add tile.
 * On submit, a background thread uploads each compressed photo to OSS one after another. It
 * collects their object keys in `allImageUrl` and counts successes in `num` on the UI thread. Once
 * every upload has succeeded, uploadHeadImg sends the note text and the comma-joined keys. With no
 * photos it sends the note at once.
 */
package com.brameria.intelligentCommunity.nearby.activity;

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
import com.brameria.intelligentCommunity.areamanager.activity.SelectPictureActivity;
import com.brameria.intelligentCommunity.areamanager.adapter.PhotoBean;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 新增便签
 *
 */
public class AddNoteActivity extends BaseActivity {
	private EditText send_content;
	private CustomGridView send_photos;
	private TextView tv_fankuizishu;
	private ArrayList<PhotoBean> selectImages;
	private List<Bitmap> bitmaps;
	private ImageAdapter imageAdapter;
	/**
	 * Comma-joined object keys of every image queued by the current submit, in selection order;
	 * cleared at the start of each submit.
	 */
	private String allImageUrl;
	private String objectKey;
	/**
	 * Number of uploads confirmed successful on the UI thread; the note is sent only when it
	 * equals selectImages.size().
	 */
	private int num;
	
	private int type;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_add_note);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		findViewById(R.id.btn_header_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		send_content = (EditText) findViewById(R.id.send_content);
		tv_fankuizishu = (TextView) findViewById(R.id.tv_fankuizishu);
		send_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		send_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the trimmed length, so "  hi " shows 2/140 even though five
				// characters were typed.
				String str = s.toString().trim();
				if (str != null) {
					tv_fankuizishu.setText(str.length() + "/140");
				}
			}
		});
		send_photos = (CustomGridView) findViewById(R.id.send_photos);

		selectImages = new ArrayList<PhotoBean>();
		bitmaps = new ArrayList<Bitmap>();
		// The add tile is always the last element of `bitmaps`; photo previews are inserted in
		// front of it.
		bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.circle_btn_add));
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
				String content = send_content.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showToast("内容不能为空！");
					return;
				}
				showProgressDialog("正在添加便签···");

				num = 0;
				allImageUrl = "";

				if (selectImages != null && selectImages.size() > 0) {
					final String noteContent = content;
					// Runs off the UI thread because each ossUpload call blocks in
					// waitUntilFinished, so the uploads go one at a time in list order.
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < selectImages.size(); i++) {
								PhotoBean photoBean = selectImages.get(i);
								// The compressed copy returned by BitmapUtil.getSmallBitmap is
								// what gets uploaded, not the original file.
								String imagepath = BitmapUtil.getSmallBitmap(photoBean.path);

								ossUpload("cjsq_img", "user", imagepath, noteContent);
							}
						}
					}).start();
				} else {
					// With no photos the note is sent immediately with a null image key.
					uploadHeadImg(null, content);
				}
				break;
		}
	}

	/**
	 * Builds a unique object key, appends it to allImageUrl before the upload starts so the keys
	 * keep selection order, then starts the async put and blocks the calling thread until it
	 * finishes.
	 */
	public void ossUpload(String firstlevel, String secondlevel, String strPath, final String content) {
		String guige = BitmapUtil.getHandW(strPath);
		UUID uuid = UUID.randomUUID();
		String uuidStr = uuid.toString();
		// A UUID string is 36 characters; dropping the four dashes leaves 32 hex characters.
		uuidStr = uuidStr.replaceAll("-", "");
		// For example, this gives "cjsq_img/user/" + the size text from BitmapUtil.getHandW + 32
		// hex characters + ".jpg".
		objectKey = firstlevel + "/" + secondlevel + "/" + guige + uuidStr + ".jpg";
		if (StringUtil.isNotNull(allImageUrl)) {
			allImageUrl = allImageUrl + "," + objectKey;
		} else {
			allImageUrl = objectKey;
		}

		PutObjectRequest put = new PutObjectRequest("cjsq", objectKey, strPath);

		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
			}
		});

		OSSAsyncTask<PutObjectResult> task = SoftApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess");
				Log.d("ETag", result.getETag());
				Log.d("RequestId", result.getRequestId());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With two photos, the first success sets num to 1 and the second sets it
						// to 2, which equals the size, so the note request goes out once with
						// "key1,key2".
						num++;
						if (num == selectImages.size()) {
							uploadHeadImg(allImageUrl, content);
						}
					}
				});
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				if (clientExcepion != null) {
					clientExcepion.printStackTrace();
				}
				// On a failure the dialog closes and num can no longer reach the total, so the
				// note is not sent. The loop in the thread still uploads the remaining photos.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						showToast("添加失败！");
					}
				});
			}
		});
		task.waitUntilFinished();
	}

	/**
	 * Sends the note for the current user's uid with the content and the comma-joined keys, or
	 * null. On success it sets RESULT_OK and finishes. closeLoading dismisses the dialog.
	 */
	private void uploadHeadImg(String objectKey, String content) {
		Request request = RequestMaker.getInstance().addnotepaper(SoftApplication.softApplication.getUserInfo().uid, content, objectKey);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
			@Override
			protected void complete(SubBaseResponse result) {
				showToastLong("发布成功");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// The picker's result replaces the whole selection, including any photos removed
			// earlier with the close button.
			selectImages = (ArrayList<PhotoBean>) data.getSerializableExtra("extra_list_select");
			if (selectImages == null) {
				showToast("添加失败！");
				return;
			}
			bitmaps.clear();
			// Previews are rebuilt only for three or fewer photos; `bitmaps` has just been
			// cleared.
			if (selectImages.size() <= 3) {
				bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.circle_btn_add));
				for (PhotoBean item : selectImages) {
					String path = item.path;
					// Must be set before toturn, which reads this field for the rotation angle.
					readPictureDegree = BitmapUtil.readPictureDegree(path);
					Bitmap bm = BitmapUtil.getBitmap(this, item.path, 80);
					Bitmap newBmSmall = BitmapUtil.cropBitmap(bm);
					Bitmap newBitmap = toturn(newBmSmall);
					// Inserting at size - 1 keeps the add tile last: [p1, add] becomes [p1, p2,
					// add].
					bitmaps.add(bitmaps.size() - 1, newBitmap);
					imageAdapter.notifyDataSetChanged();
				}
			}
			imageAdapter.notifyDataSetChanged();
		}
	}

	private int readPictureDegree;

	/**
	 * Returns a new bitmap rotated by readPictureDegree degrees around the whole source, with
	 * filtering on.
	 */
	public Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(readPictureDegree);
		int bitmapWidth = img.getWidth();
		int bitmapHeight = img.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(img, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		return bitmap;
	}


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
			// The grid shows at most three cells. Two photos give [p1, p2, add], all shown. Three
			// photos give four items, so only the photos are shown and the add tile is not.
			return bitmaps.size() < 3 ? bitmaps.size() : 3;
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
			// Each thumbnail is a square a quarter of the grid's width.
			int width = send_photos.getWidth() / 4;
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
			holder.item_icon.setLayoutParams(layoutParams);
			holder.item_icon.setImageBitmap(bitmap);
			// Any position before the last item is a photo preview with a close button; the last
			// item is the add tile.
			if (position < (bitmaps.size() - 1)) {
				holder.item_close.setVisibility(View.VISIBLE);
				holder.item_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The selection is removed by position and the preview by identity,
						// keeping both lists aligned, before the bitmap's pixels are released.
						selectImages.remove(position);
						bitmaps.remove(bitmap);
						if (!bitmap.isRecycled()) {
							// 回收
							bitmap.recycle();
						}
						imageAdapter.notifyDataSetChanged();
					}
				});
			} else {
				holder.item_close.setVisibility(View.GONE);
				// The add tile opens the multi-select picker with the current selection as its
				// default, using request code 0.
				holder.item_icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("extra_multi_select", true);
						bundle.putSerializable("extra_list_default", selectImages);
						ActivitySkipUtil.skipForResult(AddNoteActivity.this, SelectPictureActivity.class, bundle, 0);
					}
				});

			}
			return convertView;
		}

		private class ViewHolder {
			ImageView item_icon;
			View item_close;
		};
	}
}
