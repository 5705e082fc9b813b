// Stand-in for FlycoBanner's ZoomInEnter (not served): only the members this app calls.
package com.flyco.banner.anim.select;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

/** Grows the newly selected indicator dot to 1.5 times its size. */
public class ZoomInEnter extends BaseAnimator {

    @Override
    public void setAnimation(View view) {
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f));
    }
}
