/*
 * Binds the user's bound cards into item_my_bank rows and sends two kinds of tap to a single
 * listener: a tap on the whole row and a tap on the unbind text, each with the position captured
 * at bind time. The adapter never changes the list itself. After an unbind, the screen that owns
 * the list must update it and notify the adapter.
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
import com.brameria.intelligentCommunity.bean.CardListBean;

import java.util.List;

/**
 * My bound bank cards: the card info and an unbind ("解绑") button. A tap on the row reports
 * OnClick, a tap on unbind OnClickJP, both with the row's position.
 */
public class MyBankAdapter extends RecyclerView.Adapter<MyBankAdapter.MyViewHolder> {
    List<CardListBean.ListBean> list;
    Context context;
    /**
     * Must be set through OnItem before any tap, because both click handlers call it directly.
     */
    JieKou jieKou;

    public MyBankAdapter(List<CardListBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_my_bank, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The card info text is the only field bound.
        holder.tv_cardinfo.setText(list.get(position).getCardInfo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jieKou.OnClick(position);
            }
        });
        // The unbind view has its own click listener and consumes its own taps, so tapping it
        // calls OnClickJP and not the row's OnClick.
        holder.tv_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jieKou.OnClickJP(position);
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
        private TextView tv_unbind;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_cardinfo = itemView.findViewById(R.id.tv_cardinfo);
            tv_unbind = itemView.findViewById(R.id.tv_unbind);
        }
    }

    /**
     * Row tap (OnClick) and unbind tap (OnClickJP), each with the row's position.
     */
    public interface JieKou {
        void OnClick(int position);

        void OnClickJP(int position);
    }

    public void OnItem(JieKou jieKou) {
        this.jieKou = jieKou;
    }
}
