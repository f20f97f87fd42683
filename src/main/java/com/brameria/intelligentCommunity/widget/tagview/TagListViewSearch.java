/*
 * Search-word version of TagListView: chips are TagViewSearch with a fixed dark text colour, and
 * there are no list-wide or per-tag colours. mIsChooseMode is read when chips are made and on
 * taps, and setChooseMode also updates existing chips. In choose mode a tap copies the chip's
 * toggled state into its Tag.
 */
package com.brameria.intelligentCommunity.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.brameria.intelligentCommunity.R;

import java.util.List;

/**
 * Search-history words laid out as {@link TagViewSearch} chips in wrapping rows; a tap on a
 * chip is reported so the screen can search for that word again.
 */
public class TagListViewSearch extends TagFlowLayout {

	public interface OnTagClickListener {
		void onTagClick(TagViewSearch tagView, Tag tag);
	}

	private boolean mIsChooseMode;
	private OnTagClickListener mOnTagClickListener;

	public TagListViewSearch(Context context) {
		super(context);
	}

	public TagListViewSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTags(List<Tag> tags) {
		showTags(tags);
	}

	public void setChooseMode(boolean chooseMode) {
		mIsChooseMode = chooseMode;
		for (int i = 0; i < getChildCount(); i++) {
			TagViewSearch chip = (TagViewSearch) getChildAt(i);
			chip.setCheckEnable(chooseMode);
			// The checked state shown is taken again from the Tag, which onChipClick keeps in step
			// in choose mode.
			chip.setChecked(((Tag) chip.getTag()).isChecked());
		}
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	@Override
	protected ToggleButton newChip(Tag tag) {
		TagViewSearch chip = new TagViewSearch(getContext());
		setUpChip(chip, tag);
		chip.setTextColor(getResources().getColor(R.color.widget_text_dark));
		// Set before setChecked, so the chip starts in the current mode.
		chip.setCheckEnable(mIsChooseMode);
		chip.setChecked(tag.isChecked());
		return chip;
	}

	@Override
	protected void onChipClick(ToggleButton chip, Tag tag) {
		if (mIsChooseMode) {
			// The chip has already toggled, so its new state is what the Tag stores.
			tag.setChecked(chip.isChecked());
		}
		if (mOnTagClickListener != null) {
			mOnTagClickListener.onTagClick((TagViewSearch) chip, tag);
		}
	}
}
