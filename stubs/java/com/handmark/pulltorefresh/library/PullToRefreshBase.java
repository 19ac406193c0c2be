/*
 * Stand-in for PullToRefreshBase of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library), pull up only. The refreshable view fills the layout; a
 * touch that pulls up further than PULL_DISTANCE_DP once the view is at its end shows the refreshing
 * footer below it and calls onRefresh once. onRefreshComplete or setRefreshing(false) hide the
 * footer again. The footer is built in code, so the app needs no resources for it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stacks the view from createRefreshableView above a footer built in code, in a vertical
 * LinearLayout. It watches every touch in dispatchTouchEvent and always passes the touch on to
 * super, so the refreshable view keeps scrolling while a pull is measured.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final int PULL_DISTANCE_DP = 48;

	public static enum Mode {
		PULL_UP_TO_REFRESH, DISABLED
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private LinearLayout mFooter;
	private TextView mLabel;
	private Mode mMode = Mode.PULL_UP_TO_REFRESH;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing = false;
	private boolean mDownToDisabled = false;
	private float mPullStartY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		int padding = dp(8);
		mFooter = new LinearLayout(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(padding, padding, padding, padding);
		mFooter.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(padding, 0, 0, 0);
		TextView text = new TextView(context);
		text.setText("Loading...");
		texts.addView(text);
		mLabel = new TextView(context);
		mLabel.setVisibility(GONE);
		texts.addView(mLabel);
		mFooter.addView(texts);
		mFooter.setVisibility(GONE);
		addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	protected abstract T createRefreshableView(Context context);

	/** Whether the refreshable view shows its end, so that pulling further up asks for a refresh. */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** The text under "Loading..." in the footer, hidden when empty. */
	public void setLastUpdatedLabel(CharSequence label) {
		mLabel.setText(label);
		mLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
	}

	/** With true, the end of the current refresh turns the mode to DISABLED. */
	public final void setDownToDisabled(boolean downToDisabled) {
		mDownToDisabled = downToDisabled;
	}

	/** true shows the refreshing footer without calling onRefresh; false ends the refresh. */
	public final void setRefreshing(boolean refreshing) {
		if (mRefreshing && !refreshing && mDownToDisabled) {
			mMode = Mode.DISABLED;
		}
		mRefreshing = refreshing;
		mFooter.setVisibility(refreshing ? VISIBLE : GONE);
	}

	public final void onRefreshComplete() {
		setRefreshing(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
				|| mMode != Mode.PULL_UP_TO_REFRESH || mRefreshing || !isReadyForPullUp()) {
			mPullStartY = -1;
		} else if (mPullStartY < 0) {
			// the pull counts from where the view reached its end
			mPullStartY = ev.getY();
		} else if (mPullStartY - ev.getY() > dp(PULL_DISTANCE_DP)) {
			// This stub starts the refresh while the finger is still moving, as soon as the
			// distance is passed. The library starts it only on ACTION_UP, once the pull has gone
			// past its threshold.
			mPullStartY = -1;
			setRefreshing(true);
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
}
