/*
 * Image carousel built on BaseViewPager: the constructor inflates its layout, sizes the image
 * container and wires the scroll group, after which setBannerData or setAdvertData turn banner or
 * advert records into lists of image URLs passed to setImagePath. Change listeners and the current
 * position both go through the same ScrollableViewGroup, so those calls rely on the constructor
 * having already assigned pics_scroll.
 */
package com.brameria.intelligentCommunity.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.nearby.bean.Advertisement;
import com.brameria.intelligentCommunity.nearby.bean.Banner;
import com.brameria.intelligentCommunity.widget.myviewpager.BaseViewPager;
import com.brameria.intelligentCommunity.widget.myviewpager.ScrollableViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyViewPager extends BaseViewPager{

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates into this view itself with attachToRoot true, so the findViewById calls below
		// find the layout's children.
		mInflater.inflate(R.layout.my_viewpager, this, true);
		// Called before pics_height is read below.
		initPicsParams();
		
		pics_container = (LinearLayout) findViewById(R.id.pics_container);
		RelativeLayout.LayoutParams params_pics_container = (RelativeLayout.LayoutParams) pics_container.getLayoutParams();
		// The container gets a fixed height from pics_height and stretches to the parent's width.
		params_pics_container.height = pics_height;
		params_pics_container.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		pics_container.setLayoutParams(params_pics_container);

		pics_scroll = (ScrollableViewGroup) findViewById(R.id.pics_scroll);
		// This view itself receives the scroll group's page-change callbacks.
		pics_scroll.setOnCurrentViewChangedListener(this);  
		pics_scroll.setIsImagesContainer(true);
		setCanScroll(false);
		pics_radio_group = (RadioGroup) findViewById(R.id.pics_radio_group);
	}

	public void setData(List<String> pic_paths){
		this.setImagePath(pic_paths);
	}
	//轮播条设置
	public void setBannerData(List<Banner> banners) {
		// A null or empty list leaves the current images untouched instead of clearing them.
		if (banners != null && banners.size() > 0) {
			List<String> pics = new ArrayList<String>();
			for (int i = 0; i < banners.size(); i++) {
				pics.add(banners.get(i).imgUrl);
			}
			setData(pics);
		}
	}
	//广告条设置
	public void setAdvertData(List<Advertisement> rgeList) {
		// Same rule as setBannerData, but reading each advert's imgurl field.
		if (rgeList != null && rgeList.size() > 0) {
			List<String> pics = new ArrayList<String>();
			for (int i = 0; i < rgeList.size(); i++) {
				pics.add(rgeList.get(i).imgurl);
			}
			setData(pics);
		}
	}
	
	public void setBannerChangedListener (ScrollableViewGroup.OnCurrentViewChangedListener1 ll) {
		pics_scroll.setOnCurrentViewChangedListener1(ll);
	}
	public void setAdvertChangedListener (ScrollableViewGroup.OnCurrentViewChangedListener2 ll) {
		pics_scroll.setOnCurrentViewChangedListener2(ll);
	}
	
	public int getCurrentPosition(){
		// Index of the page the scroll group currently shows.
		return pics_scroll.getCurrentView();
	}
}
