package com.brameria.intelligentCommunity.adapter;

import android.content.Context;

import com.brameria.intelligentCommunity.bean.TransactionBean;

import java.util.List;

/**
 * Promotion messages, shown as TransactionAdapter shows its rows. A tap
 * reports the row to the listener set through OnItem_cheap.
 */
public class CheapAdapter extends TransactionAdapter {

    public CheapAdapter(List<TransactionBean.ListBean> list, Context context) {
        super(list, null, context);
    }

    public interface JieKou_cheap {
        void OnClick_cheap(int position);
    }

    public void OnItem_cheap(final JieKou_cheap jieKou) {
        OnItem(jieKou == null ? null : new JieKou() {
            @Override
            public void OnClick(int position) {
                jieKou.OnClick_cheap(position);
            }
        });
    }
}
