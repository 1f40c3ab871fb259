/*
 * Holds an x, y spot on a floor plan that the user marked, with an integer floor id, all fixed at
 * construction.
 */
package es.zaltaren.sdk.model.location.groundtruth;

/**
 * Where the user says the device really is, on a floor's plan, to compare with the positioning.
 */
public class GroundTruthEvent {
    public final float x;
    public final float y;
    public final int floorId;

    public GroundTruthEvent(float x, float y, int floorId) {
        this.x = x;
        this.y = y;
        this.floorId = floorId;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public int getFloorId() { return floorId; }
}
