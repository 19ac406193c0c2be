/*
 * A horizontal scroller that passes each horizontal scroll offset to its gallery, which turns it
 * into a lit page dot. The gallery registers itself through setGallery right after inflating.
 * Every constructor runs init to enable smooth scrolling and the drawing cache.
 */
package com.skt.pdf.appmerser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.HorizontalScrollView;

public class AppFinderHorizontalScrollView extends HorizontalScrollView {
	private static final String  TAG = AppFinderHorizontalScrollView.class.getSimpleName();
	private AppFinderDetailInfoGallery mGallery = null;
	private int mImageItemWidth = 0;
	
	VelocityTracker mVelocityTracker = null;
	
	public AppFinderHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public AppFinderHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppFinderHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
	    // Runs from every constructor, so the view gets the same settings whether it is built in
	    // code or inflated.
	    setSmoothScrollingEnabled(true);
        setAnimationCacheEnabled(true);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        setAlwaysDrawnWithCacheEnabled(true);
	}
	
	public void setImageItemWidth(int width){
		mImageItemWidth = width;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// setGallery must run before the first scroll. The gallery calls it right after
		// inflating. The indicator is updated before the superclass handles the change.
		mGallery.setPageView(l);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Holds a single gallery; a later call replaces the earlier one.
	 */
	public void setGallery(AppFinderDetailInfoGallery gallery){
		mGallery = gallery;
	}
}
