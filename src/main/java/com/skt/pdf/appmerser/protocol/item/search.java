/*
 * Public fields for one search hit: app strings with cat, an int type, a rate, and a nested
 * appinfo.
 */
package com.skt.pdf.appmerser.protocol.item;

import com.cysanix.adf.utils.http.ProtocolBase;

public class search extends ProtocolBase {
	public String pkg;
	public String name;
	public String pid;
	public String icon;	
	public String vendor;
	public String price;
	public String cat;
	
	public int type;
	public double rate;	
	
	public appinfo appinfo;
}
