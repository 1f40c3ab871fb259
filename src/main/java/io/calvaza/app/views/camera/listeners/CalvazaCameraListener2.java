/*
 * Callback contract for camera aspect-ratio changes and camera errors, with a shared
 * implementation that ignores both.
 */
package io.calvaza.app.views.camera.listeners;

public interface CalvazaCameraListener2 {

    CalvazaCameraListener2 NO_OP = new CalvazaCameraListener2() {
        @Override
        public void onRatioChanged(float ratio) {
            // no-op
        }

        @Override
        public void onCameraError(Exception e) {
            // no-op
        }
    };

    void onRatioChanged(float ratio);

    void onCameraError(Exception e);
}
