/*
 * Connection states, including none, unknown and a missing-permission error.
 */
package com.pelvibex.customijkplayer.utils;

public enum NetWorkState {
    NONE,
    WIFI,
    MOBILE,
    UNKNOWN,
    ERROR_MISSING_PERMISSION;
}
