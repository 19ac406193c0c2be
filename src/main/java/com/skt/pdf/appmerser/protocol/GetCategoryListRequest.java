/*
 * Requests the categories of one group by adding a groupid pair after the common fields, and
 * expects a GetCategoryListResponse.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCategoryListRequest extends AppFinderBaseRequest {
	protected String groupid;
	public GetCategoryListRequest(DefaultRequestItem defaultItem,String groupid,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,GetCategoryListResponse.class, cb, url, progress, passValue);
		this.groupid = groupid;
	}

	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();
		// groupid is added even when null, unlike the optional groupid in GetMainListRequest.
		nameValuePairs.add(new BasicNameValuePair("groupid", groupid));

		return nameValuePairs;
	}

}
