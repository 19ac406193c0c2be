/*
 * Bundles five public strings, mdn, country, model, os and version, which the single constructor
 * assigns from its arguments in that order.
 */
package com.skt.pdf.appmerser.protocol.item;

public class DefaultRequestItem {
	public String mdn;
	public String country;
	public String model;
	public String os;
	public String version;
	
	public DefaultRequestItem(String mdn, String country, String model, String os, String version){
		this.mdn = mdn;
		this.country = country;
		this.model = model;
		this.os = os;
		this.version = version;
	}
}
