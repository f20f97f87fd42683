/*
 * Runs a screen for composing a post: a required title, body text of up to 200 characters, an
 * optional link, up to three photos and one to three tags picked from a server-loaded list. Photos
 * come back from SelectPictureActivity through onActivityResult and are shown as thumbnails in a
 * grid whose last cell opens the picker again. On submit, if there are no photos the post is sent
 * at once. Otherwise each photo is shrunk and uploaded to OSS in turn on a background thread, its
 * object key is added to a comma-joined list, and the upload callback, running on the UI thread,
 * sends the post after the last success.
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
import com.brameria.intelligentCommunity.nearby.bean.TagBean;
import com.brameria.intelligentCommunity.nearby.response.TagResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CustomGridView;
import com.brameria.intelligentCommunity.widget.EmojiEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NewCastActivity extends BaseActivity {

	private CustomGridView send_photos, tag_list;
	private ImageAdapter imageAdapter;
	private EditText send_content, et_title;
	private EmojiEditText et_link;
	private TextView tv_fankuizishu;// 反馈字数统计
	/**
	 * Key of the most recent upload; each call to ossUpload overwrites it.
	 */
	private String objectKey;
	/**
	 * Comma-joined object keys for the current submit, in photo order; reset to empty at the start
	 * of each submit.
	 */
	private String allImageUrl;
	/**
	 * Count of successful uploads in the current submit, compared with selectImages.size() to
	 * decide when to publish.
	 */
	private int num;

	/**
	 * Tags the user has toggled on in TagAdapter; selection order sets the order of ids sent to
	 * the server.
	 */
	private ArrayList<TagBean> tags;
	/**
	 * Thumbnails backing ImageAdapter; the last entry is the add-button image, and every entry
	 * before it lines up by index with selectImages.
	 */
	private List<Bitmap> bitmaps;
	/**
	 * Photos returned by the picker; indexes match the thumbnails in bitmaps.
	 */
	private ArrayList<PhotoBean> selectImages;

	/**
	 * Replaced by the server list when getTagList completes.
	 */
	private List<TagBean> taglist = new ArrayList<TagBean>();
	private TagAdapter tagAdapter;

	private int type;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_new_cast);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		findViewById(R.id.btn_header_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		send_content = (EditText) findViewById(R.id.send_content);
		et_title = (EditText) findViewById(R.id.et_title);
		et_link = (EmojiEditText) findViewById(R.id.et_link);
		tv_fankuizishu = (TextView) findViewById(R.id.tv_fankuizishu);
		// Caps the body at 200 characters, matching the denominator of the counter below.
		send_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				200) });
		send_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter uses trimmed text, so "  ab " (5 characters in the field) shows
				// "2/200".
				String trim = s.toString().trim();
				if (trim != null) {
					tv_fankuizishu.setText(trim.length() + "/200");
				}
			}
		});

		send_photos = (CustomGridView) findViewById(R.id.send_photos);
		tag_list = (CustomGridView) findViewById(R.id.tag_list);
		tags = new ArrayList<TagBean>();
		selectImages = new ArrayList<PhotoBean>();
		bitmaps = new ArrayList<Bitmap>();
		// Seeds the grid with only the add cell until photos are picked.
		bitmaps.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_btn_add));
		imageAdapter = new ImageAdapter();
		send_photos.setAdapter(imageAdapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Loaded after the views exist, because complete() sets the adapter on tag_list.
		getTagList();
	}

	private void getTagList() {
		Request request = RequestMaker.getInstance().getTagList();
		getNetWorkData(request, new AbstractOnCompleteListener<TagResponse>(this) {

			@Override
			protected void closeLoading() {

			}

			@Override
			protected void complete(TagResponse result) {
				// Each response replaces the list and builds a fresh adapter for it.
				taglist = result.list;
				tagAdapter = new TagAdapter(NewCastActivity.this, taglist);
				tag_list.setAdapter(tagAdapter);
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.tv_submit:
			String content = send_content.getText().toString().trim();
			String title = et_title.getText().toString().trim();
			String link = et_link.getText().toString().trim();
			// Checked in order: the title is required; then at least one of body, photos or link;
			// then 1–3 tags. Each failure shows a toast and breaks before any network call.
			if (TextUtils.isEmpty(title)) {
				showToast("标题不能为空！");
				break;
			}
			if (TextUtils.isEmpty(content) && selectImages.size() == 0
					&& TextUtils.isEmpty(link)) {
				showToast("内容,图片，链接不能同时为空！");
				break;
			}

			if (tags.size() == 0) {
				showToast("请选择标签信息");
				break;
			}
			if (tags.size() > 3) {
				showToast("最多只能选择三个标签");
				break;
			}
			// Joins tag ids with commas; selecting ids 4 then 9 gives "4,9".
			String tag = "";
			for (int i = 0; i < tags.size(); i++) {
				TagBean fenleiSub = tags.get(i);
				if (i == 0) {
					tag = "" + fenleiSub.id;
				} else {
					tag = tag + "," + fenleiSub.id;
				}
			}

			showProgressDialog("正在发布···");
			// Counter and key list are reset so that a second submit does not reuse the keys or
			// count of the first.
			num = 0;
			allImageUrl = "";
			// Each photo is shrunk by BitmapUtil.getSmallBitmap and then uploaded off the UI
			// thread. The post is sent from the upload callback once the success count reaches the
			// number of photos.
			if (selectImages != null && selectImages.size() > 0) {
				final String finalTag = tag;
				// Runs off the UI thread because ossUpload blocks on waitUntilFinished, which
				// makes the uploads run one after another.
				new Thread(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < selectImages.size(); i++) {
							PhotoBean photoBean = selectImages.get(i);
							// The returned path is used as the upload source.
							String imagepath = BitmapUtil
									.getSmallBitmap(photoBean.path);
							ossUpload("cjsq_img", "service", imagepath, title, content,
									finalTag, link);
						}
					}
				}).start();
			} else {
				// With no photos the post goes out directly, with a null image value.
				publishBroadcast(null, title, content, tag, link);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 发布广播
	 * 
	 * @param imageurl
	 * @param content
	 * @param tag
	 */
	private void publishBroadcast(String imageurl, String title,
			String content, String tag, String link) {
		// Posts under the uid of the user held by the application object.
		Request request = RequestMaker.getInstance().addRadio(
				SoftApplication.softApplication.getUserInfo().uid, title,
				content, tag, link, imageurl);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(
				this) {

			@Override
			protected void closeLoading() {
				// Closes the progress dialog opened at submit.
				dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result) {
				showToastLong("发布成功");
				// RESULT_OK tells whoever started this screen for a result that a post was made.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void showError(SubBaseResponse result, int resultCode,
					String errorMessage) {
				super.showError(result, resultCode, errorMessage);
				// After the base error handling, result code -102 skips the extra toast; any other
				// code shows it.
				if (resultCode != -102) {
					showToast(R.string.update_userimage_msg_3);
				}
			}
		});

	}

	/*********************************** 阿里云oss图片上传 *******************************************************************/
	public void ossUpload(String firstlevel, String secondlevel,
			String strPath, String title, String content, String tag,
			String link) {
		// Object key layout is firstlevel/secondlevel/ + getHandW result + 32 hex characters +
		// ".jpg", for example "cjsq_img/service/" + that result + the UUID hex + ".jpg".
		String guige = BitmapUtil.getHandW(strPath);
		UUID uuid = UUID.randomUUID();
		// Removing the hyphens from a random UUID leaves 32 hex characters, which gives each
		// upload its own key.
		String uniqueId = uuid.toString().replaceAll("-", "");
		objectKey = firstlevel + "/" + secondlevel + "/" + guige + uniqueId
				+ ".jpg";
		// The key is appended before the upload finishes, so the list holds one key per photo in
		// loop order.
		if (StringUtil.isNotNull(allImageUrl)) {
			allImageUrl = allImageUrl + "," + objectKey;
		} else {
			allImageUrl = objectKey;
		}
		PutObjectRequest put = new PutObjectRequest("cjsq", objectKey, strPath);
		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request,
					long currentSize, long totalSize) {
			}
		});
		// Starts the asynchronous put. The callbacks below run off the UI thread, so they post any
		// UI work back to it.
		OSSAsyncTask<PutObjectResult> task = SoftApplication.oss.asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request,
							PutObjectResult result) {
						Log.d("PutObject", "UploadSuccess");
						Log.d("ETag", result.getETag());
						Log.d("RequestId", result.getRequestId());
						// The counter is incremented and checked on the UI thread, so all uploads
						// are counted on a single thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								num++;
								// Publishes only when every photo has succeeded: with 3 photos,
								// the third success sends all three keys.
								if (num == selectImages.size()) {
									publishBroadcast(allImageUrl, title,
											content, tag, link);
								}
							}
						});

					}

					@Override
					public void onFailure(PutObjectRequest request,
							ClientException clientExcepion,
							ServiceException serviceException) {
						// On failure the dialog is closed and a toast is shown. num then cannot
						// reach the photo count, so this submit never publishes.
						if (clientExcepion != null) {
							clientExcepion.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgressDialog();
								showToast("图片上传失败");
							}
						});
					}
				});
		// Blocks the calling thread until this upload ends, so the loop in onClickEvent uploads
		// one photo at a time.
		task.waitUntilFinished();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns the whole selection, started from the list passed as its default, so
		// it replaces selectImages rather than adding to it.
		if (resultCode == RESULT_OK && data != null) {
			selectImages = (ArrayList<PhotoBean>) data
					.getSerializableExtra("extra_list_select");
			if (selectImages == null) {
				showToast("添加失败！");
				return;
			}
			// Thumbnails are rebuilt from scratch for the new selection.
			bitmaps.clear();
			// Thumbnails and the add cell are rebuilt only for selections of up to 3; for larger
			// ones bitmaps stays empty.
			if (selectImages.size() <= 3) {
				bitmaps.add(BitmapFactory.decodeResource(getResources(),
						R.drawable.circle_btn_add));
				for (PhotoBean photoBean : selectImages) {
					String path = photoBean.path;
					// Sets the shared rotation angle that toturn reads for this photo.
					readPictureDegree = BitmapUtil.readPictureDegree(path);
					Bitmap bitmap = BitmapUtil.getBitmap(this, photoBean.path,
							80);
					bitmap = BitmapUtil.cropBitmap(bitmap);
					bitmap = toturn(bitmap);
					// Inserting before the last index keeps the add image at the end; starting
					// from [add], the first photo gives [p1, add].
					bitmaps.add(bitmaps.size() - 1, bitmap);
					imageAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	// 手机拍照竖过来的图片翻转过来
	private int readPictureDegree;

	/**
	 * Rotates by readPictureDegree with a Matrix into a new filtered bitmap; at 90 degrees a
	 * 300x400 image becomes 400x300.
	 */
	public Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(readPictureDegree);
		int width = img.getWidth();
		int height = img.getHeight();
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
	}

	/**
	 * Shows the thumbnails and the add cell, with a delete button on each photo.
	 */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// At most 3 cells: with 3 photos bitmaps holds 4 entries, so only positions 0–2, all
			// photos, are shown and the add cell is hidden.
			return bitmaps.size() < 3 ? bitmaps.size() : 3;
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(NewCastActivity.this
						.getBaseContext(), R.layout.item_sendpublish, null);
				holder.item_icon = (ImageView) convertView
						.findViewById(R.id.item_icon);
				holder.item_close = convertView.findViewById(R.id.item_close);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Bitmap bitmap = bitmaps.get(position);
			// Each cell is a square one quarter of the grid's current width.
			int width = send_photos.getWidth() / 4;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					width, width);
			holder.item_icon.setLayoutParams(params);
			holder.item_icon.setImageBitmap(bitmap);
			// Every position before the last index is a photo with a delete button; the last one
			// is the add cell.
			if (position < bitmaps.size() - 1) {
				holder.item_close.setVisibility(View.VISIBLE);
				holder.item_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes by position from selectImages and by identity from bitmaps,
						// relying on the two lists being aligned, then recycles the removed
						// bitmap.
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
				holder.item_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// Opens the picker in multi-select mode with the current selection preset,
						// using request code 0; the result arrives in onActivityResult.
						bundle.putBoolean(
								"extra_multi_select", true);
						bundle.putSerializable(
								"extra_list_default",
								selectImages);
						ActivitySkipUtil.skipForResult(
								NewCastActivity.this,
								SelectPictureActivity.class, bundle, 0);
					}
				});
			}

			return convertView;
		}

		private class ViewHolder {
			private ImageView item_icon;
			private View item_close;
		}
	}

	/**
	 * Renders the server tag list and toggles each tag's membership in tags when tapped.
	 */
	private class TagAdapter extends BaseAdapter {
		private List<TagBean> taglist;

		public TagAdapter(NewCastActivity newCastActivity,
				List<TagBean> taglist) {
			this.taglist = taglist;
		}

		@Override
		public int getCount() {
			return taglist.size();
		}

		@Override
		public Object getItem(int position) {
			return taglist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TagViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(NewCastActivity.this
						.getBaseContext(), R.layout.item_persontag, null);
				holder = new TagViewHolder();
				holder.tag_name = (TextView) convertView
						.findViewById(R.id.tag_name);
				convertView.setTag(holder);
			} else {
				holder = (TagViewHolder) convertView.getTag();
			}
			// Width is a quarter of the screen width minus 50dp; height is 30dp.
			int width = (DensityUtil.getWidth(NewCastActivity.this) - DensityUtil
					.dip2px(NewCastActivity.this, 50)) / 4;
			holder.tag_name.setLayoutParams(new FrameLayout.LayoutParams(width,
					DensityUtil.dip2px(NewCastActivity.this, 30)));
			final TagBean fenleiSub = taglist.get(position);
			// Selected state depends on tags.contains, so it uses TagBean equality.
			if (tags.contains(fenleiSub)) {
				holder.tag_name
						.setBackgroundResource(R.drawable.round_tags_redbg);
				holder.tag_name.setTextColor(getResources().getColor(
						R.color.red_text));
			} else {
				holder.tag_name
						.setBackgroundResource(R.drawable.round_tags_bg);
				holder.tag_name.setTextColor(getResources().getColor(
						R.color.gray_normal));
			}
			holder.tag_name.setText(fenleiSub.name);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No limit is applied here; the limit of three tags is enforced only at
					// submit.
					if (tags.contains(fenleiSub)) {
						tags.remove(fenleiSub);
					} else {
						tags.add(fenleiSub);
					}
					// Redraws so the tapped tag's colors match its new state.
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		private class TagViewHolder {
			private TextView tag_name;
		}
	}


}
