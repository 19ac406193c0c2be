/*
 * Public fields for one app's detail view: the same identity strings as appinfo plus desc, a rate,
 * a ranking and a list of appimage entries.
 */
package com.skt.pdf.appmerser.protocol.item;

import com.cysanix.adf.utils.http.ProtocolBase;

import java.util.ArrayList;

public class detailappinfo extends ProtocolBase {
	public String pkg;
	public String name;
	public String pid;
	public String icon;	
	public String vendor;
	public String price;
	public String desc;
	
	public double rate;	
	public int ranking;
	
	public ArrayList<appimage> appimage;
}
