/*
 * Copies a pedometer state array into named fields at construction; phoneInHand and lightDetected
 * are set afterwards and start as false.
 */
package es.zaltaren.sdk.internal;

/**
 * The pedometer's state at one time, from its data array: x, y, yaw, motion probability,
 * gyroscope bias x, y, z, compass angle, compass valid and compass correct (1 for true).
 */
public final class SensorSnapshot {
    public final long timestamp;
    public final float x;
    public final float y;
    public final float yaw;
    public final float motionProb;
    public final float[] gyroBias;
    public final float compassAngle;
    public final boolean compassValid;
    public final boolean compassCorrect;
    public boolean phoneInHand;
    public boolean lightDetected;

    /**
     * data must hold at least ten values, or the constructor throws
     * ArrayIndexOutOfBoundsException; values past index 9 are ignored.
     */
    public SensorSnapshot(long timestamp, float[] data) {
        this.timestamp = timestamp;
        this.x = data[0];
        this.y = data[1];
        this.yaw = data[2];
        this.motionProb = data[3];
        // The bias goes into a new array, so later writes to data don't change it.
        this.gyroBias = new float[]{data[4], data[5], data[6]};
        this.compassAngle = data[7];
        // Any nonzero value counts as true; for example, 0.5 gives true.
        this.compassValid = data[8] != 0;
        this.compassCorrect = data[9] != 0;
    }
}
