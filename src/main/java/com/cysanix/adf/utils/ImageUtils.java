/*
 * Loads image thumbnails for display, keyed by path and target size. The synchronous getCached
 * methods check the in-memory cache, then either decode a local file at a reduced sample size or
 * read the file cache. The request methods check the memory cache and hand the job, with the
 * widget that will show it, to an AsyncImageDownloader. Sample sizes come from a bounds-only
 * decode fed through calSampleSize. The singleton creates the downloader and initializes the
 * shared caches once, on first getInstance().
 */
package com.cysanix.adf.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cysanix.adf.utils.images.AsyncImageDownloader;
import com.cysanix.adf.utils.images.AsyncImageWidget;
import com.cysanix.adf.utils.images.ImageFileCache;
import com.cysanix.adf.utils.images.ImageMemoryCache;

import java.io.InputStream;

public class ImageUtils 
{
	private static final String	TAG = ImageUtils.class.getSimpleName();

	/**
	 * Job types for the downloader: fetch from the network, decode a local file, or show a
	 * drawable already in hand.
	 */
	public static final int THUMBNAIL_TYPE_NETWORK = 1;
	public static final int THUMBNAIL_TYPE_LOCAL = 2;
	public static final int THUMBNAIL_TYPE_DISPLAY = 3;
	
	private static ImageUtils	mInstance = null;
	
	private AsyncImageDownloader mImageLoader = null;
	private ImageMemoryCache mMemoryCache = null;
	private ImageFileCache mFileCache = null;
	
	private boolean	bInit = false;
		
	private ImageUtils()
	{
		init();
	}

	public static ImageUtils getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new ImageUtils();
		}
		return mInstance;
	}
	
	private void init()
	{
		mImageLoader = new AsyncImageDownloader();
		mMemoryCache = ImageMemoryCache.getInstance();
		mFileCache = ImageFileCache.getInstance();
		mFileCache.init();
	}

	/**
	 * Delegates to the downloader's stop(); the caches are not touched here.
	 */
	public void stopAsync()
	{
		mImageLoader.stop();
	}
	
	/**
	 * Clears only the singleton reference. The next getInstance() builds a new downloader and runs
	 * the file cache init again.
	 */
	public void destroy()
	{
		bInit = false;
		mInstance = null;
	}
	
	private void requestImage(int nType, String strPath, int nThumbnailWidth, int nThumbnailHeight, AsyncImageWidget widget, Drawable defaultArtwork)
	{
		mImageLoader.loadImage(nType, strPath, nThumbnailWidth, nThumbnailHeight, widget, defaultArtwork);
	}
	
	/**
	 * Returns null when the file's bounds are unreadable or zero. The larger of the two per-axis
	 * divisors wins, so the axis needing more shrink decides. For a 1000x600 file with a 300x300
	 * target, width gives 2 and height gives 1 (300 doubled once is 600, not below 600), so
	 * inSampleSize is 2.
	 */
	public BitmapFactory.Options getBitmapOptions(String strPath, int nThumbnailWidth, int nThumbnailHeight)
	{
		BitmapFactory.Options op;
		
		Dimension dim = getBitmapDimension(strPath);
		
		if (dim.width == 0 || dim.height == 0)
		{
			return null;
		}

		int widthRatio = calSampleSize(dim.width, nThumbnailWidth);
		int heightRatio = calSampleSize(dim.height, nThumbnailHeight);
		int ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
		
		op = new BitmapFactory.Options();
		// calSampleSize returns 0 or 1 when no power-of-two shrink applies. Both cases get
		// inSampleSize 1 and a full-size decode.
		if (ratio > 1) 
		{
			op.inSampleSize = ratio;
			op.inJustDecodeBounds = false;
		}
		else
		{
			op.inSampleSize = 1;
			
			op.outHeight = nThumbnailHeight;
			op.outWidth = nThumbnailWidth;
		}
		
		return op;
	}
	
	/**
	 * Same calculation from a stream. The bounds pass reads from is, so a full decode needs a
	 * fresh or reset stream rather than this one.
	 */
	public BitmapFactory.Options getBitmapOptionsFromURL(InputStream is, int nThumbnailWidth, int nThumbnailHeight)
	{
		BitmapFactory.Options op;
		
		Dimension dim = getBitmapDimensionFromURL(is);
		
		if (dim.width == 0 || dim.height == 0)
		{
			return null;
		}

		int widthRatio = calSampleSize(dim.width, nThumbnailWidth);
		int heightRatio = calSampleSize(dim.height, nThumbnailHeight);
		int ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
		
		op = new BitmapFactory.Options();
		if (ratio > 1) 
		{
			op.inSampleSize = ratio;
			op.inJustDecodeBounds = false;
		}
		else
		{
			op.inSampleSize = 1;
			
			op.outHeight = nThumbnailHeight;
			op.outWidth = nThumbnailWidth;
		}
		
		return op;
	}
	
	/**
	 * On a memory-cache miss, decodes the file at the computed sample size, wraps it in a
	 * FastBitmapDrawable and stores it under the same key. defaultArtwork is returned only when
	 * the bounds are unreadable; if the decode yields no bitmap or throws, the result is null.
	 */
	public Drawable getCachedLocalImage(String strPath, int nThumbnailWidth, int nThumbnailHeight, Drawable defaultArtwork)
	{
		
		// 인코딩된 썸네일 존재여부 확인
		String key = mMemoryCache.createCacheKey(strPath, nThumbnailWidth, nThumbnailHeight);

		Drawable d;
		// The lookup holds the cache's monitor, so it does not interleave with other code that
		// locks the same object.
		synchronized (mMemoryCache)
		{
			d = mMemoryCache.getImage(key);
		}

		if(d == null)
		{
			// 디코딩 옵션 계산
			BitmapFactory.Options op = getBitmapOptions(strPath, nThumbnailWidth, nThumbnailHeight);
			if (op == null)
				return defaultArtwork;
			
			try
			{
				Bitmap bitmap = BitmapFactory.decodeFile(strPath, op);
				LogU.d(TAG, "decodeFile");

				if (bitmap != null)
				{
					d = new FastBitmapDrawable(bitmap);
					
					mMemoryCache.putImage(key, d);
				}
			}
			catch (Exception ex) 
			{
				// decoding or caching failed: return whatever was obtained so far
			}
		}
		
		return d;
	}
	
	/**
	 * Returns the cached drawable, or null, straight away. With a widget, a miss queues a local
	 * decode passing defaultArtwork, and a hit queues a DISPLAY job carrying the cached drawable.
	 * With a null widget nothing is queued.
	 */
	public Drawable requestLocalImage(String strPath, int nThumbnailWidth, int nThumbnailHeight, AsyncImageWidget widget, Drawable defaultArtwork)
	{
		// 인코딩된 썸네일 존재여부 확인
		String key = mMemoryCache.createCacheKey(strPath, nThumbnailWidth, nThumbnailHeight);

		Drawable d;
		synchronized (mMemoryCache)
		{
			d = mMemoryCache.getImage(key);
		}

		// 썸네일이 없을 경우 비동기 호출
		if(widget != null)
		{
			if(d == null)
			{
				requestImage(THUMBNAIL_TYPE_LOCAL, strPath, nThumbnailWidth, nThumbnailHeight, widget, defaultArtwork);
			}
			else
			{
				requestImage(THUMBNAIL_TYPE_DISPLAY, strPath, nThumbnailWidth, nThumbnailHeight, widget, d);
			}
		}
		
		return d;
	}

	/**
	 * Never downloads: a memory miss reads only the file cache, and a file-cache miss returns
	 * defaultArtwork without storing it. Hits are wrapped in a BitmapDrawable and added to the
	 * memory cache.
	 */
	public Drawable getCachedNetworkImage(String strPath, int nThumbnailWidth, int nThumbnailHeight, Drawable defaultArtwork)
	{
		
		// 인코딩된 썸네일 존재여부 확인
		String key = mMemoryCache.createCacheKey(strPath, nThumbnailWidth, nThumbnailHeight);

		Drawable d;
		synchronized (mMemoryCache)
		{
			d = mMemoryCache.getImage(key);
		}

		if(d == null)
		{
			Bitmap bitmap = mFileCache.getImage(strPath, nThumbnailWidth, nThumbnailHeight);
			
			if (bitmap != null)
			{
				d = new BitmapDrawable(bitmap);
				mMemoryCache.putImage(key, d);
			}
			else
			{
				d = defaultArtwork;
			}
		}
		
		
		return d;
	}
	
	/**
	 * Same flow as requestLocalImage, but a miss queues a network job instead of a local decode.
	 */
	public Drawable requestNetworkImage(String strPath, int nThumbnailWidth, int nThumbnailHeight, AsyncImageWidget widget, Drawable defaultArtwork)
	{
		// 인코딩된 썸네일 존재여부 확인
		String key = mMemoryCache.createCacheKey(strPath, nThumbnailWidth, nThumbnailHeight);

		Drawable d;
		synchronized (mMemoryCache)
		{
			d = mMemoryCache.getImage(key);
		}

		// 썸네일이 없을 경우 비동기 호출
		if(widget != null)
		{
			if(d == null)
			{
				requestImage(THUMBNAIL_TYPE_NETWORK, strPath, nThumbnailWidth, nThumbnailHeight, widget, defaultArtwork);
			}
			else
			{
				requestImage(THUMBNAIL_TYPE_DISPLAY, strPath, nThumbnailWidth, nThumbnailHeight, widget, d);
			}
		}
		
		return d;
	}
	
	/**
	 * Returns a power-of-two divisor. The result is 0 when no shrink is needed, and 1 when the
	 * target is 0 or the width is less than twice the target. Example: width 1000, target 300
	 * doubles 1, 2, 4 (1200 is at least 1000) and returns 2. Growth stops once the value passes
	 * 10, so the result never exceeds 8.
	 */
	private int calSampleSize(int width, int targetWidth) 
    {
		if (width <= targetWidth)
			return 0;
		
        if(targetWidth == 0)
            return 1;
        
        int sampleSize = 1;
        
        while(targetWidth * sampleSize < width)
        {
            sampleSize *= 2;
            if(sampleSize > 10)
            {
                break;
            }
        }
        
        // Halving undoes the last doubling, which was the first value that either reached the
        // width when multiplied by the target or went past 10.
        return sampleSize / 2;
    }
	
	/**
	 * A plain width and height pair; 0x0 marks an image whose bounds could not be read.
	 */
	static class Dimension
	{
	    int width;
	    int height;

	    public Dimension(int width, int height) {
	        this.width = width;
	        this.height = height;
	    }
	}
	
	public Dimension getBitmapDimension(String fileName)
    {
		BitmapFactory.Options options;
		try
		{
			options = new BitmapFactory.Options();
			// inJustDecodeBounds makes the decoder fill only outWidth and outHeight from the
			// header and allocate no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
		}
		catch(Exception e)
		{
			return new Dimension(0, 0);
		}
        
        return new Dimension(options.outWidth, options.outHeight);
    }
	
	public Dimension getBitmapDimensionFromURL(InputStream is)
    {
		BitmapFactory.Options options;
		try
		{
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
		}
		catch(Exception e)
		{
			return new Dimension(0, 0);
		}
        
        return new Dimension(options.outWidth, options.outHeight);
    }
	
	/**
	 * A Drawable that draws its bitmap unscaled at the canvas origin, ignoring its bounds. Alpha
	 * and color filter calls have no effect, and it always reports OPAQUE.
	 */
	public static class FastBitmapDrawable extends Drawable
	{
	    private Bitmap mBitmap;

	    public FastBitmapDrawable(Bitmap b) 
	    {
	        mBitmap = b;
	    }

	    @Override
	    public void draw(Canvas canvas) 
	    {
	    	if(mBitmap == null)
	    	{
	    		LogU.e(TAG, "FastBitmapDrawable : mBitmap is null");
	    		return;
	    	}
	    	
	        canvas.drawBitmap(mBitmap, 0, 0, null);
	    }

	    @Override
	    public int getOpacity() 
	    {
	        return PixelFormat.OPAQUE;
	    }

	    @Override
	    public void setAlpha(int alpha) 
	    {
	    }

	    @Override
	    public void setColorFilter(ColorFilter cf) 
	    {
	    }
	    
	    public Bitmap getBitmap()
	    {
	    	return mBitmap;
	    }
	}

}
