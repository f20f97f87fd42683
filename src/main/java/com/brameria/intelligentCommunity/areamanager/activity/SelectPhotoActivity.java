/*
 * Lets the user pick images from the device's shared image store in a three-column grid, or take a
 * new photo, and returns the chosen PhotoBean list to the caller. The launching intent sets
 * multi-select, the camera tile, the maximum count and an optional preselected list. A MediaStore
 * cursor loader fills the images list, which PhotoAdapter draws. Tapping a tile toggles it in
 * selectImages and updates the done label, which returns the list. A camera shot goes to a file
 * whose folder and name are saved across recreation, is then resized and rotated by its EXIF
 * angle, and is returned at once.
 */
package com.brameria.intelligentCommunity.areamanager.activity;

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

public class SelectPhotoActivity extends FragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	private final String EXTRA_MULTI_SELECT = "extra_multi_select";// 是否多选
	private final String EXTRA_SHOW_CAMERA = "extra_show_camera";// 是否显示照相
	private final String EXTRA_MAX_COUNT = "extra_max_count";// 最大选择数

	private final String EXTRA_LIST_DEFAULT = "extra_list_default";// 传递默认选中值的key
	private final String EXTRA_LIST_SELECT = "extra_list_select";// 传递结果的key

	/**
	 * Returned under EXTRA_LIST_SELECT; the click handler tests membership with
	 * ArrayList.contains, so matching follows PhotoBean's equals.
	 */
	private ArrayList<PhotoBean> selectImages;// 选中的值
	/**
	 * When showCamera is set, index 0 holds a PhotoBean with no path, which getView draws as the
	 * camera tile.
	 */
	private ArrayList<PhotoBean> images;// 图片全集

	private GridView photo_list;
	private TextView tv_ok;

	private boolean showCamera;
	private boolean multiSelect;
	private int maxCount;

	/**
	 * Target of the current camera capture; filePath plus fileName joined by plain concatenation
	 * gives its full path, because fileName begins with "/".
	 */
	private File file;
	private String fileName;
	private String filePath;
	/**
	 * Set in onActivityResult and read by toturn, so the two must run in that order.
	 */
	private int readPictureDegree;

	private PhotoAdapter photoAdapter;
	private String path;

	@Override
	protected void onCreate(Bundle arg0) {
		// Rebuilds the capture target if the activity was recreated while the camera was open, so
		// onActivityResult can still find the photo.
		if (arg0 != null) {
			filePath = arg0.getString("filePath");
			fileName = arg0.getString("fileName");
			if (filePath != null && fileName != null)
				file = new File(filePath, fileName);
		}
		// Layout comes first so the findViewById calls work, and tv_ok must be bound in initView
		// before dealLogicAfterInitView sets its text.
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
		super.onCreate(arg0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the folder and name are saved; file is rebuilt from them in onCreate.
		outState.putString("filePath", filePath);
		outState.putString("fileName", fileName);
	}

	
	public void setContentLayout() {
		setContentView(R.layout.activity_selectphoto);
	}

	public void dealLogicBeforeInitView() {
		TextView tv_title = (TextView) this.findViewById(R.id.txt_header_title);
		tv_title.setText("选择图片");

	}

	public void initView() {
		this.findViewById(R.id.btn_header_back).setOnClickListener(this);
		tv_ok = (TextView) this.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
	}

	public void dealLogicAfterInitView() {
		getIntent().getExtras();
		// Defaults to 9, but single-select mode always forces it to 1.
		maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
		showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		multiSelect = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, false);
		if (!multiSelect)
			maxCount = 1;

		selectImages = (ArrayList<PhotoBean>) getIntent().getSerializableExtra(
				EXTRA_LIST_DEFAULT);
		if (selectImages == null)
			selectImages = new ArrayList<PhotoBean>();

		// For example, two preselected images with maxCount 9 show "2/9 完成".
		if (selectImages.size() > 0) {
			tv_ok.setText(selectImages.size() + "/" + maxCount + " 完成");
		} else {
			tv_ok.setText("完成");
		}
		
		photo_list = (GridView) findViewById(R.id.photo_list);
		images = new ArrayList<PhotoBean>();
		photoAdapter = new PhotoAdapter();
		photo_list.setAdapter(photoAdapter);
		// Loader id 0; the rows arrive in onLoadFinished.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.tv_ok:
			// Reuses the launching intent, so the caller's original extras come back alongside the
			// selection.
			Intent data = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(EXTRA_LIST_SELECT, selectImages);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// 2000 is the request code sent by the camera tile's click handler.
			if (requestCode == 2000) {
				// For example "<storage>/cjsq/cjsq_camera" + "/IMG_1234.jpg" yields the full
				// capture path.
				String paths = filePath + fileName;
				// The angle is read from the file before BitmapUtil.saveBitmap writes to the same
				// path.
				readPictureDegree = readPictureDegree(paths);
				Bitmap bm = BitmapUtil.convertToBitmap(paths, 480, 800);
				Bitmap mBitmap = toturn(bm);
				BitmapUtil.saveBitmap(mBitmap, paths);
				PhotoBean photoBean = new PhotoBean();
				photoBean.path = paths;
				selectImages.add(photoBean);
				// Asks the media scanner to index the new photo so later MediaStore queries
				// include it.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				sendBroadcast(intent);
				Collections.reverse(images);
				// The captured photo is added to any earlier selection and returned at once,
				// without waiting for the done button.
				Intent data1 = getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable(EXTRA_LIST_SELECT, selectImages);
				data1.putExtras(bundle);
				setResult(RESULT_OK, data1);
				finish();
			}
		}
	}

	// 读取图片EXIF中的旋转角度
	private int readPictureDegree(String path) {
		// Stays 0 for normal, missing or unlisted orientation values, and when the file cannot be
		// read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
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
	 * Rotates by the readPictureDegree field rather than by an argument, so
	 * readPictureDegree(path) must run first; a 90-degree turn makes a 480x800 bitmap 800x480.
	 */
	public Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(readPictureDegree);/* 按EXIF角度旋转 */
		int width = img.getWidth();
		int height = img.getHeight();
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// Only the file path column is fetched, sorted by path text descending, so the grid order
		// follows path names, not dates.
		return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATA + " DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Cleared first because the loader can deliver again when the store changes; the camera
		// entry is re-added first so it stays at index 0.
		images.clear();
		if (showCamera)
			images.add(new PhotoBean());
		if (data != null) {
			while (data.moveToNext()) {
				PhotoBean photoBean = new PhotoBean();
				String path = data.getString(data
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				photoBean.path = path;
				images.add(photoBean);
			}
		}
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}

	/**
	 * Reads images and selectImages straight from the activity, so changes to either need
	 * notifyDataSetChanged to show.
	 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public Object getItem(int arg0) {
			return images.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Holder caches the three image views on the recycled row to skip repeated lookups.
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(getBaseContext(),
						R.layout.y_selectphoto_item, null);
				holder.item_bg = (ImageView) view.findViewById(R.id.item_bg);
				holder.item_image = (ImageView) view
						.findViewById(R.id.item_image);
				holder.item_select = (ImageView) view
						.findViewById(R.id.item_select);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Three columns share the screen width less 8dp; at 1080px wide and density 3 that is
			// (1080 - 24) / 3 = 352px per side.
			int itemwidth = (DensityUtil.getWidth(SelectPhotoActivity.this) - DensityUtil
					.dip2px(SelectPhotoActivity.this, 8)) / 3;

			holder.item_image.setLayoutParams(new FrameLayout.LayoutParams(
					itemwidth, itemwidth));

			final PhotoBean photo = images.get(position);

			// An empty path marks the camera tile, which hides the thumbnail and the tick.
			if (TextUtils.isEmpty(photo.path)) {
				holder.item_bg.setBackgroundResource(R.drawable.y_selectphoto_camera);
				holder.item_image.setVisibility(View.INVISIBLE);
				holder.item_select.setVisibility(View.INVISIBLE);
			} else {
				holder.item_bg.setBackgroundResource(R.drawable.y_selectphoto_default);
				holder.item_image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("file://" + photo.path,
						holder.item_image);
				holder.item_select.setVisibility(View.VISIBLE);
				// Recycled views keep their old tick, so the icon is set on every bind: selected
				// on a path match, unselected otherwise.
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

			// A new listener is attached on each bind so it captures this row's position and
			// photo.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (showCamera && position == 0) {
						// The camera is offered only while fewer than maxCount images are selected.
						if (selectImages.size() < maxCount) {
							// Creates the capture folder under external storage before the camera
							// is asked to write into it.
							file = new File(Environment
									.getExternalStorageDirectory(),
									"/cjsq/cjsq_camera");
							if (!file.exists()) {
								file.mkdirs();// 创建文件夹
							}
							filePath = Environment.getExternalStorageDirectory()
									+ "/cjsq/cjsq_camera";
							fileName = String.valueOf(("/IMG_"
									+ System.currentTimeMillis() + ".jpg"));
							file = new File(filePath, fileName);
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的相机
							// The FileProvider authority is the package name plus ".fileprovider",
							// which must match a provider declared for this app.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(SelectPhotoActivity.this,
									getPackageName() + ".fileprovider", new File(filePath,fileName)));
							startActivityForResult(intent, 2000);
						} else {
							Toast.makeText(SelectPhotoActivity.this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
						}
						return;
					}

					// In single mode a second pick is refused with a toast rather than replacing
					// the first; tapping the chosen tile again deselects it.
					if (maxCount == 1) {
						if (!selectImages.contains(photo) && selectImages.size() == 1) {
							Toast.makeText(SelectPhotoActivity.this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
						} else {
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
							notifyDataSetChanged();
						}
					} else {
						// For example with maxCount 9 and nine chosen, a new tile shows the toast,
						// while a chosen tile can still be toggled off.
						if (!selectImages.contains(photo)
								&& selectImages.size() >= maxCount) {
							Toast.makeText(SelectPhotoActivity.this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
						} else {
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
							notifyDataSetChanged();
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

	/**
	 * Orders files newest first by modification time; it never returns 0, so equal times compare
	 * as -1.
	 */
	private class FileComparator implements Comparator<File> {
		@Override
		public int compare(File lhs, File rhs) {
			return lhs.lastModified() < rhs.lastModified() ? 1 : -1;
		}
	}
}
