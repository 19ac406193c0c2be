/*
 * Adds no fields to GetMainListResponse; it is the separate reply type that GetMainListMoreRequest
 * expects.
 */
package com.skt.pdf.appmerser.protocol;

public class GetMainListMoreResponse  extends GetMainListResponse{

}
