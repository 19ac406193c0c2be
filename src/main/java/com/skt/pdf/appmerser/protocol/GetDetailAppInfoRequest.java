/*
 * Requests detail for a single app, adding its package and name after the common fields, and
 * expects a GetDetailAppInfoResponse.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetDetailAppInfoRequest extends AppFinderBaseRequest {
	protected String pkg;
	protected String name;
	public GetDetailAppInfoRequest(DefaultRequestItem defaultItem,String id,String pkg,String name,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,GetDetailAppInfoResponse.class, cb, url, progress, passValue);
		this.pkg = pkg;
		this.name = name;
		
	}

	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();
		// pkg comes before name, and each is added even when null.
		nameValuePairs.add(new BasicNameValuePair("pkg", pkg));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		return nameValuePairs;
	}

}
