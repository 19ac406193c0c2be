/*
 * Holds a category id and title, select and ntag ints, and one nested appinfo.
 */
package com.skt.pdf.appmerser.protocol.item;

import com.cysanix.adf.utils.http.ProtocolBase;

public class category extends ProtocolBase {
	public String id;
	public String title;
	public int select;
	public int ntag;

	public appinfo appinfo;	
}
