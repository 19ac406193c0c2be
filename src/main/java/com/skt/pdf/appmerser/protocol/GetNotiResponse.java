/*
 * Reply with three integer notification values, noti1 through noti3.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.ProtocolResponse;

public class GetNotiResponse extends ProtocolResponse {
	public int noti1;
	public int noti2;
	public int noti3;
}
