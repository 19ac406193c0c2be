/*
 * Saves category choices by sending a selected list and a deleted list after the common fields,
 * and expects a SaveCategoryResponse.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SaveCategoryRequest extends AppFinderBaseRequest {
	protected String sellist;
	protected String dellist;
	public SaveCategoryRequest(DefaultRequestItem defaultItem,String sellist,String dellist,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,SaveCategoryResponse.class, cb, url, progress, passValue);
		this.sellist = sellist;
		this.dellist = dellist;
	}

	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();

		// Each list is left out when null, so a call can send only selections or only deletions.
		if( sellist != null )
		{
			nameValuePairs.add(new BasicNameValuePair("sellist", sellist));	
		}
		if( dellist != null )
		{
			nameValuePairs.add(new BasicNameValuePair("dellist", dellist));	
		}
		
		return nameValuePairs;
	}

}
