/*
 * Draws a vertical install-rate gauge: a grey bar that fills orange from the bottom, a label
 * bitmap showing a percentage that rides on the top edge of the fill, and a heart icon beside the
 * bar. setPos clamps the target and starts RateProgressTask, which counts the drawn value
 * mDrawingPos up from 0 on the UI thread while onDraw reads it for each redraw. The bar height
 * comes from onMeasure, which subtracts the top and bottom padding from the measured height, so
 * drawing depends on a prior measure pass.
 */
package com.skt.pdf.appmerser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.cysanix.adf.utils.DeviceUtils;
import com.skt.pdf.appmerser.R;

public class ADFInstallRateView extends View
{
    private int mMin;
    private int mMax;
    /**
     * Target value, clamped to [mMin, mMax] when setPos runs; the animation loop reads it from its
     * background thread.
     */
    private int mPos;
    private int mPaddingLeft = 0;
    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;
    private Paint mBackgroundPaint =  null;
    private Paint mForegroundPaint =  null;
    
    
    private int mProgressWidth = 0;
    /**
     * Bar height in pixels, recomputed on every measure pass; it is 0 until the first measure.
     */
    private int mProgressHeight = 0;
    
    private int mTextLeftMargin = 0;
    private int mTextWidth = 0;
    private int mTextHeight = 0;
    private Bitmap mTextBitmap = null;
    private Rect mTextBitmapRect = null;
    
    private Paint mTextPaint = null;
    private int mTextMeasuredWidth = 0;
    /**
     * Set only in setPos from |ascent| + |descent|, so it stays 0 until the first setPos call.
     */
    private int mTextMeasuredHeight = 0;
    
    private String mDrawingPosStr = "0%";
    /**
     * Value currently drawn: it steps up from 0 during the animation and ends exactly at mPos.
     */
    private int mDrawingPos;
    
    private Bitmap mIconHeart = null;
    
    public ADFInstallRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public ADFInstallRateView(Context context)
    {
        this(context, null);
    }
    
    public ADFInstallRateView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    private void init()
    {
        mMin = 0;
        mMax = 100;
        
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(Color.rgb(102, 102, 102));
        mForegroundPaint = new Paint();
        mForegroundPaint.setAntiAlias(true);
        mForegroundPaint.setColor(Color.rgb(250, 122, 65));
        mPaddingLeft = DeviceUtils.getInstance().convertDIPtoPixel(13.33f);
        mProgressWidth = DeviceUtils.getInstance().convertDIPtoPixel(5.33f);
        mPaddingTop = DeviceUtils.getInstance().convertDIPtoPixel(22.67f);
        mPaddingBottom = DeviceUtils.getInstance().convertDIPtoPixel(33.33f);
        
        mTextWidth = DeviceUtils.getInstance().convertDIPtoPixel(36);
        mTextHeight = DeviceUtils.getInstance().convertDIPtoPixel(20);
        // The label starts 6.67dp right of the bar's right edge, which is why the bar's left
        // padding and width are added in.
        mTextLeftMargin = DeviceUtils.getInstance().convertDIPtoPixel(6.67f) + mPaddingLeft + mProgressWidth;
        mTextBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.install_area);
        // The source rect covers the whole decoded bitmap, so onDraw stretches all of it into the
        // label box.
        mTextBitmapRect = new Rect(0, 0, mTextBitmap.getWidth(), mTextBitmap.getHeight());
        mTextPaint = new Paint();
        mTextPaint.setTextSize(DeviceUtils.getInstance().convertDIPtoPixel(12));
        mTextPaint.setColor(Color.rgb(102, 102, 102));
        
        mIconHeart = BitmapFactory.decodeResource(getResources(), R.drawable.icon_heart);
    }
    
    public void setMax(int max)
    {
        mMax = max;
        invalidate();
    }
    
    public int getMax()
    {
        return mMax;
    }
    
    public void setMin(int min)
    {
        mMin = min;
        invalidate();
    }
    
    public int getMin()
    {
        return mMin;
    }
    
    public void setPos(int pos)
    {
    	// Clamps into [mMin, mMax]; with 0..100, -5 becomes 0 and 130 becomes 100.
    	if (pos < mMin) {
			pos = mMin;
		}
    	mPos = pos > mMax ? mMax : pos;
    	
        mDrawingPosStr = "0%";
        // The label size is measured from "0%" here. onDraw measures the width of every later
        // label, such as "100%", again before centring it.
        mTextMeasuredWidth = (int)Math.ceil(mTextPaint.measureText(mDrawingPosStr));
        mTextMeasuredHeight = (int)(Math.abs(mTextPaint.ascent()) + Math.abs(mTextPaint.descent()));
        
        // Each call starts a new task that recounts from 0 after a 300 ms pause.
        new RateProgressTask().execute((Void[]) null);
    }
    
    public int getPos()
    {
        return mPos;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
      super.onLayout(changed, left, top, right, bottom);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The default size is 72.67dp wide and 100dp high. These defaults are used as-is
        // only under UNSPECIFIED; AT_MOST caps them.
        int width = DeviceUtils.getInstance().convertDIPtoPixel(72.67f);
        int height = DeviceUtils.getInstance().convertDIPtoPixel(100);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(widthSize, width);
                break;
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(heightSize, height);
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }

        // The bar height follows the final height, so a height at or below the 56dp of combined
        // padding leaves a zero or negative bar height.
        mProgressHeight = height - mPaddingTop - mPaddingBottom;
        
        setMeasuredDimension(width, height);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.save();
        
        //background
        canvas.drawRect(
                mPaddingLeft,
                mPaddingTop,
                mPaddingLeft + mProgressWidth,
                mPaddingTop + mProgressHeight,
                mBackgroundPaint);
        
        //foreground
        float rate = mDrawingPos * 1.0f / (mMax - mMin);
        // Example: mMin 0, mMax 100, mDrawingPos 40 and a 200px bar give rate 0.4 and value
        // (int)(0.5 + 80) = 80. prog is then mPaddingTop + 120, so the fill covers the bottom
        // 80px. Adding 0.5 rounds to the nearest pixel.
        int value = (int) (0.5f + mProgressHeight * rate);
        int prog = mPaddingTop + (mProgressHeight - value);
        
        canvas.drawRect(
                mPaddingLeft,
                prog,
                mPaddingLeft + mProgressWidth,
                mPaddingTop + mProgressHeight, mForegroundPaint);
        
        
        // The label bitmap is stretched to mTextWidth by mTextHeight and centred vertically on
        // prog, the top edge of the fill.
        canvas.drawBitmap(mTextBitmap, mTextBitmapRect, new Rect(
        		mTextLeftMargin,
        		prog - mTextHeight/2,
        		mTextLeftMargin + mTextWidth,
        		prog + mTextHeight / 2), null);
        
        mTextMeasuredWidth = (int)Math.ceil(mTextPaint.measureText(mDrawingPosStr));
        // The text is centred horizontally in the label box. The y value is the baseline, set at
        // prog plus half the label height left over after the text height.
        canvas.drawText(mDrawingPosStr,
        		mTextLeftMargin + (mTextWidth - mTextMeasuredWidth)/2,
                (mTextHeight - mTextMeasuredHeight)/2 + prog, mTextPaint);
        
        // The heart sits one bar width to the right of the bar, level with the bar's top.
        canvas.drawBitmap(mIconHeart, 
                mPaddingLeft + mProgressWidth * 2, 
                mPaddingTop, null);
        
        canvas.restore();
    }
    
    // Animates the displayed percentage from 0 up to mPos.
    class RateProgressTask extends AsyncTask<Void, Integer, Void>{
            /**
             * Defaults that onPreExecute always overwrites before doInBackground runs.
             */
            int sleepInterval = 50;
            int step = 3;
            
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The loop stops short of mPos, so the exact final value is set here. mPos 0
                // publishes nothing and goes straight to 0%.
                mDrawingPos = mPos;
                mDrawingPosStr = mDrawingPos + "%";
                invalidate();
            }
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Smaller targets use smaller, slower steps. mPos 20 gives step 7 every 100 ms (0,
                // 7, 14, then 20). mPos 45 gives step 10 every 50 ms. 60 and above step by 6.
                if (mPos < 30) {
                    step = 1 + mPos/3;
                    sleepInterval = 100;
                } else if (mPos < 60 ) {
                    step = 3 + mPos/6;
                    sleepInterval = 50;
                } else {
                    step = 6;
                    sleepInterval = 50;
                }
            }
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Runs on the UI thread, so the value and its label change together before the
                // redraw.
                mDrawingPos = values[0];
                mDrawingPosStr = mDrawingPos + "%";
                invalidate();
            }
            
            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    // Waits 300 ms before the first value. An interrupt only prints its stack
                    // trace, and counting continues.
                    Thread.sleep(300);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                for (int i = 0; i < mPos; i += step) {
                    publishProgress(i);
                    try {
                        Thread.sleep(sleepInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            
    }
}
