/*
 * Renders the wallet's bill list into item_bill rows and, on a tap, passes the bill's id rather
 * than its row index to the screen's listener. The receiver can therefore look a bill up whatever
 * its place in the list. Each holder caches its four text views, and every bind rewrites all four,
 * so a recycled row keeps nothing from the bill it showed before.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.BillListBean;

import java.util.List;

/**
 * Wallet bill rows: title, sub-title, money (assetType 0 income with "+", 1 payout with "-") and date. A tap
 * reports the bill's id, not its position, to the listener set through OnItem.
 */
public class BillAdapter extends RecyclerView.Adapter<BillAdapter.MyViewHolder> {
    /**
     * Only the reference is kept, so the owning screen's later changes show after it notifies the
     * adapter.
     */
    List<BillListBean.ListBean> list;
    Context context;
    JieKou jieKou;

    public BillAdapter(List<BillListBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_bill, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final BillListBean.ListBean bean = list.get(position);
        holder.tv_bill_title.setText(bean.getTitle());
        holder.tv_bill_subtitle.setText(bean.getSubTitle());
        // Only assetType 0 gets "+" and every other value gets "-". For example, money "12.50"
        // shows "+12.50" with type 0 and "-12.50" with type 1.
        holder.tv_bill_money.setText((bean.getAssetType() == 0 ? "+" : "-") + bean.getMoney());
        holder.tv_bill_date.setText(bean.getCreateDate());
        // The bean is captured as a final local, so the id sent is the id of the bill this row was
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener has been set, taps are ignored.
                if (jieKou != null) {
                    jieKou.onClick(bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_bill_title;
        private TextView tv_bill_subtitle;
        private TextView tv_bill_money;
        private TextView tv_bill_date;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_bill_title = itemView.findViewById(R.id.tv_bill_title);
            tv_bill_subtitle = itemView.findViewById(R.id.tv_bill_subtitle);
            tv_bill_money = itemView.findViewById(R.id.tv_bill_money);
            tv_bill_date = itemView.findViewById(R.id.tv_bill_date);
        }
    }

    /**
     * Callback receiving a tapped bill's id.
     */
    public interface JieKou {
        void onClick(int id);
    }

    public void OnItem(JieKou jieKou) {
        this.jieKou = jieKou;
    }
}
