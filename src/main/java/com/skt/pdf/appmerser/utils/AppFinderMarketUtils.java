/*
 * Opens an app's page in a store app and reports whether the launch went through. Each method
 * builds its own intent from the product id and catches launch failures instead of passing them
 * on.
 */
package com.skt.pdf.appmerser.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppFinderMarketUtils {

	public static boolean gotoGoogleMarket(Context _context, String _Pid) {
		
		boolean bSuccess = false;
		
		try {
			Uri uri = Uri.parse("market://details?id=" + _Pid);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(i);
			bSuccess = true;
		}
		catch(Exception e) {}
		
		return bSuccess;
	}
	
	public static boolean gotoTStore(Context _context, String _Pid) {
		
		String uri = "PRODUCT_VIEW/";
		uri += _Pid;
		// A pid of P1 becomes PRODUCT_VIEW/P1/0, sent below as bytes in the platform default
		// charset.
		uri += "/0";
		Intent intent = _context.getPackageManager().getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
		
		boolean bSuccess = false;
    	// A null launch intent means no launchable package by that name, so false is returned
    	// without trying.
    	if(intent != null) {
    		intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
    		intent.setAction("COLLAB_ACTION");
    		intent.putExtra("com.skt.skaf.COL.URI", uri.getBytes());
    		intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
    		
    		try {
            	_context.startActivity(intent);
            	bSuccess = true;
    		}
    		catch(ActivityNotFoundException e) { 
    		}
        }
    	
    	return bSuccess;
	}
	
}
