/*
 * Requests one page of apps under an id, sending the common fields plus id and page, and expects a
 * GetAppListResponse.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAppListRequest extends AppFinderBaseRequest {
	protected String id;
	protected int page;
	public GetAppListRequest(DefaultRequestItem defaultItem,String id,int page,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,GetAppListResponse.class, cb, url, progress, passValue);
		this.id = id;
		this. page = page;
		
	}

	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();
		nameValuePairs.add(new BasicNameValuePair("id", id));
		// The page goes out as decimal text, so page 2 becomes "2"; id is added even when null.
		nameValuePairs.add(new BasicNameValuePair("page", ""+page));

		return nameValuePairs;
	}

}
