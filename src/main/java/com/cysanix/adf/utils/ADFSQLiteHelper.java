package com.cysanix.adf.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Subclasses give onCreate and onUpgrade; the database lives in the app's databases folder.
 */
public abstract class ADFSQLiteHelper extends SQLiteOpenHelper {
	public ADFSQLiteHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public SQLiteDatabase getWritableDatabase(Context context) {
		return getWritableDatabase();
	}
}
