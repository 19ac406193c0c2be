/*
 * Requests the main list. After the common fields it may add groupid, set through setGroupId, and
 * regid, given to the constructor. Each of these is sent only when it is not null.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.HttpCallback;
import com.skt.pdf.appmerser.protocol.item.DefaultRequestItem;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMainListRequest extends AppFinderBaseRequest {
	private String groupid =null;				// 서버로 보낼 그룹id, 설정된 경우에만 전송
	private String regid = null;
	public GetMainListRequest(DefaultRequestItem defaultItem,HttpCallback cb, String url,
			boolean progress, Object passValue,String regId) {
		super(defaultItem,GetMainListResponse.class, cb, url, progress, passValue);
		this.regid = regId;
	}
	public List<NameValuePair> getParameters() {
		List<NameValuePair> nameValuePairs = super.getParameters();

         // setGroupId has to be called before the parameters are built, or groupid is left out.
         if( groupid != null )
         {
        	 nameValuePairs.add(new BasicNameValuePair("groupid", groupid));	 
         }
         // When regid is null, as GetMainListMoreRequest passes, no regid pair is sent.
         if( regid != null )
         {
        	 nameValuePairs.add(new BasicNameValuePair("regid", regid));	 
         }
		return nameValuePairs;
	}
	public void setGroupId( String groupId)
	{
		this.groupid = groupId;
	}
}
