/*
 * A mutable sample holder; values stays null until it is set.
 */
package es.zaltaren.sdk.internal;

/**
 * A gyroscope sample, in rad/s around the device's x, y and z.
 */
public class GyroscopeEvent {
    public float[] values;
    public int accuracy;
    public long timestamp;
}
