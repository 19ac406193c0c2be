/*
 * Reply to the main list request, with a categories string, a category list, one promotionapp, and
 * promotion and theme integers.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.ProtocolResponse;
import com.skt.pdf.appmerser.protocol.item.category;
import com.skt.pdf.appmerser.protocol.item.promotionapp;

import java.util.ArrayList;

public class GetMainListResponse extends ProtocolResponse {
	public String categories;
	public ArrayList<category> category;
	public promotionapp promotionapp;	
	
	public int promotion;
	public int theme;
}
