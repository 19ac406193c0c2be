/*
 * Saves a group value by adding one group pair after the common fields, and expects a
 * SaveGroupResponse.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SaveGroupRequest extends AppFinderBaseRequest {
	protected String group;
	public SaveGroupRequest(DefaultRequestItem defaultItem,String group,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,SaveGroupResponse.class, cb, url, progress, passValue);
		this.group = group;
	}

	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();
		// group is added even when null.
		nameValuePairs.add(new BasicNameValuePair("group", group));
		return nameValuePairs;
	}

}
