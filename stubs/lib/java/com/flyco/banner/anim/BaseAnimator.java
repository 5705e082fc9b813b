// Stand-in for FlycoBanner's BaseAnimator (not served): only the members this app calls.
package com.flyco.banner.anim;

import android.animation.AnimatorSet;
import android.view.View;

/** An animation played on a view; subclasses fill {@link #mAnimatorSet} in {@link #setAnimation(View)}. */
public abstract class BaseAnimator {

    protected AnimatorSet mAnimatorSet = new AnimatorSet();
    protected long mDuration = 200;

    public abstract void setAnimation(View view);

    public void playOn(View view) {
        setAnimation(view);
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }
}
