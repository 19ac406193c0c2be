/*
 * Builds this client's server requests, each aimed at SERVERADDRESS plus an endpoint path. Each
 * carries a DefaultRequestItem, made once in init from the MDN, SIM country, device model, OS
 * release and app version name. Every method but reportAppList calls HttpUtils.requestSync and
 * either returns the ProtocolBase response or throws ProtocolException. reportAppList sends with
 * requestAsync instead, and it passes the Report along so the callback can get it back.
 */
package com.skt.pdf.appmerser.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.cysanix.adf.utils.AppUtils;
import com.cysanix.adf.utils.DeviceUtils;
import com.cysanix.adf.utils.HttpUtils;
import com.cysanix.adf.utils.LogU;
import com.cysanix.adf.utils.http.HttpCallback;
import com.cysanix.adf.utils.http.ProtocolBase;
import com.cysanix.adf.utils.http.ProtocolException;
import com.cysanix.adf.utils.http.ProtocolRequest;
import com.skt.pdf.appmerser.MainActivity;
import com.skt.pdf.appmerser.item.MyAppInfo;
import com.skt.pdf.appmerser.protocol.GetAppListRequest;
import com.skt.pdf.appmerser.protocol.GetAutoCompleteRequest;
import com.skt.pdf.appmerser.protocol.GetDetailAppInfoRequest;
import com.skt.pdf.appmerser.protocol.GetMainListMoreRequest;
import com.skt.pdf.appmerser.protocol.GetMainListRequest;
import com.skt.pdf.appmerser.protocol.GetNotiRequest;
import com.skt.pdf.appmerser.protocol.GetSearchRequest;
import com.skt.pdf.appmerser.protocol.RegistUserRequest;
import com.skt.pdf.appmerser.protocol.SaveCategoryRequest;
import com.skt.pdf.appmerser.protocol.UpdateNotiRequest;
import com.skt.pdf.appmerser.protocol.UploadAppListRequest;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

public class AppFinderProtocolUtils { 
	private static final String TAG = AppFinderProtocolUtils.class.getSimpleName();

	//baseURL
	public final static String SERVERADDRESS = System.getProperty("bestapps.server", "https://bestapps.example/");

	private static AppFinderProtocolUtils mInstance = null;

	private boolean bInit = false;
	/**
	 * Shared by every request this instance makes; destroy drops the instance, and the next
	 * getInstance builds a fresh item.
	 */
	private DefaultRequestItem mDefaultItem = null;

	public static AppFinderProtocolUtils getInstance() {
		if (mInstance == null) {
			mInstance = new AppFinderProtocolUtils();
			mInstance.init();
		}
		return mInstance;
	}

	private void init() {
		String mdn = DeviceUtils.getInstance().getMDN(AppUtils.getApplicationContext());
		String country = DeviceUtils.getInstance().getSimCountryISO();
		// Stays "0" when the app's own package info can't be found.
		String versionName = "0";
		try {
			versionName = AppUtils.getApplicationContext().getPackageManager().getPackageInfo(AppUtils.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		mDefaultItem = new DefaultRequestItem(mdn, country, Build.MODEL, Build.VERSION.RELEASE, versionName);

		bInit = true;
	}

	public void destroy() {
		mInstance = null;
		bInit = false;
	}

	private void logRequest(ProtocolRequest req) {
	}

	public ProtocolBase getMainList() throws ProtocolException {
		String url = SERVERADDRESS + "main";
		// Unlike the category requests, this one also carries MainActivity.regId.
		GetMainListRequest req = new GetMainListRequest(mDefaultItem, null, url, false, null, MainActivity.regId);
		return HttpUtils.getInstance().requestSync(req);
	}

	public ProtocolBase getMainListMore(String categories) throws ProtocolException {
		String url = SERVERADDRESS + "mainmore";
		// The categories string is passed through as given.
		GetMainListRequest req = new GetMainListMoreRequest(mDefaultItem, categories, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}    

	public ProtocolBase getCategoryList() throws ProtocolException {
		String url = SERVERADDRESS + "categorylist";
		GetMainListRequest req = new GetMainListRequest(mDefaultItem, null, url, false, null, null);
		return HttpUtils.getInstance().requestSync(req);
	}
	
	/**
	 * Same endpoint and request as getCategoryList(), with the group id added.
	 */
	public ProtocolBase getCategoryList(String groupid) throws ProtocolException {
		String url = SERVERADDRESS + "categorylist";
		GetMainListRequest req = new GetMainListRequest(mDefaultItem, null, url, false, null, null);
		req.setGroupId(groupid);
		return HttpUtils.getInstance().requestSync(req);
	}
	
        /**
         * Builds exactly the same request as getCategoryList().
         */
        public ProtocolBase getCategoryEdit() throws ProtocolException {
		String url = SERVERADDRESS + "categorylist";
            GetMainListRequest req = new GetMainListRequest(mDefaultItem, null, url, false, null, null);
            return HttpUtils.getInstance().requestSync(req);
        } 

	/**
	 * id and page are passed through unchanged.
	 */
	public ProtocolBase getAppRankingList(String id, int page) throws ProtocolException {
		String url = SERVERADDRESS + "applist";
		GetAppListRequest req = new GetAppListRequest(mDefaultItem, id, page, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}

	/**
	 * Example: installs A named "Alpha" and B named "Beta" give "A||Alpha||B||Beta||". An empty
	 * list gives "".
	 */
	public void reportAppList(AppFinderMyAppManager.Report report, HttpCallback callback) {
		String installStr = "";
		String deleteStr = "";
		for (MyAppInfo info : report.install) {
			installStr += info.packageName+"||"+info.name+"||";
		}
		for (MyAppInfo info : report.delete) {
			deleteStr += info.packageName+"||"+info.name+"||";
		}

		String url = SERVERADDRESS + "uploadapplist";
		// report goes in as the pass value that ReportAppListCallback casts back to a Report.
		UploadAppListRequest req = new UploadAppListRequest(mDefaultItem, installStr, deleteStr, callback, url, false, report);
		LogU.d(TAG, "Send : "+installStr);
		HttpUtils.getInstance().requestAsync(req);
	}

	public ProtocolBase getDetailAppInfo(String id, String pkg, String name) throws ProtocolException {
		String url = SERVERADDRESS + "appdetail";
		GetDetailAppInfoRequest req = new GetDetailAppInfoRequest(mDefaultItem, id, pkg, name, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}

	public ProtocolBase getAutocomplete(String text) throws ProtocolException {
		String url = SERVERADDRESS + "autocomplete";
		GetAutoCompleteRequest req = new GetAutoCompleteRequest(mDefaultItem, text, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}

	public ProtocolBase getSearch(String text) throws ProtocolException {
		String url = SERVERADDRESS + "search";
		GetSearchRequest req = new GetSearchRequest(mDefaultItem, text, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}

	/**
	 * Shares the savecategory endpoint with deleteCategory. sellist fills the first list argument
	 * and null the second; deleteCategory swaps them.
	 */
	public ProtocolBase addCategory(String sellist) throws ProtocolException {
		String url = SERVERADDRESS + "savecategory";
		SaveCategoryRequest req = new SaveCategoryRequest(mDefaultItem, sellist, null, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}

	public ProtocolBase deleteCategory(String dellist) throws ProtocolException {
		String url = SERVERADDRESS + "savecategory";
		SaveCategoryRequest req = new SaveCategoryRequest(mDefaultItem, null, dellist, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}

	public ProtocolBase registUser(String groupList) throws ProtocolException {
		String url = SERVERADDRESS + "register";
		RegistUserRequest req = new RegistUserRequest(mDefaultItem, groupList, null, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}

	/**
	 * Same request as registUser(groupList) but with a registration key; the one-argument form
	 * passes null for it.
	 */
	public ProtocolBase registUser(String groupList, String regKey) throws ProtocolException {
		String url = SERVERADDRESS + "register";
		RegistUserRequest req = new RegistUserRequest(mDefaultItem, groupList, regKey, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}

	/**
	 * The three notification flags are sent as given.
	 */
	public ProtocolBase updateNotiSetting(boolean hotappNoti, boolean saleappNoti, boolean recomNoti) throws ProtocolException {
		String url = SERVERADDRESS + "updatenoti";
		UpdateNotiRequest req = new UpdateNotiRequest(mDefaultItem, hotappNoti, saleappNoti, recomNoti, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}

	public ProtocolBase getNotiSetting() throws ProtocolException {
		String url = SERVERADDRESS + "getnoti";
		GetNotiRequest req = new GetNotiRequest(mDefaultItem, null, null, url, false, null);
		return HttpUtils.getInstance().requestSync(req);
	}

}
