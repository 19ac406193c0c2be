package com.skt.pdf.appmerser.item;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * One installed app, kept in memory and written to the database through toContentValues().
 */
public class MyAppInfo {

	public boolean hide = false,recommend = false;// hide=숨김,recommend= 추천앱 여부
	public int runRank = -1;// 실행 순위
	
	public Drawable icon;  
	public String packageName;// 패키지이름
	public String name;// 앱명
	public String path;// 앱의 경로
	
	public boolean ntag = false;// 태그 달기
	
	public boolean uploaded = false;// 앱 업로드 여부
	public boolean deleted = false;// 앱 삭제 여부
	
	public ApplicationInfo appInfo;
	
	public MyAppInfo() {
		packageName = "";
		name = "";
		hide = false;
		recommend = false;
		// This overrides the field's -1, so an object built with this constructor starts with rank
		// 0.
		runRank = 0;
		appInfo = null;
	}

	/**
	 * Only name, package, path, the current time and the two flags are written. Icon, hide,
	 * recommend, runRank, ntag and appInfo are not stored.
	 */
	public ContentValues toContentValues() {

		ContentValues values = new ContentValues();

		values.put("_pkg", packageName);
		values.put("_name", name);
		// The time is taken when this method is called, not when the object was made.
		values.put("_date", System.currentTimeMillis());
		values.put("_uploadedflag", uploaded ? 1 : 0);
		values.put("_deleted", deleted ? 1 : 0);
		// path is not set in the constructor, so it is null unless assigned.
		values.put("_path", path);

		return values;

	}
	
	
}
