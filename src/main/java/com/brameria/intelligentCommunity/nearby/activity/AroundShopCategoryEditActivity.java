/*
 * Edits one home-page entry (a CommHomeList) with a title, a description, an image and a category
 * choice, then returns it to the caller. The entry arrives in the intent extras under entryKey()
 * and prefills the fields. The category comes from the screen named by pickerClass(), launched
 * with request 112. The image comes from the camera or the gallery, and both routes pass through
 * CropImageActivity. setButtonEnable turns the finish button red and clickable only when both
 * texts are non-blank, hasChoice() is true and some image exists. Finishing writes the fields,
 * calls fillEntry, and returns the entry under resultKey() with RESULT_OK. The protected hooks are
 * the points a subclass can override to change keys, title, picker and how the choice is stored.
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
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;
import com.brameria.intelligentCommunity.nearby.bean.ShopSearchType;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.SDcardUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.EmojiServiceEditText;

import java.io.File;
import java.io.IOException;

/**
 * 周边商家分类编辑时修改图片、标题
 */
public class AroundShopCategoryEditActivity extends BaseActivity {

	private RelativeLayout rl_finish;
	private TextView tv_shop;
	private FrameLayout fl_avator;
	private ImageView img_avator;
	private EmojiServiceEditText et_title, et_desc;
	private LinearLayout ll_choose;

	private PopupWindow pop;
	/**
	 * These request codes differ from each other and from the 112 used for the category picker;
	 * onActivityResult tells the results apart by them.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册获取
	private static final int CAMERA_CROP_DATA = 3022;// 照相后截取图片
	private static final int CAMERA_WITH_DATA = 3023;// 照相
	/**
	 * doTakePhoto sets this before the camera starts, and the CAMERA_WITH_DATA result reads it
	 * back to send the file to cropping.
	 */
	private static File mCurrentPhotoFile;// 照相机拍照得到的图片
	private String mFileName;
	private LinearLayout ll_popup;
	private TextView tv_changepic;

	private CommHomeList category_CommHomeList;// 传递过来的要修改的分类对象

	private View parentView;
	/**
	 * Path of the cropped image returned by CropImageActivity. When non-empty it replaces the
	 * entry's imgPath on finish, and it alone satisfies the image condition in setButtonEnable.
	 */
	String path;
	/**
	 * Baseline texts captured after prefilling; the two TextWatchers compare the current text
	 * against them.
	 */
	private String maintitle,subdesc;
	private boolean enable1,enable2;
	/**
	 * Stays null until the picker returns. Because of that, even an existing entry keeps the
	 * finish button disabled until a category is chosen again in this session.
	 */
	private ShopSearchType shopType;

	@Override
	public void setContentLayout() {
		parentView = getLayoutInflater().inflate(R.layout.activity_near_by_scategory, null);
		setContentView(parentView);
	}

	@Override
	public void dealLogicBeforeInitView() {
	
		// getSerializable gives null when the key is absent; an empty entry then takes its place,
		// so later field writes and image checks have a target.
		category_CommHomeList=(CommHomeList)getIntent().getExtras().getSerializable(entryKey());
		if(category_CommHomeList==null){
			category_CommHomeList=new CommHomeList();
		}
	}

	// The home page's other slot editors (AroundServiceEditActivity, ServiceGalleryEditActivity)
	// are this screen with these hooks overridden.
	protected String entryKey() {
		return "category_CommHomeList";
	}

	protected String resultKey() {
		// By default the result uses the same key the entry came in under, so the caller reads it
		// back the way it sent it.
		return entryKey();
	}

	protected String headerTitle() {
		return "周边商家分类设置";
	}

	protected Class<?> pickerClass() {
		return AroundShopCategoryActivity.class;
	}

	/** Keeps the picker's answer (request 112); returns the text tv_shop shows for it. */
	protected String readChoice(Intent data) {
		shopType = (ShopSearchType) data.getSerializableExtra("shopType");
		// If the picker returned no object, the label falls back to the prompt text and
		// hasChoice() stays false.
		return shopType != null ? shopType.name : "选择周边商家分类";
	}

	protected boolean hasChoice() {
		return shopType != null;
	}

	/**
	 * Marks the entry as a shop-category slot. shopType is non-null here because rl_finish is
	 * clickable only after setButtonEnable has seen a chosen shopType. setButtonEnable runs at the
	 * end of dealLogicAfterInitView, which is after setOnClickListener made the view clickable.
	 */
	protected void fillEntry(CommHomeList entry) {
		entry.type=3;//周边商家
		entry.stypeid=shopType.spid + "";
	}

	@Override
	public void initView() {

		((TextView) findViewById(R.id.txt_header_title)).setText(headerTitle());
		ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_header_back.setOnClickListener(this);

		fl_avator = (FrameLayout) findViewById(R.id.fl_avator);// 头像
		ll_choose=(LinearLayout) findViewById(R.id.ll_choose);// 选择按钮
		ll_choose.setOnClickListener(this);
		tv_shop=(TextView) findViewById(R.id.tv_shop);// 商家分类textview
		img_avator = (ImageView) findViewById(R.id.img_avator);// 头像
		et_title = (EmojiServiceEditText) findViewById(R.id.et_title);// 标题
		et_desc = (EmojiServiceEditText) findViewById(R.id.et_desc);// 简介

		rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);// 完成

		rl_finish.setOnClickListener(this);

		tv_changepic = (TextView) findViewById(R.id.tv_changepic);// 换图片
		tv_changepic.setOnClickListener(this);
		fl_avator.setOnClickListener(this);
		tv_shop.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {

		initPop();
		
		// A local imgPath is shown in preference to the img value; img is used only when imgPath
		// is empty.
		if (category_CommHomeList != null) {// 如果是编辑需要显示原先的信息
			et_title.setText(category_CommHomeList.maintitle);
			et_desc.setText(category_CommHomeList.subtitle);
			if (StringUtil.isNotNull(category_CommHomeList.imgPath)) {
				LoaderImageView.loadfileimage(category_CommHomeList.imgPath,
						img_avator, SoftApplication.imageLoaderGoodsRoundOptions);
			} else if (StringUtil.isNotNull(category_CommHomeList.img)) {
				LoaderImageView.loadimage(category_CommHomeList.img, img_avator,
						SoftApplication.imageLoaderGoodsRoundOptions);
			}
		}
		
		// Baselines are taken after the prefill, and the listeners are added after it. So the
		// texts loaded from the entry neither count as changes nor fire the watchers.
		maintitle = et_title.getText().toString();
		subdesc = et_desc.getText().toString();
		et_title.addTextChangedListener(watcher1);
		et_desc.addTextChangedListener(watcher2);
		// Sets the finish button's starting state from the prefilled texts, the current choice and
		// the existing image.
		setButtonEnable();
	}
	
	//对两个EditText进行监听变化，然后设置完成按钮颜色及是否可点击
	private boolean img_ischange=false,type_ischange=false;
	private boolean desc_ischange=false;
	/**
	 * Runs on every edit and compares the whole text with the baseline. Typing the original text
	 * back clears the flag again, then the button state is recomputed.
	 */
	private TextWatcher watcher2 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String subdesc2 = et_desc.getText().toString();
			if (!subdesc2.equals(subdesc)) {
				desc_ischange = true;
			} else {
				desc_ischange = false;
			}
			setButtonEnable();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	private boolean title_ischange = false;
	private TextWatcher watcher1 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String maintitle2 = et_title.getText().toString();
			if (!maintitle2.equals(maintitle)) {
				title_ischange = true;
			} else {
				title_ischange = false;
			}
			setButtonEnable();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Example: title "A", description "  ", category chosen → the trimmed description is empty,
	 * enable2 is false, and the button turns grey and unclickable. With a real description it
	 * would also need path, img or imgPath to be non-empty.
	 */
	private void setButtonEnable() {
		String descstring = et_desc.getText().toString();
		if (descstring != null && descstring.trim().length() > 0) {
			enable2 = true;
		} else {
			enable2 = false;
		}
		String titlestring = et_title.getText().toString();
		if (titlestring != null && titlestring.trim().length() > 0) {
			enable1 = true;
		} else {
			enable1 = false;
		}
		if (enable1 && enable2&&hasChoice()) {
			// Any one image source is enough: a newly cropped path, or the img or imgPath the
			// entry arrived with.
			if(StringUtil.isNotNull(path)||StringUtil.isNotNull(category_CommHomeList.img)||StringUtil.isNotNull(category_CommHomeList.imgPath)){
				rl_finish.setBackgroundColor(getResources().getColor(R.color.red));
				rl_finish.setClickable(true);
			}else{
				rl_finish.setBackgroundColor(this.getResources().getColor(R.color.text_color3));
				rl_finish.setClickable(false);
			}
		} else {
			rl_finish.setBackgroundColor(this.getResources().getColor(R.color.text_color3));
			rl_finish.setClickable(false);
		}
	}

	private void showEditTipDialog() {
		// Touching outside does not close the dialog, but back does. The layout is set on the
		// window after show(), and the buttons are looked up only after that, in this order.
		final AlertDialog builder = new AlertDialog.Builder(
				AroundShopCategoryEditActivity.this, R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);
		builder.show();
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
		TextView tv_biaoti = (TextView)builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView)builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提示");
		tv_content.setText("信息还未提交");
		tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
		Button sure = (Button)builder.findViewById(R.id.sure);
		sure.setText("离开");
		Button cancel = (Button)builder.findViewById(R.id.cancel);
		cancel.setText("继续编辑");
		cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
		// "离开" closes the dialog and the screen without returning a result; "继续编辑" only closes the
		// dialog.
		sure.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						builder.dismiss();
						AroundShopCategoryEditActivity.this.finish();
					}
				});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				builder.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacting only to the first key event keeps a held back key from stacking dialogs. Both
		// branches return true, so super never handles the back key. Any non-empty text triggers
		// the prompt, including text that was only prefilled, as does a changed image or category.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			String maintitle = et_title.getText().toString();
			String subdesc =  et_desc.getText().toString();
			if (StringUtil.isNotNull(maintitle) || StringUtil.isNotNull(subdesc)
					||img_ischange||type_ischange) {
				showEditTipDialog();
				return true;
			}else{
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			// Same leave check as the back key, so both exits behave alike.
			String maintitle = et_title.getText().toString();
			String subdesc =  et_desc.getText().toString();
			if (StringUtil.isNotNull(maintitle) || StringUtil.isNotNull(subdesc)
					||img_ischange||type_ischange) {
				showEditTipDialog();
				return;
			}else{
				finish();
			}
			break;
		case R.id.rl_finish:

			String title = et_title.getText().toString();
			String desc = et_desc.getText().toString();

			// 图片
			if (StringUtil.isNotNull(path)) {
				if(category_CommHomeList!=null){
					category_CommHomeList.imgPath=path;
				}else if(category_CommHomeList==null){
					category_CommHomeList=new CommHomeList();
					category_CommHomeList.imgPath=path;
				}
			}
			category_CommHomeList.maintitle = title;// 标题
			category_CommHomeList.subtitle = desc;// 内容
			// The type-specific fields are written last, after the shared title and description.
			fillEntry(category_CommHomeList);

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(resultKey(),
					category_CommHomeList);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);

			finish();
			break;
		case R.id.fl_avator:// 头像
			handleUpdateHeadImg();// 更换头像
			break;
		case R.id.tv_changepic:// 换图片
			handleUpdateHeadImg();// 更换头像
			break;
		case R.id.ll_choose:// 选择按钮
			// The picker's answer comes back to onActivityResult under request 112.
			ActivitySkipUtil.skipForResult(AroundShopCategoryEditActivity.this,
					pickerClass(), 112);
			break;
		default:
			break;
		}
	}


	// 处理图片的选择
	private void handleUpdateHeadImg() {
		// The panel slides in and the popup is anchored to the bottom of parentView, the root kept
		// by setContentLayout.
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Built once, from dealLogicAfterInitView, and reused for every image change. The background
	 * drawable, together with focusable and outside-touchable, lets outside taps and back dismiss
	 * it. The full-size parent view also dismisses it when tapped.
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
				// 关闭窗口动画
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();

				// The camera path first checks the storage state before creating a file.
				doPickPhotoAction();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				Intent intent  ;
				// Below KitKat a generic image GET_CONTENT is used; from KitKat on, ACTION_PICK on
				// the external image store. Either result arrives as PHOTO_PICKED_WITH_DATA.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
				} else {
					intent = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				startActivityForResult(intent,
						PHOTO_PICKED_WITH_DATA);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		// The photo file is created under SDcardUtil.getSDPath(), so without mounted external
		// storage no camera is started.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	protected void doTakePhoto() {
		try {
			// 保存的确保目录名和文件名
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(SDcardUtil.getSDPath(), mFileName);
			if (!mCurrentPhotoFile.exists()) {
				// The camera is launched only when the file did not exist yet. An IOException is
				// logged and told to the user, and no camera is started.
				mCurrentPhotoFile.createNewFile();
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE",
						null);
				// The camera writes through a FileProvider URI; the authority must match a
				// provider the app declares as package name plus ".fileprovider".
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCurrentPhotoFile));
				startActivityForResult(intent, CAMERA_WITH_DATA);
			}
		} catch (IOException e) {
			e.printStackTrace();
			showToast("图片文件创建失败");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the path is saved, and only after a photo file has been set.
		if (mCurrentPhotoFile != null) {
			outState.putString("mCurrentPhotoFile", mCurrentPhotoFile.getPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String photoPath = savedInstanceState.getString("mCurrentPhotoFile");
		// The saved path is used only when the static field is empty, so a file still held in the
		// field wins.
		if (mCurrentPhotoFile == null && photoPath != null) {
			mCurrentPhotoFile = new File(photoPath);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);

		// Cancelled or failed results are dropped for every request, so the flags and image change
		// only on RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 112:// 选择周边商家分类
			// Marks the category as changed, so leaving the screen asks for confirmation.
			type_ischange=true;
			tv_shop.setText(readChoice(mIntent));
			setButtonEnable();
			break;
		case CAMERA_WITH_DATA:// 相机
			// mCurrentPhotoFile is set by doTakePhoto. Because the field is static, it survives
			// this activity being recreated while the camera runs; after the process was killed,
			// onRestoreInstanceState sets it again from the saved path.
			String currentFilePath = mCurrentPhotoFile.getPath();
			Intent intent_camera = new Intent(this, CropImageActivity.class);
			intent_camera.putExtra("PATH", currentFilePath);
			startActivityForResult(intent_camera, CAMERA_CROP_DATA);
			break;
		case PHOTO_PICKED_WITH_DATA:// 相册
			if (mIntent != null) {
				Uri uri_photo = mIntent.getData();
				if (uri_photo != null) {
					sendPicByUri(uri_photo);
				}
			}
			break;
		case CAMERA_CROP_DATA:// 裁剪图片

			img_ischange=true;
			// Camera and gallery images both end here. The cropped file's path becomes the new
			// image, is shown at once, and can enable the finish button.
			path = mIntent.getStringExtra("PATH");
			LoaderImageView.loadfileimage(path, img_avator,
					SoftApplication.imageLoaderGoodsRoundOptions);
			setButtonEnable();
			break;

		default:
			break;
		}

	}

	/**
	 * 相册裁剪
	 * 
	 * @param uri
	 */
	private void sendPicByUri(Uri uri) {
		// Resolves the picked URI to a file path for CropImageActivity. It first reads
		// MediaStore's DATA column; without a cursor, it treats the URI's path as a file path.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
				null, null);
		String u = getResources().getString(R.string.cant_find_pictures);
		String imagePath = "";
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// If the column is missing (index -1) or there is no row, imagePath stays empty and
			// goes on to the StringUtil.isNotNull check.
			if (cursor.moveToFirst() && columnIndex >= 0) {
				imagePath = cursor.getString(columnIndex);
			}
			cursor.close();
			// A null column value or the literal text "null" means the picture could not be
			// located, so a centred toast is shown instead of cropping.
			if (imagePath == null || imagePath.equals("null")) {
				Toast toast = Toast.makeText(this, u, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (StringUtil.isNotNull(imagePath)) {
					Intent intent_photo = new Intent(this, CropImageActivity.class);
					intent_photo.putExtra("PATH", imagePath);
					startActivityForResult(intent_photo, CAMERA_CROP_DATA);
				} else {
					showToast("未在存储卡中找到该图片");
				}
			}
		} else {
			// This branch only succeeds when the URI's path names an existing file on disk.
			File file = new File(uri.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, u, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				imagePath = file.getAbsolutePath();
				if (StringUtil.isNotNull(imagePath)) {
					Intent intent_photo = new Intent(this, CropImageActivity.class);
					intent_photo.putExtra("PATH", imagePath);
					startActivityForResult(intent_photo, CAMERA_CROP_DATA);
				} else {
					showToast("未在存储卡中找到该图片");
				}
			}
		}
	}

}
