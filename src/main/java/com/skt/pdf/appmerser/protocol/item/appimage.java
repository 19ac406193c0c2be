/*
 * Holds one image url as a ProtocolBase subtype; detailappinfo keeps a list of these.
 */
package com.skt.pdf.appmerser.protocol.item;

import com.cysanix.adf.utils.http.ProtocolBase;

public class appimage extends ProtocolBase {
	public String url;
}
