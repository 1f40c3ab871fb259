/*
 * An immutable record of a calibration on the server, built through Builder. build() copies the
 * builder's fields into final fields, so later changes to the builder do not reach a calibration
 * already built. The state defaults to UNKNOWN. isUsed treats two of the states as in use.
 */
package es.zaltaren.sdk.model.calibration;

import java.util.Date;

/**
 * A calibration stored on the server, and whether the positioning uses it.
 */
public class RemoteCalibration {

    /**
     * Of these, only USED and TRAIN_USED make isUsed return true.
     */
    public enum State {
        UNKNOWN, NOT_USED, USED, TRAINING, WAITING, FAILED, TRAIN_USED
    }

    public final String identifier;
    public final String name;
    public final String floorIdentifier;
    public final String buildingIdentifier;
    public final Date createdAt;
    public final Date updatedAt;
    public final State state;
    public final String uri;

    public RemoteCalibration(Builder b) {
        this.identifier = b.identifier;
        this.name = b.name;
        this.floorIdentifier = b.floorIdentifier;
        this.buildingIdentifier = b.buildingIdentifier;
        this.createdAt = b.createdAt;
        this.updatedAt = b.updatedAt;
        this.state = b.state;
        this.uri = b.uri;
    }

    public String getIdentifier() { return identifier; }
    public String getName() { return name; }
    public String getFloorIdentifier() { return floorIdentifier; }
    public String getBuildingIdentifier() { return buildingIdentifier; }
    public Date getCreatedAt() { return createdAt; }
    public Date getUpdatedAt() { return updatedAt; }
    public State getState() { return state; }
    public String getUri() { return uri; }

    /** @return true when the positioning uses it. */
    public boolean isUsed() {
        // Any other state returns false here, including TRAINING and WAITING.
        return state == State.USED || state == State.TRAIN_USED;
    }

    public static class Builder {
        public String identifier;
        public String name;
        public String floorIdentifier;
        public String buildingIdentifier;
        public Date createdAt;
        public Date updatedAt;
        /**
         * Starts as UNKNOWN, so state is null only if state(null) is called.
         */
        public State state = State.UNKNOWN;
        public String uri;

        public Builder identifier(String v) { identifier = v; return this; }
        public Builder name(String v) { name = v; return this; }
        public Builder floorIdentifier(String v) { floorIdentifier = v; return this; }
        public Builder buildingIdentifier(String v) { buildingIdentifier = v; return this; }
        public Builder createdAt(Date v) { createdAt = v; return this; }
        public Builder updatedAt(Date v) { updatedAt = v; return this; }
        public Builder state(State v) { state = v; return this; }
        public Builder uri(String v) { uri = v; return this; }

        /**
         * One builder can make several calibrations, each with a copy of the fields at that
         * moment.
         */
        public RemoteCalibration build() {
            return new RemoteCalibration(this);
        }
    }
}
