/*
 * Lets the user set a profile cover either from a server-supplied grid of preset images or from a
 * photo of their own, then submits that choice to the server. For presets, getBgPicList fills a
 * three-column grid and preselects the entry matching the cached user's cover. Tapping a cell
 * records its big_img, and submit sends that string directly. For their own photo, a camera
 * capture or gallery pick yields a local file path that goes to PhotoClipActivity for cropping.
 * The cropped file is uploaded to object storage under a random key, and uploadHeadImg sends that
 * key. When the server replies, the returned image URL replaces the cached frontcover and the
 * activity finishes.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.mine.adapter.BgPicList;
import com.brameria.intelligentCommunity.mine.adapter.ChooseBgRecyclerAdapter;
import com.brameria.intelligentCommunity.mine.response.BgPicListResponse;
import com.brameria.intelligentCommunity.mine.response.UpdateHeadImgResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.SDcardUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.cropimage.PhotoClipActivity;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class ChooseBGPicActivity extends BaseActivity {

	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult. They only need to
	 * be distinct from each other.
	 */
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int IMG_CROP_DATA = 3029;
	/**
	 * Target file for the camera capture. It is static and also kept in instance state, so the
	 * CAMERA_WITH_DATA branch can still find the file if the activity is recreated while the
	 * camera app is in front.
	 */
	private static File mCurrentPhotoFile;
	private String mFileName;
	private RecyclerView recyclerview_gridview;
	private ChooseBgRecyclerAdapter chooseBgRecyclerAdapter;
	/**
	 * Preset image string chosen in the grid. It stays null until a cell is tapped, which is what
	 * the submit check tests.
	 */
	private String big_img;
	private String imgUrl;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_choosebgpic);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only written once a capture has started; before that there is nothing to restore.
		if (mCurrentPhotoFile != null) {
			outState.putString("currentPhotoPath", mCurrentPhotoFile.getPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String savedPath = savedInstanceState.getString("currentPhotoPath");
		// A live static value wins over the saved path. The saved path is used only when the
		// static value was lost, for example after the process was killed.
		if (mCurrentPhotoFile == null && savedPath != null) {
			mCurrentPhotoFile = new File(savedPath);
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		findViewById(R.id.tv_tijiao).setOnClickListener(this);
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		findViewById(R.id.tv_takephoto).setOnClickListener(this);
		findViewById(R.id.tv_choosepic).setOnClickListener(this);
		recyclerview_gridview = (RecyclerView) findViewById(R.id.recyclerview_gridview);
	}

	@Override
	public void dealLogicAfterInitView() {
		chooseBgRecyclerAdapter = new ChooseBgRecyclerAdapter(this);
		recyclerview_gridview.setAdapter(chooseBgRecyclerAdapter);
		// Three columns per row.
		recyclerview_gridview.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerview_gridview.setItemAnimator(new DefaultItemAnimator());
		chooseBgRecyclerAdapter.setOnItemClickListener(new ChooseBgRecyclerAdapter.OnItemClickListener() {
			
			@Override
			public void onLongClick(int position) {
				
			}
			
			@Override
			public void onClick(BgPicList item, int position) {
				// Selection is passed to the adapter by image string, not by position. The same
				// call is used for the preselection after loading.
				big_img = item.big_img;
				chooseBgRecyclerAdapter.setSelectedSubPosition(big_img);
			}
		});
		getBgPicList();
	}

	private void getBgPicList() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getBgPicList();
		getNetWorkData(request, new AbstractOnCompleteListener<BgPicListResponse>(this) {
			@Override
			protected void complete(BgPicListResponse result) {
				List<BgPicList> bgPicLists = result.bgPicLists;
				// A null or empty list leaves the grid empty, with nothing preselected.
				if (bgPicLists != null && bgPicLists.size() > 0) {
					chooseBgRecyclerAdapter.setmDatas(bgPicLists);
					for (BgPicList item : bgPicLists) {
						// Marks the preset whose big_img equals the user's current frontcover, so
						// reopening the screen highlights the cover already in use.
						if (item.big_img.equals(SoftApplication.softApplication.getUserInfo().frontcover)) {
							chooseBgRecyclerAdapter.setSelectedSubPosition(item.big_img);
						}
					}
					// One refresh after both the data and the selection are set.
					chooseBgRecyclerAdapter.notifyDataSetChanged();
				}
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
	

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_tijiao:
			// A preset is submitted as-is through uploadHeadImg, with no storage upload, unlike
			// the photo path.
			if (StringUtil.isNotNull(big_img)) {
				uploadHeadImg(big_img);
			} else {
				showToast("您尚未选择封面");
			}
			break;
		case R.id.tv_takephoto:
			doPickPhotoAction();
			break;
		case R.id.tv_choosepic:
			Intent intent;
			// Below KitKat, GET_CONTENT with an image MIME type is used; otherwise PICK on the
			// external images store. Both answer under PHOTO_PICKED_WITH_DATA and end up in
			// sendPicByUri.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			break;

		default:
			break;
		}

	}

	private void doPickPhotoAction() {
		// The capture file is created on external storage, so the camera is only offered when that
		// storage is mounted.
		String status = Environment.getExternalStorageState();
		// 判断是否有内存卡
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			// 有.进行下一步操作
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}
	}

	protected void doTakePhoto() {
		try {
			// 以当前时间作为文件名
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(SDcardUtil.getSDPath(), mFileName);
			
			// If a file with this name already exists, neither the camera nor any message is
			// shown.
			if (!mCurrentPhotoFile.exists()) {// 是否存在
				mCurrentPhotoFile.createNewFile();// 创建文件
				// The file is passed to the camera as a FileProvider URI. The authority is the
				// package name plus ".fileprovider", and getUriForFile throws if no provider with
				// that authority covers the file.
				Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE", null);

				/**
				 * EXTRA_OUTPUT:
				 * 用以标识和在当Intent中传递参数member以及设置其值，System.currentTimeMillis
				 * ()是当前系统的时间，EXTRA_OUTPUT值为output（其实这个值就是字串"output"）。
				 * 使用intent2.putExtra(EXTRA_OUTPUT, index)，Key为output，Value为路径Uri的值
				 * 使用intent2.getParcelableExtra(MediaStore.EXTRA_OUTPUT)得到传过来的路径Uri
				 */
				intent2.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
						getPackageName() + ".fileprovider", mCurrentPhotoFile));
				startActivityForResult(intent2, CAMERA_WITH_DATA);// 用户点击了从照相机获取
			}
		} catch (IOException e) {
			// An IOException from createNewFile is only printed, and the user sees no feedback.
			e.printStackTrace();
		}
	}

	/** 保存截图以后的路径 */
	String path;
	boolean isPhoto = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

		// Cancelled or failed results are ignored entirely, including the forward to the share SDK
		// below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 相册选择图片
				if (mIntent != null) {
					Uri uri = mIntent.getData();
					if (uri != null) {
						//多媒体地址
						sendPicByUri(uri);
					}
				}
				break;
			case CAMERA_CROP_DATA:// 截图裁剪完成
				isPhoto = true;
				// The crop screen returns the cropped file under the same "PATH" key used to start
				// it.
				path = mIntent.getStringExtra("PATH");
				showProgressDialog("正在上传...");// 开始上传封面
				// The first two arguments become the leading segments of the storage object key.
				ossUpload("cjsq_img", "user", path);
				break;

			case CAMERA_WITH_DATA:// 拍照完成
				// Depends on mCurrentPhotoFile having been set by doTakePhoto or restored from
				// instance state.
				String currentFilePath = mCurrentPhotoFile.getPath();
				Intent intent = new Intent(this, PhotoClipActivity.class);
				intent.putExtra("PATH", currentFilePath);
				startActivityForResult(intent, CAMERA_CROP_DATA);
				break;
			}
			// Every OK result is also passed to the share SDK after the local handling.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, mIntent);

		}

	}

	private void sendPicByUri(Uri selectedImage) {
		// Resolves the picked content URI to a file path through the media DATA column, because
		// the crop screen takes a path.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		String cantFindPictures = this.getResources().getString(R.string.cant_find_pictures);

		if (cursor != null) {
			// Reads only the first row of the query result.
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			// The literal text "null" is treated the same as a missing path.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, cantFindPictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (StringUtil.isNotNull(picturePath)) {
				Intent intent = new Intent(this, PhotoClipActivity.class);
				intent.putExtra("PATH", picturePath);
				// 跳转到裁剪页面 在onActivityResult中得到数据
				startActivityForResult(intent, CAMERA_CROP_DATA);
			} else {
				showToast("未在存储卡中找到该图片");
			}
		} else {
			// When the query gives no cursor, the URI's own path is treated as a file path, as
			// with file-scheme URIs.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, cantFindPictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			String pic = file.getAbsolutePath();
			if (StringUtil.isNotNull(pic)) {
				Intent intent = new Intent(this, PhotoClipActivity.class);
				intent.putExtra("PATH", pic);
				// 跳转到裁剪页面 在onActivityResult中得到数据
				startActivityForResult(intent, CAMERA_CROP_DATA);
			} else {
				showToast("未在存储卡中找到该图片");
			}

		}
	}

	private String objectKey;

	/**
	 * Builds the key firstlevel/secondlevel/, then the BitmapUtil.getHandW result, then a
	 * 32-hex-digit UUID with its dashes removed, then ".jpg". With the arguments passed in this
	 * file, that is "cjsq_img/user/" + that text + uuid + ".jpg". It then uploads the file at
	 * strPath asynchronously to the "cjsq" bucket.
	 */
	public void ossUpload(String firstlevel, String secondlevel, String strPath) {
		String guige = BitmapUtil.getHandW(strPath);
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		String uuidStr = str.replaceAll("-", "");
		// Kept in a field so the success callback can read it. Starting a second upload before the
		// first finishes would replace the key the first one submits.
		objectKey = firstlevel + "/" + secondlevel + "/" + guige + uuidStr + ".jpg";
		// 构造上传请求
		PutObjectRequest put = new PutObjectRequest("cjsq", objectKey, strPath);


		// Progress reports are ignored.
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {}
		});
		// On success the cover update is posted to the main thread with runOnUiThread. On failure
		// client exceptions are printed, the dialog is closed and no key is submitted.
		OSSAsyncTask<PutObjectResult> task = SoftApplication.oss.asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request, PutObjectResult result) {
						Log.d("PutObject", "UploadSuccess");

						Log.d("ETag", result.getETag());
						Log.d("RequestId", result.getRequestId());
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The progress dialog opened when cropping completed stays up
								// through this server call and is closed by its closeLoading.
								uploadHeadImg(objectKey);
							}
						});
					}

					@Override
					public void onFailure(PutObjectRequest request, ClientException clientExcepion,
							ServiceException serviceException) {
						// 请求异常
						if (clientExcepion != null) {
							// 本地异常如网络异常等
							clientExcepion.printStackTrace();
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dismissProgressDialog();
								showToast(R.string.update_userimage_msg_3);
							}
						});
					}
				});
	}

	private void uploadHeadImg(String objectKey) {
		// Identifies the user by cached mobile number. objectKey is either a preset big_img string
		// or the key of a just-uploaded file.
		Request request = RequestMaker.getInstance().upPersonalImg(SoftApplication.softApplication.getUserInfo().mobile, objectKey);
		getNetWorkData(request, new AbstractOnCompleteListener<UpdateHeadImgResponse>(this) {

			@Override
			protected void complete(UpdateHeadImgResponse result) {
				String imgUrl = result.imgUrl;// 获取到的图片网络地址
				UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
				// Updates the cached user so later reads of frontcover, such as the preselection
				// in getBgPicList, see the new cover.
				userInfo.frontcover = imgUrl;
				SoftApplication.softApplication.setUserInfo(userInfo);
				// Leaves only when the server call completes; a network failure shows a toast and
				// keeps the screen open.
				finish();
			}

			@Override
			public void showNetworkFailure() {
				showToast(R.string.update_userimage_msg_2);
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

}
