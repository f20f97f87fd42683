/*
 * Decodes images at a reduced size. readBounds reads only the dimensions and calculateInSampleSize
 * turns them into a power-of-two step, and every decoding method goes through convertToBitmap. The
 * upload helpers re-encode as JPEG at quality 80 to either a temp file or a memory stream, and
 * hand back the original path or null when the image cannot be decoded.
 */
package com.brameria.intelligentCommunity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类
 */
public class BitmapUtil {

	/** 上传用图片的最大宽高 */
	private static final int UPLOAD_WIDTH = 480;
	/**
	 * The upload size is at most 480 wide by 800 high.
	 */
	private static final int UPLOAD_HEIGHT = 800;
	/** 上传用图片的 JPEG 质量 */
	private static final int UPLOAD_QUALITY = 80;

	/** 只读取宽高，不解码像素 */
	private static BitmapFactory.Options readBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills in outWidth and outHeight without
		// allocating pixels. For a file it cannot read, those stay non-positive.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	/** 使宽高都不超过 reqWidth x reqHeight 的最小采样率（2的幂） */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		int width = options.outWidth;
		int height = options.outHeight;
		// The step doubles until both sides fit. Example: 1920x1080 against 480x800 gives 1920 >
		// 480, then 960 > 480, then 480 fits and 270 fits, so the result is 4.
		while (width / inSampleSize > reqWidth || height / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** 按最大宽高解码图片 */
	public static Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options options = readBounds(path);
		// Non-positive bounds mean the file could not be read as an image, so no full decode is
		// attempted.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = calculateInSampleSize(options, w, h);
		// This must be reset, or the second decodeFile would again return only the bounds and no
		// bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 压缩后的图片副本的路径，用于上传；无法解码时返回原路径 */
	public static String getSmallBitmap(String path) {
		Bitmap bitmap = convertToBitmap(path, UPLOAD_WIDTH, UPLOAD_HEIGHT);
		if (bitmap == null) {
			return path;
		}
		// The copy is named "small_" plus the source file name, so compressing two files with the
		// same name overwrites the earlier copy.
		File out = new File(System.getProperty("java.io.tmpdir"), "small_" + new File(path).getName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, fos);
			fos.flush();
			return out.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return path;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 图片宽高标记，例如 640x480 的图片得到 "_w640_h480_" */
	public static String getHandW(String path) {
		BitmapFactory.Options options = readBounds(path);
		return "_w" + options.outWidth + "_h" + options.outHeight + "_";
	}

	/** 照片的旋转角度（EXIF） */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// Only the three plain rotations are mapped. Normal, flipped or transposed
			// orientations, a missing tag and an unreadable file all give 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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

	/** 缩略图，宽高不超过 size dp */
	public static Bitmap getBitmap(Context context, String path, int size) {
		// size is in dp and is converted to pixels, then used as both the width and the height
		// limit.
		int px = DensityUtil.dip2px(context, size);
		return convertToBitmap(path, px, px);
	}

	/** 从中间裁成正方形 */
	public static Bitmap cropBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// The square is taken from the centre. Example: 400x300 gives a 300 side at
		// x=(400-300)/2=50, y=0.
		return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
	}

	/** 保存为 JPEG 文件 */
	public static void saveBitmap(Bitmap bitmap, String filePath) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			// Quality 100 keeps as much detail as JPEG allows, unlike the upload helpers, which
			// use 80.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 压缩后的图片数据流，用于表单上传；无法解码时为 null */
	public static InputStream getimage2(String path) {
		Bitmap bitmap = convertToBitmap(path, UPLOAD_WIDTH, UPLOAD_HEIGHT);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, bos);
		// The whole JPEG is held in memory; the caller gets a stream over a copy of those bytes.
		return new ByteArrayInputStream(bos.toByteArray());
	}
}
