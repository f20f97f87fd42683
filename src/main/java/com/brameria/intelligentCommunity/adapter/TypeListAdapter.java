/*
 * Binds bill type names into item_type_list labels through BaseQuickAdapter and picks each label's
 * colour from the item's isCheck flag. To change the selection, the caller flips those flags and
 * notifies the adapter.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.TypeListDataBean;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Bill type filter labels. The checked type is written in the app's main colour, the others in
 * dsfc01.
 */
public class TypeListAdapter extends BaseQuickAdapter<TypeListDataBean.DataBean.ListBean, BaseViewHolder> {

    private Context context;

    public TypeListAdapter(@Nullable List<TypeListDataBean.DataBean.ListBean> data, Context context) {
        super(R.layout.item_type_list, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TypeListDataBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_type_name, item.getName());
        // Both colours are read again on every bind.
        int nomaltext = context.getResources().getColor(R.color.dsfc01);
        // The main colour is a colour string from SpUtilCommon; Color.parseColor throws
        // IllegalArgumentException if it is not in a form it accepts, such as "#RRGGBB".
        int seteletext = Color.parseColor(SpUtilCommon.getInstance(context).getMainColor());
        helper.setTextColor(R.id.tv_type_name, item.isCheck() ? seteletext : nomaltext);
    }
}
