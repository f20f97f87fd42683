/*
 * Binds each praise entry's img to a round avatar in a grid cell. The cell is inflated only when
 * no recycled view is passed in.
 */
package com.brameria.intelligentCommunity.circle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.PraiseList;
import com.brameria.intelligentCommunity.util.LoaderImageView;

/**
 * 圈子详情里点赞人的头像格子
 */
public class CirclePraiseGridViewAdapter extends ArrayListAdapter<PraiseList> {

	public CirclePraiseGridViewAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView nv_header;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_circle_praise, parent, false);
		}
		// The view is looked up on every bind because no holder is kept. The image is loaded on
		// every bind too, so a reused cell is given the avatar of its new position.
		nv_header = (ImageView) convertView.findViewById(R.id.nv_header);
		LoaderImageView.loadimage(mList.get(position).img, nv_header, SoftApplication.imageLoaderRoundOptions);
		return convertView;
	}
}
