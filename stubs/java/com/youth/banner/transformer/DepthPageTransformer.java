/** Stand-in for youth Banner's DepthPageTransformer: the page on the right waits in place behind the current one, smaller and faded by its distance, while the left page slides over it. */
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            // Off screen.
            page.setAlpha(0);
        } else if (position <= 0) {
            // The left page slides normally.
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = 0.75f + 0.25f * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
