/*
 * Adds no fields; RegistUserRequest names SaveGroupResponse as its reply type.
 */
package com.skt.pdf.appmerser.protocol;

import com.cysanix.adf.utils.http.ProtocolResponse;

public class RegistUserResponse extends ProtocolResponse {


}
