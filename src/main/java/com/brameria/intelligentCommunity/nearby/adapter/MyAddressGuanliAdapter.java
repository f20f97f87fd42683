/*
 * Binds a list of delivery addresses to item_myaddressguanli rows, showing receiver, phone, an
 * address line and a default-address marker. getView reuses a cached ViewHolder. It sends taps on
 * the default icon, delete area and edit area to three optional listeners, each of which gets the
 * row's AddressInfo.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;

/**
 * 我的地址
 */
public class MyAddressGuanliAdapter extends ArrayListAdapter<AddressInfo> {
    /**
     * Each listener stays null until its setter is called, and a tap on its view is ignored while
     * it is null. The handlers read the field at click time, so a listener set after binding still
     * works.
     */
    private OnChangeMyAddressClickListener changeMyAddressClickListener;
    private OnDeleteMyAddressClickListener deleteMyAddressClickListener;
    private OnDefaultAddressClickListener defaultAddressClickListener;

    public void setChangeMyAddressClickListener(
            OnChangeMyAddressClickListener changeMyAddressClickListener) {
        this.changeMyAddressClickListener = changeMyAddressClickListener;
    }

    public void setDeleteMyAddressClickListener(
            OnDeleteMyAddressClickListener deleteMyAddressClickListener) {
        this.deleteMyAddressClickListener = deleteMyAddressClickListener;
    }

    public void setDefaultAddressClickListener(
            OnDefaultAddressClickListener defaultAddressClickListener) {
        this.defaultAddressClickListener = defaultAddressClickListener;
    }

    public MyAddressGuanliAdapter(Activity context) {
        super(context);
    }

    /**
     * Each call rebinds the text, the marker and all three click handlers. A recycled row would
     * otherwise keep the previous address in its closures.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myaddressguanli, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.address_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.address_phone);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address_address);

            holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
            holder.wanshan=(TextView) convertView.findViewById(R.id.wanshan);
            holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);

            holder.ll_bianji = (LinearLayout) convertView.findViewById(R.id.ll_bianji);
            holder.ll_shanchu = (LinearLayout) convertView.findViewById(R.id.ll_shanchu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressInfo addressInfo = mList.get(position);
        holder.tv_name.setText(addressInfo.receiver);
        holder.tv_phone.setText(addressInfo.receiverMobile);
        // When isModify is "0" the row shows addressSuffix, and when it is "1" it shows
        // detailAddress. Both cases hide wanshan. Any other value leaves tv_address and wanshan as
        // the recycled row last showed them, and a null isModify throws here. The "" concatenation
        // shows a null address as the text "null".
        if(addressInfo.isModify.equals("0")){
            holder.tv_address.setText("" + addressInfo.addressSuffix);
            holder.wanshan.setVisibility(View.GONE);
        }else if(addressInfo.isModify.equals("1")){
            holder.tv_address.setText("" + addressInfo.detailAddress);
            holder.wanshan.setVisibility(View.GONE);
        }
        // Only isDefault 0 counts as not default, so any other value, such as 1 or 2, shows the
        // pressed icon and the red "默认地址" label.
        if(addressInfo.isDefault==0)
        {
            holder.iv_default.setImageResource(R.drawable.ic_fk_normal);
            holder.tv_default.setText("设为默认");
            // The colour is looked up from the activity's resources on every bind.
            holder.tv_default.setTextColor(context.getResources().getColor(R.color.gray_normal));
        }else {
            holder.iv_default.setImageResource(R.drawable.ic_fk_pressed);
            holder.tv_default.setText("默认地址");
            holder.tv_default.setTextColor(context.getResources().getColor(R.color.red_text));
        }
        // Only the icon takes the default tap, and tv_default has no handler here. The listener
        // decides what to do, even when the address is already the default.
        holder.iv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultAddressClickListener != null) {
                    defaultAddressClickListener.onDefaultAddressClick(addressInfo);
                }
            }
        });
        holder.ll_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteMyAddressClickListener != null) {
                    deleteMyAddressClickListener.onDeleteMyAddressClick(addressInfo);
                }
            }
        });
        holder.ll_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeMyAddressClickListener != null) {
                    changeMyAddressClickListener.onChangeMyAddressClick(addressInfo);
                }
            }
        });

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter. It is stored as the row's tag in
     * getView.
     */
    private static class ViewHolder {
        TextView tv_name;// 收货人的名字
        TextView tv_phone, tv_address;//电话
        TextView tv_default,wanshan;//是否是默认地址0不是默认1是默认
        ImageView iv_default;
        LinearLayout  ll_shanchu,ll_bianji;
    }

    /**
     * Edit, delete and set-default callbacks each receive the AddressInfo of the tapped row.
     */
    public interface OnChangeMyAddressClickListener {
        public void onChangeMyAddressClick(AddressInfo addressInfo);
    }

    public interface OnDeleteMyAddressClickListener {
        public void onDeleteMyAddressClick(AddressInfo addressInfo);
    }
    public interface OnDefaultAddressClickListener {
        public void onDefaultAddressClick(AddressInfo addressInfo);
    }
}
