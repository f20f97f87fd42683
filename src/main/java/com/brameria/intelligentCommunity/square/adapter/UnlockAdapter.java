/*
 * Binds SquareService items into item_nearservice rows that show an image, a name, a count, an
 * optional introduction, a distance label and a praise icon. Phone taps dial the item's number
 * through PhoneUtil. Praise taps are handed to the OnPraiseClickListener, which performs the
 * request, so the adapter itself changes no data. Rows reuse their views through a ViewHolder kept
 * in the row's tag.
 */
package com.brameria.intelligentCommunity.square.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.square.bean.SquareService;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.PhoneUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class UnlockAdapter extends ArrayListAdapter<SquareService> {

	private OnPraiseClickListener praiseClickListener;

	/**
	 * Metres per kilometre, used to turn the distance string into kilometres.
	 */
	private double km = 1000;

	/**
	 * Holds the flag of the row bound most recently; it is overwritten on every getView.
	 */
	private int flag;

	public UnlockAdapter(Activity context) {
		super(context);
	}

	public OnPraiseClickListener getPraiseClickListener() {
		return praiseClickListener;
	}

	public void setPraiseClickListener(OnPraiseClickListener praiseClickListener) {
		this.praiseClickListener = praiseClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_nearservice, null);
			holder = new ViewHolder();
			holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
			holder.nv_header = (ImageView) convertView.findViewById(R.id.nv_header);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
			holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SquareService squareService = mList.get(position);

		LoaderImageView.loadimage(squareService.img, holder.nv_header, SoftApplication.imageSmallRoundAvater);

		holder.tv_title.setText(squareService.name);
		holder.tv_num.setText("" + squareService.count);

		// The introduction line is set to GONE when there is no content, so rows without one take
		// less height.
		if (StringUtil.isNotNull(squareService.content)) {
			holder.tv_introduce.setVisibility(View.VISIBLE);
			holder.tv_introduce.setText(squareService.content);
		} else {
			holder.tv_introduce.setVisibility(View.GONE);
		}

		// distance is read as metres and must parse as a number; zero, negative or missing values
		// hide the label.
		if (StringUtil.isNotNull(squareService.distance)) {
			Double kDouble = Double.valueOf(squareService.distance);
			if (kDouble > 0) {
				holder.tv_distance.setVisibility(View.VISIBLE);
				// The label format depends on the size: "850" gives 0.85 and prints the raw
				// "850m"; "2340" gives 2.34 and, rounded up to one decimal, "2.4Km"; "15200" gives
				// 15.2 and, rounded up to a whole number, "16Km". Exactly 10000 falls in the first
				// branch and prints "10Km".
				double distance = kDouble / km;
				if (distance >= 1 && distance <= 10) {
					String str = formatDouble(distance);
					holder.tv_distance.setText(str + "Km");
				} else if (distance < 1) {
					holder.tv_distance.setText(squareService.distance + "m");
				} else if (distance > 10) {
					String str = formatDouble0(distance);
					holder.tv_distance.setText(str + "Km");
				}
			} else {
				holder.tv_distance.setVisibility(View.GONE);
			}
		} else {
			holder.tv_distance.setVisibility(View.GONE);
		}

		flag = squareService.flag;
		// Only flag 1 and 0 set an icon; a recycled row with any other flag keeps the icon it had.
		if (flag == 1) {
			holder.iv_like.setImageResource(R.drawable.praise_metrue);
		} else if (flag == 0) {
			holder.iv_like.setImageResource(R.drawable.praise_me);
		}

		holder.iv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials only when StringUtil.isNotNull accepts the number; otherwise the tap does
				// nothing.
				if (StringUtil.isNotNull(squareService.phone)) {
					PhoneUtil.callThePhone(context, squareService.phone);
				}
			}
		});

		holder.iv_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (praiseClickListener != null) {
					praiseClickListener.OnPraiseClick(squareService);
				}
			}
		});

		return convertView;
	}

	/**
	 * Uses the default locale's number format, so decimal and grouping separators follow the
	 * device setting; RoundingMode.UP rounds away from zero, e.g. 2.31 becomes 2.4.
	 */
	private static String formatDouble(double d) {
		// 留一位小数
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(1);
		// 向上进位
		nf.setRoundingMode(RoundingMode.UP);
		return nf.format(d);
	}

	/**
	 * Same as formatDouble but with no fraction digits, so 10.01 becomes 11.
	 */
	private static String formatDouble0(double d) {
		// 不留小数
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(0);
		// 向上进位
		nf.setRoundingMode(RoundingMode.UP);
		return nf.format(d);
	}

	/**
	 * Implemented by the screen that sends the praise request for the tapped item.
	 */
	public interface OnPraiseClickListener {
		public void OnPraiseClick(SquareService squareService);
	}

	private static class ViewHolder {

		private ImageView iv_phone;
		private ImageView nv_header;
		private TextView tv_title, tv_num, tv_distance, tv_introduce;
		private ImageView iv_like;
	}
}
