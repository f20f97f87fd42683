/*
 * Shows each ColorList in the inherited mList as a poolgoods_item row and reuses rows through a
 * ViewHolder kept in the view's tag. getView looks up child views only for a newly inflated row.
 * It then sets every shown field on each call: image, marker, optional tag label, spec, quantity,
 * price and name. Each visibility is set in both branches, so a recycled row never keeps the
 * previous item's state.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class SpecialOrderDetailAdapter extends ArrayListAdapter<ColorList> {
	public SpecialOrderDetailAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are found once, then cached with setTag. Later
		// calls with a recycled view read the holder back instead of calling findViewById again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.poolgoods_item, null);
			holder = new ViewHolder();
			holder.nv_shangpintupian = (ImageView) convertView.findViewById(R.id.nv_shangpintupian);
			holder.iv_kuncun_finished = (ImageView) convertView.findViewById(R.id.iv_kuncun_finished);
			holder.tv_shangpinmingcheng = (TextView) convertView.findViewById(R.id.tv_shangpinmingcheng);
			holder.tv_shangpinyanse = (TextView) convertView.findViewById(R.id.tv_shangpinyanse);
			holder.tv_shangpindanjia = (TextView) convertView.findViewById(R.id.tv_shangpindanjia);
			holder.tv_shuliang = (TextView) convertView.findViewById(R.id.tv_shuliang);
			holder.tv_mark_state = (TextView) convertView.findViewById(R.id.tv_mark_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ColorList specialOrderDetail = mList.get(position);
		LoaderImageView.loadimage(specialOrderDetail.img, holder.nv_shangpintupian,
				SoftApplication.imageLoaderOptions);
		// The marker shows only when state is 0 and quantityFlag equals "0". For example, state 0
		// with flag "1", or any nonzero state, hides it.
		if (specialOrderDetail.state == 0) {
			if (specialOrderDetail.quantityFlag.equals("0")) {
				holder.iv_kuncun_finished.setVisibility(View.VISIBLE);
			} else {
				holder.iv_kuncun_finished.setVisibility(View.GONE);
			}
		} else {
			holder.iv_kuncun_finished.setVisibility(View.GONE);
		}
		// tv_mark_state is shown with the tag text only when StringUtil.isNotNull returns true for
		// it. Otherwise it is hidden, so a recycled row drops an earlier tag.
		if (StringUtil.isNotNull(specialOrderDetail.tag)) {
			holder.tv_mark_state.setVisibility(View.VISIBLE);
			holder.tv_mark_state.setText(specialOrderDetail.tag);
		} else {
			holder.tv_mark_state.setVisibility(View.GONE);
		}
		holder.tv_shangpinyanse.setText("规格：" + specialOrderDetail.color);
		// The values are joined to fixed prefixes by string concatenation, so a quantity of 3
		// shows as "x3".
		holder.tv_shuliang.setText("x" + specialOrderDetail.quantity);
		holder.tv_shangpindanjia.setText("¥" + specialOrderDetail.price);
		holder.tv_shangpinmingcheng.setText(specialOrderDetail.name);
		return convertView;
	}

	/**
	 * Caches one row's child views and is created once per inflated row.
	 */
	private static class ViewHolder {
		ImageView nv_shangpintupian;
		ImageView iv_kuncun_finished;
		TextView tv_shangpinmingcheng;
		TextView tv_shangpinyanse;
		TextView tv_shangpindanjia;
		TextView tv_shuliang;
		TextView tv_mark_state;
	}

}
