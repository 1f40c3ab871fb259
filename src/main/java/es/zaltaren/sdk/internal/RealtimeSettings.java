/*
 * Singleton that passes a new realtime interval to the current RealtimeUploader, if there is one.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

/** The realtime upload interval in force; the battery saver slows it while the phone rests. */
public final class RealtimeSettings {
    public static final RealtimeSettings instance = new RealtimeSettings();
    public RealtimeUploader uploader;

    public void apply(LocationRequest.RealtimeUpdateInterval interval) {
        // Read once so the null check and the lock use the same object; locking it matches the
        // uploader's synchronized methods, and the interval applies from the next scheduled
        // upload.
        RealtimeUploader target = uploader;
        if (target != null) {
            synchronized (target) {
                target.updateInterval = interval;
            }
        }
    }
}
