/*
 * Notified by MapWrapperView when its map controls are hidden or shown; NO_OP, the default,
 * ignores both calls.
 */
package io.calvaza.android.map;

public interface MapWrapperControlsListener {

    MapWrapperControlsListener NO_OP = new MapWrapperControlsListener() {

        @Override
        public void onControlsHidden() {
            // Do nothing.
        }

        @Override
        public void onControlsDisplayed() {
            // Do nothing.
        }
    };

    void onControlsHidden();

    void onControlsDisplayed();

}
