/*
 * Shows cart products with image, name, price and quantity, and lets the user change each quantity
 * in place. The minus control lowers the quantity but never below zero, and a product that reaches
 * zero is dropped from the list. The plus control raises it with no limit. After each change the
 * list redraws, and a listener set through setChangedListener, if any, is told.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.DetailsBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;

public class AgainShoppingCartAdapter extends ArrayListAdapter<DetailsBean> {
	/**
	 * One holder field shared by all rows; getView reassigns it on every call.
	 */
	ViewHolder holder;
	private OnProductChangedListener changedListener;

	public OnProductChangedListener getChangedListener() {
		return changedListener;
	}

	public void setChangedListener(OnProductChangedListener changedListener) {
		this.changedListener = changedListener;
	}

	public AgainShoppingCartAdapter(Activity c) {
		super(c);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gouwuche, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DetailsBean detailsBean = mList.get(position);
		LoaderImageView.loadimage(detailsBean.img, holder.nv_icon, SoftApplication.imageLoaderOptionsAvater);
		holder.tv_name.setText(detailsBean.proName);
		holder.tv_price.setText("¥" + detailsBean.price);
		// The empty-string prefix turns the int quantity into text.
		holder.tv_num.setText("" + detailsBean.quantity);

		holder.iv_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus acts only above zero. From 1, the quantity becomes 0, the listener fires,
				// and then the product is removed.
				if (detailsBean.quantity > 0) {
					detailsBean.quantity--;
					holder.tv_num.setText(String.valueOf(detailsBean.quantity));
					notifyDataSetChanged();
					if (changedListener != null) {
						changedListener.onProductChanged();
					}
					if (detailsBean.quantity == 0) {
						// Removes by the position captured when this row was bound.
						mList.remove(position);
						notifyDataSetChanged();
					}
				}
			}
		});
		holder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper bound: each tap adds one.
				detailsBean.quantity++;
				holder.tv_num.setText(String.valueOf(detailsBean.quantity));
				notifyDataSetChanged();
				if (changedListener != null) {
					changedListener.onProductChanged();
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		ImageView nv_icon;
		ImageView iv_plus, iv_add;
		TextView tv_name;
		TextView tv_price;
		TextView tv_num;

	}

	/**
	 * 产品数量加减操作监听
	 */
	public interface OnProductChangedListener {
		/**
		 * Called after each plus or minus tap that changes a quantity, before any removal at zero.
		 */
		public void onProductChanged();
	}

}
