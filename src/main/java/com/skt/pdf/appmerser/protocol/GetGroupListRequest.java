/*
 * Fetches the group list and adds no parameters of its own, so only the five common fields are
 * sent.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

public class GetGroupListRequest extends AppFinderBaseRequest {

	public GetGroupListRequest(DefaultRequestItem defaultItem,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,GetGroupListResponse.class, cb, url, progress, passValue);
	}

}
