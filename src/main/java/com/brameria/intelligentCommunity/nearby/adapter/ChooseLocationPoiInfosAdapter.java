/*
 * Lists Baidu map PoiInfo results in a ListView, each row showing the place name and address. The
 * first row is drawn red with a "[当前]" prefix to mark the current location. setPoiInfos swaps the
 * list without notifying, so the caller must call notifyDataSetChanged afterwards.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.brameria.intelligentCommunity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置list列表adapter
 */

public class ChooseLocationPoiInfosAdapter extends BaseAdapter {

    private Context context;
    private List<PoiInfo> poiInfos;

    public ChooseLocationPoiInfosAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getCount is 0 before any results arrive.
        this.poiInfos = new ArrayList<PoiInfo>();
    }

    public List<PoiInfo> getPoiInfos() {
        return poiInfos;
    }

    /**
     * The list is stored as given; a null list makes getCount throw.
     */
    public void setPoiInfos(List<PoiInfo> poiInfos) {
        this.poiInfos = poiInfos;
    }

    @Override
    public int getCount() {
        return poiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return poiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder is a field, assigned on every call before it is used, so its value only matters
        // within one getView.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.choose_location_poi_xlv_adapter_item, null);
            holder = new ViewHolder();
            holder.choose_location_title_loc_name = (TextView) convertView.findViewById(R.id.choose_location_title_loc_name);
            holder.choose_location_title_loc_address = (TextView) convertView.findViewById(R.id.choose_location_title_loc_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PoiInfo poiInfo = poiInfos.get(position);
        // A null entry is skipped, leaving the recycled row with the text of whatever it showed
        // before.
        if (poiInfo != null) {
            // Text color is set in both branches so a recycled former first row loses its red
            // color.
            if (position == 0) {
                holder.choose_location_title_loc_name.setTextColor(context.getResources().getColor(R.color.common_red_color_normal));
                holder.choose_location_title_loc_name.setText("[当前]" + (poiInfo.name == null ? "" : poiInfo.name));
            } else {
                holder.choose_location_title_loc_name.setTextColor(context.getResources().getColor(R.color.text_color1));
                holder.choose_location_title_loc_name.setText(poiInfo.name == null ? "" : poiInfo.name);
            }
            // Null name or address fields are shown as empty text rather than "null".
            holder.choose_location_title_loc_address.setText(poiInfo.address == null ? "" : poiInfo.address);
        }
        return convertView;
    }

    private ViewHolder holder;

    class ViewHolder {
        TextView choose_location_title_loc_name;
        TextView choose_location_title_loc_address;
    }

}
