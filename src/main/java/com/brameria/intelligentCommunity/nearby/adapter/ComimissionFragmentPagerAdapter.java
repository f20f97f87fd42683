/*
 * Builds the weekly, monthly and total commissioner ranking fragments once, all with the same
 * type, and hands them to the pager by position 0, 1 and 2.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.brameria.intelligentCommunity.nearby.fragment.ranklistfragment.CommissionerMonthNumFragment;
import com.brameria.intelligentCommunity.nearby.fragment.ranklistfragment.CommissionerSumNumFragment;
import com.brameria.intelligentCommunity.nearby.fragment.ranklistfragment.CommissionerWeekNumFragment;

/**
 * 专员排行榜：周 / 月 / 总 三页
 */
public class ComimissionFragmentPagerAdapter extends FragmentPagerAdapter {

	private final Fragment[] fragments;

	public ComimissionFragmentPagerAdapter(FragmentManager fm, int type) {
		super(fm);
		// Array order is page order; the fragments are created eagerly and reused, so getItem
		// returns the same instance for a given position.
		fragments = new Fragment[] { new CommissionerWeekNumFragment(type), new CommissionerMonthNumFragment(type), new CommissionerSumNumFragment(type) };
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
