/*
 * Reply to GetAppListRequest, with id, page, select, a title and the list of apps.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.ProtocolResponse;
import com.skt.pdf.appmerser.protocol.item.appinfo;

import java.util.ArrayList;

public class GetAppListResponse  extends ProtocolResponse {
	public String	id;
	public int	page;
	public int	select;
	
	public String	title;
	public ArrayList<appinfo>	appinfo;	
	
}
