/*
 * Shows ColorList entries in item_replenish rows with a name, a count, and minus and plus buttons
 * that edit item.count in place. The plus button raises the count without limit, and the minus
 * button never takes it below mincount. The amount above mincount is shown as a "已补" label
 * followed by the unit. After each change the adapter calls notifyDataSetChanged and then the
 * OnBHChanged listener.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;

/**
 * 补货
 *
 */
public class ReplenishmentAdapter extends ArrayListAdapter<ColorList> {

	/**
	 * An optional listener. While it is null, count changes are not reported.
	 */
	private OnBHChanged bhChanged;

	public OnBHChanged getBhChanged() {
		return bhChanged;
	}

	public void setBhChanged(OnBHChanged bhChanged) {
		this.bhChanged = bhChanged;
	}

	public ReplenishmentAdapter(Activity context) {
		super(context);
	}

	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_replenish, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_yibu = (TextView) convertView.findViewById(R.id.tv_yibu);
			holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the listeners can capture the item. They change its count directly, so
		// the list itself holds the edited value.
		final ColorList item = mList.get(position);
		holder.tv_name.setText(item.name);
		holder.tv_num.setText(item.count + "");
		holder.iv_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is decremented only while it is above mincount. For example, with
				// mincount 2 a count of 3 goes to 2, and further taps do nothing.
				if (item.count > item.mincount) {
					item.count--;
					holder.tv_num.setText(String.valueOf(item.count));
					// notifyDataSetChanged rebinds the visible rows, which refreshes both the
					// count and the label computed below.
					notifyDataSetChanged();
					if (null != bhChanged) {
						bhChanged.onChanged();
					}
				}
			}
		});
		holder.iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				item.count++;
				holder.tv_num.setText(String.valueOf(item.count));
				notifyDataSetChanged();
				if (null != bhChanged) {
					bhChanged.onChanged();
				}
			}
		});
		// The label shows the amount added over the minimum. For example, count 5 and mincount 2
		// gives "已补3" followed by the unit. At or below the minimum the label is hidden.
		if (item.count > item.mincount) {
			holder.tv_yibu.setVisibility(View.VISIBLE);
			holder.tv_yibu.setText("已补" + (item.count - item.mincount)
					+ item.unit);
		} else {
			holder.tv_yibu.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name, tv_num, tv_yibu;
		ImageView iv_plus, iv_add;
	}

	/**
	 * Implemented by the host and called after every count change. It carries no arguments, so the
	 * new counts must be read from the items.
	 */
	public interface OnBHChanged {
		void onChanged();
	}
}
