/*
 * Renders specification options in a grid, one text cell per ColorSelectBean, styled as selected,
 * available or unavailable. getView also writes back into the beans: it sets clickableflag from
 * the stock fields, and with a single option it marks that option selected. Those bean flags
 * therefore change as a side effect of drawing. A GuiGeChoose callback can be stored through
 * setOnGuiGeChooseListener.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ColorSelectBean;

public class GuigeGridViewAdapter extends ArrayListAdapter<ColorSelectBean> {
	/**
	 * Callback for option choices, set through setOnGuiGeChooseListener.
	 */
	public GuiGeChoose choose_guige;

	public void setOnGuiGeChooseListener(GuiGeChoose callback) {
		choose_guige = callback;

	}

	public GuigeGridViewAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is not reused, so no styling from
		// another option carries over.
		View view = inflater.inflate(R.layout.item_color_gridview, null);
		final TextView btn_color = (TextView) view
				.findViewById(R.id.tv_color);
		final ColorSelectBean colorSelectBean;
		// With exactly one option, that option is always marked selected and clickable whatever
		// its stock, so it is drawn with the selected style below.
		if (mList.size() == 1) {
			colorSelectBean = mList.get(0);
			btn_color.setText(colorSelectBean.color);
			btn_color.setClickable(true);
			colorSelectBean.selected = true;
			colorSelectBean.clickableflag = true;
		} else {
			colorSelectBean = mList.get(position);
			btn_color.setText(colorSelectBean.color);
			// A stockLimit of "1" means stock is checked: a parsed stockQuantity above 0 makes the
			// option clickable, and 0 or less greys it out. Any other stockLimit leaves the option
			// clickable.
			if (colorSelectBean.stockLimit.equals("1")) {
				if (Integer.parseInt(colorSelectBean.stockQuantity) > 0) {
					btn_color.setBackgroundResource(R.drawable.edittext_bg);
					btn_color.setTextColor(context.getResources().getColor(
							R.color.text_color1));
					colorSelectBean.clickableflag = true;
				} else {
					btn_color.setBackgroundResource(R.drawable.guige_gray_bg);
					btn_color.setTextColor(context.getResources().getColor(
							R.color.guige_gray));
					colorSelectBean.clickableflag = false;
				}
			} else {
				btn_color.setBackgroundResource(R.drawable.edittext_bg);
				btn_color.setTextColor(context.getResources().getColor(
						R.color.text_color1));
				colorSelectBean.clickableflag = true;
			}
		}
		// The final style overrides the one set above. A clickable, selected option gets the red
		// background with white text, a clickable, unselected one gets the normal border, and
		// anything else gets the grey style.
		if (colorSelectBean.clickableflag) {
			if (colorSelectBean.selected) {
				btn_color.setBackgroundResource(R.drawable.common_red_btn);
				btn_color.setTextColor(Color.WHITE);
			} else {
				btn_color.setBackgroundResource(R.drawable.edittext_bg);
				btn_color.setTextColor(context.getResources().getColor(
						R.color.text_color1));
			}
		} else {
			btn_color.setBackgroundResource(R.drawable.guige_gray_bg);
			btn_color.setTextColor(context.getResources().getColor(
					R.color.guige_gray));
		}
		return view;
	}

	/**
	 * Receives a flag, the chosen bean and a Button.
	 */
	public interface GuiGeChoose {
		void guigechoose(Boolean flag, ColorSelectBean colorbean,
				Button btn_color);
	}
}
