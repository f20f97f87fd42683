/*
 * Shows the goods of an order as list rows with image, name, spec and price times count. A text
 * button is shown only when the item carries a status: status "0" shows one label and any other
 * status shows another. Taps on that button hand the item to a registered listener.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class CustomServiceAdapter extends ArrayListAdapter<EvaluateGoodsList> {
	/**
	 * May stay null, in which case taps on the row's text button are ignored.
	 */
	private OnServiceClickListener onServiceClickListener;

	public OnServiceClickListener getOnServiceClickListener() {
		return onServiceClickListener;
	}

	public void setOnServiceClickListener(
			OnServiceClickListener onServiceClickListener) {
		this.onServiceClickListener = onServiceClickListener;
	}

	public CustomServiceAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once at inflation and cached in the tag for recycled rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_usergoods_eva, null);
			holder = new ViewHolder();
			holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_guige = (TextView) convertView
					.findViewById(R.id.tv_guige);
			holder.tv_jiage = (TextView) convertView
					.findViewById(R.id.tv_jiage);
			holder.tv_pingjia = (TextView) convertView
					.findViewById(R.id.tv_pingjia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EvaluateGoodsList evaluateGoods = mList.get(position);
		// Empty status hides the button. "0" labels it "申请售后", and any other non-empty value, such
		// as "1", labels it "售后详情".
		if (StringUtil.isNotNull(evaluateGoods.status)) {
			holder.tv_pingjia.setVisibility(View.VISIBLE);
			if (evaluateGoods.status.equals("0")) {
				holder.tv_pingjia.setText("申请售后");
			} else {
				holder.tv_pingjia.setText("售后详情");
			}
		} else {
			holder.tv_pingjia.setVisibility(View.GONE);
		}
		LoaderImageView.loadimage(evaluateGoods.img, holder.nv_icon,
				SoftApplication.imageLoaderSmallRoundOptions);
		holder.tv_name.setText(evaluateGoods.name);
		holder.tv_guige.setText(evaluateGoods.specs);
		// Joined as text, so price "9.9" and count "2" show "9.9x2".
		holder.tv_jiage.setText(evaluateGoods.price + "x" + evaluateGoods.count);
		// Rebound on each call so a recycled row passes its current item; the listener receives
		// the item only, not its position.
		holder.tv_pingjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onServiceClickListener) {
					onServiceClickListener.onServiceClick(evaluateGoods);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView nv_icon;
		TextView tv_name, tv_jiage, tv_guige, tv_pingjia;
	}

	/**
	 * Receives the item whose text button was tapped, whichever label it showed.
	 */
	public interface OnServiceClickListener {
		public void onServiceClick(EvaluateGoodsList evaluateGoods);
	}
}
