/*
 * Shows a comma-separated list of image URLs as fixed-size square thumbnails in a grid. Each cell
 * is a new ImageView sized to a third of the width left after a 110dp margin. Tapping a cell opens
 * PhotoZoomActivtiy with the full URL list and the tapped index.
 */
package com.brameria.intelligentCommunity.circle.adapter;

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

public class CircleImgGridViewAdapter extends BaseAdapter {

	private List<String> imgUrls;
	private Context ctx;

	public CircleImgGridViewAdapter(Context context, String imgs) {
		ctx = context;
		// String.split drops trailing empty pieces, so "a,b," gives two URLs, while an empty
		// string still gives one empty entry.
		String[] split = imgs.split(",");
		imgUrls = new ArrayList<String>(split.length);
		for (String t : split) {
			imgUrls.add(t);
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
		// For example, a width of 1080 px minus 330 px for the margin gives (1080 - 330) / 3 = 250
		// px per side.
		int width = (DensityUtil.getWidth(ctx) - DensityUtil.dip2px(ctx, 110)) / 3;

		// No convertView is reused; each call builds a fresh view.
		ImageView nv = new ImageView(ctx);
		if (getCount() == 1) {
			nv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			nv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		nv.setLayoutParams(new AbsListView.LayoutParams(width, width));
		String string = imgUrls.get(position);

		// Appends the OSS image-processing style query so a thumbnail variant is fetched, not the
		// full image.
		LoaderImageView.loadimage(string + "?x-oss-process=style/thumbstyle-android", nv,
				SoftApplication.imageLoaderOptions);

		nv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// The cast holds because the constructor always stores an ArrayList.
				bundle.putStringArrayList("imgs", (ArrayList<String>) imgUrls);
				ActivitySkipUtil.skip(ctx, PhotoZoomActivtiy.class, bundle);
			}
		});

		return nv;
	}



}
