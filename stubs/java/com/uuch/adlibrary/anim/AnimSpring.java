/** Stand-in for adlibrary's AnimSpring: a springy entrance for a dialog view, dropping it in from above with an overshoot. */
package com.uuch.adlibrary.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimSpring {

    private static AnimSpring instance;

    public static AnimSpring getInstance() {
        if (instance == null) {
            instance = new AnimSpring();
        }
        return instance;
    }

    /**
     * Starts the entrance on view. Every animType gets the same drop-in from above; bounciness
     * sets how far it overshoots and speed how quickly it arrives (higher is faster).
     */
    public void startAnim(int animType, View view, double bounciness, double speed) {
        float from = -view.getResources().getDisplayMetrics().heightPixels;
        long duration = (long) (1200 / Math.max(speed, 0.5));
        ObjectAnimator drop = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, 0f);
        drop.setInterpolator(new OvershootInterpolator((float) Math.max(bounciness / 4, 0)));
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(drop, fade);
        set.setDuration(duration);
        set.start();
    }
}
