/*
 * Product detail screen with three fragment pages (product, details, reviews) behind a
 * CommonTabLayout. The pager and tab strip are kept in step both ways: a page change selects the
 * matching tab, and a tab tap moves the pager. Explode enter and exit transitions are applied on
 * Android 5.0 and later.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.bean.TabEntity;
import com.brameria.intelligentCommunity.ui.fragment.CommentFragment;
import com.brameria.intelligentCommunity.ui.fragment.DetailsFragment;
import com.brameria.intelligentCommunity.ui.fragment.ProduceFragment;
import com.brameria.intelligentCommunity.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能:商品详情
 */
public class DetailsActivity extends BaseActivity {

    private CommonTabLayout mTabLayout;
    public static final String TAG = "ListNormalAdapter";
    final String urlH = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";
    private ArrayList<CustomTabEntity> mTabEntity = new ArrayList<>();
    /**
     * Tab titles in the same order as the fragments added in initView; MyPagerAdapter.getPageTitle
     * indexes this array by page position, so the array and the fragment list must keep the same
     * length.
     */
    private String[] mTitle = {"商品", "详情", "评价"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window transitions are set before setContentView, and only where the Transition API
        // exists (API 21 and up).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_details);

    }
    @Override
    public void initView() {
        NoScrollViewPager viewpager = findViewById(R.id.viewpager);
        List<Fragment> list = new ArrayList<>();
        list.add(new ProduceFragment());
        list.add(new DetailsFragment());
        list.add(new CommentFragment());
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), list));
        mTabLayout = findViewById(R.id.tablayout);
        for (int i = 0; i < mTitle.length; i++) {
            // One TabEntity per title, created with 0 for both of its other arguments.
            mTabEntity.add(new TabEntity(mTitle[i], 0, 0));
        }
        mTabLayout.setTabData(mTabEntity);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes onto the tab strip; the tab listener below does the reverse for
                // taps.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

    }

    /**
     * Serves the fragment instances built in initView in list order; the count comes from that
     * list, while titles come from mTitle.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        public MyPagerAdapter(FragmentManager supportFragmentManager, List<Fragment> list) {
            super(supportFragmentManager);
            this.list = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
