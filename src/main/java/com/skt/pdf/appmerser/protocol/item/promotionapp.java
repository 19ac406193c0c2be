/*
 * Adds nothing to appinfo; it only gives that same field set another type.
 */
package com.skt.pdf.appmerser.protocol.item;

public class promotionapp extends appinfo {
}
