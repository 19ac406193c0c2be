/*
 * Outcome callbacks, called on the AsyncHttp worker thread.
 */
package com.cysanix.adf.utils.http;

public interface HttpCallback {
	public void httpResponse(ProtocolBase response);
	public void httpException(ProtocolException exception);
	public void httpCancel();
}
