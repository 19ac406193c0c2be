/*
 * Registers the user with an optional group list and an optional registration key. It sends these
 * after the common fields and expects a SaveGroupResponse.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegistUserRequest extends AppFinderBaseRequest {
	protected String groupList;
	protected String regKey;
	public RegistUserRequest(DefaultRequestItem defaultItem,String groupList,String regKey,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,SaveGroupResponse.class, cb, url, progress, passValue);
		this.groupList = groupList;
		this.regKey = regKey;
	}

	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();

		// Each optional field is left out when null, so two nulls send only the common fields.
		if( groupList != null )
		{
			nameValuePairs.add(new BasicNameValuePair("grouplist", groupList));	
		}
		if( regKey != null )
		{
			nameValuePairs.add(new BasicNameValuePair("regkey", regKey));	
		}
		
		return nameValuePairs;
	}

}
