/*
 * Immutable barometer sample; all three values are stored as given, with no check on units or on
 * dt being positive.
 */
package es.zaltaren.sdk.internal;

/**
 * One barometer sample: its time in epoch ms, the pressure in hPa and the seconds since the
 * previous sample.
 */
public final class PressureReading {
    public final long timestamp;
    public final float pressure;
    public final float dt;

    public PressureReading(long timestamp, float pressure, float dt) {
        this.timestamp = timestamp;
        this.pressure = pressure;
        this.dt = dt;
    }
}
