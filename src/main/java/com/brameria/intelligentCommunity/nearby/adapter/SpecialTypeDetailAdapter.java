/*
 * Binds each HomeSpecialProvisionList entry in mList, which is held by the ArrayListAdapter base,
 * to a recycled item_specailprodetail row. The picture is sized to a 16:9 box from the screen
 * width, and only the first URL in the comma-separated img field is loaded. The row also shows the
 * title, the current price, the struck-through original price and the sales count. Child views are
 * looked up once per inflated row and cached in a ViewHolder stored as the view's tag, so later
 * binds of that view only rewrite data.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.HomeSpecialProvisionList;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.ArrayList;

/**
 * 特价专区特价产品显示
 */
public class SpecialTypeDetailAdapter extends ArrayListAdapter<HomeSpecialProvisionList> {

    /**
     * Scratch list rebuilt on every getView call from the current item's img field; only its first
     * entry is read, and between calls it holds whatever the last bound row produced.
     */
    private ArrayList<String> pic_paths;

    public SpecialTypeDetailAdapter(Activity context) {
        super(context);
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and child lookups happen only for a new row; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_specailprodetail, null);
            holder.nv_image = (ImageView) convertView.findViewById(R.id.nv_image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_xianjia = (TextView) convertView.findViewById(R.id.tv_xianjia);
            holder.tv_yuanjia = (TextView) convertView.findViewById(R.id.tv_yuanjia);
            holder.tv_yishou = (TextView) convertView.findViewById(R.id.tv_yishou);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int screenWidth = DensityUtil.getWidth(context);
        // The image takes 80% of the screen width minus 20dp of margin, with a 16:9 height; e.g. a
        // 1080px screen with dip2px returning 60 gives (1080-60)*0.8 = 816px wide and 816*9/16 =
        // 459px high.
        float img_width = (screenWidth - DensityUtil.dip2px(context, 20)) * 0.8f;
        float img_height = img_width * 9 / 16;
        // The cast requires nv_image's parent in this layout to be a LinearLayout; the width and
        // height are written into the view's existing params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nv_image.getLayoutParams();
        layoutParams.width = (int) img_width;
        layoutParams.height = (int) img_height;

        final HomeSpecialProvisionList homeSpecialProvisionList = mList.get(position);
        if (StringUtil.isNotNull(homeSpecialProvisionList.img)) {
            // Several URLs are separated by commas, e.g. "a.jpg,b.jpg" yields two entries; a value
            // with no comma becomes a one-entry list.
            if (homeSpecialProvisionList.img.contains(",")) {
                String[] split = homeSpecialProvisionList.img.split(",");
                pic_paths = new ArrayList<String>();
                for (int j = 0; j < split.length; j++) {
                    pic_paths.add(split[j]);
                }
            } else {
                pic_paths = new ArrayList<String>();
                pic_paths.add(homeSpecialProvisionList.img);
            }
        } else {
            pic_paths = null;
        }
        // Covers both a missing img and a split that produced no entries. In either case no image
        // is loaded and the image view is cleared.
        if (pic_paths != null && !pic_paths.isEmpty()) {
            LoaderImageView.loadimage(pic_paths.get(0), holder.nv_image, SoftApplication.imageLoaderBannerOptions);
        } else {
            holder.nv_image.setImageDrawable(null);
        }
        holder.tv_title.setText(homeSpecialProvisionList.title == null ? "" : homeSpecialProvisionList.title);
        holder.tv_xianjia.setText("¥" + homeSpecialProvisionList.jinhuo_price);
        holder.tv_yuanjia.setText("¥" + homeSpecialProvisionList.price);
        // OR-ing the strike-through flag into the current paint flags keeps the other flags, and
        // repeating it on a recycled row changes nothing.
        holder.tv_yuanjia.getPaint().setFlags(holder.tv_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_yishou.setText("已售" + homeSpecialProvisionList.sales);
        return convertView;
    }

    private static class ViewHolder {
        ImageView nv_image;
        TextView tv_title;
        TextView tv_xianjia;
        TextView tv_yuanjia;
        TextView tv_yishou;
    }

}
