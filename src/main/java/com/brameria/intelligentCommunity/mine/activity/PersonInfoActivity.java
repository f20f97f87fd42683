/*
 * Shows and edits the signed-in user's profile: name, mobile, village or city, signature, avatar
 * and a flag for whether the user's posts are public to friends. Profile data comes from the
 * shared user info in SoftApplication; the user type read in dealLogicBeforeInitView decides which
 * rows initView shows and how onClickEvent reacts. The flag is read with getprpt and written with
 * setprpt, and each result swaps which of iv_open and iv_close is visible. Changing the avatar
 * runs popup, then camera or gallery, then CropImageActivity, then compression, then an OSS upload
 * on a worker thread, and finally updateHeadImg. That last request stores the returned URL in the
 * user info and reloads the header image.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.message.TipDialog;
import com.brameria.intelligentCommunity.message.bean.GetStateBean;
import com.brameria.intelligentCommunity.message.response.GetStateResponse;
import com.brameria.intelligentCommunity.message.response.StateResponse;
import com.brameria.intelligentCommunity.mine.response.UpdateHeadImgResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.MyVillageActivity;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.SDcardUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class PersonInfoActivity extends BaseActivity {

	/**
	 * Request codes that onActivityResult switches on. The signature editor uses 100, so these
	 * must stay distinct from it.
	 */
	private final static int PHOTO_PICKED_WITH_DATA = 3021;

	private final static int CAMERA_CROP_DATA = 3022;
	private final static int CAMERA_WITH_DATA = 3023;

	private PopupWindow pop;
	private LinearLayout ll_popup;
	private View parentView;

	/**
	 * Static so that the camera output path outlives this instance. It is also saved to the
	 * Bundle, because the camera result may arrive after the activity has been recreated.
	 */
	private static File mCurrentPhotoFile;
	private String mFileName;

	/**
	 * Holds the last getprpt result. flag copies its flag: 1 shows iv_close, and every other value
	 * shows iv_open.
	 */
	public GetStateBean getState;
	private TextView tv_gerenshuoming, tv_gerendizhi;
	private ImageView iv_open, iv_close;
	private int flag;
	/**
	 * User type from the stored user info. Values 1, 3 and 4 pick different layouts and click
	 * behaviour; any other value keeps the layout defaults.
	 */
	private int type;
	private TextView tv_xiaoqu;
	private TextView tv_xiaoquright;
	private LinearLayout ll_gerenshuoming;
	boolean isPhoto = false;

	@Override
	public void setContentLayout() {
		// Kept in a field because handleUpdateHeadImg anchors the popup to this root view.
		parentView = getLayoutInflater().inflate(R.layout.user_info, null);
		setContentView(parentView);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null) {
			outState.putString("currentPhotoPath", mCurrentPhotoFile.getPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A path is restored only when the static field is still null, so a live file reference in
		// the same process wins over the saved copy.
		String savedPath = savedInstanceState.getString("currentPhotoPath");
		if (mCurrentPhotoFile == null && savedPath != null) {
			mCurrentPhotoFile = new File(savedPath);
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Read here because initView, onResume and onClickEvent all branch on it.
		type = SoftApplication.softApplication.getUserInfo().type;
		((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("个人资料");
		
		tv_xiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
		tv_xiaoquright=(TextView) findViewById(R.id.tv_xiaoquright);

	}

	/**
	 * Asks for the public-posts flag of the user's mobile (second argument 1). A flag of 1 shows
	 * iv_close, and 0 or any unexpected value shows iv_open. closeLoading is empty, so this
	 * request dismisses no progress dialog.
	 */
	private void GetPrpt() {
		Request request = RequestMaker.getInstance().getprpt(
				SoftApplication.softApplication.getUserInfo().mobile, 1);
		getNetWorkData(request, new AbstractOnCompleteListener<GetStateResponse>(
				this) {

			@Override
			protected void complete(GetStateResponse result) {
				getState = result.ResCommPrptDTO;
				flag = getState.flag;
				if (flag == 1) {
					iv_close.setVisibility(View.VISIBLE);
					iv_open.setVisibility(View.GONE);
				} else if (flag == 0) {
					iv_close.setVisibility(View.GONE);
					iv_open.setVisibility(View.VISIBLE);
				} else {
					iv_close.setVisibility(View.GONE);
					iv_open.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void closeLoading() {

			}
		});
	}
	/**
	 * Refreshes text and avatar every time the screen comes back, so a village picked in
	 * MyVillageActivity or a new avatar shows up. Only types 1 and 3 get the village name here;
	 * type 4 shows the city name set once in initView.
	 */
	protected void onResume() {
		((TextView) findViewById(R.id.tv_userinfo_username))
				.setText(SoftApplication.softApplication.getUserInfo().username);
		((TextView) findViewById(R.id.tv_dengluzhanghaoright))
				.setText(SoftApplication.softApplication.getUserInfo().mobile);
		switch (type) {
		case 1:
			tv_xiaoquright.setText(SoftApplication.softApplication.getMyVillage().villageName);
			break;
		case 3:
			tv_xiaoquright.setText(SoftApplication.softApplication.getMyVillage().villageName);
			break;
		}
		LoaderImageView
		.loadimage(
				SoftApplication.softApplication.getUserInfo().avatar,
				nv_header,
				SoftApplication.imageLoaderRoundOptions);
		super.onResume();
	}
	@Override
	public void initView() {
		tv_gerenshuoming = (TextView) findViewById(R.id.tv_gerenshuoming);
		tv_gerendizhi = (TextView) findViewById(R.id.tv_gerendizhi);
		ll_gerenshuoming = (LinearLayout) findViewById(R.id.ll_gerenshuoming);
		iv_open = (ImageView) findViewById(R.id.iv_open);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tv_gerenshuoming.setOnClickListener(this);
		tv_gerendizhi.setOnClickListener(this);
		iv_open.setOnClickListener(this);
		iv_close.setOnClickListener(this);

		// Type 1 hides the signature row. Type 3 shows it. Type 4 shows it, hides the address row
		// and relabels the village row to a city label with the city name.
		switch (type) {
		case 1:
			ll_gerenshuoming.setVisibility(View.GONE);
			break;
		case 3:
			ll_gerenshuoming.setVisibility(View.VISIBLE);
			break;

		case 4:
			ll_gerenshuoming.setVisibility(View.VISIBLE);
			tv_gerendizhi.setVisibility(View.GONE);
			tv_xiaoqu.setText("管辖市区");
			tv_xiaoquright.setText(SoftApplication.softApplication.getMyVillage().cityName);
			break;
		}

		findViewById(R.id.rl_userinfo).setOnClickListener(this);
		findViewById(R.id.rl_nicheng).setOnClickListener(this);
		findViewById(R.id.tv_xiugaimima).setOnClickListener(this);
		findViewById(R.id.rl_xiaoqu).setOnClickListener(this);

		// onResume and uploadHeadImg load the avatar into this view.
		nv_header = (ImageView) findViewById(R.id.nv_header);
		
		// The signature is set only when it is non-empty, so the layout's default text stays
		// otherwise.
		if(StringUtil.isNotNull(SoftApplication.softApplication.getUserInfo().signature)){
			tv_gerenshuoming.setText(SoftApplication.softApplication.getUserInfo().signature);
		}
		
	}

	@Override
	public void dealLogicAfterInitView() {
		initPop();
		GetPrpt();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.tv_gerenshuoming:
			ActivitySkipUtil.skipForResult(this,
					ChangeSignatureActivity.class, 100);
			break;
		case R.id.iv_close:
			showDialog("是否向好友公开我的全部动态？", 0);
			break;

		case R.id.rl_userinfo:
			handleUpdateHeadImg();
			break;

		case R.id.rl_nicheng:
			// Types 3 and 4 get a toast saying the nickname is fixed; the other types get no
			// reaction.
			if(type==3){
				showToast("社长昵称不可更改");
			}else if (type==4){
				showToast("大区经理昵称不可更改");
			}
			break;

		case R.id.rl_xiaoqu:
			// Only type 1 may change village; types 3 and 4 get a toast instead.
			switch (type) {
			case 1:
				ActivitySkipUtil.skip(this, MyVillageActivity.class);
				break;
			case 3:
				showToast("社长小区地址不可更改");
				break;
			case 4:
				showToast("大区经理小区地址不可更改");
				break;
			}
			break;

		case R.id.iv_open:
			showDialog("是否取消向好友公开我的全部动态？", 1);
			break;

		case R.id.tv_gerendizhi:
			ActivitySkipUtil.skip(this, ChangeAdressActivity.class);
			break;

		case R.id.tv_xiugaimima:
			ActivitySkipUtil.skip(this,
					PersonInfoChangePasswordActivity.class);
			break;

		}
	}

	/**
	 * The flag parameter shadows the field, and the field is not updated. On confirm,
	 * setprpt(flag, 1, mobile) is sent and the icons follow the sent value, for example 0 leaves
	 * iv_open visible. Cancel does nothing.
	 */
	private void showDialog(String meg, final int flag) {

		TipDialog mDialog = new TipDialog(this, meg,
				new TipDialog.HintCallback() {

					@Override
					public void sure() {
						Request request = RequestMaker.getInstance().setprpt(
								flag,
								1,
								SoftApplication.softApplication.getUserInfo().mobile);
						getNetWorkData(
								request,
								new AbstractOnCompleteListener<StateResponse>(
										PersonInfoActivity.this) {

									@Override
									protected void complete(
											StateResponse result) {
										showToast("修改成功！");

										if (flag == 1) {
											iv_close.setVisibility(View.VISIBLE);
											iv_open.setVisibility(View.GONE);
										} else if (flag == 0) {
											iv_close.setVisibility(View.GONE);
											iv_open.setVisibility(View.VISIBLE);
										}

									}

									@Override
									protected void closeLoading() {
										dismissProgressDialog();
									}
								});
					}

					@Override
					public void cancel() {

					}

				});

		mDialog.show();

	}

	/**
	 * Builds the avatar source menu once; handleUpdateHeadImg only shows it. A background drawable
	 * together with focusable and outside-touchable lets a touch outside dismiss it. Every button
	 * first dismisses the popup and clears the slide-in animation.
	 */
	private void initPop() {
		pop = new PopupWindow(this);

		View view = this.getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				doPickPhotoAction();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				Intent intent = null;
				// Before KitKat, any image content provider is offered through GET_CONTENT; later
				// versions pick from MediaStore external images. Both results arrive as
				// PHOTO_PICKED_WITH_DATA.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
				} else {
					intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}

				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	/**
	 * The camera is launched only when external storage is mounted, since the photo file lives on
	 * the SD path.
	 */
	private void doPickPhotoAction() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}
	}

	/**
	 * Names the file by the current time in milliseconds, for example 123.jpg, and creates it
	 * empty. It is passed through the FileProvider authority packageName + ".fileprovider" so the
	 * camera app can write to it. If the file already exists, no camera is started. An IOException
	 * is only printed.
	 */
	protected void doTakePhoto() {
		try {

			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(SDcardUtil.getSDPath(), mFileName);
			if (!mCurrentPhotoFile.exists()) {
				mCurrentPhotoFile.createNewFile();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE, null);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileProvider.getUriForFile(this,
								getPackageName() + ".fileprovider", mCurrentPhotoFile));
				startActivityForResult(intent, CAMERA_WITH_DATA);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	String path;
	/**
	 * Code 100 refreshes the signature whatever the result code and then matches no case below.
	 * For every other code, anything but RESULT_OK returns early. Both camera and gallery results
	 * are routed to CropImageActivity with a PATH extra, and the crop result starts the upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {

		String currentFilePath;
		if (requestCode == 100) {
			tv_gerenshuoming.setText(SoftApplication.softApplication
					.getUserInfo().signature);

		} else if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			if (mIntent != null) {
				Uri uri = mIntent.getData();
				if (uri != null) {

					sendPicByUri(uri);
				}
			}
			break;

		case CAMERA_WITH_DATA:
			currentFilePath = mCurrentPhotoFile.getPath();
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("PATH", currentFilePath);
			startActivityForResult(intent, CAMERA_CROP_DATA);

			break;

		case CAMERA_CROP_DATA:
			isPhoto = true;
			path = mIntent.getStringExtra("PATH");
			showProgressDialog("正在上传...");
			// The compressed image path is computed on the UI thread, while the blocking upload
			// runs on a new thread.
			final String strPath = BitmapUtil.getSmallBitmap(path);

			new Thread(new Runnable() {
				public void run() {
					ossUpload("cjsq_img", "user", strPath);
				}
			}).start();

			break;
		}
	}

	String objectKey;

	/**
	 * Builds the key dir/subdir/ + getHandW result + UUID without hyphens (32 hex chars) + ".jpg",
	 * for example cjsq_img/user/<size>0f3a….jpg, in bucket "cjsq". objectKey is a field so the
	 * success callback can pass it on. waitUntilFinished blocks the caller, so this must not run
	 * on the UI thread.
	 */
	public void ossUpload(String dir, String subdir, final String filename) {
		String guige = BitmapUtil.getHandW(filename);

		UUID uuid = UUID.randomUUID();

		String uuids = uuid.toString();

		String Uuid = uuids.replaceAll("-", "");

		objectKey = dir + "/" + subdir + "/" + guige + Uuid + ".jpg";

		PutObjectRequest put = new PutObjectRequest("cjsq", objectKey,
				filename);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize,
					long totalSize) {

			}
		});

		// The success callback does not run on the UI thread, so the avatar update is posted back
		// with runOnUiThread. Progress only logs; failure closes the dialog and shows a toast.
		OSSAsyncTask<PutObjectResult> task = SoftApplication.oss.asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request,
							PutObjectResult result) {
						Log.d("PutObject", "UploadSuccess");

						Log.d("ETag", result.getETag());
						Log.d("RequestId", result.getRequestId());

						// The upload dialog stays open here; uploadHeadImg's closeLoading
						// dismisses it after the server replies.
						runOnUiThread(new Runnable() {
							public void run() {
								uploadHeadImg(objectKey);
							}
						});

					}

					@Override
					public void onFailure(PutObjectRequest request,
							ClientException clientExcepion,
							ServiceException serviceException) {
						// Only the client exception is printed; a service exception is not logged.
						if (clientExcepion != null) {
							clientExcepion.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							public void run() {
								dismissProgressDialog();
								showToast("上传失败");
							}
						});
					}
				});

		task.waitUntilFinished();
	}

	/**
	 * Resolves a picked URI to a file path through the DATA column. A null path, or the literal
	 * "null", gives a centered toast. Without a cursor, the URI's own path is treated as a file,
	 * for example a file URI, and must exist. Either valid path goes to CropImageActivity.
	 */
	private void sendPicByUri(Uri uri) {
		String currentFilePath;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
				null, null);
		String cantFindPictures = getResources().getString(R.string.cant_find_pictures);
		Toast toast;
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				toast = Toast.makeText(this, cantFindPictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (StringUtil.isNotNull(picturePath)) {
				currentFilePath = picturePath;
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("PATH", currentFilePath);
				startActivityForResult(intent, CAMERA_CROP_DATA);

			} else {
				showToast("未在存储卡中找到该图片");
			}
		} else {
			File file = new File(uri.getPath());
			if (!file.exists()) {
				toast = Toast.makeText(this, cantFindPictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			currentFilePath = file.getAbsolutePath();
			if (StringUtil.isNotNull(currentFilePath)) {
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("PATH", currentFilePath);
				startActivityForResult(intent, CAMERA_CROP_DATA);

			} else {
				showToast("未在存储卡中找到该图片");
			}
		}

	}

	/**
	 * Sends uid, sex and the OSS object key, and the server answers with imgUrl. Writing it
	 * through setUserInfo lets onResume and other readers of the shared user info see the new
	 * avatar.
	 */
	private void uploadHeadImg(String objectKey) {
		
		Request request = RequestMaker.getInstance().updateHeadImg(
				SoftApplication.softApplication.getUserInfo().uid,
				SoftApplication.softApplication.getUserInfo().sex, objectKey);
		getNetWorkData(request,
				new AbstractOnCompleteListener<UpdateHeadImgResponse>(this) {

					@Override
					protected void complete(UpdateHeadImgResponse result) {
						String imgUrl = result.imgUrl;

						UserInfo userInfo = SoftApplication.softApplication
								.getUserInfo();
						userInfo.avatar = imgUrl;
						SoftApplication.softApplication.setUserInfo(userInfo);

						LoaderImageView.loadimage(
								SoftApplication.softApplication.getUserInfo().avatar,
								nv_header,
								SoftApplication.imageLoaderRoundOptions);
					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});

	}

	private ImageView nv_header;

	/**
	 * Requires initPop to have run; it slides ll_popup in and shows the popup at the bottom of
	 * parentView.
	 */
	private void handleUpdateHeadImg() {
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
}
