/*
 * Shows the device's images in a three-column grid, optionally led by a camera tile, and returns
 * the chosen images to the caller as a serializable list of PhotoBean. onCreate reads the caller's
 * extras, then starts a CursorLoader whose results fill images; the adapter draws each cell and
 * toggles membership in selectImages on tap. A camera capture is written to a file under external
 * storage, rotated to match its EXIF orientation, saved back, and returned at once. The capture
 * path is kept in fields and the saved-state bundle so onActivityResult can rebuild it.
 */
package com.brameria.intelligentCommunity.areamanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.adapter.PhotoBean;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectPictureActivity extends FragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, OnClickListener {
	/**
	 * Extra keys shared with the caller: the first four are read from the launching intent, and
	 * EXTRA_LIST_SELECT carries the result back.
	 */
	private final String EXTRA_MULTI_SELECT = "extra_multi_select";
	private final String EXTRA_SHOW_CAMERA = "extra_show_camera";
	private final String EXTRA_MAX_COUNT = "extra_max_count";
	private final String EXTRA_LIST_DEFAULT = "extra_list_default";
	private final String EXTRA_LIST_SELECT = "extra_list_select";

	private GridView photo_list;
	private TextView tv_ok;

	private String path;
	/**
	 * Grid contents in display order; when showCamera is true, index 0 is a PhotoBean with an
	 * empty path that stands for the camera tile.
	 */
	private ArrayList<PhotoBean> images;
	/**
	 * Current selection, seeded from EXTRA_LIST_DEFAULT; the grid and the button label both read
	 * it.
	 */
	private ArrayList<PhotoBean> selectImages;

	private PhotoAdapter photoAdapter;

	private boolean multiSelect;
	private boolean showCamera;
	private int maxCount;
	/**
	 * Capture target: filePath is the directory and fileName starts with "/", so plain string
	 * concatenation gives the full path.
	 */
	private File file;
	private String fileName;
	private String filePath;
	
	/**
	 * Rotation of the last capture from EXIF, 0/90/180/270; toturn reads it, so it must be set
	 * first.
	 */
	private int readPictureDegree;// 角度



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restores the capture path so a camera result that arrives after the activity is
		// recreated can still find its file.
		if (savedInstanceState != null) {
			filePath = savedInstanceState.getString("filePath");
			fileName = savedInstanceState.getString("fileName");
			if (filePath != null && fileName != null) {
				file = new File(filePath, fileName);
			}
		}
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
		outState.putString("fileName", fileName);
	}

	public void setContentLayout() {
		setContentView(R.layout.activity_selectphoto);
	}

	public void dealLogicBeforeInitView() {
		((TextView) findViewById(R.id.txt_header_title)).setText("选择图片");
	}

	public void initView() {
		findViewById(R.id.btn_header_back).setOnClickListener(this);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
	}

	public void dealLogicAfterInitView() {
		getIntent().getExtras();

		// Without extras: at most 3, camera shown, single-select. Single-select then forces
		// maxCount to 1.
		maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 3);
		showCamera = getIntent()
				.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		multiSelect = getIntent().getBooleanExtra(
				EXTRA_MULTI_SELECT, false);
		if (!multiSelect) {
			maxCount = 1;
		}

		// Preselected images. The button label then shows, for example, "2/3 完成" for two of three.
		selectImages = (ArrayList<PhotoBean>) getIntent()
				.getSerializableExtra(EXTRA_LIST_DEFAULT);
		if (selectImages == null) {
			selectImages = new ArrayList<PhotoBean>();
		}
		if (selectImages.size() > 0) {
			tv_ok.setText(selectImages.size() + "/" + maxCount + " 完成");
		} else {
			tv_ok.setText("完成");
		}

		photo_list = (GridView) findViewById(R.id.photo_list);
		images = new ArrayList<PhotoBean>();

		photoAdapter = new PhotoAdapter();
		photo_list.setAdapter(photoAdapter);

		// Starts the media query; onLoadFinished fills images and refreshes the grid.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.tv_ok:
			// Tests the fixed limit 3 here, not maxCount; on success the launching intent is
			// reused to carry the selection back.
			if (selectImages.size() <= 3) {
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable(EXTRA_LIST_SELECT, selectImages);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(SelectPictureActivity.this, "最多只能选择三张图片",
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2000:
				// With filePath ".../cjsq/cjsq_camera" and fileName "/IMG_123.jpg", this gives
				// ".../cjsq/cjsq_camera/IMG_123.jpg".
				String imagePath =filePath + fileName;
				// The angle must be read before the bitmap is re-saved, since toturn uses it and
				// the saved file is written from the decoded bitmap.
				readPictureDegree=readPictureDegree(imagePath);
				// Decodes with bounds 480 and 800, rotates upright, then overwrites the original
				// capture at the same path.
				Bitmap bmp=BitmapUtil.convertToBitmap(imagePath, 480, 800);
				Bitmap mBitmap=toturn(bmp);
				BitmapUtil.saveBitmap(mBitmap, imagePath);

				PhotoBean entity = new PhotoBean();
				entity.path = imagePath;
				selectImages.add(entity);
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				sendBroadcast(intent); // 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦

				Collections.reverse(images);

				Intent resultIntent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable(EXTRA_LIST_SELECT, selectImages);
				resultIntent.putExtras(bundle);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Maps the EXIF orientation tag to degrees; any other tag value, a missing tag, or an
	 * IOException gives 0.
	 */
	private int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Orders files newest first by last-modified time; equal times return -1, never 0.
	 */
	private class FileComparator implements Comparator<File> {

		@Override
		public int compare(File file1, File file2) {
			if (file1.lastModified() < file2.lastModified()) {
				return 1;
			} else {
				return -1;
			}
		}
	}
	
	/**
	 * Rotates by the readPictureDegree field over the full bitmap, with filtering; at 0 degrees
	 * the bitmap keeps its size and content.
	 */
	public Bitmap toturn(Bitmap img) {      
        Matrix matrix = new Matrix();      
        matrix.postRotate(readPictureDegree); /*按照片方向旋转*/      
          
        int width = img.getWidth();  
        int height = img.getHeight();      
          
        img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);      
        return img;      
    }

	/**
	 * Adapter over images; it reads selectImages to pick each cell's check icon, and its click
	 * handlers change selectImages and the label.
	 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (null == view) {
				holder = new ViewHolder();
				view = View
						.inflate(getBaseContext(), R.layout.y_selectphoto_item, null);
				holder.item_bg = (ImageView) view.findViewById(R.id.item_bg);
				holder.item_image = (ImageView) view
						.findViewById(R.id.item_image);
				holder.item_select = (ImageView) view
						.findViewById(R.id.item_select);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Cell edge is (screen width − 8dp) / 3; for example, a 1080 px screen at density 3
			// gives (1080 − 24) / 3 = 352 px square.
			int itemWidth = (DensityUtil.getWidth(SelectPictureActivity.this) - DensityUtil
					.dip2px(SelectPictureActivity.this, 8)) / 3;
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth,
					itemWidth);
			holder.item_image.setLayoutParams(layoutParams);
			final PhotoBean photo = images.get(position);
			// An empty path marks the camera tile, so it shows the camera background and hides the
			// image and check icon.
			if (TextUtils.isEmpty(photo.path)) {
				holder.item_bg
						.setBackgroundResource(R.drawable.y_selectphoto_camera);
				holder.item_image.setVisibility(View.INVISIBLE);
				holder.item_select.setVisibility(View.INVISIBLE);
			} else {
				holder.item_bg
						.setBackgroundResource(R.drawable.y_selectphoto_default);
				holder.item_image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("file://" + photo.path,
						holder.item_image);
				holder.item_select.setVisibility(View.VISIBLE);
				// The icon is set to unselect after each miss and to select on a match before
				// breaking, so the last value set is correct. For example, a match at index 2
				// after two misses ends as select.
				if (selectImages.size() > 0) {
					for (int i = 0; i < selectImages.size(); i++) {
						if (selectImages.get(i).path.equals(photo.path)) {
							holder.item_select
									.setImageResource(R.drawable.y_selectphoto_select);
							break;
						}
						holder.item_select
								.setImageResource(R.drawable.y_selectphoto_unselect);
					}
				} else {
					holder.item_select
							.setImageResource(R.drawable.y_selectphoto_unselect);
				}
			}
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position 0 is the camera only when showCamera put the placeholder there. A
					// capture needs room both under 3 and under maxCount.
					if (showCamera && position == 0) {
						if (selectImages.size() < 3 && selectImages.size() < maxCount) {
							file = new File(
									Environment.getExternalStorageDirectory(),
									"/cjsq/cjsq_camera");
							if (!file.exists()) {
								file.mkdirs();
							}
							// The timestamp in fileName keeps each capture's path unique.
							filePath = Environment
									.getExternalStorageDirectory() + "/cjsq/cjsq_camera";
							fileName = "/IMG_" + System.currentTimeMillis()
									+ ".jpg";
							file = new File(filePath, fileName);
							Intent intent2 = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
							// The camera app writes through a content URI from the app's
							// FileProvider, whose authority is the package name plus
							// ".fileprovider"; request code 2000 matches onActivityResult.
							intent2.putExtra(MediaStore.EXTRA_OUTPUT,
									FileProvider.getUriForFile(SelectPictureActivity.this,
											getPackageName() + ".fileprovider", new File(filePath, fileName)));
							startActivityForResult(intent2, 2000);
						} else {
							Toast.makeText(SelectPictureActivity.this,
									"已经达到最高选择数量", Toast.LENGTH_SHORT).show();
						}

					} else {
						// Single-select: the tap toggles off an already chosen photo, or adds one
						// when the list size isn't 1. A different photo while one is held gets the
						// toast instead of a swap.
						if (maxCount == 1) {
							if (selectImages.contains(photo)
									|| selectImages.size() != 1) {
								if (selectImages.contains(photo)) {
									selectImages.remove(photo);
								} else {
									selectImages.add(photo);
								}
								if (selectImages.size() > 0) {
									tv_ok.setText(selectImages.size() + "/"
											+ maxCount + " 完成");
								} else {
									tv_ok.setText("完成");
								}
								photoAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(SelectPictureActivity.this,
										"已经达到最高选择数量", Toast.LENGTH_SHORT).show();
							}
						} else {
							// Multi-select: removing is always allowed; adding is allowed only
							// below maxCount. For example, with maxCount 3 and 3 chosen, a new
							// photo is refused.
							if (selectImages.contains(photo)
									|| selectImages.size() < maxCount) {
								if (selectImages.contains(photo)) {
									selectImages.remove(photo);
								} else {
									selectImages.add(photo);
								}
								if (selectImages.size() > 0) {
									tv_ok.setText(selectImages.size() + "/"
											+ maxCount + " 完成");
								} else {
									tv_ok.setText("完成");
								}
								photoAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(SelectPictureActivity.this,
										"已经达到最高选择数量", Toast.LENGTH_SHORT).show();
							}
						}

					}
				}
			});
			return view;
		}

		private class ViewHolder {
			ImageView item_bg;
			ImageView item_image;
			ImageView item_select;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// Fetches only the file path column of external images, ordered by that path string in
		// descending order.
		CursorLoader cursorLoader = new CursorLoader(this,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATA + " DESC");
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Rebuilds the list from scratch on each load, so the camera placeholder stays at index 0
		// and no rows are duplicated.
		images.clear();
		if (showCamera) {
			images.add(new PhotoBean());
		}
		if (data != null) {
			while (data.moveToNext()) {
				PhotoBean photoBean = new PhotoBean();
				photoBean.path = data.getString(data
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				images.add(photoBean);
			}
		}
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
