/*
 * Requests autocomplete items for a typed text, adding one text pair after the common fields, and
 * expects a GetAutocompleteResponse.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAutoCompleteRequest extends AppFinderBaseRequest {
	protected String text;
	public GetAutoCompleteRequest(DefaultRequestItem defaultItem,String text,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,GetAutocompleteResponse.class, cb, url, progress, passValue);
		this.text = text;
	}

	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();
		// The text is sent as given, with no trimming or empty check here.
		nameValuePairs.add(new BasicNameValuePair("text", text));

		return nameValuePairs;
	}

}
