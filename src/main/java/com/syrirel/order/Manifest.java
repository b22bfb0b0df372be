/*
 * Holds the permission name string for receiving Xiaomi push messages.
 */
package com.syrirel.order;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.syrirel.order.permission.MIPUSH_RECEIVE";
    }
}
