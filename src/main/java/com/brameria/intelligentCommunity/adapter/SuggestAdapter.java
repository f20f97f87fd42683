/*
 * Shows each SuggestBean.ListBean type name as a selectable label through BaseQuickAdapter on
 * suggest_item. convert picks the background drawable and text color from the item's isCheck flag.
 * A checked item shows suggest_iten_selete with red01 text, and an unchecked one shows
 * suggest_iten_nom with dsfc01 text.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.SuggestBean;

import java.util.List;

public class SuggestAdapter extends BaseQuickAdapter<SuggestBean.ListBean, BaseViewHolder> {

    private Context context;

    public SuggestAdapter(@Nullable List<SuggestBean.ListBean> data, Context context) {
        super(R.layout.suggest_item, data);
        this.context = context;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuggestBean.ListBean item) {
        helper.setText(R.id.tv_label_name, item.getTypeName());
        // Both drawables are fetched on every bind, and the flag picks which one becomes the
        // background.
        Drawable nomaldr = context.getResources().getDrawable(R.drawable.suggest_iten_nom);
        Drawable seteledr = context.getResources().getDrawable(R.drawable.suggest_iten_selete);
        helper.getView(R.id.tv_label_name).setBackgroundDrawable(!item.isCheck()?nomaldr:seteledr);
        int nomaltext = context.getResources().getColor(R.color.dsfc01);
        int seteletext = context.getResources().getColor(R.color.red01);
        helper.setTextColor(R.id.tv_label_name,item.isCheck()?seteletext:nomaltext);

    }
}
