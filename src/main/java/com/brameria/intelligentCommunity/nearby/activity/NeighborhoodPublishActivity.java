/*
 * Composes and submits a neighborhood-circle post made of text of up to 2000 characters, up to
 * nine photos and an on/off sync flag. The launch extras supply the title, a numeric type id and a
 * category object. Photos picked in SelectPhotoActivity come back through onActivityResult, which
 * rebuilds the thumbnail list with the add tile kept last, and ImageAdapter shows that list in the
 * grid. On submit, a background thread compresses each photo and uploads it to OSS one at a time,
 * building a comma-separated key list. Once the count of successful uploads on the UI thread
 * equals the selection size, publishZone sends the post; with no photos it is sent straight away.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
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
import com.brameria.intelligentCommunity.areamanager.activity.SelectPhotoActivity;
import com.brameria.intelligentCommunity.areamanager.adapter.PhotoBean;
import com.brameria.intelligentCommunity.areamanager.bean.FenleiFather;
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
 * 邻里圈-发布
 *
 */
public class NeighborhoodPublishActivity extends BaseActivity {

	private String title;
	/**
	 * Stays 0 when the "typeid" extra is null or empty.
	 */
	private int typeid;
	private FenleiFather fenleiFather;
	private EditText send_content;
	private CustomGridView send_photos;
	private ArrayList<PhotoBean> selectImages;
	private ImageAdapter imageAdapter;
	/**
	 * Thumbnails in selection order followed by the add-button bitmap as the last element, so when
	 * in step it holds one more entry than selectImages.
	 */
	private List<Bitmap> bitmaps;
	/**
	 * Written for each photo just before toturn reads it, so it only holds the rotation of the
	 * photo currently being processed.
	 */
	private int readPictureDegree;
	/**
	 * Count of successful uploads for the current submit, reset on each submit and changed only on
	 * the UI thread.
	 */
	private int num;
	/**
	 * Comma-separated object keys for the current submit, reset on each submit and extended by
	 * ossUpload.
	 */
	private String allImageUrl;
	private int issync=0;//是否同步（0否1是）
	private ImageView iv_synchro;

	private String objectKey;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_neighborhood_publish);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Assumes the activity was started with an extras bundle; without one, getExtras() returns
		// null and this line throws.
		title = getIntent().getExtras().getString("title");
		String stringtypeid = getIntent().getExtras().getString("typeid");
		if(StringUtil.isNotNull(stringtypeid)){
			// A non-numeric value makes parseInt throw NumberFormatException.
			typeid = Integer.parseInt(stringtypeid);
		}
		fenleiFather = (FenleiFather) getIntent().getExtras().getSerializable("fenleiFather");
		//设置标题栏
		TextView titleBar = (TextView) findViewById(R.id.txt_header_title);
		titleBar.setText(title);
	}

	@Override
	public void initView() {
		findViewById(R.id.btn_header_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		send_content = (EditText) findViewById(R.id.send_content);
		iv_synchro = (ImageView) findViewById(R.id.iv_synchro);
		//设置内容字符不能大于2000个
		send_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2000) });
		//设置发布内容针对字符限制提示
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
				String content = s.toString().trim();
				// The length filter stops input at 2000 characters, so this branch only shows the
				// toast once the trimmed text has reached that limit.
				if (content == null || content.length() < 2000) {

				} else {
					showToast("最多输入2000字");
				}
			}
		});
		send_photos = (CustomGridView) findViewById(R.id.send_photos);
		selectImages = new ArrayList<PhotoBean>();
		bitmaps = new ArrayList<Bitmap>();
		// Seeds the grid with only the add tile; onActivityResult clears the list and adds the
		// tile back the same way.
		bitmaps.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_btn_add));
		imageAdapter = new ImageAdapter();
		send_photos.setAdapter(imageAdapter);
		iv_synchro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between 0 and 1 and keeps the icon in step; publishZone sends the current
				// value.
				if(issync == 0){
					issync = 1;
					iv_synchro.setImageResource(R.drawable.ic_on);
				}else{
					issync = 0;
					iv_synchro.setImageResource(R.drawable.ic_off);
				}
			}
		});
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
			case R.id.tv_submit://提交
				final String content = send_content.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showToast("内容不能为空！");
					return;
				}
				if(selectImages.size()>9){
					showToast("照片数量不能超过9张！");
					return;
				}
				showProgressDialog("正在发布");
				// Reset before each attempt so a retry after a failed upload starts from an empty
				// count and key list.
				num = 0;
				allImageUrl = "";
				if(selectImages != null && selectImages.size() > 0){
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Each photo is shrunk by getSmallBitmap, and that returned path is
							// what gets uploaded.
							for (int i = 0; i < selectImages.size(); i++) {
								PhotoBean photoBean = selectImages.get(i);
								String imagepath = BitmapUtil.getSmallBitmap(photoBean.path);
								ossUpload("cjsq_img", "user",imagepath,content);//同步上传oss
							}
						}
					}).start();
				}else{
					// With no photos the image list is sent as null.
					publishZone(null,content);
				}
				break;
		}
	}

	public void ossUpload(String firstlevel, String secondlevel, String strPath,final String content) {
		// Key layout is firstlevel/secondlevel/ + the getHandW prefix + a UUID with its hyphens
		// removed (36 characters become 32) + ".jpg".
		String guige =  BitmapUtil.getHandW(strPath);
		UUID uuid = UUID.randomUUID();
		String uniqueId = uuid.toString().replaceAll("-", "");
		objectKey = firstlevel + "/"+secondlevel+"/"+guige+uniqueId+".jpg";
		// The key is appended before its put runs, so list order follows upload order, e.g. two
		// photos give "key1,key2".
		if (StringUtil.isNotNull(allImageUrl)) {
			allImageUrl = allImageUrl + ","+objectKey;
		}else{
			allImageUrl = objectKey;
		}
		// Uploads the local file at strPath into bucket "cjsq" under the generated key.
		PutObjectRequest put = new PutObjectRequest("cjsq", objectKey, strPath);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
			}
		});
		// Uploads run one after another: waitUntilFinished blocks the calling thread, which is a
		// background thread started by the click handler, until this put completes or fails.
		OSSAsyncTask task = SoftApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess");
				Log.d("ETag", result.getETag());
				Log.d("RequestId", result.getRequestId());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread, so the count needs no locking; with three photos
						// only the third success calls publishZone. After a failure the count
						// stops short, so no post is sent even though later uploads still run.
						num++;
						if(num == selectImages.size()){
							publishZone(allImageUrl,content);
						}
					}

				});
			}
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// Request exception
				if (clientExcepion != null) {
					// Local exception, such as a network exception
					clientExcepion.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						showToast("图片上传失败！");
					}
				});
			}
		});
		task.waitUntilFinished();
	}

	/**
	 * The allImageUrl parameter hides the field of the same name, and the user uid and village vid
	 * come from the application object.
	 */
	private void publishZone(String allImageUrl,String content){
		Request request = RequestMaker.getInstance().getNeighborPublishRequest(SoftApplication.softApplication.getUserInfo().uid
				,SoftApplication.softApplication.getMyVillage().vid,typeid,allImageUrl,content,issync);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToastLong("发布成功");
				// RESULT_OK tells the calling screen that a post was published.
				setResult(Activity.RESULT_OK);
				finish();
			}
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
			@Override
			public void showError(SubBaseResponse result, int code,
								  String msg) {
				super.showError(result, code, msg);
				// After the base handling, code -102 gets no extra toast.
				if(code != -102){
					showToast(R.string.update_userimage_msg_3);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {// 数据回显
			if (data != null) {
				// The picker was given the current selection as its default, so this replaces the
				// whole selection rather than adding to it.
				selectImages = (ArrayList<PhotoBean>) data.getSerializableExtra("extra_list_select");
				if (selectImages == null) {
					showToast("添加失败！");
				} else {
					// Rebuilds from scratch: the list is cleared and the add tile put back before
					// each photo is inserted ahead of it.
					bitmaps.clear();
					bitmaps.add(BitmapFactory.decodeResource(getResources(),
							R.drawable.circle_btn_add));
					Bitmap bitmap;
					for (PhotoBean photoBean : selectImages) {
						String path = photoBean.path;
						// The rotation is read from the original file first so that toturn uses
						// this photo's angle.
						readPictureDegree = BitmapUtil.readPictureDegree(path);
						bitmap = BitmapUtil.getBitmap(this, photoBean.path, 80);
						// 先压缩再旋转
						bitmap = BitmapUtil.cropBitmap(bitmap);
						bitmap = toturn(bitmap);
						// Inserting at size - 1 keeps the add tile last, e.g. after two photos the
						// list is [p1, p2, add].
						bitmaps.add(bitmaps.size() -1, bitmap);
					}
					imageAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Rotates the whole bitmap by readPictureDegree with filtering on, so callers must set that
	 * field for the matching photo first.
	 */
	public Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(readPictureDegree); // 旋转angle度
		int width = img.getWidth();
		int height = img.getHeight();
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);// 从新生成图片
		return img;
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
			return bitmaps.size();
		}

		private class ViewHolder {
			ImageView item_icon;
			View item_close;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getBaseContext(), R.layout.item_sendpublish, null);
				viewHolder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
				viewHolder.item_close = convertView.findViewById(R.id.item_close);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Bitmap bitmap = bitmaps.get(position);
			// Each tile is a square a quarter of the grid's width; before layout the width, and so
			// the size, is 0.
			int size = send_photos.getWidth() / 4;
			viewHolder.item_icon.setLayoutParams(new FrameLayout.LayoutParams(size, size));
			viewHolder.item_icon.setImageBitmap(bitmap);
			// Every position except the last is a photo with a close button, and the last one is
			// the add tile.
			if (position < bitmaps.size() - 1) {
				viewHolder.item_close.setVisibility(View.VISIBLE);
				viewHolder.item_icon.setOnClickListener(null);
				viewHolder.item_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes from selectImages by index and from bitmaps by identity so both
						// lists stay aligned, then recycles the bitmap, which is no longer shown.
						selectImages.remove(position);
						bitmaps.remove(bitmap);
						if(!bitmap.isRecycled()){
							bitmap.recycle();
						}
						imageAdapter.notifyDataSetChanged();
					}
				});
			} else {
				viewHolder.item_close.setVisibility(View.GONE);
				viewHolder.item_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 选择图片
						Bundle bundle = new Bundle();
						// Multi-select with the current selection as its default, started with
						// request code 0 and answered in onActivityResult.
						bundle.putBoolean("extra_multi_select", true);
						bundle.putSerializable("extra_list_default", selectImages);
						ActivitySkipUtil.skipForResult(NeighborhoodPublishActivity.this, SelectPhotoActivity.class, bundle, 0);
					}
				});
			}
			return convertView;
		}
	}
}
