/*
 * Holds library-wide settings: fixed limits and timeouts, plus values that init(Context) fills in
 * from the app's label and the external storage root. Fields set by init stay null or false until
 * AppUtils.init calls it.
 */
package com.cysanix.adf.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

public class Constants 
{
	public static final int		IMAGE_MEMCACHE_MAX_COUNT 	= 50;
	public static final int		IMAGE_FILECACHE_MAX_COUNT 	= 500;
	public static final int		IMAGE_FILECACHE_MIN_SDSIZE 	= 1024 * 1024 * 10; // 10MB minimum SD size
	public static String			IMAGE_CACHE_DIR;
	
	public static String		SD_APP_PATH;

	public static final int		CONNECTION_TIME_OUT = 10000;			// 10 seconds
	public static final int		SOCKET_TIME_OUT = 10000;				// 10 seconds
	public static final String 	ENCODING = "UTF-8";
	
	public static int 			LOGLEVEL;
	public static boolean		FILELOG;
	public static boolean		DEBUGMODE;
	public static String		APP_NAME;
	public static String		LOGFILE_NAME;

	
	public static void init(Context context)
	{
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = context.getApplicationInfo();
		APP_NAME = (String) ai.loadLabel(pm);
		
		// The app folder is the app's visible label appended to the external storage path, so a
		// label change moves the folder.
		SD_APP_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + APP_NAME;
		
		IMAGE_CACHE_DIR = SD_APP_PATH + "/logs";

		// Log Level
		LOGLEVEL = Log.VERBOSE;
		
		// 개발모드 여부 (true:개발, false:배포)
		DEBUGMODE = true;
				
		// 파일 로깅 여부 (true:파일로깅, false:미파일로깅)
		FILELOG = false;
		
		// This second assignment replaces the "/logs" value set above, so after init
		// IMAGE_CACHE_DIR ends in "/images".
		IMAGE_CACHE_DIR = SD_APP_PATH + "/images";
		
	}
	
	public static String ADF_SHOW_PROGRESS = "com.cysanix.adf.showProgress";
}
