/*
 * Builds one item_color_gridview cell per ColorSelectBean, showing its color text with a red
 * background and white text when selected is true, otherwise the edittext background with
 * text_color1.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ColorSelectBean;

/**
 * 商品颜色选择列表
 * @ClassName: ColorGridViewAdapter
 */
public class ColorGridViewAdapter extends ArrayListAdapter<ColorSelectBean> {

	public ColorGridViewAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no state carries
		// over from a recycled cell.
		View view = inflater.inflate(R.layout.item_color_gridview, null);
		TextView btn_color = (TextView) view.findViewById(R.id.tv_color);
		final ColorSelectBean colorSelectBean = mList.get(position);
		btn_color.setText(colorSelectBean.color);
		if(colorSelectBean.selected){
			btn_color.setBackgroundResource(R.drawable.common_red_btn_normal);
			btn_color.setTextColor(0xffffffff);
		}else{
			btn_color.setBackgroundResource(R.drawable.edittext_bg);
			btn_color.setTextColor(context.getResources().getColor(R.color.text_color1));
		}
		return view;

	}


}
