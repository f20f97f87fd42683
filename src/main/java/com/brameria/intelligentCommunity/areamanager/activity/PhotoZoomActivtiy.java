/*
 * Uses the BaseActivity hooks in turn: the intent extras are read and checked, then the pager gets
 * a PhotoAdapter over that list, then the start page is chosen and the index label is written.
 * PhotoAdapter makes a new ZoomImageView for each page and loads it through LoaderImageView with
 * the application's shared options. The zoom level therefore belongs to that page view and goes
 * back to 1x when the pager destroys the page and builds it again. The page-change listener and
 * the first call after setup keep the "i/n" label in step with the pager.
 */
package com.brameria.intelligentCommunity.areamanager.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.util.ArrayList;

/**
 * Full-screen pictures: the "imgs" URLs of the extras in a pager that opens at "position", with
 * "i/n" below. Two fingers zoom a picture (1x to 4x); a tap closes the screen.
 */
public class PhotoZoomActivtiy extends BaseActivity {

	private ArrayList<String> imgs;
	private int position;
	private ViewPager vp_photo_zoom;
	private TextView tv_photo_index;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_photo_zoom);
	}

	@Override
	protected void dealLogicBeforeInitView() {
		imgs = getIntent().getStringArrayListExtra("imgs");
		// A missing extra becomes an empty list, so the adapter count and the label need no null
		// checks.
		if (imgs == null) {
			imgs = new ArrayList<String>();
		}
		position = getIntent().getIntExtra("position", 0);
		// Clamped to a valid page. For example, position 5 with three pictures becomes 0, and an
		// empty list always gives 0.
		if (position < 0 || position >= imgs.size()) {
			position = 0;
		}
	}

	@Override
	protected void initView() {
		vp_photo_zoom = (ViewPager) findViewById(R.id.vp_photo_zoom);
		tv_photo_index = (TextView) findViewById(R.id.tv_photo_index);
		// The adapter reads imgs, so the list must be ready before this line.
		vp_photo_zoom.setAdapter(new PhotoAdapter());
		vp_photo_zoom.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				showIndex(page);
			}
		});
	}

	@Override
	protected void dealLogicAfterInitView() {
		// false jumps straight to the page with no scroll animation.
		vp_photo_zoom.setCurrentItem(position, false);
		showIndex(position);
	}

	private void showIndex(int page) {
		// Page 0 of three pictures shows "1/3"; an empty list shows nothing.
		tv_photo_index.setText(imgs.isEmpty() ? "" : (page + 1) + "/" + imgs.size());
	}

	@Override
	protected void onClickEvent(View v) {
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view, so a view matches only the object
			// instantiateItem returned for it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			ZoomImageView image = new ZoomImageView(PhotoZoomActivtiy.this);
			LoaderImageView.loadimage(imgs.get(page), image, SoftApplication.imageLoaderOptions);
			// The picture fills the pager, so FIT_CENTER centres it inside the page.
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int page, Object object) {
			// Removing the view drops it, together with its zoom level.
			container.removeView((View) object);
		}
	}

	/** A picture that two fingers scale about their focus; a single tap closes the screen. */
	private class ZoomImageView extends ImageView {

		/**
		 * A single factor used for both axes; it starts at 1 for every new page view.
		 */
		private float scale = 1f;
		private final ScaleGestureDetector scaleDetector;
		private final GestureDetector tapDetector;

		ZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.FIT_CENTER);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// Clamped to between 1x and 4x. For example, 3 × 1.5 = 4.5 becomes 4, and 1.2
					// × 0.5 = 0.6 becomes 1.
					float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
					scale = next;
					// The pivot follows the gesture focus, so the point between the fingers stays
					// in place while scaling.
					setPivotX(detector.getFocusX());
					setPivotY(detector.getFocusY());
					setScaleX(scale);
					setScaleY(scale);
					return true;
				}
			});
			tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					// GestureDetector confirms a single tap only when no second tap follows, so
					// the screen closes only on a lone tap.
					finish();
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Every event goes to both detectors, so a pinch and a tap are each recognised from
			// the same stream.
			scaleDetector.onTouchEvent(event);
			tapDetector.onTouchEvent(event);
			// While zoomed in, the picture keeps the touches so the pager does not turn.
			getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
			// Returning true keeps the rest of each gesture coming to this view, so the detectors
			// see it from start to end.
			return true;
		}
	}
}
