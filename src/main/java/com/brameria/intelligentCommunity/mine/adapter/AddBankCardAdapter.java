/*
 * Lists saved bank cards, each showing its bank name and the last four characters of its card
 * number. Tapping the detail label opens BankCardDetailActivity with the card under "bankcard".
 * Tapping the card row returns that card to the host activity's caller as the result extra
 * "selectBankCard" with RESULT_OK, then finishes the host.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.activity.BankCardDetailActivity;
import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;

public class AddBankCardAdapter extends ArrayListAdapter<AddBankCard> {

    public AddBankCardAdapter(Activity c) {
        super(c);
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are found once for each new view and cached in its tag, so only the data
        // binding runs on reuse.
        final Viewholder holder;
        if (convertView == null) {
            holder = new Viewholder();
            convertView = inflater.inflate(R.layout.item_addbankcard, null);
            holder.tv_bankcardname = (TextView) convertView.findViewById(R.id.tv_bankcardname);
            holder.tv_bankcardnum = (TextView) convertView.findViewById(R.id.tv_bankcardnum);
            holder.tv_bank_detail = (TextView) convertView.findViewById(R.id.tv_bank_detail);
            holder.ll_card = (LinearLayout) convertView.findViewById(R.id.ll_card);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        final AddBankCard addBankCard = mList.get(position);
        holder.tv_bankcardname.setText(addBankCard.bankname);
        String bankcardnum = addBankCard.cardnum;
        // Takes the last four characters, so cardnum needs at least four or substring throws. For
        // example, "6222021234" shows as "(1234)".
        String substring = bankcardnum.substring(bankcardnum.length() - 4, bankcardnum.length());
        holder.tv_bankcardnum.setText("(" + substring + ")");

        //查看银行卡详情
        holder.tv_bank_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Reads the list again at click time, so it uses whatever item sits at this
                // position then.
                bundle.putSerializable("bankcard", mList.get(position));
                ActivitySkipUtil.skip(context, BankCardDetailActivity.class, bundle);
            }
        });

        //选择银行卡并返回
        holder.ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is checked against the list size at click time, because the list
                // may have changed after the row was bound.
                int count = mList.size();
                if (position >= 0 && position < count) {
                    item = mList.get(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectBankCard", item);
                    intent.putExtras(bundle);

                    // context is the host Activity, so the result goes to whatever started it.
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();

                }
            }
        });
        return convertView;
    }

    private static class Viewholder {
        TextView tv_bankcardname;
        TextView tv_bankcardnum;
        TextView tv_bank_detail;
        LinearLayout ll_card;
    }

    /**
     * Last card chosen through a row click.
     */
    private AddBankCard item;
}
