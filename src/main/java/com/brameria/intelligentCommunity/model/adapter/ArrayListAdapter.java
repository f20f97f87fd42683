/*
 * Holds the rows of a list view in one list that setList replaces; getCount, getItem and getItemId
 * all read it, and setList tells the view to redraw.
 */
package com.brameria.intelligentCommunity.model.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以 List 为数据源的适配器基类，子类只需实现 getView
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Activity context;
	protected LayoutInflater inflater;
	protected List<T> mList;

	public ArrayListAdapter(Activity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// mList stays null until setList is first called, so the view starts with zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 设置数据并刷新 */
	public void setList(List<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}
}
