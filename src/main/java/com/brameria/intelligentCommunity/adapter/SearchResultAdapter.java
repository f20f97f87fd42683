/*
 * Lists DynamicProjectBean.ProductListBean search results, each with an image, title, price,
 * expected revenue, a sold-out mark and a check icon. The user can check products up to a stored
 * limit. Checked state lives on the beans and is mirrored into the static map
 * DynamicProjectActivity.listBeans, keyed by pid, which this adapter shares with that activity. A
 * check tap counts the checked entries across the whole map, toggles the bean if the limit allows,
 * rewrites the map and calls SearchResultActivity.instance.checkCount(). A row tap passes the
 * product's detail URL to the JieKou set through OnItemResult.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.DynamicProjectBean;
import com.brameria.intelligentCommunity.ui.activity.DynamicProjectActivity;
import com.brameria.intelligentCommunity.ui.activity.SearchResultActivity;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyViewHolder> {
    List<DynamicProjectBean.ProductListBean> list = new ArrayList<>();
    Context context;
    int themeColor;
    /**
     * Row-tap callback. OnItemResult must be called before any row is tapped, since the row
     * listener calls it with no null check.
     */
    JieKou jieKou;

    public SearchResultAdapter(List<DynamicProjectBean.ProductListBean> list, Context context, int themeColor) {
        this.context = context;
        this.list = list;
        this.themeColor = themeColor;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_dynamicblank, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Seeds the shared map from the current list only when the map is empty. Entries already
        // there, including ones put in from other lists, are kept, and their checked flags still
        // count toward the limit.
        if (DynamicProjectActivity.listBeans.size() == 0) {
            for (int i = 0; i < list.size(); i++) {
                DynamicProjectActivity.listBeans.put(list.get(i).getPid(), list.get(i));
            }
        }

        Glide.with(context).load(SpUtil.getInstance(context).getImgUrlPrefix() + list.get(position).getImg()).into(holder.iv_show);
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_price.setText(" ¥ " + list.get(position).getPrice() + "");
        holder.tv_yujiprice.setText("预计收益 ¥ " + list.get(position).getPredictRevenuePrice() + "");

        // A quantity flag of 0 shows the sold-out overlay; any other value hides it.
        if (list.get(position).getQuantityFlag() == 0) {
            holder.iv_soldout.setVisibility(View.VISIBLE);
        } else {
            holder.iv_soldout.setVisibility(View.GONE);
        }
        // The icon is set from the bean's flag on every bind because holders are reused.
        if (list.get(position).getischeck()) {
            holder.iv_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_select));
        } else {
            holder.iv_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cricle_nomal));

        }
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // i counts every checked product in the shared map, not only those in this
                // adapter's list.
                int i = 0;
                if (DynamicProjectActivity.listBeans != null) {

                    for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> m : DynamicProjectActivity.listBeans.entrySet()) {
                        if (m.getValue().getischeck()) {
                            i += 1;
                        }
                    }
                }

                int size = SpUtilCommon.getInstance(context).getProductSize();
                // The tap toggles while the checked count is below the stored product limit, or when
                // it deselects a checked item. For example, with limit 3 and 3 checked, tapping an
                // unchecked item shows "您最多可关联3商品" and changes nothing.
                if (i < size || list.get(position).getischeck()) {
                    // After the toggle, every bean of this list is put back into the map by pid.
                    // This replaces earlier entries with the same pid, so the map carries the new
                    // flag.
                    list.get(position).setischeck(!list.get(position).getischeck());
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        DynamicProjectActivity.listBeans.put(list.get(i1).getPid(), list.get(i1));
                    }
                    if (list.get(position).getischeck()) {
                        holder.iv_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_select));
                    } else {
                        holder.iv_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cricle_nomal));
                    }
                    // Tells the activity to recount. SearchResultActivity.instance must be set
                    // while this adapter is in use.
                    SearchResultActivity.instance.checkCount();
                } else {
                    ToastUtils.showShort("您最多可关联"+size+"商品");
                }

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the detail URL of the position captured at bind time.
                jieKou.OnClick_result(list.get(position).getProductDetailUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_show;
        private final TextView tv_title;
        private final TextView tv_price;
        private final TextView tv_yujiprice;
        private final ImageView iv_check;
        private final ImageView iv_soldout;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_show = (ImageView) itemView.findViewById(R.id.iv_show);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_yujiprice = (TextView) itemView.findViewById(R.id.tv_yujiprice);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            iv_soldout = (ImageView) itemView.findViewById(R.id.iv_soldout);


        }
    }

    /**
     * Callback for row taps; it receives the product detail URL.
     */
    public interface JieKou {
        void OnClick_result(String url);
    }

    public void OnItemResult(JieKou jieKou) {
        this.jieKou = jieKou;
    }
}
