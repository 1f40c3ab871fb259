package es.zaltaren.sdk.internal;

/**
 * One gyroscope sample: its time in epoch ms, the rates about x, y and z in rad/s (with the drift
 * estimates after them for an uncalibrated sensor), the seconds since the previous sample and the
 * sensor type it came from.
 */
public final class GyroscopeReading {
    public final long timestamp;
    public final float[] values;
    public final float dt;
    public final int sensorType;

    public GyroscopeReading(long timestamp, float[] values, float dt, int sensorType) {
        this.timestamp = timestamp;
        this.values = values;
        this.dt = dt;
        this.sensorType = sensorType;
    }
}
