/*
 * Page transformer whose transformPage does nothing, so pages keep ViewPager's default slide.
 */
package com.ralsavia.pelvibex.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GuidePageTransformer implements ViewPager.PageTransformer {


    @Override
    public void transformPage(View view, float v) {
    }
}
