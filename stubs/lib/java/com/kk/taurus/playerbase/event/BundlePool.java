// Stand-in for PlayerBase's BundlePool (library not served): reusable event bundles.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/**
 * Hands out cleared Bundles from a small ring, so events sent on the main thread do not allocate.
 * A bundle is valid until the ring comes round to it again; keep a copy to hold on to its values.
 */
public final class BundlePool {

    private static final int SIZE = 8;
    private static final Bundle[] POOL = new Bundle[SIZE];
    private static int sNext;

    private BundlePool() {
    }

    public static synchronized Bundle obtain() {
        int index = sNext;
        sNext = (sNext + 1) % SIZE;
        Bundle bundle = POOL[index];
        if (bundle == null) {
            bundle = new Bundle();
            POOL[index] = bundle;
        } else {
            bundle.clear();
        }
        return bundle;
    }
}
