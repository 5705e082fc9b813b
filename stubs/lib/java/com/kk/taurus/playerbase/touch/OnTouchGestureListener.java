// Stand-in for PlayerBase's OnTouchGestureListener (library not served): receivers implementing it get touch gestures.
package com.kk.taurus.playerbase.touch;

import android.view.MotionEvent;

/**
 * Implemented by a receiver that wants the gestures made on the video view (on parts the covers do
 * not consume). {@link #onEndGesture()} follows the lifting or cancelling of the touch.
 */
public interface OnTouchGestureListener {

    void onSingleTapUp(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onDown(MotionEvent event);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onEndGesture();
}
