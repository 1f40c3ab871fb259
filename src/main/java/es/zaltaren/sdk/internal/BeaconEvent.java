/*
 * A plain holder for one pressure sample and its timestamp, filled field by field.
 */
package es.zaltaren.sdk.internal;

/**
 * A barometer reading, in hPa, as the pressure sensor gives it.
 */
public class BeaconEvent {
    public float pressure;
    public long timestamp;
}
