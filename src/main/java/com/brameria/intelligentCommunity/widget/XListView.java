/*
 * Adds to ListView a header whose container height follows a downward pull, and a footer whose
 * bottom margin follows an upward pull. onTouchEvent turns finger movement into those sizes. On
 * release it starts a refresh or a load and hands the springing back to a Scroller, which
 * computeScroll plays out frame by frame. mPullRefreshing and mPullLoading stay true until
 * stopRefresh and stopLoadMore clear them, and they block a second request meanwhile. The list
 * listens to its own scrolling so it can track the row count, and it passes every scroll event on
 * to the caller's listener.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with a pull-to-refresh header (always list position 0) and a load-more footer
 * after the last row. Pulling the header down past its own height and letting go calls
 * {@link IXListViewListener#onRefresh()}; pulling the last row up past {@link #PULL_LOAD_MORE_DELTA}
 * or tapping the footer calls {@link IXListViewListener#onLoadMore()}. The spinners keep running
 * until the caller calls {@link #stopRefresh()} / {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Values of mScrollBack: they tell computeScroll whether the running Scroller drives the
	 * header height or the footer margin.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	/**
	 * Spring-back time in milliseconds, passed to Scroller.startScroll.
	 */
	private static final int SCROLL_DURATION = 400;
	/** Pull distance (px) past the last row that starts loading more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** The finger moves this many times farther than the header grows. */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * A value of -1 means there is no baseline; the next touch event records one, so the first
	 * delta is 0.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private AbsListView.OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private HeaderView mHeaderView;
	/**
	 * The header's full height. Pulling past it arms a refresh, and a refreshing header settles
	 * back to it.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private FooterView mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	/**
	 * The row count from the latest onScroll, with the header and footer included. With 10 data
	 * rows it is 12, and the footer sits at position 11.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// The list registers itself as its own scroll listener, because the overridden
		// setOnScrollListener only stores the caller's listener.
		super.setOnScrollListener(this);

		mHeaderView = new HeaderView(context);
		mHeaderViewHeight = context.getResources().getDimensionPixelSize(
				R.dimen.widget_xlistview_header_height);
		// Added in the constructor, so the header is always list position 0.
		addHeaderView(mHeaderView);

		mFooterView = new FooterView(context);
		// Loading more stays off until a caller turns it on.
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any header the caller added, so it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Shows or hides the pull-to-refresh header.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// The content is made INVISIBLE rather than GONE, and its height is set to 0, so nothing
		// shows while the header row stays in the list.
		mHeaderView.mContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable) {
			mHeaderView.setVisibleHeight(0);
		}
	}

	/**
	 * Shows or hides the load-more footer; callers turn it off when a page came back short.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Both branches clear mPullLoading. A load still running when the footer is switched off
		// or on is thus forgotten, and a later stopLoadMore does nothing.
		if (!mEnablePullLoad) {
			mPullLoading = false;
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(FooterView.STATE_NORMAL);
			// A tap on the footer goes through startLoadMore, so it is ignored while a load is
			// already running.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Ends a refresh: the header shrinks back and shows the time of this refresh.
	 */
	public void stopRefresh() {
		// Only acts while refreshing, so repeated or early calls do nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// The time is stored as 24-hour hours and minutes, for example "14:05".
			mHeaderView.setRefreshTime(new SimpleDateFormat("HH:mm", Locale.getDefault())
					.format(new Date()));
			// mPullRefreshing is already false, so the header shrinks to 0, not to its full
			// height.
			resetHeaderHeight();
		}
	}

	/**
	 * Ends a load-more: the footer shows its normal hint again.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(FooterView.STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// This list listens to itself and hands every event on.
		mScrollListener = l;
	}

	/**
	 * Only listeners that implement OnXScrollListener hear about header drags and spring-backs.
	 */
	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	/**
	 * delta is already divided by OFFSET_RADIO. The new height is clamped at 0, and the state goes
	 * to READY once the height exceeds the full header height, or back to NORMAL below it.
	 */
	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
				mHeaderView.setState(HeaderView.STATE_READY);
			} else {
				mHeaderView.setState(HeaderView.STATE_NORMAL);
			}
		}
		// Keeps the header row pinned at the top while it changes size.
		setSelection(0);
	}

	/**
	 * Springs the header back from its current height over SCROLL_DURATION. The target is 0, or
	 * the full height while a refresh is running and the header was pulled past it. For example,
	 * with a 60px header pulled to 90 while refreshing, it scrolls by -30 to 60.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing and only partly shown, leave it as it is.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLL_BACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * Adds the pull to the footer's bottom margin. The footer arms a load once the margin exceeds
	 * 50px, unless loading is off or already running.
	 */
	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(FooterView.STATE_READY);
			} else {
				mFooterView.setState(FooterView.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	/**
	 * Animates the bottom margin from its current value down to 0; a margin of 0 needs no
	 * animation.
	 */
	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * Both the pull-up release and the footer tap end here. The guard makes sure onLoadMore is
	 * called once per load.
	 */
	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(FooterView.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Sets a baseline when no ACTION_DOWN has been seen since the last reset.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY means the finger moved down. At a ratio of 1.8, a 90px move
			// changes the header or footer by 50px.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch wins whenever row 0 is showing. The footer branch needs the last
			// visible position to be the footer row, and an upward move or a footer that is
			// already stretched.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				// At the top and pulling down (or the header is already out).
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// At the last row and pulling up.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than DOWN and MOVE, such as UP or CANCEL, ends the pull and clears
		// the baseline.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
					// Set before resetHeaderHeight runs, so the header settles at its full height
					// and does not collapse to 0.
					mPullRefreshing = true;
					mHeaderView.setState(HeaderView.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// The release starts a load only if the footer was pulled more than 50px.
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The list's own scrolling still gets every event.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Returns true while the spring-back is running. postInvalidate asks for the next frame,
		// and the loop stops when the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				// setVisibleHeight and setBottomMargin clamp negative values to 0.
				mHeaderView.setVisibleHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Counts the header and the footer rows too.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * An OnScrollListener that is also told while the header or footer springs back.
	 */
	public interface OnXScrollListener extends AbsListView.OnScrollListener {
		void onXScrolling(View view);
	}

	/**
	 * Told when the list is pulled down to refresh or up to load more.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The header row. An inner container's layout height is the visible part, and the arrow,
	 * spinner, hint and time inside it show the state.
	 */
	private static class HeaderView extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;
		private static final int ROTATE_DURATION = 180;

		private final LinearLayout mContainer;
		private final View mContent;
		private final ImageView mArrow;
		private final ProgressBar mProgress;
		private final TextView mHint;
		private final TextView mTime;
		private final Animation mRotateUp;
		private final Animation mRotateDown;
		private int mState = STATE_NORMAL;

		HeaderView(Context context) {
			super(context);
			mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.widget_xlistview_header, null);
			// Starts fully hidden.
			addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
			mContent = mContainer.findViewById(R.id.widget_xlistview_header_content);
			mArrow = (ImageView) mContainer.findViewById(R.id.widget_xlistview_header_arrow);
			mProgress = (ProgressBar) mContainer.findViewById(R.id.widget_xlistview_header_progress);
			mHint = (TextView) mContainer.findViewById(R.id.widget_xlistview_header_hint);
			mTime = (TextView) mContainer.findViewById(R.id.widget_xlistview_header_time);

			// Both rotations turn around the arrow's centre and keep their end pose. Up flips the
			// arrow when the header is ready, and down turns it back.
			mRotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateUp.setDuration(ROTATE_DURATION);
			mRotateUp.setFillAfter(true);
			mRotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateDown.setDuration(ROTATE_DURATION);
			mRotateDown.setFillAfter(true);
		}

		void setState(int state) {
			// Repeated calls with the same state return at once. This matters because
			// updateHeaderHeight calls setState on every move event, and the arrow animation would
			// otherwise restart each time.
			if (state == mState) {
				return;
			}
			// While refreshing, the spinner replaces the arrow; every other state shows the arrow
			// and hides the spinner.
			if (state == STATE_REFRESHING) {
				mArrow.clearAnimation();
				mArrow.setVisibility(View.INVISIBLE);
				mProgress.setVisibility(View.VISIBLE);
			} else {
				mArrow.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.INVISIBLE);
			}
			switch (state) {
			case STATE_NORMAL:
				// The arrow turns back only when leaving READY; coming from REFRESHING it just
				// loses its leftover rotation.
				if (mState == STATE_READY) {
					mArrow.startAnimation(mRotateDown);
				}
				if (mState == STATE_REFRESHING) {
					mArrow.clearAnimation();
				}
				mHint.setText(R.string.widget_xlistview_header_hint_normal);
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					mArrow.clearAnimation();
					mArrow.startAnimation(mRotateUp);
					mHint.setText(R.string.widget_xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				mHint.setText(R.string.widget_xlistview_header_hint_loading);
				break;
			default:
				break;
			}
			mState = state;
		}

		void setRefreshTime(String time) {
			mTime.setText(getResources().getString(R.string.widget_xlistview_header_last_time, time));
		}

		void setVisibleHeight(int height) {
			if (height < 0) {
				height = 0;
			}
			// The container's layout height is the header's visible height. It starts at 0 from
			// the constructor, and negative requests become 0.
			LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
			lp.height = height;
			mContainer.setLayoutParams(lp);
		}

		int getVisibleHeight() {
			return mContainer.getLayoutParams().height;
		}
	}

	/**
	 * The footer row. Its content's bottom margin is the pulled-up space, and hide and show
	 * collapse or restore the content.
	 */
	private static class FooterView extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		private final View mContent;
		private final ProgressBar mProgress;
		private final TextView mHint;

		FooterView(Context context) {
			super(context);
			LinearLayout footer = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.widget_xlistview_footer, null);
			addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mContent = footer.findViewById(R.id.widget_xlistview_footer_content);
			mProgress = (ProgressBar) footer.findViewById(R.id.widget_xlistview_footer_progress);
			mHint = (TextView) footer.findViewById(R.id.widget_xlistview_footer_hint);
		}

		void setState(int state) {
			// Both views are hidden first, and then one is shown. READY shows the ready hint,
			// LOADING shows only the spinner, and any other value shows the normal hint. Unlike
			// the header, there is no early return.
			mHint.setVisibility(View.INVISIBLE);
			mProgress.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				mHint.setVisibility(View.VISIBLE);
				mHint.setText(R.string.widget_xlistview_footer_hint_ready);
			} else if (state == STATE_LOADING) {
				mProgress.setVisibility(View.VISIBLE);
			} else {
				mHint.setVisibility(View.VISIBLE);
				mHint.setText(R.string.widget_xlistview_footer_hint_normal);
			}
		}

		/**
		 * Negative margins are clamped to 0, so pushing the footer back down never shrinks it
		 * below its own height.
		 */
		void setBottomMargin(int height) {
			if (height < 0) {
				height = 0;
			}
			LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
			lp.bottomMargin = height;
			mContent.setLayoutParams(lp);
		}

		int getBottomMargin() {
			return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
		}

		/** Collapses the footer row to nothing. */
		void hide() {
			// A height of 0 plus GONE takes the content out of layout, but the footer row itself
			// stays in the list.
			LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
			lp.height = 0;
			mContent.setLayoutParams(lp);
			mContent.setVisibility(View.GONE);
		}

		void show() {
			LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
			// WRAP_CONTENT undoes hide's height of 0.
			lp.height = LayoutParams.WRAP_CONTENT;
			mContent.setLayoutParams(lp);
			mContent.setVisibility(View.VISIBLE);
		}
	}
}
