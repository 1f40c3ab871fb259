/*
 * Makes an activity draw behind the system bars, then offsets single views by the system bar (and
 * keyboard) insets so their content stays clear of them. Each public method puts a window insets
 * listener on one view, and the platform calls it on every insets dispatch. A private helper then
 * reads the system bars insets and writes them into the view's padding or margin. Every helper
 * returns the insets unchanged, so child views still receive them. enable is expected to run
 * first, because the bars only overlap the content once decor fitting is off.
 */
package io.calvaza.app.utils;

import androidx.core.view.WindowCompat;

import androidx.core.graphics.Insets;


import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class EdgeToEdgeHelper {

    private EdgeToEdgeHelper() {}

    /**
     * Turning off decor fitting lets content lay out under the status and navigation bars, so
     * views then need one of the apply methods below to keep clear of them.
     */
    public static void enable(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }

    public static void applyTopInsets(View view) {
        // A view holds only one insets listener, so calling another apply method on the same view
        // replaces this one.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyTopPadding(v, insets));
    }

    public static void applyBottomInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyBottomPadding(v, insets));
    }

    public static void applySystemBarsInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applySystemBarsPadding(v, insets));
    }

    public static void applyImeAndSystemBarsInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyImeAndSystemBarsPadding(v, insets));
    }

    /**
     * Each flag decides whether that edge takes the inset or keeps its current padding.
     */
    public static void applyInsets(View view, boolean applyTop, boolean applyBottom) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyInsetsPadding(applyTop, applyBottom, v, insets));
    }

    public static void applyTopInsetsAsMargin(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyTopMargin(v, insets));
        // Requesting a new insets pass sets the margin even if insets were already dispatched
        // before the listener was attached.
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyBottomInsetsAsMargin(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyBottomMargin(v, insets));
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyBottomInsetsAsPadding(View view, int padding) {
        // The offset is captured once and added to the inset on each pass, so repeated dispatches
        // do not pile up: a 16 px offset over a 48 px navigation bar gives 64 px every time.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyBottomPaddingWithOffset(padding, v, insets));
        ViewCompat.requestApplyInsets(view);
    }

    // 7 is the system bars type mask (status bars, navigation bars, caption bar), 8 the IME mask.

    private static WindowInsetsCompat applyNegativeTopMargin(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // A view whose parent gives plain LayoutParams without margins is left untouched.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // Negating the status bar height pulls the view up under the bar, so a 24 px bar gives
            // a -24 px top margin.
            mlp.topMargin = -systemBars.top;
            // Setting the params again makes the view request a new layout, so the changed margin
            // takes effect.
            v.setLayoutParams(mlp);
        }
        return insets;
    }

    private static WindowInsetsCompat applyBottomMargin(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.bottomMargin = systemBars.bottom;
            v.setLayoutParams(mlp);
        }
        return insets;
    }

    private static WindowInsetsCompat applyTopMargin(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.topMargin = systemBars.top;
            v.setLayoutParams(mlp);
        }
        return insets;
    }

    private static WindowInsetsCompat applyTopPadding(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The inset replaces any top padding from the layout rather than adding to it, which also
        // keeps the value stable across repeated dispatches.
        v.setPadding(
                v.getPaddingLeft(),
                systemBars.top,
                v.getPaddingRight(),
                v.getPaddingBottom()
        );
        return insets;
    }

    private static WindowInsetsCompat applyBottomPadding(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(
                v.getPaddingLeft(),
                v.getPaddingTop(),
                v.getPaddingRight(),
                systemBars.bottom
        );

        return insets;
    }

    private static WindowInsetsCompat applyBottomPaddingWithOffset(int padding, View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(
                v.getPaddingLeft(),
                v.getPaddingTop(),
                v.getPaddingRight(),
                padding + systemBars.bottom
        );
        return insets;
    }

    private static WindowInsetsCompat applySystemBarsPadding(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(
                v.getPaddingLeft(),
                systemBars.top,
                v.getPaddingRight(),
                systemBars.bottom
        );
        return insets;
    }

    private static WindowInsetsCompat applyImeAndSystemBarsPadding(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets systemIme = insets.getInsets(WindowInsetsCompat.Type.ime());
        // The taller inset wins. With a 48 px navigation bar and a 300 px keyboard the bottom
        // padding is 300. When the keyboard hides, its inset drops to 0 and the padding falls back
        // to 48.
        int bottom = Math.max(systemBars.bottom, systemIme.bottom);
        v.setPadding(
                v.getPaddingLeft(),
                systemBars.top,
                v.getPaddingRight(),
                bottom
        );
        return insets;
    }

    private static WindowInsetsCompat applyInsetsPadding(boolean applyTop, boolean applyBottom, View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(
                v.getPaddingLeft(),
                applyTop ? systemBars.top : v.getPaddingTop(),
                v.getPaddingRight(),
                applyBottom ? systemBars.bottom : v.getPaddingBottom()
        );
        return insets;
    }

    /**
     * Like the margin variants and unlike the plain padding ones, this requests an insets pass
     * right away.
     */
    public static void extendBehindStatusBar(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyNegativeTopMargin(v, insets));
        ViewCompat.requestApplyInsets(view);
    }
}
