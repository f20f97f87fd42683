package com.brameria.intelligentCommunity.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tabbed pager: one fragment per tab, titled from the tab list.
 */
public class BlankFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;
    private final List<String> titles;

    public BlankFragmentAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm);
        this.list = list;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    /** After a recreation the pager shows the fragments the system rebuilt; the list then holds those. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        list.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
