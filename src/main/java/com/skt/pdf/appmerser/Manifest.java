/*
 * Exposes the package's custom C2D_MESSAGE permission name as a constant.
 */
package com.skt.pdf.appmerser;

public final class Manifest
{
  public static final class permission
  {
    public static final java.lang.String C2D_MESSAGE = "com.skt.pdf.appmerser.permission.C2D_MESSAGE";
  }
}
