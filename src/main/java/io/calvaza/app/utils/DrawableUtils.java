/*
 * Builds rounded button backgrounds: a grey ripple over the fill on Lollipop and later, otherwise
 * a state list that lightens the fill.
 */
package io.calvaza.app.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

    private static Drawable roundedDrawable(final int color, final int radius) {
        return new GradientDrawable() {{
            setCornerRadius(radius);
            setColor(color);
        }};
    }

    public static Drawable roundedRippleDrawable(final int primaryColor, final int radius) {
        if (OsUtils.isLollipopOrAbove()) {
            // The empty state set matches every state, so the ripple is half-transparent grey
            // throughout. The white rounded mask only limits the ripple to the rounded shape.
            return new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.argb(128, 128, 128, 128)}), roundedDrawable(primaryColor, radius), roundedDrawable(Color.WHITE, radius));
        } else {
            return selectorDrawable(primaryColor, ColorUtils.lighterColor(primaryColor), radius);
        }
    }

    private static Drawable selectorDrawable(final int normalColor, final int focusColor, final int radius) {
        return new StateListDrawable() {{
            // Matches only while pressed, focused and selected all hold together. The first
            // matching entry wins, so the catch-all must be added last.
            addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused, android.R.attr.state_selected}, roundedDrawable(focusColor, radius));
            addState(new int[]{}, roundedDrawable(normalColor, radius));
        }};
    }

}
