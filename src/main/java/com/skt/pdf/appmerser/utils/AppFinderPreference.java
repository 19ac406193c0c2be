/*
 * Singleton over the shared Preference base that keeps the time of the last answered app-list
 * report. The time reads back as 0 when it was never set or isn't a Long.
 */
package com.skt.pdf.appmerser.utils;

import com.cysanix.adf.utils.Preference;

public class AppFinderPreference extends Preference {
	private static AppFinderPreference mInstance = null;

	private boolean bInit = false;

	private AppFinderPreference() {
	    init();
	}

	public static AppFinderPreference getInstance() {
		if (mInstance == null) {
			mInstance = new AppFinderPreference();
		}
		return mInstance;
	}

	private void init() {
		if (!bInit) {
			bInit = true;
		}
	}

	public void destroy() {
		bInit = false;
		mInstance = null;
	}

	@Override
	protected void setDefaultPreference() {
	}

	private static final String REPORTTIME	          = "reporttime";
	
	public long getReportTime() {
	    long l = 0;
	    try {
	        // A 0 result makes the interval check in AppFinderMyAppManager.reportAppList pass.
	        l= (Long) mPreference.get(REPORTTIME);
	    } catch (Exception e) {
	    }
        return l;
    }

    public void setReportTime(long time) {
        // Written through putLong and also into mPreference, the map that getReportTime reads.
        putLong(REPORTTIME, time);
        mPreference.put(REPORTTIME, time);
    }

}
