/*
 * Stand-in for PullToRefreshListView of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library). Its ListView has the id android.R.id.list, so a
 * ListActivity takes it as its list, and an empty header row at position 0 where the library keeps
 * its pull-down view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Supplies the ListView that the base class lays out and pulls on.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		list.addHeaderView(new View(context), null, false);
		return list;
	}
}
