/*
 * Binds each VillageShopGoods to a selectable goods row: image, name, bold price, per-unit
 * commission, flag images, a selection radio, and a promotion badge whose form depends on both the
 * goods type and the promotion. When promotionInfo is present, type "4" shows one tag chip and
 * takes its name from the promotion, type "5" shows a stacked tag inside ll_cf, and other types
 * show no badge. Child views are found once per inflated row and kept in a ViewHolder set as the
 * view's tag.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class VillageShopAdapter extends ArrayListAdapter<VillageShopGoods> {

    public VillageShopAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_selected_villagegoods, null);
            holder = new ViewHolder();
            holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
            holder.nv_dingzhi = (ImageView) convertView.findViewById(R.id.nv_dingzhi);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.img_warm = (ImageView) convertView.findViewById(R.id.img_warm);
            holder.end = (TextView) convertView.findViewById(R.id.end);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_dinggou = (TextView) convertView.findViewById(R.id.tv_dinggou);
            holder.tv_lirun = (TextView) convertView.findViewById(R.id.tv_lirun);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_shuoming = (TextView) convertView.findViewById(R.id.tv_shuoming);
            holder.ll_comm = (LinearLayout) convertView.findViewById(R.id.ll_comm);
            holder.nv_finish = (ImageView) convertView.findViewById(R.id.nv_finish);

            holder.ll_cf = (LinearLayout) convertView.findViewById(R.id.ll_cf);
            holder.tv_cf_mark_one = (TextView) convertView.findViewById(R.id.tv_cf_mark_one);
            holder.tv_cf_mark_two = (TextView) convertView.findViewById(R.id.tv_cf_mark_two);
            holder.tv_cf_mark_three = (TextView) convertView.findViewById(R.id.tv_cf_mark_three);
            // This is captured right after inflation, before any setTextSize call, so it is the
            // size from the layout. getTextSize reports pixels, which is why the size is later
            // restored with COMPLEX_UNIT_PX.
            holder.cfMarkOneSize = holder.tv_cf_mark_one.getTextSize();
            holder.tv_sale_on_state = (TextView) convertView.findViewById(R.id.tv_sale_on_state);
            holder.tv_sale_state = (TextView) convertView.findViewById(R.id.tv_sale_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VillageShopGoods commissionGoods = mList.get(position);
        LoaderImageView.loadimage(commissionGoods.img, holder.nv_icon,
                SoftApplication.imageLoaderSmallRoundOptions);
        // The price is drawn fake-bold by setting a flag on this TextView's own TextPaint. The
        // flag is reapplied on every bind.
        TextPaint tp = holder.tv_dinggou.getPaint();
        tp.setFakeBoldText(true);
        // The nv_dingzhi image appears only for type "5", the same type that gets the stacked
        // promotion tag below.
        if (commissionGoods.type.equals("5")) {
            holder.nv_dingzhi.setVisibility(View.VISIBLE);
        } else {
            holder.nv_dingzhi.setVisibility(View.GONE);
        }

        // quantityFlag "0" shows the nv_finish image. Any other value hides it.
        if (commissionGoods.quantityFlag.equals("0")) {
            holder.nv_finish.setVisibility(View.VISIBLE);
        } else {
            holder.nv_finish.setVisibility(View.GONE);
        }

        //如果活动不为空
        if (commissionGoods.promotionInfo != null) {
            // For type "4" the name comes from the promotion title and is blank when that title is
            // null. Promotion type 1 uses tv_sale_state, while every other promotion type uses
            // tv_sale_on_state, so only one chip is visible.
            if (commissionGoods.type.equals("4")) {
                holder.ll_cf.setVisibility(View.GONE);
                if (commissionGoods.promotionInfo.type == 1) {
                    holder.tv_sale_state.setVisibility(View.VISIBLE);
                    holder.tv_sale_on_state.setVisibility(View.GONE);
                    holder.tv_sale_state.setText(commissionGoods.promotionInfo.tag);

                    if (commissionGoods.promotionInfo.title == null) {
                        holder.tv_name.setText("");
                    } else {
                        holder.tv_name.setText(commissionGoods.promotionInfo.title);
                    }
                } else {
                    holder.tv_sale_state.setVisibility(View.GONE);
                    holder.tv_sale_on_state.setVisibility(View.VISIBLE);
                    holder.tv_sale_on_state.setText(commissionGoods.promotionInfo.tag);
                    if (commissionGoods.promotionInfo.title == null) {
                        holder.tv_name.setText("");
                    } else {
                        holder.tv_name.setText(commissionGoods.promotionInfo.title);
                    }
                }
                // Only promotion types 2 to 6 give tv_sale_on_state an icon and a colored
                // background. For any other type no case matches, so the icon and background are
                // left as they were.
                switch (commissionGoods.promotionInfo.type) {
                    case 2:
                        holder.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark005, 0,
                                0, 0);
                        holder.tv_sale_on_state.setBackgroundResource(R.drawable.mark_pink_round_corner_bg);
                        break;
                    case 3:
                        holder.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark006, 0,
                                0, 0);
                        holder.tv_sale_on_state.setBackgroundResource(R.drawable.mark_blue_round_corner_bg);
                        break;
                    case 4:
                        holder.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark004, 0,
                                0, 0);
                        holder.tv_sale_on_state
                                .setBackgroundResource(R.drawable.mark_yellow_round_corner_bg);
                        break;
                    case 5:
                        holder.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark003, 0,
                                0, 0);
                        holder.tv_sale_on_state.setBackgroundResource(R.drawable.mark_green_round_corner_bg);
                        break;
                    case 6:
                        holder.tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark002, 0,
                                0, 0);
                        holder.tv_sale_on_state.setBackgroundResource(R.drawable.mark_red_round_corner_bg);
                        break;

                }
            } else if (commissionGoods.type.equals("5")) {
                // All three marks are hidden first and only tv_cf_mark_one is shown again, so
                // marks two and three are never visible in this adapter.
                holder.ll_cf.setVisibility(View.VISIBLE);
                holder.tv_sale_on_state.setVisibility(View.GONE);
                holder.tv_sale_state.setVisibility(View.GONE);
                holder.tv_cf_mark_one.setVisibility(View.GONE);
                holder.tv_cf_mark_two.setVisibility(View.GONE);
                holder.tv_cf_mark_three.setVisibility(View.GONE);
                holder.tv_name.setText(commissionGoods.title);
                // The tag is stacked two characters per line and shrinks as it grows. Up to 2
                // characters keep the layout size. 3 or 4 characters become two lines at 9. Longer
                // tags become three lines at 6, with everything past the fourth character on the
                // last line. For example, "ABCDE" shows as "AB", "CD" and "E".
                if (commissionGoods.promotionInfo.tag.length() <= 2) {
                    holder.tv_cf_mark_one.setVisibility(View.VISIBLE);
                    // The original size is restored because a recycled row may have been shrunk by
                    // a longer tag earlier.
                    holder.tv_cf_mark_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.cfMarkOneSize);
                    holder.tv_cf_mark_one.setText(commissionGoods.promotionInfo.tag);
                } else if (commissionGoods.promotionInfo.tag.length() <= 4) {
                    holder.tv_cf_mark_one.setVisibility(View.VISIBLE);
                    // A plain float size is read as scaled pixels (sp), unlike the pixel value
                    // restored above.
                    holder.tv_cf_mark_one.setTextSize(9f);
                    holder.tv_cf_mark_one.setText(commissionGoods.promotionInfo.tag.substring(0, 2) + "\n"
                            + commissionGoods.promotionInfo.tag.substring(2));
                } else {
                    holder.tv_cf_mark_one.setVisibility(View.VISIBLE);
                    holder.tv_cf_mark_one.setTextSize(6f);
                    holder.tv_cf_mark_one.setText(commissionGoods.promotionInfo.tag.substring(0, 2) + "\n"
                            + commissionGoods.promotionInfo.tag.substring(2, 4) + "\n"
                            + commissionGoods.promotionInfo.tag.substring(4));
                }
            } else {
                // Any other goods type shows no badge and uses its own title, even when a
                // promotion exists.
                holder.tv_sale_on_state.setVisibility(View.GONE);
                holder.tv_sale_state.setVisibility(View.GONE);
                holder.ll_cf.setVisibility(View.GONE);
                holder.tv_name.setText(commissionGoods.title);
            }
        } else {
            holder.tv_sale_on_state.setVisibility(View.GONE);
            holder.tv_sale_state.setVisibility(View.GONE);
            holder.ll_cf.setVisibility(View.GONE);
            holder.tv_name.setText(commissionGoods.title);
        }

        // Appending "" converts the price to its string form for display.
        holder.tv_dinggou.setText(commissionGoods.price + "");
        // An empty new_single_commission, as judged by StringUtil.isNotNull, falls back to a fixed
        // zero amount. For example, "2.50" with units "box" gives " 单笔 ¥2.50/box".
        if (StringUtil.isNotNull(commissionGoods.new_single_commission)) {
            holder.tv_lirun.setText(" 单笔 ¥" + commissionGoods.new_single_commission + "/"
                    + commissionGoods.units);
        } else {
            holder.tv_lirun.setText(" 单笔 ¥0.00" + "/" + commissionGoods.units);
        }

        // The end marker is hidden only when status is exactly "2". A null, empty or any other
        // status shows it.
        if (StringUtil.isNotNull(commissionGoods.status) && commissionGoods.status.equals("2")) {
            holder.end.setVisibility(View.GONE);
        } else {
            holder.end.setVisibility(View.VISIBLE);
        }
        // The radio icon follows the selected flag stored on the item itself, so the selection
        // survives view recycling as long as the items keep their flag.
        if (commissionGoods.selected) {
            holder.iv_select.setImageResource(R.drawable.radio_selected);
        } else {
            holder.iv_select.setImageResource(R.drawable.radio_normal);

        }
        return convertView;
    }

    /**
     * Cached child views of one row, plus cfMarkOneSize, the layout's original mark text size in
     * pixels.
     */
    class ViewHolder {
        ImageView nv_icon;
        ImageView nv_dingzhi;
        ImageView nv_finish;
        ImageView iv_select;
        ImageView img_warm;
        TextView end;
        TextView tv_lirun;
        TextView tv_name;
        TextView tv_dinggou;
        TextView tv_type;
        TextView tv_shuoming;
        LinearLayout ll_comm;
        TextView tv_sale_on_state, tv_sale_state;
        LinearLayout ll_cf;
        TextView tv_cf_mark_one, tv_cf_mark_two, tv_cf_mark_three;
        float cfMarkOneSize;
    }

}
