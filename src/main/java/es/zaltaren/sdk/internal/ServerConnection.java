/*
 * Reports device feature states to the server as ZaltarenMessage status messages through a
 * LogUploader, and reacts when Bluetooth is turned off. The constructor creates a
 * DeviceStateTracker with this instance as its StatusListener. sendFeatureFlag and
 * sendFeatureValue build a Feature, and sendFeature wraps it in a Status. sendStatus stamps the
 * Status with the current time, the device ID and sessionTimestamp, then hands it to the sink.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.v1.messages.Messages;

public class ServerConnection implements DeviceStateTracker.StatusListener {

    public ServerConnection(Context context, LogUploader sink) {
        this.sink = sink;
        this.featureScanner = new DeviceStateTracker(context, this);
    }

    public interface BleSettingsListener {
        LocationRequest getLocationRequest();
    }

    public boolean active;
    public final LogUploader sink;
    public BleSettingsListener bleSettings;

    public DeviceStateTracker featureScanner;
    public long sessionTimestamp;

    /**
     * The flag is always sent. An error replaces the status only when BLE is the sole sensor and
     * either auto-enable is off or SdkUtils.isHuaweiOrApi33Plus is true. For example, useBle true,
     * useWifi and useGps false, and auto-enable false gives error 8013; with useWifi true it sends
     * BLE_SENSOR_DISABLED_BY_USER.
     */
    public void onBleToggled(boolean enabled) {
        sendFeatureFlag(Messages.Feature.Features.BLE_SENSOR_ENABLED, enabled);
        // Without bleSettings, or when Bluetooth is turned on, only the flag is sent.
        if (!enabled && bleSettings != null) {
            LocationRequest request = bleSettings.getLocationRequest();
            if (request.useBle()) {
                if (!(!request.useWifi() && !request.useGps() &&
                        (!request.autoEnableBleDuringPositioning() ||
                                SdkUtils.isHuaweiOrApi33Plus()))) {
                    SensorErrorBroadcaster.sendStatus(LocationStatus.BLE_SENSOR_DISABLED_BY_USER);
                } else {
                    SensorErrorBroadcaster.sendError(
                            SdkUtils.createError(8013,
                                    "Bluetooth must be enabled to scan BLE")
                    );
                }
            }
        }
    }

    public final void sendFeatureFlag(Messages.Feature.Features feature, boolean enabled) {
        Messages.Feature.Builder builder = Messages.Feature.newBuilder()
                .setFeature(feature)
                .setActive(enabled);
        sendFeature(builder);
    }

    public final void sendFeatureValue(Messages.Feature.Features feature, String value) {
        Messages.Feature.Builder builder = Messages.Feature.newBuilder()
                .setFeature(feature)
                .setSValue(value);
        sendFeature(builder);
    }

    public final void sendFeature(Messages.Feature.Builder feature) {
        sendStatus(Messages.Status.newBuilder().setFeature(feature));
    }

    public final void sendStatus(Messages.Status.Builder status) {
        // sessionTimestamp is whatever the caller last set, and 0 until then.
        Messages.ZaltarenMessage zaltarenMessage = Messages.ZaltarenMessage.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setMac(ZaltarenSdk.getDeviceID())
                .setStatus(status)
                .setTimestampSession(sessionTimestamp)
                .build();
        sink.sendMessage(zaltarenMessage);
    }
}
