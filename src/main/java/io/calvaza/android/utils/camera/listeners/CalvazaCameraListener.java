package io.calvaza.android.utils.camera.listeners;

/**
 * A listener for camera events.
 */
public interface CalvazaCameraListener {

    /**
     * An empty camera listener.
     */
    CalvazaCameraListener NO_OP = new CalvazaCameraListener() {
        // Ignores ratio changes.
        @Override
        public void onRatioChanged(final float ratio) {
        }

        // Ignores errors, so preview failures go unseen with this listener.
        @Override
        public void onCameraError(final Exception e) {

        }
    };

    /**
     * Invoked when the ratio of the camera has changed.
     *
     * @param ratio The ratio indicating the size of the camera vs. the total screen size in the view.
     */
    void onRatioChanged(float ratio);

    /**
     * Invoked when there was an error starting the camera preview.
     *
     * @param e The exception.
     */
    void onCameraError(Exception e);
}
