/*
 * Backs a flow tag layout with a list that this adapter creates and owns. Callers fill it only
 * through clearAndAddAll, which replaces the contents and notifies. Each item is shown with
 * String.valueOf, so any type can be used and a null item shows as "null".
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a FlowTagLayout: one TextView per item, showing String.valueOf(item).
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    /**
     * Starts empty, so the layout shows no tags until clearAndAddAll is first called.
     */
    private final List<T> mDataList;

    public TagAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new tag view is inflated on each call and convertView is not reused, so no view state
        // carries over from one tag to another.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_tag, parent, false);
        TextView textView = view.findViewById(R.id.tv_tag);
        textView.setText(String.valueOf(getItem(position)));
        return view;
    }

    /** Replaces the items with datas and redraws the tags. */
    public void clearAndAddAll(List<T> datas) {
        mDataList.clear();
        // datas must not be null, because ArrayList.addAll throws NullPointerException on a null
        // collection.
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
