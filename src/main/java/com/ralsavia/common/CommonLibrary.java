/*
 * Holds one application Context, set by init and read through getApplicationContext.
 */
package com.ralsavia.common;

import android.content.Context;

public class CommonLibrary {

    public static int IM_SDK_APPID = 0;

    public static int ACCOUNT_TYPE = 0;

    /**
     * Written inside synchronized init but read without a lock in the getter.
     */
    volatile static Context applicationContext;

    /**
     * Initialize the common library
     */
    public static synchronized void init(Context context) {
        // The first non-null context wins. Later calls are ignored, and a null context only throws
        // before a context has been set.
        if (applicationContext == null) {
            if (context == null) {
                throw new IllegalArgumentException("Non-null context required.");
            }
            applicationContext = context;
        }
    }

    public static Context getApplicationContext() {
        // Throws if init has not run.
        if(applicationContext == null){
            throw new IllegalArgumentException("Non-null context required.");
        }
        return applicationContext;
    }

}
