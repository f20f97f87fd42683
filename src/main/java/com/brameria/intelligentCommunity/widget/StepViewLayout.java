package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of steps (an order's progress): one icon per step on a line, its name below. The
 * completed position p given with the texts is the last completed line: lines 0..p and the
 * steps they lead to (0..p+1) are drawn in the completed colours, the rest in the uncompleted
 * ones (-1: only the first step is reached). The step in progress has its name in bold. A step
 * without an icon is drawn as a dot.
 */
public class StepViewLayout extends View {

	private String[] mTexts = new String[0];
	private Drawable[] mIcons = new Drawable[0];
	private int mCompletedPosition = -1;
	private int mComplectingPosition = -1;
	private int mTextSizeSp = 12;
	private int mCompletedLineColor = 0xFFFFA800;
	private int mUnCompletedLineColor = 0xFFDDDDDD;
	private int mCompletedTextColor = 0xFFFFA800;
	private int mUnCompletedTextColor = 0xFF999999;

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StepViewLayout(Context context) {
		this(context, null);
	}

	public StepViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The step now in progress; its name is drawn in bold.
	 */
	public void setComplectingPosition(int complectingPosition) {
		mComplectingPosition = complectingPosition;
		invalidate();
	}

	/**
	 * The step names and the last completed line (-1: none).
	 */
	public StepViewLayout setStepViewTexts(String[] texts, int completedPosition) {
		mTexts = texts == null ? new String[0] : texts;
		mCompletedPosition = completedPosition;
		requestLayout();
		invalidate();
		return this;
	}

	public StepViewLayout setTextSize(int textSizeSp) {
		mTextSizeSp = textSizeSp;
		requestLayout();
		invalidate();
		return this;
	}

	public StepViewLayout setStepsViewIndicatorCompletedLineColor(int color) {
		mCompletedLineColor = color;
		invalidate();
		return this;
	}

	public StepViewLayout setStepsViewIndicatorUnCompletedLineColor(int color) {
		mUnCompletedLineColor = color;
		invalidate();
		return this;
	}

	public StepViewLayout setStepViewComplectedTextColor(int color) {
		mCompletedTextColor = color;
		invalidate();
		return this;
	}

	public StepViewLayout setStepViewUnComplectedTextColor(int color) {
		mUnCompletedTextColor = color;
		invalidate();
		return this;
	}

	public StepViewLayout setStepsViewIndicatorDefaultIcon(Drawable[] icons) {
		mIcons = icons == null ? new Drawable[0] : icons;
		invalidate();
		return this;
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private float textSizePx() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp,
				getResources().getDisplayMetrics());
	}

	private boolean isReached(int step) {
		return step <= mCompletedPosition + 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getPaddingTop() + dp(24) + dp(6) + (int) (textSizePx() * 1.4f) + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mTexts.length;
		if (count == 0) {
			return;
		}
		int iconSize = dp(24);
		float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		float iconCenterY = getPaddingTop() + iconSize / 2f;
		mLinePaint.setStrokeWidth(dp(2));

		for (int i = 0; i + 1 < count; i++) {
			float from = getPaddingLeft() + slot * (i + 0.5f) + iconSize / 2f;
			float to = getPaddingLeft() + slot * (i + 1.5f) - iconSize / 2f;
			mLinePaint.setColor(i <= mCompletedPosition ? mCompletedLineColor : mUnCompletedLineColor);
			canvas.drawLine(from, iconCenterY, to, iconCenterY, mLinePaint);
		}

		mTextPaint.setTextSize(textSizePx());
		float textY = getPaddingTop() + iconSize + dp(6) - mTextPaint.ascent();
		for (int i = 0; i < count; i++) {
			float cx = getPaddingLeft() + slot * (i + 0.5f);
			Drawable icon = i < mIcons.length ? mIcons[i] : null;
			if (icon != null) {
				icon.setBounds((int) (cx - iconSize / 2f), getPaddingTop(), (int) (cx + iconSize / 2f),
						getPaddingTop() + iconSize);
				icon.draw(canvas);
			} else {
				mLinePaint.setColor(isReached(i) ? mCompletedLineColor : mUnCompletedLineColor);
				canvas.drawCircle(cx, iconCenterY, iconSize / 4f, mLinePaint);
			}
			mTextPaint.setColor(isReached(i) ? mCompletedTextColor : mUnCompletedTextColor);
			mTextPaint.setFakeBoldText(i == mComplectingPosition);
			if (mTexts[i] != null) {
				canvas.drawText(mTexts[i], cx, textY, mTextPaint);
			}
		}
	}
}
