// Stand-in for FlycoBanner's FadeSlideTransformer (not served): only the members this app calls.
package com.flyco.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages slide as usual and fade out as they move away from the centre. */
public class FadeSlideTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
