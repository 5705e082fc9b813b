/*
 * Callback receiving the clicked view together with a lock flag.
 */
package com.pelvibex.customijkplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
