/*
 * Wraps Picasso image loading into an ImageView with the shared default_icon placeholder. The
 * methods come in plain, resized and center-cropped forms. Each returns without doing anything
 * when the URL is null or empty, or when any requested size is not positive, so the ImageView
 * keeps whatever it showed before.
 */
package com.brameria.intelligentCommunity.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.squareup.picasso.Picasso;

public class PicassoUtils {
	/*
	 * 加载图片
	 */
	public static void load(Context c, String url, ImageView image) {
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(c).load(url)//
			.placeholder(R.drawable.default_icon)//
			.into(image);
		}
	}

	public static void load(Context c, String url, int size, ImageView image) {
		// size serves as both width and height; for example, 120 decodes to a 120x120 square.
		if (!TextUtils.isEmpty(url) && size > 0) {
			Picasso.with(c).load(url)//
			.placeholder(R.drawable.default_icon)//
			.resize(size, size)//
			.into(image);
		}
	}

	public static void load(Context c, String url, int width, int height,
			ImageView image) {
		if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
			Picasso.with(c).load(url)//
			.placeholder(R.drawable.default_icon)//
			.resize(width, height)//
			.into(image);
		}
	}
	/*
	 * 剪切中间图片
	 */
	public static void loadCenterCrop(Context c, String url, ImageView image) {
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(c).load(url)//
			.placeholder(R.drawable.default_icon)//
			.centerCrop()//
			.into(image);
		}
	}
	
	public static void loadCenterCrop(Context c, String url, int size, ImageView image) {
		if (!TextUtils.isEmpty(url) && size > 0) {
			Picasso.with(c).load(url)//
			.placeholder(R.drawable.default_icon)//
			.resize(size, size)//
			.centerCrop()//
			.into(image);
		}
	}
	
	
	
	public static void loadCenterCrop(Context c, String url, int width, int height,
			ImageView image) {
		if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
			Picasso.with(c).load(url)//
			.placeholder(R.drawable.default_icon)//
			.resize(width, height)//
			.centerCrop()//
			.into(image);
		}
	}
}
