/*
 * Runs layout fixes just before a view tree draws, using pre-draw listeners on a wrapper view.
 * keepTopScrollPosition and translateDetachedView remove their listener at the start of the first
 * pass. applyRatio stays registered until the target has a height.
 */
package io.calvaza.app.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class ViewTreeUtils {

    public static void applyRatio(final View wrapper, final View target) {
        wrapper.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // An unmeasured target gets a height of 65% of the wrapper width, so 1000
                        // px gives 650 px. Returning false skips this frame, so it redraws after
                        // the new layout.
                        if (target != null && target.getHeight() == 0) {
                            target.getLayoutParams().height = (int) (wrapper.getWidth() * 0.65f);
                            target.requestLayout();
                            return false;
                        }
                        // A null target, or one that already has a height, ends the listener.
                        wrapper.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
    }

    public static void keepTopScrollPosition(final ScrollView wrapper, final ViewTreeObserver.OnScrollChangedListener listener) {
        wrapper.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        wrapper.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Scrolls to the top before the first frame, then notifies the listener so
                        // anything tracking the scroll matches the reset position.
                        wrapper.scrollTo(0, 0);
                        if (listener != null) {
                            listener.onScrollChanged();
                        }
                        return true;
                    }
                });
    }

    public static void translateDetachedView(final View wrapper, final ViewGroup header, View... targets) {
        wrapper.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        wrapper.getViewTreeObserver().removeOnPreDrawListener(this);
                        for (View target : targets) {
                            // Each target is shifted down to the header's bottom edge within its
                            // parent, as measured in the first layout, so a header bottom of 200
                            // px gives a translation of 200.
                            target.setTranslationY(header.getBottom());
                        }
                        return true;
                    }
                });
    }
}
