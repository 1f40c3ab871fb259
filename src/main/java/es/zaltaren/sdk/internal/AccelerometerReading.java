package es.zaltaren.sdk.internal;

/**
 * One accelerometer sample: its time in epoch ms, x, y and z in m/s² and the seconds since the
 * previous sample.
 */
public final class AccelerometerReading {
    public final long timestamp;
    public final float[] values;
    public final float dt;

    public AccelerometerReading(long timestamp, float[] values, float dt) {
        this.timestamp = timestamp;
        this.values = values;
        this.dt = dt;
    }
}
