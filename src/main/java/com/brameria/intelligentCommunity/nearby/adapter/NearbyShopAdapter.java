/*
 * Binds each NearbyShop to a list row: its image, its name and type, an opening-hours line with an
 * optional sales count, and a distance label. When the opening hour is not before the closing
 * hour, the hours are shown as running into the next day (次日). distance is read as metres: values
 * under 1 km are shown as whole metres, the rest as kilometres with up to two decimals rounded up.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class NearbyShopAdapter extends ArrayListAdapter<NearbyShop> {
    /**
     * Divisor that turns metres into kilometres.
     */
    private double km = 1000.0;

    public NearbyShopAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_nearby_shop, null);
            holder = new ViewHolder();
            holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_senddesribe = (TextView) convertView.findViewById(R.id.tv_senddesribe);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_minsend = (ImageView) convertView.findViewById(R.id.tv_minsend);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        //设置数据
        final NearbyShop nearbyShop = mList.get(position);
        LoaderImageView.loadimage(nearbyShop.img, holder.nv_icon, SoftApplication.imageLoaderSmallRoundOptions_nys);
        if (StringUtil.isNotNull(nearbyShop.name)) {
            holder.tv_name.setText(nearbyShop.name);
        } else {
            holder.tv_name.setText("");
        }
        if (StringUtil.isNotNull(nearbyShop.serviceOntime) && StringUtil.isNotNull(nearbyShop.serviceStoptime)) {
            // Only the hour before the first ":" is compared; minutes are ignored. For "22:00" and
            // "06:00", 22 is not less than 6, giving "22:00~次日06:00". Equal hours, such as "08:00"
            // and "08:30", also take the 次日 branch. A non-numeric hour throws
            // NumberFormatException.
            String[] timeStart = nearbyShop.serviceOntime.split(":");
            String[] timeEnd = nearbyShop.serviceStoptime.split(":");
            int startTime = Integer.parseInt(timeStart[0]);
            int endTime = Integer.parseInt(timeEnd[0]);
            if (startTime < endTime) {
                // The sales count is appended only when it is positive.
                if (nearbyShop.count > 0) {
                    holder.tv_senddesribe.setText(nearbyShop.serviceOntime + "~" + nearbyShop.serviceStoptime + "丨已售：" + nearbyShop.count);
                } else {
                    holder.tv_senddesribe.setText(nearbyShop.serviceOntime + "~" + nearbyShop.serviceStoptime);
                }
            } else {
                if (nearbyShop.count > 0) {
                    holder.tv_senddesribe.setText(nearbyShop.serviceOntime + "~次日" + nearbyShop.serviceStoptime + "丨已售：" + nearbyShop.count);
                } else {
                    holder.tv_senddesribe.setText(nearbyShop.serviceOntime + "~次日" + nearbyShop.serviceStoptime);
                }
            }

        } else {
            holder.tv_senddesribe.setText("");
        }
        holder.tv_type.setText(nearbyShop.type);
        if (StringUtil.isNotNull(nearbyShop.distance)) {
            holder.tv_distance.setVisibility(View.VISIBLE);
            // A non-numeric distance throws NumberFormatException.
            double distanceint = Double.valueOf(nearbyShop.distance);
            double distancekm = distanceint / km;
            // Example: "1234" gives 1.234 km, shown as "1.24Km" because of the UP rounding. The
            // two Km branches format the same way.
            if (distancekm >= 1 && distancekm <= 10) {
                //大于1Km小于10Km
                String formatDouble = formatDouble(distancekm);
                holder.tv_distance.setText(formatDouble + "Km");
            } else if (distancekm < 1) {
                //小于1Km
                long round = Math.round(distanceint);
                holder.tv_distance.setText(round + "m");
            } else if (distancekm > 10) {
                //大于10Km
                String formatDouble = formatDouble(distancekm);
                holder.tv_distance.setText(formatDouble + "Km");
            }
        } else {
            holder.tv_distance.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Uses the default locale's decimal mark and grouping. UP rounds any remainder past the second
     * decimal away from zero, so 12.341 becomes "12.35".
     */
    private String formatDouble(double d) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);//保留两位小数
        nf.setRoundingMode(RoundingMode.UP);
        return nf.format(d);
    }

    /**
     * Rounds up to a whole number, so 2.1 becomes "3".
     */
    private String formatDouble0(double d) {
        NumberFormat nf = NumberFormat.getNumberInstance();//取整
        nf.setMaximumFractionDigits(0);
        nf.setRoundingMode(RoundingMode.UP);
        return nf.format(d);
    }

    /**
     * Caches a row's child views in the convertView tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView nv_icon;
        ImageView tv_minsend;
        TextView tv_name, tv_senddesribe, tv_distance, tv_type;

    }

}
