/*
 * Binds the withdrawal screen's bound cards into item_bank_card rows and passes taps back to that
 * screen. The list and context come in through the constructor and the listener later through
 * OnItem. The check mark is read from each bean's isCheck flag on every bind, so moving the mark
 * means the screen changes those flags and then notifies the adapter.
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

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.CardListBean;

import java.util.List;

/**
 * The withdrawal's card chooser: each bound card's info, the checked one (isCheck) marked. A tap
 * reports the row's position to the listener set through OnItem.
 */
public class BankCardsAdapter extends RecyclerView.Adapter<BankCardsAdapter.MyViewHolder> {
    /**
     * Only the reference is kept, not a copy, so changes the owning screen makes appear after it
     * calls a notify method.
     */
    List<CardListBean.ListBean> list;
    Context context;
    /**
     * Must be set through OnItem before any row is tapped, because the click handler calls it
     * directly.
     */
    JieKou jieKou;

    public BankCardsAdapter(List<CardListBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_bank_card, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        CardListBean.ListBean bean = list.get(position);
        holder.tv_cardinfo.setText(bean.getCardInfo());
        // Resource id 0 leaves the view with no image, so a holder recycled from a checked row
        // loses its mark here.
        holder.iv_check.setImageResource(bean.isCheck() ? R.drawable.radio_selected : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound.
                jieKou.OnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_cardinfo;
        private ImageView iv_check;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_cardinfo = itemView.findViewById(R.id.tv_cardinfo);
            iv_check = itemView.findViewById(R.id.iv_check);
        }
    }

    /**
     * Callback receiving a tapped card's position.
     */
    public interface JieKou {
        void OnClick(int position);
    }

    public void OnItem(JieKou jieKou) {
        this.jieKou = jieKou;
    }
}
