/*
 * Binds each LabelBean.ListBean to label_simple_item_layout through BaseQuickAdapter, which owns
 * the data list and the holders. convert only writes the item's tag name into tv_label_name.
 */
package com.brameria.intelligentCommunity.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.LabelBean;

import java.util.List;

public class SimpleDeletaAdapter extends BaseQuickAdapter<LabelBean.ListBean, BaseViewHolder> {
    public SimpleDeletaAdapter(@Nullable List<LabelBean.ListBean> data) {
        super(R.layout.label_simple_item_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LabelBean.ListBean item) {
        helper.setText(R.id.tv_label_name, item.getTagName());
    }
}
