/*
 * Handles the status bar through window APIs that need Lollipop or later, using the application
 * Resources fetched when the object is created. The height comes from the platform's
 * status_bar_height dimension, the colour is set on the activity window, and the overlay mode lets
 * content lay out behind the bar.
 */
package io.calvaza.app.android.status;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import io.calvaza.android.utils.injectors.ApplicationInjector;

/**
 * {@link StatusBarManager} implementation for Android Lollipop
 *
 */
@SuppressLint("NewApi")
public class LollipopStatusBarManager implements StatusBarManager {
	/** Android resource access */
	private Resources resources = ApplicationInjector.resources();

	/**
	 * Constructor
	 */
	public LollipopStatusBarManager() {
	}
	
	@Override
	public int getHeight() {
		int result = 0;
		// getIdentifier returns 0 when the platform has no such dimension, so the height then
		// stays 0.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}

    @Override
    public void setColor(final Activity activity, final int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    @Override
    public void setOverlay(final Activity activity, final boolean overlay) {
        // Passing false does nothing; flags set by an earlier call are not cleared.
        if(overlay) {
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            final View decorView = activity.getWindow().getDecorView();
            // Replaces the decor view's whole system UI visibility with these two flags, so any
            // flags set before are dropped.
            decorView.setSystemUiVisibility(flags);
        }
    }
}
