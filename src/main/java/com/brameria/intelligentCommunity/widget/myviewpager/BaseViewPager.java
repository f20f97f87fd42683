/*
 * Abstract image banner that shows slides in pics_scroll, with a row of indicator radio buttons in
 * pics_radio_group, and can advance the slides on a timer. Assign pics_scroll and pics_radio_group
 * and run initPicsParams before setImagePath, because slide sizes come from pic_width and
 * pic_height. setImagePath builds one slide and one indicator per path, each with an id equal to
 * its list index, so onCurrentViewChanged can find the indicator from the current view index.
 * startScroll runs a Timer that posts IMG_SCROLL to scrollHandler, which calls scrollRight while
 * canScroll is true.
 */
package com.brameria.intelligentCommunity.widget.myviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类名称: BaseViewPager 
 * @Description: 基本的图片滚动控件，可以自动播放，手动滑动等效果 
 */
public abstract class BaseViewPager extends ViewGroupHook implements ScrollableViewGroup.OnCurrentViewChangedListener {

	/** 消息handler */
	public static final int IMG_SCROLL = 1;
	/** 图片滚动事件间隔,单位:秒 */
	public static final int SECONDS_SPACE_SCROLL = 5;

	/** 屏幕宽度 */
	public int screenWidth;
	/** 图片可滚动容器 */
	public ScrollableViewGroup pics_scroll;
	/** 滚动控件宽高 */
	public int pics_width, pics_height;
	/** 图片宽高 */
	public int pic_width, pic_height;
	public int padding_left_right, padding_top_bottom;
	/** 图片容器 */
	public LinearLayout pics_container;
	public RadioGroup pics_radio_group;
	/** 获取屏幕的信息 */
	public DisplayMetrics dm;
	/** 轮播图片时间task */
	Timer timer;
	/** 是否可滚动 */
	private boolean canScroll = true;
	/**
	 * Read only when setImagePath builds the slides.
	 */
	public OnImgClickListener onImgClickListener;

	/**
	 * Built without a Looper, so messages are handled on the thread that creates the view; this
	 * moves timer ticks off the Timer thread before any view is touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler scrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case IMG_SCROLL:
				if (pics_scroll != null) {
					pics_scroll.scrollRight();
				}
				break;
			default:
				break;
			}
		}

	};

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnImgClickListener {
		public void onImgClick(int position);
	};

	@Override
	public void onCurrentViewChanged(View view, int currentview) {
		// Indicator ids equal slide indexes, so the index of the current view selects its button
		// directly.
		UnClickRadioBtn radioBtn = (UnClickRadioBtn) pics_radio_group.findViewById(currentview);
		if (radioBtn != null) {
			radioBtn.setChecked(true);
		}
	}

	/**
	 * Every path leaves canScroll false, so autoplay ticks are dropped until setCanScroll(true) is
	 * called after this method.
	 */
	public void setImagePath(List<String> pic_paths) {

		pics_scroll.setIsImagesContainer(true);
		// 设置图片不可滚动
		setCanScroll(false);
		pics_scroll.removeAllViews();
		if (pic_paths != null && pic_paths.size() > 0) {
			int pics_count = pic_paths.size();
			// 设置图片宽高
			ViewGroup.LayoutParams params_reco_img = new ViewGroup.LayoutParams(pic_width, pic_height);
			for (int i = 0; i < pics_count; i++) {
				ViewRecoImg recoImg = new ViewRecoImg(this.mContext);
				recoImg.setId(i);
				ImageView img = recoImg.getImg();
				img.setId(i);
				// The listener is captured at this point, so setOnImgClickListener must be called
				// before setImagePath for the slides to respond to clicks.
				if (null != onImgClickListener) {
					img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The image id was set to the loop index i, so the callback receives
							// the slide position.
							onImgClickListener.onImgClick(v.getId());
						}
					});
				}
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// This overrides whatever size the inflated layout gave the image with the banner
				// size.
				ViewGroup.LayoutParams params_img = img.getLayoutParams();
				params_img.width = pic_width;
				params_img.height = pic_height;
				img.setLayoutParams(params_img);
				pics_scroll.addView(recoImg, i, params_reco_img);
				LoaderImageView.loadimage(pic_paths.get(i), img, SoftApplication.imageLoaderBannerOptions);
				LogUtil.V("图片URL：" + pic_paths.get(i));
			}
			int i = 0;
			pics_radio_group.removeAllViews();
			for (i = 0; i < pics_count; i++) {
				UnClickRadioBtn radioBtn = new UnClickRadioBtn(mContext);
				pics_radio_group.setVisibility(VISIBLE);

				radioBtn.setId(i);
				int bottom = DensityUtil.dip2px(mContext, 5);

				// Only the bottom padding is converted from dp; the other three sides are 5 raw
				// pixels.
				radioBtn.setPadding(5, 5, 5, bottom);
				radioBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
				radioBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.dark_state_radio);
				radioBtn.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				radioBtn.setBackgroundColor(Color.TRANSPARENT);

				pics_radio_group.addView(radioBtn);
			}

			// A single image needs no indicator and no autoplay.
			if (pics_count <= 1) {
				pics_radio_group.setVisibility(INVISIBLE);
				setCanScroll(false);
			}
		} else {
			// Null or empty input gives one placeholder slide with no id, no loaded image and no
			// click handler.
			pics_scroll.removeAllViews();
			pics_radio_group.removeAllViews();
			pics_radio_group.setVisibility(INVISIBLE);
			// 设置图片宽高
			ViewGroup.LayoutParams params_reco_img = new ViewGroup.LayoutParams(pic_width, pic_height);

			ViewRecoImg recoImg = new ViewRecoImg(this.mContext);
			ImageView img = recoImg.getImg();
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams params_img = img.getLayoutParams();
			params_img.width = pic_width;
			params_img.height = pic_height;
			img.setLayoutParams(params_img);
			pics_scroll.addView(recoImg, params_reco_img);
			setCanScroll(false);
		}

		pics_scroll.setCurrentView(0);

	}

	/**
	 * 图片是否可滚动
	 */
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/**
	 * Cancels any running timer so two timers never tick at once. With SECONDS_SPACE_SCROLL at 5,
	 * the first tick comes after 5000 ms and then every 5000 ms.
	 */
	public void startScroll() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The timer keeps ticking while scrolling is disabled; those ticks are simply
				// dropped.
				if (canScroll) {
					scrollHandler.sendEmptyMessage(IMG_SCROLL);
				}
			}

		}, SECONDS_SPACE_SCROLL * 1000, SECONDS_SPACE_SCROLL * 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Autoplay restarts only if startScroll was called before; detaching cancels the timer but
		// keeps the reference.
		if (timer != null) {
			startScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * The display width is measured once and cached in dm. Height is width × 1.0, so a
	 * 1080-px-wide screen gives 1080×1080 slides.
	 */
	public void initPicsParams() {
		if (null == dm) {
			dm = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
		}

		// 设置滚动图片的宽高
		pics_width = screenWidth;
		pics_height = (int) (pics_width * 1.0f);

		pic_width = pics_width;
		pic_height = pics_height;
	}

	/**
	 * Returns the laid-out height, which is 0 before the first layout pass.
	 */
	public int calculateHeight() {
		return getHeight();
	}

	public OnImgClickListener getOnImgClickListener() {
		return onImgClickListener;
	}

	public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
		this.onImgClickListener = onImgClickListener;
	}
}
