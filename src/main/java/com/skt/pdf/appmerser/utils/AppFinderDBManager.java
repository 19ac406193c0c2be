/*
 * Keeps a local SQLite table of installed apps with per-package uploaded and deleted flags, behind
 * a lazily created shared instance. Reads go through getInstalledAppList, which queries the table
 * under mLock and copies each row into a MyAppInfo; the public getters differ only in filter and
 * sort. Writers insert new apps and flip the deleted flag, and reportCompleted marks given new
 * apps uploaded and removes given deleted ones, each batch in one transaction under the same lock.
 * DatabaseHelper builds the table through updateDatabase from both onCreate and onUpgrade. After
 * destroy, a method call on the old object re-runs init and makes a fresh helper.
 */
package com.skt.pdf.appmerser.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysanix.adf.utils.ADFSQLiteHelper;
import com.cysanix.adf.utils.AppUtils;
import com.cysanix.adf.utils.LogU;
import com.skt.pdf.appmerser.item.MyAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AppFinderDBManager {

	private static final String TAG = AppFinderDBManager.class.getSimpleName();
	private static final String DATABASE_NAME = "appfinder.db";
	private static final int DATABASE_VERSION = 1;
	
	private DatabaseHelper mDatabase = null;
	/**
	 * Serializes every query and write transaction of this instance.
	 */
	private Object mLock = new Object();
	
	private boolean bInit = false;
	
	private static AppFinderDBManager mInstance = null;
	
	// private constructor
	private AppFinderDBManager() {
		init();
	}
	
	// ====================================================
	// Initialization / Release / Basics
	// ====================================================
	synchronized private void init() {
		// Guarded so repeated calls, from the constructor or from a method after destroy, create
		// the helper only once per init cycle.
		if ( bInit == false ) {
			bInit = true;
			mDatabase = new DatabaseHelper(AppUtils.getApplicationContext(), DATABASE_NAME);
		}
	}

	/**
	 * Closes the helper and clears the static instance; an object still held by a caller rebuilds
	 * its helper on the next call because bInit is reset.
	 */
	public void destroy() {
		if (mDatabase != null) {
			mDatabase.close();
		}
		mInstance = null;
		bInit = false;
	}
	
	/**
	 * Synchronized so two threads cannot each build an instance and open the database twice.
	 */
	public static synchronized AppFinderDBManager getInstance() {
		if (mInstance == null) {
			mInstance = new AppFinderDBManager();
		}
		return mInstance;
	}
	
	
	/**
	 * All parameters go straight to SQLiteDatabase.query, where null means no filter, grouping or
	 * ordering; the result is always a new list.
	 */
	private ArrayList<MyAppInfo> getInstalledAppList(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		
		if ( bInit == false ) {
			init();
		}
		
		ArrayList<MyAppInfo> infoList = new ArrayList<MyAppInfo>();
		String[] columns = {
    			AppFinderConstants.PACKAGE,
    			AppFinderConstants.NAME, 
    			AppFinderConstants.PATH,
    			AppFinderConstants.DATE,
    			AppFinderConstants.UPLOADEDFLAG, 
    			AppFinderConstants.DELETEDFLAG
			};
		Cursor cursor = null;
		
		// Only the query runs under the lock; rows are read from the cursor after it is released.
		synchronized (mLock) {
			SQLiteDatabase db = mDatabase.getWritableDatabase(AppUtils.getApplicationContext());
			cursor = db.query(AppFinderConstants.APPLISTTABLE, columns, selection, selectionArgs, groupBy, having, orderBy);
		}
		
	    int pkgidx = cursor.getColumnIndex(AppFinderConstants.PACKAGE);
	    int nameidx = cursor.getColumnIndex(AppFinderConstants.NAME);
	    int pathidx = cursor.getColumnIndex(AppFinderConstants.PATH);
	    int dateidx = cursor.getColumnIndex(AppFinderConstants.DATE);
	    int uploadidx = cursor.getColumnIndex(AppFinderConstants.UPLOADEDFLAG);
	    int deleteidx = cursor.getColumnIndex(AppFinderConstants.DELETEDFLAG);
	    
	    // moveToFirst is false for an empty result, so the loop is skipped and an empty list is
	    // returned.
	    if (cursor.moveToFirst()) {
		    do {
		    	MyAppInfo info = new MyAppInfo();
		    	info.name = cursor.getString(nameidx);
		    	info.packageName = cursor.getString(pkgidx);
		    	info.path = cursor.getString(pathidx);
		    	// A flag counts as set only when stored as exactly 1; 0 or any other value reads
		    	// as false.
		    	info.uploaded = cursor.getInt(uploadidx) == 1;
		    	info.deleted = cursor.getInt(deleteidx) == 1;
		    	infoList.add(info);
		    	
		     } while (cursor.moveToNext());
	      }

	      if (cursor != null) { 
	         cursor.close();
	      }
	    
	    return infoList;
	}
	
	public ArrayList<MyAppInfo> getAllInstalledAppList() {
		// Every row, sorted by name.
		return getInstalledAppList(null, null, null, null, AppFinderConstants.NAME);
	}	
	
	public ArrayList<MyAppInfo> getNewInstalledAppList() {
		// Rows neither uploaded nor deleted, sorted by name; in SQL a NULL flag matches neither =
		// 0 nor = 1, so such rows are left out here.
		String selection = AppFinderConstants.UPLOADEDFLAG + " = 0 and " + AppFinderConstants.DELETEDFLAG +" = 0";
		return getInstalledAppList(selection, null, null, null, AppFinderConstants.NAME);
	}	
	
	public ArrayList<MyAppInfo> getDeletedAppList() {
		String selection = AppFinderConstants.DELETEDFLAG +" = 1";
		// Rows flagged deleted, in the database's own order since orderBy is null.
		return getInstalledAppList(selection, null, null, null, null);
	}
	
	
	/**
	 * Rows whose package is in newList get the uploaded flag set to 1 and rows in deleteList are
	 * removed from the table outright. Both lists must be non-null; when both are empty nothing is
	 * touched.
	 */
	public boolean reportCompleted(ArrayList<MyAppInfo> newList, ArrayList<MyAppInfo> deleteList) {

		if ( newList.size() != 0 || deleteList.size() != 0 ) {
			if ( bInit == false ) {
				init();
			}
			
			StringBuilder where_update = new StringBuilder(100);
			ContentValues values = new ContentValues();
			values.put(AppFinderConstants.UPLOADEDFLAG, 1);
		   
			String[] newListWhereArgs = null;
		    // One placeholder per package joined by OR, e.g. two apps give "_pkg=? OR _pkg=?" with
		    // args {pkgA, pkgB}; names stay bound as arguments and are not spliced into the SQL
		    // text.
		    if (newList.size() > 0) {
		    	newListWhereArgs = new String[newList.size()];
		    	newListWhereArgs[0] = newList.get(0).packageName;
		    	where_update.append(AppFinderConstants.PACKAGE + "=?");
		    	for (int i = 1 ; i < newList.size(); i++) {
		    		newListWhereArgs[i] = newList.get(i).packageName;
		    		where_update.append(" OR " + AppFinderConstants.PACKAGE + "=?");
		    	}
		    }
		    
		    StringBuilder where_delete = new StringBuilder(100);
			String[] deleteListWhereArgs = null;
		    // Same construction for the rows to remove.
		    if (deleteList.size() > 0) {
		    	deleteListWhereArgs = new String[deleteList.size()];
		    	deleteListWhereArgs[0] = deleteList.get(0).packageName;
		    	where_delete.append(AppFinderConstants.PACKAGE + "=?");
		    	for (int i = 1 ; i < deleteList.size(); i++) {
		    		deleteListWhereArgs[i] = deleteList.get(i).packageName;
		    		where_delete.append(" OR " + AppFinderConstants.PACKAGE + "=?");
		    	}
		    }
			
			// Update and delete commit together in one transaction, so both parts of a report are
			// applied as a unit.
			synchronized (mLock) {
				SQLiteDatabase db = mDatabase.getWritableDatabase(AppUtils.getApplicationContext());
				db.beginTransaction();

				if (newListWhereArgs != null) {
					db.update(AppFinderConstants.APPLISTTABLE, values, where_update.toString(), newListWhereArgs);
				}
				
				if (deleteListWhereArgs != null) {
					db.delete(AppFinderConstants.APPLISTTABLE, where_delete.toString(), deleteListWhereArgs);			
				}
				
				db.setTransactionSuccessful();
				db.endTransaction();
				
			}

		}		
	
		return true;
	}
	
	/**
	 * Inserts each app as one row in a single transaction; an empty list does nothing. A package
	 * already in the table breaks the primary key, and SQLiteDatabase.insert then skips that row
	 * and returns -1 without stopping the others.
	 */
	public boolean insertNewAppList(ArrayList<MyAppInfo> newList) {
		
		if ( newList.size() != 0 ) {
			if ( bInit == false ) {
				init();
			}

			ArrayList<ContentValues> contentList = new ArrayList<ContentValues>();
			// Rows are converted before taking the lock, so the locked section holds only database
			// work.
			for (MyAppInfo info : newList) {
				contentList.add(info.toContentValues());
			}

			synchronized (mLock) {
				SQLiteDatabase db = mDatabase.getWritableDatabase(AppUtils.getApplicationContext());
				db.beginTransaction();
				for (ContentValues values : contentList) {
					db.insert(AppFinderConstants.APPLISTTABLE, null, values);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
				
		}

    
		return true;
	}
	
	/**
	 * Same as the list overload, fed from the map's values; keys serve only to look values up, and
	 * each row is whatever toContentValues of the value produces.
	 */
	public boolean insertNewAppList(HashMap<String, MyAppInfo> newMap) {
		
		if ( newMap.size() != 0 ) {
			if ( bInit == false ) {
				init();
			}
			
			ArrayList<ContentValues> contentList = new ArrayList<ContentValues>();
	    
			Set<String> keys = newMap.keySet();
			Iterator<String> iterator = keys.iterator();
			String key = null;
			MyAppInfo info = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				info = newMap.get(key);		
				contentList.add(info.toContentValues());
			}
	    	
	    	synchronized (mLock) {
	    		SQLiteDatabase db = mDatabase.getWritableDatabase(AppUtils.getApplicationContext());
	    		db.beginTransaction();
	    		for (ContentValues values : contentList) {
	    			db.insert(AppFinderConstants.APPLISTTABLE, null, values);
	    		}
	    		db.setTransactionSuccessful();
	    		db.endTransaction();
	    	}
				
		}

    
		return true;
	}	
	
	
	/**
	 * Sets the deleted flag to 1 when bDelete is true and back to 0 otherwise, for every package
	 * in the list; an empty list skips all work.
	 */
	public boolean updateDeleteAppList(ArrayList<MyAppInfo> deleteList, boolean bDelete) {
		
		if ( deleteList.size() != 0 ) {
			if ( bInit == false ) {
				init();
			}
			
			ContentValues values = new ContentValues();
			if ( bDelete == true ) {		
				values.put(AppFinderConstants.DELETEDFLAG, 1);
			}
			else {
				values.put(AppFinderConstants.DELETEDFLAG, 0);
			}
			
			StringBuilder where_update = new StringBuilder(100);
			where_update.append(AppFinderConstants.PACKAGE + "=?");
		   
			// The first placeholder is added before the loop, so the loop starts at index 1; a
			// list of three yields three ?-terms joined by OR.
			String[] whereArgs = new String[deleteList.size()];
		    whereArgs[0] = deleteList.get(0).packageName;
	    	for (int i = 1 ; i < deleteList.size(); i++) {
	    		whereArgs[i] = deleteList.get(i).packageName;
	    		where_update.append(" OR " + AppFinderConstants.PACKAGE + "=?");
	    	}
			
			synchronized (mLock) {
				SQLiteDatabase db = mDatabase.getWritableDatabase(AppUtils.getApplicationContext());
				db.beginTransaction();
		    	db.update(AppFinderConstants.APPLISTTABLE, values, where_update.toString(), whereArgs);
	    		db.setTransactionSuccessful();
				db.endTransaction();
			}
				
	        
		}
		
		return true;
	}
	
	
	// ====================================================
	// DatabaseHelper Class
	// ====================================================
	private static final class DatabaseHelper extends ADFSQLiteHelper {
		
		public DatabaseHelper(Context context, String name) {
			super(context, name, null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// A new database takes the same path as an upgrade from version 0, so the create
			// statement lives in one place.
			updateDatabase(db, 0, DATABASE_VERSION);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			updateDatabase(db, oldVersion, newVersion);
		}
		
		private void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any target version other than DATABASE_VERSION, e.g. 2 while the constant is 1, is
			// logged and rejected with an exception.
			if (newVersion != DATABASE_VERSION) {
				LogU.e(TAG, "Illegal update request. Got " + newVersion + 
						", expected " + DATABASE_VERSION);
				throw new IllegalArgumentException();
			}
			
			// on a downgrade the table is dropped and recreated below
			if (oldVersion > newVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + AppFinderConstants.APPLISTTABLE);
			}
			// The table is created only when the opened file's path ends with the database name;
			// _pkg is its primary key, so each package appears at most once.
			if (db.getPath().endsWith(DATABASE_NAME)) {
				db.execSQL(	"create table if not exists " + AppFinderConstants.APPLISTTABLE +
						" (" + AppFinderConstants.PACKAGE + " text unique primary key not null,"
						+ AppFinderConstants.NAME + " text not null,"
						+ AppFinderConstants.DATE + " integer, "
						+ AppFinderConstants.UPLOADEDFLAG + " integer,"
						+ AppFinderConstants.DELETEDFLAG + " integer,"
						+ AppFinderConstants.PATH + " text);"
				);
			}
		}
	}
	
}
