/*
 * Reads device and telephony facts once and keeps them in a lazily created singleton, so later
 * calls return the stored value. Strings count as missing when null or empty and are looked up
 * again; display sizes and density use 0 the same way. Most lookups go through
 * AppUtils.getApplicationContext(), so AppUtils.init(Context) must come first. getMDN and
 * checkAppExists take a context instead.
 */
package com.cysanix.adf.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.DataInputStream;
import java.lang.reflect.Method;

public class DeviceUtils 
{
	private static DeviceUtils	mInstance = null;

	private boolean	bInit = false;

	private String	mMdn = null;
	/**
	 * Result of checkCTSCert, meaningful only once bInitCTSCheck is true.
	 */
	private boolean	bCTSOK = false;
	private boolean bInitCTSCheck = false;
	private String	mSerialNumber = null;

	private String 	mOperatorName = null;
	private String	mSimCountryISO = null;
	
	private float	mDensity = 0;
	private int		mDisplayWidth = 0;
	private int		mDisplayHeight = 0;
	
	private DeviceUtils()
	{
		init();
	}

	public static DeviceUtils getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new DeviceUtils();
		}
		return mInstance;
	}
	
	private void init()
	{
		bInit = true;
	}

	public void destroy()
	{
		bInit = false;
		mInstance = null;
	}
	
	public String getMDN(Context context)
	{
		// 전화번호 받아오기
		if (mMdn == null || mMdn.equals(""))
		{
			TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Devices without a phone radio skip the query and leave mMdn null, which becomes ""
			// below, so callers never get null.
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
			{
				mMdn = tm.getLine1Number();
			}
		}
		
		if (mMdn == null)
			mMdn = "";

		return mMdn;
	}
	
	public boolean checkCTSCert()
	{
		if(bInitCTSCheck == true)
		{
			return bCTSOK;
		}
		
		// Marked done before the probe runs, so a failed probe is not retried and later calls keep
		// returning false.
		bInitCTSCheck = true;
		bCTSOK = false;
		try
		{
			// Runs the getprop shell command. The property counts as set only when its first
			// output line equals "1", ignoring case.
			Process process = Runtime.getRuntime().exec("getprop ro.cts.cert");
			DataInputStream is = new DataInputStream(process.getInputStream());
			
			try
			{
				String str = is.readLine();
				if("1".equalsIgnoreCase(str))
				{
					bCTSOK = true;
				}
			}
			catch(Exception e)
			{
				bCTSOK = false;
			}
			// destroy also closes the process's streams
			process.destroy();
		}
		catch(Exception e)
		{
			bCTSOK = false;
		}
		
		return bCTSOK;
	}

	public boolean checkAppExists(Context context, String strPackageName)
	{
		PackageInfo pi = null;
		try 
		{
			// Flag 0 asks for no extra package details. A missing package throws
			// NameNotFoundException and leaves pi null, so the method returns false.
			pi = context.getPackageManager().getPackageInfo(strPackageName, 0);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		if ( pi != null )
			return true;
		else
			return false;
	}
	
	public String getSerialNumber()
	{
		if (mSerialNumber == null || mSerialNumber.equals(""))
		{
			try 
			{
				// Reads the property through the hidden android.os.SystemProperties class by
				// reflection; get is static, so the receiver argument is ignored. On any failure
				// mSerialNumber keeps its old value, possibly null, and the lookup is retried on
				// the next call.
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class);
				mSerialNumber = (String) get.invoke(c, "ro.serialno");
			} 
			catch (Exception e) 
			{
			}
		}
		
		return mSerialNumber;
	}
	
	public String getOperatorName()
	{
		if (mOperatorName == null || mOperatorName.equals(""))
		{
			TelephonyManager tm = (TelephonyManager) AppUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			String simOperatorName = tm.getSimOperatorName().toLowerCase();
			String networkOperatorName = tm.getNetworkOperatorName().toLowerCase();
			
			// When both names are present the network operator name wins, because it is assigned
			// second. Both names are lower-cased.
			if(simOperatorName != null && !simOperatorName.equals(""))
			{
				mOperatorName = simOperatorName;
			}
			
			if(networkOperatorName != null && !networkOperatorName.equals(""))
			{
				mOperatorName = networkOperatorName;
			}
		}
		
		return mOperatorName;
	}
	
	public String getSimCountryISO()
	{
		if (mSimCountryISO == null || mSimCountryISO.equals(""))
		{
			TelephonyManager tm = (TelephonyManager) AppUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			mSimCountryISO = tm.getSimCountryIso();
		}
		
		return mSimCountryISO;
	}
	
	/**
	 * Passing true zeroes the stored width, so the default display is queried again.
	 */
	public int getDisplayWidth(boolean bForceReload)
	{
		if(bForceReload == true)
		{
			mDisplayWidth = 0;
		}
		
		return getDisplayWidth();
	}

	public int getDisplayWidth()
	{
		if(mDisplayWidth == 0)
		{
			// Width is in pixels from the default display. A 0 result leaves the field at its
			// sentinel, so the next call asks again.
			Display display = ((WindowManager) AppUtils.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        mDisplayWidth = display.getWidth();
		}
		
		return mDisplayWidth;
	}
	
	public int getDisplayHeight(boolean bForceReload)
	{
		if(bForceReload == true)
		{
			mDisplayHeight = 0;
		}
		
		return getDisplayHeight();
	}

	public int getDisplayHeight()
	{
		if(mDisplayHeight == 0)
		{
			Display display = ((WindowManager) AppUtils.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        mDisplayHeight = display.getHeight();
		}
		
		return mDisplayHeight;
	}
	
	public int getOrientation()
	{
		return AppUtils.getApplicationContext().getResources().getConfiguration().orientation;
	}
	
	public float getDeviceDensity()
	{
		if(mDensity == 0)
		{
			DisplayMetrics metric = AppUtils.getApplicationContext().getResources().getDisplayMetrics();
			mDensity = metric.density;
		}
		
		return mDensity;
	}
	
	public int convertDIPtoPixel(float fDIP)
	{
		float fDen = getDeviceDensity();
		
		// Adding 0.5 before the int cast rounds to the nearest pixel: 11 dip at density 1.5 is
		// 16.5, plus 0.5 gives 17.
		return (int)(fDIP * fDen + 0.5f);
	}
	
	public float convertPixelToDip(int nPixel)
	{
		float fDen = getDeviceDensity();
		
		// No rounding here: 17 px at density 1.5 gives about 11.33 dip.
		return nPixel / fDen;
	}
}
