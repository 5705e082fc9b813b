/*
 * Four callbacks named after Fragment lifecycle stages, from start to destroy.
 */
package com.ralsavia.common.GuideView.lifecycle;

/**
 * Fragment的生命周期
 */

public interface FragmentLifecycle {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
