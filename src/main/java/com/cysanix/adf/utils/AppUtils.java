/*
 * Keeps the application context in a static field, runs the library's startup order, and offers a
 * date helper. init(Context) must come before any code that reads getApplicationContext().
 */
package com.cysanix.adf.utils;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Calendar;

public class AppUtils 
{
	private static AppUtils	mInstance = null;

	private static Context mApplicationContext = null;
	
	private boolean	bInit = false;

	private AppUtils()
	{
		init();
	}

	public static AppUtils getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new AppUtils();
		}
		return mInstance;
	}
	
	public void init(Context context)
	{
		bInit = true;
		
		mApplicationContext = context.getApplicationContext();
		
		// Constants.init must run first, because LogU.init reads LOGLEVEL and DebugUtils reads
		// DEBUGMODE, and both are set there.
		Constants.init(mApplicationContext);
		LogU.init(Constants.LOGLEVEL);
		DebugUtils.init();
	}
	
	private void init()
	{
		
	}

	public void destroy()
	{
		bInit = false;
		mInstance = null;
	}
	
	public static Context getApplicationContext()
	{
		return mApplicationContext;
	}
	
	/**
	 * Returns yyyyMMdd for today minus theDayBefore days, so 0 gives today and a negative count
	 * moves forward. Calendar.MONTH is zero-based, hence the +1, and the "00" pattern pads month
	 * and day to two digits.
	 */
	public static String getYesterday(int theDayBefore)
   {
       Calendar rightNow = Calendar.getInstance();
       int before = theDayBefore * -1;
       rightNow.add(Calendar.DATE, before);
       
       int inYear = rightNow.get(Calendar.YEAR); 
       int inMonth= rightNow.get(Calendar.MONTH); 
       int inDay = rightNow.get(Calendar.DATE); 
       
       DecimalFormat df = new DecimalFormat("00"); 
       
       return df.format(inYear) + df.format(inMonth + 1) +  df.format(inDay);
   }
}
