/*
 * Holds the numeric code that marks an unregistered user.
 */
package com.skt.pdf.appmerser.utils;

public class ErrorCode {
    public static final int UNREGISTERED_USER = 1001;
}
