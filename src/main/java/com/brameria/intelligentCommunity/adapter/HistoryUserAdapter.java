/*
 * Lists stored users by account name, one history_user_item row each. It registers the delete icon
 * as a child click so taps on it reach the adapter's child-click listener.
 */
package com.brameria.intelligentCommunity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.greendao.User;

import java.util.List;

public class HistoryUserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public HistoryUserAdapter(List<User> data) {
        super(R.layout.history_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
            helper.setText(R.id.user, item.getAccount());
        helper.addOnClickListener(R.id.iv_delete);
    }
}
