/*
 * Holds the AR engine's JSON text unchanged, fixed at construction. The SDK takes it in through
 * LocationManager.addExternalArData.
 */
package es.zaltaren.sdk.location;

/**
 * Augmented-reality tracking data from the app, as the JSON its AR engine gives.
 */
public class ExternalArData {
    public final String rawJsonString;

    public ExternalArData(String rawJsonString) {
        this.rawJsonString = rawJsonString;
    }

    public String getRawJsonString() {
        return rawJsonString;
    }
}
