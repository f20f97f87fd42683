package com.brameria.intelligentCommunity.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.brameria.intelligentCommunity.R;

import java.util.List;

/**
 * A product's specs or colours as {@link TagViewSearch} chips in wrapping rows. A checked tag
 * is drawn as chosen; a tag whose clickable is "0" (sold out) is greyed and cannot be tapped.
 * Taps on the others are reported; the screen decides the choice and sets the tags again.
 */
public class SpecTagListViewSearch extends TagFlowLayout {

	public interface OnTagClickListener {
		void onTagClick(TagViewSearch tagView, Tag tag);
	}

	private OnTagClickListener mOnTagClickListener;

	public SpecTagListViewSearch(Context context) {
		super(context);
	}

	public SpecTagListViewSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTags(List<Tag> tags) {
		showTags(tags);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	@Override
	protected ToggleButton newChip(Tag tag) {
		TagViewSearch chip = new TagViewSearch(getContext());
		setUpChip(chip, tag);
		if ("0".equals(tag.getclickable())) {
			chip.setCheckEnable(false);
			chip.setEnabled(false);
			chip.setTextColor(getResources().getColor(R.color.widget_line_gray));
		} else if (tag.isChecked()) {
			chip.setChecked(true);
			chip.setBackgroundResource(R.drawable.widget_tag_checked_bg);
			chip.setTextColor(getResources().getColor(R.color.widget_red));
		} else {
			chip.setChecked(false);
			chip.setTextColor(getResources().getColor(R.color.widget_text_dark));
		}
		return chip;
	}

	@Override
	protected void onChipClick(ToggleButton chip, Tag tag) {
		if ("0".equals(tag.getclickable())) {
			return;
		}
		if (mOnTagClickListener != null) {
			mOnTagClickListener.onTagClick((TagViewSearch) chip, tag);
		}
	}
}
