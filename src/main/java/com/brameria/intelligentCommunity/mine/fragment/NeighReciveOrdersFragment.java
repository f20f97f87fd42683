/*
 * Inflates the same neighbourhood orders layout as NeighOutOrderFragment and does nothing else:
 * initView and the click handler are empty. The only state change is isFirst, which turns false on
 * the first resume.
 */
package com.brameria.intelligentCommunity.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseFragment;
import com.brameria.intelligentCommunity.widget.XListView;

public class NeighReciveOrdersFragment extends BaseFragment {
	private XListView xListView;
	private boolean isFirst = true;

	@Override
	protected View onLayoutView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_neighborhoodorders, null);
		return view;
	}

	@Override
	protected void initView(View container) {

	}


	@Override
	protected void onclickEvent(View view) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		isFirst = false;
	}
	
}
