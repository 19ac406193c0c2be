/*
 * Checked failure of a request; AsyncHttp passes it to httpException.
 */
package com.cysanix.adf.utils.http;

public class ProtocolException extends Exception {
	private static final long serialVersionUID = -2624824420234871081L;

	public ProtocolException() {
	}

	public ProtocolException(String detailMessage) {
		super(detailMessage);
	}
}
