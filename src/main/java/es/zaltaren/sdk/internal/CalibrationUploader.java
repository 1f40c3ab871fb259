/*
 * Sends one floor's files, plus the building_id, floor_id and has_more form fields, as one
 * multipart upload through the client's request sender. The reply passes through
 * StringResultCallback and MainThreadHandler. On success the handler receives the calibrations
 * list that was passed in, not the server's response.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.utils.Handler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the ".calib" files of one floor to the calibrations endpoint as one multipart request.
 * The handler gets the floor's calibrations once the server has accepted them.
 */
public class CalibrationUploader {
    public final CacheRepositoryFacade client;

    public CalibrationUploader(CacheRepositoryFacade client) {
        this.client = client;
    }

    public void uploadFloor(int buildingId, int floorId, boolean hasMore, List<File> files,
                            final List<LocalCalibration> calibrations, final Handler<List<LocalCalibration>> handler) {
        // Ids are sent as decimal strings; for example, building 7 and floor 3 become "7" and "3".
        Map<String, String> data = new HashMap<>();
        data.put("building_id", String.valueOf(buildingId));
        data.put("floor_id", String.valueOf(floorId));
        // Tells the server whether more floors of this upload follow.
        data.put("has_more", String.valueOf(hasMore));
        ApiRequest request = new ApiRequest<>(client.requestSender, ApiEndpoints.CALIBRATIONS, null);
        // Only onSuccess is overridden here, to swap the response for the calibrations list.
        Handler<Object> uploaded = new HandlerCallback<Object>(handler) {
            @Override
            public void onSuccess(Object response) {
                handler.onSuccess(calibrations);
            }
        };
        client.requestSender.uploadMultipart(ApiEndpoints.CALIBRATIONS.getFullPath(), data, "calibration[files][]", files,
                new StringResultCallback(request, new MainThreadHandler(client, uploaded)));
    }
}
