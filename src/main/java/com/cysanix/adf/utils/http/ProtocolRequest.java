/*
 * Base for one HTTP request. Subclasses supply the parameters, and the object carries the URL,
 * callback, headers, content type, JSON body and a pass-through value for the caller. AsyncHttp
 * treats requests with the same subclass name, URL and parameter text as duplicates, and checks
 * the canceled flag before and after sending.
 */
package com.cysanix.adf.utils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

public abstract class ProtocolRequest extends ProtocolBase {
	protected String mUrl;
	protected Object mPassValue;
	protected HttpCallback mResponseCallback;
	protected boolean mProgressVisible;
	/**
	 * Package-private. cancel sets it, and the AsyncHttp worker thread reads it.
	 */
	boolean bCanceled = false;
	protected boolean mIsMultipart = false;
	protected String mContentType = null;
	protected String mJSONData = null;
	protected Class mResponseClass;
	protected Header[] mHeaders;

	/**
	 * Shared counter: each new request takes the current value as its index, then increments it,
	 * so the first request gets 0 and the next gets 1.
	 */
	protected static long serial = 0;
	protected long mRequestIndex = serial++;

	public ProtocolRequest(HttpCallback callback, String url, boolean progressVisible, Object passvalue) {
		mUrl = url;
		mResponseCallback = callback;
		mProgressVisible = progressVisible;
		mPassValue = passvalue;

	}

	public String getUrl() {
		return mUrl;
	}

	public Object getPassValue() {
		return mPassValue;
	}

	public boolean isMultipart() {
		return mIsMultipart;
	}

	public long getRequestIndex() {
		return mRequestIndex;
	}

	public Header[] getHeaders() {
		return mHeaders;
	}

	public void setHeader(Header[] headers) {
		mHeaders = headers;
	}

	/**
	 * AsyncHttp compares these lists by their toString text and treats null as having no
	 * parameters.
	 */
	public abstract List<NameValuePair> getParameters();

	public List<String> getMultipartData() {
		return new ArrayList<String>();
	}

	public void cancel() {
		bCanceled = true;
	}

	public boolean isCanceled() {
		return bCanceled;
	}

	public void setResponseClass(Class<ProtocolResponse> responseClass) {
		mResponseClass = responseClass;
	}

	public Class<ProtocolResponse> getResponseClass() {
		return mResponseClass;
	}

	public HttpCallback getCallback() {
		return mResponseCallback;
	}

	public void setCallback(HttpCallback callback) {
		mResponseCallback = callback;
	}

	public boolean isProgressVisible() {
		return mProgressVisible;
	}

	public void setContentType(String type) {
		mContentType = type;
	}

	public String getContentType() {
		return mContentType;
	}

	public void setJSONData(String json) {
		mJSONData = json;
	}

	public String getJSONData() {
		return mJSONData;
	}
}
