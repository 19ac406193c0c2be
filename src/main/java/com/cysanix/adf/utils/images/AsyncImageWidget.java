package com.cysanix.adf.utils.images;

import android.graphics.drawable.Drawable;

/**
 * A view that AsyncImageDownloader hands a loaded image to, on the UI thread.
 */
public interface AsyncImageWidget {
	public void drawAsyncImage(Drawable d);
}
