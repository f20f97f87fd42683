/*
 * List adapter that shows one bank name per row, reusing the inflated row and its TextView through
 * a holder stored in the view tag.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.BankCardBean;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;

/**
 * The banks a card can belong to, one name a row (the bank chooser of the card screens).
 */
public class BankCardAdapter extends ArrayListAdapter<BankCardBean> {

	public BankCardAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bank_name, parent, false);
			holder = new ViewHolder();
			holder.tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);
			// The holder is stored on the new row, so a recycled row skips the findViewById
			// lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null bankname leaves the row blank.
		holder.tv_bankname.setText(mList.get(position).bankname);
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_bankname;
	}
}
