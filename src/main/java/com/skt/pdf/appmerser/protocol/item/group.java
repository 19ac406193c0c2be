/*
 * Holds a public id and title string under ProtocolBase, nothing more.
 */
package com.skt.pdf.appmerser.protocol.item;

import com.cysanix.adf.utils.http.ProtocolBase;

public class group extends ProtocolBase {
	public String id;
	public String title;
}
