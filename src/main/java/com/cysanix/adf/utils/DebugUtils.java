/*
 * Debug helpers gated on Constants.DEBUGMODE: one turns on a StrictMode thread policy, the other
 * logs native and Java heap figures. StrictMode is reached only through reflection. A platform
 * that lacks the class or any member therefore ends in the catch, where the failure is logged
 * rather than thrown. Constants.init must have run so that DEBUGMODE holds its setting.
 */
package com.cysanix.adf.utils;

import android.os.Debug;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class DebugUtils 
{
	private static final String	TAG = DebugUtils.class.getSimpleName();

	
	public static void init()
	{
		enableStrictMode();
	}

	@SuppressWarnings("unchecked")
	public static void enableStrictMode()
	{       
		if (Constants.DEBUGMODE)
		{
			try
			{
				Class<?	> StrictModeClass = Class.forName("android.os.StrictMode");
				Class<?	> ThreadPolicyClass = null;
				Class<?	> BuilderClass = null;
				
				// Finds the nested ThreadPolicy class, then its Builder, by simple name. If either
				// is absent, the null class causes an exception that the catch below handles.
				Class[] nestedClasses = StrictModeClass.getDeclaredClasses();
				for(int i =0;i<nestedClasses.length;i++)
				{
					if(nestedClasses[i].getSimpleName().equals("ThreadPolicy"))
					{
						ThreadPolicyClass = nestedClasses[i];
						break;
					}
				}
				
				nestedClasses = ThreadPolicyClass.getDeclaredClasses();
				for(int i =0;i<nestedClasses.length;i++)
				{
					if(nestedClasses[i].getSimpleName().equals("Builder"))
					{
						BuilderClass = nestedClasses[i];
						break;
					}
				}
				
				Method detectDiskWritesMethod = BuilderClass.getMethod("detectDiskWrites");		
				Method detectNetworkMethod = BuilderClass.getMethod("detectNetwork");
				Method penaltyLogMethod = BuilderClass.getMethod("penaltyLog");
				Method setThreadPolicyMethod = StrictModeClass.getMethod("setThreadPolicy",ThreadPolicyClass);
				Method buildMethod = BuilderClass.getMethod("build");
				Object builder = BuilderClass.newInstance();
				
				// Each Builder setter returns the builder, so its result is reassigned to keep the
				// chain going.
				builder = detectDiskWritesMethod.invoke(builder);
				builder = detectNetworkMethod.invoke(builder);
				builder = penaltyLogMethod.invoke(builder);
				Object policy = buildMethod.invoke(builder);
				// setThreadPolicy is static, hence the null receiver. The policy covers only the
				// calling thread, and violations are only logged.
				setThreadPolicyMethod.invoke(null, policy);

				LogU.v(TAG, "EnableStrictMode");

			}
			catch(Exception e)
			{
				LogU.i(TAG, "DisableStrictMode - error : " + e);
			}	
		}
		else
		{
			LogU.i(TAG, "DisableStrictMode");

		}
	}
	
	/**
	 * System.gc() is requested before the readings and again afterwards. Bytes become megabytes by
	 * dividing by 1048576, so 52428800 bytes prints as 50.00 with the fixed two decimals. clazz
	 * only tags the native-heap line and may be null.
	 */
	public static void logHeap(Class clazz)
	{
		if (Constants.DEBUGMODE)
		{
			System.gc();

			Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double(1024 * 1024);
			Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
			Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
			  
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);
			
			Double allocatedmemory = new Double(Runtime.getRuntime().totalMemory()) / new Double(1024 * 1024);
			Double maxmemory = new Double(Runtime.getRuntime().maxMemory()) / new Double(1024 * 1024);
			Double freememory = new Double(Runtime.getRuntime().freeMemory()) / new Double(1024 * 1024);	
			
			LogU.d("MEMORY", "==========================================");
				
			if (clazz != null)
				LogU.d("MEMORY", "heap native allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB ("
						+ df.format(free) + "MB free)" + " in [" + clazz.getName() + "]");
			else
				LogU.d("MEMORY", "heap native allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB ("
						+ df.format(free) + "MB free)");		
			
			LogU.d("MEMORY", "memory allocated " + df.format(allocatedmemory) + "MB of " + df.format(maxmemory) + "MB (" + df.format(freememory) + "MB free)");

			System.gc();
		}
	}	
}
