/*
 * Uploads stored location-session files one at a time to the realtime metadata endpoint.
 * uploadNextSession picks a file from the session directory. uploadFile then reads the file's name
 * and first protobuf message, converts the message's location request into a JSON metadata object,
 * and posts it with the device id and session timestamp taken from the name. The uploading flag
 * keeps uploads from overlapping: a call made while it is set only schedules a RetryUploadTask a
 * minute later. A successful upload deletes the file and moves straight on to the next file;
 * failures clear the flag and schedule a retry.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.v1.messages.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationSessionUploader extends StorageSettings {
    public final Context context;
    public final CacheRepositoryFacade sessionDao;
    /**
     * Directory of pending session files, resolved once at construction under the
     * location_sessions storage path.
     */
    public File sessionDir;
    /**
     * True while an upload is in flight. uploadFile sets it, and it is cleared on failure, on
     * success and when a file is skipped.
     */
    public boolean uploading = false;
    public static String TAG = "u7";
    /**
     * No-argument android.os.Handler, bound to the looper of the thread that constructs the
     * uploader; the delayed RetryUploadTask instances are posted there.
     */
    public final Handler retryHandler = new Handler();
    public final long deviceId;

    /**
     * Static setter that also returns the value it set; the success callback uses it to clear the
     * flag on the outer instance.
     */
    public static boolean setUploading(LocationSessionUploader uploader, boolean uploading) {
        uploader.uploading = uploading;
        return uploading;
    }

    public LocationSessionUploader(Context context) {
        this.context = context;
        this.sessionDao = DaoProvider.client;
        this.sessionDir = FileUtils3.getDataDir(context, SdkUtils.buildStoragePath("location_sessions"));
        this.deviceId = ZaltarenSdk.getDeviceID();
    }

    /**
     * Entry point for each upload round. The flag check makes a call that arrives during an upload
     * wait 60 000 ms instead of starting a second upload.
     */
    public final void uploadNextSession() {
        if (uploading) {
            retryHandler.postDelayed(new RetryUploadTask(this), 60 * 1000); // Retry in 1 minute
            return;
        }
        // listFiles returns null if the directory is missing or unreadable; nothing is uploaded
        // then. The last listed entry is uploaded, and listing order is not guaranteed.
        File[] files = sessionDir.listFiles();
        if (files != null && files.length > 0) {
            try {
                // Read and JSON errors are swallowed here and uploading is cleared, so later calls
                // can try again.
                uploadFile(files[files.length - 1]);
            } catch (JSONException | IOException e) {
                uploading = false;
            }
        }
    }

    /**
     * Synchronized on the instance, which is the same lock the failure callback takes when it
     * clears the flag. The flag is set before any work, so calls to uploadNextSession made
     * meanwhile back off.
     */
    public final synchronized void uploadFile(final File file) throws IOException, JSONException {
        uploading = true;
        // File names must be exactly "<deviceId>_<timestampSession>", for example "42_1690000000".
        // Any other name is deleted and skipped.
        String[] fileName = file.getName().split("_");
        if (fileName.length != 2 ) {
            // The misnamed file is removed and the next file is tried after the retry delay.
            file.delete();
            uploading = false;
            retryHandler.postDelayed(new RetryUploadTask(this), 60 * 1000); // Retry in 1 minute
            return;
        }

        // Both parts stay strings and go into the request body unparsed.
        String deviceId = fileName[0];
        String timestampSession = fileName[1];

        // Reads one length-delimited message. The stream is never closed, and a file with no
        // message is deleted and a retry is scheduled.
        Messages.ZaltarenMessage zaltarenMessage = Messages.ZaltarenMessage.parseDelimitedFrom(new FileInputStream(file));
        if (zaltarenMessage == null) {
            file.delete();
            uploading = false;
            retryHandler.postDelayed(new RetryUploadTask(this), 60 * 1000); // Retry in 1 minute
            return;
        }
        Messages.LocationRequest lrq = zaltarenMessage.getLocationRequest();
        // Starts empty, so if lrq is null the body still carries an empty metadata object.
        JSONObject metadata = new JSONObject();
        if (lrq != null) {
            // Metadata
            metadata = new JSONObject();
            metadata.put("mac", zaltarenMessage.getMac());
            metadata.put("timestamp", zaltarenMessage.getTimestamp());
            metadata.put("timestampSession", zaltarenMessage.getTimestampSession());
            // LocationRequest
            JSONObject locationRequest = new JSONObject();
            List<Messages.Feature> featuresList = lrq.getFeaturesList();
            JSONArray features = new JSONArray();
            for (Messages.Feature feature : featuresList) {
                JSONObject featureJson = new JSONObject();
                // Each feature becomes a one-key object named after its enum constant, holding a
                // boolean for ACTIVE or a string for SVALUE. Any other value case adds an empty
                // object {}.
                switch (feature.getValueCase()) {
                    case ACTIVE:
                        featureJson.put(feature.getFeature().name(), feature.getActive());
                        break;
                    case SVALUE:
                        featureJson.put(feature.getFeature().name(), feature.getSValue());
                        break;
                }
                features.put(featureJson);
            }
            locationRequest.put("features", features);
            locationRequest.put("buildingIdentifier", lrq.getBuildingIdentifier());
            locationRequest.put("useRemoteConfig", lrq.getUseRemoteConfig());
            locationRequest.put("provider", lrq.getProvider().name());

            JSONArray intervals = new JSONArray();
            for (Messages.Interval interval : lrq.getIntervalsList()) {
                JSONObject intervalJson = new JSONObject();
                // Each interval likewise becomes a one-key object keyed by its type name, with the
                // interval as its value.
                intervalJson.put(interval.getType().name(), interval.getInterval());
                intervals.put(intervalJson);
            }
            locationRequest.put("intervals", intervals);

            JSONObject outdoorParamsJson = new JSONObject();
            Messages.OutdoorParams op = lrq.getOutdoorParams();
            outdoorParamsJson.put("minNumberSatelliteToRunDetector", op.getMinNumberSatelliteToRunDetector());
            outdoorParamsJson.put("minSnrToUseSatellite", op.getMinSnrToUseSatellite());
            outdoorParamsJson.put("minPercentageToDetectOutdoor", op.getMinPercentageToDetectOutdoor());
            outdoorParamsJson.put("enableOutdoorPositions", op.getEnableOutdoorPositions());
            outdoorParamsJson.put("useGeofencesInBuildingSelector", op.getUseGeofencesInBuildingSelector());
            locationRequest.put("outdoorParams", outdoorParamsJson);

            DeviceConsumerMessage dc = lrq.getDeviceConsumer();
            JSONObject deviceConsumerJson = new JSONObject();
            deviceConsumerJson.put("deviceVendor", dc.getDeviceVendor());
            deviceConsumerJson.put("sdkVersion", dc.getSdkVersion());
            deviceConsumerJson.put("osVersion", dc.getOsVersion());
            deviceConsumerJson.put("appIdentifier", dc.getAppIdentifier());
            locationRequest.put("deviceConsumer", deviceConsumerJson);

            JSONArray beaconFilters = new JSONArray();
            for (ProximityUuidMessage pu : lrq.getBeaconFiltersList()) {
                JSONObject filterJson = new JSONObject();
                filterJson.put("proximityUuid", pu.getProximityUuid());
                beaconFilters.put(filterJson);
            }
            locationRequest.put("beaconFilters", beaconFilters);
            locationRequest.put("batterySaver", lrq.getBatterySaver());
            locationRequest.put("smallDisplacementUpdate", lrq.getSmallDisplacementUpdate());
            locationRequest.put("motionMode", lrq.getMotionMode().name());
            locationRequest.put("modelIdentifier", lrq.getModelIdentifier());
            locationRequest.put("modelTrainingDate", lrq.getModelTrainingDate());

            metadata.put("locationRequest", locationRequest);
        }

        // onFailure locks the uploader before clearing the flag, matching uploadFile's lock, and
        // schedules a retry. onSuccess deletes the file, clears the flag through setUploading and
        // starts the next upload at once, with no delay.
        es.zaltaren.sdk.utils.Handler<Object> uploadHandler = new es.zaltaren.sdk.utils.Handler<Object>() {
            @Override
            public synchronized void onFailure(Error error) {
                LocationSessionUploader uploader = LocationSessionUploader.this;
                synchronized (uploader) {
                    uploader.uploading = false;
                    uploader.retryHandler.postDelayed(new RetryUploadTask(uploader), 60 * 1000); // Retry in 1 minute
                }
            }

            @Override
            public synchronized void onSuccess(Object data) {
                file.delete();
                setUploading(LocationSessionUploader.this, false);
                // Chains uploads: the next file is picked straight away, so a backlog is worked
                // through without waiting on the retry delay.
                uploadNextSession();
            }
        };
        try {
            String body = new JSONObject().put("device_id", deviceId).put("timestamp_session", timestampSession)
                    .put("metadata", metadata).toString();
            // A null parser means deliver reports success with null data. The handler is wrapped
            // in MainThreadHandler, so its callbacks are posted to the main looper.
            new ApiRequest<>(sessionDao.requestSender, ApiEndpoints.REALTIME_METADATA, null)
                    .request(body, null, new MainThreadHandler(sessionDao, uploadHandler));
        } catch (Exception e) {
            uploadHandler.onFailure(ErrorFactory.unreadableJsonError(e));
        }
    }
}
