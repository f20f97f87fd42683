/*
 * Shows a comma-separated string of image URLs as a grid of square thumbnails, one ImageView per
 * URL. Tapping a thumbnail opens PhotoZoomActivtiy with the full URL list and the tapped index, so
 * that screen gets every image of the moment, not just the one tapped.
 */
package com.brameria.intelligentCommunity.areamanager.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.areamanager.activity.PhotoZoomActivtiy;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class MomentImgGridViewAdapter extends BaseAdapter {

	private Context ctx;
	private List<String> imgUrls;

	/**
	 * String.split drops trailing empty entries, so "a,b," gives two URLs. A null imgUrl throws
	 * NullPointerException here.
	 */
	public MomentImgGridViewAdapter(Context ctx, String imgUrl) {
		this.ctx = ctx;
		String[] split = imgUrl.split(",");
		imgUrls = new ArrayList<String>(split.length);
		for (String s : split) {
			imgUrls.add(s);

		}
	}

	@Override
	public int getCount() {
		return imgUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imgUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cell side is one third of the screen width after subtracting dip2px(110). For
		// example, if getWidth returns 1080 and dip2px returns 330, each cell is 250 px square.
		int width = DensityUtil.getWidth(ctx) - DensityUtil.dip2px(ctx, 110);
		 width = width / 3;
		// convertView is ignored, and a new ImageView is built on every call.
		ImageView nv = new ImageView(ctx);
		if(getCount() == 1){
			nv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else{
			nv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// AbsListView.LayoutParams are used because the parent is a GridView; equal width and
		// height keep the cell square.
		nv.setLayoutParams(new AbsListView.LayoutParams(width, width));
		String url = imgUrls.get(position);
		LoaderImageView.loadimage(url, nv, SoftApplication.imageLoaderOptions);
		nv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// The cast works only because imgUrls is the ArrayList created in the constructor.
				bundle.putStringArrayList("imgs", (ArrayList) imgUrls);
				ActivitySkipUtil.skip(ctx, PhotoZoomActivtiy.class, bundle);

			}
		});
		return nv;
	}
}
