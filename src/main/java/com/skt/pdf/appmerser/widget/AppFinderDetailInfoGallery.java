/*
 * Builds a horizontally scrolling screenshot strip: an install-rate gauge first, then one
 * stretched image per item, with a row of page dots that marks which image is in view. setImages
 * rebuilds the strip and the dots together, so dot i belongs to the i-th image. The inflated
 * horizontal scroller calls setPageView on each scroll, and setPageView maps the offset to a dot
 * through setPage. setRate reaches the gauge only after setImages has created it, and
 * removeInstallRateView widens the offset margin used for that mapping.
 */
package com.skt.pdf.appmerser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysanix.adf.utils.DeviceUtils;
import com.cysanix.adf.utils.ImageUtils;
import com.cysanix.adf.utils.LogU;
import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.protocol.item.appimage;
import com.skt.pdf.appmerser.utils.AppFinderFlexibleView;

import java.util.ArrayList;

public class AppFinderDetailInfoGallery extends LinearLayout {
	private static String TAG = AppFinderDetailInfoGallery.class.getSimpleName();

	private LinearLayout mGallery = null;
	private AppFinderHorizontalScrollView mScroller = null;
	protected ADFInstallRateView mInstallRate = null;
	
	protected LinearLayout mPageView = null;
	/**
	 * Page dots, one per added image and in the same order; setImages clears and refills them.
	 */
	protected ArrayList<ImageView> mPages = null;
	protected int mPageOffIcon;
	protected int mPageOnIcon;	
	
	/**
	 * Selects the item width used for page mapping: 0, the default, uses 198.67dp and any other
	 * value uses 337.33dp.
	 */
	private int mode;
	
	private boolean installRateRemoved = false;
	
	public AppFinderDetailInfoGallery(Context context) {
		super(context);
		init(context);
	}
	
	public AppFinderDetailInfoGallery(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		LogU.d(TAG, "init");
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.detailapp_gallery, null);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParam);
		addView(layout);

		mGallery = (LinearLayout) layout.findViewById(R.id.gallery);
		mScroller = (AppFinderHorizontalScrollView) layout.findViewById(R.id.scroll);
		// Back-reference so the scroller can report scroll offsets to setPageView.
		mScroller.setGallery(this);
		// This lookup runs on this view, which works because the inflated layout was added just
		// above.
		mPageView = (LinearLayout) findViewById(R.id.pageview);
		mPages = new ArrayList<ImageView>();
		mPageOffIcon = R.drawable.shot_list_off;
		mPageOnIcon = R.drawable.shot_list_on;
	}
	
	private void addInstallRateView() {
		mInstallRate = new  ADFInstallRateView(getContext());
		
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mInstallRate.setLayoutParams(itemParams);
		
		mGallery.addView(mInstallRate);
	}
	
	public void setRate(float rate) {

		// Before the first setImages there is no gauge, so the rate is dropped rather than stored.
		if (mInstallRate == null) return;	
		
		// Rounds half up for non-negative rates: 42.5 becomes 43 and 42.4 becomes 42. setPos then
		// clamps the result to the gauge's range.
		mInstallRate.setPos((int) (0.5f + rate));
	}
	
	public void setImages(ArrayList<appimage> items){
		LogU.d(TAG, "setImages");
	
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGallery.removeAllViews();
		mPageView.removeAllViews();
		mPages.clear();
		
		// The gauge goes in first, so it is the leftmost child. Each call creates a new gauge in
		// place of the earlier one.
		addInstallRateView();
		
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
		        DeviceUtils.getInstance().convertDIPtoPixel(198.67f),
				DeviceUtils.getInstance().convertDIPtoPixel(317.33f));
		itemParams.leftMargin = itemParams.rightMargin = DeviceUtils.getInstance().convertDIPtoPixel(4);
		itemParams.topMargin = DeviceUtils.getInstance().convertDIPtoPixel(22.67f);
        itemParams.bottomMargin = DeviceUtils.getInstance().convertDIPtoPixel(33.33f);
		
		LinearLayout.LayoutParams pageparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pageparams.rightMargin = DeviceUtils.getInstance().convertDIPtoPixel(3.33f);
		// A null or empty list still yields one placeholder image and one dot, but no dot is lit
		// because setPage is not called.
		if (items != null && items.size() != 0) {
			for (appimage item : items) {
				addImage(item, itemParams, pageparams);
			}
			setPage(0);
		} else {
			addImage(null, itemParams, pageparams);
		}
	}
	
	private void addImage(appimage image, LinearLayout.LayoutParams params, LinearLayout.LayoutParams pageparams) {
		AppFinderFlexibleView iv = new AppFinderFlexibleView(getContext());
		iv.setDetailInfo(this);
		if (image != null) {
			// Fetched at 300x300; FIT_XY then stretches it to the item's fixed size, ignoring
			// aspect ratio.
			ImageUtils.getInstance().requestNetworkImage(image.url, 300, 300, iv,  null);
		} else {
			iv.setImageResource(R.drawable.screen_no_image);
		}
		iv.setLayoutParams(params);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		mGallery.addView(iv);
		
		ImageView page = new ImageView(getContext());
		page.setLayoutParams(pageparams);
		page.setImageResource(mPageOffIcon);
		mPages.add(page);
		mPageView.addView(page);
	}
	
	public void setPage(int index) {
		boolean pageOn = false;
		for (int i = 0 ;  i < mPages.size(); i++) {
			ImageView page = mPages.get(i);
			
			if (i == index) {
				page.setImageResource(mPageOnIcon);
				pageOn = true;
			} else {
				page.setImageResource(mPageOffIcon);
			}
		}
		// An index past the end, or a negative one, lights the last dot instead: index 7 with 5
		// dots lights dot 4. With no dots, nothing is lit.
		if (pageOn == false  && mPages.size()>0) {
			mPages.get(mPages.size() - 1).setImageResource(mPageOnIcon);
		}
	}


	public void setPageView(int x) {
		int imageSize = 0;
		if (mode == 0) {
			imageSize = DeviceUtils.getInstance().convertDIPtoPixel(198.67f);
		} else {
			imageSize = DeviceUtils.getInstance().convertDIPtoPixel(337.33f);
		}
		int margin = DeviceUtils.getInstance().convertDIPtoPixel(90.33f);
		if (installRateRemoved) {
		    // margin(heart 부분 & margin)
		    margin = DeviceUtils.getInstance().convertDIPtoPixel(168.33f);
		}
		// Example: with imageSize 200px and margin 90px, offset 0 gives (0 + 90) / 200 = page 0
		// and offset 310 gives 400 / 200 = page 2. Results past the end light the last dot.
		setPage((x  + margin)/ imageSize);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void removeInstallRateView() {
		mGallery.removeView(mInstallRate);
		// Only the flag affects page mapping. The gauge reference is kept, so setRate still
		// updates the detached view.
		installRateRemoved = true;
	}
}
