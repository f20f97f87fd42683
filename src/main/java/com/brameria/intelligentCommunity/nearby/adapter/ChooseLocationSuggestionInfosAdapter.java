/*
 * Lists Baidu map suggestion results in the same row layout as the POI adapter: the suggestion key
 * in the name line and the city joined to the district in the address line. setInfos swaps the
 * list without notifying, so the caller must call notifyDataSetChanged afterwards. Unlike the POI
 * adapter, no row is marked as current.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.brameria.intelligentCommunity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入提示
 */

public class ChooseLocationSuggestionInfosAdapter extends BaseAdapter {

    private Context context;
    private List<SuggestionResult.SuggestionInfo> infos;

    public ChooseLocationSuggestionInfosAdapter(Context context) {
        this.context = context;
        // Starts empty so the list shows no rows before the first suggestions arrive.
        this.infos = new ArrayList<SuggestionResult.SuggestionInfo>();
    }

    public List<SuggestionResult.SuggestionInfo> getInfos() {
        return infos;
    }

    /**
     * Stored as given; a null list makes getCount throw.
     */
    public void setInfos(List<SuggestionResult.SuggestionInfo> infos) {
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder field is reassigned on every call before use.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.choose_location_poi_xlv_adapter_item, null);
            holder = new ViewHolder();
            holder.choose_location_title_loc_name = (TextView) convertView.findViewById(R.id.choose_location_title_loc_name);
            holder.choose_location_title_loc_address = (TextView) convertView.findViewById(R.id.choose_location_title_loc_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SuggestionResult.SuggestionInfo poiInfo = infos.get(position);
        // A null suggestion entry leaves the recycled row's old text in place.
        if (poiInfo != null) {
            holder.choose_location_title_loc_name.setText(poiInfo.key == null ? "" : poiInfo.key);
            // City and district are joined with no separator, each null treated as empty: city "A"
            // and district "B" show "AB", and a null district shows just "A".
            holder.choose_location_title_loc_address.setText(
                    (poiInfo.city == null ? "" : poiInfo.city)
                            + (poiInfo.district == null ? "" : poiInfo.district));
        }
        return convertView;
    }

    private ViewHolder holder;

    class ViewHolder {
        TextView choose_location_title_loc_name;
        TextView choose_location_title_loc_address;
    }

}
