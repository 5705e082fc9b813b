// Stand-in for FlycoBanner's RotateDownTransformer (not served): only the members this app calls.
package com.flyco.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages swing about their bottom centre as they slide. */
public class RotateDownTransformer implements ViewPager.PageTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(ROT_MOD * position);
    }
}
