/*
 * Shows each TopicBean.TopicListBean's topic name in an item_topic row and reports taps by
 * position through the JieKou set with OnItem. The list is held by reference, and a null list
 * counts as zero rows.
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
import com.brameria.intelligentCommunity.bean.TopicBean;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.MyViewHolder> {
    List<TopicBean.TopicListBean> list;
    Context context;
    JieKou jieKou;

    public TopicAdapter(List<TopicBean.TopicListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tv_content.setText(list.get(position).getTopicName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. OnItem must be called before any
                // tap, since jieKou is used without a null check.
                jieKou.OnClick(position);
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
        private TextView tv_content;



        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);


        }
    }

    /**
     * Callback that receives the tapped row's index into the list held by this adapter.
     */
    public interface JieKou{
        void OnClick(int position);
    }

    public void OnItem(JieKou jieKou){
        this.jieKou = jieKou;
    }

}
