/*
 * Mutable carrier for one pedometer update: every field is public and written directly, with no
 * checks and no defaults beyond Java's zero and false.
 */
package es.zaltaren.sdk.internal;

/**
 * A pedometer update: the step (length, cadence, speed, heading, confidence, whether one was
 * detected) and the walked pose, x and y in metres and the yaw.
 */
public class PedometerEvent {
    public float stepLength;
    public float cadence;
    public float speed;
    public float heading;
    public float confidence;
    public boolean stepDetected;
    public float x;
    public float y;
    public float yaw;
    public long timestamp;
}
