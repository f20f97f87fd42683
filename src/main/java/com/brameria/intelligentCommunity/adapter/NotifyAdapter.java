package com.brameria.intelligentCommunity.adapter;

import android.content.Context;

import com.brameria.intelligentCommunity.bean.TransactionBean;

import java.util.List;

/**
 * Notice messages, shown as TransactionAdapter shows its rows. A tap
 * reports the row to the listener set through OnItem_notify.
 */
public class NotifyAdapter extends TransactionAdapter {

    public NotifyAdapter(List<TransactionBean.ListBean> list, Context context) {
        super(list, null, context);
    }

    public interface JieKou_notity {
        void OnClick_notify(int position);
    }

    public void OnItem_notify(final JieKou_notity jieKou) {
        OnItem(jieKou == null ? null : new JieKou() {
            @Override
            public void OnClick(int position) {
                jieKou.OnClick_notify(position);
            }
        });
    }
}
