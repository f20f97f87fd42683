/*
 * Serves two fixed pages to a ViewPager. Both fragments are built once in the constructor from the
 * same settled list and profit, and getItem hands back those same instances, so getCount is always
 * 2 and any other position throws ArrayIndexOutOfBoundsException.
 */
package com.brameria.intelligentCommunity.nearby.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Profit;
import com.brameria.intelligentCommunity.nearby.bean.Settled;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentPageNumFragment;
import com.brameria.intelligentCommunity.nearby.fragment.PresidentPageProfitFragment;

import java.util.List;

/**
 * 社长首页顶部两页：业绩数字 / 收益
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private final Fragment[] fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Settled> settled, Profit profit) {
		super(fm);
		fragments = new Fragment[] { new PresidentPageNumFragment(settled, profit), new PresidentPageProfitFragment(settled, profit) };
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
