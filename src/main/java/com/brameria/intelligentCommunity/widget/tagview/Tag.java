package com.brameria.intelligentCommunity.widget.tagview;

import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.square.bean.CategoryList;
import com.brameria.intelligentCommunity.square.bean.RgeList;

import java.io.Serializable;

/**
 * One chip of a TagListView, TagListViewSearch or SpecTagListViewSearch: its title, whether it
 * is checked, and the item it stands for.
 */
public class Tag implements Serializable {

	private int id;
	private String title;
	private boolean checked;
	/** "1" selectable, "0" not (a sold-out spec). */
	private String clickable;
	/** Stock count of a spec. */
	private String quanty;
	/** "1" when the spec's stock is limited. */
	private String tag;
	private TagsSub tags;
	private RgeList rgeList;
	private CategoryList list;
	/** Own background and text colour of the chip; 0 leaves the list's look. */
	private int backgroundResId;
	private int textcolorResId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getclickable() {
		return clickable;
	}

	public void setclickable(String clickable) {
		this.clickable = clickable;
	}

	public String getQuanty() {
		return quanty;
	}

	public void setQuanty(String quanty) {
		this.quanty = quanty;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public TagsSub getTags() {
		return tags;
	}

	public void setTags(TagsSub tags) {
		this.tags = tags;
	}

	public RgeList getRgeList() {
		return rgeList;
	}

	public void setRgeList(RgeList rgeList) {
		this.rgeList = rgeList;
	}

	public void setList(CategoryList list) {
		this.list = list;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public int getTextcolorResId() {
		return textcolorResId;
	}

	public void setTextcolorResId(int textcolorResId) {
		this.textcolorResId = textcolorResId;
	}
}
