/*
 * Immutable value built once from a timestamp and a positional float array; no field changes after
 * construction.
 */
package es.zaltaren.sdk.internal;

/**
 * The altimeter's estimate at one time, from its data array: elevation, probability, status
 * change and vertical trend (an index of LocationMessageBuilder.VerticalTrend).
 */
public final class AltimeterData {
    public final long timestamp;
    public final float elevation;
    public final float probability;
    public final float statusChange;
    public final float trend;

    /**
     * data must hold at least four entries, since a shorter array throws
     * ArrayIndexOutOfBoundsException; extra entries are ignored.
     */
    public AltimeterData(long timestamp, float[] data) {
        this.timestamp = timestamp;
        this.elevation = data[0];
        this.probability = data[1];
        this.statusChange = data[2];
        this.trend = data[3];
    }
}
