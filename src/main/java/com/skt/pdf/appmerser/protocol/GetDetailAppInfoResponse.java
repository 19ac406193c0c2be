/*
 * Holds id and page plus one detailappinfo object rather than a list.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.ProtocolResponse;
import com.skt.pdf.appmerser.protocol.item.detailappinfo;

/**
 * Response class used by GetDetailAppInfoRequest.
 */
public class GetDetailAppInfoResponse extends  ProtocolResponse{
	public String id;
	public int page;
	public detailappinfo detailappinfo;
	
	
}
