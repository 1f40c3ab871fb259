/*
 * A mutable sample holder; magnitude is stored beside values rather than computed from them.
 */
package es.zaltaren.sdk.internal;

/**
 * A magnetometer sample, in µT along the device's x, y and z, with its magnitude.
 */
public class MagnetometerEvent {
    public float[] values;
    public float magnitude;
    public int accuracy;
    public long timestamp;
}
