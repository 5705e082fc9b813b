/*
 * Shows the first-run guide: a banner pages through three drawables with the first transformer, a
 * zoom-in select animation and no indicator. Its jump action saves "config_guide" as true, opens
 * the main screen and closes the guide.
 */
package com.ralsavia.pelvibex.ui.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.transform.DepthTransformer;
import com.flyco.banner.transform.FadeSlideTransformer;
import com.flyco.banner.transform.FlowTransformer;
import com.flyco.banner.transform.RotateDownTransformer;
import com.flyco.banner.transform.RotateUpTransformer;
import com.flyco.banner.transform.ZoomOutSlideTransformer;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.ui.view.SimpleGuideBanner;
import com.ralsavia.pelvibex.util.ConfigUtil;
import com.ralsavia.pelvibex.util.ViewFindUtils;

import java.util.ArrayList;

/**
 * 导航页
 */

public class GuideActivity extends BaseActivity {
    /**
     * setupListeners uses element 0, DepthTransformer.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends ViewPager.PageTransformer>[] transformers = new Class[]{
            DepthTransformer.class,
            FadeSlideTransformer.class,
            FlowTransformer.class,

            RotateDownTransformer.class,
            RotateUpTransformer.class,

            ZoomOutSlideTransformer.class,
    };

    @Override
    public int getContentId() {
        return R.layout.activity_guide;
    }

    /**
     * Nothing is set up here; the banner is found and configured in setupListeners.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
    }

    /**
     * The list order is the page order: guide_img_1, then 2, then 3.
     */
    public static ArrayList<Integer> geUsertGuides() {
        ArrayList<Integer> guides = new ArrayList<>();
        guides.add(R.drawable.guide_img_1);
        guides.add(R.drawable.guide_img_2);
        guides.add(R.drawable.guide_img_3);

        return guides;


    }

    @Override
    public void setupListeners() {
        SimpleGuideBanner banner = ViewFindUtils.find(getWindow().getDecorView(), R.id.banner_guide);
        // The banner is given its transformer and source before startScroll begins paging.
        banner.setIndicatorShow(false).setSelectAnimClass(ZoomInEnter.class).setTransformerClass(transformers[0])
                .setSource(geUsertGuides()).startScroll();

        banner.setOnJumpClickL(new SimpleGuideBanner.OnJumpClickL() {
            @Override
            public void onJumpClick() {
                // The flag is saved before navigating, and finish closes the guide so it does not
                // stay beneath the main screen.
                ConfigUtil.saveValue("config_guide", true);
                NavHelper.toMainActivity(GuideActivity.this);
                finish();
            }
        });

    }

}
