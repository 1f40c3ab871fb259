/*
 * Base activity that routes every layout resource through the header returned by headerManager.
 */
package io.calvaza.app.activities;

import androidx.appcompat.app.AppCompatActivity;

import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.views.drawer.HeaderManager;

/**
 * Base of the app's screens: the layout is laid out inside the header that the screen's
 * {@link #headerManager()} describes.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The screen's header; by default there is none. Subclasses return their own.
     */
    public HeaderManager headerManager() {
        return HeaderManagerInjector.noHeaderManager();
    }

    /**
     * Called when the header's overflow menu button is clicked; does nothing by default.
     */
    public void onOverflowMenuClick() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Calls the View overload of setContentView, so this int overload does not recurse.
        // headerManager is asked anew on each call. To change the frame, a subclass overrides
        // headerManager rather than this method.
        setContentView(headerManager().contentView(this, layoutResID));
    }
}
