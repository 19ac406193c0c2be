/*
 * Stand-in for PullToRefreshAdapterViewBase of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library): a PullToRefreshBase around an AbsListView, ready for a pull
 * up once the list's last row is fully shown.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The library's indicator arrows are not drawn by this stand-in, so there is nothing to show. */
	public void setShowIndicator(boolean showIndicator) {
	}

	@Override
	protected boolean isReadyForPullUp() {
		T list = getRefreshableView();
		if (list.getCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return last != null && list.getLastVisiblePosition() >= list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
