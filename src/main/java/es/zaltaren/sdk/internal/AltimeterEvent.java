/*
 * Mutable reading with public fields and no constructor; accuracy and timestamp travel with the
 * pressure-based values.
 */
package es.zaltaren.sdk.internal;

/**
 * An altimeter reading: the pressure in hPa, the altitude it gives and its vertical speed.
 */
public class AltimeterEvent {
    public float pressure;
    public float altitude;
    public float verticalSpeed;
    public float accuracy;
    public long timestamp;
}
