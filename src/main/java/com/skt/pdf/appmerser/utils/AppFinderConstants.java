package com.skt.pdf.appmerser.utils;

public class AppFinderConstants {
	public static final int REPORTINTERVAL = 86400000;
	
	/**
	 * PACKAGE, PATH, NAME, DATE, DELETEDFLAG and UPLOADEDFLAG are column names of this table;
	 * PACKAGE and NAME are also used as Intent extra keys.
	 */
	public static final String APPLISTTABLE = "applist";
	public static final String PACKAGE = "_pkg";
	public static final String PATH = "_path";
	public static final String NAME = "_name";
	public static final String ID = "_id";
	public static final String DATE = "_date";
	public static final String DELETEDFLAG = "_deleted";
	public static final String UPLOADEDFLAG = "_uploadedflag";
	public static final String APPID = "appid";
	/**
	 * Intent extra keys read by the screens that AppFinderActivityManager starts.
	 */
	public static final String CATEGORYID = "categoryid";
	public static final String ICON = "icon";
	public static final String PRICE = "price";
	public static final String VENDOR = "vendor";
	public static final String INSTALLRATE = "rate";
	public static final String GROUPID = "groupid";
	
	
	public static final String CATEGORY_TOP100 = "1000";
	public static final String CATEGORY_PRICEDROP = "1001";
	public static final String CATEGORY_HOTAPP = "1002";

}
