/*
 * Shows cart items (Promotion) with an image, a title, a price and an editable quantity that has
 * minus and plus buttons. Every quantity change is written back to the item's count in mList and
 * reported through the optional OnProductChangedListener, so the host can recompute totals. Typed
 * quantities are clamped to between 1 and 99. Pressing minus at a count of 1 removes the item from
 * the list.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class ShoppingCartAdapter extends ArrayListAdapter<Promotion>{

	public OnProductChangedListener getChangedListener() {
		return changedListener;
	}

	public void setChangedListener(OnProductChangedListener changedListener) {
		this.changedListener = changedListener;
	}

	public ShoppingCartAdapter(Activity context) {
		super(context);
	}
	/**
	 * Shared by all calls and overwritten by each getView, so it is only meaningful during a
	 * single bind.
	 */
	ViewHolder holder;
	
	private static class ViewHolder {
		ImageView nv_icon;
		TextView tv_name;
		TextView tv_price;
		ImageView iv_plus;
		EditText et_num;
		ImageView iv_add;
	}
	private OnProductChangedListener changedListener;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call instead of reusing convertView. Because of this,
		// each EditText gets exactly one TextWatcher, and the click listeners are bound to this
		// position only.
		convertView = inflater.inflate(R.layout.item_gouwuche, null);
		holder = new ViewHolder();
		holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		holder.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
		holder.et_num = (EditText) convertView.findViewById(R.id.et_num);
		holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
		
		convertView.setTag(holder);
		
		LoaderImageView.loadimage(mList.get(position).img, holder.nv_icon,SoftApplication.imageLoaderOptions_nys);
		holder.tv_name.setText(mList.get(position).title);
		// A specialPrice of 0 shows the normal price and 1 shows the discount price. Any other
		// value leaves the price text as the layout defines it.
		if (mList.get(position).specialPrice == 0) {
			holder.tv_price.setText("¥" + mList.get(position).price);
		} else if (mList.get(position).specialPrice == 1) {
			holder.tv_price.setText("¥" + mList.get(position).discountPrice);
		}
		final EditText et_num = holder.et_num;
		et_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			// A value above 99 shows a "limit reached" toast and is reset to 99, and blank text
			// becomes 1. Each setText here runs this method again, and the second pass ends
			// because the new text passes both checks. The final text is then stored as count.
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isNotNull(et_num.getText().toString().trim())) {
					if (Integer.parseInt(et_num.getText().toString().trim()) > 99) {
						Toast.makeText(context, "已达上限", Toast.LENGTH_SHORT).show();
						et_num.setText(String.valueOf(99));
					}
				} else {
					et_num.setText(String.valueOf(1));
				}
				mList.get(position).count = Integer.parseInt(et_num.getText()
						.toString().trim());
				if (changedListener != null) {
					changedListener.onProductChanged();
				}
			}
		});
		// Setting the text after the watcher is attached fires afterTextChanged once on every
		// bind. That writes the count back and calls the listener each time the row is drawn.
		et_num.setText(String.valueOf(mList.get(position).count));
		 holder.iv_plus.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
			 // The listener runs before an item that reaches zero is removed. For example, a count
			 // of 1 becomes 0, the text shows "0", the listener fires, and only then is the item
			 // removed and the list refreshed.
			 if (mList.get(position).count > 0) {
			 mList.get(position).count--;
			 et_num.setText(String.valueOf(mList.get(position).count));
			 
			 notifyDataSetChanged();
			 
			 if (changedListener != null) {
			 changedListener.onProductChanged();
			 }
			 if(mList.get(position).count == 0){
				 mList.remove(position);
				 notifyDataSetChanged();
			 }
			 }
			 }
		 });
		 
		 holder.iv_add.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
			 // There is no upper check here; the watcher clamps instead. For example, 99 becomes
			 // 100, setText("100") makes the watcher toast and reset both the text and count to
			 // 99, and the listener fires once from the watcher and once below.
			 mList.get(position).count++;
			 et_num.setText(String.valueOf(mList.get(position).count));
			 
			 notifyDataSetChanged();
			 
			 if (changedListener != null) {
			 changedListener.onProductChanged();
			 }
			 }
		 });

		return convertView;
	}
	/**
	 * 商品内容改变接口 商品内容发生变化的时候回调的方法 外界设置了该接口回调OnProductChangedListener
	 * 就得实现onProductChanged方法 有要实现的操作 自然实现
	 * 
	 */
	public interface OnProductChangedListener {
		/**
		 * Called after every quantity change from typing, from the minus button or from the plus
		 * button.
		 */
		public void onProductChanged();
	}
}
