/*
 * A mutable holder filled by its producer. Fields start at zero and valid starts false, so an
 * unfilled position reads as invalid.
 */
package es.zaltaren.sdk.internal;

/**
 * A position the app's AR session gives: local x, y, z, the yaw in degrees and its time. It is
 * valid only when every field was read.
 */
public final class ExternalArPosition {
    public float x;
    public float y;
    public float z;
    public float yawDegrees;
    public long timestamp;
    public boolean valid;
}
