/*
 * Updates three notification switches. The constructor turns each boolean into "1" or "0", and
 * getParameters sends all three after the common fields.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateNotiRequest extends AppFinderBaseRequest {
	/**
	 * These "0" defaults are always replaced by the constructor.
	 */
	protected String noti1 = "0";
	protected String noti2 = "0";
	protected String noti3 = "0";	
	public UpdateNotiRequest(DefaultRequestItem defaultItem,boolean noti1,boolean noti2,boolean noti3,HttpCallback cb, String url,
			boolean progress, Object passValue) {
		super(defaultItem,UpdateNotiResponse.class , cb, url, progress, passValue);
		// true becomes "1" and false becomes "0"; for example (true, false, true) sends noti1=1,
		// noti2=0, noti3=1.
		if( noti1 )
		{
			this.noti1 = "1";	
		}else
		{
			this.noti1 = "0";
		}
		if( noti2 )
		{
			this.noti2 = "1";	
		}else
		{
			this.noti2 = "0";
		}
		if( noti3 )
		{
			this.noti3 = "1";	
		}else
		{
			this.noti3 = "0";
		}
	}

	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();

		// All three switches are always sent, in the order noti1, noti2, noti3.
		nameValuePairs.add(new BasicNameValuePair("noti1", noti1));	
		nameValuePairs.add(new BasicNameValuePair("noti2", noti2));	
		nameValuePairs.add(new BasicNameValuePair("noti3", noti3));
		
		return nameValuePairs;
	}

}
