/*
 * Shows and edits the signed-in user's profile screen. It fills the screen from the user and
 * village held by SoftApplication and from three server calls: one for the friend-visibility flag,
 * one for the village entry state, and one for the village number and tags. Click handlers open
 * edit screens, and the tag and floor-number screens open only when the fetched state equals 1;
 * otherwise a prompt offers to apply for entry. Changing the avatar goes from a popup to the
 * camera or gallery, then to CropImageActivity, shrinking, an OSS upload on a worker thread, and
 * finally an updateHeadImg request on the UI thread.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.mine.response.PersonalCenterResponse;
import com.brameria.intelligentCommunity.mine.response.UpdateHeadImgResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.ApplyEntryActivity;
import com.brameria.intelligentCommunity.nearby.activity.MyVillageActivity;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.response.ApplyStateResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.SDcardUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * initView passes this activity as the click listener of each row, and onClickEvent is where those
 * row ids are handled.
 */
public class CommonPersonInfoActivity extends BaseActivity {

	private ImageView nv_header;
	private ImageView iv_open;
	private ImageView iv_close;
	private TextView tv_louhao;
	private TextView tv_gerendizhi;
	private TextView tv_gerenshuoming;
	/**
	 * Village record from the entry-state response; only its state is read afterwards.
	 */
	protected MyVillage mv;
	private TagListView tagview;
	private LinearLayout ll_wodebiaoqian;
	private LinearLayout rl_louhao;
	private LinearLayout ll_gerenshuoming;
	private LinearLayout ll_popup;
	/**
	 * Photo-source popup, built once by initPop. handleUpdateHeadImg shows it, so initPop must
	 * have run before any tap on rl_userinfo.
	 */
	private PopupWindow pop;

	private View parentView;
	/**
	 * Request codes that onActivityResult switches on: camera capture, gallery pick, and the crop
	 * result that both paths end in.
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	/**
	 * Static, so the camera target outlives this instance. It is also written to and read back
	 * from the instance state, because the camera result needs its path.
	 */
	private static File mCurrentPhotoFile;// 照相机拍照得到的图片
	private String mFileName;
	/**
	 * Set by ossUpload on the worker thread and read by the success callback to tell the server
	 * which OSS object is the new avatar.
	 */
	private String objectKey;
	/**
	 * Path returned by the crop screen and handed to BitmapUtil.getSmallBitmap.
	 */
	String path;
	/**
	 * Full tag list from the personal-center response, checked or not; it is passed whole to
	 * MyLabelActivity and is null until that response arrives.
	 */
	private List<TagsSub> tags;
	/**
	 * Last visibility flag from getprpt. 1 shows iv_close; any other value shows iv_open.
	 */
	private int flag;
	/**
	 * Static, so only the first onResume in the process shows the loading dialog for
	 * getPersonalCenter; onResume clears it right after that call.
	 */
	private static boolean firstFlag = true;
	/**
	 * Subset of tags whose flag is 1, rebuilt on each personal-center response.
	 */
	protected ArrayList<TagsSub> arrayList;
	/**
	 * Village from the personal-center response. It supplies the floor number that is shown and
	 * passed to FloorNumActivity.
	 */
	protected MyVillage myVillage;
	/**
	 * Entry state from getState; 1 unlocks the tag and floor-number rows. It starts at 0, so those
	 * rows show the entry prompt until a response sets it.
	 */
	protected int state;
	boolean isPhoto = false;
	public GetStateBean getState = new GetStateBean();

	@Override
	public void setContentLayout() {
		// Kept in a field because handleUpdateHeadImg anchors the popup to this root view.
		parentView = getLayoutInflater().inflate(R.layout.comuser_info, null);
		setContentView(parentView);
	}


	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar commonTitleBar = (CommonTitleBar) this
				.findViewById(R.id.titleBar);
		commonTitleBar.setTitle("个人资料");

	}

	/**
	 * Fetches the visibility setting for the user's mobile, with 1 as the second argument, the
	 * same 1 that showDialog passes to setprpt. A flag of 1 shows iv_close and any other value
	 * shows iv_open. A null payload leaves flag and both icons unchanged.
	 */
	private void GetPrpt() {

		Request request = RequestMaker.getInstance().getprpt(
				SoftApplication.softApplication.getUserInfo().mobile, 1);
		getNetWorkData(request, new AbstractOnCompleteListener<GetStateResponse>(
				this) {

			@Override
			protected void complete(GetStateResponse result) {
				getState = result.ResCommPrptDTO;
				
				if (getState!=null) {
					flag = getState.flag;
					if (flag == 1) {
						iv_close.setVisibility(View.VISIBLE);
						iv_open.setVisibility(View.GONE);
					} 
					else if (flag==0) {
						iv_close.setVisibility(View.GONE);
						iv_open.setVisibility(View.VISIBLE);
					}else {
						iv_close.setVisibility(View.GONE);
						iv_open.setVisibility(View.VISIBLE);
					}
				}
				
				
			}

			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void initView() {

		tv_gerenshuoming = (TextView) findViewById(R.id.tv_gerenshuoming);
		tv_gerendizhi = (TextView) findViewById(R.id.tv_gerendizhi);
		tagview = (TagListView) findViewById(R.id.tagview);
		ll_gerenshuoming = (LinearLayout) findViewById(R.id.ll_gerenshuoming);
		iv_open = (ImageView) findViewById(R.id.iv_open);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		ll_wodebiaoqian = (LinearLayout) findViewById(R.id.ll_wodebiaoqian);
		rl_louhao = (LinearLayout) findViewById(R.id.rl_louhao);
		ll_wodebiaoqian.setOnClickListener(this);
		// The tag and floor rows have listeners but stay unclickable until getState returns a
		// village record, so taps before then are ignored.
		rl_louhao.setClickable(false);
		ll_wodebiaoqian.setClickable(false);
		rl_louhao.setOnClickListener(this);
		tv_gerendizhi.setOnClickListener(this);
		iv_open.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		ll_gerenshuoming.setOnClickListener(this);
		findViewById(R.id.rl_userinfo).setOnClickListener(this);
		findViewById(R.id.rl_nicheng).setOnClickListener(this);
		findViewById(R.id.tv_xiugaimima).setOnClickListener(this);
		findViewById(R.id.rl_xiaoqu).setOnClickListener(this);
		nv_header = (ImageView) findViewById(R.id.nv_header);
		// The signature comes from the cached user info; onActivityResult reads it again when
		// ChangeSignatureActivity returns.
		if (StringUtil.isNotNull(SoftApplication.softApplication.getUserInfo().signature)) {
			tv_gerenshuoming.setText(SoftApplication.softApplication.getUserInfo().signature);
		}
		

	}

	@Override
	protected void onResume() {

		// Runs on every resume, so the village number and tags are fetched again each time the
		// user comes back from another screen.
		getPersonalCenter();
		((TextView) findViewById(R.id.tv_userinfo_username)).setText(SoftApplication.softApplication.getUserInfo().username);
		((TextView) findViewById(R.id.tv_dengluzhanghaoright)).setText(SoftApplication.softApplication.getUserInfo().mobile);
		((TextView) findViewById(R.id.tv_xiaoquright)).setText(SoftApplication.softApplication.getMyVillage().villageName);
		// Reloads the avatar from the cached user info, which uploadHeadImg updates after a new
		// image is accepted.
		LoaderImageView.loadimage(SoftApplication.softApplication.getUserInfo().avatar, nv_header,SoftApplication.imageLoaderRoundOptions);
		// Cleared after the first call, so later resumes refresh without the progress dialog.
		firstFlag = false;
		// Each response that carries a village re-enables the gated rows and refreshes state.
		getState();
		super.onResume();
	}

	@Override
	public void dealLogicAfterInitView() {
		// Builds the popup before any tap can reach handleUpdateHeadImg; the visibility flag is
		// fetched once here rather than on every resume.
		initPop();
		GetPrpt();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera target path, since the activity can be recreated while the camera app
		// is in front.
		if (mCurrentPhotoFile != null) {
			outState.putString("currentPhotoPath", mCurrentPhotoFile.getPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String photoPath = savedInstanceState.getString("currentPhotoPath");
		if (photoPath != null) {
			mCurrentPhotoFile = new File(photoPath);
		}
	}

	/**
	 * Asks for the entry state of the village held by SoftApplication. When the response has a
	 * village, it stores that village's state and enables the tag and floor rows. With no village,
	 * the rows keep their current clickability and state keeps its previous value.
	 */
	private void getState() {
		Request request = RequestMaker.getInstance().getState(
				SoftApplication.softApplication.getMyVillage().mvid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<ApplyStateResponse>(this) {

					@Override
					protected void complete(ApplyStateResponse result) {
						mv = result.mv;
						if (mv!=null) {
							state = mv.state;
							rl_louhao.setClickable(true);
							ll_wodebiaoqian.setClickable(true);
						}
						

					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});

	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClickEvent(View view) {

		switch (view.getId()) {
		case R.id.ll_wodebiaoqian:
			// With state 1, this opens MyLabelActivity carrying the full tag list cast to
			// Serializable; otherwise it shows the entry prompt.
			if (state == 1) {
				Bundle bundle_tags = new Bundle();
				bundle_tags.putSerializable("tags", (Serializable) tags);
				ActivitySkipUtil.skip(this, MyLabelActivity.class, bundle_tags);
			} else {
				showTipDialog();
			}
			break;
		case R.id.iv_close:
			// iv_close is the icon shown for flag 1, so this dialog sends 0, and the iv_open case
			// sends 1. The icons swap only after the server accepts the change.
			showDialog("是否向好友公开我的全部动态？", 0);
			break;
		case R.id.rl_userinfo:
			handleUpdateHeadImg();
			break;
		case R.id.rl_nicheng:
			Bundle bundle_xg = new Bundle();
			bundle_xg.putString("name", SoftApplication.softApplication.getUserInfo().username);
			ActivitySkipUtil.skip(this, ChangeNameActivity.class, bundle_xg);
			break;
		case R.id.rl_xiaoqu:
			ActivitySkipUtil.skip(this, MyVillageActivity.class);
			break;
		case R.id.rl_louhao:
			// Needs both state 1 and a loaded myVillage; with state 1 but no village yet, the tap
			// does nothing.
			if (state == 1 && myVillage != null) {
				Bundle bundle_ZH = new Bundle();
				bundle_ZH.putString("number", myVillage.number);
				ActivitySkipUtil.skip(this, FloorNumActivity.class, bundle_ZH);
			} else if (state != 1) {
				showTipDialog();
			}
			break;
		case R.id.ll_gerenshuoming:
			// Request code 100 makes onActivityResult refresh the signature text whatever the
			// result code is.
			ActivitySkipUtil.skipForResult(this, ChangeSignatureActivity.class,
					100);
			break;
		case R.id.iv_open:
			showDialog("是否取消向好友公开我的全部动态？", 1);
			break;
		case R.id.tv_gerendizhi:
			ActivitySkipUtil.skip(this, ChangeAdressActivity.class);
			break;
		case R.id.tv_xiugaimima:
			ActivitySkipUtil.skip(this, PersonInfoChangePasswordActivity.class);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds the entry prompt on a custom layout. The window content is replaced with
	 * detele_tipes_dialog after show(), so the findViewById calls below find that layout's title,
	 * text and buttons. The confirm button opens ApplyEntryActivity, and both buttons dismiss the
	 * dialog.
	 */
	private void showTipDialog() {

		final AlertDialog builder = new AlertDialog.Builder(this,
				R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);

		tv_biaoti.setText("提示");
		tv_content.setText("尚未入驻，是否立即入驻？");
		tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
		Button sure = (Button) builder.findViewById(R.id.sure);
		Button cancel = (Button) builder.findViewById(R.id.cancel);

		sure.setText("立即入驻");
		cancel.setText("稍后再说");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitySkipUtil.skip(CommonPersonInfoActivity.this,
						ApplyEntryActivity.class);
				builder.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		builder.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();
			}
		});
	}

	/**
	 * Asks for confirmation and, on sure, sends setprpt with the chosen flag, the same 1 as
	 * GetPrpt, and the user's mobile. On success it toasts, then shows iv_close for 1 or iv_open
	 * for 0. The parameter hides the field, so the field flag is not changed here. Cancel does
	 * nothing.
	 */
	private void showDialog(String s, final int flag) {



        //显示提示对话框
        TipDialog dialog = new TipDialog(this, s, new TipDialog.HintCallback() {

          
            @Override
            public void sure() {
            	Request request = RequestMaker.getInstance().setprpt(
        				flag, 1,
        				SoftApplication.softApplication.getUserInfo().mobile);
        		getNetWorkData(request,
        				new AbstractOnCompleteListener<StateResponse>(CommonPersonInfoActivity.this) {

        					@Override
        					protected void complete(StateResponse result) {

        						showToast("修改成功！");
        						if (flag == 1) {
        							iv_close.setVisibility(View.VISIBLE);
        							iv_open.setVisibility(View.GONE);
        						} else if (flag==0) {
        							iv_close.setVisibility(View.GONE);
        							iv_open.setVisibility(View.VISIBLE);
        						}
        						
        					}

        					protected void closeLoading() {
        					}
        				});
                return;
            }

            @Override
            public void cancel() {


            }

        });
        dialog.show();

	
	}

	/**
	 * Builds the photo-source popup. A background drawable is set along with outside touch, so a
	 * tap outside closes the window. Each button dismisses it and clears the slide-in animation
	 * that handleUpdateHeadImg started on ll_popup.
	 */
	private void initPop() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				// The camera path goes through a storage check before any file is created.
				doPickPhotoAction();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				Intent intent;
				// Below KitKat this uses a GET_CONTENT chooser for image types; later versions use
				// ACTION_PICK on the external images store. Both return through
				// PHOTO_PICKED_WITH_DATA.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
				} else {
					intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	/**
	 * The photo is written to external storage, so without mounted storage the flow stops with a
	 * toast.
	 */
	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}
	}

	/**
	 * Names the file after the current time in milliseconds plus .jpg, and launches the camera
	 * only if that file did not exist and was just created. The camera gets a FileProvider content
	 * URI whose authority is the package name plus .fileprovider. An IOException while creating
	 * the file is only printed, and no camera starts.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {

		// Request 100 refreshes the signature and then reaches the switch, where it matches no
		// case. Any other request stops here unless the result is RESULT_OK.
		if (requestCode == 100) {
			tv_gerenshuoming.setText(SoftApplication.softApplication.getUserInfo().signature);
		}else if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri uri;
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			if (mIntent != null) {
				uri = mIntent.getData();
				if (uri != null) {
					sendPicByUri(uri);
				}
			}
			break;
		case CAMERA_WITH_DATA:
			// Reads the file set by doTakePhoto, or restored from saved state, and sends it to
			// cropping under a new request code.
			String currentFilePath = mCurrentPhotoFile.getPath();
			Intent intent = new Intent(CommonPersonInfoActivity.this,
					CropImageActivity.class);
			intent.putExtra("PATH", currentFilePath);
			startActivityForResult(intent, CAMERA_CROP_DATA);
			break;
		// Both the gallery and camera paths end here, with the cropped file path in the PATH
		// extra.
		case CAMERA_CROP_DATA:
			isPhoto = true;
			path = mIntent.getStringExtra("PATH");
			showProgressDialog("正在上传...");
			// The shrunk image path is computed on the UI thread. The upload runs on a new thread
			// because ossUpload blocks until the transfer finishes.
			final String imagepath = BitmapUtil.getSmallBitmap(path);
			new Thread(new Runnable() {
				@Override
				public void run() {
					ossUpload("cjsq_img", "user", imagepath);
				}
			}).start();
			break;
		}
	}

	/**
	 * Builds the object key as firstlevel/secondlevel/, then the text from getHandW, then a
	 * dash-free UUID and .jpg; for example cjsq_img/user/ + that text +
	 * 0f8fad5bd9cb469fa16570867728950e.jpg. It starts an asynchronous put and then waits in
	 * waitUntilFinished, so it must run off the UI thread. Success posts uploadHeadImg to the UI
	 * thread; failure closes the dialog and shows an error toast there.
	 */
	public void ossUpload(String firstlevel, String secondlevel, String strPath) {
		String guige = BitmapUtil.getHandW(strPath);
		UUID uuid = UUID.randomUUID();
		// A UUID string is 36 characters with four dashes, so 32 hex characters remain.
		String uniqueId = uuid.toString().replaceAll("-", "");
		objectKey = firstlevel + "/" + secondlevel + "/" + guige + uniqueId
				+ ".jpg";
		PutObjectRequest put = new PutObjectRequest("cjsq",
				objectKey, strPath);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize,
					long totalSize) {
			}
		});
		OSSAsyncTask<PutObjectResult> task = SoftApplication.oss.asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request,
							PutObjectResult result) {
						Log.d("PutObject", "UploadSuccess");
						Log.d("ETag", result.getETag());
						Log.d("RequestId", result.getRequestId());
						// The callbacks run off the UI thread, so view and dialog work is posted
						// back with runOnUiThread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								uploadHeadImg(objectKey);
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
							@Override
							public void run() {
								dismissProgressDialog();
								showToast(R.string.update_userimage_msg_3);
							}
						});
					}
				});
		task.waitUntilFinished();
	}

	/**
	 * Turns a picked URI into a file path for the crop screen. With a cursor, it reads the DATA
	 * column of the first row; no row, no such column, a null value or the text "null" all lead to
	 * the can't-find toast. With no cursor, the URI path is treated as a file path and must exist.
	 * The cursor is closed in finally even if reading throws.
	 */
	private void sendPicByUri(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		String cantFindPictures = getResources().getString(R.string.cant_find_pictures);
		if (cursor != null) {
			String picturePath = null;
			try {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0) {
						picturePath = cursor.getString(columnIndex);
					}
				}
			} finally {
				cursor.close();
			}
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, cantFindPictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (StringUtil.isNotNull(picturePath)) {
				Intent intent = new Intent(CommonPersonInfoActivity.this,
						CropImageActivity.class);
				intent.putExtra("PATH", picturePath);
				startActivityForResult(intent, CAMERA_CROP_DATA);
			} else {
				showToast("未在存储卡中找到该图片");
			}
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, cantFindPictures, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			String picturePath = file.getAbsolutePath();
			if (StringUtil.isNotNull(picturePath)) {
				Intent intent = new Intent(CommonPersonInfoActivity.this,
						CropImageActivity.class);
				intent.putExtra("PATH", picturePath);
				startActivityForResult(intent, CAMERA_CROP_DATA);
			} else {
				showToast("未在存储卡中找到该图片");
			}
		}
	}

	/**
	 * Loads the village and tags for the user's uid. Tags whose flag is 1 become Tag items shown
	 * by tagview with choose mode off and the round gray style, while tags and myVillage are kept
	 * for the click handlers. The floor text changes only when the village number is non-empty, so
	 * an older value otherwise stays on screen.
	 */
	private void getPersonalCenter() {
		if (firstFlag)
			showProgressDialog();
		Request request = RequestMaker.getInstance().getPersonalCenter(
				SoftApplication.softApplication.getUserInfo().uid);
		getNetWorkData(request,
				new AbstractOnCompleteListener<PersonalCenterResponse>(this) {
					@Override
					protected void complete(PersonalCenterResponse result) {
						myVillage = result.MyVillage;
						tags = result.tags;
						

						arrayList = new ArrayList<TagsSub>();
						for (int i = 0; i < tags.size(); i++) {
							TagsSub tagsSub = tags.get(i);
							if (tagsSub.flag == 1) {// 如果标签被选中
								arrayList.add(tagsSub);
							}
						}
						ArrayList<Tag> mTags = new ArrayList<Tag>();
						for (int i = 0; i < arrayList.size(); i++) {
							Tag tag = new Tag();
							tag.setId(arrayList.get(i).id);
							tag.setChecked(false);
							tag.setTitle(arrayList.get(i).name);
							// Each Tag keeps a reference to its TagsSub next to the copied id and
							// name.
							tag.setTags(arrayList.get(i));
							mTags.add(tag);
						}
						
						tagview.setChooseMode(false);
						tagview.setTags(mTags);
						tagview.setTagViewBackgroundRes(R.drawable.round_tags_bg);
						tagview.setTagViewTextColorRes(R.color.gray_normal);
						
						
						if (StringUtil.isNotNull(myVillage.number)) {
							((TextView) findViewById(R.id.tv_louhao))
									.setText(myVillage.number);
						}

					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Sends the object key with the user's uid and sex. The returned image URL is written into the
	 * cached UserInfo and loaded into nv_header. closeLoading dismisses the uploading dialog
	 * opened in onActivityResult, and a network failure shows its own message.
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
								nv_header,SoftApplication.imageLoaderRoundOptions);

					}

					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

					@Override
					public void showNetworkFailure() {
						showToast(R.string.update_userimage_msg_1);
					}
				});
	}

	/**
	 * Slides ll_popup in and shows the popup centred over parentView; needs setContentLayout and
	 * initPop to have run first.
	 */
	private void handleUpdateHeadImg() {

		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Adapter over a TagsSub list that renders each item as a white-text label on a red button
	 * background. The context argument is not kept; the outer activity is used instead.
	 */
	private class TagAdapter extends BaseAdapter {

		private List<TagsSub> taglist;

		public TagAdapter(CommonPersonInfoActivity context,
				List<TagsSub> taglist) {

			this.taglist = taglist;
		}

		@Override
		public int getCount() {
			return this.taglist.size();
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

			// Reuses convertView and its holder, so findViewById runs once per inflated cell.
			if (convertView == null) {
				convertView = View.inflate(getBaseContext(),
						R.layout.item_tag, null);
				holder = new TagViewHolder();
				holder.tag_name = (TextView) convertView
						.findViewById(R.id.tag_name);
				convertView.setTag(holder);
			} else {
				holder = (TagViewHolder) convertView.getTag();
			}
			// Width is the screen width minus 50dp, divided by 4. For example, 1080 px at density
			// 3 gives (1080 - 150) / 4 = 232 px after integer division; the height is 30dp.
			int size = (DensityUtil.getWidth(CommonPersonInfoActivity.this) - DensityUtil
					.dip2px(CommonPersonInfoActivity.this, 50.0F)) / 4;
			holder.tag_name.setLayoutParams(new FrameLayout.LayoutParams(size,
					DensityUtil.dip2px(CommonPersonInfoActivity.this, 30.0F)));
			TagsSub fenleiSub = taglist.get(position);
			holder.tag_name
					.setBackgroundResource(R.drawable.common_red_btn_normal);
			holder.tag_name
					.setTextColor(getResources().getColor(R.color.white));
			holder.tag_name.setText(fenleiSub.name);
			return convertView;
		}

		private class TagViewHolder {

			TextView tag_name;

		}
	}
}
