/*
 * Lists BankListBean.ListBean banks as item_bank2 rows, each with a name and a logo. Glide loads
 * the logo from the stored image URL prefix plus the logo path. A row tap reports its bound
 * position to the JieKou callback set through OnItem. The adapter keeps no selection of its own.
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
import com.brameria.intelligentCommunity.bean.BankListBean;
import com.brameria.intelligentCommunity.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.MyViewHolder> {
    /**
     * The constructor replaces this initial empty list with the passed one. The passed list must
     * not be null, since getItemCount calls size() without a check.
     */
    List<BankListBean.ListBean> list = new ArrayList<>();
    Context context;
    JieKou jieKou;

    public TextAdapter(List<BankListBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_bank2, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.tv_bankname.setText(list.get(position).getBankName());
        Glide.with(context).load(SpUtil.getInstance(context).getImgUrlPrefix() + list.get(position).getLogo()).into(holder.iv_banklogo);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. OnItem must have been called first,
                // because jieKou is not null-checked.
                jieKou.OnClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_banklogo;
        private TextView tv_bankname;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_banklogo = itemView.findViewById(R.id.iv_banklogo);
            tv_bankname = itemView.findViewById(R.id.tv_bankname);


        }
    }

    /**
     * Receives the tapped row's index into the list passed to the constructor.
     */
    public interface JieKou {
        void OnClick(int position);
    }

    public void OnItem(JieKou jieKou) {
        this.jieKou = jieKou;
    }

}
