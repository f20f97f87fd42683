/*
 * Draws an animated loading indicator from one shared progress value. A repeating linear
 * ValueAnimator runs from 0 to 1, stores the value in mFraction and invalidates, and onDraw turns
 * that fraction into a pulse size and an arc rotation. The animator exists only while the view is
 * both visible and attached: attach, detach and visibility changes all go through updateAnimation
 * or stopAnimation.
 */
package com.brameria.intelligentCommunity.widget.loadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * An animated loading indicator, drawn while the view is visible and attached. The indicator
 * is chosen by name: "BallClipRotatePulseIndicator" is a pulsing ball inside two arcs turning
 * round it; any other name draws a single ball that pulses.
 */
public class AVLoadingIndicatorView extends View {

	/**
	 * Compared with equals in onDraw, so any other name, null included, draws the plain pulsing
	 * ball.
	 */
	private static final String BALL_CLIP_ROTATE_PULSE = "BallClipRotatePulseIndicator";
	private static final int DEFAULT_SIZE_DP = 30;
	/**
	 * One cycle in milliseconds: the pulse shrinks and grows back once, and the arcs turn once.
	 */
	private static final long DURATION = 1000;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every frame, so onDraw does not allocate.
	 */
	private final RectF mArcBounds = new RectF();
	private String mIndicator = BALL_CLIP_ROTATE_PULSE;
	private ValueAnimator mAnimator;
	/** Animation progress, 0..1. */
	private float mFraction;

	public AVLoadingIndicatorView(Context context) {
		this(context, null);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF888888);
	}

	public void setIndicator(String indicatorName) {
		mIndicator = indicatorName;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 30dp in pixels, e.g. 60px at density 2; resolveSize takes an EXACTLY size as given and
		// shrinks 60 to a smaller AT_MOST limit.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE_DP,
				getResources().getDisplayMetrics());
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels and drops the animator, so it stops invalidating a view that is no longer in a
		// window.
		stopAnimation();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// This also fires when an ancestor changes; getVisibility checks only this view's own
		// flag.
		updateAnimation();
	}

	private void updateAnimation() {
		if (getVisibility() == VISIBLE && isAttachedToWindow()) {
			// The animator is built once, so repeated calls while it runs leave it as it is.
			if (mAnimator == null) {
				mAnimator = ValueAnimator.ofFloat(0f, 1f);
				mAnimator.setDuration(DURATION);
				mAnimator.setRepeatCount(ValueAnimator.INFINITE);
				mAnimator.setInterpolator(new LinearInterpolator());
				mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						mFraction = (Float) animation.getAnimatedValue();
						invalidate();
					}
				});
				mAnimator.start();
			}
		} else {
			stopAnimation();
		}
	}

	private void stopAnimation() {
		if (mAnimator != null) {
			// Nulling it makes the next updateAnimation build a fresh animator that starts from 0.
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The drawing fits the shorter half side, e.g. 20 for a 60x40 view.
		float radius = Math.min(cx, cy);
		// 1 -> 0.3 -> 1 over one cycle.
		float pulse = 0.3f + 0.7f * Math.abs(1f - 2f * mFraction);
		// Reset on every frame because the arc branch leaves the paint in STROKE style.
		mPaint.setStyle(Paint.Style.FILL);
		if (!BALL_CLIP_ROTATE_PULSE.equals(mIndicator)) {
			canvas.drawCircle(cx, cy, radius * pulse, mPaint);
			return;
		}
		// The inner ball is at most a third of the radius.
		canvas.drawCircle(cx, cy, radius / 3f * pulse, mPaint);
		float stroke = radius / 10f;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		// The stroke is taken off so the arcs stay inside the view; with radius 30 the stroke is 3
		// and r runs from 27 at pulse 1 to 27 * 0.72 = 19.44 at pulse 0.3.
		float r = (radius - stroke) * (0.6f + 0.4f * pulse);
		mArcBounds.set(cx - r, cy - r, cx + r, cy + r);
		float angle = 360f * mFraction;
		// There are two 90 degree arcs 180 degrees apart, both shifted by angle; at fraction 0.5
		// they have swapped places.
		canvas.drawArc(mArcBounds, angle + 225, 90, false, mPaint);
		canvas.drawArc(mArcBounds, angle + 45, 90, false, mPaint);
	}
}
