/*
 * Describes one route instruction that covers an inclusive range of step indices, from
 * stepIdxOrigin to stepIdxDestination. The kind, orientation, destination step and next level are
 * fixed at build time. Distance, distance to the next level and the origin step can be changed
 * afterwards through setters. Three shared constants stand for no instruction, the end of the
 * route and a route still being computed.
 */
package es.zaltaren.sdk.model.directions;

/**
 * An instruction of a route: what to do at the start of a step and for how long.
 */
public class Indication {

    /** The kind of instruction. */
    public enum Action {
        INVALID_ACTION, TURN, GO_AHEAD, CHANGE_FLOOR, END, CALCULATING
    }

    /** No instruction. */
    public static final Indication EMPTY = new Builder().indicationType(Action.INVALID_ACTION).build();
    /** The destination is reached. */
    public static final Indication END = new Builder().indicationType(Action.END).build();
    /** The route is still being computed. */
    public static final Indication CALCULATING = new Builder().indicationType(Action.CALCULATING).build();

    public final Action indicationType;
    public final double orientation;
    /**
     * Left non-final, together with the next two fields, so their setters can update an existing
     * indication without building a new one.
     */
    public double distance;
    public double distanceToNextLevel;
    public int stepIdxOrigin;
    public final int stepIdxDestination;
    /**
     * Boxed so that it can be null, which is its value unless nextLevel(...) is called.
     */
    public final Integer nextLevel;

    public Indication(Builder b) {
        this.indicationType = b.indicationType;
        this.orientation = b.orientation;
        this.distance = b.distance;
        this.distanceToNextLevel = b.distanceToNextLevel;
        this.stepIdxOrigin = b.stepIdxOrigin;
        this.stepIdxDestination = b.stepIdxDestination;
        this.nextLevel = b.nextLevel;
    }

    public Action getIndicationType() { return indicationType; }
    public double getOrientation() { return orientation; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public double getDistanceToNextLevel() { return distanceToNextLevel; }
    public void setDistanceToNextLevel(double distance) { this.distanceToNextLevel = distance; }
    public int getStepIdxOrigin() { return stepIdxOrigin; }
    public void setStepIdxOrigin(int index) { this.stepIdxOrigin = index; }
    public int getStepIdxDestination() { return stepIdxDestination; }
    public Integer getNextLevel() { return nextLevel; }

    @Override
    public String toString() {
        return "Indication{" + indicationType + ", distance=" + distance + ", steps=" + stepIdxOrigin + ".." + stepIdxDestination + "}";
    }

    public static class Builder {
        /**
         * Defaults to INVALID_ACTION; the numeric fields start at zero and nextLevel at null.
         */
        public Action indicationType = Action.INVALID_ACTION;
        public double orientation;
        public double distance;
        public double distanceToNextLevel;
        public int stepIdxOrigin;
        public int stepIdxDestination;
        public Integer nextLevel;

        public Builder indicationType(Action v) { indicationType = v; return this; }
        public Builder orientation(double v) { orientation = v; return this; }
        public Builder distance(double v) { distance = v; return this; }
        public Builder distanceToNextLevel(double v) { distanceToNextLevel = v; return this; }
        public Builder stepIdxOrigin(int v) { stepIdxOrigin = v; return this; }
        public Builder stepIdxDestination(int v) { stepIdxDestination = v; return this; }
        public Builder nextLevel(Integer v) { nextLevel = v; return this; }

        public Indication build() {
            return new Indication(this);
        }
    }
}
