/*
 * Reply to GetAutoCompleteRequest, whose autocomplete field carries the returned item list.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.ProtocolResponse;
import com.skt.pdf.appmerser.protocol.item.autocomplete;

import java.util.ArrayList;

public class GetAutocompleteResponse extends ProtocolResponse {

	public ArrayList<autocomplete>	autocomplete;	
}
