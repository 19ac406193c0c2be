package com.cysanix.adf.utils.http;

/**
 * parseElement requires every nested item class to extend this.
 */
public class ProtocolBase {
	/**
	 * constructor of server protocol
	 * 
	 */
	public ProtocolBase() {
	}
}
