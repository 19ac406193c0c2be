/*
 * Reads the notification settings and expects a GetNotiResponse.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetNotiRequest extends AppFinderBaseRequest {

	public GetNotiRequest(DefaultRequestItem defaultItem,String groupid,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,GetNotiResponse.class, cb, url, progress, passValue);
	}

	/**
	 * Returns the base list unchanged, so only the five common fields are sent.
	 */
	public List<NameValuePair> getParameters() {
		return super.getParameters();
	}

}
