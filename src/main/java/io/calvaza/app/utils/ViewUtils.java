/*
 * Static helpers with no state, for wiring listeners onto views.
 */
package io.calvaza.app.utils;

import android.view.View;

/**
 * View helpers of the app's screens.
 */
public class ViewUtils {

    /**
     * Sets the same click listener on each view; null views are skipped.
     */
    public static void bindOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            // Null entries are skipped, so a caller may pass views that may be absent, and an
            // empty array sets nothing.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
