package es.zaltaren.sdk.internal;

/**
 * One magnetometer sample: its time in epoch ms, x, y and z in microtesla, the seconds since the
 * previous sample and the sensor's accuracy.
 */
public final class MagneticFieldReading {
    public final long timestamp;
    public final float[] components;
    public final float dt;
    public final int accuracy;

    public MagneticFieldReading(long timestamp, float[] components, float dt, int accuracy) {
        this.timestamp = timestamp;
        this.components = components;
        this.dt = dt;
        this.accuracy = accuracy;
    }
}
