package io.calvaza.app.utils;

import C.c_2;

import G1.f_2;

import K.E_2;
import K.G_2;
import K.q0;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Window insets are handled per view by the listeners below; each listener returns the insets
 * unchanged so children still receive them.
 */
public final class EdgeToEdgeHelper {

    private EdgeToEdgeHelper() {}

    /**
     * Call before the content is laid out so the window draws behind the system bars and the apply
     * methods have insets to consume.
     */
    public static void enable(Activity activity) {
        f_2.A(activity.getWindow(), false);
    }

    public static void applyTopInsets(View view) {
        G_2.l(view, (v, insets) -> applyTopPadding(v, insets));
    }

    public static void applyBottomInsets(View view) {
        G_2.l(view, (v, insets) -> applyBottomPadding(v, insets));
    }

    public static void applySystemBarsInsets(View view) {
        G_2.l(view, (v, insets) -> applySystemBarsPadding(v, insets));
    }

    public static void applyImeAndSystemBarsInsets(View view) {
        G_2.l(view, (v, insets) -> applyImeAndSystemBarsPadding(v, insets));
    }

    public static void applyInsets(View view, boolean applyTop, boolean applyBottom) {
        G_2.l(view, (v, insets) -> applyInsetsPadding(applyTop, applyBottom, v, insets));
    }

    public static void applyTopInsetsAsMargin(View view) {
        G_2.l(view, (v, insets) -> applyTopMargin(v, insets));
        // Requests a fresh insets pass so the margin is set even if insets were already dispatched
        // before the listener was attached.
        E_2.c(view);
    }

    public static void applyBottomInsetsAsMargin(View view) {
        G_2.l(view, (v, insets) -> applyBottomMargin(v, insets));
        E_2.c(view);
    }

    public static void applyBottomInsetsAsPadding(View view, int padding) {
        G_2.l(view, (v, insets) -> applyBottomPaddingWithOffset(padding, v, insets));
        E_2.c(view);
    }

    // 7 is the system bars type mask (status bars, navigation bars, caption bar), 8 the IME mask.

    private static q0 applyNegativeTopMargin(View v, q0 insets) {
        // Pulls the view up by the status bar height, e.g. a 24px top inset gives topMargin -24 so
        // the view starts under the bar.
        c_2 systemBars = insets.a.f(7);
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.topMargin = -systemBars.b;
            // Reassigning the params triggers a relayout; views without margin params are left
            // unchanged.
            v.setLayoutParams(mlp);
        }
        return insets;
    }

    private static q0 applyBottomMargin(View v, q0 insets) {
        c_2 systemBars = insets.a.f(7);
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.bottomMargin = systemBars.d;
            v.setLayoutParams(mlp);
        }
        return insets;
    }

    private static q0 applyTopMargin(View v, q0 insets) {
        c_2 systemBars = insets.a.f(7);
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.topMargin = systemBars.b;
            v.setLayoutParams(mlp);
        }
        return insets;
    }

    private static q0 applyTopPadding(View v, q0 insets) {
        c_2 systemBars = insets.a.f(7);
        // Only the top edge is replaced; left, right and bottom keep their current padding, so any
        // top padding from the layout is overwritten, not added to.
        v.setPadding(
                v.getPaddingLeft(),
                systemBars.b,
                v.getPaddingRight(),
                v.getPaddingBottom()
        );
        return insets;
    }

    private static q0 applyBottomPadding(View v, q0 insets) {
        c_2 systemBars = insets.a.f(7);
        v.setPadding(
                v.getPaddingLeft(),
                v.getPaddingTop(),
                v.getPaddingRight(),
                systemBars.d
        );

        return insets;
    }

    private static q0 applyBottomPaddingWithOffset(int padding, View v, q0 insets) {
        c_2 systemBars = insets.a.f(7);
        v.setPadding(
                v.getPaddingLeft(),
                v.getPaddingTop(),
                v.getPaddingRight(),
                padding + systemBars.d
        );
        return insets;
    }

    private static q0 applySystemBarsPadding(View v, q0 insets) {
        c_2 systemBars = insets.a.f(7);
        v.setPadding(
                v.getPaddingLeft(),
                systemBars.b,
                v.getPaddingRight(),
                systemBars.d
        );
        return insets;
    }

    private static q0 applyImeAndSystemBarsPadding(View v, q0 insets) {
        c_2 systemBars = insets.a.f(7);
        c_2 systemIme = insets.a.f(8);
        // With the keyboard open its inset already covers the navigation bar, so the larger of the
        // two is used instead of their sum, e.g. bars 48 and IME 300 give 300.
        int bottom = Math.max(systemBars.d, systemIme.d);
        v.setPadding(
                v.getPaddingLeft(),
                systemBars.b,
                v.getPaddingRight(),
                bottom
        );
        return insets;
    }

    private static q0 applyInsetsPadding(boolean applyTop, boolean applyBottom, View v, q0 insets) {
        c_2 systemBars = insets.a.f(7);
        v.setPadding(
                v.getPaddingLeft(),
                applyTop ? systemBars.b : v.getPaddingTop(),
                v.getPaddingRight(),
                applyBottom ? systemBars.d : v.getPaddingBottom()
        );
        return insets;
    }

    public static void extendBehindStatusBar(View view) {
        G_2.l(view, (v, insets) -> applyNegativeTopMargin(v, insets));
        E_2.c(view);
    }
}
