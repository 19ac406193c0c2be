package com.cysanix.adf.utils.images;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.cysanix.adf.utils.Constants;
import com.cysanix.adf.utils.ImageUtils;
import com.cysanix.adf.utils.LogU;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images one at a time, in the order asked, on one worker thread, and hands each to its
 * widget on the UI thread: the loaded image, or defaultArtwork when loading fails.
 */
public class AsyncImageDownloader {
	private static final String TAG = AsyncImageDownloader.class.getSimpleName();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ExecutorService mWorker = null;

	public synchronized void loadImage(final int nType, final String strPath, final int nThumbnailWidth, final int nThumbnailHeight, final AsyncImageWidget widget, final Drawable defaultArtwork) {
		if (mWorker == null) {
			mWorker = Executors.newSingleThreadExecutor();
		}
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				Drawable d = null;
				try {
					d = load(nType, strPath, nThumbnailWidth, nThumbnailHeight, defaultArtwork);
				} catch (Exception e) {
					LogU.w(TAG, "load failed, " + strPath + ", " + e.toString());
				}
				final Drawable result = d != null ? d : defaultArtwork;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						widget.drawAsyncImage(result);
					}
				});
			}
		});
	}

	private Drawable load(int nType, String strPath, int nWidth, int nHeight, Drawable d) throws Exception {
		if (nType == ImageUtils.THUMBNAIL_TYPE_DISPLAY) {
			return d;
		}
		if (nType == ImageUtils.THUMBNAIL_TYPE_LOCAL) {
			// getCachedLocalImage puts what it decodes into the memory cache itself.
			return ImageUtils.getInstance().getCachedLocalImage(strPath, nWidth, nHeight, null);
		}

		// ImageUtils' own lookup: the memory cache, else the file cache decoded into the memory cache
		Drawable image = ImageUtils.getInstance().getCachedNetworkImage(strPath, nWidth, nHeight, null);
		if (image == null) {
			HttpURLConnection conn = (HttpURLConnection) new URL(strPath).openConnection();
			conn.setConnectTimeout(Constants.CONNECTION_TIME_OUT);
			conn.setReadTimeout(Constants.SOCKET_TIME_OUT);
			try {
				if (conn.getResponseCode() / 100 != 2) {
					throw new Exception("HTTP " + conn.getResponseCode());
				}
				InputStream is = conn.getInputStream();
				ImageFileCache.getInstance().putImage(strPath, is);
				is.close();
			} finally {
				conn.disconnect();
			}
			image = ImageUtils.getInstance().getCachedNetworkImage(strPath, nWidth, nHeight, null);
		}
		return image;
	}

	/**
	 * Drops the loads still waiting; the next loadImage starts a new worker.
	 */
	public synchronized void stop() {
		if (mWorker != null) {
			mWorker.shutdownNow();
			mWorker = null;
		}
	}
}
