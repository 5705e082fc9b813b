/*
 * Implements all five Transition.TransitionListener events with empty bodies, so a caller can
 * subclass it and override only the events it needs; TargetApi marks it for KitKat and later,
 * where android.transition exists.
 */
package com.pelvibex.customijkplayer.listener;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * Empty TransitionListener, so callers override only the events they need.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class OnTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
