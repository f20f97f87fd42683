package com.brameria.intelligentCommunity.adapter;

import androidx.annotation.Nullable;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.AddressBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The user's delivery addresses: receiver, phone, address and the default mark; the edit button
 * is a child click (AddressActivity opens the editor from it).
 */
public class AddressAdapter extends BaseQuickAdapter<AddressBean.ListBean, BaseViewHolder> {

    public AddressAdapter(@Nullable List<AddressBean.ListBean> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.ListBean item) {
        helper.setText(R.id.address_name, item.getReceiver())
                .setText(R.id.address_phone, item.getMobile())
                .setText(R.id.tv_address_address, nonNull(item.getAddressPrefix()) + nonNull(item.getAddressSuffix()))
                .setVisible(R.id.tv_address_moren, item.getIsDefault() == 1)
                .addOnClickListener(R.id.img_xiugai);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
