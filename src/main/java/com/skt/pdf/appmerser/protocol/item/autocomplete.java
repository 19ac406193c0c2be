/*
 * Holds one text string as a ProtocolBase subtype with no other fields.
 */
package com.skt.pdf.appmerser.protocol.item;

import com.cysanix.adf.utils.http.ProtocolBase;

public class autocomplete extends ProtocolBase {
	public String text;
}
