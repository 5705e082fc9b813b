// Stand-in for FlycoBanner's FlowTransformer (not served): only the members this app calls.
package com.flyco.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages turn about their vertical axis as they slide, like covers in a flow. */
public class FlowTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setRotationY(position * -30f);
    }
}
