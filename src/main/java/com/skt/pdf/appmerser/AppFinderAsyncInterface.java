/*
 * Contract between screens and their background loaders. getData and getMoreData fetch results off
 * the UI thread, and contentChanged and contentAppended take them back.
 */
package com.skt.pdf.appmerser;

import com.cysanix.adf.utils.http.ProtocolException;

public interface AppFinderAsyncInterface {
	public Object getData() throws ProtocolException;
	public Object getMoreData() throws ProtocolException;
	
    public void contentChanged(final Object e);
	public void contentAppended(final Object e);
}
