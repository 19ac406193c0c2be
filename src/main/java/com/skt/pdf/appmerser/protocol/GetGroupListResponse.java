/*
 * Reply to GetGroupListRequest, carrying the list of groups.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.ProtocolResponse;
import com.skt.pdf.appmerser.protocol.item.group;

import java.util.ArrayList;

public class GetGroupListResponse extends ProtocolResponse {

	public ArrayList<group>	group;	
}
