/*
 * Reports the result of downloading building models to the positioner. Success is only logged.
 * Failure is logged, passed on through sendError, and then puts the positioner in the STOPPED
 * state.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

public class BuildingDetectorCallback implements Handler<Object> {

    public final IndoorOutdoorPositioner detector;

    public BuildingDetectorCallback(IndoorOutdoorPositioner detector) {
        this.detector = detector;
    }

    @Override
    public void onSuccess(Object data) {
        detector.logger.onMessage("scansBasedBuildingDetector: all buildings models updated");
    }

    @Override
    public void onFailure(Error error) {
        detector.logger.onMessage("scansBasedBuildingDetector: error downloading buildings models");
        detector.sendError(error);
        detector.handleState(DetectorState.STOPPED);
    }
}
