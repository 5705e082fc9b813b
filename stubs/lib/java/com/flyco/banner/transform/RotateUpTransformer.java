// Stand-in for FlycoBanner's RotateUpTransformer (not served): only the members this app calls.
package com.flyco.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages swing about their top centre as they slide. */
public class RotateUpTransformer implements ViewPager.PageTransformer {

    private static final float ROT_MOD = 15f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(0f);
        page.setRotation(ROT_MOD * position);
    }
}
