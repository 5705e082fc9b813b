/*
 * Holds the permission name string as a constant, grouped under a nested permission class.
 */
package com.ralsavia.pelvibex;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ralsavia.hetaotv.permission.JPUSH_MESSAGE";
    }
}
