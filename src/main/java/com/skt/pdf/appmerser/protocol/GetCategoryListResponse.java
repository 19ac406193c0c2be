/*
 * Reply to GetCategoryListRequest, with id, page and the list of categories.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.ProtocolResponse;
import com.skt.pdf.appmerser.protocol.item.category;

import java.util.ArrayList;

public class GetCategoryListResponse extends ProtocolResponse {

	public String id;
	public int page;
	public ArrayList<category> category; 
	
}
