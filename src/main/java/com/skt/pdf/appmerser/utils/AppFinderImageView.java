/*
 * An image view that shows icons clipped to a rounded mask. drawAsyncImage renders the given
 * drawable into a bitmap at its minimum size, scales the icon_round_list mask to that size and
 * keeps only the pixels the mask covers; a null drawable shows the no_icon_01 bitmap instead.
 */
package com.skt.pdf.appmerser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cysanix.adf.widget.ADFImageView;
import com.skt.pdf.appmerser.R;

public class AppFinderImageView extends ADFImageView {
	
	/**
	 * Fallback shown for a null drawable; only the one-argument constructor fills it.
	 */
	BitmapDrawable noImage;
	Drawable drawable;
	Bitmap result;

	
	public AppFinderImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppFinderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppFinderImageView(Context context) {
		super(context);
		Bitmap img =BitmapFactory.decodeResource(getResources(), R.drawable.no_icon_01);
		noImage = new BitmapDrawable(img);
	}



	@Override 
	public void drawAsyncImage(Drawable d) {
		drawable = d;	
		
		if(drawable == null)
		{
			setImageDrawable(noImage);
		}
		else
		{
			// Both sizes must be above 0, since Bitmap.createBitmap throws
			// IllegalArgumentException for a zero width or height.
			int w = d.getMinimumWidth();
			int h = d.getMinimumHeight();
			
			// clip the image to the rounded icon mask
			Bitmap mainImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.icon_round_list);
			        

			// The mask is stretched to the icon, so a 96x96 icon gets a 96x96 mask whatever the
			// mask's own size.
			mask = Bitmap.createScaledBitmap(mask, mainImage.getWidth(), mainImage.getHeight(), true);
			result = Bitmap.createBitmap(mainImage.getWidth(), mainImage.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas main = new Canvas();
			main.setBitmap(mainImage);
			drawable.setBounds( 0, 0, mainImage.getWidth(), mainImage.getHeight() );
			drawable.draw(main);
			
			Canvas c = new Canvas();
			c.setBitmap(result);

			c.drawBitmap(mainImage, 0,  0, null);
			Paint paint = new Paint();
			paint.setFilterBitmap(false);
			// DST_IN keeps the icon's pixels scaled by the mask's alpha: where the mask is
			// transparent, as at rounded corners, the result is transparent too.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			c.drawBitmap(mask, 0, 0, paint);
			paint.setXfermode(null);					
			
			// The composed bitmap is also kept in the result field, replacing the previous one.
			setImageDrawable(new BitmapDrawable(result));
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	
}
