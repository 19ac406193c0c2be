/*
 * Public fields for one app entry: package, name, pid, icon, vendor and price strings, a double
 * rate, and integer ranking fields.
 */
package com.skt.pdf.appmerser.protocol.item;

import com.cysanix.adf.utils.http.ProtocolBase;

public class appinfo extends ProtocolBase {
	public String pkg;
	public String name;
	public String pid;
	public String icon;	
	public String vendor;
	public String price;
	public double rate;
	
	public String pricedrop;
	public int rankchange;
	public int ranking;
	public int totalrank;
	public int ntag;
}
