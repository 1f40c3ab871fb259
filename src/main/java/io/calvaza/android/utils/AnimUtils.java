/*
 * Holds static helpers for animation and color work: setting a color's alpha, clamping values to a
 * range, mapping a step onto a 0 to 1 fraction, cross-fading two views, and wrapping a view in a
 * clickable FrameLayout with a foreground drawable. percentageFor relies on clip for its bounds.
 */
package io.calvaza.android.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import io.calvaza.android.utils.views.animators.SetEnabledAnimatorListener;
import io.calvaza.android.utils.views.animators.SetVisibilityAnimatorListener;

public class AnimUtils {

    /**
     * Keeps the RGB channels and scales the alpha fraction to 0-255 by truncation, e.g. 0.5 gives
     * (int) 127.5 = 127.
     */
    public static int alphaOn(float alpha, int color) {
        return Color.argb((int) (255 * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    /**
     * Throws when min > max; min equal to max returns that value for any input.
     */
    public static float clip(float value, float min, float max) {
        if (min <= max) {
            return Math.min(Math.max(value, min), max);
        }
        throw new IllegalArgumentException("Range is inverted");
    }

    public static int clip(int value, int min, int max) {
        return (int) clip((float) value, (float) min, (float) max);
    }

    /**
     * Fades on from alpha 0 to 1 while off fades from 1 to 0 at the same time, over duration
     * milliseconds; the listeners handle the visibility and enabled state of both views around the
     * animation.
     */
    public static void crossFade(View on, View off, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.addListener(SetVisibilityAnimatorListener.setVisibilityAnimatorListener(on, View.VISIBLE,
                View.VISIBLE));
        animatorSet.addListener(SetVisibilityAnimatorListener.setVisibilityAnimatorListener(off, View.VISIBLE,
                View.INVISIBLE));

        animatorSet.addListener(SetEnabledAnimatorListener.setEnabledAnimatorListener(on, false, true));
        animatorSet.addListener(SetEnabledAnimatorListener.setEnabledAnimatorListener(off, false, false));

        ObjectAnimator onAnimator = ObjectAnimator.ofFloat(on, "alpha", 0f, 1f);
        ObjectAnimator offAnimator = ObjectAnimator.ofFloat(off, "alpha", 1f, 0f);

        animatorSet.playTogether(onAnimator, offAnimator);
        animatorSet.setDuration(duration).start();
    }

    /**
     * Maps steps in [stepsCount, totalSteps] to [0, 1]: with stepsCount 10 and totalSteps 20, step
     * 15 gives 5/10 = 0.5, step 5 gives -0.5 clipped to 0, step 25 gives 1. Equal stepsCount and
     * totalSteps return 0, so there is no division by zero.
     */
    public static float percentageFor(int step, int stepsCount, int totalSteps) {
        float range = totalSteps - stepsCount;
        if (range == 0) {
            return 0;
        }
        float offsetInRange = step - stepsCount;
        return clip(offsetInRange / range, 0, 1);
    }

    /**
     * The view must not already have a parent, since addView rejects a child that already has one.
     */
    public static FrameLayout wrapWithForeground(View toBeWrapped, int foregroundResourceId) {
        FrameLayout frameLayout = new FrameLayout(toBeWrapped.getContext());
        frameLayout.addView(toBeWrapped);

        frameLayout.setForeground(toBeWrapped.getContext().getDrawable(foregroundResourceId));
        frameLayout.setClickable(true);

        return frameLayout;
    }
}
