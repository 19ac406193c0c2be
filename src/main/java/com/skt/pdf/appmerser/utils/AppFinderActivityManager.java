/*
 * Starts each screen of the app from the application context through a lazily created shared
 * instance. Every go method builds an explicit Intent for one activity class, optionally adds
 * extras keyed by AppFinderConstants, and hands it to start, which sets the new-task flag and
 * launches it. goMyAppListActivity first asks AppFinderMyAppManager whether it is ready and shows
 * a short toast instead of launching when it is not. The instance holds only an init flag, so
 * destroy just drops the static reference and the next getInstance builds a new one.
 */
package com.skt.pdf.appmerser.utils;

import android.content.Intent;
import android.widget.Toast;

import com.cysanix.adf.utils.AlertManager;
import com.cysanix.adf.utils.AppUtils;
import com.skt.pdf.appmerser.AppListActivity;
import com.skt.pdf.appmerser.DetailAppActivity;
import com.skt.pdf.appmerser.GroupBrowserActivity;
import com.skt.pdf.appmerser.GroupCategoryEditActivity;
import com.skt.pdf.appmerser.GroupSelectActivity;
import com.skt.pdf.appmerser.MainActivity;
import com.skt.pdf.appmerser.MyAppListActivity;
import com.skt.pdf.appmerser.MyCategoryEditActivity;
import com.skt.pdf.appmerser.MyCategoryListActivity;
import com.skt.pdf.appmerser.R;
import com.skt.pdf.appmerser.SearchInputActivity;
import com.skt.pdf.appmerser.SettingActivity;
import com.skt.pdf.appmerser.SettingNotiActivity;
import com.skt.pdf.appmerser.protocol.item.appinfo;
import com.skt.pdf.appmerser.protocol.item.category;

public class AppFinderActivityManager {

	/**
	 * Set by init and cleared by destroy; only init reads it.
	 */
	private boolean bInit;
	
	private static AppFinderActivityManager mInstance = null;
	
	// private constructor
	private AppFinderActivityManager() {
		bInit = false;
		init();
	}
	
	// ====================================================
	// Initialization / Release / Basics
	// ====================================================
	synchronized private void init() {
		if ( bInit == false ) {
			
			bInit = true;
		}
	}

	public void destroy() {
		mInstance = null;
		bInit = false;
	}
	
	/**
	 * Creates the instance on the first call and again after destroy, otherwise returns the same
	 * one.
	 */
	public static AppFinderActivityManager getInstance() {
		if (mInstance == null) {
			mInstance = new AppFinderActivityManager();
		}
		return mInstance;
	}
	
	/**
	 * Every launcher funnels through here so the flag is applied in one place.
	 */
	private void start(Intent intent) {
    	// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK or Android
    	// throws; setFlags also replaces any flags already on the intent.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	AppUtils.getApplicationContext().startActivity(intent);
	}
	
	public void goMainActivity() {
    	Intent intent = new Intent(AppUtils.getApplicationContext(), MainActivity.class);
    	
    	start(intent);
	}

	public void goGroupSelectActivity() {
    	Intent intent = new Intent(AppUtils.getApplicationContext(), GroupSelectActivity.class);
    	
    	start(intent);
	}

	public void goGroupBrowserActivity() {
    	Intent intent = new Intent(AppUtils.getApplicationContext(), GroupBrowserActivity.class);
    	
    	start(intent);
	}

	
	public void goMyAppListActivity() {
    	// Opens the list only when AppFinderMyAppManager reports its init done; otherwise the user
    	// sees the notready string as a short toast.
    	if (AppFinderMyAppManager.getInstance().isInit() == true) {

        	Intent intent = new Intent(AppUtils.getApplicationContext(), MyAppListActivity.class);
        	start(intent);
    	}
    	else {            		
    		AlertManager.getInstance().showToast(R.string.notready, Toast.LENGTH_SHORT);		
    	}
	}

	public void goSettingActivity() {
    	Intent intent = new Intent(AppUtils.getApplicationContext(), SettingActivity.class);
    	
    	start(intent);
	}
	
	public void goMyCategoryListActivity() {
    	Intent intent = new Intent(AppUtils.getApplicationContext(), MyCategoryListActivity.class);
    	
    	start(intent);
	}
	
	public void goCategoryEditActivity() {
    	Intent intent = new Intent(AppUtils.getApplicationContext(), MyCategoryEditActivity.class);
    	
    	start(intent);
	}
	
	public void goSettingNotiActivity() {
    	Intent intent = new Intent(AppUtils.getApplicationContext(), SettingNotiActivity.class);  	
    	start(intent);
	}
	
	public void goGroupCategoryEditActivity(int groupid,String name) {
    	
    	Intent intent = new Intent(AppUtils.getApplicationContext(), GroupCategoryEditActivity.class);
    	// The int id travels as a string extra, so 7 arrives as "7" and has to be read back as a
    	// string.
    	intent.putExtra(AppFinderConstants.GROUPID, String.valueOf(groupid));
		intent.putExtra(AppFinderConstants.NAME, name);
		
    	start(intent);
	}

	
	public void goAppListActivity(category selectedCategory) {
    	Intent intent = new Intent(AppUtils.getApplicationContext(), AppListActivity.class);
    	// A null category still opens the list, just without CATEGORYID or NAME extras.
    	if(selectedCategory != null)
    	{
    		intent.putExtra(AppFinderConstants.CATEGORYID, selectedCategory.id);
    		intent.putExtra(AppFinderConstants.NAME, selectedCategory.title);
    	}
		
		start(intent);
	}

	/**
	 * Overload for callers holding plain strings; both extras are put even when their values are
	 * null.
	 */
	public void goAppListActivity(String category, String title) {
    	Intent intent = new Intent(AppUtils.getApplicationContext(), AppListActivity.class);
    	intent.putExtra(AppFinderConstants.CATEGORYID, category);
		intent.putExtra(AppFinderConstants.NAME, title);
		
		start(intent);		
	}

	
	public void goDetailAppActivity(String category, appinfo app) {
    	Intent intent = new Intent(AppUtils.getApplicationContext(), DetailAppActivity.class);
    	// The category id is put even when app is null, so the detail screen always gets this key.
    	intent.putExtra(AppFinderConstants.CATEGORYID, category);
    	if(app != null)
    	{
    		intent.putExtra(AppFinderConstants.PACKAGE, app.pkg);
    		intent.putExtra(AppFinderConstants.NAME, app.name);
    		intent.putExtra(AppFinderConstants.ICON, app.icon);
    		intent.putExtra(AppFinderConstants.PRICE, app.price);
    		intent.putExtra(AppFinderConstants.VENDOR, app.vendor);
    		// rate goes in as a double extra, unlike the string fields above.
    		intent.putExtra(AppFinderConstants.INSTALLRATE, app.rate);
    	}
		
		start(intent);		
	}
	
	public void goSearchInputActivity() {
 
    	Intent intent = new Intent(AppUtils.getApplicationContext(), SearchInputActivity.class);
    	start(intent);
    
	}

}
