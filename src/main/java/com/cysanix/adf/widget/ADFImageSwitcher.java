/*
 * Image switcher that takes a drawable from asynchronous image loading. drawAsyncImage passes it
 * to setImageDrawable, which shows it through the switcher's views.
 */
package com.cysanix.adf.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

import com.cysanix.adf.utils.images.AsyncImageWidget;

public class ADFImageSwitcher extends ImageSwitcher implements AsyncImageWidget{

	public ADFImageSwitcher(Context context) {
		super(context);
	}

	public ADFImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void drawAsyncImage(Drawable d) {		
		setImageDrawable(d);
	}

}
