/*
 * Image view that takes a drawable from asynchronous image loading. drawAsyncImage passes it
 * straight to setImageDrawable. The constructors only forward to ImageView, so it can be inflated
 * from XML.
 */
package com.cysanix.adf.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cysanix.adf.utils.images.AsyncImageWidget;

public class ADFImageView extends ImageView implements AsyncImageWidget {

	public ADFImageView(Context context) {
		super(context);
	}

	public ADFImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ADFImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void drawAsyncImage(Drawable d) {		
		setImageDrawable(d);
	}
}
