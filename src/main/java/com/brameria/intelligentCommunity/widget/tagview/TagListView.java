/*
 * Builds one TagView per tag through the shared flow layout. Chip colours come from the list-wide
 * resource ids or, in mode 1, from each Tag. mIsChooseMode is read when chips are made and on
 * taps, and setChooseMode also updates the chips already shown. The colour setters and setmTagView
 * affect only chips built by later setTags calls. In choose mode a tap copies the chip's toggled
 * state into its Tag, so the model follows the screen.
 */
package com.brameria.intelligentCommunity.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.brameria.intelligentCommunity.R;

import java.util.List;

/**
 * Tags laid out as {@link TagView} chips in wrapping rows. In choose mode a tap toggles the
 * chip and the tag's checked flag; otherwise chips never show checked. Every tap is reported.
 */
public class TagListView extends TagFlowLayout {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private boolean mIsChooseMode;
	private int mTagViewBackgroundResId;
	private int mTagViewTextColorResId;
	/** 1: each chip takes the colours of its own Tag, not the list-wide ones. */
	private int mTagViewMode;
	private OnTagClickListener mOnTagClickListener;

	public TagListView(Context context) {
		super(context);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTags(List<Tag> tags) {
		showTags(tags);
	}

	public void setChooseMode(boolean chooseMode) {
		mIsChooseMode = chooseMode;
		for (int i = 0; i < getChildCount(); i++) {
			TagView chip = (TagView) getChildAt(i);
			chip.setCheckEnable(chooseMode);
			// The checked state shown is taken again from the Tag, which onChipClick keeps in step
			// in choose mode.
			chip.setChecked(((Tag) chip.getTag()).isChecked());
		}
	}

	public void setTagViewBackgroundRes(int resId) {
		mTagViewBackgroundResId = resId;
	}

	public void setTagViewTextColorRes(int resId) {
		mTagViewTextColorResId = resId;
	}

	public void setmTagView(int mode) {
		mTagViewMode = mode;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	@Override
	protected ToggleButton newChip(Tag tag) {
		TagView chip = new TagView(getContext());
		setUpChip(chip, tag);
		int backgroundResId;
		int textColorResId;
		if (mTagViewMode == 1) {
			backgroundResId = tag.getBackgroundResId();
			textColorResId = tag.getTextcolorResId();
		} else {
			backgroundResId = mTagViewBackgroundResId;
			textColorResId = mTagViewTextColorResId;
		}
		// 0 leaves TagView's own background.
		if (backgroundResId != 0) {
			chip.setBackgroundResource(backgroundResId);
		}
		// A text colour of 0 falls back to the dark text colour.
		chip.setTextColor(getResources().getColor(
				textColorResId != 0 ? textColorResId : R.color.widget_text_dark));
		// Set before setChecked, so a chip that may not check is set up with check disabled.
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
			mOnTagClickListener.onTagClick((TagView) chip, tag);
		}
	}
}
