/*
 * Fills a list with saved addresses, showing receiver name, phone and an address line per row,
 * plus a default label and an edit icon. Row views are reused through a ViewHolder kept in the
 * view's tag. getView rewrites every bound field on each call. Tapping the edit icon hands that
 * row's AddressInfo to the OnUpdateAddressClickListener set by the owner.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;

public class AddressGuanliAdapter extends ArrayListAdapter<AddressInfo> {

    private OnUpdateAddressClickListener listener;

    public AddressGuanliAdapter.OnUpdateAddressClickListener getListener() {
        return listener;
    }

    public void setListener(AddressGuanliAdapter.OnUpdateAddressClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owning screen to react to the edit icon; the adapter calls it with the
     * AddressInfo bound to the tapped row.
     */
    public interface OnUpdateAddressClickListener {
        public void onUpdateAddressClick(AddressInfo addressInfo);
    }

    public AddressGuanliAdapter(Activity context) {
        super(context);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when no recycled one is offered; its child lookups are
        // cached in the holder so later binds skip findViewById.
        if(convertView ==null){
            convertView=inflater.inflate(R.layout.item_addressguanli,null);
            holder = new ViewHolder();
            holder.tv_name= (TextView) convertView.findViewById(R.id.address_name);
            holder.tv_phone= (TextView) convertView.findViewById(R.id.address_phone);
            holder.tv_address= (TextView) convertView.findViewById(R.id.tv_address_address);
            holder.tv_adress_fin= (TextView) convertView.findViewById(R.id.tv_adress_fin);
            holder.tv_address_moren = (TextView) convertView.findViewById(R.id.tv_address_moren);
            holder.iv_xiugai = (ImageView) convertView.findViewById(R.id.img_xiugai);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressInfo addressInfo =mList.get(position);
        holder.tv_name.setText(addressInfo.receiver);
        holder.tv_phone.setText(addressInfo.receiverMobile);
        // Hidden on every bind, whatever the entry holds.
        holder.tv_adress_fin.setVisibility(View.GONE);
        // isModify picks the address text: "0" shows addressSuffix and "1" shows detailAddress;
        // any other value leaves the text the recycled view already had.
        if(addressInfo.isModify.equals("0")){
            // isDefault 0 hides the default label; any other value shows it and prefixes the
            // address with two full-width spaces and one normal space.
            if(addressInfo.isDefault==0){
                holder.tv_address_moren.setVisibility(View.GONE);
                holder.tv_address.setText(""+addressInfo.addressSuffix);
            }else {
                holder.tv_address_moren.setVisibility(View.VISIBLE);
                holder.tv_address.setText("　　 "+addressInfo.addressSuffix);
            }
        }else if(addressInfo.isModify.equals("1")){
            if(addressInfo.isDefault==0){
                holder.tv_address_moren.setVisibility(View.GONE);
                holder.tv_address.setText(""+addressInfo.detailAddress);
            }else {
                holder.tv_address_moren.setVisibility(View.VISIBLE);
                holder.tv_address.setText("　　 "+addressInfo.detailAddress);
            }
        }
        // A new listener is set on every bind so the icon reports the entry now shown, not one a
        // recycled view held before; with no listener registered the tap does nothing.
        holder.iv_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onUpdateAddressClick(addressInfo);
            }
        });
        return convertView;
    }
    private static class ViewHolder{
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
        TextView tv_adress_fin;
        TextView tv_address_moren;
        ImageView iv_xiugai;

    }
}
