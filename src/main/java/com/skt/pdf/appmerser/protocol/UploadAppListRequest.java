/*
 * Uploads the app list by sending applist and dellist after the common fields, and expects an
 * UploadAppListResponse.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UploadAppListRequest extends AppFinderBaseRequest {
	protected String applist;
	protected String dellist;
	public UploadAppListRequest(DefaultRequestItem defaultItem,String applist,String dellist,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,UploadAppListResponse.class, cb, url, progress, passValue);
		this.applist = applist;
		this.dellist = dellist;
	}

	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();

		// Both pairs are sent even when null, unlike SaveCategoryRequest, which leaves null lists
		// out.
		nameValuePairs.add(new BasicNameValuePair("applist", applist));	
		nameValuePairs.add(new BasicNameValuePair("dellist", dellist));	
		
		return nameValuePairs;
	}

}
