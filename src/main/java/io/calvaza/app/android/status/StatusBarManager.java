package io.calvaza.app.android.status;

import android.app.Activity;

/**
 * This class deals with manipulation of the Android status bar
 *
 * @see {@link LollipopStatusBarManager} for Android Lollipop implementation
 */
public interface StatusBarManager {
    /**
     * No-operation status bar manager
     */
    StatusBarManager NO_OP = new StatusBarManager() {
        // Zero height, so callers reserve no space for a status bar.
        @Override
        public int getHeight() {
            return 0;
        }

        // Color and overlay requests are ignored, for use where those Lollipop calls are
        // unavailable.
        @Override
        public void setColor(Activity activity, int color) {}

        @Override
        public void setOverlay(Activity activity, boolean overlay) {}
    };

    /**
     * @return status bar height, in pixels
     */
    int getHeight();

    /**
     * Sets status bar color.
     *
     * Requires {@link android.os.Build.VERSION_CODES#LOLLIPOP}.
     *
     * @param activity Activity reference
     * @param color Color
     */
    void setColor(Activity activity, int color);

    /**
     * Sets status bar overlay.
     *
     * Requires {@link android.os.Build.VERSION_CODES#LOLLIPOP}.
     *
     * @param activity Activity reference
     * @param overlay Whether overlay should be applied, or not
     */
    void setOverlay(Activity activity, boolean overlay);
}
