/*
 * Opens a cropping screen. The path from the "PATH" extra is decoded down-sampled, and a ClipView
 * shows it under a fixed square frame over a two-button bar. ClipView keeps one Matrix from
 * picture pixels to screen for drawing, dragging and pinching, and keepCovering corrects it after
 * every change. On OK, clip inverts that Matrix to find the framed pixels, and saveClip writes
 * them as a JPEG in the cache directory. The file's path is returned as the result.
 */
package com.brameria.intelligentCommunity.widget.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture. The picture whose file path comes in the extra "PATH" is shown under a
 * square frame; the user drags and pinches it into place. "OK" saves what is inside the frame
 * as a JPEG file and returns its path in the result extra "PATH" (RESULT_OK); "cancel", or a
 * picture that cannot be read, returns RESULT_CANCELED.
 */
public class PhotoClipActivity extends Activity {

	/**
	 * The same key carries the input path in the launching Intent and the output path in the
	 * result.
	 */
	public static final String EXTRA_PATH = "PATH";
	/** Side of the saved picture, in px at most. */
	private static final int MAX_OUTPUT = 800;

	private ClipView mClipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra and a file that cannot be decoded both end the screen at once with
		// RESULT_CANCELED, before any content is set.
		String path = getIntent().getStringExtra(EXTRA_PATH);
		Bitmap bitmap = path == null ? null : decode(path);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		mClipView = new ClipView(this, bitmap);
		root.addView(mClipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackgroundColor(0x99000000);
		TextView cancel = barButton(R.string.widget_clip_cancel);
		TextView sure = barButton(R.string.widget_clip_sure);
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(50), Gravity.BOTTOM);
		root.addView(bar, barParams);
		setContentView(root);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failed write comes back as null and is reported as RESULT_CANCELED.
				String clipped = saveClip();
				if (clipped == null) {
					setResult(RESULT_CANCELED);
				} else {
					setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, clipped));
				}
				finish();
			}
		});
	}

	private TextView barButton(int textResId) {
		TextView button = new TextView(this);
		button.setText(textResId);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		return button;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Reads the picture reduced to about twice the screen width, so large photos fit in memory.
	 */
	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, which comes back as a non-positive width or height
		// when the file is not a readable image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// The sample size doubles while the short side divided by the next size still reaches
		// twice the screen width. With a 1080px-wide screen, target is 2160, and a 6000x4500 photo
		// gets a sample of 2, because 4500/2=2250 reaches 2160 and 4500/4=1125 does not. It
		// decodes at 3000x2250.
		int target = getResources().getDisplayMetrics().widthPixels * 2;
		int sample = 1;
		while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= target) {
			sample *= 2;
		}
		// Fresh options, so the second pass decodes pixels rather than just the size.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes the framed part to a new file in the cache directory; null if it cannot be written.
	 */
	private String saveClip() {
		Bitmap clip = mClipView.clip(MAX_OUTPUT);
		// The name carries the current time in milliseconds, so each save makes a new file in the
		// cache directory.
		File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The JPEG is written at quality 90. If the file cannot be opened, the IOException
			// path returns null, and the stream is closed in finally either way.
			clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * The picture under a square frame; the picture moves and scales, the frame stays. The
	 * picture always covers the frame.
	 */
	static class ClipView extends View {
		private final Bitmap mBitmap;
		/**
		 * Maps picture pixels to view coordinates. Dragging, pinching, keepCovering and clip all
		 * work through this one matrix.
		 */
		private final Matrix mMatrix = new Matrix();
		private final Paint mShade = new Paint();
		private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF mFrame = new RectF();
		private final ScaleGestureDetector mScaleDetector;
		private float mLastX;
		private float mLastY;
		/**
		 * Set after the first placement, so later size changes keep the user's position and only
		 * re-run keepCovering against the new frame.
		 */
		private boolean mPlaced;

		ClipView(Context context, Bitmap bitmap) {
			super(context);
			mBitmap = bitmap;
			mShade.setColor(0x99000000);
			mBorder.setStyle(Paint.Style.STROKE);
			mBorder.setColor(Color.WHITE);
			mBorder.setStrokeWidth(2);
			mScaleDetector = new ScaleGestureDetector(context,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							// Scales around the pinch focus, then keepCovering undoes any zoom-out
							// that would uncover the frame.
							mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
									detector.getFocusX(), detector.getFocusY());
							keepCovering();
							invalidate();
							return true;
						}
					});
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The frame is a square 80% of the shorter side, centred. In a 1080x1920 view the side
			// is 864 and the frame is 108,528 to 972,1392.
			float side = Math.min(w, h) * 0.8f;
			mFrame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
			if (!mPlaced) {
				// Fill the frame, centred.
				float scale = Math.max(side / mBitmap.getWidth(), side / mBitmap.getHeight());
				mMatrix.setScale(scale, scale);
				mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2f,
						mFrame.centerY() - mBitmap.getHeight() * scale / 2f);
				mPlaced = true;
			}
			keepCovering();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Every event goes to the scale detector first. Dragging below only acts with one
			// finger and no pinch in progress.
			mScaleDetector.onTouchEvent(event);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
					mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					keepCovering();
					invalidate();
				}
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When one of two fingers lifts, the baseline moves to the finger that stays, so
				// the next move does not jump.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				mLastX = event.getX(remaining);
				mLastY = event.getY(remaining);
				break;
			default:
				break;
			}
			// Returning true keeps the rest of the gesture coming to this view.
			return true;
		}

		/**
		 * Scales the picture up and moves it so that no part of the frame is left empty.
		 */
		private void keepCovering() {
			RectF shown = shownRect();
			// If the shown picture is narrower or shorter than the frame, it grows about the frame
			// centre by the larger shortfall ratio. A width of 800 against 864 scales by 1.08.
			if (shown.width() < mFrame.width() || shown.height() < mFrame.height()) {
				float scale = Math.max(mFrame.width() / shown.width(), mFrame.height() / shown.height());
				mMatrix.postScale(scale, scale, mFrame.centerX(), mFrame.centerY());
				shown = shownRect();
			}
			float dx = 0;
			float dy = 0;
			// After any scaling, the picture is at least as large as the frame. Moving it so one
			// edge lines up cannot uncover the opposite edge. For example, left 120 against 108
			// gives dx = -12.
			if (shown.left > mFrame.left) {
				dx = mFrame.left - shown.left;
			} else if (shown.right < mFrame.right) {
				dx = mFrame.right - shown.right;
			}
			if (shown.top > mFrame.top) {
				dy = mFrame.top - shown.top;
			} else if (shown.bottom < mFrame.bottom) {
				dy = mFrame.bottom - shown.bottom;
			}
			mMatrix.postTranslate(dx, dy);
		}

		private RectF shownRect() {
			// The picture's pixel bounds mapped to view coordinates: where it is drawn now.
			RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			mMatrix.mapRect(rect);
			return rect;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawBitmap(mBitmap, mMatrix, null);
			// Four shade rectangles cover the area outside the frame: the full-width bands above
			// and below it, and the strips to its left and right. The white border is drawn last.
			canvas.drawRect(0, 0, getWidth(), mFrame.top, mShade);
			canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShade);
			canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShade);
			canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShade);
			canvas.drawRect(mFrame, mBorder);
		}

		/**
		 * The part of the picture inside the frame, at most maxSide px square.
		 */
		Bitmap clip(int maxSide) {
			Matrix inverse = new Matrix();
			// The inverse matrix maps the frame back into picture pixels. The result is rounded
			// and cut to the picture bounds.
			mMatrix.invert(inverse);
			RectF source = new RectF(mFrame);
			inverse.mapRect(source);
			Rect src = new Rect(Math.round(source.left), Math.round(source.top),
					Math.round(source.right), Math.round(source.bottom));
			src.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			// The output side is the shorter side of that area, capped at maxSide and at least 1.
			// With a scale of 0.384 and an 864px frame, the area is 2250px square, and the output
			// is 800x800.
			int side = Math.max(1, Math.min(maxSide, Math.min(src.width(), src.height())));
			Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
			// The source area is drawn scaled into the square with bitmap filtering.
			new Canvas(out).drawBitmap(mBitmap, src, new Rect(0, 0, side, side),
					new Paint(Paint.FILTER_BITMAP_FLAG));
			return out;
		}
	}
}
