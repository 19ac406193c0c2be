/*
 * Keeps the device's user-visible installed apps in step with a local database, and reports
 * installs and removals to the server once REPORTINTERVAL has passed since the last answered
 * report. Creating the singleton starts a thread that scans /system/app for built-in package
 * names. bInit turns true when that scan ends, and reportAppList polls it once a second until
 * then. The report path runs on an AsyncTask: synchronizeAppList diffs launcher apps against the
 * database, the new and deleted lists go to AppFinderProtocolUtils, and the server's answer stamps
 * the report time and marks the rows reported. The class also uninstalls or launches a package and
 * reads yesterday's usage counts from dumpsys usagestats.
 */
package com.skt.pdf.appmerser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.cysanix.adf.utils.AppUtils;
import com.cysanix.adf.utils.LogU;
import com.cysanix.adf.utils.http.HttpCallback;
import com.cysanix.adf.utils.http.ProtocolBase;
import com.cysanix.adf.utils.http.ProtocolException;
import com.cysanix.adf.utils.http.ProtocolResponse;
import com.skt.pdf.appmerser.item.MyAppInfo;
import com.skt.pdf.appmerser.item.MyAppUsageItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class AppFinderMyAppManager {
	private static final String TAG = AppFinderMyAppManager.class.getSimpleName();

	private static AppFinderMyAppManager mInstance = null;

	/**
	 * volatile so that callers on other threads see the value the init thread writes.
	 */
	private volatile boolean bInit = false;
	/**
	 * Package names treated as built-in, which are left out of every list this class returns; null
	 * until the init thread assigns it.
	 */
	private HashSet<String> mEmbeddedPackageList = null;

	public static AppFinderMyAppManager getInstance() {
		if (mInstance == null) {
			mInstance = new AppFinderMyAppManager();
			mInstance.init();
		}
		return mInstance;
	}

	/**
	 * bInit is set only after mEmbeddedPackageList is assigned, so a true bInit means the set is
	 * ready for isEmbedded.
	 */
	private void init() {
	    new Thread() {
	        public void run() {
	            mEmbeddedPackageList = getEmbeddedPackageList(AppUtils.getApplicationContext());
	            bInit = true;
	        }
	    }.start();
	}

	public boolean isInit() {
		return bInit;
	}

	public void destroy() {
	    mEmbeddedPackageList.clear();
		mInstance = null;
		bInit = false;
	}

	/**
	 * Asks the system to uninstall the package; the outcome reaches the activity's
	 * onActivityResult with request code 50.
	 */
	public void uninstall(String packageName, Activity activity) {
		Uri packageUri = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		activity.startActivityForResult(uninstallIntent, 50);
	}
	
	public void launchApp(String packageName) {
		// getLaunchIntentForPackage gives null for a package without a launcher activity.
		Intent intent = AppUtils.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
		AppUtils.getApplicationContext().startActivity(intent);
	}

	public void reportAppList() {
	    // The retry below creates new Handler(), which binds to the calling thread's Looper, so
	    // before init ends this must be called from a thread that has one, such as the main
	    // thread.
	    if (bInit) {
	        long reporttime = AppFinderPreference.getInstance().getReportTime();
	        long currenttime = System.currentTimeMillis();
	        // REPORTINTERVAL (24 h) since the stored report time. That time is written only when the
	        // server answers.
	        if (currenttime - reporttime > AppFinderConstants.REPORTINTERVAL) {
	            new ReportAppListTask().execute((Void[])null);
	        }
	    } else {
	        // not initialized yet: retry after a second
	        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportAppList();
                }
            }, 1000L);
	    }
	}

	/**
	 * Syncs the database off the main thread, then sends from onPostExecute on the main thread;
	 * nothing is sent when both lists are empty.
	 */
	class ReportAppListTask extends AsyncTask<Void, Void, Report> {
        @Override
        protected void onPostExecute(Report result) {
            super.onPostExecute(result);
            if (result.install.size() > 0 || result.delete.size() > 0)  {
                AppFinderProtocolUtils.getInstance().reportAppList(result, new ReportAppListCallback());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Report doInBackground(Void... arg0) {
            synchronizeAppList();
            Report report = new Report();
            // Read after synchronizeAppList so the lists include the changes this run just wrote.
            report.install = AppFinderDBManager.getInstance().getNewInstalledAppList();
            report.delete = AppFinderDBManager.getInstance().getDeletedAppList();
            Log.d("REPORT", "install : ["+report.install.size()+"]");
            return report;
        }
    }

	/**
	 * Only a server answer stores the report time; on cancel or error nothing is stored, so the
	 * next reportAppList call reports again.
	 */
	class ReportAppListCallback implements HttpCallback {
        @Override
        public void httpResponse(ProtocolBase res) {
            AppFinderPreference.getInstance().setReportTime(System.currentTimeMillis());
            // The pass value is the Report that AppFinderProtocolUtils.reportAppList gave to
            // UploadAppListRequest.
            final Report report = (Report) ((ProtocolResponse)res).getPassValue();
            new Thread() {
                public void run() {
                    AppFinderDBManager.getInstance().reportCompleted(report.install, report.delete);
                }
            }.start();
        }

        @Override
        public void httpCancel() {
        }

        @Override
        public void httpException(ProtocolException exCode) {
        }
	    
	}

    /**
     * Filled from getNewInstalledAppList and getDeletedAppList; both are read in doInBackground
     * and used in onPostExecute and the callback.
     */
    class Report {
        ArrayList<MyAppInfo> install;
        ArrayList<MyAppInfo> delete;
    }

	/**
	 * Example: the database holds A, B (marked deleted) and C, and the device has A, B and D. A
	 * matches. B matches while marked deleted, so it is un-deleted. C is missing, so it is marked
	 * deleted. D is left in deviceMap and is inserted as new.
	 */
	private void synchronizeAppList() {
        ArrayList<MyAppInfo> dbList = AppFinderDBManager.getInstance().getAllInstalledAppList();
        HashMap<String, MyAppInfo> deviceMap = getInstalledPackageList(true);
        ArrayList<MyAppInfo> deleteCancelList = new ArrayList<MyAppInfo>();
        ArrayList<MyAppInfo> deleteList = new ArrayList<MyAppInfo>();
        MyAppInfo deviceInfo;
        for (MyAppInfo dbinfo : dbList) {
            deviceInfo = deviceMap.get(dbinfo.packageName);
            if (deviceInfo != null) {
                if (dbinfo.deleted) { //db list에 삭제된 상태, 디바이스목록에 있음.
                    deleteCancelList.add(deviceInfo);
                }
                // Removing matched packages leaves only those the database lacks, which
                // insertNewAppList then adds.
                deviceMap.remove(dbinfo.packageName);
            } else {
                deleteList.add(dbinfo);
            }
        }

        AppFinderDBManager.getInstance().updateDeleteAppList(deleteCancelList, false);
        AppFinderDBManager.getInstance().updateDeleteAppList(deleteList, true);
        AppFinderDBManager.getInstance().insertNewAppList(deviceMap);
	}

	/**
	 * Returns the existing set if there is one; otherwise builds a new set from the apks in
	 * /system/app.
	 */
	private HashSet<String> getEmbeddedPackageList(Context context)
	{
	    HashSet<String> ret;
	    if (mEmbeddedPackageList == null) {
	        ret = new HashSet<String>();
	        PackageManager packageManager = context.getPackageManager();

	        File appDirectory = new File("/system/app");
	        File[] files = appDirectory.listFiles();
	        // A missing folder lists nothing, and an apk that can't be parsed is skipped.
	        for (int i=0; files != null && i<files.length; i++) {
	        	if (files[i].getName().toLowerCase().endsWith(".apk")) {
		            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(files[i].getPath(), 20831);
		            if (packageInfo != null) ret.add(packageInfo.packageName);
	        	}
	        }
	        // fixed exceptions to the system app list
	        ret.remove("com.kiwiple.ovjet");
	        ret.remove("com.iloen.melon");
	        ret.add("com.skt.skaf.A000Z00040");
	    }
	    else ret = mEmbeddedPackageList;
	    
		return ret;
	}

	/**
	 * Needs init to have finished, since mEmbeddedPackageList is null until then.
	 */
	private boolean isEmbedded(String packageName) {
		return mEmbeddedPackageList.contains(packageName);
	}

	/**
	 * Returns one entry per launcher package that isn't built-in and is found among the installed
	 * applications, keyed by package name. A package with several launcher activities is written
	 * again under the same key.
	 */
	public HashMap<String, MyAppInfo> getInstalledPackageList(boolean bForce) {
	    LogU.v(TAG, "getInstalledPackageList");
	    
		HashMap<String, MyAppInfo> map = new HashMap<String, MyAppInfo>();

		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager packageManager = AppUtils.getApplicationContext().getPackageManager();
		final List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);

		final List<ApplicationInfo> appList = packageManager.getInstalledApplications(0);
        // binarySearch below only works because the list is sorted with the same comparator it
        // searches with.
        Collections.sort(appList, mPackageNameComparator);

        int index;
        MyAppInfo info;

		for (ResolveInfo app : apps)
		{
		    if (app.activityInfo == null
                    || app.activityInfo.packageName == null) {
                continue;
            }
			if (!isEmbedded(app.activityInfo.packageName))
			{
			    index = Collections.binarySearch(appList, app.activityInfo.applicationInfo, mPackageNameComparator);
			    // A negative index means the package is not in the installed list, so it gets no
			    // entry.
			    if (index < 0) continue;

				info = new MyAppInfo();
				info.appInfo = appList.get(index);
				info.packageName = info.appInfo.packageName;
				info.name = info.appInfo.loadLabel(packageManager).toString();
				info.path = info.appInfo.publicSourceDir;
				info.icon = info.appInfo.loadIcon(packageManager);
				map.put(app.activityInfo.packageName, info);
			}
		}
		
		LogU.v(TAG, "getInstalledPackageList end");
		return map;
	}
    
    /**
     * Returns whatever was parsed before any failure, so the list is empty if dumpsys can't run.
     */
    public ArrayList<MyAppUsageItem> getMyAppUsageItem() {
        ArrayList<MyAppUsageItem> usageList = new ArrayList<MyAppUsageItem>();
        
        Runtime runtime = Runtime.getRuntime();
        String date = AppUtils.getYesterday(1);
        Process p = null;
        try {
            p = runtime.exec("dumpsys usagestats");
            
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            
            String line;
            boolean todayCheck = false;
            // Only lines after a Date line that matches yesterday's date are parsed. The next line
            // containing "Date" after that section ends the loop.
            while ((line = br.readLine()) != null) {
                if (line.contains("Date")) {
                    if (todayCheck) {
                        break;
                    }
                    if (line.equals("Date: " + date)) {
                        todayCheck = true;
                    } else {
                        todayCheck = false;
                    }
                }

                if (todayCheck && line != null && line.contains("times")) {
                    MyAppUsageItem item = parseUsageItem(line, date);
                    if (item != null && !isEmbedded(item.packageName)) {
                        usageList.add(item);
                    }
                }
            }
            br.close();
        } catch (Exception e) {
            LogU.d(TAG, "Exception = " + e.toString());
        } finally {
            // destroy also closes the process's streams, the reader's among them
            if (p != null) p.destroy();
        }        
        return usageList;
    }

    /**
     * Example: "pkg: 3 times 1200 ms" splits at ':' into "pkg" and " 3 times 1200 ms", then into
     * four words, giving count "3" and time "1200". Any other word count gives null. A line
     * without ':' throws NoSuchElementException, which in getMyAppUsageItem lands in the catch and
     * ends reading.
     */
    public MyAppUsageItem parseUsageItem(String strLine, String date) {
        MyAppUsageItem item = null;
        StringTokenizer st = new StringTokenizer(strLine, ":");
        String token = st.nextToken();
        String token2 = st.nextToken();
        String [] splites = token2.trim().split(" ");
        if (splites.length == 4) {
            item = new MyAppUsageItem();
            item.packageName = token.trim();
            item.count = splites[0];
            item.time = splites[2];
            item.date = date;
        }
        return item;
    }

    /**
     * Orders by package name with a default-locale Collator; used both to sort and to search in
     * getInstalledPackageList.
     */
    private static final Comparator<ApplicationInfo> mPackageNameComparator = new Comparator<ApplicationInfo>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(ApplicationInfo lhs, ApplicationInfo rhs) {
            return collator.compare(lhs.packageName, rhs.packageName);
        }
    };
}
