/*
 * Base for every server request here: it keeps the shared device fields and the expected response
 * class, and builds the parameter list the subclasses extend. Each subclass calls
 * super.getParameters first and then appends its own pairs, so the five common fields always lead
 * the list.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.cysanix.adf.utils.http.ProtocolRequest;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppFinderBaseRequest extends ProtocolRequest {
	DefaultRequestItem defaultItem;
	public AppFinderBaseRequest(DefaultRequestItem defaultItem,Class<?> responseClass, HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(cb, url, progress, passValue);
		// Records the response class chosen by the subclass; GetMainListMoreRequest replaces it
		// after this constructor returns.
		mResponseClass = responseClass;
		this.defaultItem = defaultItem;
	}

	public List<NameValuePair> getParameters() {
		// A new list on each call, so subclasses can append to it safely.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Sent in the order mdn, country, model, os, version; a null defaultItem throws here.
		nameValuePairs.add(new BasicNameValuePair("mdn", defaultItem.mdn));
		nameValuePairs.add(new BasicNameValuePair("country", defaultItem.country));
		nameValuePairs.add(new BasicNameValuePair("model", defaultItem.model));
		nameValuePairs.add(new BasicNameValuePair("os", defaultItem.os));
		nameValuePairs.add(new BasicNameValuePair("version", defaultItem.version));
		return nameValuePairs;
	}

}
