/*
 * Pages the president rankings as weekly, monthly and total fragments, each given the same type.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.brameria.intelligentCommunity.nearby.fragment.ranklistfragment.PresidentMonthNumFragment;
import com.brameria.intelligentCommunity.nearby.fragment.ranklistfragment.PresidentSumNumFragment;
import com.brameria.intelligentCommunity.nearby.fragment.ranklistfragment.PresidentWeekNumFragment;

/**
 * 社长排行榜：周 / 月 / 总 三页
 */
public class RankFragmentPagerAdapter extends FragmentPagerAdapter {

	private final Fragment[] fragments;

	public RankFragmentPagerAdapter(FragmentManager fm, int type) {
		super(fm);
		// Array order is page order; the three fragments are built once here, so getItem returns
		// the same instance each time and getCount is always 3.
		fragments = new Fragment[] { new PresidentWeekNumFragment(type), new PresidentMonthNumFragment(type), new PresidentSumNumFragment(type) };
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
