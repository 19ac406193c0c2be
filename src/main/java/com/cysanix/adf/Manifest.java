/*
 * Exposes one permission name as a compile-time string constant for reuse.
 */
package com.cysanix.adf;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.skt.pdf.appmerser.permission.C2D_MESSAGE";
    }
}
