/*
 * Edits one shop entry made of a main title, a subtitle, an image and a chosen nearby shop, and
 * returns it to the caller as a CommHomeList. The incoming entry is read in
 * dealLogicBeforeInitView and seeds the fields; choosing a shop goes through
 * NearByShopListActivity under request code 100, and the image goes camera or gallery, then
 * CropImageActivity, then back through onActivityResult. The chosen shop is shared through the
 * static Constants.nearbyShop, which onResume reads to redraw the shop card and which the exits
 * through finish() here clear. setButtonEnable runs after each change to decide whether the finish
 * bar is red and clickable.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.CropImageActivity;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.Constants;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.SDcardUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.EmojiServiceEditText;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * 附近商家编辑
 * 
 */
public class NearByShopEditActivity extends BaseActivity{
	private ImageView iv_header_back;
	private EmojiServiceEditText et_title;
	private EmojiServiceEditText et_desc;
	private RelativeLayout rl_finish;
	private View parentView;
	private Bundle bundle;
	private ImageView iv_gallery;
	/**
	 * Request codes for gallery pick, crop result and camera capture; onActivityResult switches on
	 * them, alongside the literal 100 used for the shop list.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022; // 相机裁剪数据
	private static final int CAMERA_WITH_DATA = 3023;// 相机待裁剪
	/**
	 * Target file for the camera shot, kept between doTakePhoto and the CAMERA_WITH_DATA result;
	 * onSaveInstanceState saves its path in case the static value is lost.
	 */
	private static File mCurrentPhotoFile;
	private String mFileName;
	private LinearLayout ll_popup;
	private PopupWindow pop;
	private ImageView img_avator;
	/**
	 * Local file path of the image to submit, set from an incoming imgPath or a crop result; when
	 * non-empty it becomes imgPath of the returned entry.
	 */
	String path;
	private LinearLayout ll_choose_result;
	private FrameLayout fl_avator;
	private TextView tv_shop;
	private TextView tv_changepic;
	private NearbyShop nearbyShop;
	private CommHomeList shop_CommHomeList;
	private ImageView nv_icon;
	private TextView tv_distance;
	private ImageView tv_minsend;
	private TextView tv_type;
	private TextView tv_name;
	private TextView tv_senddesribe;
	private ImageView rb;
	
	/**
	 * Divisor that turns the shop distance, given in meters, into kilometers.
	 */
	private double km = 1000.0;
	
	/**
	 * type_ischange and img_ischange mark a shop or image choice, which makes leaving ask for
	 * confirmation.
	 */
	private boolean type_ischange = false;
	private boolean img_ischange = false;
	private boolean title_ischange = false;
	private boolean sub_ischange = false;
	
	/**
	 * Recomputed from trimmed text and the shop image on each setButtonEnable or shop refresh.
	 */
	private boolean titleenab = false;
	private boolean descenab = false;
	private boolean imgenab = false;
	
	/**
	 * Snapshot of the seeded texts that the text watchers compare against.
	 */
	private String subtitle;
	private String maintitle;
	
	@Override
	public void setContentLayout() {
		parentView = getLayoutInflater().inflate(R.layout.activity_near_by_shop_edit,
				null);
		setContentView(parentView);
	}
	@Override
	public void dealLogicBeforeInitView() {
		// The launching intent must carry extras; a missing "shop_CommHomeList" entry is replaced
		// by an empty CommHomeList so later field reads need no null check.
		shop_CommHomeList=(CommHomeList) getIntent().getExtras().getSerializable("shop_CommHomeList");
		if(shop_CommHomeList==null){
			shop_CommHomeList=new CommHomeList();
		}
	}
	@Override
	public void initView() {
		fl_avator = (FrameLayout) findViewById(R.id.fl_avator);
		tv_shop = (TextView) findViewById(R.id.tv_shop);
		img_avator = (ImageView) findViewById(R.id.img_avator);
		iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
		et_title=(EmojiServiceEditText) findViewById(R.id.et_title);
		et_desc=(EmojiServiceEditText) findViewById(R.id.et_desc);
		rl_finish=(RelativeLayout) findViewById(R.id.rl_finish);
		
		ll_choose_result = (LinearLayout) findViewById(R.id.ll_choose_result);
		tv_changepic = (TextView) findViewById(R.id.tv_changepic);
		tv_changepic.setOnClickListener(this);
		rb = (ImageView) findViewById(R.id.rb);

		nv_icon = (ImageView) findViewById(R.id.nv_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_senddesribe = (TextView) findViewById(R.id.tv_senddesribe);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_minsend = (ImageView) findViewById(R.id.tv_minsend);
		tv_type = (TextView) findViewById(R.id.tv_type);

		fl_avator.setOnClickListener(this);
		iv_header_back.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
		tv_shop.setOnClickListener(this);
		ll_choose_result.setOnClickListener(this);
	}
	@Override
	public void dealLogicAfterInitView() {
		
		// Must run before any click can reach handleUpdateHeadImg, which uses pop and ll_popup.
		initPop();
		
		if (shop_CommHomeList!=null) {
			//初始化传过来的shop_CommHomeList
			et_title.setText(shop_CommHomeList.maintitle);
			et_desc.setText(shop_CommHomeList.subtitle);
			//绑定图片显示
			if(StringUtil.isNotNull(shop_CommHomeList.imgPath)){
				path=shop_CommHomeList.imgPath;
				LoaderImageView.loadfileimage(shop_CommHomeList.imgPath, img_avator,SoftApplication.imageLoaderGoodsRoundOptions_nys);
			}else if(StringUtil.isNotNull(shop_CommHomeList.img)){
				LoaderImageView.loadimage(shop_CommHomeList.img, img_avator,SoftApplication.imageLoaderGoodsRoundOptions_nys);
			}
			
		}
		// The snapshot is taken after seeding and before the watchers are attached, so the seeding
		// setText calls fire no watcher.
		maintitle = et_title.getText().toString();
		subtitle = et_desc.getText().toString();
		et_title.addTextChangedListener(watcher1);
		et_desc.addTextChangedListener(watcher2);
		setButtonEnable();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key, first press only: any non-empty text, even unchanged seed text, or a changed
		// image or shop opens the leave prompt; otherwise the shared shop is cleared and the
		// screen closes. Returning true consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			
			String maintitle = et_title.getText().toString();
			String subtitle = et_desc.getText().toString();
			if (StringUtil.isNotNull(maintitle) || StringUtil.isNotNull(subtitle)
					|| img_ischange || type_ischange) {
				showEditTipDialog();
			}else{
				Constants.nearbyShop=null;
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Header back button follows the same rule as the hardware back key.
		case R.id.iv_header_back:
			String maintitle = et_title.getText().toString();
			String subtitle = et_desc.getText().toString();
			if (StringUtil.isNotNull(maintitle) || StringUtil.isNotNull(subtitle)
					|| img_ischange || type_ischange) {
				showEditTipDialog();
			}else{
				Constants.nearbyShop=null;
				finish();
			}
			break;
		case R.id.tv_shop:
			// The picked shop arrives in onActivityResult under request code 100.
			ActivitySkipUtil.skipForResult(this, NearByShopListActivity.class,100);
			break;
		case R.id.rl_finish:
			// A new entry is built instead of changing the incoming one; only img is carried over
			// from it.
			CommHomeList shopCommHomeList=new CommHomeList();
			shopCommHomeList.img=shop_CommHomeList.img;
			String title = et_title.getText().toString();
			String desc = et_desc.getText().toString();
			// Image rule: a local path is used if present, otherwise the copied img must be
			// non-empty. With both empty, a toast is shown and the screen stays open.
			if(StringUtil.isNotNull(path)){
				shopCommHomeList.imgPath=this.path;
			}else if(!StringUtil.isNotNull(shopCommHomeList.img)){
				showToast("请编辑图片");
				break;
			}
			
			shopCommHomeList.maintitle = title;
			shopCommHomeList.subtitle = desc;
			// Every entry returned from this screen has type 4.
			shopCommHomeList.type = 4;
			// sid comes from the shop returned by request 100, or else from the shop kept in Constants.
			shopCommHomeList.sid=""+(nearbyShop != null ? nearbyShop : Constants.nearbyShop).sid;
				
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("shop_CommHomeList", shopCommHomeList);
			intent.putExtras(bundle);
			// The result uses the same "shop_CommHomeList" key the screen was launched with, so
			// the caller can read it back the same way.
			setResult(RESULT_OK, intent);
			Constants.nearbyShop=null;
			finish();
			break;
		case R.id.fl_avator:
			handleUpdateHeadImg();
			break;
		case R.id.tv_changepic:
			handleUpdateHeadImg();
			break;
		case R.id.ll_choose_result:
			ActivitySkipUtil.skipForResult(this, NearByShopListActivity.class,100);
			break;
		}
	}
	private void showEditTipDialog() {
		final AlertDialog builder = new AlertDialog.Builder(this,R.style.MyDialogStyle1)
		.create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();	
		// The custom layout is set on the window after show(), and the buttons are looked up after
		// that, so findViewById finds the views of detele_tipes_dialog.
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
		
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		
		tv_biaoti.setText("提示");
		tv_content.setText("信息还未提交");
		tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
		
		Button sure = (Button) builder.findViewById(R.id.sure);
		sure.setText("离开");
		Button cancel = (Button) builder.findViewById(R.id.cancel);
		cancel.setText("继续编辑");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				
			}
		});
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving discards the edit and clears the shared shop so the next visit starts
				// without one.
				builder.dismiss();
				Constants.nearbyShop=null;
				finish();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();
			}
		});
	}
	@Override
	protected void onResume() {
		// Android delivers onActivityResult before onResume, so after a shop pick the card drawn
		// there is drawn again here from Constants.nearbyShop.
		super.onResume();
		//赋值的操作
		if(Constants.nearbyShop != null){
			// A shop already held in Constants counts as a change for the leave prompt.
			type_ischange = true;
			ll_choose_result.setVisibility(View.VISIBLE);
			tv_shop.setVisibility(View.GONE);
			// The image loader is called in both branches; only imgenab records whether the shop
			// has an image.
			if(StringUtil.isNotNull(Constants.nearbyShop.img)){
				LoaderImageView.loadimage(Constants.nearbyShop.img, nv_icon,
						SoftApplication.imageLoaderOptions_nys);
				imgenab = true;
			}else{
				LoaderImageView.loadimage(Constants.nearbyShop.img, nv_icon,
						SoftApplication.imageLoaderOptions_nys);
				imgenab = false;
			}
			// Only the hour parts are compared. "09:00" to "22:00" gives 9 < 22 and shows
			// "09:00~22:00"; "20:00" to "02:00" gives 20 >= 2 and shows "20:00~次日02:00", marking a
			// next-day close. Equal hours also take the next-day form, and a non-numeric hour
			// makes parseInt throw.
			if(StringUtil.isNotNull(Constants.nearbyShop.serviceOntime) && StringUtil.isNotNull(Constants.nearbyShop.serviceStoptime)){
				String[] timeStart = Constants.nearbyShop.serviceOntime.split(":");
				String[] timeEnd = Constants.nearbyShop.serviceStoptime.split(":");
				int startTime = Integer.parseInt(timeStart[0]);
				int endTime = Integer.parseInt(timeEnd[0]);
				
				if (startTime < endTime) {
					// The sold count is appended only when it is above zero.
					if(Constants.nearbyShop.count > 0){
						tv_senddesribe.setText(Constants.nearbyShop.serviceOntime
								+ "~" + Constants.nearbyShop.serviceStoptime + "丨已售："+Constants.nearbyShop.count );
					}else{
						tv_senddesribe.setText(Constants.nearbyShop.serviceOntime
								+ "~" + Constants.nearbyShop.serviceStoptime);
					}
				} else {
					if(Constants.nearbyShop.count > 0){
						tv_senddesribe.setText(Constants.nearbyShop.serviceOntime
								+ "~" + "次日" + Constants.nearbyShop.serviceStoptime  + "丨已售："+Constants.nearbyShop.count);
					}else{
						tv_senddesribe.setText(Constants.nearbyShop.serviceOntime
								+ "~" + "次日" + Constants.nearbyShop.serviceStoptime);
					}
				}
			}else{
				tv_senddesribe.setText("");
			}
			
			tv_name.setText(Constants.nearbyShop.name);
			tv_type.setText(Constants.nearbyShop.type);
			// Distance is a meter string. "850" gives 0.85 km, under 1, and shows "850m"; "2345"
			// gives 2.345 and shows "2.35Km" after rounding up; "15000" gives 15 and shows "15Km".
			if(StringUtil.isNotNull(Constants.nearbyShop.distance)){
				double distanceint = Double.valueOf(Constants.nearbyShop.distance);
				double distancekm = distanceint / km;
				if (distancekm >= 1 && distancekm <=10) {
					String formatDouble = formatDouble(distancekm);
					tv_distance.setText(formatDouble + "Km");
				}else if (distancekm < 1) {//单位：m
					long round = Math.round(distanceint);
					tv_distance.setText(round + "m");
				}else if(distancekm > 10){//单位：Km
					String formatDouble = formatDouble(distancekm);
					tv_distance.setText(formatDouble + "Km");
				}
			}else{
				tv_distance.setVisibility(View.GONE);
			}
			
			setButtonEnable();
		}else{
			
			// With no shop chosen, the prompt to choose one is shown instead of the card.
			ll_choose_result.setVisibility(View.GONE);
			tv_shop.setVisibility(View.VISIBLE);
			
		}
		setButtonEnable();
	}
	/**
	 * 弹出更新头像的方式
	 */
	private void handleUpdateHeadImg() {
		// The content slides in before the popup is attached at the bottom of the root view.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * 初始化更新头像的PopupWindow
	 */
	private void initPop() {

		pop = new PopupWindow(this);

		View view = this.getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside touchable lets taps outside the popup
		// dismiss it.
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
		// Tapping the popup's root area closes it like cancel.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				doPickPhotoAction();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				pop.dismiss();
				ll_popup.clearAnimation();
				Intent intent = null;
				// Before KitKat the generic GET_CONTENT picker is used, from then on the
				// MediaStore image picker; both reply under PHOTO_PICKED_WITH_DATA with a URI.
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
		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}
	/**
	 * 打开相机拍照
	 */
	private void doPickPhotoAction() {
		// The shot is written to the SD path, so the camera is only offered while external storage
		// is mounted.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto(); // 用户点击了从照相机获取
		} else {
			showToast("没有可用的存储卡");
		}
	}
	/**
	 * 拍照，照片存到新建的文件中
	 */
	protected void doTakePhoto() {
		try {
			// A timestamp name gives a new file per shot; if a file of that name already exists,
			// no camera is started.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(SDcardUtil.getSDPath(), mFileName);
			if (!mCurrentPhotoFile.exists()) {
				mCurrentPhotoFile.createNewFile();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE, null);
				// The FileProvider authority is the package name plus ".fileprovider" and must
				// match the provider declared for the app, or getUriForFile throws.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCurrentPhotoFile));
				// The camera returns no image data here; CAMERA_WITH_DATA reads the shot from
				// mCurrentPhotoFile.
				startActivityForResult(intent, CAMERA_WITH_DATA);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the shot's path across recreation while the camera app is in front.
		if (mCurrentPhotoFile != null) {
			outState.putString("photo_path", mCurrentPhotoFile.getPath());
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String photoPath = savedInstanceState.getString("photo_path");
		// The saved path is used only when the static file reference has been lost.
		if (mCurrentPhotoFile == null && photoPath != null) {
			mCurrentPhotoFile = new File(photoPath);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Any non-OK result, such as a cancelled pick, leaves all state untouched.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case 100:
			// The flag is set before the null check, so any OK reply counts as a shop change.
			type_ischange = true;
			nearbyShop = (NearbyShop) mIntent.getSerializableExtra("nearbyShop");
			if(nearbyShop != null){
				// Stored globally so onResume, setButtonEnable and the finish button's sid lookup
				// all see the same shop.
				Constants.nearbyShop = nearbyShop;
				ll_choose_result.setVisibility(View.VISIBLE);
				tv_shop.setVisibility(View.GONE);
				if(StringUtil.isNotNull(nearbyShop.img)){
					LoaderImageView.loadimage(nearbyShop.img, nv_icon,SoftApplication.imageLoaderOptions_nys);
					imgenab = true;
				}else{
					LoaderImageView.loadimage(nearbyShop.img, nv_icon,SoftApplication.imageLoaderOptions_nys);
					imgenab = false;
				}
				if(StringUtil.isNotNull(nearbyShop.serviceOntime) && StringUtil.isNotNull(nearbyShop.serviceStoptime)){
					String[] timeStart = nearbyShop.serviceOntime.split(":");
					String[] timeEnd = nearbyShop.serviceStoptime.split(":");
					int startTime = Integer.parseInt(timeStart[0]);
					int endTime = Integer.parseInt(timeEnd[0]);
					
					if (startTime < endTime) {
						if(nearbyShop.count > 0){
							tv_senddesribe.setText(nearbyShop.serviceOntime
									+ "~" + nearbyShop.serviceStoptime + "丨已售："+nearbyShop.count);
						}else{
							tv_senddesribe.setText(nearbyShop.serviceOntime
									+ "~" + nearbyShop.serviceStoptime);
						}
					} else {
						if(nearbyShop.count > 0){
							tv_senddesribe.setText(nearbyShop.serviceOntime
									+ "~" + "次日" + nearbyShop.serviceStoptime + "丨已售："+nearbyShop.count);
						}else{
							tv_senddesribe.setText(nearbyShop.serviceOntime
									+ "~" + "次日" + nearbyShop.serviceStoptime);
						}
					}
				}else{
					tv_senddesribe.setText("");
				}
				
				tv_name.setText(nearbyShop.name);
				tv_type.setText(nearbyShop.type);
				if(StringUtil.isNotNull(nearbyShop.distance)){
					// Made visible again in case an earlier shop without distance hid it.
					tv_distance.setVisibility(View.VISIBLE);
					double distanceint = Double.valueOf(nearbyShop.distance);
					double distancekm = distanceint / km;
					if (distancekm >= 1 && distancekm <=10) {
						String formatDouble = formatDouble(distancekm);
						tv_distance.setText(formatDouble + "Km");
					}else if (distancekm < 1) {//单位：m
						long round = Math.round(distanceint);
						tv_distance.setText(round + "m");
					}else if(distancekm > 10){//单位：Km
						String formatDouble = formatDouble(distancekm);
						tv_distance.setText(formatDouble + "Km");
					}
				}else{
					tv_distance.setVisibility(View.GONE);
				}
			}else{
				// An OK reply without a shop falls back to the choose-shop prompt.
				ll_choose_result.setVisibility(View.GONE);
				tv_shop.setVisibility(View.VISIBLE);
			}
			setButtonEnable();
			
			break;
		// Gallery result: the URI is resolved to a file path and sent to cropping.
		case PHOTO_PICKED_WITH_DATA:// 获取到相册中的图片
			if (mIntent != null) {
				Uri uri = mIntent.getData();
				if (uri != null) {
					sendPicByUri(uri);
				}

			}
			break;
		case CAMERA_CROP_DATA:// 获取裁剪完成结果
			// Crop result: the "PATH" extra is the cropped file, which becomes the image to
			// submit.
			img_ischange = true;
			
			path = mIntent.getStringExtra("PATH");
			setButtonEnable();
			LoaderImageView.loadfileimage(path, img_avator,SoftApplication.imageLoaderGoodsRoundOptions);

			break;
		// Camera result: the saved shot is passed to cropping, whose reply arrives as
		// CAMERA_CROP_DATA.
		case CAMERA_WITH_DATA:// 照相机程序返回的,再次调用图片剪辑程序
			String currentFilePath = mCurrentPhotoFile.getPath();
			Intent cropIntent = new Intent(this, CropImageActivity.class);
			cropIntent.putExtra("PATH", currentFilePath);
			startActivityForResult(cropIntent, CAMERA_CROP_DATA);
			break;
		}
	}
	
	/**
	 * TextWatchers 判断该按钮是否可以编辑
	 */
	private TextWatcher watcher2 = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// descenab set here is recomputed from trimmed text by setButtonEnable at the end of
			// this method.
			String desc = s.toString();
			if (desc != null) {
				descenab = true;
			} else {
				descenab = false;
			}
			
			// sub_ischange follows whether the text differs from the seeded snapshot, so typing
			// back the original clears it.
			if(!desc.equals(subtitle)){
				sub_ischange = true;
			}else{
				sub_ischange = false;
			}
			
			setButtonEnable();
		}
	};
	private TextWatcher watcher1 = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String title = s.toString();
			if (title != null) {
				titleenab = true;
			} else {
				titleenab = false;
			}
			// title_ischange follows whether the title differs from the seeded snapshot.
			if(!title.equals(maintitle)){
				title_ischange = true;
			}else{
				title_ischange = false;
			}
			
			setButtonEnable();
			
		}
	};
	/**
	 * 设置按钮是否可点击
	 */
	private void setButtonEnable() {
		
		// Finish is enabled only when title and description both have non-whitespace text, a shop
		// is chosen, and an image exists; a title of "  " trims to empty and keeps the bar grey.
		String title = et_title.getText().toString();
		String desc = et_desc.getText().toString();
		
		if (title != null && title.trim().length() > 0) {
			titleenab = true;
		} else {
			titleenab = false;
		}
		
		if (desc != null && desc.trim().length() > 0) {
			descenab = true;
		} else {
			descenab = false;
		}
		
		// The shop may come from this screen's own pick or from the shared Constants value.
		if (titleenab && descenab && (nearbyShop != null || Constants.nearbyShop !=  null)) {
				//标题和内容已输入的情况下，还需有图片
				if(StringUtil.isNotNull(path)  || StringUtil.isNotNull(shop_CommHomeList.img) || StringUtil.isNotNull(shop_CommHomeList.imgPath)){
					rl_finish.setBackgroundColor(getResources().getColor(R.color.red));
					rl_finish.setClickable(true);
				}else{
					rl_finish.setBackgroundColor(getResources().getColor(R.color.text_color3));
					rl_finish.setClickable(false);
				}
		} else {
			rl_finish.setBackgroundColor(getResources().getColor(R.color.text_color3));
			rl_finish.setClickable(false);
		}
	}
	private void sendPicByUri(Uri uri) {
		// Resolves a content URI to a file path by reading the MediaStore DATA column of its first
		// row.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
				null, null);
		String cantFindMsg = getResources().getString(
				R.string.cant_find_pictures);
		if (cursor != null) {
			boolean hasRow = cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// With no row the path is null and the not-found toast is shown.
			String picturePath = hasRow ? cursor.getString(columnIndex) : null;
			cursor.close();
			// The literal string "null" is treated the same as a missing path.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, cantFindMsg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (StringUtil.isNotNull(picturePath)) {
				Intent cropIntent = new Intent(this, CropImageActivity.class);
				cropIntent.putExtra("PATH", picturePath);
				startActivityForResult(cropIntent, CAMERA_CROP_DATA);
			} else {
				showToast("未在存储卡中找到该图片");
			}
		} else {
			// With no cursor, the URI's own path is taken as a file path, which fits file URIs; it
			// must exist on disk.
			File file = new File(uri.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, cantFindMsg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			String picturePath = file.getAbsolutePath();
			if (StringUtil.isNotNull(picturePath)) {
				Intent cropIntent = new Intent(this, CropImageActivity.class);
				cropIntent.putExtra("PATH", picturePath);
				startActivityForResult(cropIntent, CAMERA_CROP_DATA);
			} else {
				showToast("未在存储卡中找到该图片");
			}
		}
	}
	/**
	 * 格式化数字
	 * @param d
	 * @return String
	 */
	private String formatDouble(double d) {
		// Keeps at most two decimals and rounds away from zero with locale grouping: 2.341 gives
		// "2.35", 15.0 gives "15".
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		// 保留两位小数
		nf.setRoundingMode(RoundingMode.UP);
		return nf.format(d);
	}
	private String formatDouble0(double d) {
		// Same formatting with no decimals, rounding away from zero: 2.1 gives "3".
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(0);
		// 保留0位小数
		nf.setRoundingMode(RoundingMode.UP);
		return nf.format(d);
	}
	
}
