/*
 * Renders selectable gallery items. For each GalleryBean it loads the image into one of two image
 * views chosen by type, shows or hides the title and description, and draws a radio icon that
 * reflects the bean's selected flag. Rows are recycled through a ViewHolder kept in the view tag,
 * so every visible field is reset on each bind.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.GalleryBean;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class ServiceGalleryAdapter extends ArrayListAdapter<GalleryBean> {

	public ServiceGalleryAdapter(Activity context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery, null);
			holder = new ViewHolder();
			holder.rb = (ImageView) convertView.findViewById(R.id.rb);
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.nv_icon_zhu = (ImageView) convertView.findViewById(R.id.nv_icon_zhu);
			holder.nv_icon_p = (ImageView) convertView.findViewById(R.id.nv_icon_p);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.descript = (TextView) convertView.findViewById(R.id.descript);
			holder.nv_icon_p = (ImageView) convertView.findViewById(R.id.nv_icon_p);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GalleryBean gaBean = mList.get(position);
		// Type 0 uses nv_icon_zhu and type 1 uses nv_icon_p, hiding the other; any other type
		// leaves both image views as the recycled row had them.
		if (gaBean.type == 0) {
			holder.nv_icon_zhu.setVisibility(View.VISIBLE);
			holder.nv_icon_p.setVisibility(View.GONE);
			// The image is loaded with null display options.
			LoaderImageView.loadimage(gaBean.img, holder.nv_icon_zhu, null);
		} else if (gaBean.type == 1) {
			holder.nv_icon_zhu.setVisibility(View.GONE);
			holder.nv_icon_p.setVisibility(View.VISIBLE);
			LoaderImageView.loadimage(gaBean.img, holder.nv_icon_p, null);
		}
		// Empty or missing text hides the view rather than leaving an empty gap, and the text is
		// set again on each bind so recycled rows never show stale values.
		if (StringUtil.isNotNull(gaBean.title)) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(gaBean.title);
		} else {
			holder.title.setVisibility(View.GONE);
		}
		if (StringUtil.isNotNull(gaBean.note)) {
			holder.descript.setVisibility(View.VISIBLE);
			holder.descript.setText(gaBean.note);
		} else {
			holder.descript.setVisibility(View.GONE);
		}

		// The radio drawable is set on both branches, so a recycled row never keeps the previous
		// item's selection.
		if (gaBean.selected) {
			holder.rb.setImageResource(R.drawable.radio_selected);
		} else {
			holder.rb.setImageResource(R.drawable.radio_normal);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView nv_icon,rb,nv_icon_zhu,nv_icon_p;
		TextView title,descript;
	}
}
