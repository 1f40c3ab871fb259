/*
 * Immutable description of a calibration to record, made through the nested Builder. The builder's
 * constructors require a building and a floor. The four sensor flags default to true and the
 * beacon filters to an empty list. newBuilder, or Builder(CalibrationRequest), starts from an
 * existing request so a single setting can change.
 */
package es.zaltaren.sdk.calibration;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.BeaconFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What a calibration records: the floor, the sensors and the beacons to keep.
 */
public class CalibrationRequest {
    public final Building building;
    public final Floor floor;
    public final boolean recordWifi;
    public final boolean recordBle;
    public final boolean recordAcc;
    public final boolean recordGyro;
    public final List<BeaconFilter> beaconFilters;

    /**
     * Takes the builder's fields as they stand; beaconFilters is the same list object the builder
     * holds, so the request and the builder share it.
     */
    public CalibrationRequest(Builder b) {
        this.building = b.building;
        this.floor = b.floor;
        this.recordWifi = b.recordWifi;
        this.recordBle = b.recordBle;
        this.recordAcc = b.recordAcc;
        this.recordGyro = b.recordGyro;
        this.beaconFilters = b.beaconFilters;
    }

    public Building getBuilding() { return building; }
    public Floor getFloor() { return floor; }
    public boolean isRecordWifi() { return recordWifi; }
    public boolean isRecordBle() { return recordBle; }
    public boolean isRecordAcc() { return recordAcc; }
    public boolean isRecordGyro() { return recordGyro; }
    public List<BeaconFilter> getBeaconFilters() { return beaconFilters; }

    public static Builder newBuilder(CalibrationRequest request) {
        return new Builder(request);
    }

    public static class Builder {
        public Building building;
        public Floor floor;
        /**
         * All four sensors are recorded unless a setter switches one off.
         */
        public boolean recordWifi = true;
        public boolean recordBle = true;
        public boolean recordAcc = true;
        public boolean recordGyro = true;
        public List<BeaconFilter> beaconFilters = new ArrayList<>();

        public Builder(Building building, Floor floor) {
            this.building = building;
            this.floor = floor;
        }

        /**
         * Copies every field of r. The filter list is taken by reference, so this builder and r
         * share it until beaconFilters(...) replaces it.
         */
        public Builder(CalibrationRequest r) {
            this(r.building, r.floor);
            recordWifi = r.recordWifi;
            recordBle = r.recordBle;
            recordAcc = r.recordAcc;
            recordGyro = r.recordGyro;
            beaconFilters = r.beaconFilters;
        }

        public Builder recordWifi(boolean v) { recordWifi = v; return this; }
        public Builder recordBle(boolean v) { recordBle = v; return this; }
        public Builder recordAcc(boolean v) { recordAcc = v; return this; }
        public Builder recordGyro(boolean v) { recordGyro = v; return this; }
        /**
         * Copies v into a fresh ArrayList, so later changes to v don't reach the builder; a null v
         * throws NullPointerException.
         */
        public Builder beaconFilters(Collection<BeaconFilter> v) { beaconFilters = new ArrayList<>(v); return this; }

        public CalibrationRequest build() {
            return new CalibrationRequest(this);
        }
    }
}
