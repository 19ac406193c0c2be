/*
 * Reply to GetSearchRequest, carrying the list of search results.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.ProtocolResponse;
import com.skt.pdf.appmerser.protocol.item.search;

import java.util.ArrayList;

public class GetSearchResponse extends ProtocolResponse {

	public ArrayList<search>	search;	


}
