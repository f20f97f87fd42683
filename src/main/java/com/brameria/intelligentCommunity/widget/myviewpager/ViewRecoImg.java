/*
 * Slide view that inflates R.layout.reco_img into itself and exposes the image inside it;
 * BaseViewPager creates one per banner image.
 */
package com.brameria.intelligentCommunity.widget.myviewpager;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;

/**
 * 类名称: ViewRecoImg 
 * @Description: 广告图片覆盖布局 
 */
public class ViewRecoImg extends ViewGroupHook {

	/** 上下文对象 */
	private Activity mContext;
	/** 远程图片显示控件 */
	private ImageView img_reco;

	public ViewRecoImg(Context context) {
		super(context);
		// This private field hides the inherited public mContext of the same name.
		this.mContext = (Activity) context;
		mContext.getLayoutInflater().inflate(R.layout.reco_img, this, true);
		// This is null if the layout has no view with id reco_img.
		img_reco = (ImageView) findViewById(R.id.reco_img);
	}

	public ImageView getImg() {
		return this.img_reco;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

}
