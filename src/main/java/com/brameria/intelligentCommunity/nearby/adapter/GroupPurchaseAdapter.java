package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;

/**
 * Rows of the community group-purchase list (GroupPurchaseListActivity). The rows are
 * GroupPurchasePool items drawn the way PreOrderListAdapter draws them (same item type, same
 * constructor, layout item_group_manager), so this adapter is that one under the list's name.
 */
public class GroupPurchaseAdapter extends PreOrderListAdapter {

	public GroupPurchaseAdapter(Activity context) {
		super(context);
	}
}
