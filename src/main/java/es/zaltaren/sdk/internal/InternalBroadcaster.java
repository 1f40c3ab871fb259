/*
 * Publishes in-process broadcasts through LocalBroadcastManager. Indoor/outdoor satellite data and
 * incoming protocol messages go out under ACTION_INTERNAL, with extras keyed by the constants
 * below. Location-parameter updates go out under ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE with a
 * success flag, the caller's index and, on failure, the error. Every notify method builds an
 * Intent and sends it through sendBroadcast.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import es.zaltaren.sdk.v1.messages.Messages;

public class InternalBroadcaster {

    public static final String ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE =
            "es.zaltaren.sdk.internal.ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE";

    public static final String ACTION_INTERNAL = "es.zaltaren.sdk.internal.ACTION_INTERNAL";

    public static final String EXTRA_UPDATE_IDENTIFIER =
            "es.zaltaren.sdk.internal.EXTRA_UPDATE_IDENTIFIER";
    public static final String EXTRA_UPDATE_RESULT = "es.zaltaren.sdk.internal.EXTRA_UPDATE_RESULT";
    public static final String EXTRA_UPDATE_ERROR = "es.zaltaren.sdk.internal.EXTRA_UPDATE_ERROR";

    public static final String EXTRA_INDOOR_OUTDOOR = "es.zaltaren.sdk.internal.EXTRA_INDOOR_OUTDOOR";
    public static final String EXTRA_NUM_SATELLITES = "es.zaltaren.sdk.internal.EXTRA_NUM_SATELLITES";
    public static final String EXTRA_AVERAGE_SNR = "es.zaltaren.sdk.internal.EXTRA_AVERAGE_SNR";

    public static final String EXTRA_MESSAGE_TYPE = "es.zaltaren.sdk.internal.EXTRA_MESSAGE_TYPE";
    public static final String EXTRA_ANDROID_LOCATION_COARSE =
            "es.zaltaren.sdk.internal.EXTRA_ANDROID_LOCATION_COARSE";
    public static final String EXTRA_ANDROID_LOCATION_GNSS =
            "es.zaltaren.sdk.internal.EXTRA_ANDROID_LOCATION_GNSS";

    /**
     * Obtained once from the context in the constructor. Local broadcasts are delivered only
     * within the app's own process.
     */
    public final LocalBroadcastManager localBroadcastManager;

    public InternalBroadcaster(Context context) {
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Sends one broadcast carrying the indoor/outdoor label, satellite count and average SNR as
     * three extras.
     */
    public void notifyIndoorOutdoorInfo(String indoorOutdoor, int numSatellites, float averageSnr) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_INDOOR_OUTDOOR, indoorOutdoor);
        bundle.putInt(EXTRA_NUM_SATELLITES, numSatellites);
        bundle.putFloat(EXTRA_AVERAGE_SNR, averageSnr);

        Intent intent = new Intent(ACTION_INTERNAL);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    public void notifyMessageInfo(Messages.ZaltarenMessage message) {
        Bundle bundle = new Bundle();
        // The submessage case name is always included, so receivers can tell message kinds apart
        // even when no location is attached. Only SET messages add coarse and GNSS locations, and
        // each is added only when present.
        Messages.ZaltarenMessage.SubmessageCase type = message.getSubmessageCase();
        bundle.putString(EXTRA_MESSAGE_TYPE, type.name());
        if (type == Messages.ZaltarenMessage.SubmessageCase.SET) {
            if (message.getSet().hasCoarseLocation()) {
                Location location =
                        toAndroidLocation(message.getSet().getCoarseLocation(), "network");
                bundle.putParcelable(EXTRA_ANDROID_LOCATION_COARSE, location);
            }
            if (message.getSet().hasGnssLocation()) {
                Location location = toAndroidLocation(message.getSet().getGnssLocation(), "gps");
                bundle.putParcelable(EXTRA_ANDROID_LOCATION_GNSS, location);
            }
        }
        Intent intent = new Intent(ACTION_INTERNAL);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * Copies only latitude, longitude and accuracy. Time, altitude, bearing and speed keep
     * Location's defaults.
     */
    public final Location toAndroidLocation(EarthPoseLocationMessage zaltarenLocation, String provider) {
        Location result = new Location(provider);
        PositionMessage earthLocation = zaltarenLocation.getEarthLocation();
        result.setLatitude(earthLocation.getLatitude());
        result.setLongitude(earthLocation.getLongitude());
        result.setAccuracy(earthLocation.getAccuracy());
        return result;
    }

    /**
     * Success is sent as a true result together with the index, which pairs the reply with its
     * update.
     */
    public void notifyAppliedLocationUpdate(int index) {
        Intent intent = new Intent(ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE);
        intent.putExtra(EXTRA_UPDATE_RESULT, true);
        intent.putExtra(EXTRA_UPDATE_IDENTIFIER, index);
        sendBroadcast(intent);
    }

    public void notifyErrorOnLocationUpdate(int index, es.zaltaren.sdk.error.Error error) {
        Intent intent = new Intent(ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE);
        intent.putExtra(EXTRA_UPDATE_RESULT, false);
        intent.putExtra(EXTRA_UPDATE_IDENTIFIER, index);
        // For putExtra to accept the error, the Error type must be Parcelable or Serializable.
        intent.putExtra(EXTRA_UPDATE_ERROR, error);
        sendBroadcast(intent);
    }

    /**
     * Every notify method sends through this single call to the local manager.
     */
    public void sendBroadcast(Intent intent) {
        localBroadcastManager.sendBroadcast(intent);
    }
}
