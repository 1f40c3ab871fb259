/*
 * Mutable holder with public fields and no constructor; accuracy and timestamp travel with the
 * values array.
 */
package es.zaltaren.sdk.internal;

/**
 * An accelerometer sample, in m/s² along the device's x, y and z, as the sensors hand it to the
 * store's listeners.
 */
public class AccelerometerEvent {
    public float[] values;
    public int accuracy;
    public long timestamp;
}
