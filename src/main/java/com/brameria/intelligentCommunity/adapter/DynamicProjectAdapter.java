/*
 * Lists products with image, title, price, expected revenue and a sold-out mark, and lets the user
 * tick products up to a limit read from SpUtilCommon. The check state lives on each bean. Every
 * toggle writes the whole list into the static map DynamicProjectActivity.listBeans, keyed by pid,
 * and the limit is counted across that map. After a change the adapter calls
 * DynamicProjectActivity.instance.checkCount(), so that activity's instance must be set before any
 * check is clicked. Row taps pass the product detail URL to the JieKou callback set through
 * OnItem.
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
import com.brameria.intelligentCommunity.bean.DynamicProjectBean;
import com.brameria.intelligentCommunity.ui.activity.DynamicProjectActivity;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicProjectAdapter extends RecyclerView.Adapter<DynamicProjectAdapter.MyViewHolder> {
    List<DynamicProjectBean.ProductListBean> list = new ArrayList<>();
    Context context;
    int type;
    Map<String,DynamicProjectBean.ProductListBean> mapchoice = new HashMap<>();
    JieKou jieKou;
    int themeColor;
    public DynamicProjectAdapter(List<DynamicProjectBean.ProductListBean> list, Context context, int type, Map<String, DynamicProjectBean.ProductListBean> mapchoice, int themeColor) {
        this.context=context;
        this.list=list;
        this.mapchoice=mapchoice;
        this.type=type;
        this.themeColor=themeColor;
    }

    /**
     * Replaces null with an empty map so the field is non-null after this call, then rebinds every
     * row.
     */
    public void setData(Map<String, DynamicProjectBean.ProductListBean> mapchoice) {
        if (mapchoice==null){
            this.mapchoice=new HashMap<>();
        }else {
            this.mapchoice=mapchoice;
        }
        notifyDataSetChanged();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamicblank, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Seeds the shared map with this list only when the map is empty, so ticks already in the
        // map survive; a later product with the same pid replaces the earlier one.
        if (DynamicProjectActivity.listBeans.size()==0) {
            for (int i = 0; i < list.size(); i++) {
                DynamicProjectActivity.listBeans.put(list.get(i).getPid(), list.get(i));
            }
        }
        // The image URL is the stored prefix followed by the product's image path.
        Glide.with(context).load(SpUtil.getInstance(context).getImgUrlPrefix() + list.get(position).getImg()).into(holder.iv_show);
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_price.setText(" ¥ "+list.get(position).getPrice());
        holder.tv_yujiprice.setText("预计收益 ¥ "+list.get(position).getPredictRevenuePrice());
        // quantityFlag 0 shows the sold-out badge; any other value hides it.
        if (list.get(position).getQuantityFlag()==0){
            //售罄
            holder.iv_soldout.setVisibility(View.VISIBLE);
        }else {
            holder.iv_soldout.setVisibility(View.GONE);

        }
        //展示checkbox
        if (list.get(position).getischeck()) {
            holder.iv_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_select));
        } else {
            holder.iv_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cricle_nomal));

        }
        // The handler uses the position captured at this bind for every list.get(position) call.
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit and count are read at click time, so ticks made on other rows since
                // binding are included.
                int productSize = SpUtilCommon.getInstance(context).getProductSize();
                int selectedCount = 0;
                // Counts ticked beans across the whole shared map, not just this list. With a
                // limit of 3 and 2 ticked elsewhere, one more tick here brings the count to 3 and
                // blocks a fourth.
                if (DynamicProjectActivity.listBeans != null) {
                    Iterator iter = DynamicProjectActivity.listBeans.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        DynamicProjectBean.ProductListBean bean = (DynamicProjectBean.ProductListBean) entry.getValue();
                        if (bean.getischeck()==true){
                            selectedCount = selectedCount + 1;
                        }

                    }
                }
                // Unticking is always allowed; only ticking is checked against the limit.
                if (list.get(position).getischeck()) {
                    list.get(position).setischeck(!list.get(position).getischeck());
                    // Writes this list's beans back into the shared map so it reflects the new
                    // check state before the activity recounts.
                    for (int i = 0; i < list.size(); i++) {
                        DynamicProjectActivity.listBeans.put(list.get(i).getPid(), list.get(i));
                    }
                    //展示checkbox
                    if (list.get(position).getischeck()) {
                        holder.iv_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_select));
                    } else {
                        holder.iv_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cricle_nomal));

                    }
                    // Lets the activity recount after the shared map has been updated.
                    DynamicProjectActivity.instance.checkCount();
                } else {
                    // A tick is allowed only while below the limit: with a limit of 5 and 5
                    // already ticked, the toast shows instead.
                    if (selectedCount < productSize) {
                        list.get(position).setischeck(!list.get(position).getischeck());
                        for (int i = 0; i < list.size(); i++) {
                            DynamicProjectActivity.listBeans.put(list.get(i).getPid(), list.get(i));
                        }
                        //展示checkbox
                        if (list.get(position).getischeck()) {
                            holder.iv_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_select));
                        } else {
                            holder.iv_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cricle_nomal));

                        }
                        DynamicProjectActivity.instance.checkCount();
                    }else{
                        ToastUtils.showShort("您最多可关联"+productSize+"商品");
                    }

                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the detail URL of the bind-time position to the callback set by OnItem.
                jieKou.OnClick( list.get(position).getProductDetailUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_show;
        private final TextView tv_title;
        private final TextView tv_price;
        private final TextView tv_yujiprice;
        private final ImageView iv_check;
        private final ImageView iv_soldout;

        public MyViewHolder(View view) {
            super(view);
            iv_show = (ImageView) view.findViewById(R.id.iv_show);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_yujiprice = (TextView) view.findViewById(R.id.tv_yujiprice);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            iv_soldout = (ImageView) view.findViewById(R.id.iv_soldout);
        }
    }



    /**
     * Called with the tapped product's detail URL.
     */
    public interface JieKou{
        void OnClick( String type);
    }
    /**
     * Sets the callback used by row taps.
     */
    public void OnItem(JieKou jieKou){
        this.jieKou=jieKou;
    }

}
