/*
 * Empty reply type, expected by both SaveGroupRequest and RegistUserRequest.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.ProtocolResponse;

public class SaveGroupResponse extends ProtocolResponse {

}
