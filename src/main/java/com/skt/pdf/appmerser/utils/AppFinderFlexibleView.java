/*
 * An image view that resizes itself for wide pictures when drawAsyncImage delivers its image. It
 * checks the drawable's shape and, when it is wider than tall, switches the linked gallery to mode
 * 1 and replaces its own layout params with a fixed, centered frame before showing the image.
 */
package com.skt.pdf.appmerser.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.cysanix.adf.utils.DeviceUtils;
import com.cysanix.adf.widget.ADFImageView;
import com.skt.pdf.appmerser.widget.AppFinderDetailInfoGallery;

public class AppFinderFlexibleView extends ADFImageView{

	

	/**
	 * Set through setDetailInfo; it must be set before a wide image is drawn, since that path
	 * calls setMode on it.
	 */
	private AppFinderDetailInfoGallery detailInfo;
	public AppFinderFlexibleView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppFinderFlexibleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppFinderFlexibleView(Context context) {
		super(context);
	}

	@Override 
	public void drawAsyncImage(Drawable d) {
		// wide images switch the gallery mode and get a larger, centered frame
		if(d != null && d.getMinimumHeight() < d.getMinimumWidth())
		{
			
			// For example a 480x320 drawable takes this branch, while a 320x320 or 320x480 one
			// keeps its current layout params.
			this.detailInfo.setMode(1);
			
			// Sizes are given in dp and converted to pixels, rounded to the nearest pixel, e.g.
			// 337.33 dp at density 1.5 gives 506 px.
			LinearLayout.LayoutParams newP = new LinearLayout.LayoutParams( DeviceUtils.getInstance().convertDIPtoPixel(337.33f), DeviceUtils.getInstance().convertDIPtoPixel(240.0f));
			newP.leftMargin = newP.rightMargin = DeviceUtils.getInstance().convertDIPtoPixel(4.0f);		
			newP.topMargin = DeviceUtils.getInstance().convertDIPtoPixel(22.67f);
			newP.bottomMargin = DeviceUtils.getInstance().convertDIPtoPixel(33.33f);
			newP.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
			setLayoutParams(newP);

		}
		
		// A null drawable skips the branch and is passed on as is.
		setImageDrawable(d);
	}
	
	
	

	public void setDetailInfo(AppFinderDetailInfoGallery appFinderDetailInfoGallery) {
		this.detailInfo = appFinderDetailInfoGallery;
		
	}


}
