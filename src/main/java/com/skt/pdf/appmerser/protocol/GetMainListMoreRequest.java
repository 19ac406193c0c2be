/*
 * Loads more of the main list for the given categories. It reuses GetMainListRequest with no
 * regid, swaps in its own response type, and appends categories last.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMainListMoreRequest extends GetMainListRequest {
	protected String categories;
	
	public GetMainListMoreRequest(DefaultRequestItem defaultItem,String categories, HttpCallback cb, String url,
			boolean progress, Object passValue) {
		// Passing null as regId keeps regid out of these requests.
		super(defaultItem,cb, url, progress, passValue,null);
		// Must follow super, which has just set GetMainListResponse; overwriting it makes this
		// request expect GetMainListMoreResponse.
		mResponseClass = GetMainListMoreResponse.class;
		this.categories = categories;
	}

	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();
		nameValuePairs.add(new BasicNameValuePair("categories", categories));

		return nameValuePairs;
	}

}
