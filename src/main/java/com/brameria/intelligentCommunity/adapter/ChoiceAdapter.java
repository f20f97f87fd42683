/*
 * Binds BrowseBean goods into item_dynamicblank rows that show a picture, title, price and check
 * icon, and turns a tap on the icon into a change of the shared selection. The checked state lives
 * on each bean's getischeck flag. Every toggle writes the bean into the static
 * ChooseProducesActivity.listBeans and then calls ChooseProducesActivity.instance.checkCount, so
 * that activity must be alive and have set its instance while this list is shown.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.BrowseBean;
import com.brameria.intelligentCommunity.ui.activity.ChooseProducesActivity;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods to send into a chat, with check toggles. Selection state is shared through
 * ChooseProducesActivity.listBeans, keyed by pid, and is capped at the product size from
 * SpUtilCommon.
 */
public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.MyViewHolder> {
    List<BrowseBean.ListBean> list;
    Map<String, BrowseBean.ListBean> mapchoice;
    Context context;
    String type;

    public ChoiceAdapter(List<BrowseBean.ListBean> list, Map<String, BrowseBean.ListBean> mapchoice, Context context, String type) {
        this.list = list;
        this.mapchoice = mapchoice;
        this.context = context;
        this.type = type;
    }

    /**
     * A null map is swapped for an empty one. Then all rows rebind.
     */
    public void setData(Map<String, BrowseBean.ListBean> mapchoice) {
        this.mapchoice = mapchoice == null ? new HashMap<String, BrowseBean.ListBean>() : mapchoice;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamicblank, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        BrowseBean.ListBean bean = list.get(position);
        // The picture URL is the image prefix stored in SpUtil joined with the bean's topImg path.
        Glide.with(context).load(SpUtil.getInstance(context).getImgUrlPrefix() + bean.getTopImg()).into(holder.iv_show);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_price.setText(" ¥ " + bean.getPrice());
        // The icon is drawn from the bean's own flag on every bind, so a recycled holder shows the
        // state of its new row.
        showCheck(holder, bean.getischeck());
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is read from the list again at tap time, using the position captured at
                // bind time.
                BrowseBean.ListBean item = list.get(position);
                // Unchecking is always allowed; checking only below the cap, counted over the
                // whole shared map.
                if (!item.getischeck()) {
                    // The cap is read again on each tap, so a changed product size applies
                    // straight away.
                    int productSize = SpUtilCommon.getInstance(context).getProductSize();
                    int selectedCount = 0;
                    // Beans that were unchecked earlier stay in the map with a false flag and are
                    // not counted. For example, with a cap of 3 and three checked entries the
                    // count is 3, which is not below the cap, so the toast shows and nothing
                    // changes; with two checked entries the toggle goes ahead.
                    for (BrowseBean.ListBean chosen : ChooseProducesActivity.listBeans.values()) {
                        if (chosen.getischeck()) {
                            selectedCount++;
                        }
                    }
                    if (selectedCount >= productSize) {
                        ToastUtils.showShort("您最多可选择" + productSize + "件商品");
                        return;
                    }
                }
                item.setischeck(!item.getischeck());
                // Keyed by pid, so a product toggled several times has one entry whose flag
                // matches its last toggle.
                ChooseProducesActivity.listBeans.put(item.getPid(), item);
                showCheck(holder, item.getischeck());
                // Called after the map update so the activity counts the new state.
                ChooseProducesActivity.instance.checkCount();
            }
        });
    }

    private void showCheck(MyViewHolder holder, boolean checked) {
        // Only the icon drawable changes: ic_select when checked, ic_cricle_nomal otherwise.
        holder.iv_check.setImageDrawable(context.getResources().getDrawable(
                checked ? R.drawable.ic_select : R.drawable.ic_cricle_nomal));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_show;
        private final TextView tv_title;
        private final TextView tv_price;
        private final ImageView iv_check;

        MyViewHolder(View view) {
            super(view);
            iv_show = view.findViewById(R.id.iv_show);
            tv_title = view.findViewById(R.id.tv_title);
            tv_price = view.findViewById(R.id.tv_price);
            iv_check = view.findViewById(R.id.iv_check);
        }
    }
}
