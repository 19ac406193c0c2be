package com.cysanix.adf.utils.images;

import android.graphics.drawable.Drawable;

import com.cysanix.adf.utils.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most Constants.IMAGE_MEMCACHE_MAX_COUNT drawables; the least recently used leaves
 * first. Callers may also lock on the instance.
 */
public class ImageMemoryCache {
	private static ImageMemoryCache mInstance = null;

	private final LinkedHashMap<String, Drawable> mCache = new LinkedHashMap<String, Drawable>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
			return size() > Constants.IMAGE_MEMCACHE_MAX_COUNT;
		}
	};

	public static synchronized ImageMemoryCache getInstance() {
		if (mInstance == null) {
			mInstance = new ImageMemoryCache();
		}
		return mInstance;
	}

	public String createCacheKey(String strPath, int nWidth, int nHeight) {
		return strPath + "_" + nWidth + "x" + nHeight;
	}

	public synchronized Drawable getImage(String key) {
		return mCache.get(key);
	}

	public synchronized void putImage(String key, Drawable d) {
		mCache.put(key, d);
	}
}
