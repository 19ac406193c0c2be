/*
 * Background service that, on each start, sets up the shared app utilities with itself as context.
 * It then asks the app manager singleton to report its app list.
 */
package com.skt.pdf.appmerser;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cysanix.adf.utils.AppUtils;
import com.skt.pdf.appmerser.utils.AppFinderMyAppManager;

public class AlarmService extends Service {
	public void initApplication() {
		AppUtils.getInstance().init(this);
		AppFinderMyAppManager.getInstance().reportAppList(); 
		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		initApplication();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}
	
}
