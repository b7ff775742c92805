/*
 * ViewPager transformer that shrinks pages and tilts them around the vertical axis the further
 * they sit from the centre position.
 */
package com.dorvevex.module_my.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotationPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    @Override
    public void transformPage(View page, float position) {
        // Scale drops linearly with distance but is floored at 0.85; position 0.1 gives 0.9,
        // position 0.5 or beyond gives 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Ten degrees per page of offset with no cap, so position -1 gives 10 and position 2 gives
        // 20.
        float rotate = 10 * Math.abs(position);
        // Pages left of centre get positive rotation, pages at or right of centre negative, so
        // both sides tilt toward the middle.
        if (position <= -1) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setRotationY(rotate);
        } else if (position < 0) {
            page.setScaleX(scaleFactor); page.setScaleY(scaleFactor);
            page.setRotationY(rotate);
        } else if (position >= 0 && position < 1) {
            page.setScaleX(scaleFactor); page.setScaleY(scaleFactor);
            page.setRotationY(-rotate);
        } else if (position >= 1) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setRotationY(-rotate);
        }
    }
}
