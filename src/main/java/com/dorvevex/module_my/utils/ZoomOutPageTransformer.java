/*
 * ViewPager transformer that scales pages down as they leave the centre and shifts each side page
 * by about two pixels toward the middle.
 */
package com.dorvevex.module_my.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1f;
    @Override
    public void transformPage(View page, float position) {
        // MAX_SCALE also acts as the position limit: pages at or left of position 1 are scaled
        // linearly, and pages further right get the fixed minimum.
        if (position <= MAX_SCALE) {
            //position > 0 时页面向左移动 scale * 2，position < 0 时向右移动 scale * 2
            float scale = MAX_SCALE - Math.abs(position) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Translation is scale * 2, at most 2, so this is a nudge and not a page-wide shift;
            // position 0 leaves the translation unchanged.
            if (position > 0) {
                page.setTranslationX(-scale * 2);
            } else if (position < 0){
                page.setTranslationX(scale * 2);
            }
        } else {
            page.setScaleX(MIN_SCALE );
            page.setScaleY(MIN_SCALE);

        }
    }
}
